/*
 * Keeps the given context in a private field, alongside fields for an HTTP helper and the
 * application object.
 */
package com.almedex.pomegranate.util;

import android.content.Context;

import com.almedex.pomegranate.myapplication.MyApplication;

public class UpOrder {
    private Context context;
    private HttpClientUtil http;
    private MyApplication myApplication;
    public UpOrder (Context context){
        this.context =context;
    }
}
