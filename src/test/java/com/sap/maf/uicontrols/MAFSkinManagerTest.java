/*
 * Checks that loading a caller's style and making it active feeds the shared colour palette.
 * Colours of the built-in style stay under the key "Default". A style based on Button inherits the
 * states it does not set, and a style marked for another platform is left out.
 */
package com.sap.maf.uicontrols;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MAFSkinManagerTest {

	/** A flavor of the default style's Button (Key "Button"), and a style for another platform. */
	private static final String CALLER_STYLE = "<Styles>"
			+ "<Style TargetType=\"Button\" Key=\"Approve\" BasedOn=\"Button\">"
			+ "<VisualState Name=\"unfocused_enabled\"><Setter Property=\"Background\" Value=\"#FF2E7D32\"/></VisualState>"
			+ "</Style>"
			+ "<Style TargetType=\"Button\" platform=\"ios\">"
			+ "<VisualState Name=\"pressed\"><Setter Property=\"Background\" Value=\"#FFFF0000\"/></VisualState>"
			+ "</Style>"
			+ "</Styles>";

	@Test
	public void paletteReportsTheActiveStyle() {
		MAFSkinManager skins = MAFSkinManager.getInstance(RuntimeEnvironment.getApplication());
		// setActiveStyle selects the style by the name given here.
		skins.loadStyle("approval", new ByteArrayInputStream(CALLER_STYLE.getBytes()));
		skins.setActiveStyle("approval");

		MAFColorPalette cp = MAFColorPalette.getInstance();
		assertEquals("approval", skins.getActiveStyle());
		// styles_def
		assertEquals(Color.parseColor("#FFE5E5E5"), cp.getButtonColor_notfocused_enabled_start("Default"));
		// The default pressed colour stays blue even though the left-out iOS style sets pressed to
		// red.
		assertEquals(Color.parseColor("#FF0062A9"), cp.getButtonColor_pressed_start("Default"));
		// the caller's flavor, based on the default Button; the iOS style is left out
		assertEquals(Color.parseColor("#FF2E7D32"), cp.getButtonColor_notfocused_enabled_start("Approve"));
		// Approve sets only the unfocused enabled state, so its pressed colour is inherited from
		// the default Button and not taken from the iOS style's red.
		assertEquals(Color.parseColor("#FF0062A9"), cp.getButtonColor_pressed_start("Approve"));
	}
}
