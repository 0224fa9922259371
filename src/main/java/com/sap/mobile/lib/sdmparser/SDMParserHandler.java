package com.sap.mobile.lib.sdmparser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class extends the DefaultHandler. It takes an XML document and
 * converts into SDMParserDocument object.
 */
public class SDMParserHandler extends DefaultHandler {

	/** XML Routes. @see SDMParserDocument for further information */
	protected List<Integer> routes;
	
	/** XML Values. @see SDMParserDocument for further information */
	protected List<String> values;
	
	/**
	 * Buffer contains SAX characters.
	 */
	protected StringBuffer buffer;

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		routes = new ArrayList<Integer>();
		values = new ArrayList<String>();
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Flushes text gathered before this child start tag, so mixed content is stored as
		// separate values in order.
		if (buffer != null) {
			addValue();
		}

		String name = resolveName(uri, localName, qName);

		// Element names are stored as positive ids in routes; the matching end tag is the same id
		// negated.
		int nameId = SDMParserDocument.getNameId(name, false, true);
		routes.add(nameId);
		
		int attributeCount = attributes.getLength();
		for (int i = 0; i < attributeCount; i++) {
			name = resolveAttributeName(attributes, i);
			int attrNameId = SDMParserDocument.getNameId(name, false, true);
			routes.add(attrNameId);
			// marks the following entry in values as an attribute value
			routes.add(2);
			values.add(attributes.getValue(i));
			
			// attribute close tag
			routes.add(attrNameId * -1);
		}
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The buffer is created on demand, and a null buffer means no text is pending.
		if (buffer == null) {
			buffer = new StringBuffer();
		}

		buffer.append(ch, start, length);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (buffer != null) {
			addValue();
		}

		int nameId = SDMParserDocument.getNameId(resolveName(uri, localName,
				qName), false, true);
		// The negated id closes the element opened with the same positive id.
		routes.add(nameId * -1);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startPrefixMapping(java.lang.String, java.lang.String)
	 */
	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		// Only the first non-default prefix seen for a URI is kept; later prefixes for the same
		// URI are ignored, and the mapping is shared by all documents.
		if (!SDMParserDocument.prefixMapping.containsKey(uri) && !"".equals(prefix)){
			SDMParserDocument.prefixMapping.put(uri, prefix);
		}
			
	}

	/**
	 * Returns document object.
	 * @return document object.
	 */
	public SDMParserDocument getDocument() {
		int[] routeArray = new int [routes.size()];
		int i = 0;
		for (int id : routes) {
			routeArray[i++] = id;
		}
		return new SDMParserDocument(routeArray, values.toArray(new String[0]));
	}

	/**
	 * Adds a value into the element.
	 */
	protected void addValue() {
		String value = buffer.toString().trim();
		// Whitespace-only text is dropped; marker 1 then means the next entry in values is element
		// text.
		if (value.length() > 0) {
			// marks the following entry in values as an element text value
			routes.add(1);
			values.add(value);
		}

		buffer = null;
	}

	/**
	 * Resolves element name.
	 * @return resolved element name
	 */
	protected String resolveName(String uri, String localName, String qName) {
		// Known URIs are renamed to their registered prefix, so the same namespace gives one name
		// whatever prefix the document used.
		String prefix = SDMParserDocument.prefixMapping.get(uri);
		if (prefix != null) {
			StringBuffer buffer = new StringBuffer(prefix);
			buffer.append(':');
			buffer.append(localName);
			qName = buffer.toString();
		}

		return qName;
	}

	/**
	 * Resolves attribute name.
	 * @return resolved attribute name.
	 */
	protected String resolveAttributeName(Attributes attributes, int i) {
		String prefix = SDMParserDocument.prefixMapping.get(attributes
				.getURI(i));
		String name;
		if (prefix == null) {
			name = attributes.getQName(i);
		} else {
			StringBuffer buffer = new StringBuffer(prefix);
			buffer.append(':');
			buffer.append(attributes.getLocalName(i));
			name = buffer.toString();
		}
		return name;
	}
}
