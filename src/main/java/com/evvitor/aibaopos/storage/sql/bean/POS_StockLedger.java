/*
 * Holds one stock-ledger row that records an item's quantity change for a transaction. It can be
 * filled from a sales detail line (setPOS_SalesDetail) or from an item SKU (setPosItem). Both
 * paths first go through the private setBaseItem for the shared item fields, then add their own
 * source-specific values, so the call order inside them decides which value wins. getPOS_Item
 * looks up the SKU by ItemId on demand and caches it in posItem. clone makes shallow copies, so a
 * copy shares the cached SKU and every other referenced object with the original.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.bean.base.BaseItem;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;

public class POS_StockLedger extends BaseBean implements Cloneable {
    private String TransId;
    private String TransNo;
    private String TransDate;
    private String TransTime;
    private String TransItemId;
    private SalesType TransType;
    private String ItemId;
    /**
     * Cache for getPOS_Item; stays null until that getter first gets a non-null SKU back from the
     * lookup.
     */
    private POS_Item_Sku posItem;
    private String ItemCode;
    private String itemName;
    private String Specs1;
    private String unitName;
    private String cateId;//类别Id
    private String cateName;//类别名
    /**
     * Takes the value C.StoreName holds when this object is constructed; later changes to C do not
     * reach existing objects.
     */
    private String storeName = C.StoreName;
    private double Qty;
    private double GitQty;
    private double ItemCostPrice;
    private double ItemSalesPrice;
    private String CreatedTime;
    private String CreatedBy;
    private String Remark;
    private String SpuId;

    /**
     * Shallow copy through super.clone, so strings, the enum and the SKU reference are shared with
     * the original; the result is null if the superclass throws CloneNotSupportedException.
     */
    @Override
    public POS_StockLedger clone() {
        POS_StockLedger o = null;
        try {
            o = (POS_StockLedger) super.clone();
        } catch (CloneNotSupportedException e) {
            // not cloneable: return null
        }
        return o;
    }

    public void setTransId(String transId) {
        TransId = transId;
    }

    public String getTransId() {
        return TransId;
    }

    public void setTransNo(String transNo) {
        TransNo = transNo;
    }

    public String getTransNo() {
        return TransNo;
    }

    public void setTransDate(String transDate) {
        TransDate = transDate;
    }

    public String getTransDate() {
        return TransDate;
    }

    public void setTransTime(String transTime) {
        TransTime = transTime;
    }


    public String getTransTime() {
        return TransTime;
    }

    public void setTransItemId(String transItemId) {
        TransItemId = transItemId;
    }

    public String getTransItemId() {
        return TransItemId;
    }


    public void setTransType(SalesType transType) {
        TransType = transType;
    }

    public SalesType getTransType() {
        return TransType;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public String getItemId() {
        return ItemId;
    }

    /**
     * Queries the SKU table by ItemId on the first call and keeps the result; if the lookup gives
     * null, the next call queries again.
     */
    public POS_Item_Sku getPOS_Item() {
        if (posItem == null)
            posItem = new POS_Item_SkuRead().getId(getItemId());
        return posItem;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSpecs1() {
        return Specs1;
    }

    public void setSpecs1(String specs1) {
        Specs1 = specs1;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setQty(double qty) {
        Qty = qty;
    }

    public double getQty() {
        return Qty;
    }

    public void setGitQty(double gitQty) {
        GitQty = gitQty;
    }

    public double getGitQty() {
        return GitQty;
    }

    public void setItemCostPrice(double itemCostPrice) {
        ItemCostPrice = itemCostPrice;
    }

    public double getItemCostPrice() {
        return ItemCostPrice;
    }

    public void setItemSalesPrice(double itemSalesPrice) {
        ItemSalesPrice = itemSalesPrice;
    }

    public double getItemSalesPrice() {
        return ItemSalesPrice;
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

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getRemark() {
        return Remark;
    }

    public void setSpuId(String spuId) {
        SpuId = spuId;
    }

    public String getSpuId() {
        return SpuId;
    }

    /**
     * salesDetail must be a BaseItem, because setBaseItem receives it. The unit name is set first
     * so that setBaseItem falls back to the SPU unit only when the detail has none. setBaseItem
     * puts the detail's own id into both ItemId and TransItemId; the following calls then
     * overwrite ItemId with the detail's item id, while TransItemId keeps the detail row id.
     */
    public void setPOS_SalesDetail(POS_SalesDetail salesDetail) {
        setUnitName(salesDetail.getUnitName());
        setBaseItem(salesDetail);
        setTransId(salesDetail.getSalesId());
        setTransNo(salesDetail.getSalesNo());
        setItemId(salesDetail.getItemId());
        setItemCode(salesDetail.getItemCode());
        setItemName(salesDetail.getItemName());
        // Negated so a sale lowers stock: selling 3 records Qty -3, and a sales quantity of -2
        // records +2.
        setQty(-salesDetail.getSalesQty());
        setCreatedTime(salesDetail.getCreatedTime());
        setItemSalesPrice(salesDetail.getSalesPrice());
        setItemCostPrice(salesDetail.getCostPrice());
        setSpuId(salesDetail.getSpuId());
        setCateName(salesDetail.getCateName());
        setCateId(salesDetail.getCateId());
        setSpecs1(salesDetail.getSpecs1());
    }

    /**
     * Copies the fields shared by any BaseItem; both callers then overwrite some of them with
     * source-specific values.
     */
    private void setBaseItem(BaseItem baseItem) {
        setItemId(baseItem.getId());
        setItemCode(baseItem.getItemCode());
        setItemName(baseItem.getItemName());
        // Fills the unit only when none is set yet; getPosSPU must not return null here, or the
        // chained call throws.
        if (TextUtils.isEmpty(getUnitName()))
            setUnitName(baseItem.getPosSPU().getUnitName());
        setIsDelete(baseItem.isDelete());
        // TransItemId always takes the source object's own id, whatever ItemId later becomes.
        setTransItemId(baseItem.getId());
        setSpecs1(baseItem.getSpecs1());
    }

    /**
     * Cost comes from the SKU purchase price and sales price from its retail price; this path does
     * not fill the posItem cache that getPOS_Item uses.
     */
    public void setPosItem(POS_Item_Sku posItem) {
        setBaseItem(posItem);
        setItemCostPrice(posItem.getPurchasePrice());
        setItemSalesPrice(posItem.getRetailPrice());
        setSpecs1(posItem.getSpecs1());
        setSpuId(posItem.getSpuId());
    }
}
