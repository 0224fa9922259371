/*
 * Custom view that paints one day of a team calendar row: a background, an optional selection
 * outline and an optional status bar. The outline and the bar are each built from a middle block
 * plus a left and a right edge piece. setup stores the state and colours and asks for a redraw,
 * onSizeChanged records the pixel size, and onDraw draws in a fixed order so the bar sits on top
 * of the selection. Geometry is given in percent of the view's width and height and scaled by
 * convertToX and convertToY. Each edge piece is defined for the right side and turned 180 degrees
 * about the centre to make the left one.
 */
package com.sap.mobile.hcm.leaverequest.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.sap.mobile.hcm.leaverequest.R;

public class TeamCalendarShape extends View {

	/**
	 * Shared by every draw method; each sets its colour right before drawing, so the call order
	 * decides the colour of each path.
	 */
	private Paint mPaint;
	private boolean mIsSelected;
	/**
	 * Pixel size from onSizeChanged; until the first layout it is 0, which shrinks every path to a
	 * single point.
	 */
	private int mWidth;
	private int mHeight;
	
	public enum DayType {
		NON_WORKING, WORKING
	}
	
	public enum StatusType {
		REQUESTED, APPROVED, EMPTY
	}
	
	/**
	 * UNDETERMINED runs a piece out to the view edge so it meets the next day's piece, ENDED stops
	 * with a square end, and ARROWED ends in a point.
	 */
	public enum SideSettings {
		UNDETERMINED, ENDED, ARROWED
	}
	
	public enum SideDirection {
		LEFT, RIGHT
	}

	private DayType mDayType;
	private StatusType mStatusType;
	private SideSettings mLeftSetting;
	private SideSettings mRightSetting;
	private int mFillColor;
	private int mBackgroundColor;
	private int mSelectionColor;
	private boolean mIsPrevSelected;
	private boolean mIsNextSelected;

	private static final int BAR_INSET = 5;

	/**
	 * Values are percentages; 100 - END_WIDTH - SELECTION_MARGIN = 75 is where the middle block
	 * ends (it spans x 25 to 75) and where every right-side piece starts.
	 */
	private static final int END_WIDTH = 15;
	private static final int UNDETERMINED_WIDTH = 25;
	private static final int UNDETERMINED_SELECTION_WIDTH = 25;
	private static final int SELECTION_INSET = 5;
	private static final int SELECTION_MARGIN = 10;
	private static final int SHAPE_INSET = 5;

	private static final int ARROW_HALF_WIDTH = 16;
	private static final int ARROW_HALF_HEIGHT = 35;
	private static final int ARROW_TIP_SPACING = 4;
	private static final int ARROW_STEP_WIDTH = 5;


	/**
	 * Defaults describe an empty non-working day; the colour fields stay 0 until setup calls
	 * setupColors.
	 */
	public TeamCalendarShape(Context context, AttributeSet attrs) {
		super(context, attrs);

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);

		mIsSelected = false;
		mDayType = DayType.NON_WORKING;
		mStatusType = StatusType.EMPTY;
		mLeftSetting = SideSettings.UNDETERMINED;
		mRightSetting = SideSettings.UNDETERMINED;
	}
	
	/**
	 * Treats both neighbours as unselected, so a selected day gets end caps on its ENDED and
	 * ARROWED sides.
	 */
	public void setup(SideSettings leftSetting, SideSettings rightSetting, boolean isSelected, StatusType statusType, DayType dayType) {
		setup(leftSetting, rightSetting, isSelected, statusType, dayType, false, false);
	}
	
	public void setup(SideSettings leftSetting, SideSettings rightSetting, boolean isSelected, StatusType statusType, DayType dayType, boolean isPrevSelected, boolean isNextSelected) {
		mStatusType = statusType;
		mDayType = dayType;
		mLeftSetting = leftSetting;
		mRightSetting = rightSetting;
		mIsSelected = isSelected;
		mIsPrevSelected = isPrevSelected;
		mIsNextSelected = isNextSelected;
		setupColors();
		invalidate();
	}
	
	private void setupColors() {
		switch (mStatusType) {
		case REQUESTED:
			mFillColor = getResources().getColor(R.color.team_calendar_requested_fill);
			break;
		case APPROVED:
			mFillColor = getResources().getColor(R.color.team_calendar_approved_fill);
			break;
		// The old fill colour is kept, which does not matter because no bar is drawn for EMPTY.
		case EMPTY:
			break;
		default :
			throw new IllegalStateException();
		}
		
		switch (mDayType) {
		case WORKING:
			mBackgroundColor = getResources().getColor(R.color.team_calendar_working_bg_color);
			break;
		case NON_WORKING:
			mBackgroundColor = getResources().getColor(R.color.team_calendar_non_working_bg_color);
			break;
		default :
			throw new IllegalStateException();
		}
		
		mSelectionColor = getResources().getColor(R.color.team_calendar_selected_edge);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Painted first so that the pieces drawn next cover it: left side, middle, then right
		// side.
		canvas.drawColor(mBackgroundColor);

		drawSideSettings(mLeftSetting, SideDirection.LEFT, canvas);
		drawMiddle(canvas);
		drawSideSettings(mRightSetting, SideDirection.RIGHT, canvas);
    }

	private void drawSideSettings(SideSettings sideSettings, SideDirection direction, Canvas canvas) {
		
		// Selection pieces are drawn before the status bar so the narrower bar sits inside the
		// wider outline.
		if (mIsSelected) {
			switch (sideSettings) {
			case ARROWED: 
				// An unselected neighbour on this side closes the outline with an end cap; a
				// selected one lets it reach toward that neighbour.
				if (direction == SideDirection.LEFT ? !mIsPrevSelected : !mIsNextSelected)
				{
					drawEndSelection(canvas, direction);
				}
				else
				{
					drawArrowSelection(canvas, direction);
				}
				break;
			case ENDED: 
				if (direction == SideDirection.LEFT ? !mIsPrevSelected : !mIsNextSelected)
				{
					drawEndSelection(canvas, direction);
				}
				else
				{
					drawUndeterminedSelection(canvas, direction);
				}
				break;
			case UNDETERMINED: drawUndeterminedSelection(canvas, direction);
				break;
			default: 
				throw new IllegalStateException();
			}
		}
		
		if (mStatusType != StatusType.EMPTY) {
			switch (sideSettings) {
			case ARROWED: drawArrow(canvas, direction);
				break;
			case ENDED: drawEnd(canvas,direction);
				break;
			case UNDETERMINED: drawUndetermined(canvas, direction);
				break;
			default: 
				throw new IllegalStateException();
			}
		}
	}

	private void drawMiddle(Canvas canvas) {
		
		if (mIsSelected) {
			Path path = new Path();
			path.reset();
			mPaint.setColor(mSelectionColor);
			// Selection block: x runs from 75 back to 25 (rLineTo of -100 + 25 * 2 = -50), and y
			// runs from 5 to 95.
			path.moveTo(convertToX(100 - END_WIDTH - SELECTION_MARGIN), convertToY(SELECTION_INSET));
			path.rLineTo(convertToX(0), convertToY(100 - SELECTION_INSET * 2));
			path.rLineTo(convertToX(-100 + (END_WIDTH + SELECTION_MARGIN) * 2), convertToY(0));
			path.rLineTo(convertToX(0), convertToY(-100 + SELECTION_INSET * 2));
			path.close();

			canvas.drawPath(path, mPaint);
		}
		if (mStatusType != StatusType.EMPTY) {
			Path path = new Path();
			path.reset();
			mPaint.setColor(mFillColor);
			// Same x range as the selection, with y from 15 to 85, so the bar sits 10 percent
			// inside it at the top and bottom.
			path.moveTo(convertToX(100 - END_WIDTH - SELECTION_MARGIN), convertToY(SELECTION_INSET + SELECTION_MARGIN));
			path.rLineTo(convertToX(0), convertToY(100 - (SELECTION_INSET + SELECTION_MARGIN) * 2));
			path.rLineTo(convertToX(-100 + (END_WIDTH + SELECTION_MARGIN) * 2), convertToY(0));
			path.rLineTo(convertToX(0), convertToY(-100 + (SELECTION_INSET + SELECTION_MARGIN) * 2));
			path.close();
			canvas.drawPath(path, mPaint);
		}
	}

	private void drawUndetermined(Canvas canvas, SideDirection direction) {

		Path path = new Path();
		path.reset();
		mPaint.setColor(mFillColor);
		path.moveTo(convertToX(100 - END_WIDTH - SELECTION_MARGIN), convertToY(SELECTION_INSET + SELECTION_MARGIN));
		// Traced corners: (75,15), (100,15), (100,85), (25,85), so the bar touches the right edge
		// at x 100, where the next day's piece begins.
		path.rLineTo(convertToX(UNDETERMINED_WIDTH), convertToY(0));
		path.rLineTo(convertToX(0), convertToY(100 - (SELECTION_INSET + SELECTION_MARGIN) * 2));
		path.rLineTo(convertToX(-(100 - UNDETERMINED_WIDTH)), convertToY(0));
		path.close();
		
		if (direction == SideDirection.LEFT) {
			Matrix matrix = new Matrix();
			// A 180 degree turn about the centre maps x to 100 - x and y to 100 - y, so x 75..100
			// becomes 0..25 on the left.
			matrix.setRotate(180, convertToX(50), convertToY(50));
			path.transform(matrix);
		}

		canvas.drawPath(path, mPaint);
	}
	
	private void drawUndeterminedSelection(Canvas canvas, SideDirection direction) {
		
		Path path = new Path();
		path.reset();
		mPaint.setColor(mSelectionColor);
		path.moveTo(convertToX(100 - END_WIDTH - SELECTION_MARGIN), convertToY(SELECTION_INSET));
		// The continuing selection covers x 75 to 100 and y 5 to 95.
		path.rLineTo(convertToX(UNDETERMINED_SELECTION_WIDTH), convertToY(0));
		path.rLineTo(convertToX(0), convertToY(100 - SELECTION_INSET * 2));
		path.rLineTo(convertToX(-UNDETERMINED_SELECTION_WIDTH), convertToY(0));
		path.close();
		
		if (direction == SideDirection.LEFT) {
			Matrix matrix = new Matrix();
			matrix.setRotate(180, convertToX(50), convertToY(50));
			path.transform(matrix);
		}

		canvas.drawPath(path, mPaint);
	}

	private void drawArrow(Canvas canvas, SideDirection direction) {
		
		Path path = new Path();
		path.reset();
		mPaint.setColor(mFillColor);
		path.moveTo(convertToX(100 - END_WIDTH - SELECTION_MARGIN), convertToY(SELECTION_INSET + SELECTION_MARGIN));
		// Arrow corners: (75,15), (80,15), tip (96,50), (80,85), (75,85).
		path.rLineTo(convertToX(ARROW_STEP_WIDTH), convertToY(0));
		path.rLineTo(convertToX(ARROW_HALF_WIDTH), convertToY(ARROW_HALF_HEIGHT));
		path.rLineTo(convertToX(-ARROW_HALF_WIDTH), convertToY(ARROW_HALF_HEIGHT));
		path.rLineTo(convertToX(-ARROW_STEP_WIDTH), convertToY(0));
		path.close();
		
		if (direction == SideDirection.LEFT) {
			Matrix matrix = new Matrix();
			matrix.setRotate(180, convertToX(50), convertToY(50));
			path.transform(matrix);
		}

		canvas.drawPath(path, mPaint);
	}
	
	private void drawArrowSelection(Canvas canvas, SideDirection direction) {
		
		Path path = new Path();
		path.reset();
		mPaint.setColor(mSelectionColor);
		path.moveTo(convertToX(100 - END_WIDTH - SELECTION_MARGIN), convertToY(SELECTION_INSET));
		path.rLineTo(convertToX(ARROW_STEP_WIDTH), convertToY(0));
		// Wider and taller than the bar's arrow: the tip reaches (100,50) and the base spans y 5
		// to 95.
		path.rLineTo(convertToX(ARROW_HALF_WIDTH + ARROW_TIP_SPACING), convertToY(50 - SELECTION_INSET));
		path.rLineTo(convertToX(-ARROW_HALF_WIDTH - ARROW_TIP_SPACING), convertToY(50 - SELECTION_INSET));
		path.rLineTo(convertToX(-ARROW_STEP_WIDTH), convertToY(0));
		path.close();
		
		if (direction == SideDirection.LEFT) {
			Matrix matrix = new Matrix();
			matrix.setRotate(180, convertToX(50), convertToY(50));
			path.transform(matrix);
		}

		canvas.drawPath(path, mPaint);
	}
	
	private void drawEnd(Canvas canvas, SideDirection direction) {
		
		Path path = new Path();
		path.reset();
		mPaint.setColor(mFillColor);
		path.moveTo(convertToX(100 - END_WIDTH - SELECTION_MARGIN), convertToY(SELECTION_INSET + SELECTION_MARGIN));
		// End cap covers x 75 to 90, leaving a gap before the view edge so the bar visibly stops.
		path.rLineTo(convertToX(END_WIDTH), convertToY(0));
		path.rLineTo(convertToX(0), convertToY(100 - (SELECTION_INSET + SELECTION_MARGIN) * 2));
		path.rLineTo(convertToX(-END_WIDTH), convertToY(0));
		path.close();
		
		if (direction == SideDirection.LEFT) {
			Matrix matrix = new Matrix();
			matrix.setRotate(180, convertToX(50), convertToY(50));
			path.transform(matrix);
		}

		canvas.drawPath(path, mPaint);
	}
	
	private void drawEndSelection(Canvas canvas, SideDirection direction) {
		
		Path path = new Path();
		path.reset();
		mPaint.setColor(mSelectionColor);
		path.moveTo(convertToX(100 - END_WIDTH - SELECTION_MARGIN), convertToY(SELECTION_INSET));
		// Covers x 75 to 95 and y 5 to 95, 5 percent past the bar's end cap on each side, so it
		// frames it.
		path.rLineTo(convertToX(END_WIDTH + SELECTION_INSET), convertToY(0));
		path.rLineTo(convertToX(0), convertToY(100 - SELECTION_INSET * 2));
		path.rLineTo(convertToX(-END_WIDTH - SELECTION_INSET), convertToY(0));
		path.close();
		
		if (direction == SideDirection.LEFT) {
			Matrix matrix = new Matrix();
			matrix.setRotate(180, convertToX(50), convertToY(50));
			path.transform(matrix);
		}

		canvas.drawPath(path, mPaint);
	}
	
	private float convertToX(int x)
	{
		// The integer product is divided as a float: a width of 200 and x 75 give 150.0.
		float newX = mWidth * x / 100.0F;
		return newX;
	}
	
	private float convertToY(int y)
	{
		float newY = mHeight * y / 100.0F;
		return newY;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		mWidth = w;
		mHeight = h;
	}
}
