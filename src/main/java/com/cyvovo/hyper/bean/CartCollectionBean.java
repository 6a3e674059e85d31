/*
 * Holder for one shop group of the cart: the shop's identity, a select-all value and the product
 * lines, stored as given with no checks.
 */
package com.cyvovo.hyper.bean;

import java.util.List;

/**
 * One shop in the cart with its product lines.
 */
public class CartCollectionBean {

    private String brands;
    private int status;
    private String shopName;
    private String shopId;
    /**
     * shopCheckAll is an int, not a boolean, and this class puts no range on it, so what its
     * values mean comes from whoever sets it.
     */
    private int shopCheckAll;
    private List<CartProductBean> shopFoods;

    /**
     * brands and status can be set but have no getter in this class.
     */
    public void setBrands(String brands) {
        this.brands = brands;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getShopCheckAll() {
        return shopCheckAll;
    }

    public void setShopCheckAll(int shopCheckAll) {
        this.shopCheckAll = shopCheckAll;
    }

    public List<CartProductBean> getShopFoods() {
        return shopFoods;
    }

    public void setShopFoods(List<CartProductBean> shopFoods) {
        this.shopFoods = shopFoods;
    }
}
