// Plain stand-in (umeng community SDK): its UserInfoActivity, an empty screen.
package com.umeng.comm.ui.activities;

import android.app.Activity;

public class UserInfoActivity extends Activity {
}
