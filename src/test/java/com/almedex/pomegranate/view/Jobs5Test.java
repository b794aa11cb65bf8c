/*
 * Robolectric tests that drive the category tab, search, goods lists and the topic, service and
 * brand pages through their views. Each test checks which page a WebView loads, which activity an
 * action starts, and what title or toast is shown. The Pages shadow, installed for every WebView
 * by @Config, records the last non-script URL passed to loadUrl, and loaded() reads it back. The
 * helpers build an activity from one extra, take the next started intent and check its class, send
 * link taps through the WebView's client, and simulate back keys and pull gestures. offline()
 * clears the active network so screens fall back to their cache or show a toast.
 */
package com.almedex.pomegranate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.almedex.pomegranate.url.URLUtils;
import com.almedex.shiliutao.DeviceTabShadows;
import com.almedex.shiliutao.LocalServer;
import com.almedex.shiliutao.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2, 3, 4 and 22: categories, search, goods lists and pages, service pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Jobs5Test.Pages.class)
public class Jobs5Test {
    /**
     * SHOP is the base that most page URLs here extend; ITEM is an item-detail link used to check
     * routing to GoodsDetailedActivity.
     */
    private static final String SHOP = "http://www.shop.example/user/";
    private static final String ITEM = SHOP + "item/detail/101";
    /**
     * The service page; the title tests expect it to be titled 在线客服.
     */
    private static final String SERVICE = "http://www.shop.example/index.php/user/h5/detail/topics/detail/5";

    @Before
    public void server() throws Exception {
        LocalServer.use();
    }

    @Test
    public void job2CategoriesFillBothSidesOpenAListAndComeFromTheCacheOffline() throws Exception {
        // LaunchTest.launch returns the tab host; the tab tagged tab2 holds BuyActivity.
        TabHost tabs = LaunchTest.launch(null);
        final BuyActivity buy = (BuyActivity) DeviceTabShadows.activity(tabs, "tab2");
        ListView left = buy.findViewById(R.id.searchleftlistview);
        // The grid fills after its data arrives, so the test waits for cells before counting the
        // three left-hand categories.
        LocalServer.idleUntil(() -> cells(buy) > 0);
        assertEquals(3, left.getCount());
        // Choosing position 1 picks the second category; the wait ends when the first grid cell
        // shows that category's first child name.
        left.performItemClick(null, 1, 1);
        LocalServer.idleUntil(() -> "衬衫".equals(cell(buy, 0, R.id.buy_right_name)));
        assertEquals("男装", ((TextView) row(left, 1)).getText().toString());
        // Only the chosen row is selected, so row 0 must have lost its selection.
        assertTrue(row(left, 1).isSelected());
        assertFalse(row(left, 0).isSelected());
        GridView grid = buy.findViewById(R.id.right_gridview);
        // A cell built fresh from the adapter; waiting for its drawable shows that images load for
        // cells past the first too.
        final ImageView pic = grid.getAdapter().getView(1, null, grid).findViewById(R.id.buy_right_img);
        LocalServer.idleUntil(() -> pic.getDrawable() != null);

        // Grid cell 1 starts ListGoodsActivity; its four extras are joined with slashes so one
        // assertion checks them all.
        grid.performItemClick(null, 1, 1);
        Intent open = next(buy, ListGoodsActivity.class);
        assertEquals("2/22/2/休闲裤", open.getStringExtra("id") + "/" + open.getStringExtra("child_id") + "/"
                + open.getStringExtra("parent_id") + "/" + open.getStringExtra("name"));
        ListGoodsActivity list = Robolectric.buildActivity(ListGoodsActivity.class, open).setup().get();
        // The list loads URLUtils.getDetail built from the id and child_id extras, here 2 and 22.
        assertEquals(URLUtils.getDetail("2", "22"), loaded(list, R.id.search_goods_webview));
        assertEquals("休闲裤", ((TextView) list.findViewById(R.id.searchTv)).getText().toString());

        // a second start, offline and with the server out of reach: both sides come from the cache
        offline();
        // No network, and the saved server URL points at port 1 on localhost, so any request that
        // is tried still fails.
        RuntimeEnvironment.getApplication().getSharedPreferences("server", 0).edit().putString("url", "http://127.0.0.1:1").commit();
        final BuyActivity again = Robolectric.buildActivity(BuyActivity.class).setup().get();
        // A new BuyActivity still shows 2 cells and 3 categories, which here can only come from
        // the cache, along with the network-error toast.
        LocalServer.idleUntil(() -> cells(again) == 2);
        assertEquals(3, ((ListView) again.findViewById(R.id.searchleftlistview)).getCount());
        assertEquals("网络连接有误", ShadowToast.getTextOfLatestToast());
    }

    /** Mend: a category list shorter than the row chosen before, or empty, crashed the tab. */
    @Test
    public void aShorterOrEmptyCategoryList() throws Exception {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // Seeds the cached category list with a single entry.
        cache.put("buy_list_left", new JSONArray("[{\"id\":\"1\",\"name\":\"女装\"}]"), 60);
        // mPosition is static, so it outlives each activity; 2 lies past the end of the one-entry
        // list.
        BuyActivity.mPosition = 2; // the third of the three categories chosen before
        BuyActivity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        LocalServer.idleUntil(() -> cells(buy) > 0);
        // The remembered position is out of range, so the first row is the one marked selected.
        assertTrue(row(buy.findViewById(R.id.searchleftlistview), 0).isSelected());
        // With an empty cached list, the screen only has to get through setup() without throwing.
        cache.put("buy_list_left", new JSONArray(), 60);
        Robolectric.buildActivity(BuyActivity.class).setup();
    }

    @Test
    public void job3SearchBoxOpensResultsWhoseItemsOpenTheDetail() {
        TabHost tabs = LaunchTest.launch(null);
        Activity buy = DeviceTabShadows.activity(tabs, "tab2");
        // The search bar opens SearchActivity; start() checks the class and builds the activity
        // from that intent.
        buy.findViewById(R.id.searchlayout).performClick();
        SearchActivity search = start(buy, SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("连衣裙");
        search.findViewById(R.id.search_btn).performClick();
        SearchListActivity results = start(search, SearchListActivity.class);
        // The results page loads URLUtils.getSearch of the typed query and shows the query in its
        // search box.
        assertEquals(URLUtils.getSearch("连衣裙"), loaded(results, R.id.search_goods_webview));
        assertEquals("连衣裙", ((TextView) results.findViewById(R.id.searchTv)).getText().toString());
        // An item link sent through the WebViewClient opens the detail screen, with the link in
        // the url extra.
        tap(results, R.id.search_goods_webview, ITEM);
        assertEquals(ITEM, next(results, GoodsDetailedActivity.class).getStringExtra("url"));
        results.findViewById(R.id.make_return_btn).performClick();
        assertTrue(results.isFinishing());
    }

    @Test
    public void job4ListTopicPageAndBrandList() throws Exception {
        String cat = SHOP + "category/listcat/1/11";
        // ListGoodsActivity loads a url extra unchanged.
        assertEquals(cat, loaded(build(ListGoodsActivity.class, "url", cat), R.id.search_goods_webview));

        String topic = SHOP + "h5/detail/topics/detail/1";
        SpecialTopicActivity page = build(SpecialTopicActivity.class, "url", topic);
        assertEquals(topic, loaded(page, R.id.webView1));
        // The topic detail page is titled 详情, and its share button raises a SharePop.
        assertEquals("详情", title(page));
        page.findViewById(R.id.share_img).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePop);

        PublicH5Activity h5 = build(PublicH5Activity.class, "in_url", SERVICE);
        tap(h5, R.id.webView1, topic);
        // While the WebView can go back, the back key steps back in its history (one goBack) and
        // the screen stays open; once it can't, back finishes the screen.
        shadowOf(web(h5, R.id.webView1)).setCanGoBack(true);
        back(h5);
        assertEquals(1, shadowOf(web(h5, R.id.webView1)).getGoBackInvocations());
        assertFalse(h5.isFinishing());
        shadowOf(web(h5, R.id.webView1)).setCanGoBack(false);
        back(h5);
        assertTrue(h5.isFinishing());

        String brands = SHOP + "item/mlist/3";
        BrandListActivity brand = build(BrandListActivity.class, "in_url", brands);
        assertEquals(brands, loaded(brand, R.id.webView1));
        assertEquals("品牌列表", title(brand));
        PullToRefreshWebView pulled = brand.findViewById(R.id.webView1);
        // A full pull reloads the page and leaves the widget refreshing until the chrome client
        // reports progress 100.
        pull(pulled);
        assertEquals(1, shadowOf(web(brand, R.id.webView1)).getReloadInvocations());
        assertTrue(pulled.isRefreshing());
        shadowOf(web(brand, R.id.webView1)).getWebChromeClient().onProgressChanged(web(brand, R.id.webView1), 100);
        assertFalse(pulled.isRefreshing());
    }

    @Test
    public void job22ServiceAndAboutOpenTheirPages() {
        TabHost tabs = LaunchTest.launch(null);
        // The tab tagged tab4 is the user screen; its service and about buttons both open
        // PublicH5Activity, told apart by title.
        Activity me = DeviceTabShadows.activity(tabs, "tab4");
        me.findViewById(R.id.customerService).performClick();
        assertEquals("在线客服", title(start(me, PublicH5Activity.class)));
        me.findViewById(R.id.about).performClick();
        assertEquals("常见问题", title(start(me, PublicH5Activity.class)));
    }

    @Test
    public void linksRouteByTheirText() {
        // A link to the category list with sort parameters is consumed (true) and loaded in place,
        // not opened as a new screen.
        SearchListActivity results = build(SearchListActivity.class, "name", "裙");
        String sort = SHOP + "category/listcat/0/0?order=price&list=asc&name=裙";
        assertTrue(tap(results, R.id.search_goods_webview, sort));
        assertEquals(sort, loaded(results, R.id.search_goods_webview));
        final String taobao = "http://item.taobao.com/item.htm?id=4321&spm=0";
        // A link to another host only prints a failure message and starts nothing; the second link
        // puts its id after spm, last in the query.
        assertTrue(printed(() -> tap(results, R.id.search_goods_webview, taobao)).contains("调用失败"));
        assertTrue(printed(() -> tap(results, R.id.search_goods_webview, "http://item.taobao.com/item.htm?spm=1&id=4320")).contains("调用失败")); // mend: the id last crashed
        assertNull(shadowOf(results).getNextStartedActivity());

        // a titled page sends item links to the detail and loads others in place; so does the brand list
        String other = SHOP + "h5/detail/topics/detail/2";
        // Both page types load a non-item link in place and send an item link to the detail
        // screen.
        for (Activity page : new Activity[] {build(PublicH5Activity.class, "in_url", SERVICE),
                build(BrandListActivity.class, "in_url", SHOP + "item/mlist/3")}) {
            assertTrue(tap(page, R.id.webView1, other));
            assertEquals(other, loaded(page, R.id.webView1));
            assertNull(shadowOf(page).getNextStartedActivity());
            tap(page, R.id.webView1, ITEM);
            assertEquals(ITEM, next(page, GoodsDetailedActivity.class).getStringExtra("url"));
        }
    }

    @Test
    public void publicPageTitleComesFromTheFirstMatchingUrlPartAndOnlyDetailPagesShare() {
        // Each pair is a URL and its expected title; share_img must be visible only for the 详情
        // title.
        String[][] cases = {{SERVICE, "在线客服"}, {SHOP + "h5/detail/topics/detail/4", "常见问题"},
                {SHOP + "weixin/mlist", "微信客服"}, {SHOP + "item/sizedetail/101", "尺码详情"},
                {"http://m.baidu.com/s?word=顺丰+123", "快递查询"}, {SHOP + "brand/mlist/2", "品牌列表"},
                {SHOP + "h5/detail/topics/detail/1", "详情"}};
        for (String[] c : cases) {
            PublicH5Activity page = build(PublicH5Activity.class, "in_url", c[0]);
            assertEquals(c[0], loaded(page, R.id.webView1));
            // Passing c[0] as the message names the URL whose title failed.
            assertEquals(c[0], c[1], title(page));
            assertEquals(c[1].equals("详情"), page.findViewById(R.id.share_img).getVisibility() == View.VISIBLE);
        }
        offline();
        PublicH5Activity page = build(PublicH5Activity.class, "in_url", SERVICE);
        // Offline, nothing is loaded (Pages.page stays null) and the network-error toast shows.
        assertNull(loaded(page, R.id.webView1));
        assertEquals("网络连接有误", ShadowToast.getTextOfLatestToast());
    }

    /** Mend: the page's title and summary bridges were not there, so a share took neither. */
    @Test
    public void aDetailPageSharesTheTitleAndSummaryItReports() {
        PublicH5Activity page = build(PublicH5Activity.class, "in_url", SHOP + "h5/detail/topics/detail/1");
        ((PublicH5Activity.GetTitle) shadowOf(web(page, R.id.webView1)).getJavascriptInterface("gettitle")).show_title("碎花连衣裙");
        ((PublicH5Activity.GetContent) shadowOf(web(page, R.id.webView1)).getJavascriptInterface("getcontent")).show_content("夏日");
        page.findViewById(R.id.share_img).performClick();
        // The share popup's more button starts a chooser; the send intent sits inside it under
        // EXTRA_INTENT, and its text begins with title, newline, summary.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more).performClick();
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("碎花连衣裙\n夏日"));
    }

    /** A WebView that remembers the last page asked for (scripts aside). */
    @Implements(WebView.class)
    public static class Pages extends ShadowWebView {
        /**
         * Null until the first non-script URL is loaded; each WebView gets its own shadow.
         */
        String page;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            // javascript: URLs keep the previous value, so script calls don't hide the page on
            // show.
            page = url.startsWith("javascript:") ? page : url;
        }
    }

    private static int cells(Activity buy) {
        GridView grid = buy.findViewById(R.id.right_gridview);
        // Zero while the grid or its adapter isn't there yet, so wait conditions can be checked
        // before the screen is built.
        return grid == null || grid.getAdapter() == null ? 0 : grid.getCount();
    }

    private static String cell(Activity buy, int i, int id) {
        GridView grid = buy.findViewById(R.id.right_gridview);
        // Null when index i is past the last cell, so an equals check in a wait returns false
        // instead of throwing.
        return cells(buy) <= i ? null : ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int i) {
        // Builds a new row from the adapter rather than the on-screen child, so it shows the
        // adapter's current state, such as selection.
        return list.getAdapter().getView(i, null, list);
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network is what the app treats as no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static <T extends Activity> T build(Class<T> cls, String key, String value) {
        // setup() takes the activity through create, start and resume, so its views and first
        // loads are ready.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(key, value)).setup().get();
    }

    static Intent next(Activity from, Class<?> cls) {
        // getNextStartedActivity consumes the intent; if nothing was started, getComponent throws
        // instead of the assertion failing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T start(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
    }

    static WebView web(Activity a, int id) {
        View v = a.findViewById(id);
        // Pull-to-refresh pages wrap their WebView; the inner one is the view whose shadow records
        // loads.
        return v instanceof PullToRefreshWebView ? ((PullToRefreshWebView) v).getRefreshableView() : (WebView) v;
    }

    static String loaded(Activity a, int id) {
        // Shadow.extract returns the Pages shadow because @Config installs it for every WebView.
        return ((Pages) Shadow.extract(web(a, id))).page;
    }

    static boolean tap(Activity a, int id, String url) {
        WebView w = web(a, id);
        // Returns the client's answer: true means the app handled the link itself rather than
        // letting the WebView load it.
        return shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.goods_name)).getText().toString();
    }

    static void back(Activity a) {
        // Down then up, because the activity acts on back when the key comes up.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A finger pulls the page down and lets go (the page takes the touch until the pull begins). */
    static void pull(PullToRefreshWebView v) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The down and first move go through onInterceptTouchEvent so the widget can claim the
        // gesture; the moves from 100 to 800 in 4-pixel steps then drag it, and the up at 800
        // releases it.
        v.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        v.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100));
        for (int y = 100; y < 800; y += 4) {
            v.onTouchEvent(touch(MotionEvent.ACTION_MOVE, y));
        }
        v.onTouchEvent(touch(MotionEvent.ACTION_UP, 800));
    }

    static MotionEvent touch(int action, int y) {
        // Down time and event time are both 0, x is fixed at 50, and there is no meta state.
        return MotionEvent.obtain(0, 0, action, 50, y, 0);
    }

    /** What the app prints while r runs. */
    static String printed(Runnable r) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on, and the finally block restores System.out even if r throws.
        System.setOut(new PrintStream(buf, true));
        try {
            r.run();
        } finally {
            System.setOut(out);
        }
        return buf.toString();
    }
}
