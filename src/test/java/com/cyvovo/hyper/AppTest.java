package com.cyvovo.hyper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvovo.hyper.cache.SharePreCacheHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

/**
 * Shared set-up of the job tests: one stand-in server for the JVM, the "hyper.host" setting pointed at it before
 * the app's classes read it, and helpers that wait for the app's background answers on the main looper.
 */
public abstract class AppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("hyper.host", server.baseUrl());
            // the fixed image hosts that the code names are reached through the stand-in, never the network
            // and so are the https hosts of the crash-report SDK, which then finds no way out
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(server.getPort()));
            }
        }
    }

    /**
     * Lets the answers still on their way reach this test's screens, so that none lands in the next test, whose
     * new application would then be replaced by this one's in the app's per-application managers.
     */
    @After
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            quiet = server.busy() == 0 ? quiet + 1 : 0;
        }
    }

    /** A GET on the stand-in server, the answer as text. */
    public static String get(String path) {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Registers the phone with the server and stores the answer as WelcomePhoneRegister does. */
    public static void logIn(String phone) {
        try {
            String codeTime = new JSONObject(get("smsmobile/requestCode?userId=" + phone)).getString("codeTime");
            JSONObject user = new JSONObject(get("smsmobile/c_register?userId=" + phone + "&code="
                    + server.lastSmsCode(phone) + "&codeTime=" + codeTime)).getJSONObject("userContent");
            Context ctx = RuntimeEnvironment.getApplication();
            SharePreCacheHelper.setUserID(ctx, user.getString("userId"));
            SharePreCacheHelper.setUserName(ctx, user.getString("userId"));
            SharePreCacheHelper.setNickname(ctx, user.getString("nickname"));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, as the screen would while answers arrive. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> cls, android.content.Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The visible text of a screen, in layout order. */
    public static String screen(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The shown text under a view, " | " between texts. */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 3);
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The text of the TextView with this id. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The TextView under root whose text is exactly text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A finger pulling a list down from its top. */
    public static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 25; y <= 600; y += 25) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, 5 + y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 605, 0));
    }
}
