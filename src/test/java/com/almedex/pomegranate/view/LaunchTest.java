/*
 * Robolectric test that starts the application by hand, opens the tab launcher and checks its
 * three tabs, their labels and the screen behind each tab. It then checks that back on the
 * unpaid-orders screen asks the launcher to show tab4 again. The static launch helper builds the
 * launcher and asserts that it lands on tab4 holding a MySelfActivity, and OrdersTest reuses it to
 * reach the "me" tab.
 */
package com.almedex.pomegranate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.shiliutao.DeviceTabShadows;
import com.almedex.shiliutao.LocalServer;
import com.almedex.shiliutao.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.impl.CommunityFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job 1: the app starts on its three tabs, on "me"; an order screen's back lands there again. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensOnMeAndAnOrderScreenComesBackToIt() throws Exception {
        LocalServer.use();
        Context app = RuntimeEnvironment.getApplication();
        // Destroying the loader first lets onCreate initialise it again, so the isInited check
        // tests this run's start-up and not an instance that was already running.
        ImageLoader.getInstance().destroy(); // started by an earlier test's application
        ((MyApplication) app).onCreate();
        assertTrue(ImageLoader.getInstance().isInited());
        // The community SDK instance sits in a static field named sdk and is read by reflection; a
        // non-null value means onCreate set it up.
        assertNotNull(ReflectionHelpers.getStaticField(CommunityFactory.class, "sdk"));

        final TabHost tabs = launch(null);
        String[] words = {"分类", "购物车", "我的"};
        Class<?>[] screens = {BuyActivity.class, ShopCarActivity.class, MySelfActivity.class};
        // Tab tags start at tab2, so index i maps to tag "tab" + (i + 2): i = 0 gives tab2 for
        // BuyActivity, and i = 2 gives tab4 for MySelfActivity.
        for (int i = 0; i < 3; i++) {
            assertEquals(screens[i].getName(), DeviceTabShadows.intent(tabs, "tab" + (i + 2)).getComponent().getClassName());
            assertEquals(words[i], ((TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.textViewTab)).getText());
        }
        // Tab 0 is selected first, so the tab4 check after jump passes only if jump itself
        // switches the tab.
        tabs.setCurrentTab(0);
        TabHostActivity.jump(); // mend: it asked for a fourth tab, so nothing moved
        assertEquals("tab4", tabs.getCurrentTabTag());
        Jobs5Test.offline(); // so the unpaid-orders screen sends nothing
        StayPaidActivity orders = Robolectric.buildActivity(StayPaidActivity.class).setup().get();
        orders.onBackPressed();
        Intent back = shadowOf(orders).getNextStartedActivity();
        // The returned intent is passed to launch below, which checks that a launcher built from
        // it opens on tab4.
        assertEquals("tab4", back.getStringExtra("CurrentTab"));
        assertTrue(orders.isFinishing());
        launch(back);
    }

    /** Starts the launcher (with intent, if given) and checks it shows "me". */
    static TabHost launch(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the tab host is
        // filled before it is read.
        TabHost tabs = Robolectric.buildActivity(TabHostActivity.class, intent).setup().get().getTabHost();
        assertEquals("tab4", tabs.getCurrentTabTag());
        assertTrue(DeviceTabShadows.activity(tabs, "tab4") instanceof MySelfActivity);
        return tabs;
    }
}
