/*
 * Holder for one category: its name, id and short form, plus the products listed under it.
 */
package com.cyvovo.hyper.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A product category with its products.
 */
public class SortBean {

    /**
     * isSelected and list are public fields that are read and written directly; list starts as an
     * empty ArrayList, but setList replaces it, and a null passed there stays null.
     */
    public boolean isSelected;
    public List<ProductBean> list = new ArrayList<>();

    private String bigSortName;
    private String abbreviation;
    private int bigSortId;

    public void setBigSortName(String bigSortName) {
        this.bigSortName = bigSortName;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public int getBigSortId() {
        return bigSortId;
    }

    public void setBigSortId(int bigSortId) {
        this.bigSortId = bigSortId;
    }

    public void setList(List<ProductBean> list) {
        this.list = list;
    }
}
