package com.cyvovo.hyper.bean;

/**
 * One chosen property of a cart line: its name and price, as text.
 */
public class CartProductProp {

    private String product;
    private String price;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
