/*
 * Maps a type string, compared ignoring case, to a formatter. The address and currency formatters
 * come from getInstance and are initialised from their configuration on every request, while the
 * date-time one is created new each time. The pattern variant builds the formatter the same way
 * and then applies the pattern, so any failure leaves it null and the pattern is skipped.
 */
package com.sap.maf.tools.formatterapi;

import android.content.Context;

import com.sap.maf.tools.formatters.MAFAddressFormatter;
import com.sap.maf.tools.formatters.MAFCurrencyFormatter;
import com.sap.maf.tools.formatters.MAFDateTimeFormatter;
import com.sap.maf.utilities.logger.MAFLogger;

/**
 * The formatter factory MAFFormatterFacade uses when no custom factory is registered. It hands
 * out the MAF address (and phone number), currency and date-time formatters by type; the address
 * and currency formatters are loaded with the configuration from the raw resources.
 */
public class MAFDefaultFormatterFactory implements MAFFormatterFactory {

	private static final String LOG_TAG = "MAFDefaultFormatterFactory";

	public static final String TYPE_ADDRESS = "ADDRESS";
	public static final String TYPE_CURRENCY = "CURRENCY";
	public static final String TYPE_DATETIME = "DATETIME";

	/**
	 * Returns the formatter of the type, or null for an unknown type or when the formatter's
	 * configuration cannot be read.
	 */
	@Override
	public MAFFormatter createFormatter(String type, Context ctx) {
		// Any exception from getInstance or initWithSAPXML is logged and falls through to the
		// shared null return below.
		try {
			if (TYPE_ADDRESS.equalsIgnoreCase(type)) {
				MAFAddressFormatter formatter = MAFAddressFormatter.getInstance(ctx);
				formatter.initWithSAPXML();
				return formatter;
			} else if (TYPE_CURRENCY.equalsIgnoreCase(type)) {
				MAFCurrencyFormatter formatter = MAFCurrencyFormatter.getInstance(ctx);
				formatter.initWithSAPXML();
				return formatter;
			} else if (TYPE_DATETIME.equalsIgnoreCase(type)) {
				return new MAFDateTimeFormatter();
			}
			// Reached only when no type matched; a null type also ends here, since
			// equalsIgnoreCase on a constant is false for null.
			MAFLogger.w(LOG_TAG, "Unknown formatter type: " + type);
		} catch (Exception e) {
			MAFLogger.e(LOG_TAG, "Formatter configuration cannot be read", e);
		}
		return null;
	}

	@Override
	public MAFFormatter createFormatter(String type, String pattern, Context ctx) {
		MAFFormatter formatter = createFormatter(type, ctx);
		if (formatter != null) {
			formatter.parsePattern(pattern);
		}
		return formatter;
	}
}
