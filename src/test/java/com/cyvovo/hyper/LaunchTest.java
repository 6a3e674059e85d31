/*
 * Finds the launcher activity through the package manager's launch intent and starts it. It then
 * follows the activity that screen starts after five seconds of idle time, up to the tab screen.
 * Each screen's text is printed, and the test checks both class names and the five tab labels.
 */
package com.cyvovo.hyper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the manifest's launcher activity, then whatever it opens, each screen printed as a person sees it.
 * README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsSplashThenTabs() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // The class is loaded by name from the launch intent's component, so the test follows
        // whatever the manifest declares; the cast is unchecked, hence the suppression.
        Activity splash = start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).get();
        System.out.println("[screen] " + splash.getClass().getSimpleName() + ": " + screen(splash));
        assertEquals("com.cyvovo.hyper.ui.WelcomePre", splash.getClass().getName());

        // Five seconds of idle time lets the splash run its delayed move on; the intent it started
        // is then read from its shadow.
        idleFor(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        Activity tabs = start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).get();
        // The tab screen fills in asynchronously, so the text capture below waits until the shop
        // name has appeared.
        waitFor(() -> screen(tabs).contains("示例咖啡"));
        String shown = screen(tabs);
        System.out.println("[screen] " + tabs.getClass().getSimpleName() + ": " + shown);
        assertEquals("com.cyvovo.hyper.ui.ActivityTabs", tabs.getClass().getName());
        for (String tab : new String[] {"首页", "点餐", "购物车", "订单", "我的"}) {
            assertTrue(tab, shown.contains(tab));
        }
    }
}
