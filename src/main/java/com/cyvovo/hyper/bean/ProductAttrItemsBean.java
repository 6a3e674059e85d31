/*
 * Holder for one option: its name, an integer price and the selected flag, each stored as given.
 */
package com.cyvovo.hyper.bean;

/**
 * One option of a property group. settings: 1 selected, 0 not.
 */
public class ProductAttrItemsBean {

    private String name;
    /**
     * price is an int here, unlike the text prices of the other beans.
     */
    private int price;
    private int settings;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSettings() {
        return settings;
    }

    public void setSettings(int settings) {
        this.settings = settings;
    }
}
