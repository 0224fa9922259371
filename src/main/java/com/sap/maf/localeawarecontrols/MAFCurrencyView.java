package com.sap.maf.localeawarecontrols;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.view.MAFTextView;
import com.sap.maf.utilities.logger.MAFLogger;

import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Wrapper that builds both an edit view and a read view and shows exactly one of them, depending
 * on editable. Every setter and getter sends the call to the visible one.
 */
public class MAFCurrencyView extends LinearLayout {

	private final String LOG_TAG = "MAFCurrencyView";

	private static final float HEADER_FONT_SIZE = 12.f;
	private static final float SEP_WIDTH = 2.f; // Separator height
	/**
	 * Shared and scaled in place by init. It is held in density pixels only until the first
	 * instance is built.
	 */
	private static int[] margins = { 12, 0, 12, 0 };
	
	private MAFCurrencyEditView editView;
	private MAFCurrencyReadView readView;

	private boolean editable = true;
	/**
	 * Zero means the density has not been read yet. Margins and sizes are scaled only once for the
	 * whole process.
	 */
	private static float pix_density = 0;

	/**
	 * 
	 * @param context
	 * @param title
	 * @param editable true if the currency should be editable else false
	 * @param oneLineMode true if currency value and currency type should be rendered on one line, else false
	 * @param flavor "Currency" || "" - global flavor
	 */
	public MAFCurrencyView(Context context, String title, boolean editable, boolean oneLineMode, String flavor) {
		super(context);
		// If an XmlPullParserException is only logged here, editView or readView stays null, and
		// the calls below then fail.
		try {
			editView = new MAFCurrencyEditView(context, oneLineMode, title, flavor);
			readView = new MAFCurrencyReadView(context, oneLineMode, flavor);
		} catch (XmlPullParserException e) {
			MAFLogger.e(LOG_TAG, "Error in initializing MAFCurrency views!", e);
		}
		this.editable = editable;
		// Must run before the margins and pix_density are used below.
		init();

		LinearLayout containerLayout = new LinearLayout(context);
		MAFColorPalette cp = MAFColorPalette.getInstance();
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lps.setMargins(margins[0], margins[1], margins[2], margins[3]);
		containerLayout.setLayoutParams(lps);
		containerLayout.setOrientation(LinearLayout.VERTICAL);

		// Header
		MAFTextView header = new MAFTextView(context,flavor);
		header.setText(title);
		Typeface header_tf = Typeface.create(Typeface.SANS_SERIF,
				Typeface.BOLD);
		header.setTypeface(header_tf);
		header.setTextSize(HEADER_FONT_SIZE);
		header.setTextColor(cp
				.getDialog_SeparatorLineColor(flavor));
		containerLayout.addView(header);

		// Separator
		LinearLayout separator = new LinearLayout(context);
		separator.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				(int) (SEP_WIDTH * pix_density)));
		separator.setBackgroundColor(cp
				.getDialog_SeparatorLineColor(flavor));
		containerLayout.addView(separator);

		// The edit view starts on the default locale's currency. That locale's currency must be
		// among the supported ones, or setCurrencyType throws.
		editView.setCurrencyType(Currency.getInstance(Locale.getDefault()));

		containerLayout.addView(editView);
		containerLayout.addView(readView);

		if (editable) {
			editView.setVisibility(View.VISIBLE);
			readView.setVisibility(View.GONE);
		} else {
			editView.setVisibility(View.GONE);
			readView.setVisibility(View.VISIBLE);
		}
		addView(containerLayout);

	}

	public MAFCurrencyView(Context context, String title, boolean editable) {
		this(context, title, editable, true, "");
	}

	// Scales the shared margins by the screen density once
	private void init() {
		if (pix_density == 0) {
			pix_density = getResources().getDisplayMetrics().density;
			if (pix_density != 1) {
				for (int i = 0; i < margins.length; i++) {
					margins[i] = (int) (pix_density * margins[i]);
				}
			}
		}
	}

	/**
	 * Sets the label of the amount field
	 * 
	 * @param label
	 */
	public void setAmountLabel(String label) {
		editView.setAmountHint(label);
		readView.setLabel(label);
	}
	
	/**
	 * Sets the label of the currency type field
	 * 
	 * @param label
	 */
	public void setCurrencyTypeLabel(String label) {
		editView.setCurrencyTypeHint(label);
		readView.setIsoLabel(label);
	}

	/**
	 * Sets the initial currency type
	 * 
	 * @param currency
	 */
	public void setCurrencyType(Currency currency) {

		if (editable) {
			editView.setCurrencyType(currency);
		} else {
			readView.setCurrencyType(currency);
		}
	}

	/**
	 * Sets the amount of the control
	 * @param amount
	 */
	public void setAmount(double amount) {
		if (editable) {
			// The edit view takes only strings with the locale's decimal separator. For example
			// 1234.5 is passed as "1234,5" in a comma locale.
			editView.setAmount(new Double(amount).toString().replace('.', new DecimalFormat().getDecimalFormatSymbols().getDecimalSeparator()));
		} else {
			readView.setAmount(amount);
		}
	}

	/**
	 * Sets the amount of the control 
	 * @param amount
	 */
	public void setAmount(String amount) {
		if (editable) {
			editView.setAmount(amount);
		} else {
			readView.setAmount(amount);
		}
	}

	/**
	 * Returns the currency type of the control
	 * @return
	 */
	public Currency getCurrency() {
		return editable ? editView.getCurrency() : readView.getCurrency();

	}

	/**
	 * Returns the amount of the control
	 * @return
	 */
	public double getAmount() {
		return editable ? editView.getAmount() : readView.getAmount();
	}

	/**
	 * Returns the currency amount as a string
	 * @return
	 */
	public String getAmountAsString() {
		return editable ? editView.getAmountAsString() : readView.getAmountAsString();
	}

	public void setContent(String amountStr) {
		// Ignored when the control is not editable.
		if (editable) {
			editView.setAmount(amountStr);
		}
	}

}
