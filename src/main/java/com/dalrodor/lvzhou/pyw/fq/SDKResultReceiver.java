/*
 * A single receiver that turns SDK broadcasts into screen changes and exposes login, user center,
 * float view and payment calls to the Unity side. The static block creates the one instance and
 * its filter for the three actions. instance(Activity) stores the activity and registers the
 * receiver on it, and every method that uses the context field depends on that. Login success
 * shows the float view and opens StartActivity. A login request returns to MainActivity, clearing
 * the activities above it. Exit tells Unity, then unregisters the receiver and destroys the float
 * view.
 */
package com.dalrodor.lvzhou.pyw.fq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.Toast;

import com.pengyouwan.sdk.api.PYWPlatform;
import com.pengyouwan.sdk.utils.FloatViewTool;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKResultReceiver extends BroadcastReceiver {

	public static final String ACTION_LOGIN_SDK_SUCCESS = "com.dalrodor.lvzhou.ACTION_LOGIN_SDK_SUCCESS";
	public static final String ACTION_TO_START_LOGIN = "com.dalrodor.lvzhou.ACTION_TO_START_LOGIN";
	public static final String ACTION_TO_EXIT_GAME = "com.dalrodor.lvzhou.ACTION_TO_EXIT";

	/**
	 * The activity that startActivity, the SDK calls and the float view all use. It is set only
	 * through instance(Activity).
	 */
	public Activity context;
	public IntentFilter filter;
    public static SDKResultReceiver mInstance = null;

	static {
		if (mInstance == null)
			mInstance = new SDKResultReceiver();
		mInstance.filter = new IntentFilter();
		mInstance.filter.addAction(ACTION_LOGIN_SDK_SUCCESS);
		mInstance.filter.addAction(ACTION_TO_START_LOGIN);
		mInstance.filter.addAction(ACTION_TO_EXIT_GAME);
	}

	private SDKResultReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Intent mIntent = null;
		if (ACTION_LOGIN_SDK_SUCCESS.equals(action)) {
			showFloatView();
			mIntent = new Intent(this.context, StartActivity.class);
			this.context.startActivity(mIntent);
		} else if (ACTION_TO_START_LOGIN.equals(action)) {
			hideFloatView();
			mIntent = new Intent(this.context, MainActivity.class);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.context.startActivity(mIntent);
		} else if (ACTION_TO_EXIT_GAME.equals(action)) {
			UnityPlayer.UnitySendMessage("MainScript", "ExitPywView", action);
			exit();
		}

	}

	public static SDKResultReceiver instance(Activity context) {
		// Registration happens only when a different activity is passed, so repeated calls with
		// the same activity register once.
		if (mInstance.context != context) {
			mInstance.context = context;
			// On API 33 and above the receiver is registered as not exported, so only broadcasts
			// from this app reach it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(mInstance, mInstance.filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(mInstance, mInstance.filter);
			}
		}
		return mInstance;
	}

	public void openUsercenter() {
		PYWPlatform.openUsercenter(this.context);
	}

    public void openLogin(){
        PYWPlatform.openLogin(context);
    }

	public void showFloatView() {
		// The float view appears only while a user is logged in.
		if (PYWPlatform.getCurrentUser() != null) {
			FloatViewTool.instance(this.context).showFloatView();
		}
	}

	/**
	 * 带上透传参数的内购充值
	 * @param etMoney		总金额
	 * @param edProductId	产品id
	 * @param edProductName	产品名字
	 * @param userName		透传：用户名
	 * @param productId		透传：产品id
	 */
	public void openCharge(String etMoney,String edProductId,String edProductName,String userName,String productId) {
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		UnityPlayer.UnitySendMessage("MainScript", "ShowInfo", "showFloatView__TestBegin");
		paramsMap.put("product_name", edProductName);
		UnityPlayer.UnitySendMessage("MainScript", "ShowInfo", "showFloatView__TestPAY_PRODUCE_NAME——" + edProductName);
		try {
			// pay_money must parse as an int. For example "600" becomes 600, while "6.00" shows a
			// toast and returns before the charge center opens.
			paramsMap.put("pay_money", Integer.parseInt(etMoney));
		} catch (NumberFormatException e) {
			Toast.makeText(this.context.getBaseContext(), "订单金额有误", Toast.LENGTH_SHORT).show();
			return;
		}
		UnityPlayer.UnitySendMessage("MainScript", "ShowInfo", "showFloatView__TestPAY_MONEY-" + etMoney);
		paramsMap.put("product_id",edProductId);
		UnityPlayer.UnitySendMessage("MainScript", "ShowInfo", "showFloatView__TestPAY_PRODUCT_ID-" + edProductId);
		// The order id is the current epoch time in milliseconds, as a decimal string.
		paramsMap.put("order_id",System.currentTimeMillis()+"");
		UnityPlayer.UnitySendMessage("MainScript", "ShowInfo", "showFloatView__TestPAY_ORDER_ID");
		paramsMap.put("product_extra", getOrderExtraParams(userName, productId));
		UnityPlayer.UnitySendMessage("MainScript", "ShowInfo","showFloatView__TestOK-" + userName + "-" +productId);
		// This differs from openChargeAnyAmount in the product fields, the Unity trace messages
		// and the last argument, which is false here and true there.
		PYWPlatform.openChargeCenter(this.context, paramsMap, false);
	}

	/**
	 * 任意额的内购充值
	 * @param etMoney 总金额
	 * @param userName	透传：用户名
	 * @param productId		透传：产品id
	 */
	public void openChargeAnyAmount(String etMoney,String userName,String productId) {
		Map<String,Object> paramsMap = new HashMap<String, Object>();
		// The product name is fixed and no product_id is sent. Any exception while parsing the
		// amount, not only NumberFormatException, aborts with a toast.
		paramsMap.put("product_name", "月卡");
		try {
			paramsMap.put("pay_money", Integer.parseInt(etMoney));
		} catch (Exception e) {
			Toast.makeText(this.context.getBaseContext(), "订单金额有误", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}

		paramsMap.put("order_id",System.currentTimeMillis()+"");
		paramsMap.put("product_extra", getOrderExtraParams(userName, productId));
		PYWPlatform.openChargeCenter(this.context, paramsMap, true);
	}

	// 充值透传字段
	private String getOrderExtraParams(String username, String goodsid) {
		// Builds the pass-through JSON, such as {"userName":"a","productId":"p1"}. A null argument
		// drops that key rather than failing.
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("userName", username);
			jobj.put("productId", goodsid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj.toString();
	}

	public void hideFloatView() {
		FloatViewTool.instance(this.context).hideFloatView();
	}

	private void exit() {
		// Runs only for the exit action, after Unity has been told through ExitPywView.
		this.context.unregisterReceiver(mInstance);
		FloatViewTool.instance(this.context).destroyFloatView();
	}
}
