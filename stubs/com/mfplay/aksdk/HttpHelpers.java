/*
 * Stand-in for the publisher's remote config, which answers which gift price model an app key gets
 * on a channel: the answer is the Java system property aksdk.<appKey>.<channel> (0 when unset),
 * handed to the callback later, on the main looper.
 */
package com.mfplay.aksdk;

import android.os.Handler;
import android.os.Looper;

public class HttpHelpers {
	public static void call(String appKey, QDLIST channel, final HttpCallSkin callback) {
		final int answer = Integer.getInteger("aksdk." + appKey + "." + channel, 0);
		new Handler(Looper.getMainLooper()).post(() -> callback.GetSkin(answer));
	}
}
