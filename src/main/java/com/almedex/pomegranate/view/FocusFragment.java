package com.almedex.pomegranate.view;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.almedex.pomegranate.myapplication.MyApplication;

/** "关注": the feeds of the users the logged-in user follows. */
public class FocusFragment extends HotFragment {

    @Override
    protected void fetchFeeds(Listeners.FetchListener<FeedsResponse> listener) {
        MyApplication.getApplication().getCommunitySDK().fetchFollowedFeed(listener);
    }
}
