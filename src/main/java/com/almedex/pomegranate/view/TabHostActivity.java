/*
 * Shows a bottom tab bar of three tabs built from one shared item layout, each with its own label
 * and icon. Each tab runs its own activity through the local activity manager. onCreate must call
 * setup with that manager before addTabs, because tabs with Intent content depend on it. The host
 * is kept in a static field so that jump can switch tabs from other classes.
 */
package com.almedex.pomegranate.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.almedex.shiliutao.R;

/**
 *
 *         复用tab
 */
public class TabHostActivity extends TabActivity {
    /**
     * Stays null until onCreate assigns it, so jump works only after this activity has been
     * created.
     */
    public static TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabactivity);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Overwrites the lookup above with the host that TabActivity itself provides.
        tabHost = getTabHost();
        // Tabs whose content is an Intent need the local activity manager to start their
        // activities.
        tabHost.setup(this.getLocalActivityManager());
        addTabs();
    }

    public static void jump() {
        // Index 2 is the third tab added ("tab4", MySelfActivity), counting tab2 as 0 and tab3 as
        // 1.
        tabHost.setCurrentTab(2);
    }


    private void addTabs() {
        //第二个tab
        View tab_2 = View.inflate(getApplicationContext(),
                R.layout.tabactivity_item, null);
        ImageView iv_2 = (ImageView) tab_2.findViewById(R.id.imgViewTab);
        TextView tv_2 = (TextView) tab_2.findViewById(R.id.textViewTab);
        tv_2.setText(R.string.buy_page);
        iv_2.setImageResource(R.drawable.tab_buy);
        // The spec tag "tab2" only identifies this tab. Its content is BuyActivity, and it becomes
        // index 0.
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tab_2)
                .setContent(new Intent(this, BuyActivity.class)));
        //第三个tab
        View tab_3 = View.inflate(getApplicationContext(),
                R.layout.tabactivity_item, null);
        ImageView iv_3 = (ImageView) tab_3.findViewById(R.id.imgViewTab);
        TextView tv_3 = (TextView) tab_3.findViewById(R.id.textViewTab);
        tv_3.setText(R.string.shoppingcar_page);
        iv_3.setImageResource(R.drawable.tab_shopcar);
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(tab_3)
                .setContent(new Intent(this, ShopCarActivity.class)));
        //第四个tab
        View tab_4 = View.inflate(getApplicationContext(),
                R.layout.tabactivity_item, null);
        ImageView iv_4 = (ImageView) tab_4.findViewById(R.id.imgViewTab);
        TextView tv_4 = (TextView) tab_4.findViewById(R.id.textViewTab);
        tv_4.setText(R.string.myself_page);
        iv_4.setImageResource(R.drawable.tab_myself);
        tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator(tab_4)
                .setContent(new Intent(this, MySelfActivity.class)));

        // Opens on index 2, the MySelf tab, which is also the tab that jump selects.
        tabHost.setCurrentTab(2);
    }
}
