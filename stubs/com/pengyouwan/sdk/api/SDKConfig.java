/* Stand-in for the game platform SDK's configuration: it only keeps the game key. */
package com.pengyouwan.sdk.api;

public class SDKConfig {

    String gameKey;

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }
}
