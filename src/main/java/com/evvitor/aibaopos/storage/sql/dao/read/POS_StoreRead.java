/*
 * Reads the POS_Store table into POS_Store objects and publishes the current store's identity to
 * shared state. cursorToList turns each cursor row into one object. getItem loads a store from the
 * whole table and copies its name, codes, version type and id into static fields of C and into
 * RequestParams. Other code in this document then reads those fields, for example
 * POS_StoreConfigRead.getItemUpload and POS_StoreParamRead.NeedHandover use C.StoreId. So getItem
 * must run before them. getItemUpload picks the newest store row that still has IsUpload = 0.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.utils.C;

import java.util.ArrayList;
import java.util.List;

public class POS_StoreRead extends BaseRead<POS_Store> {

    @Override
    public String tableName() {
        // Uses the bean's simple class name, POS_Store, as the table name in tableName-based
        // queries such as getItemUpload.
        return POS_Store.class.getSimpleName();
    }

    @Override
    public List<POS_Store> cursorToList(Cursor cursor,Listener<POS_Store> listener){
        List<POS_Store> posStoreS=null;
        try {
            posStoreS=new ArrayList<>();;
            while (cursor.moveToNext()) {
                POS_Store posStore=new POS_Store();
                int colIndex=-1;
                colIndex=cursor.getColumnIndex("Id");
                if(colIndex!=-1){
                    posStore.setId(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("StoreUserCode");
                if(colIndex!=-1){
                    posStore.setStoreUserCode(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("StoreSysCode");
                if(colIndex!=-1){
                    // StoreSysCode is the one column normalised here: null or empty text becomes
                    // "". So when the column is present this field is never null, and getItem
                    // copies it into C and RequestParams.
                    posStore.setStoreSysCode(TextUtils.isEmpty(cursor.getString(colIndex)) ? "" : cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("StoreName");
                if(colIndex!=-1){
                    posStore.setStoreName(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("Contractman");
                if(colIndex!=-1){
                    posStore.setContractman(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("MobileNo");
                if(colIndex!=-1){
                    posStore.setMobileNo(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("ProvinceCode");
                if(colIndex!=-1){
                    posStore.setProvinceCode(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("CityCode");
                if(colIndex!=-1){
                    posStore.setCityCode(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("RegionCode");
                if(colIndex!=-1){
                    posStore.setRegionCode(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("Addres");
                if(colIndex!=-1){
                    posStore.setAddres(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("Remark");
                if(colIndex!=-1){
                    posStore.setRemark(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("Disabled");
                if(colIndex!=-1){
                    // Disabled, IsDelete, IsUpload, IsSys and IsReg are read as integers. The
                    // other columns are read as strings.
                    posStore.setDisabled(cursor.getInt(colIndex));
                }
                colIndex=cursor.getColumnIndex("IsDelete");
                if(colIndex!=-1){
                    posStore.setIsDelete(cursor.getInt(colIndex));
                }
                colIndex=cursor.getColumnIndex("IsUpload");
                if(colIndex!=-1){
                    posStore.setIsUpload(cursor.getInt(colIndex));
                }
                colIndex=cursor.getColumnIndex("IsSys");
                if(colIndex!=-1){
                    posStore.setIsSys(cursor.getInt(colIndex));
                }
                colIndex=cursor.getColumnIndex("CreatedTime");
                if(colIndex!=-1){
                    posStore.setCreatedTime(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("CreatedBy");
                if(colIndex!=-1){
                    posStore.setCreatedBy(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("LastUpdateTime");
                if(colIndex!=-1){
                    posStore.setLastUpdateTime(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("LastUpdateBy");
                if(colIndex!=-1){
                    posStore.setLastUpdateBy(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("Define1");
                if(colIndex!=-1){
                    posStore.setDefine1(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("Define2");
                if(colIndex!=-1){
                    posStore.setDefine2(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("Define3");
                if(colIndex!=-1){
                    posStore.setDefine3(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("Define4");
                if(colIndex!=-1){
                    posStore.setDefine4(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("RegDate");
                if(colIndex!=-1){
                    posStore.setRegDate(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("IsReg");
                if(colIndex!=-1){
                    posStore.setIsReg(cursor.getInt(colIndex));
                }
                colIndex=cursor.getColumnIndex("StoreCheckFlag");
                if(colIndex!=-1){
                    posStore.setStoreCheckFlag(cursor.getString(colIndex));
                }
                colIndex=cursor.getColumnIndex("StoreVersionType");
                if(colIndex!=-1){
                    posStore.setStoreVersionType(cursor.getString(colIndex));
                }

                posStoreS.add(posStore);
            }
        } catch(Exception e) {
            e.printStackTrace();

        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return posStoreS;
    }


    /**
     * 获得门店信息
     * @return
     */
    public POS_Store getItem(){
        // Hands BaseRead the cursor over every row of the table. BaseRead decides which row
        // becomes the store.
        POS_Store item=super.getItem(getAllCursor());
        // When no store is found, the shared fields keep whatever they held before and null is
        // returned.
        if (item!=null){
            C.StoreName=item.getStoreName();
            C.StoreUserCode=item.getStoreUserCode();
            C.StoreSysCode=item.getStoreSysCode();
            C.storeVersionType=item.getStoreVersionType();
            // RequestParams.StoreSysCode is set after C.StoreSysCode so both hold the same
            // normalised code.
            RequestParams.StoreSysCode=C.StoreSysCode;
            // Setting C.StoreId here is what the store-filtered queries in POS_StoreConfigRead and
            // the defaults in POS_StoreParamRead depend on.
            C.StoreId = item.getId();
        }
        return item;
    }

    /**
     * 待上传
     * @return
     */
    public POS_Store getItemUpload(){
        // Orders by CreatedTime DESC with LIMIT 1, so at most the newest row with IsUpload = 0
        // reaches getItem. Unlike the store config query, there is no StoreId filter.
        return super.getItem(rawQuery("SELECT * FROM " + tableName() + " WHERE IsUpload = 0 " +
                "ORDER BY  CreatedTime DESC LIMIT 1"));
    }

    public POS_StoreRead() {
    }

    /**
     * Passes the given database to BaseRead so that this reader queries it.
     */
    public POS_StoreRead(SQLiteDatabase db) {
        super(db);
    }
}
