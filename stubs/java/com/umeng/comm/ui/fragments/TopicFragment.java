// Plain stand-in (umeng community SDK): its TopicFragment, an empty fragment.
package com.umeng.comm.ui.fragments;

import android.support.v4.app.Fragment;

public class TopicFragment extends Fragment {
    public static TopicFragment newTopicFragment() {
        return new TopicFragment();
    }
}
