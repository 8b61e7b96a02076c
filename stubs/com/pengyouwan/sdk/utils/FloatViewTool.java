/* Stand-in for the game platform SDK's float view: a plain button on the activity's window. */
package com.pengyouwan.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class FloatViewTool {

    private static FloatViewTool tool;
    private final Activity activity;
    private Button button;

    private FloatViewTool(Activity activity) {
        this.activity = activity;
    }

    public static FloatViewTool instance(Context context) {
        if (tool == null || tool.activity != context) {
            tool = new FloatViewTool((Activity) context);
        }
        return tool;
    }

    public void showFloatView() {
        if (button == null) {
            button = new Button(activity);
            button.setText("SDK");
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.rgb(0, 90, 200));
            activity.addContentView(button, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        button.setVisibility(View.VISIBLE);
    }

    public void hideFloatView() {
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    public void destroyFloatView() {
        if (button != null) {
            ((ViewGroup) button.getParent()).removeView(button);
            button = null;
        }
    }
}
