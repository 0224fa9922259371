package com.sap.maf.localeawarecontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.view.MAFSpinnerButton;
import com.sap.maf.uicontrols.view.MAFTextView;

import java.util.TimeZone;

/**
 * The Class MAFTimeZoneField.
 */
public class MAFTimeZoneField extends LinearLayout implements View.OnClickListener,
        MAFTimeZonePickerDialog.OnTimeZoneSetListener {

    /** The density. */
    private final float density;
    
    /** The m context. */
    protected final Context mContext;
    
    /** The title view. */
    private ViewGroup titleView;
    
    /** The m time zone field. */
    protected MAFSpinnerButton mTimeZoneField;
    
    /** The m dialog. */
    protected MAFTimeZonePickerDialog mDialog;
    
    /** The m flavor. */
    private String mFlavor;

    /**
     * The listener interface for receiving onTimeZoneSet events.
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

    /**
     * Instantiates a new MAF time zone field.
     * 
     * @param context
     *            the context
     */
    public MAFTimeZoneField(Context context) {
        super(context);
        mContext = context;
        // This is cached for scale(), which doLayout calls, so it must be set before doLayout
        // runs.
        density = mContext.getResources().getDisplayMetrics().density;
        doLayout("Default");
    }

    /**
     * Instantiates a new MAF time zone field.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public MAFTimeZoneField(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        density = mContext.getResources().getDisplayMetrics().density;
        // attrs must not be null here, since it is read without a check. If the flavor attribute
        // is missing, the null falls back to "Default" in doLayout.
        String flavor = attrs.getAttributeValue(
                "http://schemas.sap.com/maf/2011/ux", "flavor");
        doLayout(flavor);
    }

    /**
     * Instantiates a new MAF time zone field.
     * 
     * @param context
     *            the context
     * @param flavor
     *            the flavor
     */
    public MAFTimeZoneField(Context context, String flavor) {
        super(context);
        mContext = context;
        density = mContext.getResources().getDisplayMetrics().density;
        doLayout(flavor);
    }

    /**
     * Do layout.
     * 
     * @param flavor
     *            the flavor
     */
    protected void doLayout(String flavor) {
        // A null flavor falls back to "Default", so the later palette lookups always get a name.
        if (flavor == null)
            flavor = "Default";
        mFlavor = flavor;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, 0, 0, 0);

        titleView = new LinearLayout(mContext);
        // The title holder is added first so that a title set later appears above the field.
        titleView.setPadding(scale(5), 0, 0, 0);
        addView(titleView);

        mTimeZoneField = new MAFSpinnerButton(mContext, flavor);
        mTimeZoneField.setOnClickListener(this);
        mTimeZoneField.setGravity(Gravity.LEFT);
        // Extra right padding keeps the text clear of the spinner button's edge, and the button's
        // own padding is kept on the other sides.
        mTimeZoneField.setPadding(mTimeZoneField.getPaddingLeft(),
                mTimeZoneField.getPaddingTop(),
                mTimeZoneField.getPaddingRight() + scale(10),
                mTimeZoneField.getPaddingBottom());

        // Starts with the ID of the default zone, which matches the first item the picker dialog
        // shows.
        mTimeZoneField.setText(TimeZone.getDefault().getID());
        addView(mTimeZoneField);

        mDialog = new MAFTimeZonePickerDialog(mContext, flavor);
        // The field listens to the dialog, so any zone picked there becomes the field's text.
        mDialog.setListener(this);
    }

    /**
     * Sets the title.
     * 
     * @param title
     *            the new title
     */
    public void setTitle(CharSequence title) {
        // Calling this again replaces the earlier title instead of stacking a second one.
        titleView.removeAllViews();
        MAFTextView titleText = new MAFTextView(mContext);
        titleText.setText(title);
        titleText.setTextSize(MAFColorPalette.getInstance()
                .getDateTimeField_Title_FontSize(mFlavor));
        titleText.setTextColor(MAFColorPalette.getInstance()
                .getDateTimeField_Title_FontColor(mFlavor));
        titleText.setTypeface(MAFColorPalette.getInstance()
                .getDateTimeField_Title_FontType(mFlavor));
        titleView.addView(titleText);
    }

    /**
     * Scale.
     * 
     * @param f
     *            the f
     * @return the int
     */
    protected final int scale(float f) {
        // Converts dp to px, rounding to nearest. Any value from -1 to 1 maps to -1 or 1 so small
        // insets never become 0. For example, 10 at density 1.5 gives 15.
        return Math.abs(f) <= 1.0f ? f < 0 ? -1 : 1 : (int) (this.density * f + 0.5f);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        mDialog.show();
    }

    /* (non-Javadoc)
     * @see com.sap.maf.localeawarecontrols.MAFTimeZonePickerDialog.OnTimeZoneSetListener#onTimeZoneSet(java.lang.String)
     */
    @Override
    public void onTimeZoneSet(String timeZone) {
        mTimeZoneField.setText(timeZone);
    }

    /* (non-Javadoc)
     * @see android.view.View#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The title holder and the button are not covered by the layout's own enabled state, so
        // they are updated explicitly.
        titleView.setEnabled(enabled);
        mTimeZoneField.setEnabled(enabled);
    }
}
