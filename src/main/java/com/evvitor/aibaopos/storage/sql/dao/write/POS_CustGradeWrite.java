/*
 * Writes POS_CustGrade rows and keeps the static map on POS_CustGradeRead in step with them. After
 * an insert or update that reaches the database, the grade object is put into that map under its
 * Id, so the map holds the latest written object for each Id.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;

public class POS_CustGradeWrite extends BaseWrite<POS_CustGrade> {
    
    @Override
    protected ContentValues getContentValues(POS_CustGrade posCustGrade) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Id", posCustGrade.getId());
        contentValues.put("StoreId",posCustGrade.getStoreId());
        contentValues.put("GradeCode",posCustGrade.getGradeCode());
        contentValues.put("GradeName",posCustGrade.getGradeName());
        contentValues.put("DiscountType",posCustGrade.getDiscountType());
        contentValues.put("DiscountTypeName",posCustGrade.getDiscountTypeName());
        contentValues.put("IsPoint",posCustGrade.getIsPoint());
        contentValues.put("DiscountRate",posCustGrade.getDiscountRate());
        contentValues.put("IsDelete",posCustGrade.isDelete());
        contentValues.put("IsUpload",posCustGrade.getIsUpload());
        contentValues.put("CreatedTime",posCustGrade.getCreatedTime());
        contentValues.put("CreatedBy",posCustGrade.getCreatedBy());
        contentValues.put("LastUpdateTime",posCustGrade.getLastUpdateTime());
        contentValues.put("LastUpdateBy",posCustGrade.getLastUpdateBy());
        // WholePriceType stores the code of getWholePriceTypeE() rather than the object, so that
        // getter must return a non-null value whenever a map is built.
        contentValues.put("WholePriceType",posCustGrade.getWholePriceTypeE().getCode());
        return contentValues;
    }

    @Override
    public long update(POS_CustGrade posCustGrade) {
        // IsUpload is set to 0 before the write so the stored row carries 0. The map is changed
        // only when at least one row was updated, so a grade whose Id is not in the table never
        // enters it.
        posCustGrade.setIsUpload(0);
        long row = super.update(posCustGrade);
        if (row != 0){
            POS_CustGradeRead.map.put(posCustGrade.getId(),posCustGrade);
        }
        return row;
    }

    @Override
    public long insert(POS_CustGrade posCustGrade) {
        // SQLite reports a failed insert as -1, so only a grade that was stored is added to the
        // map. The map keeps a reference to this same object, so later changes to it also show in
        // the map.
        long row = super.insert(posCustGrade);
        if (row != -1){
            POS_CustGradeRead.map.put(posCustGrade.getId(),posCustGrade);
        }
        return row;
    }
}
