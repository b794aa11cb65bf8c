package com.almedex.pomegranate.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.util.ToastUtil;
import com.almedex.shiliutao.R;

/**
 * The menu of a feed row: delete it (the logged-in user's own feed only), after
 * which the handler gets message 1; cancel.
 */
public class FeedListActionDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private Handler handler;
    private FeedItem feedItem;

    public FeedListActionDialog(Activity activity, Handler handler) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feed_action);
        findViewById(R.id.feed_action_delete).setOnClickListener(this);
        findViewById(R.id.feed_action_cancel).setOnClickListener(this);
    }

    public void setFeedItem(FeedItem feedItem, Handler handler) {
        this.feedItem = feedItem;
        this.handler = handler;
        CommUser me = CommConfig.getConfig().loginedUser;
        boolean own = me != null && me.id.equals(feedItem.creator.id);
        findViewById(R.id.feed_action_delete).setVisibility(own ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_action_delete:
                MyApplication.getApplication().getCommunitySDK().deleteFeed(feedItem.id, new Listeners.SimpleFetchListener<SimpleResponse>() {
                    @Override
                    public void onComplete(SimpleResponse response) {
                        if (response.errCode == 0) {
                            handler.sendEmptyMessage(1);
                        } else {
                            ToastUtil.showToast(activity, "删除失败");
                        }
                    }
                });
                break;
        }
        dismiss();
    }
}
