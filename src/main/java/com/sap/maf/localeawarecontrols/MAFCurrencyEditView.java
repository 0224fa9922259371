/*
 * An editable currency control: a number field for the amount and a spinner button that opens a
 * filter dialog listing the supported currency codes with their long names. The formatter is
 * static and shared, and the first view built loads it from its XML config. A background thread
 * waits on that formatter until it reports localized, then reloads the currency list on the main
 * thread. Typed text is cut to one decimal separator and reformatted for the selected currency.
 * Picking a currency in the dialog updates the button, rebuilds the dialog and reformats the
 * amount.
 */
package com.sap.maf.localeawarecontrols;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sap.maf.tools.formatters.MAFCurrencyFormatter;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.uicontrols.view.MAFEditText;
import com.sap.maf.uicontrols.view.MAFFilterDialog;
import com.sap.maf.uicontrols.view.MAFSpinnerButton;
import com.sap.maf.utilities.logger.MAFLogger;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xmlpull.v1.XmlPullParserException;

public class MAFCurrencyEditView extends RelativeLayout implements
		MAFFilterDialog.ResultListener {
	private static final String DOT = ".";
	private static final String COMMA = ",";
	/**
	 * View ids let the two-line layout place the button below the amount field by rule.
	 */
	private static final int AMOUNT_TEXT_ID = 1;
	private static final int CURRENCY_BUTTON_ID = 3;

	private String title;
	private String flavor;
	private Context ctx;
	private MAFSpinnerButton button;
	private MAFEditText amountText;
	private boolean oneLine;
	/**
	 * Sorted ISO codes, kept in the same order as the long-name list so one index selects both.
	 */
	private List<String> currencyList = new ArrayList<String>();
	private List<String> currencyLongNameList = new ArrayList<String>();
	/**
	 * Starts at 0, so until a currency is chosen the first code in the sorted list is used for
	 * formatting.
	 */
	private int selectedCurrencyIndex;

	private ProgressDialog progDialog;

	private static final String LOG_TAG = "MAFCurrencyEditView";
	/**
	 * Static, so every instance shares one formatter; the listener thread also uses it as the
	 * monitor it waits on.
	 */
	private static MAFCurrencyFormatter currencyFormatter;

	/**
	 * Separators of the default locale, read once per instance and used to normalize typed text
	 * and to parse the amount.
	 */
	private char decimalSeparator = new DecimalFormat().getDecimalFormatSymbols()
			.getDecimalSeparator();
	private char groupSeparator = new DecimalFormat().getDecimalFormatSymbols()
	.getGroupingSeparator();

	/**
	 * Accepts digits and both '.' and ',' whatever the locale; onTextChanged maps a typed trailing
	 * '.' to the locale separator.
	 */
	private static class MyNumberKeyListener extends DigitsKeyListener {

		private static MyNumberKeyListener sInstance;
		private static final char[] ACCEPTED_CHARS = { '0', '1', '2', '3', '4',
				'5', '6', '7', '8', '9', '.', ',' };

		@Override
		protected char[] getAcceptedChars() {
			// Returns a copy so callers cannot change the shared accepted-character array.
			char[] ret = new char[ACCEPTED_CHARS.length];
			System.arraycopy(ACCEPTED_CHARS, 0, ret, 0, ACCEPTED_CHARS.length);
			return ret;
		}

		/**
		 * One lazily created listener is reused by every edit view.
		 */
		public static MyNumberKeyListener getInstance() {
			if (sInstance == null) {
				sInstance = new MyNumberKeyListener();
			}
			
			return sInstance;
		}

		@Override
		public int getInputType() {
			// Asks for a numeric keyboard that also allows a decimal point.
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
		}

	}

	private MAFFilterDialog searchDialog;

	/**
	 * Constructs a Currency EditView
	 * 
	 * @param context
	 * @param oneLine
	 *            : true to show amount and currency on one line, false to
	 *            show the currency button below the amount
	 * @param title
	 *            : label of the filterDialog
	 * @param flavor
	 *            : style flavor, "Currency" if null or empty
	 * @throws XmlPullParserException
	 */
	public MAFCurrencyEditView(final Context context, boolean oneLine,
			String title, String flavor) throws XmlPullParserException {
		super(context);
		ctx = context;
		this.title = title;

		if (flavor != null && flavor.length() != 0) {
			this.flavor = flavor;
		} else {
			this.flavor = "Currency";
		}
		this.oneLine = oneLine;

		// Only the first view loads the formatter; a failed load is logged and not retried,
		// because the field is already set.
		if (currencyFormatter == null) {
			currencyFormatter = MAFCurrencyFormatter.getInstance(context);
			try {
				long start = System.currentTimeMillis();
				currencyFormatter.initWithSAPXML();
				long stop = System.currentTimeMillis();
				MAFLogger.i("CURRENCY", "CURRENCY-INIT "
						+ (stop - start));

			} catch (IllegalStateException e) {
				MAFLogger.e(LOG_TAG, "Error in format-xml parsing!", e);
			} catch (IOException e) {
				MAFLogger.e(LOG_TAG, "Error in format-xml access!", e);
			} catch (ParserConfigurationException e) {
				MAFLogger.e(LOG_TAG, "Error in format-xml parsing!", e);
			}
		}

		// The dialog must exist before setCurrencies, which hands it the list.
		searchDialog = createSearchDialog();

		// Loads what the formatter supports now; the listener thread loads it again once
		// localization finishes.
		setCurrencies();

		// Waits on the shared formatter's monitor until it reports localized, then reloads the
		// currency list. If a progress dialog was opened by a click in the meantime, it closes it
		// and shows the search dialog on the UI thread. The while loop guards against spurious
		// wakeups.
		Runnable locListener = new Runnable() {
			@Override
			public void run() {
				if (!MAFCurrencyFormatter.isLocalized()) {
					synchronized (currencyFormatter) {
						try {
							while (!MAFCurrencyFormatter.isLocalized()) {
								currencyFormatter.wait();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// setCurrencies updates the dialog, so it is posted to the main looper
						// rather than run on this thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								setCurrencies();
							}
						});

						// progDialog is only set by a button click made while the formatter was
						// not yet localized.
						if (progDialog != null && progDialog.isShowing()) {
							progDialog.dismiss();
							// Only an Activity context can reopen the dialog; with any other
							// context the progress dialog is just dismissed.
							if (context instanceof Activity) {
								( (Activity) context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										searchDialog.show();
									}
								});
							}
							
						}
					}
				}
			}
		};
		Thread listener = new Thread(locListener);
		listener.start();

		amountText = new MAFEditText(context) {

			@Override
			protected void onTextChanged(CharSequence text, int start, int before,
					int after) {
				super.onTextChanged(text, start, before, after);
				// Clearing the field skips formatting entirely.
				if (text.toString().length() == 0) {
		            return;
		        }
				// A lone separator becomes a leading zero plus the locale separator, e.g. typing
				// "." in a comma locale gives "0,", with the caret at index 2, after the
				// separator.
				if (text.toString().trim().equals(",")
						|| text.toString().trim().equals(".")) {
					StringBuffer numBuff = new StringBuffer("0");
					numBuff.append(decimalSeparator);
					amountText.setText(numBuff.toString());
					amountText.setSelection(2);
				} else {
					// Edits starting at position 0 are not reformatted. The setText calls below
					// arrive back here with start 0, which keeps the reformat from recursing.
					if (start != 0) {
						String amount = text.toString().trim();
						
						//if string ends with . replace it to current localized decimalsep.
						if (amount.endsWith(".") && !".".equals(String.valueOf(decimalSeparator))) {
							int length = amount.length();
							StringBuilder sb = new StringBuilder(amount);
							sb.replace(length-1, length, String.valueOf(decimalSeparator));
							amount = sb.toString();
						}
						
						// Drops trailing characters until at most one decimal separator is left,
						// e.g. "1.5." becomes "1.5" in a dot locale.
						while (amount.indexOf(decimalSeparator) != amount
								.lastIndexOf(decimalSeparator)) {

							amount = amount.substring(0, amount.length() - 1);

						}
						// Formats for the selected code; with an empty currency list this get
						// throws IndexOutOfBoundsException.
						String formattedAmount = MAFCurrencyFormatter.formatAmount(
								amount, currencyList.get(selectedCurrencyIndex));
						amountText.setText(formattedAmount);
						// Moves the caret to the end, since the reformatted text may differ in
						// length from what was typed.
						amountText.setSelection(formattedAmount.length());
						MAFLogger.i("MAFEditText", "Amount set to: "
								+ formattedAmount);
					}
				}
			}

		};

		/*
		 * Accept only digits and '.' / ',' as input.
		 */
		amountText.setKeyListener(MyNumberKeyListener.getInstance());
									
		amountText.setId(AMOUNT_TEXT_ID);

		button = new MAFSpinnerButton(context);

		// One-line mode puts the field and button side by side in a horizontal row weighted 30 and
		// 70.
		if (oneLine) {
			MAFLogger.i(LOG_TAG, "Oneline mode");
			LinearLayout.LayoutParams amountlps = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 30);
			amountText.setLayoutParams(amountlps);

			LinearLayout.LayoutParams blps = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 70);
			button.setLayoutParams(blps);

			LinearLayout.LayoutParams llps = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout oneLineLayout = new LinearLayout(context);
			oneLineLayout.setLayoutParams(llps);
			oneLineLayout.setOrientation(LinearLayout.HORIZONTAL);
			oneLineLayout.setGravity(Gravity.BOTTOM);
			oneLineLayout.addView(amountText);
			oneLineLayout.addView(button);
			addView(oneLineLayout);

		} else {
			MAFLogger.i(LOG_TAG, "Twoline mode");
			RelativeLayout.LayoutParams amountlps = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			amountlps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			amountText.setLayoutParams(amountlps);

			RelativeLayout.LayoutParams blps = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// Depends on amountText having been given AMOUNT_TEXT_ID above.
			blps.addRule(RelativeLayout.BELOW, AMOUNT_TEXT_ID);
			blps.addRule(RelativeLayout.ALIGN_LEFT, AMOUNT_TEXT_ID);

			button.setGravity(Gravity.RIGHT | Gravity.FILL_HORIZONTAL);
			button.setLayoutParams(blps);

			addView(amountText);
			addView(button);

		}
		button.setId(CURRENCY_BUTTON_ID);
		button.setFocusable(true);
		button.setClickable(true);
		button.requestFocus();

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the formatter is localized, a cancelable progress dialog is shown instead;
				// the listener thread closes it and opens the search dialog when localization
				// ends.
				if (MAFCurrencyFormatter.isLocalized()) {
					searchDialog.setSelected(selectedCurrencyIndex);
					searchDialog.show();
				} else {
					progDialog = new ProgressDialog(context);
					int tId = ResourceIdResolver.getResourceId(
							ctx,
							ResourceIdResolver.ResourceGroupEnum.string,
							"progress_text");
					String progStr = getResources().getString(tId);
					progDialog.setMessage(progStr);
					progDialog.setIndeterminate(true);
					progDialog.setCancelable(true);
					progDialog.show();
				}

			}
		});

		setClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public MAFCurrencyEditView(final Context context)
			throws XmlPullParserException {
		// Defaults to one-line mode, title "Currency" and the default flavor.
		this(context, true, "Currency", "");
	}
	
	private MAFFilterDialog createSearchDialog() {
		// Each dialog reports its selection back to this view through selectedResult.
		MAFFilterDialog searchDialog = new MAFFilterDialog(getContext(), title,
				flavor);
		searchDialog.setResultListener(this);
		return searchDialog;
	}
	
	private void setCurrencies() {
			List<String> currencies = currencyFormatter.getSupportedCurrencies();
			// The TreeSet removes duplicate codes and sorts them, e.g. [USD, EUR, USD] becomes
			// [EUR, USD], so indices match the dialog rows.
			Set<String> currencySet = new TreeSet<String>(currencies);
	        this.currencyList = new ArrayList<String>(currencySet);
	        
			currencyLongNameList.clear();
			for (String currencyIsoCode : currencyList) {
				// Currency.getInstance throws IllegalArgumentException for a code the Java runtime
				// does not know.
				Currency currency = Currency.getInstance(currencyIsoCode);
				// Dialog rows read as the code followed by its long name in parentheses.
				String currencyLongName = currencyIsoCode + " (" + currencyFormatter.getLongName(currency) + ")";
				currencyLongNameList.add(currencyLongName);
			}
			
			searchDialog.setList(currencyLongNameList);	
	}	

	void setAmountHint(String hint) {
		amountText.setHint(hint);
	}

	void setCurrencyTypeHint(String hint) {
		button.setHint(hint);
	}

	@Override
	public void selectedResult(int position) {
		// The dialog position indexes both lists, since setCurrencies built them in the same
		// order.
		selectedCurrencyIndex = position;
		if (oneLine) {
			// One-line mode shows only the code on the button; two-line mode shows the code with
			// its long name.
			button.setText(currencyList.get(position));
		} else {
			button.setText(currencyLongNameList.get(position));
		}

		// A fresh dialog and list are built after every selection.
		searchDialog = createSearchDialog();
		setCurrencies();

		// The amount already typed is reformatted for the newly chosen currency.
		String formattedAmount = MAFCurrencyFormatter.formatAmount(
				amountText.getText().toString(), currencyList.get(selectedCurrencyIndex));
		amountText.setText(formattedAmount);

	}

	void setCurrencyType(Currency currency) {
		// Looks up the code in the sorted list; -1 means the formatter does not support it.
		this.selectedCurrencyIndex = (currencyList.indexOf(currency
				.getCurrencyCode()));

		if (this.selectedCurrencyIndex == -1) {
			 throw new IllegalArgumentException("Currency code: " + currency.getCurrencyCode() +" is not supported by SAP MAF library, check currencyformats.xml config file.");
		}

		if (oneLine) {
			button.setText(currencyList.get(this.selectedCurrencyIndex));
		} else {
			button.setText(currencyLongNameList.get(this.selectedCurrencyIndex));

		}

		// Keeps the dialog's highlighted row in step with the button.
		searchDialog.setSelected(this.selectedCurrencyIndex);
	}

	Currency getCurrency() {
		return Currency.getInstance(currencyList.get(selectedCurrencyIndex));
	}

	double getAmount() {
		return parseStringToDouble(amountText.getText().toString().trim());
	}

	String getAmountAsString() {
		return amountText.getText().toString().trim();
	}

	void setAmount(String amount) {
		// Formats for the selected currency, so a setCurrencyType call should come first when the
		// default first code is not wanted.
		this.amountText.setText(MAFCurrencyFormatter.formatAmount(amount,
				currencyList.get(selectedCurrencyIndex)));
		this.amountText.invalidate();
	}

	/**
	 * Strips the locale grouping separator, turns the locale decimal separator into '.', and
	 * removes whitespace before parsing. For example, with '.' grouping and ',' decimal, "1.234,5"
	 * becomes "1234,5", then "1234.5", giving 1234.5. The backslash makes each separator a literal
	 * in the regex.
	 */
	private double parseStringToDouble(String value) {

		String s = value.replaceAll(new String(new char[]{'\\',this.groupSeparator}), "").replaceAll(new String(new char[]{'\\',this.decimalSeparator}),".")  // Java syntax for escape char in regex
		.toString().replaceAll("\\s", "");		
		
		// Empty text or a lone "." yields 0 instead of a parse exception.
		double ret = s.length() == 0 || s.equals(".") ? 0 : Double.parseDouble(s);
		return ret;
	}

}
