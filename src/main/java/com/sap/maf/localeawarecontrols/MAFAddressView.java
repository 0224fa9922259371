package com.sap.maf.localeawarecontrols;

import android.content.Context;
import android.location.Address;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Locale;

/**
 * A view for address input and output, in the format which depends on the
 * country code (two character country ISO code). Essentially this class is a
 * container for two views: for address input (MAFAddressInputView) and for
 * address output (MAFAddressOutputView]. One of the views is displayed depending
 * on the currently set "Editable" status.
 * 
 */
public class MAFAddressView extends LinearLayout {

	/**
	 * Both child views are always present. Only the one matching `editable` is visible; the other
	 * is GONE.
	 */
	private MAFAddressInputView aiView;
	private MAFAddressOutputView aoView;

	private boolean editable = true;

	/**
	 * Constructs the MAFAddressView from a title and a flavour (optional)
	 * 
	 * @param title the title of the MAFAddressView
	 * @param editable the editable state of the MAFAddressView 
	 * @param specialFlavor optional flavour
	 */
	public MAFAddressView(final Context ctx, final String title, final boolean editable, final String specialFlavor) {
		super(ctx);
		this.editable = editable;

		// The input view starts with the default locale's country layout. An empty country code
		// makes it fall back to the "default" layout.
		String iso_ctr = Locale.getDefault().getCountry().toLowerCase(Locale.US);

		aiView = new MAFAddressInputView(ctx, title, iso_ctr, specialFlavor);
		aoView = new MAFAddressOutputView(ctx, title, specialFlavor);

		this.addView(aiView);
		this.addView(aoView);
		
		if(editable){
			aiView.setVisibility(VISIBLE);
			aoView.setVisibility(GONE);
		}else{
			aoView.setVisibility(VISIBLE);
			aiView.setVisibility(GONE);			
		}
	}

	/**
	 * Constructs the MAFAddressView from a title and the initial setting of the editable property
	 * 
	 * @param title the title of the MAFAddressView
	 * @param editable the editable state of the MAFAddressView 
	 */
	public MAFAddressView(final Context ctx, final String title, final boolean editable) {
		this(ctx, title, editable, "");
	}

	/**
	 * Constructs the MAFAddressView from the attributes from a layout XML file 
	 * @param context the context of the MAFAddressView
	 * @param attr the AttributeSet of the MAFAddressView     
	 */
	public MAFAddressView(final Context context, final AttributeSet attr) {

		super(context, attr);

		// Construct and add MAFAddressInputView and MAFAddressOutputView
		aiView = new MAFAddressInputView(context, attr);
		aoView = new MAFAddressOutputView(context, attr);
		this.addView(aiView);
		this.addView(aoView);

		// No attribute sets `editable` here, so views built from a layout start with the field's
		// initial value, true.
		if (editable) {
			aiView.setVisibility(VISIBLE);
			aoView.setVisibility(GONE);
		} else {
			aoView.setVisibility(VISIBLE);
			aiView.setVisibility(GONE);
		}

	}

	/**
	 * Gets the @{link Address} of this {@link MAFAddressView}
	 * 
	 * @return the {@link Address} of this {@link MAFAddressView}
	 */
	public Address getAddress() {
		// The input view is read in both modes; in read-only mode its result is replaced by the
		// output view's stored address.
		Address address = aiView.getAddress();

		// if not editable we output what is set
		if (!editable) {
			address = aoView.getAddress();
		}
		return address;
	}

	/**
	 * Sets the @{link Address} to the particular field of the displayed
	 * @{link MAFAddressView}
	 * 
	 * @param a
	 *            {@link Address}
	 */
	public void setAddress(final Address a) {
		// Both views are updated so that switching modes later shows the same address.
		aiView.setAddress(a);
		aoView.setAddress(a);
		if (editable) {
			aiView.invalidate();
		} else {
			aoView.invalidate();
		}
	}

	/**
	 * Returns true if the MAFAddressView is in editable mode, false otherwise.
	 * 
	 * @return Returns true if the MAFAddressView is in editable mode, false
	 *         otherwise.
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * Sets the editable state of this {@link MAFAddressView}
	 * 
	 * @param editable
	 *            the editable state of this {@link MAFAddressView}
	 */
	public void setEditable(final boolean editable) {
		// The address is copied from the view being hidden to the one being shown, so edits
		// survive a mode switch. Leaving edit mode passes a new Address built from the input
		// fields; after a reset the output view holds none, and the input view keeps its reset.
		this.editable = editable;
		if (editable) {
			Address address = aoView.getAddress();
			if (address != null)
				aiView.setAddress(address);
			aiView.setVisibility(VISIBLE);
			aoView.setVisibility(GONE);
		}else{
			Address address = aiView.getAddress();
			aoView.setAddress(address);
			aoView.setVisibility(VISIBLE);
			aiView.setVisibility(GONE);
		}
	}

	/**
	 * Resets {@link MAFAddressView}
	 */
	public void reset(){
		aiView.reset();
		aoView.reset();
	}
}
