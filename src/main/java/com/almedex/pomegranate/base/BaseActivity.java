package com.almedex.pomegranate.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base activity. A subclass names its layout through getLayoutID(); onCreate sets it when it is
 * not 0, then runs initView() and initData().
 */
public class BaseActivity extends Activity implements ViewDataInterface {

    public int getLayoutID() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutID() != 0) {
            setContentView(getLayoutID());
        }
        initView();
        initData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
