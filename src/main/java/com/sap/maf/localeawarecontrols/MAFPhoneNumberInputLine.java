/*
 * Builds one row of a phone number editor: a phone-type text field, a spinner choosing the number
 * type, and a cancel image that asks the owning MAFPhoneNumberInputView to drop this row. The
 * constructor fills static caches shared by every row (scaled margins, hint labels, type labels)
 * before build() creates the child views, so build() depends on them. Typed text is reformatted
 * through the shared MAFAddressFormatter using the operator country code in opc. Callers read back
 * the formatted text, a stripped rough number and the selected type label.
 */
package com.sap.maf.localeawarecontrols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sap.maf.tools.formatters.MAFAddressFormatter;
import com.sap.maf.tools.formatters.ResourceIdResolver;
import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.adapter.MAFSpinnerArrayAdapter;
import com.sap.maf.uicontrols.view.MAFEditText;
import com.sap.maf.uicontrols.view.MAFSpinner;

import java.util.ArrayList;
import java.util.List;

public class MAFPhoneNumberInputLine extends LinearLayout {

	private static float pix_density;
	
	private static final String[] NUMBER_TYPE_KES = {"mobile", "work", "home", "main"};
	private static final String[] HINT_KEYS = {"mobile_hint", "work_hint", "home_hint", "main_hint"};
	private static final String PLUS = "+";
	
	/**
	 * Margins are in dp and are scaled in place to pixels once per process; at density 2 they
	 * become {12, 0, 12, 0}.
	 */
	private static int[] margins = {6, 0, 6, 0};
	
	private MAFAddressFormatter fm;
	private String opc;
	
	private Context ctx;
	private String fv;
	private MAFPhoneNumberInputView iView;
	
	private MAFSpinner typeChoice;
	private MAFEditText iField;
	private ImageView cancel;
	
	/**
	 * Built once per process from string resources and shared by all rows. A key with no resource
	 * is skipped, so a list can be shorter than its key array.
	 */
	private static List<String> choice_items;
	private static List<String> hint_items;

	public MAFPhoneNumberInputLine(Context context, MAFPhoneNumberInputView iView, String flavor, MAFAddressFormatter formatter, String opc_code) {
		super(context);
		
		this.iView = iView;
		this.ctx = context;
		this.fv = flavor;
		this.fm = formatter;
		this.opc = opc_code;
		
		// pixel density init
		if (pix_density == 0) {
			// Runs only while pix_density is still zero, so the shared margins are scaled just
			// once and not again for each new row. A density of 1 leaves them unchanged.
			pix_density = context.getResources().getDisplayMetrics().density;
			if (pix_density != 1) {
				for (int i=0; i < margins.length; i++) {
					margins[i] = (int) (margins[i] * pix_density);
				}
			}
		}
		
		// hint texts init
		if(hint_items==null){
			hint_items = new ArrayList<String>();
			for(String key:HINT_KEYS){
				// Hints are looked up in HINT_KEYS order, so hint i matches type i only while
				// every resource resolves.
				int id = ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.string, key);
				if(id > 0 ){
					String value = context.getResources().getString(id);
					hint_items.add(value);
				}
			}
		}
		
		if(choice_items==null){
			choice_items = new ArrayList<String>();
			for(String key:NUMBER_TYPE_KES){
				int id = ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.string, key);
				if(id > 0 ){
					String value = context.getResources().getString(id);
					choice_items.add(value);
				}
			}
		}
		
		// build() reads hint_items and choice_items, so it must run after the caches above are
		// filled.
		build();
	}
	
	private void build() {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lps.setMargins(margins[0], margins[1], margins[2], margins[3]);
		this.setLayoutParams(lps);
		this.setOrientation(LinearLayout.HORIZONTAL);
		
		// main input field
		iField = new MAFEditText(ctx, fv) {
			@Override
			protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
				// After the base class handles the change, a lone first character other than a
				// digit or '+' is wiped: "a" gives empty text, while "+" or "7" stays.
				super.onTextChanged(text, start, lengthBefore, lengthAfter);
				
				// only digits and "+" are allowed as the first character
				if (text != null && text.length() == 1 && ((text.charAt(0) < '0' || text.charAt(0) > '9') && text.charAt(0) != '+'))
					iField.setText("");
				
				// check, if the autoformatting is needed
				if (start != 0 && text != null && text.length() > 0) {
					// Formatting runs only when the edit starts after the first character. The
					// setText below reports a change at start 0, so it does not trigger formatting
					// again.
					String iStr = text.toString().trim();
					
					String formatted = fm.formatPhoneNumber(iStr, opc);
					
					iField.setText(formatted);
					iField.setSelection(formatted.length());
				}
				
			}
		};
		// Each width is 0 and the weights are 55, 35 and 10, so the field, spinner and cancel
		// image split the row width 55:35:10.
		LayoutParams iflps = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 55f);
		iField.setLayoutParams(iflps);
		iField.setInputType(InputType.TYPE_CLASS_PHONE);
		iField.setHint(hint_items.get(0));
		iField.setContentDescription(hint_items.get(0));
		
		// type choice field init
		typeChoice = new MAFSpinner(ctx, fv);
		LayoutParams tclps = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 35f);
		typeChoice.setLayoutParams(tclps);
		MAFSpinnerArrayAdapter<String> spAdapter = new MAFSpinnerArrayAdapter<String>(ctx, choice_items, fv);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeChoice.setAdapter(spAdapter);
		typeChoice.setSelection(0);
		typeChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner position indexes hint_items directly, so the hint and its spoken
				// description follow the chosen type.
				iField.setHint(hint_items.get(position)); 
				iField.setContentDescription(hint_items.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		
		});
		
		// cancel button
		cancel = new ImageView(ctx);
		int iId = ResourceIdResolver.getResourceId(ctx, ResourceIdResolver.ResourceGroupEnum.drawable, "cancel");
		cancel.setImageResource(iId);
		LayoutParams clps = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 10);
		clps.gravity = Gravity.BOTTOM;
		cancel.setLayoutParams(clps);
		// set button background
		StateListDrawable sld = new StateListDrawable();
		// The pressed state shows the flavor's pressed colour. The empty state set matches every
		// other state, so it is added last because StateListDrawable uses the first match.
		sld.addState(new int[] {android.R.attr.state_pressed},
				new ColorDrawable(cp.getButtonColor_pressed_start(fv)));
		sld.addState(new int[] {},
				new ColorDrawable(Color.TRANSPARENT));
		cancel.setBackgroundDrawable(sld);
		
		cancel.setClickable(true);
		cancel.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The owner removes this row from its list and rebuilds, which detaches this row's
				// views.
				iView.removeLine(MAFPhoneNumberInputLine.this);
			}
		});
		
		addView(iField);
		addView(typeChoice);
		addView(cancel);
	}
	
	public void setEditable(boolean isEditable) {
		// Read-only hides cancel and disables both inputs. The owner calls setRemoveable after
		// this, which can hide cancel again.
		if (isEditable)
			cancel.setVisibility(View.VISIBLE);
		else
			cancel.setVisibility(View.GONE);
		
		iField.setFocusable(isEditable);
		iField.setFocusableInTouchMode(isEditable);
		iField.setEnabled(isEditable);
		
		typeChoice.setFocusable(isEditable);
		typeChoice.setEnabled(isEditable);
	}

	public String getFormattedNumber() {
		String rt = iField.getText().toString().trim();
		return rt;
	}
	
	// removes all formatting symbols, spaces, brackets and so on from the number
	public String getRoughNumber() {
		// Example: if removeFormatting turns "+49 30 123" into "4930123", the leading "+" is put
		// back to give "+4930123".
		String formatted = getFormattedNumber();
		StringBuffer buffer = new StringBuffer(fm.removeFormatting(formatted));
		if (formatted.startsWith(PLUS))
			buffer.insert(0, PLUS);
		
		return buffer.toString();
	}
	
	public String getNumberType() {
		// This returns the shown label, which setPhoneNumerType matches as well as the key.
		return typeChoice.getSelectedItem().toString();
	}
	
	public void setRemoveable(boolean removable) {
		if (removable)
			cancel.setVisibility(View.VISIBLE);
		else
			cancel.setVisibility(View.GONE);
	}
	
	public String getOpc() {
		return opc;
	}

	/**
	 * Only later formatting uses the new code; text already in the field is kept as it is.
	 */
	public void setOpc(String opc) {
		this.opc = opc;
	}
	
	public void setPhoneNumber(String number) {
		// Null clears the field; any other number is shown after formatting with the current opc.
		if (number != null) {
			String formatted = fm.formatPhoneNumber(number, opc);
			iField.setText(formatted);
		}
		else {
			iField.setText("");
		}
	}
	
	public void clearInput(){
		iField.setText("");
	}

	public void setPhoneNumerType (String type) {
		// Matches against the keys and their shown labels, ignoring case, and the last match wins.
		// An unknown type or null leaves the selection unchanged. The index assumes every choice
		// resource resolved.
		for (int i=0; i<NUMBER_TYPE_KES.length; i++) {
			if (NUMBER_TYPE_KES[i].equalsIgnoreCase(type) || choice_items.get(i).equalsIgnoreCase(type))
				typeChoice.setSelection(i);
		}
	}
}
