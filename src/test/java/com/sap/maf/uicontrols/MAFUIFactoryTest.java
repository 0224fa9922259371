/*
 * Checks that controls made by the UI factory, and views it customises, take their text and
 * background colours from the shared palette under the "Default" flavor. A spinner adapter built
 * for a named flavor uses that flavor's enabled and disabled colours. Colours are read back
 * through each view's colour state list for the NORMAL state, so the tests compare what a view
 * would draw, not what the palette stores.
 */
package com.sap.maf.uicontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.sap.maf.uicontrols.adapter.MAFSpinnerArrayAdapter;
import com.sap.maf.uicontrols.view.MAFActionBar;
import com.sap.maf.uicontrols.view.MAFActionBarItem;
import com.sap.maf.uicontrols.view.MAFButton;
import com.sap.maf.uicontrols.view.MAFDialog;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MAFUIFactoryTest {

	/**
	 * The state set of an enabled control in a focused window; it carries no state_focused, so the
	 * unfocused-enabled palette entries apply.
	 */
	private static final int[] NORMAL = { android.R.attr.state_enabled, android.R.attr.state_window_focused };

	@Test
	public void controlsComeInThePaletteColours() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MAFUIFactory factory = MAFUIFactory.getInstance();
		MAFColorPalette cp = MAFColorPalette.getInstance();

		MAFButton button = factory.getButton(activity, MAFButton.NORMAL_BUTTON);
		// The 0 is the fallback colour returned when no entry of the state list matches the state
		// set.
		assertEquals(cp.getButton_TextColor_notfocused_enabled("Default"), button.getTextColors().getColorForState(NORMAL, 0));
		assertEquals(cp.getEditText_TextColor_notfocused_enabled("Default"),
				factory.getEditText(activity).getTextColors().getColorForState(NORMAL, 0));
		assertEquals(cp.getCheckBox_FontColor("Default"), factory.getCheckBox(activity).getTextColors().getColorForState(NORMAL, 0));
		// The radio button is checked through its current text colour, not through a state list.
		assertEquals(cp.getRadioButton_FontColor("Default"), factory.getRadioButton(activity).getCurrentTextColor());

		Spinner spinner = new Spinner(activity);
		spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, Arrays.asList("Vacation", "Sick leave")));
		factory.customizeSpinner(activity, spinner);
		// The item is fetched from the adapter after customizeSpinner, so its colour is what the
		// customised spinner renders.
		TextView item = (TextView) spinner.getAdapter().getView(0, null, spinner);
		assertEquals(cp.getSpinnerTextColor_notfocused_enabled("Default"), item.getTextColors().getColorForState(NORMAL, 0));
		Spinner bare = new Spinner(activity);
		factory.customizeSpinner(activity, bare);
		// A spinner without an adapter is left without one; customizeSpinner installs none.
		assertNull(bare.getAdapter());
		CheckBox plain = new CheckBox(activity);
		// customizeCheckBox restyles a checkbox made outside the factory.
		factory.customizeCheckBox(plain);
		assertEquals(cp.getCheckBox_FontColor("Default"), plain.getTextColors().getColorForState(NORMAL, 0));

		MAFDialog dialog = new MAFDialog(activity);
		dialog.setTitle("Leave request");
		// The first child of the decor view is the dialog's content root, whose background is a
		// plain ColorDrawable.
		ViewGroup dialogView = (ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView()).getChildAt(0);
		assertEquals(cp.getDialog_BackgroundColor("Default"), ((ColorDrawable) dialogView.getBackground()).getColor());

		MAFActionBar actionBar = new MAFActionBar(activity, "", null, "Leave requests", Activity.class);
		actionBar.addDefaultAction(new MAFActionBarItem(1, android.R.drawable.ic_menu_add, -1) {
			@Override
			public void performAction() {
			}
		});
		// The title bar is the action bar's first child; after one default action is added it is
		// expected to hold two children.
		ViewGroup titleBar = (ViewGroup) actionBar.getChildAt(0);
		assertEquals(cp.getActionBar_BackgroundColor("Default"), ((ColorDrawable) titleBar.getBackground()).getColor());
		assertEquals("Leave requests", actionBar.getaLabel());
		assertEquals(2, titleBar.getChildCount());
	}

	@Test
	public void spinnerItemsTakeTheirFlavorsEnabledAndDisabledTextColours() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MAFColorPalette cp = MAFColorPalette.getInstance();
		// Colours are given as #AARRGGBB strings and stored under the LeaveType flavor.
		cp.setSpinnerTextColor_notfocused_enabled("LeaveType", "#FF2E7D32");
		cp.setSpinnerTextColor_notfocused_notenabled("LeaveType", "#FF9E9E9E");
		Spinner spinner = new Spinner(activity);
		TextView item = (TextView) new MAFSpinnerArrayAdapter<String>(activity, Arrays.asList("Vacation"), "LeaveType").getView(0, null, spinner);
		assertEquals(Color.parseColor("#FF2E7D32"), item.getTextColors().getColorForState(NORMAL, 0));
		// A state set without state_enabled selects the not-enabled colour.
		assertEquals(Color.parseColor("#FF9E9E9E"), item.getTextColors().getColorForState(new int[] { android.R.attr.state_window_focused }, 0));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aControlNeedsAContext() {
		// A null context is refused with IllegalArgumentException, not a NullPointerException.
		MAFUIFactory.getInstance().getEditText(null);
	}
}
