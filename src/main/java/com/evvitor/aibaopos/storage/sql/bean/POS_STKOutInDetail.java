/*
 * Holds one line of a stock out/in document: box and unit quantities, a price, a second price
 * orgPurchsePrice, a total amount, a date string, a remark, audit strings and two Define columns,
 * keyed by STKOutInId. setPOS_STKOutInH attaches the header and pulls its id, audit, store and
 * flag values into the line. setPosItem attaches a SKU and copies its id and code. Both linked
 * objects are @Ignore fields, and their getters return them only after the matching setter has run
 * on this instance.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 出入库明细
 */

public class POS_STKOutInDetail extends BaseBean {
    private String STKOutInId;
    private String ItemId;
    private String ItemCode;
    private double BoxQty;
    private double Qty;
    private double Price;
    /**
     * Kept apart from Price; nothing in this class copies one into the other.
     */
    private double orgPurchsePrice;
    /**
     * Stored as given, not computed here from Qty and Price.
     */
    private double TTLAmt;
    private String SCDate;
    private String Remark;
    private String CreatedTime;
    private String CreatedBy;
    private String LastUpdateTime;
    private String Define1;
    private String Define2;

    @Ignore
    private POS_Item_Sku posItem;

    /**
     * Header object backing STKOutInId, set only through setPOS_STKOutInH.
     */
    @Ignore
    private POS_STKOutInH stkOutInH;

    public void setSTKOutInId(String STKOutInId) {
        this.STKOutInId = STKOutInId;
    }

    public String getSTKOutInId() {
        return STKOutInId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public POS_Item_Sku getPosItem() {
        return posItem;
    }

    /**
     * Overwrites ItemId and ItemCode with the SKU's values; no unit or price is taken from the
     * SKU.
     */
    public void setPosItem(POS_Item_Sku posItem) {
        this.posItem = posItem;
        setItemId(posItem.getId());
        setItemCode(posItem.getItemCode());
    }

    public void setBoxQty(double boxQty) {
        BoxQty = boxQty;
    }

    public double getBoxQty() {
        return BoxQty;
    }

    public void setQty(double qty) {
        Qty = qty;
    }

    public double getQty() {
        return Qty;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getPrice() {
        return Price;
    }

    public void setOrgPurchsePrice(double orgPurchsePrice) {
        this.orgPurchsePrice = orgPurchsePrice;
    }

    public double getOrgPurchsePrice() {
        return orgPurchsePrice;
    }

    public void setTTLAmt(double TTLAmt) {
        this.TTLAmt = TTLAmt;
    }

    public double getTTLAmt() {
        return TTLAmt;
    }

    public void setSCDate(String SCDate) {
        this.SCDate = SCDate;
    }

    public String getSCDate() {
        return SCDate;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getRemark() {
        return Remark;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setDefine1(String define1) {
        Define1 = define1;
    }

    public String getDefine1() {
        return Define1;
    }

    public void setDefine2(String define2) {
        Define2 = define2;
    }

    public String getDefine2() {
        return Define2;
    }

    public POS_STKOutInH getPOS_STKOutInH() {
        return stkOutInH;
    }

    /**
     * Each audit string is replaced only when the header's value is non-null and non-empty. For
     * example, if the header's LastUpdateBy is null and the line's is already set, the line keeps
     * its own. StoreId, IsUpload and IsDelete are always copied. Direct setter calls made after
     * this method take precedence over the header's values.
     */
    public void setPOS_STKOutInH(POS_STKOutInH stkOutInH) {
        this.stkOutInH = stkOutInH;
        setSTKOutInId(stkOutInH.getId());
        if (!TextUtils.isEmpty(stkOutInH.getCreatedTime())) {
            setCreatedTime(stkOutInH.getCreatedTime());
        }
        if (!TextUtils.isEmpty(stkOutInH.getCreatedBy())) {
            setCreatedBy(stkOutInH.getCreatedBy());
        }
        if (!TextUtils.isEmpty(stkOutInH.getLastUpdateTime())) {
            setLastUpdateTime(stkOutInH.getLastUpdateTime());
        }
        if (!TextUtils.isEmpty(stkOutInH.getLastUpdateBy())) {
            setLastUpdateBy(stkOutInH.getLastUpdateBy());
        }
        setStoreId(stkOutInH.getStoreId());
        setIsUpload(stkOutInH.getIsUpload());
        setIsDelete(stkOutInH.isDelete());
    }
}
