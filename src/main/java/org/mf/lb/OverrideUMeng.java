/*
 * Static initUmeng starts Umeng's game agent on an activity. A lazily created shared instance then
 * forwards each payment to UMGameAgent.pay under a fixed pay source.
 */
package org.mf.lb;

import android.app.Activity;

import com.umeng.analytics.game.UMGameAgent;

/**
 * Reports to Umeng's game analytics; the app key is read by Umeng from the manifest.
 */
public class OverrideUMeng {
	/**
	 * Filled on the first getInstance call; LayerTest replaces it by reflection with a subclass
	 * that records payments.
	 */
	private static OverrideUMeng overrideUMengObj = null;
	// Umeng's pay source for China Mobile billing.
	private static final int PAY_SOURCE = 5;

	public static void initUmeng(Activity activity) {
		UMGameAgent.init(activity);
	}

	public static OverrideUMeng getInstance() {
		if(overrideUMengObj == null) {
			overrideUMengObj = new OverrideUMeng();
		}
		return overrideUMengObj;
	}

	public void uploadPay(int rewardGold, int rmb) {
		// UMGameAgent.pay takes the money first and the coins second, so the arguments swap places
		// here.
		UMGameAgent.pay(rmb, rewardGold, PAY_SOURCE);
	}
}
