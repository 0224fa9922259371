package com.sap.mobile.meps.core.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.sap.mobile.meps.core.R;

/**
 * Row that passes checkbox touches up to itself, so touching either the checkbox or the row
 * reports the same selection to its listener.
 */
public class CheckableListRow extends LinearLayout implements Checkable {
	
    public interface OnRowSelectedListener {
        public void onRowSelected(CheckableListRow row);
    }
    
    private int index = 0;
    private CompoundListItemAdapter compoundAdapter = null;
    private CheckBox checkBox = null;
    private OnRowSelectedListener listener = null;
    public CheckableListRow(Context ctxt){
    	super(ctxt);
    }
    public CheckableListRow(Context ctxt, AttributeSet attrs){
        super(ctxt, attrs);
    }
    
    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        this.checkBox = (CheckBox)this.findViewById(R.id.list_item_checkbox);
        // The checkbox forwards its touches to the row, which takes the press itself, so the
        // checkbox never toggles on its own and its state comes only from setChecked.
        this.checkBox.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return CheckableListRow.this.onTouchEvent(event);
            }
        });
        
    }
    
    @Override
    public boolean isChecked() {
        // False until inflation has found the checkbox, and also for a layout without one.
        return this.checkBox == null ? false : this.checkBox.isChecked();
    }

    @Override
    public void setChecked(boolean checked){
        if(checkBox != null) {
            this.checkBox.setChecked(checked); 
        }
    }
    @Override
    public void toggle(){
        if(checkBox != null){
            this.checkBox.toggle();
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event){
    	
    	// Reports selection on the press, not the release, and takes up only presses; returning
    	// false for the other actions means they are not handled here.
    	boolean result = event.getAction()==MotionEvent.ACTION_DOWN;
    	
        if(result) {
            if(listener != null){
                listener.onRowSelected(this);
            }
        }
    	return result;
    }
    
    /**
     * Sets an On Row Selected Listener on this row. Note that only one listener is allowed.
     */
    public void setOnRowSelectedListener(OnRowSelectedListener listener){
        this.listener = listener;
    }
    
    /**
     * Sets the index of this row in the containing list.
     */
    public void setIndex(int i){
        this.index = i;
    }    
    
    /** 
     * Returns the index of this row in the containing list.
     * @return Index of this row
     */
    public int getIndex(){
        return this.index;
    }
    
    /**
     * Gets the compound adapter this row belongs to.
     * @return The <CompoundListItemAdapter>
     */
    public CompoundListItemAdapter getCompoundAdapter(){
    	return this.compoundAdapter;
    }
    
    /**
     * Sets the compound adapter this row is part of.
     */
    public void setCompoundAdapter(CompoundListItemAdapter compoundAdapter){
    	this.compoundAdapter = compoundAdapter;
    }

}
