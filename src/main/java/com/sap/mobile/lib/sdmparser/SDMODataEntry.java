/*
 * Wraps a parsed Atom entry document and exposes OData entry data by building element routes from
 * namespace prefixes looked up in prefixMapping. Property reads first find where m:properties
 * sits, either under atom:content or directly under the entry, and cache that in
 * arePropertiesUnderContent; writes and putDocument reset that cache. Typed reads, property data,
 * key values, filter URLs and links need a schema, and resolve the entity type through a
 * collection id parsed lazily from atom:id. Persistence appends that collection id as one extra
 * line after the document, so write and read must stay paired.
 */
package com.sap.mobile.lib.sdmparser;

import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.ParseException;

/**
 * Provides an implementation of the OData Entry format.
 * 
 */
public class SDMODataEntry extends SDMParserDocument implements ISDMODataEntry {
	
	/**
	 * Serialization version identifier.
	 */
	private static final long serialVersionUID = 3787802137845681728L;
	
	protected static final int FALSE = -1;
	protected static final int NOT_TESTED = 0;
	protected static final int TRUE = 1;
	
	/**
	 * Used by getFilterUrl to build a query such as $filter=Id eq '1' and Type eq 'A'.
	 */
	protected static final String FILTER_AND = " and ";
	protected static final String FILTER_EQ = " eq ";
	protected static final String FILTER = "$filter";
	
	/**
	 * Cache of where m:properties sits: 0 means not probed yet, 1 means under atom:content, -1
	 * means directly under the entry. These are the values of NOT_TESTED, TRUE and FALSE, though
	 * the code writes the literals. It is reset to 0 in putDocument and when a property is put.
	 */
	private int arePropertiesUnderContent=0;
	
	/**
	 * Written as the type attribute of atom:content whenever a property write has to create the
	 * atom:content/m:properties container.
	 */
	private String content_type = "application/atom+xml;type=entry";
	
	/**
	 * Null until set by setCollectionId, read back by read(), or filled by parseCollectionId from
	 * the last segment of atom:id.
	 */
	protected String collectionId;
	/**
	 * Needed by typed reads, property data, key values, getFilterUrl and every link getter, which
	 * read the base URL through its service document.
	 */
	protected ISDMODataSchema schema;

	/**
	 * Creates an empty object. 
	 */
	public SDMODataEntry() {
        // The base constructor names the element plainly, so the name is replaced with the
        // Atom-prefixed form; if the Atom namespace maps to prefix a, the name becomes a:entry.
        super("entry");
        String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
        setElementName(prefix + ":entry");
	}

	/**
	 * Creates a new OData Entry object from a parser document object.
     * 
     * @param document
     *            The parser document object to be converted. Cannot be null.
	 */
    public SDMODataEntry(SDMParserDocument document) {
        super(document);
    }

    /**
     * Constructor needed for XML persistence.
     * 
     * @param routes
     *            The routes to the root of the XML document. Must not be null.
     * @param values
     *            The list of XML values associated with the routes. Must not be
     *            null.
     */
    protected SDMODataEntry(int[] routes, String[] values) {
        super(routes, values);
    }

	/**
	 * Creates an empty Entry object with a schema.
     * 
     * @param schema
     * Cannot be null.
	 */
	public SDMODataEntry(ISDMODataSchema schema) {
	    // Chains to the empty constructor first so the element name is set before the schema is
	    // stored.
	    this();
		this.schema = schema;
	}
    
    /**
     * Creates a new OData Entry object from a parser document object with a schema.
     * 
     * @param document
     *            The parser document object to be converted. Cannot be null.
     * @param schema
     * Cannot be null.
     */
    public SDMODataEntry(SDMParserDocument document, ISDMODataSchema schema) {
        this(document);
        this.schema = schema;
    }
	
	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getEtag()
	 */
	public String getEtag() {
		// Reads the attribute under the literal name m:etag rather than a prefix looked up in
		// prefixMapping.
		return getAttribute("m:etag");		
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getCollectionId()
	 */
	public String getCollectionId() {
		if (collectionId == null){
			parseCollectionId();
		}
		return collectionId;
	}
	
	/**
	 * An explicit value stops getCollectionId from parsing one out of atom:id.
	 */
	public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getId()
	 */
	public String getId() {
        String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		return getValue(prefix + ":id");
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#putId(java.lang.String)
	 */
	public void putId(String id) {
		// The value is written to the Atom id child, replacing any existing value through
		// putValue.
		if (id == null) throw new IllegalArgumentException("Argument 'id' must not be null.");
		String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		putValue(id, prefix + ":id");
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getTitle()
	 */
	public String getTitle() {
	    String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		return getValue(prefix + ":title");		
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getSummary()
	 */
	public String getSummary() {
        String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		return getValue(prefix + ":summary");
	}

	/**
     * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getPropertiesDocument()
     */
	public ISDMParserDocument getPropertiesDocument() {
		String atomPrefix = prefixMapping.get("http://www.w3.org/2005/Atom");
        String mPrefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata");
        SDMParserDocument document;
        // First call probes atom:content/m:properties; a hit records 1 and returns at once, a miss
        // records -1 and falls through to the direct lookup below.
        if (arePropertiesUnderContent == 0){
        	document = getDocument(atomPrefix + ":content", mPrefix +":properties");
        	if (document != null){
        		arePropertiesUnderContent=1;
        		return document;
        	}else{
        		arePropertiesUnderContent=-1;
        	}
        }
        // With the cache already decided, only the matching route is searched, so the probe runs
        // once per reset.
        if (arePropertiesUnderContent == 1){
        	document = getDocument(atomPrefix + ":content", mPrefix +":properties");	
        }else{
        	document = getDocument(mPrefix +":properties");	
        }
		return document;
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getPropertyValues(java.util.List)
	 */
	public List<String> getPropertyValues(List<String[]> propertyPathes) {
		List<String> resultList = new ArrayList<String>();
		ISDMParserDocument propertiesDocument = getPropertiesDocument();
		// Null or empty paths are skipped without adding an entry, so the result can be shorter
		// than the input and its indices need not line up with it.
		for (String[] propertyPath : propertyPathes) {
			if ((propertyPath == null) || (propertyPath.length == 0)) continue;
			resultList.add(propertiesDocument.getValue(propertyPath));
		}	    
		return resultList;
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getPropertyValue(java.lang.String[])
	 */
	public String getPropertyValue(String... propertyPath) {
		if (propertyPath == null) throw new IllegalArgumentException("Argument 'propertyPath' must not be null.");
		if (propertyPath.length == 0) throw new IllegalArgumentException("Argument 'propertyPath' must contain at least one property name.");
	    String[] propertyDocumentPath;
		String atomPrefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		String mPrefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata");
		int propertyPathLength = propertyPath.length;
		// Same probe as getPropertiesDocument; both share the cache, so whichever runs first
		// decides the layout until a write resets it.
		if(arePropertiesUnderContent == 0 ){
			SDMParserDocument testPropertiesDocument = getDocument(atomPrefix + ":content", mPrefix +":properties");
			if (testPropertiesDocument != null){
				arePropertiesUnderContent = 1;
			}else{
				arePropertiesUnderContent = -1;
			}
		}
		// The caller's path is prefixed with the container route; path {Address, City} under
		// content becomes {atom:content, m:properties, Address, City}, using the current prefixes.
		if(arePropertiesUnderContent == 1){
				
			propertyDocumentPath = new String[propertyPathLength + 2];
			propertyDocumentPath[0] = atomPrefix + ":content";
			propertyDocumentPath[1] = mPrefix + ":properties";
			System.arraycopy(propertyPath, 0, propertyDocumentPath, 2, propertyPathLength);
		}else{
			// Without content the route is one element longer than the path; {Address, City}
			// becomes {m:properties, Address, City}.
			propertyDocumentPath = new String[propertyPathLength + 1];
			propertyDocumentPath[0] = mPrefix +":properties";
			System.arraycopy(propertyPath, 0, propertyDocumentPath, 1, propertyPathLength);
		}
		return getValue(propertyDocumentPath);
	}

    /**
     * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getPropertyValueParsed(java.lang.String[])
     */
	@SuppressWarnings("unchecked")
	public <T> T getPropertyValueParsed(String... propertyPath) throws ClassCastException{

        if (propertyPath == null) {
            throw new IllegalArgumentException("Argument 'propertyPath' must not be null!");
        }
        int pathLength = propertyPath.length;
        if (pathLength == 0) {
            throw new IllegalArgumentException("Argument 'propertyPath' must not be empty!");
        }
        
		// The raw string is read for the whole path first; a null value returns null before the
		// schema is even checked.
		String propertyValue = getPropertyValue(propertyPath);
		Object result = propertyValue;
		if (result == null) {
			result = null;
		} else {
			
			String propertyName = propertyPath[0];
			if (propertyName == null) {
				throw new IllegalArgumentException("Argument 'propertyPath' must contain null!");
			}
			
			if (schema == null) {
				// IllegalAccessError is an Error, so callers catching only Exception will not
				// catch it.
				throw new IllegalAccessError("Invalid state, schema is not set for the entry.");
			}
			
			// getCollectionId parses the id from the entry's id when no collectionId is set yet.
			ISDMODataEntityType entityType = schema.getEntityTypeForCollection(getCollectionId());
            if (entityType == null) {
				throw new IllegalAccessError("Invalid state, invalid schema or collectionId is set for the entry.");
            } 
	
			// Only the first path element is looked up on the entity type; deeper elements are
			// resolved through the child data that fillPropertyData attaches.
			ISDMODataProperty property = entityType.getProperty(propertyName);
			if (property == null){
				result = null;
			} else {
				fillPropertyData(property);

	            // Walks the child chain for the remaining names; a missing child at any depth
	            // returns null even though a raw value was found.
	            for (int i = 1; i < pathLength; i++) {
	                propertyName = propertyPath[i];
	                if (propertyName == null) {
	                    throw new IllegalArgumentException("Argument 'propertyPath' must contain null!");
	                }
	                property = property.getChildPropertyData(propertyName);
	                if (property == null) {
	                	return null;
	                }
	            }
				// A complex property comes back as the property object itself, so the caller's T
				// must accept ISDMODataProperty.
				if(property.isComplex()){
					return (T)property;
				}
			
				// A property without a type keeps the raw string as its result.
				String propertyType = property.getType();
				if (propertyType != null) {
					// Normalizes the type name for the enum lookup; Edm.Int32 becomes EDM.INT32
					// and then INT32.
					propertyType = propertyType.toUpperCase();
					if (propertyType.startsWith("EDM.")) {
						propertyType = propertyType.substring("EDM.".length());
					}
					
					try {
						// valueOf throws for a name with no enum constant, which the catch below
						// turns into ClassCastException.
						switch (ISDMParserDocument.EDMSIMPLETYPES.valueOf(propertyType)) {
						case BINARY:
							// The value arrives base64-encoded.
							return (T)Base64.decode(propertyValue, Base64.DEFAULT);
						case BOOLEAN:
							result = Boolean.parseBoolean(propertyValue);
							break;
						case BYTE:
						case SBYTE:
							result = Byte.parseByte(propertyValue);
							break;
						case DECIMAL:
							result = new BigDecimal(propertyValue);
							break;
						case DOUBLE:
							result = Double.parseDouble(propertyValue);
							break;
						case SINGLE:
						case FLOAT:
							result = Float.parseFloat(propertyValue);
							break;
						case INT16:
							result = Short.parseShort(propertyValue);
							break;
						case INT32:
							result = Integer.parseInt(propertyValue);
							break;
						case INT64:
							result = Long.parseLong(propertyValue);
							break;
						case TIME:
							result = parseEdmTime(propertyValue);
							break;
						// Tries each DateTime pattern in order and keeps the first that parses;
						// SimpleDateFormat is built without a zone, so the default time zone and
						// locale apply.
						case DATETIME:{
							result = null;
							for (String pattern : EDMDATETIME_PATTERNS) {
								try {
									DateFormat df = new SimpleDateFormat(pattern);
									result = df.parse(propertyValue);
									break;
								} catch(Exception e){
									continue;
								}
							}
							if (result == null) {
								// This ParseException is thrown inside the try, so the caller sees
								// it as ClassCastException.
								throw new ParseException("DateTime value could not be parsed.");
							}
							break;
						}
						// Same first-match loop as DATETIME, over the DateTimeOffset patterns.
						case DATETIMEOFFSET:{
							result = null;
							for (String pattern : EDMDATETIMEOFFSET_PATTERNS) {
								try {
									DateFormat df = new SimpleDateFormat(pattern);
									result = df.parse(propertyValue);
									break;
								} catch(Exception e){
									continue;
								}
							}
							if (result == null) {
								throw new ParseException("DateTimeOffset value could not be parsed.");
							}
							break;
						}

						// Enum types without a case here return the raw string unchanged.
						default:
							result = propertyValue;
							break;
						}
					} catch(Exception e) {
						throw new ClassCastException("Property value could not cast to the expected type");
					}
				}
			}
		}
		
		return (T)result;
	}
	
	/**
	 * Returns the duration as milliseconds by adding each component to the epoch through Calendar
	 * in the default time zone; PT1H30M adds 1 hour and 30 minutes, giving 5,400,000.
	 */
	protected long parseEdmTime(String value) {
		// ISO 8601 duration, e.g. P1Y2M3DT4H5M6.7S
		final String patternStr = "P((\\d+)Y)?((\\d+)M)?((\\d+)D)?(T((\\d+)H)?((\\d+)M)?((\\d+)(\\.(\\d+))?S)?)?";
		// Each constant names the inner digits group; groups 1, 3, 5, 7, 8, 10, 12 and 14 are the
		// wrappers that include the unit letter or the T and the decimal point. M before T lands
		// in MONTH_GROUP and after T in MINUTE_GROUP.
		final int YEAR_GROUP = 2;
		final int MONTH_GROUP = 4;
		final int DAY_GROUP = 6;
		final int HOUR_GROUP = 9;
		final int MINUTE_GROUP = 11;
		final int SECONDS_GROUP = 13;
		// Group 15 holds the digits after the decimal point. They are scaled to three digits,
		// parsed as an integer and added to Calendar.MILLISECOND.
		final int MILLISECONDS_GROUP = 15;
		Date result = new Date(0);
		Pattern pat = Pattern.compile(patternStr);
		Matcher match = pat.matcher(value);
		
		// find searches anywhere in the value and every part is optional, so only a value with no
		// P fails here; PT matches with all groups null and yields 0.
		if (!match.find()) {
			throw new ParseException();
		} else {
		    String year = match.group(YEAR_GROUP);
		    String month = match.group(MONTH_GROUP);
		    String day = match.group(DAY_GROUP);
		    String hour = match.group(HOUR_GROUP);
		    String minute = match.group(MINUTE_GROUP);
		    String second = match.group(SECONDS_GROUP);
		    String millisecond = match.group(MILLISECONDS_GROUP);
		    if (millisecond != null) {
		        // Pads or cuts the fraction to three digits: 6.7S gives 700 ms, 6.12345S gives 123
		        // ms.
		        millisecond = (millisecond + "00").substring(0, 3);
		    }
				
		    // Components are added from years down; years, months and days follow calendar
		    // lengths, not fixed millisecond counts.
		    result = addToDateField(result, Calendar.YEAR, year);
		    result = addToDateField(result, Calendar.MONTH, month);
		    result = addToDateField(result, Calendar.DATE, day);
		    result = addToDateField(result, Calendar.HOUR_OF_DAY, hour);
		    result = addToDateField(result, Calendar.MINUTE, minute);
		    result = addToDateField(result, Calendar.SECOND, second);
		    result = addToDateField(result, Calendar.MILLISECOND, millisecond);

	    }
		return result.getTime();
	}
	
	/**
	 * Adds the parsed value to one Calendar field and returns the new Date; null or empty values
	 * leave the date as it was.
	 */
	private static Date addToDateField(Date date, int fieldId, String value) {
	    if (value != null) {
    	    if (value.length() > 0) {
    	        try {
    	        	int val = Integer.parseInt(value);
    	            Calendar cal = Calendar.getInstance();
    	            cal.setTime(date);
    	            cal.add(fieldId, val);
    	            date = cal.getTime();
    	        } catch (Exception e) {
    	            // A value too large for int, for example an eleven-digit day count, fails
    	            // parseInt and is reported as ParseException.
    	            throw new ParseException();
    	        }
    	    }
	    }
	    return date;
	}
	
	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getPropertyValues()
	 */
	public Map<String, String> getPropertyValues() {
		// Needs the schema; getPropertiesData throws IllegalArgumentException without one. Keys
		// are space-separated name paths such as Address City.
		List<ISDMODataProperty> properties = getPropertiesData();
		Map<String, String> resultMap = new HashMap<String, String>();
		for (ISDMODataProperty property : properties) {
			addPropertyValues(property, resultMap, "");
		}
		return resultMap;
	}
	
	/**
	 * It starts to collect the values of the property presented to it and put them inside the values map.
	 * It start to separate the names of current property from the parent proprties, by space symbol
	 * and continues to thread the child propertiies of the current propety.
	 * 
	 * @param property 
	 * should be already filled with data from schema and entity(valued, children etc.).
	 * Cannot be null
	 * @param values
	 * the map for collecting the values. 
	 * Cannot be null
	 * @param pathString
	 * the space separated names of the parent properties, empty for a top level property.
	 */
	protected void addPropertyValues(ISDMODataProperty property, Map<String, String> values, String pathString) {
		// Top-level names get no separator; nested ones are joined with a single space, so Address
		// then City gives the key Address City.
		if (pathString.length() > 0) {
			pathString += " ";
		}
		pathString += property.getName();
		if (!property.isComplex()) {
			// Simple properties store their filled value, possibly null; a later path with the
			// same text overwrites an earlier one.
			values.put(pathString, property.getValue());
		} else {
			List<ISDMODataProperty> childProperties = property.getChildPropertiesData();
			for (ISDMODataProperty childProperty : childProperties) {
				addPropertyValues(childProperty, values, pathString);
			}
		}
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getKeyPropertyValues()
	 */
	public Map<String, String> getKeyPropertyValues() {
		Map<String, String> resultMap;
		// Returns an empty map rather than throwing when the schema is missing or the collection
		// has no entity type.
		if (schema == null) {
			//without schema we cannot determine the key properties
		    resultMap = new HashMap<String, String>();
		} else {
			if (collectionId == null) {
				parseCollectionId();
			}
            ISDMODataEntityType entityType = schema.getEntityTypeForCollection(collectionId);
            if (entityType == null) {
		    	//the entry has invalid format
                resultMap = new HashMap<String, String>();
            } else {
                List<String> keyPropertyNames = entityType.getKeyPropertyNames();
                resultMap = new HashMap<String, String>();
                // Each key name is passed to getPropertyValue as it stands; a key without a value
                // maps to null.
                for (String keypropertyName : keyPropertyNames) {
                	resultMap.put(keypropertyName, getPropertyValue(keypropertyName));
                }
            }
		}
		return resultMap;
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getFilterUrl()
	 */
	public String getFilterUrl() {
		// Needs a schema; builds base/collection?$filter= followed by one eq condition per key
		// property.
		String baseUrl = schema.getServiceDocument().getBaseUrl();
		StringBuffer stringBuffer = new StringBuffer(baseUrl);
		// Adds a slash only when missing, so base svc and svc/ both give svc/Orders.
		if (!baseUrl.endsWith("/")) {
			stringBuffer.append('/');
		}
		stringBuffer.append(getCollectionId());
		stringBuffer.append('?');
		stringBuffer.append(FILTER);
		stringBuffer.append('=');
		boolean first = true;
		Map<String, String> keyProperties = getKeyPropertyValues();
		// Conditions follow HashMap iteration order, not the order of keys in the schema.
		for (Map.Entry<String, String> propertyEntry : keyProperties.entrySet()) {
			String key = propertyEntry.getKey();
			String value = propertyEntry.getValue();
			// A missing key value is written as the quoted text 'null'.
			if (value == null) {
				value = "null";
			}
			// single quotes inside an OData string literal are doubled
			value = value.replace("'", "''");
			if (first) {
				first = false;
			} else {
				stringBuffer.append(FILTER_AND);
			}
	        stringBuffer
			       .append(key)
			       .append(FILTER_EQ)
			       .append("'")
			       .append(value)
			       .append("'");
		}

		return stringBuffer.toString();
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getPropertiesData()
	 */
	public List<ISDMODataProperty> getPropertiesData() {
		// Unlike getKeyPropertyValues, a missing schema throws here instead of giving an empty
		// result.
		if (schema == null) {
			throw new IllegalArgumentException("SDMOData schema should be set by setSchema method to use this method");
		}
        if (collectionId == null) {
            parseCollectionId();
        }
		List<ISDMODataProperty> properties;
        if ((schema == null) || (collectionId == null)) {
            properties = new ArrayList<ISDMODataProperty>();
        } else {
		    ISDMODataEntityType entityType = schema.getEntityTypeForCollection(collectionId);
		    if (entityType == null) {
		    	//the entry has invalid format
		    	properties = new ArrayList<ISDMODataProperty>();
		    } else {
				// The property objects the entity type returns are filled in place with this
				// entry's values and children.
				properties = entityType.getProperties();
				for (ISDMODataProperty property : properties) {
					fillPropertyData(property);
				}
		    }
        }
		return properties;
	}
	
	/** 
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getPropertiesDataWithAttribute(String, String)
	 */
	public List<ISDMODataProperty> getPropertiesDataWithAttribute(String attributeName,
            String attributeValue) {
        // Delegates with addByDefault false, so properties lacking the attribute are left out.
        return getPropertiesDataWithAttribute(attributeName, attributeValue, false);
    }

	/** 
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getPropertiesDataWithAttribute(String, String, boolean)
	 */
    public List<ISDMODataProperty> getPropertiesDataWithAttribute(String attributeName,
            String attributeValue, boolean addByDefault) {
        List<ISDMODataProperty> complexTypeProperties;
        if (attributeName == null) {
            throw new IllegalArgumentException(
                    "Argument 'attributeName' must not be null.");
        }
        if (attributeValue == null) {
            throw new IllegalArgumentException(
                    "Argument 'attributeValue' must not be null.");
        }
        if (schema == null) {
            throw new IllegalArgumentException(
                    "SDMOData schema should be set by setSchema method to use this method");
        }
        if (collectionId == null) {
            parseCollectionId();
        }
        if ((schema == null) || (collectionId == null)) {
            complexTypeProperties =  new ArrayList<ISDMODataProperty>();
        } else {
            // An unknown entity type returns null here, while a missing collection id returns an
            // empty list.
            ISDMODataEntityType entityType = schema
                    .getEntityTypeForCollection(collectionId);
            if (entityType == null) {
                // the entry has invalid format
                complexTypeProperties =  null;
            } else {
                List<ISDMODataProperty> properties = entityType.getProperties();
                complexTypeProperties = new ArrayList<ISDMODataProperty>();
                for (int i = 0; i < properties.size(); i++) {
                    ISDMODataProperty property = properties.get(i);
                    String propertyAttributeValue = property
                            .getAttribute(attributeName);
                    // Case-insensitive match, so True and true both count; with addByDefault a
                    // property lacking the attribute is included too.
                    if (attributeValue
                            .equalsIgnoreCase(propertyAttributeValue)
                            || (addByDefault && (propertyAttributeValue == null))) {
                        // Only complex matches get their children filled; a simple match is added
                        // without setValue being called on it.
                        if (property.isComplex()) {
                            // Children are filtered with addByDefault true regardless of the
                            // caller's flag.
                            fillPropertyDataWithAttribute(property, attributeName, attributeValue, true);
                        }
                        complexTypeProperties.add(property);
                    }
                }
            }
        }
        return complexTypeProperties;
    }
    
    /**
     * Attaches children of a complex property and fills the values of simple children whose
     * attribute matches; path holds the names leading to this property.
     */
    protected void fillPropertyDataWithAttribute(ISDMODataProperty property, String attributeName,
             String attributeValue, boolean addByefault, String... path) {
        int pathLength=path.length;
        String[] newPath=new String[pathLength+1];
        System.arraycopy(path, 0, newPath, 0, pathLength);
        if (!property.isComplex()) {
        	// For a simple property the route ends with its own name and its value is read through
        	// getPropertyValue.
        	newPath[pathLength] = property.getName();
            property.setValue(getPropertyValue(newPath));
        } else {
            ISDMODataComplexType complexType = schema.getComplexType(property.getType());
            if (complexType != null){
                String typeName = complexType.getName();
                if (typeName != null){
                    // For a complex property the route is extended with the complex type's name,
                    // not the property's name as fillPropertyData does.
                    newPath[pathLength]=typeName;
                    List<ISDMODataProperty> complexTypeProperties = complexType.getProperties();
                    int complexPropertiesLength = complexTypeProperties.size();
                    for(int i=0; i<complexPropertiesLength; i++) {
                        ISDMODataProperty complexProperty = complexTypeProperties.get(i);
                        // Every child is attached before filtering, so skipped simple children
                        // stay in the parent without a value.
                        property.putChildPropertyData(complexProperty);
                            // Only simple children are filtered; complex children always recurse
                            // and filter their own children.
                            if (!complexProperty.isComplex()){
                                String propertyAttributeValue = complexProperty.getAttribute(attributeName);
                                if (!attributeValue
                                    .equalsIgnoreCase(propertyAttributeValue)
                                        && (!addByefault || (propertyAttributeValue != null))) {
                                    continue;
                                }
                            }
                        fillPropertyDataWithAttribute(complexProperty, attributeName, attributeValue, addByefault, newPath);
                    }
                }
            }
        }
    }
	
	/**
	 * Recursively copies this entry's values into the property tree; path holds the parent names,
	 * so Address then City is read through the route Address, City.
	 */
	protected void fillPropertyData(ISDMODataProperty property, String... path) {
		int pathLength=path.length;
		String[] newPath=new String[pathLength+1];
		System.arraycopy(path, 0, newPath, 0, pathLength);
		newPath[pathLength] = property.getName();
		if (!property.isComplex()) {
			property.setValue(getPropertyValue(newPath));
		} else {
    		// Complex properties take their children from the schema's complex type; an unknown
    		// type leaves the property without children.
    		ISDMODataComplexType complexType = schema.getComplexType(property.getType());
            if (complexType != null) {
	            List<ISDMODataProperty> complexTypeProperties = complexType.getProperties();
	            for (ISDMODataProperty complexProperty : complexTypeProperties) {
				    // The child is filled before it is attached, so the parent only ever receives
				    // filled children.
				    fillPropertyData(complexProperty, newPath);
	            	property.putChildPropertyData(complexProperty);
	            }
            }
		}
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getLinks()
	 */
	public List<ISDMODataLink> getLinks() {
        String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		// Every Atom link child is wrapped and given the service base URL, whatever its rel.
		List<ISDMParserDocument> linkDocuments = getDocuments(prefix + ":link");
		List<ISDMODataLink> links = new ArrayList<ISDMODataLink>();
		String baseUrl = schema.getServiceDocument().getBaseUrl();
		for (ISDMParserDocument linkDocument : linkDocuments) {
			SDMODataLink link = new SDMODataLink((SDMParserDocument)linkDocument);
			link.setBaseUrl(baseUrl);
			links.add(link);
		}
		return links;
	}
	
	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getIcons()
	 */
	public List<ISDMODataIcon> getIcons() {
        // Icons are the SAPData icon children, wrapped and given the same base URL as links.
        String prefix = prefixMapping.get("http://www.sap.com/Protocols/SAPData");
		List<ISDMParserDocument> iconDocuments = getDocuments(prefix + ":icon");
		List<ISDMODataIcon> icons = new ArrayList<ISDMODataIcon>();
		String baseUrl = schema.getServiceDocument().getBaseUrl();
		for (ISDMParserDocument iconDocument : iconDocuments) {
		    SDMODataIcon icon = new SDMODataIcon((SDMParserDocument)iconDocument);
		    icon.setBaseUrl(baseUrl);
			icons.add(icon);
		}
		return icons;
	}

    /**
     * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getRelatedDataLinks()
     */
    public List<ISDMODataLink> getRelatedDataLinks() {
        String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
        List<ISDMParserDocument> linkDocuments = getDocuments(prefix + ":link");
        List<ISDMODataLink> links = new ArrayList<ISDMODataLink>();
        String baseUrl = schema.getServiceDocument().getBaseUrl();
        for (ISDMParserDocument linkDocument : linkDocuments) {
            SDMODataLink link = new SDMODataLink((SDMParserDocument) linkDocument);
            // Only links whose rel contains /related/ are kept; each gets its target collection,
            // the schema and the base URL.
            if (link.getRel().contains("/related/")) {
                resolveTargetCollection(link);
                link.setSchema(schema);
                link.setBaseUrl(baseUrl);
                links.add(link);
            }
        }
        return links;
    }

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getActionLinks()
	 */
	public List<ISDMODataLink> getActionLinks() {
        String atomPrefix = prefixMapping.get("http://www.w3.org/2005/Atom");
        String sapPrefix = prefixMapping.get("http://www.sap.com/Protocols/SAPData");
		// Keeps only Atom links whose SAPData semantics attribute equals action.
		List<ISDMParserDocument> linkDocuments = getDocumentsWithAttribute(sapPrefix + ":semantics", "action", atomPrefix + ":link");
		List<ISDMODataLink> links = new ArrayList<ISDMODataLink>();
		String baseUrl = schema.getServiceDocument().getBaseUrl();
		for (ISDMParserDocument linkDocument : linkDocuments) {
		    SDMODataLink link = new SDMODataLink((SDMParserDocument)linkDocument);
		    link.setBaseUrl(baseUrl);
			links.add(link);
		}
		return links;
	}
	
	/**
	 * Takes the navigation property name from the text after the last slash of rel, asks the
	 * schema for its target collection, stores it on the link and returns it. For rel
	 * x/related/Items the name is Items.
	 */
	protected String resolveTargetCollection(ISDMODataLink link) {
        String targetCollectionId = null;
        String rel = link.getRel();
        if (rel != null) {
            if (rel.contains("/related/")) {
                int lastSlashIndex = rel.lastIndexOf('/');
                // A rel ending in a slash has no name after it, so nothing is resolved and null is
                // returned.
                if ((lastSlashIndex >= 0) && (lastSlashIndex < rel.length() - 1)) {
                    String navigationPropertyName = rel.substring(lastSlashIndex + 1);
                    targetCollectionId = schema
                            .getTargetCollectionIdForNavigationProperty(
                                    getCollectionId(), navigationPropertyName);
                    link.setTargetCollectionId(targetCollectionId);
                }
            }
		}
        return targetCollectionId;
    }

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getSelfLink()
	 */
	public ISDMODataLink getSelfLink() {
        String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		List<ISDMParserDocument> linkDocuments = getDocuments(prefix + ":link");
		SDMODataLink link;
		String baseUrl = schema.getServiceDocument().getBaseUrl();
		// A rel of self anywhere in the list wins over edit, which is only tried in the second
		// pass; both comparisons ignore case.
		for (ISDMParserDocument linkDocument : linkDocuments) {
			link = new SDMODataLink((SDMParserDocument)linkDocument);
			String rel = link.getRel();
			if (rel != null) {
				if (rel.equalsIgnoreCase("self")) {
					link.setBaseUrl(baseUrl);
					return link;
				}
			}
		}
        for (ISDMParserDocument linkDocument : linkDocuments) {
            link = new SDMODataLink((SDMParserDocument)linkDocument);
            String rel = link.getRel();
            if (rel != null) {
                if (rel.equalsIgnoreCase("edit")) {
                    link.setBaseUrl(baseUrl);
                    return link;
                }
            }
        }
		// No self or edit link yields null.
		return null;
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getSubscriptionLink()
	 */
	public ISDMODataLink getSubscriptionLink() {
        String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		List<ISDMParserDocument> linkDocuments = getDocuments(prefix + ":link");
		SDMODataLink link;
		String baseUrl = schema.getServiceDocument().getBaseUrl();
		for (ISDMParserDocument linkDocument : linkDocuments) {
			link = new SDMODataLink((SDMParserDocument)linkDocument);
			String rel = link.getRel();
			if (rel != null) {
                // Returns the first link whose rel ends with rel#subscribe, or null when none
                // does.
                if (rel.endsWith("rel#subscribe")) {
                    link.setBaseUrl(baseUrl);
                    return link;
                }
			}
		}
		return null;
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getLastUpdated()
	 */
	public Date getLastUpdated() {
		Date date = null;
        String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		String dateString = getValue(prefix + ":updated");
		// Tries the DateTime patterns in order and returns the first successful parse; no value or
		// no matching pattern returns null.
		if (dateString != null) {
			for (String pattern : EDMDATETIME_PATTERNS) {
				try {
					DateFormat df = new SimpleDateFormat(pattern);
					return df.parse(dateString);
				} catch(Exception e){
					continue;
				}
			}
		}
		return date;
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#getAuthorName()
	 */
	public String getAuthorName() {
		String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		return getValue(prefix + ":author", prefix + ":name");
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#setTitle(java.lang.String)
	 */
	public void setTitle(String title) {
	    String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		putValue(title, prefix + ":title");
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#setSummary(java.lang.String)
	 */
	public void setSummary(String summary) {
        String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		putValue(summary, prefix + ":summary");
	}

	/**
	 * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#setAuthorName(java.lang.String)
	 */
	public void setAuthorName(String authorName) {
        String prefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		putValue(authorName, prefix + ":author", prefix + ":name");
	}
	
	   /**
     * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#putPropertyValue(java.lang.String, java.lang.String)
     */
    public void putPropertyValue(String propertyName, String propertyValue) {
    	// Delegates with useDefaultPrefix true, so an unprefixed name is put into the dataservices
    	// namespace.
    	putPropertyValue(propertyName, propertyValue, true);
    }

    public void putPropertyValue(String propertyName, String propertyValue,  boolean useDefaultPrefix) {
        if (propertyName == null) {
            throw new IllegalArgumentException(
                    "Argument 'propertyName' must not be null.");
        }
        if (propertyValue == null) {
            throw new IllegalArgumentException(
                    "Argument 'propertyValue' must not be null.");
        }
        
        // A name without a colon gets the dataservices prefix, so Name becomes the prefixed form
        // such as d:Name when that namespace maps to d.
        if(useDefaultPrefix){
			int prefixSeparatorPosition = propertyName.indexOf(":");
			if (prefixSeparatorPosition < 0) {
				String dataServiceNSPrefx = getPrefix("http://schemas.microsoft.com/ado/2007/08/dataservices");
				String PropertyNameFull = dataServiceNSPrefx+":"+propertyName;
				propertyName = PropertyNameFull;
			}
        }
			 String atomPrefix = prefixMapping.get("http://www.w3.org/2005/Atom");
			 String mPrefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata");
			// Writes under m:properties directly when that container already sits under the entry;
			// otherwise writes under atom:content/m:properties and sets the content type.
			SDMParserDocument testPropertiesDocument = getDocument(mPrefix+":properties");
			if (testPropertiesDocument != null){
				putValue(propertyValue, mPrefix + ":properties", propertyName);
			} else {
				putValue(propertyValue, atomPrefix + ":content", mPrefix + ":properties", propertyName);
				putAttribute(content_type, atomPrefix+":content", "type");
			}
			// The write may create a container, so the cached layout is reset and the next read
			// probes again.
			arePropertiesUnderContent = 0;
    }
    
        /**
     * @see com.sap.mobile.lib.sdmparser.ISDMODataEntry#putComplexPropertyValue(java.lang.String, java.lang.String[])
     */
    public void putComplexPropertyValue(String PropertyValue, String... propertyName) {
        if (propertyName == null) {
            throw new IllegalArgumentException(
                    "Argument 'propertyName' must not be null.");
        }
        if (PropertyValue == null) {
            throw new IllegalArgumentException(
                    "Argument 'propertyValue' must not be null.");
        }
        
        getPrefix("http://schemas.microsoft.com/ado/2007/08/dataservices");
		String atomPrefix = prefixMapping.get("http://www.w3.org/2005/Atom");
		String mPrefix = prefixMapping.get("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata");
		SDMParserDocument testPropertiesDocument 
			= getDocument(mPrefix+":"+"properties");
		int length = propertyName.length;
		ArrayList<String> propertyArray = new ArrayList<String>();
		// Chooses the container route the same way as putPropertyValue, setting the content type
		// only when writing under atom:content.
		if (testPropertiesDocument != null){
			propertyArray.add(mPrefix+":"+"properties");
		}else{
			propertyArray.add(atomPrefix+":"+"content");
			propertyArray.add(mPrefix+":"+"properties");
			putAttribute(content_type, atomPrefix+":"+"content", "type");
		}
		for(String name : propertyName){
			// Names containing the substring content or properties are dropped, so callers may
			// pass the container names in the path; the check is case-sensitive.
			if( name.indexOf("content") >= 0 || name.indexOf("properties") >= 0 ) continue;
			int prefixSeparatorPosition = name.indexOf(":");
			// Unprefixed names get the dataservices prefix; names with a colon are kept as they
			// are.
			if (prefixSeparatorPosition < 0) {
				String dataServiceNSPrefx = getPrefix("http://schemas.microsoft.com/ado/2007/08/dataservices");
				String PropertyNameFull = dataServiceNSPrefx+":"+name;
				name = PropertyNameFull;
			}
			propertyArray.add(name);
		}
		String[] emptyArray = new String[propertyArray.size()];
		String[] properties = propertyArray.toArray(emptyArray);
		putValue(PropertyValue, properties);
		arePropertiesUnderContent = 0;
    }

	/**
	 * Takes the last slash-separated segment of atom:id and cuts it at the first parenthesis;
	 * svc/Orders('1') gives Orders, svc/Orders gives Orders. A null id leaves collectionId
	 * unchanged.
	 */
	protected void parseCollectionId(){
		String id = getId();
		if (id != null) {
			// String.split drops trailing empty strings, so an id ending in a slash still yields
			// its last non-empty segment.
			String[] splittedId = id.split("/");
			int splittedLength = splittedId.length;
			if (splittedLength != 0) {
			    String lastSplitedPart = splittedId[splittedLength - 1];
                int collectionPostPos = lastSplitedPart.indexOf('(');
                if (collectionPostPos < 0) {
                    collectionId = lastSplitedPart;
                } else {
                    collectionId = lastSplitedPart.substring(0, collectionPostPos);
                }
			}
		}
	}

	/**
	 * @return the schema
	 */
	public ISDMODataSchema getSchema() {
		return schema;
	}

	/**
	 * @param schema the schema to set
	 */
	public void setSchema(ISDMODataSchema schema) {
		this.schema = schema;
	}
	
	/** 
	 * @see com.sap.mobile.lib.sdmparser.SDMParserDocument#write(java.io.BufferedWriter)
	 */
    @Override
    public void write(BufferedWriter writer) throws SDMPersistenceException {
        try {
            super.write(writer);
            // The collection id follows the document as one extra line. A null id is written as an
            // empty line, which read() turns back into null.
            if (collectionId != null) {
                writer.write(collectionId);
            }
            writer.newLine();
        } catch (IOException e) {
            throw new SDMPersistenceException(254004,
                    "Writing document has failed.", e);
        }
    }
    
    /** 
     * @see com.sap.mobile.lib.sdmparser.SDMParserDocument#read(java.io.BufferedReader)
     */
    @Override
    public void read(BufferedReader reader) throws SDMPersistenceException {
        try {
            super.read(reader);
            // The collection id line must follow the document exactly as write() produced it; end
            // of stream gives null.
            collectionId = reader.readLine();
            if ((collectionId != null) && (collectionId.length() == 0)) {
                collectionId = null;
            }
        } catch (IOException e) {
            throw new SDMPersistenceException(254005,
                    "Reading document has failed.", e);
        }
    }

    @Override
    public List<ISDMODataProperty> getGPVisibleInListPropertiesData() {
        // Properties lacking visible-in-list are treated as visible, because addByDefault is true.
        String gpPrefix = getPrefix("http://www.sap.com/Protocols/SAPData/GenericPlayer");
        return getPropertiesDataWithAttribute(gpPrefix + ":visible-in-list", Boolean.TRUE.toString(), true);
    }

    @Override
    public List<ISDMODataProperty> getGPVisibleInDetailPropertiesData() {
        // Properties lacking visible-in-detail are treated as visible, because addByDefault is
        // true.
        String gpPrefix = getPrefix("http://www.sap.com/Protocols/SAPData/GenericPlayer");
        return getPropertiesDataWithAttribute(gpPrefix + ":visible-in-detail", Boolean.TRUE.toString(), true);
    }

    @Override
    public List<ISDMODataProperty> getSAPSearchablePropertiesData() {
        // Properties lacking the searchable attribute are included, because addByDefault is true.
        String sapPrefix = getPrefix("http://www.sap.com/Protocols/SAPData");
        return getPropertiesDataWithAttribute(sapPrefix + ":searchable", Boolean.TRUE.toString(), true);
    }

    @Override
    public List<ISDMODataProperty> getGPUseInSearchPropertiesData() {
        // Properties lacking use-in-search are included, because addByDefault is true.
        String gpPrefix = getPrefix("http://www.sap.com/Protocols/SAPData/GenericPlayer");
        return getPropertiesDataWithAttribute(gpPrefix + ":use-in-search", Boolean.TRUE.toString(), true);
    }

	@Override
	public void putDocument(ISDMParserDocument document, String... route)
			throws IllegalArgumentException {
		// A document put anywhere may add or move m:properties, so the cached layout is reset
		// before the change.
		arePropertiesUnderContent = 0;
		super.putDocument(document, route);
	}
}
