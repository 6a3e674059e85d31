/*
 * Data holder for one product's display and listing fields. Its natural order follows proOrderId
 * from lowest to highest, so sorting a list of these puts the products in their stored order.
 */
package com.cyvovo.hyper.bean;

public class ManageProductDetails implements Comparable<ManageProductDetails>{
    private String ivHead;

    private String productName;

    /**
     * The price is kept as text and is never parsed in this class.
     */
    private String price;

    /**
     * This defaults to false and is read through getCarriage.
     */
    private boolean isCarriage = false;

    private String classId;

    private String productId;

    private String desc;

    /**
     * This is the sort key for compareTo; it defaults to 0, so products left unset sort before any
     * with a positive value.
     */
    private int    proOrderId;

    /**
     * isHide and isOnSale are int flags that this class gives no meaning; both default to 0.
     */
    private int    isHide;

    private int         isOnSale;

    public int getIsOnSale() {
        return isOnSale;
    }

    public void setIsOnSale(int isOnSale) {
        this.isOnSale = isOnSale;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return this.price;
    }

    public void setIvHead(String ivHead) {
        this.ivHead = ivHead;
    }

    public String getIvHead() {
        return this.ivHead;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setCarriage(boolean carriage) {
        isCarriage = carriage;
    }

    public boolean getCarriage() {
        return this.isCarriage;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassId() {
        return classId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getProOrderId() {
        return proOrderId;
    }

    public void setProOrderId(int proOrderId) {
        this.proOrderId = proOrderId;
    }

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    @Override
    public int compareTo(ManageProductDetails another) {
        // Integer.compare cannot overflow the way subtracting the two ids could; for example, 3
        // against 7 gives a negative result, so 3 comes first, and equal ids give 0.
        return Integer.compare(this.proOrderId,another.getProOrderId());
    }
}
