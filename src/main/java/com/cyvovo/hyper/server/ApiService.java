/*
 * Retrofit declaration of shop HTTP endpoints. Each method issues a GET to a path held in
 * HttpConstant and sends its arguments as query parameters named in the annotations. It returns an
 * RxJava Observable of the raw ResponseBody, so each caller must parse the JSON itself. Nothing is
 * sent until the Observable is subscribed.
 */
package com.cyvovo.hyper.server;

import com.cyvovo.hyper.util.HttpConstant;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {


    @GET(HttpConstant.SHOP_GET_CART_LIST_IN_LITE)
    Observable<ResponseBody> requestCartLite(@Query("userId") String userId, @Query("status") int status);

    @GET(HttpConstant.SHOP_REQUEST_CART)
    Observable<ResponseBody> requestCart(@Query("userId") String userId);

    @GET(HttpConstant.REQ_MY_COUPON)
    Observable<ResponseBody> reqMyCoupon(@Query("userId") String userId);

    @GET(HttpConstant.SHOP_UPDATE_PAY_TYPE)
    Observable<ResponseBody> reqPayType(@Query("orderId") String orderId,@Query("payType") int payType);

    /**
     * The two int parameters are always sent, while Retrofit leaves a null String id out of the
     * query.
     */
    @GET(HttpConstant.SHOP_ACTUAL_PAY)
    Observable<ResponseBody> reqActualPay(@Query("shopId") String shopId, @Query("cartId") String cartId,
                                          @Query("status") int status, @Query("couponId") int couponId,@Query("orderId") String orderId);

    /**
     * checked goes out as an int flag, with both the product id and the cart id.
     */
    @GET(HttpConstant.SHOP_UPDATE_CART_CHECKING)
    Observable<ResponseBody> reqCartChecked(@Query("userId") String userId, @Query("proId") String proId,
                                            @Query("checked") int checked, @Query("cartId") String cartId);

    /**
     * bean is the JSON array of the products in the cart, one entry per piece.
     */
    @GET(HttpConstant.REQ_AUTO_BIND_COUPON)
    Observable<ResponseBody> bindCouponMinus(@Query("userId") String userId, @Query("shopId") String shopId, @Query("bean") String bean);

    /**
     * This and requestFindOrder take the same orderId and differ only in the HttpConstant path
     * they hit.
     */
    @GET(HttpConstant.SHOP_FIND_ORDER_BY_ID)
    Observable<ResponseBody> requestQueryOrder(@Query("orderId") String orderId);

    @GET(HttpConstant.SHOP_FIND_ORDER_ID)
    Observable<ResponseBody> requestFindOrder(@Query("orderId") String orderId);


    @GET(HttpConstant.SETTINGS_REQUEST_SHOP_DETAILS)
    Observable<ResponseBody> requestShopInfo(@Query("shopId") String shopId);
}
