package org.mf.lb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.lylib.OBilling;
import com.solleria.zhanji.R;
import com.mfplay.aksdk.HttpCallSkin;
import com.mfplay.aksdk.HttpHelpers;
import com.mfplay.aksdk.QDLIST;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BigGiftBagLayer {
	private static BigGiftBagLayer giftBagLayerObj = null;
	public static int gift1GiveGold = 0; 
	public static int gift2GiveGold = 0;
	public static int gift3GiveGold = 0; 
	private AlertDialog myDialog = null;
	private AlertDialog exitDialog = null;
	private Map<String ,Integer> payCodeRewardGoldMap = null;
	private Map<String ,Integer> payCodeNeedRmbMap = null;
	private String jiFei30 = "006";
	private String jiFei20 = "005";
	private String jiFei10 = "004";
	private String jiFei6 = "";
	private String[] giftPriceModel1 = {jiFei20, jiFei10, jiFei10, jiFei10};
	private String[] giftPriceModel2 = {jiFei20, jiFei20, jiFei20, jiFei10};
	private String[] giftPriceModel3 = {jiFei30, jiFei20, jiFei20, jiFei20};
	private String[] giftPriceModel4 = {jiFei10, jiFei10, jiFei10, jiFei20};
	private String[] giftPriceModel5 = {jiFei10, jiFei10, jiFei10, jiFei10};
	private String[] giftPriceModel = giftPriceModel1;
	private int rewardGoldCount = 0;
	private String paySaveKey = "payKey";
	private String payCodeStr = "";
	private int giftModelType = 0;
	private boolean buyGiftFlag = false;
	private boolean buyExitGiftFlag = false;
	public boolean isBuyFreeGift = false;
	public int currPackageType = 6;
	private boolean isDoubleSplashFlag = false;
	private boolean isChangeHomePageFlag = false;
	private Activity currActivity = null;
	private int openGiftType = -1;
	
	private boolean isShownExit = false;
	
	/**
	 * SDKs are initialized before the activity and pay maps are stored; initPayMap must run before
	 * any openGift, cocos_pay or exit path, since they all read those maps.
	 */
	public static void initGiftLayerPayAndUmengData(Activity activity) {
		getGiftBagLayerObj();
		GameInterface.initializeApp(activity);
		OBilling.init(activity);
		OverrideUMeng.initUmeng(activity);
		SharedPreUtil.initSingletonSharedPreObj(activity);
		getGiftBagLayerObj().currActivity = activity;
		getGiftBagLayerObj().initPayMap();
		getGiftBagLayerObj().getGiftModel();
	}
	
	private void initPayMap() {
		payCodeRewardGoldMap = new HashMap<String, Integer>();
		gift1GiveGold = 10000;
        gift2GiveGold = 40000;
		gift3GiveGold = 80000;
		payCodeRewardGoldMap.put(jiFei10, gift1GiveGold);
		payCodeRewardGoldMap.put(jiFei20, gift2GiveGold);
		payCodeRewardGoldMap.put(jiFei30, gift3GiveGold);
		payCodeNeedRmbMap = new HashMap<String, Integer>();
		payCodeNeedRmbMap.put(jiFei10, 10);
		payCodeNeedRmbMap.put(jiFei20, 20);
		payCodeNeedRmbMap.put(jiFei30, 30);
	}
	
	private String getShowRmb() {
		int rmbCount = payCodeNeedRmbMap.get(payCodeStr);
		return String.valueOf(rmbCount);
	}
	
	private int getShowRmbInt() {
		return payCodeNeedRmbMap.get(payCodeStr);
	}
	
	public static BigGiftBagLayer getGiftBagLayerObj() {
		if(giftBagLayerObj == null) {
			giftBagLayerObj = new BigGiftBagLayer();
		}
		return giftBagLayerObj;
	}
	public static Object getInstance(){
		if(giftBagLayerObj == null) {
			giftBagLayerObj = new BigGiftBagLayer();
		}
		return giftBagLayerObj;
	}
	
	public boolean getFreeGame() {
		// Package type 2 or a pending free gift makes buyGold skip billing and report success
		// directly.
		return 2 == currPackageType || isBuyFreeGift;
	}
	
	public void openGift(int buyGiftIndex) {
		getGiftModel();
		openGiftType = buyGiftIndex;
		// openGiftType is 1-based, so index 1..4 picks giftPriceModel[0..3]; anything else throws.
		// For package types other than 1 and 2, getGiftModel answers asynchronously, so this may
		// still read the previous model, which starts as giftPriceModel1.
		payCodeStr = giftPriceModel[openGiftType - 1];
		if(getSharedPreUtilObj().isOpenFreeGift("free")) {
			isBuyFreeGift = true;
			payCodeStr = jiFei10;
			openGiftLayer();
		} else {
			isBuyFreeGift = false;
			// With model 0 in package type 6 no gift layer is shown; gift index 4 ends the
			// process.
			if(getGiftModelType() == 0 && 6 == currPackageType) {
				if(buyGiftIndex == 4) {
					System.exit(0);
				}
			} else {
				if(getSharedPreUtilObj().isOpenRmbGift(paySaveKey, payCodeNeedRmbMap.get(payCodeStr) , openGiftType)) {
					if(buyGiftIndex == 4) {
						if(6 == currPackageType) {
							System.exit(0);
						} else {
							exitGame();
						}
					} else {
						openGiftLayer();
					}
				} else {
					if(buyGiftIndex == 4) {
						System.exit(0);
					}
				}
			}
		}
	}
	
	private SharedPreUtil getSharedPreUtilObj() {
		return SharedPreUtil.getSingletonSharedPreUtil();
	}
	public void getGiftModel() {
		if(1 == currPackageType || 2 == currPackageType) {
			giftModelType = 0;
		} else {
			// Values 1..5 select a price model; any other value resets the type to 0 and keeps the
			// current price array.
			HttpHelpers.call("LDZJXCZB", QDLIST.W360, new HttpCallSkin() {
										@Override
										public void GetSkin(int arg) {
												giftModelType = arg;
												
												if(1 == giftModelType){
													giftPriceModel = giftPriceModel1;
												}else if(2 == giftModelType){
													giftPriceModel = giftPriceModel2;
												}else if(3 == giftModelType){
													giftPriceModel = giftPriceModel3;
												}else if(4 == giftModelType){
													giftPriceModel = giftPriceModel4;
												} else if(5 == giftModelType) {
													giftPriceModel = giftPriceModel5;
												} else {
													giftModelType = 0;
												}
												// Raised on every answer so updateCheckHomePage
												// reports it exactly once.
												isChangeHomePageFlag = true;
										}
									});
		}
	}
	
	/**
	 * One-shot flag: returns true once per model answer, then false until the next one.
	 */
	public boolean updateCheckHomePage() {
		boolean t = false;
		if(isChangeHomePageFlag) {
			isChangeHomePageFlag = false;
			t = true;
		}
		return t;
	}
	 
	public boolean changeHomePage() {
		return isDoubleSplashFlag && 0 != giftModelType;
	}
	
	public int getGiftModelType() {
		return giftModelType;
	}
	
	public void  openGiftLayer() {
		// A pending free gift skips this guard and opens even when a dialog exists or the gift
		// layer is disabled.
		if(myDialog != null || noOpenGiftLayer()) {
			if(!isBuyFreeGift) {
				return;
			}
		}
		// Dialogs must be created on the UI thread.
		currActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {	
				myDialog = new AlertDialog.Builder(currActivity).create();
				myDialog.show();
				Window win = myDialog.getWindow();
				win.getDecorView().setPadding(0, 0, 0, 0);

				WindowManager.LayoutParams lp = win.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				win.setAttributes(lp);
				myDialog.getWindow().setContentView(R.layout.gift_layout);
				myDialog.getWindow().findViewById(R.id.button_back_mydialog).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								hideDialog();
							}
						});
				myDialog.getWindow().findViewById(R.id.giftImg).setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View view) {
	                  	buyGiftFlag = true;
	                  	requestPay();
	                }
	            });
				myDialog.setCanceledOnTouchOutside(false);
				myDialog.setCancelable(false);
				showGiftShowInfo(1);
			}
		});
	}
	
	public boolean isCanTouch() {
		// Touches pass only while no gift dialog is open.
		return null == myDialog;
	}

	public boolean isFreeGift() {
		return isBuyFreeGift;
	}
	
	public void hideDialog() {
		if(isBuyFreeGift) {
			getSharedPreUtilObj().saveFreeGiftInfo("free");
			isBuyFreeGift = false;
		}
		if(myDialog != null) {
			myDialog.dismiss();
			myDialog = null;
		}
	}
	private boolean noOpenExitLayer() {
		if(null != exitDialog) { //退出的窗口开着， 就不应该在点退出按钮
			return true;
		}
		// Type 1 shows the SDK exit prompt, type 2 exits at once, others may show the exit gift.
		if(1 == currPackageType) {
			exitGameCallLua();
			return true;
		} else if(2 == currPackageType) {
			System.exit(0);
			return true;
		} else {
			// Makes hideExitDialog still end the game even when no exit dialog was created.
			buyExitGiftFlag = true;
			if(noOpenGiftLayer()) {
				hideExitDialog();
				return true;
			} else if(!getSharedPreUtilObj().isOpenRmbGift(paySaveKey, payCodeNeedRmbMap.get(payCodeStr), openGiftType)) {
				hideExitDialog();
				return true;
			} else {
				return false;
			}
		}
	}
	/**
	 * Builds the dialog on the calling thread, so callers must already be on the UI thread.
	 */
	public void exitGame() {
		if(noOpenExitLayer()) {
			return;
		}
		exitDialog = new AlertDialog.Builder(currActivity).create();
		exitDialog.show();
		Window win = exitDialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		win.setAttributes(lp);
		exitDialog.getWindow().setContentView(R.layout.exit_layout);
		exitDialog.getWindow().findViewById(R.id.button_exitGame).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				hideExitDialog();
			}
		});
		exitDialog.getWindow().findViewById(R.id.exitImg).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				buyGiftFlag = true;
              	requestPay();
			}
		});

		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setCancelable(false);
		
		showGiftShowInfo(2);
	}

	/**
	 * Gift purchases show no toast; the flag is cleared here, after paySuccessCall has read it.
	 */
	public void buyGoodsMessage(String messageStr) {
		if(!buyGiftFlag) {
			Toast.makeText(currActivity, messageStr, Toast.LENGTH_SHORT).show();
		}
		buyGiftFlag = false;
	}
	
	public boolean noOpenGiftLayer() {
		return giftModelType == 0 || !isHaveNetwork();
	}
	
	public void hideExitDialog() {
		if(exitDialog != null) {
			exitDialog.dismiss();
			exitDialog = null;
			// Closing the exit dialog, by button or after a paid gift, always ends the game.
			exitGameCallLua();
		} else if(buyExitGiftFlag) {
			exitGameCallLua();
		}
		buyExitGiftFlag = false;
	}

	public void exitGameCallLua() {
		safeCocos2dxExit();
	}
	
	//退出界面
	private void safeCocos2dxExit() {
		if(1 == currPackageType) {
			// Guards against stacking a second SDK exit prompt; cancelling clears it again.
			if(!isShownExit ) {
				
				GameInterface.exit(currActivity, new GameInterface.GameExitCallback() {
					public void onConfirmExit() {
						System.exit(0);
					}
					public void onCancelExit() {
						isShownExit = false;
					}
				});
				
				isShownExit = true;
			}
		} else {
			System.exit(0);
		}
	}
	
 	
	public boolean isCanTouch_Exit() {
		return null == exitDialog;
	}
	
	public void cocos_pay(String payCodeStrArg) {
		// Pads pay codes to three digits: "4" becomes "004", "12" becomes "012"; longer codes pass
		// unchanged.
		if(1 == payCodeStrArg.length()) {
			payCodeStrArg = "00" + payCodeStrArg;
		} else if(2 == payCodeStrArg.length()) {
			payCodeStrArg = "0" + payCodeStrArg;
		}
			// Shop purchases clear the gift flag, so success skips gift bookkeeping and rewards.
			buyGiftFlag = false;
			payCodeStr = payCodeStrArg;
			requestPay();
	}
	
	private void requestPay() {
		
		// payCodeStr must be a key of the pay maps before this point, or unboxing the lookup
		// throws.
		if(!"".equals(payCodeStr)) {
			if(buyGiftFlag) {
				// Reward is looked up only for gift purchases; shop purchases leave
				// rewardGoldCount unchanged.
				rewardGoldCount = payCodeRewardGoldMap.get(payCodeStr);
			}
			buyGold();
		}
		
	}
	
	private void buyGold() {
		if(getFreeGame()){
			paySuccessCall();
		}else{
			currActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.e("TAG","-------------------------payCodeStrArg = " );
					OBilling.startBilling(currActivity);
					GameInterface.doBilling(currActivity, true, true, payCodeStr, null,
							new GameInterface.IPayCallback() {

								@Override
								public void onResult(int resultCode,
										String billingIndex, Object obj) {
									String result = "";
									// Result code 1 is success, 2 is failure, any other value is
									// treated as cancel.
									switch (resultCode) {
									case 1:
										// Must run before buyGoodsMessage, which clears
										// buyGiftFlag that paySuccessCall reads.
										paySuccessCall();
										result = "购买[" + billingIndex + "]成功";
										buyGoodsMessage(result);
										break;
									case 2:
										result = "购买[" + billingIndex + "]失败";
										buyGoodsMessage(result);
										payFail();
										break;
									default:
										result = "购买[" + billingIndex + "]取消";
										buyGoodsMessage(result);
										payFail();
										break;
									}
								}
							});
								
				}
			});
		}
		
	}
	
	public void paySuccessCall() {
		
		if(buyGiftFlag) { 
			boolean freeGift = isBuyFreeGift;
			saveGiftBuyCount();
			getGiftBagLayerObj().hideDialog();
			getGiftBagLayerObj().hideExitDialog();
			if(!freeGift) {
				// Free gifts are not reported as payments.
				OverrideUMeng.getInstance().uploadPay(rewardGoldCount, payCodeNeedRmbMap.get(payCodeStr));
			}
			javaCallCPayGiftSuccess(rewardGoldCount);
		} 
		((Cocos2dxActivity) currActivity).buyShopEnd();
	}
	
	private void payFail() {
		javaCallCPayGiftFail();
	}
	
	
	
	public native static void javaCallCPayGiftSuccess(int rewardGold);
	public native static void javaCallCPayGiftFail();
	public void tagLog(int t){
		Log.d("TAG","-------------------------t = " + t);
	}
	
	public boolean isHaveNetwork() {
		return isNetworkAvailable(currActivity);
	}

	private boolean isNetworkAvailable(Activity activity)
	{
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
		{
			return false;
		}
		else
		{
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo(); 
			if (networkInfo != null && networkInfo.length > 0)
			{
				for (int i = 0; i < networkInfo.length; i++)
				{
					// Any interface in CONNECTED state counts as network.
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private void saveGiftBuyCount() {
		
		// The free gift is recorded under "free" and cleared; paid gifts are saved by price and
		// gift index.
		if(isBuyFreeGift) {
			isBuyFreeGift = false; 
			getSharedPreUtilObj().saveFreeGiftInfo("free");
			Toast.makeText(currActivity, "领取大礼包成功", Toast.LENGTH_SHORT).show();
		} else {
			getSharedPreUtilObj().saveBuyGiftInfo(paySaveKey, payCodeNeedRmbMap.get(payCodeStr), openGiftType);
		}
	}
	
	/**
	 * Type 1 fills the gift dialog, type 2 the exit dialog; that dialog must already be shown.
	 */
	private void showGiftShowInfo(int giftType) {
		int goldCount = payCodeRewardGoldMap.get(payCodeStr);
		String rmbStr = getShowRmb();
		if(1 == giftType) {
			if(isBuyFreeGift) {
				((TextView) myDialog.getWindow().findViewById(R.id.textView_money)).setText("");
				((TextView) myDialog.getWindow().findViewById(R.id.textView_money5)).setText(R.string.giftHide);
			} else {
				// isBuyFreeGift is always false here, so only model 5 hides the price.
				if(5 == giftModelType || isBuyFreeGift) {
					((TextView) myDialog.getWindow().findViewById(R.id.textView_money)).setText("");
				} else {
					((TextView) myDialog.getWindow().findViewById(R.id.textView_money5)).setText(R.string.giftkefu);
					((TextView) myDialog.getWindow().findViewById(R.id.textView_money)).setText("¥" + rmbStr + "元");
				}
			}
			((TextView) myDialog.getWindow().findViewById(R.id.textView_gold)).setText("升级到尊贵VIP," + goldCount + "钻石");
		} else {
			if(5 == giftModelType) {
				((TextView) exitDialog.getWindow().findViewById(R.id.textView_money)).setText("");
			} else {
				((TextView) exitDialog.getWindow().findViewById(R.id.textView_money5)).setText(R.string.giftkefu);
				((TextView) exitDialog.getWindow().findViewById(R.id.textView_money)).setText("¥" + rmbStr + "元");
			}
			((TextView) exitDialog.getWindow().findViewById(R.id.textView_gold)).setText("退出游戏可领取" + goldCount + "钻石");
		}
	}
	
	
	
}
