/*
 * Wraps a parsed FunctionImport element and reads its name, return type, entity set and namespaced
 * attributes, with each namespace prefix looked up in the shared prefixMapping by namespace URI.
 * Parameter children are rewrapped as SDMODataParameter objects on each call and split into input
 * and output names by their Mode. getExecutionUrl joins the base URL set through setBaseUrl with
 * the function name and an encoded query string. write and read persist the base URL as one extra
 * line after the parent's data, so both must handle the same lines in the same order.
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
import java.util.Map.Entry;

/**
 * This class represents a FunctionImport document as defined in the OData protocol. It inherits
 * from SDMParserDocument and implements ISDMODataFunctionImport.
 *
 */
public class SDMODataFunctionImport extends SDMParserDocument implements
		ISDMODataFunctionImport
{
	private static final long serialVersionUID = -1620887895768635265L;

	/**
	 * Base against which the function name is resolved in getExecutionUrl; null until setBaseUrl
	 * or read sets it.
	 */
	protected String baseUrl;


	/**
	 * This is the default no argument constructor
	 */
	public SDMODataFunctionImport() {
		super("FunctionImport");
	}


	protected SDMODataFunctionImport(int[] routes, String[] values)
	{
		super(routes, values);
	}


	public SDMODataFunctionImport(SDMParserDocument theSDMParserDocument)
	{
		super(theSDMParserDocument);
	}


	/**
	 * @see ISDMODataFunctionImport#getName()
	 */
	public String getName()
	{
		return this.getAttribute("Name");
	}


	/**
	 * @see ISDMODataFunctionImport#getReturnType()
	 */
	public String getReturnType()
	{
		return this.getAttribute("ReturnType");
	}


	/**
	 * @see ISDMODataFunctionImport#getHTTPMethod()
	 */
	public String getHTTPMethod()
	{
		// The attribute name is built from whatever prefix the document declared for the metadata
		// namespace, for example "m:HttpMethod", rather than from a fixed prefix.
		String prefix = SDMParserDocument.prefixMapping.get("http://schemas.microsoft.com/ado/2007/08/dataservices/metadata") ;
		return this.getAttribute(prefix + ":HttpMethod");
	}


	/**
	 * @see ISDMODataFunctionImport#getCollectionId()
	 */
	public String getCollectionId()
	{
		return this.getAttribute("EntitySet");
	}


	/**
	 * @see ISDMODataFunctionImport#getActionFor()
	 */
	public String getActionFor()
	{
		String prefix = SDMParserDocument.prefixMapping.get("http://www.sap.com/Protocols/SAPData") ;
		return this.getAttribute(prefix + ":action-for");
	}


	/**
	 * @see ISDMODataFunctionImport#getExecutionUrl(Map)
	 */
	public String getExecutionUrl(Map<String,String> parameterMap)
	{

		// Each pair with a non-null key is appended as "&key=value", with key and value
		// form-encoded by URLEncoder and a null value sent as empty; pairs follow the map's
		// iteration order.
		StringBuffer sb = new StringBuffer();
		String value;
		String key;
		Iterator<Entry<String, String>> it = parameterMap.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, String> pairs = (Entry<String, String>) it.next();
			key = pairs.getKey();
			 if (key != null)
			 {
				 value = pairs.getValue();
				 if (value == null)
				 {
					 value = "";
				 }
				 sb.append('&').append(URLEncoder.encode(key)).append('=').append(URLEncoder.encode(value));
			 }
		}

		String url = resolveUrl(baseUrl, this.getName());

		// Only the first separator is switched to '?', and only when the resolved URL has no query
		// yet: "/Fn" with {a=1} gives "/Fn?a=1", while "/Fn?x=y" gives "/Fn?x=y&a=1".
		if (!url.contains("?") && sb.length() > 0)
		{
			sb.setCharAt(0, '?');
		}

		return url + sb.toString();

	}


	/**
	 * @see ISDMODataFunctionImport#getParameters()
	 */
	public List<ISDMODataParameter> getParameters()
	{
		List<ISDMParserDocument> parameterDocuments = this.getDocuments("Parameter");
		List<ISDMODataParameter> parameters = new ArrayList<ISDMODataParameter>();

		for(ISDMParserDocument parameterDocument : parameterDocuments)
		{
			parameters.add(new SDMODataParameter((SDMParserDocument)parameterDocument));
		}

		return parameters;
	}


	/**
	 * @see ISDMODataFunctionImport#getInputParameterNames()
	 */
	public List<String> getInputParameterNames()
	{
		List<ISDMParserDocument> parameterDocuments = this.getDocuments("Parameter");
		List<String> parameterNames = new ArrayList<String>();

		for(ISDMParserDocument parameterDocument : parameterDocuments)
		{
			ISDMODataParameter param = new SDMODataParameter((SDMParserDocument)parameterDocument);
			String mode = param.getMode();
			// Any Mode other than exactly "Out" counts as input, so "InOut" and a missing Mode are
			// included; the comparison is case-sensitive.
			if (!"Out".equals(mode)) // TODO ignore Case?
			{
				parameterNames.add(param.getName());
			}
		}

		return parameterNames;
	}


	/**
	 * @see ISDMODataFunctionImport#getOutputParameterNames()
	 */
	public List<String> getOutputParameterNames()
	{
		List<ISDMParserDocument> parameterDocuments = this.getDocuments("Parameter");
		List<String> parameterNames = new ArrayList<String>();

		for(ISDMParserDocument parameterDocument : parameterDocuments)
		{
			ISDMODataParameter param = new SDMODataParameter((SDMParserDocument)parameterDocument);
			String mode = param.getMode();
			// Mirror of the input rule: any Mode other than exactly "In", including "InOut" and a
			// missing Mode, counts as output.
			if (!"In".equals(mode)) // TODO ignore Case?
			{
				parameterNames.add(param.getName());
			}
		}

		return parameterNames;
	}

	/**
	 * @see ISDMODataFunctionImport#getEntitySet()
	 */
	public String getEntitySet()
	{
		return this.getAttribute("EntitySet");
	}


	/**
	 * @see ISDMODataFunctionImport#getReturnTypeEnum()
	 */
	public RETURNTYPE_ENUM getReturnTypeEnum()
	{
		RETURNTYPE_ENUM resType;
		// With an EntitySet, a return type starting with "Collection(" means a feed and anything
		// else a single entry. Without a return type there is none, and callers reject the import.
		if (getReturnType() == null) {
			resType = null;
		} else if (getEntitySet() != null) {
			resType = (getReturnType().startsWith("Collection(") ? RETURNTYPE_ENUM.RETURNTYPE_FEED : RETURNTYPE_ENUM.RETURNTYPE_ENTRY) ;
		} else {
			// Without an EntitySet the type is compared in upper case: an "EDM." prefix, or a name
			// that EDMSIMPLETYPES.valueOf accepts, gives SIMPLE, and any other name, such as
			// "MyService.Address", falls to COMPLEX through the caught exception.
			String returnTypeUC = getReturnType().toUpperCase();
			if (returnTypeUC.startsWith("EDM.")) {
				resType = RETURNTYPE_ENUM.RETURNTYPE_SIMPLE;
			} else {
				try {
					EDMSIMPLETYPES.valueOf(returnTypeUC);
					resType = RETURNTYPE_ENUM.RETURNTYPE_SIMPLE;
				} catch (Exception e) {
					resType = RETURNTYPE_ENUM.RETURNTYPE_COMPLEX ;
				}
			}
		}
		return resType ;
	}


	/**
	 * @see SDMODataFunctionImport#setBaseUrl(String)
	 */
	public void setBaseUrl(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}


	/**
	 * @throws SDMPersistenceException
	 * @see ISDMODataFunctionImport#write(BufferedWriter)
	 *
	 */
	public void write(BufferedWriter out) throws SDMPersistenceException
	{
		super.write(out);
		try
		{
			// A null base URL is written as an empty line so the line count stays fixed for read;
			// it comes back as an empty string, not null.
			out.write(this.baseUrl == null ? "" : this.baseUrl);
			out.newLine();
		}
		catch (IOException e)
		{
			throw new SDMPersistenceException(e);
		}
	}


	/**
	 * @see ISDMODataFunctionImport#read(BufferedReader)
	 *
	 */
	public void read(BufferedReader in) throws SDMPersistenceException
	{
		super.read(in);
		try
		{
			// Must consume exactly the line write appended after the parent's data; at end of
			// stream readLine gives null.
			this.baseUrl = in.readLine();
		}
		catch (IOException e)
		{
			throw new SDMPersistenceException(e);
		}
	}
}
