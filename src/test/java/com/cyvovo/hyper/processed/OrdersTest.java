package com.cyvovo.hyper.processed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyvovo.hyper.AppTest;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.OrderBean;
import com.cyvovo.hyper.bean.OrderDeliverStatus;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.ui.ActivityTabs;
import com.cyvovo.hyper.ui.WelcomeLogin;
import com.cyvovo.hyper.ui.config.SystemManager;
import com.cyvovo.hyper.ui.processed.ActivityProcessedFinished;
import com.cyvovo.hyper.ui.processed.ActivityProcessedPayCenter;
import com.cyvovo.hyper.view.PullToRefreshListView;
import com.cyvovo.hyper.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Orders tab, order detail with its 5-minute payment window, and the pay center.
 * Order ages are wall-clock: the stand-in runs in this JVM and stamps orders in the default time zone, so a test
 * moves the default zone to put "now" at 12:xx, or ahead of the stamp to age an order as the device sees it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTest {

    private static final TimeZone ZONE = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
        server.down(false);
    }

    @Test
    public void ordersTabListsOpensAndBuysAgain() throws Exception {
        logIn("13400000001");
        String unpaid = order("13400000001", "36", "[{\"foodId\":\"101\",\"foodsPrice\":\"18\",\"foodNum\":2}]");
        String paid = order("13400000001", "15", "[{\"foodId\":\"102\",\"foodsPrice\":\"15\",\"foodNum\":1}]");
        get("weixin/actualPayOrder?shopId=7&cartId=-1&status=1&couponId=-1&orderId=" + paid);

        ActivityController<ActivityTabs> tc = start(ActivityTabs.class, new Intent(app, ActivityTabs.class));
        ActivityTabs tabs = tc.get();
        tabs.findViewById(R.id.tab_processed).performClick();
        waitFor(() -> screen(tabs).contains("未支付"));
        String shown = screen(tabs);
        assertTrue(shown, shown.contains("已付款") && shown.contains("拿铁") && shown.contains("美式"));

        View orders = tabs.getSupportFragmentManager().findFragmentByTag("processed").getView();
        orders.findViewById(R.id.homepage_take_away).performClick();
        waitFor(() -> !screen(tabs).contains("已付款"));
        assertTrue(screen(tabs).contains("拿铁"));
        // away and back: the list is loaded again as the switch still shows it
        tc.pause().resume();
        settle();
        assertFalse(screen(tabs).contains("已付款"));
        ListView list = ((PullToRefreshListView) tabs.findViewById(R.id.processed_lv_list)).getRefreshableView();
        View row = row(list, 0);
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        Intent detail = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ActivityProcessedFinished.class.getName(), detail.getComponent().getClassName());
        assertEquals(unpaid, detail.getStringExtra("orderId"));

        row.findViewById(R.id.processed_buy_again).performClick();
        waitFor(() -> tabs.getSupportFragmentManager().findFragmentByTag("shop") != null);
        assertTrue(tabs.getSupportFragmentManager().findFragmentByTag("shop").isVisible());
    }

    @Test
    public void unpaidOrderTimesOutInTheListOnlyAfterFiveMinutes() {
        logIn("13400000002");
        noonNow();
        String id = order("13400000002", "12", "[{\"foodId\":\"111\",\"foodsPrice\":\"12\",\"foodNum\":1}]");
        ActivityTabs tabs = start(ActivityTabs.class, new Intent(app, ActivityTabs.class)).get();
        tabs.findViewById(R.id.tab_processed).performClick();
        waitFor(() -> screen(tabs).contains("红茶"));
        // placed at 12:xx a moment ago: still open
        idleFor(500);
        assertTrue(screen(tabs).contains("未支付"));
        assertEquals("0", status(id));

        // the device sees the order 10 minutes old; pull down to reload
        ahead(600_000);
        pull(tabs.findViewById(R.id.processed_lv_list));
        waitFor(() -> status(id).equals("5"));
        waitFor(() -> screen(tabs).contains("已完成"));
    }

    @Test
    public void aTimedOutOrderLeavesTheUnpaidList() {
        logIn("13400000006");
        String id = order("13400000006", "12", "[{\"foodId\":\"111\",\"foodsPrice\":\"12\",\"foodNum\":1}]");
        ActivityTabs tabs = start(ActivityTabs.class, new Intent(app, ActivityTabs.class)).get();
        tabs.findViewById(R.id.tab_processed).performClick();
        waitFor(() -> screen(tabs).contains("红茶"));
        // the unpaid orders, asked for when the device sees the order 10 minutes old: it is closed and leaves the list
        View orders = tabs.getSupportFragmentManager().findFragmentByTag("processed").getView();
        orders.findViewById(R.id.homepage_take_away).performClick();
        ahead(600_000);
        waitFor(() -> status(id).equals("5"));
        waitFor(() -> orders.findViewById(R.id.processed_ll_empty_bg).getVisibility() == View.VISIBLE);
    }

    @Test
    public void detailPaysAnUnpaidOrderThroughThePayCenter() {
        logIn("13400000003");
        String id = order("13400000003", "42", "[{\"foodId\":\"101\",\"foodsPrice\":\"21\",\"foodNum\":2}]");
        ActivityController<ActivityProcessedFinished> dc = detail(id);
        ActivityProcessedFinished detail = dc.get();
        waitFor(() -> screen(detail).contains("拿铁") && screen(detail).contains("去支付"));
        String shown = screen(detail);
        assertTrue(shown, shown.contains("待付款") && shown.contains(id) && shown.contains("42"));
        waitFor(() -> screen(detail).matches("(?s).*0[34]:[0-5]\\d \\.\\.\\..*"));

        detail.findViewById(R.id.processed_pay_tv).performClick();
        Intent payIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals("42", payIntent.getStringExtra("price"));
        dc.pause().stop();
        ActivityController<ActivityProcessedPayCenter> pc = start(ActivityProcessedPayCenter.class, payIntent);
        ActivityProcessedPayCenter pay = pc.get();
        assertTrue(screen(pay), screen(pay).matches("(?s).*[34]分\\d\\d秒.*"));
        pay.findViewById(R.id.processed_confirm).performClick();
        // the prepay answer has come and the request gone to WeChat once the loading dialog is closed
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // WeChat answers the app with a paid PayResp; the pay center reads it when it comes back to the front
        pc.pause();
        Robolectric.buildActivity(WXPayEntryActivity.class, wxPaid()).setup();
        pc.resume();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        shadowOf(detail).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        assertEquals(1, shadowOf(pay).getResultIntent().getIntExtra("payType", 0));
        waitFor(() -> status(id).equals("1"));
        dc.restart().start().resume();
        waitFor(() -> screen(detail).contains("已付款"));
        assertFalse(screen(detail).contains("去支付"));
    }

    @Test
    public void detailCountdownEndsWithStatusFive() throws Exception {
        logIn("13400000004");
        noonNow();
        String id = order("13400000004", "25", "[{\"foodId\":\"121\",\"foodsPrice\":\"25\",\"foodNum\":1}]");
        long placed = System.currentTimeMillis();
        String old = order("13400000004", "25", "[{\"foodId\":\"121\",\"foodsPrice\":\"25\",\"foodNum\":1}]");
        ActivityController<ActivityProcessedFinished> dc = detail(id);
        ActivityProcessedFinished detail = dc.get();
        // placed at 12:xx: the full window is open, once both of the detail's answers are shown
        waitFor(() -> screen(detail).matches("(?s).*04:[2-5]\\d \\.\\.\\..*") && screen(detail).contains("芝士蛋糕"));
        dc.pause();
        Thread.sleep(1100);
        // the user comes back when about 292 s of the window have gone
        ahead(292_000 - (System.currentTimeMillis() - placed));
        dc.resume();
        waitFor(() -> screen(detail).matches("(?s).*00:0\\d \\.\\.\\..*"));
        assertEquals("0", status(id));
        waitFor(() -> status(id).equals("5"));
        waitFor(() -> screen(detail).contains("订单已完成"));

        // an order already past the window is closed as soon as it is opened
        ahead(600_000);
        ActivityProcessedFinished late = detail(old).get();
        waitFor(() -> status(old).equals("5"));
        waitFor(() -> screen(late).contains("订单已完成"));
    }

    @Test
    public void detailRunsOneCountdown() {
        logIn("13400000007");
        String id = order("13400000007", "12", "[{\"foodId\":\"111\",\"foodsPrice\":\"12\",\"foodNum\":1}]");
        Set<Thread> others = clocks();
        // seen 5 s old, the clock soon passes 04:50, where the order is read again
        ahead(5_000);
        ActivityController<ActivityProcessedFinished> dc = detail(id);
        waitFor(() -> screen(dc.get()).matches("(?s).*04:4[0-7] \\.\\.\\..*"));
        Set<Thread> mine = clocks();
        mine.removeAll(others);
        assertEquals(1, mine.size());
        dc.pause();
    }

    @Test
    public void detailSaysWhenThePaymentCannotBeReported() {
        logIn("13400000008");
        String id = order("13400000008", "12", "[{\"foodId\":\"111\",\"foodsPrice\":\"12\",\"foodNum\":1}]");
        ActivityController<ActivityProcessedFinished> dc = detail(id);
        waitFor(() -> screen(dc.get()).contains("去支付"));
        dc.get().findViewById(R.id.processed_pay_tv).performClick();
        Intent payIntent = shadowOf(dc.get()).getNextStartedActivity();
        // paid, but the server cannot be reached when the detail reports it
        server.down(true);
        shadowOf(dc.get()).receiveResult(payIntent, Activity.RESULT_OK,
                new Intent().putExtra("payment", 1).putExtra("payType", 1));
        waitFor(() -> "请求网络错误".equals(ShadowToast.getTextOfLatestToast()));
        dc.pause();
    }

    @Test
    public void timelineOfADeliveredOrder() {
        // no screen shows the timeline yet: the rows are built as an order list would build them
        OrderBean b = new OrderBean();
        b.setOrderStatusId("35");
        b.setOrderDeliverStatus("2");
        b.setOrderRecvTime("2024-08-01 12:31:00");
        b.setOrderMakeCompleteTime("2024-08-01 12:40:00");
        b.setOrderDeliRecvTime("2024-08-01 12:35:00");
        b.setOrderDeliReachTime("2024-08-01 12:44:00");
        b.setOrderTakeTime("2024-08-01 12:45:00");
        b.setOrderEndTime("2024-08-01 13:05");
        List<OrderDeliverStatus> steps = SystemManager.getInstance(app)
                .setValidateData(app, Collections.singletonList(b)).get(0).getDeliveryStatus();
        assertEquals("已完成 2024-08-01 13:05", steps.get(0).getStatus() + " " + steps.get(0).getTime());
        assertEquals("已出餐 12:45", steps.get(1).getStatus() + " " + steps.get(1).getTime());
    }

    @Test
    public void detailBuyAgainShowsTheMenu() {
        logIn("13400000005");
        String id = order("13400000005", "18", "[{\"foodId\":\"101\",\"foodsPrice\":\"18\",\"foodNum\":1}]");
        get("weixin/actualPayOrder?shopId=7&cartId=-1&status=1&couponId=-1&orderId=" + id);
        get("weixin/actualPayOrder?shopId=7&cartId=-1&status=4&couponId=-1&orderId=" + id);
        ActivityController<ActivityTabs> tc = start(ActivityTabs.class, new Intent(app, ActivityTabs.class));
        ActivityTabs tabs = tc.get();
        waitFor(() -> find(tabs.findViewById(R.id.homepage_shop_list), "示例咖啡 新街口店") != null);
        tc.pause();
        ActivityProcessedFinished detail = detail(id).get();
        waitFor(() -> text(detail, R.id.processed_pay_tv).equals("再来一单"));
        detail.findViewById(R.id.processed_pay_tv).performClick();
        assertTrue(detail.isFinishing());

        // back on the tabs, the menu of the current shop is shown, once
        tc.resume();
        waitFor(() -> tabs.findViewById(R.id.shop_name) != null && text(tabs, R.id.shop_name).equals("示例咖啡 新街口店"));
        assertTrue(tabs.findViewById(R.id.tab_shop).isSelected());
        tabs.findViewById(R.id.tab_homepage).performClick();
        tc.pause().resume();
        assertTrue(tabs.findViewById(R.id.tab_homepage).isSelected());
    }

    @Test
    public void mistakesAreCaught() {
        // logged out: the orders tab asks for a login
        SharePreCacheHelper.setUserID(app, "");
        ActivityTabs tabs = start(ActivityTabs.class, new Intent(app, ActivityTabs.class)).get();
        shadowOf(tabs).getNextStartedActivity();
        tabs.findViewById(R.id.tab_processed).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(WelcomeLogin.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // a detail opened without an order id
        Activity detail = start(ActivityProcessedFinished.class, new Intent(app, ActivityProcessedFinished.class)).get();
        assertTrue(detail.isFinishing());
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());

        // the pay center: confirm needs a login, and its back icon closes it
        ActivityProcessedPayCenter pay = start(ActivityProcessedPayCenter.class,
                new Intent(app, ActivityProcessedPayCenter.class).putExtra("orderId", "1").putExtra("price", "1")).get();
        pay.findViewById(R.id.processed_confirm).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        pay.findViewById(R.id.vg_left).performClick();
        assertTrue(pay.isFinishing());
    }

    // helpers

    private View row(ListView list, int index) {
        for (int i = 0, n = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v.findViewById(R.id.processed_shop_name) != null && n++ == index) return v;
        }
        throw new AssertionError("no row " + index);
    }

    /** The order detail of this order, started. */
    private ActivityController<ActivityProcessedFinished> detail(String orderId) {
        return start(ActivityProcessedFinished.class,
                new Intent(app, ActivityProcessedFinished.class).putExtra("orderId", orderId));
    }

    /** The countdown threads of order details now alive. */
    private static Set<Thread> clocks() {
        Set<Thread> set = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement f : e.getValue()) {
                if (f.getClassName().startsWith(ActivityProcessedFinished.class.getName() + "$")
                        && f.getMethodName().equals("run")) set.add(e.getKey());
            }
        }
        return set;
    }

    /** A WeChat pay answer as the WeChat app sends it: a PayResp in the extras, checked by the SDK's handleIntent. */
    private Intent wxPaid() {
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        return new Intent(app, WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra(ConstantsAPI.CONTENT, content).putExtra(ConstantsAPI.SDK_VERSION, 1)
                .putExtra(ConstantsAPI.APP_PACKAGE, pkg)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, 1, pkg));
    }

    /** Puts the clock of this JVM's default zone (the device's and the stand-in's) at 12:30 now. */
    private static void noonNow() {
        long day = 86_400_000L, now = System.currentTimeMillis();
        long off = Math.floorMod(12 * 3_600_000L + 30 * 60_000L - now % day, day);
        TimeZone.setDefault(new SimpleTimeZone((int) (off > day / 2 ? off - day : off), "noon"));
    }

    /** From now on the device reads order times as if its clock ran ms ahead of the one that stamped them. */
    private static void ahead(long ms) {
        TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getRawOffset() + (int) ms, "ahead"));
    }

    /** Places an order at shop 7 as checkout does (writeOrder, then writeProductOrder). */
    private static String order(String phone, String price, String lines) {
        String bean = "{\"userName\":\"" + phone + "\",\"userTel\":\"" + phone + "\",\"userId\":\"" + phone
                + "\",\"addrName\":\"\",\"shopId\":\"7\",\"couponCost\":0,\"price\":\"" + price
                + "\",\"totalPrice\":\"" + price + "\",\"postmanId\":211816,\"couponId\":\"-1\",\"bfId\":-1,"
                + "\"take\":1,\"note\":\"\",\"pay_type\":1,\"deviler\":1,\"addrId\":\"7\",\"couponDeliveId\":-1,"
                + "\"order_from\":2}";
        String id = get("weixin/writeOrder?bean=" + enc(bean)).replaceAll(".*\"orderId\":\"(\\d+)\".*", "$1");
        get("weixin/writeProductOrder?bean=" + enc(lines) + "&orderId=" + id);
        return id;
    }

    private static String status(String id) {
        return get("weixin/findByOrderId?orderId=" + id).replaceAll(".*\"orderStatus\":\"(\\d+)\".*", "$1");
    }

}
