package com.sap.maf.localeawarecontrols;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sap.maf.tools.formatters.MAFCurrencyFormatter;
import com.sap.maf.uicontrols.view.MAFTextView;
import com.sap.maf.utilities.logger.MAFLogger;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Read-only half of the control. It shows a formatted amount with a label and, in two-line mode,
 * the ISO code with its long name plus a second label.
 */
public class MAFCurrencyReadView extends RelativeLayout {

	private static final int AMOUNT_TEXT_ID = 1;
	private static final int LABEL_ID = 2;

	private static final int ISO_LONGNAME_ID = 3;

	private static final String LOG_TAG = "MAFCurrencyReadView";

	private MAFTextView amountTextView;
	private MAFTextView labelTextView;
	private MAFTextView isoLongNameTextView;
	private MAFTextView isoLabelTextView;
	private String currentAmount;
	/**
	 * Starts as the default locale's currency, which is what the amount is formatted with until
	 * setCurrencyType is called.
	 */
	private Currency currentCurrency = Currency.getInstance(Locale.getDefault());
	private boolean oneLine;

	/**
	 * Static and loaded once on the first construction. XML errors are only logged, so the
	 * instance may be left uninitialised.
	 */
	private static MAFCurrencyFormatter formatter = null;

	/**
	 * Constructs a Currency ReadView
	 * @param context
	 * @param oneLine : true for 1 line (amount and currency code), false for 2 lines
	 * 				      (amount first line, currency code and long name below)
	 * @param flavor : style flavor, "Currency" if null or empty
	 * @throws XmlPullParserException
	 */
	public MAFCurrencyReadView(Context context, boolean oneLine, String flavor)
			throws XmlPullParserException {
		super(context);
		if (flavor == null || flavor.length() == 0) {
			flavor = "Currency";
		} 
		if (formatter == null) {
			formatter = MAFCurrencyFormatter.getInstance(context);
			try {
				formatter.initWithSAPXML();
			} catch (IllegalStateException e) {
				MAFLogger.e(LOG_TAG, "Error in format-xml parsing!", e);
			} catch (IOException e) {
				MAFLogger.e(LOG_TAG, "Error in format-xml access!", e);
			} catch (ParserConfigurationException e) {
				MAFLogger.e(LOG_TAG, "Error in format-xml parsing!", e);
			}
		}
		this.oneLine = oneLine;

		amountTextView = new MAFTextView(context);
		amountTextView.setId(AMOUNT_TEXT_ID);
		RelativeLayout.LayoutParams amountlps = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		amountlps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		amountTextView.setLayoutParams(amountlps);
		addView(amountTextView);
				
		labelTextView = new MAFTextView(context,flavor);
		labelTextView.setText("LABEL");
		labelTextView.setId(LABEL_ID);

		RelativeLayout.LayoutParams labelLps = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		labelLps.addRule(RelativeLayout.BELOW, AMOUNT_TEXT_ID);
		labelLps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		labelTextView.setLayoutParams(labelLps);
		addView(labelTextView);

		// The ISO views exist only in two-line mode. Every method that touches them checks oneLine
		// first, because in one-line mode they stay null.
		if (!oneLine) {
			// Currency ISO and long name TextView
			isoLongNameTextView = new MAFTextView(context);
			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lps.addRule(RelativeLayout.BELOW, LABEL_ID);
			lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			isoLongNameTextView.setLayoutParams(lps);
			isoLongNameTextView.setId(ISO_LONGNAME_ID);
			addView(isoLongNameTextView);

			// Currency ISO and long name Label
			isoLabelTextView = new MAFTextView(context, flavor);
			RelativeLayout.LayoutParams lps1 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			lps1.addRule(RelativeLayout.BELOW, ISO_LONGNAME_ID);
			lps1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			isoLabelTextView.setLayoutParams(lps1);
			addView(isoLabelTextView);

		} 

	}

	/**
	 * Constructs a Currency ReadView with default style of "Currency"
	 * @param context
	 * @throws XmlPullParserException
	 */
	public MAFCurrencyReadView(Context context) throws XmlPullParserException {
		this(context, true);
	}

	/**
	 * Constructs a Currency ReadView with default style of "Currency"
	 * @param context
	 * @param oneLine : true for 1 line (amount and currency code), false for 2 lines
	 * 				      (amount first line, currency code and long name below)
	 * @throws XmlPullParserException
	 */
	public MAFCurrencyReadView(Context context, boolean oneLine)
			throws XmlPullParserException {
		this(context, oneLine, "");
	}

	/**
	 * Sets the amount of the read-only control
	 * @param amount
	 */
	void setAmount(double amount) {
		// Stored as text with the locale's decimal separator so the amount can be formatted again
		// when the currency changes.
		this.currentAmount = String.valueOf(amount).replace('.', new DecimalFormat().getDecimalFormatSymbols().getDecimalSeparator());
		if (oneLine) {
			amountTextView.setText(MAFCurrencyFormatter.formatAmount(amount,
					currentCurrency.getCurrencyCode())
					+ " " + currentCurrency.getCurrencyCode());
		} else {
			amountTextView.setText(MAFCurrencyFormatter.formatAmount(amount,
					currentCurrency.getCurrencyCode()));
			isoLongNameTextView.setText(currentCurrency.getCurrencyCode() + " ("
					+ formatter.getLongName(currentCurrency) + ")");

		}

		MAFLogger.i(LOG_TAG, "Amount set to: "
				+ amountTextView.getText().toString());
	}

	void setAmount(String amount) {
		this.currentAmount = amount;

		if (oneLine) {
			amountTextView.setText(MAFCurrencyFormatter.formatAmount(amount,
					currentCurrency.getCurrencyCode())
					+ " " + currentCurrency.getCurrencyCode());
		} else {
			amountTextView.setText(MAFCurrencyFormatter.formatAmount(amount,
					currentCurrency.getCurrencyCode()));
			isoLongNameTextView.setText(currentCurrency.getCurrencyCode() + " ("
					+ formatter.getLongName(currentCurrency) + ")");

		}

		MAFLogger.i(LOG_TAG, "Amount set to: "
				+ amountTextView.getText().toString());
	}

	void setCurrencyType(Currency currency) {
		this.currentCurrency = currency;

		// In one-line mode an amount already set is shown again in the new currency; before any
		// setAmount call there is none to show yet.
		if (oneLine && currentAmount != null) {
			amountTextView.setText(MAFCurrencyFormatter.formatAmount(currentAmount,
					currentCurrency.getCurrencyCode())
					+ " " + currentCurrency.getCurrencyCode());
		} else if (!oneLine) {
			// Currency ISO and long name
			isoLongNameTextView.setText(currentCurrency.getCurrencyCode() + " ("
					+ formatter.getLongName(currentCurrency) + ")");
		}

		MAFLogger.i(LOG_TAG, "Currency changed: "
				+ amountTextView.getText().toString());
	}

	void setLabel(String label) {
		labelTextView.setText(label);
	}

	void setIsoLabel(String label) {
		if (!oneLine) {
			isoLabelTextView.setText(label);

		}
	}

	Currency getCurrency() {
		return currentCurrency;
	}

	double getAmount() {
		// Parsed from the stored text, so this throws if no amount has been set yet.
		return Double.valueOf(currentAmount);
	}

	String getAmountAsString() {
		return currentAmount;
	}

}
