/*
 * Wraps a context and a ListView, both supplied at construction and held in private fields.
 */
package com.almedex.pomegranate.util;

import android.content.Context;
import android.widget.ListView;

/**
 *@desc 提交订单
 */

public class OrderUtil {
    private Context context;
    private ListView listView;
    public OrderUtil(Context context, ListView listView){
        this.context = context;
        this.listView = listView;
    }
}
