/* Stand-in for the game platform SDK's event callback. */
package com.pengyouwan.sdk.api;

import android.os.Bundle;

public interface OnSDKEventListener {

    void onEvent(int id, Bundle data);
}
