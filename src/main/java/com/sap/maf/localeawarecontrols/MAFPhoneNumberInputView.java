/*
 * Shows a titled, vertical list of MAFPhoneNumberInputLine rows, plus an optional button that
 * appends a row. Every change to the rows or to editability first updates the lines list and then
 * calls build(). build() clears all child views and re-adds the header, the separator, each row
 * and, when the view is editable and not single-line, the add button. init() prepares state shared
 * by all instances (scaled margins, a formatter loaded from XML format data, the TelephonyManager)
 * and takes the operator country code from the network when none was given. getPhoneNumbers and
 * setPhoneNumbers convert between rows and MAFPhoneNumber objects.
 */
package com.sap.maf.localeawarecontrols;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sap.maf.tools.formatters.MAFAddressFormatter;
import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.uicontrols.view.MAFTextView;
import com.sap.maf.utilities.logger.MAFLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xmlpull.v1.XmlPullParserException;

public class MAFPhoneNumberInputView extends LinearLayout {
	
	private static final String SINGLE_LINE = "single_line";
	private static final String LAYOUT_TEXT = "text";

	private static final String LOG_TAG = "MAFPhoneNumberView";
	
	/**
	 * Shared across instances and kept apart from the row class's own copy; zero means the margins
	 * are not yet scaled.
	 */
	private static float pix_density;
	private static MAFAddressFormatter formatter = null;
	private static TelephonyManager tMan = null;
	
	private static int[] margins = {6,0,6,0};
	private static final float SEP_WIDTH = 2;
	private static final float HEADER_FONT_SIZE = 12f;
	
	private String title;
	private String fv;
	/**
	 * editable controls row removal and the add button; singleLine only suppresses the add button.
	 */
	private boolean editable = true, singleLine = false;
	private List<MAFPhoneNumberInputLine> lines = new ArrayList<MAFPhoneNumberInputLine>();
	
	private Context ctx;
	private String opc_code;
	
	public MAFPhoneNumberInputView(Context context, AttributeSet attr) {
		super(context, attr);
		ctx = context;
		String flavor = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if(flavor!= null){
			fv = flavor;
		}
		else fv = "Default";
		
		String sLineStr = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", SINGLE_LINE);
		// new Boolean(String) is true only for "true" in any letter case, so a missing attribute
		// gives false.
		Boolean sLine = new Boolean(sLineStr);
		singleLine = sLine;
		
		String text = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", LAYOUT_TEXT);
		// A resource reference of the form "@x/name", with at least two characters after the
		// slash, is resolved; any other text is used as the title.
		if(text!=null && text.startsWith("@")){
			int slash = text.indexOf("/");
			if(slash > 0 && text.length() > slash+2){
				String resourceName = text.substring(slash+1);
				int tId = ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.string, resourceName);
				this.title = getResources().getString(tId);				
			}
		} else if (text != null) {
			this.title = text;
		}
		
		// This constructor never sets opc_code, so init() always takes it from the network
		// country.
		init();
		build();
	}
	
	public MAFPhoneNumberInputView(Context context, String title, String opc, boolean isEditable, boolean isSingleLine){
		this(context, title, opc, isEditable, isSingleLine, "");
	}
	
	public MAFPhoneNumberInputView(Context context, String title, String opc, boolean isEditable, boolean isSingleLine, String flavor){
		super(context);
		this.title = title;
		this.fv = flavor;
		// control basic init
		this.ctx = context;
		this.opc_code = opc;
		this.editable = isEditable;
		this.singleLine = isSingleLine;
		// init() must run before build(), because it creates the first row that build() adds.
		init();
		
		build();
	}
	
	private void init() {
		// pixel density init
		if (pix_density == 0) {
			pix_density = ctx.getResources().getDisplayMetrics().density;
			if (pix_density != 1) {
				for (int i=0; i < margins.length; i++) {
					margins[i] = (int) (margins[i] * pix_density);
				}
			}
		}
		
		try {
			// formatter is static, so only the first instance loads the format data. Errors are
			// logged and construction carries on.
			if (formatter == null) {
				formatter = MAFAddressFormatter.getInstance(ctx);
				formatter.initWithSAPXML();
			}

		} catch (IllegalStateException e) {
			MAFLogger.e(LOG_TAG, "Error in format-xml parsing!", e);
		} catch (IOException e) {
			MAFLogger.e(LOG_TAG, "Error in format-xml access!", e);
		} catch (XmlPullParserException e) {
			MAFLogger.e(LOG_TAG, "Error in format-xml parsing!", e);
		} catch (ParserConfigurationException e) {
			MAFLogger.e(LOG_TAG, "Error in format-xml parsing!", e);
		}
		
		if (tMan == null)
			tMan = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		
		if (opc_code == null) {
			// The network is asked only when no code was passed; the value is the ISO country code
			// of the current network.
			opc_code = tMan.getNetworkCountryIso();
			MAFLogger.i(LOG_TAG, "Operator country code: " + opc_code);
		}

		// init with one number input line
		LayoutParams llps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Every view starts with one empty row; setPhoneNumbers replaces it.
		MAFPhoneNumberInputLine line = new MAFPhoneNumberInputLine(ctx, this, fv, formatter, opc_code);
		line.setLayoutParams(llps);
		lines.add(line);
	}
	
	private void build() {
		// Removing all children first lets build() run again after any change without duplicating
		// views.
		this.removeAllViews();
		MAFColorPalette cp = MAFColorPalette.getInstance();
		LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lps.setMargins(margins[0], margins[1], margins[2], margins[3]);
		this.setLayoutParams(lps);
		this.setOrientation(LinearLayout.VERTICAL);
		
		MAFTextView header = new MAFTextView(ctx, fv);
		header.setText(title);
		Typeface header_tf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		header.setTypeface(header_tf);
		header.setTextSize(HEADER_FONT_SIZE);
		header.setTextColor(cp.getDialog_SeparatorLineColor(fv));
		LinearLayout separator = new LinearLayout(ctx);
		// The separator is SEP_WIDTH dp high in pixels, for example 3 px at density 1.5.
		LayoutParams slps = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (SEP_WIDTH * pix_density));
		separator.setLayoutParams(slps);
		separator.setBackgroundColor(cp.getDialog_SeparatorLineColor(fv));
		
		// add the header stuff
		addView(header);
		addView(separator);
		
		for (MAFPhoneNumberInputLine line : lines) {
			line.setEditable(editable);
			// Rows are removable only when the view is editable and has more than one row, so the
			// last row cannot be removed. This runs after setEditable, which had shown cancel
			// whenever editable.
			if (lines.size() > 1)
				line.setRemoveable(editable);
			else
				line.setRemoveable(false);
			
			addView(line);
		}
		
		float fSize = cp.getTextView_FontSize(fv);
		
		// add the "add new number" button
		if (editable && !singleLine) {
			LinearLayout bContainer = new LinearLayout(ctx);
			// The button is three times the font size high, in dp: font 14 at density 2 gives 84
			// px.
			LayoutParams bclps = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (fSize * 3 * pix_density));
			bContainer.setLayoutParams(bclps);
			// set button background
			StateListDrawable sld = new StateListDrawable();
			int lid = ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.string, "add_action");
			String addStr = ctx.getResources().getString(lid);
			// Both states draw the same label. Pressed swaps in the pressed background and text
			// colours, and the catch-all empty state set comes last.
			sld.addState(new int[] {android.R.attr.state_pressed},
					new AddNewButton(cp.getButtonColor_pressed_start(fv), cp.getButton_TextColor_pressed(fv), addStr));
			sld.addState(new int[] {},
					new AddNewButton(Color.TRANSPARENT, cp.getButton_TextColor_notfocused_enabled(fv), addStr));
			bContainer.setBackgroundDrawable(sld);
			
			bContainer.setClickable(true);
			bContainer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addLine();
				}
			});
			
			addView(bContainer);
		}
	}
	
	public void removeLine(MAFPhoneNumberInputLine line) {
		// Rows are matched by identity, since the row class defines no equals.
		lines.remove(line);
		build();
	}
	
	/**
	 * Removes the last of the inserted lines
	 * If a user has added several lines, deletes the last one
	 */
	public void removeLastLine() {
		int lCount = lines.size();
		// With one row or none, nothing is removed.
		if (lCount > 1) {
			MAFPhoneNumberInputLine last_line = lines.get(lCount - 1);
			removeLine(last_line);
		}
	}
	
	public void addLine() {
		LayoutParams pilps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// New rows take the view's current opc_code and the shared formatter.
		MAFPhoneNumberInputLine piLine = new MAFPhoneNumberInputLine(ctx, this, fv, formatter, opc_code);
		piLine.setLayoutParams(pilps);
		lines.add(piLine);
		build();
	}
	
	public void setEditable(boolean isEditable) {
		// Rebuilding applies the new editability to every row and shows or hides the add button.
		editable = isEditable;
		build();
	}
	
	public List<MAFPhoneNumber> getPhoneNumbers () {
		List<MAFPhoneNumber> nList = new ArrayList<MAFPhoneNumber>();
		
		// Gives one entry per row in display order, empty rows included. The type is the shown
		// label, not the key.
		for (MAFPhoneNumberInputLine line : lines) {
			String fNumber = line.getFormattedNumber();
			String rNumber = line.getRoughNumber();
			String type = line.getNumberType();
			
			MAFPhoneNumber phn = new MAFPhoneNumber();
			phn.setFormattedNumber(fNumber);
			phn.setRoughNumber(rNumber);
			phn.setType(type);
			
			nList.add(phn);
		}
		
		return nList;
	}

	public void setPhoneNumbers (List<MAFPhoneNumber> numbers) {
		lines.clear();
		// An empty list leaves no lines at all, except on a single-line view, which gets one empty
		// line. The rough number is used only when the formatted one is null.
		for (MAFPhoneNumber number : numbers) {
			LayoutParams pilps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			MAFPhoneNumberInputLine piLine = new MAFPhoneNumberInputLine(ctx, this, fv, formatter, opc_code);
			piLine.setLayoutParams(pilps);
			
			String fNumber = number.getFormattedNumber();
			String rNumber = number.getRoughNumber();
			String type = number.getType();
			
			if (fNumber != null) {
				piLine.setPhoneNumber(fNumber);
			}
			else {
				piLine.setPhoneNumber(rNumber);
			}
			// An unknown or null type keeps the first choice, which the row's build() selected.
			piLine.setPhoneNumerType(type);
			lines.add(piLine);
		}
		
		if (lines.isEmpty() && singleLine) {
			MAFPhoneNumberInputLine emptyLine = new MAFPhoneNumberInputLine(ctx, this, fv, formatter, opc_code);
			emptyLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			lines.add(emptyLine);
		}
		
		build();
	}
	
	public String getOpc_code() {
		return opc_code;
	}

	public void setOpc_code(String opc_code) {
		// if the opc_codes are the same, there is nothing to do
		if (this.opc_code == opc_code) {
			return;
		}
		
		// if not re-format all the numbers according to the new format definition
		this.opc_code = opc_code;
		for (MAFPhoneNumberInputLine line : lines) {
			// The row gets the new code before its stripped number is entered again, so
			// setPhoneNumber formats it with the new country's rules.
			line.setOpc(opc_code);
			String rough_num = line.getRoughNumber();
			if (rough_num != null) {
				line.setPhoneNumber(rough_num);
			}
		}
	}
	
	public void clearInput(){
		for(MAFPhoneNumberInputLine line:lines ){
			// Rows stay in place and keep their type selection; only their text is emptied.
			line.clearInput();
		}
	}
	
	/**
	 * Background drawable that fills itself with a colour and then writes a text label over it.
	 */
	private class AddNewButton extends ColorDrawable {
		private int textColor;
		private String text;
		
		AddNewButton(int bgColor, int textColor, String text) {
			super(bgColor);
			this.textColor = textColor;
			this.text = text;
		}
		
		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
			
			MAFColorPalette cp = MAFColorPalette.getInstance();
			float fSize = cp.getTextView_FontSize(fv);
			
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			paint.setTextSize(fSize * pix_density);
			paint.setColor(textColor);
			
			// The label sits 6 dp from the left, with its baseline at twice the font size. At font
			// 14 and density 2 that gives x 12 and baseline y 56, inside the 84 px button.
			canvas.drawText(text, 6 * pix_density, 2 * fSize * pix_density, paint);
		}
	}
}
