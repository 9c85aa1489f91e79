/*
 * Writes the POS_CustPointBalance table from POS_Customer data. A balance is built with the
 * customer's Id used as both Id and CustId, and the totals and audit fields are copied from the
 * customer. insert adds the row every time, either through BaseWrite or directly on a caller's
 * database handle. insertNo adds the row only when no row for that CustId exists yet, and then
 * attaches the new balance to the customer. Lists are inserted one item at a time.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;

import java.util.List;

public class POS_CustPointBalanceWrite extends BaseWrite<POS_CustPointBalance> {
    
    public POS_CustPointBalanceWrite(SQLiteDatabase db) {
        super(db);
    }
    public POS_CustPointBalanceWrite() {
    }

    @Override
    protected ContentValues getContentValues(POS_CustPointBalance posCustPointBalance) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Id", posCustPointBalance.getId());
        contentValues.put("CustId",posCustPointBalance.getCustId());
        contentValues.put("TTLPoints",posCustPointBalance.getTTLPoints());
        contentValues.put("TTLRecharge",posCustPointBalance.getTTLRecharge());
        contentValues.put("StoreId",posCustPointBalance.getStoreId());
        contentValues.put("CreatedTime",posCustPointBalance.getCreatedTime());
        contentValues.put("CreatedBy",posCustPointBalance.getCreatedBy());
        contentValues.put("LastUpdateTime",posCustPointBalance.getLastUpdateTime());
        contentValues.put("LastUpdateBy",posCustPointBalance.getLastUpdateBy());
        contentValues.put("IsSyn",posCustPointBalance.getIsSyn());
        return contentValues;
    }


    /**
     * Passes a null database, which makes the insert below go through BaseWrite's own insert.
     */
    public long insert(POS_Customer posCustomer) {
        return insert(posCustomer, null);
    }

    public long insert(POS_Customer posCustomer,SQLiteDatabase db) {
        POS_CustPointBalance posCustPointBalance = new POS_CustPointBalance();
        // The customer's Id serves as both the balance Id and CustId, so the balance row can be
        // found by either one.
        posCustPointBalance.setId(posCustomer.getId());
        posCustPointBalance.setCustId(posCustomer.getId());
        posCustPointBalance.setStoreId(posCustomer.getStoreId());
        posCustPointBalance.setCreatedTime(posCustomer.getCreatedTime());
        posCustPointBalance.setCreatedBy(posCustomer.getCreatedBy());
        posCustPointBalance.setLastUpdateTime(posCustomer.getLastUpdateTime());

        posCustPointBalance.setLastUpdateBy(posCustomer.getLastUpdateBy());

        posCustPointBalance.setTTLPoints(posCustomer.getTTLPoints());
        posCustPointBalance.setTTLRecharge(posCustomer.getTTLRecharge());
        posCustPointBalance.setIsDelete(0);
        posCustPointBalance.setIsUpload(0);
        // With no handle, the write goes through this writer's inherited insert. With a handle, it
        // uses SQLiteDatabase.insert on that handle with the same column map, which returns the
        // new row id or -1 on failure.
        if (null == db) {
            return insert(posCustPointBalance);
        } else {
            return db.insert(tableName(),null,getContentValues(posCustPointBalance));
        }
    }

    @Override
    public void insertIsUpload(List<POS_CustPointBalance> data) {
        for (POS_CustPointBalance item : data ) {
            this.insert(item);
        }
    }

    @Override
    protected boolean isIsUpload() {
        return false;
    }

    /**
     * 该会员尚无积分余额记录时插入一条
     * @return 插入的行号，未插入时为-1
     */
    public long insertNo(POS_Customer posCustomer) {
        POS_CustPointBalance posCustPointBalance = new POS_CustPointBalance();
        posCustPointBalance.setId(posCustomer.getId());
        posCustPointBalance.setCustId(posCustomer.getId());
        posCustPointBalance.setStoreId(posCustomer.getStoreId());
        posCustPointBalance.setCreatedTime(posCustomer.getCreatedTime());
        posCustPointBalance.setLastUpdateTime(posCustomer.getLastUpdateTime());
        posCustPointBalance.setCreatedBy(posCustomer.getCreatedBy());
        posCustPointBalance.setLastUpdateBy(posCustomer.getLastUpdateBy());
        posCustPointBalance.setTTLPoints(posCustomer.getTTLPoints());
        posCustPointBalance.setTTLRecharge(posCustomer.getTTLRecharge());

        // INSERT ... SELECT with WHERE NOT EXISTS makes the insert conditional in one statement.
        // When a row with this CustId already exists, the SELECT yields nothing, no row is
        // written, and executeInsert returns -1.
        SQLiteStatement statement = compileStatement("INSERT INTO POS_CustPointBalance(" +
                "Id,CustId,StoreId,CreatedTime, TTLPoints,TTLRecharge,LastUpdateTime,CreatedBy,LastUpdateBy) " +
                "select ?,?,?,?,?,?,?,?,? " +
                "WHERE NOT EXISTS(SELECT 1 FROM POS_CustPointBalance where CustId=?); ");
        try {
        // bindString throws IllegalArgumentException for null, so the customer's Id, StoreId,
        // CreatedTime, LastUpdateTime, CreatedBy and LastUpdateBy must all be set before this is
        // called.
        statement.bindString(1,posCustPointBalance.getId());
        statement.bindString(2,posCustPointBalance.getCustId());
        statement.bindString(3,posCustPointBalance.getStoreId());
        statement.bindString(4, posCustPointBalance.getCreatedTime());
        statement.bindDouble(5,posCustPointBalance.getTTLPoints());
        statement.bindDouble(6,posCustPointBalance.getTTLRecharge());
        statement.bindString(7,posCustPointBalance.getLastUpdateTime());
        statement.bindString(8,posCustPointBalance.getCreatedBy());
        statement.bindString(9,posCustPointBalance.getLastUpdateBy());
        // Parameter 10 binds CustId a second time for the NOT EXISTS subquery.
        statement.bindString(10,posCustPointBalance.getCustId());
        long ret = statement.executeInsert();
        // Only a balance that was actually inserted is attached to the customer, so when a row
        // already exists the customer's attached balance is left unchanged.
        if (ret != -1){
            posCustomer.setPos_custPointBalance(posCustPointBalance);
        }
        return ret;
        } finally {
            statement.close();
        }
    }
}
