/*
 * Robolectric tests that drive GoodsDetailedActivity and the popups it opens. The local server is
 * switched on before each test. Each test starts from open(), which does three things: it builds
 * the activity with a "url" extra, replays the WebView start and finish callbacks that the shadow
 * does not fire by itself, and waits until both the buy label and the private data field are
 * filled. Taps go through tap(), which clicks and then drains the main looper, so posted work has
 * run before the next assertion. Cart checks read the local database through DBHelper, so counts
 * within a test build on that test's earlier taps.
 */
package com.almedex.pomegranate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.almedex.pomegranate.view.Jobs5Test.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.almedex.pomegranate.db.DBHelper;
import com.almedex.pomegranate.url.URLUtils;
import com.almedex.pomegranate.widget.SelectPicPopupWindow;
import com.almedex.shiliutao.DeviceTabShadows;
import com.almedex.shiliutao.LocalServer;
import com.almedex.shiliutao.R;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 8 to 12: goods detail, enlarged pictures, add to cart, favourites, share. */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {
    /**
     * Application context, used for the clipboard service and for DBHelper instances that read
     * what the screens wrote.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        // Runs before each test, ahead of any activity build, because setup() in open() and
        // elsewhere starts loading right away.
        LocalServer.use();
    }

    /** Opens the goods page and lets it load as on a device: the page starts and finishes. */
    private GoodsDetailedActivity open(int id) throws Exception {
        // setup() drives create, start and resume, so the first WebView load is issued during this
        // call.
        GoodsDetailedActivity goods = Robolectric.buildActivity(GoodsDetailedActivity.class,
                new Intent().putExtra("url", URLUtils.Goodsdetails + id)).setup().get();
        WebView page = goods.findViewById(R.id.goods_detailed_webview);
        // Confirms the page loaded exactly the extra, e.g. Goodsdetails + 101, before the
        // callbacks are replayed for that address.
        assertEquals(URLUtils.Goodsdetails + id, shadowOf(page).getLastLoadedUrl());
        load(page);
        // Waits for two conditions: text in the buy label, and a non-null data field read by
        // reflection. Callers then tap buy, share or favourite, assuming both are in place.
        LocalServer.idleUntil(() -> ((TextView) goods.findViewById(R.id.buy_tv)).getText().length() > 0
                && ReflectionHelpers.getField(goods, "data") != null);
        return goods;
    }

    /** The page's start and finish, as a device reports them for the URL the code loaded. */
    private static void load(WebView page) {
        // The address comes from the shadow rather than from a parameter. The callbacks therefore
        // report whatever the code last loaded, including a page loaded in place from
        // shouldOverrideUrlLoading, as in job8.
        String url = shadowOf(page).getLastLoadedUrl();
        // Start is reported before finish, in device order, with a null favicon.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
    }

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** A tap, and what it posts runs, as before the next tap on a device. */
    private static void tap(View v) {
        v.performClick();
        // Draining the looper runs Handler posts made by the click; work that waits on the server
        // still needs LocalServer.idleUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PopupWindow popup() {
        // Returns the most recent popup the application shadow recorded, so it must be called
        // right after the tap that shows the wanted popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private SelectPicPopupWindow buy(GoodsDetailedActivity goods) throws Exception {
        tap(goods, R.id.buy_now);
        // The cast throws ClassCastException if buy_now showed any other kind of popup.
        SelectPicPopupWindow pop = (SelectPicPopupWindow) popup();
        // goods_pop_layout becoming visible is the point at which the size grid and price can be
        // read.
        LocalServer.idleUntil(() -> pop.getContentView().findViewById(R.id.goods_pop_layout).getVisibility() == View.VISIBLE);
        return pop;
    }

    @Test
    public void job8GoodsDetail() throws Exception {
        GoodsDetailedActivity goods = open(101);
        // An item opened through open(101) must show this buy label once loaded.
        assertEquals("加入购物车", ((TextView) goods.findViewById(R.id.buy_tv)).getText());
        // The payment button opens PublicH5Activity, and its in_url must end with topics/detail/5.
        tap(goods, R.id.payment);
        assertTrue(next(goods, PublicH5Activity.class).getStringExtra("in_url").endsWith("topics/detail/5"));
        tap(goods, R.id.goods_detailed_shopcar);
        next(goods, Shop_Item_Goods.class);
        WebView page = goods.findViewById(R.id.goods_detailed_webview);
        // Each in-page link must be intercepted (the client returns true). A link containing mlist
        // opens BrandListActivity; the others open PublicH5Activity. In both cases the link is
        // passed unchanged as in_url.
        for (String link : new String[] {"http://www.shop.example/user/item/mlist/3", "http://www.shop.example/user/item/sizedetail/101",
                "http://www.shop.example/index.php/user/h5/detail/4"}) {
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
            Intent intent = next(goods, link.contains("mlist") ? BrandListActivity.class : PublicH5Activity.class);
            assertEquals(link, intent.getStringExtra("in_url"));
        }
        // another product's link loads in place: one of another mall, bought there through the trade stand-in
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, URLUtils.Goodsdetails + 106);
        assertEquals(URLUtils.Goodsdetails + 106, shadowOf(page).getLastLoadedUrl());
        load(page);
        // The label switching to this text shows that item 106's data replaced item 101's on the
        // same activity.
        LocalServer.idleUntil(() -> "官网直购".equals(((TextView) goods.findViewById(R.id.buy_tv)).getText().toString()));
        // Jobs5Test.printed captures what the buy tap prints. The failure text is expected, and
        // the next line checks that no screen was started.
        assertTrue(Jobs5Test.printed(() -> tap(goods, R.id.buy_now)).contains("调用失败"));
        assertNull(shadowOf(goods).getNextStartedActivity());

        // back on the page after the network went: the offline layout
        Jobs5Test.offline();
        // onResume is invoked by reflection after going offline, and the looper is drained so the
        // offline layout is shown before it is checked.
        ReflectionHelpers.callInstanceMethod(goods, "onResume");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, goods.findViewById(R.id.n_network_layout).getVisibility());
    }

    /** Mend: a link that opened another screen took the place of the mall link and of the page shared. */
    @Test
    public void aLinkToAnotherScreenKeepsTheMallLinkAndTheSharedPage() throws Exception {
        // Item 106 is opened, then an in-page size link is fed to the client. Buy and copy-link
        // must still act on item 106's own page afterwards.
        GoodsDetailedActivity goods = open(106);
        WebView page = goods.findViewById(R.id.goods_detailed_webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.shop.example/user/item/sizedetail/106");
        assertTrue(Jobs5Test.printed(() -> tap(goods, R.id.buy_now)).contains("调用失败"));
        tap(goods, R.id.share_img);
        tap(popup().getContentView().findViewById(R.id.copy_link));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the goods address followed by "?inapp=1".
        assertEquals(URLUtils.Goodsdetails + "106?inapp=1", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Mends: mall links with the id last or first reach the mall and leave the item's link to buy; buy waits for the item. */
    @Test
    public void mallLinksWithTheIdLastOrFirstAndBuyBeforeTheItemIsKnown() throws Exception {
        GoodsDetailedActivity goods = open(106);
        WebView page = goods.findViewById(R.id.goods_detailed_webview);
        // One mall link carries the id after another parameter, the other carries the id first.
        // Each prints the failure text once.
        String out = Jobs5Test.printed(() -> {
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://item.taobao.com/item.htm?spm=1&id=520");
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://detail.tmall.com/item.htm?id=521&t=1");
        });
        // Splitting on the text yields three pieces for two occurrences, hence length - 1 == 2.
        assertEquals(2, out.split("调用失败").length - 1);
        // buyLink must stay the item's own link rather than take either id 520 or 521 from the
        // intercepted links.
        assertEquals("https://item.taobao.com/item.htm?id=520000000000&spm=a1z10", goods.buyLink);

        // Item 999 is built without open(), and buy is tapped after answered() without waiting for
        // item data; no screen may start.
        GoodsDetailedActivity gone = Robolectric.buildActivity(GoodsDetailedActivity.class,
                new Intent().putExtra("url", URLUtils.Goodsdetails + 999)).setup().get();
        LocalServer.answered();
        tap(gone, R.id.buy_now);
        assertNull(shadowOf(gone).getNextStartedActivity());
    }

    @Test
    public void job9EnlargedPictures() throws Exception {
        GoodsDetailedActivity goods = open(101);
        // The page's JavaScript bridge is looked up under the name "bigimg" and called directly
        // with the string "3".
        Object bridge = shadowOf((WebView) goods.findViewById(R.id.goods_detailed_webview)).getJavascriptInterface("bigimg");
        ReflectionHelpers.callInstanceMethod(bridge, "clickOnv", ReflectionHelpers.ClassParameter.from(String.class, "3"));
        LocalServer.idleUntil(() -> shadowOf(goods).peekNextStartedActivity() != null);
        Intent intent = next(goods, ShowBigPictrue.class);
        ShowBigPictrue big = Robolectric.buildActivity(ShowBigPictrue.class, intent).setup().get();
        ViewPager pager = big.findViewById(R.id.view_pager);
        LocalServer.idleUntil(() -> pager.getAdapter() != null);
        // The argument "3" yields a pager of 4 pictures whose current item is 2.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        tap(big, R.id.close);
        // The close button finishes the picture screen.
        assertTrue(big.isFinishing());
    }

    @Test
    public void job10AddToCart() throws Exception {
        GoodsDetailedActivity goods = open(101);
        SelectPicPopupWindow pop = buy(goods);
        View v = pop.getContentView();
        // Item 101 offers three sizes in the grid.
        assertEquals(3, ((GridView) v.findViewById(R.id.radio)).getCount());
        assertEquals("￥ 129.0", ((TextView) v.findViewById(R.id.goods_money)).getText().toString());
        // Two plus taps and then determine give a cart badge of 3, so the quantity started at 1: 1
        // + 2 = 3.
        tap(v.findViewById(R.id.pop_add_btn));
        tap(v.findViewById(R.id.pop_add_btn));
        tap(v.findViewById(R.id.determine));
        assertEquals("商品已添加至购物车", ShadowToast.getTextOfLatestToast());
        // The toast uses a custom layout whose first child is an ImageView.
        assertTrue(((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0) instanceof ImageView);
        assertFalse(pop.isShowing());
        assertEquals("3", ((TextView) goods.findViewById(R.id.prompt)).getText().toString());
        // the same size again: its row holds the sum
        tap(buy(goods).getContentView().findViewById(R.id.determine));
        assertEquals(4, new DBHelper(app).getNum(101, "S"));
        // one size only
        GoodsDetailedActivity single = open(104);
        // Item 104 has a single size, so determine succeeds without a size tap, and the badge
        // reads 4 + 1 = 5.
        tap(buy(single).getContentView().findViewById(R.id.determine));
        assertEquals("5", ((TextView) single.findViewById(R.id.prompt)).getText().toString());
        Cursor rows = new DBHelper(app).select();
        // Two rows in total: 101 with size S, and 104.
        assertEquals(2, rows.getCount());
        rows.moveToLast();
        // Reads columns 1, 4, 10 and 11 of the last row, expecting the name, quantity 1, W and Y.
        assertEquals("帆布托特包 1 W Y", rows.getString(1) + " " + rows.getInt(4) + " " + rows.getString(10) + " " + rows.getString(11));
        rows.close();
    }

    @Test
    public void stockAndSizeChecks() throws Exception {
        GoodsDetailedActivity goods = open(101);
        View v = buy(goods).getContentView();
        GridView sizes = v.findViewById(R.id.radio);
        // Position 2 is a size with no stock. Choosing it shows a toast, and determine is refused
        // as well.
        sizes.performItemClick(null, 2, 2); // L: none left
        assertEquals("此尺码已没有库存", ShadowToast.getTextOfLatestToast());
        tap(v.findViewById(R.id.determine));
        assertEquals("没有那么多库存", ShadowToast.getTextOfLatestToast());
        // Position 1 has 8 left. Eight plus taps from 1 give 9, which is refused; one minus tap
        // gives 8, which is accepted, so getNum returns 8.
        sizes.performItemClick(null, 1, 1); // M: 8 left
        for (int i = 0; i < 8; i++) {
            tap(v.findViewById(R.id.pop_add_btn));
        }
        tap(v.findViewById(R.id.determine));
        assertEquals("没有那么多库存", ShadowToast.getTextOfLatestToast());
        tap(v.findViewById(R.id.pop_del_btn));
        tap(v.findViewById(R.id.determine));
        assertEquals(8, new DBHelper(app).getNum(101, "M"));
        // one size, none left: nothing chosen
        PopupWindow pop = buy(open(105));
        tap(pop.getContentView().findViewById(R.id.determine));
        assertEquals("请选择商品尺码", ShadowToast.getTextOfLatestToast());
        tap(pop.getContentView().findViewById(R.id.close_pop_win));
        assertFalse(pop.isShowing());
        // A total of 8 shows that neither the refused attempts nor item 105 added any rows.
        assertEquals(8, new DBHelper(app).totalNumber());
    }

    /** Mend: a product whose sizes came empty or not at all stopped the popup; now it shows and asks for a size. */
    @Test
    public void aProductWithoutSizesShowsAndAsksForASize() throws Exception {
        GoodsDetailedActivity goods = open(101);
        // The popup is built directly, once with an empty size array and once with null. The
        // looper is drained so its posted layout work runs before visibility is checked.
        for (JSONArray sizes : new JSONArray[] {new JSONArray(), null}) {
            View v = new SelectPicPopupWindow(goods, 101, new Handler(), "", new JSONObject("{'singlesize':'N'}"), sizes).getContentView();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, v.findViewById(R.id.goods_pop_layout).getVisibility());
            tap(v.findViewById(R.id.determine));
            assertEquals("请选择商品尺码", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void job11FavouritesAndTheirCount() throws Exception {
        // LaunchTest.launch gives the tab host, and tab4's activity shows the favourites count.
        TabHost tabs = LaunchTest.launch(null);
        Activity me = DeviceTabShadows.activity(tabs, "tab4");
        // Item 102 is favourited twice. The label still reads as favourited after each tap, and
        // the count below is 2, so a repeat tap adds no second entry.
        for (int id : new int[] {101, 102, 102}) {
            GoodsDetailedActivity goods = open(id);
            tap(goods, R.id.goods_detailed_collection);
            assertEquals("已收藏", ((TextView) goods.findViewById(R.id.collection_tv)).getText().toString());
        }
        assertEquals("宝贝已收藏", ShadowToast.getTextOfLatestToast());
        // onResume is called by reflection so the tab re-reads the count.
        ReflectionHelpers.callInstanceMethod(me, "onResume");
        assertEquals("2", ((TextView) me.findViewById(R.id.num)).getText().toString());
        tap(me, R.id.collection);
        CollectionListActivity list = Robolectric.buildActivity(CollectionListActivity.class,
                next(me, CollectionListActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.collection_listview);
        // populateItems lays out the list's children so getChildAt returns real rows.
        shadowOf(rows).populateItems();
        assertEquals(2, rows.getCount());
        // Row 1 holds item 102, as the item click below confirms; its price is shown with two
        // decimals.
        View row = rows.getChildAt(1);
        assertEquals("纯棉白T恤", ((TextView) row.findViewById(R.id.collection_name)).getText().toString());
        assertEquals("￥59.00", ((TextView) row.findViewById(R.id.collection_price)).getText().toString());
        LocalServer.idleUntil(() -> ((ImageView) row.findViewById(R.id.collection_img)).getDrawable() != null);
        shadowOf(rows).performItemClick(1);
        assertEquals(URLUtils.Goodsdetails + 102, next(list, GoodsDetailedActivity.class).getStringExtra("url"));
        // Deleting row 0 leaves one entry and the count becomes 1. Deleting the last entry hides
        // the count view rather than showing 0.
        tap(rows.getChildAt(0).findViewById(R.id.collection_delete));
        shadowOf(rows).populateItems();
        assertEquals(1, rows.getCount());
        ReflectionHelpers.callInstanceMethod(me, "onResume");
        assertEquals("1", ((TextView) me.findViewById(R.id.num)).getText().toString());
        tap(rows.getChildAt(0).findViewById(R.id.collection_delete));
        ReflectionHelpers.callInstanceMethod(me, "onResume");
        assertEquals(View.GONE, me.findViewById(R.id.num).getVisibility());
        tap(me, R.id.headimage);
        next(me, CollectInformationActivity.class);
    }

    @Test
    public void job12Share() throws Exception {
        GoodsDetailedActivity goods = open(101);
        tap(goods, R.id.share_img);
        PopupWindow pop = popup();
        View v = pop.getContentView();
        // Sharing to this target fails in the test environment with a toast, and the popup stays
        // open.
        tap(v.findViewById(R.id.weixin));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        tap(v.findViewById(R.id.copy_link));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URLUtils.Goodsdetails + "101?inapp=1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        tap(v.findViewById(R.id.more));
        // The "more" button starts a chooser. The text of its wrapped intent must start with the
        // goods name, a newline and a second line.
        Intent chooser = shadowOf(goods).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("碎花连衣裙\n夏日碎花连衣裙"));
        tap(v.findViewById(R.id.QQ));
        // The QQ button closes the popup.
        assertFalse(pop.isShowing());

        // the brand list and a page share too
        for (String url : new String[] {"http://www.shop.example/user/item/mlist/3", "http://www.shop.example/user/h5/detail/9"}) {
            Class<? extends Activity> cls = url.contains("mlist") ? BrandListActivity.class : PublicH5Activity.class;
            Activity a = Robolectric.buildActivity(cls, new Intent().putExtra("in_url", url)).setup().get();
            tap(a, R.id.share_img);
            assertTrue(popup() instanceof SharePop && popup().isShowing());
        }
    }
}
