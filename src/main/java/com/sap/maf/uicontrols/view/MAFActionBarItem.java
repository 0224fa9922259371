/*
 * Describes one action bar entry by its view id and by resource ids for its icon, text and content
 * description. Subclasses supply performAction, which the item view runs on click.
 */
package com.sap.maf.uicontrols.view;

public abstract class MAFActionBarItem {

		
	private int id;

	private int iconId;

	private int textId;	

	private int contDescId;

	
	public MAFActionBarItem(int id, int iconResourceId, int textResourceId) {
		// -1 means no content description; the item view only looks one up for ids above zero.
		this(id,iconResourceId, textResourceId, -1);
	}

	public MAFActionBarItem(int id, int iconResourceId, int textResourceId, int contDescIdId) {
		super();
		this.id = id;
		this.iconId = iconResourceId;
		this.textId = textResourceId;
		this.contDescId = contDescIdId;
	}



	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getIconResourceId() {
		return iconId;
	}
	
	public int getTextResourceId() {
		return textId;
	}

	public int getContDescId() {
		return contDescId;
	}

	public void setContDescId(int contDescId) {
		this.contDescId = contDescId;
	}

	public abstract void performAction();
	
}
