/*
 * One goods line for an LFT order, built by callers through setters. Price is text, so its format
 * passes through untouched, while quantity and goodsType are ints that default to 0.
 */
package com.evvitor.aibaopos.paysdk.lft;

/**
 * LFT 商品明细（goodsDetail 的一项）
 */
public class LftGoodsDetail {
    private String goodsId;
    private String goodsName;
    private String price;
    /**
     * Whole units only; a fractional quantity cannot be stored here.
     */
    private int quantity;
    private int goodsType;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }
}
