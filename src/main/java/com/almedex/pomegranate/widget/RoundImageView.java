package com.almedex.pomegranate.widget;

import android.content.Context;
import android.util.AttributeSet;

/** An ImageView drawn inside a circle (user pictures): the community SDK's round picture. */
public class RoundImageView extends com.umeng.comm.ui.imagepicker.widgets.RoundImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
