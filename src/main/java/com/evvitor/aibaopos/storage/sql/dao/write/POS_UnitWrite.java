/*
 * Writes POS_Unit rows. getContentValues maps a unit for BaseWrite, and InitUnitData seeds a fixed
 * list of unit names through one reused compiled statement. update clears IsUpload before it
 * delegates, and insert(String) builds a new unit from a name and reports failure as null.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;

import java.text.DecimalFormat;
import java.util.Date;

public class POS_UnitWrite extends BaseWrite<POS_Unit> {
    @Override
    protected ContentValues getContentValues(POS_Unit $bean) {
        ContentValues value = new ContentValues();

        value.put("Id",$bean.getId());
        value.put("StoreId",$bean.getStoreId());
        value.put("UnitCode",$bean.getUnitCode());
        value.put("UnitName",$bean.getUnitName());
        value.put("IsDelete",$bean.isDelete());
        value.put("IsUpload",$bean.getIsUpload());
        value.put("IsSys",$bean.isSys());
        value.put("SortNo",$bean.getSortNo());
        value.put("CreatedTime",$bean.getCreatedTime());
        value.put("CreatedBy",$bean.getCreatedBy());
        value.put("LastUpdateTime",$bean.getLastUpdateTime());
        value.put("LastUpdateBy",$bean.getLastUpdateBy());

        return value;
    }

    /**
     * 初始化单位表
     */
    public void InitUnitData(SQLiteDatabase db,String storeId  ,String itStoreId_Star) {
        // INSERT ... SELECT with WHERE NOT EXISTS adds a row only when no POS_Unit row of any
        // store already has that UnitName, so seeding again skips names that exist.
        String s= " INSERT INTO POS_Unit(Id,StoreId,UnitCode,UnitName,IsDelete,IsUpload,IsSys,CreatedTime,CreatedBy) " +
                "SELECT ?,?,?,?,0,0,?,?,? " +
                "WHERE NOT EXISTS(SELECT 1 FROM POS_Unit where UnitName=?) ";
        // The list holds 43 names; each name's index becomes its UnitCode, and the entry "*" is
        // handled apart below.
        String[] split = "*,个,盒,包,件,瓶,罐,袋,kg,g,斤,两,例,箱,听,片,只,支,套,批,卷,本,杯,把,块,提,捆,双,米,组,条,桶,根,粒,排,张,扎,份,床,碗,封,台,对".split(",");

        String format = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm");
        // Pads the loop index to three digits, e.g. index 2 becomes "002".
        DecimalFormat df= new DecimalFormat("000");
        SQLiteStatement statement = db.compileStatement(s);
        try {
        for (int i = 0; i < split.length; i++) {
          // Bindings are cleared before each row because the single compiled statement is reused
          // for every name.
          statement.clearBindings();
          // "*" takes the separate id itStoreId_Star, and every other name gets storeId plus the
          // name, e.g. storeId S01 and 盒 at index 2 give Id S01盒 with UnitCode 002.
          statement.bindString(1, String.valueOf(split[i].equals("*") ? itStoreId_Star : storeId.concat(split[i])));
          statement.bindString(2, String.valueOf(storeId));
          statement.bindString(3, df.format(i));
          statement.bindString(4, split[i]);
          // Only "*" gets IsSys 1, bound as the string "1" or "0".
          statement.bindString(5, String.valueOf("*".equals(split[i]) ? 1 : 0));
          statement.bindString(6, String.valueOf(format));
          // CreatedBy is bound to an empty string, not NULL.
          statement.bindString(7, "");
          // The same name feeds the NOT EXISTS check.
          statement.bindString(8, split[i]);
          statement.executeInsert();
        }
        } finally {
            statement.close();
        }
    }

    /**
     * Sets IsUpload to 0 on the caller's bean before BaseWrite updates it.
     */
    @Override
    public long update(POS_Unit pos_unit) {
        pos_unit.setIsUpload(0);
        return super.update(pos_unit);
    }

    /**
     * Builds a unit with a fresh UUID, StoreId from C, the id of C.posStaff for both creator
     * fields, and second-precision times, leaving UnitCode, SortNo and IsSys unset. It returns
     * null when insert reports -1 and the new unit otherwise.
     */
    public POS_Unit insert(String unitName){
        POS_Unit unit = new POS_Unit();
        unit.setId(SqlUtils.getUUID());
        unit.setStoreId(C.StoreId);
        unit.setUnitName(unitName);
        unit.setCreatedTime(DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));
        unit.setLastUpdateTime(DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));
        unit.setLastUpdateBy(C.posStaff.getId());
        unit.setCreatedBy(C.posStaff.getId());
        if (insert(unit)== -1){
            return null;
        }else {
            return unit;
        }
    }
}
