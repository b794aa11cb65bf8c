package com.almedex.pomegranate.base;

import android.app.Activity;
import android.os.Bundle;

import com.almedex.pomegranate.bean.RecommendedBean;

import java.util.ArrayList;
import java.util.List;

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

    /** The ids of the feeds, in their order (the community's fetchComplexFeedsWhithIds takes them). */
    public List<String> feedIdList(List<RecommendedBean> list) {
        List<String> ids = new ArrayList<>();
        for (RecommendedBean bean : list) {
            ids.add(bean.getId());
        }
        return ids;
    }
}
