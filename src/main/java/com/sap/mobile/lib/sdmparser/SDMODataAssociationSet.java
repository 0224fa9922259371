package com.sap.mobile.lib.sdmparser;

/**
 * A set or group of objects that are related to one another are called an association set.
 * 
 * <pre>
 * &lt;AssociationSet Name=&quot;LocationToTemplate&quot; Association=&quot;NavigationPropLocation&quot; &gt;
 *   &lt;End Role=&quot;NavigationPropLocation&quot; EntitySet=&quot;Templates&quot; /&gt;
 *   &lt;End Role=&quot;Location&quot; EntitySet=&quot;Locations&quot; /&gt;
 * &lt;/AssociationSet&gt;
 * 
 * 
 * </pre>
 */
public class SDMODataAssociationSet extends SDMODataAssociation implements ISDMODataAssociationSet {

	/**
	 * Reuses the association accessors; its End children carry Role and EntitySet but usually no
	 * Type or Multiplicity, which then read as whatever getAttribute returns for a missing
	 * attribute.
	 */
	public SDMODataAssociationSet(){
		super("AssociationSet");
	}

	protected SDMODataAssociationSet(int[] positions, String[] values){
		super(positions, values);
	}

	public SDMODataAssociationSet(SDMParserDocument document){
		super(document);
	}

	@Override
	public String getAssociation() {
		return getAttribute("Association");
	}
	
}
