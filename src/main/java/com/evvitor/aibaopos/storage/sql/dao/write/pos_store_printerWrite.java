/*
 * Maps a pos_store_printer bean to ContentValues for BaseWrite. This table's columns are camelCase
 * ("id", "storeId", "isDelete"), unlike the PascalCase tables, so keys copied from another write
 * class would not match.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;

/**
 * 打印机
 */
public class pos_store_printerWrite extends BaseWrite<pos_store_printer> {

	@Override
	protected ContentValues getContentValues(pos_store_printer bean) {
		ContentValues values = new ContentValues();
		values.put("id", bean.getId());
		values.put("storeId", bean.getStoreId());
		values.put("isDelete", bean.isDeleteInt());
		values.put("isUpload", bean.getIsUpload());
		values.put("lastUpdateBy", bean.getLastUpdateBy());
		values.put("name", bean.getName());
		values.put("ip", bean.getIp());
		values.put("driverName", bean.getDriverName());
		// "interface" is a Java keyword, so the bean exposes it as getInterface, while the column
		// key stays the plain word.
		values.put("interface", bean.getInterface());
		values.put("printerType", bean.getPrinterType());
		values.put("quantity", bean.getQuantity());
		values.put("paperWidth", bean.getPaperWidth());
		values.put("paperHeight", bean.getPaperHeight());
		values.put("rowLedge", bean.getRowLedge());
		values.put("model", bean.getModel());
		values.put("port", bean.getPort());
		values.put("baudrate", bean.getBaudrate());
		values.put("beepEnable", bean.getBeepEnable());
		values.put("autoCut", bean.getAutoCut());
		values.put("roll", bean.getRoll());
		values.put("mode", bean.getMode());
		// Print offsets, gap and margins are stored exactly as the bean holds them; no unit
		// conversion happens in this mapping.
		values.put("printX", bean.getPrintX());
		values.put("printY", bean.getPrintY());
		values.put("printGap", bean.getPrintGap());
		values.put("leftMargin", bean.getLeftMargin());
		values.put("topMargin", bean.getTopMargin());
		values.put("createdBy", bean.getCreatedBy());
		values.put("createdTime", bean.getCreatedTime());
		values.put("lastUpdateTime", bean.getLastUpdateTime());
		return values;
	}
}
