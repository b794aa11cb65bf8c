// Plain stand-in (umeng community SDK): its AtMeFeedFragment, an empty fragment.
package com.umeng.comm.ui.fragments;

import android.support.v4.app.Fragment;

public class AtMeFeedFragment extends Fragment {
}
