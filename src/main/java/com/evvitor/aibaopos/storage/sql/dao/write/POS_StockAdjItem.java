/*
 * Plain data holder for one line of a stock adjustment. Each stored column has a private field
 * with a getter and setter, and an extra POS_Item_Sku reference lets the line carry the item it
 * points to. The overridden accessors mean calls made through the BaseBean type read and write
 * these fields. setPOS_Item is the only method with logic: it copies the SKU's id and code into
 * ItemId and ItemCode.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;

public class POS_StockAdjItem extends BaseBean {
    // Id,StockAdjId,StoreId,ItemId,ItemCode,Qty,IsDelete,IsUpload,CreatedTime,CreatedBy,LastUpdateTime,LastUpdateBy
    private String id;                                //编号
    private String StockAdjId;                    //对应表POS_StockAdj的编号
    private String StoreId;                        //店铺编号
    private String ItemId;                            //商品ID
    private String ItemCode;                        //商品编号
    private double Qty;                            //数量
    private int IsDelete;                            //是否删除
    private int IsUpload;                            //是否上传
    private String CreatedTime;                    //创建时间
    private String CreatedBy;                        //创建人
    private String LastUpdateTime;                //最后修改时间
    private String LastUpdateBy;                    //最后修改人

    public void setid(String id) {
        this.id = id;
    }

    public String getid() {
        return this.id;
    }

    public void setStockAdjId(String StockAdjId) {
        this.StockAdjId = StockAdjId;
    }

    public String getStockAdjId() {
        return this.StockAdjId;
    }

    @Override
    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    @Override
    public String getStoreId() {
        return this.StoreId;
    }

    public void setItemId(String ItemId) {
        this.ItemId = ItemId;
    }

    public String getItemId() {
        return this.ItemId;
    }

    public void setItemCode(String ItemCode) {
        this.ItemCode = ItemCode;
    }

    public String getItemCode() {
        return this.ItemCode;
    }

    public void setQty(double Qty) {
        this.Qty = Qty;
    }

    public double getQty() {
        return this.Qty;
    }

    @Override
    public void setIsDelete(int IsDelete) {
        this.IsDelete = IsDelete;
    }

    public int getIsDelete() {
        return this.IsDelete;
    }

    @Override
    public void setIsUpload(int IsUpload) {
        this.IsUpload = IsUpload;
    }

    @Override
    public int getIsUpload() {
        return this.IsUpload;
    }

    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }

    public String getCreatedTime() {
        return this.CreatedTime;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedBy() {
        return this.CreatedBy;
    }

    public void setLastUpdateTime(String LastUpdateTime) {
        this.LastUpdateTime = LastUpdateTime;
    }

    public String getLastUpdateTime() {
        return this.LastUpdateTime;
    }

    @Override
    public void setLastUpdateBy(String LastUpdateBy) {
        this.LastUpdateBy = LastUpdateBy;
    }

    @Override
    public String getLastUpdateBy() {
        return this.LastUpdateBy;
    }

    @Ignore private POS_Item_Sku posItem;

    /**
     * Keeps the SKU reference and copies its id and item code, so ItemId and ItemCode follow
     * whichever SKU was set last. A null argument clears posItem first and then throws a
     * NullPointerException on getId.
     */
    public void setPOS_Item(POS_Item_Sku posItem) {
        this.posItem = posItem;
        setItemId(posItem.getId());
        setItemCode(posItem.getItemCode());
    }

    /**
     * Returns only what setPOS_Item stored. Calling setItemId or setItemCode directly neither
     * updates nor clears this reference.
     */
    public POS_Item_Sku getPOS_Item() {
        return posItem;
    }
}
