/*
 * Login entry screen with two choices: a phone-number path and a WeChat path. initView connects
 * the title's back icon and both buttons to onClick, then registers with the WeChat SDK, so api is
 * set before any click can reach loginWithWechat. onResume closes the screen as soon as a user
 * name is cached in shared preferences. That is how it leaves after the phone screen, opened from
 * here, completes a login.
 */
package com.cyvovo.hyper.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.cache.SharePreCacheHelper;

import okhttp3.OkHttpClient;

public class WelcomeLogin extends BaseActivity implements View.OnClickListener {
	private static final int BASE = 0x0600;

	private static final int PAGE_3_ID = 3;
	private Button mLoginBtn;
	private Button mLoginWechatBtn;

	private TitleView mTitle;

	private Context mContext;
	private OkHttpClient okHttpClient = new OkHttpClient();

	int loginTimeoutSeconds = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_pager_three);

		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-OK result returns early; an OK result is not handled either.
		if (resultCode != RESULT_OK) return;

	}

	private void initView() {
		mContext = this;

		View titleView = findViewById(R.id.vg_title);
		mTitle = new TitleView(this, titleView);

		mTitle.setCenterText(R.string.main_login, null);
		mTitle.setTextColor(R.color.black);

		mTitle.setLeftIcon(R.drawable.btn_back, this);

		mLoginBtn = findViewById(R.id.start_login);
		mLoginWechatBtn = findViewById(R.id.start_login_wechat);
		mLoginBtn.setOnClickListener(this);
		mLoginWechatBtn.setOnClickListener(this);
		regToWx();
	}

	@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
	private void hiddenSoftInput() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// An empty cached name keeps this screen open; any stored name means a user is logged in,
		// so it finishes.
		if (TextUtils.isEmpty(SharePreCacheHelper.getUserName(WelcomeLogin.this))) {

		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissWaitingDialog();
	}

	@Override
	public void onClick(View which) {
		switch (which.getId()) {

		case R.id.vg_left:
			finish();
			break;

		case R.id.start_login:
			startActivity(new Intent(mContext, WelcomePhoneRegister.class));
			// This screen finishes right away, so going back from the phone screen does not return
			// here.
			finish();
			break;
			case R.id.start_login_wechat:
				loginWithWechat();
				// The screen finishes right after sending the request, including when the toast
				// reports that WeChat is missing.
				finish();
				break;

			default:
			break;
		}
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	private IWXAPI api;
	private void regToWx(){
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

		// 将应用的appId注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void loginWithWechat(){
		// Without the WeChat client no auth request is sent; the user only gets a toast.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// After finish() the event still goes to the superclass, which applies its own back
			// handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
