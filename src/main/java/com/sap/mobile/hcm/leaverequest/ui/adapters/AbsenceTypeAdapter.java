package com.sap.mobile.hcm.leaverequest.ui.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.localeawarecontrols.MAFDatePickerDialog;
import com.sap.maf.localeawarecontrols.MAFDateTimeField;
import com.sap.maf.localeawarecontrols.MAFTimePickerDialog;
import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.maf.uicontrols.view.MAFEditText;
import com.sap.maf.uicontrols.view.MAFSpinnerButton;
import com.sap.mobile.hcm.leaverequest.R;
import com.sap.mobile.hcm.leaverequest.bo.AdditionalField;
import com.sap.mobile.hcm.leaverequest.bo.LeaveRequest;
import com.sap.mobile.hcm.leaverequest.bo.PickList;
import com.sap.mobile.meps.core.ActivityBase;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.dialogs.FilterableItemPickerDialog;
import com.sap.mobile.meps.core.util.AmountHandler;
import com.sap.mobile.meps.core.util.DateAndTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Builds one row per additional field of the leave request's absence type into a container view.
 * In edit mode the values are written straight into the AdditionalField objects, and
 * updateLeaveRequest copies them back into the request.
 */
public class AbsenceTypeAdapter {

	/**
	 * The leave request whose additional fields are shown.
	 */
	private LeaveRequest mLeaveRequest;

	/**
	 * The context.
	 */
	private Context mCtx;

	/**
	 * The ViewGroup that the AbsenceType additional fields list will be
	 * displayed in it.
	 */
	private ViewGroup mFieldsContainer;

	/**
	 * The additional fields list of the absence.
	 */
	private List<AdditionalField> mAdditionalFields;

	/**
	 * The bool value indicates the edit mode is enabled or not.
	 */
	private boolean mIsEditMode;

	/**
	 * The list item layout inflater.
	 */
	private LayoutInflater mInflater;

	/**
	 * The resource Id of xml layout for listItem.
	 */
	private int mListItem;

	/**
	 * The resource Id of xml layout for clickableViewGroup. For StringType or
	 * DecimalType addition field, it is a LinearLayout that wraps the
	 * TextView(display value), which will be clickable in the listItem layout.
	 * When clicked, the user can view the current value displayed.
	 * 
	 * For PickListType, TimeType or DateTimeType additional field, it is a
	 * LinearLayout which wraps the TextView(display value), which will be used
	 * for combo boxes or time pickers in the listItem layout.
	 */
	private int mClickableViewGroup;

	/**
	 * The resource Id of xml layout for label.
	 */
	private int mLabel;

	/**
	 * The resource Id of xml layout for Value.
	 */
	private int mValue;

	/**
	 * Class constructor.
	 * 
	 * @param ctx
	 *            the context
	 * @param leaveRequest
	 *            the current leaveRequest
	 * @param containerLayout
	 *            the ViewGroup used to display the AbsenceType additional
	 *            fields
	 */
	public AbsenceTypeAdapter(Context ctx, LeaveRequest leaveRequest,
			ViewGroup containerLayout, int listItem, int clickableViewGroup,
			int label, int value, boolean isEditMode) {
		mLeaveRequest = leaveRequest;
		mCtx = ctx;
		mFieldsContainer = containerLayout;
		mAdditionalFields = new ArrayList<AdditionalField>();
		mIsEditMode = isEditMode;
		mListItem = listItem;
		mClickableViewGroup = clickableViewGroup;
		mLabel = label;
		mValue = value;
		mInflater = (LayoutInflater) mCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Rebuilds the complete view of the screen.
	 * 
	 * 
	 */
	public void notifyDataSetChange() {
		notifyDataSetChange(false);
	}

	/**
	 * Rebuilds the view of the screen.
	 * 
	 */
	public void notifyDataSetChange(boolean setFieldValuesFromLeaveRequest) {

		// The container and the field list are both cleared first, so calling this again rebuilds
		// the rows instead of appending duplicates.
		mFieldsContainer.removeAllViews();
		mAdditionalFields.clear();

		// With no absence type the list stays empty and the container is hidden below.
		if (mLeaveRequest.getAbsenceType() != null)
			mAdditionalFields.addAll(mLeaveRequest.getAbsenceType()
					.getAdditionalFields());
		// The values are copied from the request only after the list has been refilled, so they
		// land on the same objects the rows will show and edit.
		if (setFieldValuesFromLeaveRequest)
			mLeaveRequest.updateAdditionalFieldsValue(mAdditionalFields);

		// Add VISIBLE flag to this view if additional field list size is bigger
		// than zero
		if (mAdditionalFields.size() > 0)
			mFieldsContainer.setVisibility(View.VISIBLE);
		else
			mFieldsContainer.setVisibility(View.GONE);

		for (AdditionalField additionalField : mAdditionalFields) {
			createAdditionalField(additionalField);
		}
	}

	/**
	 * Create & Add an input field to the container layout according to the
	 * field(additionalField) informations
	 * 
	 * Create the following View with according to different FieldType 1)
	 * StringType, an EditText. 2) timeType/DateTime/PickListType, a combo box
	 * 3) DecimalType, an EditText, the input will be limited to a numeric type.
	 * 
	 * @param additionalField
	 *            the AdditionalField holding information for creating the View,
	 *            like fieldValue, type and labels...
	 */
	private void createAdditionalField(AdditionalField additionalField) {
		// In display mode a field with no string value gets no row at all. In edit mode every
		// field gets a row so that it can be filled in.
		if (mIsEditMode || additionalField.getValueAsString() != null) {
			View view = mInflater.inflate(mListItem, null, false);
			final TextView tvLabel = (TextView) view.findViewById(mLabel);
			final TextView tvValue = (TextView) view.findViewById(mValue);

			switch (additionalField.getFieldType()) {
			case TypeString:
				setupStringAdditionalField(view, tvLabel, tvValue,
						additionalField);
				break;

			case TypePickList:
				setupPickListAdditionalField(view, tvLabel, tvValue,
						additionalField);
				break;
			case TypeTime:
				setupTimeAdditionalField(view, tvLabel, tvValue, additionalField);
				break;

			case TypeDateTime:
				setupDateTimeAdditionalField(view, tvLabel, tvValue,
						additionalField);
				break;

			case TypeDecimal:
				setupDecimalAdditionalField(view, tvLabel, tvValue,
						additionalField);
				break;

			// An unknown type is only logged, and the row is still added with its label and value
			// views left unset.
			default:
				AppContext.getLogger().e("AbsenceTypeAdapter",
						"Unexpected FieldType of AdditionField value!");
			}

			// Rows are added in list order, so the on-screen order matches the absence type's
			// field order.
			mFieldsContainer.addView(view);
		}
	}

	private void setupStringAdditionalField(View view,
			final TextView leftText, final TextView rightText, final AdditionalField additionalField) {

		// as long as we are in EDIT mode we show
		// EditText as input element
		if (additionalField.getDescription() != null)
			leftText.setText(additionalField.getDescription());
		else
			leftText.setVisibility(View.GONE);

		if (additionalField.getValueAsString() != null
				&& additionalField.getValueAsString().length() != 0)
			rightText.setText(additionalField.getValueAsString());
		else
			rightText.setText("");

		if (mIsEditMode) {

			final MAFEditText inputField = new MAFEditText(mCtx);
			// The field is not focusable, so tapping it opens the dialog below instead of the soft
			// keyboard. Text is only changed through that dialog.
			inputField.setFocusable(false);
			inputField.setPadding(16, 8, 16, 8);

			if (additionalField.getValueAsString() != null
					&& additionalField.getValueAsString().length() != 0)
				inputField.setText(additionalField.getValueAsString());

			ActivityBase.replaceViewInLayout(
					(ViewGroup) view.findViewById(mClickableViewGroup),
					rightText, inputField);

			inputField.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					MAFDialog editTextDialog = new MAFDialog(mCtx);
					editTextDialog.setTitle(leftText.getText().toString());

					View editTextDialogLayout = mInflater.inflate(
							R.layout.dialog_addnote, null, false);
					editTextDialog.setContentView(editTextDialogLayout);

					final MAFEditText newEditText = (MAFEditText) editTextDialogLayout
							.findViewById(R.id.et_addNoteEditText);

					editTextDialog.setPositiveButton(
							mCtx.getString(R.string.ok),
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// An empty input is stored as an empty string, not null, so
									// the field still gets a row in display mode.
									additionalField.setValueAsString(newEditText
											.getText().toString());
									inputField.setText(additionalField
											.getValueAsString());
								}
							});
					editTextDialog.setNegativeButton(
							mCtx.getString(R.string.cancel), null);

					if (additionalField.getValueAsString() != null
							&& additionalField.getValueAsString().length() != 0) {
						newEditText.setText(additionalField.getValueAsString());
						// This puts the cursor at the end of the existing text so typing appends
						// to it.
						Selection.setSelection(newEditText.getText(),
								newEditText.getText().length());
					}

					// The keyboard is asked to show at once because the dialog exists only to take
					// text input.
					editTextDialog.getWindow().setSoftInputMode(
							LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					editTextDialog.show();

				}
			});
		} else {
			LinearLayout textField = (LinearLayout) view
					.findViewById(mClickableViewGroup);
			textField.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MAFDialog dialog = new MAFDialog(mCtx);
					dialog.setTitle(leftText.getText().toString());
					dialog.setMessage(additionalField.getValueAsString());
					dialog.setPositiveButton(R.string.ok, null);
					dialog.show();
				}
			});
		}
	}

	private void setupPickListAdditionalField(View view,
			final TextView leftText, final TextView rightText,
			final AdditionalField additionalField) {

		// as long as we are in EDIT mode we show
		// FilterableItemPickerDialog as input element
		if (additionalField.getDescription() != null)
			leftText.setText(additionalField.getDescription());
		else
			leftText.setVisibility(View.GONE);

		// In edit mode this list must have at least one entry, because get(0) below is called
		// without a check.
		final List<PickList> pickListOfAdditionalField = additionalField
				.getInlineEntries(PickList.class);

		if (mIsEditMode) {

			ViewGroup itemLayout = (ViewGroup) view
					.findViewById(mClickableViewGroup);
			MAFSpinnerButton spinnerButton = ActivityBase
					.replaceViewWithSpinnerButton(itemLayout, rightText, mCtx);

			// preselect the entry of the field's value, else the first entry of the pick list
			PickList selected = pickListOfAdditionalField.get(0);
			for (PickList pickList : pickListOfAdditionalField) {
				if (pickList.getValueID().equals(additionalField.getValueAsString()))
					selected = pickList;
			}
			additionalField.setValueAsString(selected.getValueID());

			new FilterableItemPickerDialog<PickList>(mCtx, spinnerButton,
					pickListOfAdditionalField, leftText.getText().toString()) {

				@Override
				protected void onDialogClosed(int selectedItemIndex) {

					// Any index outside the list, such as a dismissal with no choice, leaves the
					// value as it was.
					if ((selectedItemIndex >= 0)
							&& (selectedItemIndex < pickListOfAdditionalField
									.size()))

						additionalField.setValueAsString(pickListOfAdditionalField
								.get(selectedItemIndex).getValueID());
				}
			};
			spinnerButton.setText(selected.getValueDesc());

		} else {

			// here we really select the label and not only the ID!! make(!)
			// sure that valu ID is unique
			rightText.setText("");
			// There is no break here, so if several entries share the ID the last match is shown.
			// No match leaves the text empty.
			for (PickList pickList : pickListOfAdditionalField) {
				if (pickList.getValueID().equals(
						additionalField.getValueAsString())) {
					rightText.setText(pickList.getValueDesc());
				}
			}

		}
	}

	private void setupDateTimeAdditionalField(View view,
			final TextView leftText, final TextView rightText,
			final AdditionalField additionalField) {

		// as long as we are in EDIT mode we show
		// MAFDateTimeField as input element
		if (additionalField.getDescription() != null)
			leftText.setText(additionalField.getDescription());
		else
			leftText.setVisibility(View.GONE);

		// A missing date is replaced with a default calendar and stored on the field, so the
		// read-only text below never formats null.
		if (additionalField.getValueAsDateTime() == null)
			additionalField.setValueAsDateTime(DateAndTime
					.getDefaultGregorianCalendarInstance());

		if (mIsEditMode) {

			MAFDatePickerDialog datePickerDialog = new MAFDatePickerDialog(mCtx);

			GregorianCalendar currentDate = additionalField
					.getValueAsDateTime();
			// The day range covers only the current value's month, for example 1 to 29 for
			// February in a leap year.
			datePickerDialog.setDayRange(1,
					currentDate.getActualMaximum(Calendar.DATE));
			// Calendar months start at 0 while the picker takes 1 to 12, hence the +1. It is
			// undone by the -1 when reading the value back.
			datePickerDialog.setCurrentValue(currentDate.get(Calendar.YEAR),
					currentDate.get(Calendar.MONTH) + 1,
					currentDate.get(Calendar.DAY_OF_MONTH));

			final MAFDateTimeField dateTimeField = new MAFDateTimeField(mCtx);
			dateTimeField.setDatePickerDialog(datePickerDialog);
			dateTimeField.setTimeFieldVisibility(View.GONE);
			dateTimeField.setDateFormat(1);
			dateTimeField
					.setOnValueSetListener(new MAFDateTimeField.OnValueSetListener() {
						@Override
						public void onValueSet(String date, String time) {
							GregorianCalendar selectedDate = DateAndTime
									.getDefaultGregorianCalendarInstance();
							// The time of day keeps whatever the default instance held; only the
							// year, month and day are overwritten.
							selectedDate.set(dateTimeField.getYear(),
									dateTimeField.getMonth() - 1,
									dateTimeField.getDay());

							additionalField.setValueAsDateTime(selectedDate);

							rightText.setText(DateFormat.getDateInstance(
									DateFormat.FULL).format(
									additionalField.getValueAsDateTime()
											.getTime()));
						}
					});

			ActivityBase.replaceViewInLayout(
					(LinearLayout) view.findViewById(mClickableViewGroup),
					rightText, dateTimeField);

		} else {
			rightText.setText(DateFormat.getDateInstance(DateFormat.FULL)
					.format(additionalField.getValueAsDateTime().getTime()));
		}

	}

	private void setupTimeAdditionalField(View view, final TextView leftText,
			final TextView rightText, final AdditionalField additionalField) {

		// as long as we are in EDIT mode we show
		// MAFDateTimeField as input element
		if (additionalField.getDescription() != null)
			leftText.setText(additionalField.getDescription());
		else
			leftText.setVisibility(View.GONE);

		// As with dates, a missing time is stored as a default calendar before use.
		if (additionalField.getValueAsTime() == null)
			additionalField.setValueAsTime(DateAndTime
					.getDefaultGregorianCalendarInstance());

		if (mIsEditMode) {

			MAFTimePickerDialog timePickerDialog = new MAFTimePickerDialog(mCtx);

			GregorianCalendar currentTime = additionalField.getValueAsTime();

			timePickerDialog.setCurrentValue(currentTime.get(Calendar.HOUR_OF_DAY),
					currentTime.get(Calendar.MINUTE));

			final MAFDateTimeField dateTimeField = new MAFDateTimeField(mCtx);

			dateTimeField.setTimePickerDialog(timePickerDialog);
			dateTimeField.setDateFieldVisibility(View.GONE);

			dateTimeField.setTimeFormat(3);

			dateTimeField
					.setOnValueSetListener(new MAFDateTimeField.OnValueSetListener() {
						@Override
						public void onValueSet(String date, String time) {
							// This starts from the current date and time. Only the clock fields
							// are overwritten, and the date part stays as today.
							GregorianCalendar selectedTime = new GregorianCalendar();
							int hourOfDay = dateTimeField.getHour();
							int minuteOfHour = dateTimeField.getMinute();
							int secondOfMinute = 0;
							int millisOfSecond = 0;
							
							// HOUR_OF_DAY is the 24-hour field, matching the HOUR_OF_DAY read
							// above.
							selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
							selectedTime.set(Calendar.MINUTE, minuteOfHour);
							selectedTime.set(Calendar.SECOND, secondOfMinute);
							selectedTime.set(Calendar.MILLISECOND, millisOfSecond);

							additionalField.setValueAsTime(selectedTime);
						}
					});

			ActivityBase.replaceViewInLayout(
					(LinearLayout) view.findViewById(mClickableViewGroup),
					rightText, dateTimeField);
		} else {
			// The read-only view formats this with a time format, so the shown text is the time.
			rightText.setText(DateFormat.getTimeInstance(DateFormat.SHORT)
					.format(additionalField.getValueAsTime().getTime()));
		}

	}

	private void setupDecimalAdditionalField(View view,
			final TextView leftText, final TextView rightText,
			final AdditionalField additionalField) {
		// as long as we are in EDIT mode we show
		// EditText as input element
		if (additionalField.getDescription() != null)
			leftText.setText(additionalField.getDescription());
		else
			leftText.setVisibility(View.GONE);

		if (additionalField.getValueAsDecimal() != null)
			rightText.setText(String.valueOf(additionalField.getValueAsDecimal()));
		else
			rightText.setText("");

		if (mIsEditMode) {

			final MAFEditText inputField = new MAFEditText(mCtx);

			inputField.setFocusable(false);
			inputField.setPadding(16, 8, 16, 8);

			// The editor text is taken from the string value, while the dialog below loads the
			// decimal value.
			if (additionalField.getValueAsString() != null
					&& additionalField.getValueAsString().length() != 0)
				inputField.setText(additionalField.getValueAsString());

			ActivityBase.replaceViewInLayout(
					(ViewGroup) view.findViewById(mClickableViewGroup),
					rightText, inputField);

			inputField.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					MAFDialog editDecimalTextDialog = new MAFDialog(mCtx);
					editDecimalTextDialog.setTitle(leftText.getText()
							.toString());

					View editDecimalTextDialogLayout = mInflater.inflate(
							R.layout.dialog_addnote, null, false);
					editDecimalTextDialog
							.setContentView(editDecimalTextDialogLayout);

					final MAFEditText newDecimalEditText = (MAFEditText) editDecimalTextDialogLayout
							.findViewById(R.id.et_addNoteEditText);
					if (additionalField.getValueAsDecimal() != null)
						newDecimalEditText.setText(String.valueOf(additionalField.getValueAsDecimal()));

					// A new handler is made on every open and attached as the input mask of the
					// dialog's edit text.
					final AmountHandler decimalFieldHandler = new AmountHandler(
							10, 9, 10);
					decimalFieldHandler.setForceDecimalDigits(false);
					decimalFieldHandler
							.setMaskForEditText(newDecimalEditText);

					editDecimalTextDialog.setPositiveButton(
							mCtx.getString(R.string.ok),
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// If parsing fails, the old decimal is kept and only logged.
									// The field text is still reset from that old value.
									try {

										additionalField
												.setValueAsDecimal(decimalFieldHandler
														.parse(newDecimalEditText
																.getText()
																.toString())
														.doubleValue());
									} catch (ParseException e) {
										AppContext.getLogger().e(
												"Parse AmountFormatter Value",
												e.toString());

									}
									inputField.setText(String.valueOf(additionalField
															.getValueAsDecimal()));
								}
							});
					editDecimalTextDialog.setNegativeButton(
							mCtx.getString(R.string.cancel),
							new OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							});
					editDecimalTextDialog
							.setOnCancelListener(new OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
								}
							});
					editDecimalTextDialog.getWindow().setSoftInputMode(
							LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					editDecimalTextDialog.show();

				}
			});

		} else {
			LinearLayout textField = (LinearLayout) view
					.findViewById(mClickableViewGroup);
			textField.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MAFDialog dialog = new MAFDialog(mCtx);
					dialog.setTitle(leftText.getText().toString());
					// Read-only mode shows the string value here, not the decimal shown in the
					// row.
					dialog.setMessage(additionalField.getValueAsString());
					dialog.setPositiveButton(R.string.ok, null);
					dialog.show();
				}
			});
		}

	}

	/**
	 * Set the clickable property of a specific view.
	 */
	private void setEnableClickableItems(View v, boolean clickable) {
		if (v.isClickable() != clickable)
			v.setClickable(clickable);
	}

	/**
	 * Updates the current AdditionalField values to the LeaveRequest
	 */
	public void updateLeaveRequest() {
		// The request takes the list currently held, including any edits made through the row
		// dialogs.
		mLeaveRequest.setAdditionalFieldsValue(mAdditionalFields);
	}
}
