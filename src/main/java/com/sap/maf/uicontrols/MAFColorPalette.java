/*
 * Keeps one shared set of styling values for the UI controls: ARGB color ints, typefaces and font
 * sizes, mostly in maps keyed by flavor name and a few in single fields. getInstance builds the
 * only instance, and its constructor seeds most flavor maps with a "Default" entry.
 * setCustomProperties walks a three-level style map (element key, state group, property name to
 * string value). It routes each element key by the text before its first dot to a process method,
 * which parses the values into the maps under the flavor after the dot, or under "Default" when
 * there is none. Getters try the flavor first, then "Default". Unknown element types and images
 * stay raw, and reset discards all styling.
 */
package com.sap.maf.uicontrols;

import android.graphics.Color;
import android.graphics.Typeface;

import com.sap.maf.utilities.logger.MAFLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * Color palette of the UI controls. It declares the palette's color, property, state and
 * UI element constants, along with the maps and fields that store the resolved colors,
 * fonts and sizes for each UI element.
 */
public class MAFColorPalette {

    /**
     * Public color strings in the forms parseColor accepts. Six hex digits get an opaque alpha, so
     * this one parses to 0xFF333333. The constructor seeds its defaults from literals and int
     * values, not from these constants, so editing a constant here changes no default.
     */
    public static final String TEXT_COLOR_ENABLED            = "#333333";
    /**
     * Eight digits put the alpha byte first, so ff here means fully opaque white.
     */
    public static final String TEXT_COLOR_PRESSED            = "#ffffffff";
    /**
     * Same gray as TEXT_COLOR_ENABLED but with alpha 0x33, so it draws mostly see-through. The
     * disabled button text and disabled edit text defaults use this same 0x33333333 value.
     */
    public static final String TEXT_COLOR_DISABLED           = "#33333333";
    /**
     * Alpha 0x80 over black gives a roughly half-transparent dark overlay. The disabled edit text
     * and disabled spinner defaults use the same string as a literal.
     */
    public static final String COLOR_DISABLED_GRAY           = "#80000000";
    public static final String COLOR_CENTER_GRAY           = "#DDDDDD";
    /**
     * The center gray again, at alpha 0x80. The progress bar background default is the same
     * string.
     */
    public static final String COLOR_CENTER_DISABLED_GRAY           = "#80DDDDDD";
    /**
     * Opaque 0xFF999999. The default not-focused edit text color, the not-focused spinner color
     * and the group button separator all parse this same value.
     */
    public static final String COLOR_BASIC_GRAY              = "#ff999999";
    /**
     * Same int as the default pressed button fill, 0xff00a3d7.
     */
    public static final String COLOR_CENTER_BLUE_HIGHLIGHT   = "#ff00a3d7";
    public static final String COLOR_CENTER_BLUE             = "#ff0062a9";
    /**
     * Six digits with the same RGB as COLOR_CENTER_BLUE, so both parse to the same opaque int,
     * 0xFF0062A9.
     */
    public static final String COLOR_SINGLE_BLUE             = "#0062A9";
    /**
     * The highlight blue at alpha 0x80. It equals the default pressed button border, 0x8000a3d7.
     */
    public static final String COLOR_BORDER_BLUE_LIGHT       = "#8000a3d7";
    /**
     * The only color constant in this list that the class reads itself: the title bar font color
     * is initialised from it. The tab indicator default uses the same text as a literal.
     */
    public static final String COLOR_GOLD       = "#FDB919";
    public static final String COLOR_BORDER_BLUE_DARK = "#B2E3F3";
    public static final String COLOR_ENABLED_SELECTION = "#B2D0E5";
    public static final String COLOR_DISABLED_SELECTION = "#F0F0F0";
    /**
     * Parses to 0xFFFFFFFF, the same int as COLOR_DIALOG_BACKGROUND below, even though one has six
     * digits and the other eight.
     */
    public static final String COLOR_WINDOW_BACKGROUND = "#FFFFFF";
    public static final String COLOR_DIALOG_BACKGROUND = "#FFFFFFFF";
    /**
     * Equal to COLOR_DIALOG_CONTENT_TEXT. The constructor seeds both the dialog title text and the
     * dialog content text with this value.
     */
    public static final String COLOR_DIALOG_TITLE_TEXT = "#FF333333";
    public static final String COLOR_DIALOG_TITLE_SEPARATOR = "#00A3D7";
    public static final String COLOR_DIALOG_CONTENT_TEXT = "#FF333333";
    /**
     * The four LIGHT_* values match the group button light defaults in the constructor:
     * 0xff666666, 0xff00a3d7, 0xffabc9de and 0xffcacaca.
     */
    public static final String LIGHT_NOTCHECKED_ENABLED      = "#666666";
    public static final String LIGHT_CHECKED_ENABLED         = "#00A3D7";
    public static final String LIGHT_CHECKED_NOTENABLED      = "#ABC9DE";
    public static final String LIGHT_NOTCHECKED_NOTENABLED   = "#CACACA";

    /**
     * The three TOAST_* strings equal the literals the toast fields start with, so an unstyled
     * toast uses exactly these colors.
     */
    public static final String TOAST_FOREGROUND              = "#ddffffff";
    public static final String TOAST_BACKGROUND              = "#cc444444";
    public static final String TOAST_BORDER                  = "#e1e1e1";

    /**
     * Element type names: the text before the first dot of an outer style key, such as "button" in
     * "button.dark". setCustomProperties matches types with its own case-insensitive literals, so
     * these constants only document the accepted names.
     */
    static final String UI_ELEMENT_ACTIONBAR = "actionbar";
    static final String UI_ELEMENT_BUTTON    = "button";
    static final String UI_ELEMENT_CHECKBOX  = "checkbox";
    static final String UI_ELEMENT_EDITTEXT  = "edittext";
    static final String UI_ELEMENT_DATETIMEFIELD = "datetimefield";
    static final String UI_ELEMENT_TEXTVIEW  = "textview";
    /**
     * This constant and the next two already contain a flavor. Run through getParts,
     * "textview.large" yields type "textview" and flavor "large", so text sizes are plain flavors
     * of the text view maps.
     */
    static final String UI_ELEMENT_TEXTVIEW_LARGE = "textview.large";
    static final String UI_ELEMENT_TEXTVIEW_NORMAL = "textview.normal";
    static final String UI_ELEMENT_TEXTVIEW_SMALL = "textview.small";
    static final String UI_ELEMENT_RADIOBUTTON = "radiobutton";
    static final String UI_ELEMENT_GROUPBUTTON = "groupbutton";
    /**
     * titlebar, window, toast, tab, image and optionmenu are compared as whole keys in
     * setCustomProperties, so a ".flavor" suffix on them does not reach their processors.
     */
    static final String UI_ELEMENT_TITLEBAR = "titlebar";
    static final String UI_ELEMENT_PROGRESS_BAR = "progressbar";
    /**
     * listview and calendarlistview are separate types. The type part must equal the name exactly,
     * so neither one can match the other.
     */
    static final String UI_ELEMENT_LISTVIEW = "listview";
    static final String UI_ELEMENT_CALENDAR_MONTHVIEW = "calendarmonthview";
    static final String UI_ELEMENT_CALENDAR_DAYVIEW = "calendardayview";
    static final String UI_ELEMENT_CALENDAR_LISTVIEW = "calendarlistview";
    static final String UI_ELEMENT_WINDOW = "window";
    static final String UI_ELEMENT_DIALOG = "dialog";
    static final String UI_ELEMENT_DROPDOWN = "dropdown";
    static final String UI_ELEMENT_TOAST = "toast";
    static final String UI_ELEMENT_OPTIONMENU = "optionmenu";
    static final String UI_ELEMENT_TAB = "tab";
    static final String UI_ELEMENT_IMAGE = "image";
    static final String UI_ELEMENT_NUMBERPICKER = "numberpicker";

    /**
     * State group names, the middle level of a style map. Each process method compares them
     * case-insensitively against its own literals and skips any group it does not read, without a
     * message.
     */
    static final String STATE_NOTFOCUSED_NOTENABLED = "notfocused_notenabled";
    static final String STATE_FOCUSED_NOTENABLED = "focused_notenabled";
    static final String STATE_PRESSED = "pressed";
    static final String STATE_FOCUSED_ENABLED = "focused_enabled";
    static final String STATE_NOTFOCUSED_ENABLED = "notfocused_enabled";
    /**
     * The three-part names combine the checked, focus and enabled flags. Radio buttons, check
     * boxes and the group button light colors read them; plain button colors use the two-part
     * names above.
     */
    static final String STATE_NOTCHECKED_NOTFOCUSED_NOTENABLED = "notchecked_notfocused_notenabled";
    static final String STATE_NOTCHECKED_FOCUSED_NOTENABLED = "notchecked_focused_notenabled";
    /**
     * For buttons, the solidcolor of notchecked_pressed and checked_pressed is written into the
     * same light maps as the enabled states.
     */
    static final String STATE_NOTCHECKED_PRESSED = "notchecked_pressed";
    static final String STATE_CHECKED_PRESSED = "checked_pressed";
    static final String STATE_CHECKED_FOCUSED_ENABLED = "checked_focused_enabled";
    static final String STATE_NOTCHECKED_FOCUSED_ENABLED = "notchecked_focused_enabled";
    static final String STATE_CHECKED_NOTFOCUSED_ENABLED = "checked_notfocused_enabled";
    static final String STATE_NOTCHECKED_NOTFOCUSED_ENABLED = "notchecked_notfocused_enabled";
    static final String STATE_CHECKED_NOTFOCUSED_NOTENABLED = "checked_notfocused_notenabled";
    static final String STATE_CHECKED_FOCUSED_NOTENABLED = "checked_focused_notenabled";
    /**
     * Read only by the list view and calendar month view processors.
     */
    static final String STATE_SELECTED = "selected";
    /**
     * Read only by the check box processor, for the disabled font color.
     */
    static final String STATE_NOTENABLED = "notenabled";
    /**
     * Group for values that do not depend on state. Every font type and font size in a style map
     * is read from this group.
     */
    static final String STATE_INDEPENDENT = "independent";

    /**
     * Property names, the innermost keys. Processors compare them case-insensitively with their
     * own literals, and one name can feed different kinds of value: "border" is a divider height
     * for list views but a color for most other elements.
     */
    static final String PROPERTY_BORDER = "border";
    static final String PROPERTY_BACKGROUND = "background";
    /**
     * Private, yet the button, check box, radio button and action bar processors all read
     * "bg_top_shadow", each into a different map.
     */
    private static final String PROPERTY_BG_TOP_SHADOW = "bg_top_shadow";
    private static final String PROPERTY_BG_BOTTOM_SHADOW = "bg_bottom_shadow";
    /**
     * Only the button processor reads the dark bottom shadow.
     */
    private static final String PROPERTY_BG_DARK_BOTTOM_SHADOW = "bg_dark_bottom_shadow";
    /**
     * The value is a font family name handed to Typeface.create. The style is NORMAL everywhere
     * except the title bar, which asks for BOLD.
     */
    static final String PROPERTY_FONT_FAMILY = "fonttype";
    /**
     * Parsed as a float. Most processors go through getFloat and skip bad values, while the text
     * view, list view and action bar processors parse directly and let NumberFormatException
     * escape.
     */
    static final String PROPERTY_FONT_SIZE = "fontsize";
    /**
     * A text color in most processors. The progress bar reads it as its progress color, and the
     * number picker as the color of its current value.
     */
    static final String PROPERTY_TEXT_COLOR = "foreground";
    static final String PROPERTY_SOLID_COLOR = "solidcolor";
    static final String PROPERTY_TRIANGLE = "triangle";
    /**
     * hintcolor means different things per element: hint text for edit texts, the non-current
     * values for number pickers, a check mark shade for check boxes and the center color for radio
     * buttons.
     */
    static final String PROPERTY_HINT_COLOR = "hintcolor";
    /**
     * separator sets the divider color for list views, dialogs and action bars.
     */
    static final String PROPERTY_SEPARATOR_COLOR = "separator";
    /**
     * Same text as PROPERTY_LISTVIEW_HEADER_BACKGROUND. The day view and list view processors each
     * compare it within their own element, so the shared name never crosses between the two.
     */
    static final String PROPERTY_HEADER_BACKGROUND = "Header_Background";

    /**
     * Section properties read from the list view's independent group. Text size is parsed with new
     * Float and line thickness with Integer.parseInt; the colors go through parseColor.
     */
    static final String PROPERTY_LISTSECTION_COLOR = "sectioncolor";
    static final String PROPERTY_LISTSECTIONTEXT_COLOR = "sectiontextcolor";
    static final String PROPERTY_LISTSECTIONTEXT_SIZE = "sectiontextsize";
    static final String PROPERTY_SEGMENTEDSECTION_COLOR = "segmentedsectioncolor";
    static final String PROPERTY_SEGMENTEDSECTION_LINE_COLOR = "segmentedsectionlinecolor";
    static final String PROPERTY_SEGMENTEDSECTION_LINE_THICKNESS = "segmentedsectionlinethickness";
    static final String PROPERTY_SEGMENTEDSECTIONTEXT_COLOR = "segmentedsectiontextcolor";

    /**
     * Image keys are not interpreted here. processImageProperties stores each image map unchanged,
     * and callers read these names from the map that getImageProperties returns.
     */
    public static final String PROPERTY_IMAGE_WIDTH = "width";
    public static final String PROPERTY_IMAGE_HEIGHT = "height";
    public static final String PROPERTY_IMAGE_URL = "url";
    public static final String PROPERTY_IMAGE_PROXYHOST = "proxyhost";
    public static final String PROPERTY_IMAGE_PROXYPORT = "proxyport";
    public static final String PROPERTY_IMAGE_ID = "id";

    /**
     * Calendar list view property names. The processor keeps its own local copies of these strings
     * and compares case-insensitively, so "fading_color" also matches.
     */
    static final String PROPERTY_LISTVIEW_FADING_COLOR              = "Fading_Color";
    static final String PROPERTY_LISTVIEW_HEADER_BACKGROUND         = "Header_Background";
    static final String PROPERTY_LISTVIEW_HEADER_DAY_LABEL_COLOR    = "Header_Day_Label_Color";
    static final String PROPERTY_LISTVIEW_HEADER_DATE_LABEL_COLOR   = "Header_Date_Label_Color";
    static final String PROPERTY_LISTVIEW_HEADER_EXPANDER_COLOR     = "Header_Expander_Color";
    static final String PROPERTY_LISTVIEW_CELL_BACKGROUND           = "Cell_Background";
    static final String PROPERTY_LISTVIEW_CELL_SELECTION            = "Cell_Selection_Color";
    static final String PROPERTY_LISTVIEW_CELL_HOUR_LABEL_COLOR     = "Cell_Hour_Label_Color";
    static final String PROPERTY_LISTVIEW_CELL_LOCATION_LABEL_COLOR = "Cell_Location_Label_Color";
    static final String PROPERTY_LISTVIEW_CELL_PERIOD_LABEL_COLOR   = "Cell_Period_Label_Color";
    static final String PROPERTY_LISTVIEW_CELL_TITLE_LABEL_COLOR    = "Cell_Title_Label_Color";
    static final String PROPERTY_LISTVIEW_HEADERCURRENTDAY_EXPANDER_COLOR = "HeaderCurrentDay_Expander_Color";
    static final String PROPERTY_LISTVIEW_HEADERCURRENTDAY_BACKGROUND = "HeaderCurrentDay_Background";
    static final String PROPERTY_LISTVIEW_HEADERCURRENTDAY_DAY_LABEL_COLOR    = "HeaderCurrentDay_Day_Label_Color";
    static final String PROPERTY_LISTVIEW_HEADERCURRENTDAY_DATE_LABEL_COLOR   = "HeaderCurrentDay_Date_Label_Color";

    /**
     * Month view names. Several are read in both the independent and the selected group, going to
     * a plain map or to its _Selected twin.
     */
    static final String PROPERTY_MONTHVIEW_BACKGROUND                         = "Background";
    static final String PROPERTY_MONTHVIEW_NAVIGATION_BACKGROUND              = "Navigation_Background";
    static final String PROPERTY_MONTHVIEW_NAVIGATION_MONTH_LABEL_COLOR       = "Navigation_Month_Label_Color";
    static final String PROPERTY_MONTHVIEW_NAVIGATION_ARROW_COLOR             = "Navigation_Arrow_Color";
    static final String PROPERTY_MONTHVIEW_WEEKDAYHEADER_LABEL_BACKGROUND     = "WeekDayHeader_Label_Background";
    static final String PROPERTY_MONTHVIEW_WEEKDAYHEADER_LABEL_COLOR          = "WeekDayHeader_Label_Color";
    static final String PROPERTY_MONTHVIEW_WEEKNUMBER_LABEL_COLOR             = "WeekNumber_Label_Color";
    static final String PROPERTY_MONTHVIEW_DAYTILE_DAY_LABEL_BACKGROUND       = "DayTile_Day_Label_Background";
    static final String PROPERTY_MONTHVIEW_DAY_TILE_BACKGROUND                = "DayTile_Background";
    static final String PROPERTY_MONTHVIEW_DAY_TILE_EXTRA_BACKGROUND          = "DayTileExtra_Background";
    static final String PROPERTY_MONTHVIEW_DAYTILE_DAY_LABEL_COLOR            = "DayTile_Day_Label_Color";
    static final String PROPERTY_MONTHVIEW_DAYTILE_DAYWAPP_LABEL_COLOR        = "DayTile_DayWithApp_Label_Color";
    static final String PROPERTY_MONTHVIEW_SEPARATOR_COLOR                    = "Separator_Color";

        /**
         * Day view appointment color properties, read from the independent group.
         */
        static final String PROPERTY_APPOINTMENT_COLOR      = "Def_Appo_Color";
    static final String PROPERTY_APPOINTMENT_BG_COLOR      = "Def_Appo_Bg_Color";

    static final String PROPERTY_DAY_LABEL_COLOR      = "Day_Label_Color";
    static final String PROPERTY_DOW_LABEL_COLOR      = "DOW_Label_Color";
    /**
     * The default for this property is red, stored directly as the int 0xFFFF0000.
     */
    static final String PROPERTY_CURRENT_TIME_LINE_COLOR      = "Current_Time_Line_Color";
    static final String PROPERTY_WEEK_LABEL_COLOR      = "Week_Label_Color";
    static final String PROPERTY_MONTH_LABEL_COLOR      = "Month_Label_Color";


    /**
     * Panel names go to the day view panel background, panel text and panel line color maps.
     */
    static final String PROPERTY_PANEL_BACKGROUND                             = "Panel_Background";
    static final String PROPERTY_PANEL_TEXT_COLOR                             = "Panel_Text_Color";
    static final String PROPERTY_PANEL_LINE_COLOR                             = "Panel_Line_Color";

    /**
     * Private helper values. getParts searches for the literal ".", and the getters fall back to
     * the literal "Default", which has the same text as FLAVOR_DEFAULT.
     */
    private static final String DOT = ".";
    private static final String FLAVOR_DEFAULT = "Default";
    /**
     * Same text as the tag that getFloat passes to the logger.
     */
    private static final String TAG = "MAColorPalette";

    /**
     * Null until the first unrecognised element key arrives. Keyed by the full outer key, flavor
     * included, and holds the unparsed state maps.
     */
    private HashMap<String, HashMap<String, HashMap<String, String>>> mCustomUIElements;
    /**
     * The name of the palette whose values fill this instance.
     *
     * Null until setPalette_name is called.
     */
    private String palette_name;

    // ----------------------------------------------------Button----------------------------------------------------
    // -----UIStyle 1: Normal Button(not focused,enabled)
    // background
    /**
     * Each per-state map keys resolved color ints by string. The start and end pairs give two
     * colors per state, and the border maps add a third.
     *
     * Every palette map is keyed by the control type taken from the second part of the style name,
     * falling back to "Default" when that part is null, so entries for different control types
     * never overwrite each other.
     *
     * Every styling map is keyed by flavor name, and lookups use exact, case-sensitive String
     * equality. An entry under "Default" serves as the fallback for any flavor that lacks its own
     * entry.
     */
    private Map<String, Integer> mButton_Color_notfocused_enabled_start = new HashMap<String, Integer>();
    // background
    private Map<String, Integer> mButton_Color_notfocused_enabled_end = new HashMap<String, Integer>();
    // foreground
    private Map<String, Integer> mButton_TextColor_notfocused_enabled = new HashMap<String, Integer>();
    // -----UIStyle 2: Normal Button(not focused,not enabled)
    // background
    private Map<String, Integer> mButton_Color_notfocused_notenabled_start = new HashMap<String, Integer>();
    // background
    private Map<String, Integer> mButton_Color_notfocused_notenabled_end = new HashMap<String, Integer>();
    // foreground
    private Map<String, Integer> mButton_TextColor_notfocused_notenabled = new HashMap<String, Integer>();
    // -----UIStyle 3: Normal Button(pressed)
    // start/end color are the same value
    // background
    private Map<String, Integer> mButton_Color_pressed_start = new HashMap<String, Integer>();
    // background
    private Map<String, Integer> mButton_Color_pressed_end = new HashMap<String, Integer>();
    // border
    private Map<String, Integer> mButton_Color_pressed_border = new HashMap<String, Integer>();
    // foreground
    private Map<String, Integer> mButton_TextColor_pressed = new HashMap<String, Integer>();
    // -----UIStyle 4: Normal Button(focused,enabled)
    // start/end color are the same value
    // background
    private Map<String, Integer> mButton_Color_focused_enabled_start = new HashMap<String, Integer>();
    // background
    private Map<String, Integer> mButton_Color_focused_enabled_end = new HashMap<String, Integer>();
    // border
    private Map<String, Integer> mButton_Color_focused_enabled_border = new HashMap<String, Integer>();
    // foreground
    private Map<String, Integer> mButton_TextColor_focused_enabled = new HashMap<String, Integer>();
    // -----UIStyle 5: Normal Button(focused,not enabled)
    // start/end color are the same value
    // background
    private Map<String, Integer> mButton_Color_focused_notenabled_start = new HashMap<String, Integer>();
    // background
    private Map<String, Integer> mButton_Color_focused_notenabled_end = new HashMap<String, Integer>();
    // border
    private Map<String, Integer> mButton_Color_focused_notenabled_border = new HashMap<String, Integer>();
    // foreground
    private Map<String, Integer> mButton_TextColor_focused_notenabled = new HashMap<String, Integer>();

    // bg_top_shadow
    /**
     * Shadow maps follow the same state split as the color maps above: top (tShadow), bottom
     * (bShadow) and dark bottom (dbShadow). Each state should fill all three so that no shadow of
     * a state is left without a value.
     *
     * The tShadow, bShadow and dbShadow maps of each state are filled together in the constructor.
     * A new state needs all three set, or its lookups return null.
     */
    private Map<String, Integer> mButton_Color_notfocused_enabled_tShadow = new HashMap<String, Integer>();
    // bg_bottom_shadow
    private Map<String, Integer> mButton_Color_notfocused_enabled_bShadow = new HashMap<String, Integer>();
    // bg_dark_bottom_shadow
    private Map<String, Integer> mButton_Color_notfocused_enabled_dbShadow = new HashMap<String, Integer>();
    // bg_top_shadow
    private Map<String, Integer> mButton_Color_notfocused_notenabled_tShadow = new HashMap<String, Integer>();
    // bg_bottom_shadow
    private Map<String, Integer> mButton_Color_notfocused_notenabled_bShadow = new HashMap<String, Integer>();
    // bg_dark_bottom_shadow
    private Map<String, Integer> mButton_Color_notfocused_notenabled_dbShadow = new HashMap<String, Integer>();
    // bg_top_shadow
    private Map<String, Integer> mButton_Color_pressed_tShadow = new HashMap<String, Integer>();
    // bg_bottom_shadow
    private Map<String, Integer> mButton_Color_pressed_bShadow = new HashMap<String, Integer>();
    // bg_dark_bottom_shadow
    private Map<String, Integer> mButton_Color_pressed_dbShadow = new HashMap<String, Integer>();
    // bg_top_shadow
    private Map<String, Integer> mButton_Color_focused_enabled_tShadow = new HashMap<String, Integer>();
    // bg_bottom_shadow
    private Map<String, Integer> mButton_Color_focused_enabled_bShadow = new HashMap<String, Integer>();
    // bg_dark_bottom_shadow
    private Map<String, Integer> mButton_Color_focused_enabled_dbShadow = new HashMap<String, Integer>();
    // bg_top_shadow
    private Map<String, Integer> mButton_Color_focused_notenabled_tShadow = new HashMap<String, Integer>();
    // bg_bottom_shadow
    private Map<String, Integer> mButton_Color_focused_notenabled_bShadow = new HashMap<String, Integer>();
    // bg_dark_bottom_shadow
    private Map<String, Integer> mButton_Color_focused_notenabled_dbShadow = new HashMap<String, Integer>();

    //text size and text type
    // fontsize
    private Map<String, Float> mButton_FontSize = new HashMap<String, Float>();
    // fonttype
    private Map<String, Typeface> mButton_FontType = new HashMap<String, Typeface>();

    // -----Light style
    // -----UIStyle 1: Light Effect(not checked,enabled)
    // below is for GroupButton
    // the color for notchecked and pressed same : notchecked_pressed
    // the color for checked and pressed same: checked_pressed
    // solidcolor
    /*Map(Flavor, Value)*/
    private Map<String, Integer> mButton_Light_notchecked_enabled = new HashMap<String, Integer>();
    // -----UIStyle 2: Light Effect(checked,enabled)
    // solidcolor
    private Map<String, Integer> mButton_Light_checked_enabled = new HashMap<String, Integer>();
    // -----UIStyle 3: Light Effect(not checked,not enabled)
    // solidcolor
    private Map<String, Integer> mButton_Light_notchecked_notenabled = new HashMap<String, Integer>();
    // -----UIStyle 4: Light Effect(checked,not enabled)
    // solidcolor
    private Map<String, Integer> mButton_Light_checked_notenabled = new HashMap<String, Integer>();

    // group button separator color
    // solidcolor
    private Map<String, Integer> mGroupButton_separator_color = new HashMap<String, Integer>();

    // ------------------------------------------------checkbox----------------------------------------------------
    // -----UIStyle 1:CheckBox border color(focused,enabled)
    private Map<String, Integer> mCheckBox_BorderColor_focused_enabled = new HashMap<String, Integer>();
    // -----UIStyle 2:CheckBox border color(focused,not enabled)
    private Map<String, Integer> mCheckBox_BorderColor_focused_notenabled = new HashMap<String, Integer>();
    // -----UIStyle 3:CheckMark color(checked Light focused notenabled)
    /*Map(Flavor, Value)*/
    private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_hi = new HashMap<String, Integer>();
    // -----UIStyle 4: CheckMark color(checked Dim focused notenabled)
    private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_lo = new HashMap<String, Integer>();
    // -----UIStyle 5: CheckMark color(checked Light focused enabled)
    private Map<String, Integer> mCheckBox_CheckMarkColor_focused_enabled_hi = new HashMap<String, Integer>();
    // -----UIStyle 6: CheckMark color(checked Dim focused enabled)
    private Map<String, Integer> mCheckBox_CheckMarkColor_focused_enabled_lo = new HashMap<String, Integer>();
    // -----UIStyle 7: Focus Color(focused,enabled)
    private Map<String, Integer> mCheckBox_FocusColor_focused_enabled = new HashMap<String, Integer>();
    // -----UIStyle 8: Focus Color(pressed,enabled)
    private Map<String, Integer> mCheckBox_FocusColor_pressed_enabled = new HashMap<String, Integer>();
    // -----UIStyle 9: Focus Color(focused,not enabled)
    private Map<String, Integer> mCheckBox_FocusColor_focused_notenabled = new HashMap<String, Integer>();
    /**
     * Base color of a checked box while pressed. The check box processor fills it from
     * "background" in the "checked_pressed" group.
     */
    private Map<String, Integer> mCheckBox_BaseColor_pressed_checked = new HashMap<String, Integer>();
    /**
     * The pressed check mark pair is seeded with opaque black. No style property feeds these two
     * maps; only their setters do.
     */
    private Map<String, Integer> mCheckBox_CheckMarkColor_pressed_hi = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_CheckMarkColor_pressed_lo = new HashMap<String, Integer>();

    /**
     * Shadow maps written by setters named setCheckBox_CenterShadowColor_*, even though the maps
     * are named CheckMarkShadowColor.
     */
    private Map<String, Integer> mCheckBox_CheckMarkShadowColor_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_CheckMarkShadowColor_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_CheckMarkShadowColor_pressed = new HashMap<String, Integer>();

    //text type
    private Map<String, Typeface> mCheckBox_FontType = new HashMap<String, Typeface>();
	/**
	 * The default is 14f, the same size buttons, edit texts and radio buttons start with.
	 */
	private Map<String, Float> mCheckBox_FontSize = new HashMap<String, Float>();
	/**
	 * The enabled font color comes from foreground in the independent group; the disabled color
	 * below comes from the notenabled group.
	 */
	private Map<String, Integer> mCheckBox_FontColor = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_FontColor_notenabled = new HashMap<String, Integer>();

    // EditText
    private Map<String, Integer> mEditTextColor_notfocused_enabled = new HashMap<String, Integer>();
    /**
     * Both default to 0: a fully transparent border of zero width, so a not-focused, enabled edit
     * text shows no border until it is styled.
     */
    private Map<String, Integer> mEditTextBorderColor_notfocused_enabled = new HashMap<String, Integer>();
    /**
     * Border widths are plain ints with no parse step. The setters take an int, and no style key
     * writes to this map.
     */
    private Map<String, Integer> mEditTextBorderWidth_notfocused_enabled = new HashMap<String, Integer>();
    /*
     * Flavor configurable EditText Original color attribs
     */
    private Map<String, Integer> mEditText_TextColor_notfocused_enabled = new HashMap<String, Integer>();
    /**
     * Hint text colors come from "hintcolor" in each state group.
     */
    private Map<String, Integer> mEditText_HintTextColor_notfocused_enabled = new HashMap<String, Integer>();
    /**
     * Focused, enabled defaults: a 0xFF0062A9 fill, a 0xFFB2D0E5 border and a border width of 5.
     */
    private Map<String, Integer> mEditTextColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderWidth_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_focused_enabled = new HashMap<String, Integer>();
    /**
     * Pressed defaults keep the focused blue fill but have no border: color 0 and width 0.
     */
    private Map<String, Integer> mEditTextColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderWidth_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_pressed = new HashMap<String, Integer>();
    /**
     * Both disabled states default to the half-transparent black fill, 0x80000000.
     */
    private Map<String, Integer> mEditTextColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderWidth_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_notfocused_notenabled = new HashMap<String, Integer>();
    /**
     * Focused but disabled keeps a border of width 5, in color 0xFFF0F0F0.
     */
    private Map<String, Integer> mEditTextColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderWidth_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_focused_notenabled = new HashMap<String, Integer>();
    /**
     * The edit text keeps one font size and type for all states. Only colors and border widths
     * vary with state.
     *
     * Font size and typeface are stored per flavor only, and are shared by every state of that
     * flavor.
     *
     * Values are stored exactly as passed to the setter, with no unit conversion or scaling
     * applied here.
     */
    private Map<String, Float> mEditText_FontSize = new HashMap<String, Float>();
    /**
     * One typeface per flavor, defaulting to Typeface.DEFAULT. The processor replaces it only when
     * Typeface.create returns a non-null result.
     */
    private Map<String, Typeface> mEditText_FontType = new HashMap<String, Typeface>();


    /*
     * Title bar attribs
     */
    /**
     * Color.BLACK is the opaque int 0xFF000000.
     *
     * Defaults apply until processTitleBarProperties overwrites them.
     */
    private int mTitleBar_backgroundColor = Color.BLACK;
    /**
     * Instance initializers run in declaration order, so this call runs while the object is still
     * being built, before any constructor body.
     *
     * This is parsed once, when the instance is built, and not per flavor. setTitleBar_FontColor
     * overwrites it for every caller of this palette.
     */
    private int mTitleBar_FontColor = parseColor(COLOR_GOLD);
    /**
     * A single value shared by every flavor. It changes through setTitleBar_FontSize, or through a
     * titlebar "fontsize" that getFloat can parse.
     */
    private float mTitleBar_FontSize = 16f;
    /**
     * Static holder behind getInstance; reset sets it back to null.
     */
    private static MAFColorPalette mInstance = null;


	/**
	 * A single typeface for the title bar. Styled values are created with Typeface.BOLD.
	 */
	private Typeface mTitleBar_FontType = Typeface.DEFAULT;

	/* Store colors associated with Options Menu */
	/*
	 * Flavor configurable option menu attribs
	 */
	/**
	 * Background colors for an Options Menu Item
	 */
	private Map<String, Integer> mOptionMenuColor_pressed = new HashMap<String, Integer>();

	/* Focused Enabled */
	private Map<String, Integer> mOptionMenuColor_focused_enabled = new HashMap<String, Integer>();

	/* Focused Not Enabled */
	private Map<String, Integer> mOptionMenuColor_focused_notenabled = new HashMap<String, Integer>();

	/* Not Focused Enabled */
	private Map<String, Integer> mOptionMenuColor_notfocused_enabled = new HashMap<String, Integer>();

	/* Not Focused Not Enabled */
	private Map<String, Integer> mOptionMenuColor_notfocused_notenabled = new HashMap<String, Integer>();
	
	/**
	 * Text color for an Options Menu Item
	 */
	private Map<String, Integer> mOptionMenu_TextColor = new HashMap<String, Integer>();
	
	/**
	 * Starts as "Default" rather than null, so string comparisons on the flavor can be made
	 * without a null check until a null is explicitly assigned.
	 *
	 * Only stored and returned by its own getter and setter. The option menu color lookups shown
	 * never read it.
	 */
	private String mOptionMenu_flavor = "Default";

	/* Store colors associated with Spinner */
	/* Non Focused - Enabled */
	/*
	 * Flavor configurable spinner attribs
	 */
	/**
	 * Spinner background color: Not Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerColor_notfocused_enabled = new HashMap<String, Integer>();

	/**
	 * Spinner triangle color: Not Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerTriangleColor_notfocused_enabled = new HashMap<String, Integer>();

	/**
	 * Spinner fill color: Not Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerFillColor_notfocused_enabled = new HashMap<String, Integer>();
	
	/*Map(Flavor, Value)*/
	/**
	 * Spinner text color: Not Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerTextColor_notfocused_enabled = new HashMap<String, Integer>();

	/* Focused - Enabled */

	/**
	 * Spinner background color: Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerColor_focused_enabled = new HashMap<String, Integer>();

	/**
	 * Spinner triangle color: Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerTriangleColor_focused_enabled = new HashMap<String, Integer>();

	/**
	 * Spinner fill color: Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerFillColor_focused_enabled = new HashMap<String, Integer>();
	
	/**
	 * Spinner text color: Focused - Enabled
	 */
	private Map<String, Integer> mSpinnerTextColor_focused_enabled = new HashMap<String, Integer>();		
	
	/* Pressed State */
	
	/**
	 * Spinner background color: Pressed
	 */
	private Map<String, Integer> mSpinnerColor_pressed = new HashMap<String, Integer>();
	
	/**
	 * Spinner triangle color: Pressed
	 */
	private Map<String, Integer> mSpinnerTriangleColor_pressed = new HashMap<String, Integer>();
	
	/**
	 * Spinner fill color: Pressed
	 */
	private Map<String, Integer> mSpinnerFillColor_pressed = new HashMap<String, Integer>();
	
	/**
	 * Spinner text color: Pressed
	 */
	private Map<String, Integer> mSpinnerTextColor_pressed = new HashMap<String, Integer>();
	
	/* Non Focused - Non Enabled */
	
	/**
	 * Spinner background color: Non Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerColor_notfocused_notenabled = new HashMap<String, Integer>();
	
	/**
	 * Spinner triangle color: Non Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerTriangleColor_notfocused_notenabled = new HashMap<String, Integer>();
	
	/**
	 * Spinner fill color: Non Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerFillColor_notfocused_notenabled = new HashMap<String, Integer>();

	/**
	 * Spinner text color: Non Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerTextColor_notfocused_notenabled = new HashMap<String, Integer>();
		
	/* Focused - Non Enabled */
	
	/**
	 * Spinner background color: Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerColor_focused_notenabled = new HashMap<String, Integer>();;
	
	/**
	 * Spinner triangle color: Focused - Non Enabled
	 *
	 * Every map starts empty. Until a setter has stored at least a "Default" entry for a property,
	 * its getter cannot return a value.
	 */
	private Map<String, Integer> mSpinnerTriangleColor_focused_notenabled = new HashMap<String, Integer>();
	
	/**
	 * Spinner fill color: Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerFillColor_focused_notenabled = new HashMap<String, Integer>();
	
	/**
	 * Spinner text color: Focused - Non Enabled
	 */
	private Map<String, Integer> mSpinnerTextColor_focused_notenabled = new HashMap<String, Integer>();

	
	/*******************	RadioButton Control Attributes *************************/
	/* Map[Pressed]												*/
	/* Map[Checked - Focused - Enabled]							*/
	/* Map[Checked - Focused - Not Enabled]						*/
	/* Map[Not Checked - Focused - Enabled]						*/
	/* Map[Not Checked - Focused - Not Enabled]					*/
	/* Map[Not Checked - Not Focused - Enabled]					*/
	/* Map[Not Checked - Not Focused - Not Enabled]				*/
	/* Map[Checked - Not Focused - Not Enabled]					*/
	/* Map[Checked - Not Focused - Enabled]						*/
	/* Map[Pressed] - Checked 									*/
	/** RadioButton Base Color: Pressed - Checked				*/
	/**
	 * Each map is keyed by flavor name, so one palette instance holds colors for several flavors
	 * side by side; a later put for the same flavor replaces the earlier value.
	 *
	 * Settings for a pressed, checked radio button: five colors plus a flag. The names here, and
	 * the getters and setters below, follow one state suffix per group. Adding a property to a
	 * state means a new map and a new getter/setter pair with the same "Default" fallback.
	 */
	private Map<String, Integer> mRadioButton_BaseColor_pressed_checked = new HashMap<String, Integer>();
	/** RadioButton Focus Color: Pressed - Checked  			*/
	private Map<String, Integer> mRadioButton_FocusColor_pressed_checked = new HashMap<String, Integer>();
	/** RadioButton Center Color: Pressed - Checked  			*/
	private Map<String, Integer> mRadioButton_CenterColor_pressed_checked = new HashMap<String, Integer>();
	/** RadioButton Center Border Color: Pressed - Checked  	*/
	private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_checked = new HashMap<String, Integer>();
	/** RadioButton Center Highlight Color: Pressed - Checked  	*/
	private Map<String, Integer> mRadioButton_CenterHighlight_pressed_checked = new HashMap<String, Integer>();
	/** RadioButton Focus Filled: Pressed - Checked      		*/
	private Map<String, Boolean> mRadioButton_FocusFilled_pressed_checked = new HashMap<String, Boolean>();
	
	
	/* Map[Pressed] - Not Checked 								*/
	/** RadioButton Base Color: Pressed -  Not Checked			*/
	private Map<String, Integer> mRadioButton_BaseColor_pressed_notchecked = new HashMap<String, Integer>();
	/** RadioButton Focus Color: Pressed -  Not Checked   		*/
	private Map<String, Integer> mRadioButton_FocusColor_pressed_notchecked = new HashMap<String, Integer>();
	/** RadioButton Center Color: Pressed -  Not Checked  		*/
	private Map<String, Integer> mRadioButton_CenterColor_pressed_notchecked = new HashMap<String, Integer>();
	/** RadioButton Center Border Color: Pressed -  Not Checked */
	private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_notchecked = new HashMap<String, Integer>();
	/** RadioButton Center Highlight Color: Pressed -  Not Checked */
	private Map<String, Integer> mRadioButton_CenterHighlight_pressed_notchecked = new HashMap<String, Integer>();
	/** RadioButton Focus Filled: Pressed -  Not Checked  		*/
	private Map<String, Boolean> mRadioButton_FocusFilled_pressed_notchecked = new HashMap<String, Boolean>();
	
	
	/* Map[Checked] - Focused - Enabled 						*/
	/** RadioButton Base Color: Checked - Focused - Enabled		*/
	private Map<String, Integer> mRadioButton_BaseColor_checked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Checked - Focused - Enabled 	*/
	private Map<String, Integer> mRadioButton_FocusColor_checked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Checked - Focused - Enabled 	*/
	private Map<String, Integer> mRadioButton_CenterColor_checked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Checked - Focused - Enabled 	*/
	private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Highlight: Checked - Focused - Enabled 	*/
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Focus Filled: Checked - Focused - Enabled 	*/	
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_focused_enabled = new HashMap<String, Boolean>();
	
	/* Map[Checked] - Focused - Not Enabled 					*/
	/** RadioButton Base Color: Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_checked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_checked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_checked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Highlight: Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Focus Filled: Checked - Focused - Not Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_focused_notenabled = new HashMap<String, Boolean>();
	
	/* Map[Not Checked] - Focused - Not Enabled 				*/
	/** RadioButton Base Color: Not Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Not Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Not Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Not Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_focused_notenabled = new HashMap<String, Integer>();;
	/** RadioButton Center Highlight: Not Checked - Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_focused_notenabled = new HashMap<String, Integer>();;
	/** RadioButton Focus Filled: Not Checked - Focused - Not Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_focused_notenabled = new HashMap<String, Boolean>();
	
	
	/* Map[Not Checked] - Focused - Enabled 					*/
	/** RadioButton Base Color: Not Checked - Focused - Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Not Checked - Focused - Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Not Checked - Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Not Checked - Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Highlight: Not Checked - Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_focused_enabled = new HashMap<String, Integer>();
	/** RadioButton Focus Filled: Not Checked - Focused - Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_focused_enabled = new HashMap<String, Boolean>();
	
	
	/* Map[Not Checked] - Not Focused - Enabled 				*/
	/** RadioButton Base Color: Not Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Not Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Not Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Not Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();;
	/** RadioButton Center Highlight: Not Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_notfocused_enabled = new HashMap<String, Integer>();;
	/** RadioButton Focus Filled: Not Checked - Not Focused - Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_notfocused_enabled = new HashMap<String, Boolean>();
	
	
	/* Map[Not Checked] - Not Focused - Not Enabled 			*/
	/** RadioButton Base Color: Not Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Not Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Not Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Not Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();;
	/** RadioButton Center Highlight: Not Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_notfocused_notenabled = new HashMap<String, Integer>();;
	/** RadioButton Focus Filled: Not Checked - Not Focused - Not Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_notfocused_notenabled = new HashMap<String, Boolean>();
	
	
	/* Map[Checked] - Not Focused - Not Enabled 				*/
	/** RadioButton Base Color: Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_checked_notfocused_notenabled = new HashMap<String, Integer>();;
	/** RadioButton Center Highlight: Checked - Not Focused - Not Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_notfocused_notenabled = new HashMap<String, Integer>();;
	/** RadioButton Focus Filled: Checked - Not Focused - Not Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_notfocused_notenabled = new HashMap<String, Boolean>();
	
	
	/* Map[Checked] - Not Focused - Enabled 				*/
	/** RadioButton Base Color: Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_BaseColor_checked_notfocused_enabled = new HashMap<String, Integer>();
	/** RadioButton Focus Color; Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_FocusColor_checked_notfocused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Color: Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterColor_checked_notfocused_enabled = new HashMap<String, Integer>();
	/** RadioButton Center Border: Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterBorderColor_checked_notfocused_enabled = new HashMap<String, Integer>();;
	/** RadioButton Center Highlight: Checked - Not Focused - Enabled */
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_notfocused_enabled = new HashMap<String, Integer>();;
	/** RadioButton Focus Filled: Checked - Not Focused - Enabled */
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_notfocused_enabled = new HashMap<String, Boolean>();

	
	/** RadioButton Font Color */
	private Map<String, Integer> mRadioButton_FontColor = new HashMap<String, Integer>();
	/**
	 * Radio button font defaults, seeded in the constructor: Typeface.DEFAULT and 14f.
	 */
	private Map<String, Typeface> mRadioButton_FontType = new HashMap<String, Typeface>();
	private Map<String, Float> mRadioButton_FontSize = new HashMap<String, Float>();
	
	
	/*******************	Dialog Attributes ***********************************/
	/* Dialog attributes */
	// below is for Dialog related.
	/*Map(Flavor, Value)*/
	/**
	 * Dialog Background Color
	 */
	private Map<String, Integer> mDialog_BackgroundColor = new HashMap<String, Integer>();

	/**
	 * Dialog Title Text Color
	 */
	private Map<String, Integer> mDialog_TitleTextColor = new HashMap<String, Integer>();
	
	/**
	 * Dialog Title Text Type
	 */
	private Map<String, Typeface> mDialog_TitleTextType = new HashMap<String, Typeface>();
	
	/**
	 * Dialog Title Text Size
	 */
	private Map<String, Float> mDialog_TitleTextSize = new HashMap<String, Float>();
	
	/**
	 * Dialog Content Text Color
	 */
	private Map<String, Integer> mDialog_ContentTextColor = new HashMap<String, Integer>();

	/**
	 * Dialog Separator Line Color
	 */
	private Map<String, Integer> mDialog_SeparatorLineColor = new HashMap<String, Integer>();

	/**
	 * Dialog Button Separator Line Color
	 */
	private Map<String, Integer> mDialog_ButtonSeparatorLineColor = new HashMap<String, Integer>();	
	
	/*********Background attribute for Look and Feel**********************/
	/**
	 * Background Color
	 *
	 * Field initializers call parseColor on fixed literals, so those literals must stay in a form
	 * Color.parseColor accepts or they silently become 0.
	 *
	 * A single value for every flavor, because it is not stored in a flavor map. It starts as
	 * opaque white until setBackground_Color replaces it.
	 */
	private int mBackground_Color = parseColor("#FFFFFF");

	
	/**********TextView attribute for Look and Feel**********************/

	/***
	 * TextView font color
	 */
	private Map<String, Integer> mTextView_FontColor = new HashMap<String, Integer>();
	/**
	 * Text view defaults: Typeface.DEFAULT, size 18f and 0xFF333333 text.
	 */
	private Map<String, Typeface> mTextView_FontType = new HashMap<String, Typeface>();
	private Map<String, Float> mTextView_FontSize = new HashMap<String, Float>();
	
	/*******************Toast attributes for Look and Feel*******************/
	//Toast
	/**
	 * Toast background color
	 */
	private int mToast_BackgroundColor = parseColor("#cc444444");
	
	/**
	 * Toast text color
	 */
	private int mToast_TextColor = parseColor("#ddffffff");
	
	/**
	 * Toast border color
	 */
	private int mToast_BorderColor = parseColor("#e1e1e1");
	
	/**
	 * Toast font
	 */
	private Typeface mToast_FontType = Typeface.DEFAULT;
	
	/**
	 * Toast font size
	 *
	 * A plain float, so it never fails to unbox, unlike the flavor-map font sizes.
	 */
	private float mToast_FontSize = 14;
	

	// Progress bar
	/*Map(Flavor, Value)*/
	/**
	 * Progress Bar attribute for Look and feel
	 */
	private Map<String, Integer> mProgressBar_BackgroundColor = new HashMap<String, Integer>();
	/**
	 * Progress defaults: 0xFF0062A9 for progress and 0x8000A3D7 for secondary progress, over a
	 * 0x80DDDDDD background.
	 */
	private Map<String, Integer> mProgressBar_ProgressColor = new HashMap<String, Integer>();
	private Map<String, Integer> mProgressBar_SecondaryProgressColor = new HashMap<String, Integer>();
	
	
	/*********Attributes for tab attribute*****/
	/**
	 * TabContainer Default Tab Background Color
	 *
	 * Tab values are single fields, not per-flavor maps. They start with these colors, so tab
	 * getters never fail, unlike the map-based getters.
	 */
	private int mTab_BackgroundColor_default = parseColor("#000000");

	/**
	 * The focused tab background starts black like the default one. The tab style's
	 * focused_enabled group changes only this field.
	 */
	private int mTab_BackgroundColor_focused = parseColor("#000000");
	/**
	 * TabContainer Tab Indicator Color
	 */
	private int mTab_IndicatorColor = parseColor("#FDB919");
	
	/**
	 * TabContainer Tab Separator Color
	 */
	private int mTab_SeparatorColor = parseColor("#333333");	
	
	/**
	 * Tab text is white by default and black while pressed.
	 */
	private int mTab_TextColor_default = parseColor("#FFFFFF");
	private int mTab_TextColor_pressed = parseColor("#000000");
	
	/**
	 * Replaced by the tab style's fonttype when Typeface.create returns a non-null result.
	 */
	private Typeface mTab_FontType = Typeface.DEFAULT;
	/**
	 * The initial tab font size equals the toast font size above. Each can be changed without
	 * affecting the other.
	 *
	 * Used as given. No unit is applied or converted anywhere in this class.
	 */
	private float mTab_FontSize = 14;

	
	/*****Attributes for ListView ******/

	/* Store colors associated with List View Items */
	/**
	 * ListView backgound colors 
	 */
	/*Pressed State */
	private Map<String, Integer> mListView_Color_Pressed = new HashMap<String, Integer>();
	/*Selected State */
	private Map<String, Integer> mListView_Color_Selected = new HashMap<String, Integer>();
	
	/* Focused State */
	private Map<String, Integer> mListView_Color_Focused = new HashMap<String, Integer>();
	/* Window Focus State */
	private Map<String, Integer> mListView_Color_WindowFocused = new HashMap<String, Integer>();
	/* Default State */
	private Map<String, Integer> mListView_Color_Default = new HashMap<String, Integer>();
	
	//Text color for listview
	/**
	 * ListView text colors
	 * Pressed State
	 */
	private Map<String, Integer> mListView_TextColor_Pressed = new HashMap<String, Integer>();
	/*Selected State */
	private Map<String, Integer> mListView_TextColor_Selected = new HashMap<String, Integer>();
	/* Focused State */
	private Map<String, Integer> mListView_TextColor_Focused = new HashMap<String, Integer>();
	/* Window Focus State */
	private Map<String, Integer> mListView_TextColor_WindowFocused = new HashMap<String, Integer>();
	/* Default State */
	private Map<String, Integer> mListView_TextColor_Default = new HashMap<String, Integer>();
	//DividerColor for listview
	/**
	 * ListView divider color
	 */
	private Map<String, Integer> mListView_DividerColor = new HashMap<String, Integer>();
	//DividerHeight for listview
	/**
	 * ListView divider height
	 */
	private Map<String, Integer>mListView_DividerHeight = new HashMap<String, Integer>();
	
	//SectionColor for listview
	/**
	 * ListView section color | section view background color
	 */
	private Map<String, Integer> mListView_SectionColor = new HashMap<String, Integer>();
	//SectionTextColor for listview
	/**
	 * ListView section text color
	 */
	private Map<String, Integer> mListView_SectionTextColor = new HashMap<String, Integer>();
	//SectionTextFont for listview
	/**
	 * ListView section text size
	 */
	private Map<String, Float>mListView_SectionTextSize = new HashMap<String, Float>();
	
	//Segmented Sections properties
	/**
	 * ListView segmented section color | section view background color
	 */
	private Map<String, Integer> mListView_SegmentedSectionColor = new HashMap<String, Integer>();
	/**
	 * ListView segmented section text color
	 */
	private Map<String, Integer> mListView_SegmentedSectionTextColor = new HashMap<String, Integer>();
	/**
	 * ListView segmented section line color
	 */
	private Map<String, Integer> mListView_SegmentedSectionLineColor = new HashMap<String, Integer>();
	/**
	 * ListView segmented section line thickness
	 */
	private Map<String, Integer>mListView_SegmentedSectionLineThickness = new HashMap<String, Integer>();
	
	/**
	 * Actionbar background color
	 * */
	//Action bar background color
	private Map<String, Integer> mActionBar_BackgroundColor = new HashMap<String, Integer>();
	//Action bar element pressed color
	private Map<String, Integer> mActionBar_BackgroundColor_Pressed = new HashMap<String, Integer>();
	//Action bar shadow color_Def
	private Map<String, Integer> mActionBar_BackgroundShadowColor_Def = new HashMap<String, Integer>();
	//Action bar shadow color_Ctx
	private Map<String, Integer> mActionBar_BackgroundShadowColor_Ctx = new HashMap<String, Integer>();
	//Action bar separator color
	private Map<String, Integer> mActionBar_SeparatorColor = new HashMap<String, Integer>();
	//Action bar text color
	private Map<String, Integer> mActionBar_TextColor = new HashMap<String, Integer>();
	//Action bar font size
	private Map<String, Float> mActionBar_FontSize = new HashMap<String, Float>();
	//Action bar font type
	private Map<String, Typeface> mActionBar_FontType = new HashMap<String, Typeface>();
	
	
	/***************DateTimePicker color attribute for look and feel***********/
	//Map for number picker color
	private Map<String, Integer> mNumberPicker_NotCurrentTextColor = new HashMap<String, Integer>();
	/**
	 * Number picker colors: the current value's color comes from "foreground", the other values'
	 * color from "hintcolor".
	 */
	private Map<String, Integer> mNumberPicker_CurrentTextColor = new HashMap<String, Integer>();
	private Map<String,Float> mNumberPicker_FontSize = new HashMap<String, Float>();
	private Map<String, Typeface> mNumberPicker_FontType = new HashMap<String, Typeface>();
	
	
	//Colors for the dateTimefield
	private Map<String, Integer> mDateTimeField_Title_FontColor = new HashMap<String, Integer>();
	/**
	 * Date-time field title values come from "foreground", "fontsize" and "fonttype" in the
	 * independent group.
	 */
	private Map<String,Float> mDateTimeField_Title_FontSize = new HashMap<String, Float>();
	private Map<String, Typeface> mDateTimeField_Title_FontType = new HashMap<String, Typeface>();

	
	
	/**
	 * Image properties by id, stored as given. There is no Default fallback here, so an unknown id
	 * yields null.
	 */
	private HashMap<String, HashMap<String,String>> imageList = new HashMap<String, HashMap<String,String>>();
	

	// CAL START
	/**
	 * The calendar day view attributes that follow are each a separate colour map per key. A key
	 * set in one map is not set in the others.
	 *
	 * Map to store the background color of Day View Panel
	 */
	private Map<String, Integer> mCalendar_DayView_Panel_Background = new HashMap<String, Integer>();
	/**
	 * Header background per key. Absent keys give null.
	 *
	 * Map to store the background color of Day View Header
	 */
	private Map<String, Integer> mCalendar_DayView_Header_Background = new HashMap<String, Integer>();
	/**
	 * Week label colour per key. Absent keys give null.
	 *
	 * Map to store the Week Label color of Day View Panel
	 *
	 * Every map starts empty, and HashMap accepts a null key. Passing null as value to a setter
	 * stores an entry that a getter called with null will return before it tries "Default".
	 */
	private Map<String, Integer> mCalendar_DayView_Week_Label_Color = new HashMap<String, Integer>();
	/**
	 * Day view label and panel maps. Each holds one Default entry from the constructor plus one
	 * entry per styled flavor.
	 */
	private Map<String, Integer> mCalendar_DayView_Day_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Month_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_DOW_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Appo_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Appo_Bg_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Panel_Line_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Panel_Text_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Current_Time_Line_Color = new HashMap<String, Integer>();
	
	
	/**
	 * Calendar list view header, current-day header and cell color maps, written by the calendar
	 * list view processor and read with getValueFromHashMap.
	 */
	private Map<String, Integer> mCalendar_ListView_Header_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Header_Day_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Header_Date_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Header_Expander_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Day_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Date_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Expander_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Selection = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Hour_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Period_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Title_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Location_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Fading_Color = new HashMap<String, Integer>();


	/**
	 * Month view maps. The *_Selected maps hold the colors for a selected day tile or a selected
	 * weekday header.
	 */
	private Map<String, Integer> mCalendar_MonthView_Navigation_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_Navigation_Month_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_Navigation_Arrow_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_Background_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTileExtra_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_DayWApp_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_Day_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_Day_Label_Color_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Color_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Background_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_WeekNumber_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_Separator_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_Background = new HashMap<String, Integer>();


	/**
	 * Private, so instances come only from getInstance. The body replaces the button and check box
	 * maps with fresh empty ones, then stores the "Default" values that getters return for any
	 * flavor without its own entry.
	 */
	private MAFColorPalette(){
		// Field initializers have already given these fields empty maps. These assignments must
		// stay ahead of the put calls below, because a map assigned after them would lose its
		// Default entry.
		mButton_Color_notfocused_enabled_start = new HashMap<String,Integer>();
		mButton_Color_notfocused_enabled_end = new HashMap<String,Integer>();
		mButton_TextColor_notfocused_enabled = new HashMap<String,Integer>();
		mButton_Color_notfocused_notenabled_start = new HashMap<String,Integer>();
		mButton_Color_notfocused_notenabled_end = new HashMap<String,Integer>();
		mButton_TextColor_notfocused_notenabled = new HashMap<String,Integer>();
		mButton_Color_pressed_start = new HashMap<String,Integer>();
		mButton_Color_pressed_end = new HashMap<String,Integer>();
		mButton_Color_pressed_border = new HashMap<String,Integer>();
		mButton_TextColor_pressed = new HashMap<String,Integer>();
		mButton_Color_focused_enabled_start = new HashMap<String,Integer>();
		mButton_Color_focused_enabled_end = new HashMap<String,Integer>();
		mButton_Color_focused_enabled_border = new HashMap<String,Integer>();
		mButton_TextColor_focused_enabled = new HashMap<String,Integer>();
		mButton_Color_focused_notenabled_start = new HashMap<String,Integer>();
		mButton_Color_focused_notenabled_end = new HashMap<String,Integer>();
		mButton_Color_focused_notenabled_border = new HashMap<String,Integer>();
		mButton_TextColor_focused_notenabled = new HashMap<String,Integer>();
		mButton_Color_notfocused_enabled_tShadow = new HashMap<String,Integer>();
		mButton_Color_notfocused_enabled_bShadow = new HashMap<String,Integer>();
		mButton_Color_notfocused_enabled_dbShadow = new HashMap<String,Integer>();
		mButton_Color_notfocused_notenabled_tShadow = new HashMap<String,Integer>();
		mButton_Color_notfocused_notenabled_bShadow = new HashMap<String,Integer>();
		mButton_Color_notfocused_notenabled_dbShadow = new HashMap<String,Integer>();
		mButton_Color_pressed_tShadow = new HashMap<String,Integer>();
		mButton_Color_pressed_bShadow = new HashMap<String,Integer>();
		mButton_Color_pressed_dbShadow = new HashMap<String,Integer>();
		mButton_Color_focused_enabled_tShadow = new HashMap<String,Integer>();
		mButton_Color_focused_enabled_bShadow = new HashMap<String,Integer>();
		mButton_Color_focused_enabled_dbShadow = new HashMap<String,Integer>();
		mButton_Color_focused_notenabled_tShadow = new HashMap<String,Integer>();
		mButton_Color_focused_notenabled_bShadow = new HashMap<String,Integer>();
		mButton_Color_focused_notenabled_dbShadow = new HashMap<String,Integer>();
		mButton_FontSize = new HashMap<String,Float>();
		mButton_FontType = new HashMap<String,Typeface>();
		mButton_Light_notchecked_enabled = new HashMap<String,Integer>();
		mButton_Light_checked_enabled = new HashMap<String,Integer>();
		mButton_Light_notchecked_notenabled = new HashMap<String,Integer>();
		mButton_Light_checked_notenabled = new HashMap<String,Integer>();
		mGroupButton_separator_color = new HashMap<String,Integer>();
		mCheckBox_BorderColor_focused_enabled = new HashMap<String,Integer>();
		mCheckBox_BorderColor_focused_notenabled = new HashMap<String,Integer>();
		mCheckBox_CheckMarkColor_focused_notenabled_hi = new HashMap<String,Integer>();
		mCheckBox_CheckMarkColor_focused_notenabled_lo = new HashMap<String,Integer>();
		mCheckBox_CheckMarkColor_focused_enabled_hi = new HashMap<String,Integer>();
		mCheckBox_CheckMarkColor_focused_enabled_lo = new HashMap<String,Integer>();
		mCheckBox_FocusColor_focused_enabled = new HashMap<String,Integer>();
		mCheckBox_FocusColor_pressed_enabled = new HashMap<String,Integer>();
		mCheckBox_FocusColor_focused_notenabled = new HashMap<String,Integer>();
		mCheckBox_BaseColor_pressed_checked = new HashMap<String,Integer>();
		mCheckBox_CheckMarkColor_pressed_hi = new HashMap<String,Integer>();
		mCheckBox_FontType = new HashMap<String,Typeface>();
		
		//default color for buttons
		mButton_Color_notfocused_enabled_start.put("Default", 0xffdddddd);
		// Start and end share one value, so the default not-focused button is a flat 0xffdddddd
		// fill rather than a gradient.
		mButton_Color_notfocused_enabled_end.put("Default", 0xffdddddd);
		// 0xff333333 is the same int that parseColor("#333333") produces, so a style that sets
		// "#333333" changes nothing.
		mButton_TextColor_notfocused_enabled.put("Default", 0xff333333);
		// The three shadows of a state: top 0xffebebeb, bottom 0x80dddddd (half alpha) and dark
		// bottom 0xff999999.
		mButton_Color_notfocused_enabled_bShadow.put("Default", 0x80dddddd);
		mButton_Color_notfocused_enabled_tShadow.put("Default", 0xffebebeb);
		mButton_Color_notfocused_enabled_dbShadow.put("Default", 0xff999999);
		// Disabled uses the enabled gray at alpha 0x80, so it blends with whatever lies behind the
		// button.
		mButton_Color_notfocused_notenabled_start.put("Default", 0x80dddddd);
		mButton_Color_notfocused_notenabled_end.put("Default", 0x80dddddd);
		// Disabled text 0x33333333 equals TEXT_COLOR_DISABLED.
		mButton_TextColor_notfocused_notenabled.put("Default", 0x33333333);
		mButton_Color_notfocused_notenabled_bShadow.put("Default", 0x25dddddd);
		mButton_Color_notfocused_notenabled_tShadow.put("Default", 0x80ebebeb);
		mButton_Color_notfocused_notenabled_dbShadow.put("Default", 0x80999999);
		// Pressed fill 0xff00a3d7, with start and end equal, as the field comment for this state
		// says.
		mButton_Color_pressed_start.put("Default", 0xff00a3d7);
		mButton_Color_pressed_end.put("Default", 0xff00a3d7);
		// The pressed border is the pressed fill color at alpha 0x80.
		mButton_Color_pressed_border.put("Default", 0x8000a3d7);
		mButton_TextColor_pressed.put("Default", 0xffffffff);
		mButton_Color_pressed_bShadow.put("Default", 0x805cb9d7);
		mButton_Color_pressed_tShadow.put("Default", 0xff3eb3d7);
		mButton_Color_pressed_dbShadow.put("Default", 0xff007499);
		mButton_Color_focused_enabled_start.put("Default", 0xffdddddd);
		mButton_Color_focused_enabled_end.put("Default", 0xffdddddd);
		// The focused border uses the darker blue 0x800062a9, while the focused disabled border
		// below uses 0x8000a3d7.
		mButton_Color_focused_enabled_border.put("Default", 0x800062a9);
		mButton_TextColor_focused_enabled.put("Default", 0xff333333);
		mButton_Color_focused_enabled_bShadow.put("Default", 0x80dddddd);
		mButton_Color_focused_enabled_tShadow.put("Default", 0xffdddddd);
		mButton_Color_focused_enabled_dbShadow.put("Default", 0xff999999);
		mButton_Color_focused_notenabled_start.put("Default", 0x80dddddd);
		mButton_Color_focused_notenabled_end.put("Default", 0x80dddddd);
		mButton_Color_focused_notenabled_border.put("Default", 0x8000a3d7);
		mButton_TextColor_focused_notenabled.put("Default", 0x33333333);
		mButton_Color_focused_notenabled_bShadow.put("Default", 0x25dddddd);
		mButton_Color_focused_notenabled_tShadow.put("Default", 0x80ebebeb);
		mButton_Color_focused_notenabled_dbShadow.put("Default", 0x80999999);
		// Size 14f is stored as given; getButton_FontSize returns it unchanged.
		mButton_FontSize.put("Default", 14f);
		mButton_FontType.put("Default", Typeface.SANS_SERIF);
		// Group button light colors: dark gray when not checked, blue when checked, and paler
		// versions of both when disabled.
		mButton_Light_notchecked_enabled.put("Default", 0xff666666);
		mButton_Light_checked_enabled.put("Default", 0xff00a3d7);
		mButton_Light_notchecked_notenabled.put("Default", 0xffcacaca);
		mButton_Light_checked_notenabled.put("Default", 0xffabc9de);
		// parseColor("#ff999999") gives 0xFF999999, the gray that COLOR_BASIC_GRAY names.
		mGroupButton_separator_color.put("Default", parseColor("#ff999999"));
		
		//default values for TextView
		mTextView_FontType.put("Default", Typeface.DEFAULT);
		// Text views start at 18f, larger than the 14f used by buttons, check boxes, edit texts
		// and radio buttons.
		mTextView_FontSize.put("Default", 18f);
		mTextView_FontColor.put("Default", parseColor("#333333"));
		
		//default values for EditText
		mEditTextColor_notfocused_enabled.put("Default", parseColor("#ff999999"));
		// The int 0 is stored without parseColor: alpha 0, a fully transparent color.
		mEditTextBorderColor_notfocused_enabled.put("Default", 0);
		mEditTextBorderWidth_notfocused_enabled.put("Default", 0);
		mEditText_TextColor_notfocused_enabled.put("Default", parseColor("#333333"));
		mEditText_HintTextColor_notfocused_enabled.put("Default", parseColor("#333333"));
		// Focused and pressed both use the blue 0xFF0062A9.
		mEditTextColor_focused_enabled.put("Default", parseColor("#0062A9"));
		mEditTextBorderColor_focused_enabled.put("Default", parseColor("#B2D0E5"));
		// Only the two focused states get a nonzero default border width.
		mEditTextBorderWidth_focused_enabled.put("Default", 5);
		mEditText_TextColor_focused_enabled.put("Default", parseColor("#333333"));
		mEditText_HintTextColor_focused_enabled.put("Default", parseColor("#333333"));
		mEditTextColor_pressed.put("Default", parseColor("#0062A9"));
		mEditTextBorderColor_pressed.put("Default", 0);
		mEditTextBorderWidth_pressed.put("Default", 0);
		mEditText_TextColor_pressed.put("Default", parseColor("#333333"));
		mEditText_HintTextColor_pressed.put("Default", parseColor("#333333"));
		// Disabled states use the half-transparent black 0x80000000.
		mEditTextColor_notfocused_notenabled.put("Default", parseColor("#80000000"));
		mEditTextBorderColor_notfocused_notenabled.put("Default", 0);
		mEditTextBorderWidth_notfocused_notenabled.put("Default", 0);
		// Disabled text and hint colors share 0x33333333.
		mEditText_TextColor_notfocused_notenabled.put("Default", parseColor("#33333333"));
		mEditText_HintTextColor_notfocused_notenabled.put("Default", parseColor("#33333333"));
		mEditTextColor_focused_notenabled.put("Default", parseColor("#80000000"));
		// The focused, disabled border is light gray 0xFFF0F0F0.
		mEditTextBorderColor_focused_notenabled.put("Default", parseColor("#F0F0F0"));
		mEditTextBorderWidth_focused_notenabled.put("Default", 5);
		mEditText_TextColor_focused_notenabled.put("Default", parseColor("#33333333"));
		mEditText_HintTextColor_focused_notenabled.put("Default", parseColor("#33333333"));
		// One size and one typeface per flavor, shared by all edit text states.
		mEditText_FontSize.put("Default", 14f);
		mEditText_FontType.put("Default", Typeface.DEFAULT);
		
		//default color for checkbox
		mCheckBox_BorderColor_focused_enabled.put("Default", 0xff999999);
		mCheckBox_BorderColor_focused_notenabled.put("Default", 0x80999999);
		mCheckBox_CheckMarkColor_focused_notenabled_hi.put("Default", 0x80000000);
		mCheckBox_CheckMarkColor_focused_notenabled_lo.put("Default", 0x80000000);
		// The enabled check mark uses two blues: hi 0xff0090d5 and lo 0xff0062a9.
		mCheckBox_CheckMarkColor_focused_enabled_hi.put("Default", 0xff0090d5);
		mCheckBox_CheckMarkColor_focused_enabled_lo.put("Default", 0xff0062a9);
		// The pressed check mark is opaque black in both shades.
		mCheckBox_CheckMarkColor_pressed_hi.put("Default", 0xff000000);
		mCheckBox_CheckMarkColor_pressed_lo.put("Default", 0xff000000);
		// Focus colors are half-alpha blues.
		mCheckBox_FocusColor_focused_enabled.put("Default", 0x800062a9);
		mCheckBox_FocusColor_pressed_enabled.put("Default", 0x800090d5);
		mCheckBox_FocusColor_focused_notenabled.put("Default", 0x800062a9);
		// The check mark shadow is blue when enabled, 0x25000000 when disabled and 0x80000000 when
		// pressed.
		mCheckBox_CheckMarkShadowColor_enabled.put("Default", 0x800090d5);
		mCheckBox_CheckMarkShadowColor_notenabled.put("Default", 0x25000000);
		mCheckBox_CheckMarkShadowColor_pressed.put("Default", 0x80000000);
		// Base color of a pressed, checked box, at half alpha.
		mCheckBox_BaseColor_pressed_checked.put("Default", 0x800090d5);
		
		mCheckBox_FontType.put("Default", Typeface.DEFAULT);
		mCheckBox_FontSize.put("Default", 14f);
		mCheckBox_FontColor.put("Default", 0xff333333);
		// The disabled font color is 0x80000000, half-transparent black.
		mCheckBox_FontColor_notenabled.put("Default", 0x80000000);
		
		//default colors for spinner
		mSpinnerColor_notfocused_enabled.put("Default", parseColor("#ff999999"));
		mSpinnerTriangleColor_notfocused_enabled.put("Default", parseColor("#ff666666"));
		// A fill of 0 is transparent, so only the pressed and focused-disabled states show a
		// filled body.
		mSpinnerFillColor_notfocused_enabled.put("Default", 0);
		mSpinnerTextColor_notfocused_enabled.put("Default", parseColor("#ff333333"));
		mSpinnerColor_focused_enabled.put("Default", parseColor("#ff0062a9"));
		mSpinnerTriangleColor_focused_enabled.put("Default", parseColor("#ff0062a9"));
		mSpinnerFillColor_focused_enabled.put("Default", 0);
		mSpinnerTextColor_focused_enabled.put("Default", parseColor("#ff333333"));
		mSpinnerColor_pressed.put("Default", parseColor("#ff0062a9"));
		// On pressed, the arrow turns white (0xFFFFFFFF) over a 0xFF0062A9 fill that matches the
		// outline.
		mSpinnerTriangleColor_pressed.put("Default", parseColor("#FFFFFF"));
		mSpinnerFillColor_pressed.put("Default", parseColor("#ff0062a9"));
		mSpinnerTextColor_pressed.put("Default", parseColor("#ff333333"));
		mSpinnerColor_notfocused_notenabled.put("Default", parseColor("#80000000"));
		mSpinnerTriangleColor_notfocused_notenabled.put("Default", parseColor("#80000000"));
		mSpinnerFillColor_notfocused_notenabled.put("Default", 0);
		mSpinnerTextColor_notfocused_notenabled.put("Default", parseColor("#ff333333"));
		mSpinnerColor_focused_notenabled.put("Default", parseColor("#80000000"));
		mSpinnerTriangleColor_focused_notenabled.put("Default", parseColor("#80000000"));
		mSpinnerFillColor_focused_notenabled.put("Default", parseColor("#F0F0F0"));
		// Focused but disabled text is 0x33333333, while the other states use 0xFF333333.
		mSpinnerTextColor_focused_notenabled.put("Default", parseColor("#33333333"));
		
		//default colors for RadioButton
		mRadioButton_BaseColor_pressed_checked.put("Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_pressed_checked.put("Default", parseColor("#8000a3d7"));
		// A center color of 0 draws nothing, so a pressed, checked radio shows no colored center
		// by default.
		mRadioButton_CenterColor_pressed_checked.put("Default", 0);
		mRadioButton_CenterBorderColor_pressed_checked.put("Default", parseColor("#80000000"));
		mRadioButton_CenterHighlight_pressed_checked.put("Default", parseColor("#ff000000"));
		// The focus-filled flag defaults to true only for the two pressed states; every other
		// state defaults to false.
		mRadioButton_FocusFilled_pressed_checked.put("Default", true);
		mRadioButton_BaseColor_pressed_notchecked.put("Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_pressed_notchecked.put("Default", parseColor("#8000a3d7"));
		mRadioButton_CenterColor_pressed_notchecked.put("Default", 0);
		mRadioButton_CenterBorderColor_pressed_notchecked.put("Default", parseColor("#80000000"));
		mRadioButton_CenterHighlight_pressed_notchecked.put("Default", parseColor("#ff000000"));
		mRadioButton_FocusFilled_pressed_notchecked.put("Default", true);
		mRadioButton_BaseColor_checked_focused_enabled.put("Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_checked_focused_enabled.put("Default", parseColor("#800062a9"));
		// The checked, enabled center is blue 0xFF0062A9 with a 0xFF00A3D7 highlight.
		mRadioButton_CenterColor_checked_focused_enabled.put("Default", parseColor("#ff0062a9"));
		mRadioButton_CenterBorderColor_checked_focused_enabled.put("Default", parseColor("#8000a3d7"));
		mRadioButton_CenterHighlight_checked_focused_enabled.put("Default", parseColor("#ff00a3d7"));
		mRadioButton_FocusFilled_checked_focused_enabled.put("Default", false);
		mRadioButton_BaseColor_checked_focused_notenabled.put("Default", parseColor("#80999999"));
		mRadioButton_FocusColor_checked_focused_notenabled.put("Default", parseColor("#800062a9"));
		mRadioButton_CenterColor_checked_focused_notenabled.put("Default", 0);
		mRadioButton_CenterBorderColor_checked_focused_notenabled.put("Default", 0);
		mRadioButton_CenterHighlight_checked_focused_notenabled.put("Default", parseColor("#80000000"));
		mRadioButton_FocusFilled_checked_focused_notenabled.put("Default", false);
		mRadioButton_BaseColor_notchecked_focused_notenabled.put("Default", parseColor("#80999999"));
		mRadioButton_FocusColor_notchecked_focused_notenabled.put("Default", parseColor("#800062a9"));
		mRadioButton_CenterColor_notchecked_focused_notenabled.put("Default", 0);
		mRadioButton_CenterBorderColor_notchecked_focused_notenabled.put("Default", 0);
		mRadioButton_CenterHighlight_notchecked_focused_notenabled.put("Default", 0);
		mRadioButton_FocusFilled_notchecked_focused_notenabled.put("Default", false);
		mRadioButton_BaseColor_notchecked_focused_enabled.put("Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_notchecked_focused_enabled.put("Default", parseColor("#800062a9"));
		mRadioButton_CenterColor_notchecked_focused_enabled.put("Default", 0);
		mRadioButton_CenterBorderColor_notchecked_focused_enabled.put("Default", 0);
		mRadioButton_CenterHighlight_notchecked_focused_enabled.put("Default", 0);
		mRadioButton_FocusFilled_notchecked_focused_enabled.put("Default", false);
		mRadioButton_BaseColor_notchecked_notfocused_enabled.put("Default", parseColor("#ff999999"));
		// The not-focused states have a focus color of 0, so no focus ring shows.
		mRadioButton_FocusColor_notchecked_notfocused_enabled.put("Default", 0);
		mRadioButton_CenterColor_notchecked_notfocused_enabled.put("Default", 0);
		mRadioButton_CenterBorderColor_notchecked_notfocused_enabled.put("Default", 0);
		mRadioButton_CenterHighlight_notchecked_notfocused_enabled.put("Default", 0);
		mRadioButton_FocusFilled_notchecked_notfocused_enabled.put("Default", false);
		mRadioButton_BaseColor_notchecked_notfocused_notenabled.put("Default", parseColor("#80999999"));
		mRadioButton_FocusColor_notchecked_notfocused_notenabled.put("Default", 0);
		mRadioButton_CenterColor_notchecked_notfocused_notenabled.put("Default", 0);
		mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.put("Default", 0);
		mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.put("Default", 0);
		mRadioButton_FocusFilled_notchecked_notfocused_notenabled.put("Default", false);
		mRadioButton_BaseColor_checked_notfocused_enabled.put("Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_checked_notfocused_enabled.put("Default", 0);
		mRadioButton_CenterColor_checked_notfocused_enabled.put("Default", parseColor("#ff0062a9"));
		mRadioButton_CenterBorderColor_checked_notfocused_enabled.put("Default", parseColor("#8000a3d7"));
		mRadioButton_CenterHighlight_checked_notfocused_enabled.put("Default", parseColor("#ff00a3d7"));
		mRadioButton_FocusFilled_checked_notfocused_enabled.put("Default", false);
		mRadioButton_BaseColor_checked_notfocused_notenabled.put("Default", parseColor("#80999999"));
		mRadioButton_FocusColor_checked_notfocused_notenabled.put("Default", 0);
		mRadioButton_CenterColor_checked_notfocused_notenabled.put("Default", 0);
		mRadioButton_CenterBorderColor_checked_notfocused_notenabled.put("Default", 0);
		mRadioButton_CenterHighlight_checked_notfocused_notenabled.put("Default", parseColor("#80000000"));
		mRadioButton_FocusFilled_checked_notfocused_notenabled.put("Default", false);
		
		// The radio label defaults to 0xFF333333 text at 14f.
		mRadioButton_FontColor.put("Default", parseColor("#333333"));
		mRadioButton_FontType.put("Default", Typeface.DEFAULT);
		mRadioButton_FontSize.put("Default", 14f);
		
		//default colors for ProgressBar
		mProgressBar_BackgroundColor.put("Default", parseColor("#80DDDDDD"));
		mProgressBar_ProgressColor.put("Default", parseColor("#ff0062a9"));
		mProgressBar_SecondaryProgressColor.put("Default", parseColor("#8000a3d7"));
		
		//default colors for ActionBar view
		mActionBar_BackgroundColor.put("Default", parseColor("#ff333333"));
		mActionBar_BackgroundColor_Pressed.put("Default", parseColor("#ff0075AA"));
		mActionBar_BackgroundShadowColor_Def.put("Default", parseColor("#ff999999"));
		mActionBar_BackgroundShadowColor_Ctx.put("Default", parseColor("#fff0ab00"));
		mActionBar_SeparatorColor.put("Default", parseColor("#fff0ab00"));
		mActionBar_TextColor.put("Default", parseColor("#fff0ab00"));
		// The action bar font is smaller than the others, 12f.
		mActionBar_FontSize.put("Default", 12f);
		mActionBar_FontType.put("Default", Typeface.SANS_SERIF);
		
		//default colors for ListView view
		mListView_Color_Pressed.put("Default", parseColor("#ff0062a9"));
		mListView_Color_Selected.put("Default", parseColor("#8000a3d7"));
		mListView_Color_Focused.put("Default", parseColor("#8000a3d7"));
		mListView_Color_WindowFocused.put("Default", parseColor("#FFFFFF"));
		mListView_Color_Default.put("Default", parseColor("#FFFFFF"));
		mListView_TextColor_Pressed.put("Default", parseColor("#FFFFFF"));
		mListView_TextColor_Selected.put("Default", parseColor("#000000"));
		mListView_TextColor_Focused.put("Default", parseColor("#000000"));
		mListView_TextColor_WindowFocused.put("Default", parseColor("#000000"));
		mListView_TextColor_Default.put("Default", parseColor("#000000"));
		// The divider is light gray 0xFFD9D9D9, with an integer height of 2.
		mListView_DividerColor.put("Default", parseColor("#ffd9d9d9"));
		mListView_DividerHeight.put("Default", 2);
		// Section headers use a pale 0xFFEBF3F8 background with blue text at 14f.
		mListView_SectionColor.put("Default", parseColor("#ffebf3f8"));
		mListView_SectionTextColor.put("Default", parseColor("#ff0062a9"));
		mListView_SectionTextSize.put("Default", 14f);
		mListView_SegmentedSectionColor.put("Default", parseColor("#ffffffff"));
		mListView_SegmentedSectionTextColor.put("Default", parseColor("#ff0062a9"));
		mListView_SegmentedSectionLineColor.put("Default", parseColor("#ff0062a9"));
		// The segmented section line thickness defaults to the integer 3.
		mListView_SegmentedSectionLineThickness.put("Default", 3);
		
		//Default values for MAFDialog
		mDialog_BackgroundColor.put("Default", parseColor("#FFFFFFFF"));
		mDialog_TitleTextColor.put("Default", parseColor("#FF333333"));
		mDialog_TitleTextType.put("Default", Typeface.SANS_SERIF);
		mDialog_TitleTextSize.put("Default", 22f);
		mDialog_ContentTextColor.put("Default", parseColor("#FF333333"));
		// "#00A3D7" has six digits, so the separator line default is opaque 0xFF00A3D7.
		mDialog_SeparatorLineColor.put("Default", parseColor("#00A3D7"));
		mDialog_ButtonSeparatorLineColor.put("Default", parseColor("#ff333333"));

		//Default values for Action bar option menu
		mOptionMenuColor_pressed.put("Default", parseColor("#ff0062a9"));
		mOptionMenuColor_focused_enabled.put("Default", parseColor("#B2E3F3"));
		mOptionMenuColor_focused_notenabled.put("Default", parseColor("#F0F0F0"));
		// The not-focused, enabled item background is near-black 0xFF1B1B1B.
		mOptionMenuColor_notfocused_enabled.put("Default", parseColor("#FF1B1B1B"));
		mOptionMenuColor_notfocused_notenabled.put("Default", parseColor("#F0F0F0"));
		mOptionMenu_TextColor.put("Default", parseColor("#FFA5A5A5"));
		
		//Default values for NumberPicker
		mNumberPicker_NotCurrentTextColor.put("Default", parseColor("#80333333"));
		mNumberPicker_CurrentTextColor.put("Default", parseColor("#ff333333"));
		mNumberPicker_FontSize.put("Default", 18f);
		mNumberPicker_FontType.put("Default", Typeface.SANS_SERIF);
		
		//Default values for DateTimeField
		mDateTimeField_Title_FontColor.put("Default", parseColor("#80333333"));
		mDateTimeField_Title_FontSize.put("Default", 12f);
		mDateTimeField_Title_FontType.put("Default", Typeface.SANS_SERIF);

		//Default values for CalendarView
		mCalendar_DayView_Panel_Background.put("Default", parseColor("#ffffffff"));
		mCalendar_DayView_Header_Background.put("Default", parseColor("#ffebf2f8"));
		mCalendar_DayView_Week_Label_Color.put("Default", parseColor("#ff595959"));
		mCalendar_DayView_Day_Label_Color.put("Default", parseColor("#ff0059a3"));
		mCalendar_DayView_Month_Label_Color.put("Default", parseColor("#ff161210"));
		mCalendar_DayView_DOW_Label_Color.put("Default", parseColor("#ff267cb7"));
		// Appointment colors are blue at two alphas: 0x33 for the appointment color and 0x99 for
		// its background.
		mCalendar_DayView_Appo_Color.put("Default", parseColor("#330000ff"));
		mCalendar_DayView_Appo_Bg_Color.put("Default", parseColor("#990000ff"));
		mCalendar_DayView_Panel_Line_Color.put("Default", parseColor("#ff888888"));
		mCalendar_DayView_Panel_Text_Color.put("Default", parseColor("#ff333333"));
		// Written as the int 0xFFFF0000, opaque red, without going through parseColor.
		mCalendar_DayView_Current_Time_Line_Color.put("Default", 0xFFFF0000);
		
		//Default values for CalendarListView
		mCalendar_ListView_Header_Background.put("Default", parseColor("#ffebf3f8"));
		mCalendar_ListView_Header_Day_Label_Color.put("Default", parseColor("#ff0083CA"));
		mCalendar_ListView_Header_Date_Label_Color.put("Default", parseColor("#ff333333"));
		mCalendar_ListView_Header_Expander_Color.put("Default", parseColor("#ff808080"));
		mCalendar_ListView_HeaderCurrentDay_Background.put("Default", parseColor("#ff0083CA"));
		mCalendar_ListView_HeaderCurrentDay_Day_Label_Color.put("Default", parseColor("#ffffffff"));
		mCalendar_ListView_HeaderCurrentDay_Date_Label_Color.put("Default", parseColor("#ffffffff"));
		mCalendar_ListView_HeaderCurrentDay_Expander_Color.put("Default", parseColor("#ffffffff"));
		mCalendar_ListView_Cell_Background.put("Default", parseColor("#ffffffff"));
		mCalendar_ListView_Cell_Hour_Label_Color.put("Default", parseColor("#ff000000"));
		mCalendar_ListView_Cell_Period_Label_Color.put("Default", parseColor("#ff999999"));
		mCalendar_ListView_Cell_Title_Label_Color.put("Default", parseColor("#ff000000"));
		mCalendar_ListView_Cell_Location_Label_Color.put("Default", parseColor("#ff888888"));
		// The fading color defaults to opaque black.
		mCalendar_ListView_Fading_Color.put("Default", parseColor("#ff000000"));
		
		//Default values for CalendarMonthView
		mCalendar_MonthView_Navigation_Background.put("Default", parseColor("#fff7f7f7"));
		mCalendar_MonthView_Navigation_Month_Label_Color.put("Default", parseColor("#ff333333"));
		mCalendar_MonthView_Navigation_Arrow_Color.put("Default", parseColor("#ffB8B8B9"));
		mCalendar_MonthView_DayTile_Background.put("Default", parseColor("#ffffffff"));
		mCalendar_MonthView_DayTile_Background_Selected.put("Default", parseColor("#ff0062A9"));
		mCalendar_MonthView_DayTileExtra_Background.put("Default", parseColor("#fff2f2f2"));
		mCalendar_MonthView_DayTile_Day_Label_Color.put("Default", parseColor("#ff000000"));
		mCalendar_MonthView_DayTile_Day_Label_Color_Selected.put("Default", parseColor("#ffffffff"));
		mCalendar_MonthView_DayTile_DayWApp_Label_Color.put("Default", parseColor("#ff000000"));
		mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected.put("Default", parseColor("#ffffffff"));
		mCalendar_MonthView_WeekDayHeader_Label_Color.put("Default", parseColor("#ff0084CA"));
		mCalendar_MonthView_WeekDayHeader_Label_Background.put("Default", parseColor("#ffe9f3f8"));
		mCalendar_MonthView_WeekDayHeader_Label_Color_Selected.put("Default", parseColor("#ffffffff"));
		mCalendar_MonthView_WeekDayHeader_Label_Background_Selected.put("Default", parseColor("#ff0062A9"));
		mCalendar_MonthView_WeekNumber_Label_Color.put("Default", parseColor("#ff000000"));
		mCalendar_MonthView_Separator_Color.put("Default", parseColor("#ffB8B8B9"));
		// The month view background is opaque white.
		mCalendar_MonthView_Background.put("Default", parseColor("#ffffffff"));

	}

	/**
	 * Retrieves a singleton MAFColorPalette
	 */
	public static MAFColorPalette getInstance() {
		// Lazy creation: the first call builds and seeds the palette, and later calls return that
		// same object until reset clears the holder.
		if (mInstance == null) {
			mInstance = new MAFColorPalette();
		}
		// Callers get the live instance, so styling applied through it is seen by every other
		// holder of the reference.
		return mInstance;
	}
	
	/**
	 * Frees up the singleton MAFColorPalette
	 */
	public static void reset() {
		// Only drops the static reference. Callers that kept the old instance still read its
		// values, and the next getInstance builds a palette holding nothing but the constructor
		// defaults.
		mInstance = null;
	}

	/**
	 * Package-private entry point for a parsed style map. Entries are applied in HashMap order,
	 * and a later value for the same map and flavor replaces an earlier one. A null argument
	 * throws NullPointerException at keySet.
	 */
	void setCustomProperties(HashMap<String, HashMap<String, HashMap<String, String>>> customProperties) {

		// The outer map is only read; the values are handed on, so the processors see the caller's
		// inner maps.
		Iterator<String> custPropIt = customProperties.keySet().iterator();

		while (custPropIt.hasNext()) {

			// Example: "button.dark" mapped to {"pressed": {"background": "#ff112233"}} reaches
			// processButtonProperties. The pressed start and end colors for "dark" become
			// 0xFF112233, while other flavors still get the default 0xff00a3d7.
			String key = custPropIt.next();
			// Branches are tried top to bottom and the first match wins. Matching ignores case,
			// but the flavor keeps its case, so "Button.Dark" stores under "Dark", which lookups
			// for "dark" will not find.
			if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("button")) {
				processButtonProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("edittext")) {
				processEditTextProperties(key, customProperties.get(key));
			} else if (key.equalsIgnoreCase("titlebar")) {
				processTitleBarProperties(customProperties.get(key));
			} else if (key.equalsIgnoreCase("optionmenu")) {
				processOptionMenuProperties(key,customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("dropdown")) {
				processDropDownProperties(key,customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("radiobutton")) {
				processRadioButtonProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("dialog")) {
				processDialogProperties(key, customProperties.get(key));
			} else if (key.equalsIgnoreCase("window")) {
				processWindowProperties(customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("checkbox")) {
				processCheckBoxProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("textview")) {
				processTextViewProperties(key, customProperties.get(key));
			} else if (key.equalsIgnoreCase("toast")) {
				processToastProperties(customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("progressbar")) {
				processProgressBarProperties(key, customProperties.get(key));
			} else if (key.equalsIgnoreCase("tab")) {
				processTabProperties(customProperties.get(key));
			} else if (key.equalsIgnoreCase("image")) {
				processImageProperties(customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("actionbar")) {
				processActionBarProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("calendarmonthview")) {
				processCalendarMonthViewProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("calendardayview")) {
				processCalendarDayViewProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("calendarlistview")) {
				processCalendarListViewProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("listview")) {
				processListViewProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("numberpicker")) {
				processNumberPickerProperties(key, customProperties.get(key));
			} else if (MAFColorPalette.getParts(key)[0].equalsIgnoreCase("datetimefield")) {
				processDateTimeFieldTitleProperties(key, customProperties.get(key));
			} else {
				processCustomUIElementProperties(key, customProperties.get(key));
			}

		}
	}

	// Splits a "type.flavor" key into its type and (possibly null) flavor
	private static String[] getParts(String key) {
		// Two slots. The second stays null when there is no usable dot, and callers turn null into
		// the "Default" flavor.
		String[] keyParts = new String[2];

		// indexOf finds the first dot, so "button.dark.large" gives type "button" and flavor
		// "dark.large".
		int dot = key.indexOf(".");
		// The test is dot > 0, not >= 0, so a key starting with a dot, such as ".dark", stays
		// whole as the type with a null flavor. A trailing dot, as in "button.", gives an empty
		// flavor string, which is stored as its own entry, not under Default.
		if (dot > 0) {
			keyParts[0] = key.substring(0, dot);
			keyParts[1] = key.substring(dot + 1);
		} else
			keyParts[0] = key;

		// A null key throws NullPointerException at indexOf before this point.
		return keyParts;
	}


	private void processCustomUIElementProperties(String customElementName,
			HashMap<String, HashMap<String, String>> properties) {

		// Created on first use. Until then, getPropertiesForCustomUIElement returns null for every
		// name.
		if(mCustomUIElements == null)
			mCustomUIElements = new HashMap<String, HashMap<String,HashMap<String,String>>>();
		
		// Stores the caller's map itself, not a copy, under the full key including any flavor. A
		// second element with the same key replaces the first.
		mCustomUIElements.put(customElementName, properties);

	}

	public HashMap<String, HashMap<String, String>> getPropertiesForCustomUIElement(String customElementName) {

		// The lookup is exact and case-sensitive on the full key, such as "mywidget.dark". It
		// returns null when nothing is stored under that key.
		return mCustomUIElements == null?null:mCustomUIElements.get(customElementName);
	}

	public HashMap<String,String> getImageProperties(String id){
		// Returns the raw map for an image id, or null for an id never set. The values stay
		// strings; width or height are not parsed here.
		return imageList.get(id);		
	}

	private void processListViewProperties(String tType, HashMap<String, HashMap<String, String>> properties){
		
		// Index 1 is the flavor part; null means the key had no dot.
		String flavour = getParts(tType)[1];

		if (flavour == null)
			flavour = "Default";

		
		// Iterates the state groups of this one list view key.
		Iterator<String> it = properties.keySet().iterator();
		while(it.hasNext()){
			
			String key = it.next();
			// A group whose value map is null throws NullPointerException at keySet on the next
			// line.
			HashMap<String,String> values = properties.get(key);
			Iterator<String> propIt = values.keySet().iterator();
			
			// Only four groups are read: pressed, selected, focused_enabled and independent. Any
			// other group is skipped.
			if(key.equalsIgnoreCase("pressed")){
			while(propIt.hasNext()){				
				String propKey = propIt.next();
				// foreground sets the text color and background sets the row color; any other name
				// in the group is ignored.
				if(propKey.equalsIgnoreCase("foreground"))
					setListView_TextColor_Pressed(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("background"))
					setListView_Color_Pressed(flavour, values.get(propKey));
			}
			}else if(key.equalsIgnoreCase("selected")){
				while(propIt.hasNext()){				
					String propKey = propIt.next();
					if(propKey.equalsIgnoreCase("foreground"))
						setListView_TextColor_Selected(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("background"))
						setListView_Color_Selected(flavour, values.get(propKey));
				}
			}
			else if(key.equalsIgnoreCase("focused_enabled")){
				while(propIt.hasNext()){				
					String propKey = propIt.next();
					if(propKey.equalsIgnoreCase("foreground")){
						// A focused_enabled value is copied to both the Focused and the
						// WindowFocused maps, so through styling the two always get the same
						// color.
						setListView_TextColor_Focused(flavour, values.get(propKey));
						setListView_TextColor_WindowFocused(flavour, values.get(propKey));
					}
					else if(propKey.equalsIgnoreCase("background")){
						// The same copy happens for the background color.
						setListView_Color_Focused(flavour, values.get(propKey));	
						setListView_Color_WindowFocused(flavour, values.get(propKey));
					}
					
				}
			}
			else if(key.equalsIgnoreCase("independent")){
				while(propIt.hasNext()){				
					String propKey = propIt.next();
					if(propKey.equalsIgnoreCase("foreground"))
						setListView_TextColor_Default(flavour, values.get(propKey));	
					else if(propKey.equalsIgnoreCase("background"))
						setListView_Color_Default(flavour, values.get(propKey));					
					else if(propKey.equalsIgnoreCase("separator"))	
						setListView_DividerColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("border"))		
						setListView_DividerHeight(flavour, new Integer(values.get(propKey)));
					else if(propKey.equalsIgnoreCase("sectioncolor"))		
						setListView_SectionColor(flavour, values.get(propKey));	
					else if(propKey.equalsIgnoreCase("sectiontextcolor"))
						setListView_SectionTextColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("sectiontextsize"))		
						setListView_SectionTextSize(flavour, new Float(values.get(propKey)));
					else if(propKey.equalsIgnoreCase("segmentedsectioncolor"))		
						setListView_SegmentedSectionColor(flavour,values.get(propKey));	
					else if(propKey.equalsIgnoreCase("segmentedsectionlinecolor"))		
						setListView_SegmentedSectionLineColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("segmentedsectionlinethickness"))		
						setListView_SegmentedSectionLineThickness(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("segmentedsectiontextcolor"))		
						setListView_SegmentedSectionTextColor(flavour, values.get(propKey));
				}
			}
		}
		
	}

	private void processImageProperties(HashMap<String,HashMap<String, String>> imageProperties){


		// Every key is an image id; no state groups are involved.
		Iterator<String> it = imageProperties.keySet().iterator();
		while(it.hasNext()){

			String key = it.next();
			HashMap<String,String> values = imageProperties.get(key);

			// A repeated id replaces the earlier map, and the map is stored by reference.
			imageList.put(key, values);
		}

	}


	private void processActionBarProperties(String tType, HashMap<String, HashMap<String, String>> properties){
		
		// A null flavor becomes "Default" on the next lines, so "actionbar" alone restyles the
		// fallback that every flavor sees.
		String flavour = getParts(tType)[1];
		if(flavour == null)
			flavour = "Default";

		
		Iterator<String> it = properties.keySet().iterator();
		while(it.hasNext()){
			
			String key = it.next();
			HashMap<String,String> values = properties.get(key);
			Iterator<String> propIt = values.keySet().iterator();
			
			// Only the independent and pressed groups are read.
			if(key.equalsIgnoreCase("independent")){
			while(propIt.hasNext()){				
				String propKey = propIt.next();
				if(propKey.equalsIgnoreCase("background"))
					setActionBar_BackgroundColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("bg_top_shadow"))
					setActionBar_BackgroundShadowColor_Ctx(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("bg_bottom_shadow"))
					setActionBar_BackgroundShadowColor_Def(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("separator")){
					setActionBar_SeparatorColor(flavour, values.get(propKey));
				}else if(propKey.equalsIgnoreCase("foreground")){
					setActionBar_TextColor(flavour, values.get(propKey));
				}else if(propKey.equalsIgnoreCase("fonttype")){
					// Creates a typeface from the family name with NORMAL style. The null check
					// keeps the previous typeface if create returns null.
					Typeface tf = Typeface.create(values.get(propKey), Typeface.NORMAL);
					if(tf != null)
						setActionBarFontType(flavour, tf);
				}else if(propKey.equalsIgnoreCase("fontsize")){
					// Float.valueOf throws NumberFormatException on a value such as "12sp", and
					// NullPointerException on null; neither is caught here.
					setActionBar_FontSize(flavour, Float.valueOf(values.get(propKey)));
				}
			}
			}else if(key.equalsIgnoreCase("pressed")){
				
				while(propIt.hasNext()){				
					String propKey = propIt.next();
					// The only pressed property is the background color of a pressed element.
					if(propKey.equalsIgnoreCase("background"))
						setActionBar_BackgroundColor_Pressed(flavour, values.get(propKey));
				}
			}
		}
	}




	private void processCalendarDayViewProperties(String tType, HashMap<String, HashMap<String, String>> properties){
		
		// A dotted key such as "calendardayview.work" stores under "work"; a bare key restyles
		// Default.
		String flavour = getParts(tType)[1];
		if(flavour == null)
			flavour = "Default";

		
		Iterator<String> it = properties.keySet().iterator();
		while(it.hasNext()){
			
			String key = it.next();
			HashMap<String,String> values = properties.get(key);
			Iterator<String> propIt = values.keySet().iterator();
			
			// Only the independent group is read; the day view has no state-specific colors.
			if(key.equalsIgnoreCase("independent")){
			while(propIt.hasNext()){				
				String propKey = propIt.next();
				// Eleven names are matched case-insensitively, one map each. Any other name in the
				// group is ignored.
				if(propKey.equalsIgnoreCase("Panel_Background"))
					setCalendarDayViewPanelBackgroundColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Header_Background"))
					setCalendarDayViewHeaderBackgroundColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Week_Label_Color"))
					setCalendarDayViewWeekLabelColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Day_Label_Color"))
					setCalendarDayViewDayLabelColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Month_Label_Color"))
					setCalendarDayViewMonthLabelColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("DOW_Label_Color"))
					setCalendarDayViewDOWLabelColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Def_Appo_Color"))
					setCalendarDayViewAppoColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Def_Appo_Bg_Color"))
					setCalendarDayViewAppoBgColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Panel_Line_Color"))
					setCalendarDayViewPanelLineColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Panel_Text_Color"))
					setCalendarDayViewPanelTextColor(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("Current_Time_Line_Color"))
					setCalendarDayViewCurrentTimeLineColor(flavour, values.get(propKey));
			}
			}
		}
	}




	private void processCalendarMonthViewProperties(String tType, HashMap<String, HashMap<String, String>> properties){
		
		// The flavor handling is the same as in the day view processor.
		String flavour = getParts(tType)[1];
		if(flavour == null)
			flavour = "Default";

		
		Iterator<String> it = properties.keySet().iterator();
		while(it.hasNext()){
			
			String key = it.next();
			HashMap<String,String> values = properties.get(key);
			Iterator<String> propIt = values.keySet().iterator();
			
			// The selected group writes only to the *_Selected maps.
			if(key.equalsIgnoreCase("selected")){
			while(propIt.hasNext()){				
				String propKey = propIt.next();
				// DayTile_Background appears in both groups: under selected it goes to the
				// _Selected map, under independent to the plain map.
				if(propKey.equalsIgnoreCase("DayTile_Background"))
					setCalendarMonthViewDayTileBackgroundSelected(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("DayTile_DayWithApp_Label_Color"))
					setCalendarMonthViewDayTileWAppLabelColorSelected(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("DayTile_Day_Label_Color"))
					setCalendarMonthViewDayTileLabelColorSelected(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("WeekDayHeader_Label_Background"))
					setCalendarMonthViewWeekDayHeaderLabelBackgroundSelected(flavour, values.get(propKey));
				else if(propKey.equalsIgnoreCase("WeekDayHeader_Label_Color"))
					setCalendarMonthViewWeekDayHeaderLabelColorSelected(flavour, values.get(propKey));
			}
			}else if(key.equalsIgnoreCase("independent")){
				while(propIt.hasNext()){				
					String propKey = propIt.next();
					// Twelve independent names, each with its own setter. None of them is a size,
					// so every value goes through parseColor.
					if(propKey.equalsIgnoreCase("Navigation_Background"))
						setCalendarMonthViewNavigationBackground(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("DayTile_Background"))
						setCalendarMonthViewDayTileBackground(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("Navigation_Month_Label_Color"))
						setCalendarMonthViewNavigationMonthLabelColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("Navigation_Arrow_Color"))
						setCalendarMonthViewNavigationArrowColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("DayTile_Day_Label_Color"))
						setCalendarMonthViewDayTileLabelColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("DayTile_DayWithApp_Label_Color"))
						setCalendarMonthViewDayTileWAppLabelColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("WeekDayHeader_Label_Color"))
						setCalendarMonthViewWeekDayHeaderLabelColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("WeekDayHeader_Label_Background"))
						setCalendarMonthViewWeekDayHeaderLabelBackground(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("WeekNumber_Label_Color"))
						setCalendarMonthViewWeekNumberLabelColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("Separator_Color"))
						setCalendarMonthViewSeparatorColor(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("Background"))
						setCalendarMonthViewBackground(flavour, values.get(propKey));
					else if(propKey.equalsIgnoreCase("DayTileExtra_Background"))
						setCalendarMonthViewDayTileExtraBackground(flavour, values.get(propKey));
				}
			}		
		}		
	}

	/**
	 * process for the properties for the calendar list view
	 * @param tType - the string used in dynamick resource before the color name
	 * @param properties - all the properties for the states
	 */
	private void processCalendarListViewProperties(String tType, HashMap<String, HashMap<String, String>> properties) {
		// Local copies of the property names, compared case-insensitively below.
		String cBackgroundProp= "Cell_Background";
		String cHourLabelColorProp= "Cell_Hour_Label_Color";
		String cPeriodLabelColorProp= "Cell_Period_Label_Color";
		String cTitleLabelColorProp= "Cell_Title_Label_Color";
		String cLocationLabelColorProp= "Cell_Location_Label_Color";
		String cSelectionProp= "Cell_Selection_Color";
		String cFadingColorProp= "Fading_Color";
		String hBackgroundProp= "Header_Background";
		String hDayLabelColorProp= "Header_Day_Label_Color";
		String hDateLabelColorProp= "Header_Date_Label_Color";
		String hExpanderColorProp= "Header_Expander_Color";
		String hCurrentDayBackgroundProp= "HeaderCurrentDay_Background";
		String hCurrentDayDayLabelColorProp= "HeaderCurrentDay_Day_Label_Color";
		String hCurrentDayDateLabelColorProp= "HeaderCurrentDay_Date_Label_Color";
		String hCurrentDayExpanderColorProp= "HeaderCurrentDay_Expander_Color";
		
		String[] libParts= getParts(tType);
		// A missing flavor becomes "Default", the same rule the other processors follow.
		String styleName = libParts[1] == null ? "Default" : libParts[1];
		
		// iterate on groups
		for(String stateKey : properties.keySet()) {
			// A null group map throws NullPointerException on the next line.
			HashMap<String, String> tempMap = properties.get(stateKey);
			Iterator<String> tempIterator = tempMap.keySet().iterator();				
			
			// for every independent color in the group
			if(stateKey.equalsIgnoreCase("independent")) {			
				while(tempIterator.hasNext()) {
					String propertyKey=tempIterator.next();
					if(propertyKey.equalsIgnoreCase(hBackgroundProp))
						setCalendarListViewHeaderBackgroundColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hDayLabelColorProp))
						setCalendarListViewHeaderDayLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hDateLabelColorProp))
						setCalendarListViewHeaderDateLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hExpanderColorProp))
						setCalendarListViewHeaderExpanderColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hCurrentDayBackgroundProp))
						setCalendarListViewHeaderCurrentDayBackgroundColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hCurrentDayDayLabelColorProp))
						setCalendarListViewHeaderCurrentDayLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hCurrentDayDateLabelColorProp))
						setCalendarListViewHeaderCurrentDayDateLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(hCurrentDayExpanderColorProp))
						setCalendarListViewHeaderCurrentDayExpanderColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cSelectionProp))
						setCalendarListViewCellSelectionColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cBackgroundProp))
						setCalendarListViewCellBackgroundColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cHourLabelColorProp))
						setCalendarListViewCellHourLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cPeriodLabelColorProp))
						setCalendarListViewCellPeriodLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cTitleLabelColorProp))
						setCalendarListViewCellTitleLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cLocationLabelColorProp))
						setCalendarListViewCellLocationLabelColor(styleName, tempMap.get(propertyKey));
					else if(propertyKey.equalsIgnoreCase(cFadingColorProp))
						setCalendarListViewFadingColor(styleName, tempMap.get(propertyKey));
				}
			}
		}
	}
	
	/**
	 * convert a string to a float
	 * @param value - an value as string
	 * @return the float value, or null if it couldn't be converted
	 */
	private Float getFloat(String value) {
		Float retValue = null;

		try {
			// parseFloat trims surrounding whitespace and accepts Java float syntax, so " 14 " and
			// "14f" both give 14.0, while "14sp" fails.
			retValue = Float.parseFloat(value);
		} catch (NumberFormatException ex) {
			// On failure it logs and returns null, and callers then skip the property and keep the
			// previous size. A null value is not caught, because parseFloat throws
			// NullPointerException for it.
			MAFLogger.e("MAColorPalette", value + " couldn't be converted!", ex);
		}

		return retValue;
	}
	
	/**
	 * parse color string
	 * 
	 * @param colorValue
	 *            - color value as string
	 * @return int value of
	 *         the color string (0 on error)
	 */
	private int parseColor (String colorValue) {
		
		// Null or blank input throws IllegalArgumentException, and no caller here catches it, so a
		// style property with a null or all-space value stops setCustomProperties at that point.
		if (colorValue == null || colorValue.trim().length() == 0)
			throw new IllegalArgumentException();

		// Stays 0 whenever the branches below do not assign a parsed color.
		int retValue = 0;

		// this is a workaround to support color as int (0) instead of fully
		// opaque color (#000000)
		if (colorValue.equalsIgnoreCase("0"))
			retValue = 0;
		else {
			try {
				// Color.parseColor accepts "#RRGGBB" (alpha set to FF, so "#333333" gives
				// 0xFF333333), "#AARRGGBB" and some color names. Anything else, such as "#12345",
				// throws, and the catch below returns 0, a transparent color, with nothing logged.
				retValue = Color.parseColor(colorValue);
			} catch (IllegalArgumentException ex) {
				// unparsable colors fall back to 0
			}
		}

		// Because 0 is a real value, a bad color stored for a flavor hides that map's Default
		// fallback.
		return retValue;
	}
	
	/**
	 * process for the properties for the text view
	 * @param tType - the string used in dynamick resource before the color name
	 * @param windowProperties - all the properties for the states
	 */
	private void processTextViewProperties(String tType, HashMap<String, HashMap<String, String>> windowProperties) {
		HashMap<String, String> tempMap = null;
		Iterator<String> tempIterator = windowProperties.keySet().iterator();
		
		
		String[] libParts = getParts(tType);
		// The flavor is text after the dot, so "textview.large" stores under "large".
		String styleName = libParts[1] == null ? "Default" : libParts[1];
		
		// iterate on groups
		while (tempIterator.hasNext()) {
			String stateKey = tempIterator.next();
			tempMap = windowProperties.get(stateKey);
			Iterator<String> tempMapIterator = tempMap.keySet().iterator();

			// for independent properties
			if (stateKey.equalsIgnoreCase("independent")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// fonttype
					if (propertyKey.equalsIgnoreCase("fonttype")) {
						// If create returns null, the old typeface for this flavor stays.
						Typeface tf = Typeface.create(tempMap.get(propertyKey), Typeface.NORMAL);
						if(tf != null)
							this.mTextView_FontType.put(styleName, tf);
					}
					// foreground color
					else if (propertyKey.equalsIgnoreCase("foreground")) {
						// The map is written directly, without a setter, under the same flavor
						// key.
						this.mTextView_FontColor.put(styleName, parseColor((String) tempMap.get(propertyKey)));
					}
					// fontsize
					else if (propertyKey.equalsIgnoreCase("fontsize")) {
						// Float.valueOf, not getFloat, so a bad size throws NumberFormatException
						// instead of being logged and skipped.
						float size =  Float.valueOf((String)tempMap.get(propertyKey));
						this.mTextView_FontSize.put(styleName, size);
					}
				}
			}
		}
	}
	
	/**
	 * process for the properties for the tabs
	 * @param windowProperties - all the properties for the states
	 */
	private void processTabProperties(HashMap<String, HashMap<String, String>> windowProperties) {
		// Tabs have no flavor; every tab key writes the single tab fields.
		HashMap<String, String> tempMap = null;
		Iterator<String> tempIterator = windowProperties.keySet().iterator();
		
		// iterate on groups
		while (tempIterator.hasNext()) {
			String stateKey = tempIterator.next();
			tempMap = windowProperties.get(stateKey);
			Iterator<String> tempMapIterator = tempMap.keySet().iterator();

			// pressed sets only the pressed text color.
			if (stateKey.equalsIgnoreCase("pressed")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// foreground color
					if (propertyKey.equalsIgnoreCase("foreground")) {
						this.mTab_TextColor_pressed = parseColor((String) tempMap.get(propertyKey));
					}
				}
			}
			// focused_enabled
			else if (stateKey.equalsIgnoreCase("focused_enabled")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// background color
					if (propertyKey.equalsIgnoreCase("background")) {
						// focused_enabled sets only the focused background.
						this.mTab_BackgroundColor_focused = parseColor((String) tempMap.get(propertyKey));
					}
				}
			}
			// for independent properties
			else if (stateKey.equalsIgnoreCase("independent")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// fonttype
					if (propertyKey.equalsIgnoreCase("fonttype")) {
						// The typeface is created with NORMAL style, and a null result is ignored.
						Typeface tf = Typeface.create(tempMap.get(propertyKey), Typeface.NORMAL);
						if(tf != null)
							this.mTab_FontType = tf;
					}
					// foreground color
					else if (propertyKey.equalsIgnoreCase("foreground")) {
						this.mTab_TextColor_default = parseColor((String) tempMap.get(propertyKey));
					}
					// fontsize
					else if (propertyKey.equalsIgnoreCase("fontsize")) {
						// Sizes that getFloat cannot parse leave the current size unchanged.
						Float value = getFloat(tempMap.get(propertyKey));
						if(value != null)
							this.mTab_FontSize = value.floatValue();
					}
					// background_color
					else if (propertyKey.equalsIgnoreCase("background")) {
						this.mTab_BackgroundColor_default = parseColor((String) tempMap.get(propertyKey));
					}
					// solidcolor
					else if (propertyKey.equalsIgnoreCase("solidcolor")) {
						// solidcolor sets the indicator color and border sets the separator color.
						this.mTab_IndicatorColor = parseColor((String) tempMap.get(propertyKey));
					}
					// border
					else if (propertyKey.equalsIgnoreCase("border")) {
						this.mTab_SeparatorColor = parseColor((String) tempMap.get(propertyKey));
					}
				}
			}
		}
	}
	
	/**
	 * process properties for a general window
	 * @param windowProperties - all the properties for the states
	 */
	private void processWindowProperties(HashMap<String, HashMap<String, String>> windowProperties) {
		// The window has no flavor and no states other than independent.
		HashMap<String, String> tempMap = null;
		Iterator<String> tempIterator = windowProperties.keySet().iterator();
		
		// iterate on groups
		while (tempIterator.hasNext()) {
			String stateKey = tempIterator.next();
			tempMap = windowProperties.get(stateKey);
			Iterator<String> tempMapIterator = tempMap.keySet().iterator();

			// for independent properties
			if (stateKey.equalsIgnoreCase("independent")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// background color
					if (propertyKey.equalsIgnoreCase("background")) {
						// Sets the one background color shared by all flavors.
						this.mBackground_Color =  parseColor((String) tempMap.get(propertyKey));
					}
				}
			}
		}
	}

	/**
	 * process for the properties for the Checkboxs
	 * @param tType - the string used in dynamicresource before the color name
	 * @param properties - all the properties for the states
	 */
	private void processCheckBoxProperties(String tType, HashMap<String, HashMap<String, String>> properties) {
		HashMap<String, String> tempMap = null;
		Iterator<String> tempIterator = properties.keySet().iterator();
		
		String[] libParts = getParts(tType);
		// Missing flavor becomes "Default".
		String styleName = libParts[1] == null ? "Default" : libParts[1];
		
		// iterate on groups
		while (tempIterator.hasNext()) {
			String stateKey = tempIterator.next();
			tempMap = properties.get(stateKey);
			Iterator<String> tempMapIterator = tempMap.keySet().iterator();

			// for checked_focused_enabled properties
			if (stateKey.equalsIgnoreCase("checked_focused_enabled")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// border color
					if (propertyKey.equalsIgnoreCase("border")) {
						// border goes to the focus color, not the border color; the border color
						// comes from solidcolor below.
						this.mCheckBox_FocusColor_focused_enabled.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
					// focus base color 1
					else if (propertyKey.equalsIgnoreCase("hintcolor")) {
						// hintcolor sets the bright (hi) check mark color, and bg_top_shadow sets
						// the dim (lo) one.
						this.mCheckBox_CheckMarkColor_focused_enabled_hi.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
					// focus bast color 2
					else if (propertyKey.equalsIgnoreCase("solidcolor")) {
						this.mCheckBox_BorderColor_focused_enabled.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
					// focus base color 3
					else if (propertyKey.equalsIgnoreCase("bg_top_shadow")) {
						this.mCheckBox_CheckMarkColor_focused_enabled_lo.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
				}
			}
			// for checked_focused_notenabled properties
			else if (stateKey.equalsIgnoreCase("checked_focused_notenabled")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// focus base color 1
					if (propertyKey.equalsIgnoreCase("hintcolor")) {
						// The disabled group uses the same property names as the enabled one, but
						// has no border entry.
						this.mCheckBox_CheckMarkColor_focused_notenabled_hi.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
					// focus bast color 2
					else if (propertyKey.equalsIgnoreCase("solidcolor")) {
						this.mCheckBox_BorderColor_focused_notenabled.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
					// focus base color 3
					else if (propertyKey.equalsIgnoreCase("bg_top_shadow")) {
						this.mCheckBox_CheckMarkColor_focused_notenabled_lo.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
				}
			}
			// for checked_pressed properties
			else if (stateKey.equalsIgnoreCase("checked_pressed")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// background color
					if (propertyKey.equalsIgnoreCase("background")) {
						// checked_pressed reads only background.
						this.mCheckBox_BaseColor_pressed_checked.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
				}
			}
			// for notenabled properties
			else if (stateKey.equalsIgnoreCase("notenabled")) {
				// notenabled reads only foreground, for the disabled font color.
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// foreground color
					if (propertyKey.equalsIgnoreCase("foreground")) {
						this.mCheckBox_FontColor_notenabled.put(
								styleName, this.parseColor((String) tempMap.get(propertyKey)));
					}
				}
			}
			// for independent properties
			else if (stateKey.equalsIgnoreCase("independent")) {
				while (tempMapIterator.hasNext()) {
					String propertyKey = tempMapIterator.next();
					// fonttype
					if (propertyKey.equalsIgnoreCase("fonttype")) {
						// Font type, enabled font color and size come from the independent group.
						Typeface tf = Typeface.create(tempMap.get(propertyKey), Typeface.NORMAL);
						if(tf != null)
							this.mCheckBox_FontType.put(styleName, tf);
					}
					// foreground color
					else if (propertyKey.equalsIgnoreCase("foreground")) {
						this.mCheckBox_FontColor.put(styleName, parseColor((String) tempMap.get(propertyKey)));
					}
					// fontsize
					else if (propertyKey.equalsIgnoreCase("fontsize")) {
						// A size getFloat cannot parse is skipped, and the old size stays.
						Float value = getFloat(tempMap.get(propertyKey));
						if(value != null)
							setCheckBox_FontSize(styleName, value.floatValue());
					}
				}
			}
		}
	}

	// Reads the radio button state properties into the per-flavor color, font and size maps.
	private void processRadioButtonProperties(String tType, HashMap<String, HashMap<String, String>> radioButtonProperties) {
		// A null argument throws NullPointerException here, before any value is written.
		Iterator<String> it = radioButtonProperties.keySet().iterator();
		// The flavor is the text after the first dot; a missing flavor uses "Default".
		String flavor = getParts(tType)[1];
		if (flavor == null) {
			flavor = "Default";
		}
		while(it.hasNext()) {
			String key = it.next();
			HashMap<String, String> values = radioButtonProperties.get(key);
			Iterator<String> propIt = values.keySet().iterator();
			// Groups are matched by full state name. Each group reads up to five colors:
			// background (base), border (focus), hintcolor (center), solidcolor (center border)
			// and bg_top_shadow (center highlight).
			if (key.equalsIgnoreCase("checked_focused_enabled")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_checked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_checked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_checked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_checked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_checked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_focused_enabled")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_notchecked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_notchecked_focused_enabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("checked_focused_notenabled")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_checked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_checked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_checked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_checked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_checked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_focused_notenabled")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_notchecked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_notchecked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_notchecked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_notchecked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_notchecked_focused_notenabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("checked_notfocused_enabled")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_checked_notfocused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_checked_notfocused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_checked_notfocused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_checked_notfocused_enabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_checked_notfocused_enabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_notfocused_enabled")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_notchecked_notfocused_enabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("checked_notfocused_notenabled")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_checked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_checked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_checked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_checked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_checked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_notfocused_notenabled")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_notchecked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_notchecked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_notchecked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("checked_pressed")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_pressed_checked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_pressed_checked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_pressed_checked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_pressed_checked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_pressed_checked.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_pressed")) {
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("background")) {
						mRadioButton_BaseColor_pressed_notchecked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("border")) {
						mRadioButton_FocusColor_pressed_notchecked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("hintcolor")) {
						mRadioButton_CenterColor_pressed_notchecked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("solidcolor")) {
						mRadioButton_CenterBorderColor_pressed_notchecked.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("bg_top_shadow")) {
						mRadioButton_CenterHighlight_pressed_notchecked.put(flavor, parseColor(values.get(propKey)));
					}
				}
			} else if (key.equalsIgnoreCase("independent")) {
				// The focus-filled flags have no style key; only their setters change them.
				while(propIt.hasNext()) {
					String propKey = propIt.next();
					if (propKey.equalsIgnoreCase("fonttype")) {
						// The typeface is created with NORMAL style; a null result keeps the
						// previous one.
						Typeface tf = Typeface.create(values.get(propKey), Typeface.NORMAL);
						if (tf != null) {
							mRadioButton_FontType.put(flavor, tf);
						}
					} else if (propKey.equalsIgnoreCase("foreground")) {
						mRadioButton_FontColor.put(flavor, parseColor(values.get(propKey)));
					} else if (propKey.equalsIgnoreCase("fontsize")) {
						// A size getFloat cannot parse is skipped.
						Float value = getFloat(values.get(propKey));
						if (value != null) {
							mRadioButton_FontSize.put(flavor, value);
						}
					}
				}
			}
		}
	}

	/**
	 * 
	* Method: processDropDownProperties
	* Description: 	This method are used to process the Dropdown properties.
	* @param type
	* @param dropdownProperties
	*
	 */
	private void processDropDownProperties(String type, HashMap<String, HashMap<String, String>> dropdownProperties) {

		// A null map throws NullPointerException here, before anything is written.
		Iterator<String> stateIterator = dropdownProperties.keySet().iterator();
		// getting Flavor, if not given use Default.
		String[] parts = getParts(type);
		// The flavor is the text after the first dot; null falls back to "Default" below.
		String flavor = parts[1];
		
		if(flavor == null){
			flavor = "Default";
		}
		
		while (stateIterator.hasNext()) {
			String key = stateIterator.next();
			HashMap<String, String> value = dropdownProperties.get(key);
			
            Iterator<String> propertiesIterator = value.keySet().iterator();

			// Each state maps background to the outline color, border to the fill, solidcolor to
			// the arrow and foreground to the text.
			if(key.equalsIgnoreCase("focused_enabled")){				
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("background")){
						mSpinnerColor_focused_enabled.put(flavor, parseColor(value.get(propertiesKey)));
					}else if (propertiesKey.equalsIgnoreCase("border")){
						// border sets the fill map, not a border map.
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
   
        // Iterates the state groups of the option menu style.
        Iterator<String> stateIterator = optionMenuProperties.keySet().iterator();
      	// getting Flavor, if not given use Default.
        String[] parts = getParts(type);
        // setCustomProperties sends only the bare "optionmenu" key here, so parts[1] is null in
        // that path and values go to "Default".
        String flavor = parts[1];

        if(flavor == null){
            flavor = "Default";
        }

        while (stateIterator.hasNext()) {
            String key = stateIterator.next();
            HashMap<String, String> value = optionMenuProperties.get(key);
	
            Iterator<String> propertiesIterator = value.keySet().iterator();

            // Each state group reads only background.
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
            	 // independent reads only foreground, for the item text color.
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
		
		// No flavor: every value lands in a single title bar field.
		Iterator<String> stateIterator = titleBarProperties.keySet().iterator();

		while (stateIterator.hasNext()) {
			String key = stateIterator.next();
			HashMap<String, String> value = titleBarProperties.get(key);
			
            Iterator<String> propertiesIterator = value.keySet().iterator();

			// Only the independent group is read.
			if(key.equalsIgnoreCase("independent")){
				
				while(propertiesIterator.hasNext()) {
					String propertiesKey = propertiesIterator.next();
					if (propertiesKey.equalsIgnoreCase("fonttype")){
						// The title bar asks for a BOLD typeface, unlike every other element.
						Typeface tf = Typeface.create(value.get(propertiesKey), Typeface.BOLD);
						if(tf!=null){
							mTitleBar_FontType = tf;
						}
					}else if (propertiesKey.equalsIgnoreCase("fontsize")){
						// A size getFloat cannot parse leaves the current size.
						Float size = getFloat(value.get(propertiesKey));
						if (size != null) {
							mTitleBar_FontSize = size;
						}
					}else if (propertiesKey.equalsIgnoreCase("background")){
						// background and foreground go through parseColor, so a bad string becomes
						// 0.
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
		
		Iterator<String> stateIterator = editTextProperties.keySet().iterator();
		// getting Flavor, if not given use Default.
		String[] parts = getParts(type);
		// The flavor is taken from the key; null falls back to "Default" below.
		String flavor = parts[1];

		if(flavor == null){
			flavor = "Default";
		}
        
		while (stateIterator.hasNext()) {
			String key = stateIterator.next();
			HashMap<String, String> value = editTextProperties.get(key);
			
            Iterator<String> propertiesIterator = value.keySet().iterator();

			// focused_enabled reads background, border, foreground and hintcolor.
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
					// The typeface is created with NORMAL style; a null result keeps the previous
					// one.
					if (propertiesKey.equalsIgnoreCase("fonttype")){
						Typeface tf = Typeface.create(value.get(propertiesKey), Typeface.NORMAL);
						if(tf!=null){
							mEditText_FontType.put(flavor, tf);
						}
					}else if (propertiesKey.equalsIgnoreCase("fontsize")){
						// A size getFloat cannot parse is skipped.
						Float size = getFloat(value.get(propertiesKey));
						if (size != null){
							mEditText_FontSize.put(flavor, size);
					    }
					}
				}
			}
		}
	}

	private void processButtonProperties(String tType,
			HashMap<String, HashMap<String, String>> buttonProperties) {
		// The button flavor is taken from the key; null becomes "Default".
		String buttonType = getParts(tType)[1];
		if (null == buttonType) {
			buttonType = "Default";
		}
		Iterator<String> key = buttonProperties.keySet().iterator();
		while (key.hasNext()) {
			String tKey = key.next();
			HashMap<String, String> values = buttonProperties.get(tKey);
			// if focused_enabled
			Iterator<String> tSubkey = values.keySet().iterator();
			// The four colored states below accept background, border (focused and pressed only),
			// three shadows and foreground.
			if (tKey.equalsIgnoreCase("focused_enabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("background")) {
						// One background value fills both gradient ends, so a styled button is
						// flat unless the setters later make the ends differ.
						mButton_Color_focused_enabled_start.put(buttonType,
								parseColor(values.get(textKey)));
						mButton_Color_focused_enabled_end.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("border")) {
						// The border color of a focused, enabled button.
						mButton_Color_focused_enabled_border.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_top_shadow")) {
						// The top, bottom and dark bottom shadows each have their own map per
						// state.
						mButton_Color_focused_enabled_tShadow.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_focused_enabled_bShadow.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey
							.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_focused_enabled_dbShadow.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("foreground")) {
						mButton_TextColor_focused_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("focused_notenabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("background")) {
						mButton_Color_focused_notenabled_start.put(buttonType,
								parseColor(values.get(textKey)));
						mButton_Color_focused_notenabled_end.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("border")) {
						mButton_Color_focused_notenabled_border.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_focused_notenabled_tShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_focused_notenabled_bShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey
							.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_focused_notenabled_dbShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("foreground")) {
						mButton_TextColor_focused_notenabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("notfocused_enabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("background")) {
						mButton_Color_notfocused_enabled_start.put(buttonType,
								parseColor(values.get(textKey)));
						mButton_Color_notfocused_enabled_end.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_notfocused_enabled_tShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_notfocused_enabled_bShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey
							.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_notfocused_enabled_dbShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("foreground")) {
						mButton_TextColor_notfocused_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("notfocused_notenabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("background")) {
						mButton_Color_notfocused_notenabled_start.put(
								buttonType, parseColor(values.get(textKey)));
						mButton_Color_notfocused_notenabled_end.put(buttonType,
								parseColor(values.get(textKey)));
					} else if (textKey.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_notfocused_notenabled_tShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_notfocused_notenabled_bShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey
							.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_notfocused_notenabled_dbShadow.put(
								buttonType, parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("foreground")) {
						mButton_TextColor_notfocused_notenabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("pressed")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("background")) {
						mButton_Color_pressed_start.put(buttonType,
								parseColor(values.get(textKey)));
						mButton_Color_pressed_end.put(buttonType,
								parseColor(values.get(textKey)));
					} else if (textKey.equalsIgnoreCase("border")) {
						mButton_Color_pressed_border.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_pressed_tShadow.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_pressed_bShadow.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey
							.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_pressed_dbShadow.put(buttonType,
								parseColor(values.get(textKey)));

					} else if (textKey.equalsIgnoreCase("foreground")) {
						mButton_TextColor_pressed.put(buttonType,
								parseColor(values.get(textKey)));

					}
				}
			} else if (tKey.equalsIgnoreCase("independent")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("fonttype")) {
						Typeface tf = Typeface.create(values.get(textKey),
								Typeface.NORMAL);
						if (null != tf)
							mButton_FontType.put(buttonType, tf);
					} else if (textKey.equalsIgnoreCase("fontsize")) {
						Float value = getFloat(values.get(textKey));
						if (null != value) {
							mButton_FontSize.put(buttonType, value);
						}

					} else if (textKey.equalsIgnoreCase("solidcolor")) {
						// solidcolor here sets the group button separator, not a fill.
						mGroupButton_separator_color.put(buttonType,
								parseColor(values.get(textKey)));

					}
				}
			} else if (tKey.equalsIgnoreCase("checked_notfocused_enabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("notchecked_notfocused_enabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey
					.equalsIgnoreCase("checked_notfocused_notenabled")) {

				// checked_notfocused_notenabled and checked_focused_notenabled share the
				// checked-disabled map.
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_notenabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey
					.equalsIgnoreCase("notchecked_notfocused_notenabled")) {

				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_notenabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("checked_focused_notenabled")) {
				// Same target as the checked_notfocused_notenabled branch above.
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_notenabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("notchecked_focused_notenabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_notenabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("checked_focused_enabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("notchecked_focused_enabled")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("checked_pressed")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			} else if (tKey.equalsIgnoreCase("notchecked_pressed")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_enabled.put(buttonType,
								parseColor(values.get(textKey)));
					}
				}
			}
		}
	}

	private void processDialogProperties(String tType,
			HashMap<String, HashMap<String, String>> dialogProperties) {
		// The dialog flavor; null falls back to "Default" below.
		String dialogType = getParts(tType)[1];
		if (null == dialogType) {
			dialogType = "Default";
		}
		Iterator<String> key = dialogProperties.keySet().iterator();
		while (key.hasNext()) {
			String tKey = key.next();
			HashMap<String, String> values = dialogProperties.get(tKey);
			Iterator<String> tSubkey = values.keySet().iterator();
			// Only the independent group is read; the title font type and size and the button
			// separator change only through setters.
			if (tKey.equalsIgnoreCase("independent")) {
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					if (textKey.equalsIgnoreCase("background")) {
						mDialog_BackgroundColor.put(dialogType,
								parseColor(values.get(textKey)));
					}

					// One foreground value sets both the content and the title text colors.
					if (textKey.equalsIgnoreCase("foreground")) {
						mDialog_ContentTextColor.put(dialogType,
								parseColor(values.get(textKey)));
						mDialog_TitleTextColor.put(dialogType,
								parseColor(values.get(textKey)));
					}

					// separator sets the line under the title.
					if (textKey.equalsIgnoreCase("separator")) {
						mDialog_SeparatorLineColor.put(dialogType,
								parseColor(values.get(textKey)));
					}
				}
			}
		}
	}

	private void processToastProperties(
			HashMap<String, HashMap<String, String>> properties) {
		// The toast has no flavor; every value goes to a single field through its setter.
		Iterator<String> key = properties.keySet().iterator();
		while (key.hasNext()) {
			String tKey = key.next();
			// Only the independent group is read.
			if (tKey.equalsIgnoreCase("independent")) {
				HashMap<String, String> values = properties.get(tKey);
				Iterator<String> tSubkey = values.keySet().iterator();
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					// Separate if statements rather than else-if; each property name matches at
					// most one of them, so the result is the same.
					if (textKey.equalsIgnoreCase("background")) {
						setToast_BackgroundColor(values.get(textKey));
					}

					if (textKey.equalsIgnoreCase("foreground")) {
						setToast_TextColor(values.get(textKey));
					}
					if (textKey.equalsIgnoreCase("border")) {
						setToast_BorderColor(values.get(textKey));
					}

					if (textKey.equalsIgnoreCase("fonttype")) {
						// A null typeface is ignored.
						Typeface tf = Typeface.create(values.get(textKey),
								Typeface.NORMAL);
						if (null != tf)
							setToast_FontType(tf);

					}
					if (textKey.equalsIgnoreCase("fontsize")) {
						// A size getFloat cannot parse is skipped.
						Float value = getFloat(values.get(textKey));
						if (null != value) {
							setToast_FontSize(value);
						}
					}
				}
			}
		}
	}

	private void processNumberPickerProperties(String tType,
			HashMap<String, HashMap<String, String>> properties) {
		// The picker flavor; null falls back to "Default" below.
		String pickerType = getParts(tType)[1];
		if (null == pickerType) {
			pickerType = "Default";
		}
		Iterator<String> key = properties.keySet().iterator();
		while (key.hasNext()) {
			String tKey = key.next();
			if (tKey.equalsIgnoreCase("independent")) {
				HashMap<String, String> values = properties.get(tKey);
				Iterator<String> tSubkey = values.keySet().iterator();
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					// foreground sets the current value's color, and hintcolor the others.
					if (textKey.equalsIgnoreCase("foreground")) {
						setNumberPicker_CurrentTextColor(pickerType,
								values.get(textKey));
					}

					if (textKey.equalsIgnoreCase("hintcolor")) {
						setNumberPicker_NotCurrentTextColor(pickerType,
								values.get(textKey));

					}

					if (textKey.equalsIgnoreCase("fonttype")) {

						// The typeface is created with NORMAL style; a null result is ignored.
						Typeface tf = Typeface.create(values.get(textKey),
								Typeface.NORMAL);
						if (null != tf)
							setNumberPicker_FontType(pickerType, tf);
					}

					if (textKey.equalsIgnoreCase("fontsize")) {
						// A size getFloat cannot parse is skipped.
						Float value = getFloat(values.get(textKey));
						if (null != value) {
							setNumberPicker_FontSize(pickerType, value);
						}
					}

				}
			}
		}
	}

	private void processDateTimeFieldTitleProperties(String tType,
			HashMap<String, HashMap<String, String>> properties) {
		// The flavor for the date-time field title maps.
		String pickerType = getParts(tType)[1];
		if (null == pickerType) {
			pickerType = "Default";
		}
		Iterator<String> key = properties.keySet().iterator();
		while (key.hasNext()) {
			String tKey = key.next();
			if (tKey.equalsIgnoreCase("independent")) {
				HashMap<String, String> values = properties.get(tKey);
				Iterator<String> tSubkey = values.keySet().iterator();
				while (tSubkey.hasNext()) {
					String textKey = tSubkey.next();
					// foreground sets the title color.
					if (textKey.equalsIgnoreCase("foreground")) {
						setDateTimeField_Title_FontColor(pickerType,
								values.get(textKey));
					}
					if (textKey.equalsIgnoreCase("fonttype")) {

						Typeface tf = Typeface.create(values.get(textKey),
								Typeface.NORMAL);
						if (null != tf)
							setDateTimeField_Title_FontType(pickerType, tf);
					}

					// A size getFloat cannot parse is skipped.
					if (textKey.equalsIgnoreCase("fontsize")) {
						Float value = getFloat(values.get(textKey));
						if (null != value) {
							setDateTimeField_Title_FontSize(pickerType, value);
						}
					}
				}
			}
		}
	}

	/**
	 * Holds styling values per flavor. Lookups for a flavor without its own value
	 * fall back to the value stored for the "Default" flavor.
	 */

	private void processProgressBarProperties(String tType, HashMap<String, HashMap<String, String>> properties) {
		// Iterates the state groups of one progress bar key.
		Iterator<String> it = properties.keySet().iterator();
		// A dotted key stores under its flavor; a bare key restyles Default.
		String flavor = getParts(tType)[1];
		if (flavor == null)
			flavor = "Default";
		while (it.hasNext()) {
			String key = it.next();
			if (key.equalsIgnoreCase("independent")) {
				HashMap<String, String> values = properties.get(key);
				Iterator<String> propIt = values.keySet().iterator();
				while (propIt.hasNext()) {
					String propKey = propIt.next();
					// background sets the track, foreground the progress, and solidcolor the
					// secondary progress.
					if (propKey.equalsIgnoreCase("background"))
						setProgressBar_BackgroundColor(flavor, values.get(propKey));
					if (propKey.equalsIgnoreCase("foreground"))
						setProgressBar_ProgressColor(flavor, values.get(propKey));
					if (propKey.equalsIgnoreCase("solidcolor"))
						setProgressBar_SecondaryProgressColor(flavor, values.get(propKey));
				}
			}
		}
	}

	// Getter and setter for different colors of Button

	/**
	 * Returns the start color of the background gradient of a button in a not
	 * pressed, not focused, and enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the start color of the background gradient of a button in a not
	 *         pressed, not focused, and enabled state.
	 */
	public int getButtonColor_notfocused_enabled_start(final String flavor) {
		// Exact, case-sensitive lookup first, so "Dark" and "dark" are different flavors. A null
		// flavor finds nothing unless a null key was stored, and then also falls back.
		Integer color = mButton_Color_notfocused_enabled_start.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_enabled_start.get("Default");
		// Unboxing to int throws NullPointerException if both lookups miss; the Default entry put
		// in the constructor prevents that for this map.
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient start for a button
	 * when not pressed, not focused, and enabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient start for a button when
	 *            not pressed, not focused, and enabled.
	 */
	public void setButtonColor_notfocused_enabled_start(final String flavor, final String color) {
		// parseColor runs before put, so a null or blank color throws and leaves the map
		// unchanged, while an unparsable color stores 0, which then hides the Default for this
		// flavor.
		mButton_Color_notfocused_enabled_start.put(flavor, parseColor(color));
	}

	/**
	 * Returns the end color of the background gradient of a button in a not
	 * pressed, not focused, and enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 */
	public int getButtonColor_notfocused_enabled_end(final String flavor) {
		// Example: with no "dark" entry, getButtonColor_notfocused_enabled_end("dark") returns the
		// Default 0xffdddddd, equal to the start color.
		Integer color = mButton_Color_notfocused_enabled_end.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_enabled_end.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient end for a button
	 * when not pressed, not focused, and enabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient end for a button when
	 *            not pressed, not focused, and enabled.
	 */
	public void setButtonColor_notfocused_enabled_end(final String flavor, final String color) {
		// The style processor writes start and end together; only these setters can make the two
		// ends differ.
		mButton_Color_notfocused_enabled_end.put(flavor, parseColor(color));
	}

	/**
	 * Returns the start color of the background gradient of a button in a not
	 * pressed, not focused, and disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the start color of the background gradient of a button in a not
	 *         pressed, not focused, and disabled state.
	 */
	public int getButtonColor_notfocused_notenabled_start(final String flavor) {
		// Default 0x80dddddd, the enabled gray at alpha 0x80.
		Integer color = mButton_Color_notfocused_notenabled_start.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_notenabled_start.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient start for a button
	 * when not pressed, not focused, and disabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient start for a button when
	 *            not pressed, not focused, and disabled.
	 */
	public void setButtonColor_notfocused_notenabled_start(final String flavor, final String color) {
		// Writes only the start map; the end map keeps its value.
		mButton_Color_notfocused_notenabled_start.put(flavor, parseColor(color));
	}

	/**
	 * Returns the end color of the background gradient of a button in a not
	 * pressed, not focused, and disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 */
	public int getButtonColor_notfocused_notenabled_end(final String flavor) {
		// Falls back to Default 0x80dddddd.
		Integer color = mButton_Color_notfocused_notenabled_end.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_notenabled_end.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient end for a button
	 * when not pressed, not focused, and disabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient end for a button when
	 *            not pressed, not focused, and disabled.
	 */
	public void setButtonColor_notfocused_notenabled_end(final String flavor, final String color) {
		mButton_Color_notfocused_notenabled_end.put(flavor, parseColor(color));
	}

	/**
	 * Returns the start color of the background gradient of a button in a
	 * pressed state.
	 * 
	 * @return the start color of the background gradient of a button in a
	 *         pressed state.
	 */
	public int getButtonColor_pressed_start(final String flavor) {
		// Default opaque 0xff00a3d7.
		Integer color = mButton_Color_pressed_start.get(flavor);
		if (color == null)
			color = mButton_Color_pressed_start.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient start for a button
	 * when pressed.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient start for a button when
	 *            pressed.
	 */
	public void setButtonColor_pressed_start(final String flavor, final String color) {
		// Changing only the start of the pressed gradient leaves its end at the old value.
		mButton_Color_pressed_start.put(flavor, parseColor(color));
	}

	/**
	 * Returns the end color of the background gradient of a button in a pressed
	 * state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 */
	public int getButtonColor_pressed_end(final String flavor) {
		// Same Default as the start, so the default pressed fill is flat.
		Integer color = mButton_Color_pressed_end.get(flavor);
		if (color == null)
			color = mButton_Color_pressed_end.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient end for a button
	 * when pressed.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient end for a button when
	 *            pressed.
	 */
	public void setButtonColor_pressed_end(final String flavor, final String color) {
		mButton_Color_pressed_end.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button border in a pressed state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button border in a pressed state.
	 */
	public int getButtonColor_pressed_border(final String flavor) {
		// Default 0x8000a3d7. A border in the style's pressed group replaces it per flavor.
		Integer color = mButton_Color_pressed_border.get(flavor);
		if (color == null)
			color = mButton_Color_pressed_border.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button border when button is pressed.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button border when button is pressed.
	 */
	public void setButtonColor_pressed_border(final String flavor, final String color) {
		// Stores the parsed int for this flavor only.
		mButton_Color_pressed_border.put(flavor, parseColor(color));
	}

	/**
	 * Returns the start color of the background gradient of a button in a not
	 * pressed, focused, and enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the start color of the background gradient of a button in a not
	 *         pressed, focused, and enabled state.
	 */
	public int getButtonColor_focused_enabled_start(final String flavor) {
		// Default 0xffdddddd, the same as not focused; the focused look differs only by its
		// border.
		Integer color = mButton_Color_focused_enabled_start.get(flavor);
		if (color == null)
			color = mButton_Color_focused_enabled_start.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient start for a button
	 * when not pressed, focused, and enabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient start for a button when
	 *            not pressed, focused, and enabled.
	 */
	public void setButtonColor_focused_enabled_start(final String flavor, final String color) {
		mButton_Color_focused_enabled_start.put(flavor, parseColor(color));
	}

	/**
	 * Returns the end color of the background gradient of a button in a not
	 * pressed, focused, and enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the end color of the background gradient of a button in a not
	 *         pressed, focused, and enabled state.
	 */
	public int getButtonColor_focused_enabled_end(final String flavor) {
		// Falls back to the same Default as the start.
		Integer color = mButton_Color_focused_enabled_end.get(flavor);
		if (color == null)
			color = mButton_Color_focused_enabled_end.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient end for a button
	 * when not pressed, focused, and enabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient end for a button when not
	 *            pressed, focused, and enabled.
	 */
	public void setButtonColor_focused_enabled_end(final String flavor, final String color) {
		mButton_Color_focused_enabled_end.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button border in a not pressed, focused, and
	 * enabled state.
	 * 
	 * @return the color of the button border in a not pressed, focused, and
	 *         enabled state.
	 */
	public int getButtonColor_focused_enabled_border(final String flavor) {
		// Default 0x800062a9.
		Integer color = mButton_Color_focused_enabled_border.get(flavor);
		if (color == null)
			color = mButton_Color_focused_enabled_border.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button border when button is not
	 * pressed, focused, and enabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button border when not pressed, focused, and
	 *            enabled.
	 */
	public void setButtonColor_focused_enabled_border(final String flavor, final String color) {
		// A flavor set here overrides Default only for that flavor.
		mButton_Color_focused_enabled_border.put(flavor, parseColor(color));
	}

	/**
	 * Returns the start color of the background gradient of a button in a not
	 * pressed, focused, and disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the start color of the background gradient of a button in a not
	 *         pressed, focused, and disabled state.
	 */
	public int getButtonColor_focused_notenabled_start(final String flavor) {
		// Default 0x80dddddd, as for the not-focused disabled state.
		Integer color = mButton_Color_focused_notenabled_start.get(flavor);
		if (color == null)
			color = mButton_Color_focused_notenabled_start.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient start for a button
	 * when not pressed, focused, and disabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient start for a button when
	 *            not pressed, focused, and disabled.
	 */
	public void setButtonColor_focused_notenabled_start(final String flavor, final String color) {
		mButton_Color_focused_notenabled_start.put(flavor, parseColor(color));
	}

	/**
	 * Returns the end color of the background gradient of a button in a not
	 * pressed, focused, and disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the end color of the background gradient of a button in a not
	 *         pressed, focused, and disabled state.
	 */
	public int getButtonColor_focused_notenabled_end(final String flavor) {
		// Falls back to 0x80dddddd.
		Integer color = mButton_Color_focused_notenabled_end.get(flavor);
		if (color == null)
			color = mButton_Color_focused_notenabled_end.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the background gradient end for a button
	 * when not pressed, focused, and disabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the background gradient end for a button when not
	 *            pressed, focused, and disabled.
	 */
	public void setButtonColor_focused_notenabled_end(final String flavor, final String color) {
		mButton_Color_focused_notenabled_end.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button border in a not pressed, focused, and
	 * disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button border in a not pressed, focused, and
	 *         disabled state.
	 */
	public int getButtonColor_focused_notenabled_border(final String flavor) {
		// Default 0x8000a3d7.
		Integer color = mButton_Color_focused_notenabled_border.get(flavor);
		if (color == null)
			color = mButton_Color_focused_notenabled_border.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button border when button is not
	 * pressed, focused, and disabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button border when not pressed, focused, and
	 *            disabled.
	 */
	public void setButtonColor_focused_notenabled_border(final String flavor, final String color) {
		mButton_Color_focused_notenabled_border.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button text in a not pressed, not focused, and
	 * enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button text in a not pressed, not focused, and
	 *         enabled state.
	 */
	public int getButton_TextColor_notfocused_enabled(final String flavor) {
		// Default 0xff333333.
		Integer color = mButton_TextColor_notfocused_enabled.get(flavor);
		if (color == null)
			color = mButton_TextColor_notfocused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button text in a not pressed, not
	 * focused, and enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button text in a not pressed, not focused,
	 *            and enabled state.
	 */

	public void setButton_TextColor_notfocused_enabled(final String flavor, final String color) {
		// The same value that "foreground" in the notfocused_enabled style group writes.
		mButton_TextColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button text in a not pressed, not focused, and
	 * disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button text in a not pressed, not focused, and
	 *         disabled state.
	 */
	public int getButton_TextColor_notfocused_notenabled(final String flavor) {
		// Default 0x33333333.
		Integer color = mButton_TextColor_notfocused_notenabled.get(flavor);
		if (color == null)
			color = mButton_TextColor_notfocused_notenabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button text when is not focused, not
	 * pressed and disabled.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button text when is not focused, not
	 *            pressed and disabled.
	 */
	public void setButton_TextColor_notfocused_notenabled(final String flavor, final String color) {
		mButton_TextColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button text in a pressed state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button text in a pressed state.
	 */
	public int getButton_TextColor_pressed(final String flavor) {
		// Default opaque white, 0xffffffff.
		Integer color = mButton_TextColor_pressed.get(flavor);
		if (color == null)
			color = mButton_TextColor_pressed.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button text when is pressed.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button text when is pressed.
	 */
	public void setButton_TextColor_pressed(final String flavor, final String color) {
		mButton_TextColor_pressed.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button text in focused and enabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button text in focused and enabled state.
	 */
	public int getButton_TextColor_focused_enabled(final String flavor) {
		// Default 0xff333333.
		Integer color = mButton_TextColor_focused_enabled.get(flavor);
		if (color == null)
			color = mButton_TextColor_focused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button text in focused and enabled
	 * state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button text in focused and enabled state.
	 */
	public void setButton_TextColor_focused_enabled(final String flavor, final String color) {
		mButton_TextColor_focused_enabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the color of the button text in focused and disabled state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button text in focused and disabled state.
	 */
	public int getButton_TextColor_focused_notenabled(final String flavor) {
		// Default 0x33333333.
		Integer color = mButton_TextColor_focused_notenabled.get(flavor);
		if (color == null)
			color = mButton_TextColor_focused_notenabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the button text in focused and disabled
	 * state.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param color
	 *            the color of the button text in focused and disabled state.
	 */
	public void setButton_TextColor_focused_notenabled(final String flavor, final String color) {
		mButton_TextColor_focused_notenabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the font size of the button text.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the font size of the button text.
	 */
	public float getButton_FontSize(final String flavor) {
		// A float lookup with the same fallback; unboxing a missing Default would throw, but the
		// constructor seeds 14f.
		Float fSize = mButton_FontSize.get(flavor);
		if (fSize == null)
			fSize = mButton_FontSize.get("Default");
		return fSize;
	}

	/**
	 * Sets the value to be used as the font size of the button text.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param font_size
	 *            the value of size of button text.
	 */
	public void setButton_FontSize(final String flavor, float font_size) {
		// The float is boxed and stored unchanged; there is no range check, so 0 or a negative
		// size is kept.
		mButton_FontSize.put(flavor, font_size);
	}

	/**
	 * Returns the typeface of the button text.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the typeface of the button text.
	 */
	public Typeface getButton_FontType(final String flavor) {
		// Returns the stored Typeface; the Default is Typeface.SANS_SERIF.
		Typeface type = mButton_FontType.get(flavor);
		if (type == null)
			type = mButton_FontType.get("Default");
		return type;
	}

	/**
	 * Sets the typeface to be used for the button text.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @param type
	 *            the typeface of the button text.
	 */
	public void setButton_FontType(final String flavor, Typeface type) {
		// A null typeface stored for a flavor counts as missing, so the getter falls back to
		// Default.
		mButton_FontType.put(flavor, type);
	}

	/**
	 * Returns the color of the button's top shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's top shadow.
	 */
	public int getButtonColor_notfocused_enabled_tShadow(final String flavor) {
		// Shadow getters have no setters here. Only "bg_top_shadow", "bg_bottom_shadow" and
		// "bg_dark_bottom_shadow" in a button style change them.
		Integer color = mButton_Color_notfocused_enabled_tShadow.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_enabled_tShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's bottom shadow.
	 */
	public int getButtonColor_notfocused_enabled_bShadow(final String flavor) {
		// Default 0x80dddddd.
		Integer color = mButton_Color_notfocused_enabled_bShadow.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_enabled_bShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's deep bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's deep bottom shadow.
	 */
	public int getButtonColor_notfocused_enabled_dbShadow(final String flavor) {
		// Default 0xff999999.
		Integer color = mButton_Color_notfocused_enabled_dbShadow.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_enabled_dbShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's top shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's top shadow.
	 */
	public int getButtonColor_notfocused_notenabled_tShadow(final String flavor) {
		// Disabled shadows are the enabled ones at lower alpha: top 0x80ebebeb.
		Integer color = mButton_Color_notfocused_notenabled_tShadow.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_notenabled_tShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's bottom shadow.
	 */
	public int getButtonColor_notfocused_notenabled_bShadow(final String flavor) {
		// Default 0x25dddddd.
		Integer color = mButton_Color_notfocused_notenabled_bShadow.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_notenabled_bShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's deep bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's deep bottom shadow.
	 */
	public int getButtonColor_notfocused_notenabled_dbShadow(final String flavor) {
		// Default 0x80999999.
		Integer color = mButton_Color_notfocused_notenabled_dbShadow.get(flavor);
		if (color == null)
			color = mButton_Color_notfocused_notenabled_dbShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's top shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's top shadow.
	 */
	public int getButtonColor_pressed_tShadow(final String flavor) {
		// Pressed top shadow default 0xff3eb3d7.
		Integer color = mButton_Color_pressed_tShadow.get(flavor);
		if (color == null)
			color = mButton_Color_pressed_tShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's bottom shadow.
	 */
	public int getButtonColor_pressed_bShadow(final String flavor) {
		// Pressed bottom shadow default 0x805cb9d7.
		Integer color = mButton_Color_pressed_bShadow.get(flavor);
		if (color == null)
			color = mButton_Color_pressed_bShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's deep bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's deep bottom shadow.
	 */
	public int getButtonColor_pressed_dbShadow(final String flavor) {
		// Pressed dark bottom shadow default 0xff007499.
		Integer color = mButton_Color_pressed_dbShadow.get(flavor);
		if (color == null)
			color = mButton_Color_pressed_dbShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's top shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's top shadow.
	 */
	public int getButtonColor_focused_enabled_tShadow(final String flavor) {
		// The focused, enabled top shadow defaults to 0xffdddddd, not the 0xffebebeb of the
		// not-focused state.
		Integer color = mButton_Color_focused_enabled_tShadow.get(flavor);
		if (color == null)
			color = mButton_Color_focused_enabled_tShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's bottom shadow.
	 */
	public int getButtonColor_focused_enabled_bShadow(final String flavor) {
		// Default 0x80dddddd.
		Integer color = mButton_Color_focused_enabled_bShadow.get(flavor);
		if (color == null)
			color = mButton_Color_focused_enabled_bShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's deep bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's deep bottom shadow.
	 */
	public int getButtonColor_focused_enabled_dbShadow(final String flavor) {
		// Default 0xff999999.
		Integer color = mButton_Color_focused_enabled_dbShadow.get(flavor);
		if (color == null)
			color = mButton_Color_focused_enabled_dbShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's top shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's top shadow.
	 */
	public int getButtonColor_focused_notenabled_tShadow(final String flavor) {
		// Default 0x80ebebeb.
		Integer color = mButton_Color_focused_notenabled_tShadow.get(flavor);
		if (color == null)
			color = mButton_Color_focused_notenabled_tShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's bottom shadow.
	 */
	public int getButtonColor_focused_notenabled_bShadow(final String flavor) {
		// Default 0x25dddddd.
		Integer color = mButton_Color_focused_notenabled_bShadow.get(flavor);
		if (color == null)
			color = mButton_Color_focused_notenabled_bShadow.get("Default");
		return color;
	}

	/**
	 * Returns the color of the button's deep bottom shadow.
	 * 
	 * @param flavor
	 *            the flavor of business application.
	 * @return the color of the button's deep bottom shadow.
	 */
	public int getButtonColor_focused_notenabled_dbShadow(final String flavor) {
		// Default 0x80999999.
		Integer color = mButton_Color_focused_notenabled_dbShadow.get(flavor);
		if (color == null)
			color = mButton_Color_focused_notenabled_dbShadow.get("Default");
		return color;
	}

	// EditText color
	/**
	 * Returns the color of the edit text in enabled and not focused state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the color of the edit text in enabled and not focused state.
	 */
	public int getEditTextColor_notfocused_enabled(final String flavor) {
		// Default 0xFF999999.
		Integer color = mEditTextColor_notfocused_enabled.get(flavor);
		if (color == null)
			color = mEditTextColor_notfocused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the edittext color.
	 * 
	 * @param flavor
	 *            the flavor of edittext.
	 * @param color
	 *            the color of the edittext.
	 */
	public void setEditTextColor_notfocused_enabled(final String flavor, final String color) {
		// The same map that "background" in the notfocused_enabled style group writes.
		mEditTextColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the border color of the edit text in enabled and not focused
	 * state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the border color of the edit text in enabled and not focused
	 *         state.
	 */
	public int getEditTextBorderColor_notfocused_enabled(final String flavor) {
		// Default 0, a transparent border.
		Integer color = mEditTextBorderColor_notfocused_enabled.get(flavor);
		if (color == null)
			color = mEditTextBorderColor_notfocused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the edittext border color.
	 * 
	 * @param flavor
	 *            flavor of edittext.
	 * @param color
	 *            the color of the edittext border.
	 */
	public void setEditTextBorderColor_notfocused_enabled(final String flavor, final String color) {
		// No style key writes this map, so only this setter changes it.
		mEditTextBorderColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the border width of the edit text in enabled and not focused
	 * state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the border width of the edit text in enabled and not focused
	 *         state.
	 */
	public int getEditTextBorderWidth_notfocused_enabled(final String flavor) {
		// Default 0. The local variable is named color, but this map holds widths.
		Integer color = mEditTextBorderWidth_notfocused_enabled.get(flavor);
		if (color == null)
			color = mEditTextBorderWidth_notfocused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the border width to be used as the edittext border width.
	 * 
	 * @param flavor
	 *            flavor of edittext.
	 * @param borderWidth
	 *            the border width of the edittext border.
	 */
	public void setEditTextBorderWidth_notfocused_enabled(final String flavor, final int borderWidth) {
		// Stored as given; the int has no unit attached here.
		mEditTextBorderWidth_notfocused_enabled.put(flavor, borderWidth);
	}

	/**
	 * Returns the color of the edit text in enabled and focused state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the color of the edit text in enabled and focused state.
	 */
	public int getEditTextColor_focused_enabled(final String flavor) {
		// Default 0xFF0062A9.
		Integer color = mEditTextColor_focused_enabled.get(flavor);
		if (color == null)
			color = mEditTextColor_focused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the edittext color.
	 * 
	 * @param flavor
	 *            the flavor of edittext.
	 * @param color
	 *            the color of the edittext.
	 */
	public void setEditTextColor_focused_enabled(final String flavor, final String color) {
		mEditTextColor_focused_enabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the border color of the edit text in enabled and focused state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the border color of the edit text in enabled and focused state.
	 */
	public int getEditTextBorderColor_focused_enabled(final String flavor) {
		// Default 0xFFB2D0E5.
		Integer color = mEditTextBorderColor_focused_enabled.get(flavor);
		if (color == null)
			color = mEditTextBorderColor_focused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the edittext border color.
	 * 
	 * @param flavor
	 *            flavor of edittext.
	 * @param color
	 *            the color of the edittext border.
	 */
	public void setEditTextBorderColor_focused_enabled(final String flavor, final String color) {
		mEditTextBorderColor_focused_enabled.put(flavor, parseColor(color));
	}

	/**
	 * Returns the border width of the edit text in enabled and focused
	 * state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the border width of the edit text in enabled and focused
	 *         state.
	 */
	public int getEditTextBorderWidth_focused_enabled(final String flavor) {
		// Default 5.
		Integer color = mEditTextBorderWidth_focused_enabled.get(flavor);
		if (color == null)
			color = mEditTextBorderWidth_focused_enabled.get("Default");
		return color;
	}

	/**
	 * Sets the border width to be used as the edittext border width.
	 * 
	 * @param flavor
	 *            flavor of edittext.
	 * @param borderWidth
	 *            the border width of the edittext border.
	 */
	public void setEditTextBorderWidth_focused_enabled(final String flavor, final int borderWidth) {
		// The same map feeds every focused, enabled edit text of this flavor.
		mEditTextBorderWidth_focused_enabled.put(flavor, borderWidth);
	}

	/**
	 * Returns the color of the edit text in pressed state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the color of the edit text in pressed state.
	 */
	public int getEditTextColor_pressed(final String flavor) {
		// Default 0xFF0062A9.
		Integer color = mEditTextColor_pressed.get(flavor);
		if (color == null)
			color = mEditTextColor_pressed.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the edittext color.
	 * 
	 * @param flavor
	 *            the flavor of edittext.
	 * @param color
	 *            the color of the edittext.
	 */
	public void setEditTextColor_pressed(final String flavor, final String color) {
		// No style key writes this map; only this setter changes it.
		mEditTextColor_pressed.put(flavor, parseColor(color));
	}

	/**
	 * Returns the border color of the edit text in pressed state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the border color of the edit text in pressed state.
	 */
	public int getEditTextBorderColor_pressed(final String flavor) {
		// Default 0.
		Integer color = mEditTextBorderColor_pressed.get(flavor);
		if (color == null)
			color = mEditTextBorderColor_pressed.get("Default");
		return color;
	}

	/**
	 * Sets the color to be used as the edittext border color.
	 * 
	 * @param flavor
	 *            flavor of edittext.
	 * @param color
	 *            the color of the edittext border.
	 */
	public void setEditTextBorderColor_pressed(final String flavor, final String color) {
		mEditTextBorderColor_pressed.put(flavor, parseColor(color));
	}

	/**
	 * Returns the border width of the edit text in pressed state.
	 * 
	 * @param flavor
	 *            the flavor of edit text
	 * @return the border width of the edit text in pressed state.
	 */
	public int getEditTextBorderWidth_pressed(final String flavor) {
		// Default 0.
		Integer color = mEditTextBorderWidth_pressed.get(flavor);
		if (color == null)
			color = mEditTextBorderWidth_pressed.get("Default");
		return color;
	}

	/**
	 * Sets the border width to be used as the edittext border width.
	 * 
	 * @param flavor
	 *            flavor of edittext.
	 * @param borderWidth
	 *            the border width of the edittext border.
	 */
	public void setEditTextBorderWidth_pressed(final String flavor, final int borderWidth) {
		mEditTextBorderWidth_pressed.put(flavor, borderWidth);
	}


	
	public int getEditTextColor_notfocused_notenabled(String getFlavor) {
		// Fully qualified Integer, same behaviour as the other getters: flavor first, then
		// Default.
		java.lang.Integer tmpColor = mEditTextColor_notfocused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditTextColor_notfocused_notenabled.get("Default");
		
		// Default 0x80000000.
		return tmpColor;		
	}
	
	public void setEditTextColor_notfocused_notenabled(String setFlavor, String color) {
		// Writes the same map as "background" in the notfocused_notenabled group.
		mEditTextColor_notfocused_notenabled.put(setFlavor, parseColor(color));
	}
	
	public int getEditTextBorderColor_notfocused_notenabled(String getFlavor) {
		// Default 0.
		java.lang.Integer tmpColor = mEditTextBorderColor_notfocused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditTextBorderColor_notfocused_notenabled.get("Default");
		
		return tmpColor;
		
	}
	
	public void setEditTextBorderColor_notfocused_notenabled(String setFlavor, String color) {
		mEditTextBorderColor_notfocused_notenabled.put(setFlavor, parseColor(color));
	}
	
	public int getEditTextBorderWidth_notfocused_notenabled(String getFlavor) {
		// Default 0.
		java.lang.Integer tmpColor = mEditTextBorderWidth_notfocused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditTextBorderWidth_notfocused_notenabled.get("Default");
		
		return tmpColor;	
	}
	
	public void setEditTextBorderWidth_notfocused_notenabled(String setFlavor, int width) {
		// Stored as given.
		mEditTextBorderWidth_notfocused_notenabled.put(setFlavor, width);
	}
	
	public int getEditTextColor_focused_notenabled(String getFlavor) {
		// Default 0x80000000.
		java.lang.Integer tmpColor = mEditTextColor_focused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditTextColor_focused_notenabled.get("Default");
		
		return tmpColor;
	}
	
	public void setEditTextColor_focused_notenabled(String setFlavor, String color) {
		mEditTextColor_focused_notenabled.put(setFlavor, parseColor(color));
	}
	
	public int getEditTextBorderColor_focused_notenabled(String getFlavor) {
		// Default 0xFFF0F0F0.
		java.lang.Integer tmpColor = mEditTextBorderColor_focused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditTextBorderColor_focused_notenabled.get("Default");
		
		return tmpColor;
	}
	
	public void setEditTextBorderColor_focused_notenabled(String setFlavor, String color) {
		mEditTextBorderColor_focused_notenabled.put(setFlavor, parseColor(color));
	}
	
	public int getEditTextBorderWidth_focused_notenabled(String getFlavor) {
		// Default 5.
		java.lang.Integer tmpColor = mEditTextBorderWidth_focused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditTextBorderWidth_focused_notenabled.get("Default");
		
		return tmpColor;	
	}
	
	public void setEditTextBorderWidth_focused_notenabled(String setFlavor, int width) {
		mEditTextBorderWidth_focused_notenabled.put(setFlavor, width);
	}
	
	public float getEditText_FontSize(String getFlavor) {
		// Default 14f; missing both entries would throw on unboxing.
		java.lang.Float tmpFloat = mEditText_FontSize.get(getFlavor);
		
		if (tmpFloat == null) 
			tmpFloat = mEditText_FontSize.get("Default");
		
		return tmpFloat;
	}
	
	public void setEditText_FontSize(String setFlavor, float size) {
		// One size per flavor, shared by all states.
		mEditText_FontSize.put(setFlavor, size);
	}
	
	public Typeface getEditText_FontType(String getFlavor) {
		// Default Typeface.DEFAULT.
		Typeface tmpFont = mEditText_FontType.get(getFlavor);
		
		if (tmpFont == null) 
			tmpFont = mEditText_FontType.get("Default");
		
		return tmpFont;
	}
	
	public void setEditText_FontType(String setFlavor, Typeface font) {
		// Storing null for a flavor makes the getter fall back to Default.
		mEditText_FontType.put(setFlavor, font);
	}

	
	public int getEditText_TextColor_notfocused_enabled(String getFlavor) {
		// Default 0xFF333333, as for the focused and pressed text.
		java.lang.Integer tmpColor = mEditText_TextColor_notfocused_enabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_TextColor_notfocused_enabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_TextColor_notfocused_enabled(String flavor, String color) {
		mEditText_TextColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	public int getEditText_TextColor_focused_enabled(String getFlavor) {
		// Default 0xFF333333.
		java.lang.Integer tmpColor = mEditText_TextColor_focused_enabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_TextColor_focused_enabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_TextColor_focused_enabled(String flavor, String color) {
		mEditText_TextColor_focused_enabled.put(flavor, parseColor(color));
	}

	public int getEditText_TextColor_pressed(String getFlavor) {
		// Default 0xFF333333.
		java.lang.Integer tmpColor = mEditText_TextColor_pressed.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_TextColor_pressed.get("Default");
		
		return tmpColor;
	}

	public void setEditText_TextColor_pressed(String flavor, String color) {
		mEditText_TextColor_pressed.put(flavor, parseColor(color));
	}

	public int getEditText_TextColor_notfocused_notenabled(String getFlavor) {
		// Default 0x33333333.
		java.lang.Integer tmpColor = mEditText_TextColor_notfocused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_TextColor_notfocused_notenabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_TextColor_notfocused_notenabled(String flavor, String color) {
		mEditText_TextColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	public int getEditText_TextColor_focused_notenabled(String getFlavor) {
		// Default 0x33333333.
		java.lang.Integer tmpColor = mEditText_TextColor_focused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_TextColor_focused_notenabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_TextColor_focused_notenabled(String flavor, String color) {
		mEditText_TextColor_focused_notenabled.put(flavor, parseColor(color));
	}

	public int getEditText_HintTextColor_notfocused_enabled(String getFlavor) {
		// Hint colors share the text color defaults: 0xFF333333 when enabled.
		java.lang.Integer tmpColor = mEditText_HintTextColor_notfocused_enabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_HintTextColor_notfocused_enabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_HintTextColor_notfocused_enabled(String flavor, String color) {
		mEditText_HintTextColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	public int getEditText_HintTextColor_focused_enabled(String getFlavor) {
		// Default 0xFF333333.
		java.lang.Integer tmpColor = mEditText_HintTextColor_focused_enabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_HintTextColor_focused_enabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_HintTextColor_focused_enabled(String flavor, String color) {
		mEditText_HintTextColor_focused_enabled.put(flavor, parseColor(color));
	}

	public int getEditText_HintTextColor_pressed(String getFlavor) {
		// Default 0xFF333333.
		java.lang.Integer tmpColor = mEditText_HintTextColor_pressed.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_HintTextColor_pressed.get("Default");
		
		return tmpColor;
	}

	public void setEditText_HintTextColor_pressed(String flavor, String color) {
		mEditText_HintTextColor_pressed.put(flavor, parseColor(color));
	}

	public int getEditText_HintTextColor_notfocused_notenabled(String getFlavor) {
		// Default 0x33333333.
		java.lang.Integer tmpColor = mEditText_HintTextColor_notfocused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_HintTextColor_notfocused_notenabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_HintTextColor_notfocused_notenabled(String flavor, String color) {
		mEditText_HintTextColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	public int getEditText_HintTextColor_focused_notenabled(String getFlavor) {
		// Default 0x33333333.
		java.lang.Integer tmpColor = mEditText_HintTextColor_focused_notenabled.get(getFlavor);
		
		if (tmpColor == null) 
			tmpColor = mEditText_HintTextColor_focused_notenabled.get("Default");
		
		return tmpColor;
	}

	public void setEditText_HintTextColor_focused_notenabled(String flavor, String color) {
		mEditText_HintTextColor_focused_notenabled.put(flavor, parseColor(color));
	}

	public int getTitleBar_backgroundColor() {
		// Starts as Color.BLACK until styled or set.
		return mTitleBar_backgroundColor;
	}

	public void setTitleBar_backgroundColor(String strColor) {
		// A single field, so every title bar follows this value.
		mTitleBar_backgroundColor = parseColor(strColor);
	}

	public int getTitleBar_FontColor() {
		// Starts from COLOR_GOLD.
		return mTitleBar_FontColor;
	}

	public void setTitleBar_FontColor(String strColor) {
		mTitleBar_FontColor = parseColor(strColor);
	}

	public float getTitleBar_FontSize() {
		// Starts at 16f.
		return mTitleBar_FontSize;
	}

	public void setTitleBar_FontSize(float mTitleBar_FontSize) {
		this.mTitleBar_FontSize = mTitleBar_FontSize;
	}

	public Typeface getTitleBar_FontType() {
		// Starts as Typeface.DEFAULT.
		return mTitleBar_FontType;
	}

	public void setTitleBar_FontType(Typeface mTitleBar_FontType) {
		// A null typeface is stored as given; there is no fallback for this field.
		this.mTitleBar_FontType = mTitleBar_FontType;
	}

	/**
	 * The no-argument option menu accessors read and write only the "Default" entry.
	 */
	@Deprecated 
	public int getOptionMenuColor_pressed_enabled() {  
		// Default 0xFF0062A9.
		return getValueOrDefault(mOptionMenuColor_pressed,"Default");
	}

	@Deprecated
	public void setOptionMenuColor_pressed_enabled(String strColor) {
		// Delegates to the flavored setter with "Default", so it changes the fallback for all
		// flavors.
		setOptionMenuColor_pressed_enabled("Default",strColor);
	}

	@Deprecated
	public int getOptionMenuColor_focused_enabled() {
		// Default 0xFFB2E3F3.
		return getValueOrDefault(mOptionMenuColor_focused_enabled,"Default");
	}

	@Deprecated
	public void setOptionMenuColor_focused_enabled(String strColor) {
		setOptionMenuColor_focused_enabled("Default",strColor);
	}

	@Deprecated
	public int getOptionMenuColor_focused_notenabled() {
		// Default 0xFFF0F0F0.
		return getValueOrDefault(mOptionMenuColor_focused_notenabled,"Default");
	}

	@Deprecated
	public void setOptionMenuColor_focused_notenabled(String strColor) {
		setOptionMenuColor_focused_notenabled("Default",strColor);
	}

	@Deprecated
	public int getOptionMenuColor_notfocused_enabled() {
		// Default 0xFF1B1B1B.
		return getValueOrDefault(mOptionMenuColor_notfocused_enabled,"Default");
	}

	@Deprecated
	public void setOptionMenuColor_notfocused_enabled(String strColor) {
		setOptionMenuColor_notfocused_enabled("Default",strColor);
	}

	@Deprecated
	public int getOptionMenuColor_notfocused_notenabled() {
		// Default 0xFFF0F0F0.
		return getValueOrDefault(mOptionMenuColor_notfocused_notenabled,"Default");
	}

	@Deprecated
	public void setOptionMenuColor_notfocused_notenabled(String strColor) {
		setOptionMenuColor_notfocused_notenabled("Default",strColor);
	}

	public int getOptionMenuColor_pressed_enabled(String getFlavor) {  
		// getValueOrDefault does the flavor-then-Default lookup and throws NullPointerException
		// when both are missing.
		return getValueOrDefault(mOptionMenuColor_pressed, getFlavor);
	}

	public void setOptionMenuColor_pressed_enabled(String flavor, String strColor) {
		// The same map the style's pressed background writes.
		mOptionMenuColor_pressed.put(flavor, parseColor(strColor));
	}

	public int getOptionMenuColor_focused_enabled(String getFlavor) {
		// Falls back to Default when the flavor has no entry.
		return getValueOrDefault(mOptionMenuColor_focused_enabled,getFlavor);
	}

	public void setOptionMenuColor_focused_enabled(String flavor, String strColor) {
		mOptionMenuColor_focused_enabled.put(flavor, parseColor(strColor));
	}

	public int getOptionMenuColor_focused_notenabled(String getFlavor) {
		return getValueOrDefault(mOptionMenuColor_focused_notenabled,getFlavor);
	}

	public void setOptionMenuColor_focused_notenabled(String flavor, String strColor) {
		mOptionMenuColor_focused_notenabled.put(flavor, parseColor(strColor));
	}

	public int getOptionMenuColor_notfocused_enabled(String getFlavor) {
		return getValueOrDefault(mOptionMenuColor_notfocused_enabled,getFlavor);
	}

	public void setOptionMenuColor_notfocused_enabled(String flavor, String strColor) {
		mOptionMenuColor_notfocused_enabled.put(flavor, parseColor(strColor));
	}

	public int getOptionMenuColor_notfocused_notenabled(String getFlavor) {
		return getValueOrDefault(mOptionMenuColor_notfocused_notenabled,getFlavor);
	}

	public void setOptionMenuColor_notfocused_notenabled(String flavor, String strColor) {
		mOptionMenuColor_notfocused_notenabled.put(flavor, parseColor(strColor));
	}
	
	public int getSpinnerColor_notfocused_enabled(String getFlavor) {
		// Returns early when the flavor has its own color; otherwise Default.
		java.lang.Integer tmpColor = mSpinnerColor_notfocused_enabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		// Unboxing on return throws NullPointerException if Default is missing; the constructor
		// seeds 0xFF999999.
		return mSpinnerColor_notfocused_enabled.get("Default");
	}

	public void setSpinnerColor_notfocused_enabled(String flavor, String color) {
		// Writes the map that "background" in the notfocused_enabled dropdown group also writes.
		mSpinnerColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerTriangleColor_notfocused_enabled(String getFlavor) {
		// Default 0xFF666666.
		java.lang.Integer tmpColor = mSpinnerTriangleColor_notfocused_enabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerTriangleColor_notfocused_enabled.get("Default");
	}

	public void setSpinnerTriangleColor_notfocused_enabled(String flavor, String color) {
		mSpinnerTriangleColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerFillColor_notfocused_enabled(String getFlavor) {
		// Default 0, no fill.
		java.lang.Integer tmpColor = mSpinnerFillColor_notfocused_enabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerFillColor_notfocused_enabled.get("Default");
	}

	public void setSpinnerFillColor_notfocused_enabled(String flavor, String color) {
		mSpinnerFillColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerColor_focused_enabled(String getFlavor) {
		// Default 0xFF0062A9.
		java.lang.Integer tmpColor = mSpinnerColor_focused_enabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerColor_focused_enabled.get("Default");
	}

	public void setSpinnerColor_focused_enabled(String flavor, String color) {
		mSpinnerColor_focused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerTriangleColor_focused_enabled(String getFlavor) {
		// Default 0xFF0062A9.
		java.lang.Integer tmpColor = mSpinnerTriangleColor_focused_enabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerTriangleColor_focused_enabled.get("Default");
	}

	public void setSpinnerTriangleColor_focused_enabled(String flavor, String color) {
		mSpinnerTriangleColor_focused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerFillColor_focused_enabled(String getFlavor) {
		// Default 0.
		java.lang.Integer tmpColor = mSpinnerFillColor_focused_enabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerFillColor_focused_enabled.get("Default");
	}

	public void setSpinnerFillColor_focused_enabled(String flavor, String color) {
		mSpinnerFillColor_focused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerColor_pressed(String getFlavor) {
		// Default 0xFF0062A9.
		java.lang.Integer tmpColor = mSpinnerColor_pressed.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerColor_pressed.get("Default");
	}

	public void setSpinnerColor_pressed(String flavor, String color) {
		mSpinnerColor_pressed.put(flavor, parseColor(color));
	}

	public int getSpinnerTriangleColor_pressed(String getFlavor) {
		// Default 0xFFFFFFFF, a white arrow.
		java.lang.Integer tmpColor = mSpinnerTriangleColor_pressed.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerTriangleColor_pressed.get("Default");
	}

	public void setSpinnerTriangleColor_pressed(String flavor, String color) {
		mSpinnerTriangleColor_pressed.put(flavor, parseColor(color));
	}

	public int getSpinnerFillColor_pressed(String getFlavor) {
		// Default 0xFF0062A9, the same as the outline.
		java.lang.Integer tmpColor = mSpinnerFillColor_pressed.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerFillColor_pressed.get("Default");
	}

	public void setSpinnerFillColor_pressed(String flavor, String color) {
		mSpinnerFillColor_pressed.put(flavor, parseColor(color));
	}

	public int getSpinnerColor_notfocused_notenabled(String getFlavor) {
		// Default 0x80000000.
		java.lang.Integer tmpColor = mSpinnerColor_notfocused_notenabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerColor_notfocused_notenabled.get("Default");
	}

	public void setSpinnerColor_notfocused_notenabled(String flavor, String color) {
		mSpinnerColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	public int getSpinnerTriangleColor_notfocused_notenabled(String getFlavor) {
		// Default 0x80000000.
		java.lang.Integer tmpColor = mSpinnerTriangleColor_notfocused_notenabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerTriangleColor_notfocused_notenabled.get("Default");
	}

	public void setSpinnerTriangleColor_notfocused_notenabled(String flavor, String color) {
		mSpinnerTriangleColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	public int getSpinnerFillColor_notfocused_notenabled(String getFlavor) {
		// Default 0.
		java.lang.Integer tmpColor = mSpinnerFillColor_notfocused_notenabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerFillColor_notfocused_notenabled.get("Default");
	}

	public void setSpinnerFillColor_notfocused_notenabled(String flavor, String color) {
		mSpinnerFillColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	public int getSpinnerColor_focused_notenabled(String getFlavor) {
		// Default 0x80000000.
		java.lang.Integer tmpColor = mSpinnerColor_focused_notenabled.get(getFlavor);
		
		if(tmpColor != null)
			return tmpColor;
		
		return mSpinnerColor_focused_notenabled.get("Default");
	}

	public void setSpinnerColor_focused_notenabled(String flavor, String color) {
		mSpinnerColor_focused_notenabled.put(flavor, parseColor(color));
	}


    public int getSpinnerTriangleColor_focused_notenabled(String flavor) {
        // Default 0x80000000.
        Integer defaultColor = mSpinnerTriangleColor_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mSpinnerTriangleColor_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setSpinnerTriangleColor_focused_notenabled(String flavor, String color) {
        mSpinnerTriangleColor_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getSpinnerFillColor_focused_notenabled(String flavor) {
        // Default 0xFFF0F0F0.
        Integer defaultColor = mSpinnerFillColor_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mSpinnerFillColor_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setSpinnerFillColor_focused_notenabled(String flavor, String color) {
        mSpinnerFillColor_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_BaseColor_pressed_checked(String flavor) {
        // Default 0xFF999999.
        Integer defaultColor = mRadioButton_BaseColor_pressed_checked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_BaseColor_pressed_checked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_BaseColor_pressed_checked(String flavor, String color) {
        mRadioButton_BaseColor_pressed_checked.put(flavor, parseColor(color));
    }

    public int getRadioButton_FocusColor_pressed_checked(String flavor) {
        // Default 0x8000A3D7.
        Integer defaultColor = mRadioButton_FocusColor_pressed_checked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_FocusColor_pressed_checked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_FocusColor_pressed_checked(String flavor, String color) {
        mRadioButton_FocusColor_pressed_checked.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterColor_pressed_checked(String flavor) {
        // Default 0, a transparent center.
        Integer defaultColor = mRadioButton_CenterColor_pressed_checked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterColor_pressed_checked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterColor_pressed_checked(String flavor, String color) {
        mRadioButton_CenterColor_pressed_checked.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterBorderColor_pressed_checked(String flavor) {
        // Default 0x80000000.
        Integer defaultColor = mRadioButton_CenterBorderColor_pressed_checked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterBorderColor_pressed_checked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterBorderColor_pressed_checked(String flavor, String color) {
        mRadioButton_CenterBorderColor_pressed_checked.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterHighlight_pressed_checked(String flavor) {
        // Default 0xFF000000.
        Integer defaultColor = mRadioButton_CenterHighlight_pressed_checked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterHighlight_pressed_checked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterHighlight_pressed_checked(String flavor, String color) {
        mRadioButton_CenterHighlight_pressed_checked.put(flavor, parseColor(color));
    }

    public boolean isRadioButton_FocusFilled_pressed_checked(String flavor) {
        // Boolean lookup with the same fallback; unboxing a missing Default would throw, but the
        // constructor seeds true.
        Boolean defaultBool = mRadioButton_FocusFilled_pressed_checked.get(flavor);

        if (defaultBool == null) {
            defaultBool = mRadioButton_FocusFilled_pressed_checked.get("Default");
        }

        return defaultBool;
    }

    public void setRadioButton_FocusFilled_pressed_checked(String flavor, boolean isFilled) {
        // Stored per flavor; no style key changes these flags.
        mRadioButton_FocusFilled_pressed_checked.put(flavor, isFilled);
    }

    public int getRadioButton_BaseColor_pressed_notchecked(String flavor) {
        // The pressed, not-checked defaults match the pressed, checked ones.
        Integer defaultColor = mRadioButton_BaseColor_pressed_notchecked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_BaseColor_pressed_notchecked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_BaseColor_pressed_notchecked(String flavor, String color) {
        mRadioButton_BaseColor_pressed_notchecked.put(flavor, parseColor(color));
    }

    public int getRadioButton_FocusColor_pressed_notchecked(String flavor) {
        // Default 0x8000A3D7.
        Integer defaultColor = mRadioButton_FocusColor_pressed_notchecked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_FocusColor_pressed_notchecked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_FocusColor_pressed_notchecked(String flavor, String color) {
        mRadioButton_FocusColor_pressed_notchecked.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterColor_pressed_notchecked(String flavor) {
        // Default 0.
        Integer defaultColor = mRadioButton_CenterColor_pressed_notchecked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterColor_pressed_notchecked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterColor_pressed_notchecked(String flavor, String color) {
        mRadioButton_CenterColor_pressed_notchecked.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterBorderColor_pressed_notchecked(String flavor) {
        // Default 0x80000000.
        Integer defaultColor = mRadioButton_CenterBorderColor_pressed_notchecked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterBorderColor_pressed_notchecked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterBorderColor_pressed_notchecked(String flavor, String color) {
        mRadioButton_CenterBorderColor_pressed_notchecked.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterHighlight_pressed_notchecked(String flavor) {
        // Default 0xFF000000.
        Integer defaultColor = mRadioButton_CenterHighlight_pressed_notchecked.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterHighlight_pressed_notchecked.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterHighlight_pressed_notchecked(String flavor, String color) {
        mRadioButton_CenterHighlight_pressed_notchecked.put(flavor, parseColor(color));
    }

    public boolean isRadioButton_FocusFilled_pressed_notchecked(String flavor) {
        // Default true.
        Boolean defaultBool = mRadioButton_FocusFilled_pressed_notchecked.get(flavor);

        if (defaultBool == null) {
            defaultBool = mRadioButton_FocusFilled_pressed_notchecked.get("Default");
        }

        return defaultBool;
    }

    public void setRadioButton_FocusFilled_pressed_notchecked(String flavor, boolean isFilled) {
        mRadioButton_FocusFilled_pressed_notchecked.put(flavor, isFilled);
    }

    public int getRadioButton_BaseColor_checked_focused_enabled(String flavor) {
        // Default 0xFF999999.
        Integer defaultColor = mRadioButton_BaseColor_checked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_BaseColor_checked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_BaseColor_checked_focused_enabled(String flavor, String color) {
        mRadioButton_BaseColor_checked_focused_enabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_FocusColor_checked_focused_enabled(String flavor) {
        // Default 0x800062A9.
        Integer defaultColor = mRadioButton_FocusColor_checked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_FocusColor_checked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_FocusColor_checked_focused_enabled(String flavor, String color) {
        mRadioButton_FocusColor_checked_focused_enabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterColor_checked_focused_enabled(String flavor) {
        // Default 0xFF0062A9.
        Integer defaultColor = mRadioButton_CenterColor_checked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterColor_checked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterColor_checked_focused_enabled(String flavor, String color) {
        mRadioButton_CenterColor_checked_focused_enabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterBorderColor_checked_focused_enabled(String flavor) {
        // Default 0x8000A3D7.
        Integer defaultColor = mRadioButton_CenterBorderColor_checked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterBorderColor_checked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterBorderColor_checked_focused_enabled(String flavor, String color) {
        mRadioButton_CenterBorderColor_checked_focused_enabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterHighlight_checked_focused_enabled(String flavor) {
        // Default 0xFF00A3D7.
        Integer defaultColor = mRadioButton_CenterHighlight_checked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterHighlight_checked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterHighlight_checked_focused_enabled(String flavor, String color) {
        mRadioButton_CenterHighlight_checked_focused_enabled.put(flavor, parseColor(color));
    }

    public boolean isRadioButton_FocusFilled_checked_focused_enabled(String flavor) {
        // Default false.
        Boolean defaultBool = mRadioButton_FocusFilled_checked_focused_enabled.get(flavor);

        if (defaultBool == null) {
            defaultBool = mRadioButton_FocusFilled_checked_focused_enabled.get("Default");
        }

        return defaultBool;
    }

    public void setRadioButton_FocusFilled_checked_focused_enabled(String flavor, boolean isFilled) {
        mRadioButton_FocusFilled_checked_focused_enabled.put(flavor, isFilled);
    }

    public int getRadioButton_BaseColor_checked_focused_notenabled(String flavor) {
        // Default 0x80999999.
        Integer defaultColor = mRadioButton_BaseColor_checked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_BaseColor_checked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_BaseColor_checked_focused_notenabled(String flavor, String color) {
        mRadioButton_BaseColor_checked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_FocusColor_checked_focused_notenabled(String flavor) {
        // Default 0x800062A9.
        Integer defaultColor = mRadioButton_FocusColor_checked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_FocusColor_checked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_FocusColor_checked_focused_notenabled(String flavor, String color) {
        mRadioButton_FocusColor_checked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterColor_checked_focused_notenabled(String flavor) {
        // Default 0.
        Integer defaultColor = mRadioButton_CenterColor_checked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterColor_checked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterColor_checked_focused_notenabled(String flavor, String color) {
        mRadioButton_CenterColor_checked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterBorderColor_checked_focused_notenabled(String flavor) {
        // Default 0.
        Integer defaultColor = mRadioButton_CenterBorderColor_checked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterBorderColor_checked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterBorderColor_checked_focused_notenabled(String flavor, String color) {
        mRadioButton_CenterBorderColor_checked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterHighlight_checked_focused_notenabled(String flavor) {
        // Default 0x80000000.
        Integer defaultColor = mRadioButton_CenterHighlight_checked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterHighlight_checked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterHighlight_checked_focused_notenabled(String flavor, String color) {
        mRadioButton_CenterHighlight_checked_focused_notenabled.put(flavor, parseColor(color));
    }

    public boolean isRadioButton_FocusFilled_checked_focused_notenabled(String flavor) {
        // Default false.
        Boolean defaultBool = mRadioButton_FocusFilled_checked_focused_notenabled.get(flavor);

        if (defaultBool == null) {
            defaultBool = mRadioButton_FocusFilled_checked_focused_notenabled.get("Default");
        }

        return defaultBool;
    }

    public void setRadioButton_FocusFilled_checked_focused_notenabled(String flavor, boolean isFilled) {
        mRadioButton_FocusFilled_checked_focused_notenabled.put(flavor, isFilled);
    }

    public int getRadioButton_BaseColor_notchecked_focused_notenabled(String flavor) {
        // Default 0x80999999.
        Integer defaultColor = mRadioButton_BaseColor_notchecked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_BaseColor_notchecked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_BaseColor_notchecked_focused_notenabled(String flavor, String color) {
        mRadioButton_BaseColor_notchecked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_FocusColor_notchecked_focused_notenabled(String flavor) {
        // Default 0x800062A9.
        Integer defaultColor = mRadioButton_FocusColor_notchecked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_FocusColor_notchecked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_FocusColor_notchecked_focused_notenabled(String flavor, String color) {
        mRadioButton_FocusColor_notchecked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterColor_notchecked_focused_notenabled(String flavor) {
        // Default 0.
        Integer defaultColor = mRadioButton_CenterColor_notchecked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterColor_notchecked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterColor_notchecked_focused_notenabled(String flavor, String color) {
        mRadioButton_CenterColor_notchecked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterBorderColor_notchecked_focused_notenabled(String flavor) {
        // Default 0.
        Integer defaultColor = mRadioButton_CenterBorderColor_notchecked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterBorderColor_notchecked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterBorderColor_notchecked_focused_notenabled(String flavor, String color) {
        mRadioButton_CenterBorderColor_notchecked_focused_notenabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_CenterHighlight_notchecked_focused_notenabled(String flavor) {
        // Default 0.
        Integer defaultColor = mRadioButton_CenterHighlight_notchecked_focused_notenabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_CenterHighlight_notchecked_focused_notenabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_CenterHighlight_notchecked_focused_notenabled(String flavor, String color) {
        mRadioButton_CenterHighlight_notchecked_focused_notenabled.put(flavor, parseColor(color));
    }

    public boolean isRadioButton_FocusFilled_notchecked_focused_notenabled(String flavor) {
        // Default false.
        Boolean defaultBool = mRadioButton_FocusFilled_notchecked_focused_notenabled.get(flavor);

        if (defaultBool == null) {
            defaultBool = mRadioButton_FocusFilled_notchecked_focused_notenabled.get("Default");
        }

        return defaultBool;
    }

    public void setRadioButton_FocusFilled_notchecked_focused_notenabled(String flavor, boolean isFilled) {
        mRadioButton_FocusFilled_notchecked_focused_notenabled.put(flavor, isFilled);
    }

    public int getRadioButton_BaseColor_notchecked_focused_enabled(String flavor) {
        // Default 0xFF999999.
        Integer defaultColor = mRadioButton_BaseColor_notchecked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_BaseColor_notchecked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_BaseColor_notchecked_focused_enabled(String flavor, String color) {
        mRadioButton_BaseColor_notchecked_focused_enabled.put(flavor, parseColor(color));
    }

    public int getRadioButton_FocusColor_notchecked_focused_enabled(String flavor) {
        // Default 0x800062A9.
        Integer defaultColor = mRadioButton_FocusColor_notchecked_focused_enabled.get(flavor);

        if (defaultColor == null) {
            defaultColor = mRadioButton_FocusColor_notchecked_focused_enabled.get("Default");
        }

        return defaultColor;
    }

    public void setRadioButton_FocusColor_notchecked_focused_enabled(String flavor, String color) {
        mRadioButton_FocusColor_notchecked_focused_enabled.put(flavor, parseColor(color));
    }

	/*
	 * Per-flavor maps and accessors for the colors and fill flags of radio buttons and
	 * check boxes in several checked, focus and enabled states. Lookups fall back to the
	 * "Default" flavor.
	 */
	
	




  public int getRadioButton_CenterColor_notchecked_focused_enabled(String flavor) {
	  // Default 0; only this setter changes it, since the style processor reads just background
	  // and border for this state.
	  Integer color = mRadioButton_CenterColor_notchecked_focused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterColor_notchecked_focused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterColor_notchecked_focused_enabled(String flavor, String color) {
    // Stores the parsed color for this flavor.
    mRadioButton_CenterColor_notchecked_focused_enabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterBorderColor_notchecked_focused_enabled(String flavor) {
	  // Default 0; no style key writes it.
	  Integer color = mRadioButton_CenterBorderColor_notchecked_focused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterBorderColor_notchecked_focused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterBorderColor_notchecked_focused_enabled(String flavor, String color) {
    mRadioButton_CenterBorderColor_notchecked_focused_enabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterHighlight_notchecked_focused_enabled(String flavor) {
	  // Default 0; no style key writes it.
	  Integer color = mRadioButton_CenterHighlight_notchecked_focused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterHighlight_notchecked_focused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterHighlight_notchecked_focused_enabled(String flavor, String color) {
    mRadioButton_CenterHighlight_notchecked_focused_enabled.put(flavor, parseColor(color));
  }



  public boolean isRadioButton_FocusFilled_notchecked_focused_enabled(String flavor) {
	  // Default false.
	  Boolean filled = mRadioButton_FocusFilled_notchecked_focused_enabled.get(flavor);
	  if( filled == null) {
		  filled = mRadioButton_FocusFilled_notchecked_focused_enabled.get("Default");
	  }
	  return filled;
  }

  public void setRadioButton_FocusFilled_notchecked_focused_enabled(String flavor, boolean fill) {
    mRadioButton_FocusFilled_notchecked_focused_enabled.put(flavor, fill);
  }



  public int getRadioButton_BaseColor_notchecked_notfocused_enabled(String flavor) {
	  // Default 0xFF999999; the only property the style processor reads for this state.
	  Integer color = mRadioButton_BaseColor_notchecked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_BaseColor_notchecked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_BaseColor_notchecked_notfocused_enabled(String flavor, String color) {
    mRadioButton_BaseColor_notchecked_notfocused_enabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_FocusColor_notchecked_notfocused_enabled(String flavor) {
	  // Default 0; no style key writes it.
	  Integer color = mRadioButton_FocusColor_notchecked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_FocusColor_notchecked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_FocusColor_notchecked_notfocused_enabled(String flavor, String color) {
    mRadioButton_FocusColor_notchecked_notfocused_enabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterColor_notchecked_notfocused_enabled(String flavor) {
	  // Default 0.
	  Integer color = mRadioButton_CenterColor_notchecked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterColor_notchecked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterColor_notchecked_notfocused_enabled(String flavor, String color) {
    mRadioButton_CenterColor_notchecked_notfocused_enabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterBorderColor_notchecked_notfocused_enabled(String flavor) {
	  // Default 0.
	  Integer color = mRadioButton_CenterBorderColor_notchecked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterBorderColor_notchecked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterBorderColor_notchecked_notfocused_enabled(String flavor, String color) {
    mRadioButton_CenterBorderColor_notchecked_notfocused_enabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterHighlight_notchecked_notfocused_enabled(String flavor) {
	  // Default 0.
	  Integer color = mRadioButton_CenterHighlight_notchecked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterHighlight_notchecked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterHighlight_notchecked_notfocused_enabled(String flavor, String color) {
    mRadioButton_CenterHighlight_notchecked_notfocused_enabled.put(flavor, parseColor(color));
  }



  public boolean isRadioButton_FocusFilled_notchecked_notfocused_enabled(String flavor) {
	  // Default false.
	  Boolean filled = mRadioButton_FocusFilled_notchecked_notfocused_enabled.get(flavor);
	  if( filled == null) {
		  filled = mRadioButton_FocusFilled_notchecked_notfocused_enabled.get("Default");
	  }
	  return filled;
  }

  public void setRadioButton_FocusFilled_notchecked_notfocused_enabled(String flavor, boolean fill) {
    mRadioButton_FocusFilled_notchecked_notfocused_enabled.put(flavor, fill);
  }



  public int getRadioButton_BaseColor_notchecked_notfocused_notenabled(String flavor) {
	  // Default 0x80999999.
	  Integer color = mRadioButton_BaseColor_notchecked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_BaseColor_notchecked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_BaseColor_notchecked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_BaseColor_notchecked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_FocusColor_notchecked_notfocused_notenabled(String flavor) {
	  // Default 0.
	  Integer color = mRadioButton_FocusColor_notchecked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_FocusColor_notchecked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_FocusColor_notchecked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_FocusColor_notchecked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterColor_notchecked_notfocused_notenabled(String flavor) {
	  // Default 0.
	  Integer color = mRadioButton_CenterColor_notchecked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterColor_notchecked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterColor_notchecked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_CenterColor_notchecked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterBorderColor_notchecked_notfocused_notenabled(String flavor) {
	  // Default 0.
	  Integer color = mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterBorderColor_notchecked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterHighlight_notchecked_notfocused_notenabled(String flavor) {
	  // Default 0.
	  Integer color = mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterHighlight_notchecked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  public boolean isRadioButton_FocusFilled_notchecked_notfocused_notenabled(String flavor) {
	  // Default false.
	  Boolean filled = mRadioButton_FocusFilled_notchecked_notfocused_notenabled.get(flavor);
	  if( filled == null) {
		  filled = mRadioButton_FocusFilled_notchecked_notfocused_notenabled.get("Default");
	  }
	  return filled;
  }

  public void setRadioButton_FocusFilled_notchecked_notfocused_notenabled(String flavor, boolean fill) {
    mRadioButton_FocusFilled_notchecked_notfocused_notenabled.put(flavor, fill);
  }



  public int getRadioButton_BaseColor_checked_notfocused_enabled(String flavor) {
	  // Default 0xFF999999.
	  Integer color = mRadioButton_BaseColor_checked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_BaseColor_checked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_BaseColor_checked_notfocused_enabled(String flavor, String color) {
    mRadioButton_BaseColor_checked_notfocused_enabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_FocusColor_checked_notfocused_enabled(String flavor) {
	  // Default 0.
	  Integer color = mRadioButton_FocusColor_checked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_FocusColor_checked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_FocusColor_checked_notfocused_enabled(String flavor, String color) {
    mRadioButton_FocusColor_checked_notfocused_enabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterColor_checked_notfocused_enabled(String flavor) {
	  // Default 0xFF0062A9.
	  Integer color = mRadioButton_CenterColor_checked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterColor_checked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterColor_checked_notfocused_enabled(String flavor, String color) {
    mRadioButton_CenterColor_checked_notfocused_enabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterBorderColor_checked_notfocused_enabled(String flavor) {
	  // Default 0x8000A3D7.
	  Integer color = mRadioButton_CenterBorderColor_checked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterBorderColor_checked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterBorderColor_checked_notfocused_enabled(String flavor, String color) {
    mRadioButton_CenterBorderColor_checked_notfocused_enabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterHighlight_checked_notfocused_enabled(String flavor) {
	  // Default 0xFF00A3D7.
	  Integer color = mRadioButton_CenterHighlight_checked_notfocused_enabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterHighlight_checked_notfocused_enabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterHighlight_checked_notfocused_enabled(String flavor, String color) {
    mRadioButton_CenterHighlight_checked_notfocused_enabled.put(flavor, parseColor(color));
  }



  public boolean isRadioButton_FocusFilled_checked_notfocused_enabled(String flavor) {
	  // Default false.
	  Boolean filled = mRadioButton_FocusFilled_checked_notfocused_enabled.get(flavor);
	  if( filled == null) {
		  filled = mRadioButton_FocusFilled_checked_notfocused_enabled.get("Default");
	  }
	  return filled;
  }

  public void setRadioButton_FocusFilled_checked_notfocused_enabled(String flavor, boolean fill) {
    mRadioButton_FocusFilled_checked_notfocused_enabled.put(flavor, fill);
  }



  public int getRadioButton_BaseColor_checked_notfocused_notenabled(String flavor) {
	  // Default 0x80999999.
	  Integer color = mRadioButton_BaseColor_checked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_BaseColor_checked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_BaseColor_checked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_BaseColor_checked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_FocusColor_checked_notfocused_notenabled(String flavor) {
	  // Default 0.
	  Integer color = mRadioButton_FocusColor_checked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_FocusColor_checked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_FocusColor_checked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_FocusColor_checked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterColor_checked_notfocused_notenabled(String flavor) {
	  // Default 0.
	  Integer color = mRadioButton_CenterColor_checked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterColor_checked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterColor_checked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_CenterColor_checked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterBorderColor_checked_notfocused_notenabled(String flavor) {
	  // Default 0.
	  Integer color = mRadioButton_CenterBorderColor_checked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterBorderColor_checked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterBorderColor_checked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_CenterBorderColor_checked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  public int getRadioButton_CenterHighlight_checked_notfocused_notenabled(String flavor) {
	  // Default 0x80000000.
	  Integer color = mRadioButton_CenterHighlight_checked_notfocused_notenabled.get(flavor);
	  if( color == null) {
		  color = mRadioButton_CenterHighlight_checked_notfocused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setRadioButton_CenterHighlight_checked_notfocused_notenabled(String flavor, String color) {
    mRadioButton_CenterHighlight_checked_notfocused_notenabled.put(flavor, parseColor(color));
  }



  public boolean isRadioButton_FocusFilled_checked_notfocused_notenabled(String flavor) {
	  // Default false.
	  Boolean filled = mRadioButton_FocusFilled_checked_notfocused_notenabled.get(flavor);
	  if( filled == null) {
		  filled = mRadioButton_FocusFilled_checked_notfocused_notenabled.get("Default");
	  }
	  return filled;
  }

  public void setRadioButton_FocusFilled_checked_notfocused_notenabled(String flavor, boolean fill) {
    mRadioButton_FocusFilled_checked_notfocused_notenabled.put(flavor, fill);
  }



  public int getCheckBox_BorderColor_focused_enabled(String flavor) {
	  // Default 0xFF999999. The style writes this map from "solidcolor" in
	  // checked_focused_enabled.
	  Integer color = mCheckBox_BorderColor_focused_enabled.get(flavor);
	  if( color == null) {
		  color = mCheckBox_BorderColor_focused_enabled.get("Default");
	  }
	  return color;
  }

  public void setCheckBox_BorderColor_focused_enabled(String flavor, String color) {
    // A bad color stores 0 for this flavor, which then hides the Default.
    mCheckBox_BorderColor_focused_enabled.put(flavor, parseColor(color));
  }



  public int getCheckBox_BorderColor_focused_notenabled(String flavor) {
	  // Default 0x80999999.
	  Integer color = mCheckBox_BorderColor_focused_notenabled.get(flavor);
	  if( color == null) {
		  color = mCheckBox_BorderColor_focused_notenabled.get("Default");
	  }
	  return color;
  }

  public void setCheckBox_BorderColor_focused_notenabled(String flavor, String color) {
    mCheckBox_BorderColor_focused_notenabled.put(flavor, parseColor(color));
  }



  public int getCheckBox_CheckMarkColor_focused_enabled_hi(String flavor) {
	  // Default 0xFF0090D5; written by "hintcolor" in checked_focused_enabled.
	  Integer color = mCheckBox_CheckMarkColor_focused_enabled_hi.get(flavor);
	  if( color == null) {
		  color = mCheckBox_CheckMarkColor_focused_enabled_hi.get("Default");
	  }
	  return color;
  }

  public void setCheckBox_CheckMarkColor_focused_enabled_hi(String flavor, String color) {
    mCheckBox_CheckMarkColor_focused_enabled_hi.put(flavor, parseColor(color));
  }



  public int getCheckBox_CheckMarkColor_focused_enabled_lo(String flavor) {
	  // Default 0xFF0062A9; written by "bg_top_shadow" in checked_focused_enabled.
	  Integer color = mCheckBox_CheckMarkColor_focused_enabled_lo.get(flavor);
	  if( color == null) {
		  color = mCheckBox_CheckMarkColor_focused_enabled_lo.get("Default");
	  }
	  return color;
  }

  public void setCheckBox_CheckMarkColor_focused_enabled_lo(String flavor, String color) {
    mCheckBox_CheckMarkColor_focused_enabled_lo.put(flavor, parseColor(color));
  }

	
	public int getCheckBox_CheckMarkColor_focused_notenabled_hi(String flavor) {
		// Default 0x80000000.
		Integer color = mCheckBox_CheckMarkColor_focused_notenabled_hi.get(flavor);
		if (color == null) {
			color = mCheckBox_CheckMarkColor_focused_notenabled_hi.get("Default");
		}
		return color;
	}
	
	public void setCheckBox_CheckMarkColor_focused_notenabled_hi(String flavor, String color) {
		mCheckBox_CheckMarkColor_focused_notenabled_hi.put(flavor, parseColor(color));
	}
	
	public int getCheckBox_CheckMarkColor_focused_notenabled_lo(String flavor) {
		// Default 0x80000000.
		Integer color = mCheckBox_CheckMarkColor_focused_notenabled_lo.get(flavor);
		if (color == null) {
			color = mCheckBox_CheckMarkColor_focused_notenabled_lo.get("Default");
		}
		return color;
	}
	
	public void setCheckBox_CheckMarkColor_focused_notenabled_lo(String flavor, String color) {
		mCheckBox_CheckMarkColor_focused_notenabled_lo.put(flavor, parseColor(color));
	}
	
	public int getCheckBox_BaseColor_pressed_checked(String flavor) {
		// Default 0x800090D5.
		Integer color = mCheckBox_BaseColor_pressed_checked.get(flavor);
		if (color == null) {
			color = mCheckBox_BaseColor_pressed_checked.get("Default");
		}
		return color;
	}
	
	public void setCheckBox_BaseColor_pressed_checked(String flavor, String color) {
		mCheckBox_BaseColor_pressed_checked.put(flavor, parseColor(color));
	}
	
	
	/*CheckedOnFocus*/
	public int getCheckBox_FocusColor_focused_enabled(String flavor) {
		Integer color = mCheckBox_FocusColor_focused_enabled.get(flavor);
		// Default 0x800062A9; written by "border" in checked_focused_enabled.
		if (color == null) {
			color = mCheckBox_FocusColor_focused_enabled.get("Default");
		}
		return color;
	}
	
	/*CheckedOnFocus*/
	public void setCheckBox_FocusColor_focused_enabled(String flavor, String color) {
		// The same map the style's border property writes.
		mCheckBox_FocusColor_focused_enabled.put(flavor, parseColor(color));
	}
	
	/*CheckedOnPressed*/
	public int getCheckBox_FocusColor_pressed_enabled(String flavor) {
		Integer color = mCheckBox_FocusColor_focused_enabled.get(flavor);
		if (color == null) {
			color = mCheckBox_FocusColor_focused_enabled.get("Default");
		}
		return color;
	}
	
	/*CheckedOnPressed*/
	public void setCheckBox_FocusColor_pressed_enabled(String flavor, String color) {
		mCheckBox_FocusColor_focused_enabled.put(flavor, parseColor(color));
	}
	
	
	/*CheckedOffFocus*/
	public int getCheckBox_FocusColor_focused_notenabled(String flavor) {
		// Default 0x800062A9.
		Integer color = mCheckBox_FocusColor_focused_notenabled.get(flavor);
		if (color == null) {
			color = mCheckBox_FocusColor_focused_notenabled.get("Default");
		}
		return color;
	}
	
	/*CheckedOffFocus*/
	public void setCheckBox_FocusColor_focused_notenabled(String flavor, String color) {
		mCheckBox_FocusColor_focused_notenabled.put(flavor, parseColor(color));
	}
	
	
	public int getCheckBox_CheckMarkColor_pressed_hi(String flavor) {
		// Default 0xFF000000.
		Integer color = mCheckBox_CheckMarkColor_pressed_hi.get(flavor);
		if (color == null) {
			color = mCheckBox_CheckMarkColor_pressed_hi.get("Default");
		}
		return color;
	}
	
	public void setCheckBox_CheckMarkColor_pressed_hi(String flavor, String color) {
		mCheckBox_CheckMarkColor_pressed_hi.put(flavor, parseColor(color));
	}
	
	public int getCheckBox_CheckMarkColor_pressed_lo(String flavor) {
		Integer color = mCheckBox_CheckMarkColor_pressed_lo.get(flavor);
		if (color == null) {
			color = mCheckBox_CheckMarkColor_pressed_hi.get("Default");
		}
		return color;
	}
	
	public void setCheckBox_CheckMarkColor_pressed_lo(String flavor, String color) {
		mCheckBox_CheckMarkColor_pressed_lo.put(flavor, parseColor(color));
	}
	
	/*CheckMark*/
	public int getCheckBox_CheckMarkShadowColor_enabled(String flavor) {
		Integer color = mCheckBox_CheckMarkShadowColor_enabled.get(flavor);
		// Default 0x800090D5.
		if (color == null) {
			color = mCheckBox_CheckMarkShadowColor_enabled.get("Default");
		}
		return color;
	}
	
	/*CheckMark*/
	public void setCheckBox_CenterShadowColor_notenabled(String flavor, String color) {
		// Writes the CheckMarkShadowColor_notenabled map read by the getter below.
		mCheckBox_CheckMarkShadowColor_notenabled.put(flavor, parseColor(color));
	}
	
	/*CheckMark*/
	public int getCheckBox_CheckMarkShadowColor_notenabled(String flavor) {
		Integer color = mCheckBox_CheckMarkShadowColor_notenabled.get(flavor);
		// Default 0x25000000.
		if (color == null) {
			color = mCheckBox_CheckMarkShadowColor_notenabled.get("Default");
		}
		return color;
	}
	
	/*CheckMark*/
	public void setCheckBox_CenterShadowColor_pressed(String flavor, String color) {
		// Writes the CheckMarkShadowColor_pressed map.
		mCheckBox_CheckMarkShadowColor_pressed.put(flavor, parseColor(color));
	}
	
	/*CheckMark*/
	public int getCheckBox_CheckMarkShadowColor_pressed(String flavor) {
		Integer color = mCheckBox_CheckMarkShadowColor_pressed.get(flavor);
		// Default 0x80000000.
		if (color == null) {
			color = mCheckBox_CheckMarkShadowColor_pressed.get("Default");
		}
		return color;
	}
	
	/*CheckMark*/
	public void setCheckBox_CenterShadowColor_enabled(String flavor, String color) {
		// Writes the CheckMarkShadowColor_enabled map.
		mCheckBox_CheckMarkShadowColor_enabled.put(flavor, parseColor(color));
	}
	
	/*Font*/
	public int getCheckBox_FontColor(String flavor) {
		Integer color = mCheckBox_FontColor.get(flavor);
		// Default 0xFF333333.
		if (color == null) {
			color = mCheckBox_FontColor.get("Default");
		}
		return color;
	}
	
	/*Font*/
	public void setCheckBox_FontColor(String flavor, String color) {
		mCheckBox_FontColor.put(flavor, parseColor(color));
	}
	
	/*Font*/
	public int getCheckBox_FontColor_notenabled(String flavor) {
		Integer color = mCheckBox_FontColor_notenabled.get(flavor);
		// Default 0x80000000.
		if (color == null) {
			color = mCheckBox_FontColor_notenabled.get("Default");
		}
		return color;
	}
	
	/*Font*/
	public void setCheckBox_FontColor_notenabled(String flavor, String color) {
		mCheckBox_FontColor_notenabled.put(flavor, parseColor(color));
	}

	public Typeface getCheckBox_FontType(String flavor) {
		// Default Typeface.DEFAULT.
		Typeface type = mCheckBox_FontType.get(flavor);
		if (type == null) {
			type = mCheckBox_FontType.get("Default");
		}
		return type;
	}

	public void setCheckBox_FontType(String flavor, Typeface typeface) {
		this.mCheckBox_FontType.put(flavor, typeface);
	}
	
	public float getCheckBox_FontSize(String flavor) {
		// Default 14f.
		Float size = mCheckBox_FontSize.get(flavor);
		if (size == null) {
			size = mCheckBox_FontSize.get("Default");
		}
		return size;
	}
	
	public void setCheckBox_FontSize(String flavor, float size) {
		// The style processor calls this only after getFloat has parsed the size.
		mCheckBox_FontSize.put(flavor, size);
	}

	@Deprecated
	public int getDialog_BackgroundColor() {
		// Reads the "Default" entry only.
		return getValueOrDefault(mDialog_BackgroundColor, "Default");
	}
	
	public int getDialog_BackgroundColor(String flavor) {
		// Default 0xFFFFFFFF.
		return getValueOrDefault(mDialog_BackgroundColor, flavor);
	}
	
	@Deprecated
	public void setDialog_BackgroundColor(String color) {
		// Writes the Default entry, so every flavor without its own color changes with it.
		mDialog_BackgroundColor.put("Default", parseColor(color));
	}
	
	public void setDialog_BackgroundColor(String flavor, String color) {
		mDialog_BackgroundColor.put(flavor, parseColor(color));
	}
	
	@Deprecated
	public int getDialog_TitleTextColor() {
		return getValueOrDefault(mDialog_TitleTextColor, "Default");
	}
	
	public int getDialog_TitleTextColor(String flavor) {
		// Default 0xFF333333.
		return getValueOrDefault(mDialog_TitleTextColor, flavor);
	}
	
	@Deprecated
	public void setDialog_TitleTextColor(String color) {
		mDialog_TitleTextColor.put("Default", parseColor(color));
	}
	
	public void setDialog_TitleTextColor(String flavor, String color) {
		mDialog_TitleTextColor.put(flavor, parseColor(color));
	}
	
	
	@Deprecated
	public int getDialog_ContentTextColor() {
		return getValueOrDefault(mDialog_ContentTextColor, "Default");
	}
	
	public int getDialog_ContentTextColor(String flavor) {
		// Default 0xFF333333.
		return getValueOrDefault(mDialog_ContentTextColor, flavor);
	}
	
	@Deprecated
	public void setDialog_ContentTextColor(String color) {
		mDialog_ContentTextColor.put("Default", parseColor(color));
	}
	
	public void setDialog_ContentTextColor(String flavor, String color) {
		mDialog_ContentTextColor.put(flavor, parseColor(color));
	}
	
	@Deprecated
	public int getDialog_SeparatorLineColor() {
		return getValueOrDefault(mDialog_SeparatorLineColor, "Default");
	}
	
	public int getDialog_SeparatorLineColor(String flavor) {
		// Default 0xFF00A3D7.
		return getValueOrDefault(mDialog_SeparatorLineColor, flavor);
	}
	
	@Deprecated
	public void setDialog_SeparatorLineColor(String color) {
		mDialog_SeparatorLineColor.put("Default", parseColor(color));
	}
	
	public void setDialog_SeparatorLineColor(String flavor, String color) {
		mDialog_SeparatorLineColor.put(flavor, parseColor(color));
	}

	@Deprecated
	public int getDialog_ButtonSeparatorLineColor() {
		return getValueOrDefault(mDialog_ButtonSeparatorLineColor, "Default");
	}
	
	public int getDialog_ButtonSeparatorLineColor(String flavor) {
		// Default 0xFF333333. There is no flavored setter, so only the deprecated one below
		// changes this map.
		return getValueOrDefault(mDialog_ButtonSeparatorLineColor, flavor);
	}
	
	@Deprecated
	public void setDialog_ButtonSeparatorLineColor(String color) {
		mDialog_ButtonSeparatorLineColor.put("Default", parseColor(color));
	}

	@Deprecated
	public Typeface getDialog_TitleTextType() {
		// Returns the Default typeface directly, with no lookup.
		return mDialog_TitleTextType.get("Default");
	}
	
	public Typeface getDialog_TitleTextType(String flavor) {
		// Default Typeface.SANS_SERIF.
		Typeface value = mDialog_TitleTextType.get(flavor);
		if (value == null) {
			value = mDialog_TitleTextType.get("Default");
		}
		return value;
	}
	
	@Deprecated
	public void setDialog_TitleTextType(Typeface font) {
		this.mDialog_TitleTextType.put("Default", font);
	}
	
	public void setDialog_TitleTextType(String flavor, Typeface font) {
		this.mDialog_TitleTextType.put(flavor, font);
	}
	
	@Deprecated
	public Float getDialog_TitleTextSize() {
		// Returns the boxed Float, so a missing entry would come back as null rather than throw.
		return mDialog_TitleTextSize.get("Default");
	}
	
	public Float getDialog_TitleTextSize(String flavor) {
		// Default 22f. The boxed result is returned as is, so a null from both lookups reaches the
		// caller without an exception here.
		Float value = mDialog_TitleTextSize.get(flavor);
		if (value == null) {
			value = mDialog_TitleTextSize.get("Default");
		}
		return value;
	}
	
	@Deprecated
	public void setDialog_TitleTextSize(Float size) {
		this.mDialog_TitleTextSize.put("Default", size);
	}
	
	public void setDialog_TitleTextSize(String flavor, Float size) {
		// Storing null makes later lookups for this flavor fall back to Default.
		this.mDialog_TitleTextSize.put(flavor, size);
	}

	public int getButton_Light_notchecked_enabled(String flavor) {
		// Default 0xFF666666.
		Integer color = mButton_Light_notchecked_enabled.get(flavor);
		if (color == null) {
			color = mButton_Light_notchecked_enabled.get("Default");
		}
		return color;
	}

	public void setButton_Light_notchecked_enabled(String flavor, String color) {
		mButton_Light_notchecked_enabled.put(flavor, parseColor(color));
	}

	public int getButton_Light_checked_enabled(String flavor) {
		// Default 0xFF00A3D7.
		Integer color = mButton_Light_checked_enabled.get(flavor);
		if (color == null) {
			color = mButton_Light_checked_enabled.get("Default");
		}
		return color;
	}

	public void setButton_Light_checked_enabled(String flavor, String color) {
		mButton_Light_checked_enabled.put(flavor, parseColor(color));
	}

	public int getButton_Light_notchecked_notenabled(String flavor) {
		// Default 0xFFCACACA.
		Integer color = mButton_Light_notchecked_notenabled.get(flavor);
		if (color == null) {
			color = mButton_Light_notchecked_notenabled.get("Default");
		}
		return color;
	}

	public void setButton_Light_notchecked_notenabled(String flavor, String color) {
		mButton_Light_notchecked_notenabled.put(flavor, parseColor(color));
	}

	public int getButton_Light_checked_notenabled(String flavor) {
		// Default 0xFFABC9DE.
		Integer color = mButton_Light_checked_notenabled.get(flavor);
		if (color == null) {
			color = mButton_Light_checked_notenabled.get("Default");
		}
		return color;
	}

	public void setButton_Light_checked_notenabled(String flavor, String color) {
		mButton_Light_checked_notenabled.put(flavor, parseColor(color));
	}

	
	public int getBackground_Color() {
		// Starts as opaque white, 0xFFFFFFFF.
		return mBackground_Color;
	}

	public void setBackground_Color(String color) {
		// The window style's background writes this same field.
		this.mBackground_Color = parseColor(color);
	}
	
	public int getTextView_FontColor(String flavor) {
		// Default 0xFF333333.
		Integer color = mTextView_FontColor.get(flavor);
		if (color == null) {
			color = mTextView_FontColor.get("Default");
		}
		return color;
	}

	public void setTextView_FontColor(String flavor, String color) {
		mTextView_FontColor.put(flavor, parseColor(color));
	}
	
	public Typeface getTextView_FontType(String flavor) {
		// Default Typeface.DEFAULT.
		Typeface type = mTextView_FontType.get(flavor);
		if (type == null) {
			type = mTextView_FontType.get("Default");
		}
		return type;
	}
	
	public void setTextView_FontType(String flavor, Typeface typeface) {
		this.mTextView_FontType.put(flavor, typeface);
	}
	
	public float getTextView_FontSize(String flavor) {
		// Default 18f.
		Float size = mTextView_FontSize.get(flavor);
		if (size == null) {
			size = mTextView_FontSize.get("Default");
		}
		return size;
	}
	
	public void setTextView_FontSize(String flavor, float size) {
		mTextView_FontSize.put(flavor, size);
	}

	public int getToast_BackgroundColor() {
		// Starts as 0xCC444444.
		return mToast_BackgroundColor;
	}

	public void setToast_BackgroundColor(String color) {
		this.mToast_BackgroundColor = parseColor(color);
	}

	public int getToast_TextColor() {
		// Starts as 0xDDFFFFFF.
		return mToast_TextColor;
	}

	public void setToast_TextColor(String color) {
		this.mToast_TextColor = parseColor(color);
	}

	public int getToast_BorderColor() {
		// Starts as 0xFFE1E1E1.
		return mToast_BorderColor;
	}

	public void setToast_BorderColor(String color) {
		this.mToast_BorderColor = parseColor(color);
	}
	
	public Typeface getToast_FontType() {
		// Starts as Typeface.DEFAULT.
		return mToast_FontType;
	}
	
	public void setToast_FontType(Typeface typeface) {
		this.mToast_FontType = typeface;
	}
	
	public float getToast_FontSize() {
		// Starts at 14.
		return mToast_FontSize;
	}
	
	public void setToast_FontSize(float size) {
		this.mToast_FontSize = size;
	}

	public int getSpinnerTextColor_notfocused_enabled(String flavor) {
		// Default 0xFF333333.
		Integer color = mSpinnerTextColor_notfocused_enabled.get(flavor);
		if (color == null) {
			color = mSpinnerTextColor_notfocused_enabled.get("Default");
		}
		return color;
	}

	public void setSpinnerTextColor_notfocused_enabled(String flavor,
			String color) {
		mSpinnerTextColor_notfocused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerTextColor_focused_enabled(String flavor) {
		// Default 0xFF333333.
		Integer color = mSpinnerTextColor_focused_enabled.get(flavor);
		if (color == null) {
			color = mSpinnerTextColor_focused_enabled.get("Default");
		}
		return color;
	}

	public void setSpinnerTextColor_focused_enabled(String flavor, String color) {
		mSpinnerTextColor_focused_enabled.put(flavor, parseColor(color));
	}

	public int getSpinnerTextColor_pressed(String flavor) {
		// Default 0xFF333333.
		Integer color = mSpinnerTextColor_pressed.get(flavor);
		if (color == null) {
			color = mSpinnerTextColor_pressed.get("Default");
		}
		return color;
	}

	public void setSpinnerTextColor_pressed(String flavor, String color) {
		mSpinnerTextColor_pressed.put(flavor, parseColor(color));
	}

	public int getSpinnerTextColor_notfocused_notenabled(String flavor) {
		// Default 0xFF333333.
		Integer color = mSpinnerTextColor_notfocused_notenabled.get(flavor);
		if (color == null) {
			color = mSpinnerTextColor_notfocused_notenabled.get("Default");
		}
		return color;
	}

	public void setSpinnerTextColor_notfocused_notenabled(String flavor,
			String color) {
		mSpinnerTextColor_notfocused_notenabled.put(flavor, parseColor(color));
	}

	public int getSpinnerTextColor_focused_notenabled(String flavor) {
		// Default 0x33333333.
		Integer color = mSpinnerTextColor_focused_notenabled.get(flavor);
		if (color == null) {
			color = mSpinnerTextColor_focused_notenabled.get("Default");
		}
		return color;
	}

	public void setSpinnerTextColor_focused_notenabled(String flavor,
			String color) {
		mSpinnerTextColor_focused_notenabled.put(flavor, parseColor(color));
	}

	public int getProgressBar_BackgroundColor(String flavor) {
		// Default 0x80DDDDDD.
		Integer color = mProgressBar_BackgroundColor.get(flavor);
		if (color == null) {
			color = mProgressBar_BackgroundColor.get("Default");
		}
		return color;
	}

	public void setProgressBar_BackgroundColor(String flavor, String color) {
		mProgressBar_BackgroundColor.put(flavor, parseColor(color));
	}

	public int getProgressBar_ProgressColor(String flavor) {
		// Default 0xFF0062A9.
		Integer color = mProgressBar_ProgressColor.get(flavor);
		if (color == null) {
			color = mProgressBar_ProgressColor.get("Default");
		}
		return color;
	}

	public void setProgressBar_ProgressColor(String flavor, String color) {
		mProgressBar_ProgressColor.put(flavor, parseColor(color));
	}

	/*
	 * Colors and fonts of the palette for tabs, list views, action bars, number pickers,
	 * date-time fields and the calendar. Most values are kept per flavor; lookups of a
	 * flavor without its own value fall back to the "Default" flavor.
	 */
	// CAL END
	public int getProgressBar_SecondaryProgressColor (String flavor) {
		// Default 0x8000A3D7.
		Integer value = mProgressBar_SecondaryProgressColor.get(flavor);
		if (value == null) {
			value = mProgressBar_SecondaryProgressColor.get("Default");
		}
		return value;
	}
	
	public void setProgressBar_SecondaryProgressColor (String flavor, String value) {
		mProgressBar_SecondaryProgressColor.put(flavor, parseColor(value));
	}
	
	public int getTab_BackgroundColor_default() {
		// Starts black; a single value for every tab.
		return mTab_BackgroundColor_default;
	}
	public void setTab_BackgroundColor_default(String value) {
		this.mTab_BackgroundColor_default = parseColor(value);
	}
	public int getTab_BackgroundColor_focused() {
		// Starts black.
		return mTab_BackgroundColor_focused;
	}
	public void setTab_BackgroundColor_focused(String value) {
		this.mTab_BackgroundColor_focused = parseColor(value);
	}
	public int getTab_IndicatorColor() {
		// Starts as 0xFFFDB919.
		return mTab_IndicatorColor;
	}
	public void setTab_IndicatorColor(String value) {
		this.mTab_IndicatorColor = parseColor(value);
	}
	public int getTab_TextColor_default() {
		// Starts white.
		return mTab_TextColor_default;
	}
	public void setTab_TextColor_default(String value) {
		this.mTab_TextColor_default = parseColor(value);
	}
	public int getTab_TextColor_pressed() {
		// Starts black.
		return mTab_TextColor_pressed;
	}
	public void setTab_TextColor_pressed(String value) {
		this.mTab_TextColor_pressed = parseColor(value);
	}
	public Typeface getTab_FontType() {
		// Starts as Typeface.DEFAULT.
		return mTab_FontType;
	}
	public void setTab_FontType(Typeface value) {
		this.mTab_FontType = value;
	}
	public float getTab_FontSize() {
		// Starts at 14.
		return mTab_FontSize;
	}
	public void setTab_FontSize(float value) {
		this.mTab_FontSize = value;
	}

	public int getRadioButton_FontColor (String flavor) {
		// Default 0xFF333333.
		Integer value = mRadioButton_FontColor.get(flavor);
		if (value == null) {
			value = mRadioButton_FontColor.get("Default");
		}
		return value;
	}
	
	
	public void setRadioButton_FontColor(String flavor, String value) {
		mRadioButton_FontColor.put(flavor, parseColor(value));
	}
	public Typeface getRadioButton_FontType(String flavor) {
		
		// Default Typeface.DEFAULT.
		Typeface value = mRadioButton_FontType.get(flavor);
		if (value == null) {
			value = mRadioButton_FontType.get("Default");
		}
		return value;
	}
	public void setRadioButton_FontType(String flavor, Typeface newType) {
		mRadioButton_FontType.put(flavor, newType);
		
	}

	public float getRadioButton_FontSize(String flavor) {
		// Default 14f.
		Float value = mRadioButton_FontSize.get(flavor);
		if (value == null) {
			value = mRadioButton_FontSize.get("Default");
		}
		return value;

	}
	
	public void setRadioButton_FontSize(String flavor, float value) {
		mRadioButton_FontSize.put(flavor, value);
	}
	
	public  int getGroupButton_separator_color(String flavor) {
		// Default 0xFF999999; written by the button style's independent "solidcolor".
		Integer value = mGroupButton_separator_color.get(flavor);
		if (value == null) {
			value = mGroupButton_separator_color.get("Default");
		}
		return value;
	}

	public  void setGroupButton_separator_color(String flavor,String value) {
		mGroupButton_separator_color.put(flavor, parseColor(value));
	}

	
	
	//Lookups that fall back to the "Default" flavor
	private int getValueOrDefault(Map<String, Integer> fromMap, String flavor) {
		// The shared integer lookup: the flavor first, then "Default". A null flavor behaves like
		// a missing one unless a null key was stored.
		Integer value = fromMap.get(flavor);
		if (value == null) {
			value = fromMap.get("Default");
		}
		// Unboxing throws NullPointerException when both entries are missing.
		return value;
	}

	private float getFloatValueOrDefault(Map<String, Float> fromMap, String flavor) {
		// The float counterpart, used by the number picker and date-time field getters.
		Float value = fromMap.get(flavor);
		if (value == null) {
			value = fromMap.get("Default");
		}
		return value;
	}

	private Typeface getTypefaceValueOrDefault(Map<String, Typeface> fromMap, String flavor) {
		// Unlike the two helpers above, it returns null without throwing when both entries are
		// missing.
		Typeface value = fromMap.get(flavor);
		if (value == null) {
			value = fromMap.get("Default");
		}
		return value;
	}

	public int getListView_Color_Pressed(String flavor) {
		// Default 0xFF0062A9.
		return getValueOrDefault(mListView_Color_Pressed, flavor);
	}

	public void setListView_Color_Pressed(String flavor, String value) {
		mListView_Color_Pressed.put(flavor, parseColor(value));
	}

	public int getListView_Color_Selected(String flavor) {
		// Default 0x8000A3D7.
		return getValueOrDefault(mListView_Color_Selected, flavor);
	}

	public void setListView_Color_Selected(String flavor, String value) {
		mListView_Color_Selected.put(flavor, parseColor(value));
	}

	public int getListView_Color_Focused(String flavor) {
		// Default 0x8000A3D7.
		return getValueOrDefault(mListView_Color_Focused, flavor);
	}

	public void setListView_Color_Focused(String flavor, String value) {
		mListView_Color_Focused.put(flavor, parseColor(value));
	}

	public int getListView_Color_WindowFocused(String flavor) {
		// Default 0xFFFFFFFF.
		return getValueOrDefault(mListView_Color_WindowFocused, flavor);
	}

	public void setListView_Color_WindowFocused(String flavor, String value) {
		mListView_Color_WindowFocused.put(flavor, parseColor(value));
	}

	public int getListView_Color_Default(String flavor) {
		// Default 0xFFFFFFFF.
		return getValueOrDefault(mListView_Color_Default, flavor);
	}

	public void setListView_Color_Default(String flavor, String value) {
		mListView_Color_Default.put(flavor, parseColor(value));
	}

	public int getListView_TextColor_Pressed(String flavor) {
		// Default 0xFFFFFFFF.
		return getValueOrDefault(mListView_TextColor_Pressed, flavor);
	}

	public void setListView_TextColor_Pressed(String flavor, String value) {
		mListView_TextColor_Pressed.put(flavor, parseColor(value));
	}

	public int getListView_TextColor_Selected(String flavor) {
		// Default 0xFF000000.
		return getValueOrDefault(mListView_TextColor_Selected, flavor);
	}

	public void setListView_TextColor_Selected(String flavor, String value) {
		mListView_TextColor_Selected.put(flavor, parseColor(value));
	}

	public int getListView_TextColor_Focused(String flavor) {
		// Default 0xFF000000.
		return getValueOrDefault(mListView_TextColor_Focused, flavor);
	}

	public void setListView_TextColor_Focused(String flavor, String value) {
		mListView_TextColor_Focused.put(flavor, parseColor(value));
	}

	public int getListView_TextColor_WindowFocused(String flavor) {
		// Default 0xFF000000.
		return getValueOrDefault(mListView_TextColor_WindowFocused, flavor);
	}

	public void setListView_TextColor_WindowFocused(String flavor, String value) {
		mListView_TextColor_WindowFocused.put(flavor, parseColor(value));
	}

	public int getListView_TextColor_Default(String flavor) {
		// Default 0xFF000000.
		return getValueOrDefault(mListView_TextColor_Default, flavor);
	}

	public void setListView_TextColor_Default(String flavor, String value) {
		mListView_TextColor_Default.put(flavor, parseColor(value));
	}

	//SectionTextFont
	public float getListView_SectionTextSize (String flavor) {
		// Default 14f.
		Float value = mListView_SectionTextSize.get(flavor);
		if (value == null) {
			value = mListView_SectionTextSize.get("Default");
		}
		return value;
	}

	public void setListView_SectionTextSize(String flavor, Float value) {
		// Storing null makes this flavor fall back to Default.
		mListView_SectionTextSize.put(flavor, value);
	}

	public int getListView_DividerColor(String flavor) {
		// Default 0xFFD9D9D9.
		return getValueOrDefault(mListView_DividerColor, flavor);
	}

	public void setListView_DividerColor(String flavor, String value) {
		mListView_DividerColor.put(flavor, parseColor(value));
	}

	public int getListView_DividerHeight(String flavor) {
		// Default 2.
		return getValueOrDefault(mListView_DividerHeight, flavor);
	}

	public void setListView_SectionColor(String flavor, String value) {
		mListView_SectionColor.put(flavor, parseColor(value));
	}

	public int getListView_SectionColor(String flavor) {
		// Default 0xFFEBF3F8.
		return getValueOrDefault(mListView_SectionColor, flavor);
	}

	public void setListView_SectionTextColor(String flavor, String value) {
		mListView_SectionTextColor.put(flavor, parseColor(value));
	}

	public int getListView_SectionTextColor(String flavor) {
		// Default 0xFF0062A9.
		return getValueOrDefault(mListView_SectionTextColor, flavor);
	}

	public void setListView_SegmentedSectionColor(String flavor, String value) {
		mListView_SegmentedSectionColor.put(flavor, parseColor(value));
	}

	public int getListView_SegmentedSectionColor(String flavor) {
		// Default 0xFFFFFFFF.
		return getValueOrDefault(mListView_SegmentedSectionColor, flavor);
	}

	public void setListView_SegmentedSectionTextColor(String flavor, String value) {
		mListView_SegmentedSectionTextColor.put(flavor, parseColor(value));
	}

	public int getListView_SegmentedSectionTextColor(String flavor) {
		// Default 0xFF0062A9.
		return getValueOrDefault(mListView_SegmentedSectionTextColor, flavor);
	}

	public void setListView_SegmentedSectionLineColor(String flavor, String value) {
		mListView_SegmentedSectionLineColor.put(flavor, parseColor(value));
	}

	public int getListView_SegmentedSectionLineColor(String flavor) {
		// Default 0xFF0062A9.
		return getValueOrDefault(mListView_SegmentedSectionLineColor, flavor);
	}

	public void setListView_SegmentedSectionLineThickness(String flavor, String value) {
		// Integer.parseInt: "3" gives 3, while "3.5" or null throws NumberFormatException.
		mListView_SegmentedSectionLineThickness.put(flavor, Integer.parseInt(value));
	}

	public int getListView_SegmentedSectionLineThickness(String flavor) {
		// Default 3.
		return getValueOrDefault(mListView_SegmentedSectionLineThickness, flavor);
	}

	public void setListView_DividerHeight(String flavor,Integer value) {
		// Storing null makes this flavor fall back to Default.
		mListView_DividerHeight.put(flavor, value);
	}
	public int getTab_SeparatorColor() {
		// Starts as 0xFF333333.
		return mTab_SeparatorColor;
	}
	public void setTab_SeparatorColor(String value) {
		this.mTab_SeparatorColor = parseColor(value);
	}

	@Deprecated
	public int getOptionMenu_TextColor() {
		// Reads the Default entry, 0xFFA5A5A5.
		return getValueOrDefault(mOptionMenu_TextColor, "Default");
	}

	@Deprecated
	public void setOptionMenu_TextColor(String value) {
		setOptionMenu_TextColor("Default", value);
	}

	public int getOptionMenu_TextColor(String flavor) {
		// Falls back to Default when the flavor has none.
		return getValueOrDefault(mOptionMenu_TextColor, flavor);
	}

	public void setOptionMenu_TextColor(String flavor, String value) {
		mOptionMenu_TextColor.put(flavor, parseColor(value));
	}

	public String getOptionMenu_flavor() {
		// Returns whatever was last set, "Default" at first.
		return mOptionMenu_flavor;
	}

	public void setOptionMenu_flavor(String mOptionMenu_flavor) {
		this.mOptionMenu_flavor = mOptionMenu_flavor;
	}

	public int getNumberPicker_NotCurrentTextColor(String flavor) {
		// Default 0x80333333.
		return getValueOrDefault(mNumberPicker_NotCurrentTextColor, flavor);
	}

	public void setNumberPicker_NotCurrentTextColor(String flavor, String value) {
		mNumberPicker_NotCurrentTextColor.put(flavor, parseColor(value));
	}

	public int getNumberPicker_CurrentTextColor(String flavor) {
		// Default 0xFF333333.
		return getValueOrDefault(mNumberPicker_CurrentTextColor, flavor);
	}

	public void setNumberPicker_CurrentTextColor(String flavor, String value) {
		mNumberPicker_CurrentTextColor.put(flavor, parseColor(value));
	}

	//NumberPicker
	public float getNumberPicker_FontSize(String flavor) {
		// Default 18f.
		return getFloatValueOrDefault(mNumberPicker_FontSize, flavor);
	}

	public void setNumberPicker_FontSize(String flavor, Float value) {
		// Storing null makes this flavor fall back to Default.
		mNumberPicker_FontSize.put(flavor, value);
	}

	public Typeface getNumberPicker_FontType(String flavor) {
		// Default Typeface.SANS_SERIF.
		return getTypefaceValueOrDefault(mNumberPicker_FontType, flavor);
	}

	public void setNumberPicker_FontType(String flavor, Typeface value) {
		mNumberPicker_FontType.put(flavor, value);
	}

	//DateTimeField

	public int getDateTimeField_Title_FontColor(String flavor) {
		// Default 0x80333333.
		return getValueOrDefault(mDateTimeField_Title_FontColor, flavor);
	}

	public void setDateTimeField_Title_FontColor(String flavor, String value) {
		mDateTimeField_Title_FontColor.put(flavor, parseColor(value));
	}

	public float getDateTimeField_Title_FontSize(String flavor) {
		// Default 12f.
		return getFloatValueOrDefault(mDateTimeField_Title_FontSize, flavor);
	}

	public void setDateTimeField_Title_FontSize(String flavor, Float value) {
		mDateTimeField_Title_FontSize.put(flavor, value);
	}

	public Typeface getDateTimeField_Title_FontType(String flavor) {
		// Default Typeface.SANS_SERIF.
		return getTypefaceValueOrDefault(mDateTimeField_Title_FontType, flavor);
	}

	public void setDateTimeField_Title_FontType(String flavor, Typeface value) {
		mDateTimeField_Title_FontType.put(flavor, value);
	}


	//ActionBar
	public int getActionBar_BackgroundColor(String flavor) {
		// Default 0xFF333333.
		Integer value = mActionBar_BackgroundColor.get(flavor);
		if (value == null) {
			value = mActionBar_BackgroundColor.get("Default");
		}
		return value;
	}

	public void setActionBar_BackgroundColor(String flavor, String value) {
		mActionBar_BackgroundColor.put(flavor, parseColor(value));
	}

	public int getActionBar_BackgroundColor_Pressed(String flavor) {
		// Default 0xFF0075AA.
		Integer value = mActionBar_BackgroundColor_Pressed.get(flavor);
		if (value == null) {
			value = mActionBar_BackgroundColor_Pressed.get("Default");
		}
		return value;
	}

	public void setActionBar_BackgroundColor_Pressed(String flavor, String value) {
		mActionBar_BackgroundColor_Pressed.put(flavor, parseColor(value));
	}

	public int getActionBar_BackgroundShadowColor_Def(String flavor) {
		// Default 0xFF999999; written by "bg_bottom_shadow".
		Integer value = mActionBar_BackgroundShadowColor_Def.get(flavor);
		if (value == null) {
			value = mActionBar_BackgroundShadowColor_Def.get("Default");
		}
		return value;
	}

	public void setActionBar_BackgroundShadowColor_Def(String flavor, String value) {
		mActionBar_BackgroundShadowColor_Def.put(flavor, parseColor(value));
	}

	public int getActionBar_BackgroundShadowColor_Ctx(String flavor) {
		// Default 0xFFF0AB00; written by "bg_top_shadow".
		Integer value = mActionBar_BackgroundShadowColor_Ctx.get(flavor);
		if (value == null) {
			value = mActionBar_BackgroundShadowColor_Ctx.get("Default");
		}
		return value;
	}

	public void setActionBar_BackgroundShadowColor_Ctx(String flavor, String value) {
		mActionBar_BackgroundShadowColor_Ctx.put(flavor, parseColor(value));
	}

	public int getActionBar_SeparatorColor(String flavor) {
		// Default 0xFFF0AB00.
		Integer value = mActionBar_SeparatorColor.get(flavor);
		if (value == null) {
			value = mActionBar_SeparatorColor.get("Default");
		}
		return value;
	}

	public void setActionBar_SeparatorColor(String flavor, String value) {
		mActionBar_SeparatorColor.put(flavor, parseColor(value));
	}

	public int getActionBar_TextColor(String flavor) {
		// Default 0xFFF0AB00.
		Integer value = mActionBar_TextColor.get(flavor);
		if (value == null) {
			value = mActionBar_TextColor.get("Default");
		}
		return value;
	}

	public void setActionBar_TextColor(String flavor, String value) {
		mActionBar_TextColor.put(flavor, parseColor(value));
	}

	public float getActionBar_FontSize(String flavor) {
		// Default 12f.
		Float fSize = mActionBar_FontSize.get(flavor);

		// Default if lookup not successful
		if (fSize == null) fSize = mActionBar_FontSize.get("Default");

		return fSize;
	}

	public void setActionBar_FontSize(String flavor, float value) {
		mActionBar_FontSize.put(flavor, value);
	}

	public Typeface getActionBar_FontType(String flavor) {
		// Default Typeface.SANS_SERIF.
		Typeface value = mActionBar_FontType.get(flavor);

		if (value == null) value = mActionBar_FontType.get("Default");

		return value;
	}

	public void setActionBarFontType(String flavor, Typeface value) {
		// Named without the underscore the other setters use; the action bar processor calls it
		// for fonttype.
		mActionBar_FontType.put(flavor, value);
	}

	//Palette Name
	public String getPalette_name() {
		// Only stored and returned; nothing else here reads it.
		return palette_name;
	}

	public void setPalette_name(String palette_name) {
		this.palette_name = palette_name;
	}

	public int getCalendarDayViewPanelBackgroundColor(String flavor) {
		// Default 0xFFFFFFFF.
		Integer color = mCalendar_DayView_Panel_Background.get(flavor);

		if (color == null) {
			color = mCalendar_DayView_Panel_Background.get("Default");
		}

		return color;
	}

	public void setCalendarDayViewPanelBackgroundColor(String flavor, String value) {
		mCalendar_DayView_Panel_Background.put(flavor, parseColor(value));
	}

	public int getCalendarDayViewHeaderBackgroundColor(String flavor) {
		// Default 0xFFEBF2F8.
		Integer color = mCalendar_DayView_Header_Background.get(flavor);

		if (color == null) {
			color = mCalendar_DayView_Header_Background.get("Default");
		}

		return color;
	}

	public void setCalendarDayViewHeaderBackgroundColor(String flavor, String value) {
		mCalendar_DayView_Header_Background.put(flavor, parseColor(value));
	}

	public int getCalendarDayViewWeekLabelColor(String flavor) {
		// Default 0xFF595959.
		Integer color = mCalendar_DayView_Week_Label_Color.get(flavor);

		if (color == null) {
			color = mCalendar_DayView_Week_Label_Color.get("Default");
		}

		return color;
	}

	
	
	
	// in a getter we look for a property with the passed suffix (or uses the Default one in case of null)
	// in a setter we replace or add the property relating to one of the passed suffixes or the DEFAULT one
	
	
	// Calendar
	
	// DayView
	
	public void setCalendarDayViewWeekLabelColor(String value , String defaultColor)
	{
		// The first argument, value, is the flavor key, and defaultColor is the color string
		// parsed for it.
		mCalendar_DayView_Week_Label_Color.put (value, parseColor(defaultColor)  );
	}
	
	public int getCalendarDayViewMonthLabelColor (String value)
	{
		 // Default 0xFF161210.
		 Integer color = mCalendar_DayView_Month_Label_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Month_Label_Color.get("Default");
		 return color;
		
	}
	
	public void setCalendarDayViewMonthLabelColor(String value , String defaultColor)
	{
		mCalendar_DayView_Month_Label_Color.put (value, parseColor(defaultColor)  );
	}
	
	public int getCalendarDayViewDayLabelColor (String value)
	{
		 // Default 0xFF0059A3.
		 Integer color = mCalendar_DayView_Day_Label_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Day_Label_Color.get("Default");
		 return color;
		
	}
	
	public void setCalendarDayViewDayLabelColor(String value , String defaultColor)
	{
		mCalendar_DayView_Day_Label_Color.put (value, parseColor(defaultColor)  );
	}
	
	public int getCalendarDayViewDOWLabelColor (String value)
	{
		 // Default 0xFF267CB7.
		 Integer color = mCalendar_DayView_DOW_Label_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_DOW_Label_Color.get("Default");
		 return color;
		
	}		
	
	public void setCalendarDayViewDOWLabelColor(String value , String defaultColor)
	{
		mCalendar_DayView_DOW_Label_Color.put (value, parseColor(defaultColor)  );
	}	
	
	public int getCalendarDayViewDefAppoColor (String value)
	{
		 // Default 0x330000FF.
		 Integer color = mCalendar_DayView_Appo_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Appo_Color.get("Default");
		 return color;
		
	}		
	
	public void setCalendarDayViewAppoColor(String value , String defaultColor)
	{
		mCalendar_DayView_Appo_Color.put (value, parseColor(defaultColor)  );
	}
	
	public int getCalendarDayViewDefAppoBgColor (String value)
	{
		 // Default 0x990000FF.
		 Integer color = mCalendar_DayView_Appo_Bg_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Appo_Bg_Color.get("Default");
		 return color;
		
	}		
	
	public void setCalendarDayViewAppoBgColor(String value , String defaultColor)
	{
		mCalendar_DayView_Appo_Bg_Color.put (value, parseColor(defaultColor)  );
	}	
	
	
	public int getCalendarDayViewPanelLineColor (String value)
	{
		 // Default 0xFF888888.
		 Integer color = mCalendar_DayView_Panel_Line_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Panel_Line_Color.get("Default");
		 return color;
		
	}		
	
	public void setCalendarDayViewPanelLineColor(String value , String defaultColor)
	{
		mCalendar_DayView_Panel_Line_Color.put (value, parseColor(defaultColor)  );
	}
	
	public int getCalendarDayViewPanelTextColor (String value)
	{
		 // Default 0xFF333333.
		 Integer color = mCalendar_DayView_Panel_Text_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Panel_Text_Color.get("Default");
		 return color;
		
	}		
	
	public void setCalendarDayViewPanelTextColor(String value , String defaultColor)
	{
		mCalendar_DayView_Panel_Text_Color.put (value, parseColor(defaultColor)  );
	}
	
	public int getCalendarDayViewCurrentTimeLineColor (String value)
	{
		 // Default 0xFFFF0000.
		 Integer color = mCalendar_DayView_Current_Time_Line_Color.get(value);
		 if (color == null)
			 color = mCalendar_DayView_Current_Time_Line_Color.get("Default");
		 return color;
		
	}		
	
	public void setCalendarDayViewCurrentTimeLineColor(String value , String defaultColor)
	{
		mCalendar_DayView_Current_Time_Line_Color.put (value, parseColor(defaultColor)  );
	}	
	
	
	// ListView
		
	private static <T> T getValueFromHashMap (Map<String, T> map, String value , String defaultVal)
	{
		
		// T is inferred from the map. Callers returning int unbox the result, so a null from both
		// lookups throws at the caller's return.
		T valueTmp = map.get(value);
		
		if (valueTmp == null)
			valueTmp =  map.get(defaultVal);
		
		return valueTmp;
	}
	
	public int getCalendarListViewHeaderBackgroundColor (String value)
	{
		// Default 0xFFEBF3F8.
		return getValueFromHashMap(mCalendar_ListView_Header_Background, value, "Default");
		
	}

	public void setCalendarListViewHeaderBackgroundColor(String value , String defaultColor)
	{
		mCalendar_ListView_Header_Background.put (value, parseColor(defaultColor)  );
	}		
		
	public int getCalendarListViewHeaderDayLabelColor (String value)
	{
		// Default 0xFF0083CA.
		return getValueFromHashMap(mCalendar_ListView_Header_Day_Label_Color, value, "Default");		
	}
	
	public void setCalendarListViewHeaderDayLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_Header_Day_Label_Color.put (value, parseColor(defaultColor)  );
	}		
	
	public int getCalendarListViewHeaderDateLabelColor (String value)
	{
		// Default 0xFF333333.
		return getValueFromHashMap(mCalendar_ListView_Header_Date_Label_Color, value, "Default");
	}		
	
	public void setCalendarListViewHeaderDateLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_Header_Date_Label_Color.put (value, parseColor(defaultColor)  );
	}		
	
	public int getCalendarListViewHeaderExpanderColor (String value)
	{
		// Default 0xFF808080.
		return getValueFromHashMap(mCalendar_ListView_Header_Expander_Color, value, "Default");	
	}			
	
	public void setCalendarListViewHeaderExpanderColor(String value , String defaultColor)
	{
		mCalendar_ListView_Header_Expander_Color.put (value, parseColor(defaultColor)  );
	}			
	
	public int getCalendarListViewHeaderCurrentDayBackgroundColor (String value)
	{
		// Default 0xFF0083CA.
		return getValueFromHashMap(mCalendar_ListView_HeaderCurrentDay_Background, value, "Default");
	}		
	
	public void setCalendarListViewHeaderCurrentDayBackgroundColor(String value , String defaultColor)
	{
		mCalendar_ListView_HeaderCurrentDay_Background.put (value, parseColor(defaultColor)  );
	}			

	
	public int getCalendarListViewHeaderCurrentDayLabelColor (String value)
	{
		// Default 0xFFFFFFFF.
		return getValueFromHashMap(mCalendar_ListView_HeaderCurrentDay_Day_Label_Color, value, "Default");
	}		
	
	public void setCalendarListViewHeaderCurrentDayLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_HeaderCurrentDay_Day_Label_Color.put (value, parseColor(defaultColor)  );
	}			
	
	public int getCalendarListViewHeaderCurrentDayDateLabelColor (String value)
	{
		// Default 0xFFFFFFFF.
		return getValueFromHashMap(mCalendar_ListView_HeaderCurrentDay_Date_Label_Color, value, "Default");
	}		
	
	public void setCalendarListViewHeaderCurrentDayDateLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_HeaderCurrentDay_Date_Label_Color.put (value, parseColor(defaultColor)  );
	}			

	
	public int getCalendarListViewHeaderCurrentDayExpanderColor (String value)
	{
		// Default 0xFFFFFFFF.
		return getValueFromHashMap(mCalendar_ListView_HeaderCurrentDay_Expander_Color, value, "Default");
	}		
	
	public void setCalendarListViewHeaderCurrentDayExpanderColor(String value , String defaultColor)
	{
		mCalendar_ListView_HeaderCurrentDay_Expander_Color.put (value, parseColor(defaultColor)  );
	}			

	
	public void setCalendarListViewCellBackgroundColor(String value , String defaultColor)
	{
		mCalendar_ListView_Cell_Background.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarListViewCellBackgroundColor (String value)
	{
		// Default 0xFFFFFFFF.
		return getValueFromHashMap(mCalendar_ListView_Cell_Background, value, "Default");
	}			
		
	public void setCalendarListViewCellSelectionColor(String value , String defaultColor)
	{
		// The same map that "Cell_Selection_Color" in the style writes.
		mCalendar_ListView_Cell_Selection.put (value, parseColor(defaultColor)  );
	}			
	
	public int getCalendarListViewCellSelectionColor (String value)
	{
		return getValueFromHashMap(mCalendar_ListView_Cell_Selection, value, "Default");
	}				
	
	public void setCalendarListViewCellHourLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_Cell_Hour_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarListViewCellHourLabelColor (String value)
	{
		// Default 0xFF000000.
		return getValueFromHashMap(mCalendar_ListView_Cell_Hour_Label_Color, value, "Default");
	}		
	
	public void setCalendarListViewCellPeriodLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_Cell_Period_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarListViewCellPeriodLabelColor (String value)
	{
		// Default 0xFF999999.
		return getValueFromHashMap(mCalendar_ListView_Cell_Period_Label_Color, value, "Default");
	}	
	
	public void setCalendarListViewCellTitleLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_Cell_Title_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarListViewCellTitleLabelColor (String value)
	{
		// Default 0xFF000000.
		return getValueFromHashMap(mCalendar_ListView_Cell_Title_Label_Color, value, "Default");
	}	
	
	public void setCalendarListViewCellLocationLabelColor(String value , String defaultColor)
	{
		mCalendar_ListView_Cell_Location_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarListViewCellLocationLabelColor (String value)
	{
		// Default 0xFF888888.
		return getValueFromHashMap(mCalendar_ListView_Cell_Location_Label_Color, value, "Default");
	}		
	
	public void setCalendarListViewFadingColor(String value , String defaultColor)
	{
		mCalendar_ListView_Fading_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarListViewFadingColor (String value)
	{
		// Default 0xFF000000.
		return getValueFromHashMap(mCalendar_ListView_Fading_Color, value, "Default");
	}					
	
	// MonthView 
	
	public void setCalendarMonthViewNavigationBackground(String value , String defaultColor)
	{
		mCalendar_MonthView_Navigation_Background.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewNavigationBackground (String value)
	{
		// Default 0xFFF7F7F7.
		return getValueFromHashMap(mCalendar_MonthView_Navigation_Background, value, "Default");
	}			
		
	public void setCalendarMonthViewNavigationMonthLabelColor(String value , String defaultColor)
	{
		mCalendar_MonthView_Navigation_Month_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewNavigationMonthLabelColor (String value)
	{
		// Default 0xFF333333.
		return getValueFromHashMap(mCalendar_MonthView_Navigation_Month_Label_Color, value, "Default");
	}			
			
	public void setCalendarMonthViewNavigationArrowColor(String value , String defaultColor)
	{
		mCalendar_MonthView_Navigation_Arrow_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewNavigationArrowColor (String value)
	{
		// Default 0xFFB8B8B9.
		return getValueFromHashMap(mCalendar_MonthView_Navigation_Arrow_Color, value, "Default");
	}		
		
	public void setCalendarMonthViewDayTileBackground(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTile_Background.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileBackground (String value)
	{
		// Default 0xFFFFFFFF.
		return getValueFromHashMap(mCalendar_MonthView_DayTile_Background, value, "Default");
	}			
			
	public void setCalendarMonthViewDayTileExtraBackground(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTileExtra_Background.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileExtraBackground (String value)
	{
		// Default 0xFFF2F2F2.
		return getValueFromHashMap(mCalendar_MonthView_DayTileExtra_Background, value, "Default");
	}	
		
	public void setCalendarMonthViewDayTileBackgroundSelected(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTile_Background_Selected.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileBackgroundSelected (String value)
	{
		// Default 0xFF0062A9.
		return getValueFromHashMap(mCalendar_MonthView_DayTile_Background_Selected, value, "Default");
	}					
			
	public void setCalendarMonthViewDayTileWAppLabelColor(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTile_DayWApp_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileWAppLabelColor (String value)
	{
		// Default 0xFF000000.
		return getValueFromHashMap(mCalendar_MonthView_DayTile_DayWApp_Label_Color, value, "Default");
	}	
	
	public void setCalendarMonthViewDayTileWAppLabelColorSelected(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileWAppLabelColorSelected (String value)
	{
		// Default 0xFFFFFFFF.
		return getValueFromHashMap(mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected, value, "Default");
	}		
	
	public void setCalendarMonthViewDayTileLabelColorSelected(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTile_Day_Label_Color_Selected.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileLabelColorSelected (String value)
	{
		// Default 0xFFFFFFFF.
		return getValueFromHashMap(mCalendar_MonthView_DayTile_Day_Label_Color_Selected, value, "Default");
	}		
	
	public void setCalendarMonthViewDayTileLabelColor(String value , String defaultColor)
	{
		mCalendar_MonthView_DayTile_Day_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewDayTileLabelColor (String value)
	{
		// Default 0xFF000000.
		return getValueFromHashMap(mCalendar_MonthView_DayTile_Day_Label_Color, value, "Default");
	}				
		
	public void setCalendarMonthViewWeekDayHeaderLabelColor(String value , String defaultColor)
	{
		mCalendar_MonthView_WeekDayHeader_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewWeekDayHeaderLabelColor (String value)
	{
		// Default 0xFF0084CA.
		return getValueFromHashMap(mCalendar_MonthView_WeekDayHeader_Label_Color, value, "Default");
	}	
	
	public void setCalendarMonthViewWeekDayHeaderLabelColorSelected(String value , String defaultColor)
	{
		mCalendar_MonthView_WeekDayHeader_Label_Color_Selected.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewWeekDayHeaderLabelColorSelected (String value)
	{
		// Default 0xFFFFFFFF.
		return getValueFromHashMap(mCalendar_MonthView_WeekDayHeader_Label_Color_Selected, value, "Default");
	}	
	
	public void setCalendarMonthViewWeekDayHeaderLabelBackground(String value , String defaultColor)
	{
		mCalendar_MonthView_WeekDayHeader_Label_Background.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewWeekDayHeaderLabelBackground (String value)
	{
		// Default 0xFFE9F3F8.
		return getValueFromHashMap(mCalendar_MonthView_WeekDayHeader_Label_Background, value, "Default");
	}		
	
	public void setCalendarMonthViewWeekDayHeaderLabelBackgroundSelected(String value , String defaultColor)
	{
		mCalendar_MonthView_WeekDayHeader_Label_Background_Selected.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewWeekDayHeaderLabelBackgroundSelected (String value)
	{
		// Default 0xFF0062A9.
		return getValueFromHashMap(mCalendar_MonthView_WeekDayHeader_Label_Background_Selected, value, "Default");
	}			
	
	public void setCalendarMonthViewWeekNumberLabelColor(String value , String defaultColor)
	{
		mCalendar_MonthView_WeekNumber_Label_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewWeekNumberLabelColor (String value)
	{
		// Default 0xFF000000.
		return getValueFromHashMap(mCalendar_MonthView_WeekNumber_Label_Color, value, "Default");
	}			
		
	public void setCalendarMonthViewSeparatorColor(String value , String defaultColor)
	{
		mCalendar_MonthView_Separator_Color.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewSeparatorColor (String value)
	{
		// Default 0xFFB8B8B9.
		return getValueFromHashMap(mCalendar_MonthView_Separator_Color, value, "Default");
	}		
	
	public void setCalendarMonthViewBackground(String value , String defaultColor)
	{
		mCalendar_MonthView_Background.put (value, parseColor(defaultColor)  );
	}				
	
	public int getCalendarMonthViewBackground (String value)
	{
		// Default 0xFFFFFFFF.
		return getValueFromHashMap(mCalendar_MonthView_Background, value, "Default");
	}

}
