/*
 * Stand-in for the billing SDK: nothing is charged. doBilling answers unpaid (2, failed) unless a
 * test's own call to setPayResult has set another code; exit shows a plain confirm/cancel dialog.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;

public class GameInterface {
	private static int payResult = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** 1 paid, 2 failed, 3 cancelled. */
	public static void setPayResult(int resultCode) {
		payResult = resultCode;
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Activity activity, boolean isRepeated, boolean isUseSms, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(payResult, billingIndex, null);
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("退出游戏？").setCancelable(false)
				.setPositiveButton("退出", (dialog, which) -> callback.onConfirmExit())
				.setNegativeButton("取消", (dialog, which) -> callback.onCancelExit()).show();
	}
}
