/*
 * Drives the layer's exit path under Robolectric. With a gift model and a package type that offers
 * one, exitGame shows a priced exit gift, whose buttons either leave or bill before leaving. With
 * no model it leaves at once. Package type 1 uses the billing SDK's exit prompt instead. exits()
 * reports whether System.exit was reached.
 */
package org.mf.lb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import cn.cmgame.billing.api.GameInterface;

import com.solleria.zhanji.R;

import org.junit.Test;

public class ExitTest extends LayerTest {
	/** Package type 6 with model 2, after gift 1 showed as a paid gift. */
	private BigGiftBagLayer exitGift() {
		// free=1 means the free gift is already used, so gift 1 shows priced.
		record("free", 1);
		BigGiftBagLayer layer = start(2, 6);
		layer.openGift(1);
		layer.exitGame();
		return layer;
	}

	@Test
	public void exitGiftShowsThenLeaves() {
		BigGiftBagLayer layer = exitGift();
		Dialog exit = shown();
		assertEquals("退出游戏可领取40000钻石", text(exit, R.id.textView_gold));
		assertEquals("¥20元", text(exit, R.id.textView_money));
		assertFalse(layer.isCanTouch_Exit());
		assertTrue(exits(() -> click(exit, R.id.button_exitGame)));
	}

	@Test
	public void exitGiftIsBilled() {
		exitGift();
		Dialog exit = shown();
		// The default pay result 2 fails the billing, so the dialog stays and the process keeps
		// running.
		assertFalse(exits(() -> click(exit, R.id.exitImg)));
		assertSame(exit, shown());

		GameInterface.setPayResult(1);
		assertTrue(exits(() -> click(exit, R.id.exitImg)));
		// The ¥20 exit gift adds 20 to maxpayKey2, the spend record that GiftTest checks against a
		// cap.
		assertEquals(20, records().getInt("maxpayKey2", 0));
	}

	@Test
	public void leavesAtOnceWithoutExitGift() {
		record("free", 1);
		BigGiftBagLayer layer = start(0, 6);
		assertTrue(exits(() -> layer.exitGame()));
		// With no model, opening gift 4 also ends the process.
		assertTrue(exits(() -> layer.openGift(4)));
		// currPackageType is a package-visible field, so it is changed here without restarting.
		layer.currPackageType = 2;
		assertTrue(exits(() -> layer.exitGame()));
	}

	@Test
	public void packageTypeFourOffersGiftFourOnLeaving() {
		record("free", 1);
		start(2, 4).openGift(4);
		assertEquals("退出游戏可领取10000钻石", text(shown(), R.id.textView_gold));
	}

	@Test
	public void packageTypeOneAsksTheSdkOnce() {
		BigGiftBagLayer layer = start(0, 1);
		layer.exitGame();
		AlertDialog prompt = (AlertDialog) shown();
		// A second exitGame while the prompt is up opens no new prompt.
		layer.exitGame();
		assertSame(prompt, shown());

		// Cancelling runs onCancelExit; idle runs anything that posted to the main looper, so the
		// next exitGame prompts again.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		layer.exitGame();
		AlertDialog again = (AlertDialog) shown();
		assertNotSame(prompt, again);
		// Confirming runs onConfirmExit, which must end the process.
		assertTrue(exits(() -> {
			again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}));
	}
}
