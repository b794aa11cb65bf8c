/*
 * Robolectric tests for the native home MainActivity, the web screens HomeMainActivity and
 * WardrobeActivity, and HomeProjectAdapter. The adapter turns topic JSON parsed by
 * UtilJsonData.getProjectList into rows. setUp switches the local server on and saves the active
 * network info, so tests that drop the network through the ConnectivityManager shadow can restore
 * it. Link routing is checked by feeding addresses to each WebView client and comparing one extra
 * of the started intent with assertOpened. Adapter rows are built directly with getView, so label,
 * price and badge rules are checked without an activity.
 */
package com.almedex.pomegranate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almedex.pomegranate.adapter.HomeProjectAdapter;
import com.almedex.pomegranate.json.UtilJsonData;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.shiliutao.R;
import com.almedex.shiliutao.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/** Jobs 5 and 6: the native home, the web home and the web shop, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * Prefix shared by the list, goods, topic and page addresses the routing asserts.
     */
    private static final String HOST = "http://www.shop.example/user/";
    private ConnectivityManager cm;
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        LocalServer.use();
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the offline test can put the network back after setActiveNetworkInfo(null).
        online = cm.getActiveNetworkInfo();
    }

    /**
     * Takes the next started intent through Jobs5Test.next and compares a single extra. The key is
     * "url" for most screens and "in_url" for PublicH5Activity.
     */
    static void assertOpened(Activity a, Class<?> screen, String extra, String url) {
        assertEquals(url, Jobs5Test.next(a, screen).getStringExtra(extra));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static WebView web(Activity a) {
        return Jobs5Test.web(a, R.id.home_web);
    }

    @Test
    public void homeShowsTheServersPicturesAndTopicsRoutesTapsAndShowsTheCachedCopyOffline() throws Exception {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView topics = a.findViewById(R.id.project_listView);
        // Waits for both the topic adapter and a non-empty id in MyApplication, since rows and
        // taps depend on both.
        LocalServer.idleUntil(() -> topics.getAdapter() != null && !((MyApplication) a.getApplication()).getID().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.swipe_refresh).getVisibility());
        // A dialog is already showing on the first open.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the rating prompt
        assertEquals(3, topics.getAdapter().getCount());
        // Row 0 is built with a null convert view; its horizontal strip holds four goods cells.
        View row = topics.getAdapter().getView(0, null, topics);
        assertEquals("夏日清新穿搭", text(row, R.id.top_shuffling_title));
        ViewGroup strip = (ViewGroup) ((ViewGroup) row.findViewById(R.id.id_horizontalScrollView)).getChildAt(0);
        assertEquals(4, strip.getChildCount());
        // The third cell's price is shown without decimals.
        assertEquals("￥79", text(strip.getChildAt(2), R.id.id_index_gallery_item_money));
        strip.getChildAt(2).performClick();
        assertOpened(a, GoodsDetailedActivity.class, "url", "http://www.shop.example//user/item/detail/104");
        row.findViewById(R.id.last_img).performClick();
        assertOpened(a, SpecialTopicActivity.class, "url", HOST + "h5/detail/topics/detail/1");
        // The three project buttons route to a goods page, a category list and a topic, each with
        // its address in the "url" extra.
        a.findViewById(R.id.project_one).performClick();
        assertOpened(a, GoodsDetailedActivity.class, "url", HOST + "item/detail/101");
        a.findViewById(R.id.project_two).performClick();
        assertOpened(a, ListGoodsActivity.class, "url", HOST + "category/listcat/1/11");
        a.findViewById(R.id.project_three).performClick();
        assertOpened(a, SpecialTopicActivity.class, "url", HOST + "h5/detail/topics/detail/1");
        a.findViewById(R.id.searchlayout).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // With no active network, a second MainActivity fills its list from the cached copy, and
        // row 2 still binds.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter cached = ((ListView) offline.findViewById(R.id.project_listView)).getAdapter();
        assertEquals("配饰小物", text(cached.getView(2, null, null), R.id.middle_shuffling_title));
        // One shown dialog across both builds means the prompt is not shown again on the second
        // start.
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // the prompt comes once
    }

    @Test
    public void webHomeAndWebShopLoadTheirPagesRouteALinkAndOpenCartAndSearch() {
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        // The web home loads its https index page and sets its title.
        assertEquals("https://www.shop.example/user/index/index", shadowOf(web(home)).getLastLoadedUrl());
        assertEquals("福利", text(home.getWindow().getDecorView(), R.id.title_tv));
        // On the web home, search_img opens ShopCarActivity, while on WardrobeActivity the same id
        // opens SearchActivity.
        home.findViewById(R.id.search_img).performClick();
        assertEquals(ShopCarActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        WardrobeActivity shop = Robolectric.buildActivity(WardrobeActivity.class).setup().get();
        WebView page = web(shop);
        assertEquals(HOST + "cat/index", shadowOf(page).getLastLoadedUrl());
        shop.findViewById(R.id.search_img).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineWebScreensRetryOnTouchOnceTheNetworkIsBack() {
        // The network is dropped before either screen is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        WardrobeActivity shop = Robolectric.buildActivity(WardrobeActivity.class).setup().get();
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.n_network_layout).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.y_NetUtils).getVisibility());
        // The shop loads nothing at all while offline, whereas the home switches to
        // LOAD_CACHE_ELSE_NETWORK.
        assertNull(shadowOf((WebView) shop.findViewById(R.id.home_web)).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web(home).getSettings().getCacheMode());
        // One ACTION_DOWN event at (5, 5) is reused for every touch below.
        MotionEvent touch = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0);
        shop.onTouchEvent(touch);
        shadowOf(Looper.getMainLooper()).idle();
        // A touch while still offline keeps the offline layout.
        assertEquals(View.VISIBLE, shop.findViewById(R.id.n_network_layout).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        shop.onTouchEvent(touch);
        home.onTouchEvent(touch);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the network is back, a touch hides the offline layout. The shop then loads
        // cat/index, and the home switches to LOAD_NO_CACHE.
        assertEquals(View.GONE, shop.findViewById(R.id.n_network_layout).getVisibility());
        assertEquals(HOST + "cat/index", shadowOf(web(shop)).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_NO_CACHE, web(home).getSettings().getCacheMode());
    }

    @Test
    public void everyLinkRouterSendsListsGoodsTopicsTaobaoAndOtherPagesToTheirScreens() {
        // Both web screens must route the same way: listcat to ListGoodsActivity, item/detail to
        // GoodsDetailedActivity, topic pages to SpecialTopicActivity, and other h5/detail pages to
        // PublicH5Activity with "in_url".
        for (Activity a : new Activity[] {Robolectric.buildActivity(HomeMainActivity.class).setup().get(),
                Robolectric.buildActivity(WardrobeActivity.class).setup().get()}) {
            WebView w = web(a);
            WebViewClient tap = shadowOf(w).getWebViewClient();
            tap.shouldOverrideUrlLoading(w, HOST + "category/listcat/2/21");
            assertOpened(a, ListGoodsActivity.class, "url", HOST + "category/listcat/2/21");
            tap.shouldOverrideUrlLoading(w, HOST + "item/detail/103");
            assertOpened(a, GoodsDetailedActivity.class, "url", HOST + "item/detail/103");
            tap.shouldOverrideUrlLoading(w, HOST + "h5/detail/topics/detail/2");
            assertOpened(a, SpecialTopicActivity.class, "url", HOST + "h5/detail/topics/detail/2");
            tap.shouldOverrideUrlLoading(w, HOST + "h5/detail/4");
            assertOpened(a, PublicH5Activity.class, "in_url", HOST + "h5/detail/4");
            tap.shouldOverrideUrlLoading(w, "http://item.taobao.com/item.htm?id=520&t=0"); // the trade stand-in: no screen of ours
            tap.shouldOverrideUrlLoading(w, "http://item.taobao.com/item.htm?id=521&t=1");
            tap.shouldOverrideUrlLoading(w, "http://item.taobao.com/item.htm?t=1&id=520"); // mend: the id last crashed
            // None of the three mall links, whether the id comes first or last, may start a
            // screen.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // the home's other pages (its taps reach goods, lists and topics only)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity.openLink sends a plain page to PublicH5Activity, whose title view is then
        // checked.
        main.openLink(HOST + "h5/detail/4");
        PublicH5Activity page = Robolectric.buildActivity(PublicH5Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("详情", text(page.getWindow().getDecorView(), R.id.goods_name));
    }

    @Test
    public void topicTimeLabelsAndStripPricesSalesAndBadges() throws Exception {
        // noon today and yesterday by the calendar, again if the day turned meanwhile
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd 12:00:00");
        String today;
        HomeProjectAdapter adapter;
        String[] labels = new String[3];
        // The loop repeats if the date changed while the rows were being built, so "today" and
        // "yesterday" refer to the same day boundary the labels used.
        do {
            Calendar c = Calendar.getInstance();
            today = f.format(c.getTime());
            c.add(Calendar.DATE, -1);
            // Per-item template filled with id, price, salescount, sale and inventory.
            String item = "{'id':'%s','name':'n','price':'%s','pic_model':'','salescount':'%s','sale':'%s','inventory':'%s'}";
            JSONObject data = new JSONObject("{'topics':[{'hasitem':'Y','pic':'','name':'a','link':'l','uptime':'" + today + "','item':["
                    + String.format(item, 1, "99.00", "1998", "Y", "5") + "," + String.format(item, 2, "5.50", "999", "N", "0") + ","
                    + String.format(item, 3, "120.00", "1000", "N", "3") + "]},"
                    + "{'hasitem':'N','pic':'p','name':'b','link':'l','uptime':'" + f.format(c.getTime()) + "'},"
                    + "{'hasitem':'N','pic':'p','name':'c','link':'l','uptime':'2024-05-28 08:00:00'}]}");
            adapter = new HomeProjectAdapter(RuntimeEnvironment.getApplication(), UtilJsonData.getProjectList(data));
            for (int i = 0; i < 3; i++) {
                labels[i] = text(adapter.getView(i, null, null), R.id.time_tv);
            }
        } while (!today.equals(f.format(new Date())));
        // Today gives the time between spaces, yesterday gives the asserted word, and an older day
        // gives month-day followed by a space.
        assertEquals(" 12:00|昨天|05-28 ", String.join("|", labels));
        // The second topic has hasitem N and must carry no child_item entry.
        assertNull(((Map<?, ?>) adapter.getItem(1)).get("child_item")); // mend: it had the items of the topic before it
        View row = adapter.getView(0, null, null);
        ViewGroup strip = (ViewGroup) ((ViewGroup) row.findViewById(R.id.id_horizontalScrollView)).getChildAt(0);
        // Prices drop their decimals, e.g. 5.50 becomes ￥5. Sales of 1000 or more show 1k+ (1998
        // and 1000), while 999 is shown as is.
        String[] prices = {"￥99", "￥5", "￥120"}, sales = {"1k+人付款", "999人付款", "1k+人付款"};
        // Item 1 (sale Y, inventory 5) has no badge. Item 2 (inventory 0) shows out. Item 3 (sale
        // N, inventory 3) shows home_pic_off.
        int[] badges = {0, R.drawable.out, R.drawable.home_pic_off};
        for (int i = 0; i < 3; i++) {
            View cell = strip.getChildAt(i);
            assertEquals(prices[i], text(cell, R.id.id_index_gallery_item_money));
            assertEquals(sales[i], text(cell, R.id.id_index_gallery_item_people));
            ImageView badge = cell.findViewById(R.id.y_nstock);
            assertEquals(badges[i] == 0 ? View.GONE : View.VISIBLE, badge.getVisibility());
            if (badges[i] != 0) {
                // Checks the drawable resource the badge background was created from.
                assertEquals(badges[i], shadowOf(badge.getBackground()).getCreatedFromResId());
            }
        }
    }

    /** Mend: a topic without a picture, bound into a row that showed one, kept the picture and no "more". */
    @Test
    public void aTopicWithoutAPictureShowsMoreInARowThatHadOne() throws Exception {
        String topic = "{'hasitem':'Y','pic':'%s','name':'a','link':'l','uptime':'2024-05-28 08:00:00','item':[]}";
        JSONObject data = new JSONObject("{'topics':[" + String.format(topic, "p") + "," + String.format(topic, "") + "]}");
        HomeProjectAdapter adapter = new HomeProjectAdapter(RuntimeEnvironment.getApplication(), UtilJsonData.getProjectList(data));
        // The row built for topic 0, which has a picture, is passed as the convert view for topic
        // 1, which has none. The picture must be hidden and "more" shown.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals(View.GONE, row.findViewById(R.id.middle_project_img).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.top_shuffling_more).getVisibility());
    }
}
