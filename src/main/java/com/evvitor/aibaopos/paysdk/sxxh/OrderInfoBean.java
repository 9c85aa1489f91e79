/*
 * One product line of an XH order, filled through setters and read back through getters. All seven
 * values, prices, amounts and counts included, are Strings, so any arithmetic needs parsing by the
 * caller, and a blank or non-numeric value is not rejected here.
 */
package com.evvitor.aibaopos.paysdk.sxxh;

/**
 * XH 订单商品明细（OrderBean.order_info 的一项）
 */
public class OrderInfoBean {
    private String barcode;
    private String buy_price;
    private String diff_price;
    private String discount_price;
    private String product_amount;
    private String product_name;
    /**
     * The count is text as well, so "2" and "2.0" are different strings even though both mean two;
     * compare them only after parsing.
     */
    private String product_num;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public String getDiff_price() {
        return diff_price;
    }

    public void setDiff_price(String diff_price) {
        this.diff_price = diff_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getProduct_amount() {
        return product_amount;
    }

    public void setProduct_amount(String product_amount) {
        this.product_amount = product_amount;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }
}
