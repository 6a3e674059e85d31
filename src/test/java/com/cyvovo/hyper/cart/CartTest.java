/*
 * Exercises the cart tab, the checkout screen, the coupon lists and the payment answers against
 * the server reached through AppTest. Each test seeds the server with get calls such as addToCart
 * and writeOrder under a phone number of its own. It then drives the activities with clicks, taps
 * and touches, and checks both the screen text and the server's cart and order records. checkout
 * prepares a filled cart at shop 7 and waits until the checkout screen has loaded. pay confirms
 * the order, runs a payment answer and returns the finished order's id.
 */
package com.cyvovo.hyper.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvovo.hyper.AppTest;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.HyperManager;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.ui.ActivityTabs;
import com.cyvovo.hyper.ui.cart.ActivityCartChecking;
import com.cyvovo.hyper.ui.cart.ActivityCouponSelector;
import com.cyvovo.hyper.ui.processed.ActivityProcessedFinished;
import com.cyvovo.hyper.ui.settings.ActivityCoupon;
import com.cyvovo.hyper.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


/**
 * Cart, checkout, coupons and the payment answers, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends AppTest {

    /**
     * Set before each test from the Robolectric application; every intent and preference write in
     * the class uses it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void cartTabChecksChangesRemovesAndGoesToCheckout() {
        String phone = "13300000001";
        fillCart(phone);
        ActivityTabs tabs = start(ActivityTabs.class, new Intent(app, ActivityTabs.class)).get();
        tabs.findViewById(R.id.tab_cart).performClick();
        waitFor(() -> screen(tabs).contains("拿铁 | 大杯") && screen(tabs).contains("芝士蛋糕"));

        // + on the latte: 2 -> 3 on the server, and the badge counts 4
        product(tabs, "拿铁").findViewById(R.id.cart_product_add).performClick();
        // The raw getCartList JSON is searched for foodNum 3; only the latte line can reach 3
        // here.
        waitFor(() -> get("weixin/getCartList?userId=" + phone).contains("\"foodNum\":3"));
        waitFor(() -> text(tabs, R.id.tab_cart_badge).equals("4"));

        // unticking the cake keeps it out of checkout; the shop box ticks every line again
        tap(product(tabs, "芝士蛋糕").findViewById(R.id.cart_product_item_checkbox));
        // getCartListLite with status=1 lists only the ticked lines, so the cake leaving it proves
        // its untick was saved; the shop's check-all flag then reads 0.
        waitFor(() -> !get("weixin/getCartListLite?userId=" + phone + "&status=1").contains("芝士蛋糕"));
        assertTrue(get("weixin/getCartList?userId=" + phone).contains("\"shopCheckAll\":0"));
        waitFor(() -> !((CheckBox) tabs.findViewById(R.id.cart_shop_checkbox)).isChecked());
        // Ticking the shop box re-ticks every line, so the cake returns to the ticked list and its
        // own box shows checked again.
        tap(tabs.findViewById(R.id.cart_shop_checkbox));
        waitFor(() -> get("weixin/getCartListLite?userId=" + phone + "&status=1").contains("芝士蛋糕"));
        waitFor(() -> ((CheckBox) product(tabs, "芝士蛋糕").findViewById(R.id.cart_product_item_checkbox)).isChecked());

        // - at 1 asks to remove the line
        product(tabs, "芝士蛋糕").findViewById(R.id.cart_product_reduce).performClick();
        // At quantity 1 the minus button asks for a confirmation instead of lowering the count;
        // confirm checks the message and presses the positive button.
        confirm("确定从购物车中删除该商品吗？");
        waitFor(() -> !screen(tabs).contains("芝士蛋糕"));
        assertFalse(get("weixin/getCartList?userId=" + phone).contains("芝士蛋糕"));
        waitFor(() -> text(tabs, R.id.tab_cart_badge).equals("3"));

        // Only the start of ActivityCartChecking is checked here; the screen itself is not run.
        tabs.findViewById(R.id.cart_checkout).performClick();
        assertEquals(ActivityCartChecking.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkoutWithAutomaticCouponNotesAndWeChatPaid() {
        String phone = "13300000002";
        ActivityController<ActivityCartChecking> c = checkout(phone);
        ActivityCartChecking a = c.get();
        assertTrue(screen(a).contains("示例咖啡 新街口店"));
        // the best coupon (502: 12 off over 50 at this shop) is applied; the switch takes it off and on again
        assertEquals("55", text(a, R.id.cart_actual_price));
        // touch is used because the switch toggles on touch events; off it shows the full 67.00,
        // back on it shows 55, and the minus line reads -12.
        touch(a.findViewById(R.id.cart_coupon_switch));
        waitFor(() -> text(a, R.id.cart_actual_price).equals("67.00"));
        touch(a.findViewById(R.id.cart_coupon_switch));
        waitFor(() -> text(a, R.id.cart_actual_price).equals("55"));
        assertEquals("-12", text(a, R.id.cart_coupon_minus));

        a.findViewById(R.id.cart_notes_ll).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.cart_checking_et)).setText("请少放冰块并多加一份奶");
        sheet.findViewById(R.id.cart_checking_et_confirm).performClick();
        // The screen cuts the 11-character note to its first 10 characters plus an ellipsis, while
        // the server order keeps the whole text.
        waitFor(() -> text(a, R.id.cart_notes_contents).equals("请少放冰块并多加一份..."));
        assertEquals("微信支付", text(a, R.id.cart_payment_type));

        // wechatAnswers(0) sends an ERR_OK answer; the order must then carry status 1, price 55,
        // coupon cost 12 and the full note.
        String orderId = pay(c, phone, () -> wechatAnswers(0));
        String order = get("weixin/findByOrderId?orderId=" + orderId);
        assertTrue(order, order.contains("\"orderStatus\":\"1\"") && order.contains("\"foodPriceSum\":\"55\"")
                && order.contains("\"orderCouponCost\":\"12\"") && order.contains("请少放冰块并多加一份奶"));
        // findOrder returns the order's lines, where the latte keeps its large-size property.
        String lines = get("weixin/findOrder?orderId=" + orderId);
        assertTrue(lines, lines.contains("\"foodProperty\":\"大杯\"") && lines.contains("芝士蛋糕"));
    }

    @Test
    public void couponPickedByHandThenAlipayLeavesOrderUnpaid() {
        String phone = "13300000003";
        ActivityController<ActivityCartChecking> c = checkout(phone);
        ActivityCartChecking a = c.get();
        a.findViewById(R.id.cart_coupon_selector).performClick();
        // The selector is started for a result; the test starts it from that request itself and
        // later hands its result back.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        ActivityCouponSelector sel = start(ActivityCouponSelector.class, request).get();
        ViewGroup list = ((PullToRefreshListView) sel.findViewById(R.id.coupon_validate_list)).getRefreshableView();
        waitFor(() -> screen(sel).contains("新人立减") && screen(sel).contains("满减券"));
        assertFalse(screen(sel).contains("周年庆券"));
        // a coupon used meanwhile leaves the list on a pull-down
        useCoupon(phone, "502");
        pull(sel.findViewById(R.id.coupon_validate_list));
        waitFor(() -> !screen(sel).contains("满减券") && !screen(sel).contains("Loading"));
        // the switch shows the invalid ones, which cannot be taken (the list gives way to the empty view)
        sel.findViewById(R.id.coupon_selected).performClick();
        waitFor(() -> sel.findViewById(R.id.coupon_empty_ll).isShown());
        sel.findViewById(R.id.coupon_selected).performClick();
        waitFor(() -> screen(sel).contains("新人立减"));
        // row finds the list child that contains the coupon name; its take button returns that
        // coupon and closes the selector.
        row(list, "新人立减").findViewById(R.id.cart_coupon_take).performClick();
        assertTrue(sel.isFinishing());
        // Robolectric does not pass results between separately started controllers, so the
        // selector's result code and intent are delivered with receiveResult.
        shadowOf(a).receiveResult(request, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        assertEquals("62.00", text(a, R.id.cart_actual_price));
        assertEquals("-5", text(a, R.id.cart_coupon_minus));

        a.findViewById(R.id.cart_payment_selector).performClick();
        // The payment choice is a dialog; picking its Alipay entry changes the payment type shown
        // on checkout.
        ShadowDialog.getLatestDialog().findViewById(R.id.cart_payment_alipay).performClick();
        assertEquals("支付宝", text(a, R.id.cart_payment_type));
        // Alipay answers unpaid
        String orderId = pay(c, phone, () -> { });
        String order = get("weixin/findByOrderId?orderId=" + orderId);
        assertTrue(order, order.contains("\"orderStatus\":\"0\"") && order.contains("\"foodPriceSum\":\"62\"")
                && order.contains("\"orderCouponCost\":\"5\""));
    }

    @Test
    public void myCouponsValidInvalidAndRefresh() {
        String phone = "13300000004";
        logIn(phone);
        ActivityCoupon a = start(ActivityCoupon.class, new Intent(app, ActivityCoupon.class)).get();
        waitFor(() -> screen(a).contains("新人立减") && screen(a).contains("满减券"));
        assertFalse(screen(a).contains("周年庆券"));
        // the larger cut first: 12 before 5
        assertTrue(screen(a).indexOf("满减券") < screen(a).indexOf("新人立减"));
        // coupon_selected flips the screen between the valid and the invalid lists.
        a.findViewById(R.id.coupon_selected).performClick();
        waitFor(() -> screen(a).contains("周年庆券"));
        assertFalse(screen(a).contains("新人立减"));
        // a coupon used meanwhile moves to the invalid list on a pull-down
        useCoupon(phone, "501");
        pull(a.findViewById(R.id.coupon_validate_list));
        waitFor(() -> screen(a).contains("新人立减"));
    }

    @Test
    public void myCouponsOfAUserWithoutCouponsShowThePlaceholder() {
        // the server holds no coupons for this user, so its reply carries neither list
        SharePreCacheHelper.setUserID(app, "13300000009");
        ActivityCoupon a = start(ActivityCoupon.class, new Intent(app, ActivityCoupon.class)).get();
        waitFor(() -> a.findViewById(R.id.coupon_empty_ll).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.coupon_selected).performClick();
        // The latest dialog, taken right after the click, is the loading dialog that click opened;
        // its closing means the reply has been handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.coupon_empty_ll).getVisibility());
        // and the checkout's coupon picker opens on the same reply with nothing to take
        ActivityCouponSelector sel = start(ActivityCouponSelector.class, new Intent(app, ActivityCouponSelector.class)).get();
        Dialog picking = ShadowDialog.getLatestDialog();
        waitFor(() -> !picking.isShowing());
        // An empty text for the whole list means no coupon row was built.
        assertEquals("", text(sel.findViewById(R.id.coupon_validate_list)));
    }

    @Test
    public void weChatCancelledLeavesOrderUnpaid() {
        String phone = "13300000005";
        // ERR_USER_CANCEL leaves the order at status 0, though pay still sees checkout finish and
        // open the order.
        String orderId = pay(checkout(phone), phone, () -> wechatAnswers(PayResp.ErrCode.ERR_USER_CANCEL));
        assertTrue(get("weixin/findByOrderId?orderId=" + orderId).contains("\"orderStatus\":\"0\""));
    }

    @Test
    public void quantityAtUpperBoundAndPayingLoggedOutAreRefused() {
        String phone = "13300000006";
        logIn(phone);
        addToCart(phone, 102, 1000, "");
        ActivityTabs tabs = start(ActivityTabs.class, new Intent(app, ActivityTabs.class)).get();
        tabs.findViewById(R.id.tab_cart).performClick();
        waitFor(() -> screen(tabs).contains("美式"));
        product(tabs, "美式").findViewById(R.id.cart_product_add).performClick();
        assertEquals("最大只能购买1000数量", ShadowToast.getTextOfLatestToast());
        // Half a second of idle time gives any request the plus button might have sent time to
        // land before the server count is read.
        idleFor(500);
        assertTrue(screen(tabs).contains("1000") && get("weixin/getCartList?userId=" + phone).contains("\"foodNum\":1000"));

        // An empty user id stands for a logged-out user, while shop 7 is set so checkout has a
        // current shop.
        SharePreCacheHelper.setUserID(app, "");
        HyperManager.getInstance(app).setShopId("7");
        ActivityCartChecking a = start(ActivityCartChecking.class, new Intent(app, ActivityCartChecking.class)).get();
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.cart_pay).performClick();
        // The same latest dialog as before the click shows pay opened neither the shop confirm nor
        // a loading dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    // helpers

    /** A full cart, the current shop 7, and the checkout screen loaded with its shop and automatic coupon. */
    private ActivityController<ActivityCartChecking> checkout(String phone) {
        fillCart(phone);
        // Shop 7 must be current so checkout loads that shop's name and its automatic coupon.
        HyperManager.getInstance(app).setShopId("7");
        ActivityController<ActivityCartChecking> c = start(ActivityCartChecking.class,
                new Intent(app, ActivityCartChecking.class));
        // The minus line starting with "-" means the automatic coupon has been applied; waiting
        // for it and the item and shop texts keeps the price assertions from racing the loads.
        waitFor(() -> text(c.get(), R.id.cart_coupon_minus).startsWith("-") && screen(c.get()).contains("芝士蛋糕")
                && screen(c.get()).contains("示例咖啡 新街口店"));
        return c;
    }

    /**
     * Pay and confirm the shop, let the payment app answer, come back to checkout: it reports the result and
     * opens the finished order. Returns its id; the cart lines have left the cart.
     */
    private String pay(ActivityController<ActivityCartChecking> c, String phone, Runnable answer) {
        c.get().findViewById(R.id.cart_pay).performClick();
        confirm("您正在(示例咖啡 新街口店)下单，是否继续？");
        // Once the order is written the cart lines leave the ticked list on the server; this is
        // the sign that the pay request has gone out before any answer is fed.
        waitFor(() -> !get("weixin/getCartListLite?userId=" + phone + "&status=1").contains("foodCartId"));
        answer.run();
        // Pausing and resuming stands for coming back from the payment app; checkout then reports
        // the result, finishes and starts the finished-order screen.
        c.pause().resume();
        waitFor(() -> c.get().isFinishing());
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ActivityProcessedFinished.class.getName(), next.getComponent().getClassName());
        // The order id is taken from the orderId extra of the started intent.
        return next.getStringExtra("orderId");
    }

    /** The WeChat app's answer to the pay request, delivered as its SDK delivers it to WXPayEntryActivity. */
    private void wechatAnswers(int errCode) {
        // The answer is sent only after the SDK has logged its sendReq under the WXApiImplV10 tag,
        // so it never comes before the request.
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq")));
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID", pkg = "com.tencent.mm";
        // The version is the SDK's own SDK_INT, and the checksum is computed by the SDK from
        // content, version and package together, so all three must match it.
        int version = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        Intent i = new Intent(app, WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, version, pkg));
        // The entry activity must finish once it has handled the answer, or the payment never
        // reached checkout.
        assertTrue(start(WXPayEntryActivity.class, i).get().isFinishing());
    }

    /** Another order of this user spends the coupon. */
    private static void useCoupon(String phone, String couponId) {
        get("weixin/writeOrder?bean=" + enc("{\"userId\":\"" + phone + "\",\"shopId\":\"7\",\"price\":\"20\","
                + "\"couponId\":\"" + couponId + "\",\"pay_type\":1,\"note\":\"\"}"));
    }

    /** Logs in and puts two products of shop 7 in the cart: 2 large lattes (21) and a cheesecake (25), 67 in all. */
    private void fillCart(String phone) {
        // The latte, product 101, carries the large-size property priced at 3 extra; the
        // cheesecake, product 121, has no property.
        logIn(phone);
        addToCart(phone, 101, 2, "{\"name\":\"大杯\",\"price\":3}");
        addToCart(phone, 121, 1, "");
    }

    /**
     * The bean is built by concatenation and passed through enc before it goes into the query. The
     * price is sent as 0, and props is placed between the property array's brackets as given, so
     * it must be object text or empty.
     */
    private static void addToCart(String phone, int proId, int num, String props) {
        get("weixin/addToCart?bean=" + enc("{\"shopId\":\"7\",\"userId\":\"" + phone + "\",\"proId\":" + proId
                + ",\"num\":\"" + num + "\",\"price\":\"0\",\"status\":1,\"specId\":\"\",\"property\":[" + props + "]}"));
    }

    /** The cart row of a product (the nested list's row that shows its name). */
    private static View product(Activity a, String name) {
        // Only rows now laid out in the nested list are searched, and the name must match exactly.
        ViewGroup list = a.findViewById(R.id.cart_product_items);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.cart_product_name)).getText().toString().equals(name)) return row;
        }
        // A missing row fails the test at once and names the product.
        throw new AssertionError("no row " + name);
    }

    private static View row(ViewGroup list, String text) {
        // Returns the first child in which AppTest's find locates the text; only children now laid
        // out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /** A finger tap on a check box: it is pressed while the click runs. */
    private static void tap(View v) {
        // The flag is cleared after the click so the view is left unpressed for the next tap.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    /** A finger tap on a switch button (it toggles on touch, not on click). */
    private static void touch(View v) {
        // Down and up share the view's centre and are 50 ms apart, so the pair reads as a tap; a
        // view not yet laid out would get the touch at its corner.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Presses the positive button of the dialog showing this message. */
    private static void confirm(String message) {
        // The latest dialog must be showing with exactly this message; the cast fails if it is not
        // an AndroidX AlertDialog.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView m = d.findViewById(android.R.id.message);
        assertEquals(message, m.getText().toString());
        ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

}
