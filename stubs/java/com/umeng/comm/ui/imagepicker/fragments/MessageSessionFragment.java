// Plain stand-in (umeng community SDK): its MessageSessionFragment, an empty fragment.
package com.umeng.comm.ui.imagepicker.fragments;

import android.support.v4.app.Fragment;

public class MessageSessionFragment extends Fragment {
}
