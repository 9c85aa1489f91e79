/*
 * Maps rows of the POS_SalesPay table into POS_SalesPay beans, answers lookups by sale, and sums
 * payment amounts. salesNo and salesId select all columns with one bound argument and pass the
 * cursor to the one-argument cursorToList overload from BaseRead. sumPayAmt instead reads a single
 * aggregated value through getString. cursorToList copies each column it finds by name, turns null
 * or empty text in a few columns into empty strings, and closes the cursor when done.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;

import java.util.ArrayList;
import java.util.List;

public class POS_SalesPayRead extends BaseRead<POS_SalesPay> {
    @Override
    public String tableName() {
        return POS_SalesPay.class.getSimpleName();
    }

    @Override
    public List<POS_SalesPay> cursorToList(Cursor cursor, Listener listener) {
        // An exception partway through is caught and printed. Because the list is created before
        // the loop, the rows built so far are still returned, and a null cursor yields an empty
        // list.
        List<POS_SalesPay> list = null;
        try {
            list = new ArrayList();
            // The item and index variables are reused across rows, but a fresh bean is created at
            // the top of each iteration so rows never share an object.
            POS_SalesPay item;
            int index;
            while (cursor.moveToNext()) {
                item = new POS_SalesPay();

                // getColumnIndex returns -1 for a column absent from the result, which skips that
                // setter, so a query selecting fewer columns still maps the columns it has.
                index = cursor.getColumnIndex("Id");
                if (index != -1) item.setId(cursor.getString(index));

                index = cursor.getColumnIndex("StoreId");
                if (index != -1) item.setStoreId(cursor.getString(index));

                index = cursor.getColumnIndex("SalesId");
                if (index != -1) item.setSalesId(cursor.getString(index));

                index = cursor.getColumnIndex("SalesNo");
                if (index != -1) item.setSalesNo(cursor.getString(index));

                index = cursor.getColumnIndex("LineNo");
                if (index != -1) item.setLineNo(cursor.getInt(index));

                index = cursor.getColumnIndex("ChangeFlag");
                if (index != -1) item.setChangeFlag(cursor.getInt(index));

                index = cursor.getColumnIndex("PayId");
                if (index != -1) item.setPayId(cursor.getString(index));

                index = cursor.getColumnIndex("PayCode");
                if (index != -1) item.setPayCode(cursor.getString(index));

                index = cursor.getColumnIndex("PayName");
                if (index != -1) item.setPayName(cursor.getString(index));

                index = cursor.getColumnIndex("PayAmt");
                if (index != -1) item.setPayAmt(cursor.getDouble(index));

                index = cursor.getColumnIndex("POSId");
                if (index != -1) item.setPOSId(cursor.getString(index));

                index = cursor.getColumnIndex("PayYear");
                // TextUtils.isEmpty is true for null as well as "", so a NULL PayYear is stored as
                // "" rather than null; the same holds for PayMonth, PayDate and PayTransId below.
                // The string is read twice, once to test it and once to store it.
                if (index != -1)
                    item.setPayYear(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));

                index = cursor.getColumnIndex("PayMonth");
                if (index != -1)
                    item.setPayMonth(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));

                index = cursor.getColumnIndex("PayDate");
                if (index != -1)
                    item.setPayDate(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));

                index = cursor.getColumnIndex("IsUpload");
                if (index != -1) item.setIsUpload(cursor.getInt(index));

                index = cursor.getColumnIndex("IsDelete");
                if (index != -1) item.setIsDelete(cursor.getInt(index));

                index = cursor.getColumnIndex("CreatedTime");
                if (index != -1) item.setCreatedTime(cursor.getString(index));

                index = cursor.getColumnIndex("CreatedBy");
                if (index != -1) item.setCreatedBy(cursor.getString(index));

                index = cursor.getColumnIndex("SalesType");
                if (index != -1) item.setSalesType(cursor.getString(index));

                index = cursor.getColumnIndex("PayTransId");
                if (index != -1) item.setPayTransId(TextUtils.isEmpty(cursor.getString(index)) ? "" : cursor.getString(index));

                // From here the looked-up names start in lower case, unlike those above. Each one
                // must be spelled as the column appears in the result set, since it is looked up
                // by its literal name.
                index = cursor.getColumnIndex("orderType");
                if (index != -1) item.setOrderType(cursor.getString(index));

                index = cursor.getColumnIndex("payStatus");
                if (index != -1) item.setPayStatus(cursor.getString(index));

                index = cursor.getColumnIndex("storeName");
                if (index != -1) item.setStoreName(cursor.getString(index));

                index = cursor.getColumnIndex("remark");
                if (index != -1) item.setRemark(cursor.getString(index));

                index = cursor.getColumnIndex("lklRemark");
                if (index != -1) item.setLklRemark(cursor.getString(index));

                index = cursor.getColumnIndex("handoverId");
                if (index != -1) item.setHandoverId(cursor.getString(index));

                index = cursor.getColumnIndex("storeSysCode");
                if (index != -1) item.setStoreSysCode(cursor.getString(index));

                index = cursor.getColumnIndex("cashierId");
                if (index != -1) item.setCashierId(cursor.getString(index));

                index = cursor.getColumnIndex("cashierCode");
                if (index != -1) item.setCashierCode(cursor.getString(index));

                index = cursor.getColumnIndex("cashierName");
                if (index != -1) item.setCashierName(cursor.getString(index));

                index = cursor.getColumnIndex("payTime");
                if (index != -1) item.setPayTime(cursor.getString(index));

                index = cursor.getColumnIndex("handoverDate");
                if (index != -1) item.setHandoverDate(cursor.getString(index));

                index = cursor.getColumnIndex("payOrderNo");
                if (index != -1) item.setPayOrderNo(cursor.getString(index));

                index = cursor.getColumnIndex("payChannel");
                if (index != -1) item.setPayChannel(cursor.getString(index));

                index = cursor.getColumnIndex("marketCode");
                if (index != -1) item.setMarketCode(cursor.getString(index));

                index = cursor.getColumnIndex("marketId");
                if (index != -1) item.setMarketId(cursor.getString(index));

                index = cursor.getColumnIndex("marketName");
                if (index != -1) item.setMarketName(cursor.getString(index));

                index = cursor.getColumnIndex("payType");
                if (index != -1) item.setPayType(cursor.getString(index));

                index = cursor.getColumnIndex("currency");
                if (index != -1) item.setCurrency(cursor.getString(index));

                index = cursor.getColumnIndex("custsPreAmt");
                if (index != -1) item.setCustsPreAmt(cursor.getDouble(index));

                index = cursor.getColumnIndex("rechargeAmt");
                if (index != -1) item.setRechargeAmt(cursor.getDouble(index));

                index = cursor.getColumnIndex("tableTypeName");
                if (index != -1) item.setTableTypeName(cursor.getString(index));

                index = cursor.getColumnIndex("tableTypeId");
                if (index != -1) item.setTableTypeId(cursor.getString(index));

                index = cursor.getColumnIndex("tableTypeCode");
                if (index != -1) item.setTableTypeCode(cursor.getString(index));

                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed here whether or not reading succeeded, so it is finished once
            // this method returns.
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Returns every payment line stored under the given sale number. No ORDER BY is given, so the
     * order of the lines is whatever SQLite returns.
     */
    public List<POS_SalesPay> salesNo(String salesNo) {
        String sql = "SELECT * FROM POS_SalesPay WHERE SalesNo=?";
        Cursor cursor = rawQuery(sql, new String[]{salesNo});
        return cursorToList(cursor);
    }

    /**
     * Same lookup as salesNo, but keyed on SalesId.
     */
    public List<POS_SalesPay> salesId(String salesId) {
        String sql = "SELECT * FROM POS_SalesPay WHERE SalesId=?";
        Cursor cursor = rawQuery(sql, new String[]{salesId});
        return cursorToList(cursor);
    }

    /**
     * Totals PayAmt for one PayId over rows whose CreatedTime is at or after createdTime, compared
     * as SQLite compares the stored values, so createdTime needs the column's own format. For
     * example, two matching rows of 10.5 and 4.5 sum to 15.0.
     */
    public double sumPayAmt(String payId, String createdTime) {
        String sql = "SELECT SUM(PayAmt) FROM POS_SalesPay WHERE PayId=? AND CreatedTime>=?;\n";
        String payAmt = getString(rawQuery(sql, new String[]{payId, createdTime}));
        try {
            // SUM over no matching rows is SQL NULL. If getString then gives null or empty text,
            // the result is 0, and text that Double.parseDouble rejects also falls back to 0 in
            // the catch below.
            return !TextUtils.isEmpty(payAmt) ? Double.parseDouble(payAmt) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
