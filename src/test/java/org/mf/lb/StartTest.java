/*
 * Starts the app with model 3 and checks the application class and the model taken from the remote
 * answer. It also checks that updateCheckHomePage answers true only on its first call. It then
 * opens gift 1 and walks the dialog's view tree depth first, printing each text in brackets and,
 * for other views with an app resource id, the id's entry name.
 */
package org.mf.lb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Also the README's start: prints what the screen shows once the game opens gift 1. */
public class StartTest extends LayerTest {
	@Test
	public void startsAndTakesTheRemoteModel() {
		BigGiftBagLayer layer = start(3, 6);
		assertTrue(RuntimeEnvironment.getApplication() instanceof PayApplication);
		assertEquals(3, layer.getGiftModelType());
		assertTrue(layer.updateCheckHomePage());
		assertFalse(layer.updateCheckHomePage());

		layer.openGift(1);
		StringBuilder screen = new StringBuilder("screen:");
		describe(shown().getWindow().getDecorView(), screen);
		// Printed to standard error because System.out is captured as told.
		System.err.println(screen);
	}

	private static void describe(View view, StringBuilder screen) {
		if (view instanceof TextView) {
			screen.append(" [").append(((TextView) view).getText()).append(']');
		} else if (view.getId() > 0 && view.getId() >> 24 == 0x7f) {
			screen.append(" [").append(view.getResources().getResourceEntryName(view.getId())).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}
}
