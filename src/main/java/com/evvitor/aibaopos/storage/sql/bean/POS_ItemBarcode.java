/*
 * Maps one barcode code to an item id, with PLU, hot key and tare values. On first request it
 * fetches the matching POS_Item_Sku through POS_Item_SkuRead and caches it in posItem. Instances
 * sort by hot key in ascending order and can be shallow-cloned.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;

/*
 * 商品的条码
 * */
public class POS_ItemBarcode extends BaseBean implements Comparable<POS_ItemBarcode>, Cloneable {
    private String ItemId;  //商品对应的ID *
    private String Code;    //条码 *
    private int PLU;
    private int HotKey = 0;   //热键
    private String Status;      //状态
    private double Tare; //皮重
    private String LastUpdateTime;
    private String LastUpdateName;

    /**
     * Cache for getPosItem. setItemId does not clear it, so changing ItemId after a load keeps the
     * old SKU until setPosItem replaces it.
     */
    private POS_Item_Sku posItem;//外键

    @Override
    public POS_ItemBarcode clone() {
        // Object.clone copies fields by reference, so the clone shares the same cached posItem
        // object as the original.
        try {
            return (POS_ItemBarcode) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        this.ItemId = itemId;
    }

    public POS_Item_Sku getPosItem() {
        // Only a null cache triggers the read. If the read yields null, the cache stays null and
        // each later call queries again.
        if (posItem == null)
            posItem = new POS_Item_SkuRead().id(getItemId());
        return posItem;
    }

    public void setPosItem(POS_Item_Sku posItem) {
        this.posItem = posItem;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public int getPLU() {
        return PLU;
    }

    public void setPLU(int PLU) {
        this.PLU = PLU;
    }

    public int getHotKey() {
        return HotKey;
    }

    public void setHotKey(int hotKey) {
        HotKey = hotKey;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public double getTare() {
        return Tare;
    }

    public void setTare(double tare) {
        Tare = tare;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateName() {
        return LastUpdateName;
    }

    public void setLastUpdateName(String lastUpdateName) {
        LastUpdateName = lastUpdateName;
    }

    @Override
    public int compareTo(POS_ItemBarcode itemBarcode) {
        // Sorts ascending by HotKey. For example, hot keys 3 and 5 give 3 - 5 = -2, so the barcode
        // with key 3 sorts first. Unset keys stay at 0 and sort before positive ones.
        return getHotKey() - itemBarcode.getHotKey();
    }

    @Override
    public String toString() {
        // Reads posItem directly, so printing never triggers the SKU lookup; a SKU not yet loaded
        // shows as null.
        return "POS_ItemBarcode{" +
                "ItemId='" + ItemId + '\'' +
                ", Code='" + Code + '\'' +
                ", PLU=" + PLU +
                ", HotKey=" + HotKey +
                ", Status='" + Status + '\'' +
                ", Tare=" + Tare +
                ", LastUpdateTime='" + LastUpdateTime + '\'' +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", posItem=" + posItem +
                '}';
    }
}
