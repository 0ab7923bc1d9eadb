/* Stand-in for the second billing SDK: it starts nothing. */
package com.lylib;

import android.app.Activity;
import android.content.Context;

public class OBilling {
	public static void init(Activity activity) {
	}

	public static void startBilling(Context context) {
	}
}
