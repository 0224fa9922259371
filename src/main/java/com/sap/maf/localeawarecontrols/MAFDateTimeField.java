package com.sap.maf.localeawarecontrols;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sap.maf.tools.formatters.MAFDateTimeFormatter;
import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.uicontrols.view.MAFSpinnerButton;
import com.sap.maf.uicontrols.view.MAFTextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A compound control which provides a text field with a title with the
 * additional logic for triggering a date picker dialog and a time picker
 * dialog. Whenever the value of the field is set, the control will apply a
 * specified format for the date and time, taking into account the system
 * settings.
 * 
 * @see MAFDatePickerDialog
 * @see MAFSpinnerButton
 * @see MAFTimePickerDialog
 */
public class MAFDateTimeField extends LinearLayout implements View.OnClickListener, MAFDatePickerDialog.OnDateSetListener, MAFTimePickerDialog.OnTimeSetListener {

	protected final MAFSpinnerButton dateField, timeField;
	private LinearLayout spacer;
	private ViewGroup titleView;

	private boolean isDuration = false;

	private static final String LAYOUT_DURATION = "duration";
	private static final String LAYOUT_TEXT = "text";

	protected String mFlavor;

	private String fv = "Default";

	/**
	 * These IDs share values with the picker dialog's IDs, but apply to different views and are
	 * only compared in this class's onClick.
	 */
	public static final int ID_DATEFIELD = 0xA0;
	public static final int ID_TIMEFIELD = 0xA1;

	private final float density;

	protected int mYear, mMonth, mDay;

	protected int mHour, mMinute;

	private CharSequence mTitle = ""; // $JL-I18N$

	protected MAFDatePickerDialog mDatePickerDialog = null;
	protected MAFTimePickerDialog mTimePickerDialog = null;

	// Format codes understood by MAFDateTimeFormatter
	private int mDateFormat = 2;

	private int mTimeFormat = 3;
	private OnValueSetListener mOnValueSetListener = null;

	protected TimeZone mTimeZone = TimeZone.getDefault();
	protected Locale mLocale = Locale.getDefault();

	protected final Context mContext;

	public MAFDateTimeField(Context context) {
		super(context);
		mContext = context;
		dateField = new MAFSpinnerButton(mContext);
		timeField = new MAFSpinnerButton(mContext);
		density = mContext.getResources().getDisplayMetrics().density;
		// No dialogs are created here, so doLayout leaves both fields hidden.
		doLayout("Default");
	}

	public MAFDateTimeField(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		dateField = new MAFSpinnerButton(mContext);
		timeField = new MAFSpinnerButton(mContext);
		density = mContext.getResources().getDisplayMetrics().density;
		if (attrs != null) {
			String _fv = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
			if ((_fv != null) && (_fv.length() > 0)) {
				fv = _fv;
			}

			String _duration = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", LAYOUT_DURATION);
			if (_duration != null) {
				if (_duration.equalsIgnoreCase("true")) {
					isDuration = true;
				}
			}

			String _title = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", LAYOUT_TEXT);
			if (_title != null) {
				// A value of the form "@string/name" is resolved through its part after the slash;
				// "@" text with no slash or nothing after it is kept as literal text.
				if (_title.startsWith("@")) {
					int loc = _title.indexOf("/");
					if (loc > 0 && (_title.length() > (loc + 1))) {
						String resName = _title.substring(loc + 1);
						int tId = ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.string, resName);
						_title = getResources().getString(tId);
					}
				}
			}

			// An empty title leaves the default empty title in place.
			if (_title != null) {
				if (_title.length() > 0) {
					mTitle = _title;
				}
			}
		}

		initDialogs();
		doLayout(fv);
	}

	/**
	 * Extended constructor which allows to pass in other date and time pickers
	 * rather than always using the standard ones.
	 * 
	 * @param context
	 *            The context for this object.
	 * @param title
	 *            The field title.
	 * @param datePickerDialog
	 *            The object to be used as a date picker dialog.
	 * @param timePickerDialog
	 *            The object to be used as a time picker dialog.
	 */
	public MAFDateTimeField(Context context, CharSequence title, MAFDatePickerDialog datePickerDialog, MAFTimePickerDialog timePickerDialog) {
		super(context);
		mContext = context;
		dateField = new MAFSpinnerButton(mContext);
		timeField = new MAFSpinnerButton(mContext);
		density = mContext.getResources().getDisplayMetrics().density;
		// Either dialog may be null; its field then stays hidden after doLayout.
		mDatePickerDialog = datePickerDialog;
		if (mDatePickerDialog != null) {
			mDatePickerDialog.setOnDateSetListener(this);
		}
		mTimePickerDialog = timePickerDialog;
		if (mTimePickerDialog != null) {
			mTimePickerDialog.setOnTimeSetListener(this);
		}
		mTitle = title;
		doLayout("Default");
	}

	/**
	 * Creates a new {@code MAFDateTimeField} with a specified flavor, which
	 * may be a duration field.
	 * 
	 * @param context
	 *            The {@code Context} for this object.
	 * @param flavor
	 *            The flavor of this object.
	 * @param isDuration
	 *            Determines if this object is a duration field.
	 */

	public MAFDateTimeField(Context context, String flavor, boolean isDuration) {
		super(context);
		mContext = context;
		// A null or empty flavor keeps "Default".
		if ((flavor != null) && (flavor.length() > 0)) {
			fv = flavor;
		}
		this.isDuration = isDuration;
		dateField = new MAFSpinnerButton(mContext);
		timeField = new MAFSpinnerButton(mContext);
		if (isDuration) {
			dateField.setVisibility(View.GONE);
		}

		density = mContext.getResources().getDisplayMetrics().density;

		initDialogs();
		doLayout(fv);
	}

	/**
	 * Creates a new {@code MAFDateTimeField} with a title.
	 * 
	 * @param context
	 *            The {@code Context} for this object.
	 * @param title
	 *            The title of this object.
	 */
	public MAFDateTimeField(Context context, CharSequence title) {
		this(context, "Default");
		setTitle(title);
	}

	/**
	 * Creates a new {@code MAFDateTimeField} with a specified flavor.
	 * 
	 * @param context
	 *            The {@code Context} for this object.
	 * @param flavor
	 *            The flavor to be applied to this object.
	 */
	public MAFDateTimeField(Context context, String flavor) {
		this(context, flavor, false);
	}

	/**
	 * Creates a new {@code MAFDateTimeField} with a specified flavor and a
	 * {@code OnValueSetListener}.
	 * 
	 * @param context
	 *            The {@code Context} for this object.
	 * @param flavor
	 *            The flavor to be applied to this object.
	 * @param l
	 *            The {@code OnValueSetListener} to be assigned to this object.
	 */
	public MAFDateTimeField(Context context, String flavor, OnValueSetListener l) {
		this(context, flavor);
		mOnValueSetListener = l;
	}

	/**
	 * Seeds both dialogs with the current date and time; Calendar months are 0-based, hence month
	 * + 1 for the dialog.
	 */
	protected void initDialogs() {
		Calendar cal = Calendar.getInstance();
		int year, month, day, hour, minute;
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DATE);

		mDatePickerDialog = new MAFDatePickerDialog(mContext);
		mDatePickerDialog.setOnDateSetListener(this);
		// The year range is five years centred on now, e.g. 2024 gives 2022 to 2026.
		mDatePickerDialog.setYearRange(year - 2, year + 2);
		mDatePickerDialog.setCurrentValue(year, month + 1, day);

		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		// The duration flag is passed on so the time dialog can allow durations rather than clock
		// times.
		mTimePickerDialog = new MAFTimePickerDialog(mContext, isDuration);
		mTimePickerDialog.setOnTimeSetListener(this);
		mTimePickerDialog.setCurrentValue(hour, minute);
	}

	/**
	 * Relies on dateField and timeField already existing; titleView must be created before
	 * setTitle, which writes into it.
	 */
	protected void doLayout(String flavor) {
		mFlavor = (flavor == null) ? "Default" : flavor;
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setPadding(0, 0, 0, 0);

		titleView = new LinearLayout(mContext);
		titleView.setPadding(scale(5.f), 0, 0, 0);
		setTitle(mTitle);
		addView(titleView);
		
		LinearLayout fieldLayout = new LinearLayout(mContext);

		dateField.setId(ID_DATEFIELD);
		// Fields start hidden and become visible only when a dialog exists (and, for the date, the
		// field is not a duration).
		dateField.setVisibility(View.GONE);
		dateField.setOnClickListener(this);
		dateField.setGravity(Gravity.LEFT);
		dateField.setPadding(dateField.getPaddingLeft(), dateField.getPaddingTop(), dateField.getPaddingRight() + scale(10.f), dateField.getPaddingBottom());
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lparams.weight = 2;
		dateField.setLayoutParams(lparams);
		if ((mDatePickerDialog != null) && (!isDuration)) {
			dateField.setVisibility(View.VISIBLE);
			dateField.setText(mDatePickerDialog.getCurrentValue(2));
		}

		fieldLayout.addView(dateField);
		spacer = new LinearLayout(mContext);
		spacer.setLayoutParams(new LinearLayout.LayoutParams(scale(25.f), LayoutParams.MATCH_PARENT));

		fieldLayout.addView(spacer);
		// The spacer only separates the two fields, so it is hidden along with a hidden date
		// field.
		if (dateField.getVisibility() == View.GONE) {
			spacer.setVisibility(View.GONE);
		}
		timeField.setId(ID_TIMEFIELD);
		timeField.setVisibility(View.GONE);
		timeField.setOnClickListener(this);
		timeField.setGravity(Gravity.LEFT);
		timeField.setLayoutParams(new LinearLayout.LayoutParams(scale(140.f), LayoutParams.MATCH_PARENT));
		timeField.setPadding(timeField.getPaddingLeft(), timeField.getPaddingTop(), timeField.getPaddingRight() + scale(15.f), timeField.getPaddingBottom());
		if (mTimePickerDialog != null) {
			timeField.setVisibility(View.VISIBLE);
			// if we have a duration, then initialize the field with HH:MM
			if (isDuration) {
				// A duration starts at zero instead of the current time, and the dialog is reset
				// to match.
				timeField.setText("00:00");
				mTimePickerDialog.setCurrentValue(0, 0);
			} else {
				timeField.setText(mTimePickerDialog.getCurrentValue(3));
			}
		}

		fieldLayout.addView(timeField);
		addView(fieldLayout);
	}

	/**
	 * Listener definition for when the values of both fields have been set.
	 */
	public interface OnValueSetListener {
		/**
		 * Notifies when the value has been set.
		 * 
		 * @param date
		 *            The selected date.
		 * @param time
		 *            The selected time.
		 */
		public void onValueSet(String date, String time);
	}

	/**
	 * Gets the listener for value selection.
	 * 
	 * @return The current listener or null if not set.
	 */
	public OnValueSetListener getOnValueSetListener() {
		return mOnValueSetListener;
	}

	/**
	 * Don't create new classes implementing OnValueSet anymore
	 */
	@Deprecated
	public interface OnValueSet extends OnValueSetListener {
	}
	
	/**
	 * Sets the listener to be called when the value has been set.
	 * 
	 * @param l
	 *            The listener to be notified when the value has been set.
	 */
	@Deprecated
	public void setOnValueSetListener(OnValueSet l) {
		mOnValueSetListener = l;
	}

	/**
	 * Sets the listener to be called when the value has been set.
	 * 
	 * @param l
	 *            The listener to be notified when the value has been set.
	 */
	public void setOnValueSetListener(OnValueSetListener l) {
		mOnValueSetListener = l;
	}

	/**
	 * Sets a new title for this object.
	 * 
	 * @param title
	 *            The new title.
	 */
	public void setTitle(CharSequence title) {
		mTitle = title;
		titleView.removeAllViews();
		MAFTextView titleText = new MAFTextView(mContext);
		titleText.setText(mTitle);
		titleText.setTextSize(MAFColorPalette.getInstance().getDateTimeField_Title_FontSize(mFlavor));
		titleText.setTextColor(MAFColorPalette.getInstance().getDateTimeField_Title_FontColor(mFlavor));
		titleText.setTypeface(MAFColorPalette.getInstance().getDateTimeField_Title_FontType(mFlavor));
		titleView.addView(titleText); // $JL-I18N$
	}

	/**
	 * Sets a view for the title area. The passed view will replace the title.
	 * 
	 * @param newTitleView
	 *            The view to be used for the title area.
	 */
	public void setTitleView(View newTitleView) {
		// $JL-I18N$
		titleView.removeAllViews();
		int top = newTitleView.getPaddingTop();
		int left = newTitleView.getPaddingLeft();
		int right = newTitleView.getPaddingRight();
		newTitleView.setPadding(left, top, right, 0);
		titleView.addView(newTitleView);
	}

	/**
	 * Sets a new {@code MAFDatePickerDialog} for this object. It will be
	 * triggered when the date field has been selected.
	 * 
	 * @param datePickerDialog
	 *            The {@code MAFDatePickerDialog} to be triggered by this
	 *            object.
	 */
	public void setDatePickerDialog(MAFDatePickerDialog datePickerDialog) {
		// A null dialog is rejected because onClick and the setters call it without checks.
		if (datePickerDialog == null) {
			throw new IllegalArgumentException("Picker dialog must not be null!");
		}
		mDatePickerDialog = datePickerDialog;
		mDatePickerDialog.setOnDateSetListener(this);
		dateField.setVisibility(View.VISIBLE);
		dateField.setText(mDatePickerDialog.getCurrentValue(mDateFormat));
	}

	/**
	 * Gets the current {@code MAFDatePickerDialog} associated to this object.
	 * 
	 * @return This object's date picker dialog.
	 */
	public MAFDatePickerDialog getDatePickerDialog() {
		return mDatePickerDialog;
	}

	/**
	 * Sets a new {@code MAFTimePickerDialog} for this object. It will be
	 * triggered when the time field has been selected.
	 * 
	 * @param timePickerDialog
	 *            The {@code MAFTimePickerDialog} to be triggered by this
	 *            object.
	 */
	public void setTimePickerDialog(MAFTimePickerDialog timePickerDialog) {
		if (timePickerDialog == null) {
			throw new IllegalArgumentException("Picker dialog must not be null!");
		}
		mTimePickerDialog = timePickerDialog;
		mTimePickerDialog.setOnTimeSetListener(this);
		timeField.setVisibility(View.VISIBLE);
		timeField.setText(mTimePickerDialog.getCurrentValue(mTimeFormat));
	}

	/**
	 * Gets the current {@code MAFTimePickerDialog} associated to this object.
	 * 
	 * @return This object's time picker dialog.
	 */
	public MAFTimePickerDialog getTimePickerDialog() {
		return mTimePickerDialog;
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ID_DATEFIELD:
			mDatePickerDialog.show();
			break;

		case ID_TIMEFIELD:
			mTimePickerDialog.show();
			break;
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
		setDateValue(year, monthOfYear, dayOfMonth);
		notifyListener();
	}

	/**
	 * Sets the date value for this object.
	 * 
	 * @param year
	 *            The year value to be set in YYYY format.
	 * @param monthOfYear
	 *            The month value to be set in MM format.
	 * @param dayOfMonth
	 *            The day value to be set in DD format.
	 */
	public void setDateValue(int year, int monthOfYear, int dayOfMonth) {
		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;
		// Builds yyyyMMdd for the formatter; Locale.US keeps the digits ASCII whatever the default
		// locale, e.g. 2024, 3, 5 gives "20240305".
		String strdate = year + String.format(Locale.US, "%02d", monthOfYear)
				+ String.format(Locale.US, "%02d", dayOfMonth);
		dateField.setText(MAFDateTimeFormatter.formatDate(strdate, mDateFormat));
		// Keeps the dialog in step so that reopening it shows this date and Cancel restores it.
		if (mDatePickerDialog != null) {
			mDatePickerDialog.setCurrentValue(year, monthOfYear, dayOfMonth);
		}
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	public void onTimeSet(int hourOfDay, int minutes) {
		setTimeValue(hourOfDay, minutes);
		notifyListener();
	}

	/**
	 * Sets the time value for this object.
	 * 
	 * @param hourOfDay
	 *            The hour value to be set in HH format.
	 * @param minutes
	 *            The minutes value to be set in MM format.
	 */
	public void setTimeValue(int hourOfDay, int minutes) {
		mHour = hourOfDay;
		mMinute = minutes;
		// check for duration
		if (hourOfDay > 23) 
		{
			// don't format value, just use hh:mm
			if (minutes<10)
			{
				timeField.setText(hourOfDay + ":0" + minutes);
					
			}
			else
			{
				timeField.setText(hourOfDay + ":" + minutes);
			}
		} 
		else 
		{
			// normal time field
			String strdate = String.format(Locale.US, "%02d", hourOfDay)
					+ String.format(Locale.US, "%02d", minutes);
			String display_label = null;
			if (is24HourView()) {
				display_label = MAFDateTimeFormatter.formatTime24(strdate);
			} else {
				display_label = MAFDateTimeFormatter.formatTimeAMPM(strdate);
				Resources r = mContext.getResources();
				// The formatter's AM/PM text comes from the default locale's symbols, so it is
				// replaced with the app's own AM and PM strings.
				String[] amPmLabels = new DateFormatSymbols().getAmPmStrings();
				String amFromR = r.getString(ResourceIdResolver.getResourceId(mContext, ResourceIdResolver.ResourceGroupEnum.string, "AM"));
				String pmFromR = r.getString(ResourceIdResolver.getResourceId(mContext, ResourceIdResolver.ResourceGroupEnum.string, "PM"));
				display_label = display_label.replace(amPmLabels[0], amFromR);
				display_label = display_label.replace(amPmLabels[1], pmFromR);
			}
			timeField.setText(display_label);
		}
		// Keeps the time dialog in step with the field so that reopening it shows this time.
		if (mTimePickerDialog != null) {
			mTimePickerDialog.setCurrentValue(hourOfDay, minutes);
		}
	}

	private void notifyListener() {
		// call the value set listener
		if (mOnValueSetListener != null) {
			// Both field texts are cast to String, so they must hold String values, as setText
			// with a String leaves them.
			mOnValueSetListener.onValueSet((String) dateField.getText(), (String) timeField.getText());
		}
	}

	/**
	 * Gets the current date format being used for this object.
	 * 
	 * @return The date format as an int value.
	 */
	public int getDateFormat() {
		return mDateFormat;
	}

	/**
	 * Sets a new date format for this object.
	 * 
	 * @param mDateFormat
	 *            The date format to be used as an integer value.
	 */
	public void setDateFormat(int mDateFormat) {
		this.mDateFormat = mDateFormat;
	}

	/**
	 * Gets the current time format being used for this object.
	 * 
	 * @return The time format as an int value.
	 */
	public int getTimeFormat() {
		return mTimeFormat;
	}

	/**
	 * Sets a new time format for this object.
	 * 
	 * @param mTimeFormat
	 *            The time format to be used as an integer value.
	 */
	public void setTimeFormat(int mTimeFormat) {
		this.mTimeFormat = mTimeFormat;
	}

	/**
	 * Swaps the visibility of the time field.
	 */
	public void toggleTimeField() {
		if (mTimePickerDialog != null) {
			// The spacer is toggled together with the field so the gap does not remain beside a
			// hidden field.
			spacer.setVisibility(spacer.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE);
			timeField.setVisibility(timeField.getVisibility() != View.GONE ? View.GONE
					: View.VISIBLE);
		}
	}

	/**
	 * Sets a new visibility mode for the time field.
	 * 
	 * @param visibility
	 *            The new visibility for the time field.
	 * @see View#VISIBLE
	 * @see View#INVISIBLE
	 * @see View#GONE
	 */

	public void setTimeFieldVisibility(int visibility) {
		spacer.setVisibility(visibility);
		timeField.setVisibility(visibility);
	}

	/**
	 * Swaps the visibility of the date field.
	 */
	public void toggleDateField() {
		if (mDatePickerDialog != null) {
			spacer.setVisibility(spacer.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE);
			dateField.setVisibility(dateField.getVisibility() != View.GONE ? View.GONE
					: View.VISIBLE);
		}
	}

	/**
	 * Sets a new visibility mode for the date field.
	 * 
	 * @param visibility
	 *            The new visibility for the date field.
	 * @see View#VISIBLE
	 * @see View#INVISIBLE
	 * @see View#GONE
	 */
	public void setDateFieldVisibility(int visibility) {
		spacer.setVisibility(visibility);
		dateField.setVisibility(visibility);
	}

	/**
	 * Determines if the field is displaying time in 24 hour format.
	 * 
	 * @return true if the field is displaying in 24 hour format, false if
	 *         displaying in 12 hour format.
	 * @see MAFTimePickerDialog#is24HourView()
	 */
	public final boolean is24HourView() {
		if (mTimePickerDialog == null) {
			return DateFormat.is24HourFormat(mContext);
		}
		return mTimePickerDialog.is24HourView();
	}

	/**
	 * Set whether in 24 hour or AM/PM mode.
	 * 
	 * @param is24HourView
	 *            True to display in 24 hour format, false for AM/PM.
	 * @see MAFTimePickerDialog#setIs24HourView(boolean)
	 */
	public final void setIs24HourView(boolean is24HourView) {
		if (mTimePickerDialog == null) {
			return;
		}
		// The field text is refreshed only when the mode actually changes.
		boolean previousValue = mTimePickerDialog.is24HourView();
		mTimePickerDialog.setIs24HourView(is24HourView);
		// Force the values to be set again
		if (previousValue != is24HourView) {
			timeField.setText(mTimePickerDialog.getCurrentValue(3));
		}
	}

	/**
	 * Helper to scale sizes.
	 * 
	 * @param value
	 *            The incoming value.
	 * @return The scaled size in px units if the absolute value is greater
	 *         than 1, otherwise 1 or -1 (representing roughly 1 px).
	 */
	protected final int scale(float value) {
		// Values within ±1 map to a single pixel in their sign's direction instead of rounding to
		// zero; otherwise density 2 turns 25 into 50 px, rounding to nearest.
		if (Math.abs(value) <= 1) {
			return (value < 0) ? -1 : 1;
		} else {
			return (int) (density * value + 0.5f);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		titleView.setEnabled(enabled);
		dateField.setEnabled(enabled);
		spacer.setEnabled(enabled);
		timeField.setEnabled(enabled);
	}

	/**
	 * Gets the time zone stored for this field.
	 * 
	 * @return The time zone stored for this field.
	 * @see #setTimeZone(TimeZone)
	 */
	public final TimeZone getTimeZone() {
		return mTimeZone;
	}

	/**
	 * Sets a new time zone for this field. Defaults to
	 * {@link TimeZone#getDefault()}
	 * 
	 * @param mTimeZone
	 *            The new time zone for this field.
	 * @see #getTimeZone()
	 */
	public final void setTimeZone(TimeZone mTimeZone) {
		this.mTimeZone = mTimeZone;
	}

	/**
	 * Gets the {@code Locale} stored for this field.
	 * 
	 * @return The locale stored for this field.
	 * @see #setLocale(Locale)
	 */
	public final Locale getLocale() {
		return mLocale;
	}

	/**
	 * Sets a new {@code Locale} for this field. Defaults to
	 * {@link Locale#getDefault()}
	 * 
	 * @param mLocale
	 *            The new {@code Locale} for this field.
	 * @see #getLocale()
	 */
	public final void setLocale(Locale mLocale) {
		this.mLocale = mLocale;
	}

	/**
	 * Gets the selected year.
	 * 
	 * @return The numeric value representing the selected year.
	 */
	public final int getYear() {
		return mYear;
	}

	/**
	 * Gets the selected month.
	 * 
	 * @return The numeric value representing the selected month.
	 */
	public final int getMonth() {
		return mMonth;
	}

	/**
	 * Gets the selected day.
	 * 
	 * @return The numeric value representing the selected day.
	 */
	public final int getDay() {
		return mDay;
	}

	/**
	 * Gets the selected hour.
	 * 
	 * @return The numeric value representing the selected hour.
	 */
	public final int getHour() {
		return mHour;
	}

	/**
	 * Gets the selected minute.
	 * 
	 * @return The numeric value representing the selected minute.
	 */
	public final int getMinute() {
		return mMinute;
	}

}
