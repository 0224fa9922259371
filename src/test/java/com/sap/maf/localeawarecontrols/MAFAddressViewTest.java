/*
 * Drives an address view inside a Robolectric activity through its two layouts: the view's first
 * child holds the input rows laid out for the device's country, and its second child holds the
 * formatted text shown in read mode. The test fills the view from an Address, switches to read
 * mode to check the formatted lines, then resets and returns to edit mode. The order of the
 * setAddress, setEditable and reset calls decides what each assertion sees.
 */
package com.sap.maf.localeawarecontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.location.Address;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.tools.formatters.MAFAddressFormatter;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MAFAddressViewTest {

	@Test
	public void showsTheRowsOfTheCountryAndTheFormattedAddress() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MAFAddressView view = new MAFAddressView(activity, "Home address", true);

		// the device's country (US): header, separator, then the rows of its fields
		LinearLayout input = (LinearLayout) view.getChildAt(0);
		// Five children: header and separator at indices 0 and 1, then three rows of fields at 2,
		// 3 and 4, so the street row is at 2 and the city row at 3.
		assertEquals(5, input.getChildCount());
		LinearLayout cityRow = (LinearLayout) input.getChildAt(3);
		assertEquals("City", ((TextView) cityRow.getChildAt(0)).getHint().toString());
		assertEquals("State", ((TextView) cityRow.getChildAt(1)).getHint().toString());
		assertEquals("ZIP code", ((TextView) cityRow.getChildAt(2)).getHint().toString());

		// The address is German while the input rows stay those of the US, yet setAddress still
		// puts the street into the first field of the row at index 2.
		Address address = new Address(Locale.GERMANY);
		address.setCountryName(Locale.GERMANY.getDisplayCountry());
		address.setThoroughfare("Hauptstraße");
		// House number and city go into address lines at the indices the formatter names, not into
		// Address's own setters.
		address.setAddressLine(MAFAddressFormatter.HOUSE_NO, "12");
		address.setPostalCode("80331");
		address.setAddressLine(MAFAddressFormatter.CITY, "München");
		view.setAddress(address);
		LinearLayout streetRow = (LinearLayout) input.getChildAt(2);
		assertEquals("Hauptstraße", ((TextView) streetRow.getChildAt(0)).getText().toString());

		view.setEditable(false);
		LinearLayout output = (LinearLayout) view.getChildAt(1);
		// Every expected line ends in a space before its break, the country line too, so any
		// change in how the formatter joins parts breaks this comparison.
		assertEquals("Hauptstraße 12 \n80331 München \nGermany ", ((TextView) output.getChildAt(2)).getText().toString());

		// a reset in read mode leaves no address to give or to take into edit mode
		view.reset();
		assertNull(view.getAddress());
		// After the reset the edit rows come back empty, not holding the German address set
		// earlier.
		view.setEditable(true);
		streetRow = (LinearLayout) input.getChildAt(2);
		assertEquals("", ((TextView) streetRow.getChildAt(0)).getText().toString());
	}
}
