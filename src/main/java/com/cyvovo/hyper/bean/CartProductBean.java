/*
 * Plain data holder for one cart line: names, ids, image source, property text, price, quantity, a
 * checked flag and an optional list of CartProductProp entries, all set and read through getters
 * and setters that do no checks.
 */
package com.cyvovo.hyper.bean;

import java.util.List;

public class CartProductBean{

    private String  foodName;
    /**
     * The checked state is kept as an int rather than a boolean; the class gives its values no
     * meaning, and it defaults to 0.
     */
    private int    isChecked;
    private String  foodId;
    private String  foodClassId;
    private int     foodNum;
    private String  foodSrc;
    private String  foodProperty;
    /**
     * The price is held as text, so callers must parse it before doing any arithmetic; it is null
     * until set.
     */
    private String  foodPrice;
    private String  shopId;
    private String  foodCartId;

    /**
     * This is null until setCartProductPropList is called, and the setter keeps the given list
     * itself, so later changes to that list show here.
     */
    private List<CartProductProp> cartProductPropList;

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getFoodClassId() {
        return foodClassId;
    }

    public void setFoodClassId(String foodClassId) {
        this.foodClassId = foodClassId;
    }

    public int getFoodNum() {
        return foodNum;
    }

    public void setFoodNum(int foodNum) {
        this.foodNum = foodNum;
    }

    public String getFoodProperty() {
        return foodProperty;
    }

    public void setFoodProperty(String foodProperty) {
        this.foodProperty = foodProperty;
    }

    public String getFoodPrice() {
        return foodPrice;
    }

    public void setFoodPrice(String foodPrice) {
        this.foodPrice = foodPrice;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getFoodCartId() {
        return foodCartId;
    }

    public void setFoodCartId(String foodCartId) {
        this.foodCartId = foodCartId;
    }

    public String getFoodSrc() {
        return foodSrc;
    }

    public void setFoodSrc(String foodSrc) {
        this.foodSrc = foodSrc;
    }

    public List<CartProductProp> getCartProductPropList() {
        return cartProductPropList;
    }

    public void setCartProductPropList(List<CartProductProp> cartProductPropList) {
        this.cartProductPropList = cartProductPropList;
    }
}
