/*
 * Records stock on hand and in transit for one item, identified by ItemId with SpuId and ItemCode
 * alongside. getPOS_Item loads the matching POS_Item_Sku through POS_Item_SkuRead on first use and
 * caches it in the instance.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;

/**
 * 库存
 */

public class POS_Stock extends BaseBean {

    private String ItemId;//商品ID
    private String SpuId;
    private String ItemCode;//商品编码
    private double Qty;//商品库存数量
    private double GitQty;//库存在途数量

    public void setItemId(String pItemId) {
        ItemId = pItemId;
    }

    public String getItemId() {
        return ItemId;
    }

    @Ignore
    private POS_Item_Sku pos_item;
    /**
     * The cache is filled once and not refreshed when ItemId changes later; if the lookup returns
     * null, the next call queries again.
     */
    public POS_Item_Sku getPOS_Item() {
        if (pos_item == null) {
            pos_item = new POS_Item_SkuRead().getId(ItemId);
        }
        return pos_item;
    }

    public void setItemCode(String pItemCode) {
        ItemCode = pItemCode;
    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setQty(double pQty) {
        Qty = pQty;
    }

    public double getQty() {
        return Qty;
    }

    public void setGitQty(double qty) {
        GitQty = qty;
    }

    public double getGitQty() {
        return GitQty;
    }

    public void setSpuId(String pSpuId) {
        SpuId = pSpuId;
    }

    public String getSpuId() {
        return SpuId;
    }

}
