package com.almedex.pomegranate.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** Retry of a web screen: with the network back it sends message 1 (reload); without it the no-network view stays. */
public class NetGetWebUtil {

    public static void getWebData(Context context, Handler handler, RelativeLayout noNetLayout, ImageView noNetImg) {
        if (NetUtils.isConnected(context)) {
            handler.sendEmptyMessage(1);
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
        }
    }
}
