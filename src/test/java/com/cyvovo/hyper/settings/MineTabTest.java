/*
 * Robolectric tests for the settings ("mine") tab of ActivityTabs and the delivery-address screens
 * it reaches. Each test builds the tab through mineTab(), then taps rows with click(), which runs
 * posted work on the main looper and returns the intent the tap started. Login state is set
 * through the shared AppTest helpers before or during a test, and tab content is read back with
 * text(). The tests check what a logged-out user sees, the call-permission flow, the about dialog
 * and the back button on the address screens.
 */
package com.cyvovo.hyper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.cyvovo.hyper.AppTest;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.ui.ActivityTabs;
import com.cyvovo.hyper.ui.WelcomeLogin;
import com.cyvovo.hyper.ui.settings.ActivityCoupon;
import com.cyvovo.hyper.ui.settings.ActivityDeliverLocation;
import com.cyvovo.hyper.ui.settings.ActivityLocationAdd;
import com.cyvovo.hyper.ui.settings.ActivityPersonalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

/** Mine tab, delivery addresses, call the platform, about. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTest {

    /**
     * Starts the tabs activity, switches to the settings tab and blocks until the row registered
     * under R.string.settings_app_version exists. Rows here are looked up by R.string ids used as
     * view ids, so later clicks depend on this wait.
     */
    private static ActivityTabs mineTab() {
        ActivityTabs tabs = start(ActivityTabs.class, new Intent(RuntimeEnvironment.getApplication(), ActivityTabs.class)).get();
        tabs.findViewById(R.id.tab_settings).performClick();
        waitFor(() -> tabs.findViewById(R.string.settings_app_version) != null);
        return tabs;
    }

    /**
     * Idling the main looper lets work posted by the click run before the check.
     * getNextStartedActivity removes and returns the oldest recorded start, or null when the tap
     * started nothing; aboutShowsTheVersion relies on that null.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void mineTabShowsAccountAndOpensRows() throws Exception {
        ActivityTabs tabs = mineTab();
        assertEquals("登录/注册", text(tabs, R.id.tv_nickname));
        assertEquals("--", text(tabs, R.id.settings_user_level));
        assertEquals("--", text(tabs, R.id.settings_user_coupon_num));
        // logged out: the nickname and the rows with a login check lead to the login screen
        assertEquals(WelcomeLogin.class.getName(), click(tabs, R.id.tv_nickname).getComponent().getClassName());
        // The last entry is an R.id, not an R.string, so the coupon row and the coupon count area
        // are both checked for the login redirect.
        for (int row : new int[] {R.string.settings_personal_resouces, R.string.settings_delivery_address,
                R.string.settings_coupon, R.id.settings_coupon_ll}) {
            assertEquals(WelcomeLogin.class.getName(), click(tabs, row).getComponent().getClassName());
        }

        // The nickname is changed on the server through get() after login, so the tab can only
        // show it by loading it again.
        logIn("13500000001");
        get("hyper/updateNickname?userId=13500000001&nickname=" + URLEncoder.encode("老王", "UTF-8"));
        // The test switches to the home tab and back, then polls with waitFor until the new
        // nickname appears, rather than reading the field at once.
        tabs.findViewById(R.id.tab_homepage).performClick();
        tabs.findViewById(R.id.tab_settings).performClick();
        waitFor(() -> text(tabs, R.id.tv_nickname).equals("老王"));
        assertEquals("1", text(tabs, R.id.settings_user_level));
        assertEquals("2", text(tabs, R.id.settings_user_coupon_num));
        assertEquals("--", text(tabs, R.id.settings_grade));
        // Checks that the nickname shown on the tab is also kept in shared preferences for this
        // context.
        assertEquals("老王", SharePreCacheHelper.getNickname(tabs));

        assertEquals(ActivityPersonalInfo.class.getName(),
                click(tabs, R.string.settings_personal_resouces).getComponent().getClassName());
        assertEquals(ActivityDeliverLocation.class.getName(),
                click(tabs, R.string.settings_delivery_address).getComponent().getClassName());
        assertEquals(ActivityCoupon.class.getName(), click(tabs, R.string.settings_coupon).getComponent().getClassName());
    }

    @Test
    public void deliveryAddressScreensShowTitleAndGoBack() throws Exception {
        logIn("13500000002");
        ActivityTabs tabs = mineTab();
        // The intent the tab produced is passed to start(), so the list screen gets whatever
        // extras the tab put on it.
        Intent intent = click(tabs, R.string.settings_delivery_address);
        Activity list = start(ActivityDeliverLocation.class, intent).get();
        // screen() output contains " |" separators, which are stripped so only the title text is
        // compared.
        assertEquals("收货地址", screen(list).replace(" |", ""));
        // Tapping the left header area must finish the activity, which isFinishing() reports.
        list.findViewById(R.id.vg_left).performClick();
        assertTrue(list.isFinishing());

        // not opened by any screen; it has its title alone
        Activity add = start(ActivityLocationAdd.class, new Intent(tabs, ActivityLocationAdd.class)).get();
        assertEquals("我的优惠券", screen(add).replace(" |", ""));
        add.findViewById(R.id.vg_left).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void callsThePlatform() {
        ActivityTabs tabs = mineTab();
        // without the permission it is asked for, and the call is placed once it is granted
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(tabs, R.string.settings_platform_services).getAction());
        String[] asked = shadowOf(tabs).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        // Grants the permission and then delivers the result by hand, passing the request code the
        // activity itself used, as the system would after the user agrees.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tabs.onRequestPermissionsResult(shadowOf(tabs).getLastRequestedPermission().requestCode, asked,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Reached only if the result handler starts the call once the grant is reported.
        Intent call = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01000000000", call.getDataString());
    }

    @Test
    public void aboutShowsTheVersion() {
        ActivityTabs tabs = mineTab();
        // No activity is started; the row opens a dialog instead, which is fetched as the latest
        // shown dialog.
        assertNull(click(tabs, R.string.settings_app_version));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("关于系统", ((TextView) about.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("示例食堂，版本v1.0.1", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        // button1 is the dialog's positive button. The looper is idled so the dismissal runs
        // before isShowing() is checked.
        about.findViewById(android.R.id.button1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(about.isShowing());
    }
}
