/*
 * Wraps an OpenSearchDescription element, returning its ShortName and Description text and
 * wrapping each Url child as an SDMODataURL that carries this description's base URL. The base URL
 * is set through setBaseUrl and persisted by write and read as one line after the parent's data.
 */
package com.sap.mobile.lib.sdmparser;

import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an OpenSearchDescription document as defined in the OData protocol. It
 * inherits from SDMParserDocument and implements ISDMODataOpenSearchDescription.
 *
 */
public class SDMODataOpenSearchDescription extends SDMParserDocument implements
		ISDMODataOpenSearchDescription
{
	private static final long serialVersionUID = -7621960122795275006L;

	/**
	 * Passed to every URL wrapper in getUrls; null until setBaseUrl or read runs.
	 */
	protected String baseUrl;


	/**
	 * This is the default no argument constructor
	 */
	public SDMODataOpenSearchDescription() {
		super("OpenSearchDescription");
	}


	protected SDMODataOpenSearchDescription(int[] routes, String[] values)
	{
		super(routes, values);
	}


	public SDMODataOpenSearchDescription(SDMParserDocument theSDMParserDocument)
	{
		super(theSDMParserDocument);
	}


	/**
	 * @see ISDMODataOpenSearchDescription#getShortName()
	 */
	public String getShortName()
	{
		return this.getValue("ShortName");
	}

	/**
	 * @see ISDMODataOpenSearchDescription#getDescription()
	 */
	public String getDescription()
	{
		return this.getValue("Description");
	}


	/**
	 * @see ISDMODataOpenSearchDescription#getUrls()
	 */
	public List<ISDMODataURL> getUrls()
	{
		List<ISDMParserDocument> urlDocuments = this.getDocuments("Url");
		List<ISDMODataURL> urls = new ArrayList<ISDMODataURL>();

		for(ISDMParserDocument urlDocument : urlDocuments)
		{
			SDMODataURL url = new SDMODataURL((SDMParserDocument)urlDocument);
			// Wrappers are built per call and get the base URL held at that moment, so setBaseUrl
			// must come before getUrls to affect them.
			url.setBaseUrl(this.baseUrl);
			urls.add(url);
		}

		return urls;
	}


	/**
	 * @see ISDMODataLink#setBaseUrl(String)
	 */
	protected void setBaseUrl(String theBaseUrl)
	{
		this.baseUrl = theBaseUrl;
	}



	/**
	 * @throws SDMPersistenceException
	 * @see ISDMODataOpenSearchDescription#write(BufferedWriter)
	 *
	 */
	public void write(BufferedWriter out) throws SDMPersistenceException
	{
		super.write(out);
		try
		{
			// Writes an empty line for a null base URL so read always has a line to take; it comes
			// back as an empty string.
			out.write(this.baseUrl != null ? this.baseUrl : "");
			out.newLine();
		}
		catch (IOException e)
		{
			throw new SDMPersistenceException(e);
		}
	}


	/**
	 * @see ISDMODataOpenSearchDescription#read(BufferedReader)
	 *
	 */
	public void read(BufferedReader in) throws SDMPersistenceException
	{
		super.read(in);
		try
		{
			// Reads the line write placed after the parent's data; the two must stay in step.
			this.baseUrl = in.readLine();
		}
		catch (IOException e)
		{
			throw new SDMPersistenceException(e);
		}
	}
}
