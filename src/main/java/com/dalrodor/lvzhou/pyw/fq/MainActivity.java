package com.dalrodor.lvzhou.pyw.fq;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher and login screen: SDKResultReceiver comes back here (CLEAR_TOP) to log in again.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKResultReceiver.instance(this).openLogin();
    }
}
