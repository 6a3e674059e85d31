/*
 * Holds one shop's listing data as plain Strings: name, address, opening hours, distance,
 * location, delivery range and status fields, plus a banner. Each accessor only stores or returns
 * its field, so a value never set reads as null and nothing is parsed, compared or computed here.
 * Callers that need numbers, such as coordinates or range, convert the text themselves.
 */
package com.cyvovo.hyper.bean;

public class ShopInfoBean {

	private String shopName;
	private String shopAddress;
	private String shopStartTime;
	/**
	 * Stored as given; it is not worked out from shopLong and shopLatitude, so it can disagree
	 * with them.
	 */
	private String shopDistance;
	private String shopId;
	private String shopEndTime;
	
	/**
	 * Longitude and latitude are text, so a value like "120.5" must be parsed by the caller before
	 * any distance math.
	 */
	private String shopLong;// 经度
	private String shopLatitude;// 纬度
	/**
	 * Plain text with no unit or range check; setting it does not affect shopDistance or
	 * shopDeliStatus.
	 */
	private String shopRange;// 配送范围
   
    private String shopDeliStatus;//配送信息
    
    public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

    public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

    public String getShopStartTime() {
		return shopStartTime;
	}

	public void setShopStartTime(String shopStartTime) {
		this.shopStartTime = shopStartTime;
	}

    public String getShopDistance() {
		return shopDistance;
	}

	public void setShopDistance(String shopDistance) {
		this.shopDistance = shopDistance;
	}

    public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

    public String getShopEndTime() {
		return shopEndTime;
	}

	public void setShopEndTime(String shopEndTime) {
		this.shopEndTime = shopEndTime;
	}

    public String getShopLong() {
		return shopLong;
	}

	public void setShopLong(String shopLong) {
		this.shopLong = shopLong;
	}

    public String getShopLatitude() {
		return shopLatitude;
	}

	public void setShopLatitude(String shopLatitude) {
		this.shopLatitude = shopLatitude;
	}

    public String getShopRange() {
		return shopRange;
	}

	public void setShopRange(String shopRange) {
		this.shopRange = shopRange;
	}
	
	public String getShopStatus() {
		return shopStatus;
	}

	public void setShopStatus(String shopStatus) {
		this.shopStatus = shopStatus;
	}
 
	/**
	 * Declared after its accessors, which Java permits. It is separate from shopDeliStatus, and
	 * setting one leaves the other unchanged.
	 */
	private String shopStatus;
	
	public String getShopDeliStatus() {
		return shopDeliStatus;
	}

	public void setShopDeliStatus(String shopDeliStatus) {
		this.shopDeliStatus = shopDeliStatus;
	}

	/**
	 * Starts as null like every other field and is read only through getShopBanner.
	 */
	private String shopBanner;

	public String getShopBanner() {
		return shopBanner;
	}

	public void setShopBanner(String shopBanner) {
		this.shopBanner = shopBanner;
	}
}
