/*
 * Builds an editable address form whose rows and fields follow the per-country layout returned by
 * MAFAddressFormatter, with a country picker that rebuilds the form when another country is
 * chosen. The formatter, the density-scaled margins and the lookup maps between country codes,
 * localized country names and Locale objects are static and shared by every instance. init must
 * run before build, because build reads the formatter and these maps. build recreates all child
 * views and input_field_map, which getAddress, setAddress and reset then walk by field id.
 * getAddress copies field text into an android Address, while setAddress picks the country layout
 * from the address's country name, rebuilds, then fills the fields back in.
 */
package com.sap.maf.localeawarecontrols;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Address;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.tools.formatters.MAFAddressField;
import com.sap.maf.tools.formatters.MAFAddressFormatter;
import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.uicontrols.view.MAFEditText;
import com.sap.maf.uicontrols.view.MAFFilterDialog;
import com.sap.maf.uicontrols.view.MAFSpinnerButton;
import com.sap.maf.uicontrols.view.MAFTextView;
import com.sap.maf.utilities.logger.MAFLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.xmlpull.v1.XmlPullParserException;

class MAFAddressInputView extends LinearLayout {
	
	private static final String LOG_TAG = "MAFAddressInputView";
	private static MAFAddressFormatter formatter = null;
	private static Map<String,Integer> idMap = new HashMap<String,Integer>();
	private static final String HOUSE_NO_ID = "house_no";
	private static final String STREET_ID = "street";
	private static final String LOCATION_ID = "location";
	private static final String CITY_ID = "city";
	private static final String REGION_ID = "region";
	private static final String POSTL_COD1_ID = "postl_cod1";
	private static final String COUNTRY_ID = "country";
	private static final String KB_NUMERIC = "numeric";
	private static final String KB_CAPITALS = "allcaps";
	private static final float SEP_WIDTH = 2F;
	private static final float HEADER_FONT_SIZE = 12F;
	private static final String LAYOUT_TEXT = "text";

    static {
    	idMap.put(HOUSE_NO_ID, Integer.valueOf(1));
    	idMap.put(STREET_ID, Integer.valueOf(2));
    	idMap.put(LOCATION_ID, Integer.valueOf(3));
    	idMap.put(CITY_ID,	Integer.valueOf(4));
    	idMap.put(REGION_ID, Integer.valueOf(5));
    	idMap.put(POSTL_COD1_ID, Integer.valueOf(6));
    	idMap.put(COUNTRY_ID, Integer.valueOf(7));
    }
	/**
	 * Left, top, right and bottom margins in dp, scaled in place to pixels once by init; being
	 * static, the scaled values are shared by every later instance, so 6 at density 2.0 becomes
	 * 12.
	 */
	private static int[] margins = new int[]{6,0,6,0};
	
    /**
     * Built afresh by each build: field id to its view, a MAFSpinnerButton under the lowercased
     * country id and a MAFEditText for every other field.
     */
    private Map<String, View> input_field_map;

    /**
     * Lowercased country code, or language code for locales without a country, to an available
     * Locale; filled by updateHelperMaps.
     */
    private static Map<String, Locale> loc_map;
    /**
     * Localized country name to code, limited to codes the formatter supports and to names in the
     * locale the maps were last built for.
     */
    private static Map<String, String> name_code_map;
    /**
     * Reverse of name_code_map, used to show the name for a code.
     */
    private static Map<String, String> code_name_map;
    /**
     * Sorted, duplicate-free localized names shown in the country dialog; an index into this list
     * is a dialog position, as held in selected.
     */
    private static List<String> c_names_list;
    
    /**
     * Becomes true only after the formatter was obtained and the helper maps were built once.
     */
    private static boolean initialized = false;
    /**
     * Default locale the helper maps were last built for; init and reset rebuild them when it
     * changes, since display names depend on it.
     */
    private static Locale locale = Locale.getDefault();
    /**
     * Index of the current country in c_names_list, or -1 when its name is not in the list.
     */
    private int selected;
    private MAFSpinnerButton c_choice;
    private MAFFilterDialog fDialog;
    private Context ctx;
    private String title;
    private String flavor;
    
    /**
     * Zero until the first init reads the screen density.
     */
    private static float pix_density;

	public MAFAddressInputView(Context context, String header, String countryCode2char) {
		this(context,header,countryCode2char,"");
	}
	
    public MAFAddressInputView(Context context, String header, String countryCode2char,String specialFlavor) {
        super(context);
        this.title = header;
        this.flavor = specialFlavor;
        ctx = context;
        // A null or empty code selects the formatter's default layout.
        String iso_ctr = "default";
        if((countryCode2char!=null) && (countryCode2char.length()>0)){
        	iso_ctr = countryCode2char;
        }
        
        // init must come first: build reads the formatter and the static helper maps.
        init();
        build(iso_ctr);
        
    }

    public MAFAddressInputView(Context context, AttributeSet attr) {
        super(context,attr);
        ctx = context;

		String flavor = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (flavor != null) {
			this.flavor = flavor;
		} else {
			// Without a flavor attribute the palette and child views are given Default.
			this.flavor = "Default";
		}
        
		// get the text from the string resources, if necessary
		String label = attr.getAttributeValue("http://schemas.sap.com/maf/2011/ux", LAYOUT_TEXT);
		if (label != null && label.startsWith("@")) {
			int slashIndex = label.indexOf("/");
			// At least two characters must follow the slash, so @string/ab resolves resource ab,
			// while a shorter reference leaves title unset.
			if (slashIndex > 0 && label.length() > slashIndex + 2) {
				String string_resource_id = label.substring(slashIndex + 1);
		        int tId = ResourceIdResolver.getResourceId(ctx,ResourceIdResolver.ResourceGroupEnum.string, string_resource_id);
		        this.title = getResources().getString(tId);
			}
				
		} else if (label != null) {
			this.title = label;
		}
		
    	// The layout follows the device's country, lowercased, so DE becomes de.
    	String iso_ctr = Locale.getDefault().getCountry().toLowerCase(Locale.US);

        init();
        build(iso_ctr);
    }
    
    private void init(){
    	
    	// Density and margins are set once per process, since both are static.
    	if(pix_density == 0.0F){
    		pix_density = ctx.getResources().getDisplayMetrics().density;
    		if(pix_density != 1.0F){
    			for(int i=0;i<margins.length;i++){
    				margins[i] = (int) (margins[i]*pix_density);
    			}
    		}
    	}
    	
    	if(!initialized ){
    		
    		try{  
    	    	// Failures here are only logged; initialized stays false while formatter is null,
    	    	// so a later instance tries again.
    	    	formatter = MAFAddressFormatter.getInstance(ctx);
    	    	formatter.initWithSAPXML();
    		}catch(IllegalStateException ise){
    				MAFLogger.e(LOG_TAG, "Error in format-xml parsing!", ise);	
    		}catch(IOException ioe){
    				MAFLogger.e(LOG_TAG, "Error in format-xml access!", ioe);
    		}catch(XmlPullParserException xppe){
    				MAFLogger.e(LOG_TAG, "Error in format-xml parsing!", xppe);
    		}catch(ParserConfigurationException pce){
    				MAFLogger.e(LOG_TAG, "Error in format-xml parsing!", pce);
    		}
    		
	    	if (formatter!=null){
	    		// Prepare helper maps first time - only if formatter is corectly intialized
	    		updateHelperMaps();
	    	
	    		initialized = true;
	    	}
    	}
    	
    	// Update helper maps if Locale changed in runtime
    	Locale locale_now = Locale.getDefault();
    	// A locale change after initialization rebuilds the maps so country names appear in the
    	// new language.
    	if(!locale_now.equals(locale)){
    		updateHelperMaps();
    		locale = locale_now;
    	}
    }
    

	private void build(String isoCountry2Char) {
		// Each call discards the previous views and creates a fresh input_field_map, so text not
		// already read out through getAddress is gone.
		this.removeAllViews();
		MAFColorPalette cp = MAFColorPalette.getInstance();
		
		// Construct input field map
		input_field_map = new HashMap<String, View>();
		
		// Layout - one big vertical
		LayoutParams lps = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		lps.setMargins(margins[0], margins[1], margins[2], margins[3]);
		this.setLayoutParams(lps);
		this.setOrientation(VERTICAL);
		
		List<LinearLayout> lines = new ArrayList<LinearLayout>();

        // An unknown code or an empty result falls back to the default layout.
        List<MAFAddressField> fields = formatter.getAddressFields(isoCountry2Char);
        if((fields==null)||(fields.size()==0)){
        	// fall back to default when none for locale is found
        	fields = formatter.getAddressFields("default");
        }
        int prev_ln = -1;
        Iterator<MAFAddressField> iterator = fields.iterator();
		while(iterator.hasNext()){
			MAFAddressField field = iterator.next();
			int ln = field.getLine_number();
			LinearLayout line;
			// A new row starts whenever the line number rises; otherwise the field joins the row
			// at list index ln, so line numbers are expected to start at 0 and go up by one.
			if(ln > prev_ln){
				prev_ln = ln;
				line = new LinearLayout(ctx);
				LayoutParams llps = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
				line.setLayoutParams(llps);
				line.setOrientation(HORIZONTAL);
				lines.add(line);
			}else{
				line = lines.get(ln);
			}

			if((COUNTRY_ID.equalsIgnoreCase(field.getId()))){
				LinearLayout cc_container = new LinearLayout(ctx);				
				// Width 0 with a weight makes fields on one row share its width in proportion to
				// their weights.
				LayoutParams cc_lps = new LayoutParams(0,LayoutParams.WRAP_CONTENT,field.getWeight());
				
				cc_container.setLayoutParams(cc_lps);
				c_choice = new MAFSpinnerButton(ctx,flavor);
				// Stored under the lowercased id so getAddress finds it under COUNTRY_ID.
				input_field_map.put(field.getId().toLowerCase(Locale.US), c_choice);
				String name = code_name_map.get(isoCountry2Char);
				// indexOf gives -1 when the code has no name in code_name_map.
				selected = c_names_list.indexOf(name);
				
				c_choice.setText(name);
		        int tId = ResourceIdResolver.getResourceId(ctx,ResourceIdResolver.ResourceGroupEnum.string,"search_header");
		        String sHeader = ctx.getResources().getString(tId);

				fDialog = new MAFFilterDialog(ctx,sHeader);
				fDialog.setList(c_names_list);
				fDialog.setSelected(selected);
				fDialog.setResultListener(new MAFFilterDialog.ResultListener() {
					@Override
					public void selectedResult(int position) {
						// Choosing a country reads the current entries, swaps the country name and
						// rebuilds through setAddress, so typed values carry over to the fields
						// the new layout still has.
						String name = c_names_list.get(position);
						
						Address address = getAddress();
						address.setCountryName(name);
						setAddress(address);
						selected = position;
					}
				});
				
				c_choice.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resync the dialog with selected before showing, since setAddress and
						// reset may have changed it.
						fDialog.setSelected(selected);
						fDialog.show();						
					}
				});
				cc_container.addView(c_choice);
				line.addView(cc_container);
			}else{
				MAFEditText eText = new MAFEditText(ctx);
				input_field_map.put(field.getId(), eText);
				float weight = field.getWeight();
				LayoutParams et_lps = new LayoutParams(0,LayoutParams.WRAP_CONTENT,weight);
				eText.setLayoutParams(et_lps);
				String kb = field.getKeyboard();
				// Any other keyboard value keeps the default input type.
				if(KB_NUMERIC.equalsIgnoreCase(kb)){
					eText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
				}else if(KB_CAPITALS.equalsIgnoreCase(kb)){
					eText.setInputType(android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS|android.text.InputType.TYPE_CLASS_TEXT);
				}
				// The label serves as both hint and accessibility description.
				eText.setHint(field.getLabel());
				eText.setContentDescription(field.getLabel());
				line.addView(eText);
			}
			
		}
		// Header
		MAFTextView header = new MAFTextView(ctx,flavor);
		header.setText(title);
		Typeface header_tf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		header.setTypeface(header_tf);
		// The size is given in sp, so the platform scales it with the screen density.
		header.setTextSize(HEADER_FONT_SIZE);
		// The header text uses the same palette color as the separator line below it.
		header.setTextColor(cp.getDialog_SeparatorLineColor(flavor));
		
		// Separator line
		LinearLayout separator = new LinearLayout(ctx);
		// Height is 2 dp converted to pixels, for example 3 at density 1.5.
		separator.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,(int) (SEP_WIDTH*pix_density)));
		separator.setBackgroundColor(cp.getDialog_SeparatorLineColor(flavor));
		// Header and separator are added before the rows even though the rows were built first, so
		// they appear on top.
		addView(header);
		addView(separator);
		
		// Add all created lines to the layout
		Iterator<LinearLayout> lineIterator = lines.iterator();
		while(lineIterator.hasNext()){
			LinearLayout line = lineIterator.next();
			addView(line);
		}
	}
	
	public Address getAddress(){
		// Needs a country field in the current layout, looked up by the lowercase id.
		MAFSpinnerButton cChoice = (MAFSpinnerButton) input_field_map.get(COUNTRY_ID);
		String cName = cChoice.getText().toString();
		// The shown name maps back to a code and then to a Locale; a name missing from the maps
		// yields a null Locale for the Address.
		String cCode = name_code_map.get(cName);
		Locale aLocal = loc_map.get(cCode);
		
		Address address = new Address(aLocal);
		address.setCountryName(cName);
		
		for(String filed : input_field_map.keySet()){
			View iView = input_field_map.get(filed);
			// Field ids are matched case-insensitively; location is stored as admin area and
			// region as locality, and setAddress reads them back the same way.
			if(CITY_ID.equalsIgnoreCase(filed)){
				CharSequence content =((TextView) iView).getText();
				if (content != null)
					address.setAddressLine(idMap.get(CITY_ID), content.toString());
			}else if(HOUSE_NO_ID.equalsIgnoreCase(filed)){
				CharSequence content =((TextView) iView).getText();
				if (content != null) 
					address.setAddressLine(idMap.get(HOUSE_NO_ID), content.toString());
			}else if(STREET_ID.equalsIgnoreCase(filed)){
				CharSequence content =((TextView) iView).getText();
				if (content != null) 
					address.setThoroughfare(content.toString());
			}else if(LOCATION_ID.equalsIgnoreCase(filed)){
				CharSequence content =((TextView) iView).getText();
				if (content != null) 
					address.setAdminArea(content.toString());
			}else if(REGION_ID.equalsIgnoreCase(filed)){
				CharSequence content =((TextView) iView).getText();
				if (content != null) 
					address.setLocality(content.toString());
			}else if(POSTL_COD1_ID.equalsIgnoreCase(filed)){
				CharSequence content =((TextView) iView).getText();
				if (content != null) 
					address.setPostalCode(content.toString());
			}
		}		
		return address;
	}
	
	public void setAddress(Address a){
		String country = a.getCountryName(); 
		String code;
		
		// The code is the known country name's code, else the device country, else the device
		// language; an unknown name on an en_US device gives us.
		if(country!=null){
			code = name_code_map.get(country);
			if(code == null){
				code = Locale.getDefault().getCountry().toLowerCase(Locale.US);
				if((code==null)||(code.length()==0)){
					code = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
				}
			}
		}else{
			code = Locale.getDefault().getCountry().toLowerCase(Locale.US);
			if((code==null)||(code.length()==0)){
				code = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
			}	
		}
		
		// Rebuilding first makes the fields match the chosen country before they are filled.
		build(code);
		
		for(String filed : input_field_map.keySet()){
			View iView = input_field_map.get(filed);
			if(CITY_ID.equalsIgnoreCase(filed)){
				String content = a.getAddressLine(idMap.get(CITY_ID));
				((EditText) iView).setText(content);
			}else if(HOUSE_NO_ID.equalsIgnoreCase(filed)){
				String content = a.getAddressLine(idMap.get(HOUSE_NO_ID));
				((EditText) iView).setText(content);
			}else if(STREET_ID.equalsIgnoreCase(filed)){
				String content = a.getThoroughfare();
				((EditText) iView).setText(content);
			}else if(LOCATION_ID.equalsIgnoreCase(filed)){
				String content = a.getAdminArea();
				((EditText) iView).setText(content);
			}else if(COUNTRY_ID.equalsIgnoreCase(filed)){
				// The spinner shows the address's own country name, even when no code was found
				// for it.
				country = a.getCountryName();
				((MAFSpinnerButton)iView).setText(country);
			}else if(REGION_ID.equalsIgnoreCase(filed)){
				String content = a.getLocality();
				((EditText) iView).setText(content);
			}else if(POSTL_COD1_ID.equalsIgnoreCase(filed)){
				String content = a.getPostalCode();
				((EditText) iView).setText(content);
			}
		}
	}
	
	public void reset(){
		Locale locale_now = Locale.getDefault();
    	// Rebuild the maps first so the country name below is in the current language.
    	if(!locale_now.equals(locale)){
    		locale = locale_now;
    		updateHelperMaps();
    	}
		
		for(String filed : input_field_map.keySet()){
			View iView = input_field_map.get(filed);
			if(COUNTRY_ID.equalsIgnoreCase(filed)){
				// The country returns to the device country, or to its language when the locale
				// has no country.
				String country = Locale.getDefault().getCountry().toLowerCase(Locale.US);
				if((country == null) || (country.length()==0)){
					country = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
				}
				String name = code_name_map.get(country);
				((MAFSpinnerButton)iView).setText(name);
				
				// Kept in step with the dialog so its next opening highlights this country.
				selected = c_names_list.indexOf(name);
				fDialog.setSelected(selected);
				
				// rebuild layout if needed
				if(country!=null){
					// build replaces every field with a new empty one laid out for this country.
					build(country);
				}
			}else{
				((EditText) iView).setText("");
			}
		}
	}
	
	private static void updateHelperMaps(){
		// Prepare maps
		Set<String> c_codes_set = formatter.getSupportedLocales();
		// Later locales with the same key replace earlier ones in loc_map.
		Locale[] locales = Locale.getAvailableLocales();
		loc_map = new HashMap<String, Locale>();
		for(int i=0;i<locales.length;i++){
			String c2c = locales[i].getCountry();
			if((c2c!=null)&&(c2c.length()>0)){
				loc_map.put(c2c.toLowerCase(Locale.US), locales[i]);
			}else{
				String lgc = locales[i].getLanguage(); // second choice
				loc_map.put(lgc.toLowerCase(Locale.US), locales[i]);
			}
		}
		
		name_code_map = new TreeMap<String,String>();
		code_name_map = new TreeMap<String,String>();
		Set<String> c_names_set = new TreeSet<String>();
		
		// Supported codes that match no available locale are left out of all three maps.
		for(String cCode : c_codes_set){
			Locale locale = loc_map.get(cCode);
			if(locale!=null){
				String cName = locale.getDisplayCountry();
				if ((cName!=null)&&(cName.length()>0)){
					// If two codes share one display name, name_code_map keeps the later code
					// while the TreeSet lists the name once.
					name_code_map.put(cName, cCode);
					code_name_map.put(cCode, cName);
					c_names_set.add(cName);
				}else{ // Many cases there is no country name! base choice on the lang name
					// Falls back to the locale's full display name.
					cName = locale.getDisplayName();
					name_code_map.put(cName, cCode);
					code_name_map.put(cCode, cName);
					c_names_set.add(cName);
				}
			}
		}
		
		// TreeSet order makes the list alphabetical, so its positions match those of the dialog
		// list.
		c_names_list = new ArrayList<String>(c_names_set);
	}
	
}
