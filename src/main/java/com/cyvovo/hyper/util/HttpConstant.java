/*
 * Builds the full request URLs for a backend service by joining a host prefix, a module prefix and
 * an endpoint name, and derives a daily key from the current date. Both host prefixes are read
 * once, when the class is initialised, from the system property "hyper.host", each with its own
 * fallback. Every URL getter concatenates one of those two host fields with one endpoint path and
 * touches no other state. The only mutable shared state is the public static TOKEN field, which
 * this class never assigns.
 */
package com.cyvovo.hyper.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class HttpConstant {


    /**
     * As a static final boolean, this is a compile-time constant, so code that tests it is fixed
     * when compiled against this class; changing it means recompiling those callers.
     */
    public final static boolean DEBUG_VERSION = true;

    //微信，上架，支付所用的模块
    public final static String WEIXIN_BASE = "weixin/";

    public final static String CODE_BASE = "smsmobile/";

    public final static String HYPER_BASE = "hyper/";

    //支付，上架所用的模块
    public final static String URL_BASE = "appuser/";

    public final static String SHOP_BASE = "shop/";

    public final static String DELIVERY_BASE = "delivery/";

    /**
     * Static and non-final, so one value is shared by every user of the class; it stays null until
     * some other code assigns it.
     */
    public static String TOKEN;

    /**
     * Derives the key from the local date: the input is "USERNAME" + today as yyyyMMdd + ",fh,",
     * passed through MD5.getMD5, so the result changes at local midnight and both ends must agree
     * on the day. The formatter is created per call, so calls never share a SimpleDateFormat,
     * which is not thread-safe.
     */
    public static String getFKEY() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        String current = f.format(new Date());
        String str = "";
        str = "USERNAME" + current + "," + "fh" + ",";
        str = MD5.getMD5(str); // 秘钥验证
        return str;
    }

    //CODE_BASE模块
    private static final String HOME_REQ_CODE = CODE_BASE + "requestCode";

    private static final String HOME_REQ_WECHAT_REG = HYPER_BASE + "c_wxLogin";

    private static final String HOME_REQ_REGISTER = CODE_BASE + "c_register";

    /**
     * Spelled with a literal "weixin/" instead of WEIXIN_BASE, so changing WEIXIN_BASE does not
     * move this path.
     */
    private static final String SHOP_GET_ALL_ORDER = "weixin/getAllOrderV2";

    //URL_BASE模块
    //正式环境用的域名
    public final static String OFFICIAL_USER_HOST_IP = System.getProperty("hyper.host", "https://service.example/FHADMINS/");

    public final static String DEBUG_USER_HOST_IP = "https://service.example/FHADMINS/";

    private static final String RELEASE_USER_HOST_IP = "https://203.0.113.20/FHADMINS/";

    private static final String LOGIN_REQ_USER_INFO = HYPER_BASE + "req_personal";

    private static final String SETTINGS_UPDATE_NICKNAME = HYPER_BASE + "updateNickname";

    private static final String SETTINGS_UPDATE_GENDER = HYPER_BASE + "updateGender";

    private static final String SETTINGS_CONFIG_LANG = HYPER_BASE + "setLang";

    private static final String USER_LOGIN = URL_BASE + "login";

    private static final String USER_REG = URL_BASE + "registerUser.do";

    private static final String UPLOAD_THUMBNAIL = URL_BASE + "uploadThumbnail";

    private static final String UPLOAD_WARES_INFO = URL_BASE + "writeWaresInfo";

    private static final String WRITE_SHOP_PRODUCT = URL_BASE + "writeShopProduct";

    private static final String WRITE_SHOP_CLASS = URL_BASE + "writeShopClass";

    private static final String UPLOAD_PORTRAIT = URL_BASE + "uploadPortrait.do";

    private static final String GET_SHOP_CLASS = SHOP_BASE + "getShopClass";

    //拉取全部上架商品的接口
    private static final String READ_ALL_PRODUCT = WEIXIN_BASE + "getAllProduct";

    private static final String SETTINGS_GET_PRODUCT_BY_ID = WEIXIN_BASE + "getProductById";

    private static final String READ_UNIQUE_PRODUCT = URL_BASE + "readProduct";

    private static final String SETTINGS_ATTACH_FULL_LOCATION = WEIXIN_BASE + "findFullLocation";

    public static final String SETTINGS_REQUEST_SHOP_DETAILS = WEIXIN_BASE + "requestShopInfo";

    //投放订单
    private static final String SHOP_REMOVE_PRODUCT_FROM_CART = WEIXIN_BASE + "removeCart";

    public static final String SHOP_UPDATE_PAY_TYPE = WEIXIN_BASE + "updatePayType";

    public static final String SHOP_GET_CART_LIST_IN_LITE = WEIXIN_BASE + "getCartListLite";

    private static final String SHOP_REQUEST_ADD_TO_CART = WEIXIN_BASE + "addToCart";

    /**
     * Also uses a literal "weixin/"; this is the findByOrderId endpoint, distinct from
     * SHOP_FIND_ORDER_BY_ID, which is weixin/findOrder.
     */
    public static final String SHOP_FIND_ORDER_ID = "weixin/findByOrderId";

    private static final String SHOP_REQUEST_ALIPAY_TRADE = WEIXIN_BASE + "alipay_rebuild";

    private static final String SHOP_FINISH_CART = WEIXIN_BASE + "finishOrderCart";

    private static final String SHOP_WRITE_TO_ORDER = WEIXIN_BASE + "writeOrder";

    private static final String SHOP_WRITE_PRODUCT_TO_ORDER = WEIXIN_BASE + "writeProductOrder";

    private static final String SHOP_UPDATE_CART = WEIXIN_BASE + "updateCart";

    private static final String SHOP_UPDATE_CHECKED_TO_CART = WEIXIN_BASE + "updateCartChecked";

    private static final String SHOP_REQUEST_PAYMENT = WEIXIN_BASE + "clientPay";

    //查询订单模块
    public static final String SHOP_FIND_ORDER_BY_ID = WEIXIN_BASE + "findOrder";

    //查询RADAR_HOST_IP模块
    //正式环境用的域名
    public final static String OFFICIAL_RADAR_HOST_IP = System.getProperty("hyper.host", "https://203.0.113.20:8083/FHADMINS/");

    private final static String DEBUG_RADAR_HOST_IP = "https://203.0.113.20:8083/FHADMINS/";

    private final static String RELEASE_RADAR_HOST_IP = "http://203.0.113.30:80/";

    /**
     * These radar paths carry their module as a literal "radar/" rather than through a prefix
     * constant.
     */
    private static final String CREATE_TOPIC = "radar/createTopic";

    private static final String QUERY_CHART_DATA = "radar/analyze/queryChartData";

    //InfoUpdate模块
    public static final String POST_RELEASE_UPDATE_STATE_ALL = "post_release_update_state_all.action";

    //拉取订单的模块
    private static final String GET_ORDER = HYPER_BASE + "findOrder";

    private static final String READ_ALL_ORDER_BY_DATE = HYPER_BASE + "overallOrderByDate";

    private static final String UPDATE_DELIVER_STATUS = HYPER_BASE + "updateOrderDeliverStatus";

    private static final String REQ_SPEC_ORDER = HYPER_BASE + "attainOrder";

    private static final String UPDATE_PRODUCT_CARRIAGE = SHOP_BASE + "carriageProduct";

    private static final String LOGIN_DELIVERY_USER = HYPER_BASE + "login";

    private static final String REGISTER_DELIVERY_USER = HYPER_BASE + "deliveryRegister";

    private static final String GET_NEW_ORDER = HYPER_BASE + "requestOrder";

    private static final String GET_FINISHED_ORDER = HYPER_BASE + "obtainCompleteOrder";

    /**
     * Same string as GET_ORDER, so both names point to one endpoint, hyper/findOrder.
     */
    private static final String READ_ALL_DAY_ORDER = HYPER_BASE + "findOrder";

    private static final String READ_ALL_ORDER = HYPER_BASE + "overallOrder";

    private static final String FINISHED_ORDER = HYPER_BASE + "flushOrder";

    public static final String REQ_MY_COUPON = HYPER_BASE + "requestMyCoupon";

    public static final String REQ_AUTO_BIND_COUPON = HYPER_BASE + "bindCouponMinus";

    private final static String DEBUG_FTP_IP = "http://203.0.113.10:8083/";

    private final static String RELEASE_FTP_IP = "http://203.0.113.10:8083/";

    public static final String SHOP_ACTUAL_PAY = WEIXIN_BASE + "actualPayOrder";

    public static final String SHOP_REQUEST_CART = WEIXIN_BASE + "getCartList";

    /**
     * Same string as SHOP_UPDATE_CHECKED_TO_CART, so requestUpdateCheckedCart reaches this
     * endpoint too.
     */
    public static final String SHOP_UPDATE_CART_CHECKING = WEIXIN_BASE + "updateCartChecked";

    /**
     * Yields OFFICIAL_USER_HOST_IP + "weixin/" + "getAllProduct"; the getters below follow the
     * same host-plus-path pattern.
     */
    public static String getAllProduct(String host) {
        return OFFICIAL_USER_HOST_IP + READ_ALL_PRODUCT;
    }

    public static String getLoginUrl(String host) {
        return OFFICIAL_USER_HOST_IP + USER_LOGIN;
    }

    public static String getRegUrl(String host) {
        return OFFICIAL_USER_HOST_IP + USER_REG;
    }

    public static String getShopClass(String host) {
        return OFFICIAL_USER_HOST_IP + GET_SHOP_CLASS;
    }

    public static String setProductCarriage(String host) {
        return OFFICIAL_USER_HOST_IP + UPDATE_PRODUCT_CARRIAGE;
    }

    public static String setDefaultLang(String host) {
        return OFFICIAL_USER_HOST_IP + SETTINGS_CONFIG_LANG;
    }

    /**
     * Joins the host with "weixin/findOrder"; requestFindOrder instead reaches
     * "weixin/findByOrderId", so the two are not interchangeable.
     */
    public static String requestQueryOrder() {
        return OFFICIAL_USER_HOST_IP + SHOP_FIND_ORDER_BY_ID;
    }

    public static String requestProductById() {
        return OFFICIAL_USER_HOST_IP + SETTINGS_GET_PRODUCT_BY_ID;
    }

    public static String requestShopInfo() {
        return OFFICIAL_USER_HOST_IP + SETTINGS_REQUEST_SHOP_DETAILS;
    }

    public static String requestPayType() {
        return OFFICIAL_USER_HOST_IP + SHOP_UPDATE_PAY_TYPE;
    }

    public static String requestActualPay() {
        return OFFICIAL_USER_HOST_IP + SHOP_ACTUAL_PAY;
    }

    public static String requestCart() {
        return OFFICIAL_USER_HOST_IP + SHOP_REQUEST_CART;
    }

    public static String requestCartLite() {
        return OFFICIAL_USER_HOST_IP + SHOP_GET_CART_LIST_IN_LITE;
    }

    public static String requestWriteProperty() {
        return OFFICIAL_USER_HOST_IP + SHOP_WRITE_PRODUCT_TO_ORDER;
    }

    public static String requestUpdateCheckedCart() {
        return OFFICIAL_USER_HOST_IP + SHOP_UPDATE_CHECKED_TO_CART;
    }

    public static String requestUpdateCart() {
        return OFFICIAL_USER_HOST_IP + SHOP_UPDATE_CART;
    }

    public static String requestWriteOrder() {
        return OFFICIAL_USER_HOST_IP + SHOP_WRITE_TO_ORDER;
    }

    public static String requestFinishCart() {
        return OFFICIAL_USER_HOST_IP + SHOP_FINISH_CART;
    }

    public static String requestAddToCart() {
        return OFFICIAL_USER_HOST_IP + SHOP_REQUEST_ADD_TO_CART;
    }

    /**
     * The path comes from the literal-prefixed SHOP_GET_ALL_ORDER, giving host +
     * "weixin/getAllOrderV2".
     */
    public static String requestAllOrder() {
        return OFFICIAL_USER_HOST_IP + SHOP_GET_ALL_ORDER;
    }

    public static String requestFindOrder() {
        return OFFICIAL_USER_HOST_IP + SHOP_FIND_ORDER_ID;
    }

    public static String requestAliTrade() {
        return OFFICIAL_USER_HOST_IP + SHOP_REQUEST_ALIPAY_TRADE;
    }

    public static String requestRemoveProFromCart() {
        return OFFICIAL_USER_HOST_IP + SHOP_REMOVE_PRODUCT_FROM_CART;
    }

    public static String requestWXPayment() {
        return OFFICIAL_USER_HOST_IP + SHOP_REQUEST_PAYMENT;
    }

    /**
     * Uses the "hyper/" module although the name mentions WeChat, giving host + "hyper/c_wxLogin".
     */
    public static String reqLoginByWechat() {
        return OFFICIAL_USER_HOST_IP + HOME_REQ_WECHAT_REG;
    }

    public static String reqFullLocation() {
        return OFFICIAL_USER_HOST_IP + SETTINGS_ATTACH_FULL_LOCATION;
    }

    public static String uploadThumbnail(String host) {
        return OFFICIAL_USER_HOST_IP + UPLOAD_THUMBNAIL;
    }

    public static String writeWaresInfo(String host) {
        return OFFICIAL_USER_HOST_IP + UPLOAD_WARES_INFO;
    }

    public static String uploadPortrait(String host) {
        return OFFICIAL_USER_HOST_IP + UPLOAD_PORTRAIT;
    }

    public static String updateGender(String host) {
        return OFFICIAL_USER_HOST_IP + SETTINGS_UPDATE_GENDER;
    }

    public static String updateNickname(String host) {
        return OFFICIAL_USER_HOST_IP + SETTINGS_UPDATE_NICKNAME;
    }

    public static String reqUserInfo() {
        return OFFICIAL_USER_HOST_IP + LOGIN_REQ_USER_INFO;
    }

    /**
     * Registration and verification-code requests go through the "smsmobile/" module via
     * CODE_BASE.
     */
    public static String reqUserRegister() {
        return OFFICIAL_USER_HOST_IP + HOME_REQ_REGISTER;
    }

    public static String reqCode() {
        return OFFICIAL_USER_HOST_IP + HOME_REQ_CODE;
    }

    /**
     * Unlike the other getters, this one starts from OFFICIAL_RADAR_HOST_IP, giving radar host +
     * "hyper/requestMyCoupon"; when "hyper.host" is set, this equals the user host + the same
     * path.
     */
    public static String requestMyCoupon() {
        return OFFICIAL_RADAR_HOST_IP + REQ_MY_COUPON;
    }

}
