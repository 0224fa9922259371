package com.sap.mobile.lib.sdmparser;

import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * This class represents an Icon document as defined in the OData protocol. It inherits from
 * SDMParserDocument and implements ISDMODataIcon.
 *
 */
public class SDMODataIcon extends SDMParserDocument implements ISDMODataIcon
{
	protected String baseUrl;

	/**
	 * This is the default no argument constructor
	 */
	public SDMODataIcon() {
		// The no-argument constructor roots the document at an "icon" element.
		super("icon");
	}


	protected SDMODataIcon(int[] routes, String[] values)
	{
		super(routes, values);
	}


	public SDMODataIcon(SDMParserDocument theSDMParserDocument)
	{
		super(theSDMParserDocument);
	}


	protected void setBaseUrl(String theBaseUrl)
	{
		this.baseUrl = theBaseUrl;
	}


	/**
	 * @see ISDMODataIcon#getWidth()
	 */
	public int getWidth()
	{
		int width = 0;
		try {
			// A missing or non-numeric width attribute gives 0 instead of an exception. getHeight
			// below behaves the same way.
			width = Integer.parseInt(this.getAttribute("width"));
		} catch (Exception ignore) {}
		return width;
	}


	/**
	 * @see ISDMODataIcon#getHeight()
	 */
	public int getHeight()
	{
		int height = 0;
		try {
			height = Integer.parseInt(this.getAttribute("height"));
		} catch (Exception ignore) {}
		return height;
	}


	/**
	 * @see ISDMODataIcon#getUrl()
	 */
	public String getUrl()
	{
		String url = this.getValue();
		// The element's text is resolved against baseUrl, which comes from setBaseUrl or from
		// read.
		return resolveUrl(baseUrl, url);
	}


	/**
	 * @throws SDMPersistenceException
	 * @see ISDMODataIcon#write(BufferedWriter)
	 *
	 */
	public void write(BufferedWriter out) throws SDMPersistenceException
	{
		super.write(out);
		try
		{
			// This line is written after the superclass data, and read restores it in the same
			// position.
			out.write(this.baseUrl != null ? this.baseUrl : "");
			out.newLine();
		}
		catch (IOException e)
		{
			throw new SDMPersistenceException(e);
		}
	}


	/**
	 * @see ISDMODataIcon#read(BufferedReader)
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
}
