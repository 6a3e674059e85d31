/*
 * Shows the logged-in user's cart and sends every change to the server as a GET with the user id
 * in the query. Each onResume reloads the cart; server replies reach one of two models, which post
 * to a handler that refills mCartList, the list the adapter was given, in place. Edits from the
 * adapter's CartShopCallback use the model matching the reply's shape, and the quantity and
 * removal replies also broadcast the item total to ActivityTabs for the cart badge. Checkout opens
 * ActivityCartChecking only when some line is checked locally.
 */
package com.cyvovo.hyper.ui.cart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.bean.CartBean;
import com.cyvovo.hyper.bean.CartCollectionBean;
import com.cyvovo.hyper.bean.CartProductBean;
import com.cyvovo.hyper.bean.DialogItem;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.model.DialogClickCallback;
import com.cyvovo.hyper.model.MeanModel;
import com.cyvovo.hyper.model.MeanModelList;
import com.cyvovo.hyper.ui.BaseFragment;
import com.cyvovo.hyper.ui.adapter.cart.CartShopListAdapter;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart tab: the user's cart grouped by shop. Check boxes and +/- go to the server, whose reply
 * redraws the list; checkout opens ActivityCartChecking.
 */
public class FragmentCart extends BaseFragment implements View.OnClickListener,
        CartShopListAdapter.CartShopCallback {

    /**
     * Must equal the badge action ActivityTabs registers, or the badge never updates.
     */
    private static final String ACTION_HOMEPAGE_TABS_BADGE = "com.cyvovo.hyper.homepage.badge";

    private static final int MSG_UPDATE_CART = 1;
    private static final int MSG_RELOAD = 2;
    private static final int MSG_FAILED = 3;

    private final List<CartCollectionBean> mCartList = new ArrayList<>();
    private CartShopListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        ListView listView = rootView.findViewById(R.id.cart_shop_list);
        listView.setEmptyView(rootView.findViewById(R.id.cart_empty));
        mAdapter = new CartShopListAdapter(mContext);
        mAdapter.setData(mCartList);
        mAdapter.setCartShopCallback(this);
        listView.setAdapter(mAdapter);
        rootView.findViewById(R.id.cart_checkout).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tab host pauses hidden tabs, so this runs each time the cart tab is shown.
        reqUserCart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the loading dialog from staying up over another tab or screen.
        dismissProgressDialog();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_CART:
                    mCartList.clear();
                    // The unchecked cast relies on both senders putting a List<CartCollectionBean>
                    // in obj.
                    mCartList.addAll((List<CartCollectionBean>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    break;
                case MSG_RELOAD:
                    // A cart edit answered without a cart falls back to fetching the whole cart.
                    reqUserCart();
                    break;
                case MSG_FAILED:
                    ToastUtils.showShort(mContext, "请求网络错误");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * getCartList and updateCartChecked answer with the bare cart array.
     */
    private final MeanModelList<CartCollectionBean> mCartListModel = new MeanModelList<CartCollectionBean>() {
        @Override
        public void onSuccess(List<CartCollectionBean> list) {
            dismissProgressDialog();
            // A null list leaves the shown cart unchanged; the dialog is closed on every outcome.
            if (list != null) {
                handler.sendMessage(Message.obtain(handler, MSG_UPDATE_CART, list));
            }
        }

        @Override
        public void onError() {
            dismissProgressDialog();
            handler.sendEmptyMessage(MSG_FAILED);
        }
    };

    /**
     * updateCart and removeCart answer like addToCart: the item total and the cart.
     */
    private final MeanModel<CartBean> mCartModel = new MeanModel<CartBean>() {
        @Override
        public void onSuccess(CartBean cartBean) {
            // Missing cart in the reply: reload rather than show nothing.
            if (cartBean == null || cartBean.getCartCollectionBeanList() == null) {
                handler.sendEmptyMessage(MSG_RELOAD);
                return;
            }
            handler.sendMessage(Message.obtain(handler, MSG_UPDATE_CART, cartBean.getCartCollectionBeanList()));
            // The broadcast carries the item total under badge/num, the keys ActivityTabs reads.
            Intent intent = new Intent(ACTION_HOMEPAGE_TABS_BADGE);
            Bundle bundle = new Bundle();
            bundle.putInt("num", cartBean.getCartNum());
            intent.putExtra("badge", bundle);
            mContext.sendBroadcast(intent);
        }

        @Override
        public void onError() {
            handler.sendEmptyMessage(MSG_FAILED);
        }
    };

    private void reqUserCart() {
        String userId = SharePreCacheHelper.getUserID(mContext);
        // logged out: an empty cart
        if (TextUtils.isEmpty(userId)) {
            // No request is made; the list is emptied so a previous user's cart is not shown.
            mCartList.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }
        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));
        // e.g. user id 42 gives requestCart() followed by ?userId=42.
        String url = HttpConstant.requestCart() + "?userId=" + userId;
        ServerMiddleware.getInstance().reqUserCart(url, mCartListModel);
    }

    /**
     * +/- within 1..1000 (type 0 add, 1 reduce); the row already shows the new number.
     */
    @Override
    public void onChecked(int num, String cartId, String foodId, float price, int type) {
        // The URL carries the new count, e.g. after + from 3 the row shows 4 and num=4 is sent;
        // the reply then redraws the list.
        String url = HttpConstant.requestUpdateCart() + "?userId=" + SharePreCacheHelper.getUserID(mContext)
                + "&cartId=" + cartId + "&proId=" + foodId + "&num=" + num;
        ServerMiddleware.getInstance().reqUpdateCartNum(url, mCartModel);
    }

    /**
     * A bound was hit: 0 the upper one, 1 the lower one, where the line may be removed.
     */
    @Override
    public void onAlarm(int type, final String cartId, final String foodId) {
        // Type 0 only warns; any other type offers to delete the line.
        if (type == 0) {
            ToastUtils.showShort(mContext, "最大只能购买1000数量");
            return;
        }
        DialogItem dialogItem = new DialogItem();
        dialogItem.setTitle("删除商品");
        dialogItem.setContent("确定从购物车中删除该商品吗？");
        showCustomDialog(dialogItem, new DialogClickCallback() {
            @Override
            public void onConfirm() {
                // Removal is sent only on confirm, and its reply goes through mCartModel like a
                // count change.
                String url = HttpConstant.requestRemoveProFromCart() + "?userId="
                        + SharePreCacheHelper.getUserID(mContext) + "&cartId=" + cartId + "&proId=" + foodId;
                ServerMiddleware.getInstance().reqRemoveProFromCart(url, mCartModel);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Checks or unchecks every line of one shop.
     */
    @Override
    public void onShopItemChecked(int pos, String shopId, boolean checked) {
        // checked is sent as 1 or 0; the reply is the bare cart array, hence mCartListModel.
        String url = HttpConstant.requestUpdateCheckedCart() + "?userId=" + SharePreCacheHelper.getUserID(mContext)
                + "&shopId=" + shopId + "&checked=" + (checked ? 1 : 0);
        ServerMiddleware.getInstance().reqUpdateChecked(url, mCartListModel);
    }

    @Override
    public void onItemChecked(String foodId, String cartId, boolean checked) {
        // Same endpoint as the shop-wide check, narrowed to one line by proId and cartId.
        String url = HttpConstant.requestUpdateCheckedCart() + "?userId=" + SharePreCacheHelper.getUserID(mContext)
                + "&proId=" + foodId + "&checked=" + (checked ? 1 : 0) + "&cartId=" + cartId;
        ServerMiddleware.getInstance().reqUpdateChecked(url, mCartListModel);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cart_checkout) {
            // The check uses the locally shown list, so it reflects the last server reply.
            if (!hasCheckedLine()) {
                ToastUtils.showShort(mContext, "请选择商品");
                return;
            }
            startActivity(new Intent(mContext, ActivityCartChecking.class));
        }
    }

    private boolean hasCheckedLine() {
        for (CartCollectionBean shop : mCartList) {
            // Shops without a food list are skipped; an empty cart yields false.
            if (shop.getShopFoods() == null) continue;
            for (CartProductBean food : shop.getShopFoods()) {
                // A line counts as checked only when its flag is exactly 1.
                if (food.getIsChecked() == 1) return true;
            }
        }
        return false;
    }
}
