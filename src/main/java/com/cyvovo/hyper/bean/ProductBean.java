/*
 * Holder for one product as a shop lists it: ids, several image fields, the price text, names and
 * the property groups; it does no parsing or validation.
 */
package com.cyvovo.hyper.bean;

import java.util.List;

/**
 * One product of a shop.
 */
public class ProductBean {

    /**
     * proId is an int while price is text, so ids compare as numbers but prices need parsing
     * first.
     */
    private int proId;
    private String banner;
    private String thumbnail;
    private String mainThumbnail;
    private String price;
    private int classId;
    private String name;
    private String abbreviation;
    private String engName;
    private String img;
    private String desc;
    /**
     * productAttr is held by reference and is null until set, so a caller checks it before looping
     * over the groups.
     */
    private List<ProductAttrBean> productAttr;

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    /**
     * banner, mainThumbnail, classId and abbreviation have setters only; no getter in this class
     * reads them back.
     */
    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setMainThumbnail(String mainThumbnail) {
        this.mainThumbnail = mainThumbnail;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<ProductAttrBean> getProductAttr() {
        return productAttr;
    }

    public void setProductAttr(List<ProductAttrBean> productAttr) {
        this.productAttr = productAttr;
    }
}
