/*
 * Starts the app through the manifest's launcher intent with native graphics and checks that the
 * splash screen shows its activate-and-logon and offline buttons. It then draws the decor view
 * into a bitmap and writes it out as a PNG.
 */
package com.sap.mobile.hcm.leaverequest;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sap.mobile.hcm.leaverequest.ui.SplashScreenActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from the launcher activity the manifest names, as a device does, and saves a
 * picture of its first screen to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunchTest {

	@Test
	public void launcherShowsTheSplashWithItsTwoButtons() throws Exception {
		// The framework's static state is reset first, so nothing from an earlier test's launch
		// carries into this one.
		DemoApp.restart();
		Activity activity = DemoApp.launch();

		assertTrue(activity instanceof SplashScreenActivity);
		assertTrue(DemoApp.shown(activity.findViewById(R.id.splash_screen_activate_and_logon)));
		assertTrue(DemoApp.shown(activity.findViewById(R.id.splash_screen_offline_mode)));

		View screen = activity.getWindow().getDecorView();
		// createBitmap needs a nonzero width and height, which the decor view has once the
		// activity is set up.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must already exist, because FileOutputStream does not create it.
		FileOutputStream out = new FileOutputStream(new File("target", "app-start.png"));
		// PNG is lossless, so the quality value 100 is ignored.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
