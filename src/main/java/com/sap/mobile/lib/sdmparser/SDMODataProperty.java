package com.sap.mobile.lib.sdmparser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * This class represents a property document as defined in the OData protocol. It inherits from
 * SDMParserDocument and implements ISDMODataProperty.
 *
 */
public class SDMODataProperty extends SDMParserDocument implements
		ISDMODataProperty
{
	private static final long serialVersionUID = 2788236361666405931L;

	/**
	 * This is the default no argument constructor
	 */
	public SDMODataProperty() {
		super("Property");
	}


	protected SDMODataProperty(int[] routes, String[] values)
	{
		super(routes, values);
	}


	public SDMODataProperty(SDMParserDocument theSDMParserDocument)
	{
		super(theSDMParserDocument);
	}


	/**
	 * @see ISDMODataProperty#getName()
	 */
	public String getName()
	{
		return this.getAttribute("Name");
	}


	/**
	 * @see ISDMODataProperty#getType()
	 */
	public String getType()
	{
			return this.getAttribute("Type");
	}


	/**
	 * @see ISDMODataProperty#getLabel()
	 */
	public String getLabel()
	{
		String prefix = SDMParserDocument.prefixMapping
				.get("http://www.sap.com/Protocols/SAPData");
		return this.getAttribute(prefix + ":label");
	}


	/**
	 * @see ISDMODataProperty#isNullable()
	 */
	public boolean isNullable()
	{
		// The property is nullable unless Nullable is exactly "false", ignoring case. A missing
		// attribute therefore means true.
		return !Boolean.FALSE.toString().equalsIgnoreCase(
				this.getAttribute("Nullable"));
	}


	/**
	 * @see ISDMODataProperty#hasFixedLength()
	 */
	public boolean hasFixedLength()
	{
		// FixedLength, and Unicode below, are true only when the attribute equals "true", ignoring
		// case. Absent means false.
		return Boolean.TRUE.toString().equalsIgnoreCase(
				this.getAttribute("FixedLength"));
	}


	/**
	 * @see ISDMODataProperty#isCreatable()
	 */
	public boolean isCreatable()
	{
		// The sap creatable, updatable, deletable, searchable and filterable flags all default to
		// true and become false only for an explicit "false".
		return !Boolean.FALSE
				.toString()
				.equalsIgnoreCase(
						this.getAttribute(SDMParserDocument.prefixMapping
								.get("http://www.sap.com/Protocols/SAPData")
								+ ":creatable"));
	}


	/**
	 * @see ISDMODataProperty#isUpdatable()
	 */
	public boolean isUpdatable()
	{
		return !Boolean.FALSE
				.toString()
				.equalsIgnoreCase(
						this.getAttribute(SDMParserDocument.prefixMapping
								.get("http://www.sap.com/Protocols/SAPData")
								+ ":updatable"));
	}


	/**
	 * @see ISDMODataProperty#isDeletable()
	 */
	public boolean isDeletable()
	{
		return !Boolean.FALSE
				.toString()
				.equalsIgnoreCase(
						this.getAttribute(SDMParserDocument.prefixMapping
								.get("http://www.sap.com/Protocols/SAPData")
								+ ":deletable"));
	}


	/**
	 * @see ISDMODataProperty#isSearchable()
	 */
	public boolean isSearchable()
	{
		return !Boolean.FALSE
				.toString()
				.equalsIgnoreCase(
						this.getAttribute(SDMParserDocument.prefixMapping
								.get("http://www.sap.com/Protocols/SAPData")
								+ ":searchable"));
	}


	/**
	 * @see ISDMODataProperty#isFilterable()
	 */
	public boolean isFilterable()
	{
		return !Boolean.FALSE
				.toString()
				.equalsIgnoreCase(
						this.getAttribute(SDMParserDocument.prefixMapping
								.get("http://www.sap.com/Protocols/SAPData")
								+ ":filterable"));
	}


	/**
	 * @see ISDMODataProperty#isUnicode()
	 */
	public boolean isUnicode()
	{
		return Boolean.TRUE.toString().equalsIgnoreCase(
				this.getAttribute("Unicode"));
	}


	/**
	 * @see ISDMODataProperty#getDefaultValue()
	 */
	public String getDefaultValue()
	{

		return this.getAttribute("DefaultValue");
	}


	/**
	 * @see ISDMODataProperty#getPrecision()
	 */
	public String getPrecision()
	{

		return this.getAttribute("Precision");
	}


	/**
	 * @see ISDMODataProperty#getScale()
	 */
	public String getScale()
	{

		return this.getAttribute("Scale");
	}


	/**
	 * @see ISDMODataProperty#getCollation()
	 */
	public String getCollation()
	{

		return this.getAttribute("Collation");
	}


	/**
	 * @see ISDMODataProperty#getSemantics()
	 */
	public String getSemantics()
	{
		return this.getAttribute(SDMParserDocument.prefixMapping
				.get("http://www.sap.com/Protocols/SAPData")
				+ ":semantics");
	}


	/**
	 * @see ISDMODataProperty#getMaxLength()
	 */
	public int getMaxLength()
	{
		int maxLength = 0;
		try
		{
			// A missing or non-numeric MaxLength gives 0.
			maxLength = Integer.parseInt(this.getAttribute("MaxLength"));
		}
		catch (Exception ignore)
		{
		}
		return maxLength;
	}


	/**
	 * @see ISDMODataProperty#getListDisplayOrder()
	 */
	public int getListDisplayOrder()
	{
		int listDisplayOrder = 0;
		try
		{
			// Both display-order getters read the same attribute, so list and detail order are
			// always equal here. A missing or non-numeric value gives 0.
			listDisplayOrder = Integer
					.parseInt(this.getAttribute(prefixMapping
							.get("http://www.sap.com/Protocols/SAPData/GenericPlayer")
							+ ":display-order"));
		}
		catch (Exception ignore)
		{
		}
		return listDisplayOrder;
	}


	/**
	 * @see ISDMODataProperty#getDetailDisplayOrder()
	 */
	public int getDetailDisplayOrder()
	{
		int detailDisplayOrder = 0;
		try
		{
			detailDisplayOrder = Integer
					.parseInt(this.getAttribute(prefixMapping
							.get("http://www.sap.com/Protocols/SAPData/GenericPlayer")
							+ ":display-order"));
		}
		catch (Exception ignore)
		{
		}
		return detailDisplayOrder;
	}


	/**
	 * @see ISDMODataProperty#isComplex()
	 */
	public boolean isComplex()
	{
		boolean isComplex = false;

		// The Type attribute must be present, or toUpperCase throws. A type counts as complex only
		// when it lacks the "EDM." prefix and also matches no EDMSIMPLETYPES constant.
		String typeUpper = this.getAttribute("Type").toUpperCase();

		if (!typeUpper.startsWith("EDM."))
		{
			try
			{
				ISDMParserDocument.EDMSIMPLETYPES
						.valueOf(typeUpper);
			}
			catch (IllegalArgumentException e)
			{
				isComplex = true;
			}
		}

		return isComplex;
	}


	/**
	 * @see ISDMODataProperty#putChildPropertyData(ISDMODataProperty)
	 */
	public void putChildPropertyData(ISDMODataProperty propertyDocument)
	{
		putDocument(propertyDocument);
	}


	/**
	 * @see ISDMODataProperty#getChildPropertyData(String)
	 */
	public ISDMODataProperty getChildPropertyData(String propertyName)
	{
		if (propertyName == null)
		{
			throw new IllegalArgumentException(
					"Argument 'propertyName' must not be null.");
		}

		// Only the first child Property whose Name matches is returned. If none matches, the
		// result is null.
		List<ISDMParserDocument> propertyDataDocuments = getDocumentsWithAttribute(
				"Name", propertyName, "Property");

		if (propertyDataDocuments == null || propertyDataDocuments.isEmpty())
		{
			return null;
		}
		else
		{
			return new SDMODataProperty((SDMParserDocument) propertyDataDocuments.get(0));
		}
	}


	public List<ISDMODataProperty> getChildPropertiesDataWithAttribute(
			String attributeName, String attributeValue)
	{
		return getChildPropertiesDataWithAttribute(attributeName, attributeValue, false);
	}


	/**
	 * @see ISDMODataProperty#getChildPropertiesDataWithAttribute(String, String, boolean)
	 */
	public List<ISDMODataProperty> getChildPropertiesDataWithAttribute(
			String attributeName, String attributeValue, boolean addByDefault)
	{
		if (attributeName == null)
		{
			throw new IllegalArgumentException(
					"Argument 'attributeName' must not be null.");
		}
		if (attributeValue == null)
		{
			throw new IllegalArgumentException(
					"Argument 'attributeValue' must not be null.");
		}

		// addByDefault is passed on unchanged to getDocumentsWithAttribute, and the two-argument
		// overload passes false.
		List<ISDMParserDocument> childPropertyDataDocuments = getDocumentsWithAttribute(
				 attributeName, attributeValue, addByDefault, "Property");

		List<ISDMODataProperty> resultList = new ArrayList<ISDMODataProperty>();

		for(ISDMParserDocument propertyDataDocument : childPropertyDataDocuments)
		{
			SDMODataProperty childProperty = new SDMODataProperty((SDMParserDocument)propertyDataDocument);
			resultList.add(childProperty);
		}

		return resultList;
	}


	/**
	 * @see ISDMODataProperty#getChildPropertiesData()
	 */
	public List<ISDMODataProperty> getChildPropertiesData()
	{
		List<ISDMParserDocument> childPropertyDataDocuments = getDocuments("Property");

		List<ISDMODataProperty> resultList = new ArrayList<ISDMODataProperty>();

		for(ISDMParserDocument propertyDataDocument : childPropertyDataDocuments)
		{
			SDMODataProperty childProperty = new SDMODataProperty((SDMParserDocument)propertyDataDocument);
			resultList.add(childProperty);
		}

		return resultList;
	}


	/**
	 * @see ISDMODataProperty#getValue()
	 */
	public String getValue()
	{
		return super.getValue();
	}


	/**
	 * @see ISDMODataProperty#setValue(String)
	 */
	public void setValue(String pValue)
	{
		// A null value is ignored and any existing value is kept, so null cannot clear a value.
		if(pValue!=null)
		{
			super.putValue(pValue);
		}
	}

	// Comparators //

	// Note: this comparator imposes orderings that are inconsistent with equals.
	public class ListDisplayOrderComparator implements Comparator<ISDMODataProperty> {

		/**
		 * Returns a negative integer, zero, or a positive integer as the
		 * first argument is less than, equal to, or greater than the specified object.
		 *
		 * The implementor must ensure that sgn(compare(x, y)) == -sgn(compare(y, x)) for all x and y.
		 * (This implies that compare(x,y) must throw an exception if and only if compare(y,x) throws an exception.)
		 *
		 * The implementor must also ensure that the relation is transitive: ((compare(x,
		 * y)>0) && (compare(y, z)>0)) implies compare(x, z)>0.
		 *
		 * Finally, the implementer must ensure that compare(x, y)==0 implies that sgn(compare(x,
		 * z))==sgn(compare(y, z)) for all z.
		 *
		 **/
		public int compare(ISDMODataProperty prop1, ISDMODataProperty prop2) {
				// Nulls sort last, and if both arguments are null the result is -1. The difference
				// of two ints can overflow for extreme orders, for example Integer.MIN_VALUE minus
				// 1.
				return ( prop2 == null ? -1 :
					     ( prop1 == null ?  1 :
					       prop1.getListDisplayOrder() - prop2.getListDisplayOrder()));
		}
	}


	// Note: this comparator imposes orderings that are inconsistent with equals.
	public class DetailDisplayOrderComparator implements Comparator<ISDMODataProperty> {

	/**
	 * Returns a negative integer, zero, or a positive integer as the
	 * first argument is less than, equal to, or greater than the specified object.
	 *
	 * The implementor must ensure that sgn(compare(x, y)) == -sgn(compare(y, x)) for all x and y.
	 * (This implies that compare(x,y) must throw an exception if and only if compare(y,x) throws an exception.)
	 *
	 * The implementor must also ensure that the relation is transitive: ((compare(x,
	 * y)>0) && (compare(y, z)>0)) implies compare(x, z)>0.
	 *
	 * Finally, the implementer must ensure that compare(x, y)==0 implies that sgn(compare(x,
	 * z))==sgn(compare(y, z)) for all z.
	 *
	 **/
		public int compare(ISDMODataProperty prop1, ISDMODataProperty prop2) {
			// This has the same null and subtraction rules as the list comparator, applied to the
			// detail display order.
			return ( prop2 == null ? -1 :
				     ( prop1 == null ?  1 :
				       prop1.getDetailDisplayOrder() - prop2.getDetailDisplayOrder()));
		}
	}
}
