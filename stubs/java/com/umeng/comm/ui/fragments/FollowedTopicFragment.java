// Plain stand-in (umeng community SDK): its FollowedTopicFragment, an empty fragment.
package com.umeng.comm.ui.fragments;

import android.support.v4.app.Fragment;

public class FollowedTopicFragment extends Fragment {
    public static FollowedTopicFragment newFollowedTopicFragment(String uid) {
        return new FollowedTopicFragment();
    }
}
