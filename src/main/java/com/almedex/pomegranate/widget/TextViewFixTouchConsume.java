/*
 * Pairs a plain TextView subclass with a shared LinkMovementMethod subclass that overrides
 * nothing.
 */
package com.almedex.pomegranate.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose clickable spans (the #topic# links) take taps through LocalLinkMovementMethod. */
public class TextViewFixTouchConsume extends TextView {

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod instance;

        /**
         * Creates the shared instance on the first call and returns that same instance on every
         * later call.
         */
        public static LocalLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new LocalLinkMovementMethod();
            }
            return instance;
        }
    }
}
