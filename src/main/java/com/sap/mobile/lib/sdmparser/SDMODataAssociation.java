/*
 * Wraps an Association element of the metadata and its End children as typed views over the
 * inherited SDMParserDocument tree. Each accessor reads one attribute of the underlying element.
 * The ends are rebuilt on every call by wrapping the End child documents, so getAssociationEnd
 * searches a newly built list each time.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * &lt;Association Name=&quot;NavigationPropLocation&quot; &gt;
 *   &lt;End Type=&quot;WS_TEMPLATE_IN&quot; Role=&quot;NavigationPropLocation&quot; Multiplicity=&quot;0..1&quot; /&gt;
 *   &lt;End Type=&quot;Location&quot; Role=&quot;Location&quot; EntitySet=&quot;Locations&quot; Multiplicity=&quot;*&quot; /&gt;
 * &lt;/Association&gt;
 * 
 * </pre>
 */
public class SDMODataAssociation extends SDMParserDocument implements ISDMODataAssociation {

	protected SDMODataAssociation(String elementAssociationset) {
		super(elementAssociationset);
	}
	
	public SDMODataAssociation(){
		super("Association");
	}

	protected SDMODataAssociation(int[] positions, String[] values){
		super(positions, values);
	}

	public SDMODataAssociation(SDMParserDocument document){
		super(document);
	}

	
	@Override
	public String getName() {
		return getAttribute("Name");
	}
	

	/**
	 * Scans the ends in turn and returns the first whose Role attribute equals role exactly. It
	 * returns null when none match, including when the association has no End children.
	 */
	@Override
	public ISDMODataAssociationEnd getAssociationEnd(String role){
		
		if(role == null)
			throw new IllegalArgumentException("Argument 'role' must not be null.");
		
		List<ISDMODataAssociationEnd> associationEnds = this.getAssociationEnds();
		
		for(ISDMODataAssociationEnd next : associationEnds)
			if(role.equals(next.getRole()))
				return next;
		
		return null;
	}
	
	/**
	 * Returns a new list on each call; an association without End children gives an empty list.
	 */
	@Override
	public List<ISDMODataAssociationEnd> getAssociationEnds(){
		List<ISDMParserDocument> endDocuments = getDocuments("End");
		
		List<ISDMODataAssociationEnd> resultList = new ArrayList<ISDMODataAssociation.ISDMODataAssociationEnd>();
		
		for(ISDMParserDocument next : endDocuments){
			// The cast requires each child returned by getDocuments to be an SDMParserDocument,
			// otherwise a ClassCastException is thrown.
			resultList.add(new SDMODataAssociationEnd((SDMParserDocument) next));
		}
		
		return resultList;
	}
	
	public static class SDMODataAssociationEnd extends SDMParserDocument implements ISDMODataAssociationEnd{

		protected SDMODataAssociationEnd(int[] positions, String[] values) {
			super(positions, values);
		}

		public SDMODataAssociationEnd(SDMParserDocument document) {
			super(document);
		}

		public SDMODataAssociationEnd(){
			super("End");
		}
		
		@Override
		public String getRole() {
			return getAttribute("Role");
		}

		@Override
		public String getType() {
			return getAttribute("Type");
		}

		/**
		 * The collection id of an end is its EntitySet attribute, read the same way as in
		 * getEntitySet.
		 */
		@Override
		public String getCollectionId() {
			return this.getEntitySet();
		}

		@Override
		public String getEntitySet() {
			return getAttribute("EntitySet");
		}

		@Override
		public String getMultiplicity() {
			return getAttribute("Multiplicity");
		}
		
	}

	
}
