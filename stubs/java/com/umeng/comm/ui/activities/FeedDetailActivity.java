// Plain stand-in (umeng community SDK): its FeedDetailActivity, an empty screen.
package com.umeng.comm.ui.activities;

import android.app.Activity;

public class FeedDetailActivity extends Activity {
}
