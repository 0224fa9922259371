package com.sap.mobile.lib.sdmparser;

import com.sap.mobile.lib.sdmpersistence.ISDMPersistable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <em>Non-API Part!<em/>
 * 
 * Interface for the generic parser documents.
 * 
 */
public interface ISDMParserDocument extends ISDMPersistable {

	
/*!
 * Namespaces: Do not change!
 */
	public static final String XMLNS_APPLICATION_URI = "http://www.w3.org/2007/app";

	/**
	 * The namespace URIs are matched verbatim against documents, so changing any character stops
	 * prefix lookups for that namespace from matching.
	 */
	public static final String XMLNS_ATOM_URI = "http://www.w3.org/2005/Atom";

	public static final String XMLNS_GENERICPLAYER_URI = "http://www.sap.com/Protocols/SAPData/GenericPlayer";
	
	/**
	 * The dataservices and metadata namespaces differ only by the trailing segment; both are
	 * needed, since metadata attributes such as HasStream are resolved through the metadata
	 * prefix.
	 */
	public static final String XMLNS_DATASERVICES_URI = "http://schemas.microsoft.com/ado/2007/08/dataservices";

	public static final String XMLNS_METADATA_URI = "http://schemas.microsoft.com/ado/2007/08/dataservices/metadata";

	public static final String XMLNS_EDMX_URI = "http://schemas.microsoft.com/ado/2007/06/edmx";

	public static final String XMLNS_EDM_URI = "http://schemas.microsoft.com/ado/2007/05/edm";
	
	public static final String XMLNS_SAP_URI = "http://www.sap.com/Protocols/SAPData";
	
/*!
 * Tagnames etc...
 */
	
	public static final String ROOT_DOCUMENT_NAME = "ROOT";
	
	/**
	 * Qualified with the literal "m" prefix rather than a prefix looked up from a namespace URI,
	 * so it only matches documents that bind metadata to "m".
	 */
	public static final String ATTRIBUTE_ETAG = "m:etag";
	
	public static final String ELEMENT_FEED = "feed";
	
	public static final String ELEMENT_ID = "id";
	
	/**
	 * Upper case prefix, while schema types appear as "Edm.String"; callers comparing type values
	 * against it need a case-insensitive match.
	 */
	public static final String ATTRIBUTE_VALUEPREFIX_EDMTYPE = "EDM.";
	
	/**
	 * Shared mutable map held by the interface; every implementation and thread sees the same
	 * instance, so entries put here are global.
	 */
	public static final Map<String,String> DEFAULT_PREFIXMAPPING = new HashMap<String,String>();

/*!
 * Enum for the EDM primitive Types
 */
	
	public enum EDMSIMPLETYPES  {
		/**
		 * Declaration order fixes each constant's ordinal; reordering changes ordinal() values and
		 * any switch or persisted ordinal relying on them.
		 */
		BINARY,
		BOOLEAN,
		DATETIME,
		TIME,
		DATETIMEOFFSET,
		DECIMAL,
		FLOAT,
		DOUBLE,
		GUID,
		SBYTE,
		INT16,
		INT32,
		INT64,
		BYTE,
		STRING,
		SINGLE;
	}
	
/*!
 * Date and datetime formats
 */
	
	public static final String EDMTIME_PATTERN = "P((\\d+)Y)?((\\d+)M)?((\\d+)D)?(T((\\d+)H)?((\\d+)M)?((\\d+)(\\.(\\d+))?S)?)?";
	
	/**
	 * Tried as a list of formats; longer formats with millis and zone come first, so a prefix-only
	 * format cannot swallow a fuller value.
	 */
	public static final String[] EDMDATETIME_PATTERNS = {
		"yyyy-MM-dd'T'HH:mm:ss.SSSZZ",
		"yyyy-MM-dd'T'HH:mm:ss.SSS",
		"yyyy-MM-dd'T'HH:mm:ssZZ",
		"yyyy-MM-dd'T'HH:mm:ss",
		"yyyy-MM-dd'T'HH:mmZZ",
		"yyyy-MM-dd'T'HH:mm"
	};
	
	/**
	 * The literal "0000" after SSS consumes the extra fractional digits of a seven digit fraction,
	 * e.g. ".1234567" reads millis 123 and requires the rest to be "4567"... only zeros match, so
	 * non-zero trailing digits fail this pattern and fall through to the next.
	 */
	public static final String[] EDMDATETIMEOFFSET_PATTERNS = {
		"yyyy-MM-dd'T'HH:mm:ss.SSS0000ZZ",
		"yyyy-MM-dd'T'HH:mm:ss.SSS0000",
		"yyyy-MM-dd'T'HH:mm:ssZZ",
		"yyyy-MM-dd'T'HH:mm:ss",
		"yyyy-MM-dd'T'HH:mmZZ",
		"yyyy-MM-dd'T'HH:mm"
	};
	
	/**
	 * 
	 * @return list of strings which represents the root hierarchy
	 * 
	 */
	public java.lang.String[] getStrings();
	
	/**
	 * 
	 * @return string containing the current elements name.
	 * 
	 */
	public String getElementName();
	
	/**
	 * Sets the name of the current element.
	 * @param elementName the name to be set;
	 * @param strings The hierarchy for the element.
	 * @throws IllegalArgumentException
	 * 
	 */
    public void setElementName(String elementName, String... strings)
        throws java.lang.IllegalArgumentException;
    

	/**
	 * 
	 * @return the value of the element with the given hierarchy.
	 * 
	 */
	public String getValue(String... strings)
		throws java.lang.IllegalArgumentException;
	
	/**
	 * 
	 * @return the list of values of the element
	 * 
	 */
	public List<String> getValues(String... strings)
		throws java.lang.IllegalArgumentException;
	
	/**
	 * 
	 * Sets the value for the element.
	 * @param value The value.
	 * @param strings The hierarchy for the element.
	 * @throws java.lang.IllegalArgumentException
	 * 
	 */
	public void putValue(String value, String... strings)
		throws java.lang.IllegalArgumentException;
	
	/**
	 * 
	 * Sets the values of the element from a list of strings.
	 * 
	 */
	public void setValues(List<String> values, String... strings)
		throws java.lang.IllegalArgumentException;
	
	/**
	 * 
	 * @return the value of the attribute with the given hierarchy.
	 * 
	 */
	public String getAttribute(String... strings)
		throws java.lang.IllegalArgumentException;

	/**
	 * 
	 * return the list of attributes of the current element.
	 * 
	 */
	public List<String> getAttributes(String... strings)
		throws java.lang.IllegalArgumentException;
	
	/**
	 * 
	 * Puts an attribute string into the document as the current nodes attribute with the given key.
	 * 
	 */
    public void putAttribute(String value, String... strings)
        throws java.lang.IllegalArgumentException;
    
	
	/**
	 * 
	 * Sets the list of attributes of the current element.
	 * @param values The values of the attributes.
	 * @param strings The hierarchy for the element.
	 * @throws java.lang.IllegalArgumentException
	 * 
	 */
    public void setAttributes(List<String> values, String... strings)
        throws java.lang.IllegalArgumentException;
	
	/**
	 * 
	 * @param strings the hierarchy of the attribute to be deleted
	 * @return true if the attribute was found and removed.
	 * 
	 */
    public boolean removeAttribute(String... strings);
	
	/**
	 * 
	 * Removes the attributes of the current node for a given key.
	 * 
	 * @param strings the hierarchy of the attributes to be removed
	 * @return true if the attribute was found and removed.
	 * 
	 */
   public boolean removeAttributes(String... strings);
	
	/**
	 * 
	 * @return the list of all child documents of the elements.
	 * 
	 */
	public List<ISDMParserDocument> getChildDocuments(String... strings)
		throws java.lang.IllegalArgumentException;
	
	/**
	 * 
	 * @return the document for the given hierarchy.
	 * 
	 */
    public ISDMParserDocument getDocument(String... strings)
        throws IllegalArgumentException;
	
	/**
	 * 
	 * @return the list of all documents for the given hierarchy.
	 * 
	 */
    public List<ISDMParserDocument> getDocuments(String... strings)
        throws java.lang.IllegalArgumentException;
	
	/**
	 * 
	 * @return a document for the given hierarchy which hast the given attribute
	 * name with a given value.
	 * 
	 */
    public ISDMParserDocument getDocumentWithAttribute(String attributeName, String attributeValue,
            String... strings);

    /**
     *
     * @return a document for the given hierarchy which hast the given attribute
     * name with a given value.
     *
     */
    public ISDMParserDocument getDocumentWithAttribute(String attributeName, String attributeValue,
            boolean addByDefault, String... hierarchy);

    /**
	 * 
	 * @return the list of documents for the given hierarchy which have the given attribute
	 * name with a given value.
	 * 
	 */
    public List<ISDMParserDocument> getDocumentsWithAttribute(String attributeName,
            String attributeValue, String... strings);

	/**
	 * 
	 * @return the list of documents for the given hierarchy which have the given attribute
	 * name with a given value.
	 * 
	 */
    public List<ISDMParserDocument> getDocumentsWithAttribute(String attributeName,
            String attributeValue, boolean addByDefault, String... hierarchy);

    /**
     * 
     * Sets the list of documents for the element.
     * @param documents The documents.
     * @param strings The hierarchy for the element.
     * @throws java.lang.IllegalArgumentException
     * 
     */
    public void setDocuments(List<ISDMParserDocument> documents, String... strings)
        throws java.lang.IllegalArgumentException;
	
	
	/**
	 * 
	 * Puts the given document at the given hierarchy.
	 * @param document The document to put as child to the element with the given hierarchy.
	 * @param strings The hierarchy of the element.
	 * @throws java.lang.IllegalArgumentException
	 * 
	 */
    public void putDocument(ISDMParserDocument document, String... strings)
        throws java.lang.IllegalArgumentException;
	
	/**
	 * 
	 * removes the child document(s) for the given hierarchy
	 * 
	 */
    public boolean removeDocument(String... strings)
        throws java.lang.IllegalArgumentException;
    
	/**
	 * 
	 * @return the attribute name strings of all child documents of the current element with the given hierarchy.
	 * 
	 */
	public List<String> getChildAttributes(String... strings)
		throws java.lang.IllegalArgumentException;
	
	/**
	 * 
	 * @return the attribute map of all child documents of the current document with the given hierarchy.
	 * 
	 */
	public Map<String,String> getChildAttributeMap(String... strings)
		throws java.lang.IllegalArgumentException;
	
	/**
	 * 
	 * @return the namespace prefix for the given namespace Uri.
	 * 
	 */
	public String getPrefixForUri(String uri)
		throws java.lang.IllegalArgumentException;

	/**
	 * 
	 * @return the current document as string
	 * 
	 */
	public String toXMLString();

    /**
     * Narrows Object.clone to this interface type and makes it public, so callers need no cast or
     * CloneNotSupportedException handling.
     */
    public ISDMParserDocument clone();
	
}
