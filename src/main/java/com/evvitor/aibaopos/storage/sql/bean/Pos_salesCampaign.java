/*
 * Holds one marketing-campaign discount record for a sale line: which campaign applied, its rule
 * and type, the discount amount, the item and order amounts, the operator and the customer.
 * setPOS_SalesDetail fills the item fields from a sales detail line, computes the item retail
 * amount, and seeds the order-level totals from those item-level values. It also keeps the detail
 * object so getPOS_SalesDetail can return it. The other members are plain accessors; status, store
 * name, store code and the deprecated custSysCode have defaults.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.utils.C;

public class Pos_salesCampaign extends BaseBean {

    private int lineNo;
    /**
     * Starts at 1 unless setStatus changes it.
     */
    private int status = 1;
    private String salesId;//单号
    private String handoverId;
    private String handoverDate;
    private String originSalesId;//原单据单号

    /**
     * 营销活动部分字段
     **/
    private String campaignId;
    private String campaignName;
    private int campaignType;
    private double discountRule;
    private int discountType;
    private double discountAmt;
    private double originalAmt;//原价总额
    private double itemRetailAmt;//原价金额
    private double retailAmt;//原价总额
    private double itemSalesAmt;//销售金额
    private double salesAmt;//实际金额
    private double itemQty;//购买的sku数量
    private String itemId;//skuId
    private String itemCode;
    private String itemType;//POS_ITEM_TYPE中的商品属性
    private String itemName;
    private String spuId;
    private double salesQty;//购买数量（销售数量）
    private String salesDetailId;//销售明细Id（销售字表的ID）
    private String discountById;//操作人Id
    private String discountByCode;//操作人编码
    private String discountByName;//操作人名称
    private String custId;
    private String custCode;
    private String custName;
    private String createdTime;
    private String createdBy;


    /**
     * An empty string by default, unlike storeSysCode, which takes its value from C.
     */
    private String storeName = "";


    /**
     * Copied from C.StoreSysCode at construction.
     */
    private String storeSysCode = C.StoreSysCode;

    /**
     * Defaults to the construction time in milliseconds as a decimal string, so two objects built
     * in the same millisecond get the same value.
     */
    @Deprecated
    private String custSysCode = String.valueOf(System.currentTimeMillis());

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setOriginSalesId(String originSalesId) {
        this.originSalesId = originSalesId;
    }

    public String getOriginSalesId() {
        return originSalesId;
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public int getLineNo() {
        return lineNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignType(int campaignType) {
        this.campaignType = campaignType;
    }

    public int getCampaignType() {
        return campaignType;
    }

    public void setDiscountRule(double discountRule) {
        this.discountRule = discountRule;
    }

    public double getDiscountRule() {
        return discountRule;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountAmt(double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public double getDiscountAmt() {
        return discountAmt;
    }

    public void setOriginalAmt(double originalAmt) {
        this.originalAmt = originalAmt;
    }

    public double getOriginalAmt() {
        return originalAmt;
    }

    public void setRetailAmt(double retailAmt) {
        this.retailAmt = retailAmt;
    }

    public double getRetailAmt() {
        return retailAmt;
    }

    public void setItemRetailAmt(double itemRetailAmt) {
        this.itemRetailAmt = itemRetailAmt;
    }

    public double getItemRetailAmt() {
        return itemRetailAmt;
    }

    public void setSalesAmt(double salesAmt) {
        this.salesAmt = salesAmt;
    }

    public double getSalesAmt() {
        return salesAmt;
    }

    public void setItemSalesAmt(double itemSalesAmt) {
        this.itemSalesAmt = itemSalesAmt;
    }

    public double getItemSalesAmt() {
        return itemSalesAmt;
    }

    public void setSalesQty(double salesQty) {
        this.salesQty = salesQty;
    }

    public double getSalesQty() {
        return salesQty;
    }

    public void setSalesDetailId(String salesDetailId) {
        this.salesDetailId = salesDetailId;
    }

    public String getSalesDetailId() {
        return salesDetailId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemQty(double itemQty) {
        this.itemQty = itemQty;
    }

    public double getItemQty() {
        return itemQty;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setHandoverId(String handoverId) {
        this.handoverId = handoverId;
    }

    public String getHandoverId() {
        return handoverId;
    }

    public void setHandoverDate(String handoverDate) {
        this.handoverDate = handoverDate;
    }

    public String getHandoverDate() {
        return handoverDate;
    }

    public void setDiscountById(String discountById) {
        this.discountById = discountById;
    }

    public String getDiscountById() {
        return discountById;
    }

    public void setDiscountByCode(String discountByCode) {
        this.discountByCode = discountByCode;
    }

    public String getDiscountByCode() {
        return discountByCode;
    }

    public void setDiscountByName(String discountByName) {
        this.discountByName = discountByName;
    }

    public String getDiscountByName() {
        return discountByName;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustName() {
        return custName;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    @Deprecated
    public void setCustSysCode(String custSysCode) {
        this.custSysCode = custSysCode;
    }

    @Deprecated
    public String getCustSysCode() {
        return custSysCode;
    }


    /**
     * Keeps the sales detail passed to setPOS_SalesDetail; it stays null until that method is
     * called.
     */
    private POS_SalesDetail posDetail;

    /**
     * posDetail must be non-null, because its getters are called without a check.
     */
    public void setPOS_SalesDetail(POS_SalesDetail posDetail) {
        this.posDetail = posDetail;
        // salesDetailId takes the detail's own row id, while itemId takes the id of the item it
        // sold.
        setSalesDetailId(posDetail.getId());
        setItemId(posDetail.getItemId());
        setItemCode(posDetail.getItemCode());
        setItemName(posDetail.getItemName());
        setItemType(posDetail.getItemType());
        setItemQty(posDetail.getSalesQty());
        // Retail price times quantity, so a retail price of 12.5 and a quantity of 3 give 37.5.
        // itemSalesAmt, by contrast, copies the detail's salesAmt as given.
        setItemRetailAmt(posDetail.getRetailPrice() * posDetail.getSalesQty());
        setItemSalesAmt(posDetail.getSalesAmt());
        setSpuId(posDetail.getSpuId());
        // Taken from the detail's single discount amount, not worked out from discountRule or
        // discountType.
        setDiscountAmt(posDetail.getSingleDiscAmt());

        // These four lines must run after the item setters above, because they read the values
        // those setters stored. retailAmt and originalAmt start equal to itemRetailAmt, salesAmt
        // to itemSalesAmt, and salesQty to itemQty, so the order totals match this one line until
        // something sets them separately.
        setRetailAmt(getItemRetailAmt());
        setSalesAmt(getItemSalesAmt());
        setOriginalAmt(getItemRetailAmt());
        setSalesQty(getItemQty());
    }

    /**
     * Returns the stored reference itself, or null if setPOS_SalesDetail was never called.
     */
    public POS_SalesDetail getPOS_SalesDetail() {
        return posDetail;
    }

}
