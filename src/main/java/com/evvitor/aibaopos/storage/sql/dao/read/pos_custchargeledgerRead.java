/*
 * Turns query results on the customer charge ledger into pos_custchargeledger beans. For each row,
 * the mapping looks up every known column by name and copies only the columns present in the
 * result, so a narrow SELECT still maps and unselected fields keep their bean defaults. The cursor
 * is consumed and closed here, and a failure during mapping is reported by a null list rather than
 * an exception.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_custchargeledger;

import java.util.ArrayList;
import java.util.List;

public class pos_custchargeledgerRead extends BaseRead<pos_custchargeledger> {

	/**
	 * Walks the cursor from its current position to the end, building one bean per row; the
	 * listener argument is not consulted. An empty result gives an empty list.
	 */
	@Override
	protected List<pos_custchargeledger> cursorToList(Cursor cursor, Listener<pos_custchargeledger> listener) {
		// A null cursor throws on moveToNext, and that exception is caught below, so the method
		// returns null for it.
		try {
		List<pos_custchargeledger> list = new ArrayList<>();
		// These hold column indexes, not values, and are looked up again for every row.
		int id;
		int storeId;
		int storeName;
		int storeSysCode;
		int posId;
		int transId;
		int transNo;
		int transType;
		int transName;
		int transAmt;
		int transDate;
		int custId;
		int custCode;
		int custName;
		int payId;
		int payCode;
		int payName;
		int payTransNo;
		int repayNo;
		int remark;
		int isDelete;
		int isUpload;
		int createdTime;
		int createdBy;
		int sysUpdateTime;
		int handoverId;
		int handoverDate;
		int custMobile;
		int cashierId;
		int cashierCode;
		int cashierName;
		int CustStoreId;
		int CustStoreName;
		int CustStoreSysCode;
		int optStoreId;
		int optStoreName;
		int optStoreSysCode;
		int status;
		while (cursor.moveToNext()) {
			pos_custchargeledger model = new pos_custchargeledger();
			 // getColumnIndex returns -1 for a column absent from the result, and that guard skips
			 // the setter so the field keeps its default.
			 id = cursor.getColumnIndex("id");
			if (id != -1) {
				model.setId(cursor.getString(id));
			}
			 storeId = cursor.getColumnIndex("storeId");
			if (storeId != -1) {
				model.setStoreId(cursor.getString(storeId));
			}
			storeName = cursor.getColumnIndex("storeName");
			if (storeName != -1) {
				model.setStoreName(cursor.getString(storeName));
			}
			storeSysCode = cursor.getColumnIndex("storeSysCode");
			if (storeSysCode != -1) {
				model.setStoreSysCode(cursor.getString(storeSysCode));
			}
			posId = cursor.getColumnIndex("posId");
			if (posId != -1) {
				model.setPosId(cursor.getString(posId));
			}
			transId = cursor.getColumnIndex("transId");
			if (transId != -1) {
				model.setTransId(cursor.getString(transId));
			}
			transNo = cursor.getColumnIndex("transNo");
			if (transNo != -1) {
				model.setTransNo(cursor.getString(transNo));
			}
			transType = cursor.getColumnIndex("transType");
			if (transType != -1) {
				model.setTransType(cursor.getString(transType));
			}
			transName = cursor.getColumnIndex("transName");
			if (transName != -1) {
				model.setTransName(cursor.getString(transName));
			}
			transAmt = cursor.getColumnIndex("transAmt");
			if (transAmt != -1) {
				// transAmt is the only value read as a double; the rest of this block uses strings
				// apart from the two flags further down.
				model.setTransAmt(cursor.getDouble(transAmt));
			}
			transDate = cursor.getColumnIndex("transDate");
			if (transDate != -1) {
				model.setTransDate(cursor.getString(transDate));
			}
			// Several lookups use capitalised names such as CustId and CreatedTime, and they must
			// match the column names as the query returns them.
			custId = cursor.getColumnIndex("CustId");
			if (custId != -1) {
				model.setCustId(cursor.getString(custId));
			}
			custCode = cursor.getColumnIndex("CustCode");
			if (custCode != -1) {
				model.setCustCode(cursor.getString(custCode));
			}
			custName = cursor.getColumnIndex("CustName");
			if (custName != -1) {
				model.setCustName(cursor.getString(custName));
			}
			payId = cursor.getColumnIndex("payId");
			if (payId != -1) {
				model.setPayId(cursor.getString(payId));
			}
			payCode = cursor.getColumnIndex("payCode");
			if (payCode != -1) {
				model.setPayCode(cursor.getString(payCode));
			}
			payName = cursor.getColumnIndex("payName");
			if (payName != -1) {
				model.setPayName(cursor.getString(payName));
			}
			payTransNo = cursor.getColumnIndex("payTransNo");
			if (payTransNo != -1) {
				model.setPayTransNo(cursor.getString(payTransNo));
			}
			repayNo = cursor.getColumnIndex("repayNo");
			if (repayNo != -1) {
				model.setRepayNo(cursor.getString(repayNo));
			}
			remark = cursor.getColumnIndex("remark");
			if (remark != -1) {
				model.setRemark(cursor.getString(remark));
			}
			isDelete = cursor.getColumnIndex("isDelete");
			if (isDelete != -1) {
				// isDelete and isUpload are read as ints, so a NULL in either column comes back as
				// 0.
				model.setIsDelete(cursor.getInt(isDelete));
			}
			isUpload = cursor.getColumnIndex("isUpload");
			if (isUpload != -1) {
				model.setIsUpload(cursor.getInt(isUpload));
			}
			createdTime = cursor.getColumnIndex("CreatedTime");
			if (createdTime != -1) {
				model.setCreatedTime(cursor.getString(createdTime));
			}
			createdBy = cursor.getColumnIndex("CreatedBy");
			if (createdBy != -1) {
				model.setCreatedBy(cursor.getString(createdBy));
			}
			sysUpdateTime = cursor.getColumnIndex("sysUpdateTime");
			if (sysUpdateTime != -1) {
				model.setSysUpdateTime(cursor.getString(sysUpdateTime));
			}
			handoverId = cursor.getColumnIndex("handoverId");
			if (handoverId != -1) {
				model.setHandoverId(cursor.getString(handoverId));
			}
			handoverDate = cursor.getColumnIndex("handoverDate");
			if (handoverDate != -1) {
				model.setHandoverDate(cursor.getString(handoverDate));
			}
			custMobile = cursor.getColumnIndex("CustMobile");
			if (custMobile != -1) {
				model.setCustMobile(cursor.getString(custMobile));
			}
			cashierId = cursor.getColumnIndex("CashierId");
			if (cashierId != -1) {
				model.setCashierId(cursor.getString(cashierId));
			}
			cashierCode = cursor.getColumnIndex("CashierCode");
			if (cashierCode != -1) {
				model.setCashierCode(cursor.getString(cashierCode));
			}
			cashierName = cursor.getColumnIndex("CashierName");
			if (cashierName != -1) {
				model.setCashierName(cursor.getString(cashierName));
			}
			CustStoreId = cursor.getColumnIndex("CustStoreId");
			if (CustStoreId != -1) {
				model.setCustStoreId(cursor.getString(CustStoreId));
			}
			CustStoreName = cursor.getColumnIndex("CustStoreName");
			if (CustStoreName != -1) {
				model.setCustStoreName(cursor.getString(CustStoreName));
			}
			CustStoreSysCode = cursor.getColumnIndex("CustStoreSysCode");
			if (CustStoreSysCode != -1) {
				model.setCustStoreSysCode(cursor.getString(CustStoreSysCode));
			}
			optStoreId = cursor.getColumnIndex("optStoreId");
			if (optStoreId != -1) {
				model.setOptStoreId(cursor.getString(optStoreId));
			}
			optStoreName = cursor.getColumnIndex("optStoreName");
			if (optStoreName != -1) {
				model.setOptStoreName(cursor.getString(optStoreName));
			}
			optStoreSysCode = cursor.getColumnIndex("optStoreSysCode");
			if (optStoreSysCode != -1) {
				model.setOptStoreSysCode(cursor.getString(optStoreSysCode));
			}
			status = cursor.getColumnIndex("status");
			if (status != -1) {
				// status is stored on the bean as text, not as a number.
				model.setStatus(cursor.getString(status));
			}
			// Each bean is added after all its columns are copied, so list order follows cursor
			// order.
			list.add(model);
		}
		// The cursor is closed once every row is read; callers must not use it afterwards.
		cursor.close();
		return list;
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		// Null here means mapping failed, which callers must tell apart from an empty list for no
		// rows.
		return null;
	}

}
