// Plain stand-in (umeng community SDK): its PostFeedActivity, an empty screen.
package com.umeng.comm.ui.activities;

import android.app.Activity;

public class PostFeedActivity extends Activity {
}
