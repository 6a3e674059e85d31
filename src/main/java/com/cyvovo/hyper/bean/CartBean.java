/*
 * Plain data holder with no logic of its own: each setter stores the value as given and each
 * getter returns it, so the list returned is the very object that was set, or null if none was.
 */
package com.cyvovo.hyper.bean;

import java.util.List;

/**
 * Reply of add-to-cart: the cart count and the carts per shop.
 */
public class CartBean {

    private int cartNum;
    private List<CartCollectionBean> cartCollectionBeanList;

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    public List<CartCollectionBean> getCartCollectionBeanList() {
        return cartCollectionBeanList;
    }

    public void setCartCollectionBeanList(List<CartCollectionBean> cartCollectionBeanList) {
        this.cartCollectionBeanList = cartCollectionBeanList;
    }
}
