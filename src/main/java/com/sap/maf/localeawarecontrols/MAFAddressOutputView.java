package com.sap.maf.localeawarecontrols;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Address;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sap.maf.tools.formatters.MAFAddressFormatter;
import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.uicontrols.view.MAFTextView;
import com.sap.maf.utilities.logger.MAFLogger;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * A view for display addresses on the screen, in the format, which depends on
 * the country code (two character country ISO code).<br>
 * Essentially a wrapper on top of the View containing the text, which has a
 * header button and eventually some margins. So once the composition of the
 * address - the text - is finished it must be set and hence displayed on
 * screen.<br>
 */
class MAFAddressOutputView extends LinearLayout {

	private static final String LOG_TAG = "MAFAddressOutputView";
	/**
	 * Shared by all instances. It is obtained only on the first construction, and it stays set
	 * even if the XML setup throws, so setup is not retried.
	 */
	private static MAFAddressFormatter formatter;
	/**
	 * Static and scaled in place once, on the first init() while pix_density is 0. At density 1.5
	 * the values become {9,0,9,0}.
	 */
	private static int[] margins = new int[] { 6, 0, 6, 0 };
	private static final float SEP_WIDTH = 2F;
	private static final float HEADER_FONT_SIZE = 12F;

	private MAFTextView aText;

	private Context ctx;
	private String title;
	private String flavor;
	private static float pix_density;
	private static final String LAYOUT_TEXT = "text"; // refenced from layout,
														// matches label

	private Address address;

	public MAFAddressOutputView(Context ctx, String title) {
		this(ctx, title, "");
	}

	public MAFAddressOutputView(Context ctx, String title, String specialFlavor) {
		super(ctx);
		this.title = title;
		this.flavor = specialFlavor;
		this.ctx = ctx;
		init();
		// init() must run before buildUI(), which uses pix_density, margins and formatter.
		buildUI();
	}

	/**
	 * Constructs the MAFAddressOutputView from the attributes from a layout XML
	 * file 
	 */
	public MAFAddressOutputView(Context context, AttributeSet attr) {
		super(context, attr);
		this.ctx = context;

		String flavor = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (flavor != null) {
			this.flavor = flavor;
		} else {
			this.flavor = "Default";
		}

		// get the text from the string resources, if necessary
		String label = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", LAYOUT_TEXT);
		if (label != null && label.startsWith("@")) {
			int slashIndex = label.indexOf("/");
			if (slashIndex > 0 && label.length() > slashIndex + 2) {
				String string_resource_id = label.substring(slashIndex + 1);
				int tId = ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.string,
						string_resource_id);
				this.title = getResources().getString(tId);
			}
		} else if (label != null) {
			this.title = label;
		}

		init();
		buildUI();
	}

	private void init() {

		// A density of 0 means it has not been read yet, so scaling happens only once per process.
		if (pix_density == 0.0F) {
			pix_density = ctx.getResources().getDisplayMetrics().density;
			if (pix_density != 1.0F) {
				for (int i = 0; i < margins.length; i++) {
					margins[i] = (int) (margins[i] * pix_density);
				}
			}
		}

		if (formatter == null) {
			formatter = MAFAddressFormatter.getInstance(ctx);
			try {
				formatter.initWithSAPXML();

			} catch (IllegalStateException ise) {
				MAFLogger.e(LOG_TAG, "Error in format-xml parsing!", ise);
			} catch (IOException ioe) {
				MAFLogger.e(LOG_TAG, "Error in format-xml access!", ioe);
			} catch (XmlPullParserException xppe) {
				MAFLogger.e(LOG_TAG, "Error in format-xml parsing!", xppe);
			} catch (ParserConfigurationException pce) {
				MAFLogger.e(LOG_TAG, "Error in format-xml parsing!", pce);
			}
		}
	}

	/** Constructs the User Interface */
	private void buildUI() {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		
		// Layout - one big vertical
		LayoutParams lps = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lps.setMargins(margins[0], margins[1], margins[2], margins[3]);
		this.setLayoutParams(lps);
		this.setOrientation(VERTICAL);

		// Header
		MAFTextView header = new MAFTextView(ctx, flavor);
		header.setText(title);
		Typeface header_tf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		header.setTypeface(header_tf);
		header.setTextSize(HEADER_FONT_SIZE);
		header.setTextColor(cp.getDialog_SeparatorLineColor(flavor));
		addView(header);

		// Separator line
		LinearLayout separator = new LinearLayout(ctx);
		separator.setLayoutParams((new LayoutParams(LayoutParams.FILL_PARENT, (int) (SEP_WIDTH * pix_density))));
		separator.setBackgroundColor(cp.getDialog_SeparatorLineColor(flavor));
		addView(separator);

		aText = new MAFTextView(ctx);
		addView(aText);
		
		// The address field is unset during construction, so the text stays empty until setAddress
		// is called.
		if(address!=null){
			String aStr = formatter.formatAddress(address);
			aText.setText(aStr);
		}
	}
	

	/**
	 * Sets the @{link Address} to the particular field of the displayed
	 * @{link MAFAddressView}
	 * 
	 * @param a
	 *            {@link Address}
	 */
	public void setAddress(Address a){
		// A null address is stored, but the text shown before is left unchanged.
		address = a;
		
		if(address!=null){
			String aStr = formatter.formatAddress(address);
			aText.setText(aStr);
		}
	}
	
	/**
	 * Returns the currently set {@link Address} of this {@link MAFAddressView}
	 * 
	 * @return the {@link Address} of this {@link MAFAddressView}
	 */
	public Address getAddress(){
		return address;
	}
	
	/** Resets the displayed {@link Address} */
	public void reset(){
		address = null;
		aText.setText("");
	}
}
