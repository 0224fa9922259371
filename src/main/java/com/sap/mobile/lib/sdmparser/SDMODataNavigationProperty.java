package com.sap.mobile.lib.sdmparser;

/**
 * This class represents a NavigationProperty document as defined in the OData protocol. It inherits
 * from SDMParserDocument and implements ISDMODataNavigationProperty.
 *
 */
public class SDMODataNavigationProperty extends SDMParserDocument implements
		ISDMODataNavigationProperty
{
	/**
	 * This is the default no argument constructor
	 */
	public SDMODataNavigationProperty()
	{
		// The no-argument constructor roots the document at a "NavigationProperty" element.
		super("NavigationProperty");
	}


	protected SDMODataNavigationProperty(int[] routes, String[] values)
	{
		super(routes, values);
	}


	public SDMODataNavigationProperty(SDMParserDocument theSDMParserDocument)
	{
		super(theSDMParserDocument);
	}


	/**
	 * @see ISDMODataNavigationProperty#getName()
	 */
	public String getName()
	{
			return this.getAttribute("Name");
	}

	/**
	 * @see ISDMODataNavigationProperty#getRelationship()
	 */
	public String getRelationship()
	{
		// Relationship, FromRole and ToRole are returned exactly as the attributes appear. Each is
		// null when the attribute is absent.
		return this.getAttribute("Relationship");
	}

	/**
	 * @see ISDMODataNavigationProperty#getFromRole()
	 */
	public String getFromRole()
	{
		return this.getAttribute("FromRole");
	}

	/**
	 * @see ISDMODataNavigationProperty#getToRole()
	 */
	public String getToRole()
	{

		return this.getAttribute("ToRole");
	}
}
