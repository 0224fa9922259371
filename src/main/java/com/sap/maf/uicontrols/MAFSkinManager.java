/*
 * Loads XML style sheets, turns them into nested property maps and hands those maps to
 * MAFColorPalette. loadStyle registers a stream under a name. setActiveStyle then resets the
 * palette, applies the built-in default style and, for any other name, that style as well. Each
 * stream is parsed only the first time it is needed, and the result is cached in parsedStyleMap.
 * The parser walks Style, VisualState, Setter and url elements, keeping the current element, state
 * and property maps in fields so that later tags write into maps opened by earlier ones. The
 * instance is a process-wide singleton built from the first Context passed in.
 */
package com.sap.maf.uicontrols;

import android.content.Context;

import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.utilities.logger.MAFLogger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MAFSkinManager {

	public static final String NAMESPACE_SAP_X = "http://schemas.sap.com/maf/2011/ux"; //$NON-NLS-1$
	public static final String FLAVOR_DEFAULT = "Default"; //$NON-NLS-1$
	public static final String ATTRIBUTE_FLAVOR = "flavor"; //$NON-NLS-1$

	private static final String TAG = "MAFSkinManager"; //$NON-NLS-1$

	private static final String STYLE = "Style"; //$NON-NLS-1$
	private static final String SETTER = "Setter"; //$NON-NLS-1$
	private static final String ELEMENT_VISUALSTATE = "VisualState"; //$NON-NLS-1$

	private static final String ATTRIBUTE_NAME = "Name"; //$NON-NLS-1$
	private static final String ATTRIBUTE_VALUE = "Value"; //$NON-NLS-1$
	private static final String ATTRIBUTE_PROPERTY = "Property"; //$NON-NLS-1$
	private static final String ATTRIBUTE_BASEDON = "BasedOn"; //$NON-NLS-1$
	private static final String ATTRIBUTE_KEY = "Key"; //$NON-NLS-1$

	private static final String XML_PROPERTY_BACKGROUND = "Background"; //$NON-NLS-1$
	private static final String XML_PROPERTY_FOREGROUND = "Foreground"; //$NON-NLS-1$
	private static final String XML_PROPERTY_HINTCOLOR = "DetailsForeground"; //$NON-NLS-1$
	private static final String XML_PROPERTY_FONTFAMILY = "FontFamily"; //$NON-NLS-1$
	private static final String XML_PROPERTY_FONTSIZE = "FontSize"; //$NON-NLS-1$
	private static final String XML_PROPERTY_BORDERBRUSH = "BorderBrush"; //$NON-NLS-1$
	private static final String XML_PROPERTY_IMAGE_WIDTH = "width"; //$NON-NLS-1$
	private static final String XML_PROPERTY_IMAGE_HEIGHT = "height"; //$NON-NLS-1$
	private static final String XML_PROPERTY_SOLIDBRUSH = "SolidColorBrush"; //$NON-NLS-1$
	private static final String XML_PROPERTY_LISTSECTION_COLOR = "ListSectionColor"; //$NON-NLS-1$
	private static final String XML_PROPERTY_LISTSECTION_TEXT_COLOR = "ListSectionTextColor"; //$NON-NLS-1$
	private static final String XML_PROPERTY_LISTSECTION_TEXT_SIZE = "ListSectionTextSize"; //$NON-NLS-1$
	private static final String XML_PROPERTY_SEGMENTEDSECTION_LINE_COLOR = "SegmentedSectionLineColor"; //$NON-NLS-1$
	private static final String XML_PROPERTY_SEGMENTEDSECTION_LINE_THICKNESS = "SegmentedSectionLineThickness"; //$NON-NLS-1$
	private static final String XML_PROPERTY_SEGMENTEDSECTIONTEXT_COLOR = "SegmentedSectionTextColor"; //$NON-NLS-1$
	private static final String XML_PROPERTY_SEGMENTEDSECTION_COLOR = "SegmentedSectionColor"; //$NON-NLS-1$

	private static final String UI_ELEMENT_BUTTON = "Button"; //$NON-NLS-1$
	private static final String UI_ELEMENT_LABEL = "Label"; //$NON-NLS-1$
	private static final String UI_ELEMENT_LABEL_LARGE = "Label.Large"; //$NON-NLS-1$
	private static final String UI_ELEMENT_LABEL_NORMAL = "Label.Normal"; //$NON-NLS-1$
	private static final String UI_ELEMENT_LABEL_SMALL = "Label.Small"; //$NON-NLS-1$
	private static final String UI_ELEMENT_TABCONTROL = "TabControl"; //$NON-NLS-1$
	private static final String UI_ELEMENT_CHECKBOX = "CheckBox"; //$NON-NLS-1$
	private static final String UI_ELEMENT_RADIOBUTTON = "RadioButton"; //$NON-NLS-1$
	private static final String UI_ELEMENT_PROGRESSBAR = "ProgressBar"; //$NON-NLS-1$
	private static final String UI_ELEMENT_NUMBERPICKER = "NumberPicker"; //$NON-NLS-1$
	private static final String UI_ELEMENT_DATETIMEFIELD = "DateTimeField";  //$NON-NLS-1$
	private static final String UI_ELEMENT_OPTIONMENU = "OptionMenu"; //$NON-NLS-1$
	private static final String UI_ELEMENT_TITLEBAR = "TitleBar"; //$NON-NLS-1$
	private static final String UI_ELEMENT_TEXTBOX = "TextBox"; //$NON-NLS-1$
	private static final String UI_ELEMENT_GROUPBOX = "GroupBox"; //$NON-NLS-1$
	private static final String UI_ELEMENT_LISTVIEW = "ListView"; //$NON-NLS-1$
	private static final String UI_ELEMENT_DIALOG = "Dialog"; //$NON-NLS-1$
	private static final String UI_ELEMENT_COMBOBOX = "ComboBox"; //$NON-NLS-1$
	private static final String UI_ELEMENT_IMAGE = "Image"; //$NON-NLS-1$
	private static final String UI_ELEMENT_TOAST = "Toast"; //$NON-NLS-1$
	private static final String UI_ELEMENT_WINDOW = "Window"; //$NON-NLS-1$

	private static final String TRIGGER_CHECKED_FOCUSED_ENABLED = "checked_focused_enabled"; //$NON-NLS-1$
	private static final String TRIGGER_FOCUSED_ENABLED = "focused_enabled"; //$NON-NLS-1$
	private static final String TRIGGER_NOTCHECKED_FOCUSED_ENABLED = "unchecked_focused_enabled"; //$NON-NLS-1$
	private static final String TRIGGER_NOTCHECKED_FOCUSED_NOTENABLED = "unchecked_focused_disabled"; //$NON-NLS-1$

	private static final String TRIGGER_CHECKED_FOCUSED_NOTENABLED = "checked_focused_disabled"; //$NON-NLS-1$
	private static final String TRIGGER_FOCUSED_NOTENABLED = "focused_disabled"; //$NON-NLS-1$

	private static final String TRIGGER_CHECKED_NOTFOCUSED_ENABLED = "checked_unfocused_enabled"; //$NON-NLS-1$
	private static final String TRIGGER_NOTFOCUSED_ENABLED = "unfocused_enabled"; //$NON-NLS-1$
	private static final String TRIGGER_NOTCHECKED_NOTFOCUSED_ENABLED = "unchecked_unfocused_enabled"; //$NON-NLS-1$

	private static final String TRIGGER_CHECKED_NOTFOCUSED_NOTENABLED = "checked_unfocused_disabled"; //$NON-NLS-1$
	private static final String TRIGGER_NOTFOCUSED_NOTENABLED = "unfocused_disabled"; //$NON-NLS-1$
	private static final String TRIGGER_NOTCHECKED_NOTFOCUSED_NOTENABLED = "unchecked_unfocused_disabled"; //$NON-NLS-1$

	private static final String TRIGGER_PRESSED = "pressed"; //$NON-NLS-1$
	private static final String TRIGGER_CHECKED_PRESSED = "checked_pressed"; //$NON-NLS-1$
	private static final String TRIGGER_NOTCHECKED_PRESSED = "unchecked_pressed"; //$NON-NLS-1$

	private static final String TRIGGER_SELECTED = "selected"; //$NON-NLS-1$
	private static final String TRIGGER_FOCUSED = "focused"; //$NON-NLS-1$
	private static final String TRIGGER_WINDOW_FOCUSED = "window_focused"; //$NON-NLS-1$

	private static final String TARGETTYPE = "TargetType"; //$NON-NLS-1$
	private static final String ANDROID = "android"; //$NON-NLS-1$
	private static final String PLATFORM = "platform"; //$NON-NLS-1$
	private static final String DOT = "."; //$NON-NLS-1$
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	/**
	 * Style name under which the raw resource named by DEF_STYLE_FILE is registered. Every
	 * activation applies this style first, as a base.
	 */
	private static final String DEF_STYLE_NAME = "welter"; //$NON-NLS-1$
	private static final String DEF_STYLE_FILE = "styles_def"; //$NON-NLS-1$
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static MAFSkinManager instance = null;

	/**
	 * Result of the parse in progress: element key, then state group ("independent", a visual
	 * state name or an image id), then property name, then value. The same map object is what gets
	 * cached in parsedStyleMap.
	 */
	private HashMap<String, HashMap<String, HashMap<String, String>>> customSettings = null;
	/**
	 * State-group map of the Style element being parsed. Setter, VisualState and url tags add to
	 * it until the next Style replaces it.
	 */
	private HashMap<String, HashMap<String, String>> uiElementSettings = null;
	/**
	 * Property map that the next Setter or url tag writes into.
	 */
	private HashMap<String, String> basicSettings = null;
	/**
	 * Registered but not yet parsed streams, keyed by the name given to loadStyle.
	 */
	private HashMap<String, InputStream> styleMap = null;
	/**
	 * Parsed styles keyed by style name, so later activations reuse them instead of reading the
	 * stream again.
	 */
	private HashMap<String, HashMap<String, HashMap<String, HashMap<String, String>>>> parsedStyleMap = null;
	private String activeStyle = null;
	/**
	 * Maps a Style's Key attribute to its element key, e.g. "Primary" to "button.Primary". It is
	 * never cleared, so BasedOn can refer to keys defined by the default style or by earlier
	 * parses.
	 */
	private HashMap<String, String> keyMap = new HashMap<String, String>();

	/**
	 * Looks up the raw resource by name. When it exists, it is registered and activated at once,
	 * so a fresh instance already holds the default properties. A missing resource leaves
	 * activeStyle null.
	 */
	private MAFSkinManager(Context context) {
		this.styleMap = new HashMap<String, InputStream>();
		this.parsedStyleMap = new HashMap<String, HashMap<String, HashMap<String, HashMap<String, String>>>>();
		int defStyleId = ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.raw,
				DEF_STYLE_FILE);
		if (defStyleId > 0) {
			InputStream istream = context.getResources().openRawResource(defStyleId);
			if (istream != null) {
				loadStyle(DEF_STYLE_NAME, istream);
				setActiveStyle(DEF_STYLE_NAME);
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. The Context of later
	 * calls is ignored once the instance exists.
	 */
	public static synchronized MAFSkinManager getInstance(Context context) {
		if (instance == null)
			instance = new MAFSkinManager(context);
		return instance;
	}

	/**
	 * loadStyle method accepts a style name and an XML stream describing the custom properties.
	 * <p></p>
	 * The stream is stored in the style map; its properties are parsed when the style is activated.
	 * <p></p>
	 * 
	 * 
	 * 
	 */
	public void loadStyle(String name, InputStream styleXml) {
		// Trimming makes a whitespace-only name count as empty. Each failure is logged before it
		// is thrown.
		if (name == null || name.trim().length() == 0) {
			IllegalArgumentException iaEx = new IllegalArgumentException(
					"Name parameter cannot be null or empty"); //$NON-NLS-1$
			MAFLogger.e(TAG, iaEx.getMessage(), iaEx);
			throw iaEx;
		}

		if (styleXml == null) {
			IllegalArgumentException iaEx = new IllegalArgumentException(
					"InputStream parameter cannot be null"); //$NON-NLS-1$
			MAFLogger.e(TAG, iaEx.getMessage(), iaEx);

			throw iaEx;
		}

		// The stream is only stored here. Registering the same name again replaces the earlier
		// stream.
		styleMap.put(name, styleXml);
		MAFLogger.i(TAG, name + " was added to the style map"); //$NON-NLS-1$
	}

	/**
	 * Method that returns all examined style names.
	 */
	public ArrayList<String> getStyleNames() {
		// Returns a new list, so callers can change it without touching styleMap. The order
		// follows HashMap iteration and is not fixed.
		ArrayList<String> retValue = new ArrayList<String>(styleMap.keySet());
		return retValue;
	}

	/**
	 * Method returns the current active style.
	 */
	public String getActiveStyle() {
		return activeStyle;
	}

	/**
	 * Method that activates the default style.
	 */
	public void setDefaultStyle() {
		setActiveStyle(DEF_STYLE_NAME);
	}

	/**
	 * setActiveStyle method accepts a style name and activates it.
	 * <p></p>
	 * With this method a developer can select which style will be applied
	 * application wide
	 * <p></p>
	 * 
	 * 
	 * 
	 */
	public void setActiveStyle(String styleName) throws IllegalArgumentException {
		// Rejects null, empty or whitespace-only names before any palette state is changed.
		if (styleName == null || styleName.trim().length() == 0) {
			String eText = "StyleName parameter cannot be null or empty";
			MAFLogger.e(TAG, eText);
			throw new IllegalArgumentException(eText);
		}
		activeStyle = styleName;
		// The palette is reset first, so properties from the previously active style do not carry
		// over.
		MAFColorPalette.reset();
		MAFColorPalette.getInstance().setPalette_name(styleName);

		// The default style is always applied first: from the cache if it was already parsed,
		// otherwise by parsing its stream.
		HashMap<String, HashMap<String, HashMap<String, String>>> cachedStyle = parsedStyleMap
				.get(DEF_STYLE_NAME);
		if (cachedStyle != null)
			MAFColorPalette.getInstance().setCustomProperties(cachedStyle);
		else {
			InputStream strm = styleMap.get(DEF_STYLE_NAME);
			if (strm != null) {
				// parseCustomStyleXML caches its result under activeStyle. Switching it to the
				// default name for the call stores the default parse under the right key, then the
				// requested name is restored.
				activeStyle = DEF_STYLE_NAME;
				parseCustomStyleXML(strm);
				activeStyle = styleName;
			}
		}

		// Compared ignoring case, so "WELTER" applies only the default style, while activeStyle
		// keeps the caller's spelling.
		if (!DEF_STYLE_NAME.equalsIgnoreCase((styleName))) {
			cachedStyle = parsedStyleMap
					.get(styleName);
			if (cachedStyle != null)
				MAFColorPalette.getInstance().setCustomProperties(cachedStyle);
			else {
				// If the name was never registered with loadStyle, nothing more is applied. The
				// palette then holds only the default properties, yet activeStyle still reports
				// the requested name.
				InputStream strm = styleMap.get(styleName);
				if (strm != null)
					parseCustomStyleXML(strm);
			}
		}
	}

	/**
	 * Matches an XML TargetType ignoring case and returns the palette's element key. For example,
	 * "ComboBox" becomes "dropdown" and "Label.Large" becomes "textview.large". Any other name is
	 * returned unchanged, keeping its case.
	 */
	private String mapXmlUIElementToColorPaletteElement(String elemName) {
		String retValue = elemName;

		if (elemName.equalsIgnoreCase(UI_ELEMENT_BUTTON)) {
			retValue = "button"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_CHECKBOX)) {
			retValue = "checkbox"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_COMBOBOX)) {
			retValue = "dropdown"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_DIALOG)) {
			retValue = "dialog"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_GROUPBOX)) {
			retValue = "groupbutton"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_IMAGE)) {
			retValue = "image"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_LABEL)) {
			retValue = "textview"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_LABEL_LARGE)) {
			retValue = "textview.large"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_LABEL_NORMAL)) {
			retValue = "textview.normal"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_LABEL_SMALL)) {
			retValue = "textview.small"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_LISTVIEW)) {
			retValue = "listview"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_OPTIONMENU)) {
			retValue = "optionmenu"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_PROGRESSBAR)) {
			retValue = "progressbar"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_RADIOBUTTON)) {
			retValue = "radiobutton"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_TABCONTROL)) {
			retValue = "tab"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_TEXTBOX)) {
			retValue = "edittext"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_TITLEBAR)) {
			retValue = "titlebar"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_TOAST)) {
			retValue = "toast"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_NUMBERPICKER)) {
			retValue = "numberpicker"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_DATETIMEFIELD)) {
			retValue = "datetimefield"; //$NON-NLS-1$
		} else if (elemName.equalsIgnoreCase(UI_ELEMENT_WINDOW)) {
			retValue = "window"; //$NON-NLS-1$
		}
		return retValue;
	}

	/**
	 * Maps a Setter's Property attribute, matched ignoring case, to the palette's property key.
	 * For example, "DetailsForeground" becomes "hintcolor" and "BorderBrush" becomes "border".
	 * Unknown names pass through unchanged.
	 */
	private String mapXMLNameToColorPaletteName(String name) {
		String retValue = name;

		if (name.equalsIgnoreCase(XML_PROPERTY_BACKGROUND)) {
			retValue = "background"; //$NON-NLS-1$
		} else if (name.equalsIgnoreCase(XML_PROPERTY_FOREGROUND)) {
			retValue = "foreground"; //$NON-NLS-1$
		} else if (name.equalsIgnoreCase(XML_PROPERTY_FONTFAMILY)) {
			retValue = "fonttype"; //$NON-NLS-1$
		} else if (name.equalsIgnoreCase(XML_PROPERTY_FONTSIZE)) {
			retValue = "fontsize"; //$NON-NLS-1$
		} else if (name.equalsIgnoreCase(XML_PROPERTY_HINTCOLOR)) {
			retValue = "hintcolor"; //$NON-NLS-1$
		} else if (name.equalsIgnoreCase(XML_PROPERTY_BORDERBRUSH)) {
			retValue = "border"; //$NON-NLS-1$
		} else if (name.equalsIgnoreCase(XML_PROPERTY_SOLIDBRUSH)) {
			retValue = "solidcolor"; //$NON-NLS-1$
		} else if (name.equalsIgnoreCase(XML_PROPERTY_LISTSECTION_COLOR)) {
			retValue = "sectioncolor"; //$NON-NLS-1$
		} else if (name.equalsIgnoreCase(XML_PROPERTY_LISTSECTION_TEXT_COLOR)) {
			retValue = "sectiontextcolor"; //$NON-NLS-1$
		} else if (name.equalsIgnoreCase(XML_PROPERTY_LISTSECTION_TEXT_SIZE)) {
			retValue = "sectiontextsize"; //$NON-NLS-1$
		} else if (name.equalsIgnoreCase(XML_PROPERTY_SEGMENTEDSECTION_LINE_COLOR)) {
			retValue = "segmentedsectionlinecolor"; //$NON-NLS-1$
		} else if (name.equalsIgnoreCase(XML_PROPERTY_SEGMENTEDSECTION_LINE_THICKNESS)) {
			retValue = "segmentedsectionlinethickness"; //$NON-NLS-1$
		} else if (name.equalsIgnoreCase(XML_PROPERTY_SEGMENTEDSECTIONTEXT_COLOR)) {
			retValue = "segmentedsectiontextcolor"; //$NON-NLS-1$
		} else if (name.equalsIgnoreCase(XML_PROPERTY_SEGMENTEDSECTION_COLOR)) {
			retValue = "segmentedsectioncolor"; //$NON-NLS-1$
		}

		return retValue;
	}

	/**
	 * Normalises VisualState names to palette state keys: "unchecked" becomes "notchecked",
	 * "unfocused" becomes "notfocused" and "disabled" becomes "notenabled". For example,
	 * "unchecked_unfocused_disabled" becomes "notchecked_notfocused_notenabled". Matched names
	 * come back in the constant's lowercase spelling, and unknown names keep the spelling they
	 * were given.
	 */
	private String mapXMLTriggerToColorPaletteState (String state){
		String retValue = state;

		if (state.equalsIgnoreCase(TRIGGER_FOCUSED_ENABLED)) {
			retValue = TRIGGER_FOCUSED_ENABLED;
		} else if (state.equalsIgnoreCase(TRIGGER_CHECKED_FOCUSED_ENABLED)) {
			retValue = TRIGGER_CHECKED_FOCUSED_ENABLED;
		} else if (state.equalsIgnoreCase(TRIGGER_NOTCHECKED_FOCUSED_ENABLED)) {
			retValue = "notchecked_focused_enabled"; //$NON-NLS-1$
		} else if (state.equalsIgnoreCase(TRIGGER_NOTCHECKED_FOCUSED_NOTENABLED)) {
			retValue = "notchecked_focused_notenabled"; //$NON-NLS-1$
		} else if (state.equalsIgnoreCase(TRIGGER_FOCUSED_NOTENABLED)) {
			retValue = "focused_notenabled"; //$NON-NLS-1$
		} else if (state.equalsIgnoreCase(TRIGGER_CHECKED_FOCUSED_NOTENABLED)) {
			retValue = "checked_focused_notenabled"; //$NON-NLS-1$
		} else if (state.equalsIgnoreCase(TRIGGER_NOTFOCUSED_ENABLED)) {
			retValue = "notfocused_enabled"; //$NON-NLS-1$
		} else if (state.equalsIgnoreCase(TRIGGER_CHECKED_NOTFOCUSED_ENABLED)) {
			retValue = "checked_notfocused_enabled"; //$NON-NLS-1$
		} else if (state.equalsIgnoreCase(TRIGGER_NOTCHECKED_NOTFOCUSED_ENABLED)) {
			retValue = "notchecked_notfocused_enabled"; //$NON-NLS-1$
		} else if (state.equalsIgnoreCase(TRIGGER_NOTFOCUSED_NOTENABLED)) {
			retValue = "notfocused_notenabled"; //$NON-NLS-1$
		} else if (state.equalsIgnoreCase(TRIGGER_CHECKED_NOTFOCUSED_NOTENABLED)) {
			retValue = "checked_notfocused_notenabled"; //$NON-NLS-1$
		} else if (state.equalsIgnoreCase(TRIGGER_NOTCHECKED_NOTFOCUSED_NOTENABLED)) {
			retValue = "notchecked_notfocused_notenabled"; //$NON-NLS-1$
		} else if (state.equalsIgnoreCase(TRIGGER_PRESSED)) {
			retValue = TRIGGER_PRESSED;
		} else if (state.equalsIgnoreCase(TRIGGER_CHECKED_PRESSED)) {
			retValue = TRIGGER_CHECKED_PRESSED;
		} else if (state.equalsIgnoreCase(TRIGGER_NOTCHECKED_PRESSED)) {
			retValue = "notchecked_pressed"; //$NON-NLS-1$
		} else if (state.equalsIgnoreCase(TRIGGER_SELECTED)) {
			retValue = TRIGGER_SELECTED;
		} else if (state.equalsIgnoreCase(TRIGGER_FOCUSED)) {
			retValue = TRIGGER_FOCUSED;
		} else if (state.equalsIgnoreCase(TRIGGER_WINDOW_FOCUSED)) {
			retValue = TRIGGER_WINDOW_FOCUSED;
		}

		return retValue;
	}
	
	/**
	 * Copies each entry into target, overwriting entries with the same key. The String values
	 * themselves are shared, which is harmless because Strings cannot change.
	 */
	private void itemDeepCopy(HashMap<String, String> source,
			HashMap<String, String> target) {
		for (String key : source.keySet()) {
			String value = source.get(key);
			target.put(key, value);
		}
	}

	/**
	 * Gives target a new inner map for each key of source. A derived style's Setters can then
	 * change its own copy without altering the parent style's maps.
	 */
	private void deepCopy(HashMap<String, HashMap<String, String>> source,
			HashMap<String, HashMap<String, String>> target) {
		for (String key : source.keySet()) {
			HashMap<String, String> origMap = source.get(key);
			HashMap<String, String> newMap = new HashMap<String, String>();
			itemDeepCopy(origMap, newMap);
			target.put(key, newMap);
		}			
	}
	
	/**
	 * Builds a fresh customSettings from the stream, caches it under the current activeStyle and
	 * pushes it to the palette. Any exception during parsing is logged and swallowed, and then
	 * nothing is cached or applied.
	 */
	private void parseCustomStyleXML(InputStream styleStream) {
		if (styleStream == null) {
			MAFLogger.e(TAG, "Style xml input stream is null!");
			return;
		}
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(false);

			XmlPullParser xpp = factory.newPullParser();
			// A null encoding lets the parser detect the encoding from the document itself.
			xpp.setInput(styleStream, null);
			int eventType = xpp.getEventType();
			// These values carry over from one tag to the next: the current visual state, and the
			// id of the last Image style, which url tags use.
			String triggerEvent = EMPTY_STRING;
			String imageId = EMPTY_STRING;

			boolean triggerProp = false;
			boolean isAndroidProp = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
					// Starts a new result map, so each parse caches its own object and does not
					// share it with earlier parses.
					customSettings = new HashMap<String, HashMap<String, HashMap<String, String>>>();
				} else if (eventType == XmlPullParser.START_TAG) {
					// Style and Setter are matched case-sensitively, while VisualState and url
					// below are matched ignoring case.
					if (xpp.getName().equals(STYLE)) {
						String targetType = xpp.getAttributeValue(null,
								TARGETTYPE);
						String key = xpp.getAttributeValue(null, ATTRIBUTE_KEY);
						String basedOn = xpp.getAttributeValue(null,
								ATTRIBUTE_BASEDON );
						String platProp = xpp.getAttributeValue(null, PLATFORM);
						
						// If the style platform is android or the styles does
						// not include a platform, parse the rest of the
						// properties.
						if (platProp == null
								|| platProp.equalsIgnoreCase(ANDROID)) {
							isAndroidProp = true;
						} else {
							isAndroidProp = false;
						}
						// When the Style is for another platform, the flag stays false, so its
						// Setter, VisualState and url children are skipped until the next Style.
						if (isAndroidProp) {
							targetType = mapXmlUIElementToColorPaletteElement(targetType);
							// A derived style gets the suffix "." plus its Key, so it is stored
							// beside its parent and does not replace it. Example:
							// TargetType="Button" Key="Primary" BasedOn="Base" becomes
							// "button.Primary".
							StringBuffer tTypeBuff = new StringBuffer(targetType);
							if (basedOn != null) {
								tTypeBuff.append(DOT);
								tTypeBuff.append(key);
							}
							
							targetType = tTypeBuff.toString();
							keyMap.put(key, targetType);
		
							uiElementSettings = new HashMap<String, HashMap<String, String>>();
							
							// basedOn now holds the targetType of the parent hashmap
							if (basedOn != null) {							
								// BasedOn is first resolved through keyMap to the parent's element
								// key. The parent is looked up in the current parse, and then in
								// the cached default style.
								basedOn = keyMap.get(basedOn);
								HashMap<String, HashMap<String, String>> parentUIElementSettings = customSettings.get(basedOn);								
								if (parentUIElementSettings == null) {
									parentUIElementSettings = parsedStyleMap.get(DEF_STYLE_NAME).get(basedOn);
								}
								uiElementSettings = new HashMap<String, HashMap<String, String>>();
								// The child starts with a copy of every parent state group. Its
								// own Setters then add to or overwrite those entries.
								deepCopy(parentUIElementSettings, uiElementSettings);																			
							}
		
							// After mapping, "Image" becomes "image", which still matches here. A
							// derived image style carries a key suffix and takes the else branch
							// instead.
							if (targetType.equalsIgnoreCase(UI_ELEMENT_IMAGE)) {
		
								String id = xpp.getAttributeValue(null, "id"); //$NON-NLS-1$
								imageId = id;
								String width = xpp.getAttributeValue(null,
										XML_PROPERTY_IMAGE_WIDTH);
								String height = xpp.getAttributeValue(null,
										XML_PROPERTY_IMAGE_HEIGHT);
		
								// Image settings are grouped by the style's id attribute inside a
								// new "image" entry, with width and height stored as given.
								uiElementSettings = new HashMap<String, HashMap<String, String>>();
								customSettings.put("image", uiElementSettings); //$NON-NLS-1$
		
								basicSettings = new HashMap<String, String>();
								uiElementSettings.put(id, basicSettings);
		
								basicSettings.put(XML_PROPERTY_IMAGE_WIDTH, width);
								basicSettings.put(XML_PROPERTY_IMAGE_HEIGHT,
										height);
								
								
							} else {
								// The map is registered now and filled in place by the Setters
								// that follow.
								customSettings.put(targetType, uiElementSettings); 
							}
		
						}
					} else if (xpp.getName().equals(SETTER)) {
		
						if (isAndroidProp) {

							String prop = xpp
									.getAttributeValue(null, ATTRIBUTE_PROPERTY);
							prop = mapXMLNameToColorPaletteName(prop);
							String value = xpp
									.getAttributeValue(null, ATTRIBUTE_VALUE);
		
							// Inside a VisualState, the Setter writes to that state's map, which
							// the VisualState tag created. Outside one, it writes to the
							// "independent" group, which is created on first use.
							if (triggerProp) {
								basicSettings = uiElementSettings
										.get(triggerEvent);
								basicSettings.put(prop, value);
							} else {
								basicSettings = uiElementSettings
										.get("independent"); //$NON-NLS-1$
								if (basicSettings == null) {
									basicSettings = new HashMap<String, String>();
									uiElementSettings.put(
											"independent", //$NON-NLS-1$
											basicSettings);
								}
								basicSettings.put(prop, value);
							}
		
						}
					} else if (xpp.getName().equalsIgnoreCase(
							ELEMENT_VISUALSTATE)) {
						if (isAndroidProp) {
							triggerEvent = xpp.getAttributeValue(null,
									ATTRIBUTE_NAME);
							
							// Normalised before lookup, so for example "unchecked_pressed" and
							// "notchecked_pressed" from a parent copy end up in the same map.
							triggerEvent = mapXMLTriggerToColorPaletteState (triggerEvent);
							
							triggerProp = true;
							// The state map is reused when it exists, for example one copied from
							// a BasedOn parent. Setters then add to the parent's values for that
							// state.
							basicSettings = uiElementSettings
									.get(triggerEvent);
							if (basicSettings == null) {
								basicSettings = new HashMap<String, String>();
								uiElementSettings.put(triggerEvent,
										basicSettings);
							}
						}
					} else if (xpp.getName().equalsIgnoreCase("url")) {
						if (isAndroidProp) {
							// Writes into the property map of the most recent Image style's id, so
							// a url tag depends on an Image style appearing before it in the same
							// document.
							basicSettings = uiElementSettings
									.get(imageId);
							String url = xpp.getAttributeValue(null,
									"url");
							String proxyHost = xpp.getAttributeValue(null,
									"proxyhost");
							String proxyPort = xpp.getAttributeValue(null,
									"proxyport");
							basicSettings.put("url", url);
							basicSettings.put("proxyhost", proxyHost);
							basicSettings.put("proxyport", proxyPort);
						}
		
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (isAndroidProp) {
						if (xpp.getName().equalsIgnoreCase(ELEMENT_VISUALSTATE)) {
							// Leaving the VisualState sends later Setters back to the
							// "independent" group.
							triggerProp = false;
						}
					}
				}
		
				eventType = xpp.next();
			}
			
			// Caching the parsed properties.
			parsedStyleMap.put(activeStyle, customSettings);
			MAFColorPalette.getInstance().setCustomProperties(customSettings);
			MAFLogger.i(TAG, "Style properties were added to the Color Palette.");
		} catch (Exception e) {
			MAFLogger.e(TAG, "Could not parse styles xml", e);
		}
	}

}
