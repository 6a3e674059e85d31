/*
 * Hosts five tab fragments and switches between them; every switch, whether from a tab click, a
 * broadcast, the shop-again flag in onResume or a restored state, goes through switchTab.
 * Fragments are created lazily, tagged with TAGS and recovered by tag after recreation, so the
 * TAB_* indexes must line up with TAGS, TAB_IDS and newTabFragment. A receiver registered in
 * onCreate and removed in onDestroy lets other screens switch to the menu tab, update the cart
 * badge or ask for a fresh location, whose result refreshes the home tab.
 */
package com.cyvovo.hyper.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.HyperManager;
import com.cyvovo.hyper.listener.InnerLocationListener;
import com.cyvovo.hyper.ui.cart.FragmentCart;
import com.cyvovo.hyper.ui.homepage.FragmentHomepage;
import com.cyvovo.hyper.ui.processed.FragmentProcessed;
import com.cyvovo.hyper.ui.settings.FragmentSettings;
import com.cyvovo.hyper.ui.shop.FragmentShop;
import com.tencent.map.geolocation.TencentLocationManager;

import java.lang.ref.WeakReference;

/**
 * Tab host: home, menu, cart, orders and mine. A tab's fragment is added when first shown; only
 * the shown one is resumed, so each tab reloads in onResume when it is selected.
 */
public class ActivityTabs extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * These action strings must match the ones senders use, e.g. FragmentCart's badge action.
     */
    private static final String ACTION_HOMEPAGE_TABS_SWITCH = "com.cyvovo.hyper.homepage.switch";
    private static final String ACTION_HOMEPAGE_TABS_BADGE = "com.cyvovo.hyper.homepage.badge";
    private static final String ACTION_HOMEPAGE_LOCATION = "com.cyvovo.hyper.homepage.location";

    public static final int TAB_HOMEPAGE = 0;
    public static final int TAB_SHOP = 1;
    public static final int TAB_CART = 2;
    public static final int TAB_PROCESSED = 3;
    public static final int TAB_SETTINGS = 4;

    private static final String KEY_TAB = "tab";
    /**
     * Index-aligned with TAB_IDS and the TAB_* constants; the tag lets onCreate find an existing
     * fragment after the activity is recreated.
     */
    private static final String[] TAGS = {"homepage", "shop", "cart", "processed", "settings"};
    private static final int[] TAB_IDS = {R.id.tab_homepage, R.id.tab_shop, R.id.tab_cart,
            R.id.tab_processed, R.id.tab_settings};

    private final Fragment[] mFragments = new Fragment[TAGS.length];
    private final TextView[] mTabs = new TextView[TAGS.length];
    private TextView mCartBadge;
    /**
     * -1 means no tab is shown yet, so the first switchTab call never returns early.
     */
    private int mCurrentTab = -1;

    private InnerLocationListener<ActivityTabs> mLocationListener;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_HOMEPAGE_TABS_SWITCH.equals(action)) {
                // the sender has stored the shop id in HyperManager; FragmentShop reads it on resume
                switchTab(TAB_SHOP);
            } else if (ACTION_HOMEPAGE_TABS_BADGE.equals(action)) {
                Bundle badge = intent.getBundleExtra("badge");
                // A missing bundle counts as 0, which hides the badge.
                updateBadge(badge == null ? 0 : badge.getInt("num"));
            } else if (ACTION_HOMEPAGE_LOCATION.equals(action)) {
                // A single fix delivered on the main looper to mLocationListener, whose feed
                // callback set in onCreate handles the result.
                TencentLocationManager.getInstance(ActivityTabs.this)
                        .requestSingleFreshLocation(null, mLocationListener, Looper.getMainLooper());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);

        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            mTabs[i] = findViewById(TAB_IDS[i]);
            mTabs[i].setOnClickListener(this);
            // Null on a fresh start; after recreation the fragment manager has already restored
            // the tagged fragments, and reusing them avoids adding a duplicate.
            mFragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        mCartBadge = findViewById(R.id.tab_cart_badge);

        mLocationListener = new InnerLocationListener<>(getApplicationContext(), new WeakReference<>(this));
        // a fix refreshes the home shop list if it is still empty
        mLocationListener.setFeedCallback(new InnerLocationListener.FeedCallback() {
            @Override
            public void onSuccess() {
                // The home fragment exists only once the home tab has been shown; slot 0 always
                // holds a FragmentHomepage, so the cast holds.
                if (mFragments[TAB_HOMEPAGE] != null) {
                    ((FragmentHomepage) mFragments[TAB_HOMEPAGE]).resetCityAndShopList();
                }
            }

            @Override
            public void onError() {
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_HOMEPAGE_TABS_SWITCH);
        filter.addAction(ACTION_HOMEPAGE_TABS_BADGE);
        filter.addAction(ACTION_HOMEPAGE_LOCATION);
        // From API 33 the receiver can be marked not exported, so only this app's broadcasts reach
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }

        // getInt yields 0, the home tab, if the key is missing.
        switchTab(savedInstanceState == null ? TAB_HOMEPAGE : savedInstanceState.getInt(KEY_TAB));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB, mCurrentTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the order detail's 再来一单 asks for the menu of the current shop, once
        if (HyperManager.getShopAgain() != -1) {
            // The flag is cleared before switching so the menu tab is forced only once per
            // request.
            HyperManager.setShopAgain(-1);
            switchTab(TAB_SHOP);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the tabs ask through this activity (the home tab's scan, the mine tab's call), so the answer goes to them
        for (Fragment fragment : mFragments) {
            // Every created fragment gets the result, shown or hidden, so each must check the
            // request code itself.
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration in onCreate, so no broadcast reaches a destroyed activity.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Tab ids are distinct, so at most one index matches.
            if (v.getId() == TAB_IDS[i]) {
                switchTab(i);
            }
        }
    }

    /**
     * Shows the tab's fragment (adding it the first time) and hides the others; the hidden ones
     * are held at STARTED so they are paused.
     */
    public void switchTab(int index) {
        // Repeated taps on the shown tab do nothing, which also keeps it from being committed
        // again.
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            // index must be 0..4; every tab label is restyled, the chosen one black and selected,
            // the others grey.
            mTabs[i].setSelected(i == index);
            mTabs[i].setTextColor(i == index ? Color.BLACK : Color.GRAY);
            if (i != index && mFragments[i] != null) {
                ft.hide(mFragments[i]);
                // Capping hidden fragments at STARTED pauses them, so each one's onResume runs
                // again, and reloads, when it is shown.
                ft.setMaxLifecycle(mFragments[i], Lifecycle.State.STARTED);
            }
        }
        if (mFragments[index] == null) {
            // A newly added fragment has no cap, so it reaches RESUMED with the activity; e.g.
            // switching from home to cart the first time hides home at STARTED and adds a new
            // FragmentCart.
            mFragments[index] = newTabFragment(index);
            ft.add(R.id.tabs_container, mFragments[index], TAGS[index]);
        } else {
            ft.show(mFragments[index]);
            ft.setMaxLifecycle(mFragments[index], Lifecycle.State.RESUMED);
        }
        // the switch broadcast may arrive while another screen is in front
        ft.commitAllowingStateLoss();
        // The commit runs later, but mCurrentTab and mFragments are updated now, so a second call
        // before it runs already sees the new tab.
        mCurrentTab = index;
    }

    private Fragment newTabFragment(int index) {
        switch (index) {
            case TAB_SHOP:
                return new FragmentShop();
            case TAB_CART:
                return new FragmentCart();
            case TAB_PROCESSED:
                return new FragmentProcessed();
            case TAB_SETTINGS:
                return new FragmentSettings();
            // TAB_HOMEPAGE and any other index fall through to the home fragment.
            default:
                return new FragmentHomepage();
        }
    }

    private void updateBadge(int num) {
        mCartBadge.setText(String.valueOf(num));
        // Counts of 0 or below hide the badge; the text is set either way.
        mCartBadge.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }
}
