/*
 * Stand-in for the game platform SDK, a sign-in and billing service that can't be had here. Its
 * screens are plain dialogs; it reports to the listener given to initSDK with the SDK's event ids
 * (1 login, 3 back to login, 4 error, 5 charge failed, 6 charge cancelled, 7 exit). It takes no
 * money: its charge centre always answers unpaid.
 */
package com.pengyouwan.sdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import java.util.Map;

public class PYWPlatform {

    private static final String TAG = "PYWPlatform";
    private static OnSDKEventListener listener;
    private static User currentUser;

    public static void initSDK(Context context, SDKConfig config, OnSDKEventListener eventListener) {
        Log.i(TAG, "initSDK from " + context.getClass().getName());
        listener = eventListener;
        currentUser = null;
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void openLogin(Context context) {
        Log.i(TAG, "login opened on " + context.getClass().getName());
        EditText account = new EditText(context);
        account.setHint("account");
        new AlertDialog.Builder(context).setTitle("Log in").setView(account)
                .setPositiveButton("Log in", (dialog, which) -> login(account.getText().toString()))
                .show();
    }

    private static void login(String account) {
        Bundle data = new Bundle();
        if (account.isEmpty()) {
            data.putString("sdk_extra_erro", "login failed: the account is empty");
            listener.onEvent(4, data);
            return;
        }
        currentUser = new User(account);
        data.putSerializable("sdk_extra_user", currentUser);
        listener.onEvent(1, data);
    }

    public static void openUsercenter(Activity activity) {
        String userId = currentUser == null ? "nobody" : currentUser.getUserId();
        new AlertDialog.Builder(activity).setTitle("User centre").setMessage("User id: " + userId)
                .setPositiveButton("Switch account", (dialog, which) -> {
                    currentUser = null;
                    listener.onEvent(3, new Bundle());
                }).show();
    }

    public static void openChargeCenter(Activity activity, Map<String, Object> order, boolean anyAmount) {
        Log.i(TAG, "charge order " + order);
        Bundle data = new Bundle();
        data.putString("sdk_extra_orderid", String.valueOf(order.get("order_id")));
        new AlertDialog.Builder(activity).setTitle("Charge")
                .setMessage(order.get("product_name") + ": " + order.get("pay_money"))
                .setPositiveButton("Pay", (dialog, which) -> listener.onEvent(5, data))
                .setNegativeButton("Cancel", (dialog, which) -> listener.onEvent(6, data))
                .show();
    }

    /** Stands for the player confirming the SDK's exit prompt. */
    public static void exit(Activity activity) {
        listener.onEvent(7, new Bundle());
    }
}
