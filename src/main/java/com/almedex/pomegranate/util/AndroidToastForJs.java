/*
 * Wraps a Context so that a string can be shown as a short Toast; clickOnAndroid has an empty body
 * and does nothing when called.
 */
package com.almedex.pomegranate.util;

import android.content.Context;
import android.widget.Toast;

public class AndroidToastForJs {

    private Context mContext;

    public AndroidToastForJs (Context c) {
        //初始化需要被调用的对象
        mContext = c;

    }

    public void showToast(String toast) {
        //用Toast弹出参数信息，做交互演示
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();

    }

    public void clickOnAndroid() {
        //此方法供html调用,用于做交互演示
    }

}
