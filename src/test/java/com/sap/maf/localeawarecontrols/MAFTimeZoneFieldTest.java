/*
 * Checks that a time zone field shows the zone picked in its dialog and that, on reopening, the
 * current zone is offered first and picking it keeps it. The helpers find the latest dialog's list
 * through its views and tap items by position.
 */
package com.sap.maf.localeawarecontrols;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MAFTimeZoneFieldTest {

	@Test
	public void takesTheZonePickedInItsDialog() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MAFTimeZoneField field = new MAFTimeZoneField(activity);
		// Child 1 shows the zone and opens the dialog when clicked.
		TextView zone = (TextView) field.getChildAt(1);

		zone.performClick();
		ListView list = zoneList();
		// The second tap reuses this ListView, so showing all must refill it with zones in
		// getAvailableIDs order.
		tap(list, 1); // show all
		tap(list, Arrays.asList(TimeZone.getAvailableIDs()).indexOf("Europe/Berlin"));
		assertEquals("Europe/Berlin", zone.getText().toString());

		// the zone already set is offered first; picking it again keeps it
		zone.performClick();
		// Reopening offers the zone already set at position 0.
		assertEquals("Europe/Berlin", zoneList().getAdapter().getItem(0));
		tap(zoneList(), 0);
		assertEquals("Europe/Berlin", zone.getText().toString());
	}

	/** The list of the dialog shown last: content area under its header and separator. */
	private static ListView zoneList() {
		// getLatestDialog gives the dialog shown most recently, so the list is looked up again
		// after each click that opens one.
		ViewGroup layout = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()).getChildAt(0);
		return (ListView) ((ViewGroup) layout.getChildAt(2)).getChildAt(0);
	}

	private static void tap(ListView list, int position) {
		// No row view is needed; the position serves as the item id too.
		list.performItemClick(null, position, position);
	}
}
