// Plain stand-in (umeng community SDK): its NewMsgActivity, an empty screen.
package com.umeng.comm.ui.activities;

import android.app.Activity;

public class NewMsgActivity extends Activity {
}
