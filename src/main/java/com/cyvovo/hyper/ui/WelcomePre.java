/*
 * Splash screen that starts the app's BLE scanning on resume, then opens the tabs screen after a
 * delay. checkStatus shows the cover and queues one delayed MSG_TABS. onPause clears the pending
 * message and sets isOnPause, so a paused screen never moves on.
 */
package com.cyvovo.hyper.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.wifi.AllQogirManager;

public class WelcomePre extends BaseActivity {
	private static final int MSG_TABS = 1;
    private RelativeLayout mCover;

	private boolean isOnPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_pre_layout);

        makeStatusBarTranslucent();
		mCover = findViewById(R.id.welcome_cover);

    }

	@Override
    protected void onResume() {
        super.onResume();
		isOnPause = false;
        AllQogirManager.getInstance(this).startSkinBle(true);
		checkStatus();
    }

	@Override
	protected void onPause() {
		super.onPause();
		isOnPause = true;
		mHandler.removeMessages(MSG_TABS);
	}

	private void checkStatus() {
		mCover.setVisibility(View.VISIBLE);
		mHandler.removeMessages(MSG_TABS);
		// Clearing first keeps only one pending message, so the tabs screen opens 5000 ms after
		// the latest resume.
		mHandler.sendEmptyMessageDelayed(MSG_TABS, 5000);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Skips navigation if a message arrives after the screen has paused.
			if(!isOnPause) {
				Intent intent=new Intent(WelcomePre.this, ActivityTabs.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
				finish();
			}
		}
	};
}
