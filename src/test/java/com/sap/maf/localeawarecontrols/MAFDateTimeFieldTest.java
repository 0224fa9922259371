/*
 * Drives a date-time field through both its pickers as a user would: click the field, set a value
 * in its picker, press the positive button, then check what the listener and getters report.
 * confirm works for both pickers because each is an MAFDialog.
 */
package com.sap.maf.localeawarecontrols;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.sap.maf.uicontrols.view.MAFDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MAFDateTimeFieldTest {

	@Test
	public void takesTheDateAndTimeSetInItsPickers() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MAFDateTimeField field = new MAFDateTimeField(activity, "Default");
		// An array lets the anonymous listener write back, as captured locals must be effectively
		// final.
		final String[] shown = new String[2];
		field.setOnValueSetListener(new MAFDateTimeField.OnValueSetListener() {
			@Override
			public void onValueSet(String date, String time) {
				shown[0] = date;
				shown[1] = time;
			}
		});

		// The click opens the picker that getDatePickerDialog then returns.
		field.findViewById(MAFDateTimeField.ID_DATEFIELD).performClick();
		MAFDatePickerDialog datePicker = field.getDatePickerDialog();
		// The month is 1-based: 3 comes back as getMonth() 3 and shows as "Mar".
		datePicker.setCurrentValue(2024, 3, 5);
		confirm(datePicker);

		field.findViewById(MAFDateTimeField.ID_TIMEFIELD).performClick();
		MAFTimePickerDialog timePicker = field.getTimePickerDialog();
		timePicker.setCurrentValue(14, 30);
		confirm(timePicker);

		assertEquals("Mar 5, 2024", shown[0]);
		// The hour 14 set on the picker gives 24-hour text, "14:30", not an AM/PM form.
		assertEquals("14:30", shown[1]);
		assertEquals(2024, field.getYear());
		assertEquals(3, field.getMonth());
		assertEquals(5, field.getDay());
		assertEquals(14, field.getHour());
		assertEquals(30, field.getMinute());
	}

	/** Taps the positive button, in the button bar under the header, separator and content. */
	static void confirm(MAFDialog dialog) {
		// These child indices hard-code MAFDialog's layout, so this helper breaks if its children
		// are reordered.
		ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView()).getChildAt(0);
		((ViewGroup) layout.getChildAt(3)).findViewById(MAFDialog.BUTTON_POSITIVE).performClick();
	}
}
