package com.sap.mobile.lib.sdmparser;

import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Enhancements of ISDMParserDocument with APIs and helper methods.
 * 
 */
public class SDMParserDocument implements ISDMParserDocument {
    
    static final String ANY_STRING = "\\";
    static final int ATTRIBUTE_ID = 2;
    static final String ATTRIBUTE_STRING = "\"";
    static final int VALUE_ID = 1;
    static final String VALUE_STRING = "'";

    /**
     * Maps namespace URI to prefix. toXMLString declares every entry on the root element.
     */
    static Map<String, String> prefixMapping = new HashMap<String, String>();
    
    static {
        prefixMapping.put("http://www.w3.org/2007/app", "app");
        prefixMapping.put("http://www.w3.org/2005/Atom", "atom");
        prefixMapping.put("http://schemas.microsoft.com/ado/2007/08/dataservices", "d");
        prefixMapping.put("http://schemas.microsoft.com/ado/2007/06/edmx", "edmx");
        prefixMapping.put("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata", "m");
        prefixMapping.put("http://www.sap.com/Protocols/SAPData", "sap");
        prefixMapping.put("http://www.sap.com/Protocols/SAPData/GenericPlayer", "gp");
    }

    /**
     * Writes the prefix pairs, then the names from index 3 on. Indexes 0 to 2 are fixed and are
     * recreated by readNameMap, so ids stay aligned.
     */
    public static void writeNameMap(BufferedWriter writer) throws IOException {
        writer.write(prefixMapping.size());
        for (Map.Entry<String, String> prefixMapEntry : prefixMapping.entrySet()) {
            writer.write(prefixMapEntry.getKey());
            writer.write('\n');
            writer.write(prefixMapEntry.getValue());
            writer.write('\n');
        }
        for (int i = 3; i < nameMap.size(); i++) {
            writer.write(nameMap.get(i));
            writer.write('\n');
        }
    }

    public static void readNameMap(BufferedReader reader) throws IOException {
        prefixMapping = new HashMap<String, String>();
        int prefxMapSize = reader.read();
        for (int i = 0; i < prefxMapSize; i++) {
            prefixMapping.put(reader.readLine(), reader.readLine());
        }
        // The three reserved entries must be restored before the read names, so that each stored
        // id indexes the same name as when it was written.
        nameMap = new ArrayList<String>();
        nameMap.add(null);
        nameMap.add(VALUE_STRING);
        nameMap.add(ATTRIBUTE_STRING);
        String string = reader.readLine();
        while (string != null) {
            nameMap.add(string);
            string = reader.readLine();
        }

    }

    public static Map<String, String> getPrefixMapping() {
        return prefixMapping;
    }

    public static void setPrefixMapping(Map<String, String> prefixMapping) {
        SDMParserDocument.prefixMapping = prefixMapping;
    }

    public static String getPrefix(String uri) {
        return prefixMapping.get(uri);
    }
    
    protected static final String URL_PROTOCOL_PREFIX = "://";

    public static String resolveUrl(String baseUrl, String url) {
        if (baseUrl != null && baseUrl.trim().length() != 0) {
            if (!url.contains(URL_PROTOCOL_PREFIX)) { // relative
                if (!baseUrl.endsWith("/"))
                    baseUrl += "/";
                if (!url.startsWith("/")) {
                    url = baseUrl + url;
                } else {
                    int protocolPosition = baseUrl.indexOf(URL_PROTOCOL_PREFIX);
                    int start;
                    if (protocolPosition > -1) {
                        start = protocolPosition + URL_PROTOCOL_PREFIX.length();
                    } else {
                        start = 0;
                    }
                    int end = baseUrl.indexOf('/', start);
                    if (end == baseUrl.length() - 1) {
                        url = baseUrl.substring(0, end) + url;
                    } else {
                        url = baseUrl.substring(0, end) + url;
                    }
                }
            }
        }
        return url;
    }

    @Override
    public String getPrefixForUri(String uri) {
        return prefixMapping.get(uri);
    }
    /**
     * Shared by all documents: every positive id in any document's routes is an index into this
     * list. Replacing or reordering it changes the meaning of ids in every existing document.
     */
    static List<String> nameMap;

    public static void setNameMap(List<String> nameMap) {
        SDMParserDocument.nameMap = nameMap;
    }

    public static List<String> getNameMap() {
        return nameMap;
    }

    static {
        // Index 0 holds null and never equals a real name. Indexes 1 and 2 name the value and
        // attribute markers, so routes can address those markers by name.
        nameMap = new ArrayList<String>();
        nameMap.add(null);
        nameMap.add(VALUE_STRING);
        nameMap.add(ATTRIBUTE_STRING);
    }

    /**
     * Returns the index of name in nameMap, searching from the end. name must not be null. When
     * the name is unknown and addIfNotExist is false, 0 is returned, which is the null slot.
     */
    static int getNameId(String name, boolean checkWithoutPrefix, boolean addIfNotExist) {
        /**
         * Search name in nameMap.
         */

        String mapName;
        int i;
        for (i = nameMap.size() - 1; i >= 0; i--) {
            mapName = nameMap.get(i);
            if (name.equals(mapName)) {
                return i;
            }
        }

        /**
         * Search name in name map with the prefixes of the mapped names disregarded.
         */
        if (checkWithoutPrefix && name.indexOf(':') < 0) {
            int found = -1;
            int prefixPos;
            // Index 0 is excluded because it holds null.
            for (i = nameMap.size() - 1; i > 0; i--) {
                mapName = nameMap.get(i);
                prefixPos = mapName.indexOf(':');
                if (prefixPos < 0 || mapName.length() == prefixPos + 1) {
                    continue;
                }
                mapName = mapName.substring(prefixPos + 1);
                if (name.equals(mapName)) {
                    if (found > -1) {
                        throw new IllegalArgumentException(name + " is + ambigous; it can be matched with several prefixes.");
                    }
                    found = i;
                }
                if (found > -1) {
                    i = found;
                    return i;
                }
            }
        }

        /**
         * Add since name is unknown
         */
        if (!addIfNotExist) {
            i = 0;
        } else {
            nameMap.add(name);
            i = nameMap.size() - 1;
        }
        return i;
    }
    /**
     * Element ids in document order. A positive id opens an element and its negation closes it; the ids 1 and 2 mark
     * a value and an attribute string.
     */
    protected int[] routes;

    /**
     * Values and attribute values in the order in which their markers appear in the routes.
     */
    protected String[] strings;
    /**
     * This stays null until the first putExtension, or until read finds a count above 0.
     */
    protected Map<String, String> extensions;

    /**
     * This registers "ROOT" in the shared nameMap if it is not there yet.
     */
    SDMParserDocument() {
        this("ROOT");
    }

    /**
     * Creates a single {@link SDMParserDocument} document without any contents.
     * 
     * @param name
     *            the root element name of the document
     */
    public SDMParserDocument(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Argument 'name' must not be null.");
        }
        // The name is added to the shared nameMap if it is new; the document then holds just the
        // opening and closing ids.
        int nameId = getNameId(name, false, true);
        routes = new int[] { nameId, nameId * -1 };
        strings = new String[0];
    }

    /**
     * Creates a {@link SDMParserDocument} copy of specified {@link SDMParserDocument} document including all of its contents.
     * 
     * @param document
     *            a {@link SDMParserDocument} document
     */
    public SDMParserDocument(SDMParserDocument document) {
        if (document == null) {
            throw new IllegalArgumentException("Argument 'document' must not be null.");
        }
        // The arrays are cloned so the copies are independent. extensions is not copied.
        routes = document.routes.clone();
        strings = document.strings.clone();
    }

    /**
     * Creates a {@link SDMParserDocument} outof the given XML element ids and values
     * 
     * @param routes
     *            XML element id
     * @param values
     *            XML element values
     */
    protected SDMParserDocument(int[] routes, String[] values) {
        if (routes == null) {
            throw new IllegalArgumentException("Argument 'routes' must not be null.");
        }
        if (values == null) {
            throw new IllegalArgumentException("Argument 'values' must not be null.");
        }
        // The arrays are kept, not copied, so the caller and this document share them.
        this.routes = routes;
        this.strings = values;
    }

    /**
     * Creates a {@link SDMParserDocument} copy of current {@link SDMParserDocument} instance with its contents.
     * 
     * @return the duplicated {@link SDMParserDocument} instance
     */
    @Override
    public SDMParserDocument clone() {
        // extensions is not carried over to the clone.
        SDMParserDocument clone = new SDMParserDocument(routes.clone(), strings.clone());
        return clone;
    }

    /**
     * Retrieves XML element name of current {@link ISDMParserDocument} instance.
     * 
     * @return the XML element name of current {@link ISDMParserDocument} instance
     */
    @Override
    public String getElementName() {
        // routes[0] is always the root's opening id.
        return nameMap.get(routes[0]);
    }

    /**
     * Extracts a single string value of specified XML path from current {@link ISDMParserDocument} instance.
     * 
     * @param route
     *            specified XML path
     * @return the single string value of specified XML path
     */
    @Override
    public String getValue(String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        // The search starts at the root, so its name is prepended; "'" is appended to address the
        // value marker. getValue("a", "b") searches {root, a, b, "'"}.
        String[] eRoute = new String[routeLength + 2];
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[0] = getElementName();
        eRoute[routeLength + 1] = VALUE_STRING;

        List<Integer> valuePositions = getStringPositions(eRoute, 1, false, false);
        // Only the first value is returned, and null means the path has no value.
        return valuePositions.isEmpty() ? null : strings[valuePositions.get(0)];
    }

    /**
     * Extracts string values of specified XML path from current {@link ISDMParserDocument} instance.
     * 
     * @param route
     *            specified XML path
     * @return the string values of specified XML path
     */
    @Override
    public List<String> getValues(String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 2];
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[0] = getElementName();
        eRoute[routeLength + 1] = VALUE_STRING;
        List<Integer> valuePositions = getStringPositions(eRoute, -1, false, false);
        List<String> resultList = new ArrayList<String>();
        for (int valuePosition : valuePositions) {
            resultList.add(strings[valuePosition]);
        }
        return resultList;
    }

    /**
     * Gets extension values in current {@link ISDMParserDocument} instance
     * 
     * @param extensionId
     *            specified extension id
     * @return extension value
     */
    public String getExtension(String extensionId) {
        return extensions == null ? null : extensions.get(extensionId);
    }

    /**
     * Adds an extension id and value in current {@link ISDMParserDocument} instance
     * 
     * @param extensionId
     *            specified extension id
     * @param extensionValue
     *            extension value
     */
    public void putExtension(String extensionId, String extensionValue) {
        if (extensions == null) {
            extensions = new HashMap<String, String>();
        }
        extensions.put(extensionId, extensionValue);
    }

    /**
     * Removes an extension id and value in current {@link ISDMParserDocument} instance
     * 
     * @param extensionId
     *            specified extension id
     */
    public void removeExtension(String extensionId) {
        if (extensions != null) {
            extensions.remove(extensionId);
        }
    }

    /**
     * Extracts a single string attribute of specified XML path from current {@link ISDMParserDocument} instance.
     * 
     * @param route
     *            XML path
     * @return XML single attribute
     */
    @Override
    public String getAttribute(String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 2];
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[0] = getElementName();
        eRoute[routeLength + 1] = ATTRIBUTE_STRING;

        List<Integer> valuePositions = getStringPositions(eRoute, 1, false, false);
        return valuePositions.isEmpty() ? null : strings[valuePositions.get(0)];
    }

    /**
     * Extracts all string attributes of specified XML path from current {@link ISDMParserDocument} instance.
     * 
     * @param route
     *            XML path
     * @return XML all attributes
     */
    @Override
    public List<String> getAttributes(String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        if (routeLength == 0) {
            // "\\" also matches attribute triples, so the child attributes of the element at an
            // empty route are the root's own attribute values.
            return getChildAttributes();
        }
        String[] eRoute = new String[routeLength + 2];
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[0] = getElementName();
        eRoute[routeLength + 1] = ATTRIBUTE_STRING;
        List<Integer> valuePositions = getStringPositions(eRoute, -1, false, false);
        List<String> resultList = new ArrayList<String>();
        for (int valuePosition : valuePositions) {
            resultList.add(strings[valuePosition]);
        }
        return resultList;
    }

    /**
     * Extracts child names and attributes of specified XML path from current {@link ISDMParserDocument} instance in a map.
     * 
     * @param route
     *            specified XML path
     * @return child names and attributes
     */
    @Override
    public Map<String, String> getChildAttributeMap(String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 3];
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[0] = getElementName();
        // "\\" matches any child of the element at route, and "\"" then matches a marker directly
        // inside it. Only attribute triples qualify, because other children hold their attribute
        // triples a level deeper.
        eRoute[routeLength + 1] = ANY_STRING;
        eRoute[routeLength + 2] = ATTRIBUTE_STRING;
        // The results come as pairs of (attribute element id, string index).
        List<Integer> fieldElements = getStringPositions(eRoute, -1, true, false);
        Map<String, String> resultMap = new LinkedHashMap<String, String>();
        int fieldElementCount = fieldElements.size();
        for (int i = 0; i < fieldElementCount; i++) {
            // This increments i a second time, so each pass consumes one pair.
            int elementId = fieldElements.get(i++);
            int fieldPosition = fieldElements.get(i);
            // Insertion order follows the document. A repeated name keeps its first position but
            // takes the later value.
            resultMap.put(nameMap.get(elementId), strings[fieldPosition]);
        }
        return resultMap;
    }

    /**
     * Extracts the attribute values of the children of specified XML path from current {@link ISDMParserDocument} instance in a list.
     * 
     * @param route
     *            specified XML path
     * @return attribute values of the children of specified XML path
     */
    @Override
    public List<String> getChildAttributes(String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 3];
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[0] = getElementName();
        eRoute[routeLength + 1] = ANY_STRING;
        eRoute[routeLength + 2] = ATTRIBUTE_STRING;

        List<Integer> fieldsPositions = getStringPositions(eRoute, -1, false, false);
        List<String> resultList = new ArrayList<String>();
        for (int fieldPosition : fieldsPositions) {
            resultList.add(strings[fieldPosition]);
        }
        return resultList;
    }

    /**
     * Extracts {@link SDMParserDocument} document of specified XML path from current {@link ISDMParserDocument} instance.
     * 
     * @param route
     *            XML path
     * @return {@link SDMParserDocument} document of specified XML path
     */
    @Override
    public SDMParserDocument getDocument(String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        if (routeLength == 0) {
            // An empty route returns this document itself, not a copy, so changes to the result
            // change this document.
            return this;
        }

        String[] eRoute = new String[routeLength + 1];
        eRoute[0] = getElementName();
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        // Finds the first match only. The subtree's routes and strings are copied into a new
        // document.
        List<int[]> documentsPositions = getDocumentPositions(eRoute, 1, false, true);
        if (documentsPositions.isEmpty()) {
            return null;
        }
        int[] documentPositions = documentsPositions.get(0);
        // The range is inclusive, so an element without strings gives 0 here.
        int newValuesLength = documentPositions[3] - documentPositions[2] + 1;
        String[] newValues = new String[newValuesLength];
        System.arraycopy(strings, documentPositions[2], newValues, 0, newValuesLength);
        int newRoutesLength = documentPositions[1] - documentPositions[0] + 1;
        int[] newRoutes = new int[newRoutesLength];
        System.arraycopy(routes, documentPositions[0], newRoutes, 0, newRoutesLength);
        return new SDMParserDocument(newRoutes, newValues);
    }

    /**
     * Extracts all {@link SDMParserDocument} child documents of specified XML path from current {@link ISDMParserDocument} instance in a list.
     * 
     * @param route
     *            XML path
     * @return all {@link SDMParserDocument} child documents of specified XML path
     */
    @Override
    public List<ISDMParserDocument> getChildDocuments(String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 2];
        eRoute[0] = getElementName();
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        // "\\" selects every direct child, and getDocumentPositions skips attribute triples.
        eRoute[routeLength + 1] = ANY_STRING;

        List<int[]> documentsPositions = getDocumentPositions(eRoute, -1, false, true);
        List<ISDMParserDocument> resultList = new ArrayList<ISDMParserDocument>();
        for (int[] documentPositions : documentsPositions) {
            int newValuesLength = documentPositions[3] - documentPositions[2] + 1;
            String[] newValues = new String[newValuesLength];
            System.arraycopy(strings, documentPositions[2], newValues, 0, newValuesLength);
            int newRoutesLength = documentPositions[1] - documentPositions[0] + 1;
            int[] newRoutes = new int[newRoutesLength];
            System.arraycopy(routes, documentPositions[0], newRoutes, 0, newRoutesLength);
            resultList.add(new SDMParserDocument(newRoutes, newValues));
        }
        return resultList;
    }

    /**
     * Extracts child {@link SDMParserDocument} objects which contains certain attribute values of specified XML path from current {@link ISDMParserDocument} instance.
     * 
     * @param fieldName
     *            attribute name
     * @param fieldValue
     *            attribute value
     * @param route
     *            specified XML path
     * @return child {@link SDMParserDocument} objects with certain attributes
     */
    public List<ISDMParserDocument> getChildDocumentsWithAttribute(String fieldName, String fieldValue, String... route) {
        return getChildDocumentsWithAttribute(fieldName, fieldValue, false, route);
    }

    /**
     * Extracts child {@link SDMParserDocument} objects which contains certain attribute values of specified XML path from current {@link ISDMParserDocument} instance.
     * 
     * @param fieldName
     *            attribute name
     * @param fieldValue
     *            attribute value
     * @param addByDefault
     *            <code>true</code> suggests XML document missing specified attribute should be included, <code>false</code> suggests XML document missing specified attribute should be discarded.
     * @param route
     *            specified XML path
     * @return child {@link SDMParserDocument} objects with certain attributes
     */
    public List<ISDMParserDocument> getChildDocumentsWithAttribute(String fieldName, String fieldValue, boolean addByDefault, String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        if (fieldName == null) {
            throw new IllegalArgumentException("Argument 'fieldName' must not be null.");
        }
        if (fieldValue == null) {
            throw new IllegalArgumentException("Argument 'fieldValue' must not be null.");
        }
        // The documents are copies, so filtering the list does not touch this document.
        List<ISDMParserDocument> documentList = getChildDocuments(route);
        for (int i = 0, length = documentList.size(); i < length; i++) {
            ISDMParserDocument document = documentList.get(i);
            String attributeValue = document.getAttribute(fieldName);
            // A document is kept if its attribute equals fieldValue, or if the attribute is absent
            // and addByDefault is set.
            if (!fieldValue.equals(attributeValue) && (attributeValue != null || !addByDefault)) {
                // This steps i back and shrinks length so the element that moves into slot i is
                // not skipped.
                documentList.remove(i--);
                length--;
            }
        }
        return documentList;
    }

    /**
     * Extracts {@link SDMParserDocument} objects of specified XML path from current {@link ISDMParserDocument} instance.
     * 
     * @param route
     *            specified XML path
     * @return {@link SDMParserDocument} objects of specified XML path
     */
    @Override
    public List<ISDMParserDocument> getDocuments(String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        if (routeLength == 0) {
            // An empty route means the children of the root, not the root itself.
            return getChildDocuments();
        }
        String[] eRoute = new String[routeLength + 1];
        eRoute[0] = getElementName();
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        List<int[]> documentsPositions = getDocumentPositions(eRoute, -1, false, true);
        List<ISDMParserDocument> resultList = new ArrayList<ISDMParserDocument>();
        for (int[] documentPositions : documentsPositions) {
            int newValuesLength = documentPositions[3] - documentPositions[2] + 1;
            String[] newValues = new String[newValuesLength];
            System.arraycopy(strings, documentPositions[2], newValues, 0, newValuesLength);
            int newRoutesLength = documentPositions[1] - documentPositions[0] + 1;
            int[] newRoutes = new int[newRoutesLength];
            System.arraycopy(routes, documentPositions[0], newRoutes, 0, newRoutesLength);
            resultList.add(new SDMParserDocument(newRoutes, newValues));
        }
        return resultList;
    }

    /**
     * Extracts {@link SDMParserDocument} objects which contains certain attribute values of specified XML path from current {@link ISDMParserDocument} instance.
     * 
     * @param fieldName
     *            attribute name
     * @param fieldValue
     *            attribute value
     * @param route
     *            specified XML path
     * @return child {@link SDMParserDocument} objects with certain attributes
     */
    @Override
    public List<ISDMParserDocument> getDocumentsWithAttribute(String fieldName, String fieldValue, String... route) {
        return getDocumentsWithAttribute(fieldName, fieldValue, false, route);
    }

    /**
     * Extracts {@link SDMParserDocument} objects which contains certain attribute values of specified XML path from current {@link ISDMParserDocument} instance.
     * 
     * @param fieldName
     *            attribute name
     * @param fieldValue
     *            attribute value
     * @param addByDefault
     *            <code>true</code> suggests XML document missing specified attribute should be included, <code>false</code> suggests XML document missing specified attribute should be discarded.
     * @param route
     *            specified XML path
     * @return child {@link SDMParserDocument} objects with certain attributes
     */
    @Override
    public List<ISDMParserDocument> getDocumentsWithAttribute(String fieldName, String fieldValue, boolean addByDefault, String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        if (fieldName == null) {
            throw new IllegalArgumentException("Argument 'fieldName' must not be null.");
        }
        if (fieldValue == null) {
            throw new IllegalArgumentException("Argument 'fieldValue' must not be null.");
        }
        List<ISDMParserDocument> documentList = getDocuments(route);
        for (int i = 0, length = documentList.size(); i < length; i++) {
            ISDMParserDocument document = documentList.get(i);
            String attributeValue = document.getAttribute(fieldName);
            if (!fieldValue.equals(attributeValue)) {
                if (attributeValue != null || !addByDefault) {
                    documentList.remove(i--);
                    length--;
                }
            }
        }
        return documentList;
    }

    /**
     * Extract a {@link SDMParserDocument} object which contains certain attribute values of specified XML path from current {@link ISDMParserDocument} instance.
     * 
     * @param fieldName
     *            attribute name
     * @param fieldValue
     *            attribute value
     * @param route
     *            specified XML path
     * @return a {@link SDMParserDocument} object with certain attributes
     */
    @Override
    public ISDMParserDocument getDocumentWithAttribute(String fieldName, String fieldValue, String... route) {
        return getDocumentWithAttribute(fieldName, fieldValue, false, route);
    }

    /**
     * Extract a {@link SDMParserDocument} object which contains certain attribute values of specified XML path from current {@link ISDMParserDocument} instance.
     * 
     * @param fieldName
     *            attribute name
     * @param fieldValue
     *            attribute value
     * @param addByDefault
     *            <code>true</code> suggests XML document missing specified attribute should be included, <code>false</code> suggests XML document missing specified attribute should be discarded.
     * @param route
     *            specified XML path
     * @return a {@link SDMParserDocument} object with certain attributes
     */
    @Override
    public ISDMParserDocument getDocumentWithAttribute(String fieldName, String fieldValue, boolean addByDefault, String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        if (fieldName == null) {
            throw new IllegalArgumentException("Argument 'fieldName' must not be null.");
        }
        if (fieldValue == null) {
            throw new IllegalArgumentException("Argument 'fieldValue' must not be null.");
        }
        // Returns the first document that passes the same filter as getDocumentsWithAttribute.
        List<ISDMParserDocument> documentList = getDocumentsWithAttribute(fieldName, fieldValue, addByDefault, route);
        return documentList.isEmpty() ? null : documentList.get(0);
    }

    /**
     * Sets new XML element name to specified path location.
     * 
     * @param name
     *            XML element name
     * @param route
     *            XML path
     */
    @Override
    public void setElementName(String name, String... route) {
        if (name == null) {
            throw new IllegalArgumentException("Argument 'name' must not be null.");
        }
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 1];
        eRoute[0] = getElementName();
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        // Only the first matching element is renamed. An unknown name is added to nameMap.
        List<int[]> documentsPositions = getDocumentPositions(eRoute, 1, false, true);
        if (!documentsPositions.isEmpty()) {
            int nameId = getNameId(name, false, true);
            int[] documentPositions = documentsPositions.get(0);
            // Both the opening and closing ids must change, or the element would not close.
            routes[documentPositions[0]] = nameId;
            routes[documentPositions[1]] = nameId * -1;
        }
    }

    /**
     * Sets XML element string value to specified path location.
     * 
     * @param value
     *            XML string value
     * @param route
     *            XML path
     * @exception IllegalArgumentException
     *                thrown when specified route is null
     */
    public void setValue(String value, String... route) throws IllegalArgumentException {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 2];
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[0] = getElementName();
        eRoute[routeLength + 1] = VALUE_STRING;
        setString(value, eRoute);
    }

    /**
     * Removes first attribute at the specified path in current {@link ISDMParserDocument} instance.
     * 
     * @param route
     *            XML path
     * @return <code>true</code> suggests successfully removed, <code>false</code> suggests no elements removed.
     */
    @Override
    public boolean removeAttribute(String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 1];
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[0] = getElementName();

        // Without a marker name, the attribute triple is matched as an element named after the
        // attribute, and the whole triple is removed. Attribute triples are not skipped here.
        return removeString(eRoute);
    }

    /**
     * Removes all attribute at the specified path in current {@link ISDMParserDocument} instance.
     * 
     * @param route
     *            XML path
     * @return <code>true</code> suggests successfully removed, <code>false</code> suggests no elements removed.
     */
    @Override
    public boolean removeAttributes(String... route) {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 1];
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[0] = getElementName();

        return removeStrings(eRoute);
    }

    /**
     * Removes all strings at the specified path in current {@link ISDMParserDocument} instance.
     * 
     * @param route
     *            XML path
     * @return <code>true</code> if anything was removed, <code>false</code> otherwise.
     */
    protected boolean removeStrings(String... route) {
        // Every match is removed, and the result is true if there was at least one.
        boolean result = false;
        List<int[]> documentsPositions = getDocumentPositions(route, -1, false, false);
        if (!documentsPositions.isEmpty()) {
            int routePosChange = 0, valuePosChange = 0;
            for (int[] documentPositions : documentsPositions) {
                int documentStart = documentPositions[0];
                int documentEnd = documentPositions[1];
                int stringsStart = documentPositions[2];
                int stringsEnd = documentPositions[3];

                // Matches are in ascending order and were found before any removal, so each later
                // position is moved back by the total removed so far. After slots 2..4 are
                // removed, a match at 7 is found at 4.
                removeRoutesPositions(documentStart + routePosChange, documentEnd + routePosChange);
                routePosChange -= documentEnd - documentStart + 1;
                removeStringsPositions(stringsStart + valuePosChange, stringsEnd + valuePosChange);
                valuePosChange -= stringsEnd - stringsStart + 1;
            }
            result = true;
        }
        return result;
    }

    /**
     * Removes a string at the specified path in current {@link ISDMParserDocument} instance.
     * 
     * @param route
     *            XML path
     * @return <code>true</code> if a string was removed, <code>false</code> otherwise.
     */
    protected boolean removeString(String... route) {
        boolean result = false;
        List<int[]> documentsPositions = getDocumentPositions(route, 1, false, false);
        if (!documentsPositions.isEmpty()) {
            int[] documentPositions = documentsPositions.get(0);
            removeRoutesPositions(documentPositions[0], documentPositions[1]);
            removeStringsPositions(documentPositions[2], documentPositions[3]);
            result = true;
        }
        return result;
    }

    /**
     * Sets new string attribute value at the specified route in current {@link ISDMParserDocument} instance.
     * 
     * @param value
     *            new string attribute value
     * @param route
     *            XML path
     */
    public void setAttribute(String value, String... route) throws IllegalArgumentException {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 2];
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[0] = getElementName();
        eRoute[routeLength + 1] = ATTRIBUTE_STRING;
        setString(value, eRoute);
    }

    /**
     * Sets new string values to specified path in current {@link ISDMParserDocument} instance.
     * 
     * @param values
     *            a list of new string values
     * @param route
     *            XML path
     * @exception IllegalArgumentException
     *                thrown when values or route is null
     */
    @Override
    public void setValues(List<String> values, String... route) throws IllegalArgumentException {
        if (values == null) {
            throw new IllegalArgumentException("Argument 'values' must not be null.");
        }
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 2];
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[0] = getElementName();
        eRoute[routeLength + 1] = VALUE_STRING;
        setStrings(values, eRoute);
    }

    /**
     * Sets new string attribute values at the specified route in current {@link ISDMParserDocument} instance.
     * 
     * @param values
     *            a list of new string values
     * @param route
     *            XML path
     */
    @Override
    public void setAttributes(List<String> values, String... route) throws IllegalArgumentException {
        if (values == null) {
            throw new IllegalArgumentException("Argument 'values' must not be null.");
        }
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 2];
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[0] = getElementName();
        eRoute[routeLength + 1] = ATTRIBUTE_STRING;
        setStrings(values, eRoute);
    }

    protected void setString(String value, String... route) {
        List<Integer> valuePositions = getStringPositions(route, 1, false, false);
        if (valuePositions.isEmpty()) {
            return;
        }
        // A null value is stored as "", so strings set here never hold null, which write relies
        // on. Nothing is created when the path is missing; putString does that.
        strings[valuePositions.get(0)] = value == null ? "" : value;
    }

    /**
     * Values pair with matching positions in order, and stopping happens at whichever runs out
     * first.
     */
    protected void setStrings(List<String> values, String... route) {
        List<Integer> valuePositions = getStringPositions(route, -1, false, false);
        int i = 0;
        int valuesSize = values.size();
        for (int valuePosition : valuePositions) {
            String value = values.get(i);
            strings[valuePosition] = value == null ? "" : value;
            if (++i == valuesSize) {
                break;
            }
        }
    }

    /**
     * Removes the first {@link SDMParserDocument} object of specified path from current {@link SDMParserDocument} instance.
     * 
     * @param route
     *            XML path
     * @return <code>true</code> suggests successfully removed, <code>false</code> suggests no elements removed.
     * @exception IllegalArgumentException
     *                thrown when specified route is null
     */
    @Override
    public boolean removeDocument(String... route) throws IllegalArgumentException {
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        // A null document makes setDocument remove the first matching element.
        return setDocument(null, route);
    }

    /**
     * Sets new {@link SDMParserDocument} objects at the specified route in current {@link SDMParserDocument} instance.
     * 
     * @param document
     *            {@link ISDMParserDocument} object
     * @param route
     *            XML path
     * @return <code>true</code> suggests successfully set, <code>false</code> suggests none records are set.
     * @exception IllegalArgumentException
     *                thrown when specified document is not a {@link SDMParserDocument} or route is null
     */
    public boolean setDocument(ISDMParserDocument document, String... route) throws IllegalArgumentException {
        boolean result = false;
        // Only the routes and strings arrays of this class can be spliced in.
        if (document != null && !(document instanceof SDMParserDocument)) {
            throw new IllegalArgumentException("Argument 'document' must be an " + SDMParserDocument.class.getSimpleName() + " object.");
        }
        SDMParserDocument typedDocument = (SDMParserDocument) document;
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 1];
        eRoute[0] = getElementName();
        System.arraycopy(route, 0, eRoute, 1, routeLength);

        // Only the first match is replaced or removed. The replacing document's arrays are copied
        // into new arrays, and its extensions are not taken over.
        List<int[]> documentsPositions = getDocumentPositions(eRoute, -1, false, true);
        if (!documentsPositions.isEmpty()) {
            int[] documentPositions = documentsPositions.get(0);
            if (typedDocument == null) {
                removeRoutesPositions(documentPositions[0], documentPositions[1]);
                removeStringsPositions(documentPositions[2], documentPositions[3]);
                result = true;
            } else {
                replaceRoutesPositions(documentPositions[0], documentPositions[1], typedDocument.routes);
                replaceStringsPositions(documentPositions[2], documentPositions[3], typedDocument.strings);
                result = true;
            }
        }
        return result;
    }

    /**
     * Sets new list of {@link ISDMParserDocument} objects to specified path in current {@link ISDMParserDocument} instance.
     * 
     * @param documents
     *            a list of {@link SDMParserDocument} objects
     * @param route
     *            XML path
     * @exception IllegalArgumentException
     *                thrown when documents or route is null, or documents contains other than {@link SDMParserDocument} objects
     */
    @Override
    public void setDocuments(List<ISDMParserDocument> documents, String... route) throws IllegalArgumentException {
        if (documents == null) {
            throw new IllegalArgumentException("Argument 'documents' must not be null.");
        }
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int documentsSize = documents.size();
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 1];
        eRoute[0] = getElementName();
        System.arraycopy(route, 0, eRoute, 1, routeLength);

        List<int[]> documentsPositions = getDocumentPositions(eRoute, -1, false, true);
        int i = 0;
        int routePosChange = 0;
        int valuePosChange = 0;

        // If a non-SDMParserDocument entry is met, these copies restore both arrays, undoing
        // replacements already made.
        int[] savedRoutes = routes.clone();
        String[] savedStrings = strings.clone();
        for (int[] documentPositions : documentsPositions) {
            // Documents pair with matches by position. Surplus documents, or surplus matches, are
            // left untouched.
            if (i == documentsSize) {
                break;
            }
            ISDMParserDocument iDocument = documents.get(i++);
            int documentStart = documentPositions[0];
            int documentEnd = documentPositions[1];
            int stringsStart = documentPositions[2];
            int stringsEnd = documentPositions[3];

            // A null entry removes the matched element instead of replacing it.
            if (iDocument == null) {
                removeRoutesPositions(documentStart + routePosChange, documentEnd + routePosChange);
                routePosChange -= documentEnd - documentStart + 1;
                removeStringsPositions(stringsStart + valuePosChange, stringsEnd + valuePosChange);
                valuePosChange -= stringsEnd - stringsStart + 1;
            } else {
                if (!(iDocument instanceof SDMParserDocument)) {
                    routes = savedRoutes;
                    strings = savedStrings;
                    throw new IllegalArgumentException("Argument 'documents' must contain only " + SDMParserDocument.class.getSimpleName() + " objects.");
                }
                SDMParserDocument document = (SDMParserDocument) iDocument;
                // Each replacement can change the array lengths, so the returned differences shift
                // the positions of later matches.
                routePosChange += replaceRoutesPositions(documentStart + routePosChange, documentEnd + routePosChange, document.routes);
                valuePosChange += replaceStringsPositions(stringsStart + valuePosChange, stringsEnd + valuePosChange, document.strings);
            }
        }
    }

    /**
     * Sets XML element string value to new path location in current {@link ISDMParserDocument} instance.
     * 
     * @param value
     *            new XML element string value
     * @param route
     *            XML path
     * @exception IllegalArgumentException
     *                thrown when value or route is null
     */
    @Override
    public void putValue(String value, String... route) throws IllegalArgumentException {
        if (value == null) {
            throw new IllegalArgumentException("Argument 'value' must not be null.");
        }
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 2];
        eRoute[0] = getElementName();
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[routeLength + 1] = VALUE_STRING;
        // The last entry of stringPositions is the deepest matched route index, not a string
        // index.
        List<Integer> stringPositions = getStringPositions(eRoute, -1, false, true);
        int stringPositionsSize = stringPositions.size();
        // The full path exists, so every matching value is overwritten and nothing is created.
        if (stringPositionsSize > 1) {
            for (int i = 0; i < stringPositionsSize - 1; i++) {
                strings[stringPositions.get(i)] = value;
            }
        } else {
            // The route is rebuilt without the marker. maxRoutePos + 1 names already exist, and
            // the remaining names are created by putString.
            eRoute = new String[routeLength + 1];
            eRoute[0] = getElementName();
            System.arraycopy(route, 0, eRoute, 1, routeLength);
            putString(VALUE_ID, value, stringPositions.get(0) + 1, eRoute);
        }
    }

    /**
     * Sets new string value in new attribute at the given XML path in current {@link SDMParserDocument} instance.
     * 
     * @param value
     *            new string attribute value for the attribute at given XML path
     * @param route
     *            XML path
     */
    @Override
    public void putAttribute(String value, String... route) throws IllegalArgumentException {
        if (value == null) {
            throw new IllegalArgumentException("Argument 'value' must not be null.");
        }
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 2];
        eRoute[0] = getElementName();
        System.arraycopy(route, 0, eRoute, 1, routeLength);
        eRoute[routeLength + 1] = ATTRIBUTE_STRING;
        List<Integer> stringPositions = getStringPositions(eRoute, -1, false, true);
        int stringPositionsSize = stringPositions.size();
        if (stringPositionsSize > 1) {
            for (int i = 0; i < stringPositionsSize - 1; i++) {
                strings[stringPositions.get(i)] = value;
            }
        } else {
            eRoute = new String[routeLength + 1];
            eRoute[0] = getElementName();
            System.arraycopy(route, 0, eRoute, 1, routeLength);
            putString(ATTRIBUTE_ID, value, stringPositions.get(0) + 1, eRoute);
        }
    }

    /**
     * Creates the part of route beyond its first existLength names under every element matching
     * that existing prefix, ending in the marker stringId. For existing {root} and route {root, a,
     * b}, subRoutes becomes {a, b, 1, -b, -a}; for an attribute with route {root, a}, it becomes
     * the triple {a, 2, -a}.
     */
    protected void putString(int stringId, String value, int existLength, String... route) {
        int routeLength = route.length;
        String[] existRoute = new String[existLength];
        System.arraycopy(route, 0, existRoute, 0, existLength);
        List<int[]> documentsPositions = getDocumentPositions(existRoute, -1, false, true);
        int notExistLength = routeLength - existLength;
        // There is one opening and one closing id per missing name, plus the single marker between
        // them.
        int subRouteLength = notExistLength * 2 + 1;
        int[] subRoutes = new int[subRouteLength];
        int i;
        for (i = 0; i < notExistLength; i++) {
            int nameId = getNameId(route[existLength + i], false, true);
            subRoutes[i] = nameId;
            subRoutes[subRouteLength - i - 1] = nameId * -1;
        }

        subRoutes[i] = stringId;
        int subRoutesLength = subRoutes.length;

        int routePosChange = 0;
        int valuePosChange = 0;
        // Positions were computed on the arrays before any insertion, so each insertion shifts
        // later ones by the accumulated length change.
        for (int[] documentPositions : documentsPositions) {
            int documentStart = documentPositions[0];
            int documentEnd = documentPositions[1];
            int subDocStart = getAttributesEndPosition(routes, documentStart + routePosChange, documentEnd + routePosChange);
            insertRoutesPositions(documentStart + subDocStart + routePosChange, subRoutes);
            routePosChange += subRoutesLength;
            // Each attribute triple before the insertion point holds one string, and (3k + 1) / 3
            // equals k. An offset of 7 therefore places the new string after the element's 2
            // attribute strings.
            insertStringsPositions(documentPositions[2] + subDocStart / 3 + valuePosChange, new String[] { value });
            valuePosChange++;
        }
    }

    /**
     * Sets new {@link SDMParserDocument} objects at the specified route in current {@link SDMParserDocument} instance.
     * 
     * @param document
     *            {@link SDMParserDocument} object
     * @param route
     *            XML path
     * @exception IllegalArgumentException
     *                thrown when specified document is null or not a {@link SDMParserDocument}, or route is null
     */
    @Override
    public void putDocument(ISDMParserDocument document, String... route) throws IllegalArgumentException {
        if (document == null) {
            throw new IllegalArgumentException("Argument 'document' must not be null.");
        }
        if (document != null && !(document instanceof SDMParserDocument)) {
            throw new IllegalArgumentException("Argument 'document' must be an " + SDMParserDocument.class.getSimpleName() + " object.");
        }
        SDMParserDocument typedDocument = (SDMParserDocument) document;
        if (route == null) {
            throw new IllegalArgumentException("Argument 'route' must not be null.");
        }
        int routeLength = route.length;
        String[] eRoute = new String[routeLength + 1];
        eRoute[0] = getElementName();
        System.arraycopy(route, 0, eRoute, 1, routeLength);

        int documentsPositionsSize, existLength;
        // The trailing {maxRoutePos} entry tells whether the full route exists.
        List<int[]> documentsPositions = getDocumentPositions(eRoute, -1, true, true);
        documentsPositionsSize = documentsPositions.size();
        // The full route exists, so no wrapper elements are needed and the document is added as a
        // child of every match. The size entry is dropped so it is not treated as a position.
        if (documentsPositionsSize > 1) {
            existLength = eRoute.length;
            documentsPositions.remove(documentsPositionsSize - 1);
        } else {
            // Only the first maxRoutePos + 1 names exist, so the search is repeated on that prefix
            // to find the parents of the missing elements.
            existLength = documentsPositions.get(0)[0] + 1;
            String[] neRoute = new String[existLength];
            System.arraycopy(eRoute, 0, neRoute, 0, existLength);
            documentsPositions = getDocumentPositions(neRoute, -1, false, true);
        }
        // This is the number of names to create. For route {a, b} with only the root existing, it
        // is 2, and subRoutes starts as {a, b, -b, -a}.
        int notExistLength = routeLength - existLength + 1;
        int subRoutesLength = notExistLength * 2;
        int[] subRoutes = new int[subRoutesLength];
        int i;
        for (i = 0; i < notExistLength; i++) {
            int nameId = getNameId(eRoute[existLength + i], false, true);
            subRoutes[i] = nameId;
            subRoutes[subRoutesLength - i - 1] = nameId * -1;
        }

        // The document's routes go between the opening and closing ids of the created elements,
        // giving for example {a, b, doc..., -b, -a}.
        subRoutes = insertRoutePositions(subRoutes, i, typedDocument.routes);
        int subRoutesLength1 = subRoutes.length;
        int subStringsLength = typedDocument.strings.length;

        int routePosChange = 0;
        int valuePosChange = 0;
        for (int[] documentPositions : documentsPositions) {
            int documentStart = documentPositions[0];
            int documentEnd = documentPositions[1];
            // Insertion goes after the parent's attributes, and positions are shifted by the
            // changes already made, as in putString.
            int subDocStart = getAttributesEndPosition(routes, documentStart + routePosChange, documentEnd + routePosChange);
            insertRoutesPositions(documentStart + subDocStart + routePosChange, subRoutes);
            routePosChange += subRoutesLength1;
            insertStringsPositions(documentPositions[2] + subDocStart / 3 + valuePosChange, typedDocument.strings);
            valuePosChange += subStringsLength;
        }
    }

    protected void removeRoutesPositions(int start, int end) {
        routes = removeRoutesPositions(routes, start, end);
    }

    protected int[] removeRoutesPositions(int[] array, int start, int end) {
        // end is inclusive; incrementing it makes it exclusive. Removing 2..4 from 8 entries
        // leaves 5.
        end++;
        int routesLength = array.length;
        int[] newRoutes = new int[routesLength - (end - start)];
        System.arraycopy(array, 0, newRoutes, 0, start);
        System.arraycopy(array, end, newRoutes, start, routesLength - end);
        return newRoutes;
    }

    protected void removeStringsPositions(int start, int end) {
        strings = removeStringsPositions(strings, start, end);
    }

    protected String[] removeStringsPositions(String[] array, int start, int end) {
        end++;
        int stringsLength = array.length;
        String[] newStrings = new String[stringsLength - (end - start)];
        System.arraycopy(array, 0, newStrings, 0, start);
        System.arraycopy(array, end, newStrings, start, stringsLength - end);
        return newStrings;
    }

    protected int replaceRoutesPositions(int start, int end, int[] subRoutes) {
        int[] newRoutes = replaceRoutesPositions(routes, start, end, subRoutes);
        // Returns the length change, which callers add to later positions computed on the old
        // array.
        int ret = newRoutes.length - routes.length;
        routes = newRoutes;
        return ret;
    }

    protected int[] replaceRoutesPositions(int[] array, int start, int end, int[] subRoutes) {
        end++;
        int routesLength = array.length;
        int subRoutesLength = subRoutes.length;
        int[] newRoutes = new int[routesLength - (end - start) + subRoutesLength];
        System.arraycopy(array, 0, newRoutes, 0, start);
        System.arraycopy(subRoutes, 0, newRoutes, start, subRoutesLength);
        System.arraycopy(array, end, newRoutes, start + subRoutesLength, routesLength - end);
        return newRoutes;
    }

    protected int replaceStringsPositions(int start, int end, String[] subStrings) {
        String[] newStrings = replaceStringsPositions(strings, start, end, subStrings);
        int ret = newStrings.length - strings.length;
        strings = newStrings;
        return ret;
    }

    protected String[] replaceStringsPositions(String[] array, int start, int end, String[] subStrings) {
        end++;
        int stringsLength = array.length;
        int subStringsLength = subStrings.length;
        String[] newStrings = new String[stringsLength - (end - start) + subStringsLength];
        System.arraycopy(array, 0, newStrings, 0, start);
        System.arraycopy(subStrings, 0, newStrings, start, subStringsLength);
        System.arraycopy(array, end, newStrings, start + subStringsLength, stringsLength - end);
        return newStrings;
    }

    protected void insertRoutesPositions(int start, int[] subRoutes) {
        routes = insertRoutePositions(routes, start, subRoutes);
    }

    /**
     * Inserts before index start; a start equal to the array length appends.
     */
    protected int[] insertRoutePositions(int[] array, int start, int[] subRoutes) {
        int routesLength = array.length;
        int subRoutesLength = subRoutes.length;
        int[] newRoutes = new int[routesLength + subRoutesLength];
        System.arraycopy(array, 0, newRoutes, 0, start);
        System.arraycopy(subRoutes, 0, newRoutes, start, subRoutesLength);
        System.arraycopy(array, start, newRoutes, start + subRoutesLength, routesLength - start);
        return newRoutes;
    }

    protected void insertStringsPositions(int start, String[] subStrings) {
        strings = insertStringsPositions(strings, start, subStrings);
    }

    protected String[] insertStringsPositions(String[] array, int start, String[] subStrings) {
        int stringsLength = array.length;
        int subStringsLength = subStrings.length;
        String[] newStrings = new String[stringsLength + subStringsLength];
        System.arraycopy(array, 0, newStrings, 0, start);
        System.arraycopy(subStrings, 0, newStrings, start, subStringsLength);
        System.arraycopy(array, start, newStrings, start + subStringsLength, stringsLength - start);
        return newStrings;
    }

    /**
     * Returns the offset from start that lies just past the element's opening id and its leading
     * attribute triples; that is where new children are inserted. Examples: {e, a, 2, -a, -e}
     * gives 4, {e, a, 2, -a, b, 2, -b, -e} gives 7, and {e, 1, -e} gives 1.
     */
    protected int getAttributesEndPosition(int[] array, int start, int end) {
        int elementId;
        int pos = 1;
        boolean started = false;
        for (int i = start + 1; i < end; i++) {
            elementId = array[i];
            if (ATTRIBUTE_ID == elementId) {
                pos += 3;
                i += 2;
                continue;
            }
            if (VALUE_ID == elementId) {
                return pos;
            }
            if (elementId > 0) {
                if (started) {
                    return pos;
                }
                started = true;
            }
            if (elementId < 0) {
                started = false;
            }
        }
        return pos;
    }

    /**
     * Finds the elements whose path from the root matches route. route[0] must match the root, and
     * "\\" matches any name. Each result is {first route index, last route index, first string
     * index, last string index}, all inclusive. An element holding no strings gets a last string
     * index one below its first, so the copied string length is 0. resultCount 1 stops after the
     * first match; -1 never stops early. With addMaxRoutePos, a final {maxRoutePos} entry gives
     * the deepest route index that matched. With skipAttributes, attribute triples are not
     * returned.
     */
    protected List<int[]> getDocumentPositions(String[] route, int resultCount, boolean addMaxRoutePos, boolean skipAttributes) {
        List<int[]> resultList = new ArrayList<int[]>();
        int routeLength = route.length;
        if (routeLength == 0) {
            int[] thisPositions = new int[] { 0, routes.length - 1, 0, strings.length - 1 };
            resultList.add(thisPositions);
            if (addMaxRoutePos) {
                resultList.add(new int[] { 0 });
            }
            return resultList;
        }

        /**
         * Holds the element ids matched so far for each route position, so that a parent already passed through is
         * reused when searching further siblings instead of matching the route again.
         */
        int[] intRoute = new int[routeLength];
        int skipCount = 0;
        int maxRoutePos = 0;
        int valueStart = -1;
        int documentStart = -1;
        int valuePos = 0;
        int routePos = 0;
        int nextElementId = -1;
        int elementId;
        int currentElementEndId = -1;
        int skipUntil = 0;

        int treePos;
        int routesLength = routes.length;
        for (treePos = 0; treePos < routesLength; treePos++) {
            elementId = routes[treePos];
            // While a subtree is skipped, nested elements with the same id are counted. Without
            // this the skip would end at the inner closing id instead of the outer one.
            if (skipUntil != 0 && elementId == skipUntil * -1) {
                skipCount++;
                continue;
            }
            // Markers inside a skipped subtree still use up strings, so valuePos must keep
            // counting to stay aligned with the strings array.
            if (skipUntil != 0 && elementId != skipUntil) {
                if (elementId == VALUE_ID || elementId == ATTRIBUTE_ID) {
                    valuePos++;
                }
                continue;
            }
            if (skipUntil != 0) {
                if (skipCount > 0) {
                    skipCount--;
                } else {
                    // The closing id of a matched element has been reached, so the match is
                    // recorded. routePos is not lowered, so later siblings are tested against the
                    // same last route name and every matching sibling is collected.
                    if (documentStart != -1) {
                        // An attribute is stored as the triple {name id, 2, -name id}; such a
                        // triple is left out when skipAttributes is set.
                        if (!skipAttributes || routes[documentStart + 1] != ATTRIBUTE_ID) {
                            resultList.add(new int[] { documentStart, treePos, valueStart, valuePos - 1 });
                            if (resultCount == resultList.size()) {
                                if (addMaxRoutePos) {
                                    resultList.add(new int[] { maxRoutePos });
                                }
                                return resultList;
                            }
                        }
                        documentStart = -1;
                        valueStart = -1;
                        skipUntil = 0;
                    } else {
                        skipUntil = 0;
                        if (elementId == VALUE_ID || elementId == ATTRIBUTE_ID) {
                            valuePos++;
                        }
                    }
                }
                continue;
            }
            // The element matched at the previous route position has closed, so matching steps
            // back one level. Closing the root ends the search.
            if (elementId == currentElementEndId) {
                if (routePos == 0) {
                    if (addMaxRoutePos) {
                        resultList.add(new int[] { maxRoutePos });
                    }
                    return resultList;
                }
                nextElementId = intRoute[--routePos];
                currentElementEndId = routePos == 0 ? -1 : intRoute[routePos - 1] * -1;
            } else if (nextElementId == 0 && elementId > -1 || nextElementId == elementId || nextElementId < 0 && isMatched(nameMap.get(elementId), route[routePos])) {
                if (maxRoutePos < routePos) {
                    maxRoutePos = routePos;
                    intRoute[routePos] = ANY_STRING.equals(route[routePos]) ? 0 : elementId;
                }
                if (routePos == routeLength - 1) {
                    documentStart = treePos;
                    valueStart = valuePos;
                    skipUntil = elementId * -1; // return the root position and skip all sub elements.
                } else {
                    currentElementEndId = elementId * -1;
                    if (++routePos <= maxRoutePos) {
                        nextElementId = intRoute[routePos];
                    } else {
                        nextElementId = -1;
                    }
                }
            } else if (elementId == VALUE_ID || elementId == ATTRIBUTE_ID) {
                valuePos++;
            } else {
                // An element that does not match the route is skipped together with its whole
                // subtree.
                skipUntil = elementId * -1;
            }
        }
        if (addMaxRoutePos) {
            resultList.add(new int[] { maxRoutePos });
        }
        return resultList;
    }

    /**
     * Walks the routes the same way as getDocumentPositions but returns indexes into strings. The
     * last route name must be "'" or "\"", which are the names of ids 1 and 2 in nameMap, so a
     * value or attribute marker is matched like an element. With addFieldId, each index is
     * preceded by the id of the element holding the marker. With addMaxRoutePos, the last entry is
     * the deepest matched route index, which stays -1 when nothing matched.
     */
    protected List<Integer> getStringPositions(String[] route, int resultCount, boolean addFieldId, boolean addMaxRoutePos) {
        List<Integer> resultList = new ArrayList<Integer>();
        if (addFieldId) {
            // Each match adds two entries here, so the limit is doubled; a resultCount of 1
            // becomes 2 for one pair.
            resultCount *= 2;
        }
        int routeLength = route.length;
        int[] intRoute = new int[routeLength];
        int maxRoutePos = -1;
        int valuePos = 0;
        int routePos = 0;
        int nextElementId = -1;
        int currentElementEndId = -1;
        int skipUntil = 0;
        int skipCount = 0;
        int elementId;
        int[] routeArray = routes;
        for (int newValuePos : routeArray) {
            elementId = newValuePos;
            if (skipUntil != 0 && elementId == skipUntil * -1) {
                skipCount++;
            } else if (skipUntil != 0 && elementId != skipUntil) {
                if (elementId == VALUE_ID || elementId == ATTRIBUTE_ID) {
                    valuePos++;
                }
            } else if (skipUntil != 0) {
                if (skipCount > 0) {
                    skipCount--;
                } else {
                    skipUntil = 0;
                    if (elementId == VALUE_ID || elementId == ATTRIBUTE_ID) {
                        valuePos++;
                    }
                }
            } else if (elementId == currentElementEndId) {
                if (routePos == 0) {
                    if (addMaxRoutePos) {
                        resultList.add(maxRoutePos);
                    }
                    return resultList;
                }
                nextElementId = intRoute[--routePos];
                currentElementEndId = routePos == 0 ? -1 : intRoute[routePos - 1] * -1;
            } else if (nextElementId == 0 && elementId > -1 || nextElementId == elementId || nextElementId < 0 && isMatched(nameMap.get(elementId), route[routePos])) {
                if (maxRoutePos < routePos) {
                    maxRoutePos = routePos;
                    intRoute[routePos] = ANY_STRING.equals(route[routePos]) ? 0 : elementId;
                }
                if (routePos == routeLength - 1) {
                    if (addFieldId) {
                        // currentElementEndId is the negated id of the element holding the marker,
                        // so negating it gives that element's id.
                        resultList.add(currentElementEndId * -1);
                    }
                    newValuePos = valuePos;
                    valuePos += 1;
                    resultList.add(newValuePos);
                    if (resultCount == resultList.size()) {
                        if (addMaxRoutePos) {
                            resultList.add(maxRoutePos);
                        }
                        return resultList;
                    }
                    // After a match, the rest of the enclosing element is skipped, so at most one
                    // string is taken from each element and the search resumes at its next
                    // sibling.
                    skipUntil = currentElementEndId;
                    nextElementId = intRoute[--routePos];
                    currentElementEndId = routePos == 0 ? -1 : intRoute[routePos - 1] * -1;
                } else {
                    currentElementEndId = elementId * -1;
                    if (++routePos <= maxRoutePos) {
                        nextElementId = intRoute[routePos];
                    } else {
                        nextElementId = -1;
                    }
                }
            } else if (elementId == VALUE_ID || elementId == ATTRIBUTE_ID) {
                valuePos++;
            } else {
                skipUntil = elementId * -1;
            }
        }
        if (addMaxRoutePos) {
            resultList.add(maxRoutePos);
        }
        return resultList;
    }

    /**
     * Compares names case-insensitively, and "\\" matches anything. An unprefixed route name also
     * matches a prefixed XML name by its local part, compared case-sensitively: "Name" matches
     * "d:Name", but "x:Name" must match the whole XML name. A null XML name (id 0) matches only a
     * null route name.
     */
    protected boolean isMatched(String xmlName, String routeName) {
        boolean result = true;
        if (xmlName == null) {
            if (routeName != null) {
                result = false;
            }
        } else if (!xmlName.equalsIgnoreCase(routeName) && !ANY_STRING.equalsIgnoreCase(routeName)) {
            if (routeName.indexOf(':') > -1) {
                result = false;
            } else {
                int prefixPos = xmlName.indexOf(':');
                if (prefixPos < 0 || prefixPos == xmlName.length() - 1) {
                    result = false;
                } else {
                    xmlName = xmlName.substring(prefixPos + 1);
                    result = xmlName.equals(routeName);
                }
            }
        }
        return result;
    }

    /*********************** io ops *******************************************/

    @Override
    public void write(BufferedWriter writer) throws SDMPersistenceException {
        try {
            writer.write(Integer.toString(routes.length));
            writer.newLine();
            int[] routeArray = routes;
            int routeCount = routeArray.length;
            int index;

            for (index = 0; index < routeCount; index++) {
                int routeID = routeArray[index];
                writer.write(Integer.toString(routeID));
                writer.newLine();
            }
            writer.write(Integer.toString(strings.length));
            writer.newLine();
            String[] stringsArray = strings;
            routeCount = stringsArray.length;
            for (index = 0; index < routeCount; index++) {
                String value = stringsArray[index];
                // Each string must take exactly one line, or read would misalign every later
                // field. For example, "a\nb" is written as "ab".
                if (value.contains("\n")) {
                    value = value.replace("\n", "");
                }
                writer.write(value);
                writer.newLine();
            }
            if (extensions == null) {
                // A count of 0 is still written so that read finds the extension count line.
                writer.write(Integer.toString(0));
                writer.newLine();
            } else {
                writer.write(Integer.toString(extensions.size()));
                writer.newLine();
                for (Map.Entry<String, String> extensionEntry : extensions.entrySet()) {
                    writer.write(extensionEntry.getKey());
                    writer.newLine();
                    writer.write(extensionEntry.getValue());
                    writer.newLine();
                }
            }
        } catch (IOException e) {
            throw new SDMPersistenceException(254004, "Writing document has failed.", e);
        }
    }

    @Override
    public void read(BufferedReader reader) throws SDMPersistenceException {
        try {
            int elementId;
            // The format is line based: the route count, one id per line, the string count, one
            // string per line, then the extension count followed by key and value lines.
            int routeLength = Integer.parseInt(reader.readLine().trim());
            routes = new int[routeLength];
            int i;
            for (i = 0; i < routeLength; i++) {
                elementId = Integer.parseInt(reader.readLine().trim());
                // Ids above 32768 are read as 16-bit two's complement values: 65535 becomes -1 and
                // 32769 becomes -32767. Plain negative values pass through unchanged.
                routes[i] = elementId > 32768 ? elementId - 65536 : elementId;
            }
            int valuesLength = Integer.parseInt(reader.readLine().trim());
            strings = new String[valuesLength];
            for (i = 0; i < valuesLength; i++) {
                strings[i] = reader.readLine();
            }
            int extensionLength = Integer.parseInt(reader.readLine().trim());
            if (extensionLength > 0) {
                extensions = new HashMap<String, String>();
                for (i = 0; i < extensionLength; i++) {
                    extensions.put(reader.readLine(), reader.readLine());
                }
            }
        } catch (IOException e) {
            throw new SDMPersistenceException(254005, "Reading document has failed.", e);
        }
    }
    
    @Override
    public String[]getStrings() {
        return strings;
    }
    
    /**
     * Converts the {@link ISDMParserDocument} instance to the XML string 
     * @return string in XML format of the {@link ISDMParserDocument}
     */
    @Override
    public String toXMLString() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        int valuePos = 0;
        int routesPos = 0;
        boolean isAttribute = false;
        boolean isOpen =false;
        // Attributes are triples {name, 2, -name}. isOpen marks a start tag that still awaits ">"
        // so attributes can be appended to it, and isAttribute makes the closing id of a triple
        // produce no output.
        for (final int routeId : routes) {
            if (routeId == VALUE_ID) {
               if (isOpen) {
                    buffer.append(">");
                    isOpen = false;
                    isAttribute = false;
                }
                buffer.append(getXMLEncodedString(strings[valuePos++]));
            }
            else if (routeId == ATTRIBUTE_ID) {
                buffer.append("=").append("\"")
                .append(getXMLEncodedString(strings[valuePos++]).replace("\"", "&quot;")).append("\"");
            }                   
            else if (routeId > 0) {
                // A positive id is always followed by at least its closing id, so routesPos + 1
                // stays inside the array.
                if (routes[routesPos + 1] == ATTRIBUTE_ID) {
                    isAttribute = true;
                    buffer.append(" ").append(nameMap.get(routeId));
                }
                else {
                    isAttribute = false;
                    if (isOpen)
                        buffer.append(">").append("\n");
                    buffer.append("<");
                    isOpen = true; 
                    buffer.append(nameMap.get(routeId));
                    // Namespace declarations are written only on the root element.
                    if (routesPos == 0)   {
                        for (final Map.Entry<String, String> prefixEntry : prefixMapping.entrySet()) {                           
                            buffer.append(" xmlns:").append(prefixEntry.getValue())
                            .append("=").append("\"")
                            .append(prefixEntry.getKey()).append("\"");
                        }
                    }
                }
            }
            else if (routeId < 0) {
                if (!isAttribute) {
                   if (isOpen) {
                       buffer.append(">");
                       isOpen = false;
                    }    
                    buffer.append("</").append(nameMap.get(routeId * -1)).append(">")
                         .append("\n");  
                }
                else {
                    isAttribute = false;
                }
            }
            routesPos++;
        }
        return buffer.toString();
    }
    
    /**
     * Encode the given string to XML identfied characters  
     * @param xmlStr String to be converted
     * @return encoded string to XML comaptable string
     */
    private String getXMLEncodedString(String xmlStr) {
        // "&" is replaced first so the entities produced afterwards are not escaped again. "a<b"
        // becomes "a&lt;b".
        if (xmlStr.contains("&"))
            xmlStr = xmlStr.replaceAll("&", "&amp;");
        if (xmlStr.contains(" \" "))
            xmlStr = xmlStr.replaceAll("\"", "&quot;");
        if (xmlStr.contains("<"))
            xmlStr = xmlStr.replaceAll("<", "&lt;");
        if (xmlStr.contains(">"))
            xmlStr = xmlStr.replaceAll(">", "&gt;");
        if (xmlStr.contains("'"))
            xmlStr = xmlStr.replaceAll("'", "&apos;");
        return xmlStr;
    }
}
