/*
 * Carries one order's details in a flat, display-oriented shape: customer, shop, times, amounts,
 * status text, plus lists of menu entries and delivery statuses. Every scalar is a String and
 * every accessor only stores or returns its field, so no conversion or check happens here. Both
 * setMakeCompletTime and setMakeCompleteTime write the same field, so whichever runs last wins.
 * The list setters keep the caller's list object, which stays shared with this bean.
 */
package com.cyvovo.hyper.bean;

import java.util.List;

public class ProcessedOrderInfo {

	private String userName;      //客户名称
	
	private String userAddress;  // 客户地址  
	
	private String orderTime;
	
	/**
	 * Kept separate from orderNo; neither value is derived from the other.
	 */
	private String orderTakingNo;
	
	private String orderNo;
	
	private String orderProductName;
	
	private String orderProductNum; 
	
	private String payTime;
	
	private String pay;
	
	/**
	 * Revenue and partReturn are plain text; nothing here subtracts a partial return from revenue
	 * or checks that they agree.
	 */
	private String revenue;
	
	private String partReturn;
	
	private String orderStatus;
	
	/**
	 * Stored by reference through setDeliveryStatus, so the caller and this bean see the same
	 * list; null until set.
	 */
	private List<OrderDeliverStatus> deliveryStatus; // 配送状态
	
	private String endTime;
	
	private String recvTime;
	
	private String makeCompleteTime;
	
	private String deliRecvTime;
	
	private String takeTime;
	
	private String phone;
	
	private String note;
	
	private String pickup;
	
	private String shopName;
	
	private String shopAddrName;
	
	private String shopTel;
	
	private String phoneThumb;
	
	/**
	 * Independent of the deliveryStatus list: setting this id does not add to or pick from that
	 * list.
	 */
	private String deliverStatusId;//配送状态ID
	
	private String deliverTag;	
	
	public void setDeliverTag(String deliverTag) {
		this.deliverTag = deliverTag;
	}
	
	public String getDeliverTag() {
		return deliverTag;
	}
	
	public void setDeliverStatusId(String deliverStatusId) {
		this.deliverStatusId = deliverStatusId;
	}
	
	public String getDeliverStatusId() {
		return deliverStatusId;
	}
	
	public void setPhoneThumb(String phoneThumb) {
		this.phoneThumb = phoneThumb;
	}
	
	public String getPhoneThumb() {
		return phoneThumb;
	}
	
	public void setShopTel(String shopTel) {
		this.shopTel = shopTel;
	}
	
	public String getShopTel() {
		return shopTel;
	}
	
	public void setShopAddrName(String shopAddrName) {
		this.shopAddrName = shopAddrName;
	}
	
	public String getShopAddrName() {
		return shopAddrName;
	}
	
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	
	public String getShopName() {
		return shopName;
	}
	
	public void setPickup(String pickup) {
		this.pickup = pickup;
	}
	
	public String getPickup() {
		return pickup;
	}
	
	public void setNote(String note) {
		this.note = note;
	}
	
	public String getNote() {
		return note;
	}
	/**
	 * Declared in the middle of the accessors, which Java allows; it is reached through setMenu
	 * and getMenu and shares the caller's list object.
	 */
	private List<OrderMenu> menu;
	
	private String focusOrder;
	
	public  void setFocusOrder(String focusOrder) {
		this.focusOrder = focusOrder;
	}
	
	public String getFocusOrder() {
		return focusOrder;
	}
	public void setMenu(List<OrderMenu> menu) {
		this.menu = menu;
	}
	
	public List<OrderMenu> getMenu() {
		return menu;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public void setTakeTime(String takeTime) {
		this.takeTime = takeTime;
	}
	
	public String getTakeTime() {
		return takeTime;
	}
	
	public void setDeliRecvTime(String deliRecvTime) {
		this.deliRecvTime = deliRecvTime;
	}
	
	public String getDeliRecvTime() {
		return deliRecvTime;
	}
	
	/**
	 * Writes the same makeCompleteTime field as setMakeCompleteTime. Calling this with "10:05" and
	 * then setMakeCompleteTime with "10:07" leaves getMakeCompleteTime returning "10:07".
	 */
	public void setMakeCompletTime(String makeCompleteTime) {
		this.makeCompleteTime = makeCompleteTime;
	}
	
	public String getMakeCompleteTime() {
		return makeCompleteTime;
	}
	
	public void setMakeCompleteTime(String makeCompleteTime) {
		this.makeCompleteTime = makeCompleteTime;
	}
	
	public void setRecvTime(String recvTime) {
		this.recvTime = recvTime;
	}
	
	public String getRecvTime() {
		return recvTime;
	}
	
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public String getEndTime() {
		return endTime;
	}
	
	/**
	 * Assigns the given list directly with no copy, so later edits to it by the caller appear in
	 * getDeliveryStatus.
	 */
	public void setDeliveryStatus(List<OrderDeliverStatus> deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}
	
	public List<OrderDeliverStatus> getDeliveryStatus() {
		return deliveryStatus;
	}
	
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	
	public String getOrderStatus() {
		return orderStatus;
	}
	
	public void setPartReturn(String partReturn) {
		this.partReturn = partReturn;
	}
	
	public String getPartReturn() {
		return partReturn;
	}
	
	public void setRevenue(String revenue) {
		this.revenue = revenue;
	}
	
	public String getRevenue() {
		return revenue;
	}
	
	public void setPay(String pay) {
		this.pay = pay;
	}
	
	public String getPay() {
		return pay;
	}
	
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	
	public String getPayTime() {
		return payTime;
	}
	
	/**
	 * The parameter name differs from the field, but the value lands in orderProductNum and comes
	 * back from getOrderProductNum unchanged.
	 */
	public void setOrderProductNum(String productNum) {
		this.orderProductNum = productNum;
	}
	
	public String getOrderProductNum() {
		return orderProductNum;
	}
	
	public void setOrderProductName(String orderProductName) {
		this.orderProductName = orderProductName;
	}
	
	public String getOrderProductName() {
		return orderProductName;
	}
	
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
	public String getOrderNo() {
		return orderNo;
	}
	
	public String getOrderTakingNo() {
		return orderTakingNo;
	}
	
	public void setOrderTakingNo(String orderTakingNo) {
		this.orderTakingNo = orderTakingNo;
	}
	
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	
	public String getOrderTime() {
		return orderTime;
	}
	
	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}
	
	public String getUserAddress() {
		return userAddress;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getUserName() {
		return userName;
	}
}
