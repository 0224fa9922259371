package com.sap.maf.localeawarecontrols;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sap.maf.tools.formatters.MAFDateTimeFormatter;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.maf.uicontrols.view.MAFNumberPicker;
import com.sap.maf.utilities.logger.MAFLogger;

import java.util.Calendar;

/**
 * A dialog for setting the date.
 */
public class MAFDatePickerDialog extends MAFDialog implements MAFNumberPicker.OnChangedListener {

	/**
	 * The three IDs let onChanged tell the month and year pickers apart; the day picker gets no
	 * change listener, so only month and year changes reach it.
	 */
	public static final int ID_MONTHPICKER = 0xA0;
	public static final int ID_DAYPICKER = 0xA1;
	public static final int ID_YEARPICKER = 0xA2;
	protected final LinearLayout pickerLayout;
	protected final MAFNumberPicker monthPicker;
	protected final MAFNumberPicker dayPicker;
	protected final MAFNumberPicker yearPicker;
	protected OnDateSetListener mListener = null;
	protected final Calendar mCal;
	private String mFlavor;

	public MAFDatePickerDialog(Context context) {
		this(context, (AttributeSet) null);
	}

	public MAFDatePickerDialog(Context context, String flavor) {
		this(context, (AttributeSet) null);
		mFlavor = flavor;
	}

	public MAFDatePickerDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		// mCal holds the year and month the day range is computed from; its day is set by
		// setCurrentValue, and onChanged moves it to the 1st so that a month change never rolls over.
		mCal = Calendar.getInstance();
		mFlavor = "Default";
		Resources r = mContext.getResources();

		if (attrs != null) {
			mFlavor = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		}
		// A lenient calendar accepts an out-of-range day, such as 31 in a 30-day month, and rolls
		// it over into the next month when read, rather than throwing.
		mCal.setLenient(true);
		setTitle(r.getString(ResourceIdResolver.getResourceId(mContext, ResourceIdResolver.ResourceGroupEnum.string, "datepicker_dialog_title")));
		setPositiveButton(r.getString(ResourceIdResolver.getResourceId(mContext, ResourceIdResolver.ResourceGroupEnum.string, "picker_positive_button")),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							// The month is passed 1-based, as the month picker shows it, not
							// 0-based as Calendar uses it.
							mListener.onDateSet(yearPicker.getCurrent(), monthPicker.getCurrent(), dayPicker.getCurrent());
						}
					}
				});
		setNegativeButton(r.getString(ResourceIdResolver.getResourceId(mContext, ResourceIdResolver.ResourceGroupEnum.string, "picker_negative_button")), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel restores the picker values saved by the last setCurrentValue, in its order
				// so that the day range follows the restored month; before any such call they are
				// all 0.
				setCurrentValue(iYear, iMonth, iDay);
			}
		});
		pickerLayout = new LinearLayout(mContext);
		pickerLayout.setOrientation(LinearLayout.HORIZONTAL);
		pickerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pickerLayout.setGravity(Gravity.CENTER_VERTICAL);

		monthPicker = new MAFNumberPicker(mContext);
		monthPicker.setId(ID_MONTHPICKER);
		// Month values run 1 to 12, but getMonthString is indexed from 0, so label i belongs to
		// value i + 1.
		String[] monthNames = new String[12];
		for (int i = 0; i < 12; i++) {
			monthNames[i] = DateUtils.getMonthString(i, DateUtils.LENGTH_SHORT);
		}
		monthPicker.setRange(1, 12, monthNames);
		monthPicker.setOnChangeListener(this);

		dayPicker = new MAFNumberPicker(mContext);
		dayPicker.setId(ID_DAYPICKER);
		dayPicker.setRange(1, 31);
		// Narrows the day range to the length of the calendar's current month, e.g. 30 days in
		// April.
		validateDay();
		// The day picker starts on the calendar's day, which getCurrentValue reads.
		dayPicker.setCurrent(mCal.get(Calendar.DAY_OF_MONTH));

		yearPicker = new MAFNumberPicker(mContext);
		yearPicker.setId(ID_YEARPICKER);
		yearPicker.setOnChangeListener(this);
		int year = mCal.get(Calendar.YEAR);
		// Offers five years centred on the calendar's year, e.g. 2024 gives 2022 to 2026.
		yearPicker.setRange(year - 2, year + 2);

		setContentView(pickerLayout);
		setContentPadding(scale(32), 0, scale(32), 0);
		// The platform's date order decides the left-to-right order of the pickers; only the first
		// d, M or L, and y outside single quotes are used.
		String order = new String(android.text.format.DateFormat.getDateFormatOrder(mContext));
		// Remove all views before rearranging pickers
		pickerLayout.removeAllViews();
		boolean quoted = false;
		boolean didDay = false;
		boolean didMonth = false;
		boolean didYear = false;
		for (int i = 0; i < order.length(); i++) {
			char c = order.charAt(i);
			// A quote toggles literal mode, so letters inside quoted text never place a picker.
			if (c == '\'') {
				if (!quoted) {
					quoted = true;
				} else {
					quoted = false;
				}
			}

			if (!quoted) {
				if (c == 'd' && !didDay) {
					pickerLayout.addView(dayPicker);
					didDay = true;
				} else if ((c == 'M' || c == 'L') && !didMonth) {
					pickerLayout.addView(monthPicker);
					didMonth = true;
				} else if (c == 'y' && !didYear) {
					pickerLayout.addView(yearPicker);
					didYear = true;
				}
			}
		}
		// Add any pickers the locale's date order did not place
		if (!didMonth) {
			pickerLayout.addView(monthPicker);
		}

		if (!didDay) {
			pickerLayout.addView(dayPicker);
		}

		if (!didYear) {
			pickerLayout.addView(yearPicker);
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void onChanged(MAFNumberPicker picker, int oldVal, int newVal) {       
		// Both cases write year and month together so getActualMaximum sees the full pair, e.g.
		// February 2024 gives 29 days but February 2023 gives 28. The day goes to the 1st first, so
		// that 31 January moved to February stays in February rather than rolling over into March.
		mCal.set(Calendar.DAY_OF_MONTH, 1);
		switch (picker.getId()) {
		case ID_MONTHPICKER:
			mCal.set(Calendar.YEAR, yearPicker.getCurrent());
			mCal.set(Calendar.MONTH, newVal - 1);
			break;
		case ID_YEARPICKER:
			mCal.set(Calendar.YEAR, newVal);
			mCal.set(Calendar.MONTH, monthPicker.getCurrent() - 1);
		}
		validateDay();
	}

	/**
	 * Sets the day range to the length of the calendar's month and clamps the current day into it,
	 * e.g. day 31 becomes 28 after switching to February 2023.
	 */
	private void validateDay() {
		// update the day field for the new date, make sure the day remains
		// valid (taking special care of leap years)
		final int curr = dayPicker.getCurrent();
		final int max = mCal.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayPicker.setRange(1, max);
		// When the day is at or above the new maximum, the clamp is posted to the picker's message
		// queue and so runs after the current call returns, not immediately.
		if (curr >= max) {
			dayPicker.post(new Runnable() {
				@Override
				public void run() {
					dayPicker.setCurrent(curr < max ? curr : max);
				}
			});
		} else {
			dayPicker.setCurrent(curr < max ? curr : max);
		}
	}

	/**
	 * Represents a callback for when a date has been set.
	 */
	public interface OnDateSetListener {
		/**
		 * Called when the date was selected.
		 * 
		 * @param year
		 *            The selected year.
		 * @param monthOfYear
		 *            The month of the year starting with 1.
		 * @param dayOfMonth
		 *            The day of month.
		 */
		public void onDateSet(int year, int monthOfYear, int dayOfMonth);
	}

	/**
	 * Gets the OnDateSetListener assigned to this object.
	 * 
	 * @return The current listener or null if not set.
	 */
	public OnDateSetListener getOnDateSetListener() {
		return mListener;
	}

	/**
	 * Sets the listener to be called when the date has been set.
	 * 
	 * @param listener
	 *            The listener to be notified when the date has been set.
	 */
	public void setOnDateSetListener(OnDateSetListener listener) {
		mListener = listener;
	}

	/**
	 * Sets the range for the day.
	 * 
	 * @param start
	 *            The minimum value.
	 * @param end
	 *            The maximum value.
	 */
	public void setDayRange(int start, int end) {
		dayPicker.setRange(start, end);
	}

	/**
	 * Sets the range for the day.
	 * 
	 * @param start
	 *            The minimum value.
	 * @param end
	 *            The maximum value.
	 * @param s
	 *            String representations for the values. Can be null, otherwise
	 *            the array size must be end - start + 1.
	 */
	public void setDayRange(int start, int end, String[] s) {
		dayPicker.setRange(start, end, s);
	}

	/**
	 * Sets the range for the year.
	 * 
	 * @param start
	 *            The minimum value.
	 * @param end
	 *            The maximum value.
	 */
	public void setYearRange(int start, int end) {
		yearPicker.setRange(start, end);
	}

	/**
	 * Sets the range for the year.
	 * 
	 * @param start
	 *            The minimum value.
	 * @param end
	 *            The maximum value.
	 * @param s
	 *            String representations for the values. Can be null, otherwise
	 *            the array size must be end - start + 1.
	 */
	public void setYearRange(int start, int end, String[] s) {
		yearPicker.setRange(start, end, s);
	}

	/**
	 * Sets the range for the month.
	 * 
	 * @param start
	 *            The minimum value.
	 * @param end
	 *            The maximum value.
	 */
	public void setMonthRange(int start, int end) {
		monthPicker.setRange(start, end);
	}

	/**
	 * Sets the range for the month.
	 * 
	 * @param start
	 *            The minimum value.
	 * @param end
	 *            The maximum value.
	 * @param s
	 *            String representations for the values. Can be null, otherwise
	 *            the array size must be end - start + 1.
	 */
	public void setMonthRange(int start, int end, String[] s) {
		monthPicker.setRange(start, end, s);
	}

	/**
	 * Returns the current date of the given dialog as a formatted string.
	 * 
	 * @param format
	 *            An integer value, indicating the format to be applied to the
	 *            string. The list of available formats can be found in
	 *            {@link MAFDateTimeFormatter}.
	 * @return The formatted date of this dialog.
	 */
	public CharSequence getCurrentValue(int format) {
		// Builds a yyyyMMdd string for the formatter; Calendar.MONTH is 0-based, so 5 March 2024
		// becomes "20240305".
		String date = String.valueOf(mCal.get(Calendar.YEAR)) + String.format("%02d", mCal.get(Calendar.MONTH) + 1) + 
				String.format("%02d", dayPicker.getCurrent());
		long start = System.currentTimeMillis();
		String result = MAFDateTimeFormatter.formatDate(date, format);
		// Logs the formatting time under the PERF tag at debug level.
		MAFLogger.d("PERF", "Formatting took " + (System.currentTimeMillis() - start) + "ms");
		return result; 
	}

	/**
	 * Sets the current date of this dialog.
	 * 
	 * @param year
	 *            The year of the date.
	 * @param month
	 *            The month of the date. Should start with 1.
	 * @param day
	 *            The day of the date.
	 */
	public void setCurrentValue(int year, int month, int day) {
		// The calendar takes the whole date first, so the day range follows the new month before
		// the day is set, e.g. 31 July after June's 1 to 30.
		yearPicker.setCurrent(year);
		mCal.set(Calendar.YEAR, year);
		monthPicker.setCurrent(month);
		mCal.set(Calendar.MONTH, month - 1);
		mCal.set(Calendar.DAY_OF_MONTH, day);
		dayPicker.setRange(1, mCal.getActualMaximum(Calendar.DAY_OF_MONTH));
		dayPicker.setCurrent(day);
		// These values are what the negative button restores.
		iYear  = year;
		iMonth = month;
		iDay   = day;
	}
	private int iYear, iMonth, iDay;
}
