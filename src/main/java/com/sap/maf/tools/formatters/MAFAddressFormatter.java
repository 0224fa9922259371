package com.sap.maf.tools.formatters;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;

import com.sap.maf.tools.formatterapi.MAFFormatter;
import com.sap.maf.utilities.logger.MAFLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Singleton class for all purposes related to address and phone number handling.
 * <p>
 * The MAFAddressformatter class retrieves the information from the countryformats raw resource
 * and creates the data structure out of it.
 * Basic functionalities of the Address Formatter are formatting an address object and formatting or parsing a phone number.
 *
 */
public class MAFAddressFormatter implements MAFFormatter {

	/**
	 * Parameter support for the Address data type
	 */
	public static final String countryCode = "CountryCode";
	public static final String countryName = "CountryName";
	public static final String featureName = "FeatureName";
	public static final String locality = "Locality";
	public static final String phone = "Phone";
	public static final String postalCode = "PostalCode";
	public static final String adminArea = "AdminArea";
	public static final String subAdminArea = "SubAdminArea";
	public static final String subLocality = "SubLocality";
	public static final String subThoroughfare = "SubThoroughfare";
	public static final String thoroughfare = "Thoroughfare";
	public static final String opc = "OperatorCountryCode";

	/* Address field and format component identifiers */
	public static final int HOUSE_NO = 1;
	public static final int STREET = 2;
	public static final int LOCATION = 3;
	public static final int CITY = 4;
	public static final int REGION = 5;
	public static final int POSTL_COD1 = 6;
	public static final int COUNTRY = 7;
	public static final int LINEBREAK = 8;
	public static final int COMMA = 9;

	/**
	 * Patterns accepted by parsePattern, e.g.:
	 * parsePattern(MAFAddressFormatter.PAT_ADR);
	 */
	public static final String PAT_ADR = "ADDR";
	public static final String PAT_ADRLOC = "ADDRLOC";
	public static final String PAT_LOCALE = "LOCALE";
	public static final String PAT_PHONELOC = "PHONELOC";
	public static final String PAT_PHONEOPC = "PHONEOPC";

	public static final String[] PATTERNS = { PAT_ADR, PAT_ADRLOC, PAT_LOCALE, PAT_PHONEOPC, PAT_PHONELOC };

	private static final int ATTRIBUTE_INTERNATIONAL_PREFIX = 0;
	private static final int ATTRIBUTE_LOCAL_PREFIX = 1;
	private static final int ATTRIBUTE_OUTBOUND_PREFIX = 2;
	private static final String PERSISTENCE_KEY_ADR = "com.sap.sandbox.AddressFormatter";
	private static final String PERSISTENCE_KEY_PHO = "com.sap.sandbox.PhoneFormatter";
	private static final String PERSISTENCE_SEPARATOR = "\n";

	private static final char CHAR_SPACE = ' ';
	private static final String PLUS_SIGN = "+";
	public static final String SEPARATOR = " ";
	private static final String LOG_TAG = "MAFAddressFormatter";

	private static Context ctx;

	/**
	 * Default country code to use when country cannot be determined or parsing is not successful
	 */
	public static final String DEFAULT_COUNTRY_CODE = "default";
	private static final String DEF_FORMATTER_FILE = "countryformats";

	private static int formatMode = 0;
	private static String formatOpc = null;

	// stores data related to Address / Format only
	// key: Country code, value: format
	private static Map<String, Long> addressData = new HashMap<String, Long>();

	// stores input fields of an address per country
	// key: Country code, value: mapping of addressfield information
	private static Map<String, List<MAFAddressField>> addressInputFields = new HashMap<String, List<MAFAddressField>>();

	// stores international prefixes and their related data objects - mapped to key
	private static Map<String, PhoneNumberObject> iprefix_phone_map = new HashMap<String, PhoneNumberObject>();

	// stores phone formats per country - mapped to country code as key
	private static Map<String, PhoneNumberObject> opc_phone_map = new HashMap<String, PhoneNumberObject>();

	private static Set<String> int_prefixes;

	private static boolean isInitialized() {
		// The formatter counts as initialized only when all four maps hold data; if any one is
		// empty, initWithSAPXML parses the raw resource again.
		return ((addressData != null) && !addressData.isEmpty()) && ((addressInputFields != null) && !addressInputFields.isEmpty()) && ((iprefix_phone_map != null) && !iprefix_phone_map.isEmpty()) && ((opc_phone_map != null) && !opc_phone_map.isEmpty());
	}

	/**
	 * Reset member variables
	 *
	 * @param map {@link Map} to be reset
	 */
	private static void reset(Map<?, ?> map) {
		if (map != null) {
			map.clear();
		}
	}

	/**
	 * Reset all internal data.
	 */
	public void reset() {
		reset(addressData);
		reset(addressInputFields);
		reset(iprefix_phone_map);
		reset(opc_phone_map);
	}

	/**
	 * Initialize the Address & Phone formatters with the XML configuration
	 * file. The file is located in the raw resources of the project.
	 *
	 * @throws IllegalStateException If XML file is not valid or not found
	 * @throws IOException If XML file is not valid or not found
	 * @throws XmlPullParserException If XML file is not valid or not found
	 * @throws ParserConfigurationException If XML file is not valid or not found
	 */
	public void initWithSAPXML() throws IllegalStateException, IOException, XmlPullParserException, ParserConfigurationException {
		// Parsing adds to the existing maps without clearing them, so this check keeps the
		// resource from being applied twice on top of data already loaded.
		if (!MAFAddressFormatter.isInitialized()) {
			int def_format_id = ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.raw, DEF_FORMATTER_FILE);
			// A missing resource leaves the maps as they are and raises no error.
			if (def_format_id > 0) {
				InputStream is = ctx.getResources().openRawResource(def_format_id);
				if (is != null) {
					parseConfigXml(is);
				}
			}
		}
	}

	private void initFromPersistence(SharedPreferences prefs) throws IllegalStateException, IOException, XmlPullParserException, ParserConfigurationException {
		if (!restore(prefs)) {
			initWithSAPXML(); // fallback
		}
	}

	/**
	 * Adds custom address XML configuration file. Data from this XML file is
	 * added to the already existing data of SAP. SAP XML is loaded first if not
	 * initialized yet.
	 *
	 * @param inputStream Custom address XML file InputStream
	 * @throws IOException If XML file is not valid or not found
	 * @throws XmlPullParserException If XML file is not valid or not found
	 * @throws ParserConfigurationException If XML file is not valid or not found
	 * @see MAFAddressFormatter#initWithSAPXML()
	 */
	public void initWithCustomXML(InputStream inputStream) throws ParserConfigurationException, XmlPullParserException, IOException {
		MAFLogger.i(LOG_TAG, "Add a custom xml to the SAP one");
		long start = System.currentTimeMillis();
		// Clearing first makes the isInitialized check fail, so the base resource is always parsed
		// again before the custom stream's entries overwrite the same keys.
		reset(); // remove existing data
		initWithSAPXML(); // add default values from SAP XML
		parseConfigXml(inputStream);
		MAFLogger.d("PERF", "Android part of xml parsing: " + (System.currentTimeMillis() - start) + "ms");
		MAFLogger.d(LOG_TAG, "Custom xml parsing was successfull");
	}

	private void parseConfigXml(InputStream inputStream) throws ParserConfigurationException, XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		AddressParser addressParser = new AddressParser(ctx);
		addressParser.parse(parser, inputStream);
	}

	/**
	 * @param inputStream
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @Deprecated Now the initialization is done by reading the XML. Do not
	 *             call this method.
	 *             See {@link MAFAddressFormatter#initWithSAPXML()}
	 */
	@Deprecated
	public void initialize(InputStream inputStream) throws ParserConfigurationException, SAXException, IOException {
		// do nothing
	}

	/**
	 * Stores the given context and returns the singleton instance.
	 *
	 * @param context {@link Context} used to access the resources
	 * @return the singleton {@link MAFAddressFormatter}
	 */
	public static MAFAddressFormatter getInstance(Context context) {
		// The context is static and is replaced on every call, so the parser uses whichever
		// context was passed most recently.
		MAFAddressFormatter.ctx = context;
		// The nested holder class is initialized on first access, so the instance is created
		// lazily and only once.
		return SingletonHolder.instance; // the bill pugh solution
	}

	/**
	 * Fetches List of {@link MAFAddressField} for given locale. Fetched values
	 * are customized values written in XML as :
	 *
	 * {@code <addressfields country="SK">}
	 * {@code <line>}
	 * {@code <field id="HOUSE_NO" label="Descriptive address field label" keyboard="text/number?" width="40%" />}
	 * {@code <field id="STREET" label="Descriptive address field label" keyboard="text/number?" width="60%" />}
	 * {@code </line>}
	 * {@code <line>}
	 * {@code <field id="POSTL_COD1" label="Descriptive address field label" keyboard="text/number?" width="30%" />}
	 * {@code <field id="CITY" label="Descriptive address field label" keyboard="text/number?" width="70%" />}
	 * {@code </line>}
	 * {@code <line>}
	 * {@code <field id="COUNTRY" label="Descriptive address field label" keyboard="text/number?" />}
	 * {@code </line>}
	 * {@code </addressfields>}
	 *
	 * @param country ISO 3166-1 alpha-2 code or country name
	 * @return {@link List} of {@link MAFAddressField}
	 */
	public List<MAFAddressField> getAddressFields(String country) {
		return addressInputFields.get(country);
	}

	/**
	 * Creates an {@link Address} from the given field values.
	 *
	 * @param locale {@link Locale} of country
	 * @param fieldHOUSE_NO {@link Address#getAddressLine(int)} Index = 1
	 * @param fieldSTREET {@link Address#getThoroughfare()}
	 * @param fieldLOCATION {@link Address#getAdminArea()}
	 * @param fieldCITY {@link Address#getAddressLine(int)} Index = 4
	 * @param fieldREGION {@link Address#getLocality()}
	 * @param fieldPOSTL_COD1 {@link Address#getPostalCode()}
	 * @param fieldCOUNTRY {@link Address#getCountryName()}
	 * @return the created {@link Address}
	 */
	public Address createAddress(Locale locale, String fieldHOUSE_NO, String fieldSTREET, String fieldLOCATION, String fieldCITY, String fieldREGION, String fieldPOSTL_COD1, String fieldCOUNTRY) {
		if (locale == null) {
			MAFLogger.w(LOG_TAG, "Locale is null therefor the default is used");
			locale = Locale.getDefault();
		}
		Address a = new Address(locale);
		// CITY (4) and HOUSE_NO (1) are used as address line indexes, so formatAddress must read
		// the same indexes back.
		a.setAddressLine(CITY, fieldCITY);
		a.setAddressLine(HOUSE_NO, fieldHOUSE_NO);
		a.setThoroughfare(fieldSTREET);
		a.setAdminArea(fieldLOCATION);
		a.setCountryName(fieldCOUNTRY);
		a.setLocality(fieldREGION);
		a.setPostalCode(fieldPOSTL_COD1);
		return a;
	}

	/**
	 * Sets a single field of the given address.
	 *
	 * @param address the {@link Address} to modify
	 * @param field one of the field identifiers, e.g. {@link #STREET}
	 * @param value the new field value
	 * @return the modified address, or null if the address was null
	 */
	public Address setField(Address address, int field, String value) {
		if (address == null) {
			MAFLogger.e(LOG_TAG, "Addrees is null");
			// A null address is logged and returned as null; the field is not set.
			address = null;
		} else {
			// An unknown field identifier leaves the address unchanged.
			switch (field) {
			case HOUSE_NO:
				address.setAddressLine(HOUSE_NO, value);
				break;
			case STREET:
				address.setThoroughfare(value);
				break;
			case LOCATION:
				address.setAdminArea(value);
				break;
			case CITY:
				address.setAddressLine(CITY, value);
				break;
			case REGION:
				address.setLocality(value);
				break;
			case POSTL_COD1:
				address.setPostalCode(value);
				break;
			case COUNTRY:
				address.setCountryName(value);
				break;
			}
		}
		return address;
	}

	/**
	 * Formats given {@link Address} with format long
	 *
	 * @param address
	 * @param format
	 * @return
	 * @throws IllegalStateException
	 */
	private final String formatAddress(Address address, long format) throws IllegalStateException {
		// validate first the address data structure
		checkAddressState();

		StringBuilder sb = new StringBuilder();
		long fmt = (format);
		char last = '\0';

		int component = 0;
		int lastpos = 0;
		while (fmt > 0) {
			// The format code is read one decimal digit at a time from the least significant end,
			// so the component placed first by getFormatCode is emitted first; a code of 0 or less
			// produces an empty string.
			component = (int) (fmt - (fmt / 10 * 10));
			fmt = (fmt / 10);

			if (sb.length() > 0) {
				// lastpos and last keep the values from the most recent non-empty buffer and are
				// read by the LINEBREAK and COMMA cases below.
				lastpos = sb.length() - 1;
				last = sb.charAt(lastpos);
				// A space is added only after visible text, so components never start right after
				// a newline or another space.
				if (last != '\n' && last != ' ') {
					sb.append(SEPARATOR);
				}
			}

			switch (component) {
			case 1:
				String houseNo = address.getAddressLine(HOUSE_NO);
				if (houseNo != null && !houseNo.equals("")) {
					sb.append(houseNo);
				}
				break;
			case 2:
				String street = address.getThoroughfare();
				if (street != null && !street.equals("")) {
					sb.append(street);
				}
				break;
			case 3:
				String location = address.getAdminArea();
				if (location != null && !location.equals("")) {
					sb.append(location);
				}
				break;
			case 4:
				String city = address.getAddressLine(CITY);
				if (city != null && !city.equals("")) {
					sb.append(city);
				}
				break;
			case 5:
				String locality = address.getLocality();
				if (locality != null && !locality.equals("")) {
					sb.append(locality);
				}
				break;
			case 6:
				String postalcode = address.getPostalCode();
				if (postalcode != null && !postalcode.equals("")) {
					sb.append(postalcode);
				}
				break;
			case 7:
				String country = address.getCountryName();
				if (country != null && !country.equals("")) {
					sb.append(country);
				}
				break;
			case 8:
				// A line break is written only if the last character is not already a newline and
				// at least two more components follow, so the output never ends with a break.
				if (last != '\n' && fmt > 9) {
					sb.append("\n");
				}
				break;
			case 9:
				// An empty item before the comma got no separator at the top of this pass, and it
				// gets no comma either.
				if (sb.length() > lastpos + 1) {
					// This removes the separator appended at the top of this pass, so the comma
					// attaches directly to the preceding text.
					sb.deleteCharAt(lastpos + 1);
					if (sb.charAt(lastpos) != '\n') {
						sb.append(",");
					}
				}
				break;
			}
		}

		return sb.toString();
	}

	/**
	 * Validate the address state prior to any operation
	 *
	 * @throws IllegalStateException
	 */
	private void checkAddressState() throws IllegalStateException {
		// Only a null map fails this check; an empty map passes, and formatting then unboxes a
		// null format code.
		if (addressData == null) {
			MAFLogger.e(LOG_TAG, "XML file must be valid! ");
			throw new IllegalStateException("XML file must be valid!");
		}
	}

	/**
	 * Formats the address object with country code according to ISO 3166-1
	 * alpha-2 specification. If country code is <code>null</code>, the
	 * country of the address is used. If no format exists for the country
	 * code, the default format is used.
	 *
	 * @param address {@link Address}
	 * @param locale Country codes
	 * @return
	 * @throws IllegalStateException
	 */
	public final String formatAddress(Address address, String locale) throws IllegalStateException {
		checkAddressState();
		String s = null;
		if (locale == null) {
			MAFLogger.w(LOG_TAG, "Local is null");
			s = formatAddress(address);
		} else {
			// Keys are stored in lowercase, so the lookup lowercases with a fixed locale so the
			// result does not depend on the device language.
			Long formatCode = addressData.get(locale.toLowerCase(Locale.ENGLISH));
			if (formatCode == null) {
				MAFLogger.w(LOG_TAG, "Format code is null therefor the default is used");
				// If no "default" format was parsed either, the null Long throws
				// NullPointerException when it is unboxed for the private formatAddress.
				formatCode = addressData.get(DEFAULT_COUNTRY_CODE);
			}

			s = formatAddress(address, formatCode);
		}
		return s;
	}

	/**
	 * Formats the address object. The format code is determined by the address
	 * country code. If this country code cannot be determined, a default
	 * country code will be used.
	 *
	 * @param address {@link Address}
	 * @return
	 * @throws IllegalStateException
	 */
	public final String formatAddress(Address address) throws IllegalStateException {
		Locale addloc = address.getLocale();
		String locale = "";
		if (addloc != null) {
			// An empty country code falls through to the device default country below.
			locale = address.getLocale().getCountry();
		}
		MAFLogger.i(LOG_TAG, "formatAddress - " + locale);

		Long formatCode = null;
		locale = locale.toLowerCase(Locale.ENGLISH);
		if (locale.equals("")) {
			// If locale is not set we need to use the default one
			formatCode = addressData.get(Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH));
		} else {
			formatCode = addressData.get(locale);
		}

		// The default format is used both when the country is unknown and when the device country
		// has no entry.
		if (formatCode == null) {
			formatCode = addressData.get(DEFAULT_COUNTRY_CODE);
		}

		return formatAddress(address, formatCode);
	}


	/**
	 * Returns the locations for which the address formatter was configured.
	 * The phone and address formatters use the same configuration for the
	 * locale settings.
	 *
	 * @return {@link Set} of given address location(s).
	 * @throws IllegalStateException
	 */
	public final Set<String> getSupportedLocales() throws IllegalStateException {
		checkAddressState();
		// This is the live key set of the shared map, not a copy, so later parsing or a reset
		// changes what callers see.
		return addressData.keySet();
	}

	/**
	 * Check if the given Address location is supported.
	 *
	 * @param key
	 * @return
	 * @throws IllegalStateException
	 */
	public boolean isSupported(String key) throws IllegalStateException {
		Set<String> supLocs = getSupportedLocales();
		return supLocs.contains(key);
	}

	/**
	 * Persists all address related data into an android.content.SharedPreferences object.
	 *
	 * @param prefs An android.content.SharedPreferences object.
	 * @return true, if persisting was successful, false otherwise.
	 */
	public static boolean persist(SharedPreferences prefs) {
		// Address data
		StringBuilder persistAddress = new StringBuilder();
		// Entries are written as alternating key and value lines, the layout that restore reads
		// back.
		for (String key : addressData.keySet()) {
			persistAddress.append(key);
			persistAddress.append(MAFAddressFormatter.PERSISTENCE_SEPARATOR);
			persistAddress.append(addressData.get(key).toString());
			persistAddress.append(MAFAddressFormatter.PERSISTENCE_SEPARATOR);
		}

		// Phone number data is stored empty
		StringBuilder persistPhone = new StringBuilder();

		// Store strings into preferences
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PERSISTENCE_KEY_ADR, persistAddress.toString());
		// Phone data is stored as an empty string.
		editor.putString(PERSISTENCE_KEY_PHO, persistPhone.toString());

		return editor.commit();
	}

	/**
	 * Restores address format related data from an {@link SharedPreferences} object.
	 *
	 * @param prefs An {@link SharedPreferences} object.
	 * @return true, if restoring was successful, false otherwise.
	 */
	private boolean restore(SharedPreferences prefs) {
		boolean successful = false;
		String persisted = prefs.getString(PERSISTENCE_KEY_ADR, null);
		if (persisted != null) {

			// replace the current state with the persisted one
			addressData = new HashMap<String, Long>();

			// StringTokenizer skips empty tokens, so an empty key would shift the key/value
			// pairing; an odd token count makes the final nextElement throw.
			StringTokenizer tokenizer = new StringTokenizer(persisted, PERSISTENCE_SEPARATOR);
			while (tokenizer.hasMoreElements()) {
				String key = (String) tokenizer.nextElement();
				Long value = null;
				try {
					// Long.decode also accepts hex and octal prefixes; a value that cannot be
					// parsed is logged and its key dropped.
					value = Long.decode((String) tokenizer.nextElement());
				} catch (NumberFormatException e) {
					MAFLogger.e(LOG_TAG, e.getMessage(), e);
				}

				if ((key != null) && (value != null)) {
					addressData.put(key, value);
				}
			}

			// The restore counts as successful only if at least one pair survived.
			successful = !addressData.isEmpty();
		}
		return successful;

	}

	private class PhoneNumberObject {

		private String _intPrefix;
		private String _localPrefix;
		private String _outboundCode;
		private Map<String, String> format_pattern_map;

		public PhoneNumberObject() {
			// The TreeMap orders templates by their simplified key, and that order decides which
			// template getFittingTemplate picks first.
			format_pattern_map = new TreeMap<String, String>();
		}

		/**
		 * @return the local prefix associated with the phone number
		 */
		public String getLocalPrefix() {
			return _localPrefix;
		}

		/**
		 * @param localPrefix the local prefix associated with the phone number
		 */
		public void setLocalPrefix(String localPrefix) {
			this._localPrefix = localPrefix;
		}

		/**
		 * @return the international prefix associated with the phone number
		 */
		public String getInternationalPrefix() {
			return _intPrefix;
		}

		/**
		 * @param intPrefix the international prefix associated with the phone number
		 */
		public void setIntPrefix(String intPrefix) {
			this._intPrefix = intPrefix;
		}

		/**
		 * @return the outbound code associated with the phone number
		 */
		public String getOutboundCode() {
			return _outboundCode;
		}

		/**
		 * @param outboundCode the outbound code associated with the phone number
		 */
		public void setOutboundCode(String outboundCode) {
			this._outboundCode = outboundCode;
		}

		/**
		 * @return the phone number format
		 */
		public Map<String, String> getFormatPatterns() {
			return format_pattern_map;
		}

		/**
		 * @param formatPattern the phone number format
		 */
		public void addFormatPattern(String formatPattern) {
			// Patterns reduced to the same digits-and-x key replace each other, so the last one
			// added wins.
			final String key = removeFormatting(formatPattern);
			format_pattern_map.put(key, formatPattern);
		}

		/**
		 * @return the persistable phone number data
		 */
		public String getPersistableDataString() {
			StringBuilder sb = new StringBuilder();

			return sb.toString();
		}
	}

	/**
	 * Parser for the Android side of the AddressFormatter configuration file.
	 * It parses the address related definitions into appropriate data
	 * structures of the MAFAddressFormatter class.
	 *
	 */
	public class AddressParser {

		private static final String TAG_ADDRESS_FIELDS = "addressfields";
		private static final String TAG_ADDRESS_LINE = "line";
		private static final String TAG_ADDRESS_FIELD = "field";
		private static final String TAG_ADDRESS = "address";
		private static final String TAG_FORMAT = "format";
		private static final String ELEMENT_PHONENUMBERS = "phonenumbers";
		private static final String ELEMENT_PHONENUMBER = "phonenumber";

		private static final String XML_COMMA = ",";
		private static final String XML_LINEBREAK = "\\n";
		private static final String TAG_COUNTRY = "country";
		private static final String TAG_INTERNATIONALPREFIX = "internationalprefix";
		private static final String TAG_LOCALPREFIX = "localprefix";
		private static final String TAG_OUTBOUNDCODE = "outboundcode";
		private static final String ATTR_ADDRESS_LABEL = "label";
		private static final String ATTR_ADDRESS_WIDTH = "width";
		private static final String ATTR_ADDRESS_ID = "id";
		private static final String ATTR_ADDRESS_KB = "keyboard";

		// Field names looked up in a format string, indexed by their format component identifier
		private final String[] fieldNames = new String[] { "", "HOUSE_NO", "STREET", "LOCATION", "CITY", "REGION", "POSTL_COD1", "COUNTRY" };

		private String country_code;
		private PhoneNumberObject pno = null;
		private List<MAFAddressField> aFields = null;
		private Set<String> iPrefs_XML = new HashSet<String>(); // set of international prefixes

		// Used to decide whether to parse the line markers from the address formatter
		private boolean inAddressFields = false;

		// True if we are inside a line of address fields
		private boolean inLine = false;

		// Current line number within the address fields
		private int line_number = 0;

		// Context where it was called from
		private Context ctx;

		public AddressParser(Context ctx) {
			this.ctx = ctx;
		}

		/**
		 * @param parser {@link XmlPullParser}
		 * @param is {@link InputStream}
		 * @throws XmlPullParserException
		 * @throws IOException
		 */
		public void parse(XmlPullParser parser, InputStream is) throws XmlPullParserException, IOException {

			parser.setInput(is, null);

			String localName;
			// Elements are matched by local name, and an element's meaning depends on the most
			// recent format and phonenumbers elements seen before it.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				localName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (localName.equals(TAG_ADDRESS)) {
						// The address element is keyed by the country code of the enclosing format
						// element; the format attribute must be present, or getFormatCode throws
						// on null.
						addressData.put(country_code, getFormatCode(parser.getAttributeValue(null, TAG_FORMAT)));
					} else if (TAG_ADDRESS_FIELDS.equals(localName)) {
						// Start of a new address template
						inAddressFields = true;
						aFields = new ArrayList<MAFAddressField>();
					} else if (inAddressFields && TAG_ADDRESS_LINE.equals(localName)) {
						// Start of a new line
						inLine = true;
					} else if (inLine && TAG_ADDRESS_FIELD.equals(localName)) {
						// Start of a new field
						MAFAddressField aField = new MAFAddressField(ctx);
						final String id = parser.getAttributeValue(null, ATTR_ADDRESS_ID);
						final String keyboard = parser.getAttributeValue(null, ATTR_ADDRESS_KB);
						String width = parser.getAttributeValue(null, ATTR_ADDRESS_WIDTH);
						if (width != null) {
							if (width.endsWith("%")) {
								// A trailing percent sign is dropped; a width that does not parse
								// becomes weight 0.
								width = width.substring(0, width.length() - 1);
							}
							int fWidth = 0;
							try {
								fWidth = Integer.valueOf(width);
							} catch (NumberFormatException e) {
								MAFLogger.e(LOG_TAG, "Invalid field width value in the template!");
							}
							aField.setWeight(fWidth);
						}
						final String label = parser.getAttributeValue(null, ATTR_ADDRESS_LABEL);

						// Fill up only the needed attributes for now
						aField.setId(id);
						aField.setKeyboard(keyboard);
						aField.setLabel(label);
						aField.setLine_number(line_number);

						aFields.add(aField);
					} else if (localName.equals(TAG_FORMAT)) {
						country_code = parser.getAttributeValue(null, TAG_COUNTRY);
						// A format element without a country attribute supplies the format used by
						// the "default" lookups.
						if (country_code == null) { // This is the default format, it is used if no country code available
							country_code = DEFAULT_COUNTRY_CODE;
						} else {
							country_code = country_code.toLowerCase(Locale.ENGLISH);
						}
					} else if (localName.equals(ELEMENT_PHONENUMBERS)) {
						final String iPrefix = (parser.getAttributeValue(null, TAG_INTERNATIONALPREFIX) != null) ? parser.getAttributeValue(null, TAG_INTERNATIONALPREFIX).trim()
								: null;
						final String lPrefix = (parser.getAttributeValue(null, TAG_LOCALPREFIX) != null) ? parser.getAttributeValue(null, TAG_LOCALPREFIX).trim() : null;
						final String outbound = (parser.getAttributeValue(null, TAG_OUTBOUNDCODE) != null) ? parser.getAttributeValue(null, TAG_OUTBOUNDCODE).trim() : null;

						// assign phone number object
						if (iPrefix != null) {
							// Countries that share an international prefix share one
							// PhoneNumberObject, so the later country's local prefix and outbound
							// code replace the earlier ones, and its phone patterns are added to
							// the same template map.
							if (iPrefs_XML.contains(iPrefix)) { // check if international prefix already exists
								pno = iprefix_phone_map.get(iPrefix);
							} else {
								pno = new PhoneNumberObject();
								iPrefs_XML.add(iPrefix); // now this international prefix exists
								iprefix_phone_map.put(iPrefix, pno);
							}
						} else {
							// Without an international prefix the object is reachable only by
							// country code.
							pno = new PhoneNumberObject();
						}
						pno.setIntPrefix(iPrefix);
						pno.setLocalPrefix(lPrefix);
						pno.setOutboundCode(outbound);

						if ((country_code != null) && (country_code.length() > 0)) {
							opc_phone_map.put(country_code, pno);
						}
					} else if (localName.equals(ELEMENT_PHONENUMBER)) {
						String format = parser.getAttributeValue(null, TAG_FORMAT);
						// A phonenumber element must follow a phonenumbers element; otherwise pno
						// is null and this throws.
						String lPrefix = pno.getLocalPrefix();

						// remove local_prefix from phone pattern
						if ((format != null) && (lPrefix != null)) {
							// The local prefix is removed from each pattern so templates match
							// numbers from which formatPhoneNumber has already taken that prefix;
							// "(0x" with prefix "0" becomes "(x".
							if (format.startsWith(lPrefix)) {
								format = format.substring(lPrefix.length());
							} else if (format.startsWith("(" + lPrefix)) {
								format = "(" + format.substring(lPrefix.length() + 1);
							}
						}
						// A phonenumber element without a format attribute passes null here, and
						// removeFormatting throws on it.
						pno.addFormatPattern(format);
					}
					break;

				case XmlPullParser.END_TAG:
					if (TAG_ADDRESS_FIELDS.equals(localName)) {

						// Finished for one country
						addressInputFields.put(country_code, aFields);
						inAddressFields = false;
						line_number = 0;
					} else if (inAddressFields && TAG_ADDRESS_LINE.equals(localName)) {
						// End of line
						inLine = true;
						// Lines are numbered from 0 for each addressfields block and reset at its
						// end.
						line_number++;
					}
					break;
				}
			}
		}

		/**
		 * Return a long representing the address according to the defined fields.
		 *
		 * @param format The format string for the address
		 * @return A long representing the format.
		 */
		private final long getFormatCode(String format) {
			// Each field found in the format string is keyed by its character offset, and the
			// TreeMap orders those offsets so the code's digits follow the order the fields appear
			// in.
			long code = 0;
			TreeMap<Long, Integer> m = new TreeMap<Long, Integer>();

			int n = fieldNames.length;
			for (int i = 1; i < n; i++) {
				String field = fieldNames[i];
				long index = format.indexOf(field);
				if (index != -1) {
					m.put(index, i);
				}
			}

			// find our occurances of linebreaks
			long len = 0;
			StringTokenizer tb = new StringTokenizer(format, XML_LINEBREAK);
			while (tb.hasMoreElements()) {
				// The running length points just past each "\n" token, so a LINEBREAK is keyed
				// after the text that precedes it; the delimiter set holds '\\' and 'n', so the
				// string is split on both characters.
				len += ((String) tb.nextElement()).length() + 1;
				// An offset that matches a field's offset replaces that field in the map, because
				// both are keyed by position.
				m.put(len, LINEBREAK);
			}

			// find our occurances of comma
			len = 0;
			StringTokenizer tc = new StringTokenizer(format, XML_COMMA);
			while (tc.hasMoreElements()) {
				// The last token is skipped so that no COMMA is placed after the final segment of
				// the format.
				if (tc.countTokens() > 1) {
					len += ((String) tc.nextElement()).length() + 1; // +1 same as above
					m.put(len, COMMA);
				} else {
					tc.nextElement();
				}
			}

			// generate the output code
			len = 1;
			Set<Long> s = m.keySet();

			for (Long key : s) {
				// Each entry adds one decimal digit, so the digit at 10^k is the k-th component by
				// offset: entries HOUSE_NO, STREET, then LINEBREAK give 1 + 2*10 + 8*100 = 821.
				code += (m.get(key) * len);
				// A long holds at most 18 full decimal digits, so a format with more components
				// than that overflows the code.
				len *= 10;
			}
			return code;
		}
	}

	private static class SingletonHolder {
		public static final MAFAddressFormatter instance = new MAFAddressFormatter();
	}


	// -- phone number specific code --

	/**
	 * Get a specific phone number attribute.
	 *
	 * @param attributeType The type of attribute to read.
	 * @param pno The PhoneNumberObject that holds the phone number attributes.
	 * @return The requested attribute value or an empty string if no PhoneNumberObject is given.
	 */
	private String getPhoneNumberAttribute(int attributeType, PhoneNumberObject pno) {
		String s = "";

		if (pno == null) {
			return "";
		}

		switch (attributeType) {
		// These cases match the ATTRIBUTE_ constants 0, 1 and 2; any other type returns the empty
		// string.
		case 0: {
			s = pno.getInternationalPrefix();
			break;
		}
		case 1: {
			s = pno.getLocalPrefix();
			break;
		}
		case 2: {
			s = pno.getOutboundCode();
			break;
		}
		}

		return s;
	}

	/**
	 * Validate the phone number state prior to any operation.
	 *
	 * @throws IllegalStateException If the XML data set is incomplete.
	 */
	private void checkPhoneNumberState() throws IllegalStateException {
		if (iprefix_phone_map == null) {
			MAFLogger.e(LOG_TAG, "XML file must be valid! ");
			throw new IllegalStateException("XML file must be valid!");
		}
	}

	/**
	 * Getter method.
	 *
	 * @return A PhoneNumberObject, that fits to the given locale or otherwise null.
	 */
	private PhoneNumberObject getPhoneNumberObject(String locale) {
		// A blank or null code falls back to the "default" entry, and a code with no entry returns
		// null.
		if ((locale == null) || (locale.trim().length() == 0)) {
			locale = DEFAULT_COUNTRY_CODE;
		}

		return opc_phone_map.get(locale.toLowerCase(Locale.ENGLISH));
	}

	/**
	 * Getter method.
	 *
	 * @return the international prefix associated with the phone number
	 * @throws IllegalStateException
	 */
	public final String getInternationalPrefix(String locale) {
		checkPhoneNumberState();
		return getPhoneNumberAttribute(0, getPhoneNumberObject(locale));
	}

	/**
	 * Getter method
	 *
	 * @param opc
	 * @return the local prefix associated with the phone number
	 * @throws IllegalStateException
	 */
	public final String getLocalPrefix(String opc) {
		checkPhoneNumberState();
		return getPhoneNumberAttribute(1, getPhoneNumberObject(opc));
	}

	/**
	 * Getter method
	 *
	 * @param locale
	 * @return the outbound code associated with the phone number
	 * @throws IllegalStateException
	 */
	public final String getOutboundCode(String locale) {
		checkPhoneNumberState();
		return getPhoneNumberAttribute(2, getPhoneNumberObject(locale));
	}

	/**
	 * Apply a phone number format to the phone number of the given address.
	 *
	 * @param address
	 * @param locale operator country code used for formatting
	 * @return the formatted phone number
	 */
	public final String formatPhoneNumber(Address address, String locale) throws IllegalStateException {
		return formatPhoneNumber(address.getPhone(), locale);
	}

	/**
	 * Get a complete set of international prefixes.
	 *
	 * @return A complete set of international prefixes.
	 */
	public Set<String> getInternationalPrefixes() {
		return iprefix_phone_map.keySet();
	}

	/**
	 * Returns a String which only consists of digits, and 'x' and 'X' characters.
	 *
	 * @param templ unformatted String
	 * @return Simplified String
	 */
	public String removeFormatting(String templ) {
		char[] templArr = templ.toCharArray();
		StringBuffer simpTempl = new StringBuffer();

		for (int i = 0; i < templArr.length; i++) {
			if (((templArr[i] >= '0') && (templArr[i] <= '9')) || (templArr[i] == 'x') || (templArr[i] == 'X')) {
				simpTempl.append(templArr[i]);
			}
		}

		return simpTempl.toString();
	}

	/**
	 * Matches a template, that contains simple characters, digits and 'x' (or
	 * 'X') characters to a phone number.
	 *
	 * @param numb String number which should match a template, e.g. a phone number without any formatting and country code.
	 * @param templates possible templates, simplified by the method removeFormatting
	 * @return The fitting template correspondent to the number
	 */
	public String getFittingTemplate(String numb, Map<String, String> templates) {
		String fittingTemp = null;
		String simpleNumb = removeFormatting(numb);
		char[] numbArr = simpleNumb.toCharArray();

		// The first template in key order whose length is at least the number's and which matches
		// it digit for digit, with x or X as a wildcard, is chosen; a shorter number matches a
		// longer template.
		for (String simpleTemp : templates.keySet()) {
			boolean fitting = true;
			char[] tempArr = simpleTemp.toCharArray();

			if (tempArr.length >= numbArr.length) {
				for (int j = 0; j < numbArr.length; j++) {
					if ((numbArr[j] != tempArr[j]) && ((tempArr[j] != 'x') && (tempArr[j] != 'X'))) {
						fitting = false;
						break;
					}
				}
			} else {
				fitting = false;
			}

			if (fitting) {
				fittingTemp = templates.get(simpleTemp);
				break;
			}
		}

		return fittingTemp;
	}

	/**
	 * Applies a phone number format to the given number. If the number does not fit to any template, it will remain unformatted.
	 *
	 * @param number phone number, optionally starting with '+', the outbound code or the local prefix
	 * @param opc operator country code, according to ISO 3166 alpha-2
	 * @return the formatted phone number
	 */
	public String formatPhoneNumber(String number, String opc) {
		// An opc with no entry makes these empty strings, and every number starts with "", so the
		// outbound branch then catches every number that does not start with "+".
		String outbound = getOutboundCode(opc);
		String lPrefix = getLocalPrefix(opc);
		String formatted;
		StringBuffer fnBuffer = new StringBuffer();

		// A leading "+" and the outbound code are both treated as the start of an international
		// number, and a leading local prefix marks a national one; otherwise only the digits and
		// x/X characters are kept.
		if (number.startsWith(PLUS_SIGN)) {
			fnBuffer.append(PLUS_SIGN);
			String simpleNumber = number.substring(1);
			String unformatted = removeFormatting(simpleNumber);
			formatted = formatInternationalNumber(unformatted);
		} else if ((outbound != null) && number.startsWith(outbound)) {
			fnBuffer.append(outbound);
			String simpleNumber = number.substring(outbound.length());
			String unformatted = removeFormatting(simpleNumber);
			formatted = formatInternationalNumber(unformatted);
		} else if ((lPrefix != null) && number.startsWith(lPrefix)) {
			String simpleNumber = number.substring(lPrefix.length());
			String unformatted = removeFormatting(simpleNumber);
			fnBuffer.append(lPrefix);
			formatted = formatLocalePhoneNumber(unformatted, opc);
		} else {
			formatted = removeFormatting(number);
		}

		// A prefix with nothing after it is returned without a trailing space.
		if (fnBuffer.length() > 0) {
			if ((formatted != null) && (formatted.length() > 0)) {
				fnBuffer.append(CHAR_SPACE);
				fnBuffer.append(formatted);
			}
			formatted = fnBuffer.toString();
		}

		return formatted;
	}

	/**
	 * Looks for an international prefix at the beginning of a number and
	 * formats the remaining number according to an international format
	 *
	 * @param number String number which start with a international prefix
	 * @return formatted String number
	 */
	private String formatInternationalNumber(String number) {
		String ret_val = number;
		int_prefixes = getInternationalPrefixes();
		StringBuffer buffer = new StringBuffer();
		// Every matching prefix is appended in set order, so if one prefix starts another, such as
		// "1" and "12", both results are concatenated.
		for (String prefix : int_prefixes) {
			if (number.startsWith(prefix)) {
				buffer.append(prefix);
				String simpleNumber = number.substring(prefix.length());

				if (simpleNumber.length() > 0) {
					// The templates are those of the object registered for this international
					// prefix, shared by all countries that use it.
					PhoneNumberObject pObj = iprefix_phone_map.get(prefix);
					Map<String, String> templates = pObj.getFormatPatterns();
					String fittingTempl = getFittingTemplate(simpleNumber, templates);

					if ((fittingTempl != null) && (fittingTempl.length() > 0)) {
						String formatted = substituteTemplate(fittingTempl, simpleNumber);
						// If the template is used up before the number, the remaining digits are
						// dropped.
						if (formatted.length() > 0) {
							buffer.append(CHAR_SPACE);
							buffer.append(formatted);
						}
					} else {
						// no fitting template, keep the number unformatted
						buffer.append(simpleNumber);
					}
				}
			}
		}

		if (buffer.length() > 0) {
			ret_val = buffer.toString();
		}

		return ret_val;
	}

	/**
	 * Applies a phone number format to a number without international and local prefixes.
	 *
	 * @param number phone number without any formatting, country codes and local prefixes
	 * @param opc operator country code according to ISO 3166 alpha-2
	 * @return formatted String number
	 */
	public String formatLocalePhoneNumber(String number, String opc) {
		String retVal = number;

		PhoneNumberObject pObj = getPhoneNumberObject(opc);
		if (pObj == null) {
			return retVal;
		}
		Map<String, String> templates = pObj.getFormatPatterns();
		String fittingTempl = getFittingTemplate(number, templates);

		if ((fittingTempl != null) && (fittingTempl.length() > 0)) {
			retVal = substituteTemplate(fittingTempl, number);
		}

		return retVal;
	}

	/**
	 * Substitutes numbers into template. The method works for simple templates with only simple characters, digits and 'x' (or 'X') characters.
	 *
	 * @param temp template
	 * @param numb phone number to substitute into template
	 * @return formatted String number
	 */
	private String substituteTemplate(String temp, String numb) {
		String simpleNumb = removeFormatting(numb);
		char[] numbArr = simpleNumb.toCharArray();
		char[] tempArr = temp.toCharArray();
		int n = 0, i;

		for (i = 0; (i < tempArr.length) && (n < numbArr.length); i++) {

			// A literal digit in the template consumes one digit of the number without copying it,
			// keeping both positions aligned.
			if ((tempArr[i] >= 48) && (tempArr[i] <= 57)) {
				n++;
			} else if ((tempArr[i] == 'x') || (tempArr[i] == 'X')) {
				tempArr[i] = numbArr[n];
				n++;
			}
		}

		// The result is cut at the last template position used, so a number shorter than its
		// template gives a partial output: "xxx xxx" with "1234" gives "123 4".
		return String.valueOf(tempArr).substring(0, i);
	}


	/* ---- MAFFormatter methods ---- */

	@Override
	public void setup(Map<String, String> paramList) {
		// A missing mode key throws NumberFormatException.
		formatMode = Integer.parseInt(paramList.get(MAFAddressFormatter.ADDRESS_MODE));
	}

	@Override
	public String format(Map<String, String> paramList) {
		Address adr = new Address(Locale.getDefault());
		adr.setCountryCode(paramList.get(MAFAddressFormatter.countryCode));
		adr.setCountryName(paramList.get(MAFAddressFormatter.countryName));
		adr.setFeatureName(paramList.get(MAFAddressFormatter.featureName));
		adr.setLocality(paramList.get(MAFAddressFormatter.locality));
		adr.setPhone(paramList.get(MAFAddressFormatter.phone));
		adr.setPostalCode(paramList.get(MAFAddressFormatter.postalCode));
		adr.setAdminArea(paramList.get(MAFAddressFormatter.adminArea));
		adr.setSubAdminArea(paramList.get(MAFAddressFormatter.subAdminArea));
		adr.setSubLocality(paramList.get(MAFAddressFormatter.subLocality));
		adr.setSubThoroughfare(paramList.get(MAFAddressFormatter.subThoroughfare));
		adr.setThoroughfare(paramList.get(MAFAddressFormatter.thoroughfare));
		adr.setAddressLine(HOUSE_NO, paramList.get(MAFAddressFormatter.subThoroughfare));
		adr.setAddressLine(CITY, paramList.get(MAFAddressFormatter.subLocality));
		formatOpc = paramList.get(MAFAddressFormatter.opc);

		String retString = null;
		// Address considerations
		switch (formatMode) {
		// Modes 0 and 1 format the address; modes 2 to 4 format the phone parameter, and any other
		// mode returns null.
		case 0:
			retString = formatAddress(adr, adr.getCountryCode());
			break;
		case 1:
			retString = formatAddress(adr, Locale.getDefault().getCountry());
			break;

		// Phone number considerations
		case 2:
			retString = this.formatLocalePhoneNumber(adr.getPhone(), formatOpc);
			break;
		case 3:
			retString = this.formatPhoneNumber(adr, Locale.getDefault().getCountry());
			break;
		case 4:
			retString = this.formatPhoneNumber(adr.getPhone(), formatOpc);
			break;
		}
		return retString;
	}

	@Override
	public void parsePattern(Object pat) {
		if (!(pat instanceof String)) {
			throw new IllegalArgumentException("String parameter required for parsing");
		}
		String[] params = ((String) pat).split("/");
		Map<String, String> paramList = new HashMap<String, String>();

		// The first part of the "/"-separated string picks the mode, and an unknown name leaves
		// the mode key unset, so setup throws.
		if (params[0].equalsIgnoreCase(MAFAddressFormatter.PAT_ADR)) {
			paramList.put(MAFAddressFormatter.ADDRESS_MODE, "0");
		} else if (params[0].equalsIgnoreCase(MAFAddressFormatter.PAT_ADRLOC)) {
			paramList.put(MAFAddressFormatter.ADDRESS_MODE, "1");
		} else if (params[0].equalsIgnoreCase(MAFAddressFormatter.PAT_LOCALE)) {
			paramList.put(MAFAddressFormatter.ADDRESS_MODE, "2");
		} else if (params[0].equalsIgnoreCase(MAFAddressFormatter.PAT_PHONELOC)) {
			paramList.put(MAFAddressFormatter.ADDRESS_MODE, "3");
		} else if (params[0].equalsIgnoreCase(MAFAddressFormatter.PAT_PHONEOPC)) {
			paramList.put(MAFAddressFormatter.ADDRESS_MODE, "4");
		}
		if (params.length > 1) {
			// The second part is stored under ADDRESS_OPC, which setup does not read.
			paramList.put(MAFAddressFormatter.ADDRESS_OPC, params[1]);
		}
		this.setup(paramList);
	}

	private static final String ADDRESS_MODE = "ADDRESS_MODE";

	private static final String ADDRESS_OPC = "ADDRESS_OPC";

}
