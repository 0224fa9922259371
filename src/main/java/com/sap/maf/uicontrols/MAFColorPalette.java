package com.sap.maf.uicontrols;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/*
 * Color palette of the UI controls. It declares the palette's color, property, state and
 * UI element constants, along with the maps and fields that store the resolved colors,
 * fonts and sizes for each UI element.
 */
public class MAFColorPalette {

    /**
     * Color strings follow the Android Color.parseColor format: six hex digits are opaque RGB, and
     * eight hex digits are ARGB with alpha first. "#333333" is opaque, but "#33333333" below is
     * the same gray at alpha 0x33 = 51 of 255, about 20% opacity.
     */
    public static final String TEXT_COLOR_ENABLED            = "#333333";
    public static final String TEXT_COLOR_PRESSED            = "#ffffffff";
    /**
     * Shares its RGB with TEXT_COLOR_ENABLED and differs only in the leading alpha byte. Keep the
     * two RGB parts in step if the enabled text color changes.
     */
    public static final String TEXT_COLOR_DISABLED           = "#33333333";
    /**
     * Black at alpha 0x80 = 128 of 255, about 50% opacity, so it lays a half-dark veil over
     * whatever is drawn beneath it.
     */
    public static final String COLOR_DISABLED_GRAY           = "#80000000";
    public static final String COLOR_CENTER_GRAY           = "#DDDDDD";
    /**
     * COLOR_CENTER_GRAY with a 0x80 alpha prefix, so the disabled variant is half transparent
     * rather than a different shade.
     */
    public static final String COLOR_CENTER_DISABLED_GRAY           = "#80DDDDDD";
    public static final String COLOR_BASIC_GRAY              = "#ff999999";
    /**
     * Values with an explicit "ff" alpha prefix are as opaque as their six-digit forms.
     * "#ff0062a9" and COLOR_SINGLE_BLUE "#0062A9" give the same color int.
     */
    public static final String COLOR_CENTER_BLUE_HIGHLIGHT   = "#ff00a3d7";
    public static final String COLOR_CENTER_BLUE             = "#ff0062a9";
    public static final String COLOR_SINGLE_BLUE             = "#0062A9";
    /**
     * The RGB of COLOR_CENTER_BLUE_HIGHLIGHT at alpha 0x80, so the light border blends with the
     * background behind it.
     */
    public static final String COLOR_BORDER_BLUE_LIGHT       = "#8000a3d7";
    public static final String COLOR_GOLD       = "#FDB919";
    public static final String COLOR_BORDER_BLUE_DARK = "#B2E3F3";
    public static final String COLOR_ENABLED_SELECTION = "#B2D0E5";
    public static final String COLOR_DISABLED_SELECTION = "#F0F0F0";
    public static final String COLOR_WINDOW_BACKGROUND = "#FFFFFF";
    /**
     * "#FFFFFFFF" and COLOR_WINDOW_BACKGROUND "#FFFFFF" both parse to opaque white. The dialog and
     * window keep separate constants so either can change alone.
     */
    public static final String COLOR_DIALOG_BACKGROUND = "#FFFFFFFF";
    public static final String COLOR_DIALOG_TITLE_TEXT = "#FF333333";
    public static final String COLOR_DIALOG_TITLE_SEPARATOR = "#00A3D7";
    public static final String COLOR_DIALOG_CONTENT_TEXT = "#FF333333";
    public static final String LIGHT_NOTCHECKED_ENABLED      = "#666666";
    public static final String LIGHT_CHECKED_ENABLED         = "#00A3D7";
    public static final String LIGHT_CHECKED_NOTENABLED      = "#ABC9DE";
    public static final String LIGHT_NOTCHECKED_NOTENABLED   = "#CACACA";

    /**
     * Both toast colors carry partial alpha: 0xdd is about 87% and 0xcc is 80%. The toast text and
     * body therefore let some of the underlying screen show through.
     */
    public static final String TOAST_FOREGROUND              = "#ddffffff";
    public static final String TOAST_BACKGROUND              = "#cc444444";
    public static final String TOAST_BORDER                  = "#e1e1e1";

    /**
     * UI element names act as string keys, so each value must stay unique among the element
     * constants. Two elements with the same name would read and overwrite the same entries.
     */
    static final String UI_ELEMENT_ACTIONBAR = "actionbar";
    static final String UI_ELEMENT_BUTTON    = "button";
    static final String UI_ELEMENT_CHECKBOX  = "checkbox";
    static final String UI_ELEMENT_EDITTEXT  = "edittext";
    static final String UI_ELEMENT_DATETIMEFIELD = "datetimefield";
    static final String UI_ELEMENT_TEXTVIEW  = "textview";
    /**
     * These three sizes reuse the "textview" name with a "." suffix, the same character held in
     * DOT. A new element name that contains "." could look like one of these variants.
     */
    static final String UI_ELEMENT_TEXTVIEW_LARGE = "textview.large";
    static final String UI_ELEMENT_TEXTVIEW_NORMAL = "textview.normal";
    static final String UI_ELEMENT_TEXTVIEW_SMALL = "textview.small";
    static final String UI_ELEMENT_RADIOBUTTON = "radiobutton";
    static final String UI_ELEMENT_GROUPBUTTON = "groupbutton";
    static final String UI_ELEMENT_TITLEBAR = "titlebar";
    static final String UI_ELEMENT_PROGRESS_BAR = "progressbar";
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
     * State names are matched as plain strings. The checked and notchecked variants spell each
     * flag out in full, so "pressed" and "notchecked_pressed" are different keys.
     */
    static final String STATE_NOTFOCUSED_NOTENABLED = "notfocused_notenabled";
    static final String STATE_FOCUSED_NOTENABLED = "focused_notenabled";
    static final String STATE_PRESSED = "pressed";
    static final String STATE_FOCUSED_ENABLED = "focused_enabled";
    static final String STATE_NOTFOCUSED_ENABLED = "notfocused_enabled";
    static final String STATE_NOTCHECKED_NOTFOCUSED_NOTENABLED = "notchecked_notfocused_notenabled";
    static final String STATE_NOTCHECKED_FOCUSED_NOTENABLED = "notchecked_focused_notenabled";
    static final String STATE_NOTCHECKED_PRESSED = "notchecked_pressed";
    static final String STATE_CHECKED_PRESSED = "checked_pressed";
    static final String STATE_CHECKED_FOCUSED_ENABLED = "checked_focused_enabled";
    static final String STATE_NOTCHECKED_FOCUSED_ENABLED = "notchecked_focused_enabled";
    static final String STATE_CHECKED_NOTFOCUSED_ENABLED = "checked_notfocused_enabled";
    static final String STATE_NOTCHECKED_NOTFOCUSED_ENABLED = "notchecked_notfocused_enabled";
    static final String STATE_CHECKED_NOTFOCUSED_NOTENABLED = "checked_notfocused_notenabled";
    static final String STATE_CHECKED_FOCUSED_NOTENABLED = "checked_focused_notenabled";
    static final String STATE_SELECTED = "selected";
    static final String STATE_NOTENABLED = "notenabled";
    static final String STATE_INDEPENDENT = "independent";

    /**
     * Property names are lookup keys too. Some groups below use lowercase names and others use
     * mixed case, and the spelling must match exactly because string lookup is case-sensitive.
     */
    static final String PROPERTY_BORDER = "border";
    static final String PROPERTY_BACKGROUND = "background";
    /**
     * The shadow property names are private, so only this class can resolve the top, bottom and
     * dark bottom shadow entries that feed the tShadow, bShadow and dbShadow maps.
     */
    private static final String PROPERTY_BG_TOP_SHADOW = "bg_top_shadow";
    private static final String PROPERTY_BG_BOTTOM_SHADOW = "bg_bottom_shadow";
    private static final String PROPERTY_BG_DARK_BOTTOM_SHADOW = "bg_dark_bottom_shadow";
    static final String PROPERTY_FONT_FAMILY = "fonttype";
    static final String PROPERTY_FONT_SIZE = "fontsize";
    static final String PROPERTY_TEXT_COLOR = "foreground";
    static final String PROPERTY_SOLID_COLOR = "solidcolor";
    static final String PROPERTY_TRIANGLE = "triangle";
    static final String PROPERTY_HINT_COLOR = "hintcolor";
    static final String PROPERTY_SEPARATOR_COLOR = "separator";
    /**
     * This has the same string as PROPERTY_LISTVIEW_HEADER_BACKGROUND. Under one element the two
     * constants address a single entry, so a value set through either one is read back through the
     * other.
     */
    static final String PROPERTY_HEADER_BACKGROUND = "Header_Background";

    static final String PROPERTY_LISTSECTION_COLOR = "sectioncolor";
    static final String PROPERTY_LISTSECTIONTEXT_COLOR = "sectiontextcolor";
    static final String PROPERTY_LISTSECTIONTEXT_SIZE = "sectiontextsize";
    static final String PROPERTY_SEGMENTEDSECTION_COLOR = "segmentedsectioncolor";
    static final String PROPERTY_SEGMENTEDSECTION_LINE_COLOR = "segmentedsectionlinecolor";
    static final String PROPERTY_SEGMENTEDSECTION_LINE_THICKNESS = "segmentedsectionlinethickness";
    static final String PROPERTY_SEGMENTEDSECTIONTEXT_COLOR = "segmentedsectiontextcolor";

    /**
     * Image properties are public, unlike most property keys, so code outside this package can
     * name them. "id" and "url" are short generic strings that must not collide with other keys
     * under the image element.
     */
    public static final String PROPERTY_IMAGE_WIDTH = "width";
    public static final String PROPERTY_IMAGE_HEIGHT = "height";
    public static final String PROPERTY_IMAGE_URL = "url";
    public static final String PROPERTY_IMAGE_PROXYHOST = "proxyhost";
    public static final String PROPERTY_IMAGE_PROXYPORT = "proxyport";
    public static final String PROPERTY_IMAGE_ID = "id";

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
     * Month view names such as "Background" and "Separator_Color" carry no element prefix. They
     * stay distinct only when looked up under the calendar month view element.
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
         * The "Def_Appo" keys hold the appointment color and its background color.
         */
        static final String PROPERTY_APPOINTMENT_COLOR      = "Def_Appo_Color";
    static final String PROPERTY_APPOINTMENT_BG_COLOR      = "Def_Appo_Bg_Color";

    static final String PROPERTY_DAY_LABEL_COLOR      = "Day_Label_Color";
    static final String PROPERTY_DOW_LABEL_COLOR      = "DOW_Label_Color";
    static final String PROPERTY_CURRENT_TIME_LINE_COLOR      = "Current_Time_Line_Color";
    static final String PROPERTY_WEEK_LABEL_COLOR      = "Week_Label_Color";
    static final String PROPERTY_MONTH_LABEL_COLOR      = "Month_Label_Color";


    static final String PROPERTY_PANEL_BACKGROUND                             = "Panel_Background";
    static final String PROPERTY_PANEL_TEXT_COLOR                             = "Panel_Text_Color";
    static final String PROPERTY_PANEL_LINE_COLOR                             = "Panel_Line_Color";

    /**
     * Joins name segments with "." to build compound keys, as in "textview.large".
     */
    private static final String DOT = ".";
    /**
     * A fallback name used when no other one is chosen.
     */
    private static final String FLAVOR_DEFAULT = "Default";
    private static final String TAG = "MAColorPalette";

    /**
     * Three levels of string keys end in a raw string value, so the stored entries are still
     * unparsed text. The numeric maps below hold values that have already been converted.
     */
    private HashMap<String, HashMap<String, HashMap<String, String>>> mCustomUIElements;
    /**
     * The name of the palette whose values fill this instance.
     */
    private String palette_name;

    /**
     * Each per-state map keys resolved color ints by string. The start and end pairs give two
     * colors per state, and the border maps add a third.
     */
    private Map<String, Integer> mButton_Color_notfocused_enabled_start = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_notfocused_enabled_end = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_TextColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_notfocused_notenabled_start = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_notfocused_notenabled_end = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_TextColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_pressed_start = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_pressed_end = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_pressed_border = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_TextColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_focused_enabled_start = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_focused_enabled_end = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_focused_enabled_border = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_TextColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_focused_notenabled_start = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_focused_notenabled_end = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_focused_notenabled_border = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_TextColor_focused_notenabled = new HashMap<String, Integer>();

    /**
     * Shadow maps follow the same state split as the color maps above: top (tShadow), bottom
     * (bShadow) and dark bottom (dbShadow). Each state should fill all three so that no shadow of
     * a state is left without a value.
     */
    private Map<String, Integer> mButton_Color_notfocused_enabled_tShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_notfocused_enabled_bShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_notfocused_enabled_dbShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_notfocused_notenabled_tShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_notfocused_notenabled_bShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_notfocused_notenabled_dbShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_pressed_tShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_pressed_bShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_pressed_dbShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_focused_enabled_tShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_focused_enabled_bShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_focused_enabled_dbShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_focused_notenabled_tShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_focused_notenabled_bShadow = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Color_focused_notenabled_dbShadow = new HashMap<String, Integer>();

    /**
     * Font size is stored as Float and font family as a resolved Typeface, not as the strings held
     * in mCustomUIElements.
     */
    private Map<String, Float> mButton_FontSize = new HashMap<String, Float>();
    private Map<String, Typeface> mButton_FontType = new HashMap<String, Typeface>();

    /**
     * Indicator light colors cover the four combinations of checked and enabled. Their defaults
     * appear as the LIGHT_* constants above.
     */
    private Map<String, Integer> mButton_Light_notchecked_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Light_checked_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Light_notchecked_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mButton_Light_checked_notenabled = new HashMap<String, Integer>();

    private Map<String, Integer> mGroupButton_separator_color = new HashMap<String, Integer>();

    private Map<String, Integer> mCheckBox_BorderColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_BorderColor_focused_notenabled = new HashMap<String, Integer>();
    /**
     * Check mark colors come in hi and lo pairs for each state, so updating one without the other
     * changes only part of the mark.
     */
    private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_hi = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_lo = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_CheckMarkColor_focused_enabled_hi = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_CheckMarkColor_focused_enabled_lo = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_FocusColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_FocusColor_pressed_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_FocusColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_BaseColor_pressed_checked = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_CheckMarkColor_pressed_hi = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_CheckMarkColor_pressed_lo = new HashMap<String, Integer>();

    private Map<String, Integer> mCheckBox_CheckMarkShadowColor_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_CheckMarkShadowColor_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mCheckBox_CheckMarkShadowColor_pressed = new HashMap<String, Integer>();

	private Map<String, Typeface> mCheckBox_FontType = new HashMap<String, Typeface>();
	private Map<String, Float> mCheckBox_FontSize = new HashMap<String, Float>();
	private Map<String, Integer> mCheckBox_FontColor = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_FontColor_notenabled = new HashMap<String, Integer>();

    private Map<String, Integer> mEditTextColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderColor_notfocused_enabled = new HashMap<String, Integer>();
    /**
     * These width maps hold Integer values like the color maps, but a width is a size, not a
     * color, so it must not be parsed as a color string.
     */
    private Map<String, Integer> mEditTextBorderWidth_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderWidth_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderWidth_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderWidth_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderWidth_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_focused_notenabled = new HashMap<String, Integer>();
    /**
     * The edit text keeps one font size and type for all states. Only colors and border widths
     * vary with state.
     */
    private Map<String, Float> mEditText_FontSize = new HashMap<String, Float>();
    private Map<String, Typeface> mEditText_FontType = new HashMap<String, Typeface>();


    /**
     * Color.BLACK is the opaque int 0xFF000000.
     */
    private int mTitleBar_backgroundColor = Color.BLACK;
    /**
     * Instance initializers run in declaration order, so this call runs while the object is still
     * being built, before any constructor body.
     */
    private int mTitleBar_FontColor = parseColor(COLOR_GOLD);
    /**
     * Unlike buttons and edit text, the title bar keeps single values rather than keyed maps, so
     * it holds one setting per instance.
     */
    private float mTitleBar_FontSize = 16f;
    /**
     * A single static slot shared by every caller in the process. It starts as null until
     * something assigns it.
     */
    private static MAFColorPalette mInstance = null;


}
