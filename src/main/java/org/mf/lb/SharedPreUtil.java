/*
 * Records gift-bag purchases in the private preferences file "giftInfo" and decides whether a gift
 * may be offered again, based on the current package type of BigGiftBagLayer. Package type 6 adds
 * up the RMB spent per key and gift model and compares it with a per-model cap. Type 4 counts
 * purchases per key and gift type and allows only the first. Free gifts are counted per key,
 * except under type 2. Each isOpen check reads the same keys that the matching save method writes.
 */
package org.mf.lb;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SharedPreUtil implements Serializable {
	private  static SharedPreUtil s_SharedPreUtil;
	private SharedPreferences sharePreference;
	private static final long serialVersionUID = -5683263669918171030L;
	/**
	 * Caps are keyed "model" plus the model number and are filled only by
	 * initSingletonSharedPreObj.
	 */
	private static Map<String, Integer> payCodeNeedMaxRmbMap = null; 
	
	/**
	 * Only the first call builds the instance and the caps; synchronized so racing first calls
	 * still create one.
	 */
	public synchronized static void initSingletonSharedPreObj(Context context){
		if (s_SharedPreUtil == null){
			s_SharedPreUtil = new SharedPreUtil(context);
			
			payCodeNeedMaxRmbMap = new HashMap<String, Integer>();
			payCodeNeedMaxRmbMap.put("model1", 30);//第1个类型的礼包最大花费rmb
			payCodeNeedMaxRmbMap.put("model2", 40);//第2个类型的礼包最大花费rmb
			payCodeNeedMaxRmbMap.put("model3", 50);//第3个类型的礼包最大花费rmb
			payCodeNeedMaxRmbMap.put("model4", 30);//第4个类型的礼包最大花费rmb
			payCodeNeedMaxRmbMap.put("model5", 30);//第5个类型的礼包最大花费rmb
		}
	}
	
	/**
	 * Returns null until initSingletonSharedPreObj has run.
	 */
	public static SharedPreUtil getSingletonSharedPreUtil()
	{
		return s_SharedPreUtil;
	}
	
	public SharedPreUtil(Context context) {
		sharePreference = context.getSharedPreferences("giftInfo", Context.MODE_PRIVATE);
	}
	
	public boolean isOpenRmbGift(String saveKey, int payRmb, int openGiftType){
		
		if (s_SharedPreUtil == null || 6 == BigGiftBagLayer.getGiftBagLayerObj().currPackageType){
			String giftModel = String.valueOf(BigGiftBagLayer.getGiftBagLayerObj().getGiftModelType());
			// Example: saveKey "gift" with model 2 gives the key "maxgift2".
			String countKey = "max" + saveKey + giftModel;
			
			int spentRmb = sharePreference.getInt(countKey, 0);
			Log.e("-------------------- buyCount = %s" , spentRmb + "__model" + giftModel);
			// Example: 35 spent under model 2 gives 35 < 40, so the gift is open; a later 10 RMB
			// purchase makes it 45 and closes it.
			return spentRmb < payCodeNeedMaxRmbMap.get("model" + giftModel);
		}
		
		else if (s_SharedPreUtil != null && 4 == BigGiftBagLayer.getGiftBagLayerObj().currPackageType){
			String countKey = saveKey + openGiftType;
			int buyCount = sharePreference.getInt(countKey, 0);
			return buyCount == 0;
		}else{
			// Package types other than 6 and 4 are always open.
			return true;	
		}
	}
	
	public void saveBuyGiftInfo(String saveKey, int payRmb, int openGiftType){
		
		if (s_SharedPreUtil == null || 6 == BigGiftBagLayer.getGiftBagLayerObj().currPackageType){
			// Must build the same key as isOpenRmbGift, or the check would never see this
			// spending.
			String countKey = "max" + saveKey + BigGiftBagLayer.getGiftBagLayerObj().getGiftModelType();
			SharedPreferences.Editor editor = sharePreference.edit();
			int spentRmb = sharePreference.getInt(countKey, 0);
			spentRmb += payRmb;
			editor.putInt(countKey, spentRmb);
			Log.e("-------------------- buyCount = %s" , countKey + "__" + spentRmb);
			// commit writes synchronously, so an immediate check sees the new total.
			editor.commit();
		}
		
		else if (s_SharedPreUtil != null && 4 == BigGiftBagLayer.getGiftBagLayerObj().currPackageType){
			String countKey = saveKey + openGiftType;
			SharedPreferences.Editor editor = sharePreference.edit();
			int buyCount = sharePreference.getInt(countKey, 0);
			buyCount++;
			editor.putInt(countKey, buyCount);
			editor.commit();
		}
	}
	
	public boolean isOpenFreeGift(String payFreeKey){
		
		// Type 2 free gifts are unlimited; saveFreeGiftInfo skips recording under the same
		// condition.
		if (s_SharedPreUtil == null || 2 == BigGiftBagLayer.getGiftBagLayerObj().currPackageType){
			return true;
		}else{
			int buyCount = sharePreference.getInt(payFreeKey, 0);
			return buyCount == 0;
		}
	}
	
	public void saveFreeGiftInfo(String payFreeKey){
		if (s_SharedPreUtil == null || 2 == BigGiftBagLayer.getGiftBagLayerObj().currPackageType)
			return;
		
		SharedPreferences.Editor editor = sharePreference.edit();
		int buyCount = sharePreference.getInt(payFreeKey, 0);
		buyCount++;
		editor.putInt(payFreeKey, buyCount);
		editor.commit();
	}
}
