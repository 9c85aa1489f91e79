/*
 * Request body for an XH order. SxxhSdk fills one instance through the setters, and fastjson turns
 * it into the JSON that is signed and sent. fastjson takes the keys from the getter names, so
 * renaming a getter changes the key on the wire. Every value, counts and money included, is a
 * String, and SxxhSdk writes amounts with two decimals, such as 12.50.
 */
package com.evvitor.aibaopos.paysdk.sxxh;

import java.util.List;

public class OrderBean {

    /**
     * Merchant number from stored settings; the same value is sent with order status queries.
     */
    private String merch_no;
    private String term_no;
    private String regioncode;
    /**
     * Set from Const.TERMTYPE, e.g. "4" for CASH.
     */
    private String term_type;
    private String user_no;
    private String goods_num;
    private String total_num;
    private String discountable_type;
    /**
     * In the single-item order SxxhSdk builds, total_amount, pay_amount, total_bprice and
     * rpay_money all hold the same two-decimal amount.
     */
    private String total_amount;
    /**
     * Written as "0.00", as is vip_pay, so the amount paid equals the total.
     */
    private String discountable_amount;
    private String pay_amount;
    private String total_bprice;
    private String leaguer_no;
    private String pay_type;
    private String credit_info;
    /**
     * The code scanned from the customer; its getter name makes the JSON key authCode, unlike the
     * underscore keys around it.
     */
    private String authCode;
    private String rpay_money;
    private String vip_pay;
    /**
     * A 17-digit millisecond timestamp that SxxhSdk also keeps as the key for later status
     * queries.
     */
    private String term_order_id;

    /**
     * One OrderInfoBean per line item; SxxhSdk sends a single item whose prices match the order
     * amount.
     */
    private List<OrderInfoBean> order_info;
    /**
     * Carries the stored key inside the body; query passes the same value to Utils separately.
     */
    private String token;


    public OrderBean() {
    }
    public String getMerch_no() {
        return merch_no;
    }

    public void setMerch_no(String merch_no) {
        this.merch_no = merch_no;
    }

    public String getTerm_no() {
        return term_no;
    }

    public void setTerm_no(String term_no) {
        this.term_no = term_no;
    }

    public String getRegioncode() {
        return regioncode;
    }

    public void setRegioncode(String regioncode) {
        this.regioncode = regioncode;
    }

    public String getTerm_type() {
        return term_type;
    }

    public void setTerm_type(String term_type) {
        this.term_type = term_type;
    }

    public String getUser_no() {
        return user_no;
    }

    public void setUser_no(String user_no) {
        this.user_no = user_no;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getDiscountable_type() {
        return discountable_type;
    }

    public void setDiscountable_type(String discountable_type) {
        this.discountable_type = discountable_type;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getDiscountable_amount() {
        return discountable_amount;
    }

    public void setDiscountable_amount(String discountable_amount) {
        this.discountable_amount = discountable_amount;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getTotal_bprice() {
        return total_bprice;
    }

    public void setTotal_bprice(String total_bprice) {
        this.total_bprice = total_bprice;
    }

    public String getLeaguer_no() {
        return leaguer_no;
    }

    public void setLeaguer_no(String leaguer_no) {
        this.leaguer_no = leaguer_no;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getCredit_info() {
        return credit_info;
    }

    public void setCredit_info(String credit_info) {
        this.credit_info = credit_info;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getRpay_money() {
        return rpay_money;
    }

    public void setRpay_money(String rpay_money) {
        this.rpay_money = rpay_money;
    }

    public String getVip_pay() {
        return vip_pay;
    }

    public void setVip_pay(String vip_pay) {
        this.vip_pay = vip_pay;
    }

    public String getTerm_order_id() {
        return term_order_id;
    }

    public void setTerm_order_id(String term_order_id) {
        this.term_order_id = term_order_id;
    }

    public List<OrderInfoBean> getOrder_info() {
        return order_info;
    }

    public void setOrder_info(List<OrderInfoBean> order_info) {
        this.order_info = order_info;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
