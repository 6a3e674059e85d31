/*
 * Holder pairing a group name with its option list; the list is kept by reference, so changing an
 * option's settings shows through this group.
 */
package com.cyvovo.hyper.bean;

import java.util.List;

/**
 * One property group of a product with its options.
 */
public class ProductAttrBean {

    private String name;
    private List<ProductAttrItemsBean> itemsBeanList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProductAttrItemsBean> getItemsBeanList() {
        return itemsBeanList;
    }

    public void setItemsBeanList(List<ProductAttrItemsBean> itemsBeanList) {
        this.itemsBeanList = itemsBeanList;
    }
}
