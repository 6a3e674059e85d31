/*
 * Robolectric tests of the home tab of ActivityTabs. One test fills the shop list from a cached
 * location, then reloads it through the city picker and follows a shop's link to the menu tab.
 * Another feeds a GPS fix through the location stub and its Geocoder into SharePreCacheHelper. A
 * third walks the camera permission flow and makes CaptureActivity decode a QR code drawn into a
 * preview frame. The static tabs() helper is shared with ShopTest. The picker is found through its
 * fragment tag, so code changing that tag must change picker() too.
 */
package com.cyvovo.hyper.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cyvovo.hyper.AppTest;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.HyperManager;
import com.cyvovo.hyper.bean.ShopInfoBean;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.ui.ActivityTabs;
import com.cyvovo.hyper.ui.adapter.ShopListAdapter;
import com.cyvovo.hyper.zxing.android.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Home tab: find shops (city picker, banner, take-away switch), scan, location fix. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest extends AppTest {

    /**
     * Returns only once the home list shows the 鼓楼店 row, so callers start from a loaded list; it
     * is package-visible and static so ShopTest can import it.
     */
    static ActivityTabs tabs() {
        ActivityTabs tabs = start(ActivityTabs.class, new Intent()).get();
        waitFor(() -> find(tabs.findViewById(R.id.homepage_shop_list), "示例咖啡 鼓楼店") != null);
        return tabs;
    }

    @Test
    public void findShopsPickCityAndGoToShop() {
        Application app = RuntimeEnvironment.getApplication();
        // The coordinates and city are cached before tabs() starts the activity, so the first load
        // uses them; the test expects the 999m shop, 新街口店, to become current with id 7.
        SharePreCacheHelper.setLatitude(app, "32.05");
        SharePreCacheHelper.setLongitude(app, "118.78");
        SharePreCacheHelper.setCity(app, "南京市");
        ActivityTabs tabs = tabs();
        ListView list = tabs.findViewById(R.id.homepage_shop_list);
        // Climbing two parents from the text view reaches the row, so text(row) covers all of its
        // fields, joined by " | " as the assertions below show.
        View row7 = (View) find(list, "示例咖啡 新街口店").getParent().getParent();
        View row8 = (View) find(list, "示例咖啡 鼓楼店").getParent().getParent();
        assertEquals("示例咖啡 新街口店 | 08:00 - 22:00 | 999m | 去点单", text(row7));
        assertEquals("示例咖啡 鼓楼店 | 07:30 - 21:30 | 1.3km | 去点单", text(row8));
        assertEquals("7", HyperManager.getInstance(app).getShopId());

        // banner: each URL shown through Glide
        ViewPager pager = (ViewPager) ((ViewGroup) tabs.findViewById(R.id.banner)).getChildAt(0);
        // The pager is the first child of the banner container; three pages are expected, and the
        // first page's image loads asynchronously, hence the wait.
        assertEquals(3, pager.getAdapter().getCount());
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        // city picker: locate fills in the cached city after 1 s, picking it or a hot city reloads the list
        ListView located = openPicker(tabs);
        assertTrue(text(located).contains("点击定位 | 上海 | 南京"));
        located.performItemClick(located.getChildAt(0), 0, 0);
        // The located city only appears after one second, so the clock is advanced before waiting
        // for "当前定位：南京" in row 0.
        idleFor(1000);
        waitFor(() -> text(located).startsWith("当前定位：南京"));
        // The old list object is kept so that a reload shows up as a different object from
        // getData(); a dismissed picker has no fragment under its tag.
        Object first = ((ShopListAdapter) list.getAdapter()).getData();
        located.performItemClick(located.getChildAt(0), 0, 0);
        waitFor(() -> picker(tabs) == null && ((ShopListAdapter) list.getAdapter()).getData() != first);
        assertEquals("南京市", text(tabs, R.id.homepage_city_selector));
        List<ShopInfoBean> nanjing = ((ShopListAdapter) list.getAdapter()).getData();
        assertEquals(3, nanjing.size());
        // Every shop in the reloaded list must have an address in 南京市.
        for (ShopInfoBean shop : nanjing) assertTrue(shop.getShopAddress().startsWith("南京市"));
        ListView cities = openPicker(tabs);
        Object shown = ((ShopListAdapter) list.getAdapter()).getData();
        // Row 1 is 上海: the list must reload, start with 人民广场店 and no longer hold 鼓楼店.
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        waitFor(() -> picker(tabs) == null && ((ShopListAdapter) list.getAdapter()).getData() != shown);
        assertEquals("上海市", text(tabs, R.id.homepage_city_selector));
        assertTrue(text(list), text(list).startsWith("示例咖啡 人民广场店 | 08:00 - 22:00 | "));
        assertEquals(null, find(list, "示例咖啡 鼓楼店"));

        // the shop's link makes it current and switches to the menu tab
        ((View) find(list, "示例咖啡 人民广场店").getParent().getParent()).findViewById(R.id.homepage_ll_link).performClick();
        waitFor(() -> screen(tabs).startsWith("示例咖啡 人民广场店 | ") && screen(tabs).contains("| 咖啡 | 拿铁"));
        assertEquals("10", HyperManager.getInstance(app).getShopId());
        assertTrue(tabs.findViewById(R.id.tab_shop).isSelected());
    }

    @Test
    public void locationFixIsCached() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission lets the location request go ahead. The Geocoder is read by reflection
        // from the stub manager, and getInstance returns the same instance for the same
        // application, so the app's request sees its canned answer of 南京市.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address nanjing = new Address(Locale.CHINA);
        nanjing.setLocality("南京市");
        shadowOf((Geocoder) ReflectionHelpers.getField(TencentLocationManager.getInstance(app), "mGeocoder"))
                .setFromLocation(Collections.singletonList(nanjing));
        tabs();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.05);
        fix.setLongitude(118.78);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix answers the app's pending single update, and the stub names the city
        // through the Geocoder; latitude and longitude are cached as strings.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
        waitFor(() -> "32.05".equals(SharePreCacheHelper.getLatitude(app)));
        assertEquals("118.78", SharePreCacheHelper.getLongitude(app));
        assertEquals("南京市", SharePreCacheHelper.getCity(app));
    }

    @Test
    public void scanReturnsQrCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityTabs tabs = tabs();
        // without the camera permission it is asked for; a denial only tells the user, a grant opens the scanner
        tabs.findViewById(R.id.homepage_scan).performClick();
        String[] asked = shadowOf(tabs).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        // The queue of started activities is cleared so that the null check below only covers the
        // denial.
        shadowOf(tabs).clearNextStartedActivities();
        tabs.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("你拒绝了权限申请，可能无法打开相机扫码哟！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The grant is recorded on the application before the callback, so a permission check made
        // inside the callback also passes.
        tabs.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The scan intent is started as a real CaptureActivity; its camera is read by reflection
        // to drive the preview callback.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width*height luminance bytes plus half as many interleaved chroma bytes:
        // 640x480 gives 307200 + 153600 = 460800. An all-zero frame with no code must leave the
        // activity running.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertTrue(!capture.isFinishing());
        // The decoded text comes back with RESULT_OK under "codedContent", together with a bitmap
        // under "codedBitmap", and the result is then handed to the tabs screen.
        shadowOf(camera).invokePreviewCallback(qrFrame("shop:8", size.width, size.height));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("shop:8", result.getStringExtra("codedContent"));
        assertNotNull((Bitmap) result.getParcelableExtra("codedBitmap"));
        shadowOf(tabs).receiveResult(scan, Activity.RESULT_OK, result);
    }

    /** An NV21 preview frame whose luminance shows a QR code of text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The code square is the shorter side less 40 pixels. For 640x480 this gives side 440,
        // left 100 and top 20, so at least 20 pixels of margin remain on every edge.
        int side = Math.min(width, height) - 40;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma in YUV. The loop below rewrites only the luminance plane, so the
        // chroma bytes keep this value.
        java.util.Arrays.fill(frame, (byte) 128);
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && y >= top && x < left + side && y < top + side && m.get(x - left, y - top);
                // 16 and 235 are the video-range black and white levels of luminance. Pixels
                // outside the square stay light, which gives the code a quiet zone.
                frame[y * width + x] = (byte) (dark ? 16 : 235);
            }
        }
        return frame;
    }

    /** Opens the city picker and returns its list of rows. */
    private static ListView openPicker(ActivityTabs tabs) {
        tabs.findViewById(R.id.homepage_city_selector).performClick();
        waitFor(() -> picker(tabs) != null);
        // The picker's dialog window is searched for its first ListView.
        return findList(picker(tabs).getDialog().getWindow().getDecorView());
    }

    private static DialogFragment picker(FragmentActivity activity) {
        // Returns null while no picker is shown, which the tests use as the sign that it was
        // dismissed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CityPicker");
    }

    /**
     * Searches depth first in pre-order and returns the first ListView found, or null if there is
     * none. The loop condition also stops at leaf views that are not groups.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

}
