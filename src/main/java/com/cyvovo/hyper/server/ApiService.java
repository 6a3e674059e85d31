package com.cyvovo.hyper.server;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoints that return raw response bodies as RxJava Observables. Paths are relative to
 * the configured base URL, and every parameter goes into the query string.
 */
public interface ApiService {


    @GET("weixin/getCartListLite")
    Observable<ResponseBody> requestCartLite(@Query("userId") String userId, @Query("status") int status);

    @GET("weixin/getCartList")
    Observable<ResponseBody> requestCart(@Query("userId") String userId);

    @GET("hyper/requestMyCoupon")
    Observable<ResponseBody> reqMyCoupon(@Query("userId") String userId);

    @GET("weixin/updatePayType")
    Observable<ResponseBody> reqPayType(@Query("orderId") String orderId,@Query("payType") int payType);

    /**
     * couponId and status are ints, while the ids are strings.
     */
    @GET("weixin/actualPayOrder")
    Observable<ResponseBody> reqActualPay(@Query("shopId") String shopId, @Query("cartId") String cartId,
                                          @Query("status") int status, @Query("couponId") int couponId,@Query("orderId") String orderId);

    /**
     * checked is sent as an int flag, not a boolean.
     */
    @GET("weixin/updateCartChecked")
    Observable<ResponseBody> reqCartChecked(@Query("userId") String userId, @Query("proId") String proId,
                                            @Query("checked") int checked, @Query("cartId") String cartId);

    /**
     * The bin argument is sent under the query name bean.
     */
    @GET("hyper/bindCouponMinus")
    Observable<ResponseBody> bindCouponMinus(@Query("userId") String userId, @Query("shopId") String shopId, @Query("bean") String bin);

    @GET("weixin/findOrder")
    Observable<ResponseBody> requestQueryOrder(@Query("orderId") String orderId);

    @GET("weixin/findByOrderId")
    Observable<ResponseBody> requestFindOrder(@Query("orderId") String orderId);


    @GET("weixin/requestShopInfo")
    Observable<ResponseBody> requestShopInfo(@Query("shopId") String shopId);
}
