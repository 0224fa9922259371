/*
 * Checks currency formatting against the loaded currency formats. Amounts are cut, not rounded, to
 * the currency's number of minor-unit digits and grouped by thousands. Long names come from the
 * formats, and a currency missing from them is refused with IllegalArgumentException.
 */
package com.sap.maf.tools.formatters;

import static org.junit.Assert.assertEquals;

import java.util.Currency;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MAFCurrencyFormatterTest {

	private MAFCurrencyFormatter formatter;

	@Before
	public void loadCurrencyFormats() throws Exception {
		formatter = MAFCurrencyFormatter.getInstance(RuntimeEnvironment.getApplication());
		formatter.initWithSAPXML();
	}

	@Test
	public void formatsAmountsToTheMinorUnitAndGivesLongNames() {
		assertEquals("1,234.56", MAFCurrencyFormatter.formatAmount("1234.567", "EUR"));
		// KWD keeps three fraction digits, so nothing is cut.
		assertEquals("1,234.567", MAFCurrencyFormatter.formatAmount("1234.567", "KWD"));
		// The double overload behaves the same: JPY has no minor unit, so 1234.4 loses its
		// fraction.
		assertEquals("1,234", MAFCurrencyFormatter.formatAmount(1234.4, "JPY"));
		assertEquals("Euro", formatter.getLongName(Currency.getInstance("EUR")));
		assertEquals("Kuwaiti Dinar", formatter.getLongName(Currency.getInstance("KWD")));
	}

	@Test
	public void cutsTheDecimalSeparatorForACurrencyWithoutMinorUnit() {
		// The separator goes together with the fraction, so no trailing dot is left.
		assertEquals("1,234", MAFCurrencyFormatter.formatAmount("1234.5678", "JPY"));
	}

	@Test
	public void aNegativeAmountIsGroupedAfterItsSign() {
		// The sign stays in front of the grouped digits, so the result is -123,456 with no
		// separator beside the sign.
		assertEquals("-123,456", MAFCurrencyFormatter.formatAmount("-123456", "EUR"));
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void anAmountKeepsItsFractionInACommaLocale() {
		// In the German locale the comma is the decimal separator, and the fraction .5 must come
		// out as ,5.
		assertEquals("10,5", formatter.getFormattedCurrency(10.5, Currency.getInstance("EUR")));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aCurrencyNotInTheFormatsIsRefused() {
		MAFCurrencyFormatter.formatAmount("10", "CHF");
	}
}
