package com.sap.mobile.lib.sdmparser;

/**
 * This class represents an Error document as defined in the OData protocol. It inherits from
 * SDMParserDocument and implements ISDMODataError.
 *
 */
public class SDMODataError extends SDMParserDocument implements ISDMODataError
{
	private static final long serialVersionUID = -8723858353107411388L;

	/**
	 * This is the default no argument constructor
	 */
	public SDMODataError(){
  		// The no-argument constructor roots the document at an element named "error"; the getters
  		// below read its "message" and "code" children.
  		super("error");
	}

  	protected SDMODataError(int[] routes, String[] values)
  	{
  		super(routes, values);
  	}

  	public SDMODataError(SDMParserDocument theSDMParserDocument)
  	{
  		super(theSDMParserDocument);
  	}

	/**
	 * @see ISDMODataError#getMessage()
	 */
	public String getMessage()
	{
		return this.getValue("message");
	}


	/**
	 * @see ISDMODataError#getLang()
	 */
	public String getLang()
	{
		// The language comes from the xml:lang attribute on the message child, not from the error
		// element itself.
		return this.getAttribute("message", "xml:lang");
	}


	/**
	 * @see ISDMODataError#getErrorCode()
	 */
	public String getErrorCode()
	{
		return this.getValue("code");
	}

}
