/*
 * Shows one product fetched by its id, lets the user pick one option per attribute group and a
 * quantity, keeps a running total price, and posts the choice to the cart. onResume starts the
 * fetch, and the network callbacks only post messages to handler, which runs freshPage or the cart
 * result on the main thread. freshPage stores productBean, which postFreshPage, upToBottomDesc and
 * checkingProductProp then read, so those run only after a fetch has succeeded. The one-unit price
 * with options is kept in pagePriceSum, while the count lives only as the text of
 * shop_product_numb, which several methods parse back to an int.
 */
package com.cyvovo.hyper.ui.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.HyperManager;
import com.cyvovo.hyper.bean.CartBean;
import com.cyvovo.hyper.bean.ProductAttrBean;
import com.cyvovo.hyper.bean.ProductAttrItemsBean;
import com.cyvovo.hyper.bean.ProductBean;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.model.MeanModel;
import com.cyvovo.hyper.ui.BaseActivity;
import com.cyvovo.hyper.ui.TitleView;
import com.cyvovo.hyper.ui.WelcomeLogin;
import com.cyvovo.hyper.ui.adapter.shop.ProductPropertyAdapter;
import com.cyvovo.hyper.ui.holder.GlideImageLoader;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.util.Slog;
import com.cyvovo.hyper.util.ToastUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityProductExtend extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private TitleView mTitle;
    private static final String ACTION_HOMEPAGE_TABS_BADGE = "com.cyvovo.hyper.homepage.badge";

    private ImageView shop_product_img;
    private TextView shop_product_name;
    private TextView shop_product_eng_name;
    private TextView shop_product_introduction;
    private TextView shop_processed_price;
    private ListView shop_product_property_lt;
    private TextView shop_product_property;
    private TextView shop_product_numb;
    private TextView shop_product_reduce;
    private TextView shop_product_add;
    private TextView shop_product_buy;

    private ProductBean productBean;
    private ProductPropertyAdapter propertyAdapter;

    private int proId = -1;
    /**
     * Base price plus the prices of all selected options, for a single unit; set by upToBottomDesc
     * and multiplied by the count in productController. It stays 0 until the first fetch
     * completes.
     */
    private float pagePriceSum = 0;

    /** reduce button - **/
    private static final int BTN_PRO_REDUCE = 0;
    /** add button + **/
    private static final int BTN_PRO_ADD = 1;
    /** attention user selected product numb **/
    private static int MIN_PRODUCT_NUM = 1;

    private static final int BASE = 401;
    /**
     * Message codes for handler, 402 to 404 counted up from BASE; they only need to differ from
     * one another within this handler.
     */
    private static final int MSG_INIT_PRODUCT_INFO = BASE + 1;
    private static final int MSG_FAIL = BASE + 2;
    private static final int MSG_ADD_TO_CART = BASE + 3;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_PRODUCT_INFO:
                    ProductBean bean = (ProductBean)msg.obj;
                    freshPage(bean);
                    break;
                case MSG_FAIL:
                    dismissWaitingDialog();
                    ToastUtils.showShort(mContext, "请求网络错误");
                    break;
                case MSG_ADD_TO_CART:
                    CartBean cartBean = (CartBean)msg.obj;
                    dismissWaitingDialog();
                    ToastUtils.showShort(mContext, "添加至购物车");
                    // The cart count returned by the server becomes the badge number broadcast
                    // just before this screen closes.
                    updateBadgeViewAndFinished(cartBean.getCartNum());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_product_extend);
        mContext = this;

        // getInt gives 0 when the key is missing, which the proId > 0 check in onResume then
        // treats as nothing to load.
        proId = getIntent().getExtras().getInt("proId");

        initView();
    }

    private void initView() {
        View titleView = findViewById(R.id.vg_title);
        mTitle = new TitleView(this, titleView);
        mTitle.setCenterText(R.string.product_details,null);
        mTitle.setTextColor(R.color.black);
        mTitle.setLeftIcon(R.mipmap.shop_product_extend_like,this);
        mTitle.setRightIcon(R.mipmap.shop_product_extend_close,this);

        shop_product_property_lt = findViewById(R.id.shop_product_property_lt);
        propertyAdapter = new ProductPropertyAdapter(mContext);
        // Selecting an option in the list comes back here with the group index and the tapped
        // item, and that is passed straight on to postFreshPage.
        propertyAdapter.setCallback(new ProductPropertyAdapter.ProductPropCallback() {
            @Override
            public void onPropSel(int position, int childpos, ProductAttrItemsBean productAttrItemsBean) {
                postFreshPage(position,childpos,productAttrItemsBean);
            }
        });
        shop_product_property_lt.setAdapter(propertyAdapter);
        shop_product_img = findViewById(R.id.shop_product_img);
        shop_product_name = findViewById(R.id.shop_product_name);
        shop_product_eng_name = findViewById(R.id.shop_product_eng_name);
        shop_product_introduction = findViewById(R.id.shop_product_introduction);
        shop_processed_price = findViewById(R.id.shop_processed_price);
        shop_product_property = findViewById(R.id.shop_product_property);
        shop_product_numb = findViewById(R.id.shop_product_numb);
        shop_product_reduce = findViewById(R.id.shop_product_reduce);
        shop_product_reduce.setClickable(true);
        shop_product_reduce.setOnClickListener(this);
        shop_product_add = findViewById(R.id.shop_product_add);
        shop_product_add.setClickable(true);
        shop_product_add.setOnClickListener(this);
        shop_product_buy = findViewById(R.id.shop_product_buy);
        shop_product_buy.setClickable(true);
        shop_product_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_product_add:
                productController(BTN_PRO_ADD);
                break;
            case R.id.shop_product_reduce:
                productController(BTN_PRO_REDUCE);
                break;
            case R.id.shop_product_buy:
                // productController never takes the count below MIN_PRODUCT_NUM and freshPage sets
                // it to that value, so this check only stops a "0" that neither of them wrote.
                if (shop_product_numb.getText().toString().equalsIgnoreCase("0")) {
                    ToastUtils.showShort(mContext, "请加入商品");
                    return;
                }
                requestToCart();
                break;
            case R.id.vg_right:
                finish();
                break;
        }
    }

    /**
     * Sends the cart count as the extra "badge", a Bundle holding the int "num", under the
     * homepage badge action, then closes this screen; receivers registered for that action pick up
     * the number.
     */
    private void updateBadgeViewAndFinished(int num) {
        Intent intent = new Intent(ACTION_HOMEPAGE_TABS_BADGE);
        Bundle bundle = new Bundle();
        bundle.putInt("num", num);
        intent.putExtra("badge", bundle);
        sendBroadcast(intent);
        finish();
    }

    /**
     * Reached on the main thread through MSG_INIT_PRODUCT_INFO. Replacing productBean drops any
     * earlier option choices and the count is reset to MIN_PRODUCT_NUM before upToBottomDesc
     * parses it; since onResume refetches, coming back from the login screen starts over from the
     * server's settings.
     */
    private void freshPage(ProductBean bean) {
        this.productBean = bean;
        shop_product_name.setText(bean.getName());
        shop_product_eng_name.setText(bean.getEngName());
        shop_product_introduction.setText(bean.getDesc());
        GlideImageLoader imageLoader = new GlideImageLoader();
        imageLoader.displayImage(mContext,bean.getImg(), shop_product_img);
        shop_processed_price.setText(bean.getPrice());
        shop_product_numb.setText(String.valueOf(MIN_PRODUCT_NUM));
        propertyAdapter.setData(bean.getProductAttr());
        propertyAdapter.notifyDataSetChanged();
        upToBottomDesc();
    }

    /**
     * Makes each option group single-choice: in group productPos every item whose name equals the
     * chosen one gets settings 1 and all others 0, then the list and the total are redrawn. For a
     * group of Small, Medium and Large, tapping Medium leaves only Medium at 1.
     */
    private void postFreshPage(int productPos,int productSelPos,ProductAttrItemsBean productAttrItemsBean) {
        /** 判断属性列表是否为空 **/
        if (productBean.getProductAttr() == null) {
            Slog.e("fresh bean of attr is null.");
            return;
        }

        // productPos indexes the same getProductAttr() list that was handed to the adapter, so
        // positions from the callback line up with it.
        ProductAttrBean attrBean = productBean.getProductAttr().get(productPos);
        List<ProductAttrItemsBean> itemsBeanList = attrBean.getItemsBeanList();
        for (int i = 0; i < itemsBeanList.size(); i++) {
            if (itemsBeanList.get(i).getName().equals(productAttrItemsBean.getName())) {
                itemsBeanList.get(i).setSettings(1);
            } else {
                itemsBeanList.get(i).setSettings(0);
            }
        }
        attrBean.setItemsBeanList(itemsBeanList);
        propertyAdapter.setData(productBean.getProductAttr());
        propertyAdapter.notifyDataSetChanged();
        upToBottomDesc();
    }

    /**
     * Builds the product name followed by each selected option name, and the one-unit price with
     * options, then shows that price times the current count without formatting. Example: base
     * price "12.5" with selected options priced 3 and 2 gives pagePriceSum 17.5, and a count of 2
     * shows 35.0.
     */
    private void upToBottomDesc() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(productBean.getName()+" ");
        List<ProductAttrBean> productAttr = productBean.getProductAttr();
        int sumPrice =0;
        // 没有属性的商品，属性列表为空
        for (int i = 0; productAttr != null && i < productAttr.size(); i++) {
            ProductAttrBean productAttrBean = productAttr.get(i);
            List<ProductAttrItemsBean> itemsBeans = productAttrBean.getItemsBeanList();
            for (int j =0; j < itemsBeans.size(); j++) {
                String name = itemsBeans.get(j).getName();
                int settings = itemsBeans.get(j).getSettings();
                if (settings == 1) {
                    sumPrice+=itemsBeans.get(j).getPrice();
                    stringBuffer.append(itemsBeans.get(j).getName()+" ");
                }
            }
        }
        // The base price arrives as a string and is parsed here on each refresh, so it must be
        // plain numeric text.
        pagePriceSum = Float.parseFloat(productBean.getPrice());
        pagePriceSum += sumPrice;
        // 换属性时保留已选数量
        int currentNumb = Integer.parseInt(shop_product_numb.getText().toString());
        shop_processed_price.setText(String.valueOf(pagePriceSum * currentNumb));
        shop_product_property.setText(stringBuffer.toString());
    }

    private void reqProductExtend(int proId) {
        // The id goes in as a query parameter; a null bean on success leaves the page unfilled,
        // and an error only dismisses the dialog without a message.
        String url = HttpConstant.requestProductById() + "?proId=" + proId;
        ServerMiddleware.getInstance().reqProductExtend(url, new MeanModel<ProductBean>() {
            @Override
            public void onSuccess(ProductBean bean) {
                dismissProgressDialog();
                if (bean != null) {
                    handler.sendMessage(Message.obtain(handler,MSG_INIT_PRODUCT_INFO,bean));
                }
            }

            @Override
            public void onError() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Steps the count by one within MIN_PRODUCT_NUM to 1000: at the lower limit a minus tap does
     * nothing, at 1000 a plus tap only shows a toast. The total is pagePriceSum times the new
     * count, recomputed even if type matches neither constant.
     */
    private void productController(int type) {
        int currentNumb =Integer.parseInt(shop_product_numb.getText().toString());
        /** 减少按钮 **/
        if (type == BTN_PRO_REDUCE) {
            if (currentNumb <= MIN_PRODUCT_NUM) {
                return;
            }
            currentNumb--;
        }
        /** 增加按钮 **/
        else if (type == BTN_PRO_ADD) {
            if (currentNumb >= 1000) {
                ToastUtils.showShort(mContext, "最大只能购买1000数量");
                return;
            }
            currentNumb++;
        }
        float currentPrice = pagePriceSum *currentNumb;
        shop_product_numb.setText(String.valueOf(currentNumb));
        // Default-locale number format with at most two decimals, rounded away from zero, so
        // 10.001 shows as 10.01; grouping separators also follow the locale.
        NumberFormat nf = NumberFormat.getNumberInstance() ;
        nf.setMaximumFractionDigits(2) ;
        nf.setRoundingMode(RoundingMode.UP);
        shop_processed_price.setText(nf.format(currentPrice));
    }

    /**
     * Collects copies holding only the name and price of every option with settings 1, across all
     * groups in list order; the result is empty when nothing is selected.
     */
    private List<ProductAttrItemsBean> checkingProductProp() {
        List<ProductAttrItemsBean> tmp = new ArrayList();
        List<ProductAttrBean> productAttr = productBean.getProductAttr();
        for (int i = 0; i < productAttr.size(); i++) {
            ProductAttrBean productAttrBean = productAttr.get(i);
            List<ProductAttrItemsBean> itemsBeans = productAttrBean.getItemsBeanList();
            for (int j =0; j < itemsBeans.size(); j++) {
                String name = itemsBeans.get(j).getName();
                int settings = itemsBeans.get(j).getSettings();
                if (settings == 1) {
                    ProductAttrItemsBean select = new ProductAttrItemsBean();
                    select.setName(itemsBeans.get(j).getName());
                    select.setPrice(itemsBeans.get(j).getPrice());
                    tmp.add(select);
                }
            }
        }
        return tmp;
    }

    /**
     * A user who is not logged in is sent to WelcomeLogin and nothing is posted. Otherwise the
     * body is a JSON object of shop, user, product, count text, the displayed total text, status
     * 1, an empty specId and a property array of selected options, appended as text to the URL
     * under bean.
     */
    private void requestToCart() {
        /** 判断是否登录 **/
        if (!HyperManager.getInstance(mContext).checkLogin()) {
            ToastUtils.showShort(mContext, "请登录");
            Intent intent = new Intent(mContext, WelcomeLogin.class);
            startActivity(intent);
            return;
        }

        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));

        JSONObject obj = new JSONObject();
        JSONArray array = new JSONArray();
        // If any put throws, the exception is only printed and the request still goes out with the
        // fields added before it.
        try {
            String shopID = HyperManager.getInstance(mContext).getShopId();
            String userID = SharePreCacheHelper.getUserID(mContext);

            obj.put("shopId", shopID);
            obj.put("userId", userID);
            obj.put("proId", proId);
            obj.put("num", shop_product_numb.getText().toString());
            obj.put("price",shop_processed_price.getText().toString());
            obj.put("status", 1);
            obj.put("specId", "");

            List<ProductAttrItemsBean> selected = checkingProductProp();
            for (int i = 0; i < selected.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("name", selected.get(i).getName());
                object.put("price", selected.get(i).getPrice());
                array.put(object);
            }
            obj.put("property", array);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = HttpConstant.requestAddToCart() + "?bean=" + obj;
        ServerMiddleware.getInstance().reqAddToCart(url, new MeanModel<CartBean>() {
            @Override
            public void onSuccess(CartBean bean) {
                dismissProgressDialog();
                if (bean != null) {
                    // Success is finished on the main thread by MSG_ADD_TO_CART, which broadcasts
                    // the new cart count and closes the screen; a null bean leaves the screen
                    // open.
                    handler.sendMessage(Message.obtain(handler,MSG_ADD_TO_CART,bean));
                }
            }

            @Override
            public void onError() {
                dismissProgressDialog();
                // Routed through handler so the failure toast is shown on the main thread.
                handler.sendEmptyMessage(MSG_FAIL);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showProgressDialog(mContext, mContext.getString(R.string.g_loading_ext));
        if (proId > 0) {
            reqProductExtend(proId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissWaitingDialog();
    }

}
