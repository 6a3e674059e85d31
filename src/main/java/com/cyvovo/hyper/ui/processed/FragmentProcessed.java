/*
 * Shows the signed-in user's orders in a pull-to-refresh list, with a switch that chooses between
 * all orders and only those whose status equals ORDER_STATUS_PAY_NO. Order loads go through
 * ServerMiddleware, and their callbacks post messages to the handler, which changes the views.
 * vldOrderBeanList is kept equal to the adapter's data so that item clicks can look up an order by
 * position. The switched flag records the switch state, so a pull refresh, a successful pay
 * request and onResume each reload the same view. The root view is built and set up only once and
 * is reused by later onCreateView calls.
 */
package com.cyvovo.hyper.ui.processed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.duma.ld.mylibrary.SwitchView;
import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.HyperManager;
import com.cyvovo.hyper.bean.OrderBean;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.model.CommonReq;
import com.cyvovo.hyper.model.MeanModelList;
import com.cyvovo.hyper.ui.BaseFragment;
import com.cyvovo.hyper.ui.WelcomeLogin;
import com.cyvovo.hyper.ui.adapter.processed.ProcessedProductsAdapter;
import com.cyvovo.hyper.ui.config.OrderConstants;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.util.ToastUtils;
import com.cyvovo.hyper.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FragmentProcessed extends BaseFragment implements View.OnClickListener {

    /**
     * Action of the broadcast that onBuy sends with the current shop id; whatever receiver is
     * registered for this action handles it.
     */
    private static final String ACTION_HOMEPAGE_TABS_SWITCH = "com.cyvovo.hyper.homepage.switch";

    /**
     * The message codes are offsets from one base so the four handler cases stay distinct.
     */
    private static final int BASE = 110;
    private static final int MSG_UPDATE_PROCESSED_LIST = BASE + 1;
    private static final int MSG_UPDATE_UNCHECK_PROCESSED_LIST = BASE + 2;
    private static final int MSG_PULL_FRESH = BASE + 3;
    private static final int MSG_FAILED = BASE + 4;

    /**
     * Bound through FragmentProcessed_ViewBinding; its checked state is copied into switched on
     * each click.
     */
    @BindView(R.id.homepage_take_away)
    SwitchView homepageTakeAway;

    /**
     * Found by id in initView rather than bound, so it is only set once initView has run.
     */
    private PullToRefreshListView processedList;

    private ProcessedProductsAdapter productsAdapter;
    private LoadingLayoutProxy layoutProxy;
    private ServerMiddleware middleware;
    /**
     * The list last handed to the adapter; item clicks index into it by position, so it must be
     * replaced every time the adapter data is replaced. It stays null until the first non-empty
     * load, and clicks before then do nothing.
     */
    private List<OrderBean> vldOrderBeanList;
    /**
     * Sent as the page query parameter. It is reset to 0 on each resume and changed nowhere else
     * here, so every request asks for page 0.
     */
    private int currentPage = 0;
    private boolean switched = false;
    /**
     * Argument to reqUserOrder that chooses which handler message receives the result.
     */
    private static final int PROCESSED_ALL = 0;
    private static final int PROCESSED_UNCHECKED = 1;

    /**
     * Exactly one of these two layouts is made visible after each load.
     */
    @BindView(R.id.processed_ll_empty_bg)
    LinearLayout processedLlEmptyBg;
    @BindView(R.id.processed_ll_contents_bg)
    RelativeLayout processedLlContentsBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(container, savedInstanceState);

        // Inflation, binding and initView run only on the first call; later calls return the same
        // tree with its listeners already attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_processed, null);
            ButterKnife.bind(this,rootView);
            middleware = ServerMiddleware.getInstance();
            initView();
        }

        //缓存的rootView需要判断是否已经被加过parent
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initView() {
        // Every later request, toast and dialog uses mContext, so it must be set before
        // reqUserOrder runs; onResume comes after onCreateView, which keeps that order.
        mContext = getActivity();
        processedList = rootView
                .findViewById(R.id.processed_lv_list);
        productsAdapter = new ProcessedProductsAdapter(mContext);
        processedList.setAdapter(productsAdapter);
        processedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against clicks before any list has been loaded.
                if (null != vldOrderBeanList && vldOrderBeanList.size() > 0) {
                    String orderId = vldOrderBeanList.get(position).getOrderId();
                    toOrderDetails(orderId);
                }
            }
        });
        //添加回调
        productsAdapter.setProcessedCallback(new ProcessedProductsAdapter.ProcessedCallback() {

            @Override
            public void onDetach(int position, String orderId) {
                hiddenOrderNotice(orderId);
            }

            @Override
            public void onToOrderDetails(String orderId) {
                toOrderDetails(orderId);
            }

            @Override
            public void onBuy(int position) {

                    Intent intent = new Intent();
                    intent.setAction(ACTION_HOMEPAGE_TABS_SWITCH);
                    intent.putExtra("shop_id", HyperManager.getInstance(mContext).getShopId());
                    getActivity().sendBroadcast(intent);

            }

            @Override
            public void onResetOrderStatus(String orderId) {
                // Sends status 5 through the actual-pay request; the list is then loaded again.
                paySuccess(orderId, OrderConstants.ORDER_STATUS_TIME_OUT);
            }
        });

        // Reloads right after each toggle, choosing the request from the new checked state.
        homepageTakeAway.setOnClickCheckedListener(new SwitchView.onClickCheckedListener() {
            @Override
            public void onClick() {
                switched = homepageTakeAway.isChecked();
                if (switched) {
                    reqUserOrder(PROCESSED_UNCHECKED);
                } else {
                    reqUserOrder(PROCESSED_ALL);
                }
            }
        });

        // Only pulling from the top is enabled, so onPullUpToRefresh is never reached.
        processedList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        processedList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
                // Routes the pull through the handler so that it follows the same reload path as a
                // successful pay request.
                handler.sendEmptyMessage(MSG_PULL_FRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        processedList.setPullToRefreshOverScrollEnabled(true);
        // Cast to the concrete proxy type so that setPullLabel can be called.
        layoutProxy = (LoadingLayoutProxy) processedList.getLoadingLayoutProxy();
        layoutProxy.setPullLabel("加载完毕");
        // If the user is not logged in this opens the login screen; the result is ignored here,
        // and a later reqUserOrder without a user id shows a toast instead of loading.
        checkUserLogin();
    }

    private boolean checkUserLogin() {
        if (!HyperManager.getInstance(getActivity()).checkLogin()) {
            Intent intent = new Intent(mContext, WelcomeLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A null or empty order id sends nothing. cartId and couponId are always -1. On success the
     * list reloads through MSG_PULL_FRESH under the current switch state; on error a toast is
     * shown through MSG_FAILED.
     */
    private void paySuccess(String order_id, int status) {
        if (null != order_id && order_id.length() > 0) {
            String shopID = HyperManager.getInstance(mContext).getShopId();
            String url = HttpConstant.requestActualPay() + "?shopId=" + shopID + "&cartId=-1&status="
                    + status + "&couponId=-1&orderId=" + order_id;
            ServerMiddleware.getInstance().reqActualPay(url, new CommonReq() {
                @Override
                public void onError() {
                    handler.sendEmptyMessage(MSG_FAILED);
                }

                @Override
                public void onSuccess() {
                    handler.sendEmptyMessage(MSG_PULL_FRESH);
                }
            });
        }
    }

    /*获取所有订单列表*/
    private void reqUserOrder(final int checked) {

        // An empty user id returns before the progress dialog is shown, so the dialog never opens
        // without a callback to close it.
        String userID = SharePreCacheHelper.getUserID(mContext);

        if (TextUtils.isEmpty(userID)) {
            ToastUtils.showShort(mContext, getString(R.string.processed_prelogin));
            return;
        }
        // Closed in both onError and onSuccess.
        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));
        // For example, user id 42 on page 0 gives requestAllOrder() followed by
        // "?userId=42&page=0".
        String url = HttpConstant.requestAllOrder() + "?userId=" + userID + "&page=" + currentPage;
        ServerMiddleware.getInstance().reqAllOrder(url, new MeanModelList<OrderBean>() {
            @Override
            public void onError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(List<OrderBean> result) {
                dismissProgressDialog();
                // A null result sends no message, so the current list and its visibility stay as
                // they were.
                if (null != result) {

                    // Both modes fetch the same full list; the narrowing to unpaid orders happens
                    // later in updateUncheckedPage.
                    if (checked == PROCESSED_ALL) {
                        // The list rides in Message.obj, and handleMessage casts it back.
                        handler.sendMessage(Message.obtain(handler, MSG_UPDATE_PROCESSED_LIST, result));
                    } else {
                        handler.sendMessage(Message.obtain(handler, MSG_UPDATE_UNCHECK_PROCESSED_LIST, result));
                    }
                }
            }
        });
    }

    /**
     * 隐藏订单通知
     */
    private void hiddenOrderNotice(final String orderId) {

        // Both buttons only dismiss the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("确定删除订单吗");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 跳转订单详情页
     */
    private void toOrderDetails(String orderId) {

        // Passes the order id to the details screen under the key "orderId".
        Intent intent = new Intent(mContext, ActivityProcessedFinished.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * 显示未处理的订单
     */
    private void updateUncheckedPage(List<OrderBean> orderList) {
        OrderBean orderBean;
        List<OrderBean> uncheckedOrderBeanList = new ArrayList<>();
        // Keeps orders whose status id parses to ORDER_STATUS_PAY_NO. A null or non-numeric status
        // makes Integer.parseInt throw NumberFormatException, which propagates out of
        // handleMessage.
        for (int i = 0; i < orderList.size(); i++) {
            orderBean = orderList.get(i);
            String orderStatus = orderBean.getOrderStatusId();
            int status = Integer.parseInt(orderStatus);
            if (status == OrderConstants.ORDER_STATUS_PAY_NO) {
                uncheckedOrderBeanList.add(orderBean);
            }
        }

        // For example, three orders with one unpaid show a single row. With none unpaid the empty
        // background is shown, and the adapter and vldOrderBeanList keep their previous data.
        if (uncheckedOrderBeanList.size() <= 0) {
            processedLlEmptyBg.setVisibility(View.VISIBLE);
            processedLlContentsBg.setVisibility(View.GONE);
            return;
        } else {
            processedLlEmptyBg.setVisibility(View.GONE);
            processedLlContentsBg.setVisibility(View.VISIBLE);
        }

        // 列表点击按位置取订单，需与适配器数据一致
        vldOrderBeanList = uncheckedOrderBeanList;
        productsAdapter.setData(uncheckedOrderBeanList);
        productsAdapter.notifyDataSetChanged();
    }
    
    /**
     * Built without a Looper argument, so it is tied to the thread that creates the fragment, and
     * handleMessage runs there; this is why the network callbacks post here before touching views.
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROCESSED_LIST:
                    List<OrderBean> tmpList = (List<OrderBean>) msg.obj;
                    // An empty result shows the empty background and returns, skipping
                    // super.handleMessage; the adapter keeps its earlier data.
                    if ((tmpList == null) || (tmpList.size() <= 0)) {
                        processedLlEmptyBg.setVisibility(View.VISIBLE);
                        processedLlContentsBg.setVisibility(View.GONE);
                        return;
                    } else {
                        processedLlEmptyBg.setVisibility(View.GONE);
                        processedLlContentsBg.setVisibility(View.VISIBLE);
                        vldOrderBeanList = tmpList;

                        productsAdapter.setData(vldOrderBeanList);
                        productsAdapter.notifyDataSetChanged();
                    }
                    break;

                // The same empty check runs before filtering, so a non-empty list that holds no
                // unpaid orders is handled inside updateUncheckedPage instead.
                case MSG_UPDATE_UNCHECK_PROCESSED_LIST:
                    tmpList = (List<OrderBean>) msg.obj;
                    if ((tmpList == null) || (tmpList.size() <= 0)) {
                        processedLlEmptyBg.setVisibility(View.VISIBLE);
                        processedLlContentsBg.setVisibility(View.GONE);
                        return;
                    }
                    updateUncheckedPage(tmpList);
                    break;

                case MSG_PULL_FRESH:
                    // The refresh header is hidden before the reload starts, while the progress
                    // dialog covers the load itself.
                    processedList.onRefreshComplete();
                    if (switched) {
                        reqUserOrder(PROCESSED_UNCHECKED);
                    } else {
                        reqUserOrder(PROCESSED_ALL);
                    }
                    break;

                case MSG_FAILED:
                    ToastUtils.showShort(mContext, "请求网络错误");
                    break;

            }
            // Reached only when a case breaks rather than returns; the base Handler implementation
            // does nothing.
            super.handleMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen starts again from page 0.
        currentPage = 0;
        // Loads the list the switch shows.
        reqUserOrder(switched ? PROCESSED_UNCHECKED : PROCESSED_ALL);// 请求后台数据
    }

    // 去除或取消订单操作
    private void toHiddenOps(String orderId) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
