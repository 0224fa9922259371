/*
 * Checks the address formatter once initWithSAPXML has loaded its country formats. An address is
 * laid out by the country code passed in or, in the one-argument form, by the address itself.
 * Phone numbers are grouped by operator country, and removeFormatting strips that grouping again.
 */
package com.sap.maf.tools.formatters;

import static org.junit.Assert.assertEquals;

import android.location.Address;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MAFAddressFormatterTest {

	private MAFAddressFormatter formatter;

	@Before
	public void loadCountryFormats() throws Exception {
		formatter = MAFAddressFormatter.getInstance(RuntimeEnvironment.getApplication());
		formatter.initWithSAPXML();
	}

	@Test
	public void formatsAnAddressByCountry() {
		Address address = formatter.createAddress(Locale.US, "350", "Fifth Avenue", null, "New York", "NY", "10118",
				"United States");
		// The US layout puts city, state and ZIP on one line, with a comma after the city.
		assertEquals("350 Fifth Avenue \nNew York, NY 10118 \nUnited States ", formatter.formatAddress(address, "US"));
		// a country with no format of its own gets the default one
		assertEquals("350 Fifth Avenue \n10118 New York \nUnited States ", formatter.formatAddress(address, "XX"));
	}

	@Test
	public void leavesOutAnEmptyItemBeforeAComma() {
		Address address = formatter.createAddress(Locale.US, "350", "Fifth Avenue", null, null, "NY", "10118", "United States");
		// With the city null, the comma that would follow it is dropped too, so the line starts
		// with the state.
		assertEquals("350 Fifth Avenue \nNY 10118 \nUnited States ", formatter.formatAddress(address));
	}

	@Test
	public void formatsPhoneNumbersByOperatorCountry() {
		assertEquals("0 89 1234567", formatter.formatPhoneNumber("089/1234567", "de"));
		// The plus sign, brackets and spaces of the input are normalised, and 49 is recognised as
		// the country code after the plus.
		assertEquals("+ 49 89 1234567", formatter.formatPhoneNumber("+49 (89) 1234567", "us"));
		assertEquals("00 49 89 1234567", formatter.formatPhoneNumber("0049891234567", "de"));
		// Spaces and the plus sign are removed, leaving digits only.
		assertEquals("49891234567", formatter.removeFormatting("+ 49 89 1234567"));
	}
}
