/*
 * Shows one order's status, shop, price, times and product list, and drives the unpaid order's
 * payment countdown. Each onResume fires two merged API calls; the parsed order header and product
 * list are posted to mHandler, which fills the page on the UI thread through fillToPage and the
 * adapter. fillToPage picks the header panels from the numeric status and, for an unpaid order,
 * either reports a time-out or starts a countdown thread. That thread posts time-out and periodic
 * status-refresh messages back to the same handler. Payment itself happens in
 * ActivityProcessedPayCenter, whose result comes back through onActivityResult and is reported to
 * the server by paySuccess.
 */
package com.cyvovo.hyper.ui.processed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.HyperManager;
import com.cyvovo.hyper.bean.CartProductBean;
import com.cyvovo.hyper.bean.OrderBean;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.model.CommonReq;
import com.cyvovo.hyper.model.MeanModel;
import com.cyvovo.hyper.model.MeanModelList;
import com.cyvovo.hyper.server.ApiService;
import com.cyvovo.hyper.server.RetrofitServiceManager;
import com.cyvovo.hyper.ui.BaseFragmentActivity;
import com.cyvovo.hyper.ui.TitleView;
import com.cyvovo.hyper.ui.config.FoldConstant;
import com.cyvovo.hyper.ui.config.OrderConstants;
import com.cyvovo.hyper.ui.adapter.cart.CartCheckingAdapter;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.util.ToastUtils;
import com.cyvovo.hyper.view.MultiListView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 *订单已完成相关操作
 */
public class ActivityProcessedFinished extends BaseFragmentActivity implements View.OnClickListener {
    @BindView(R.id.cart_shop_name)
    TextView cartShopName;
    @BindView(R.id.cart_shop_address)
    TextView cartShopAddress;
    @BindView(R.id.cart_product_lt)
    MultiListView cartProductLt;
    @BindView(R.id.cart_take_time)
    TextView cartTakeTime;
    @BindView(R.id.processed_bonus)
    TextView processedBonus;
    @BindView(R.id.processed_actual_price)
    TextView processedActualPrice;

    @BindView(R.id.processed_order_id)
    TextView processedOrderId;
    @BindView(R.id.processed_pay_time)
    TextView processedPayTime;
    @BindView(R.id.processed_order_time)
    TextView processedOrderTime;
    @BindView(R.id.processed_take_time)
    TextView processedTakeTime;
    @BindView(R.id.processed_take_id)
    TextView processedTakeId;

    @BindView(R.id.processed_pay_tv)
    TextView processedPayTv;
    @BindView(R.id.processed_pay_iv)
    ImageView processedPayIv;
    @BindView(R.id.processed_time_cycle)
    TextView processedTimeCycle;
    @BindView(R.id.processed_wait_to_pay)
    TextView processedWaitToPay;
    @BindView(R.id.processed_no_pay_rl)
    RelativeLayout processedNoPayRl;
    @BindView(R.id.processed_payed_rl)
    RelativeLayout processedPayedRl;
    @BindView(R.id.processed_to_take_rl)
    RelativeLayout processedToTakeRl;
    @BindView(R.id.processed_finished_rl)
    RelativeLayout processedFinishedRl;

    @BindView(R.id.processed_products_numb)
    TextView processedProductsNumb;
    @BindView(R.id.processed_status_img)
    ImageView processedStatusImg;

    @BindView(R.id.processed_ll_head)
    LinearLayout processedLlHead;

    /**
     * Built in initView from RetrofitServiceManager and used by both Rx request methods, so those
     * methods need initView to have run first.
     */
    private ApiService apiService;
    /**
     * Holds the newest countdown thread; the loop in enableClockwise keeps running only while it
     * is still the thread stored here. It is volatile so the running thread sees the replacement.
     */
    private volatile Thread mThread;
    private TitleView mTitle;
    private Context mContext;
    private CartCheckingAdapter checkingAdapter;
    /**
     * Order id read from the launching intent's "orderId" extra; every request, payment report and
     * the pay-center intent are keyed on it.
     */
    private String validateOrderId;
    /**
     * Current numeric order status from the last filled order, or forced to the time-out value
     * locally; it decides both the header panels and what the pay button does.
     */
    private int vldOrderStatus;
    private static final String ACTION_HOMEPAGE_TABS_SWITCH = "com.cyvovo.hyper.homepage.switch";

    /**
     * Message codes for mHandler run from 1057 to 1061, each one above MSG_BASE.
     */
    private final int MSG_BASE = 1056;
    private final int MSG_FILL_ORDER_INFO = MSG_BASE + 1;
    private final int MSG_FILL_ORDER_PROP_INFO = MSG_BASE + 2;
    private final int MSG_TIMEOUT_PAYMENT = MSG_BASE + 3;
    private final int MSG_RETRIEVE_ORDER_STATUS = MSG_BASE + 4;
    private final int MSG_REPORT_FAIL = MSG_BASE + 5;


    /*
     *Handler  处理订单消息并更新页面
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is built with no looper argument during activity construction, so it
            // runs on the main thread; network callbacks and the countdown thread post here so
            // that views are only touched from the UI thread.
            switch (msg.what) {

                case MSG_FILL_ORDER_INFO:
                    OrderBean orderInfo = (OrderBean) msg.obj;
                    // A null order, for example when parsing failed, leaves the page unchanged,
                    // and the header stays hidden if nothing has been shown yet.
                    if (null == orderInfo) {
                        return;
                    } else {
                        processedLlHead.setVisibility(View.VISIBLE);
                        fillToPage(orderInfo);
                    }
                    break;
                // The progress dialog is closed here and also again by the Rx onCompleted; the
                // product list normally arrives last.
                case MSG_FILL_ORDER_PROP_INFO:
                    dismissProgressDialog();
                    List<CartProductBean> cartProductlist = (List<CartProductBean>) msg.obj;
                    if (null == cartProductlist || cartProductlist.size() <= 0) {
                        return;
                    } else {
                        processedLlHead.setVisibility(View.VISIBLE);
                        // Total items is the sum of each product's food count, for example two
                        // lines with counts 2 and 3 show 5.
                        int productNumb = 0;
                        for (int i = 0; i < cartProductlist.size(); i++) {
                            productNumb += cartProductlist.get(i).getFoodNum();
                        }
                        processedProductsNumb.setText(String.valueOf(productNumb));
                        checkingAdapter.setData(cartProductlist);
                        checkingAdapter.notifyDataSetChanged();
                    }
                    break;
                case MSG_TIMEOUT_PAYMENT:
                    // Status is switched locally first so the header shows the finished state at
                    // once, then paySuccess reports the time-out to the server and on success asks
                    // for a fresh status.
                    vldOrderStatus = OrderConstants.ORDER_STATUS_TIME_OUT;
                    setHeadOrderStatus(vldOrderStatus);
                    paySuccess(vldOrderStatus);
                    break;
                case MSG_RETRIEVE_ORDER_STATUS:
                    requestOrderStatusWithRx();
                    break;
                case MSG_REPORT_FAIL:
                    ToastUtils.showShort(mContext, "请求网络错误");
                    break;
                default:
                    break;
            }
        }
    };

    /*
     *OnCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_finished);
        mContext = this;
        ButterKnife.bind(this);
        initView();
    }


    /*
     *Init View and cartList
     */
    private void initView() {
        // A missing or empty id shows an error and calls finish(), but finish() does not leave
        // this method, so the view setup below still runs; onResume and the request methods check
        // the id again before using it.
        validateOrderId = getIntent().getStringExtra("orderId");
        if (validateOrderId == null || validateOrderId.length() <= 0) {
            ToastUtils.showShort(mContext, "数据错误");
            finish();
        }
        View titleView = findViewById(R.id.vg_title);
        mTitle = new TitleView(this, titleView);
        mTitle.setTextColor(R.color.black);
        mTitle.setLeftIcon(R.drawable.btn_back, this);

        checkingAdapter = new CartCheckingAdapter(mContext);
        cartProductLt = findViewById(R.id.cart_product_lt);
        cartProductLt.setAdapter(checkingAdapter);
        apiService = RetrofitServiceManager.getInstance().create(ApiService.class);
        // The header stays hidden until the first order or product data arrives in mHandler.
        processedLlHead.setVisibility(View.GONE);
    }


    /**
     * Last minute and second written by the countdown thread, handed to the pay center so its
     * clock continues from the same point.
     */
    private int clockMin, clockSec;
    /**
     * Counts responses already handled in the current merged request; requestOrderInfoWithRx
     * resets it to 0 before subscribing.
     */
    private int count = 0;

    /*
     *倒计时
     */

    private volatile boolean isClockEnable = false;

    /*
     *设置订单状态
     */
    private void setHeadOrderStatus(int vldOrderStatus) {
        // Each branch shows exactly one of the four status panels and sets the title, status image
        // and pay button. A status matching no branch leaves the views as they were.
        if (vldOrderStatus == OrderConstants.ORDER_STATUS_PAY_COMPLETE) {
            String titleStr = mContext.getString(R.string.processed_pay);
            mTitle.setCenterText(titleStr, null);
            processedPayTv.setVisibility(View.GONE);
            processedPayIv.setVisibility(View.GONE);
            processedNoPayRl.setVisibility(View.GONE);
            processedTimeCycle.setVisibility(View.GONE);
            processedPayedRl.setVisibility(View.VISIBLE);
            processedToTakeRl.setVisibility(View.GONE);
            processedFinishedRl.setVisibility(View.GONE);
            processedStatusImg.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.processed_wait));
        } else if (vldOrderStatus == OrderConstants.ORDER_STATUS_PAY_NO) {
            String titleStr = mContext.getString(R.string.processed_no_pay);
            mTitle.setCenterText(titleStr, null);
            processedPayTv.setVisibility(View.VISIBLE);
            processedPayTv.setText(R.string.processed_to_pay);
            processedPayIv.setVisibility(View.VISIBLE);
            processedTimeCycle.setVisibility(View.VISIBLE);
            processedNoPayRl.setVisibility(View.VISIBLE);
            processedPayedRl.setVisibility(View.GONE);
            processedToTakeRl.setVisibility(View.GONE);
            processedFinishedRl.setVisibility(View.GONE);
            processedStatusImg.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.processed_pay));
        } else if (vldOrderStatus == OrderConstants.ORDER_STATUS_END || vldOrderStatus == OrderConstants.ORDER_STATUS_TIME_OUT) {
            String titleStr = mContext.getString(R.string.processed_finished);
            mTitle.setCenterText(titleStr, null);
            processedPayTv.setVisibility(View.VISIBLE);
            processedPayTv.setText(R.string.processed_buy_again);
            processedPayIv.setVisibility(View.VISIBLE);
            processedNoPayRl.setVisibility(View.GONE);
            processedTimeCycle.setVisibility(View.GONE);
            processedPayedRl.setVisibility(View.GONE);
            processedToTakeRl.setVisibility(View.GONE);
            processedFinishedRl.setVisibility(View.VISIBLE);
            processedStatusImg.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.processed_success));
        } else if (vldOrderStatus == OrderConstants.ORDER_STATUS_SHOP_OBTAIN || vldOrderStatus == OrderConstants.ORDER_STATUS_MAKE_COMPLETE) {
            String titleStr = mContext.getString(R.string.processed_wait_to_take);
            mTitle.setCenterText(titleStr, null);
            processedPayTv.setVisibility(View.GONE);
            processedPayIv.setVisibility(View.GONE);
            processedTimeCycle.setVisibility(View.GONE);
            processedNoPayRl.setVisibility(View.GONE);
            processedPayedRl.setVisibility(View.GONE);
            processedToTakeRl.setVisibility(View.VISIBLE);
            processedFinishedRl.setVisibility(View.GONE);
            processedStatusImg.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.processed_takeorder));
        }
    }

    /*
     *Thread
     */
    private void enableClockwise(int clock) {
        // The remaining seconds are split into minutes and seconds, for example 100 becomes 1
        // minute 40 seconds; hours are discarded by the modulo 3600.
        int minute = clock % 3600 / 60;
        int second = clock % 60;
        // Setting the flag and then storing the new thread makes any older countdown leave its
        // loop, because it is no longer mThread.
        isClockEnable = true;
        mThread = new Thread(new Runnable() {
            int min = minute;
            int sec = second;

            @Override
            public void run() {
                // a countdown started again replaces this one
                while (isClockEnable && mThread == Thread.currentThread()) {
                    // Ticks once per second: the seconds count down, and when they are already 0 a
                    // minute is borrowed, so 02:01 goes 02:00 and then 01:59. The loop ends when
                    // the seconds drop from 1 to 0 with no minutes left, and it then sends the
                    // time-out message.
                    if (sec > 0) {
                        sec--;
                        if (sec == 0 && min == 0) {
                            isClockEnable = false;
                            mHandler.sendEmptyMessage(MSG_TIMEOUT_PAYMENT);
                            break;
                        }
                    } else if (min > 0) {
                        min--;
                        sec = 59;
                    }

                    // Minutes get a single leading zero, so 4 shows as 04; seconds are padded only
                    // below 10.
                    String minText = "0" + min;
                    String secText;
                    if (sec < 10) {
                        secText = "0" + sec;
                    } else {
                        secText = "" + sec;
                    }
                    clockMin = min;
                    clockSec = sec;
                    final String clock = minText + ":" + secText + " ...";
                    // The label is updated on the UI thread. sec is read when the runnable runs,
                    // and when it reads 50 a status refresh is requested, about once each minute,
                    // so a payment made elsewhere is picked up.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (sec == 50) {
                                mHandler.sendEmptyMessage(MSG_RETRIEVE_ORDER_STATUS);
                            }
                            processedTimeCycle.setText(clock);
                        }
                    });
                    // An interrupt only prints the trace; the loop then checks its flag and thread
                    // again.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mThread.start();
    }


    /*
     *请求订单信息及商品信息
     */
     private void requestOrderInfo(String orderId) {
        // Sends two independent requests through ServerMiddleware callbacks. Either error closes
        // the dialog, and each success is posted to mHandler.
        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));
        String orderUrl = HttpConstant.requestFindOrder() + "?orderId=" + orderId;
        ServerMiddleware.getInstance().reqFindOrder(orderUrl, new MeanModel<OrderBean>() {
            @Override
            public void onError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(OrderBean data) {
                if (null != data) {
                    // Only a non-null order is posted, while the product list below is posted even
                    // when null; the handler ignores null or empty lists.
                    mHandler.sendMessage(Message.obtain(mHandler, MSG_FILL_ORDER_INFO, data));
                }
            }
        });
        String orderProductUrl = HttpConstant.requestQueryOrder() + "?orderId=" + orderId;
        ServerMiddleware.getInstance().reqQueryOrder(orderProductUrl, new MeanModelList<CartProductBean>() {
            @Override
            public void onError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(List<CartProductBean> data) {
                mHandler.sendMessage(Message.obtain(mHandler, MSG_FILL_ORDER_PROP_INFO, data));
            }
        });
    }

    /*
     *RxJava
     */
    private void requestOrderInfoWithRx(String orderId) {
        // merge emits the two responses as they arrive. The first one handled is parsed as the
        // order header and any later one as the product list.
        count = 0;
        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));
        Observable<ResponseBody> orderInfo = apiService.requestFindOrder(orderId);
        Observable<ResponseBody> orderProduct = apiService.requestQueryOrder(orderId);
        Observable.merge(orderInfo, orderProduct)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    /*
                     *请求步骤 1. 拿到原始数据  2. 反解json 3. 分发值
                     */
                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String respBody = value.string();
                            if (count == 0) {
                                OrderBean orderBean = ServerMiddleware.getInstance().getRemoteRequest().parseOrderInfo(respBody);
                                mHandler.sendMessage(Message.obtain(mHandler, MSG_FILL_ORDER_INFO, orderBean));
                            } else {
                                List<CartProductBean> orderProductList = ServerMiddleware.getInstance().getRemoteRequest().parseQueryOrder(respBody);
                                mHandler.sendMessage(Message.obtain(mHandler, MSG_FILL_ORDER_PROP_INFO, orderProductList));
                            }
                            count++;
                        } catch (IOException e) {
                            // count still advances when reading the body fails, so a later
                            // response is not parsed as the order header.
                            count++;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted runs only after both merged calls finish, so the dialog
                        // closes once for the pair; onError closes it if either call fails.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                    }
                });
    }

    private void requestOrderStatusWithRx() {
        // Runs from the handler when the countdown hits 50 seconds or after a successful payment
        // report; it fetches only the order header, which is enough to redraw the status.
        if (validateOrderId == null || validateOrderId.length() <= 0) {
            ToastUtils.showShort(mContext, "数据错误");
            finish();
            return;
        }
        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));
        apiService.requestFindOrder(validateOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String respBody = value.string();
                            // The parsed order goes through MSG_FILL_ORDER_INFO and fillToPage, so
                            // a changed status also stops or restarts the countdown there.
                            OrderBean orderBean = ServerMiddleware.getInstance().getRemoteRequest().parseOrderInfo(respBody);
                            mHandler.sendMessage(Message.obtain(mHandler, MSG_FILL_ORDER_INFO, orderBean));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                    }
                });
    }


    /*
            * fill to page
    */
    private void fillToPage(OrderBean orderInfo) {
        // The status arrives as text and is parsed with Integer.parseInt, which throws
        // NumberFormatException if it is not a plain integer.
        vldOrderStatus = Integer.parseInt(orderInfo.getOrderStatusId());
        setHeadOrderStatus(vldOrderStatus);
        processedOrderId.setText(orderInfo.getOrderId());
        cartShopName.setText(orderInfo.getOrderShopName());
        cartShopAddress.setText(orderInfo.getShopAddress());

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(System.currentTimeMillis());
        // The shown take time is the current clock time plus 30 minutes, for example 23:45 becomes
        // 00:15. If timeAdd fails, the unshifted current time stays.
        String takeTime = sdf.format(date);
        try {
            takeTime = timeAdd(sdf.format(date), "30");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cartTakeTime.setText(takeTime);
        processedBonus.setText(orderInfo.getOrderCouponCost());

        processedActualPrice.setText(orderInfo.getOrderTotalCost());
        processedOrderTime.setText(orderInfo.getOrderTime());
        // Unpaid and timed-out orders show placeholders for pay and take time, a paid order shows
        // only its pay time, and every other status shows both times plus the take id.
        if (vldOrderStatus == OrderConstants.ORDER_STATUS_PAY_NO || vldOrderStatus == OrderConstants.ORDER_STATUS_TIME_OUT) {
            processedPayTime.setText(R.string.processed_str_no_pay);
            processedTakeTime.setText(R.string.processed_str_no_take);
        } else if (vldOrderStatus == OrderConstants.ORDER_STATUS_PAY_COMPLETE) {
            processedPayTime.setText(orderInfo.getOrderPayTime());
            processedTakeTime.setText(R.string.processed_str_no_take);
        } else {
            processedPayTime.setText(orderInfo.getOrderPayTime());
            processedTakeTime.setText(orderInfo.getOrderTakeTime());
            processedTakeId.setText(orderInfo.getOrderTakeId());
        }
        // Any status other than unpaid stops a running countdown through the shared flag.
        if (vldOrderStatus != OrderConstants.ORDER_STATUS_PAY_NO) {
            isClockEnable = false;
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date orderConfirmTime = null;
            try {
                orderConfirmTime = format.parse(orderInfo.getOrderTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long orderConfirmStamp = orderConfirmTime.getTime();
            long curTimeStamp = date.getTime();
            // The order has a 300-second payment window counted from its order time. Ordered at
            // 12:00:00 and filled at 12:03:20, the elapsed 200 seconds leave diff = 100, so the
            // countdown starts at 01:40.
            int diff = 300 - (int) ((curTimeStamp - orderConfirmStamp) / 1000);
            if (diff <= 0) {
                //超时没付款
                vldOrderStatus = OrderConstants.ORDER_STATUS_TIME_OUT;
                // The window has already passed, so the time-out is reported at once. The header
                // is not redrawn here; the refresh that paySuccess requests on success does that.
                paySuccess(vldOrderStatus);

            } else {
                // Called on every fill of an unpaid order, including each onResume; the new thread
                // replaces any older countdown.
                enableClockwise(diff);
            }
        }
    }


    /**
     * Both strings are parsed and formatted with the same HH:mm pattern, so the result wraps past
     * midnight. For example "10:50" plus "30" gives "11:20". A non-numeric addTime throws
     * NumberFormatException and a bad oldTime throws ParseException.
     */
    public static String timeAdd(String oldTime, String addTime) throws ParseException {
        int addTimeM = Integer.parseInt(addTime);
        DateFormat df = new SimpleDateFormat("HH:mm");
        Date d1 = df.parse(oldTime);

        long newTime = d1.getTime() + addTimeM * 60 * 1000;
        return df.format(new Date(newTime));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // vg_left is the back icon that initView wires to this listener through
            // TitleView.setLeftIcon.
            case R.id.vg_left:
                finish();
                break;
            default:
                break;
        }
    }

    /*
     *Status  0：未付款  1:已付款 2/3: 未取餐 4/5: 已完成
     */

    private void paySuccess(int status) {
        // Reports a status for this order with cart and coupon fixed at -1. A paid or timed-out
        // status first stops the countdown. Success triggers a status refresh and failure shows
        // the network error toast through mHandler.
        if (validateOrderId == null || validateOrderId.length() <= 0) {
            return;
        }
        if (status == OrderConstants.ORDER_STATUS_PAY_COMPLETE || status == OrderConstants.ORDER_STATUS_TIME_OUT) {
            isClockEnable = false;
        }
        String shopId = HyperManager.getInstance(mContext).getShopId();
        String getActualUrl = HttpConstant.requestActualPay() + "?shopId=" + shopId + "&cartId=" + (-1) + "&status=" + status + "&couponId=-1&orderId=" + validateOrderId;
        ServerMiddleware.getInstance().reqActualPay(getActualUrl, new CommonReq() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_RETRIEVE_ORDER_STATUS);
            }

            @Override
            public void onError() {
                mHandler.sendEmptyMessage(MSG_REPORT_FAIL);
            }
        });
    }

    /*
     *重载  需要保存 payStatus 和 payType
     */

    private void paySuccess(int status, int payType) {
        // Used for the pay-center result. A status of 0 or below is ignored, which also covers the
        // -1 default when the result has no "payment" extra.
        if (validateOrderId == null || validateOrderId.length() <= 0 || status <= 0) {
            return;
        }
        if (status == OrderConstants.ORDER_STATUS_PAY_COMPLETE || status == OrderConstants.ORDER_STATUS_TIME_OUT) {
            isClockEnable = false;
        }
        String shopId = HyperManager.getInstance(mContext).getShopId();
        String getActualUrl = HttpConstant.requestActualPay() + "?shopId=" + shopId + "&cartId=" + (-1) + "&status=" + status + "&couponId=-1&orderId=" + validateOrderId;
        // Neither success callback here refreshes the status; the page is reloaded by onResume,
        // which runs after onActivityResult when returning from the pay center.
        ServerMiddleware.getInstance().reqActualPay(getActualUrl, new CommonReq() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                mHandler.sendEmptyMessage(MSG_REPORT_FAIL);
            }
        });

        // The pay type goes in a separate request, so the status report and the pay type can
        // succeed or fail independently.
        String payTypeUrl = HttpConstant.requestPayType() + "?orderId=" + validateOrderId + "&payType=" + payType;
        ServerMiddleware.getInstance().reqPayType(payTypeUrl, new CommonReq() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                dismissProgressDialog();
            }
        });

    }

    @OnClick({R.id.processed_pay_iv, R.id.processed_pay_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.processed_pay_iv:
            case R.id.processed_pay_tv:
                // An unpaid order opens the pay center with the remaining clock, order id and the
                // shown price text, and waits for a result under PAYMENT_KEY.
                if (vldOrderStatus == OrderConstants.ORDER_STATUS_PAY_NO) {
                    Intent intent = new Intent(mContext, ActivityProcessedPayCenter.class);
                    intent.putExtra("clock_min", clockMin);
                    intent.putExtra("clock_sec", clockSec);
                    intent.putExtra("orderId", validateOrderId);
                    intent.putExtra("price", processedActualPrice.getText().toString());
                    startActivityForResult(intent, FoldConstant.PAYMENT_KEY);
                } else if (vldOrderStatus == OrderConstants.ORDER_STATUS_END || vldOrderStatus == OrderConstants.ORDER_STATUS_TIME_OUT) {
                    // For finished or timed-out orders, "buy again" calls
                    // HyperManager.setShopAgain(0) and closes this screen.
                    HyperManager.setShopAgain(0);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the order every time the screen returns to the foreground. This also rebuilds
        // the countdown from the order time, because onPause stops it.
        if (validateOrderId != null && validateOrderId.length() > 0) {
            requestOrderInfoWithRx(validateOrderId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag ends the countdown loop within about one second. clockMin and clockSec
        // keep their last values.
        isClockEnable = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     *设置结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the pay-center request is handled. The "payment" status
        // and "payType" extras default to -1 when missing.
        if (resultCode == RESULT_OK && requestCode == FoldConstant.PAYMENT_KEY) {
            int status = data.getIntExtra("payment", -1);
            int payType = data.getIntExtra("payType", -1);
            paySuccess(status, payType);
        }
    }
}
