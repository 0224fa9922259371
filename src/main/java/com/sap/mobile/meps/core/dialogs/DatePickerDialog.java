/*
 * Builds and shows a date-picking dialog from settings stored beforehand: setters keep the title,
 * button labels and listeners, and each call to show creates a new dialog from them. The picker
 * view is looked up and initialized only after the dialog is shown, and the positive button
 * handler reads it when clicked. A chosen date reaches the listener as a calendar set to midnight
 * of that day.
 */
package com.sap.mobile.meps.core.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.mobile.meps.core.R;

import java.util.GregorianCalendar;

public class DatePickerDialog {
	
	public interface OnDateSelectedListener {
		public void onDateSelected(GregorianCalendar date);
	}
	
	
	private Context mCtx;
	private OnDateSelectedListener mOnDateSelectedListener;
	private DialogInterface.OnCancelListener mOnCancelListener;
	private String mTitle;
	private String mPositiveButtonLabel;
	private String mNegativeButtonLabel;
	private MAFDialog mDialog;
	private GregorianCalendar mInitialDate;
	private DatePicker mDatePicker;
	
	
	/**
	 * initialDate must be non-null before show is called, since show reads its year, month and
	 * day.
	 */
	public DatePickerDialog(Context ctx, GregorianCalendar initialDate) {
		mCtx = ctx;
		mInitialDate = initialDate;
	}
	
	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		mOnDateSelectedListener = listener;
	}
	
	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
		mOnCancelListener = onCancelListener;
	}
	
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public void setPositiveButtonLabel(String label) {
		mPositiveButtonLabel = label;
	}
	
	public void setNegativeButtonLabel(String label) {
		mNegativeButtonLabel = label;
	}
	
	public void show() {
		mDialog = new MAFDialog(mCtx);
		LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_datepicker, null, false);
		
		mDialog.setTitle(mTitle);
		mDialog.setContentView(view);
		
		mDialog.setPositiveButton(mPositiveButtonLabel, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnDateSelectedListener != null) {
					// Clearing focus commits a value still being typed into the picker fields
					// before they are read.
					mDatePicker.clearFocus();	// Ensure any changes to the dialog are committed
					// DatePicker months and GregorianCalendar months are both zero-based, so the
					// month passes straight through; picking the third month gives 2, and the time
					// fields are fixed at 0:00:00.
					mOnDateSelectedListener.onDateSelected(new GregorianCalendar(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), 0, 0, 0));
				}
			}
		});
		mDialog.setNegativeButton(mNegativeButtonLabel, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mOnCancelListener != null) {
					// The dialog itself is handed to the cancel listener as the DialogInterface.
					mOnCancelListener.onCancel(mDialog);
				}
			}
		});
		
		// Registering the same listener for system cancels means a back press and the negative
		// button reach the same handler.
		if (mOnCancelListener != null) {
			mDialog.setOnCancelListener(mOnCancelListener);
		}
		mDialog.show();
		
		// mDatePicker stays null until this point, so clicks are only handled after show has
		// returned.
		mDatePicker = (DatePicker) view.findViewById(R.id.datePicker);
		mDatePicker.init(mInitialDate.get(GregorianCalendar.YEAR), mInitialDate.get(GregorianCalendar.MONTH), mInitialDate.get(GregorianCalendar.DAY_OF_MONTH), null);
		
	}
	
}
