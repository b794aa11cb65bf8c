package com.almedex.pomegranate.view;

import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.almedex.pomegranate.myapplication.MyApplication;

/** The fans of the user "uid": the users who follow it. */
public class UserFansFragment extends UserFolloweFragment {

    public static UserFansFragment newFansFragment(String uid) {
        return withUid(new UserFansFragment(), uid);
    }

    @Override
    protected void fetchUsers(String uid, Listeners.FetchListener<UsersResponse> listener) {
        MyApplication.getApplication().getCommunitySDK().fetchFans(uid, listener);
    }
}
