package com.sap.mobile.meps.core.adapters;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * simple implementation of {@link IListItem} which allows to set Icons and text for the labels
 * 
 */
public class ListItem implements IListItem {
    private String topText;
    private String middleText;
    private String bottomLeftText;
    private String bottomRightText;
    private Bitmap leftIcon;
    private Bitmap rightIcon;
    private int index;
	/**
	 * Defaults to null, so the middle icon view is hidden unless set.
	 */
	private Bitmap middleIcon;
	/**
	 * Items start enabled; ListItemAdapter.isEnabled reads this flag per row.
	 */
	private boolean isEnabled = true;

    /**
     * returns true, if the item is enabled
     * @return true, if this item is enabled
     */
    public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}

	public ListItem() {

    }

    /**
     * The top text is resolved from resources once here, so it keeps the locale in effect at
     * construction time.
     */
    public ListItem(Context ctxt, int topTextId, String middle){
    	setTopLabelText(ctxt, topTextId);
    	setMiddleLabelText(middle);
    }

    /**
     * set top label text
     * @param ctxt the context
     * @param textId the label text from resources
     */
    public void setTopLabelText(Context ctxt, int textId){
        // Each resource setter resolves the string immediately and stores it; a missing id makes
        // getString throw.
        topText = ctxt.getString(textId);
    }
    
    /**
     * set top label text
     * @param text the label text
     */
    public void setTopLabelText(String text){
        topText = text;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getTopLabelText() {
        return topText;
    }
    
    /**
     * set middle label text
     * @param ctxt the context
     * @param textId the label text from resources
     */
    public void setMiddleLabelText(Context ctxt, int textId){
        middleText = ctxt.getString(textId);
    }
    
    /**
     * set middle label text
     * @param text the label text
     */
    public void setMiddleLabelText(String text){
        middleText = text;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMiddleLabelText() {
        return middleText;
    }
    
    /**
     * set bottom left label text
     * @param ctxt the context
     * @param textId the label text from resources
     */
    public void setBottomLeftLabelText(Context ctxt, int textId){
        bottomLeftText = ctxt.getString(textId);
    }
    
    /**
     * set bottom left label text
     * @param text the label text
     */
    public void setBottomLeftLabelText(String text){
        bottomLeftText = text;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBottomLeftLabelText() {
        return bottomLeftText;
    }
    
    /**
     * set bottom right label text
     * @param ctxt the context
     * @param textId the label text from resources
     */
    public void setBottomRightLabelText(Context ctxt, int textId){
        bottomRightText = ctxt.getString(textId);
    }

    /**
     * set bottom right label text
     * @param text the label text
     */
    public void setBottomRightLabelText(String text){
        bottomRightText = text;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getBottomRightLabelText() {
        return bottomRightText;
    }

    /**
     * sets the icon shown at the left side of the row
     * @param icon the bitmap icon
     */
    public void setLeftIcon(Bitmap icon){
        leftIcon = icon;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bitmap getLeftIcon() {
        return leftIcon;
    }
    
    /**
     * sets the icon shown at the right side of the row
     * @param icon the bitmap icon
     */
    public void setRightIcon(Bitmap icon){
        rightIcon = icon;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bitmap getRightIcon() {
        return rightIcon;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Bitmap getMiddleIcon() {
        return middleIcon ;
    }

    /**
     * sets the middle icon
     * @param middleIcon the bitmap icon
     */
    public void setMiddleIcon(Bitmap middleIcon){
        this.middleIcon = middleIcon;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getIndex() {
        return index;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIndex(int index) {
        // The index is only stored; the adapters shown never set or read it, so keeping it in step
        // with the list position is up to the caller.
        this.index = index;
    }

}
