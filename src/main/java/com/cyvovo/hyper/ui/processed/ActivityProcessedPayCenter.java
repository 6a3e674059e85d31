/*
 * Lets the user pick WeChat Pay or Alipay for an existing order, starts the payment, then hands
 * the outcome back to the caller through setResult and finishes. The order id, price and a
 * remaining-time display arrive as intent extras. The confirm button checks login and the order
 * id, then takes one of two paths. It either asks the server for WeChat prepay data and passes it
 * to the WeChat SDK, or asks the server for an Alipay order string and runs PayTask on a worker
 * thread. Alipay results come back to mHandler on the main thread, while WeChat outcomes are read
 * from HyperManager's pay state in onResume.
 */
package com.cyvovo.hyper.ui.processed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.HyperManager;
import com.cyvovo.hyper.bean.WXPaymentBean;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.framework.alipay.AuthResult;
import com.cyvovo.hyper.framework.alipay.PayResult;
import com.cyvovo.hyper.model.MeanModel;
import com.cyvovo.hyper.ui.BaseFragmentActivity;
import com.cyvovo.hyper.ui.TitleView;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.util.ToastUtils;

import java.util.Map;

public class ActivityProcessedPayCenter extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * What codes for mHandler messages; the only message posted in this class uses SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Stored in payType and returned to the caller under the "payType" extra.
     */
    private static final int PAY_TYPE_WECHAT = 1;
    private static final int PAY_TYPE_ALIPAY = 2;
    /**
     * Sent to the caller under the "payment" extra by paySuccess.
     */
    private static final int PAY_RESULT_SUCCESS = 1;
    private static final int PAY_RESULT_FAILED = 0;
    /**
     * Passed to HyperManager.setPayManager on start and before each attempt; onResume only acts on
     * 0, 1 and 2, so this value matches none of its branches.
     */
    private static final int PROCESSED_PAY_MANAGER = 5;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private TitleView mTitle;

    @BindView(R.id.pay_clock)
    TextView payClock;
    @BindView(R.id.wxpay_selected)
    ImageView wxpaySelected;
    @BindView(R.id.alpay_selected)
    ImageView alpaySelected;
    @BindView(R.id.pay_center_wxpay_ll)
    LinearLayout payCenterWxpayLl;
    @BindView(R.id.pay_center_alipay_ll)
    LinearLayout payCenterAlipayLl;
    @BindView(R.id.processed_confirm)
    TextView processedConfirm;

    private Context mContext;
    /**
     * WeChat is preselected; onViewClicked changes this when the user taps a payment row.
     */
    private int payType = PAY_TYPE_WECHAT;
    /**
     * Both come from intent extras in initView and go into the request URLs unchanged; a null
     * price would appear there as the text "null".
     */
    private String vldOrderId, vldPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processed_pay_center);

        mContext = this;

        // Binding must follow setContentView because the views are looked up in the window's
        // content; initView then uses payClock, which is only set once this call returns.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        View titleView = findViewById(R.id.vg_title);
        mTitle = new TitleView(this, titleView);
        mTitle.setCenterText(R.string.processed_pay_center, null);
        mTitle.setTextColor(R.color.black);
        mTitle.setLeftIcon(R.drawable.btn_back, this);

        Intent cartIntent = getIntent();
        // -1 is what these give when the caller passed no clock extras.
        int minute = cartIntent.getIntExtra("clock_min", -1);
        int second = cartIntent.getIntExtra("clock_sec", -1);

        vldOrderId = cartIntent.getStringExtra("orderId");
        vldPrice = cartIntent.getStringExtra("price");

        // finish only schedules closing, so the rest of initView still runs after the toast.
        if (null == vldOrderId || vldOrderId.length() <= 0) {
            ToastUtils.showShort(mContext, "数据错误");
            finish();
        }

        String clockSec = "";
        // Pads seconds to two digits: minute 4 and second 7 give "4分07秒", and second 35 gives
        // "4分35秒".
        if (second < 10) {
            clockSec = "0" + second;
        } else {
            clockSec = second + "";
        }

        String clock = minute + "分" + clockSec + "秒";

        payClock.setText(clock);

        HyperManager.setPayManager(PROCESSED_PAY_MANAGER);
    }

    /**
     * Handles the title bar's back icon, which setLeftIcon registered with this activity as its
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_left:
                finish();
                break;
        }
    }

    /**
     * A row tap shows only that row's check mark and records the choice; confirm pays with
     * whatever payType holds at that moment.
     */
    @OnClick({R.id.pay_center_wxpay_ll, R.id.pay_center_alipay_ll, R.id.processed_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_center_wxpay_ll:
                wxpaySelected.setVisibility(View.VISIBLE);
                alpaySelected.setVisibility(View.GONE);
                payType = PAY_TYPE_WECHAT;
                break;
            case R.id.pay_center_alipay_ll:
                wxpaySelected.setVisibility(View.GONE);
                alpaySelected.setVisibility(View.VISIBLE);
                payType = PAY_TYPE_ALIPAY;
                break;
            case R.id.processed_confirm:
                checkingEnv();
                break;
        }
    }

    /**
     * Both checks stop with a toast before the progress dialog appears, so the dialog is shown
     * only when a request is actually sent.
     */
    private void checkingEnv() {
        String userId = SharePreCacheHelper.getUserID(mContext);
        if (null == userId || userId.length() <= 0) {
            ToastUtils.showShort(mContext, "请先登录");
            return;
        }

        if (null == vldOrderId || vldOrderId.length() <= 0) {
            ToastUtils.showShort(mContext, "数据错误");
            return;
        }

        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));

        if (payType == PAY_TYPE_WECHAT) {
            // Sends user id, order id and price as query parameters; both callbacks dismiss the
            // dialog, and only a successful response goes on to the WeChat SDK.
            String reqUrl = HttpConstant.requestWXPayment() + "?userId=" + userId + "&orderId=" + vldOrderId + "&teamMoney=" + vldPrice;
            ServerMiddleware.getInstance().reqWXCartPayment(reqUrl, new MeanModel<WXPaymentBean>() {
                @Override
                public void onError() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(WXPaymentBean wxPaymentBean) {
                    dismissProgressDialog();
                    reqFromWX(wxPaymentBean);
                }
            });
        } else {
            // The Alipay path shows its dialog again inside reqFromAlipay before its own request.
            reqFromAlipay(vldOrderId, vldPrice);
        }


    }

    /**
     * Copies the server's prepay fields into a PayReq and hands it to the WeChat app without
     * waiting for the outcome, which onResume later picks up through HyperManager; a null bean
     * ends silently, since the dialog is already gone.
     */
    private void reqFromWX(WXPaymentBean wxPaymentBean) {
        if (null == wxPaymentBean) {
            return;
        }

        HyperManager.setPayManager(PROCESSED_PAY_MANAGER);

        // The same app id is registered with the SDK before sendReq and also set on the request
        // itself.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);

        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.partnerId = wxPaymentBean.getParentId();
        req.prepayId = wxPaymentBean.getPrepayId();
        req.packageValue = wxPaymentBean.getPackages();
        req.nonceStr = wxPaymentBean.getNoncestr();
        req.timeStamp = wxPaymentBean.getTimestamp();
        req.sign = wxPaymentBean.getSign();
        api.sendReq(req);
    }

    private void reqFromAlipay(String vldOrderId, String vldPrice) {
        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));

        HyperManager.setPayManager(PROCESSED_PAY_MANAGER);

        // Unlike the WeChat request, this one carries no user id.
        String reqUrl = HttpConstant.requestAliTrade() + "?orderId=" + vldOrderId + "&price=" + vldPrice;

        ServerMiddleware.getInstance().reqAlipayTrade(reqUrl, new MeanModel<String>() {
            @Override
            public void onError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(final String trade) {
                dismissProgressDialog();

                // A null or empty order string ends the attempt silently, with the dialog already
                // dismissed.
                if (null != trade && trade.length() > 0) {
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread and its
                    // result map is posted to mHandler instead of being used here.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(ActivityProcessedPayCenter.this);
                            Map<String, String> result = alipay.payV2(trade, true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 在子线程中发起支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any other status is reported to the caller as PAY_RESULT_FAILED.
                        paySuccess(PAY_RESULT_SUCCESS);
                    } else {
                        paySuccess(PAY_RESULT_FAILED);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Reports either outcome despite its name: payment is PAY_RESULT_SUCCESS or PAY_RESULT_FAILED,
     * sent with the chosen payType as RESULT_OK data, and then the screen closes.
     */
    private void paySuccess(int payment) {
        Intent payResult = new Intent();
        payResult.putExtra("payType", payType);
        payResult.putExtra("payment", payment);
        setResult(RESULT_OK, payResult);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate and the return from the
        // WeChat app; 0 finishes with success, 1 or 2 with failure, and any other value, such as
        // 5, leaves the screen open.
        int payment = HyperManager.getPayManager();
        if (payment == 0) {
            paySuccess(PAY_RESULT_SUCCESS);
        } else if (payment == 1 || payment == 2) {
            paySuccess(PAY_RESULT_FAILED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
