/*
 * Holds static styling routines that the setting-screen preferences call to skin their list rows
 * and edit dialogs. stylePrefScreen colours the list that holds the rows. getView gives a row a
 * state-dependent background and title colour, built by getBackgroundDrawables and
 * getTextColorDrawables from MAFColorPalette. colorize restyles a dialog window that is already
 * shown. getView and colorize find views by fixed child positions, chosen by whether the API level
 * is above 10, so they depend on the platform's own row and dialog layouts.
 */
package com.sap.maf.uicontrols.settingscreen;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.utilities.logger.MAFLogger;

/**
 * Abstract, with only static members, so it is used without an instance.
 */
abstract class MAFPreferenceStyleHelper
{
    private static String mLogTag = "MAFPreferenceStyleHelper" ;
    public static void stylePrefScreen(ViewGroup vg)
    {
        MAFLogger.i(mLogTag,"Skinnig PreferenceScreen");
        // Only direct children are visited; TextViews nested deeper keep their styling.
        int childs = vg.getChildCount();
        vg.setBackgroundColor(MAFColorPalette.getInstance()
                .getBackground_Color());
        for (int i = 0; i < childs; i++)
        {
            View v = vg.getChildAt(i);
            if (v instanceof TextView)
            {
                TextView tx = (TextView) v;
                tx.setBackgroundColor(Color.parseColor("#B2D0E5"));
                tx.setTextColor(Color.parseColor("#00A3D7"));
                // setTextSize(float) takes scaled pixels, so this is 12sp.
                tx.setTextSize(12);
                tx.setPadding(20, 0, 0, 0);
            }
        }
        MAFLogger.d(mLogTag,"Skinnig "+childs+" child view");
    }

    public static StateListDrawable getBackgroundDrawables()
    {
        MAFColorPalette cp = MAFColorPalette.getInstance();

        StateListDrawable sld = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states all match, so a row that is both
        // pressed and focused shows the pressed colour; the empty set matches every state and must
        // therefore be added last.
        sld.addState(new int[]
        { android.R.attr.state_pressed }, new ColorDrawable(cp
                .getListView_Color_Pressed("Default")));
        sld.addState(new int[]
        { android.R.attr.state_selected }, new ColorDrawable(cp
                .getListView_Color_Selected("Default")));
        sld.addState(new int[]
        { android.R.attr.state_focused }, new ColorDrawable(cp
                .getListView_Color_Focused("Default")));
        sld.addState(new int[] {}, new ColorDrawable(cp
                .getListView_Color_Default("Default")));
        return sld;
    }

    public static ColorStateList getTextColorDrawables()
    {

        int[] pressed =
        { android.R.attr.state_pressed };
        int[] selected =
        { android.R.attr.state_selected };
        int[] focused =
        { android.R.attr.state_focused };
        int[] defColor = new int[] {};

        // Rows of stateArray pair by index with colorArray, and the same first-match order
        // applies: pressed, then selected, then focused, then the catch-all default.
        int[][] stateArray =
        { pressed, selected, focused, defColor };

        MAFColorPalette cp = MAFColorPalette.getInstance();
        int[] colorArray =
        { cp.getListView_TextColor_Pressed("Default"),
                cp.getListView_TextColor_Selected("Default"),
                cp.getListView_TextColor_Focused("Default"),
                cp.getListView_TextColor_Default("Default") };

        ColorStateList csl = new ColorStateList(stateArray, colorArray);

        return csl;
    }

    public static View getView(ViewGroup v)
    {
        ViewGroup rVG = (ViewGroup) v;

        // A new drawable is built for each row, so rows do not share drawable state.
        rVG.setBackgroundDrawable(MAFPreferenceStyleHelper
                .getBackgroundDrawables());
        TextView tv1;
        // Above API 10 the title TextView is taken as the first child of the row's second child,
        // otherwise as the first child of its first child; a row laid out differently fails these
        // casts.
        if (Build.VERSION.SDK_INT > 10)
        {
            tv1 = (TextView) ((ViewGroup) rVG.getChildAt(1)).getChildAt(0);
            tv1 = (TextView) tv1;
        }
        else
        {
            tv1 = (TextView) ((ViewGroup) rVG.getChildAt(0)).getChildAt(0);
            tv1 = (TextView) tv1;
        }
        tv1.setTextColor(MAFPreferenceStyleHelper.getTextColorDrawables());
        MAFLogger.d(mLogTag,"Skining of ListView item");
        
        return rVG;
    }

    public static void colorize(ViewGroup vg, Context aContext)
    {
        ViewGroup weightedLinLay;
        // Walks the decor view down to the dialog's vertical content layout, three levels deep
        // above API 10 and two below; its children 0, 2 and 3 are treated as header, content area
        // and button bar.
        if (Build.VERSION.SDK_INT > 10)
        {
            weightedLinLay = (ViewGroup) ((ViewGroup) ((ViewGroup) vg
                    .getChildAt(0)).getChildAt(0)).getChildAt(0);
        }
        else
        {
            weightedLinLay = (ViewGroup) ((ViewGroup) vg.getChildAt(0))
                    .getChildAt(0);
        }
        ViewGroup headerLayout = (ViewGroup) weightedLinLay.getChildAt(0);
        // Drops the header's second child, so the title layout remains at index 0.
        headerLayout.removeViewAt(1);
        headerLayout.setHorizontalFadingEdgeEnabled(false);
        headerLayout.setPadding(3, 5, 3, -15);
        headerLayout.setMinimumHeight(0);

        ViewGroup titleLayout = (ViewGroup) headerLayout.getChildAt(0);
        titleLayout.setBackgroundColor(MAFColorPalette.getInstance()
                .getDialog_BackgroundColor());
        // Hides the title layout's first child; the title text is taken to be its second child.
        titleLayout.getChildAt(0).setVisibility(View.GONE);

        ((TextView) titleLayout.getChildAt(1)).setTextColor(MAFColorPalette
                .getInstance().getDialog_TitleTextColor());
        ((TextView) titleLayout.getChildAt(1)).setTextSize(22);
        titleLayout.getChildAt(1).setPadding(20, 16, 20, 16);

        ViewGroup middleLayout = (ViewGroup) ((ViewGroup) weightedLinLay
                .getChildAt(2)).getChildAt(0);
        middleLayout.setPadding(0,2,0,0);
        // A spacer at least 100 pixels tall, in the dialog background colour, goes above the
        // content; with the 2-pixel top padding, the separator colour set as the area's background
        // shows as a thin line.
        LinearLayout l = new LinearLayout(aContext);
        l.setMinimumHeight(100);
        l.setMinimumWidth(middleLayout.getWidth());
        l.setBackgroundColor(MAFColorPalette.getInstance()
                .getDialog_BackgroundColor());

        middleLayout.addView(l, 0);
        middleLayout.setBackgroundColor(MAFColorPalette.getInstance()
                .getDialog_SeparatorLineColor());

        ViewGroup bottomLayout = (ViewGroup) ((ViewGroup) weightedLinLay
                .getChildAt(3)).getChildAt(0);
        bottomLayout.setBackgroundColor(MAFColorPalette
                .getInstance().getDialog_BackgroundColor());
        
        
        // Buttons are read from positions 1 to 3 of the button bar, and all three are customized
        // the same way.
        Button positivB =(Button) bottomLayout.getChildAt(1);
        MAFUIFactory.getInstance().customizeButton(positivB);
        
        Button nautralB =(Button) bottomLayout.getChildAt(2);
        MAFUIFactory.getInstance().customizeButton(nautralB);
        
        Button negativNeg =(Button) bottomLayout.getChildAt(3);
        MAFUIFactory.getInstance().customizeButton(negativNeg);
    }
}
