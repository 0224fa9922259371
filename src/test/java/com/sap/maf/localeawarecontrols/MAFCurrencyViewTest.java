/*
 * Checks a currency view in edit and read mode under Robolectric. The first test loads the
 * formatter's XML localisation and blocks on the formatter's monitor until isLocalized reports
 * true, then builds views that pick up the device's currency. In read mode the view returns the
 * amount as it was given but displays a rounded figure. In the one-line layout, amount and
 * currency code share one text.
 */
package com.sap.maf.localeawarecontrols;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.maf.tools.formatters.MAFCurrencyFormatter;

import java.util.Currency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MAFCurrencyViewTest {

	@Test
	public void takesAndShowsAmountsInEditAndReadMode() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MAFCurrencyFormatter formatter = MAFCurrencyFormatter.getInstance(activity);
		formatter.initWithSAPXML();
		synchronized (formatter) {
			// The loop guards against a notify that comes before wait, and against a spurious
			// wake-up; isLocalized is checked again under the same monitor each time.
			while (!MAFCurrencyFormatter.isLocalized()) {
				formatter.wait();
			}
		}

		MAFCurrencyView edit = new MAFCurrencyView(activity, "Amount", true);
		edit.setAmount("1234.5");
		assertEquals("USD", edit.getCurrency().getCurrencyCode());
		// The amount is kept as given and shown with the US grouping separator: 1234.5 becomes
		// 1,234.5, with no padding to two decimals.
		assertEquals("1,234.5", edit.getAmountAsString());
		assertEquals(1234.5, edit.getAmount(), 0);

		// The fourth argument picks the layout: false here gives separate amount, label and
		// long-name texts, while true in the second test gives the one-line text.
		MAFCurrencyView read = new MAFCurrencyView(activity, "Amount", false, false, "");
		read.setAmount(99.999);
		read.setCurrencyType(Currency.getInstance("EUR"));
		// getAmountAsString returns 99.999 as set, while the read view below shows 100 under EUR;
		// the currency set after the amount still applies to the display.
		assertEquals("99.999", read.getAmountAsString());
		// header, separator, edit view, read view: amount, label, long name
		ViewGroup readView = (ViewGroup) ((ViewGroup) read.getChildAt(0)).getChildAt(3);
		assertEquals("100", ((TextView) readView.getChildAt(0)).getText().toString());
		assertEquals("EUR (Euro)", ((TextView) readView.getChildAt(2)).getText().toString());
	}

	@Test
	public void oneLineReadModeTakesTheCurrencyBeforeTheAmount() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Here the currency is set before the amount, the opposite of the first test; 99.5 in JPY
		// then shows as 99, with no digits after the point.
		MAFCurrencyView read = new MAFCurrencyView(activity, "Amount", false, true, "");
		read.setCurrencyType(Currency.getInstance("JPY"));
		read.setAmount("99.5");
		ViewGroup readView = (ViewGroup) ((ViewGroup) read.getChildAt(0)).getChildAt(3);
		assertEquals("99 JPY", ((TextView) readView.getChildAt(0)).getText().toString());
	}
}
