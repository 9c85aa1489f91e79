/*
 * Writes POS_Item_Spu rows, the product-level records whose id SKU rows carry as spuId.
 * getContentValues maps every column for BaseWrite's inherited writes, updateHasAddition changes a
 * single flag on one row by id, and replaceIsUpload stores each given SPU with isUpload set to 1.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;

import java.util.List;

public class POS_Item_SpuWrite extends BaseWrite<POS_Item_Spu> {
    @Override
    protected ContentValues getContentValues(POS_Item_Spu itemSpu) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("id", itemSpu.getId());
        contentValue.put("storeId", itemSpu.getStoreId());
        contentValue.put("storeSysCode", itemSpu.getStoreSysCode());
        contentValue.put("itemName", itemSpu.getItemName());
        contentValue.put("itemCode", itemSpu.getItemCode());
        contentValue.put("specs", itemSpu.getSpecs());
        contentValue.put("hasAddition", itemSpu.getHasAddition());
        contentValue.put("isSamePrice", itemSpu.getIsSamePrice());
        contentValue.put("pyCode", itemSpu.getPyCode());
        contentValue.put("unitName", itemSpu.getUnitName());
        contentValue.put("minCount", itemSpu.getMinCount());
        contentValue.put("internalCode", itemSpu.getInternalCode());
        contentValue.put("pluCode", itemSpu.getPluCode());
        contentValue.put("cateId", itemSpu.getCateId());
        contentValue.put("itemType", itemSpu.getItemType());
        // deductType and measureFlag are stored as enum names, so renaming a constant changes what
        // stored rows decode to, and a null enum throws NullPointerException before any write.
        contentValue.put("deductType", itemSpu.getDeductType().name());
        contentValue.put("deductValue", itemSpu.getDeductValue());
        contentValue.put("status", itemSpu.getStatus());
        contentValue.put("measureFlag", itemSpu.getMeasureFlag().name());
        contentValue.put("isLabelPrint", itemSpu.getIsLabelPrint());
        contentValue.put("retailPrice", itemSpu.getRetailPrice());
        contentValue.put("soldoutNum", itemSpu.getSoldoutNum());
        contentValue.put("elecPLU", itemSpu.getElecPLU());
        contentValue.put("isAdditionDiscount", itemSpu.getIsAdditionDiscount());
        contentValue.put("isDiscount", itemSpu.getIsDiscount());
        contentValue.put("isPoint", itemSpu.getIsPoint());
        contentValue.put("pointValue", itemSpu.getPointValue());
        contentValue.put("isOnlyCombo", itemSpu.getIsOnlyCombo());
        contentValue.put("isShowFront", itemSpu.getIsShowFront());
        contentValue.put("isStock", itemSpu.getIsStock());
        contentValue.put("isDelete", itemSpu.isDelete());
        contentValue.put("isUpload", itemSpu.getIsUpload());
        contentValue.put("createdTime", itemSpu.getCreatedTime());
        contentValue.put("createdBy", itemSpu.getCreatedBy());
        contentValue.put("lastUpdateTime", itemSpu.getLastUpdateTime());
        contentValue.put("lastUpdateBy", itemSpu.getLastUpdateBy());
        contentValue.put("isSys", itemSpu.getIsSys());
        contentValue.put("lineNo",itemSpu.getLineNo());
        // pyCode is put a second time from the same getter, so the key keeps that single value.
        contentValue.put("pyCode",itemSpu.getPyCode());
        return contentValue;
    }

    /**
     * Writes hasAddition through the Boolean overload of ContentValues.put and resets isUpload to
     * 0 on the row whose id matches; the update result is discarded, so a caller cannot tell
     * whether any row matched.
     */
    public void updateHasAddition(String id,boolean hasAddition){
        ContentValues contentValue = new ContentValues();
        contentValue.put("hasAddition", hasAddition);
        contentValue.put("isUpload", 0);
        update(contentValue,"id=?",new String[]{id});
    }


    @Override
    public void replaceIsUpload(List<POS_Item_Spu> list) {
        // Sets isUpload to 1 on each caller-held item before replacing it one at a time; an empty
        // list writes nothing.
        for (POS_Item_Spu i :
                list) {
            i.setIsUpload(1);
            replace(i);
        }
    }

}
