/*
 * Maps rows of the customer recharge ledger into POS_CustRechargeLedger beans and computes shift
 * totals over recharges created since a given handover time. cursorToList overrides the BaseRead
 * mapping hook and copies each column it finds by name into a new bean. Its finally block closes
 * the cursor on every path. getHandoverRechargeSum and sumPayAmt run aggregate queries through the
 * inherited rawQuery. The first returns formatted totals in a map, and the second returns a parsed
 * double, falling back to 0.0.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustRechargeLedger;
import com.evvitor.baselibrary.util.Decimal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class POS_CustRechargeLedgerRead extends BaseRead<POS_CustRechargeLedger> {

    @Override
    public List<POS_CustRechargeLedger> cursorToList(Cursor cursor, Listener<POS_CustRechargeLedger> listener) {
        // The list is declared before the try so it can still be returned after the catch. On an
        // exception, the rows mapped so far are returned instead of null. For example, if the
        // third row throws, the result holds the first two. If the cursor itself is null,
        // moveToNext throws, the exception is caught, and an empty list comes back.
        List<POS_CustRechargeLedger> list = null;
        try {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_CustRechargeLedger item = new POS_CustRechargeLedger();

                // A column index of -1 means the query did not select that column, so the field is
                // left at its default.
                int Id = cursor.getColumnIndex("Id");
                if (Id != -1) {
                    item.setId(cursor.getString(Id));
                }
                int StoreId = cursor.getColumnIndex("StoreId");
                if (StoreId != -1) {
                    item.setStoreId(cursor.getString(StoreId));
                }
                int POSId = cursor.getColumnIndex("POSId");
                if (POSId != -1) {
                    item.setPOSId(cursor.getString(POSId));
                }
                int CustId = cursor.getColumnIndex("CustId");
                if (CustId != -1) {
                    item.setCustId(cursor.getString(CustId));
                }
                int RechargeDate = cursor.getColumnIndex("RechargeDate");
                if (RechargeDate != -1) {
                    item.setRechargeDate(cursor.getString(RechargeDate));
                }
                int RechargeNo = cursor.getColumnIndex("RechargeNo");
                if (RechargeNo != -1) {
                    item.setRechargeNo(cursor.getString(RechargeNo));
                }
                int RechargeType = cursor.getColumnIndex("RechargeType");
                if (RechargeType != -1) {
                    item.setRechargeType(cursor.getString(RechargeType));
                }
                int RechargeName = cursor.getColumnIndex("RechargeName");
                if (RechargeName != -1) {
                    item.setRechargeName(cursor.getString(RechargeName));
                }
                int RechargeAmt = cursor.getColumnIndex("RechargeAmt");
                if (RechargeAmt != -1) {
                    item.setRechargeAmt(cursor.getDouble(RechargeAmt));
                }
                int FreeAmt = cursor.getColumnIndex("FreeAmt");
                if (FreeAmt != -1) {
                    item.setFreeAmt(cursor.getDouble(FreeAmt));
                }
                int PreBalanceAmt = cursor.getColumnIndex("PreBalanceAmt");
                if (PreBalanceAmt != -1) {
                    item.setPreBalanceAmt(cursor.getDouble(PreBalanceAmt));
                }
                int Remark = cursor.getColumnIndex("Remark");
                if (Remark != -1) {
                    item.setRemark(cursor.getString(Remark));
                }
                int PayId = cursor.getColumnIndex("PayId");
                if (PayId != -1) {
                    item.setPayId(cursor.getString(PayId));
                }
                int PayAmt = cursor.getColumnIndex("PayAmt");
                if (PayAmt != -1) {
                    item.setPayAmt(cursor.getDouble(PayAmt));
                }
                int PayChangeAmt = cursor.getColumnIndex("PayChangeAmt");
                if (PayChangeAmt != -1) {
                    item.setPayChangeAmt(cursor.getDouble(PayChangeAmt));
                }
                int SalesId = cursor.getColumnIndex("SalesId");
                if (SalesId != -1) {
                    item.setSalesId(cursor.getString(SalesId));
                }
                int SalesNo = cursor.getColumnIndex("SalesNo");
                if (SalesNo != -1) {
                    item.setSalesNo(cursor.getString(SalesNo));
                }
                int IsDelete = cursor.getColumnIndex("IsDelete");
                if (IsDelete != -1) {
                    item.setIsDelete(cursor.getInt(IsDelete));
                }
                int IsUpload = cursor.getColumnIndex("IsUpload");
                if (IsUpload != -1) {
                    item.setIsUpload(cursor.getInt(IsUpload));
                }
                int SalesmanId = cursor.getColumnIndex("SalesmanId");
                if (SalesmanId != -1) {
                    item.setSalesmanId(cursor.getString(SalesmanId));
                }
                int CreatedTime = cursor.getColumnIndex("CreatedTime");
                if (CreatedTime != -1) {
                    item.setCreatedTime(cursor.getString(CreatedTime));
                }
                int CreatedBy = cursor.getColumnIndex("CreatedBy");
                if (CreatedBy != -1) {
                    item.setCreatedBy(cursor.getString(CreatedBy));
                }
                int LastUpdateTime = cursor.getColumnIndex("LastUpdateTime");
                if (LastUpdateTime != -1) {
                    item.setLastUpdateTime(cursor.getString(LastUpdateTime));
                }
                int LastUpdateBy = cursor.getColumnIndex("LastUpdateBy");
                if (LastUpdateBy != -1) {
                    item.setLastUpdateBy(cursor.getString(LastUpdateBy));
                }
                int Define1 = cursor.getColumnIndex("Define1");
                if (Define1 != -1) {
                    item.setDefine1(cursor.getString(Define1));
                }
                int Define2 = cursor.getColumnIndex("Define2");
                if (Define2 != -1) {
                    item.setDefine2(cursor.getString(Define2));
                }
                int SalesmanName = cursor.getColumnIndex("SalesmanName");
                if (SalesmanName != -1) {
                    item.setSalesmanName(cursor.getString(SalesmanName));
                }
                int AprrovedBy = cursor.getColumnIndex("AprrovedBy");
                if (AprrovedBy != -1) {
                    item.setAprrovedBy(cursor.getString(AprrovedBy));
                }
                int CashierId = cursor.getColumnIndex("CashierId");
                if (CashierId != -1) {
                    // For each of the three cashier columns, a NULL or empty value is stored as
                    // "", so these fields are never null when the column is present.
                    item.setCashierId(TextUtils.isEmpty(cursor.getString(CashierId)) ? "" : cursor.getString(CashierId));
                }
                int CashierCode = cursor.getColumnIndex("CashierCode");
                if (CashierCode != -1) {
                    item.setCashierCode(TextUtils.isEmpty(cursor.getString(CashierCode)) ? "" : cursor.getString(CashierCode));
                }
                int CashierName = cursor.getColumnIndex("CashierName");
                if (CashierName != -1) {
                    item.setCashierName(TextUtils.isEmpty(cursor.getString(CashierName)) ? "" : cursor.getString(CashierName));
                }
                list.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on both the normal and the exception path, so the cursor is
            // always released. The null check matters for the case where the cursor was never
            // created.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Sums RechargeAmt and FreeAmt and counts rows for recharges whose CreatedTime is at or after
     * handoverTime. The map is keyed "RechargeAmt", "FreeAmt" and "TicketCount". Both sums are
     * passed through Decimal.getTwoDecimals as text, and the count is stored as it was read.
     */
    public HashMap<String, String> getHandoverRechargeSum(String handoverTime) {
        HashMap<String, String> map = new HashMap<>();
        // Multiplying by 1.0 makes SQLite add the values as floating point even when they are
        // stored as integers. An aggregate without GROUP BY always yields exactly one row. When
        // nothing matches, both SUMs are NULL and COUNT(Id) is 0. If CreatedTime is stored as
        // text, it is compared with handoverTime as a string, so the two need a format whose
        // character order follows time order.
        Cursor cursor = rawQuery("SELECT SUM(RechargeAmt * 1.0) RechargeAmt, SUM(FreeAmt * 1.0) FreeAmt , COUNT(Id) TicketCount FROM pos_custrechargeledger WHERE CreatedTime >= ?;", new String[]{handoverTime});
        // Because the aggregate produces one row, this branch is normally taken, and the map comes
        // back empty only if the cursor has no row.
        if (cursor.moveToFirst()) {
            map.put("RechargeAmt", Decimal.getTwoDecimals(cursor.getString(0)));
            map.put("FreeAmt", Decimal.getTwoDecimals(cursor.getString(1)));
            map.put("TicketCount", cursor.getString(2));
        }
        cursor.close();
        return map;
    }

    /**
     * Totals PayAmt for one PayId over recharges created at or after handoverTime. The query has
     * the same single-row shape as the handover sum, but without the 1.0 factor.
     */
    public double sumPayAmt(String id, String handoverTime) {
        String sql = "SELECT SUM(PayAmt) FROM POS_CustRechargeLedger WHERE PayId=? AND CreatedTime>=?;\n";
        Cursor cursor = rawQuery(sql, new String[]{id, handoverTime});
        String str = getString(cursor);
        // When nothing matches, SUM yields NULL, so getString gives no text and the method returns
        // 0.0. For example, two matching rows with PayAmt 10.5 and 4.5 give "15.0", which parses
        // to 15.0. Text that Double.parseDouble rejects also gives 0.0 instead of an exception.
        if (!TextUtils.isEmpty(str)) {
            try {
                return Double.parseDouble(str);
            } catch (NumberFormatException e) {
                return 0.0;
            }
        }
        return 0.0;
    }
}
