/*
 * Checks both ways a number enters a phone input view, set through setPhoneNumbers or typed into a
 * line from addLine. getPhoneNumbers returns them in line order, each with formatted and rough
 * text and a type.
 */
package com.sap.maf.localeawarecontrols;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MAFPhoneNumberInputViewTest {

	@Test
	public void givesTheNumbersSetAndTyped() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MAFPhoneNumberInputView view = new MAFPhoneNumberInputView(activity, "Phone", "de", true, false);
		MAFPhoneNumber work = new MAFPhoneNumber();
		work.setRoughNumber("+49891234567");
		work.setType("work");
		// The number set fills the line at child 2, so typing goes to the line addLine adds at
		// child 3.
		view.setPhoneNumbers(Arrays.asList(work));

		view.addLine();
		// header, separator, then the lines
		EditText typed = (EditText) ((ViewGroup) view.getChildAt(3)).getChildAt(0);
		// a letter as the first character is dropped
		for (char c : "x0891234567".toCharArray()) {
			// One character per append, as typing would, so the x arrives alone as the first
			// character.
			typed.append(String.valueOf(c));
		}

		List<MAFPhoneNumber> numbers = view.getPhoneNumbers();
		// The formatted number groups digits with spaces; the rough number keeps the digits as
		// given, without the x.
		assertEquals("+ 49 89 1234567", numbers.get(0).getFormattedNumber());
		assertEquals("+49891234567", numbers.get(0).getRoughNumber());
		// Types come back capitalised, "work" as "Work"; the typed line gets "Mobile".
		assertEquals("Work", numbers.get(0).getType());
		assertEquals("0 89 1234567", numbers.get(1).getFormattedNumber());
		assertEquals("0891234567", numbers.get(1).getRoughNumber());
		assertEquals("Mobile", numbers.get(1).getType());
	}
}
