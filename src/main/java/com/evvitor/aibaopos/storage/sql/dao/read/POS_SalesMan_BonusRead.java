/*
 * Reads salesman bonus rows from pos_salesman_bonus into POS_SalesMan_Bonus beans for reporting.
 * report and isReport each build a WHERE clause and an argument list side by side, so each ?
 * placeholder lines up with the value added at the same step. Both then run the SQL through
 * rawQuery from BaseRead. report hands its cursor to cursorToList, which copies each column found
 * by name into a bean and closes the cursor; isReport hands its cursor to isExist instead.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesMan_Bonus;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no tableName override here; the table name is written directly into the SQL of both
 * query methods.
 */
public class POS_SalesMan_BonusRead extends BaseRead<POS_SalesMan_Bonus> {

    @Override
    public List<POS_SalesMan_Bonus> cursorToList(Cursor cursor, Listener<POS_SalesMan_Bonus> listener) {
        // The list is created before the first row is read, so an exception partway through still
        // returns the rows already built rather than null. A null cursor throws on moveToNext,
        // which is caught, and the method returns an empty list.
        List<POS_SalesMan_Bonus> list = null;
        try {
            list = new ArrayList();
            while (cursor.moveToNext()) {
                POS_SalesMan_Bonus item = new POS_SalesMan_Bonus();
                int index;

                // A column missing from the query result gives index -1, which skips the setter
                // and leaves that field as the bean's constructor set it, so narrower projections
                // still map.
                index = cursor.getColumnIndex("Id");
                if (index != -1) item.setId(cursor.getString(index));
                index = cursor.getColumnIndex("StoreId");
                if (index != -1) item.setStoreId(cursor.getString(index));
                index = cursor.getColumnIndex("ItemId");
                if (index != -1) item.setItemId(cursor.getString(index));
                index = cursor.getColumnIndex("ItemName");
                if (index != -1) item.setItemName(cursor.getString(index));
                index = cursor.getColumnIndex("TransType");
                // A null or unknown name leaves TransType unset, but the row is still added to the
                // list.
                if (index != -1 && !cursor.isNull(index)) {
                    try {
                        // Enum.valueOf needs the stored text to equal a SalesType constant name
                        // exactly, case included.
                        item.setTransType(SalesType.valueOf(cursor.getString(index)));
                    } catch (IllegalArgumentException e) {
                    }
                }
                index = cursor.getColumnIndex("RetailAmt");
                if (index != -1) item.setRetailAmt(cursor.getDouble(index));
                index = cursor.getColumnIndex("RealSalesAmt");
                if (index != -1) item.setRealSalesAmt(cursor.getDouble(index));
                index = cursor.getColumnIndex("DeductAmt");
                if (index != -1) item.setDeductAmt(cursor.getDouble(index));
                index = cursor.getColumnIndex("DeductType");
                if (index != -1) {
                    try {
                        item.setDeductType(cursor.getString(index));
                    } catch (IllegalArgumentException e) {
                    }
                }
                index = cursor.getColumnIndex("DeductValue");
                if (index != -1) item.setDeductValue(cursor.getDouble(index));
                index = cursor.getColumnIndex("TransId");
                if (index != -1) item.setTransId(cursor.getString(index));
                index = cursor.getColumnIndex("TransCode");
                if (index != -1) item.setTransCode(cursor.getString(index));
                index = cursor.getColumnIndex("TransDate");
                if (index != -1) item.setTransDate(cursor.getString(index));
                index = cursor.getColumnIndex("GainAmt");
                if (index != -1) item.setGainAmt(cursor.getDouble(index));
                index = cursor.getColumnIndex("SalesQty");
                if (index != -1) item.setSalesQty(cursor.getDouble(index));
                index = cursor.getColumnIndex("SalesmanId");
                if (index != -1) item.setSalesmanId(cursor.getString(index));
                index = cursor.getColumnIndex("SalesmanCode");
                if (index != -1) item.setSalesmanCode(cursor.getString(index));
                index = cursor.getColumnIndex("SalesmanName");
                if (index != -1) item.setSalesmanName(cursor.getString(index));
                index = cursor.getColumnIndex("IsDelete");
                if (index != -1) item.setIsDelete(cursor.getInt(index));
                index = cursor.getColumnIndex("IsUpload");
                if (index != -1) item.setIsUpload(cursor.getInt(index));
                index = cursor.getColumnIndex("DeductFormula");
                if (index != -1) item.setDeductFormula(cursor.getString(index));
                index = cursor.getColumnIndex("IsSyn");
                if (index != -1) item.setIsSyn(cursor.getString(index));
                index = cursor.getColumnIndex("DeductTypeName");
                if (index != -1) item.setDeductTypeName(cursor.getString(index));
                index = cursor.getColumnIndex("TransDetailId");
                if (index != -1) item.setTransDetailId(cursor.getString(index));

                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because the cursor is closed here in finally, the caller must not use it after this
            // method returns, whether reading succeeded or failed.
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * pager is zero-based: with the fixed page size of 200, pager 0 reads rows 0 to 199, and pager
     * 2 binds LIMIT 200 OFFSET 400. BETWEEN includes both transDate1 and transDate2 themselves.
     */
    public List<POS_SalesMan_Bonus> report(int pager, String transDate1, String transDate2,
                                           POS_Staff staff, String transId) {
        List<String> argsList = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        builder.append(" TransDate BETWEEN ? AND ? ");
        argsList.add(transDate1);
        argsList.add(transDate2);
        // A null staff drops the salesman filter, so rows for every salesman in the date range are
        // returned.
        if (staff != null) {
            builder.append(" AND SalesmanId=? ");
            argsList.add(staff.getId());
        }
        if (transId != null) {
            builder.append(" AND TransId=? ");
            argsList.add(transId);
        }
        String sql = "SELECT\n" +
                "\t*\n" +
                "FROM\n" +
                "\tpos_salesman_bonus\n" +
                "WHERE\n" +
                builder.toString() +
                " ORDER BY\n" +
                "\tTransDate DESC\n" +
                "LIMIT ? OFFSET ?;";
        // Limit and offset are added last because their placeholders follow every WHERE
        // placeholder in the SQL. They are bound as strings like the other arguments.
        int limit = 200;
        argsList.add(limit + "");
        argsList.add((pager * limit) + "");
        return cursorToList(rawQuery(sql, argsList.toArray(new String[argsList.size()])));
    }

    /**
     * Checks for any row with exactly this TransDate, narrowed to one TransId when transId is
     * non-null. Only Id is selected because the cursor goes to isExist rather than cursorToList.
     */
    public boolean isReport(String transDate, String transId) {
        List<String> argsList = new ArrayList<>();

        StringBuilder builder = new StringBuilder();
        builder.append(" TransDate=? ");
        argsList.add(transDate);
        if (transId != null) {
            builder.append(" AND TransId=? ");
            argsList.add(transId);
        }
        String sql = "SELECT\n" +
                "\tId\n" +
                "FROM\n" +
                "\tpos_salesman_bonus\n" +
                "WHERE\n" +
                builder.toString();
        return isExist(rawQuery(sql, argsList.toArray(new String[argsList.size()])));
    }

}
