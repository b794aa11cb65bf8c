// Working replacement (umeng community SDK): a tappable #topic# in a text.
package com.umeng.comm.ui.imagepicker.util.textspan;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.ui.imagepicker.listener.TopicClickSpanListener;

public class TopicClickSpan extends ClickableSpan {
    private final Topic topic;
    private final TopicClickSpanListener listener;

    public TopicClickSpan(Context context, Topic topic, TopicClickSpanListener listener) {
        this.topic = topic;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(topic);
    }
}
