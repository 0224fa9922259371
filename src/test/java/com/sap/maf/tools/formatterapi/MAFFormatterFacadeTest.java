/*
 * Checks the formatter facade end to end. Each test first gives the shared instance the test's
 * application context. It then asks for a formatter by type and pattern name and feeds it a map of
 * named input fields. The tests show that currency, date-time and address types reach formatters
 * whose output follows the country or locale, and that an unknown type yields null instead of an
 * exception. The last test runs under a German device configuration, so the locale-bound patterns
 * take their country from the device.
 */
package com.sap.maf.tools.formatterapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sap.maf.tools.formatters.MAFAddressFormatter;
import com.sap.maf.tools.formatters.MAFCurrencyFormatter;
import com.sap.maf.tools.formatters.MAFDateTimeFormatter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MAFFormatterFacadeTest {

	/**
	 * The facade is a shared instance, so whatever one test sets on it is still there in the next;
	 * the setup method gives it the current application again each time.
	 */
	private final MAFFormatterFacade facade = MAFFormatterFacade.getSharedInstance();

	@Before
	public void initWithTheApp() {
		// Runs before every test because Robolectric builds a fresh application per test, and the
		// facade must hold that one.
		facade.initWithContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void handsOutTheDefaultFormattersWithTheirPatterns() {
		Map<String, String> amount = new HashMap<String, String>();
		amount.put(MAFCurrencyFormatter.currencyCode, "EUR");
		amount.put(MAFCurrencyFormatter.currencyValue, "1234.567");
		// EUR has two fraction digits, so 1234.567 is cut to 1,234.56, not rounded to 1,234.57.
		assertEquals("1,234.56",
				facade.getFormatter(MAFDefaultFormatterFactory.TYPE_CURRENCY, MAFCurrencyFormatter.PAT_AMOUNT).format(amount));

		Map<String, String> date = new HashMap<String, String>();
		date.put(MAFDateTimeFormatter.inputStr, "20240305");
		// A compact yyyyMMdd input is accepted and rendered in the medium date style of the
		// default English locale.
		assertEquals("Mar 5, 2024", facade.getFormatter(MAFDefaultFormatterFactory.TYPE_DATETIME, "DATE/D/MED").format(date));

		Map<String, String> phone = new HashMap<String, String>();
		phone.put(MAFAddressFormatter.phone, "089 1234567");
		phone.put(MAFAddressFormatter.opc, "de");
		// With operator country "de", the leading 0 is set apart and the area code 89 is split
		// from the subscriber number.
		assertEquals("0 89 1234567",
				facade.getFormatter(MAFDefaultFormatterFactory.TYPE_ADDRESS, MAFAddressFormatter.PAT_PHONEOPC).format(phone));

		// a type no factory knows
		assertNull(facade.getFormatter("PAYSLIP", "AMOUNT"));
	}

	@Test
	public void formatsAnAddressByItsCountry() {
		Map<String, String> address = new HashMap<String, String>();
		address.put(MAFAddressFormatter.countryCode, "DE");
		address.put(MAFAddressFormatter.thoroughfare, "Unter den Linden");
		address.put(MAFAddressFormatter.subThoroughfare, "5");
		address.put(MAFAddressFormatter.postalCode, "10117");
		address.put(MAFAddressFormatter.subLocality, "Berlin");
		address.put(MAFAddressFormatter.countryName, "Germany");
		// Every address line ends in a space before the newline, and the expected text keeps those
		// trailing spaces exactly.
		assertEquals("Unter den Linden 5 \n10117 Berlin \nGermany ",
				facade.getFormatter(MAFDefaultFormatterFactory.TYPE_ADDRESS, MAFAddressFormatter.PAT_ADR).format(address));
	}

	/** The device's locale gives the country for the locale's patterns. */
	@Test
	@Config(qualifiers = "de-rDE")
	public void theLocalesPatternsFormatByTheDevicesCountry() {
		Map<String, String> phone = new HashMap<String, String>();
		phone.put(MAFAddressFormatter.phone, "0301234567");
		// No operator country is given, so the locale pattern takes DE from the device
		// configuration and groups the digits as the explicit "de" case does.
		assertEquals("0 30 1234567",
				facade.getFormatter(MAFDefaultFormatterFactory.TYPE_ADDRESS, MAFAddressFormatter.PAT_PHONELOC).format(phone));

		Map<String, String> address = new HashMap<String, String>();
		address.put(MAFAddressFormatter.thoroughfare, "Jungfernstieg");
		address.put(MAFAddressFormatter.subThoroughfare, "7");
		address.put(MAFAddressFormatter.postalCode, "20354");
		address.put(MAFAddressFormatter.subLocality, "Hamburg");
		address.put(MAFAddressFormatter.countryName, "Deutschland");
		// The map has no country code, yet the German layout (postal code before town) is applied
		// from the device locale.
		assertEquals("Jungfernstieg 7 \n20354 Hamburg \nDeutschland ",
				facade.getFormatter(MAFDefaultFormatterFactory.TYPE_ADDRESS, MAFAddressFormatter.PAT_ADRLOC).format(address));
	}
}
