/*
 * Wraps an Atom link element and exposes its href, rel, title and semantics attributes, resolving
 * href against a base URL in getUrl. The schema and target collection ID are not read from the
 * element; the caller sets them, and getInlineEntries hands both to every inline entry it wraps.
 * Parameters are read from Parameter documents under ParameterSet and split by Mode, and
 * getUrlWithParameters appends the input ones found in a caller's map to the link URL. write and
 * read keep the base URL as one line after the parent's data.
 */
package com.sap.mobile.lib.sdmparser;

import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents a Link document as defined in the OData protocol. It inherits from
 * SDMParserDocument and implements ISDMODataLink.
 *
 */
public class SDMODataLink extends SDMParserDocument implements ISDMODataLink
{
	private static final long serialVersionUID = -6630272059964503635L;

	/**
	 * Base for resolving a relative href in getUrl; set by setBaseUrl or restored by read.
	 */
	protected String baseUrl;

	/**
	 * Handed to each inline entry so it can interpret its properties; null unless setSchema was
	 * called first.
	 */
	protected ISDMODataSchema schema;

	protected String targetCollectionId;

	/**
	 * This is the default no argument constructor
	 */
	public SDMODataLink() {
		// The element name carries the prefix registered for the Atom namespace, so prefixMapping
		// must hold that entry before this constructor runs.
		super(prefixMapping.get("http://www.w3.org/2005/Atom") + ":link");
	}

	protected SDMODataLink(int[] routes, String[] values)
	{
		super(routes, values);
	}

	public SDMODataLink(SDMParserDocument theSDMParserDocument)
	{
		super(theSDMParserDocument);
	}

	/**
	 * @see ISDMODataLink#getHref()
	 */
	public String getHref()
	{
		return this.getAttribute("href");
	}

	/**
	 * @see ISDMODataLink#getRel()
	 */
	public String getRel()
	{
		return this.getAttribute("rel");
	}

	/**
	 * @see ISDMODataLink#getTitle()
	 */
	public String getTitle()
	{
		return this.getAttribute("title");
	}

	/**
	 * @see ISDMODataLink#getTargetCollectionId()
	 */
	public String getTargetCollectionId()
	{
		return this.targetCollectionId;
	}

	/**
	 * @see ISDMODataLink#getSchema()
	 */
	public ISDMODataSchema getSchema()
	{
		return this.schema;
	}

	/**
	 * @see ISDMODataLink#setTargetCollectionId(String)
	 */
	public void setTargetCollectionId(String theTargetCollectionId)
	{
		this.targetCollectionId = theTargetCollectionId;
	}

	/**
	 * @see ISDMODataLink#setSchema(ISDMODataSchema)
	 */
	public void setSchema(ISDMODataSchema theSchema)
	{
		this.schema = theSchema;
	}

	/**
	 * @see ISDMODataLink#getSemantics()
	 */
	public String getSemantics()
	{

		return this.getAttribute(SDMParserDocument.prefixMapping.get("http://www.sap.com/Protocols/SAPData")+":semantics");
	}


	/**
	 * @see ISDMODataLink#getInlineEntries()
	 */
	public List<ISDMODataEntry> getInlineEntries()
	{
		String mPrefx = getPrefix("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata");
		String atomPrefx = getPrefix("http://www.w3.org/2005/Atom");
		// An inline element may hold a feed of entries or the entries directly; both shapes are
		// handled, and a link without inline content yields an empty list.
		ISDMParserDocument inlineDocument = this.getDocument(mPrefx + ":inline");
		List<ISDMParserDocument> entryDocuments;
		List<ISDMODataEntry> entries = new ArrayList<ISDMODataEntry>();

		if (inlineDocument != null)
		{
			ISDMParserDocument feedDocument = inlineDocument.getDocument(atomPrefx + ":feed");
			if(feedDocument ==null){
				entryDocuments = inlineDocument.getDocuments(atomPrefx + ":entry");
			}
			else
			{
				entryDocuments = feedDocument.getDocuments(atomPrefx + ":entry");
			}

			for(ISDMParserDocument entryDocument : entryDocuments)
			{
				// Entries are new wrappers on every call and only get the schema and collection ID
				// this link holds at that moment.
				ISDMODataEntry inlineEntry = new SDMODataEntry((SDMParserDocument)entryDocument);
				inlineEntry.setSchema(this.schema);
				inlineEntry.setCollectionId(this.targetCollectionId);
				entries.add(inlineEntry);
			}
		}

		return entries;
	}


	/**
	 * @see ISDMODataLink#setBaseUrl(String)
	 */
	protected void setBaseUrl(String theBaseUrl)
	{
		this.baseUrl = theBaseUrl;
	}


	/**
	 * @see ISDMODataLink#getUrl()
	 *
	 */
	public String getUrl()
	{
		String href = this.getHref();
		return resolveUrl(baseUrl, href);
	}


	/**
	 * @throws SDMPersistenceException
	 * @see ISDMODataLink#write(BufferedWriter)
	 *
	 */
	public void write(BufferedWriter out) throws SDMPersistenceException
	{
		super.write(out);
		try
		{
			// A null base URL becomes an empty line so read always finds its line; it returns as
			// an empty string.
			out.write(this.baseUrl != null ? this.baseUrl : "");
			out.newLine();
		}
		catch (IOException e)
		{
			throw new SDMPersistenceException(e);
		}
	}


	/**
	 * @see ISDMODataLink#read(BufferedReader)
	 *
	 */
	public void read(BufferedReader in) throws SDMPersistenceException
	{
		super.read(in);
		try
		{
			this.baseUrl = in.readLine();
		}
		catch (IOException e)
		{
			throw new SDMPersistenceException(e);
		}
	}


	public List<ISDMODataParameter> getParameters()
	{
		// Parameters are the Parameter documents reached through a ParameterSet child, not direct
		// children as in a function import.
		List<ISDMParserDocument> parameterDocuments = this.getDocuments("ParameterSet", "Parameter");
		List<ISDMODataParameter> parameters = new ArrayList<ISDMODataParameter>();

		for(ISDMParserDocument parameterDocument : parameterDocuments)
		{
			parameters.add(new SDMODataParameter((SDMParserDocument)parameterDocument));
		}

		return parameters;
	}

	public List<String> getInputParameterNames()
	{
		List<ISDMParserDocument> parameterDocuments = this.getDocuments("ParameterSet", "Parameter");
		List<String> parameterNames = new ArrayList<String>();

		for(ISDMParserDocument parameterDocument : parameterDocuments)
		{
			ISDMODataParameter param = new SDMODataParameter((SDMParserDocument)parameterDocument);
			String mode = param.getMode();
			// Any Mode other than exactly "Out", including "InOut" and a missing Mode, makes the
			// parameter an input name.
			if (!"Out".equals(mode)) // TODO ignore Case?
			{
				parameterNames.add(param.getName());
			}
		}

		return parameterNames;
	}

	public List<String> getOutputParameterNames()
	{
		List<ISDMParserDocument> parameterDocuments = this.getDocuments("ParameterSet", "Parameter");
		List<String> parameterNames = new ArrayList<String>();

		for(ISDMParserDocument parameterDocument : parameterDocuments)
		{
			ISDMODataParameter param = new SDMODataParameter((SDMParserDocument)parameterDocument);
			String mode = param.getMode();
			// Any Mode other than exactly "In", including "InOut" and a missing Mode, makes the
			// parameter an output name.
			if (!"In".equals(mode)) // TODO ignore Case?
			{
				parameterNames.add(param.getName());
			}
		}

		return parameterNames;
	}

	@Override
    public String getUrlWithParameters(Map<String, String> paramMap) {
	    String resultURL = getUrl();

        // A link with no resolvable URL returns null before paramMap is checked, so a null map
        // only throws when there is a URL to extend.
        if (resultURL != null) {

            if (paramMap == null) {
	            throw new IllegalArgumentException("Argument 'parameter' must not be null");
	        }

	        // The first appended pair uses '?' unless the URL already has a query; after that
	        // every pair uses '&'.
	        char con = (resultURL.indexOf('?') > -1) ? '&' : '?';
	        String value;
	        String paramName;

	        // Only input parameter names drive the loop, so map keys that are not input
	        // parameters, and names mapped to null, are left out. Example: URL "/Link", inputs [a,
	        // b], map {a="x y", c="1"} gives "/Link?a=x+y".
	        for (Iterator<String> i = getInputParameterNames().iterator(); i.hasNext(); ) {
	            paramName = i.next();
	            value = paramMap.get(paramName);

	            if (value != null) {
	                value = URLEncoder.encode(value);
	                resultURL += con + URLEncoder.encode(paramName) + "=" + value;

	                if (con == '?') {
	                    con = '&';
	                }

	            }

	        }

	    }

        return resultURL;
    }

}
