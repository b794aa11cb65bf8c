// Plain stand-in (umeng community SDK): its CommentTabFragment, an empty fragment.
package com.umeng.comm.ui.imagepicker.fragments;

import android.support.v4.app.Fragment;

public class CommentTabFragment extends Fragment {
    public void setUserInfoClassName(Class<?> activity) {
    }

    public void setTopicDetailClassName(Class<?> activity) {
    }

    public void setFeedDetailClassName(Class<?> activity) {
    }
}
