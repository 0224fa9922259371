package com.sap.maf.uicontrols;
import android.graphics.Color;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MAFColorPalette {

	/**
	 * Per-flavor maps: the key is the flavor name, or "Default" when the type gives none. A flavor
	 * with no entry in a map has no value for that state.
	 */
	private Map<String, Integer> mEditTextColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_TextColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_HintTextColor_notfocused_enabled = new HashMap<String, Integer>();
	
	private Map<String, Integer> mEditTextColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_TextColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_HintTextColor_focused_enabled = new HashMap<String, Integer>();

	private Map<String, Integer> mEditTextBorderColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderWidth_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_TextColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_HintTextColor_pressed = new HashMap<String, Integer>();

	private Map<String, Integer> mEditTextColor_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_TextColor_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_HintTextColor_notfocused_notenabled = new HashMap<String, Integer>();
	
	private Map<String, Integer> mEditTextColor_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderColor_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_TextColor_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_HintTextColor_focused_notenabled = new HashMap<String, Integer>();

    /**
     * Font size and typeface are stored per flavor only, and are shared by every state of that
     * flavor.
     */
    private Map<String, Float> mEditText_FontSize = new HashMap<String, Float>();
	private Map<String, Typeface> mEditText_FontType = new HashMap<String, Typeface>();

	/**
	 * Defaults apply until processTitleBarProperties overwrites them.
	 */
	private int mTitleBar_backgroundColor = Color.BLACK;
	private int mTitleBar_FontColor = parseColor("#FDB919");
	private float mTitleBar_FontSize = 16.0f;
	private Typeface mTitleBar_FontType =  Typeface.DEFAULT;
	
	private Map<String, Integer> mOptionMenuColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mOptionMenuColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mOptionMenuColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mOptionMenuColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mOptionMenuColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mOptionMenu_TextColor = new HashMap<String, Integer>();

    private Map<String, Integer> mSpinnerColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTriangleColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTextColor_notfocused_enabled = new HashMap<String, Integer>();

    private Map<String, Integer> mSpinnerColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTriangleColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerFillColor_focused_enabled  = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTextColor_focused_enabled = new HashMap<String, Integer>();

    private Map<String, Integer> mSpinnerColor_pressed  = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTriangleColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerFillColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTextColor_pressed  = new HashMap<String, Integer>();

    private Map<String, Integer> mSpinnerColor_notfocused_notenabled  = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTriangleColor_notfocused_notenabled  = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTextColor_notfocused_notenabled  = new HashMap<String, Integer>();

    private Map<String, Integer> mSpinnerColor_focused_notenabled  = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTriangleColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerFillColor_focused_notenabled  = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTextColor_focused_notenabled  = new HashMap<String, Integer>();

	/**
	 * 
	* Method: processDropDownProperties
	* Description: 	This method are used to process the Dropdown properties.
	* @param type
	* @param dropdownProperties
	*
	 */
	private void processDropDownProperties(String type, HashMap<String, HashMap<String, String>> dropdownProperties) {

		// Each top-level key names a widget state; keys match case-insensitively, so "Pressed" and
		// "pressed" fill the same map. Unrecognised state keys are ignored. A null inner map for a
		// state would throw when its key set is read.
		Iterator<String> stateIterator = dropdownProperties.keySet().iterator();
		// getting Flavor, if not given use Default.
		String[] parts = getParts(type);
		// Index 1 of the parts is taken as the flavor. The parts array must have at least two
		// entries, or this throws.
		String flavor = parts[1];
		
		// When no flavor is given, values are stored under "Default". The same key is used for
		// every control, so each control's defaults live side by side with its named flavors.
		if(flavor == null){
			flavor = "Default";
		}
		
		while (stateIterator.hasNext()) {
			String key = stateIterator.next();
			HashMap<String, String> value = dropdownProperties.get(key);
			
            Iterator<String> propertiesIterator = value.keySet().iterator();

			// Only "focused_enabled", "focused_notenabled" and "pressed" accept a "border" entry.
			// In the two not-focused states a "border" entry is ignored.
			if(key.equalsIgnoreCase("focused_enabled")){				
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("background")){
						// Each put replaces any earlier value for the same flavor, so when this
						// runs again the later value wins. If two inner keys differ only in case,
						// the last one iterated wins, and HashMap gives no fixed order.
						mSpinnerColor_focused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("border")){
						mSpinnerFillColor_focused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("solidcolor")){
						mSpinnerTriangleColor_focused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("foreground")){
						mSpinnerTextColor_focused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
                    }
                }
			}else if (key.equalsIgnoreCase("focused_notenabled")){
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("background")){
						mSpinnerColor_focused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("border")){
						mSpinnerFillColor_focused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("solidcolor")){
						mSpinnerTriangleColor_focused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("foreground")){
						mSpinnerTextColor_focused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
                    }
                }
			}else if (key.equalsIgnoreCase("notfocused_enabled")){
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("background")){
						// In the not-focused states no fill map exists. Only background, triangle
						// and text colors are kept.
						mSpinnerColor_notfocused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("solidcolor")){
						mSpinnerTriangleColor_notfocused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("foreground")){
						mSpinnerTextColor_notfocused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
                    }
                }
			}else if (key.equalsIgnoreCase("notfocused_notenabled")){
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("background")){
						mSpinnerColor_notfocused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("solidcolor")){
						mSpinnerTriangleColor_notfocused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("foreground")){
						mSpinnerTextColor_notfocused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
                    }
                }
			}else if (key.equalsIgnoreCase("pressed")){
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("background")){
						mSpinnerColor_pressed.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("border")){
						mSpinnerFillColor_pressed.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("solidcolor")){
						mSpinnerTriangleColor_pressed.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("foreground")){
						mSpinnerTextColor_pressed.put(flavor, parseColor(value.get(propertiesKey)));
                    }
                }
			}
		}
	}

	/**
	 * 
	 * Method: processOptionMenuProperties
	 * Description:This method are used to process the OptionMenu properties.
	 * 
	 * @param type
	 * @param optionMenuProperties
	 * 
	 */
    private void processOptionMenuProperties(String type, HashMap<String, HashMap<String, String>> optionMenuProperties) {
   
        // The option menu takes only "background" in the five state groups. Its text color comes
        // from the "independent" group and is stored per flavor, not per state.
        Iterator<String> stateIterator = optionMenuProperties.keySet().iterator();
      	// getting Flavor, if not given use Default.
        String[] parts = getParts(type);
        String flavor = parts[1];

        if(flavor == null){
            flavor = "Default";
        }

        while (stateIterator.hasNext()) {
            String key = stateIterator.next();
            HashMap<String, String> value = optionMenuProperties.get(key);
	
            Iterator<String> propertiesIterator = value.keySet().iterator();

            if(key.equalsIgnoreCase("focused_enabled")){
                while(propertiesIterator.hasNext()) {
                    String propertiesKey = propertiesIterator.next();
                    if (propertiesKey.equalsIgnoreCase("background")){
                        mOptionMenuColor_focused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
                    }
                }
            }else if (key.equalsIgnoreCase("focused_notenabled")){
                while(propertiesIterator.hasNext()) {
                    String propertiesKey = propertiesIterator.next();
                    if (propertiesKey.equalsIgnoreCase("background")){
                        mOptionMenuColor_focused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
                    }
                }
            }else if (key.equalsIgnoreCase("notfocused_enabled")){
                while(propertiesIterator.hasNext()) {
                    String propertiesKey = propertiesIterator.next();
                    if (propertiesKey.equalsIgnoreCase("background")){
                        mOptionMenuColor_notfocused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
                    }
                }
            }else if (key.equalsIgnoreCase("notfocused_notenabled")){
                while(propertiesIterator.hasNext()) {
                    String propertiesKey = propertiesIterator.next();
                    if (propertiesKey.equalsIgnoreCase("background")){
                        mOptionMenuColor_notfocused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
                    }
                }
            }else if (key.equalsIgnoreCase("pressed")){
                while(propertiesIterator.hasNext()) {
                    String propertiesKey = propertiesIterator.next();
                    if (propertiesKey.equalsIgnoreCase("background")){
                        mOptionMenuColor_pressed.put(flavor, parseColor(value.get(propertiesKey)));
                    }
                }
            }else if (key.equalsIgnoreCase("independent")){
            	 while(propertiesIterator.hasNext()) {
            	     String propertiesKey = propertiesIterator.next();
                     if (propertiesKey.equalsIgnoreCase("foreground")){
                     	mOptionMenu_TextColor.put(flavor, parseColor(value.get(propertiesKey)));
              		}
             }
		 }
	   }
	    
 }
    
	/**
	 * 
	* Method: processTitleBarProperties
	* Description:This method are used to process the TitleBar properties.
	* @param titleBarProperties
	*
	 */
	private void processTitleBarProperties(HashMap<String, HashMap<String, String>> titleBarProperties) {
		
		// The title bar has no flavor. Each call overwrites the single set of title bar fields,
		// and state keys other than "independent" are ignored.
		Iterator<String> stateIterator = titleBarProperties.keySet().iterator();

		while (stateIterator.hasNext()) {
			String key = stateIterator.next();
			HashMap<String, String> value = titleBarProperties.get(key);
			
            Iterator<String> propertiesIterator = value.keySet().iterator();

			if(key.equalsIgnoreCase("independent")){
				
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("fonttype")){
						// The title bar font is always created bold. The previous typeface is kept
						// only if create returns null.
						Typeface tf = Typeface.create(value.get(propertiesKey), Typeface.BOLD);
						if(tf!=null){
							mTitleBar_FontType = tf;
						}
					}else if (propertiesKey.equalsIgnoreCase("fontsize")){
						// A size is applied only when getFloat returns non-null. Otherwise the
						// previous size stays, starting from the 16.0f default.
						Float size = getFloat(value.get(propertiesKey));
						if (size != null) {
							mTitleBar_FontSize = size;
						}
					}else if (propertiesKey.equalsIgnoreCase("background")){
						// Background and foreground are assigned without a null check. Whatever
						// parseColor returns for the entry becomes the new value.
						mTitleBar_backgroundColor = parseColor(value.get(propertiesKey));
					}
					else if (propertiesKey.equalsIgnoreCase("foreground")){
						mTitleBar_FontColor = parseColor(value.get(propertiesKey));
				    }
				}
			}
		}
	}

	/**
	 * 
	* Method: processEditTextProperties
	* Description:This method are used to process the EditText properties.
	* @param type
	* @param editTextProperties
	*
	 */
	private void processEditTextProperties(String type, HashMap<String, HashMap<String, String>> editTextProperties) {
		
		// State groups are handled the same way as for the drop-down. Any flavor not named in the
		// type falls back to "Default".
		Iterator<String> stateIterator = editTextProperties.keySet().iterator();
		// getting Flavor, if not given use Default.
		String[] parts = getParts(type);
		String flavor = parts[1];

		if(flavor == null){
			flavor = "Default";
		}
        
		while (stateIterator.hasNext()) {
			String key = stateIterator.next();
			HashMap<String, String> value = editTextProperties.get(key);
			
            Iterator<String> propertiesIterator = value.keySet().iterator();

			// Only the focused states and "pressed" accept "border". In the not-focused states a
			// "border" entry is ignored.
			if(key.equalsIgnoreCase("focused_enabled")){
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("background")){
						mEditTextColor_focused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
					}
					 else if (propertiesKey.equalsIgnoreCase("border")){
						mEditTextBorderColor_focused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
					 }
					 else if (propertiesKey.equalsIgnoreCase("foreground")){
						mEditText_TextColor_focused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
					 }
					 else if (propertiesKey.equalsIgnoreCase("hintcolor")){
						mEditText_HintTextColor_focused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
					 }
				}
			}else if (key.equalsIgnoreCase("focused_notenabled")){
				
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("background")){
						mEditTextColor_focused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
					}
					 else if (propertiesKey.equalsIgnoreCase("border")){
						mEditTextBorderColor_focused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
					 }
					 else if (propertiesKey.equalsIgnoreCase("foreground")){
						mEditText_TextColor_focused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
					 }
					 else if (propertiesKey.equalsIgnoreCase("hintcolor")){
						mEditText_HintTextColor_focused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
					 }
				}
			}else if (key.equalsIgnoreCase("notfocused_enabled")){
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("background")){
						mEditTextColor_notfocused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
					}
					 else if (propertiesKey.equalsIgnoreCase("foreground")){
						mEditText_TextColor_notfocused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
					 }
					 else if (propertiesKey.equalsIgnoreCase("hintcolor")){
						mEditText_HintTextColor_notfocused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
					 }
				}
			}else if (key.equalsIgnoreCase("notfocused_notenabled")){
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("background")){
						mEditTextColor_notfocused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
					}
					 else if (propertiesKey.equalsIgnoreCase("foreground")){
						mEditText_TextColor_notfocused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
					 }
					 else if (propertiesKey.equalsIgnoreCase("hintcolor")){
						mEditText_HintTextColor_notfocused_notenabled.put(flavor, parseColor(value.get(propertiesKey)));
					 }
				}
			}else if (key.equalsIgnoreCase("pressed")){
				
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("background")){
						mEditTextBorderWidth_pressed.put(flavor, parseColor(value.get(propertiesKey)));
					} else if (propertiesKey.equalsIgnoreCase("border")){
						mEditTextBorderColor_pressed.put(flavor, parseColor(value.get(propertiesKey)));
					 }
					 else if (propertiesKey.equalsIgnoreCase("foreground")){
						mEditText_TextColor_pressed.put(flavor, parseColor(value.get(propertiesKey)));
					 }
					 else if (propertiesKey.equalsIgnoreCase("hintcolor")){
						mEditText_HintTextColor_pressed.put(flavor, parseColor(value.get(propertiesKey)));
					 }
				}
			}else if (key.equalsIgnoreCase("independent")){			
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("fonttype")){
						// Edit text fonts are created with the NORMAL style, unlike the bold title
						// bar. A null result leaves any earlier typeface for the flavor in place.
						Typeface tf = Typeface.create(value.get(propertiesKey), Typeface.NORMAL);
						if(tf!=null){
							mEditText_FontType.put(flavor, tf);
						}
					}else if (propertiesKey.equalsIgnoreCase("fontsize")){
						// A size is stored only when getFloat returns non-null, so an unparsable
						// entry keeps the earlier size for this flavor.
						Float size = getFloat(value.get(propertiesKey));
						if (size != null){
							mEditText_FontSize.put(flavor, size);
					    }
					}
				}
			}
		}
	}

}
