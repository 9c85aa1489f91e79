/*
 * Reads vendor rows from the POS_Vendor table into POS_Vendor beans, holding no state of its own.
 * validate returns every non-deleted vendor, running a fresh query on each call. isSys checks for
 * a system vendor on a database the caller passes in. The two constructors either hand a database
 * to BaseRead or leave the choice to its no-argument constructor.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;

import java.util.ArrayList;
import java.util.List;

public class POS_VendorRead extends BaseRead<POS_Vendor> {

    public POS_VendorRead() {
    }

    public POS_VendorRead(SQLiteDatabase DB) {
        super(DB);
    }

    /**
     * Copies each present column into a new POS_Vendor; IsSys stays an int here, not a boolean as
     * in the unit reader. The list is made before the loop, so if a row throws, the vendors read
     * up to that point are returned rather than null. The finally block closes the cursor in every
     * case, so callers never close it themselves.
     */
    @Override
    public List<POS_Vendor> cursorToList(Cursor cursor, Listener listener) {
        List<POS_Vendor> list = null;
        try {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_Vendor posVendor = new POS_Vendor();
                int columnIndex = cursor.getColumnIndex("Id");
                if (columnIndex != -1) {
                    String id = cursor.getString(columnIndex);
                    posVendor.setId(id);
                }

                columnIndex = cursor.getColumnIndex("StoreId");
                if (columnIndex != -1) {
                    String storeId = cursor.getString(columnIndex);
                    posVendor.setStoreId(storeId);
                }

                columnIndex = cursor.getColumnIndex("VendorCode");
                if (columnIndex != -1) {
                    String vendorCode = cursor.getString(columnIndex);
                    posVendor.setVendorCode(vendorCode);
                }

                columnIndex = cursor.getColumnIndex("VendorName");
                if (columnIndex != -1) {
                    String vendorName = cursor.getString(columnIndex);
                    posVendor.setVendorName(vendorName);
                }

                columnIndex = cursor.getColumnIndex("PYCode");
                if (columnIndex != -1) {
                    String PYCode = cursor.getString(columnIndex);
                    posVendor.setPYCode(PYCode);
                }

                columnIndex = cursor.getColumnIndex("ContactMan");
                if (columnIndex != -1) {
                    String contactMan = cursor.getString(columnIndex);
                    posVendor.setContactMan(contactMan);
                }

                columnIndex = cursor.getColumnIndex("ContactTel");
                if (columnIndex != -1) {
                    String contactTel = cursor.getString(columnIndex);
                    posVendor.setContactTel(contactTel);
                }

                columnIndex = cursor.getColumnIndex("ContactAddr");
                if (columnIndex != -1) {
                    String contactAddr = cursor.getString(columnIndex);
                    posVendor.setContactAddr(contactAddr);
                }

                columnIndex = cursor.getColumnIndex("Disabled");
                if (columnIndex != -1) {
                    int disabled = cursor.getInt(columnIndex);
                    posVendor.setDisabled(disabled);
                }

                columnIndex = cursor.getColumnIndex("Remark");
                if (columnIndex != -1) {
                    String remark = cursor.getString(columnIndex);
                    posVendor.setRemark(remark);
                }

                columnIndex = cursor.getColumnIndex("IsDelete");
                if (columnIndex != -1) {
                    int isDelete = cursor.getInt(columnIndex);
                    posVendor.setIsDelete(isDelete);
                }

                columnIndex = cursor.getColumnIndex("IsUpload");
                if (columnIndex != -1) {
                    int isUpload = cursor.getInt(columnIndex);
                    posVendor.setIsUpload(isUpload);
                }

                columnIndex = cursor.getColumnIndex("IsSys");
                if (columnIndex != -1) {
                    int isSys = cursor.getInt(columnIndex);
                    posVendor.setIsSys(isSys);
                }

                columnIndex = cursor.getColumnIndex("CreatedTime");
                if (columnIndex != -1) {
                    String createdTime = cursor.getString(columnIndex);
                    posVendor.setCreatedTime(createdTime);
                }
                columnIndex = cursor.getColumnIndex("CreatedBy");
                if (columnIndex != -1) {
                    String createdBy = cursor.getString(columnIndex);
                    posVendor.setCreatedBy(createdBy);
                }
                columnIndex = cursor.getColumnIndex("LastUpdateTime");
                if (columnIndex != -1) {
                    String lastUpdateTime = cursor.getString(columnIndex);
                    posVendor.setLastUpdateTime(lastUpdateTime);
                }
                columnIndex = cursor.getColumnIndex("LastUpdateBy");
                if (columnIndex != -1) {
                    String lastUpdateBy = cursor.getString(columnIndex);
                    posVendor.setLastUpdateBy(lastUpdateBy);
                }
                // The bean is added only after all its columns are copied, so a row that throws
                // part way is left out of the returned list.
                list.add(posVendor);


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public String tableName() {
        return POS_Vendor.class.getSimpleName();
    }

    /**
     * Queries the table again on every call and keeps no cache. With no ORDER BY, the row order is
     * whatever SQLite returns.
     */
    public List<POS_Vendor> validate() {
        return cursorToList(rawQuery(
                "SELECT * FROM " + tableName() + " " +
                        "WHERE IsDelete=0;"));

    }


    /**
     * Queries the passed-in database directly instead of going through rawQuery. It is true when
     * at least one vendor row has IsSys=1, whether deleted or not. The query has no arguments, so
     * null is passed for them.
     */
    public boolean isSys(SQLiteDatabase DB) {
        return isExist(DB.rawQuery(
                "SELECT 1 FROM \"POS_Vendor\" WHERE IsSys=1;", null));
    }
}
