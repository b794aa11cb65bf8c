// Plain stand-in (umeng community SDK): its SearchActivity, an empty screen.
package com.umeng.comm.ui.activities;

import android.app.Activity;

public class SearchActivity extends Activity {
}
