/*
 * Turns numeric SDK event ids into log lines and app-local broadcasts. Events 1, 3 and 7 each send
 * one broadcast, which SDKResultReceiver turns into navigation or shutdown. Payment outcomes and
 * errors are only logged. Any id not listed falls to the default branch and is ignored.
 */
package com.dalrodor.lvzhou.pyw.fq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pengyouwan.sdk.api.OnSDKEventListener;
import com.pengyouwan.sdk.api.User;

public class SDKEventListener implements OnSDKEventListener {

    /**
     * The context is used only to send broadcasts. AHZLApplication passes the Application itself,
     * so this context is not tied to any activity.
     */
    private Context mContext;
    public SDKEventListener(Context context){
        mContext=context;
    }

    @Override
    public void onEvent(int id, Bundle data) {
        switch (id) {
            case 1:
                // 登录成功时回调
                if (data != null) {
                    User user = (User) data.getSerializable("sdk_extra_user");
                    if(user!=null){
                        String userId = user.getUserId();
                        Log.d("SDKCallback", "用户ID：" + userId);
                    }
                }
                // The broadcast is sent even when the bundle or the user is missing, so navigation
                // after login does not depend on the logged user id.
                mContext.sendBroadcast(new Intent(SDKResultReceiver.ACTION_LOGIN_SDK_SUCCESS));
                break;
            case 2:
                // 充值成功时回调
                // orderid:游戏方订单号
                Log.d("SDKCallback", "充值成功:"+data.getString("sdk_extra_orderid"));
                break;
            case 6:
                // 取消充值时回调
                // orderid:游戏方订单号
                Log.d("SDKCallback", "取消支付:"+data.getString("sdk_extra_orderid"));
                break;
            case 5:
                // 充值失败时回调
                // orderid:游戏方订单号
                Log.d("SDKCallback", "充值失败:"+data.getString("sdk_extra_orderid"));
                break;
            case 4:
                // 出错时回调，记录错误信息
                Log.d("SDKCallback", data.getString("sdk_extra_erro"));
                break;
            case 3:
                mContext.sendBroadcast(new Intent(SDKResultReceiver.ACTION_TO_START_LOGIN));
                break;
            case 7:
                mContext.sendBroadcast(new Intent(SDKResultReceiver.ACTION_TO_EXIT_GAME));
                break;
            default:
                break;
        }

    }
}
