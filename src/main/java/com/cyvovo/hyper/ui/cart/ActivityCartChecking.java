/*
 * Checkout screen for the signed-in user's cart: it loads the cart lines and the shop's details at
 * the same time, then shows products, total, pick-up time and the best coupon the server offers.
 * Paying runs in a fixed order: confirm the shop, create the order on the server, write each
 * line's properties, start WeChat or Alipay, and mark the cart lines as finished. The payment
 * outcome comes back either as an Alipay result posted to mHandler or, on resume, as a pay-manager
 * value kept in HyperManager (0 is success, 1 or 2 is failure). paySuccess then reports that
 * status for every cart line and opens the finished screen. Network callbacks hand their results
 * to the UI through mHandler messages, and all of them share cartProductBeanList, userPayTotal,
 * couponId, payType and validOrderId.
 */
package com.cyvovo.hyper.ui.cart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.duma.ld.mylibrary.SwitchView;
import com.suke.widget.SwitchButton;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.HyperManager;
import com.cyvovo.hyper.bean.CartProductBean;
import com.cyvovo.hyper.bean.CartProductProp;
import com.cyvovo.hyper.bean.CouponSelection;
import com.cyvovo.hyper.bean.OrderReturnBean;
import com.cyvovo.hyper.bean.ShopInfoBean;
import com.cyvovo.hyper.bean.WXPaymentBean;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.framework.alipay.AuthResult;
import com.cyvovo.hyper.framework.alipay.PayResult;
import com.cyvovo.hyper.model.MeanModel;
import com.cyvovo.hyper.model.MeanModelList;
import com.cyvovo.hyper.server.ApiService;
import com.cyvovo.hyper.server.RetrofitServiceManager;
import com.cyvovo.hyper.ui.BaseFragmentActivity;
import com.cyvovo.hyper.ui.TitleView;
import com.cyvovo.hyper.ui.adapter.cart.CartCheckingAdapter;
import com.cyvovo.hyper.ui.config.FoldConstant;
import com.cyvovo.hyper.ui.config.OrderConstants;
import com.cyvovo.hyper.ui.processed.ActivityProcessedFinished;
import com.cyvovo.hyper.util.DensityUtil;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.util.Slog;
import com.cyvovo.hyper.util.Utils;
import com.cyvovo.hyper.view.MultiListView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also listens for clicks on the back icon, the payment selector, the pay button and the notes
 * area, and for changes to the coupon switch.
 */
public class ActivityCartChecking extends BaseFragmentActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {

    /**
     * Several methods create this service again before using it, and paySuccess uses whichever
     * instance was set last.
     */
    private ApiService apiService;

    //优惠券处理
    private CouponSelection selectionManager;

    /**
     * The codes for mHandler start at 3 so they never clash with the Alipay flags 1 and 2, which
     * go through the same handler.
     */
    private final static int MSG_FILL_PRODUCT_PROP = 3;
    private final static int MSG_FRESH_SHOP_INFO = 4;
    private final static int MSG_FRESH_CART = 5;
    private final static int MSG_COUPON_MINUS = 6;
    private final static int MSG_WX_PAY = 7;

    /**
     * 支付宝支付业务
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Request code that onActivityResult matches when the coupon selector screen returns.
     */
    private static final int REQUEST_CODE_COUPON_SEL = 32768;

    /**
     * Marker meaning no coupon applied; it is sent as couponId in the order, and a picker result
     * carrying it is ignored.
     */
    private static final String UNKNOWN_COUPON = "-1";

    /**
     * Order note; it starts empty so the order's note field always has a string, and only the
     * notes dialog's confirm button changes it.
     */
    private String saveNotes = "";
    private boolean isShopOpened = false;
    /**
     * Counts responses from the merged cart and shop request; it is reset before each load so the
     * first body is read as the cart.
     */
    private int count = 0;

    /**
     * Replaced by the loaded cart only when the parsed list is non-null; used for the coupon
     * request, property writing, finishing cart lines and the pay report.
     */
    private List<CartProductBean> cartProductBeanList = new ArrayList<>();

    private MultiListView cart_product_lt;
    private ImageView cart_notes;
    private ImageView cart_payment_selector;
    private TextView cart_pay;
    private TextView cart_shop_name;
    private TextView cart_shop_address;
    private TextView cart_take_time;
    private TextView cart_actual_price;
    private TextView cart_notes_contents;
    private TextView cart_payment_type;
    private LinearLayout cart_notes_ll;

    /**
     * Sum of price times quantity with no discount, set by updateTotalPrice; discounts are
     * subtracted from it and generateOrder derives couponCost from it.
     */
    private float userPayTotal = 0.0f;

    private TitleView mTitle;

    private Context mContext;

    /**
     * One dialog is shared by the payment selector and the notes editor; each opening replaces its
     * content view.
     */
    private Dialog bottomDialog;

    private ServerMiddleware middleware;

    private CartCheckingAdapter cartCheckingAdapter;

    /**
     * Set only when the server returns a created order; paySuccess does nothing while it is empty,
     * and the finished screen receives it.
     */
    private String validOrderId;

    /**
     * Coupon sent with the order; it is set from the server's pick, from the coupon selector, or
     * reset to UNKNOWN_COUPON when the switch is turned off.
     */
    private String couponId = UNKNOWN_COUPON;

    /**
     * 当前支付方式
     * 1--微信
     * 2--支付宝
     */
    private int payType = FoldConstant.PAYMENT_WXPAY;

    /**
     * Filled when the shop info message is handled, then shown in the confirm-shop dialog.
     */
    private String shopName;

    /**
     * Shared by the payment selector rows and the notes cancel button: the two payment rows set
     * payType and its label, and any other id, cancel included, just closes the shared dialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cart_payment_alipay:
                    if (bottomDialog != null)
                        bottomDialog.cancel();
                    cart_payment_type.setText("支付宝");
                    payType = FoldConstant.PAYMENT_ALIPAY;
                    break;
                case R.id.cart_payment_wxpay:
                    if (bottomDialog != null)
                        bottomDialog.cancel();
                    cart_payment_type.setText("微信支付");
                    payType = FoldConstant.PAYMENT_WXPAY;
                    break;
                // Nothing happens here because the notes confirm button gets its own listener in
                // updateNotesWindow.
                case R.id.cart_checking_et_confirm:
                    break;
                default:
                    if (bottomDialog != null)
                        bottomDialog.cancel();
                    break;
            }
        }
    };

    /**
     * Created on the main thread as a field, so it runs messages there; the Alipay worker thread
     * and network callbacks hand results to the UI through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is the map returned by PayTask.payV2 on the worker thread in
                // reqFromAlipay.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知
                        paySuccess(1);
                    } else {
                        // Any other status is still reported, as failure, which also leads to the
                        // finished screen once the report completes.
                        paySuccess(0);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 授权结果暂不处理
                    }
                    break;
                }
                // A null or empty cart returns here and leaves the header and bottom bar hidden.
                // Otherwise the coupon request starts first, and updateTotalPrice sets
                // userPayTotal in this same message, before the coupon reply can be handled, so
                // its no-coupon branch sees the fresh total.
                case MSG_FILL_PRODUCT_PROP: {
                    List<CartProductBean> beanList = (List<CartProductBean>) msg.obj;
                    if (beanList == null || beanList.size() <= 0) return;
                    reqCouponMinus();
                    cartLlHead.setVisibility(View.VISIBLE);
                    cartRlBottom.setVisibility(View.VISIBLE);
                    cartCheckingAdapter.setData(beanList);
                    cartCheckingAdapter.notifyDataSetChanged();
                    updateTotalPrice(beanList);
                }
                break;
                // Either this message or the cart message makes the header and bottom bar visible,
                // whichever arrives first.
                case MSG_FRESH_SHOP_INFO: {
                    ShopInfoBean infoBean = (ShopInfoBean) msg.obj;
                    if (infoBean == null) return;

                    cartLlHead.setVisibility(View.VISIBLE);
                    cartRlBottom.setVisibility(View.VISIBLE);

                    cart_shop_name.setText(infoBean.getShopName());
                    cart_shop_address.setText(infoBean.getShopAddress());

                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                    java.util.Date date = new java.util.Date(System.currentTimeMillis());
                    String curTime = timeFormat.format(date);
                    // The pick-up time is now plus 30 minutes, e.g. 11:50 becomes 12:20; if
                    // parsing fails the unshifted current time is shown.
                    try {
                        curTime = timeAdd(timeFormat.format(date), "30");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    cart_take_time.setText(curTime);
                    shopName = infoBean.getShopName();
                }
                break;
                // Sent when paySuccess has finished reporting; the finished screen gets the order
                // id, stays out of recents, and this screen closes.
                case MSG_FRESH_CART: {
                    Intent intent = new Intent(mContext, ActivityProcessedFinished.class);
                    intent.putExtra("orderId", validOrderId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                    finish();
                }
                break;
                // The reply is kept in selectionManager so the coupon switch can restore it later.
                case MSG_COUPON_MINUS: {
                    CouponSelection bean = (CouponSelection) msg.obj;
                    if (bean == null) return;
                    selectionManager = bean;
                    // A count above zero means the server found a usable coupon; it shows the cut
                    // as "-cost" and the discounted price that the server computed.
                    if (bean.getNum() > 0) {
                        String couponCost = "-" + bean.getCouponCost();
                        cartCouponMinus.setText(couponCost);
                        cart_actual_price.setText(bean.getMinus());
                        cartCouponSwitch.setChecked(true);
                        cartCouponSelector.setClickable(true);
                        cartCouponMinus.setClickable(true);
                        couponId = bean.getCouponId();
                    } else {
                        // With no coupon the switch is turned off, coupon taps are disabled, and
                        // the price falls back to the undiscounted total.
                        cartCouponMinus.setText(R.string.cart_no_coupon);
                        cartCouponSwitch.setChecked(false);
                        cartCouponSelector.setClickable(false);
                        cartCouponMinus.setClickable(false);
                        cart_actual_price.setText(Utils.floatRound(userPayTotal));
                        couponId = UNKNOWN_COUPON;
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Bound by ButterKnife.bind in onCreate, so these fields are null before that call.
     */
    @BindView(R.id.cart_coupon_minus)
    TextView cartCouponMinus;
    @BindView(R.id.cart_coupon_selector)
    LinearLayout cartCouponSelector;
    @BindView(R.id.cart_coupon_switch)
    SwitchButton cartCouponSwitch;
    @BindView(R.id.cart_deli_st)
    SwitchView cartDeliSt;
    @BindView(R.id.cart_ll_head)
    RelativeLayout cartLlHead;
    @BindView(R.id.cart_rl_bottom)
    RelativeLayout cartRlBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_checking);
        // Must run before initView, which uses the bound header, bottom bar and coupon views.
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    /**
     * Wires the plain views by id, prepares the shared dialog and adapter, and starts loading the
     * cart and shop data.
     */
    private void initView() {
        View mView = findViewById(R.id.vg_title);
        mTitle = new TitleView(this, mView);
        mTitle.setCenterText(R.string.cart_checking, null);
        mTitle.setTextColor(R.color.black);
        mTitle.setLeftIcon(R.drawable.btn_back, this);

        cart_pay = findViewById(R.id.cart_pay);
        cart_pay.setOnClickListener(this);

        cart_payment_type = findViewById(R.id.cart_payment_type);
        cart_payment_type.setOnClickListener(this);
        cart_payment_selector = findViewById(R.id.cart_payment_selector);
        cart_payment_selector.setOnClickListener(this);

        bottomDialog = new Dialog(this, R.style.BottomDialog);

        middleware = ServerMiddleware.getInstance();

        cartCheckingAdapter = new CartCheckingAdapter(mContext);

        cart_product_lt = findViewById(R.id.cart_product_lt);
        cart_product_lt.setAdapter(cartCheckingAdapter);

        cart_shop_name = findViewById(R.id.cart_shop_name);
        cart_shop_address = findViewById(R.id.cart_shop_address);
        cart_take_time = findViewById(R.id.cart_take_time);
        cart_notes = findViewById(R.id.cart_notes);
        cart_notes.setClickable(true);
        cart_notes.setOnClickListener(this);
        cart_notes_contents = findViewById(R.id.cart_notes_contents);
        cart_notes_ll = findViewById(R.id.cart_notes_ll);
        cart_notes_ll.setOnClickListener(this);
        cart_actual_price = findViewById(R.id.cart_actual_price);

        // Resets the value that onResume checks; 5 is neither 0, 1 nor 2, so the resume after
        // creation reports nothing.
        HyperManager.setPayManager(5);

        apiService = RetrofitServiceManager.getInstance().create(ApiService.class);

        // Hidden until the cart or shop-info message arrives, so an empty screen is not shown.
        cartLlHead.setVisibility(View.GONE);
        cartRlBottom.setVisibility(View.GONE);

        cartCouponSwitch.setOnCheckedChangeListener(this);

        reqCartMessagesWithRx();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_left:
                finish();
                break;
            case R.id.cart_payment_type:
            case R.id.cart_payment_selector:
                updatePaymentWindow();
                break;
            case R.id.cart_pay:
                actualPay();
                break;
            case R.id.cart_notes:
            case R.id.cart_notes_ll:
                updateNotesWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Paying requires a non-empty stored user id; without one it logs and stops.
     */
    private void actualPay() {
        if (!envChecking()) {
            Slog.e("payment failed due to env checking error.");
            return;
        }
        showShopConfirmDialog();
    }

    /**
     * The order is created only on the positive button; cancelling just closes the dialog.
     */
    private void showShopConfirmDialog() {
        String message = "您正在(" + shopName + ")下单，是否继续？";
        new AlertDialog.Builder(mContext)
                .setTitle("请确认门店")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        generateOrder();
                    }
                }).create().show();
    }

    /**
     * Builds the order as JSON and sends it URL-encoded as the bean query parameter; the user id
     * also fills the name and phone fields.
     */
    private void generateOrder() {
        JSONObject jsonObject = new JSONObject();
        String userId = SharePreCacheHelper.getUserID(mContext);
        try {
            jsonObject.put("userName", userId);
            jsonObject.put("userTel", userId);
            jsonObject.put("userId", userId);
            jsonObject.put("addrName", "");
            String shopId = HyperManager.getInstance(mContext).getShopId();
            jsonObject.put("shopId", shopId);

            //订单总价
            String totalPrice = cart_actual_price.getText().toString();
            //优惠后的折扣
            float discount = userPayTotal - Float.parseFloat(totalPrice);
            // couponCost is the total minus the price label, e.g. 30.0 minus "25.0" gives "5.0",
            // and no discount sends 0; the label must hold a plain number, because
            // Float.parseFloat throws NumberFormatException, which the JSONException handler does
            // not catch.
            if (discount <= 0) {
                jsonObject.put("couponCost", 0);
            } else {
                jsonObject.put("couponCost", String.valueOf(discount));
            }
            jsonObject.put("price", totalPrice);
            jsonObject.put("totalPrice", totalPrice);
            //专属配送员
            jsonObject.put("postmanId", 211816);
            jsonObject.put("couponId", couponId);
            //不选发票
            jsonObject.put("bfId", -1);
            jsonObject.put("take", 1);
            jsonObject.put("note", saveNotes);
            //支付方式
            jsonObject.put("pay_type", payType);

            // 1 --- 专属配送
            jsonObject.put("deviler", 1);
            jsonObject.put("addrId", shopId);
            //自动方式，不选优惠券
            jsonObject.put("couponDeliveId", -1);
            jsonObject.put("order_from", OrderConstants.ORDER_FROM_APP);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uri.encode makes the JSON text fit inside a query string.
        String httpUrl = HttpConstant.requestWriteOrder() + "?bean=" + Uri.encode(jsonObject.toString());
        // Only on success does the flow go on: the order id is stored before paying so paySuccess
        // can report against it.
        middleware.reqWriteOrder(httpUrl, new MeanModel<OrderReturnBean>() {
            @Override
            public void onError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(final OrderReturnBean bean) {
                dismissProgressDialog();
                if (bean == null) return;
                validOrderId = bean.getOrderId();
                // toPay shows a progress dialog and starts SDK calls, so it is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toPay(bean.getOrderId(), bean.getPrice());
                    }
                });
            }
        });
    }

    /**
     * Runs three requests without waiting on one another: it writes each line's properties (only
     * for a non-empty cart), starts payment for the chosen type, then calls finishedCart with
     * status 2 right away, without waiting for the payment result.
     */
    private void toPay(String orderId, String price) {
        //填充订单-商品性质表
        if (cartProductBeanList == null || cartProductBeanList.size() < 1)
            ;
        else {
            JSONArray jsonArray=new JSONArray();
            try {
                for(int k=0;k<cartProductBeanList.size();k++){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("foodId",cartProductBeanList.get(k).getFoodId());
                    jsonObject.put("foodsPrice",cartProductBeanList.get(k).getFoodPrice());
                    jsonObject.put("foodNum",cartProductBeanList.get(k).getFoodNum());
                    // When a line has no properties, saveProProp returns null, and JSONObject.put
                    // with a null value leaves this key out.
                    jsonObject.put("foodFullProperty", saveProProp(cartProductBeanList.get(k).getCartProductPropList()));
                    jsonArray.put(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike the order request, the array's text is appended here as it is, without URL
            // encoding.
            String httpUrl = HttpConstant.requestWriteProperty() +
                    "?bean=" + jsonArray +
                    "&orderId="+orderId;
            middleware.reqWriteProductToOrder(httpUrl, new MeanModel<Boolean>() {
                @Override
                public void onError() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(Boolean aBoolean) {

                }
            });
        }

        //通知支付
        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));

        String userId = SharePreCacheHelper.getUserID(this);
        // WeChat first needs a prepay bundle from the server, with the order's price as teamMoney;
        // any other payType goes to Alipay.
        if (payType == FoldConstant.PAYMENT_WXPAY) {
            String httpUrl = HttpConstant.requestWXPayment()
                    + "?userId=" + userId
                    + "&orderId=" + orderId
                    + "&teamMoney=" + price;
            middleware.reqWXCartPayment(httpUrl, new MeanModel<WXPaymentBean>() {
                @Override
                public void onError() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(WXPaymentBean bean) {
                    reqFromWX(bean);
                }
            });
        } else {
            reqFromAlipay(orderId, price);
        }

        //生成订单之后将购物车状态置为完成，待订单状态置空
        finishedCart(orderId);
    }

    /**
     * Maps each property to a name and price object; it returns null, not an empty array, for a
     * null or empty list.
     */
    private JSONArray saveProProp(List<CartProductProp> foodFullProperty) {
        if (foodFullProperty != null && foodFullProperty.size() > 0) {
            JSONArray jsonArray=new JSONArray();
            try {
                for(int k=0;k<foodFullProperty.size();k++){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name",foodFullProperty.get(k).getProduct());
                    jsonObject.put("price",foodFullProperty.get(k).getPrice());
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonArray;
        }
        return null;
    }

    /**
     * Sends one request per cart line with status 2 and this order id; each reply, success or
     * error, dismisses the progress dialog.
     */
    private void finishedCart(String orderId) {
        for (int k = 0; k < cartProductBeanList.size(); k++) {
            String foodCartId = cartProductBeanList.get(k).getFoodCartId();
            String httpUrl = HttpConstant.requestFinishCart() +
                    "?cartId=" + foodCartId +
                    "&orderId=" + orderId +
                    "&status=2";
            middleware.reqWriteProductToOrder(httpUrl, new MeanModel<Boolean>() {
                @Override
                public void onError() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Sends the server-signed prepay fields to the WeChat app through IWXAPI; a null bundle stops
     * the payment silently.
     */
    private void reqFromWX(WXPaymentBean bean) {
        if (bean == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));
            }
        });
        // Resets the pay-manager value before leaving for WeChat, so the resume after returning
        // only reports once that value becomes 0, 1 or 2.
        HyperManager.setPayManager(5);
        final String APP_ID = "YOUR_WECHAT_APP_ID";
        // The same app id is registered and put in the request; the request's other fields come
        // from the server bundle as received.
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);

        PayReq request = new PayReq();
        request.appId = APP_ID;
        request.partnerId = bean.getParentId();
        request.prepayId = bean.getPrepayId();
        request.packageValue = bean.getPackages();
        request.nonceStr = bean.getNoncestr();
        request.timeStamp = bean.getTimestamp();
        request.sign = bean.getSign();
        api.sendReq(request);
    }

    /**
     * Asks the server for a signed Alipay order string for this order and price, then pays with
     * it.
     */
    private void reqFromAlipay(String orderId, String price) {
        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));
        String httpUrl = HttpConstant.requestAliTrade()
                + "?orderId=" + orderId
                + "&price=" + price;
        middleware.reqAlipayTrade(httpUrl, new MeanModel<String>() {
            @Override
            public void onError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(final String trade) {
                dismissProgressDialog();
                // A null or empty order string stops here, so Alipay is never opened.
                if (trade == null || !(trade.length() > 0)) return;

                // payV2 blocks until the user finishes in Alipay, so it runs on a new thread and
                // posts its result map to mHandler as SDK_PAY_FLAG.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(ActivityCartChecking.this);
                        // 调用支付接口，获取支付结果
                        Map<String, String> result = alipay.payV2(trade, true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });
    }

    /**
     * True only for a non-null, non-empty user id; equalsIgnoreCase("") matches only the empty
     * string.
     */
    private boolean envChecking() {
        String userId = SharePreCacheHelper.getUserID(mContext);
        return !(userId == null || userId.equalsIgnoreCase(""));
    }

    /**
     * Inflates a fresh selector layout each time and shows it in the shared bottom dialog, 16dp
     * narrower than the screen and 8dp above the bottom.
     */
    private void updatePaymentWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_cart_payment_selector, null);
        TextView cart_payment_alipay = view.findViewById(R.id.cart_payment_alipay);
        TextView cart_payment_wxpay = view.findViewById(R.id.cart_payment_wxpay);
        TextView cart_payment_cancel = view.findViewById(R.id.cart_payment_cancel);

        cart_payment_alipay.setClickable(true);
        cart_payment_wxpay.setClickable(true);
        cart_payment_cancel.setClickable(true);

        cart_payment_alipay.setOnClickListener(onClickListener);
        cart_payment_wxpay.setOnClickListener(onClickListener);
        cart_payment_cancel.setOnClickListener(onClickListener);

        bottomDialog.setContentView(view);
        // Read after setContentView, which attaches the inflated view to a parent; inflating with
        // a null root gives no layout params before that.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this, 16f);
        layoutParams.bottomMargin = DensityUtil.dp2px(this, 8f);

        view.setLayoutParams(layoutParams);
        //点击对话框外部可关闭对话框
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);    //弹出与消失动画
        bottomDialog.show();
    }

    /**
     * Opens the note editor in the shared dialog with the saved note filled in; confirm saves and
     * previews the text, cancel closes through the shared listener's default branch.
     */
    private void updateNotesWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.cart_checking_notes, null);
        TextView mCartCheckingCancel = view.findViewById(R.id.cart_checking_et_cancel);
        TextView mCartCheckingConfirm = view.findViewById(R.id.cart_checking_et_confirm);
        final EditText contents = view.findViewById(R.id.cart_checking_et);

        mCartCheckingCancel.setClickable(true);
        mCartCheckingConfirm.setClickable(true);

        mCartCheckingCancel.setOnClickListener(onClickListener);

        // The length test always passes, so any non-null note, even an empty one, fills the field.
        if (saveNotes != null && saveNotes.length() >= 0)
            contents.setText(saveNotes);

        mCartCheckingConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = contents.getText().toString();
                if (message == null || message == "")
                    return;
                else
                    saveNotes = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The label shows a shortened preview, while saveNotes keeps the full text
                        // for the order.
                        String contentsNew = validString(saveNotes);
                        cart_notes_contents.setText(contentsNew);
                        bottomDialog.cancel();
                    }
                });
            }
        });

        bottomDialog.setContentView(view);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(this, 16f);
        layoutParams.bottomMargin = DensityUtil.dp2px(this, 8f);

        view.setLayoutParams(layoutParams);
        //点击对话框外部可关闭对话框
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);    //弹出与消失动画
        bottomDialog.show();
    }

    /**
     * Shows a message with only a confirm button and no dismiss callback.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    /**
     * onDismiss may be null, in which case nothing runs when the alert closes.
     */
    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new android.app.AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * 获取SDK版本号
     */
    public void showSdkVersion() {
        // Shows the Alipay SDK version reported by PayTask in an alert.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        showAlert(this, getString(R.string.alipay_sdk_version_is) + version);
    }

    /**
     * Loads the in-cart lines (status 1) through the callback API and feeds them to the same
     * MSG_FILL_PRODUCT_PROP path as the Rx loader.
     */
    private void reqCartListLite() {
        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));
        String userId = SharePreCacheHelper.getUserID(mContext);
        if (userId == null || userId.length() <= 0) return;
        String httpURl = HttpConstant.requestCartLite() + "?userId=" + userId + "&status=" + 1;
        ServerMiddleware.getInstance().reqCartLite(httpURl, new MeanModelList<CartProductBean>() {
            @Override
            public void onError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(final List<CartProductBean> beanList) {
                dismissProgressDialog();
                if (beanList != null)
                    cartProductBeanList = beanList;
                mHandler.sendMessage(Message.obtain(mHandler, MSG_FILL_PRODUCT_PROP, beanList));
            }
        });
    }

    /**
     * Runs the cart request (status 1) and the shop-info request together on the io scheduler and
     * delivers both replies on the main thread.
     */
    private void reqCartMessagesWithRx() {
        String userId = SharePreCacheHelper.getUserID(mContext);
        if (userId == null || userId.length() <= 0) return;
        count = 0;
        String shopId = HyperManager.getInstance(mContext).getShopId();
        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));
        apiService = RetrofitServiceManager.getInstance().create(ApiService.class);
        Observable observable = Observable.merge(
                apiService.requestCartLite(userId, 1)
                , apiService.requestShopInfo(shopId));
        // onNext tells the two replies apart only by arrival order: the first body is parsed as
        // the cart and every later one as shop info. An error in either request ends the whole
        // stream.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body and can be called only once per
                            // response.
                            String response = responseBody.string();
                            if (count == 0) {
                                List<CartProductBean> beanList = ServerMiddleware.getInstance().
                                        getRemoteRequest().parseCartLite(response);
                                if (beanList != null)
                                    cartProductBeanList = beanList;
                                mHandler.sendMessage(Message.obtain(mHandler, MSG_FILL_PRODUCT_PROP, beanList));
                            } else {
                                ShopInfoBean bean = ServerMiddleware.getInstance().getRemoteRequest().parseShopDetailsPkg(response);
                                mHandler.sendMessage(Message.obtain(mHandler, MSG_FRESH_SHOP_INFO, bean));
                            }
                            count++;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Called on every resume: 0 reports payment success, 1 or 2 failure, and any other value, such
     * as the 5 set before paying, does nothing.
     */
    private void checkingOrderStatus() {
        int payManager = HyperManager.getPayManager();
        if (payManager == 0) {
            paySuccess(1);
        } else if (payManager == 1 || payManager == 2) {
            paySuccess(0);
        }
    }

    /**
     * Asks the server for the best coupon on this cart and posts the parsed CouponSelection to
     * mHandler as MSG_COUPON_MINUS.
     */
    private void reqCouponMinus() {
        if (cartProductBeanList == null && cartProductBeanList.size() <= 0) {
            Slog.e("req coupon minus failed.");
            return;
        }
        String shopId = HyperManager.getInstance(mContext).getShopId();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int k = 0; k < cartProductBeanList.size(); k++) {
                CartProductBean bean = cartProductBeanList.get(k);
                // One entry per unit, not per line: two of one item and one of another give three
                // entries.
                for (int i = 0; i < bean.getFoodNum(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("shopId", shopId);
                    jsonObject.put("prodId", bean.getFoodId());
                    jsonObject.put("proClassId", bean.getFoodClassId());
                    jsonObject.put("price", bean.getFoodPrice());
                    jsonArray.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String userId = SharePreCacheHelper.getUserID(mContext);
        apiService = RetrofitServiceManager.getInstance().create(ApiService.class);
        apiService.bindCouponMinus(userId, shopId, jsonArray.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string();
                            CouponSelection bean = ServerMiddleware.getInstance().getRemoteRequest().parseCouponSelection(response);
                            mHandler.sendMessage(Message.obtain(mHandler, MSG_COUPON_MINUS, bean));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sums price times quantity, e.g. "12.5" times 2 plus "8" times 1 gives 33.0, then stores it
     * in userPayTotal and shows it rounded; an empty list keeps the previous total.
     */
    private void updateTotalPrice(List<CartProductBean> beanList) {
        if (beanList.size() <= 0) {
            return;
        }
        float totalPrice = 0.0f;
        for (int k = 0; k < beanList.size(); k++) {
            CartProductBean bean = beanList.get(k);
            totalPrice = totalPrice + Float.parseFloat(bean.getFoodPrice()) * bean.getFoodNum();
        }
        userPayTotal = totalPrice;
        cart_actual_price.setText(Utils.floatRound(totalPrice));
    }

    /**
     * Adds whole minutes to an HH:mm string and formats the result as HH:mm, so it wraps past
     * midnight: "23:45" plus "30" gives "00:15". timeCount must be an integer string or
     * Integer.valueOf throws NumberFormatException.
     */
    public static String timeAdd(String str, String timeCount) throws ParseException {
        int count = Integer.valueOf(timeCount);
        DateFormat df = new SimpleDateFormat("HH:mm");

        Date d1 = df.parse(str);
        long time = d1.getTime();
        long newTime = time + count * 60 * 1000;
        return df.format(new Date(newTime));
    }

    /**
     * Callback version of the shop-info request; it posts MSG_FRESH_SHOP_INFO only when the parsed
     * bean is non-null.
     */
    private void reqShopDetails() {
        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));
        String validShopId = HyperManager.getInstance(mContext).getShopId();
        if (validShopId == null || validShopId.length() <= 0) return;
        String httpUrl = HttpConstant.requestShopInfo() + "?shopId=" + validShopId;
        ServerMiddleware.getInstance().reqShopDetails(httpUrl, new MeanModel<ShopInfoBean>() {
            @Override
            public void onError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(ShopInfoBean bean) {
                if (bean != null)
                    mHandler.sendMessage(Message.obtain(mHandler, MSG_FRESH_SHOP_INFO, bean));
            }
        });
    }

    /**
     * Shortens text longer than 10 characters to its first 10 plus "...", so "please no ice"
     * becomes "please no ...". The input must not be null.
     */
    public String validString(String input) {
        if (input.length() > 10) {
            return input.substring(0, 10) + "...";
        } else {
            return input;
        }
    }

    /*
     * status: 1 支付成功，0 支付失败
     */
    private void paySuccess(int status) {
        // Without a created order there is nothing to report against, so it returns before showing
        // any progress.
        if (validOrderId == null || validOrderId.length() <= 0) return;
        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));

        // One payment-status request per cart line, plus one that records the pay type, all merged
        // so they run together.
        List observableList = new ArrayList<>();
        String shopId = HyperManager.getInstance(mContext).getShopId();
        for (CartProductBean bean : cartProductBeanList) {
            Observable observable = apiService.reqActualPay(shopId,
                    bean.getFoodCartId(),
                    status,
                    -1,
                    validOrderId);
            observableList.add(observable);
        }
        Observable payTypeObservable = apiService.reqPayType(validOrderId, payType);
        observableList.add(payTypeObservable);

        // onCompleted fires only after every request has completed, and only then does the
        // finished screen open. One failure goes to onError and leaves the user on this screen,
        // and the reply bodies are never read.
        Observable.merge(observableList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        dismissProgressDialog();
                        mHandler.sendEmptyMessage(MSG_FRESH_CART);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a payment outcome from an external pay app when this screen comes back to the
        // front.
        checkingOrderStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The coupon row and its amount label open the coupon selector; tapping the switch is handled
     * by onCheckedChanged instead.
     */
    @OnClick({R.id.cart_coupon_selector, R.id.cart_coupon_minus, R.id.cart_coupon_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cart_coupon_selector:
            case R.id.cart_coupon_minus:
                startActivityForResult(new Intent(this, ActivityCouponSelector.class), REQUEST_CODE_COUPON_SEL);
                break;
            case R.id.cart_coupon_switch:
                break;
            default:
                break;
        }
    }

    /**
     * Applies a coupon chosen in the selector: the price becomes the total minus its cut and never
     * goes below "0.0", e.g. 20.0 minus 25 shows "0.0" and 20.0 minus 5 shows 15.0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_COUPON_SEL:
                if (resultCode == RESULT_OK && data != null) {
                    // This local couponId hides the field, which is why the field is set through
                    // this.couponId below. Both extras must be present, because the id is compared
                    // with equals.
                    String couponId = data.getStringExtra("coupon_id");
                    String couponCut = data.getStringExtra("cut_price");
                    if (!couponId.equals(UNKNOWN_COUPON)) {
                        float disCount = userPayTotal - Float.parseFloat(couponCut);
                        if (disCount <= 0) {
                            cart_actual_price.setText("0.0");
                        } else {
                            cart_actual_price.setText(Utils.floatRound(disCount));
                        }
                        String couponShow = "-" + couponCut;
                        cartCouponMinus.setText(couponShow);
                        this.couponId = couponId;
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every request code, so any activity result closes a pending progress dialog.
        dismissProgressDialog();
    }

    /**
     * Turning the switch on restores the server's coupon from selectionManager only if one was
     * offered; turning it off clears the coupon and shows the undiscounted total. The state is
     * read from the view, not from the isChecked parameter.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        if (view.isChecked()) {
            if (selectionManager != null && selectionManager.getNum() > 0) {
                String couponCost = "-" + selectionManager.getCouponCost();
                cartCouponMinus.setText(couponCost);
                cart_actual_price.setText(selectionManager.getMinus());
                cartCouponSwitch.setChecked(true);
                cartCouponSelector.setClickable(true);
                cartCouponMinus.setClickable(true);
                cartCouponSelector.setClickable(true);
                couponId = selectionManager.getCouponId();
            }
        } else {
            cartCouponSwitch.setChecked(false);
            cartCouponMinus.setClickable(false);
            cartCouponSelector.setClickable(false);
            cartCouponMinus.setText(R.string.cart_no_coupon);
            couponId = UNKNOWN_COUPON;
            cart_actual_price.setText(Utils.floatRound(userPayTotal));
        }
    }
}
