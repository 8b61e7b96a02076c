/* Stand-in for the Unity engine: each message to the game's scripts is written to the log. */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + ": " + message);
    }
}
