/* Stand-in for the game engine's activity: buyShopEnd only logs that the shop was told. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
	public void buyShopEnd() {
		Log.i("Cocos2dxActivity", "buyShopEnd");
	}
}
