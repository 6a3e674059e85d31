/*
 * Shows the signed-in user's coupons in a pull-to-refresh list, with a switch that chooses between
 * valid and invalid coupons. Every load goes through reqMyCoupon, which fetches on an IO thread
 * and returns the parsed result to the main thread. The result is then posted to mHandler, which
 * picks the list for the current switch state, sorts it and hands it to the adapter. Loads start
 * on each resume, on each switch click and on each pull-down. onDestroy cancels pending requests
 * and queued messages.
 */
package com.cyvovo.hyper.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.duma.ld.mylibrary.SwitchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.CouponCollection;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.server.ApiService;
import com.cyvovo.hyper.server.RetrofitServiceManager;
import com.cyvovo.hyper.ui.BaseActivity;
import com.cyvovo.hyper.ui.TitleView;
import com.cyvovo.hyper.ui.adapter.coupon.CouponListAdapter;
import com.cyvovo.hyper.view.PullToRefreshListView;

import java.io.IOException;
import java.util.Collections;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ActivityCoupon extends BaseActivity implements View.OnClickListener{

    private final static String TAG = "ActivityCoupon";

    /**
     * The two message codes are offsets from one base, so their `what` values stay distinct
     * (0x0701 for update, 0x0702 for request).
     */
    private final static int MSG_BASE = 0x0700;

    private final static int MSG_UPDATE_COUPON = MSG_BASE + 1;
    private final static int MSG_REQ_COUPON = MSG_BASE + 2;
    private Context mContext;

    private TitleView mTitle;

    @BindView(R.id.coupon_empty_bg)
    ImageView couponEmptyBg;
    @BindView(R.id.coupon_empty_ll)
    RelativeLayout couponEmptyLl;
    @BindView(R.id.coupon_validate_list)
    PullToRefreshListView couponValidateList;
    @BindView(R.id.coupon_selected)
    SwitchView couponSelected;

    private SwitchView couponSel;

    private ApiService apiService;

    private CouponListAdapter couponListAdapter;

    /**
     * False shows valid coupons and true shows invalid ones. The handler reads it when a result
     * arrives, not when the request was sent.
     */
    private  boolean validateIsChecked = false;

    /**
     * Holds every request subscription so that onDestroy can cancel them all at once.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();




    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case MSG_UPDATE_COUPON:
                    // A null parse result returns early, so the list and the empty view keep their
                    // previous state.
                    CouponCollection couponCollection = (CouponCollection) msg.obj;
                    if (couponCollection == null) {
                        return;
                    }

                    if(!validateIsChecked){
                        if(couponCollection.getValidateCoupon().size() <= 0){
                            couponEmptyLl.setVisibility(View.VISIBLE);
                        }else{
                            couponEmptyLl.setVisibility(View.GONE);
                        }
                        couponValidateList.setVisibility(View.VISIBLE);
                        // Sorts in place by the coupon type's natural ordering, so the parsed
                        // collection itself is reordered before the adapter receives it.
                        Collections.sort(couponCollection.getValidateCoupon());
                        couponListAdapter.setData(couponCollection.getValidateCoupon());
                    }else{
                        if(couponCollection.getInvalidateCoupon() != null && couponCollection.getInvalidateCoupon().size() <= 0){
                            couponEmptyLl.setVisibility(View.VISIBLE);
                        }else{
                            couponEmptyLl.setVisibility(View.GONE);
                        }
                        couponValidateList.setVisibility(View.VISIBLE);
                        Collections.sort(couponCollection.getInvalidateCoupon());
                        couponListAdapter.setData(couponCollection.getInvalidateCoupon());
                    }
                    break;
                case MSG_REQ_COUPON:
                    // Stops the pull-down spinner at once. The progress dialog shown by
                    // reqMyCoupon then marks the load instead.
                    couponValidateList.onRefreshComplete();
                    reqMyCoupon();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_coupon_list);
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView(){

        View view = findViewById(R.id.vg_title);
        mTitle = new TitleView(this, view);
        mTitle.setCenterText(R.string.settings_coupon_title, null);
        mTitle.setTextColor(R.color.black);
        mTitle.setLeftIcon(R.drawable.btn_back, this);


        couponSel = findViewById(R.id.homepage_take_away);

        couponEmptyLl.setVisibility(View.GONE);
        couponListAdapter = new CouponListAdapter(this);

        couponValidateList.setAdapter(couponListAdapter);
        // Only pull-down is enabled, which is why the pull-up callback below is left empty.
        couponValidateList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        couponValidateList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Posts to the handler instead of calling reqMyCoupon directly, so the refresh
                // runs from the main message queue.
                mHandler.sendEmptyMessage(MSG_REQ_COUPON);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        couponValidateList.setPullToRefreshOverScrollEnabled(true);

        apiService = RetrofitServiceManager.getInstance().create(ApiService.class);

        couponSelected.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick() {
                // Copies the switch state before the request, so the handler picks the matching
                // list when the response arrives.
                validateIsChecked = couponSelected.isChecked();
                reqMyCoupon();

            }
        });

    }

    private void reqMyCoupon(){
        // The user ID is read fresh on each call, so a changed login takes effect on the next
        // load.
        String userID = SharePreCacheHelper.getUserID(mContext);

        // Each show is paired with a dismiss in either onCompleted or onError.
        showProgressDialog(mContext, "");
        // Network work runs on the IO scheduler and the callbacks run on the main thread. The
        // subscription is kept so it can be cancelled.
        mSubscriptions.add(apiService.reqMyCoupon(userID).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Reads the whole body as a string. If this throws, the error is only printed
                    // and no update is posted, but onCompleted still dismisses the dialog.
                    String response = responseBody.string();
                    CouponCollection couponCollection = ServerMiddleware.getInstance().getRemoteRequest
                            ().parseMyCoupon(response);

                    // Message.obtain takes a pooled message already aimed at mHandler, with the
                    // parsed collection as its payload.
                    mHandler.sendMessage(Message.obtain(mHandler, MSG_UPDATE_COUPON, couponCollection));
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
        }));

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list reloads
        // whenever the screen returns.
        reqMyCoupon();


    }

    @Override
    protected void onDestroy() {
        // Requests still on their way and their posted results no longer reach this screen.
        mSubscriptions.unsubscribe();
        // A null token removes every queued message and callback, so a late MSG_UPDATE_COUPON
        // cannot touch views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        // After unsubscribing, onCompleted and onError no longer run, so the dialog is closed
        // here.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the title's back icon is registered with this listener, and it is matched by its
        // vg_left id.
        if (v.getId() == R.id.vg_left) {
            finish();
        }
    }
}
