/* Stand-in for the game platform SDK's signed-in user. */
package com.pengyouwan.sdk.api;

import java.io.Serializable;

public class User implements Serializable {

    private final String userId;

    public User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
