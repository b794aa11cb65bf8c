// Plain stand-in (umeng community SDK): its RelativeUserActivity, an empty screen.
package com.umeng.comm.ui.activities;

import android.app.Activity;

public class RelativeUserActivity extends Activity {
}
