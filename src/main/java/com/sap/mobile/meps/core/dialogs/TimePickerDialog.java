package com.sap.mobile.meps.core.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.mobile.meps.core.R;

import java.util.GregorianCalendar;

/** This class shows a customized TimePickerDialog */
public class TimePickerDialog {

	/**
	 * Assigned in show(); null until the dialog has been shown.
	 */
	private TimePicker mTimePicker;
	private Context mContext;
	private boolean mIs24HourMode = true;
	private int mDefaultHour;
	private int mDefaultMinute;
	private MAFDialog mDialog;
	private String mPositiveButtonLabel;
	private String mNegativeButtonLabel;
	private String mTitle;
	private OnTimeSelectedListener mOnTimeSelectedListener;
	private DialogInterface.OnCancelListener mOnCancelListener;

	/**
	 * Creates a TimePickerDialog for time value using time in hours and minutes
	 * @param context 
	 * @param defaultHour
	 * @param defaultMinute
	 */
	public TimePickerDialog(Context context, int defaultHour, int defaultMinute) {
		this.mContext = context;
		this.mDefaultHour = defaultHour;
		this.mDefaultMinute = defaultMinute;
	}
	
	/**
	 * Creates a TimePickerDialog with the default time 00:00
	 * @param context 
	 */
	public TimePickerDialog(Context context) {
		this(context, 0, 0);
	}
	
	/**
	 * Sets the event listener used to forward whether Select button has been pressed
	 * @param listener
	 */
	public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
		this.mOnTimeSelectedListener = listener;
	}
	
	/**
	 * Sets the event listener used to forward whether Cancel button has been pressed
	 * @param onCancelListener
	 */
	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		this.mOnCancelListener = onCancelListener;
	}

	/**
	 * Sets the title of the dialog
	 * @param title
	 */
	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	/**
	 * Sets the label of positive button of the dialog
	 * @param positiveButtonTitle
	 */
	public void setPositiveButtonLabel(String positiveButtonTitle) {
		this.mPositiveButtonLabel = positiveButtonTitle;
	}
	
	/**
	 * Sets the label of negative button of the dialog
	 * @param negativeButtonTitle
	 */
	public void setNegativeButtonLabel(String negativeButtonTitle) {
		this.mNegativeButtonLabel = negativeButtonTitle;
	}
	
	/**
	 * Sets the time value to be shown on TimePicker. The time value is a double in hours
	 * @param value
	 */
	public void setTime(double value) {
		this.mDefaultHour = (int) Math.floor(value);
		// The fractional part of the hour becomes minutes, e.g. 7.75 gives hour 7 and minute 45.
		// Rounding can yield 60, e.g. 7.999 gives 7:60, which the picker receives unchanged.
		this.mDefaultMinute = (int) Math.round((value - mDefaultHour) * 60);
	}
	
	public void setTime(GregorianCalendar gregorianTime)
	{
		if(gregorianTime != null)
		{
			// HOUR_OF_DAY is the 24-hour field (0-23), so 14:30 is stored as hour 14.
			// The floor and round are no-ops on the int fields.
			this.mDefaultHour = (int) Math.floor(gregorianTime.get(GregorianCalendar.HOUR_OF_DAY));
			this.mDefaultMinute = (int) Math.round(gregorianTime.get(GregorianCalendar.MINUTE));
		}
		else
		{
			// A null calendar resets the default to 00:00 rather than keeping the previous value.
			this.mDefaultHour = 0;
			this.mDefaultMinute = 0;
		}
	}
	
	
	/**
	 * Convert what the TimePicker returns in a number to be used in a double value
	 * @param hour
	 * @param minute
	 * @return the time in hours
	 */
	public static double convertTimeToHours(int hour, int minute) {
		// Inverse of setTime(double): 7 h 45 min gives 7.75.
		return (hour + (minute / 60.0));
	}

	public void setIs24HourMode(boolean is24HourMode) {
		mIs24HourMode = is24HourMode;
	}

	public void show() {
      	 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View view = inflater.inflate(R.layout.dialog_timepicker, null, false);
         
         mTimePicker = (TimePicker) view.findViewById(R.id.timePickerDialog_timePicker);
          
         // The picker is inflated fresh on every show(), so the mode, hour and minute must be
         // applied each time after inflation.
         mTimePicker.setIs24HourView(mIs24HourMode);
         
         mTimePicker.setCurrentHour(mDefaultHour);
         mTimePicker.setCurrentMinute(mDefaultMinute);
         
 		mDialog = new MAFDialog(mContext);
 		mDialog.setTitle(mTitle);
 		mDialog.setContentView(view);

 		mDialog.setPositiveButton(mPositiveButtonLabel, new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				// With no listener set, Select does nothing with the chosen time.
 				if (mOnTimeSelectedListener != null) {
 					// Clearing focus commits a value still being typed in the picker before it is
 					// read.
 					mTimePicker.clearFocus(); //makes sure value being edited are stored
 					mOnTimeSelectedListener.onTimeSelected(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
 				}
 			}
 		});
 		
 		mDialog.setNegativeButton(mNegativeButtonLabel, new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				if (mOnCancelListener != null) {
 					// Cancel is reported through the same OnCancelListener as a back-press cancel,
 					// passing the dialog as the interface.
 					mOnCancelListener.onCancel(mDialog);
 				}		
 			}
 		});
 		
 		// Registered only when set, so a back-press cancel with no listener stays silent.
 		if (mOnCancelListener != null) {
 			mDialog.setOnCancelListener(mOnCancelListener);
 		}
 		
 		mDialog.show();
	}
	
	public interface OnTimeSelectedListener {
		public void onTimeSelected(int hours, int minutes);
	}
}
