/*
 * Robolectric tests for the "me" tab and the unpaid, delivered, all-orders and order-detail
 * screens, run against the ShopServer that LocalServer.user() returns. Orders are created and
 * inspected by posting straight to the server through order, field and becomes, and statuses are
 * forced with server.setStatus. Screens are reached from the launcher's tab4 through open, or are
 * built directly. List checks go through shows, row, pull and end, which idle the main looper in
 * 50 ms steps and count the DragListView's header and footer around the orders. Order ids made in
 * each test feed later checks on intent extras and on the server's state.
 */
package com.almedex.pomegranate.view;

import static android.content.Context.CLIPBOARD_SERVICE;
import static com.almedex.pomegranate.view.Jobs5Test.next;
import static com.almedex.shiliutao.LocalServer.answered;
import static com.almedex.shiliutao.LocalServer.idleUntil;
import static com.almedex.shiliutao.LocalServer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.almedex.pomegranate.db.DBCollection;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.pomegranate.widget.DragListView;
import com.almedex.shiliutao.DeviceTabShadows;
import com.almedex.shiliutao.LocalServer;
import com.almedex.shiliutao.R;
import com.almedex.stubserver.ShopServer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17 to 21: the "me" tab and the order screens, from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private static final String TEE = "[{\"id\":\"1022\",\"item_id\":\"102\",\"count\":\"1\",\"brand_id\":\"3\"}]"; // 59.00, size M
    /**
     * A single-size line for item 104, sent as the items parameter.
     */
    private static final String BAG = "[{\"id\":\"104\",\"count\":\"1\"}]"; // 79.90, single size
    private ShopServer server;

    @Before
    public void user() throws Exception {
        // The returned ShopServer is the one whose order statuses the tests change with setStatus.
        server = LocalServer.user();
    }

    /** An order with MakeOrderActivity's parameters: sizes as its "itemsizes", single as its "items". */
    private static String order(String sizes, String single) throws Exception {
        // Either argument may be null to leave that kind of line out; the order_id in the answer
        // is how the other helpers and the checks refer to the order.
        return post("https://www.store.example/order/submit", "address", "1号", "name", "张三", "phone", "13812345678",
                "province_id", "3", "city_id", "301", "county_id", "30101", "remark", "", "itemsizes", sizes, "items", single)
                .getString("order_id");
    }

    private static String field(String id, String key) throws Exception {
        // Reads one field of the order as the server holds it, such as status, no or ctime, apart
        // from anything the screens show.
        return post("https://www.shop.example/order/getOrder", "order_id", id).getJSONObject("order").getString(key);
    }

    static void becomes(String id, String status) throws Exception {
        // A failed post inside the polled condition ends the wait as a test failure carrying its
        // cause.
        idleUntil(() -> { try { return field(id, "status").equals(status); } catch (Exception e) { throw new AssertionError(e); } });
    }

    private static String track(String id) throws Exception {
        // The expected tracking link is a search for the carrier and the order's no field, so it
        // differs for each order.
        return "http://m.baidu.com/s?word=顺丰速运+" + field(id, "no");
    }

    /** From the launcher's "me" tab, taps an entry and starts the screen it opens. */
    private static Activity open(int entry) throws Exception {
        // Builds a new launcher on each call and takes the activity hosted under tab4.
        Activity me = DeviceTabShadows.activity(LaunchTest.launch(null), "tab4");
        tap(me, entry);
        Intent i = shadowOf(me).getNextStartedActivity();
        // The started intent is only recorded, so the screen it names is built here by class name
        // with the same intent and extras.
        return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
    }

    private static OrderDetails detail(String id) throws Exception {
        OrderDetails d = Robolectric.buildActivity(OrderDetails.class, new Intent().putExtra("orderId", id)).setup().get();
        // scrollView1 becoming visible marks the detail as loaded.
        idleUntil(() -> find(d, R.id.scrollView1).getVisibility() == View.VISIBLE);
        return d;
    }

    private static String extra(Activity a, Class<?> cls, String key) {
        return next(a, cls).getStringExtra(key);
    }

    private static View find(Object v, int id) {
        // Accepts either an activity or a view, so the same helpers work on screens, list rows and
        // adapter views.
        return v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id);
    }

    /** The texts of these views, joined by "|". */
    private static String text(Object v, int... ids) {
        StringBuilder b = new StringBuilder();
        // For two ids with texts A and B the result is "A|B"; a separator is added only once the
        // builder holds text.
        for (int id : ids) b.append(b.length() > 0 ? "|" : "").append(((TextView) find(v, id)).getText());
        return b.toString();
    }

    private static void tap(Object v, int id) {
        find(v, id).performClick();
    }

    private static void tapLine(View row, int list) {
        ((ViewGroup) row.findViewById(list)).getChildAt(0).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void settle() {
        // Fifty milliseconds of looper time lets posted scrolls, layout passes and delayed
        // callbacks run between steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits until every answer has come (the unpaid list asks twice) and the list shows n orders. */
    private static void shows(DragListView list, int n) throws Exception {
        answered();
        // n + 2 counts the header and the footer around the orders, so two orders give 4; settling
        // on each poll lets adapter updates reach the list.
        idleUntil(() -> { settle(); return list.getCount() == n + 2; });
    }

    /** Scrolls order i to the top and gives its row. */
    private static View row(DragListView list, int i) {
        // Position i + 1 skips the header, and the child index subtracts the first visible
        // position because only rows on screen are children.
        list.setSelection(i + 1);
        settle();
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    private static void pull(DragListView list) {
        // Puts position 1, the first order, 100 px from the top, so the header shows and the drag
        // starts at the top of the list.
        list.setSelectionFromTop(1, 100);
        settle();
        // Down at y 5, then move and up at y 300: a 295 px downward drag that the list is expected
        // to take as a pull to refresh.
        int[][] events = {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}};
        for (int[] e : events) list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
    }

    /** Scrolls to the list's end and stops there (a further page is asked for). */
    private static void end(DragListView list) {
        // Scrolls by half the list's height until the last position, the footer, is visible,
        // settling after each step so the scroll is laid out.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(list.getHeight() / 2);
            settle();
        }
        // Reporting SCROLL_STATE_IDLE by hand is what makes the list ask for its next page once it
        // has reached the end.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The return button and back both go to the launcher's "me". */
    private static void back(Activity a) {
        // Both the return button and back must start TabHostActivity with CurrentTab tab4; back
        // must also finish the screen.
        tap(a, R.id.make_return_btn);
        assertEquals("tab4", extra(a, TabHostActivity.class, "CurrentTab"));
        a.onBackPressed();
        assertEquals("tab4", extra(a, TabHostActivity.class, "CurrentTab"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void job17MeShowsPhoneCountsAndOpensEachEntry() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A saved login whose phone number the tab is expected to show masked as 138****5678.
        app.getSharedPreferences("orderInfo", 0).edit().putBoolean("isSave", true).putString("phone_num", "13812345678").commit();
        new DBCollection(app).insert(5, "Coat", 59, "u", "2");
        order(TEE, null);
        server.setStatus(order(TEE, null), "delivered");
        MySelfActivity me = (MySelfActivity) DeviceTabShadows.activity(LaunchTest.launch(null), "tab4");
        // prompt_1 becomes visible only once the counts have loaded, so the texts below are read
        // after that.
        idleUntil(() -> find(me, R.id.prompt_1).getVisibility() == View.VISIBLE);
        assertEquals("138****5678|1|1|1", text(me, R.id.phone, R.id.num, R.id.prompt, R.id.prompt_1));
        int[] ids = {R.id.payment, R.id.goods, R.id.all_orders, R.id.collection};
        Class<?>[] to = {StayPaidActivity.class, HarvestedActivity.class, AllOrderActivity.class, CollectionListActivity.class};
        // Each entry tap must start its own screen, checked in the same order as the ids.
        for (int i = 0; i < ids.length; i++) {
            tap(me, ids[i]);
            next(me, to[i]);
        }
    }

    @Test
    public void job18UnpaidListsPaysOpensCancelsAndReturns() throws Exception {
        // The bag order is made last, and the newest order comes first, so row 0 below is the bag.
        String tee = order(TEE, null), bag = order(null, BAG);
        Activity a = open(R.id.payment);
        DragListView list = a.findViewById(R.id.stayorder_listview);
        shows(list, 2);
        View r = row(list, 0);
        // The bag costs 79.9 and the freight is 15.0, so the row's total is ￥94.9.
        assertEquals("共1件商品,|￥94.9|(含运费￥15.0)", text(r, R.id.good_num, R.id.good_all_money, R.id.freight));
        tap(r, R.id.good_payment);
        Intent pay = next(a, PayPage.class);
        // The pay page gets the goods total and the fee as separate doubles, plus the order's id,
        // no and title.
        assertEquals("79.9 15.0 " + bag + field(bag, "no") + "帆布托特包", pay.getDoubleExtra("good_all_money", 0) + " "
                + pay.getDoubleExtra("deliver_fee", 0) + " " + pay.getStringExtra("id") + pay.getStringExtra("no") + pay.getStringExtra("title"));
        tapLine(r, R.id.goods_list);
        assertEquals(bag, extra(a, OrderDetails.class, "orderId"));
        // Cancelling drops the row once the reload answers, and the server must record the order
        // as canceled.
        tap(r, R.id.cancel_order);
        shows(list, 1);
        idleUntil(() -> "订单取消成功".equals(toast()));
        becomes(bag, "canceled");
        // Cancelling the last order empties the list, so the empty view stayorder_list_n must
        // show.
        tap(row(list, 0), R.id.cancel_order);
        answered();
        settle();
        assertEquals(View.VISIBLE, find(a, R.id.stayorder_list_n).getVisibility());
        becomes(tee, "canceled");
        back(a);
    }

    @Test
    public void job19DeliveredListsTracksOpensAndConfirms() throws Exception {
        String tee = order(TEE, null), bag = order(null, BAG);
        // Both orders are forced to delivered so that both appear on the delivered screen.
        server.setStatus(tee, "delivered");
        server.setStatus(bag, "delivered");
        Activity a = open(R.id.goods);
        DragListView list = a.findViewById(R.id.harvest_listview);
        shows(list, 2);
        View r = row(list, 0);
        assertEquals("￥94.9", text(r, R.id.harvest_good_all_money));
        // On this screen harvest_cancel_order opens the tracking page and harvest_good_payment
        // confirms receipt, as the checks below require.
        tap(r, R.id.harvest_cancel_order);
        assertEquals(track(bag), extra(a, PublicH5Activity.class, "in_url"));
        tapLine(r, R.id.harvest_goods_list);
        assertEquals(bag, extra(a, OrderDetails.class, "orderId"));
        tap(r, R.id.harvest_good_payment);
        shows(list, 1);
        tap(row(list, 0), R.id.harvest_good_payment);
        answered();
        settle();
        assertEquals(View.VISIBLE, find(a, R.id.stayorder_list_n).getVisibility());
        becomes(tee, "succeed");
        becomes(bag, "succeed");
        back(a);
    }

    @Test
    public void job20AllOrdersButtonsDoWhatTheySayAndTheRowKeepsTheNewStatus() throws Exception {
        // Made oldest to newest, so the list shows unpaid, paid and delivered from the top.
        String delivered = order(null, BAG), paid = order(TEE, null), unpaid = order(TEE, null);
        server.setStatus(delivered, "delivered");
        server.setStatus(paid, "paid");
        Activity a = open(R.id.all_orders);
        DragListView list = a.findViewById(R.id.all_order_listview);
        shows(list, 3);
        View r = row(list, 0);
        // On the unpaid row the right button opens payment and the left button cancels.
        tap(r, R.id.allorder_right_btn);
        assertEquals(unpaid, extra(a, PayPage.class, "id"));
        tapLine(r, R.id.allorder_goods_list);
        assertEquals(unpaid, extra(a, OrderDetails.class, "orderId"));
        tap(r, R.id.allorder_left_btn);
        shows(list, 2);
        r = row(list, 0);
        // After the cancel, the paid order is on top: its left button toasts that nothing has
        // shipped, and its right button confirms receipt.
        tap(r, R.id.allorder_left_btn);
        assertEquals("卖家还未发货，暂无物流信息", toast());
        tap(r, R.id.allorder_right_btn);
        r = row(list, 1);
        tap(r, R.id.allorder_left_btn);
        assertEquals(track(delivered), extra(a, PublicH5Activity.class, "in_url"));
        tap(r, R.id.allorder_right_btn);
        // After both confirmations, the two remaining rows must read 交易完成 with their button bar
        // hidden.
        answered();
        for (int i = 0; i < 2; i++) {
            assertEquals("交易完成", text(row(list, i), R.id.state_trading));
            assertEquals(View.GONE, find(row(list, i), R.id.allorder_btn_layou).getVisibility());
        }
        becomes(unpaid, "canceled");
        becomes(paid, "succeed");
        becomes(delivered, "succeed");
        back(a);
    }

    /** Mend: confirm and cancel changed the rows at once and kept the change when the server refused it. */
    @Test
    public void aRefusedConfirmOrCancelLeavesTheRows() throws Exception {
        String delivered = order(null, BAG), unpaid = order(TEE, null);
        server.setStatus(delivered, "delivered");
        // Both screens are open at once, so their rows still show the old statuses when the
        // server's statuses change below.
        DragListView harvest = open(R.id.goods).findViewById(R.id.harvest_listview), all = open(R.id.all_orders).findViewById(R.id.all_order_listview);
        shows(harvest, 1);
        shows(all, 2);
        server.setStatus(delivered, "succeed"); // confirmed meanwhile, on the order's page
        server.setStatus(unpaid, "paid"); // paid meanwhile
        // Confirming an order already confirmed, confirming the delivered row, and cancelling an
        // order already paid are all expected to leave the rows as they were.
        tap(row(harvest, 0), R.id.harvest_good_payment);
        tap(row(all, 1), R.id.allorder_right_btn);
        tap(row(all, 0), R.id.allorder_left_btn);
        shows(harvest, 1);
        shows(all, 2);
        assertEquals("等待买家付款", text(row(all, 0), R.id.state_trading));
        assertEquals("卖家已发货", text(row(all, 1), R.id.state_trading));
        // No toast may have been shown by any of the refused actions.
        assertTrue(toast() == null);
    }

    @Test
    public void job21DetailShowsTheOrderAndActsOnIt() throws Exception {
        // The unpaid order holds both items, so its detail lists two lines; it is the newer order,
        // so it is row 0 in the list.
        String delivered = order(null, BAG), unpaid = order(TEE, BAG);
        server.setStatus(delivered, "delivered");
        Activity all = open(R.id.all_orders);
        DragListView list = all.findViewById(R.id.all_order_listview);
        shows(list, 2);
        tapLine(row(list, 0), R.id.allorder_goods_list);
        // The id comes from the intent the tapped row started, so this also checks that the list
        // opens the matching detail.
        OrderDetails a = detail(extra(all, OrderDetails.class, "orderId"));
        assertEquals(field(unpaid, "no") + "|" + field(unpaid, "ctime"), text(a, R.id.order_number, R.id.creat_time));
        // The province, city and county ids sent by order come back as names in the address line,
        // and the empty remark shows as 暂无留言.
        assertEquals("张三|13812345678|广东省 广州市 天河区 1号|暂无留言", text(a, R.id.goods_people_name, R.id.goods_people_phone, R.id.goods_people_address, R.id.buys_tv_remake));
        ListView lines = a.findViewById(R.id.buy_orderSuccess_goods);
        assertEquals(2, lines.getAdapter().getCount());
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("纯棉白T恤|￥59|数量:x1|尺码:M", text(line, R.id.oder_goods_name, R.id.order_goods_money, R.id.order_goods_original, R.id.order_goods_size));
        tap(a, R.id.copy_btn);
        assertEquals(field(unpaid, "no"), ((ClipboardManager) a.getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("订单编号复制成功", toast());
        tap(a, R.id.contact_service);
        assertEquals("http://www.shop.example/index.php/user/h5/detail/topics/detail/5", extra(a, PublicH5Activity.class, "in_url"));
        // For an unpaid order confirm_btn opens payment and logistics_btn cancels, matching the
        // labels 取消订单|付款 this status shows.
        tap(a, R.id.confirm_btn);
        Intent pay = next(a, PayPage.class);
        assertEquals("纯棉白T恤" + unpaid, pay.getStringExtra("title") + pay.getStringExtra("id"));
        tap(a, R.id.logistics_btn);
        idleUntil(() -> "订单取消成功".equals(toast()));
        becomes(unpaid, "canceled");

        String created = field(delivered, "ctime"); // the countdown runs from it in whole seconds
        // Waits until the clock has moved past the second of ctime, so some time has run off the
        // countdown and it reads 9 days 23 hours.
        idleUntil(() -> !new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).equals(created));
        OrderDetails d = detail(delivered);
        assertEquals("9天23小时后将自动确认收货", text(d, R.id.time_down));
        tap(d, R.id.logistics_btn);
        assertEquals(track(delivered), extra(d, PublicH5Activity.class, "in_url"));
        tap(d, R.id.return_btn);
        idleUntil(() -> "物品退换成功,请等待客服人员处理".equals(toast()));
        tap(d, R.id.confirm_btn);
        becomes(delivered, "succeed");
    }

    @Test
    public void eachStatusHasItsLabelAndButtonsInTheListAndTheDetail() throws Exception {
        String[] st = {"unpaid", "paid", "delivered", "canceled", "succeed"};
        String[][] shown = {{"等待买家付款", "取消订单|付款", "未支付"}, {"已付款，等待发货", "查看物流|确认收货", "已付款，等待卖家发货"},
                {"卖家已发货", "查看物流|确认收货", "物流运输中"}, {"订单已取消", null, "订单已取消"}, {"交易完成", null, "交易完成"}};
        String[] ids = new String[5];
        // Orders are made from index 4 down to 0, so index 0, left unpaid, is the newest and index
        // i lands on row i.
        for (int i = 4; i >= 0; i--) {
            ids[i] = order(TEE, null);
            if (i > 0) server.setStatus(ids[i], st[i]);
        }
        DragListView list = open(R.id.all_orders).findViewById(R.id.all_order_listview);
        shows(list, 5);
        // For k from 0 to 9, i is k below 5 and 9 - k after, so the rows are visited 0 to 4 and
        // then 4 to 0, and reused views must be bound again to each status.
        for (int k = 0; k < 10; k++) { // down the list, then up again (rows are reused)
            int i = k < 5 ? k : 9 - k;
            View r = row(list, i);
            assertEquals(shown[i][0], text(r, R.id.state_trading));
            // st[i] + k as the message names the status and the pass that failed.
            assertEquals(st[i] + k, shown[i][1] != null ? View.VISIBLE : View.GONE, find(r, R.id.allorder_btn_layou).getVisibility());
            if (shown[i][1] != null) assertEquals(shown[i][1], text(r, R.id.allorder_left_btn, R.id.allorder_right_btn));
        }
        for (int i = 0; i < 5; i++) {
            OrderDetails d = detail(ids[i]);
            assertEquals(shown[i][2], text(d, R.id.tv_status));
            assertEquals(shown[i][1] != null ? View.VISIBLE : View.GONE, find(d, R.id.confirm_btn).getVisibility());
            if (shown[i][1] != null) assertEquals(shown[i][1], text(d, R.id.logistics_btn, R.id.confirm_btn));
            // Only the paid and delivered details offer return_btn.
            assertEquals(i == 1 || i == 2 ? View.VISIBLE : View.GONE, find(d, R.id.return_btn).getVisibility());
            // Tapping logistics on the paid order gives the no-logistics toast checked after the
            // loop.
            if (i == 1) tap(d, R.id.logistics_btn);
        }
        assertEquals("卖家还未发货，暂无物流信息", toast());
    }

    @Test
    public void totalsInTheListsAndTheDetailKeepTheFen() throws Exception {
        String one = order(null, BAG), two = order(TEE, BAG);
        DragListView list = open(R.id.all_orders).findViewById(R.id.all_order_listview);
        shows(list, 2);
        // The newest order has both items, 59 + 79.9 = 138.9, and no fee; the bag alone costs 79.9
        // + 15.0 = 94.9.
        String[] all = {"￥138.9|(含运费￥0.00)", "￥94.9|(含运费￥15.0)"}; // fee 0 from two pieces on
        for (int i = 0; i < 2; i++) assertEquals(all[i], text(row(list, i), R.id.allorder_good_all_money, R.id.freight));
        // The third order is the bag with its count changed to 3: 3 × 79.9 = 239.7, with a fee of
        // 0.
        String[][] detail = {{one, "￥15", "￥94.9"}, {two, "￥0", "￥138.9"}, {order(null, BAG.replace("\"1\"", "\"3\"")), "￥0", "￥239.7"}};
        for (String[] t : detail) {
            OrderDetails d = detail(t[0]);
            assertEquals(t[1] + "|" + t[2], text(d, R.id.freight, R.id.total_money));
        }
    }

    @Test
    public void listsAddPagesRefreshToTheFirstAndBearAPullBeforeTheFirst() throws Exception {
        int[][] screens = {{R.id.payment, R.id.stayorder_listview}, {R.id.goods, R.id.harvest_listview}, {R.id.all_orders, R.id.all_order_listview}};
        Activity[] empty = new Activity[2];
        synchronized (server) { // ShopServer answers under this lock: nothing meanwhile
            // Only the unpaid and delivered screens are pulled here, while no orders exist, so
            // both must end on their empty view.
            for (int k = 0; k < 2; k++) pull((empty[k] = open(screens[k][0])).findViewById(screens[k][1]));
        }
        for (Activity a : empty) idleUntil(() -> { settle(); return find(a, R.id.stayorder_list_n).getVisibility() == View.VISIBLE; });
        answered();
        String[] ids = new String[6];
        // Six orders against a first page of five: the first load shows 5, and reaching the end
        // adds the sixth.
        for (int i = 0; i < 6; i++) ids[i] = order(null, BAG);
        for (int[] s : screens) {
            // Only the delivered screen needs delivered statuses; they are set once, before it
            // opens, and the all-orders screen lists them as well.
            if (s[0] == R.id.goods) for (String id : ids) server.setStatus(id, "delivered");
            DragListView list = open(s[0]).findViewById(s[1]);
            shows(list, 5);
            for (int k = 0; k < 2; k++) { // the end adds the next page; a pull goes back to the first
                end(list);
                shows(list, 6);
                pull(list);
                shows(list, 5);
            }
        }
    }

    /** Mend: opened offline, the unpaid list crashed once back online, when it resumed or was pulled. */
    @Test
    public void unpaidOpenedOfflineLoadsOnceOnline() throws Exception {
        order(TEE, null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        Jobs5Test.offline();
        // Both screens open while offline; once the saved network info is restored, one reloads by
        // resuming and the other by a pull, and each must then show the one order.
        Activity resumed = Robolectric.buildActivity(StayPaidActivity.class).setup().get();
        Activity pulled = Robolectric.buildActivity(StayPaidActivity.class).setup().get();
        shadowOf(cm).setActiveNetworkInfo(on);
        Jobs7Test.resume(resumed);
        pull(pulled.findViewById(R.id.stayorder_listview));
        for (Activity a : new Activity[] {resumed, pulled}) shows(a.findViewById(R.id.stayorder_listview), 1);
    }

    /** Mend: a failed first page or order kept its loading showing, and a failed further page was not asked for again (then past its orders). */
    @Test
    public void failuresEndTheLoadingAndAFailedPageIsAskedForAgain() throws Exception {
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences(MyApplication.USER_PREFS, 0);
        String secret = user.getString("secret", "");
        user.edit().putString("secret", "x").commit(); // a user the server doesn't know: it answers with an error
        Activity[] screens = {Robolectric.buildActivity(StayPaidActivity.class).setup().get(), Robolectric.buildActivity(HarvestedActivity.class).setup().get(),
                page(OrderDetails.class), page(OrderSuccessful.class), Robolectric.buildActivity(AllOrderActivity.class).setup().get()};
        // Six failure toasts: two from the unpaid list and one from each of the other four
        // screens.
        idleUntil(() -> ShadowToast.shownToastCount() == 6); // the unpaid list asks twice
        int[] loading = {R.id.progressBar_layou, R.id.progressBar_layou, R.id.progressBar_layou, R.id.main_progressbar_load_more, R.id.progressBar_layou};
        // Each screen's loading view must be hidden after its failure; the OrderSuccessful screen
        // uses main_progressbar_load_more for it.
        for (int i = 0; i < 5; i++) assertEquals(View.GONE, find(screens[i], loading[i]).getVisibility());
        assertEquals("网络异常", toast());

        user.edit().putString("secret", secret).commit();
        String[] ids = new String[6];
        for (int i = 0; i < 6; i++) ids[i] = order(null, BAG);
        Class<?>[] lists = {StayPaidActivity.class, HarvestedActivity.class, AllOrderActivity.class};
        int[] views = {R.id.stayorder_listview, R.id.harvest_listview, R.id.all_order_listview};
        for (int k = 0; k < 3; k++) {
            if (k == 1) for (String id : ids) server.setStatus(id, "delivered");
            DragListView list = Robolectric.buildActivity(lists[k].asSubclass(Activity.class)).setup().get().findViewById(views[k]);
            shows(list, 5);
            // The next page is asked for with the unknown secret so that it fails.
            user.edit().putString("secret", "x").commit();
            end(list);
            answered();
            user.edit().putString("secret", secret).commit();
            // After the secret is restored, end is repeated until the count is 8, six orders plus
            // header and footer, so the failed page must be asked for again.
            idleUntil(() -> { end(list); return list.getCount() == 8; });
        }
    }

    private static Activity page(Class<? extends Activity> cls) {
        // Order id 1 is asked for under the unknown secret, so the server answers with an error.
        return Robolectric.buildActivity(cls, new Intent().putExtra("orderId", "1")).setup().get();
    }
}
