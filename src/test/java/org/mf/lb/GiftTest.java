/*
 * Covers openGift and cocos_pay. The remote model picks the price list and texts, the free record
 * decides whether gift 1 is free, and the answer set by GameInterface.setPayResult decides whether
 * a gift or shop purchase is granted. Results are read from toasts, from what was printed to the
 * native side (told), from the buyShopEnd log (shopTold), from the giftInfo records and from the
 * rmb reported to analytics.
 */
package org.mf.lb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.cmgame.billing.api.GameInterface;

import com.solleria.zhanji.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GiftTest extends LayerTest {
	@Test
	public void remoteAnswerPicksThePriceList() {
		BigGiftBagLayer layer = start(3, 6);
		// Recording free after start still counts, so the layer reads it when a gift opens, not at
		// startup.
		record("free", 1);
		layer.openGift(1);
		// Model 3 prices gift 1 at ¥30 for 80000 diamonds, against ¥20 for 40000 under model 2.
		assertEquals("¥30元", text(shown(), R.id.textView_money));
		assertEquals("升级到尊贵VIP,80000钻石", text(shown(), R.id.textView_gold));

		layer.hideDialog();
		System.setProperty("aksdk.LDZJXCZB.W360", "5");
		// getGiftModel asks the remote config again; the answer is only applied after idle runs
		// the main looper.
		layer.getGiftModel();
		idle();
		layer.openGift(1);
		// Under model 5 the price text is empty.
		assertEquals("", text(shown(), R.id.textView_money));

		System.setProperty("aksdk.LDZJXCZB.W360", "9");
		layer.getGiftModel();
		idle();
		// An answer of 9 leaves the model type at 0.
		assertEquals(0, layer.getGiftModelType());
	}

	@Test
	public void freeGiftIsTakenWithoutBilling() {
		BigGiftBagLayer layer = start(2, 6);
		layer.openGift(1);
		Dialog gift = shown();
		// giftHide marks the free offer; paid offers show giftkefu instead.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.giftHide), text(gift, R.id.textView_money5));
		assertEquals("", text(gift, R.id.textView_money));
		assertEquals("升级到尊贵VIP,10000钻石", text(gift, R.id.textView_gold));
		assertTrue(layer.isFreeGift());
		assertFalse(layer.isCanTouch());

		// Taking the free gift grants 10000 diamonds with no billing and no analytics report, then
		// unblocks touches.
		click(gift, R.id.giftImg);
		assertEquals("领取大礼包成功", ShadowToast.getTextOfLatestToast());
		assertTrue(told().contains("10000 diamonds"));
		assertFalse(told().contains("not paid"));
		assertTrue(reported.isEmpty());
		assertTrue(layer.isCanTouch());

		// Once taken, gift 1 reopens priced at ¥20.
		layer.openGift(1);
		assertFalse(layer.isFreeGift());
		assertEquals("¥20元", text(shown(), R.id.textView_money));
	}

	@Test
	public void closingTheFreeGiftUsesItUp() {
		start(2, 6).openGift(1);
		// Backing out of the free gift still records free=1, so the free offer is used up.
		click(shown(), R.id.button_back_mydialog);
		assertNull(shown());
		assertEquals(1, records().getInt("free", 0));
	}

	@Test
	public void paidGiftIsBilled() {
		BigGiftBagLayer layer = start(2, 6);
		record("free", 1);
		layer.openGift(1);
		Dialog gift = shown();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.giftkefu), text(gift, R.id.textView_money5));
		assertEquals("¥20元", text(gift, R.id.textView_money));
		assertEquals("升级到尊贵VIP,40000钻石", text(gift, R.id.textView_gold));

		// With pay result 2: no toast, the native side is told not paid, and the dialog stays
		// open.
		click(gift, R.id.giftImg);
		assertNull(ShadowToast.getLatestToast());
		assertTrue(told().contains("not paid"));
		assertSame(gift, shown());

		GameInterface.setPayResult(1);
		// When paid, the spend record grows by 20 and the dialog closes. 40000 diamonds are
		// granted, the shop is told and 20 is reported as rmb.
		click(gift, R.id.giftImg);
		assertEquals(20, records().getInt("maxpayKey2", 0));
		assertNull(shown());
		assertTrue(told().contains("40000 diamonds"));
		assertTrue(shopTold());
		assertEquals(20, (int) reported.get(0));
	}

	@Test
	public void noGiftWithoutModelNetworkOrWhileOneIsOpen() {
		record("free", 1);
		// Model 0 offers no gift at all.
		start(0, 6).openGift(1);
		assertNull(shown());

		BigGiftBagLayer layer = start(2, 6);
		layer.openGift(1);
		Dialog gift = shown();
		// A second openGift while a gift dialog is open shows nothing new.
		layer.openGift(2);
		assertSame(gift, ShadowDialog.getLatestDialog());

		layer.hideDialog();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the active network marked disconnected, no gift opens either.
		Shadows.shadowOf(network.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		layer.openGift(1);
		assertNull(shown());
	}

	@Test
	public void spendCapAndOneSaleEach() {
		record("free", 1);
		// 40 already spent blocks a ¥20 gift 1 under package type 6.
		record("maxpayKey2", 40);
		BigGiftBagLayer layer = start(2, 6);
		layer.openGift(1);
		assertNull(shown());

		layer.currPackageType = 4;
		// Under package type 4, payKey1=1 marks gift 1 as sold, while gift 2 is still offered.
		record("payKey1", 1);
		layer.openGift(1);
		assertNull(shown());
		layer.openGift(2);
		assertEquals("¥20元", text(shown(), R.id.textView_money));
	}

	@Test
	public void shopPurchaseBillsThePaddedCode() {
		BigGiftBagLayer layer = start(2, 6);
		// Toasts show the code zero-padded to three digits: 5 becomes 005 and 12 becomes 012.
		layer.cocos_pay("5");
		assertEquals("购买[005]失败", ShadowToast.getTextOfLatestToast());
		assertTrue(told().contains("not paid"));
		// Result 3 reads as cancelled and does not tell the shop.
		GameInterface.setPayResult(3);
		layer.cocos_pay("5");
		assertEquals("购买[005]取消", ShadowToast.getTextOfLatestToast());
		assertFalse(shopTold());

		GameInterface.setPayResult(1);
		layer.cocos_pay("12");
		assertEquals("购买[012]成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shopTold());
		// A shop purchase tells the shop but prints no diamonds.
		assertFalse(told().contains("diamonds"));
	}

	@Test
	public void packageTypeTwoPaysWithoutBilling() {
		BigGiftBagLayer layer = start(2, 2);
		// Package type 2 counts as a free game, so cocos_pay tells the shop at once, without
		// billing or a toast.
		assertTrue(layer.getFreeGame());
		layer.cocos_pay("5");
		assertTrue(shopTold());
		assertNull(ShadowToast.getLatestToast());
	}
}
