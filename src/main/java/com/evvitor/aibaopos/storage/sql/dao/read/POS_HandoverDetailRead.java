/*
 * Maps handover detail rows onto POS_HandoverDetail beans column by column and closes the cursor
 * when done. handoverExit builds these beans from POS_SalesPay rather than from
 * POS_HandoverDetail. It renames sales columns to the handover field names and totals the payments
 * per sale and payment method. getDetailsBySalesId reads the stored details for one document, and
 * both queries go through rawQuery and then cursorToList.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;

import java.util.ArrayList;
import java.util.List;

public class POS_HandoverDetailRead extends BaseRead<POS_HandoverDetail> {
    @Override
    public String tableName() {
        // Resolves to "POS_HandoverDetail", the table that getDetailsBySalesId queries directly.
        return POS_HandoverDetail.class.getSimpleName();
    }

    /**
     * Column-to-field mapping as for customers. Amounts are read as double, and IsDelete stays an
     * int here.
     */
    @Override
    public List<POS_HandoverDetail> cursorToList(Cursor cursor, Listener<POS_HandoverDetail> listener) {
        try {
            // The -1 checks matter for handoverExit, whose result has only DocId, POSId, DocNo,
            // PayCode, PayName, DocType, PayAmt, PayDate and PayTime; Id, StoreId, HandoverId,
            // DocAmt and the other fields stay at the bean's defaults.
            List<POS_HandoverDetail> weightItems = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_HandoverDetail object = new POS_HandoverDetail();

                int index = cursor.getColumnIndex("Id");
                if (index != -1) object.setId(cursor.getString(index));

                index = cursor.getColumnIndex("StoreId");
                if (index != -1) object.setStoreId(cursor.getString(index));

                index = cursor.getColumnIndex("POSId");
                if (index != -1) object.setPOSId(cursor.getString(index));

                index = cursor.getColumnIndex("HandoverId");
                if (index != -1) object.setHandoverId(cursor.getString(index));

                index = cursor.getColumnIndex("payTransId");
                if (index != -1) object.setPayTransId(cursor.getString(index));

                index = cursor.getColumnIndex("HandoverCode");
                if (index != -1) object.setHandoverCode(cursor.getString(index));

                index = cursor.getColumnIndex("DocId");
                if (index != -1) object.setDocId(cursor.getString(index));

                index = cursor.getColumnIndex("DocNo");
                if (index != -1) object.setDocNo(cursor.getString(index));

                index = cursor.getColumnIndex("DocType");
                if (index != -1) object.setDocType(cursor.getString(index));

                index = cursor.getColumnIndex("PayDate");
                if (index != -1) object.setPayDate(cursor.getString(index));

                index = cursor.getColumnIndex("PayTime");
                if (index != -1) object.setPayTime(cursor.getString(index));

                index = cursor.getColumnIndex("DocAmt");
                if (index != -1) object.setDocAmt(cursor.getDouble(index));

                index = cursor.getColumnIndex("PayCode");
                if (index != -1) object.setPayCode(cursor.getString(index));

                index = cursor.getColumnIndex("PayName");
                if (index != -1) object.setPayName(cursor.getString(index));

                index = cursor.getColumnIndex("PayAmt");
                if (index != -1) object.setPayAmt(cursor.getDouble(index));

                index = cursor.getColumnIndex("IsUpload");
                if (index != -1) object.setIsUpload(cursor.getInt(index));

                index = cursor.getColumnIndex("IsDelete");
                if (index != -1) object.setIsDelete(cursor.getInt(index));

                index = cursor.getColumnIndex("CreatedTime");
                if (index != -1) object.setCreatedTime(cursor.getString(index));

                index = cursor.getColumnIndex("CreatedBy");
                if (index != -1) object.setCreatedBy(cursor.getString(index));

                index = cursor.getColumnIndex("createdByName");
                if (index != -1) object.setCreatedByName(cursor.getString(index));

                index = cursor.getColumnIndex("remark");
                if (index != -1) object.setRemark(cursor.getString(index));

                index = cursor.getColumnIndex("HandoverDate");
                if (index != -1) object.setHandoverDate(cursor.getString(index));

                index = cursor.getColumnIndex("StoreName");
                if (index != -1) object.setStoreName(cursor.getString(index));

                index = cursor.getColumnIndex("StoreSysCode");
                if (index != -1) object.setStoreSysCode(cursor.getString(index));

                index = cursor.getColumnIndex("TAType");
                if (index != -1) object.setTAType(cursor.getString(index));

                weightItems.add(object);
            }
            // An empty cursor gives an empty list; any exception closes the cursor if it is still
            // open and yields null.
            cursor.close();
            return weightItems;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 交班查询统计消费记录
     */
    public List<POS_HandoverDetail> handoverExit(String currentTime) {
        // Groups payments by sale and payment code, so sale S1 with cash rows 10 and 5.5 and a
        // card row 20 gives two beans, S1/cash 15.5 and S1/card 20. PayAmt*1.0 makes each term a
        // real, so the sum is a real even for integer amounts. POSId, PayDate and PayTime are not
        // aggregated, so SQLite takes them from one row of each group. When both sides are text,
        // CreatedTime>=? compares them character by character.
        return cursorToList(rawQuery("SELECT SalesId AS DocId,POSId,SalesNo AS DocNo,PayCode,PayName,SalesType AS DocType,SUM(PayAmt*1.0) PayAmt,PayDate,CreatedTime PayTime FROM (" +
                "SELECT A.CreatedTime,A.POSId,A.SalesId,A.SalesNo,A.PayCode,A.PayName,A.SalesType,A.PayDate,A.PayAmt FROM POS_SalesPay A WHERE A.CreatedTime>=?) K GROUP BY SalesId,PayCode", new String[]{currentTime}));
    }

    /**
     * 根据DocId获取消费支付方式
     */
    public List<POS_HandoverDetail> getDetailsBySalesId(String docId) {
        // Returns every row for the document, with no IsDelete or StoreId filter, so deleted rows
        // are included.
        return cursorToList(rawQuery("SELECT * FROM POS_HandoverDetail WHERE DocId=?;", new String[]{docId}));
    }
}
