/*
 * Holds one line of a purchase document: box and unit quantities, a free quantity, price, total
 * amount, a date string, remark, audit strings and two Define columns. setPurchaseH attaches the
 * header object, copies its id into PurchaseId and carries the header's audit, store, upload and
 * delete values into the line. setPOS_Item attaches a SKU and copies its id and code. The linked
 * header and SKU sit in @Ignore fields next to the copied keys.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;

public class POS_PurchaseDetail extends BaseBean {
    private String PurchaseId;
    private String ItemId;
    private String ItemCode;
    private double BoxQty;
    private double Qty;
    private double FreeQty;
    private double Price;
    /**
     * Stored exactly as given; nothing in this class derives it from Qty and Price.
     */
    private double TTLAmt;
    private String SCDate;
    private String Remark;
    private String CreatedTime;
    private String CreatedBy;
    private String LastUpdateTime;
    private String Define1;
    private String Define2;

    /**
     * Header object for this line; getPurchaseH returns it only after setPurchaseH has run on this
     * instance, otherwise null.
     */
    @Ignore
    private POS_PurchaseH purchaseH;

    /**
     * Linked SKU, set only through setPOS_Item.
     */
    @Ignore
    private POS_Item_Sku posItem;

    public void setPurchaseId(String purchaseId) {
        PurchaseId = purchaseId;
    }

    /**
     * Each audit string is overwritten only when the header's value is non-null and non-empty. A
     * line whose CreatedBy is already set therefore keeps it when the header's CreatedBy is empty.
     * StoreId, IsUpload and IsDelete are copied every time. A null header throws
     * NullPointerException at getId.
     */
    public void setPurchaseH(POS_PurchaseH purchaseH) {
        this.purchaseH = purchaseH;
        setPurchaseId(purchaseH.getId());
        if (!TextUtils.isEmpty(purchaseH.getCreatedTime())){
            setCreatedTime(purchaseH.getCreatedTime());
        }
        if (!TextUtils.isEmpty(purchaseH.getCreatedBy())){
            setCreatedBy(purchaseH.getCreatedBy());
        }
        if (!TextUtils.isEmpty(purchaseH.getLastUpdateTime())){
            setLastUpdateTime(purchaseH.getLastUpdateTime());
        }
        if (!TextUtils.isEmpty(purchaseH.getLastUpdateBy())){
            setLastUpdateBy(purchaseH.getLastUpdateBy());
        }
        setStoreId(purchaseH.getStoreId());
        setIsUpload(purchaseH.getIsUpload());
        setIsDelete(purchaseH.isDelete());
    }

    public POS_PurchaseH getPurchaseH() {
        return purchaseH;
    }

    public String getPurchaseId() {
        return PurchaseId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getItemId() {
        return ItemId;
    }

    /**
     * Fills ItemId and ItemCode from the SKU. Later direct calls to setItemId or setItemCode can
     * make them differ from the SKU held here.
     */
    public void setPOS_Item(POS_Item_Sku posItem) {
        this.posItem = posItem;
        setItemId(posItem.getId());
        setItemCode(posItem.getItemCode());
    }

    public POS_Item_Sku getPOS_Item() {
        return posItem;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getItemCode() {
        return ItemCode;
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

    public void setFreeQty(double freeQty) {
        FreeQty = freeQty;
    }

    public double getFreeQty() {
        return FreeQty;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getPrice() {
        return Price;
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
}
