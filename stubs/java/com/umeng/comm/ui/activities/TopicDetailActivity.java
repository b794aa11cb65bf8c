// Plain stand-in (umeng community SDK): its TopicDetailActivity, an empty screen.
package com.umeng.comm.ui.activities;

import android.app.Activity;

public class TopicDetailActivity extends Activity {
}
