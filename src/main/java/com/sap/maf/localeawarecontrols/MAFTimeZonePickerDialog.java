package com.sap.maf.localeawarecontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sap.maf.uicontrols.adapter.MAFArrayAdapter;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.maf.uicontrols.view.MAFListView;

import java.util.TimeZone;

/**
 * The Class MAFTimeZonePickerDialog.
 */
public class MAFTimeZonePickerDialog extends MAFDialog implements
        android.widget.AdapterView.OnItemClickListener {

    /** The listview. */
    private MAFListView mListView;

    /**
     * The Enum MODE.
     */
    protected enum MODE {
        SIMPLE, SHOW_ALL
    }

    /**
     * SIMPLE shows two rows, the current zone and the "show all" entry. SHOW_ALL lists every
     * available zone ID.
     */
    protected MODE mMode = MODE.SIMPLE;

    /**
     * The listener interface for receiving onTimeZoneSet events. The class that
     * is interested in processing a onTimeZoneSet event implements this
     * interface, and the object created with that class is registered with a
     * component using the component's
     * {@link MAFTimeZonePickerDialog#setListener(OnTimeZoneSetListener)}
     * method. When the onTimeZoneSet event occurs, that object's appropriate
     * method is invoked.
     * 
     * @see OnTimeZoneSetListener
     */
    public interface OnTimeZoneSetListener {

        /**
         * On time zone set.
         * 
         * @param timezone
         *            the timezone
         */
        public void onTimeZoneSet(String timezone);
    }

    /** The m adapter. */
    private MAFArrayAdapter<String> mAdapter;

    /**
     *  current timezone selected by user.
     */
    protected String mCurrent = "";

    /**
     * Instantiates a new MAF time zone picker dialog.
     * 
     * @param context
     *            the context
     */
    public MAFTimeZonePickerDialog(Context context) {
        super(context);
        init(context, "Default");
    }

    /**
     * Instantiates a new MAF time zone picker dialog.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public MAFTimeZonePickerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        String flavor = attrs.getAttributeValue(
                "http://schemas.sap.com/maf/2011/ux", "flavor");
        init(context, flavor);
    }

    /**
     * Instantiates a new MAF time zone picker dialog.
     * 
     * @param context
     *            the context
     * @param flavor
     *            the flavor
     */
    public MAFTimeZonePickerDialog(Context context, String flavor) {
        super(context, flavor);
        init(context, flavor);
    }

    /**
     * Initializes the dialog.
     * 
     * @param context
     *            the context
     * @param flavor
     *            the flavor
     */
    private void init(Context context, String flavor) {
        mListView = new MAFListView(context);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        mAdapter = new MAFArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1);
        // The adapter must be filled before it is attached to the list.
        initSimpleMode();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setFastScrollEnabled(true);
        changeLayout(flavor);
    }

    private void initSimpleMode() {
        mAdapter.clear();
        // This is a reference comparison, so it only matches the empty literal set at the field
        // declaration.
        if (mCurrent == "") {
            mCurrent = TimeZone.getDefault().getID();
        }
        // Row 0 is always the current zone and row 1 the "show all" entry; onItemClick depends on
        // that order.
        mAdapter.add(mCurrent);
        mAdapter.add(mContext.getResources().getString(
                ResourceIdResolver.getResourceId(mContext,
                        ResourceIdResolver.ResourceGroupEnum.string,
                        "timezonepicker_show_all_button")));
    }

    /**
     * Change layout.
     * 
     * @param flavor
     *            the flavor
     */
    private void changeLayout(String flavor) {

        setContentPadding(0, 0, 0, 0);
        setContentView(mListView);
        setTitle(mContext.getResources().getString(
                ResourceIdResolver.getResourceId(mContext,
                        ResourceIdResolver.ResourceGroupEnum.string,
                        "timezonepicker_dialog_title")));
    }

    /**
     * Gets the listener.
     * 
     * @return the listener
     */
    public OnTimeZoneSetListener getListener() {
        return mListener;
    }

    /**
     * Sets the listener.
     * 
     * @param listener
     *            the new listener
     */
    public void setListener(OnTimeZoneSetListener listener) {
        this.mListener = listener;
    }

    /** The m listener. */
    private OnTimeZoneSetListener mListener;

    /**
     * Notify listener.
     * 
     * @param timeZone
     *            the time zone
     */
    protected void notifyListener(String timeZone) {
        if (mListener != null)
            mListener.onTimeZoneSet(timeZone);
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        String selected = mAdapter.getItem(position);
        switch (mMode) {
        case SIMPLE:
            if (position == 0) {
                this.dismiss();
                // Picking row 0 confirms the zone that is already current, so the listener is told
                // again with the same value.
                mCurrent = selected;
                notifyListener(selected);
            } else {
                mAdapter.clear();
                // The full list holds zone IDs, not display names.
                for (String str : TimeZone.getAvailableIDs()) {
                    mAdapter.add(str);
                }
                // mCurrent holds a zone ID, so the selection moves to the current zone.
                int pos = mAdapter.getPosition(mCurrent);
                mListView.requestFocusFromTouch();
                mListView.setSelection(pos);
                mMode = MODE.SHOW_ALL;
            }
            break;
        case SHOW_ALL:
            this.dismiss();
            mCurrent = selected;
            // The dialog goes back to the two-row list for next time, with the chosen ID now in
            // row 0.
            mMode = MODE.SIMPLE;
            initSimpleMode();
            notifyListener(selected);
            break;
        default:
            this.dismiss();
            mMode = MODE.SIMPLE;
            break;
        }
    }
}
