/*
 * Initializes the platform SDK when the process starts, with a game key, and routes every SDK
 * event to an SDKEventListener bound to the application.
 */
package com.dalrodor.lvzhou.pyw.fq;

import android.app.Application;

import com.pengyouwan.sdk.api.PYWPlatform;
import com.pengyouwan.sdk.api.SDKConfig;

public class AHZLApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();
        SDKConfig sdkConfig = new SDKConfig();
        sdkConfig.setGameKey("YOUR_GAME_KEY");
        PYWPlatform.initSDK(this,sdkConfig,new SDKEventListener(this));
    }
}
