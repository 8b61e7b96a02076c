/*
 * A Unity activity whose public methods are called from the game scripts. They forward to the PYW
 * SDK or to the shared SDKResultReceiver instance and report back to MainScript through
 * UnitySendMessage. These methods rely on SDKResultReceiver.mInstance already holding an activity
 * set by instance(Activity). The back key starts the SDK exit flow, and destroying the activity
 * broadcasts the exit action.
 */
package com.dalrodor.lvzhou.pyw.fq;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.pengyouwan.sdk.api.PYWPlatform;
import com.pengyouwan.sdk.api.User;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class StartActivity extends UnityPlayerActivity {
	
	public void openUsercenter(){
		UnityPlayer.UnitySendMessage("MainScript","ShowInfo","openUsercenter");
		PYWPlatform.openUsercenter(this);
	}

	public void showFloatView() {
		if (PYWPlatform.getCurrentUser() != null) {
			SDKResultReceiver.mInstance.showFloatView();
		}
	}

	public void hideFloatView() {
		if (PYWPlatform.getCurrentUser() != null) {
			SDKResultReceiver.mInstance.hideFloatView();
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
		SDKResultReceiver.mInstance.openCharge(etMoney, edProductId, edProductName, userName, productId);
	}

	/**
	 * 任意额的内购充值
	 * @param etMoney 总金额
	 * @param userName	透传：用户名
	 * @param productId		透传：产品id
	 */
	public void openChargeAnyAmount(String etMoney,String userName,String productId) {
		SDKResultReceiver.mInstance.openChargeAnyAmount(etMoney, userName, productId);
	}

	/**
	 * The user id is sent to MainScript only when a user is logged in; otherwise Unity gets no
	 * message.
	 */
	public void getCurrentUser(){
		User user = PYWPlatform.getCurrentUser();
		if (user != null) {
			UnityPlayer.UnitySendMessage("MainScript","AndroidPYWUserId",user.getUserId());
		}
	}

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back never reaches the default handling: it starts PYWPlatform.exit and returns false,
        // while all other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			PYWPlatform.exit(this);
        } else {
        	flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 发广播
		Intent intent = new Intent();
		// Destroying this activity runs the same exit path as SDK event 7.
		intent.setAction(SDKResultReceiver.ACTION_TO_EXIT_GAME);
		sendBroadcast(intent);
	}
}
