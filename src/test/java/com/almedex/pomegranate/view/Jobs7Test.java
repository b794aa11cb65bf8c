/*
 * Robolectric tests for the cart screens, the order form, the payment pages and the paid-order
 * screen. row() writes cart rows straight into the app's DBHelper; the tests then build screens,
 * click their views and compare text. texts() joins the text of several views with spaces, so one
 * assertion checks a whole line. form() selects the whole cart and checks out to reach
 * MakeOrderActivity, submit() fills every field and waits for the next started activity, and
 * order() adds the payment choice. The ShopServer returned in the @Before lets a test set an
 * order's status. Static paid flags on PayTask and WXAPIFactory are set only inside try blocks and
 * reset in finally.
 */
package com.almedex.pomegranate.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.TabActivity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alipay.sdk.app.PayTask;
import com.almedex.pomegranate.db.DBHelper;
import com.almedex.pomegranate.myapplication.MyApplication;
import com.almedex.shiliutao.DeviceTabShadows;
import com.almedex.shiliutao.LocalServer;
import com.almedex.shiliutao.R;
import com.almedex.shiliutao.wxapi.WXPayEntryActivity;
import com.almedex.stubserver.ShopServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13-16: the cart, placing an order, paying and the paid order. */
@RunWith(RobolectricTestRunner.class)
public class Jobs7Test {
    /**
     * Shared by the tests: db inserts cart rows and counts them back, and app supplies the current
     * order number and id.
     */
    private final MyApplication app = MyApplication.getApplication();
    private final DBHelper db = new DBHelper(app);
    private ShopServer server;

    @Before
    public void server() throws Exception {
        server = LocalServer.use();
    }

    /** Job 13: the cart tab shows, selects, counts, deletes, opens the goods and checks out. */
    @Test
    public void cartTab() throws Exception {
        // Arguments: item id, name, price, quantity, size, size id and a Y/N flag; the original
        // price is stored as price + 20.
        row(102, "纯棉白T恤", 59.0, 1, "S", "1021", "N");
        row(104, "帆布托特包", 79.9, 1, "均码", "W", "Y");
        row(101, "碎花连衣裙", 129.0, 2, "M", "1012", "N");
        TabActivity host = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        // The cart lives in the tab tagged tab3, which must be current before its activity exists.
        host.getTabHost().setCurrentTabByTag("tab3");
        ShopCarActivity cart = (ShopCarActivity) DeviceTabShadows.activity(host.getTabHost(), "tab3");
        ListView lv = cart.findViewById(R.id.main_listView);
        idle();
        // The second row shows name, size, price to two decimals, original price 79.9 + 20 =
        // 99.90, and quantity.
        assertEquals("帆布托特包 尺寸:均码 ￥79.90 ￥99.90 1", texts(lv.getChildAt(1), R.id.shopping_cartitme_content,
                R.id.shopcar_goods_size, R.id.shopping_cartitme_money, R.id.shopcar_goods_original, R.id.txt_cartitem_number));
        LocalServer.idleUntil(() -> ((ImageView) lv.getChildAt(1).findViewById(R.id.shopcar_goods_img)).getDrawable() != null);
        cart.findViewById(R.id.checkOut).performClick();
        // With nothing selected, checkout shows a toast and starts nothing.
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());

        // a long press deletes the bag from the screen and the database, and opens nothing
        longPress(host, lv.getChildAt(1));
        // In this dialog, cancel_btn is the button that carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        idle();
        assertEquals(2, lv.getCount());
        assertEquals(2, db.select().getCount());
        // The long press must not also count as a click that opens the goods.
        assertNull(shadowOf(cart).getNextStartedActivity());
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        // After the delete, row 1 is item 101, and clicking it opens the detail page built from
        // that id.
        assertEquals("http://www.shop.example//user/item/detail/101", next(cart).getStringExtra("url"));

        tap(lv, 0, R.id.layout_cartitem_content);
        tap(lv, 1, R.id.layout_cartitem_content);
        // Rows 0 and 1 selected: 59 + 2 × 129 = 317 for 3 pieces; unselecting row 1 leaves 59 and
        // 1.
        assertEquals("￥317.0 结算(3)", texts(cart, R.id.shopTotalPrice, R.id.checkOut));
        tap(lv, 1, R.id.layout_cartitem_content);
        assertEquals("￥59.0 结算(1)", texts(cart, R.id.shopTotalPrice, R.id.checkOut));
        tap(lv, 0, R.id.txt_cartitem_add);
        // Plus on row 0 raises its quantity to 2: 2 × 59 = 118, with 2 pieces.
        assertEquals("￥118.0 结算(2) 2", texts(cart, R.id.shopTotalPrice, R.id.checkOut) + " "
                + texts(lv.getChildAt(0), R.id.txt_cartitem_number));
        cart.findViewById(R.id.all_check).performClick();
        // Select-all adds the dress back: 118 + 258 = 376 for 4 pieces.
        assertEquals("￥376.0 结算(4)", texts(cart, R.id.shopTotalPrice, R.id.checkOut));
        cart.findViewById(R.id.checkOut).performClick();
        Intent order = next(cart);
        assertEquals(MakeOrderActivity.class.getName(), order.getComponent().getClassName());
        // The extras hold money, piece count, the first row's name, an empty json list, one entry
        // per line (size id, item id, count, brand 3), and the database ids of the rows, 1 and 3
        // since row 2 was deleted.
        assertEquals("376.0 4 纯棉白T恤 [] [{\"id\":\"1021\",\"item_id\":\"102\",\"count\":\"2\",\"brand_id\":\"3\"},{\"id\":\"1012\","
                + "\"item_id\":\"101\",\"count\":\"2\",\"brand_id\":\"3\"}] [{\"id\":\"1\"},{\"id\":\"3\"}]",
                extras(order, "money", "num", "title", "json", "jardata", "shopCar_ID"));
    }

    /** The selection starts over when the cart reloads: a cart that grew, a return, the goods screen's cart. */
    @Test
    public void cartSelectionFollowsReloads() throws Exception {
        // The cart is built before the row exists, so only the resume can bring it on screen.
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        row(102, "纯棉白T恤", 59.0, 1, "S", "1021", "N");
        resume(cart);
        ListView lv = cart.findViewById(R.id.main_listView);
        idle();
        assertEquals(1, lv.getChildCount());
        cart.findViewById(R.id.all_check).performClick();
        assertEquals("￥59.0 结算(1)", texts(cart, R.id.shopTotalPrice, R.id.checkOut));
        resume(cart);
        // A pause and resume reloads the cart and clears the selection back to 0.0 and 0.
        assertEquals("￥0.0 结算(0)", texts(cart, R.id.shopTotalPrice, R.id.checkOut));
        cart.findViewById(R.id.all_check).performClick();
        assertEquals("￥59.0 结算(1)", texts(cart, R.id.shopTotalPrice, R.id.checkOut));

        row(104, "帆布托特包", 79.9, 1, "均码", "W", "Y");
        Shop_Item_Goods other = Robolectric.buildActivity(Shop_Item_Goods.class).setup().get();
        // Select-all before the resume doesn't survive it, so checkout afterwards shows a toast
        // and starts nothing.
        other.findViewById(R.id.all_check).performClick();
        resume(other);
        other.findViewById(R.id.checkOut).performClick();
        assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(other).getNextStartedActivity());
        ListView rows = other.findViewById(R.id.main_listView);
        // The long-press listener is called for position 0 and the delete confirmed, which removes
        // the T-shirt; select-all then totals only the bag, 79.9.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        other.findViewById(R.id.all_check).performClick();
        assertEquals("￥79.9 结算(1)", texts(other, R.id.shopTotalPrice, R.id.checkOut));
    }

    /** Mend: each reload and each delete left the cart's cursor before it open, and each reload a database helper. */
    @Test
    public void cartReloadsAndDeletesCloseWhatTheyReplace() throws Exception {
        row(102, "纯棉白T恤", 59.0, 1, "S", "1021", "N");
        row(104, "帆布托特包", 79.9, 1, "均码", "W", "Y");
        for (Class<? extends Activity> c : Arrays.asList(ShopCarActivity.class, Shop_Item_Goods.class)) {
            Activity cart = Robolectric.buildActivity(c).setup().get();
            // The helper and cursor are read by reflection: the resume and the delete must each
            // close the cursor they replace, and the helper must stay the same object.
            Object helper = ReflectionHelpers.getField(cart, "db");
            Cursor before = ReflectionHelpers.getField(cart, "cursor");
            resume(cart);
            Cursor reloaded = ReflectionHelpers.getField(cart, "cursor");
            ListView rows = cart.findViewById(R.id.main_listView);
            rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
            assertTrue(before.isClosed() && reloaded.isClosed());
            assertSame(helper, ReflectionHelpers.getField(cart, "db"));
        }
    }

    /** Mend: + and - changed only the row in memory, so the next reload brought the old quantity back. */
    @Test
    public void quantityOutlastsAReload() throws Exception {
        row(101, "碎花连衣裙", 129.0, 2, "M", "1012", "N");
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        ListView lv = cart.findViewById(R.id.main_listView);
        idle();
        tap(lv, 0, R.id.txt_cartitem_add);
        tap(lv, 0, R.id.txt_cartitem_add);
        // Plus, plus, minus from 2 leaves 3, which the resume then reads back from the database.
        tap(lv, 0, R.id.txt_cartitem_minus);
        resume(cart);
        idle();
        assertEquals("3", texts(lv.getChildAt(0), R.id.txt_cartitem_number));
    }

    /** Job 14: the form asks for what is missing, the order is made and remembered, the cart rows leave. */
    @Test
    public void placeOrder() throws Exception {
        LocalServer.user();
        row(102, "纯棉白T恤", 59.0, 1, "S", "1021", "N");
        row(104, "帆布托特包", 79.9, 1, "均码", "W", "Y");
        MakeOrderActivity form = form();
        idle();
        // Goods 59 + 79.9 = 138.9; with two pieces the freight is 0.00, so the total is also
        // 138.9.
        assertEquals("￥138.9 ￥0.00 ￥138.9", texts(form, R.id.amount_goods_s, R.id.freight, R.id.total_amount));
        String[] asks = {"请填写收货人", "请填写收货人电话", "请填写收货人详细地址"};
        int[] fields = {R.id.goods_people, R.id.phone_num};
        // Each submit shows a toast for the first empty field; the first two fields are filled
        // with x between clicks, and the address stays empty for the third.
        for (int i = 0; i < 3; i++) {
            form.findViewById(R.id.button1).performClick();
            assertEquals(asks[i], ShadowToast.getTextOfLatestToast());
            if (i < 2) set(form, fields[i], "x");
        }
        pick(form, R.id.spinner1, "广东省");
        // Picking the province fills the city spinner, here with 2 entries.
        assertEquals(2, ((Spinner) form.findViewById(R.id.spinner2)).getCount());
        Intent failed = submit(form);
        assertEquals(SettlementFailuresActivity.class.getName(), failed.getComponent().getClassName());
        // The form reaches SettlementFailuresActivity with the goods total, zero freight, and the
        // order number and id kept by MyApplication; the cart rows are gone.
        assertEquals("138.9 0.0 " + app.getNo() + " " + app.getOrderID() + " 纯棉白T恤",
                extras(failed, "good_all_money", "deliver_fee", "no", "id", "title"));
        assertEquals(0, db.select().getCount());

        // A new form from the same intent comes prefilled with the address just used.
        MakeOrderActivity again = Robolectric.buildActivity(MakeOrderActivity.class, form.getIntent()).setup().get();
        idle();
        assertEquals("张三 13812345678 科技园1号 广东省 深圳市 福田区", texts(again, R.id.goods_people, R.id.phone_num,
                R.id.content_address, R.id.spinner1, R.id.spinner2, R.id.spinner3));
        Activity me = DeviceTabShadows.activity(LaunchTest.launch(null), "tab4");
        // After the order, the user tab's prompt reads 1 and the phone shows its middle four
        // digits as stars.
        LocalServer.idleUntil(() -> "1".equals(texts(me, R.id.prompt)));
        assertEquals("138****5678", texts(me, R.id.phone));
    }

    /** The freight shown on the form: 15 for one piece (free for more: placeOrder); the total keeps the fen (mend). */
    @Test
    public void freightRule() {
        Intent in = new Intent(app, MakeOrderActivity.class).putExtra("money", "2.99").putExtra("num", "1");
        Activity form = Robolectric.buildActivity(MakeOrderActivity.class, in).setup().get();
        // One piece at 2.99 pays 15.00 freight, and 2.99 + 15 must show as exactly 17.99.
        assertEquals("￥15.00 ￥17.99", texts(form, R.id.freight, R.id.total_amount));
    }

    /** Mend: sums of prices and fees were shown, and the pay pages' sent, with a float tail ("17.990000000000002"). */
    @Test
    public void amountsKeepTheFen() throws Exception {
        // The amounts are double extras; PayPage shows the sum with no space after ￥, and the
        // failure page with one.
        Intent in = new Intent().putExtra("good_all_money", 2.99).putExtra("deliver_fee", 15.0).putExtra("no", "N1")
                .putExtra("id", "7").putExtra("title", "T");
        assertEquals("￥17.99", texts(Robolectric.buildActivity(PayPage.class, in).setup().get(), R.id.total_amount));
        assertEquals("￥ 17.99", texts(Robolectric.buildActivity(SettlementFailuresActivity.class, in).setup().get(), R.id.total_amount));
        LocalServer.user();
        row(104, "帆布托特包", 79.9, 3, "均码", "W", "Y");
        MakeOrderActivity form = form();
        // 3 × 79.9 must show as 239.7, both on the form and on the paid page that reads it back.
        assertEquals("￥239.7", texts(form, R.id.total_amount));
        submit(form);
        OrderSuccessful paid = Robolectric.buildActivity(OrderSuccessful.class, new Intent().putExtra("orderId", app.getOrderID())).setup().get();
        LocalServer.idleUntil(() -> paid.findViewById(R.id.scrollView1).getVisibility() == View.VISIBLE);
        assertEquals("￥239.7", texts(paid, R.id.total_money));
    }

    /** Job 15: WeChat and Alipay answer "not paid"; the failure page retries and goes back to the unpaid orders. */
    @Test
    public void payFailsRetriesAndPaysOnTheFailurePage() throws Exception {
        LocalServer.user();
        row(102, "纯棉白T恤", 59.0, 1, "M", "1022", "N");
        Intent wx = order(true);
        // WXPayEntryActivity finishes at once and starts the failure page for the unpaid order.
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get();
        assertTrue(entry.isFinishing());
        // the failure page reads the order from MyApplication (the WeChat result's markers)
        SettlementFailuresActivity failed = Robolectric.buildActivity(SettlementFailuresActivity.class, next(entry)).setup().get();
        // One piece: 59 + 15 freight = 74.
        assertEquals("￥ 59.0 ￥ 15.0 ￥ 74.0", texts(failed, R.id.amount_goods, R.id.freight, R.id.total_amount));
        failed.findViewById(R.id.button1).performClick();
        Intent retry = started(failed);
        assertEquals("59.0 15.0 " + app.getNo() + " " + app.getOrderID() + " 纯棉白T恤",
                extras(retry, "good_all_money", "deliver_fee", "no", "id", "title"));
        // Back from the failure page opens StayPaidActivity; Jobs5Test.next checks the class.
        failed.onBackPressed();
        Jobs5Test.next(failed, StayPaidActivity.class);

        // the unpaid order's pay page (opened from the unpaid list with these extras) fails the same way
        PayPage page = Robolectric.buildActivity(PayPage.class, retry.setClass(app, PayPage.class)).setup().get();
        assertEquals("￥59.0 ￥15.0 ￥74.0", texts(page, R.id.amount_goods, R.id.freight, R.id.total_amount));
        page.findViewById(R.id.button1).performClick();
        Intent again = started(page);
        assertEquals(SettlementFailuresActivity.class.getName() + " " + app.getOrderID(),
                again.getComponent().getClassName() + " " + again.getStringExtra("id"));
        assertTrue(page.isFinishing());
        // With PayTask's paid flag set, retrying on the failure page opens the paid order; finally
        // clears the flag for later tests.
        ReflectionHelpers.setStaticField(PayTask.class, "paid", true);
        try {
            failed.findViewById(R.id.button1).performClick();
            assertEquals(app.getOrderID(), started(failed).getStringExtra("orderId"));
        } finally {
            ReflectionHelpers.setStaticField(PayTask.class, "paid", false);
        }
    }

    /** The Alipay result's status picks PayPage's branch: 8000 waits, 9000 opens the paid order. */
    @Test
    public void payResultsLeadToTheirPages() {
        Intent in = new Intent(app, PayPage.class).putExtra("good_all_money", 59.0).putExtra("deliver_fee", 15.0)
                .putExtra("no", "N1").putExtra("id", "7").putExtra("title", "T");
        String[] raws = {"resultStatus={8000};result={out_trade_no=\"N1\"&success=\"true\"};memo={}",
                "resultStatus={9000};result={partner=\"p\"&out_trade_no=\"N1\"&success=\"true\"};memo={}"};
        String[] pages = {null, OrderSuccessful.class.getName()};
        for (int i = 0; i < 2; i++) {
            PayPage page = Robolectric.buildActivity(PayPage.class, in).setup().get();
            // Message what 1 carries the raw result; status 8000 shows a toast and starts nothing,
            // and 9000 opens OrderSuccessful with the id extra as orderId.
            page.handler.handleMessage(Message.obtain(page.handler, 1, raws[i]));
            Intent next = next(page);
            // The next intent is null for the waiting case, so it is compared through a null
            // check.
            assertEquals(pages[i], next == null ? null : next.getComponent().getClassName());
            if (i == 0) assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
            else assertEquals("7", next.getStringExtra("orderId"));
        }
    }

    /** Job 16: WeChat paid; the order's details, copy, service, confirm receipt, back to "me". */
    @Test
    public void paidOrder() throws Exception {
        LocalServer.user();
        row(101, "碎花连衣裙", 129.0, 1, "S", "1011", "N");
        Intent wx = order(true);
        // The server marks the order paid, and WXAPIFactory's paid flag is set only while the
        // entry activity is built.
        server.setStatus(app.getOrderID(), "paid");
        ReflectionHelpers.setStaticField(WXAPIFactory.class, "paid", true);
        Activity entry;
        try {
            entry = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(WXAPIFactory.class, "paid", false);
        }
        OrderSuccessful paid = Robolectric.buildActivity(OrderSuccessful.class, next(entry)).setup().get();
        LocalServer.idleUntil(() -> paid.findViewById(R.id.scrollView1).getVisibility() == View.VISIBLE);
        // Freight is shown as ￥15, and the total is 129 + 15 = 144.0.
        assertEquals(app.getNo() + " 已付款,等待卖家发货 张三 13812345678 广东省 深圳市 福田区 科技园1号 尽快发货 ￥15 ￥144.0",
                texts(paid, R.id.order_number, R.id.tv_status, R.id.goods_people_name, R.id.goods_people_phone,
                        R.id.goods_people_address, R.id.buys_tv_remake, R.id.freight, R.id.total_money));
        ListView lines = paid.findViewById(R.id.buy_orderSuccess_goods);
        assertEquals("碎花连衣裙 ￥129 数量:x1 尺码:S", texts(lines.getAdapter().getView(0, null, lines), R.id.oder_goods_name,
                R.id.order_goods_money, R.id.order_goods_original, R.id.order_goods_size));
        paid.findViewById(R.id.copy_btn).performClick();
        // Copy puts the order number on the clipboard.
        assertEquals(app.getNo(), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        paid.findViewById(R.id.contact_service).performClick();
        assertEquals("http://www.shop.example/index.php/user/h5/detail/topics/detail/5", next(paid).getStringExtra("in_url"));
        paid.findViewById(R.id.confirm_btn).performClick();
        // Confirming receipt moves the order on the server to succeed, which OrdersTest.becomes
        // checks.
        OrdersTest.becomes(app.getOrderID(), "succeed");
        paid.findViewById(R.id.make_return_btn).performClick();
        // Return asks for tab4 and finishes this screen.
        assertEquals("tab4", next(paid).getStringExtra("CurrentTab"));
        assertTrue(paid.isFinishing());
    }

    private void row(int id, String name, double price, int num, String size, String sizeId, String yn) throws Exception {
        // Pictures are served by the local server at its port, one path per item id.
        String pic = "http://127.0.0.1:" + server.port() + "/pic/i" + id + "_1.png";
        // The brand is always 3, the size is passed twice, and the original price is price + 20.
        db.insert(id, name, price, num, "G", size, pic, price + 20, "3", size, sizeId, yn);
    }

    /** Checks out the whole cart and submits the filled form, paying with WeChat or Alipay. */
    private Intent order(boolean weixin) throws Exception {
        MakeOrderActivity form = form();
        ((RadioButton) form.findViewById(weixin ? R.id.weixin : R.id.zhifubao)).setChecked(true);
        return submit(form);
    }

    private static MakeOrderActivity form() {
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        // Select-all before checkout, so every cart row goes into the order.
        cart.findViewById(R.id.all_check).performClick();
        cart.findViewById(R.id.checkOut).performClick();
        return Robolectric.buildActivity(MakeOrderActivity.class, next(cart)).setup().get();
    }

    private static Intent submit(MakeOrderActivity form) throws Exception {
        // Province, city, then district, because each choice fills the next spinner.
        pick(form, R.id.spinner1, "广东省");
        pick(form, R.id.spinner2, "深圳市");
        pick(form, R.id.spinner3, "福田区");
        set(form, R.id.goods_people, "张三");
        set(form, R.id.phone_num, "13812345678");
        set(form, R.id.content_address, "科技园1号");
        set(form, R.id.leave_message, "尽快发货");
        form.findViewById(R.id.button1).performClick();
        // The order is placed asynchronously, so started() waits for the next activity.
        return started(form);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void resume(Activity a) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Pause then resume, as when the screen comes back; the cart screens reload on resume.
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
    }

    private static void tap(ListView lv, int row, int view) {
        lv.getChildAt(row).findViewById(view).performClick();
        // Idling runs whatever the click posted to the main looper before the test reads the
        // screen.
        idle();
    }

    /** A finger held on the view for a second. */
    private static void longPress(Activity window, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The touch point is 70% across the view and halfway down.
        float x = at[0] + v.getWidth() * 0.7f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for a second lets the long-press timeout pass before the up arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void pick(Activity a, int spinner, String name) {
        Spinner s = a.findViewById(spinner);
        // The entry is chosen by its position in the spinner's adapter; idling lets the selection
        // listener fill any dependent spinner.
        s.setSelection(((ArrayAdapter<String>) s.getAdapter()).getPosition(name));
        idle();
    }

    private static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static Intent next(Activity a) {
        // Consumes the intent; null when nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent started(Activity a) throws Exception {
        // peek leaves the intent in place, so next() can still take it.
        LocalServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    private static String texts(Object in, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
            // Spinners give their selected item and other views their text, separated by single
            // spaces.
            b.append(b.length() > 0 ? " " : "").append(v instanceof Spinner ? ((Spinner) v).getSelectedItem() : ((TextView) v).getText());
        }
        return b.toString();
    }

    private static String extras(Intent in, String... keys) {
        StringBuilder b = new StringBuilder();
        // Appending a missing key's value writes null, so an absent extra shows up in the compared
        // string.
        for (String k : keys) b.append(b.length() > 0 ? " " : "").append(in.getExtras().get(k));
        return b.toString();
    }
}
