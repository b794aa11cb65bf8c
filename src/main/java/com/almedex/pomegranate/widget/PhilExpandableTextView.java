/*
 * Adds nothing to TextView; its one constructor is the two-argument form that layout inflation
 * calls.
 */
package com.almedex.pomegranate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text of a feed row. */
public class PhilExpandableTextView extends TextView {

    public PhilExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
