// Plain stand-in (umeng community SDK): its NotificationFragment, an empty fragment.
package com.umeng.comm.ui.fragments;

import android.support.v4.app.Fragment;

public class NotificationFragment extends Fragment {
}
