/*
 * Holds one order's data as a plain mutable record: every field is a String except two lists of
 * line items, and each getter returns exactly what its setter last stored, or null if it was never
 * set. Nothing here validates, parses or derives values, so amounts, times and status codes travel
 * as text and any arithmetic or formatting happens in the callers. The two list setters keep the
 * caller's list object itself, so the bean and its producer share those lists after the call.
 * Setters can be called in any order, and no field depends on another.
 */
package com.cyvovo.hyper.bean;

import java.util.List;

public class OrderBean {

	/**
	 * Order key, kept as text; no format or uniqueness is checked here.
	 */
	private String orderId;// 订单编号
	private String orderAddressName;// 收货人地址和电话
	private String orderUserId;//用户Id
	private String orderShopId;// 商铺id
	private String orderShopName;//商家名称
	private String orderTakeId;//取号
	private String orderThumbTel;//缩略图电话
	private String orderProSpec;// 商品型号
	private String orderNote;//用户备注
	/**
	 * Held as a String like every amount in this class; nothing here converts it to a number, so a
	 * value such as "3" comes back exactly as "3".
	 */
	private String orderCost;// 总件数
	/**
	 * Separate from orderPickup: setting either one leaves the other unchanged.
	 */
	private String orderDeliver;// 是否配送
	/**
	 * Kept apart from orderTime; neither setter copies into the other, so the two can differ or
	 * one can stay null.
	 */
	private String orderUserTime;// 用户下单时间
	private String orderUserName;// 用户名称
	private String orderUserAddr;// 用户收货地址
	private String orderTime;// 下单时间
	private String orderPay;// 支付方式
	private String orderShopCoupon;//商家优惠
	private String orderPlatCoupon;//平台优惠
	private String orderCouponCost;//	优惠费用
	private String orderPackCost;//打包费
	private String orderDeliverCost;//配送费
	/**
	 * Not computed from the coupon, pack or delivery fields. Setting orderPackCost to "2" and
	 * orderDeliverCost to "5" leaves this field as whatever was last set, or null.
	 */
	private String orderTotalCost;//订单总额
	/**
	 * The time fields from here down are independent Strings; the bean keeps no ordering between
	 * them, so a later step's time can be set before an earlier one's.
	 */
	private String orderPayTime;//支付时间
	private String orderMakeCompleteTime;//制作完成时间
	/**
	 * Free text status code; the bean applies no transition rules, so any value can replace any
	 * other.
	 */
	private String orderStatusId;// 订单状态
	private String orderTakeTime;//出餐时间
	private String orderDeliverManId;//配送员ID
	private String orderDeliverManTel;//配送员电话
	/**
	 * Independent of orderStatusId; updating one does not touch the other.
	 */
	private String orderDeliverStatus;//配送订单状态
	private String orderDeliRecvTime;//配送员取餐时间
	private String orderDeliReachTime;//配送员送达时间
	private String orderEndTime;// 离开时间
	private String orderNotice;//通知状态
	private String orderRecvTime;// 接单时间
	/**
	 * A String, not a boolean, so callers compare its text; the accessor pair is getIsPrint and
	 * setIsPrint.
	 */
	private String isPrint;//打印状态
	private String shopAddress;//商家地址
	private String orderShopTel;//商家电话
	
	private String orderPickup;//自取或配送
	
	public String getOrderPickup() {
		return orderPickup;
	}
	public void setOrderPickup(String orderPickup) {
		this.orderPickup = orderPickup;
	}
	public String getOrderThumbTel() {
		return orderThumbTel;
	}
	public void setOrderThumbTel(String orderThumbTel) {
		this.orderThumbTel = orderThumbTel;
	}
	public String getOrderShopName() {
		return orderShopName;
	}
	public void setOrderShopName(String orderShopName) {
		this.orderShopName = orderShopName;
	}
	public String getOrderTakeId() {
		return orderTakeId;
	}
	public void setOrderTakeId(String orderTakeId) {
		this.orderTakeId = orderTakeId;
	}
	public String getOrderProSpec() {
		return orderProSpec;
	}
	public void setOrderProSpec(String orderProSpec) {
		this.orderProSpec = orderProSpec;
	}
	public String getOrderNote() {
		return orderNote;
	}
	public void setOrderNote(String orderNote) {
		this.orderNote = orderNote;
	}
	public String getOrderUserName() {
		return orderUserName;
	}
	public void setOrderUserName(String orderUserName) {
		this.orderUserName = orderUserName;
	}
	public String getOrderAddressName() {
		return orderAddressName;
	}
	public void setOrderAddressName(String orderAddressName) {
		this.orderAddressName = orderAddressName;
	}
	/**
	 * Returns the very list stored by setMenuList, not a copy, so adding to or removing from it
	 * changes this bean's contents; it is null until set.
	 */
	public List<CartProductBean> getMenuList() {
		return menuList;
	}
	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show
	 * through getMenuList.
	 */
	public void setMenuList(List<CartProductBean> menuList) {
		this.menuList = menuList;
	}
	public String getOrderCouponCost() {
		return orderCouponCost;
	}
	public void setOrderCouponCost(String orderCouponCost) {
		this.orderCouponCost = orderCouponCost;
	}
	public String getOrderDeliver() {
		return orderDeliver;
	}
	public void setOrderDeliver(String orderDeliver) {
		this.orderDeliver = orderDeliver;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderUserId() {
		return orderUserId;
	}
	public void setOrderUserId(String orderUserId) {
		this.orderUserId = orderUserId;
	}
	public String getOrderShopId() {
		return orderShopId;
	}
	public void setOrderShopId(String orderShopId) {
		this.orderShopId = orderShopId;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getOrderPayTime() {
		return orderPayTime;
	}
	public void setOrderPayTime(String orderPayTime) {
		this.orderPayTime = orderPayTime;
	}
	public String getOrderEndTime() {
		return orderEndTime;
	}
	public void setOrderEndTime(String orderEndTime) {
		this.orderEndTime = orderEndTime;
	}
	public String getOrderNotice() {
		return orderNotice;
	}
	public void setOrderNotice(String orderNotice) {
		this.orderNotice = orderNotice;
	}
	public String getOrderPackCost() {
		return orderPackCost;
	}
	public void setOrderPackCost(String orderPackCost) {
		this.orderPackCost = orderPackCost;
	}
	public String getOrderDeliverCost() {
		return orderDeliverCost;
	}
	public void setOrderDeliverCost(String orderDeliverCost) {
		this.orderDeliverCost = orderDeliverCost;
	}
	public String getOrderPlatCoupon() {
		return orderPlatCoupon;
	}
	public void setOrderPlatCoupon(String orderPlatCoupon) {
		this.orderPlatCoupon = orderPlatCoupon;
	}
	public String getOrderShopCoupon() {
		return orderShopCoupon;
	}
	public void setOrderShopCoupon(String orderShopCoupon) {
		this.orderShopCoupon = orderShopCoupon;
	}
	public String getOrderTotalCost() {
		return orderTotalCost;
	}
	public void setOrderTotalCost(String orderTotalCost) {
		this.orderTotalCost = orderTotalCost;
	}
	public String getOrderUserTime() {
		return orderUserTime;
	}
	public void setOrderUserTime(String orderUserTime) {
		this.orderUserTime = orderUserTime;
	}
	public String getOrderUserAddr() {
		return orderUserAddr;
	}
	public void setOrderUserAddr(String orderUserAddr) {
		this.orderUserAddr = orderUserAddr;
	}
	public String getOrderCost() {
		return orderCost;
	}
	public void setOrderCost(String orderCost) {
		this.orderCost = orderCost;
	}
	public String getOrderPay() {
		return orderPay;
	}
	public void setOrderPay(String orderPay) {
		this.orderPay = orderPay;
	}
	public String getOrderStatusId() {
		return orderStatusId;
	}
	public void setOrderStatusId(String orderStatusId) {
		this.orderStatusId = orderStatusId;
	}
	public String getOrderDeliverManId() {
		return orderDeliverManId;
	}
	public void setOrderDeliverManId(String orderDeliverManId) {
		this.orderDeliverManId = orderDeliverManId;
	}
	public String getOrderDeliverManTel() {
		return orderDeliverManTel;
	}
	public void setOrderDeliverManTel(String orderDeliverManTel) {
		this.orderDeliverManTel = orderDeliverManTel;
	}
	public String getOrderShopTel() {
		return orderShopTel;
	}
	public void setOrderShopTel(String orderShopTel) {
		this.orderShopTel = orderShopTel;
	}
	public String getOrderDeliverStatus() {
		return orderDeliverStatus;
	}
	public void setOrderDeliverStatus(String orderDeliverStatus) {
		this.orderDeliverStatus = orderDeliverStatus;
	}
	public String getOrderRecvTime() {
		return orderRecvTime;
	}
	public void setOrderRecvTime(String orderRecvTime) {
		this.orderRecvTime = orderRecvTime;
	}
	public String getOrderMakeCompleteTime() {
		return orderMakeCompleteTime;
	}
	public void setOrderMakeCompleteTime(String orderMakeCompleteTime) {
		this.orderMakeCompleteTime = orderMakeCompleteTime;
	}
	public String getOrderTakeTime() {
		return orderTakeTime;
	}
	public void setOrderTakeTime(String orderTakeTime) {
		this.orderTakeTime = orderTakeTime;
	}
	public String getOrderDeliRecvTime() {
		return orderDeliRecvTime;
	}
	public void setOrderDeliRecvTime(String orderDeliRecvTime) {
		this.orderDeliRecvTime = orderDeliRecvTime;
	}
	public String getOrderDeliReachTime() {
		return orderDeliReachTime;
	}
	public void setOrderDeliReachTime(String orderDeliReachTime) {
		this.orderDeliReachTime = orderDeliReachTime;
	}
	public String getIsPrint() {
		return isPrint;
	}
	public void setIsPrint(String isPrint) {
		this.isPrint = isPrint;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	/**
	 * Same sharing as getMenuList: the stored list object itself is returned, and it is null until
	 * setOrderMenuList runs.
	 */
	public List<OrderMenu> getOrderMenuList() {
		return orderMenuList;
	}
	public void setOrderMenuList(List<OrderMenu> orderMenuList) {
		this.orderMenuList = orderMenuList;
	}
	/**
	 * Declared after the accessors that use them, which Java permits. The two lists are
	 * independent: menuList holds CartProductBean entries and orderMenuList holds OrderMenu
	 * entries, and setting one never fills the other.
	 */
	private List<CartProductBean> menuList;
	private List<OrderMenu> orderMenuList;
}
