/*
 * Launch activity: once the engine activity's onCreate has run, it hands itself to
 * BigGiftBagLayer.initGiftLayerPayAndUmengData.
 */
package com.solleria.zhanji;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.mf.lb.BigGiftBagLayer;

public class MainActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BigGiftBagLayer.initGiftLayerPayAndUmengData(this);
	}
}
