package com.sap.maf.localeawarecontrols;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.tools.formatters.MAFDateTimeFormatter;
import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.maf.uicontrols.view.MAFNumberPicker;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Class MAFTimePickerDialog.
 */
public class MAFTimePickerDialog extends MAFDialog implements MAFNumberPicker.OnChangedListener {

    /** The picker layout. */
    protected LinearLayout pickerLayout;
    
    /** The hour picker. */
    private MAFNumberPicker hourPicker;
    
    /** The minute picker. */
    private MAFNumberPicker minutePicker;
    
    /** The ampm picker. */
    private MAFNumberPicker ampmPicker;
    
    /** The i hour. */
    private int iHour;
    
    /** The i min. */
    private int iMin;
    
    /** The i am pm. */
    private int iAMPM;

    /** View id given to the hour and minute pickers. */
    private static final int ID_HOURPICKER = 0x000;

    /** The am. */
    private String am;
    
    /** The pm. */
    private String pm;
    
    /** The am_sys. */
    private String am_sys;
    
    /** The pm_sys. */
    private String pm_sys;

    /**
     * The listener interface for receiving onTimeSet events. The class that is
     * interested in processing a onTimeSet event implements this interface, and
     * the object created with that class is registered with a component using
     * the component's
     * {@link MAFTimePickerDialog#setOnTimeSetListener(OnTimeSetListener)}
     * method. When the onTimeSet event occurs, that object's appropriate method
     * is invoked.
     * 
     * @see OnTimeSetListener
     */
    public interface OnTimeSetListener {

        /**
         * On time set.
         * 
         * @param hour
         *            the hour
         * @param min
         *            the min
         */
        public void onTimeSet(int hour, int min);
    }

    /**
     * Receives the converted hour and the minute when the positive button is pressed; when null,
     * the positive button does nothing.
     */
    protected OnTimeSetListener mListener;
    
    /**
     * Set only by the constructors and setDuration. When true, init and setDuration widen the
     * hour range to 0..99.
     */
    private boolean isDuration = false;
    
    private static final String DURATION = "duration";
    
    /**
     * Starts true, so the AM/PM picker starts hidden and the hour picker holds 0..23 until
     * setIs24HourView(false) is called.
     */
    protected boolean is24HourView = true;
    
    protected TimeZone mTimeZone = TimeZone.getDefault();
    
    protected Locale mLocale = Locale.getDefault();

    /**
     * Instantiates a new MAF time picker dialog.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public MAFTimePickerDialog(Context context, AttributeSet attrs) {
        // The flavor attribute is read after super returns, so only the pickers built in init see
        // it, not anything the superclass built with the default flavor.
        super(context, attrs);
        if (attrs != null) {
            String flavor = attrs.getAttributeValue(
                    "http://schemas.sap.com/maf/2011/ux", "flavor");
            if (flavor != null && flavor.length() > 0)
                mFlavor = flavor;

            String duration = attrs.getAttributeValue(
                    "http://schemas.sap.com/maf/2011/ux", DURATION);
            // Only a case-insensitive "true" turns duration mode on; any other value, or no
            // attribute, leaves it off.
            if (duration != null && duration.equalsIgnoreCase("true"))
                isDuration = true;
        }
        // Must run after mFlavor and isDuration are set, because init reads both to style the
        // colon and choose the hour range.
        init();
    }

    /**
     * Instantiates a new MAF time picker dialog.
     * 
     * @param mContext
     *            the m context
     * @param flavor
     *            the flavor
     * @param duration
     *            the duration
     */
    public MAFTimePickerDialog(Context mContext, String flavor, boolean duration) {
        super(mContext);
        // A null or empty flavor keeps the flavor the superclass chose.
        if (flavor != null && flavor.length() > 0)
            mFlavor = flavor;
        isDuration = duration;
        init();
    }

    /**
     * Initializes the dialog.
     */
    private void init() {
        Resources r = mContext.getResources();
        setTitle(r.getString(ResourceIdResolver.getResourceId(mContext,
                ResourceIdResolver.ResourceGroupEnum.string,
                "timepicker_dialog_title")));
        setPositiveButton(
                r.getString(ResourceIdResolver.getResourceId(mContext,
                        ResourceIdResolver.ResourceGroupEnum.string,
                        "picker_positive_button")), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            int hour = hourPicker.getCurrent();
                            // The 12-hour picker shows 1..12 plus AM/PM; this converts it to
                            // 0..23. For example, 12 AM gives 0, 12 PM stays 12, and 3 PM gives
                            // 15.
                            if (!is24HourView) {
                                // Turns 24 into 0. The 12-hour range is 1..12, so this only
                                // applies if the picker was set to 24 from outside that range.
                                if (hour == 24)
                                    hour = 0;
                                if (hour == 12
                                        && ampmPicker.getCurrent() == 0)
                                    hour = 0;
                                if (hour < 12
                                        && ampmPicker.getCurrent() == 1)
                                    hour += 12;
                            }
                            mListener.onTimeSet(hour,
                                    minutePicker.getCurrent());
                        }
                    }
                });
        setNegativeButton(
                r.getString(ResourceIdResolver.getResourceId(mContext,
                        ResourceIdResolver.ResourceGroupEnum.string,
                        "picker_negative_button")), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancel puts the pickers back to the values last given to
                        // setCurrentValue, so edits not confirmed are not kept the next time the
                        // dialog is shown.
                        hourPicker.setCurrent(iHour);
                        minutePicker.setCurrent(iMin);
                        ampmPicker.setCurrent(iAMPM);
                        dismiss();
                    }
                });

        pickerLayout = new LinearLayout(mContext);
        pickerLayout.setOrientation(LinearLayout.HORIZONTAL);
        pickerLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pickerLayout.setGravity(Gravity.CENTER_VERTICAL);

        hourPicker = new MAFNumberPicker(mContext);
        hourPicker.setId(ID_HOURPICKER);
        // Duration mode allows up to 99 hours. A value above 23 is then shown as plain digits by
        // getCurrentValue rather than being formatted as a clock time.
        if (isDuration)
            hourPicker.setRange(0, 99);
        else
            hourPicker.setRange(0, 23);
        pickerLayout.addView(hourPicker);

        TextView colon = new TextView(mContext);
        colon.setText(":");
        colon.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                MAFColorPalette.getInstance().getNumberPicker_FontSize(mFlavor));
        colon.setTextColor(MAFColorPalette.getInstance()
                .getNumberPicker_CurrentTextColor(mFlavor));
        colon.setTypeface(MAFColorPalette.getInstance()
                .getNumberPicker_FontType(mFlavor));
        colon.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
        colon.setGravity(Gravity.CENTER);
        pickerLayout.addView(colon);

        minutePicker = new MAFNumberPicker(mContext);
        // The minute picker gets the same view id as the hour picker.
        minutePicker.setId(ID_HOURPICKER);
        minutePicker.setRange(0, 59);
        minutePicker.setFormatter(MAFNumberPicker.TWO_DIGIT_FORMATTER);
        pickerLayout.addView(minutePicker);

        ampmPicker = new MAFNumberPicker(mContext);
        am = r.getString(ResourceIdResolver.getResourceId(mContext,
                ResourceIdResolver.ResourceGroupEnum.string, "AM"));
        pm = r.getString(ResourceIdResolver.getResourceId(mContext,
                ResourceIdResolver.ResourceGroupEnum.string, "PM"));
        // Uses the default-locale AM/PM markers, which getCurrentValue later replaces with the
        // resource strings.
        DateFormatSymbols dFormat = new DateFormatSymbols();
        am_sys = dFormat.getAmPmStrings()[0];
        pm_sys = dFormat.getAmPmStrings()[1];
        // Index 0 means AM and index 1 means PM, and the hour conversions rely on that order. The
        // picker stays hidden until 12-hour view is turned on.
        ampmPicker.setRange(0, 1, new String[] { am, pm });
        ampmPicker.setVisibility(View.GONE);
        pickerLayout.addView(ampmPicker);

        setContentView(pickerLayout);
        setContentPadding(scale(32), 0, scale(32), 0);
    }

    /**
     * Instantiates a new MAF time picker dialog.
     * 
     * @param context
     *            the context
     */
    public MAFTimePickerDialog(Context context) {
        this(context, "Default");
    }

    /**
     * Instantiates a new MAF time picker dialog.
     * 
     * @param context
     *            the context
     * @param isDuration
     *            the is duration
     */
    public MAFTimePickerDialog(Context context, boolean isDuration) {
        this(context, "Default", isDuration);
    }

    /**
     * Instantiates a new MAF time picker dialog.
     * 
     * @param context
     *            the context
     * @param flavor
     *            the flavor
     */
    public MAFTimePickerDialog(Context context, String flavor) {
        this(context, flavor, false);
    }

    /* (non-Javadoc)
     * @see com.sap.maf.uicontrols.view.MAFNumberPicker.OnChangedListener#onChanged(com.sap.maf.uicontrols.view.MAFNumberPicker, int, int)
     */
    @Override
    public void onChanged(MAFNumberPicker picker, int oldVal, int newVal) {

    }

    /**
     * Gets the current value.
     * 
     * @param mode
     *            the mode
     * @return the current value
     */
    public CharSequence getCurrentValue(int mode) {
        // This applies the same 12-hour to 24-hour conversion as the positive button, so the
        // displayed text matches what the listener receives.
        int hour = hourPicker.getCurrent();
        int minute = minutePicker.getCurrent();

        if (!is24HourView) {
            if (hour == 24)
                hour = 0;
            if (hour == 12 && ampmPicker.getCurrent() == 0)
                hour = 0;
            if (hour < 12 && ampmPicker.getCurrent() == 1)
                hour += 12;
        }

        String time;
        // Only happens in duration mode. The minute is padded by hand, so 100 hours is not
        // possible but 75 h 5 min gives "75:05".
        if (hour > 23) {
            if (minute < 10)
                time = hour + ":" + "0" + minute;
            else
                time = hour + ":" + minute;
        } else {
            // Builds an "HHmm" string with US digits so the formatter always gets ASCII digits.
            // For example, 9:05 gives "0905".
            String timeStr = String.format(Locale.US, "%02d", hour)
                    + String.format(Locale.US, "%02d", minute);
            if (is24HourView)
                time = MAFDateTimeFormatter.formatTime24(timeStr);
            else {
                time = MAFDateTimeFormatter.formatTimeAMPM(timeStr);
                // Swaps the system AM/PM markers for the dialog's own labels. This only works if
                // the formatter produced the same markers as DateFormatSymbols.
                time = time.replace(am_sys, am);
                time = time.replace(pm_sys, pm);
            }
        }
        return time;
    }

    /**
     * Sets the current value.
     * 
     * @param hour
     *            the hour
     * @param minute
     *            the minute
     */
    public void setCurrentValue(int hour, int minute) {
        int ampm = 0;
        int hourv = hour;
        // Takes an hour from 0 to 23. In 12-hour view, 12..23 becomes PM and hours above 12 drop
        // by 12. For example, 15 gives 3 PM and 12 gives 12 PM.
        if (hourv > 11 && !is24HourView) {
            if (hourv > 12)
                hourv -= 12;
            ampm = 1;
        }
        // In 24-hour view, a hidden AM/PM picker still on PM adds 12 back. setIs24HourView depends
        // on this to turn 3 PM into 15.
        if (hourv < 12 && is24HourView && ampmPicker.getCurrent() == 1)
            hourv = hour + 12;
        // Midnight shows as 12 AM, because the 12-hour picker has no 0.
        if (hourv == 0 && !is24HourView) {
            ampm = 0;
            hourv = 12;
        }
        // Remembered so the negative button can restore these values.
        iHour = hourv;
        iMin = minute;
        iAMPM = ampm;

        hourPicker.setCurrent(hourv);
        minutePicker.setCurrent(minute);
        ampmPicker.setCurrent(ampm);
    }

    /**
     * Sets the on time set listener.
     * 
     * @param listener
     *            the new on time set listener
     */
    public void setOnTimeSetListener(OnTimeSetListener listener) {
        this.mListener = listener;
    }

    /**
     * Checks if is24 hour view.
     * 
     * @return true, if is24 hour view
     */
    public final boolean is24HourView() {
        return is24HourView;
    }

    /**
     * Sets the is24 hour view.
     * 
     * @param is24HourView
     *            the new is24 hour view
     */
    public final void setIs24HourView(boolean is24HourView) {
        boolean changed = false;
        // The ranges are only switched on a real change; otherwise the hour would be converted
        // twice.
        if (this.is24HourView != is24HourView)
            changed = true;
        this.is24HourView = is24HourView;

        if (changed) {
            int currentH = hourPicker.getCurrent();
            if (is24HourView) {
                if (currentH == 12 && ampmPicker.getCurrent() == 0)
                    currentH = 0;
                hourPicker.setRange(0, 23);
                ampmPicker.setVisibility(View.GONE);
            } else {
                hourPicker.setRange(1, 12);
                ampmPicker.setVisibility(View.VISIBLE);
            }
            // The current hour is reinterpreted for the new view. Going to 12-hour view, 15
            // becomes 3 PM; going back, 3 with PM still selected becomes 15.
            setCurrentValue(currentH, minutePicker.getCurrent());
        }
    }

    /**
     * Gets the time zone.
     * 
     * @return the m time zone
     */
    public final TimeZone getTimeZone() {
        return mTimeZone;
    }

    /**
     * Sets the time zone.
     * 
     * @param tz
     *            the tz
     */
    public final void setTimeZone(TimeZone tz) {
        mTimeZone = tz;
    }

    /**
     * Gets the locale.
     * 
     * @return the locale
     */
    public final Locale getLocale() {
        return mLocale;
    }

    /**
     * Sets the locale.
     * 
     * @param locale
     *            the locale
     */
    public final void setLocale(Locale locale) {
        mLocale = locale;
    }
    
    /**
     * Sets the duration.
     * 
     * @param duration
     *            the new duration
     */
    public void setDuration(boolean duration) {
        isDuration = duration;
        // Duration mode forces 24-hour view, hides the AM/PM picker and sets the hour range,
        // keeping the current hour within it.
        setIs24HourView(true);
        int max = duration ? 99 : 23;
        int hour = Math.min(hourPicker.getCurrent(), max);
        hourPicker.setRange(0, max);
        setCurrentValue(hour, minutePicker.getCurrent());
    }
}
