package com.sap.mobile.lib.sdmparser;

/**
 * This class represents a Parameter document as defined in the OData protocol. It inherits from
 * SDMParserDocument and implements ISDMODataParameter.
 *
 */
public class SDMODataParameter extends SDMParserDocument implements
		ISDMODataParameter
{
	private static final long serialVersionUID = 5243137282858654707L;

	/**
	 * This is the default no argument constructor
	 */
	public SDMODataParameter() {
		// The no-argument constructor roots the document at a "Parameter" element.
		super("Parameter");
	}


	protected SDMODataParameter(int[] routes, String[] values)
	{
		super(routes, values);
	}


	public SDMODataParameter(SDMParserDocument theSDMParserDocument)
	{
		super(theSDMParserDocument);
	}


	/**
	 * @see ISDMODataParameter#getName()
	 */
	public String getName()
	{
		return this.getAttribute("Name");
	}

	/**
	 * @see ISDMODataParameter#getType()
	 */
	public String getType()
	{
			return this.getAttribute("Type");
	}

	/**
	 * @see ISDMODataParameter#getMode()
	 */
	public String getMode()
	{
			// Callers treat a null Mode as both input and output, and they match "In" and "Out"
			// case-sensitively.
			return this.getAttribute("Mode");
	}
}
