package com.sap.maf.tools.formatters;

import android.content.Context;

import com.sap.maf.tools.formatterapi.MAFFormatter;
import com.sap.maf.utilities.logger.MAFLogger;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Currency formatter.
 */
public class MAFCurrencyFormatter implements MAFFormatter {
	private static final String LOG_TAG = "MAFCurrencyFormatter";
	/** Default currency formatter file */
	private static final String DEF_FORMATTER_FILE = "currencyformats";
	/** currency data keyed by ISO code */
	private static HashMap<String, CurrencyObject> currencyData = new HashMap<String, CurrencyObject>();
	private static Context ctx = null;
	private static StringBuffer parsedString = new StringBuffer();
	private static boolean isLocalized = false;
	private static int formatMode = 0;
	/**
	 * default fraction digits.
	 */
	private static final int DEFAULT_FRACTION_DIGITS = 2;
	
	/** map Currency code and default fraction digits 
	 *  default value is DEFAULT_FRACTION_DIGITS*/
	private static final HashMap<String, Integer> fractionMap = new HashMap<String, Integer>();
	private static final Locale DEFAULT_LOCALE = Locale.getDefault();
	
	/*fraction value overwrites for specific currency codes*/
	static{
		fractionMap.put("BHD", 3);
		fractionMap.put("BYR", 0);
		fractionMap.put("XOF", 0);
		fractionMap.put("BIF", 0);
		fractionMap.put("XAF", 0);
		fractionMap.put("CLP", 0);
		fractionMap.put("CLF", 0);
		fractionMap.put("KMF", 0);
		fractionMap.put("DJF", 0);
		fractionMap.put("GNF", 0);
		fractionMap.put("ISK", 0);
		fractionMap.put("IQD", 3);
		fractionMap.put("JPY", 0);
		fractionMap.put("JOD", 3);
		fractionMap.put("KRW", 0);
		fractionMap.put("KWD", 3);
		fractionMap.put("LYD", 3);
		fractionMap.put("XPF", 0);
		fractionMap.put("OMR", 3);
		fractionMap.put("PYG", 0);
		fractionMap.put("RWF", 0);
		fractionMap.put("TND", 3);
		fractionMap.put("UYI", 0);
		fractionMap.put("VUV", 0);
		fractionMap.put("VND", 0);
	}
	
	
	/**
	 * Checks whether the currency long names have been localized.
	 * 
	 * @return true, if localized
	 */
	public static boolean isLocalized() {
		return isLocalized;
	}

	/**
	 * Sets the localized flag.
	 * 
	 * @param isLocalized
	 *            the new localized flag
	 */
	public static void setLocalized(boolean isLocalized) {
		MAFCurrencyFormatter.isLocalized = isLocalized;
	}

	
	/**
	 * Base pattern for formatting amounts in currency format.
	 * 
	 * @param value currency value
	 * @param isoCode ISO code of currency
	 * @param locale current locale
	 * @return the formatted string
	 */
	private static String format(double value, String isoCode,Locale locale) {
		MAFLogger.i(LOG_TAG, "format(" + value+","+ isoCode+","+ locale.getCountry()+")");
		
		int fractionDigits = DEFAULT_FRACTION_DIGITS;
		
		// The lookup upper-cases the code, so an override is found regardless of the caller's
		// case. Codes without an entry keep the default of 2, e.g. "EUR" gives 2 and "KWD" gives
		// 3.
		if(fractionMap.get(isoCode.toUpperCase(Locale.ENGLISH))!= null){
			fractionDigits = fractionMap.get(isoCode.toUpperCase(Locale.ENGLISH));
			MAFLogger.i(LOG_TAG, "Fraction digits was set based on isoCode");
		}
		
		// Currency.getInstance is given the code as passed, so a lower-case code that passed the
		// earlier checks can still be rejected here with IllegalArgumentException.
		Currency curr = Currency.getInstance(isoCode);
		NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
		nf.setCurrency(curr);
		// Setting both the minimum and the maximum to the same count pads or rounds to exactly
		// that many digits, e.g. 5.5 JPY prints with no decimals and 1.2 BHD prints as 1.200.
		nf.setMinimumFractionDigits(fractionDigits);
		nf.setMaximumFractionDigits(fractionDigits);
		
		return nf.format(value);
	}
	

	/**
	 * Gives a formatted amount according to isoCode number of decimals places
	 * 
	 * @param value currency amount
	 * @param isoCode currency isoCode
	 * @return String containing currency value with the proper number of decimal places string
	 */
	public static String formatAmount(String value, String isoCode) {
		checkInputISOCode(isoCode);
		if (value == null) {
			MAFLogger.e(LOG_TAG, "Currency ISO code cannot be null or empty");
			throw new IllegalArgumentException("Invalid currency value");
		}
		DecimalFormat df = new DecimalFormat();
		char decimalSeparator = df.getDecimalFormatSymbols().getDecimalSeparator();
		char groupSeparator = df.getDecimalFormatSymbols().getGroupingSeparator();
		// The grouping separator is escaped with a backslash so that a regex metacharacter such as
		// '.' is matched literally, e.g. "1,234.5" becomes "1234.5" in an English locale.
		String s = value.replaceAll(new String(new char[] { '\\', groupSeparator }), "");
		// Only a single leading zero is dropped, and only when it is not followed by the decimal
		// separator, so "0.5" stays as it is and "012" becomes "12".
		if (s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != decimalSeparator) {
			s = s.substring(1);
		}
		final int separatorIndex = s.lastIndexOf(decimalSeparator);
		final int fractionDigits;
		if (separatorIndex == -1) {
			fractionDigits = 0;
		} else {
			// This counts the characters after the last decimal separator, e.g. "12.3456" gives 4.
			fractionDigits = s.length() - separatorIndex - 1;
		}
		String s1 = s.toString().replaceAll("\\s", "");
		if (s1.length() == 0) {
			s1 = "0";
		}
		// The minor unit comes from the parsed XML and is not checked against the fraction
		// overrides. A surplus of fraction digits is cut off the end without rounding, e.g.
		// "12.3456" with a minor unit of 2 gives "12.34"; with a minor unit of 0 the decimal
		// separator goes too.
		int defaultFractionDigits = Integer.parseInt(currencyData.get(isoCode).getMinor());
		return formatIntegerPart(fractionDigits > defaultFractionDigits ? s1.substring(0, s1.length() - (fractionDigits - defaultFractionDigits) - (defaultFractionDigits == 0 ? 1 : 0)) : s1, groupSeparator,
				decimalSeparator);
	}

	/**
	 * Format integer part of a number according to a group separator
	 * 
	 */
	private static String formatIntegerPart(String value, char gSep, char dSep) {
		String fractionPart = null;
		String integerPart = value;
		int dIndex = value.lastIndexOf(dSep);
		// The check is dIndex > 0, so a separator in the very first position is not split off and
		// stays part of the integer text.
		if (dIndex > 0) {
			fractionPart = value.substring(dIndex);
			integerPart = value.substring(0, dIndex);
		}
		int gIndex = integerPart.indexOf(gSep);
		if (gIndex > 0) {
			integerPart = integerPart.replaceAll(new String(new char[] { '\\', gSep }), "");
		}
		final boolean negative = integerPart.startsWith("-");
		if (negative) {
			integerPart = integerPart.substring(1);
		}
		final int length = integerPart.length();
		final int groupSize = new DecimalFormat().getGroupingSize();
		StringBuffer formatted = new StringBuffer(negative ? "-" : "");
		// Groups are built from the left. The first group holds length % groupSize digits, and
		// every later group holds groupSize digits, e.g. "1234567" with a group size of 3 gives
		// "1,234,567".
		if (groupSize > 0 && length > groupSize) {
			final int fp = length % groupSize;
			final int np = length / groupSize;
			int start = 0;
			for (int i = 0; i < np; i++) {
				final int stop = i * groupSize + fp;
				// When the length is an exact multiple of the group size, the first stop is 0.
				// This guard then skips the empty segment, so no leading separator is written.
				if (start != stop) {
					String segment = integerPart.substring(start, stop);
					formatted.append(segment);
					formatted.append(gSep);
					start = stop;
				}
			}
			// The last group is written after the loop because the loop only emits the groups that
			// are followed by a separator.
			formatted.append(integerPart.substring(length - groupSize));
		} else {
			formatted.append(integerPart);
		}
		if (fractionPart != null) {
			formatted.append(fractionPart);
		}
		return formatted.toString();
	}

	/**
	 * Check if ISO code input is valid
	 * 
	 * @param isoCode
	 */
	private static void checkInputISOCode(String isoCode) {
		if (isoCode == null || isoCode.trim().length() == 0) {
			MAFLogger.e(LOG_TAG, "Currency ISO code cannot be null or empty");
			throw new IllegalArgumentException("Currency ISO code cannot be null or empty");
		} else if (currencyData.isEmpty()) {
			MAFLogger.e(LOG_TAG, "Currency data is empty");
			throw new IllegalArgumentException("Currency data is empty");
		} else {
			CurrencyObject co = currencyData.get(isoCode);
			if (co == null) {
				MAFLogger.e(LOG_TAG, "Currency ISO code " + isoCode + " is invalid");
				throw new IllegalArgumentException("Currency ISO code " + isoCode + " is invalid");
			}
		}
	}

	/**
	 * Check if locale input is valid
	 * 
	 * @param locale
	 */
	private static void checkInputLocale(Locale locale) {
		if (locale == null) {
			MAFLogger.e(LOG_TAG, "Locale cannot be null");
			throw new IllegalArgumentException("Locale cannot be null");
		}
	}

	/**
	 * getInstance
	 * 
	 * @return MAFCurrencyFormatter instance
	 */
	public static MAFCurrencyFormatter getInstance(Context context) {
		// The context is held in a static field and overwritten on every call. Later resource
		// lookups and XML loading use the most recent context.
		ctx = context;
		return SingletonHolder.instance;
	}

	/**
	 * format Currency according to CurrencyISOCode and default locale.
	 * 
	 * @param value
	 * @param currencyISOCode
	 * @return formatted currency string
	 */
	public static String formatCurrency(double value, String currencyISOCode) {
		checkInputISOCode(currencyISOCode);
		return format(value, currencyISOCode,DEFAULT_LOCALE);
	}
	
	
	/**
	 * formats the currency amount according to ISO code number of decimals places
	 *  
	 * @param valueDouble
	 * @param isoCode the currency ISO code
	 * @return a formatted amount
	 */
	public static String formatAmount(double valueDouble, String isoCode) {
		checkInputISOCode(isoCode);

		char decimalSeparator = new DecimalFormat().getDecimalFormatSymbols().getDecimalSeparator();

		DecimalFormat df = new DecimalFormat();
		// String.valueOf always uses '.' as the separator, whatever the locale, so the fraction
		// digits are counted on '.' and not on the locale's separator.
		final String value = String.valueOf(valueDouble);
		final int separatorIndex = value.lastIndexOf('.');
		final int fractionDigits;
		if (separatorIndex == -1) {
			fractionDigits = 0;
		} else {
			fractionDigits = value.length() - separatorIndex - 1;
		}
		final double valueToFormat = Double.parseDouble(value);
		int defaultFractionDigits = Integer.parseInt(currencyData.get(isoCode).getMinor());
		df.setMinimumFractionDigits(fractionDigits);
		// The minimum comes from the digits present and the maximum from the currency's minor
		// unit. Output can therefore be rounded to the minor unit, e.g. 1.005 with a minor unit of
		// 2.
		df.setMaximumFractionDigits(defaultFractionDigits);
		String retValue = df.format(valueToFormat);

		// Trailing zeros are trimmed only while a decimal separator is present, so the integer
		// zeros in "100" are never removed.
		while (retValue.indexOf(decimalSeparator) != -1 && retValue.endsWith("0")) {
			retValue = retValue.substring(0, retValue.length() - 1);
		}
		if (retValue.endsWith(String.valueOf(decimalSeparator))) {
			retValue = retValue.substring(0, retValue.length() - 1);
		}
		return retValue;
	}

	/**
	 * format currency according to CurrencyISOCode and Locale.
	 * 
	 * @param value
	 * @param currencyISOCode
	 * @param locale
	 * @return formatted currency string
	 */
	public static String formatCurrency(double value, String currencyISOCode, Locale locale) {
		checkInputISOCode(currencyISOCode);
		checkInputLocale(locale);
		return format(value, currencyISOCode,locale);
	}

	/**
	 * Clear the MAFFormatter contents. Use this method (for instance) if you want to force an update of the formatter.
	 */
	public void reset() {
		if (currencyData != null) {
			// Clearing under the same lock as the localizer thread keeps a reset from running
			// while that thread iterates the map.
			synchronized (currencyData) {
				currencyData.clear();
			}
		}
	}

	/**
	 * Initialization of the MAFFormatter object with the default formatterFile
	 * 
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws XmlPullParserException
	 */
	public void initWithSAPXML() throws IllegalStateException, IOException, ParserConfigurationException, XmlPullParserException {
		// The default resource is parsed only when no data is loaded yet, so repeated calls do not
		// reparse it.
		if (currencyData.isEmpty()) {
			int def_format_id = ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.raw, DEF_FORMATTER_FILE);
			if (def_format_id > 0) {
				InputStream is = ctx.getResources().openRawResource(def_format_id);
				if (is != null) {
					parseFormatXml(is);
				}
			}
		}
	}

	/**
	 * Initialize the MAFFormatter with an InputStream referencing custom xml file.
	 * 
	 * @param inputStream
	 *            the referenced xml file.
	 * @throws ParserConfigurationException
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws XmlPullParserException
	 */
	public void initWithCustomXML(InputStream inputStream) throws ParserConfigurationException, IOException, IllegalStateException, XmlPullParserException {
		// Add all currencies from the preset xml file.
		MAFLogger.i(LOG_TAG, "Update formatter information from a custom xml");
		this.initWithSAPXML();
		// The custom XML is parsed after the defaults, and entries with the same ISO code replace
		// the default ones.
		parseFormatXml(inputStream);
		MAFLogger.d(LOG_TAG, "Custom xml update process was successfull");
	}

	/**
	 * Parse the currency xml file
	 * 
	 * @param inputStream
	 * @throws ParserConfigurationException
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private void parseFormatXml(InputStream inputStream) throws ParserConfigurationException, IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		CurrencyParser currencyParser = new CurrencyParser();
		currencyParser.parse(parser, inputStream);
	}

	/**
	 * Retrieves all the supported currencies represented by their ISO codes in a list
	 * 
	 * @return the list
	 */
	public List<String> getSupportedCurrencies() {
		return new ArrayList<String>(currencyData.keySet());
	}

	/**
	 * Returns the currency value formatted as an amount of the given currency.
	 * 
	 * @param value
	 *            the amount
	 * @param cy
	 *            the currency
	 * @return the formatted amount
	 */
	public String getFormattedCurrency(double value, Currency cy) {
		char decimalSeparator = new DecimalFormat().getDecimalFormatSymbols().getDecimalSeparator();
		String retValue = formatAmount(new Double(value).toString().replace('.', decimalSeparator), cy.getCurrencyCode());
		// This removes a trailing separator followed by a single zero. It depends
		// on the output of formatAmount.
		if (retValue.endsWith(decimalSeparator + "0")) { // locale decimal separator
			retValue = retValue.substring(0, retValue.length() - 2);
		}
		return retValue;
	}

	public String getLongName(Currency cy) {
		String retVal = null;
		if (currencyData.containsKey(cy.getCurrencyCode())) {
			retVal = currencyData.get(cy.getCurrencyCode()).getLongName();
		} else {
			MAFLogger.d(LOG_TAG, "ISO Code not supported");
		}

		return retVal;
	}

	/**
	 * Scopes the number of decimals of currency and overwrites the default value
	 * 
	 * @param currencyISOCode
	 */
	public static void setCurrencyDecimals(String currencyISOCode, int numberOfDecimals) {
		checkInputISOCode(currencyISOCode);
		fractionMap.put(currencyISOCode,numberOfDecimals);
		MAFLogger.i(LOG_TAG,"");
	}

	/**
	 * Removes the scoping of number of decimal of currency and return to default formatting
	 * 
	 * @param currencyISOCode
	 */
	public static void removeCurrencyDecimals(String currencyISOCode) {
		checkInputISOCode(currencyISOCode);
		fractionMap.remove(currencyISOCode);
	}

	/**
	 * Class representing a currency object with all the attributes it can have.
	 * 
	 */
	private class CurrencyObject {
		private String iso_code = null;
		private String minor = null;
		private String long_name = null;
		private String country = null;

		@Override
		public String toString() {
			return iso_code + " (" + long_name + ")";
		}

		/**
		 * Get the ISO code
		 * 
		 * @return the ISO code
		 */
		public String getIsoCode() {
			return iso_code;
		}

		/**
		 * Get the minor unit
		 * 
		 * @return the minor unit
		 */
		public String getMinor() {
			return minor;
		}

		/**
		 * Get the long name
		 * 
		 * @return the long name
		 */
		public String getLongName() {
			return long_name;
		}

		/**
		 * Set the ISO code
		 * 
		 * @param iso
		 *            ISO code
		 */
		private void setIsoCode(String iso) {
			this.iso_code = iso;
		}

		/**
		 * Set the minor unit
		 * 
		 * @param min
		 *            minor unit
		 */
		private void setMinor(String min) {
			this.minor = min;
		}

		/**
		 * Set the currency long name
		 * 
		 * @param ln
		 *            long name
		 */
		private void setLongName(String ln) {
			this.long_name = ln;
		}

		/**
		 * Get the currency country
		 * 
		 * @return the currency country.
		 */
		public String getCountry() {
			return country;
		}

		/**
		 * Set the country of the currency
		 * 
		 * @param country
		 *            the currency country
		 */
		public void setCountry(String country) {
			this.country = country;
		}
	}

	/**
	 * Class containing the logic of parsing the currencies XML file and creating the currency data structure from it.
	 * 
	 */
	public class CurrencyParser {
		// The tag names.
		private static final String TAG_ISOCCY = "ISO_CURRENCY";
		private static final String TAG_ISO_CODE = "ALPHABETIC_CODE";
		private static final String TAG_MINOR_UNIT = "MINOR_UNIT";
		private static final String TAG_CURRENCY = "CURRENCY";
		private static final String TAG_ENTITY = "ENTITY";
		private static final String CURLY_BRACKET_OPEN = "{";
		private static final String CURLY_BRACKET_CLOSE = "}";

		// The current CurrencyObject.
		private CurrencyObject _co;

		// Flags for keeping track of the parsing state.
		private boolean tag_iso = false;
		private boolean tag_currency = false;
		private boolean tag_minor = false;
		private boolean tag_entity = false;

		/**
		 * Parse the file for the actual currencies data.
		 * 
		 * @param inputStream
		 *            the address of the file we want to parse
		 * @throws XmlPullParserException
		 *             when an exception occurs during the parsing
		 * @throws IOException
		 *             when an exception occurs during the parsing
		 */
		public void parse(XmlPullParser parser, InputStream inputStream) throws XmlPullParserException, IOException {
			parser.setInput(inputStream, null);
			int eventType = parser.getEventType();
			String tagName;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG: {
						tagName = parser.getName();
						if (tagName.equalsIgnoreCase(TAG_ISOCCY)) {
							_co = new CurrencyObject();
						} else if (tagName.equalsIgnoreCase(TAG_ISO_CODE)) {
							tag_iso = true;
						} else if (tagName.equalsIgnoreCase(TAG_CURRENCY)) {
							tag_currency = true;
						} else if (tagName.equalsIgnoreCase(TAG_MINOR_UNIT)) {
							tag_minor = true;
						} else if (tagName.equalsIgnoreCase(TAG_ENTITY)) {
							tag_entity = true;
						}
						
						// Once a field tag is open, the parser advances to the following event to
						// read its text into the shared static buffer.
						if (tag_iso || tag_currency || tag_minor || tag_entity) {
							parser.next();
							parsedString.append(parser.getText());
						}
						
						break;
					}
					case XmlPullParser.END_TAG: {
						String localName = parser.getName();
						if (tag_iso) {
							_co.setIsoCode(parsedString.toString());
							tag_iso = false;
						} else if (tag_currency) {
							
							_co.setLongName(getLocalizedCurrencyName(parsedString.toString()));
							tag_currency = false;
						} else if (tag_minor) {
							_co.setMinor(parsedString.toString());
							// A minor unit that is not exactly one digit falls back to 2, so
							// values such as "N.A." or "10" both become "2".
							if (_co.getMinor().length() != 1 || !_co.getMinor().matches("^(0|[1-9][0-9]*)$")) {
								_co.setMinor("2");
							}
							tag_minor = false;
						} else if (tag_entity) {
							_co.setCountry(parsedString.toString());
							tag_entity = false;
						} else if (localName.equalsIgnoreCase(TAG_ISOCCY)) {
							if (_co.getIsoCode() != null)
							{
								try {
									// Entries whose code the JDK Currency class does not recognize
									// are logged and left out of the data.
									java.util.Currency.getInstance(_co.getIsoCode());
									synchronized (currencyData) {
										currencyData.put(_co.getIsoCode(), _co);
									}
								} catch (IllegalArgumentException ae) {
									MAFLogger.d(LOG_TAG, ae.getMessage());
								}
							}
						}
						// The buffer is cleared at every end tag so that text from one field does
						// not run into the next.
						parsedString.delete(0, parsedString.length()); // empty the buffer of parsed chars for the next tag
						break;
					} // case XmlPullParser.END_TAG:
				}// switch
				eventType = parser.next();
			} // while

			// At the end of the file parsing we'll start a localization thread for the long names.
			if (eventType == XmlPullParser.END_DOCUMENT) {
				// Long names are resolved again on a background thread. Callers can wait on the
				// formatter instance until isLocalized() becomes true.
				Thread locThread = new Thread(curLocalizer);
				locThread.start();
			}
		}

		/**
		 * Runnable localization thread for translating the "locale" tagged currency names.
		 */
		Runnable curLocalizer = new Runnable() {
			public void run() {
				synchronized (currencyData) {
					for (String cName : currencyData.keySet()) {
						CurrencyObject cObject = currencyData.get(cName);
						String longNameKey = cObject.getLongName();
						String locName = getLocalizedCurrencyName(longNameKey);
						cObject.setLongName(locName);
					}
				} // synchronized

				// The localized flag is set while holding the formatter's monitor, so notifyAll
				// wakes any thread waiting on that instance.
				synchronized (MAFCurrencyFormatter.this) {
					setLocalized(true);
					MAFCurrencyFormatter.this.notifyAll();
				}
			}
		};

		/**
		 * Retrieves a user friendly name for a currency from the embedded country xml resource ("strings.xml") based on its label key Note: the keys have to be in {} brackets,
		 * e.g.: <id>{label_key}<id>
		 * 
		 * @param key
		 *            The key representing the long name of the currency inside the strings.xml file Note: the keys have to be in {} brackets, e.g.: <id>{label_key}<id>
		 * @return the corresponding country name/label
		 */
		private String getLocalizedCurrencyName(String key) {
			String cName = null;

			int start = key.indexOf(CURLY_BRACKET_OPEN);
			int end = key.indexOf(CURLY_BRACKET_CLOSE);
			// The key is the text between the first '{' and the first '}', e.g. "{cur_usd}" gives
			// "cur_usd". If no string resource has that name, the bare key is used.
			if (start > -1 && end > -1) {
				String cNameKey = key.substring(start + 1, end);

				int id = ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.string, cNameKey);
				if (id > 0) {
					cName = ctx.getResources().getString(id);
				} else {
					cName = cNameKey;
				}
			} else if (start < 0 && end < 0) {
				// This is not a problem, the translation function can process both regular translatable strings and localized ones.
				MAFLogger.w(LOG_TAG, "Currency xml contains a non-localized string value!");
				cName = key; // With other words the long_name is a fixed string.
			} else {
				// Logging an error, because if the label key is partially bracketed the currency name will stay empty.
				MAFLogger.e(LOG_TAG, "Invalid country xml, the label <" + key + "> key isn't properly bracketed!!!");
			}
			return cName;
		}
	}

	private static class SingletonHolder {
		public static final MAFCurrencyFormatter instance = new MAFCurrencyFormatter();
	}

	@Override
	public void parsePattern(Object pat) {

		if (!(pat instanceof String)) {
			throw new IllegalArgumentException("String parameter required for parsing");
		}

		String pattern = (String) pat;

		// A pattern that matches none of these values leaves the previous mode in place. With mode
		// 0, format returns null.
		if (pattern.equalsIgnoreCase(PAT_AMOUNT))
			formatMode = 1;
		else if (pattern.equalsIgnoreCase(PAT_AMOUNTCURR))
			formatMode = 2;
		else if (pattern.equalsIgnoreCase(PAT_LONGNAME))
			formatMode = 3;
	}

	@Override
	public void setup(Map<String, String> paramList) {
	}

	public static final String currencyValue = "CurrencyValue";
	public static final String currencyCode = "CurrencyCode";
	public static final String PAT_AMOUNT = "AMOUNT";
	public static final String PAT_AMOUNTCURR = "AMOUNTCURR";
	public static final String PAT_LONGNAME = "LONGNAME";

	@Override
	public String format(Map<String, String> paramList) {

		// This throws if the code is missing or unknown to the JDK, before the mode is checked.
		Currency curr = Currency.getInstance(paramList.get(currencyCode));
		String retString = null;
		switch (formatMode) {
			case 1:
				retString = formatAmount(paramList.get(currencyValue), curr.getCurrencyCode());
				break;
			case 2:
				retString = formatCurrency(Double.parseDouble(paramList.get(currencyValue)), curr.getCurrencyCode());
				break;
			case 3:
				retString = getLongName(curr);
				break;
		}

		return retString;
	}
}
