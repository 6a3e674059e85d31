/*
 * Robolectric tests of the menu tab, the shop details screen and the product screen. Most tests
 * first reach a loaded home list through HomepageTest.tabs(), then pick a shop or switch tabs.
 * click() climbs from the text to a clickable ancestor, and menu() opens the menu tab and waits
 * for its product list. The product tests check how prices change with options and quantity, the 1
 * to 1000 quantity bounds, and the order that reaches the cart on the server, which only a
 * logged-in user can place.
 */
package com.cyvovo.hyper.shop;

import static com.cyvovo.hyper.shop.HomepageTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvovo.hyper.AppTest;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.QogirApplication;
import com.cyvovo.hyper.location.fence.DemoGeofenceService;
import com.cyvovo.hyper.ui.ActivityTabs;
import com.cyvovo.hyper.ui.WelcomeLogin;
import com.cyvovo.hyper.ui.shop.ActivityProductExtend;
import com.cyvovo.hyper.ui.shop.ActivityShopDetails;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.tencentmap.mapsdk.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Menu tab, shop details with map, product options and add to cart. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppTest {

    /** Clicks the nearest view with a click listener around the text shown under root. */
    private static void click(View root, String text) {
        // Climbs from the view showing the text to its parents until one has a click listener. If
        // the text is not found or no ancestor is clickable, it throws an AssertionError.
        for (View v = find(root, text); v != null; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no clickable " + text);
    }

    /** Opens the menu tab of the tabs screen and waits for its products. */
    private static View menu(ActivityTabs tabs, String shown) {
        // rv_sort_right may not be inflated until the tab is shown, so the wait checks for null
        // before reading its text.
        tabs.findViewById(R.id.tab_shop).performClick();
        waitFor(() -> tabs.findViewById(R.id.rv_sort_right) != null
                && text(tabs.findViewById(R.id.rv_sort_right)).contains(shown));
        return tabs.findViewById(R.id.rv_sort_right);
    }

    @Test
    public void menuOfCurrentShop() {
        // restored on the menu tab before any shop was chosen
        Bundle saved = new Bundle();
        // Recreates the screen from a saved state on the menu tab. With no shop chosen, the test
        // expects the toast 请选择门店, no dialog left showing and an empty category list.
        saved.putInt("tab", ActivityTabs.TAB_SHOP);
        ActivityTabs restored = Robolectric.buildActivity(ActivityTabs.class, new Intent()).setup(saved).get();
        idleFor(500);
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(restored.findViewById(R.id.rv_sort_left)));

        // no location cached yet: the distance is 0.0
        ActivityTabs tabs = tabs();
        RecyclerView right = (RecyclerView) menu(tabs, "红茶");
        RecyclerView left = tabs.findViewById(R.id.rv_sort_left);
        waitFor(() -> text(tabs, R.id.shop_name).equals("示例咖啡 新街口店"));
        assertEquals("0.0", text(tabs, R.id.shop_distance));
        assertEquals("咖啡 | 茶饮 | 甜点", text(left));
        // The right list mixes category header rows with product rows. Each product row shows the
        // name, "Testing Menu" and the price twice.
        assertTrue(text(right), text(right).startsWith("咖啡 | 拿铁 | Testing Menu | 18 | 18 | 美式 | Testing Menu | 15 | 15 | 茶饮 | 红茶"));

        // a category on the left scrolls the right list to its header, and back up the right list
        // selects the category of its first row
        click(left, "甜点");
        idleFor(500);
        assertTrue(text(right), text(right).endsWith("甜点 | 芝士蛋糕 | Testing Menu | 25 | 25"));
        assertTrue(left.getChildAt(2).isSelected());
        // Scrolling back 10000 pixels reaches the top of the list; the selection must move to row
        // 0 and leave row 2.
        right.scrollBy(0, -10000);
        idleFor(500);
        assertTrue(left.getChildAt(0).isSelected());
        assertFalse(left.getChildAt(2).isSelected());

        // a category's title row opens nothing
        click(right, "咖啡");
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
        click(right, "红茶");
        Intent product = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ActivityProductExtend.class.getName(), product.getComponent().getClassName());
        assertEquals(111, product.getIntExtra("proId", 0));
        // The shop name opens the details screen; the shop id is passed as a string, "7", together
        // with the name.
        tabs.findViewById(R.id.shop_name).performClick();
        Intent details = shadowOf(tabs).getNextStartedActivity();
        assertEquals("7", details.getStringExtra("shopId"));
        assertEquals("示例咖啡 新街口店", details.getStringExtra("shopName"));
    }

    @Test
    public void otherShopAfterALowerCategory() {
        ActivityTabs tabs = tabs();
        ListView shops = tabs.findViewById(R.id.homepage_shop_list);
        ((View) find(shops, "示例咖啡 鼓楼店").getParent().getParent()).findViewById(R.id.homepage_ll_link).performClick();
        // 三明治 appears only in 鼓楼店's menu, so the wait confirms that this shop's menu has loaded
        // before 轻食, row 1, is chosen.
        waitFor(() -> tabs.findViewById(R.id.rv_sort_right) != null
                && text(tabs.findViewById(R.id.rv_sort_right)).contains("三明治"));
        RecyclerView left = tabs.findViewById(R.id.rv_sort_left);
        click(left, "轻食");
        idleFor(500);
        assertTrue(left.getChildAt(1).isSelected());

        // 河西店 has one category: its menu shows with that one selected
        tabs.findViewById(R.id.tab_homepage).performClick();
        // setSelection(2) brings the third shop into view before find looks for its row.
        shops.setSelection(2);
        idleFor(100);
        ((View) find(shops, "示例咖啡 河西店").getParent().getParent()).findViewById(R.id.homepage_ll_link).performClick();
        // 河西店 has a single category, and row 0 must be selected although row 1 was selected for
        // the previous shop.
        waitFor(() -> text(tabs, R.id.shop_name).equals("示例咖啡 河西店") && text(left).equals("咖啡"));
        idleFor(500);
        assertTrue(text(tabs.findViewById(R.id.rv_sort_right)).contains("美式"));
        assertTrue(left.getChildAt(0).isSelected());
    }

    @Test
    public void shopDetailsShowShopOnMap() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(app, ActivityShopDetails.class)
                .putExtra("shopId", "8").putExtra("shopName", "示例咖啡 鼓楼店");
        // The details screen is opened for shop "8" directly; its banner must show three pages and
        // load the first image.
        ActivityShopDetails details = start(ActivityShopDetails.class, intent).get();
        waitFor(() -> text(details, R.id.shop_name).equals("示例咖啡 鼓楼店"));
        assertEquals("南京市鼓楼区中山路200号", text(details, R.id.shop_location));
        assertEquals("07:30 - 21:30", text(details, R.id.shop_weekday_time));
        ViewPager pager = (ViewPager) ((ViewGroup) details.findViewById(R.id.shop_banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        // the map is centred on the shop, with its marker and its geofence service started
        MapView map = details.findViewById(R.id.map);
        // The map centre must equal the shop's coordinates to within 1e-9, and the last fence
        // marker carries the shop id as its title.
        LatLng centre = map.getMap().getMapCenter();
        assertEquals(32.0616, centre.getLatitude(), 1e-9);
        assertEquals(118.7790, centre.getLongitude(), 1e-9);
        Marker marker = QogirApplication.getFenceItems().get(QogirApplication.getFenceItems().size() - 1);
        assertEquals("8", marker.getTitle());
        assertEquals(32.0616, marker.getPosition().getLatitude(), 1e-9);
        // Started services come back in start order, so the loop skips any service started before
        // DemoGeofenceService.
        Intent fence = shadowOf(app).getNextStartedService();
        while (!fence.getComponent().getClassName().equals(DemoGeofenceService.class.getName())) {
            fence = shadowOf(app).getNextStartedService();
        }
        assertEquals(DemoGeofenceService.class.getName(), fence.getComponent().getClassName());
        assertEquals("8", fence.getStringExtra("tag"));
        // the service adds the fence; an entry into it comes back to the service as an event
        Robolectric.buildIntentService(DemoGeofenceService.class, fence).handleIntent();
        Robolectric.buildIntentService(DemoGeofenceService.class, new Intent(fence)
                .setAction("com.tencent.map.geolocation.event")).handleIntent();
        assertTrue(QogirApplication.getEvents().contains("8"));

        // my location, once fixed, is shown
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.05);
        fix.setLongitude(118.78);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // The map must recentre on the fix; comparing exactly works because the same double is
        // passed through.
        waitFor(() -> map.getMap().getMapCenter().getLatitude() == 32.05);
    }

    @Test
    public void chooseOptionsAndAddToCart() throws Exception {
        // The same phone number is later used as userId to read the cart from the server.
        String phone = "13200000001";
        logIn(phone);

        ActivityTabs tabs = tabs();
        click(menu(tabs, "拿铁"), "拿铁");
        ActivityProductExtend product = start(ActivityProductExtend.class,
                shadowOf(tabs).getNextStartedActivity()).get();
        waitFor(() -> text(product, R.id.shop_product_name).equals("拿铁"));
        View options = product.findViewById(R.id.shop_product_property_lt);
        // 中杯 热 costs 18.0 and 大杯 raises it to 21.0. Two adds make quantity 3 and "63", and one
        // reduce makes quantity 2 and "42"; the total has no decimal after a quantity change.
        assertEquals("18.0", text(product, R.id.shop_processed_price));
        assertEquals("拿铁 中杯 热 ", text(product, R.id.shop_product_property));
        click(options, "大杯");
        click(options, "冰");
        assertEquals("21.0", text(product, R.id.shop_processed_price));
        assertEquals("拿铁 大杯 冰 ", text(product, R.id.shop_product_property));
        product.findViewById(R.id.shop_product_add).performClick();
        product.findViewById(R.id.shop_product_add).performClick();
        assertEquals("63", text(product, R.id.shop_processed_price));
        product.findViewById(R.id.shop_product_reduce).performClick();
        assertEquals("2", text(product, R.id.shop_product_numb));
        assertEquals("42", text(product, R.id.shop_processed_price));
        // another option keeps the quantity
        click(options, "热");
        assertEquals("42.0", text(product, R.id.shop_processed_price));
        product.findViewById(R.id.shop_product_buy).performClick();
        waitFor(product::isFinishing);
        assertEquals("添加至购物车", ShadowToast.getTextOfLatestToast());
        // The cart must hold food 101 with quantity 2, the unit price "21" and the options "大杯 热"
        // without the product name; the badge must show 2.
        waitFor(() -> text(tabs, R.id.tab_cart_badge).equals("2"));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.tab_cart_badge).getVisibility());
        String cart = get("weixin/getCartList?userId=" + phone);
        assertTrue(cart, cart.contains("\"foodId\":\"101\"") && cart.contains("\"foodNum\":2")
                && cart.contains("\"foodsPrice\":\"21\"") && cart.contains("\"foodProperty\":\"大杯 热\""));
    }

    @Test
    public void quantityBoundAndLoggedOutBuy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProductExtend.class)
                .putExtra("proId", 121);
        ActivityProductExtend product = start(ActivityProductExtend.class, intent).get();
        waitFor(() -> text(product, R.id.shop_product_name).equals("芝士蛋糕"));
        // the cake has no options: its answer has no option list
        assertEquals("芝士蛋糕 ", text(product, R.id.shop_product_property));
        // Reducing at quantity 1 must leave it at 1, the lower bound.
        product.findViewById(R.id.shop_product_reduce).performClick();
        assertEquals("1", text(product, R.id.shop_product_numb));
        // 999 adds take the quantity from 1 to 1000, and the price of 25 × 1000 is shown with a
        // thousands separator as "25,000".
        for (int i = 1; i < 1000; i++) product.findViewById(R.id.shop_product_add).performClick();
        assertEquals("1000", text(product, R.id.shop_product_numb));
        assertEquals("25,000", text(product, R.id.shop_processed_price));
        // One more add must only toast the limit and leave the quantity at 1000.
        product.findViewById(R.id.shop_product_add).performClick();
        assertEquals("最大只能购买1000数量", ShadowToast.getTextOfLatestToast());
        assertEquals("1000", text(product, R.id.shop_product_numb));

        // No user is logged in here, so buying must toast 请登录, start WelcomeLogin and keep the
        // product screen open.
        product.findViewById(R.id.shop_product_buy).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(WelcomeLogin.class.getName(),
                shadowOf(product).getNextStartedActivity().getComponent().getClassName());
        assertFalse(product.isFinishing());
    }
}
