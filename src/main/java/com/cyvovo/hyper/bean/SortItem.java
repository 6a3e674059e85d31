/*
 * Flat row model that holds category headers and products in one list, told apart by viewType.
 */
package com.cyvovo.hyper.bean;

/**
 * One row of the right-hand list: a category header (viewType 0) or a product (1).
 * position is the category index for headers and -1 for products.
 */
public class SortItem {

    public int viewType;
    /**
     * Starts at -1, the product value, so a header row must set position to its category index
     * itself.
     */
    public int position = -1;

    private int id;
    private String name;
    private String engName;
    private String price;
    private String reducePrice;
    private String thumbnail;

    /**
     * viewType is also a public field, so this setter and direct assignment change the same value.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * reducePrice has a setter only; nothing in this class reads it back.
     */
    public void setReducePrice(String reducePrice) {
        this.reducePrice = reducePrice;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
