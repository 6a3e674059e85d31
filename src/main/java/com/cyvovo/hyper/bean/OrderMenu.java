/*
 * Holder for one ordered item's display fields, all kept as strings and passed through unchanged.
 */
package com.cyvovo.hyper.bean;

/**
 * One line of an order menu. The count numb is text.
 */
public class OrderMenu {

    private String srcImg;
    private String name;
    private String price;
    private String numb;
    private String property;

    public String getSrcImg() {
        return srcImg;
    }

    public void setSrcImg(String srcImg) {
        this.srcImg = srcImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * price and property have setters only; no getter here returns them, so setting them does not
     * change anything the getters show.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumb() {
        return numb;
    }

    public void setNumb(String numb) {
        this.numb = numb;
    }

    public void setProperty(String property) {
        this.property = property;
    }
}
