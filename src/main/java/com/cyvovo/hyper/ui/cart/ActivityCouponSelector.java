/*
 * Shows the signed-in user's coupons and hands the chosen one back to the screen that started it.
 * reqMyCoupon fetches coupons for the user id cached in preferences on an IO thread, parses the
 * body on the main thread and posts the result to mHandler, which sorts and shows either the valid
 * or the invalid coupons as validateIsChecked decides. onResume, pull-down refresh and the
 * coupon_selected switch all lead into reqMyCoupon. Tapping a row returns RESULT_OK with coupon_id
 * and cut_price and closes the screen.
 */
package com.cyvovo.hyper.ui.cart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.cyvovo.hyper.ui.adapter.coupon.CouponSelectorListAdapter;
import com.cyvovo.hyper.view.PullToRefreshListView;

import java.io.IOException;
import java.util.Collections;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivityCouponSelector extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for mHandler: MSG_UPDATE_COUPON carries a parsed CouponCollection in obj, and
     * MSG_REQ_COUPON carries nothing and starts a reload.
     */
    private final static int MSG_BASE = 1808;
    private final static int MSG_UPDATE_COUPON = MSG_BASE + 1;
    private final static int MSG_REQ_COUPON = MSG_BASE + 2;

    /**
     * False shows the valid coupons and true the invalid ones; the value is copied from the
     * coupon_selected switch on each click.
     */
    private boolean validateIsChecked = false;

    @BindView(R.id.coupon_selected)
    SwitchView couponSelected;
    @BindView(R.id.coupon_empty_bg)
    ImageView couponEmptyBg;
    @BindView(R.id.coupon_validate_list)
    PullToRefreshListView couponValidateList;
    @BindView(R.id.coupon_empty_ll)
    RelativeLayout couponEmptyLl;

    private ApiService apiService;
    private Context mContext;
    private TitleView mTitle;
    private CouponSelectorListAdapter couponSelectorListAdapter;

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it runs on the main looper and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_COUPON) {
                CouponCollection couponCollection = (CouponCollection) msg.obj;
                // A null collection leaves the list and the empty layout as they were.
                if (null != couponCollection) {
                    if (!validateIsChecked) {
                        couponEmptyLl.setVisibility(View.GONE);
                        couponValidateList.setVisibility(View.VISIBLE);
                        // The sort happens in place on the collection's own list, using its
                        // elements' natural order, before the adapter receives it.
                        Collections.sort(couponCollection.getValidateCoupon());
                        couponSelectorListAdapter.setData(couponCollection.getValidateCoupon());
                    } else {
                        // In invalid mode the empty layout is shown and the list hidden, while the
                        // adapter still receives the sorted invalid coupons.
                        couponEmptyLl.setVisibility(View.VISIBLE);
                        couponValidateList.setVisibility(View.GONE);
                        Collections.sort(couponCollection.getInvalidateCoupon());
                        couponSelectorListAdapter.setData(couponCollection.getInvalidateCoupon());
                    }
                }
            } else if (msg.what == MSG_REQ_COUPON) {
                // The pull indicator closes at once, before the new request returns; the progress
                // dialog from reqMyCoupon covers the wait.
                couponValidateList.onRefreshComplete();
                reqMyCoupon();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_selector);
        ButterKnife.bind(this);
        mContext = this;

        initView();
    }

    private void initView() {
        View view = findViewById(R.id.vg_title);
        mTitle = new TitleView(this, view);
        mTitle.setCenterText(R.string.cart_coupon_selector, null);
        mTitle.setTextColor(R.color.black);
        mTitle.setLeftIcon(R.drawable.btn_back, this);

        couponSelectorListAdapter = new CouponSelectorListAdapter(this);
        couponSelectorListAdapter.setSelectorCallback(new CouponSelectorListAdapter.SelectorCallback() {
            @Override
            public void onSelect(int position, String couponId, String cutPrice) {
                Intent retData = new Intent();
                retData.putExtra("coupon_id", couponId);
                retData.putExtra("cut_price", cutPrice);
                // setResult runs before finish so the starting activity receives RESULT_OK with
                // both extras.
                setResult(RESULT_OK, retData);

                ActivityCouponSelector.this.finish();
            }
        });
        couponValidateList.setAdapter(couponSelectorListAdapter);
        couponValidateList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        couponValidateList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mHandler.sendEmptyMessage(MSG_REQ_COUPON);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //not support when pull up
            }
        });
        couponValidateList.setPullToRefreshOverScrollEnabled(true);

        // apiService is created here in onCreate, so it is ready before the first onResume calls
        // reqMyCoupon.
        apiService = RetrofitServiceManager.getInstance().create(ApiService.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        reqMyCoupon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each call shows a progress dialog that onCompleted or onError dismisses; an IOException
     * inside onNext is only printed, so the list keeps its old content.
     */
    private void reqMyCoupon() {
        String userID = SharePreCacheHelper.getUserID(mContext);

        showProgressDialog(mContext, "");
        apiService.reqMyCoupon(userID)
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
                            String result = responseBody.string();
                            CouponCollection couponCollection = ServerMiddleware.getInstance().getRemoteRequest().parseMyCoupon(result);

                            // onNext already runs on the main thread; posting to mHandler defers
                            // the list update to a later pass of the main loop.
                            mHandler.sendMessage(Message.obtain(mHandler, MSG_UPDATE_COUPON, couponCollection));

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The back icon set in initView reports clicks with id vg_left; this branch closes the
        // screen without setting a result, so the caller sees RESULT_CANCELED.
        if (R.id.vg_left == view.getId()) {
            ActivityCouponSelector.this.finish();
        }
    }

    @OnClick({R.id.coupon_selected, R.id.coupon_empty_bg, R.id.coupon_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.coupon_selected:
                // Reads the switch's checked state and reloads, so the handler then shows the
                // matching valid or invalid list.
                validateIsChecked = couponSelected.isChecked();
                reqMyCoupon();
                break;

            case R.id.coupon_empty_bg:
                break;
        }
    }
}
