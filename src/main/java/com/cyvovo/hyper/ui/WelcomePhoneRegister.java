/*
 * Phone-number login screen: the user asks for an SMS code, types it in, and submits both together
 * with the cached location. handleSmscode checks the number, calls requestCode and starts a
 * background thread. That thread counts countdownSeconds down and posts to handler, which redraws
 * tv_code on the main thread. requestCode stores codeTime, which requestLogin later sends along
 * with the code. The login result returns as MSG_USER_LOGIN, and postLoginHandler caches the user
 * and closes the screen. A single location fix is requested each time the screen resumes.
 */
package com.cyvovo.hyper.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.tencent.map.geolocation.TencentLocationManager;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.QogirApplication;
import com.cyvovo.hyper.bean.PersonalBean;
import com.cyvovo.hyper.bean.RegisterBean;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.listener.InnerLocationListener;
import com.cyvovo.hyper.model.CodeModel;
import com.cyvovo.hyper.model.MeanModel;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class WelcomePhoneRegister extends BaseActivity implements View.OnClickListener {

	private static final int BASE = 0x0600;

	private static final int PAGE_3_ID = 3;
	private EditText mUserNameEdit;
	private EditText mSmscodeEdit;
	private Button mLoginBtn;
	private TextView tv_code;

	private TitleView mTitle;

	private Context mContext;
	private OkHttpClient okHttpClient = new OkHttpClient();
	/**
	 * Message codes are BASE with a low bit set, for example 0x0600 | 1 = 0x0601 for login.
	 */
	private static final int MSG_USER_LOGIN = BASE | 1;
	private static final int MSG_UPDATE_CODE = BASE | 2;
	private static final int MSG_RESET_CODE = BASE | 3;
	/**
	 * Shared between the countdown thread, the UI thread and network callbacks, hence volatile. A
	 * value of 0 or below ends the thread.
	 */
	volatile int countdownSeconds = 59;

	private ServerMiddleware middleware;
	/**
	 * Filled in by requestCode's callback and sent unchanged in the login URL. It stays null if no
	 * code was requested first.
	 */
	private String codeTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_pager_three_logon);
		initView();

		// Each missing permission sets its own bit, 1, 2, 4, 8 or 16. For example, with only
		// RECEIVE_SMS and READ_SMS missing, the request code is 2 | 4 = 6. A code above zero means
		// the list is not empty.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int permissionPhoneState = checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE);
			int permissionRecvSms = checkSelfPermission(android.Manifest.permission.RECEIVE_SMS);
			int permissionReadSms = checkSelfPermission(android.Manifest.permission.READ_SMS);
			int permissionContact = checkSelfPermission(android.Manifest.permission.READ_CONTACTS);
			int permissionStorage = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);

			List<String> permissionLst = new ArrayList<>();
			int requestCode = 0;

			if (permissionPhoneState != PackageManager.PERMISSION_GRANTED) {
				requestCode = requestCode | 1;
				permissionLst.add(android.Manifest.permission.READ_PHONE_STATE);
			}

			if (permissionRecvSms != PackageManager.PERMISSION_GRANTED) {
				requestCode = requestCode | 1 << 1;
				permissionLst.add(android.Manifest.permission.RECEIVE_SMS);
			}
			if (permissionReadSms != PackageManager.PERMISSION_GRANTED) {
				requestCode = requestCode | 1 << 2;
				permissionLst.add(android.Manifest.permission.READ_SMS);
			}
			if (permissionContact != PackageManager.PERMISSION_GRANTED) {
				requestCode = requestCode | 1 << 3;
				permissionLst.add(android.Manifest.permission.READ_CONTACTS);
			}
			if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
				requestCode = requestCode | 1 << 4;
				permissionLst.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
			}

			if (requestCode > 0) {
				requestPermissions(permissionLst.toArray(new String[permissionLst.size()]), requestCode);
				// The early return skips the next line, but initView has already set mContext.
				return;
			}

		}
		mContext = this;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) return;

	}

	private void initView() {
		mContext = this;

		View titleView = findViewById(R.id.vg_title);
		mTitle = new TitleView(this, titleView);

		mTitle.setCenterText(R.string.main_login, null);
		mTitle.setTextColor(R.color.black);

		mTitle.setLeftIcon(R.drawable.btn_back, this);

		middleware = ServerMiddleware.getInstance();

		mUserNameEdit = findViewById(R.id.et_phone);
		mLoginBtn = findViewById(R.id.start_login);
		mSmscodeEdit = findViewById(R.id.et_smsCode);
		tv_code = findViewById(R.id.tv_code);
		tv_code.setOnClickListener(this);
		tv_code.setClickable(true);
		mLoginBtn.setOnClickListener(this);
		// Login stays disabled and dimmed until the code field holds at least four characters.
		mLoginBtn.setClickable(false);
		mLoginBtn.getBackground().setAlpha(120);

		String userName = SharePreCacheHelper.getUserName(WelcomePhoneRegister.this);
		if (!TextUtils.isEmpty(userName)) {
			mUserNameEdit.setText(userName);
		}

		mSmscodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {/* NOOP */}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {/* NOOP */}

			@Override
			public void afterTextChanged(Editable s) {
				// The phone field is checked on every code edit. If it is empty, a toast is shown
				// and the button state is left unchanged.
				String userId = mUserNameEdit.getText().toString().trim();

				if (TextUtils.isEmpty(userId)) {
					Toast.makeText(mContext, R.string.input_username, Toast.LENGTH_SHORT).show();
				} else {
					if (s.toString().length() < 4) {
						mLoginBtn.setClickable(false);
						mLoginBtn.getBackground().setAlpha(120);

					} else {
						mLoginBtn.setClickable(true);
						mLoginBtn.getBackground().setAlpha(225);
					}
				}
			}
		});
		mLocationManager = ((QogirApplication) getApplication()).getLocationManager();
		// The listener gets this activity only through a WeakReference.
		mLocationListener = new InnerLocationListener(mContext, new WeakReference<WelcomePhoneRegister>(this));
	}

	private void handleLogin() {
		requestLogin(mUserNameEdit.getText().toString(), mSmscodeEdit.getText().toString());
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
		// The same listener object passed to requestSingleFreshLocation is unregistered here.
		mLocationManager.removeUpdates(mLocationListener);
		// A negative count ends the countdown thread without a reset.
		countdownSeconds = -1;
	}

	@Override
	protected void onResume() {

		super.onResume();
		startSingleLocation(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissWaitingDialog();
	}

	@Override
	public void onClick(View which) {
		switch (which.getId()) {

		case R.id.start_login:

			handleLogin();

			break;

		case R.id.tv_code:
			handleSmscode();
			hiddenSoftInput();
			break;

		// Matches only a view whose id equals 3.
		case PAGE_3_ID:
			hiddenSoftInput();
			break;

		case R.id.vg_left:
			finish();
			break;

		}
	}

	private void postLoginHandler(PersonalBean personalBean) {
		// A null or empty user id counts as failure. onError's empty bean takes this branch.
		if (null == personalBean.getUserId() || personalBean.getUserId().equalsIgnoreCase("")) {
			ToastUtils.showShort(mContext, "请求错误");
		} else {

			SharePreCacheHelper.setUserID(mContext, personalBean.getUserId());
			// The user id is also stored as the user name. WelcomeLogin's onResume checks that
			// value to know a login happened.
			SharePreCacheHelper.setUserName(mContext, personalBean.getUserId());
			SharePreCacheHelper.setNickname(mContext, personalBean.getNickname());
			finish();
		}
	}

	private void handleSmscode() {

		String userId = mUserNameEdit.getText().toString();
		if (!judgePhoneNums(userId)) return;
		// Resetting to 59 before the thread starts ensures a leftover -1 or 1 does not end the new
		// countdown at once.
		countdownSeconds = 59;

		requestCode(userId);

		tv_code.setClickable(false);
		tv_code.getBackground().setAlpha(120);
		tv_code.setText("重新发送(" + countdownSeconds + ")");

		// Starting from 59, each pass posts MSG_UPDATE_CODE, sleeps one second and decrements.
		// After 59 passes the value reaches 0; the thread then posts MSG_RESET_CODE and stops. A
		// negative value stops it with no reset.
		new Thread(new Runnable() {
			public void run() {
				while (true) {
					if (countdownSeconds < 0) break;
					if (countdownSeconds <= 0) {
						handler.sendEmptyMessage(MSG_RESET_CODE);
						break;
					}
					handler.sendEmptyMessage(MSG_UPDATE_CODE);

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					--countdownSeconds;
				}
			}
		}).start();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	private boolean judgePhoneNums(String phoneNums) {
		// Both checks must pass: exactly 11 characters and the mobile-number pattern.
		if (isMatchLength(phoneNums, 11) && isMobileNO(phoneNums)) {
			return true;
		}

		Toast.makeText(this, "手机号码输入有误！", Toast.LENGTH_SHORT).show();
		return false;
	}

	public static boolean isMatchLength(String str, int length) {
		if (str.isEmpty()) {
			return false;
		} else {
			return str.length() == length ? true : false;
		}
	}

	public static boolean isMobileNO(String mobileNums) {
		/*
		 * 判断字符串是否符合手机号码格式
		 * @param mobileNums 入参字符串
		 * @return 如果是符合手机号码格式的字符串,返回 <b>true</b> ,否则返回 <b>false</b>
		 */
		if (TextUtils.isEmpty(mobileNums)) return false;
		else return mobileNums.matches("[1][3-9]\\d{9}");// "[1]"代表第1
															// 位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。

	}

	private InnerLocationListener mLocationListener;
	private TencentLocationManager mLocationManager;

	public void startSingleLocation(View view) {
		if (mLocationManager != null) {
			// Asks for one location fix, with the callback delivered on the main looper.
			mLocationManager.requestSingleFreshLocation(null, mLocationListener, Looper.getMainLooper());
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_USER_LOGIN:
					postLoginHandler((PersonalBean)msg.obj);
					break;
				case MSG_UPDATE_CODE:
					// The text shows countdownSeconds as it is when the message is handled, not
					// when it was posted.
					tv_code.setText("重新发送(" + countdownSeconds + ")");
					break;
				case MSG_RESET_CODE:
					tv_code.setClickable(true);
					tv_code.getBackground().setAlpha(255);
					tv_code.setText(R.string.get_sms_code);
					break;
			}
			super.handleMessage(msg);
		};
	};

	private void requestCode(String userId) {
		String url = HttpConstant.reqCode() + "?userId=" + userId;
		middleware.reqCode(url, new CodeModel() {
			@Override
			public void onSuccess(RegisterBean t) {
				// A null response leaves codeTime as "0", so the login URL still carries a value.
				if (t != null) codeTime = t.getCodeTime();
				else codeTime = "0";
			}

			@Override
			public void onError() {
				// No code was sent: the countdown resets at its next tick, so a new code can be asked for.
				countdownSeconds = 1;
			}
		});
	}

	private void requestLogin(String userId, String code) {

		String lon = SharePreCacheHelper.getLongitude(mContext);
        String lat = SharePreCacheHelper.getLatitude(mContext);
        String city = SharePreCacheHelper.getCity(mContext);

		String url = HttpConstant.reqUserRegister() + "?userId=" + userId + "&code=" + code + "&codeTime=" + codeTime + "&longitude=" + lon + "&latitude=" + lat + "&city=" + city;
		middleware.reqUserRegister(url, new MeanModel<PersonalBean>() {
			@Override
			public void onSuccess(PersonalBean t) {
				if (t != null) {
					// A successful call with a null bean sends nothing, and the screen stays as it
					// is.
					handler.sendMessage(Message.obtain(handler, MSG_USER_LOGIN, t));
				}
			}

			@Override
			public void onError() {
				// A bean without a user id shows the request error.
				handler.sendMessage(Message.obtain(handler, MSG_USER_LOGIN, new PersonalBean()));
			}
		});
	}
}
