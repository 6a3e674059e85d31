/*
 * Sends GET requests to caller-supplied URLs through one shared OkHttp client and turns the JSON
 * replies into bean objects for shops, menus, carts, orders, payments and coupons. Each request
 * method builds a request and enqueues it asynchronously. On a network failure it calls the
 * listener's error method. Otherwise it reads the whole body and, in most methods, hands that body
 * to one parse method whose result goes to the listener. Most parsers call validate, check a
 * status or code member, then re-tokenize a content member that may hold nested JSON or JSON text.
 * They return null for failed validation or empty content, and an empty or partly filled result
 * for a non-success status or a missing key.
 */
package com.cyvovo.hyper.model;

import com.cyvovo.hyper.bean.CartBean;
import com.cyvovo.hyper.bean.CartCollectionBean;
import com.cyvovo.hyper.bean.CartProductBean;
import com.cyvovo.hyper.bean.CartProductProp;
import com.cyvovo.hyper.bean.CouponBean;
import com.cyvovo.hyper.bean.CouponCollection;
import com.cyvovo.hyper.bean.CouponSelection;
import com.cyvovo.hyper.bean.OrderBean;
import com.cyvovo.hyper.bean.OrderMenu;
import com.cyvovo.hyper.bean.OrderReturnBean;
import com.cyvovo.hyper.bean.PersonalBean;
import com.cyvovo.hyper.bean.ProcessedOrderInfo;
import com.cyvovo.hyper.bean.ProductAttrBean;
import com.cyvovo.hyper.bean.ProductAttrItemsBean;
import com.cyvovo.hyper.bean.ProductBean;
import com.cyvovo.hyper.bean.RegisterBean;
import com.cyvovo.hyper.bean.ShopInfoBean;
import com.cyvovo.hyper.bean.SortBean;
import com.cyvovo.hyper.bean.WXPaymentBean;
import com.cyvovo.hyper.ui.config.FoldConstant;
import com.cyvovo.hyper.util.JsonUtils;
import com.cyvovo.hyper.util.Slog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each instance builds its own OkHttpClient at construction, with 10-second connect and write
 * timeouts and a 30-second read timeout. Apart from that client the class holds no fields, so one
 * instance can run many of its request methods at once without the parsers sharing any state.
 */
public class RemoteRequest {
    // 构造client对象
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    // 配送员接单的请求
    public void requestDeliverOrder(String url, final ArriveOrder model) {
        // 构造一个Request对象
        // get方法不写，默认的就是get方法
        Request request = new Request.Builder().url(url).build();

        // 把Request对象包装入 Call
        Call call = null;
        // The request has no body, so every parameter the server needs must already be encoded in
        // url.
        if (okHttpClient != null) {
            // enqueue returns immediately and this method returns nothing, so the caller learns
            // the outcome only through model, by onError or by onResponse.
            call = okHttpClient.newCall(request);
            // 异步调用
            call.enqueue(new Callback() {
                // The IOException is dropped, so the listener cannot tell a refused connection
                // from a timeout or a cancelled call.
                @Override
                public void onFailure(Call call, IOException e) {
                    // execute this function, it’s mean the network
                    // can't visit. (into timeout.)
                    model.onError();
                }

                // The HTTP status code is not examined, so an error page is parsed like a normal
                // reply. If reading the body throws, the exception leaves onResponse and this code
                // calls neither listener method.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // get some information from the pkg.
                    String result = response.body().string();
                    // analysis the pkg
                    model.onResponse(parseDeliverOrder(result));
                }
            });
        }
    }

    // 返回配送员订单完成信息
    public void respDeliverOrder(String url, final RespDeliverOrder model) {
        // 构造一个Request对象
        // get方法不写，默认的就是get方法
        Request request = new Request.Builder().url(url).build();

        // 把Request对象包装入 Call
        Call call = null;
        // Same GET-and-enqueue sequence as requestDeliverOrder, but parseRespDeliverOrder reduces
        // the reply to a single boolean.
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            // 异步调用
            call.enqueue(new Callback() {
                // Network failure goes only to onError. An onResponse with false is a separate
                // outcome: a reply arrived but either failed validation or did not report success.
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                // string() reads the body to its end and closes it, so the body can be read only
                // once per response, and all parsing works on the resulting String.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // get some information from the pkg.
                    String result = response.body().string();
                    // analysis the pkg
                    model.onResponse(parseRespDeliverOrder(result));
                }
            });
        }
    }

    // 通用的表达式(void)
    public void reqCommonExpression(String url, final CommonReq model) {
        // 同上
        Request request = new Request.Builder().url(url).build();

        // Here any HTTP response counts as success, whatever its status code or content. Only a
        // transport failure reaches onError.
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                // The body is still read and its String discarded, because string() drains and
                // closes the response body, which releases the connection for reuse.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // get some information from the pkg.
                    response.body().string();
                    // onSuccess takes no argument, so the listener cannot distinguish a
                    // server-side rejection from an acceptance.
                    model.onSuccess();
                }
            });
        }
    }

    // 请求短信验证码(void)
    public void reqCode(String url, final CodeModel model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // parseCodePackage yields null when the body fails validation. For a
                    // non-success status it yields a RegisterBean whose codeTime was never set,
                    // and that bean also goes to onSuccess.
                    String result = response.body().string();
                    model.onSuccess(parseCodePackage(result));
                }
            });
        }
    }

    // 用户注册/登录请求
    public void reqUserRegister(String url, final MeanModel model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // parseRegisterPkg returns null for an invalid body or an empty userContent,
                    // and an empty PersonalBean for a non-success status. A rejected login
                    // therefore arrives through onSuccess, not onError.
                    String result = response.body().string();
                    model.onSuccess(parseRegisterPkg(result));
                }
            });
        }
    }

    /*
     查询附近商家(1)
     加载附近所有商家列表
     */
    public void reqFullShop(String url, final MeanModelList model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The shops come from shopContent.shopContentInHouse. Null means an invalid
                    // body or one of those members empty, an empty list means a non-success
                    // status, and a shorter list means some shop record lacked a required key.
                    String result = response.body().string();
                    model.onSuccess(parseFullShopPkg(result));
                }

            });
        }
    }

    /*
     查询商家菜单(2)
     加载所有商品列表目录及其商品列表
     */
    public void reqAllProduct(String url, final MeanModelList model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // parseAllProductPkg gives one SortBean per menu category that lists products.
                    // A category whose foodsItem is empty is left out of the list rather than
                    // added with no products.
                    String result = response.body().string();
                    model.onSuccess(parseAllProductPkg(result));
                }
            });
        }
    }

    /*
     查询微信用户信息
     */
    public void reqWechatUserInfo(String url, final MeanModel model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // This reply uses the same userContent layout as registration, so
                    // parseRegisterPkg fills a PersonalBean with userId, sex, nickname, level and
                    // coupon count from it.
                    String result = response.body().string();
                    model.onSuccess(parseRegisterPkg(result));
                }
            });
        }
    }

    // 加载商店详细
    public void reqShopDetails(String url, final MeanModel model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // parseShopDetailsPkg reads the shop from the orderContent member. The
                    // listener gets null only for an invalid body or empty content, and otherwise
                    // a ShopInfoBean that may be only partly filled.
                    String result = response.body().string();
                    model.onSuccess(parseShopDetailsPkg(result));
                }
            });
        }
    }

    /*
     加载单品附加包
     包含单品的属性情况
     */
    public void reqProductExtend(String url, final MeanModel model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The ProductBean carries the product's option groups taken from foodProperty.
                    // A product whose option entries are malformed still arrives with its name,
                    // image, id and price set.
                    String result = response.body().string();
                    model.onSuccess(parseProductExtendPkg(result));
                }
            });
        }
    }

    /*
     商品加入购物车
     单品的加入与更新操作。合并操作
     */
    public void reqAddToCart(String url, final MeanModel model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // parseAddToCartPkg returns the count from total together with the
                    // shop-grouped contents from cartContent, so one reply carries the whole cart
                    // after the add.
                    String result = response.body().string();
                    model.onSuccess(parseAddToCartPkg(result));
                }
            });
        }
    }

    /**
     * 微信支付
     */
    public void reqCartPayment(String url, final MeanModel model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // parseWXPayment checks a numeric code rather than a status string, and only
                    // code 0 fills the payment parameters. A bean with any other code carries none
                    // of them.
                    String result = response.body().string();
                    model.onSuccess(parseWXPayment(result));
                }
            });
        }
    }

    /**
     * 支付宝支付
     */
    public void reqAlipayTrade(String url, final MeanModel model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The payContent string is passed through unparsed, so the listener receives
                    // either null or the server's payment text as one opaque value.
                    String result = response.body().string();
                    model.onSuccess(parseAlipayTrade(result));
                }
            });
        }
    }


    /*
     获取用户购物车列表
     */
    public void reqUserCart(String url, final MeanModelList model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // This body must be a bare JSON array of shops with no status wrapper, because
                    // it goes straight into parseUserCartList. A wrapped object fails the array
                    // cast there and yields an empty list.
                    String result = response.body().string();
                    model.onSuccess(parseUserCartList(result));
                }
            });
        }
    }

    /*
     商品从购物车移除
     */
    public void reqRemoveProFromCart(String url, final MeanModel model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Removal replies share the add-to-cart layout, so parseAddToCartPkg is reused
                    // and the listener receives the remaining cart and its total.
                    String result = response.body().string();
                    model.onSuccess(parseAddToCartPkg(result));
                }
            });
        }
    }

    /*
     购物车更新单个物品数量
     */
    public void reqUpdateCartNum(String url, final MeanModel model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Quantity updates also reuse parseAddToCartPkg, so the listener receives the
                    // full cart again rather than only the changed line.
                    String result = response.body().string();
                    model.onSuccess(parseAddToCartPkg(result));
                }
            });
        }
    }

    /*
     更新选中的商品数据
     */
    public void reqUpdateChecked(String url, final MeanModelList model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // As in reqUserCart, the raw body must be the shop array itself. The listener
                    // gets shop groups carrying the per-shop and per-product check flags as the
                    // server reports them.
                    String result = response.body().string();
                    model.onSuccess(parseUserCartList(result));
                }
            });
        }
    }

    /*
     查询购物车精简数据
     */
    public void reqCartLite(String url, final MeanModelList model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // parseCartLite returns a flat product list rather than shop groups. Each
                    // product also carries its options parsed from foodFullProperty.
                    String result = response.body().string();
                    model.onSuccess(parseCartLite(result));
                }
            });
        }
    }

    /*
     下单
     购物车数据生成订单
     */
    public void reqWriteOrder(String url, final MeanModel model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The OrderReturnBean holds the order id, amount and time from orderContent.
                    // These are read in that order with getString, so a missing key leaves every
                    // later field unset.
                    String result = response.body().string();
                    model.onSuccess(parseWriteOrder(result));
                }
            });
        }
    }

    /*
     查询订单详情
     用户查看最新订单详情
     */
    public void reqFindOrder(String url, final MeanModel model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // parseOrderInfo reads camel-case keys such as orderTime and shopAddress. This
                    // is a different record layout from the snake-case order records that
                    // parseDeliverOrder reads.
                    String result = response.body().string();
                    model.onSuccess(parseOrderInfo(result));
                }
            });
        }
    }

    /*
     查询订单商品列表
     */
    public void reqQueryOrder(String url, final MeanModelList model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Each CartProductBean in the list is one line of the order. Its checked flag
                    // is converted from a JSON boolean to 1 or 0.
                    String result = response.body().string();
                    model.onSuccess(parseQueryOrder(result));
                }
            });
        }
    }

    /*
     *订单支付非单品数据
     */
    public void reqWriteProductToOrder(String url, final MeanModel model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The listener receives true only when the status is success and payContent is
                    // non-empty. The payContent text itself is not passed on.
                    String result = response.body().string();
                    model.onSuccess(parseWriteProductToOrder(result));
                }
            });
        }
    }

    /**
     * Fetches a list of orders and reuses parseDeliverOrder, so the records need the same
     * snake-case keys as the deliverer's order list. Unlike requestDeliverOrder, the result goes
     * to a MeanModelList through onSuccess.
     */
    public void reqAllOrder(String url, final MeanModelList model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    model.onSuccess(parseDeliverOrder(result));
                }
            });
        }
    }

    /*
     * 会员实际支付金额
     */
    public void reqActualPay(String url, final CommonReq model) {
        // Like reqCommonExpression, any HTTP response counts as success and the body is discarded,
        // so a server that rejects the amount looks the same to the listener as one that accepts
        // it.
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Draining the body before onSuccess means the connection is already released
                    // when the listener runs.
                    response.body().string();
                    model.onSuccess();
                }
            });
        }
    }

    /*
     * 提交支付类型
     */
    public void reqPayType(String url, final CommonReq model) {
        Request request = new Request.Builder().url(url).build();
        Call call = null;
        if (okHttpClient != null) {
            call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    model.onError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Same discard-and-succeed pattern: the chosen type travels only in url, and
                    // the reply content is never examined.
                    response.body().string();
                    model.onSuccess();
                }
            });
        }
    }

    // 解析等待配送的订单数据
    private List<OrderBean> parseDeliverOrder(String result) {
        // Returns null for an invalid body or an empty orderContent, and an empty list when status
        // is not success. Otherwise it gives one OrderBean per order record, and a JSONException
        // keeps only the orders completed before it.
        List<OrderBean> beans = new ArrayList<>();
        try {
            if (!validate(result)) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(result);
            // optString gives an empty string for a missing status, so a body without status is
            // handled like a failure and produces an empty list.
            String status = jsonObject.optString("status");
            if (status.equals("success")) {
                String orderContent;
                // orderContent may arrive as a nested object, a nested array or JSON text.
                // optString turns a nested value back into JSON text, which the tokenizer below
                // re-parses, so every one of these encodings works.
                orderContent = jsonObject.optString("orderContent");
                if (orderContent.equals("")) {
                    return null;
                } else {
                    // nextValue decides the shape: an object is one order and an array is several.
                    // Any other value, such as a number, adds nothing and leaves the list empty.
                    Object o = new JSONTokener(orderContent).nextValue();
                    // 单一元素订单
                    if (o instanceof JSONObject) {
                        OrderBean orderBean = new OrderBean();
                        // 订单id
                        // 用户账户
                        // 订单时间
                        // 订单支付时间
                        // 订单接收时间
                        // 完成时间
                        // 配送员接单时间
                        // 配送员取货时间
                        // 配送员完成送单时间
                        // 订单结束时间
                        // 支付总金额
                        // 收货地址名字
                        // 收货人姓名
                        // 订单收货地址
                        // 订单状态标识
                        // 店铺名称
                        // 店家取单码
                        // 是否配送
                        // 用户备注信息
                        // 店家电话
                        // 订单优惠金额
                        orderBean.setOrderId(((JSONObject) o).optString("orderId"));
                        // The phone number under tel is stored as the order's user id.
                        orderBean.setOrderUserId(((JSONObject) o).optString("tel"));
                        orderBean.setOrderTime(((JSONObject) o).optString("order_time"));
                        orderBean.setOrderPayTime(((JSONObject) o).optString("pay_time"));
                        orderBean.setOrderRecvTime(((JSONObject) o).optString("recv_time"));
                        orderBean.setOrderMakeCompleteTime(((JSONObject) o).optString("make_complete_time"));
                        orderBean.setOrderTakeTime(((JSONObject) o).optString("take_time"));
                        orderBean.setOrderDeliRecvTime(((JSONObject) o).optString("deli_recv_time"));
                        orderBean.setOrderDeliReachTime(((JSONObject) o).optString("deli_reach_time"));
                        orderBean.setOrderEndTime(((JSONObject) o).optString("end_time"));
                        orderBean.setOrderCost(((JSONObject) o).optString("cost"));
                        orderBean.setOrderAddressName(((JSONObject) o).optString("addr_name"));
                        orderBean.setOrderUserName(((JSONObject) o).optString("user_name"));
                        orderBean.setOrderUserAddr(((JSONObject) o).optString("user_addr"));
                        orderBean.setOrderStatusId(((JSONObject) o).optString("order_status"));
                        orderBean.setOrderShopName(((JSONObject) o).optString("shop_name"));
                        // 订单取单码
                        orderBean.setOrderTakeId(((JSONObject) o).optString("code"));
                        orderBean.setOrderPickup(((JSONObject) o).optString("pickup"));
                        orderBean.setOrderNote(((JSONObject) o).optString("order_note"));
                        orderBean.setOrderShopTel(((JSONObject) o).optString("shop_tel"));
                        orderBean.setOrderCouponCost(((JSONObject) o).optString("coupon_cost"));
                        orderBean.setOrderThumbTel(((JSONObject) o).optString("thumb_tel"));
                        orderBean.setOrderDeliverStatus(((JSONObject) o).optString("deliver_status"));
                        orderBean.setIsPrint(((JSONObject) o).optString("is_print"));

                        // 订单的列表内容
                        String orderMenu = ((JSONObject) o).optString("menu");
                        // A missing menu makes optString return empty text, and tokenizing empty
                        // text throws JSONException. That abandons this order, so the single-order
                        // case comes back as an empty list.
                        Object orderMenuObj = new JSONTokener(orderMenu).nextValue();
                        List<OrderMenu> orderMenuList = new ArrayList<>();

                        // 单一员素订单内容
                        if (orderMenuObj instanceof JSONObject) {
                            OrderMenu orderMenuBean = new OrderMenu();
                            orderMenuBean.setSrcImg(((JSONObject) orderMenuObj).optString("img_src"));
                            orderMenuBean.setName(((JSONObject) orderMenuObj).optString("name"));
                            orderMenuBean.setPrice(((JSONObject) orderMenuObj).optString("price"));
                            orderMenuBean.setNumb(((JSONObject) orderMenuObj).optString("numb"));
                            orderMenuBean.setProperty(((JSONObject) orderMenuObj).optString("property"));
                            orderMenuList.add(orderMenuBean);
                        } else if (orderMenuObj instanceof JSONArray) {
                            // 多个订单内容
                            JSONArray orderMenuArray = ((JSONArray) orderMenuObj);
                            // Each menu element must be an object. getJSONObject throws on
                            // anything else, with the same effect as a missing menu.
                            for (int idx = 0; idx < orderMenuArray.length(); ++idx) {
                                // extra the order menu.
                                JSONObject orderMenuJson = orderMenuArray.getJSONObject(idx);
                                OrderMenu orderMenuBean = new OrderMenu();
                                orderMenuBean.setSrcImg(orderMenuJson.optString("img_src"));
                                orderMenuBean.setName(orderMenuJson.optString("name"));
                                orderMenuBean.setPrice(orderMenuJson.optString("price"));
                                orderMenuBean.setNumb(orderMenuJson.optString("numb"));
                                orderMenuBean.setProperty(orderMenuJson.optString("property"));
                                orderMenuList.add(orderMenuBean);
                            }
                        }
                        // The menu list is set even when empty, for example when menu is a bare
                        // number. Callers then get an empty list rather than no list.
                        orderBean.setOrderMenuList(orderMenuList);
                        beans.add(orderBean);
                    } else if (o instanceof JSONArray) {
                        // 取出x个订单
                        JSONArray jsonArray = ((JSONArray) o);
                        int index = 0;
                        // index advances only after the order is added. A throw inside the body
                        // therefore drops this order and every later one, while earlier orders
                        // stay in beans.
                        while (index < jsonArray.length()) {
                            JSONObject orderJsonObj = jsonArray.getJSONObject(index);
                            OrderBean orderBean = new OrderBean();
                            // 订单id
                            // 用户账户
                            // 订单时间
                            // 订单支付时间
                            // 订单接收时间
                            // 完成时间
                            // 配送员接单时间
                            // 配送员取货时间
                            // 配送员完成送单时间
                            // 订单结束时间
                            // 支付总金额
                            // 收货地址名字
                            // 收货人姓名
                            // 订单收货地址
                            // 订单状态标识
                            // 店铺名称
                            // 店家取单码
                            // 是否配送
                            // 用户备注信息
                            // 店家电话
                            // 订单优惠金额
                            orderBean.setOrderId(orderJsonObj.optString("orderId"));
                            orderBean.setOrderUserId(orderJsonObj.optString("tel"));
                            orderBean.setOrderTime(orderJsonObj.optString("order_time"));
                            orderBean.setOrderPayTime(orderJsonObj.optString("pay_time"));
                            orderBean.setOrderRecvTime(orderJsonObj.optString("recv_time"));
                            orderBean.setOrderMakeCompleteTime(orderJsonObj.optString("make_complete_time"));
                            orderBean.setOrderTakeTime(orderJsonObj.optString("take_time"));
                            orderBean.setOrderDeliRecvTime(orderJsonObj.optString("deli_recv_time"));
                            orderBean.setOrderDeliReachTime(orderJsonObj.optString("deli_reach_time"));
                            orderBean.setOrderEndTime(orderJsonObj.optString("end_time"));
                            orderBean.setOrderCost(orderJsonObj.optString("cost"));
                            orderBean.setOrderAddressName(orderJsonObj.optString("addr_name"));
                            orderBean.setOrderUserName(orderJsonObj.optString("user_name"));
                            orderBean.setOrderUserAddr(orderJsonObj.optString("user_addr"));
                            orderBean.setOrderStatusId(orderJsonObj.optString("order_status"));
                            orderBean.setOrderShopName(orderJsonObj.optString("shop_name"));
                            // 订单取单码
                            orderBean.setOrderTakeId(orderJsonObj.optString("code"));
                            orderBean.setOrderPickup(orderJsonObj.optString("pickup"));
                            orderBean.setOrderNote(orderJsonObj.optString("order_note"));
                            orderBean.setOrderShopTel(orderJsonObj.optString("shop_tel"));
                            orderBean.setOrderThumbTel(orderJsonObj.optString("thumb_tel"));
                            orderBean.setOrderCouponCost(orderJsonObj.optString("coupon_cost"));
                            orderBean.setOrderDeliverStatus(orderJsonObj.optString("deliver_status"));
                            orderBean.setIsPrint(orderJsonObj.optString("is_print"));

                            // Each order re-tokenizes its own menu member exactly as in the
                            // single-order branch, including the throw when menu is absent.
                            String orderMenu = orderJsonObj.optString("menu");
                            Object orderMenuObj = new JSONTokener(orderMenu).nextValue();
                            List<OrderMenu> orderMenuList = new ArrayList<>();

                            if (orderMenuObj instanceof JSONObject) {
                                OrderMenu orderMenuBean = new OrderMenu();
                                orderMenuBean.setSrcImg(((JSONObject) orderMenuObj).optString("img_src"));
                                orderMenuBean.setName(((JSONObject) orderMenuObj).optString("name"));
                                orderMenuBean.setPrice(((JSONObject) orderMenuObj).optString("price"));
                                orderMenuBean.setNumb(((JSONObject) orderMenuObj).optString("numb"));
                                orderMenuBean.setProperty(((JSONObject) orderMenuObj).optString("property"));
                                orderMenuList.add(orderMenuBean);
                            } else if (orderMenuObj instanceof JSONArray) {
                                JSONArray orderMenuArray = ((JSONArray) orderMenuObj);
                                for (int idx = 0; idx < orderMenuArray.length(); ++idx) {
                                    // extra the order menu.
                                    JSONObject orderMenuJson = orderMenuArray.getJSONObject(idx);
                                    OrderMenu orderMenuBean = new OrderMenu();
                                    orderMenuBean.setSrcImg(orderMenuJson.optString("img_src"));
                                    orderMenuBean.setName(orderMenuJson.optString("name"));
                                    orderMenuBean.setPrice(orderMenuJson.optString("price"));
                                    orderMenuBean.setNumb(orderMenuJson.optString("numb"));
                                    orderMenuBean.setProperty(orderMenuJson.optString("property"));
                                    orderMenuList.add(orderMenuBean);
                                }
                            }
                            orderBean.setOrderMenuList(orderMenuList);
                            beans.add(orderBean);
                            ++index;
                        }
                    }
                }
            }
        } catch (JSONException jsonException) {
            // Only JSONException is caught. It is printed and the partly built list returned, so a
            // caller cannot tell a truncated list from a complete one.
            jsonException.printStackTrace();
        }
        return beans;
    }

    // 解析最近完成的订单数据
    private List<ProcessedOrderInfo> parseProcessedOrder(String result) {
        // Follows the same flow and the same null and empty rules as parseDeliverOrder, but fills
        // ProcessedOrderInfo. Its menu entries have no image, and it reads no deliverer reach
        // time, print flag or thumb phone.
        List<ProcessedOrderInfo> beans = new ArrayList<>();
        try {
            if (!validate(result)) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            if (status.equals("success")) {
                String orderContent;
                orderContent = jsonObject.optString("orderContent");
                if (orderContent.equals("")) {
                    return null;
                } else {
                    Object o = new JSONTokener(orderContent).nextValue();
                    // 单一元素订单
                    if (o instanceof JSONObject) {
                        ProcessedOrderInfo orderInfo = new ProcessedOrderInfo();
                        // orderId becomes the order number and tel the phone. Further down,
                        // coupon_cost is stored as revenue and pickup as the deliver tag.
                        orderInfo.setOrderNo(((JSONObject) o).optString("orderId"));
                        orderInfo.setPhone(((JSONObject) o).optString("tel"));
                        orderInfo.setOrderTime(((JSONObject) o).optString("order_time"));
                        orderInfo.setPayTime(((JSONObject) o).optString("pay_time"));
                        orderInfo.setRecvTime(((JSONObject) o).optString("recv_time"));
                        orderInfo.setMakeCompleteTime(((JSONObject) o).optString("make_complete_time"));
                        orderInfo.setTakeTime(((JSONObject) o).optString("take_time"));
                        orderInfo.setDeliRecvTime(((JSONObject) o).optString("deli_recv_time"));
                        orderInfo.setEndTime(((JSONObject) o).optString("end_time"));
                        orderInfo.setPay(((JSONObject) o).optString("cost"));
                        orderInfo.setUserAddress(((JSONObject) o).optString("addr_name"));
                        orderInfo.setUserName(((JSONObject) o).optString("user_name"));
                        orderInfo.setUserAddress(((JSONObject) o).optString("user_addr"));
                        // 订单状态标识
                        orderInfo.setOrderStatus(((JSONObject) o).optString("order_status"));
                        orderInfo.setShopName(((JSONObject) o).optString("shop_name"));
                        orderInfo.setOrderTakingNo(((JSONObject) o).optString("code"));
                        orderInfo.setDeliverTag(((JSONObject) o).optString("pickup"));
                        orderInfo.setNote(((JSONObject) o).optString("order_note"));
                        orderInfo.setShopTel(((JSONObject) o).optString("shop_tel"));
                        orderInfo.setRevenue(((JSONObject) o).optString("coupon_cost"));
                        orderInfo.setDeliverStatusId(((JSONObject) o).optString("deliver_status"));

                        String orderMenu = ((JSONObject) o).optString("menu");
                        // As in parseDeliverOrder, an absent menu makes the tokenizer throw and
                        // ends the parse with the orders gathered so far.
                        Object orderMenuObj = new JSONTokener(orderMenu).nextValue();
                        List<OrderMenu> orderMenuList = new ArrayList<>();

                        if (orderMenuObj instanceof JSONObject) {
                            OrderMenu orderMenuBean = new OrderMenu();
                            orderMenuBean.setName(((JSONObject) orderMenuObj).optString("name"));
                            orderMenuBean.setPrice(((JSONObject) orderMenuObj).optString("price"));
                            orderMenuBean.setNumb(((JSONObject) orderMenuObj).optString("numb"));
                            orderMenuBean.setProperty(((JSONObject) orderMenuObj).optString("property"));
                            orderMenuList.add(orderMenuBean);
                        } else if (orderMenuObj instanceof JSONArray) {
                            JSONArray orderMenuArray = ((JSONArray) orderMenuObj);
                            for (int idx = 0; idx < orderMenuArray.length(); ++idx) {
                                // extra the order menu.
                                JSONObject orderMenuJson = orderMenuArray.getJSONObject(idx);
                                OrderMenu orderMenuBean = new OrderMenu();
                                orderMenuBean.setName(orderMenuJson.optString("name"));
                                orderMenuBean.setPrice(orderMenuJson.optString("price"));
                                orderMenuBean.setNumb(orderMenuJson.optString("numb"));
                                orderMenuBean.setProperty(orderMenuJson.optString("property"));
                                orderMenuList.add(orderMenuBean);
                            }
                        }
                        orderInfo.setMenu(orderMenuList);
                        beans.add(orderInfo);
                    } else if (o instanceof JSONArray) {
                        JSONArray jsonArray = ((JSONArray) o);
                        int index = 0;
                        while (index < jsonArray.length()) {
                            // extra the order.
                            JSONObject orderJsonObj = jsonArray.getJSONObject(index);
                            ProcessedOrderInfo orderInfo = new ProcessedOrderInfo();
                            orderInfo.setOrderNo(orderJsonObj.optString("orderId"));
                            orderInfo.setPhone(orderJsonObj.optString("tel"));
                            orderInfo.setOrderTime(orderJsonObj.optString("order_time"));
                            orderInfo.setPayTime(orderJsonObj.optString("pay_time"));
                            orderInfo.setRecvTime(orderJsonObj.optString("recv_time"));
                            orderInfo.setMakeCompleteTime(orderJsonObj.optString("make_complete_time"));
                            orderInfo.setTakeTime(orderJsonObj.optString("take_time"));
                            orderInfo.setDeliRecvTime(orderJsonObj.optString("deli_recv_time"));
                            orderInfo.setEndTime(orderJsonObj.optString("end_time"));
                            orderInfo.setPay(orderJsonObj.optString("cost"));
                            orderInfo.setUserAddress(orderJsonObj.optString("addr_name"));
                            orderInfo.setUserName(orderJsonObj.optString("user_name"));
                            orderInfo.setUserAddress(orderJsonObj.optString("user_addr"));
                            orderInfo.setOrderStatus(orderJsonObj.optString("order_status"));
                            orderInfo.setShopName(orderJsonObj.optString("shop_name"));
                            orderInfo.setOrderTakingNo(orderJsonObj.optString("code"));
                            orderInfo.setDeliverTag(orderJsonObj.optString("pickup"));
                            orderInfo.setNote(orderJsonObj.optString("order_note"));
                            orderInfo.setShopTel(orderJsonObj.optString("shop_tel"));
                            orderInfo.setRevenue(orderJsonObj.optString("coupon_cost"));
                            orderInfo.setDeliverStatusId(orderJsonObj.optString("deliver_status"));

                            String orderMenu = orderJsonObj.optString("menu");
                            Object orderMenuObj = new JSONTokener(orderMenu).nextValue();
                            List<OrderMenu> orderMenuList = new ArrayList<>();

                            if (orderMenuObj instanceof JSONObject) {
                                OrderMenu orderMenuBean = new OrderMenu();
                                orderMenuBean.setName(((JSONObject) orderMenuObj).optString("name"));
                                orderMenuBean.setPrice(((JSONObject) orderMenuObj).optString("price"));
                                orderMenuBean.setNumb(((JSONObject) orderMenuObj).optString("numb"));
                                orderMenuBean.setProperty(((JSONObject) orderMenuObj).optString("property"));
                                orderMenuList.add(orderMenuBean);
                            } else if (orderMenuObj instanceof JSONArray) {
                                JSONArray orderMenuArray = ((JSONArray) orderMenuObj);
                                for (int idx = 0; idx < orderMenuArray.length(); ++idx) {
                                    // extra the order menu.
                                    JSONObject orderMenuJson = orderMenuArray.getJSONObject(idx);
                                    OrderMenu orderMenuBean = new OrderMenu();
                                    orderMenuBean.setName(orderMenuJson.optString("name"));
                                    orderMenuBean.setPrice(orderMenuJson.optString("price"));
                                    orderMenuBean.setNumb(orderMenuJson.optString("numb"));
                                    orderMenuBean.setProperty(orderMenuJson.optString("property"));
                                    orderMenuList.add(orderMenuBean);
                                }
                            }
                            orderInfo.setMenu(orderMenuList);
                            beans.add(orderInfo);
                            ++index;
                        }
                    }
                }
            }
        } catch (JSONException jsonException) {
            // On JSONException the stack trace is printed and the orders parsed so far are
            // returned.
            jsonException.printStackTrace();
        }
        return beans;
    }

    // 短信包
    private RegisterBean parseCodePackage(String fromServer) {
        // Returns null only when validation fails. Otherwise it returns a RegisterBean that holds
        // codeTime only when status is success.
        RegisterBean bean = new RegisterBean();
        try {
            if (!validate(fromServer)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(fromServer);
            String status = jsonObject.optString("status");
            // 如果服务器返回成功包
            if (status.equals("success")) {
                // extra the code's remain time.
                String codeTime = jsonObject.optString("codeTime");
                bean.setCodeTime(codeTime);
            }
        }catch (Exception ex) {
            // Any exception, not just JSONException, is logged through Slog with its message. This
            // includes a body that is not a JSON object, and the bean is still returned.
            Slog.e(ex.getMessage());
        }
        return bean;
    }

    // 注册/登录解析包
    private PersonalBean parseRegisterPkg(String fromServer) {
        // Returns null for invalid input or an empty userContent. It returns an empty PersonalBean
        // for a non-success status or for a userContent that is an array.
        PersonalBean personalBean = new PersonalBean();
        try {
            if (!validate(fromServer)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(fromServer);
            String status = jsonObject.optString("status");
            // 如果服务器返回成功包
            if (status.equals("success")) {
                // 服务器返回用户信息
                String userContent = jsonObject.optString("userContent");
                if (userContent.equals("")) {
                    return null;
                } else {
                    Object o = new JSONTokener(userContent).nextValue();
                    // 单一用户信息
                    if (o instanceof JSONObject) {
                        // getString throws on a missing key, so fields are filled in order until
                        // the first absent one. For example, a reply lacking level keeps userId,
                        // sex and nickname but gets no coupon count.
                        personalBean.setUserId(((JSONObject) o).getString("userId"));
                        personalBean.setGender(((JSONObject) o).getString("sex"));
                        personalBean.setNickname(((JSONObject) o).getString("nickname"));
                        personalBean.setLevel(((JSONObject) o).getString("level"));
                        personalBean.setCoupon(((JSONObject) o).getString("coupon_numb"));
                    }
                }
            }
        }catch (Exception ex) {
            Slog.e(ex.getMessage());
        }
        return personalBean;
    }

    // the deliver order response.
    private boolean parseRespDeliverOrder(String result) {
        // false covers three cases: validation failed, status is anything but success, or the body
        // is not a JSON object.
        try {
            if (!validate(result)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            if (status.equals("success")) {
                return true;
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return false;
    }

    // 解析数据包的函数
    private List<ShopInfoBean> parseFullShopPkg(String fromServer) {
        // Expects shopContent to be an object whose shopContentInHouse member holds the array of
        // shops.
        List<ShopInfoBean> shopInfoBeans = new ArrayList<>();
        try {
            if (!validate(fromServer)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(fromServer);
            String status = jsonObject.optString("status");
            // 如果服务器返回成功包
            if (status.equals("success")) {
                // 服务器返回商家列表
                String shopContent = jsonObject.optString("shopContent");
                if (shopContent.equals("")) {
                    return null;
                } else {
                    // new JSONObject throws if shopContent is an array or plain text. The catch
                    // then returns the list, still empty.
                    JSONObject shopContentJson = new JSONObject(shopContent);
                    String shopContentInHouse = shopContentJson.optString("shopContentInHouse");
                    if (shopContentInHouse.equals("")) {
                        return null;
                    }
                    // 多元素商店
                    JSONArray array = new JSONArray(shopContentInHouse);
                    // All ten keys are required. A shop missing any of them throws, which drops it
                    // and every later shop; for three shops where the second lacks textShopStatus,
                    // the list holds one entry.
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject data = array.getJSONObject(i);
                        ShopInfoBean shopInfoBean = new ShopInfoBean();
                        shopInfoBean.setShopAddress(data.getString("textShopAddress"));
                        shopInfoBean.setShopName(data.getString("textShopName"));
                        shopInfoBean.setShopId(data.getString("shopId"));
                        shopInfoBean.setShopStartTime(data.getString("textShopRuntimeStart"));
                        shopInfoBean.setShopEndTime(data.getString("textShopRuntimeEnd"));
                        shopInfoBean.setShopLatitude(data.getString("textShopLat"));
                        shopInfoBean.setShopLong(data.getString("textShopLong"));
                        shopInfoBean.setShopRange(data.getString("textShopDeliRange"));
                        shopInfoBean.setShopStatus(data.getString("textShopStatus"));
                        shopInfoBean.setShopDeliStatus(data.getString("textShopDeliStatus"));
                        shopInfoBeans.add(shopInfoBean);
                    }
                }
            }
        } catch (Exception e){
            Slog.e(e.getMessage());
        }
        return shopInfoBeans;
    }

    /**
     * Builds the shop menu as categories, each a SortBean with an id, a name, a short name and its
     * products. Returns null for invalid input or an empty menu, and an empty list for a
     * non-success status.
     */
    private List<SortBean> parseAllProductPkg(String fromServer) {
        List<SortBean> retValues = new ArrayList<>();
        try {
            if (!validate(fromServer)) {
                return null;
            }
            // 外层
            JSONObject jsonObject = new JSONObject(fromServer);
            String status = jsonObject.optString("status");
            // 如果服务器返回成功包
            if (status.equals("success")) {
                // 菜单内容列表
                String menu = jsonObject.optString("menu");
                if (menu.equals("")) {
                    return null;
                }
                // The menu must be a JSON array. Any other value throws a JSONException, handled
                // below.
                JSONArray array = new JSONArray(menu);
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject data = array.getJSONObject(i);
                    SortBean sortBean = new SortBean();
                    sortBean.setBigSortName(data.getString("foodsGoodsName"));
                    sortBean.setAbbreviation(data.getString("foodsGoodsNameThumbnail"));
                    // getInt throws if foodsGoodsId is not numeric, which ends the parse with only
                    // the categories already added.
                    sortBean.setBigSortId(data.getInt("foodsGoodsId"));
                    // optString gives empty text for a missing foodsItem, so continue skips that
                    // category without adding it and the categories after it are still read.
                    String productList = data.optString("foodsItem");
                    if (productList == null || productList.equalsIgnoreCase("")) {
                        continue;
                    }
                    // detachSubProList catches its own errors, but new JSONArray here throws when
                    // foodsItem is not array text, ending the whole parse.
                    sortBean.setList(detachSubProList(new JSONArray(productList)));
                    retValues.add(sortBean);
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return retValues;
    }

    /**
     * Reads one shop from the orderContent member. Returns null for invalid input or empty
     * content, and otherwise a ShopInfoBean filled until the first missing key.
     */
    public ShopInfoBean parseShopDetailsPkg(String fromServer) {
        ShopInfoBean shopInfoBean = new ShopInfoBean();
        try {
            if (!validate(fromServer)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(fromServer);
            String status = jsonObject.optString("status");
            // 如果服务器返回成功包
            if (status.equals("success")) {
                // 服务器返回的商店内容
                String orderContent = jsonObject.optString("orderContent");
                if (orderContent.equals("")) {
                    return null;
                } else {
                    // 单一商店信息
                    JSONObject shop = (JSONObject) new JSONTokener(orderContent).nextValue();
                    // If orderContent is an array, the cast just above throws ClassCastException,
                    // and the catch of Exception returns an empty bean. This parser also reads
                    // shopDistance and shopBanner, and takes longitude from the key
                    // shopLongtitude.
                    shopInfoBean.setShopName(shop.getString("shopName"));
                    shopInfoBean.setShopDistance(shop.getString("shopDistance"));
                    shopInfoBean.setShopStartTime(shop.getString("shopRuntimeStart"));
                    shopInfoBean.setShopEndTime(shop.getString("shopRuntimeEnd"));
                    shopInfoBean.setShopBanner(shop.getString("shopBanner"));
                    shopInfoBean.setShopStatus(shop.getString("shopStatus"));
                    shopInfoBean.setShopLong(shop.getString("shopLongtitude"));
                    shopInfoBean.setShopLatitude(shop.getString("shopLatitude"));
                    shopInfoBean.setShopAddress(shop.getString("shopAddress"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shopInfoBean;
    }

    // 提取子菜单内容
    private List<ProductBean> detachSubProList(JSONArray array) {
        // Collects one ProductBean per array element. detachSubJson does not throw, so only a
        // non-object element stops the loop, and the products before it are returned.
        List<ProductBean> beans = new ArrayList<>();
        try {
            for (int j = 0; j < array.length(); ++j) {
                beans.add(detachSubJson(array.getJSONObject(j)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    // 解析json的函数
    private ProductBean detachSubJson(JSONObject object) {
        // Fills the bean in the order of the setters below. The first missing or wrongly typed key
        // stops the rest, yet the partly filled bean is still returned and added by the caller.
        ProductBean bean = new ProductBean();
        try {
            // 商品id val
            bean.setProId(object.getInt("foodsId"));
            // 介绍图片
            bean.setBanner(object.getString("foodsBanner"));
            // 列表缩略图
            bean.setThumbnail(object.getString("foodsImg"));
            // 主缩略图
            bean.setMainThumbnail(object.getString("foodsImg"));
            // 单品价格
            bean.setPrice(object.getString("foodsPrice"));
            // foodsGoodsId is the same key the category uses for its id, so each product records
            // the category id it was listed under.
            bean.setClassId(object.getInt("foodsGoodsId"));
            bean.setName(object.getString("foodsName"));
            bean.setAbbreviation(object.getString("foodsNameThumbnail"));
            // The English name is a fixed literal, not read from the reply.
            bean.setEngName("Testing Menu");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    // 得到单品属性扩展
    private ProductBean parseProductExtendPkg(String result) {
        // Reads one product with its option groups from the cartContent member. Returns null for
        // invalid input or empty content, and an empty ProductBean for a non-success status.
        ProductBean productBean = new ProductBean();
        try {
            if (!validate(result)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            if (status.equals("success")) {
                String cartContent = jsonObject.optString("cartContent");
                if (cartContent.equals("")) {
                    return null;
                } else {
                    JSONObject food = (JSONObject) new JSONTokener(cartContent).nextValue();
                    productBean.setName(food.getString("foodName"));
                    // The English name and description are fixed literals. Only the name, image,
                    // id, price and attributes come from the reply.
                    productBean.setEngName("Testing Testing Testing");
                    productBean.setImg(food.getString("foodImg"));
                    productBean.setDesc("Testing Testing");
                    productBean.setProId(food.getInt("foodId"));
                    productBean.setPrice(food.getString("foodPrice"));
                    // food.get throws if foodProperty is absent, and the cast throws if it is not
                    // an array. The catch below handles both, leaving the attributes unset while
                    // the earlier fields stay filled.
                    productBean.setProductAttr(extractProductProperty((JSONArray) food.get("foodProperty")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productBean;
    }

    /**
     * Turns each property group into a ProductAttrBean whose items pair the propertyItem names
     * with the entries at the same index in propertyDefaultArr and propertyPrice. For names [hot,
     * iced], defaults [1, 0] and prices [0, 2], it yields hot with setting 1 and price 0, then
     * iced with setting 0 and price 2.
     */
    private List<ProductAttrBean> extractProductProperty(JSONArray jsonArray) {
        List<ProductAttrBean> retValues = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                ProductAttrBean attrBean = new ProductAttrBean();
                attrBean.setName(jsonObject.getString("propertyName"));
                String properties = jsonObject.optString("propertyItem");
                String defaultProp = jsonObject.optString("propertyDefaultArr");
                String priceJson = jsonObject.optString("propertyPrice");
                List<ProductAttrItemsBean> itemsBeans = new ArrayList<>();

                // Each of the three members is tokenized and cast to an array. A missing member
                // gives empty text, the tokenizer throws, and this group and all later ones are
                // dropped.
                JSONArray propertyArray = (JSONArray) new JSONTokener(properties).nextValue();
                JSONArray defaultArray = (JSONArray) new JSONTokener(defaultProp).nextValue();
                JSONArray priceArray = (JSONArray) new JSONTokener(priceJson).nextValue();

                // The item count comes from the names alone, so the default and price arrays must
                // be at least as long. A shorter one makes get throw.
                int total = propertyArray.length();

                int y = 0;
                while (y < total) {
                    ProductAttrItemsBean itemsBean = new ProductAttrItemsBean();
                    itemsBean.setName((String) propertyArray.get(y));
                    // The Integer casts need whole numbers within int range. A price such as 2.5
                    // tokenizes as a Double and a quoted number as a String; either makes the cast
                    // throw and loses the group.
                    itemsBean.setSettings((Integer) defaultArray.get(y));
                    itemsBean.setPrice((Integer) priceArray.get(y));
                    itemsBeans.add(itemsBean);
                    ++y;
                }
                attrBean.setItemsBeanList(itemsBeans);
                // A group is added only after all its items have parsed, so a failure never leaves
                // a half-filled group in the list.
                retValues.add(attrBean);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return retValues;
    }

    // 解析购物车包
    public CartBean parseAddToCartPkg(String fromServer) {
        // Shared by the add, remove and quantity-update replies. It pairs the count in total with
        // the shop-grouped cart from cartContent.
        CartBean cartBean = new CartBean();
        try {
            if (!validate(fromServer)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(fromServer);
            // total is read with optInt before the status check, so the count is set even for a
            // non-success reply, and it is 0 when the key is absent.
            cartBean.setCartNum(jsonObject.optInt("total"));
            String status = jsonObject.optString("status");
            // 如果服务器返回成功包
            if (status.equals("success")) {
                // 服务器返回购物车内容
                String cartContent = jsonObject.optString("cartContent");
                if (cartContent.equals("")) {
                    return null;
                } else {
                    // cartContent is handed to parseUserCartList as JSON text, which validates it
                    // again and expects a bare array of shops. A null from that call is stored as
                    // the collection list.
                    cartBean.setCartCollectionBeanList(parseUserCartList(cartContent));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cartBean;
    }

    // 解析微信支付
    private WXPaymentBean parseWXPayment(String result) {
        // Returns null for invalid input. Otherwise the bean takes its code from the reply, and
        // the app-payment fields from data only when that code is 0.
        WXPaymentBean paymentBean = new WXPaymentBean();
        try {
            if (!validate(result)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(result);
            // getInt throws if code is missing, and the catch then returns a bean with no field
            // set by this method.
            int code = jsonObject.getInt("code");
            paymentBean.setCode(code);
            if (code == 0) {
                JSONObject data = jsonObject.getJSONObject("data");
                paymentBean.setAppid(data.getString("appid"));
                paymentBean.setNoncestr(data.getString("nonceStr"));
                paymentBean.setTimestamp(data.getString("timeStamp"));
                paymentBean.setOutTradeNo(data.getString("out_trade_no"));
                paymentBean.setSign(data.getString("paySign"));
                paymentBean.setPrepayId(data.getString("prepayId"));
                // The package value is a fixed literal rather than taken from data, and mchId is
                // stored through setParentId.
                paymentBean.setPackages("Sign=WXPay");
                paymentBean.setParentId(data.getString("mchId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paymentBean;
    }

    // 解析支付宝支付
    private String parseAlipayTrade(String result) {
        // Returns null when validation fails, when status is not success, when payContent is
        // empty, or when the body is not a JSON object. Otherwise it returns the payContent text
        // unchanged.
        String payContent = null;
        try {
            if (!validate(result)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            // 如果服务器返回成功包
            if (status.equals("success")) {
                // 服务器返回支付内容(不做解析)
                String flagContent = jsonObject.optString("payContent");
                if (flagContent.equals("")) {
                    return null;
                }
                payContent = flagContent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payContent;
    }

    /*
        截取默认所有未下订单购物车商品内容
     */
    public List<CartCollectionBean> parseUserCartList(String result) {
        // Parses a bare JSON array of shops into CartCollectionBean groups, each holding its
        // products, with no status member to check. Returns null for invalid input, an empty list
        // for a non-array body, and otherwise the shops read before any failure.
        List<CartCollectionBean> retValue = new ArrayList<>();
        try {
            if (!validate(result)) {
                return null;
            }

            // The top level must be a JSON array. For an object the cast throws
            // ClassCastException, which the catch at the end turns into an empty list.
            JSONArray range = (JSONArray) new JSONTokener(result).nextValue();
            for (int j = 0; j < range.length(); ++j) {
                JSONObject data = range.getJSONObject(j);
                // 构建合集
                CartCollectionBean bean = new CartCollectionBean();
                // 所属品牌
                bean.setBrands(data.getString("shopBrand"));
                // 当前状态
                bean.setStatus(data.getInt("shopStatus"));
                // 商铺名称
                bean.setShopName(data.getString("shopName"));
                // 店铺id
                bean.setShopId(data.optString("shopId"));
                // 店铺是否全选
                bean.setShopCheckAll(data.getInt("shopCheckAll"));

                // getString also returns a nested array as its JSON text, so shopFoods works
                // whether the server nests the array or sends it as a string, and it is
                // re-tokenized below.
                String shopFoods = data.getString("shopFoods");
                // 商品列表
                JSONArray shopArray = (JSONArray) new JSONTokener(shopFoods).nextValue();
                if (shopArray == null) {
                    return null;
                }
                // extractCartProduct does not catch its own errors, so one malformed product ends
                // the whole cart parse. The shops already added are returned.
                bean.setShopFoods(extractCartProduct(shopArray));
                retValue.add(bean);
            }
        } catch (Exception e) {
            // Any exception, including a failed cast, is caught here, and the shops collected so
            // far are returned.
            e.printStackTrace();
        }
        return retValue;
    }

    // 解析购物单集合
    private List<CartProductBean> extractCartProduct(JSONArray jsonArray) throws JSONException {
        // Throws instead of catching, so the caller decides what a bad product means. Each product
        // needs all ten keys read below, with isCheck and foodNum as numbers.
        List<CartProductBean> retValue = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            // 实例化class
            CartProductBean bean = new CartProductBean();
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            // 名称
            bean.setFoodName(jsonObject.getString("foodName"));
            // 是否选中
            bean.setIsChecked(jsonObject.getInt("isCheck"));
            // 单品分类id
            bean.setFoodClassId(jsonObject.getString("foodClassId"));
            // 单品数量
            bean.setFoodNum(jsonObject.getInt("foodNum"));
            // 单品id
            bean.setFoodId(jsonObject.getString("foodId"));
            // 单品属性名称集合
            bean.setFoodProperty(jsonObject.getString("foodProperty"));
            // 单品的价格
            bean.setFoodPrice(jsonObject.getString("foodsPrice"));
            // 所在店铺id
            bean.setShopId(jsonObject.getString("foodShopId"));
            bean.setFoodCartId(jsonObject.getString("foodCartId"));
            bean.setFoodSrc(jsonObject.getString("foodSrc"));
            retValue.add(bean);
        }
        return retValue;
    }


    /**
     * Builds one CartProductBean per element and throws JSONException to the caller on the first
     * missing or wrongly typed key, leaving the handling of partial results to the caller.
     */
    private List<CartProductBean> extractConfirmCartProduct(JSONArray jsonArray) throws JSONException {
        List<CartProductBean> retValue = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            CartProductBean bean = new CartProductBean();
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            bean.setFoodName(jsonObject.getString("foodName"));
            bean.setIsChecked(jsonObject.getInt("isCheck"));
            bean.setFoodClassId(jsonObject.getString("foodClassId"));
            bean.setFoodNum(jsonObject.getInt("foodNum"));
            bean.setFoodId(jsonObject.getString("foodId"));
            bean.setFoodProperty(jsonObject.getString("foodProperty"));
            bean.setFoodPrice(jsonObject.getString("foodsPrice"));
            bean.setShopId(jsonObject.getString("foodId"));
            bean.setFoodCartId(jsonObject.getString("foodCartId"));
            bean.setFoodSrc(jsonObject.getString("foodSrc"));
            retValue.add(bean);
        }
        return retValue;
    }


    /*
     解析购物车
     */
    public List<CartProductBean> parseCartLite(String result) {
        // Parses a status-wrapped reply whose cartContent is a flat array of products. Returns
        // null for invalid input or empty content, an empty list for a non-success status, and on
        // any failure the products read so far.
        List<CartProductBean> retValue = new ArrayList<>();
        try {
            if (!validate(result)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            // 如果服务器返回成功包
            if (status.equals("success")) {
                // 服务器返回购物车内容
                String cartContent = jsonObject.optString("cartContent");
                if (cartContent.equals("")) {
                    return null;
                }
                // 取出子item
                JSONArray cartArray = (JSONArray) new JSONTokener(cartContent).nextValue();
                for (int j = 0; j < cartArray.length(); ++j) {
                    JSONObject data = cartArray.getJSONObject(j);
                    // 放置到合成列表中
                    CartProductBean bean = new CartProductBean();
                    bean.setFoodName(data.getString("foodName"));
                    // isCheck and foodNum are read as integers here, as in the cart-group parser.
                    bean.setIsChecked(data.getInt("isCheck"));
                    bean.setFoodNum(data.getInt("foodNum"));
                    // 单品id
                    bean.setFoodId(data.getString("foodId"));
                    bean.setFoodClassId(data.getString("foodClassId"));
                    // 单品属性
                    bean.setFoodProperty(data.getString("foodProperty"));
                    bean.setFoodPrice(data.getString("foodsPrice"));
                    // 购物车id
                    bean.setFoodCartId(data.getString("foodCartId"));
                    bean.setFoodSrc(data.getString("foodSrc"));
                    // 解析单品属性值
                    bean.setCartProductPropList(extractProductProps((JSONArray) new JSONTokener(data.getString("foodFullProperty")).nextValue()));
                    // foodFullProperty, read just above, must be array text of name and price
                    // pairs. A product lacking it throws before this add, so it and every later
                    // product are dropped.
                    retValue.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    // 解析单品属性
    public List<CartProductProp> extractProductProps(JSONArray jsonArray) throws JSONException {
        // Maps each element to a CartProductProp from its name and price strings. A JSONException,
        // or a ClassCastException from a non-object element, escapes to the caller; parseCartLite
        // catches both.
        List<CartProductProp> retValues = new ArrayList<>();
        for (int idx = 0; idx < jsonArray.length(); ++idx) {
            CartProductProp cartProductProp = new CartProductProp();
            JSONObject jsonObject = (JSONObject) jsonArray.get(idx);
            cartProductProp.setProduct(jsonObject.getString("name"));
            cartProductProp.setPrice(jsonObject.getString("price"));
            retValues.add(cartProductProp);
        }
        return retValues;
    }

    private OrderReturnBean parseWriteOrder(String result) {
        // Returns null for invalid input or an empty orderContent. Otherwise it returns an
        // OrderReturnBean, which stays empty for a non-success status.
        OrderReturnBean orderReturnBean = new OrderReturnBean();
        try {
            if (!validate(result)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            // 如果服务器返回成功包
            if (status.equals("success")) {
                // 服务器返回订单内容
                String orderContent = jsonObject.optString("orderContent");
                if (orderContent.equals("")) {
                    return null;
                } else {
                    /**
                     * orderId,
                     * pay,
                     * time
                     */
                    Object object = new JSONTokener(orderContent).nextValue();
                    // The cast assumes orderContent is an object. An array or plain value throws
                    // ClassCastException, which is caught below and leaves the bean empty.
                    orderReturnBean.setOrderId(((JSONObject) object).getString("orderId"));
                    orderReturnBean.setPrice(((JSONObject) object).getString("pay"));
                    orderReturnBean.setTime(((JSONObject) object).getString("time"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderReturnBean;
    }

    public List<CartProductBean> parseQueryOrder(String result) {
        // Reads order lines from orderContent, which must be an array of product objects. Each
        // line keeps its id, name, count, image, class id, price, property and checked flag.
        List<CartProductBean> retValues = new ArrayList<>();
        try {
            if (!validate(result)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            // 如果服务器返回成功包
            if (status.equals("success")) {
                // 服务器返回订单商品内容
                String orderContent = jsonObject.optString("orderContent");
                if (orderContent.equals("")) {
                    return null;
                } else {
                    /**
                     *
                     * foodId
                     * foodName
                     * foodNum
                     * foodSrc
                     * foodClassId
                     * foodsPrice
                     * foodSrc
                     * isCheck
                     * foodProperty
                     */
                    JSONArray range = (JSONArray) new JSONTokener(orderContent).nextValue();
                    for (int i = 0; i < range.length(); ++i) {
                        CartProductBean cartProductBean = new CartProductBean();
                        JSONObject foodObj = (JSONObject) range.get(i);
                        cartProductBean.setFoodId(foodObj.getString("foodId"));
                        cartProductBean.setFoodName(foodObj.getString("foodName"));
                        cartProductBean.setFoodNum(foodObj.getInt("foodNum"));
                        cartProductBean.setFoodSrc(foodObj.getString("foodSrc"));
                        cartProductBean.setFoodClassId(foodObj.getString("foodClassId"));
                        cartProductBean.setFoodPrice(foodObj.getString("foodsPrice"));
                        cartProductBean.setFoodSrc(foodObj.getString("foodSrc"));
                        // isCheck is read with getBoolean here, whereas the cart parsers read it
                        // with getInt. True becomes 1 and false 0, so the bean holds the same
                        // integer flag in both cases.
                        cartProductBean.setIsChecked(foodObj.getBoolean("isCheck") ? 1 : 0);
                        cartProductBean.setFoodProperty(foodObj.getString("foodProperty"));
                        retValues.add(cartProductBean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValues;
    }

    public OrderBean parseOrderInfo(String result) {
        // Fills one OrderBean from the object in orderContent. All seventeen keys are read with
        // getString, so the first missing one leaves the rest unset while the bean is still
        // returned.
        OrderBean orderBean = new OrderBean();
        try {
            if (!validate(result)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            // 如果服务器返回成功包
            if (status.equals("success")) {
                // 服务器返回订单内容
                String orderContent = jsonObject.optString("orderContent");
                if (orderContent.equals("")) {
                    return null;
                } else {
                    // orderId
                    // orderTime
                    // orderEndtime
                    // orderDeliReciTime
                    // orderReciveTime
                    // orderPayTime
                    // orderTakeCode
                    // userName
                    // orderCouponCost
                    // userTel
                    // orderNote
                    // foodPriceSum
                    // orderDeliveStatus
                    // orderStatus
                    // deliver
                    // shopName
                    // shopAddress
                    JSONObject order = (JSONObject) new JSONTokener(orderContent).nextValue();
                    orderBean.setOrderId(order.getString("orderId"));
                    orderBean.setOrderTime(order.getString("orderTime"));
                    orderBean.setOrderEndTime(order.getString("orderEndtime"));
                    orderBean.setOrderDeliRecvTime(order.getString("orderDeliReciTime"));
                    orderBean.setOrderRecvTime(order.getString("orderReciveTime"));
                    orderBean.setOrderPayTime(order.getString("orderPayTime"));
                    orderBean.setOrderTakeId(order.getString("orderTakeCode"));
                    orderBean.setOrderUserName(order.getString("userName"));
                    orderBean.setOrderCouponCost(order.getString("orderCouponCost"));
                    orderBean.setOrderUserId(order.getString("userTel"));
                    orderBean.setOrderNote(order.getString("orderNote"));
                    // foodPriceSum goes to the total cost, a separate field from the cost that
                    // parseDeliverOrder fills from cost.
                    orderBean.setOrderTotalCost(order.getString("foodPriceSum"));
                    orderBean.setOrderDeliverStatus(order.getString("orderDeliveStatus"));
                    orderBean.setOrderStatusId(order.getString("orderStatus"));
                    orderBean.setOrderDeliver(order.getString("deliver"));
                    orderBean.setOrderShopName(order.getString("shopName"));
                    orderBean.setShopAddress(order.getString("shopAddress"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderBean;
    }

    /*
     payContent
     */
    private boolean parseWriteProductToOrder(String result) {
        // The result is only a success flag. It is false for invalid input, a non-success status,
        // an empty payContent or a parse failure.
        boolean ret = false;
        try {
            if (!validate(result)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("status");
            // 如果服务器返回成功包
            if (status.equals("success")) {
                // 服务器返回支付内容(不做解析)
                String payContent = jsonObject.optString("payContent");
                ret = !payContent.equals("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public CouponCollection parseMyCoupon(String result) {
        // Reads coupons from a code and data envelope instead of a status member. Returns null for
        // invalid input or empty data; otherwise the collection, whose lists are filled only for
        // the members present.
        CouponCollection collection = new CouponCollection();
        try {
            if (!validate(result)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("code");
            // optString turns a numeric code into its text, so comparing it with the string form
            // of FoldConstant.SUCCESS works whether the server sends code as a number or as a
            // string.
            if (status.equals(String.valueOf(FoldConstant.SUCCESS))) {
                String data = jsonObject.optString("data");

                if (data.equals("")) {
                    return null;
                }

                // data must be an object whose couponContent member is array text. A missing
                // couponContent gives empty text, new JSONArray throws, and the collection is
                // returned as constructed.
                JSONObject dataObject = new JSONObject(data);
                // coupon Package
                String couponPkg = dataObject.optString("couponContent");
                // get coupon collection from pkg.
                JSONArray object = new JSONArray(couponPkg);
                // Only the first element of couponContent is read, and it carries both the valid
                // and the invalid list. An empty array makes get(0) throw, and the collection then
                // comes back with both lists empty.
                JSONObject coupInfoList = (JSONObject) object.get(0);
                // validCoupons may arrive as a nested array or as array text, because optString
                // yields JSON text in both cases.
                if (coupInfoList.optString("validCoupons") != null
                        && !coupInfoList.optString("validCoupons").equals("")) {
                    // A missing or empty list keeps the collection's empty list, so readers of
                    // the collection can sort it and take its size.
                    collection.setValidateCoupon(parseSubCoupon(new JSONArray(coupInfoList.optString("validCoupons"))));
                }
                if (coupInfoList.optString("invalidCoupons") != null &&
                        !coupInfoList.optString("invalidCoupons").equals("")) {
                    // A malformed validCoupons value throws before this point, so the invalid list
                    // is then left unset as well.
                    collection.setInvalidateCoupon(parseSubCoupon(new JSONArray(coupInfoList.optString("invalidCoupons"))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return collection;
    }

    private List<CouponBean> parseSubCoupon(JSONArray array) {
        // Each coupon has its own try, so a coupon missing a required key is left out and the loop
        // goes on; for three coupons where the second lacks couponEndDate, the list holds the
        // first and third. A non-object element throws ClassCastException, which this catch does
        // not cover, so it ends parseMyCoupon's work.
        List<CouponBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            CouponBean bean = new CouponBean();
            try {
                JSONObject coupon = (JSONObject) array.get(i);
                // couponBrand is the only optional key and becomes an empty string when absent.
                bean.setCouponBrand(coupon.optString("couponBrand"));
                bean.setCouponType(coupon.getString("couponType"));
                bean.setCouponTypeId(coupon.getInt("couponTypeId"));
                bean.setCouponStatusId(coupon.getInt("couponStatusId"));
                bean.setCouponEndDate(coupon.getString("couponEndDate"));
                bean.setCouponRuleId(coupon.getInt("couponRuleId"));
                bean.setCouponId(coupon.getString("couponId"));
                bean.setCouponDiscount(coupon.getInt("couponDiscount"));
                bean.setCouponDiscountItem(coupon.getString("couponDiscountItem"));
                bean.setCouponMeetPrice(coupon.getString("couponMeetPrice"));
                bean.setCouponBrandId(coupon.getInt("couponBrandId"));
                bean.setCouponBrandLogo(coupon.getString("couponBrandLogo"));
                bean.setCouponNote(coupon.getString("couponNote"));
                bean.setCouponDeliveOut(coupon.getInt("couponDeliveOut"));
                bean.setCouponCutPrice(coupon.getString("couponCutPrice"));
                bean.setCouponIssueDate(coupon.getString("couponIssueDate"));
                list.add(bean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public CouponSelection parseCouponSelection(String result) {
        // Reads two independent flags from data, bfStatus and couponStatus, each true only for the
        // text success. The coupon details are read only when couponStatus succeeds.
        CouponSelection selection = new CouponSelection();
        try {
            if (!validate(result)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optString("code");
            if (status.equals(String.valueOf(FoldConstant.SUCCESS))) {
                String data = jsonObject.optString("data");
                if (data.equals("")) {
                    return null;
                }

                JSONObject dataJson = new JSONObject(data);
                if (dataJson.optString("bfStatus").equals("success")) {
                    selection.setBfEnable(true);
                } else {
                    selection.setBfEnable(false);
                }
                if (dataJson.optString("couponStatus").equals("success")) {
                    selection.setCouponEnable(true);
                    // couponContent must be an object with num as an integer, plus four values
                    // readable by getString. A missing key throws after the coupon flag is already
                    // true, and the selection is returned with the remaining details unset.
                    JSONObject couponContent = new JSONObject(dataJson.optString("couponContent"));
                    selection.setNum(couponContent.getInt("num"));
                    selection.setCouponCost(couponContent.getString("couponCost"));
                    selection.setMinus(couponContent.getString("minus"));
                    selection.setTotalPrice(couponContent.getString("totalPrice"));
                    selection.setCouponId(couponContent.getString("couponId"));
                } else {
                    selection.setCouponEnable(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return selection;
    }

    /**
     * Every parser calls this first. When it fails, the parser returns null, or false for the
     * boolean parsers. The check itself is JsonUtils.validate, reached through a new JsonUtils on
     * each call.
     */
    private boolean validate(String result) {
        return new JsonUtils().validate(result);
    }
}
