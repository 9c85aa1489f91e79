/*
 * Builds and saves rows of the POS_StoreParam key/value settings table, where a row is found by
 * its ParamType group and ParamKey and holds its setting as text in ParamValue. Most public
 * setters turn one value into text and pass it to the private updateOrInsert, which first tries an
 * UPDATE on the (ParamType, ParamKey) pair and INSERTs a new row only when no row matched. Every
 * write through these setters or the update override clears IsUpload and stamps LastUpdateTime.
 * InitParamData seeds a store's defaults as a batch of raw INSERT statements, and later setter
 * calls then update those seeded rows. The setters for serialNum and takeoutDelivery also write
 * the new value to a static field before saving it.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.bean.ToFixed;
import com.evvitor.baselibrary.util.DateUtil;
import com.orhanobut.logger.Logger;

import java.util.Date;

/**
 * Writer for POS_StoreParam rows; the row-to-column mapping and the setting-specific setters live
 * here, and the generic update and insert calls come from BaseWrite.
 */
public class POS_StoreParamWrite extends BaseWrite<POS_StoreParam> {

    /**
     * The table name is the bean's simple class name, "POS_StoreParam", which is the same name the
     * raw SQL in InitParamData hard-codes, so renaming the bean class would split the two.
     */
    @Override
    public String tableName() {
        return POS_StoreParam.class.getSimpleName();
    }

    public POS_StoreParamWrite() {
    }

    /**
     * Passes the given database up to BaseWrite, which runs this writer's statements against it.
     */
    public POS_StoreParamWrite(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Maps all eight bean fields to columns of the same names for BaseWrite's insert and update; a
     * new column must be added both here and in the bean.
     */
    @Override
    protected ContentValues getContentValues(POS_StoreParam posStoreParam) {
        ContentValues values = new ContentValues();
        values.put("Id", posStoreParam.getId());
        values.put("StoreId", posStoreParam.getStoreId());
        values.put("ParamKey", posStoreParam.getParamKey());
        values.put("ParamValue", posStoreParam.getParamValue());
        values.put("ParamType", posStoreParam.getParamType());
        values.put("IsUpload", posStoreParam.getIsUpload());
        values.put("LastUpdateTime", posStoreParam.getLastUpdateTime());
        values.put("LastUpdateBy", posStoreParam.getLastUpdateBy());
        return values;
    }

    /**
     * Before a bean update is delegated, IsUpload is reset to 0 and LastUpdateTime is set to the
     * current time as "yyyy-MM-dd HH:mm:ss", so the caller's bean is changed too. updateOrInsert
     * calls a different update overload and does not pass through here, so it sets these columns
     * itself.
     */
    @Override
    public long update(POS_StoreParam posStoreParam) {
        posStoreParam.setIsUpload(0);
        posStoreParam.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        return super.update(posStoreParam);
    }

    /**
     * The static serialNum field on C is assigned before the database write and keeps the new
     * value even if the write fails. The number is saved as decimal text, for example 15 becomes
     * "15", under BaseSetting/serialNum, which InitParamData does not seed, so the first call
     * inserts the row.
     */
    public boolean serialNum(int serialNum) {
        C.serialNum = serialNum;
        return updateOrInsert("BaseSetting", "serialNum", String.valueOf(serialNum));
    }

    /**
     * Stores the enum's ordinal as text, so the value follows the order in which ToFixed declares
     * its constants; reordering that enum changes what saved values mean. This row is seeded by
     * InitParamData as '2' or '3', depending on version, under BaseSetting/QtyNumber.
     */
    public boolean QtyNumber(ToFixed num) {
        return updateOrInsert("BaseSetting", "QtyNumber", String.valueOf(num.ordinal()));
    }

    /**
     * Unlike QtyNumber, this setting uses a fixed code per constant instead of the ordinal:
     * DOWN_NON gives "1", DOWN_ONE "2", NON "3", ONE "4", and any other constant keeps the default
     * "0", which is also the value InitParamData seeds.
     */
    public boolean RoundType(ToFixed type) {
        String num = "0";
        switch (type) {
            case DOWN_NON:
                num = "1";
                break;
            case DOWN_ONE:
                num = "2";
                break;
            case NON:
                num = "3";
                break;
            case ONE:
                num = "4";
                break;
        }
        return updateOrInsert("BaseSetting", "RoundType", num);
    }

    /**
     * Boolean setters like this one go through the boolean overload of updateOrInsert, which
     * stores true as "1" and false as "0".
     */
    public boolean gathering_mode(boolean boo) {
        return updateOrInsert("gathering", "mode", boo);
    }

    /**
     * Overwrites the HardwareSetting/LinkElecPrefixItem row that InitParamData seeds with '22';
     * the header text is stored unchanged.
     */
    public boolean linkElecPrefixItem(String header) {
        return updateOrInsert("HardwareSetting", "LinkElecPrefixItem", header);
    }

    /**
     * The id is stored as given under barcode/template; no check is made that it names an existing
     * template.
     */
    public boolean barcode_template(String id) {
        return updateOrInsert("barcode", "template", id);
    }

    public boolean barcode_text(String text) {
        return updateOrInsert("barcode", "text", text);
    }

    public boolean barcode_date(boolean text) {
        return updateOrInsert("barcode", "date", text);
    }

    /**
     * Saved under the "ticket" group, while the takeout flags below are saved under "printSetting"
     * and "sysSetting"; the group string is part of the lookup key, so a reader must use the same
     * pair.
     */
    public boolean showRetail(boolean b) {
        return updateOrInsert("ticket", "ShowRetail", b);
    }

    /**
     * The eight takeout print flags from here on each own one printSetting key, and the "Re"
     * variants use separate keys from the plain ones, so setting one never changes the other.
     */
    public boolean setTakeoutCustomer(boolean b) {
        return updateOrInsert("printSetting", "isTakeoutCustomer", b);
    }

    public boolean setTakeoutPrivate(boolean b) {
        return updateOrInsert("printSetting", "isTakeoutPrivate", b);
    }

    public boolean setTakeoutLabel(boolean b) {
        return updateOrInsert("printSetting", "isTakeoutLabel", b);
    }

    public boolean setTakeoutKitchen(boolean b) {
        return updateOrInsert("printSetting", "isTakeoutKitchen", b);
    }

    public boolean setReTakeoutCustomer(boolean b) {
        return updateOrInsert("printSetting", "isReTakeoutCustomer", b);
    }

    public boolean setReTakeoutPrivate(boolean b) {
        return updateOrInsert("printSetting", "isReTakeoutPrivate", b);
    }

    public boolean setReTakeoutLabel(boolean b) {
        return updateOrInsert("printSetting", "isReTakeoutLabel", b);
    }

    public boolean setReTakeoutKitchen(boolean b) {
        return updateOrInsert("printSetting", "isReTakeoutKitchen", b);
    }

    /**
     * Saved under sysSetting rather than printSetting, beside takeoutDelivery.
     */
    public boolean setTakeoutAutoResolve(boolean b) {
        return updateOrInsert("sysSetting", "isTakeoutAutoResolve", b);
    }

    /**
     * The static cache on POS_StoreParamRead is updated before the write and is not rolled back if
     * the write fails, so the cache can then differ from the stored row.
     */
    public boolean setTakeoutDelivery(String takeoutDelivery) {
        POS_StoreParamRead.takeoutDelivery = takeoutDelivery;
        return updateOrInsert("sysSetting", "takeoutDelivery", takeoutDelivery);
    }

    public boolean setPrintMeituanIdBarcode(boolean b) {
        return updateOrInsert("printSetting", "printMeituanIdBarcode", b);
    }

    /**
     * Stores true as "1" and false as "0"; for example setTakeoutLabel(true) writes "1" to
     * printSetting/isTakeoutLabel.
     */
    private boolean updateOrInsert(String paramType, String paramKey, boolean b) {
        String ParamValue = b ? "1" : "0";
        return updateOrInsert(paramType, paramKey, ParamValue);
    }

    /**
     * Upsert on the (paramType, paramKey) pair that returns true when a row was updated or
     * inserted, and false only when the insert reports -1. C.posStaff must be set before any
     * setter runs, since its id is read on both paths.
     */
    private boolean updateOrInsert(String paramType, String paramKey, String ParamValue) {
        // Starts as true so that a successful UPDATE of one or more rows is reported as success
        // without an insert.
        boolean flag = true;
        // One timestamp is taken and used for both the UPDATE and a possible INSERT, so both paths
        // record the same time.
        String LastUpdateTime = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        ContentValues values = new ContentValues();
        values.put("ParamValue", ParamValue);
        // Clearing IsUpload on every change marks the row as not yet uploaded, the same as the
        // bean update override does.
        values.put("IsUpload", 0);
        values.put("LastUpdateTime", LastUpdateTime);
        values.put("LastUpdateBy", C.posStaff.getId());
        // The match ignores StoreId, so the UPDATE changes every row with this group and key,
        // whichever store it belongs to.
        String whereClause = "ParamType=? AND ParamKey=?";
        String[] whereArgs = new String[]{paramType, paramKey};
        // A result of 0 means no row matched, and only then is a new row built; if several rows
        // matched, all of them are updated and none is inserted.
        if (update(values, whereClause, whereArgs) == 0) {
            POS_StoreParam posStoreParam = new POS_StoreParam();
            // The new Id is group + key + store id; for example "barcode", "template" and store
            // "S01" give "barcodetemplateS01", which matches the key-plus-store Ids seeded by
            // InitParamData only for groups whose rows it does not seed.
            posStoreParam.setId(paramType.concat(paramKey).concat(C.StoreId));
            posStoreParam.setStoreId(C.StoreId);
            posStoreParam.setParamType(paramType);
            posStoreParam.setParamKey(paramKey);
            posStoreParam.setParamValue(ParamValue);
            posStoreParam.setLastUpdateTime(LastUpdateTime);
            posStoreParam.setLastUpdateBy(C.posStaff.getId());
            // The inserted bean does not set IsUpload, so that column takes whatever getIsUpload
            // returns for a new bean, unlike the UPDATE path, which writes 0.
            flag = (insert(posStoreParam) != -1);
        }
        return flag;
    }

    /**
     * 初始参数数据
     *
     * @param StoreId 门店Id
     * @param version 版本号
     */
    public void InitParamData(String StoreId, int version) {
        // All default rows are first gathered into one string as semicolon-ended INSERT statements
        // and are split and run one by one at the end of the method.
        StringBuilder sb = new StringBuilder();
        // Each row's Id is the ParamKey with the store id appended, for example "HOIsNeedPrint"
        // with store "S01" gives "HOIsNeedPrintS01"; IsUpload is 0 and LastUpdateTime and
        // LastUpdateBy are left out.
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'HOIsNeedPrint', 'Y', 'HandoverSetting', 0);", "HOIsNeedPrint".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'NeedHandover', 0, 'HandoverSetting', 0);", "NeedHandover".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'OpenPettyCash', 'N', 'HandoverSetting', 0);", "OpenPettyCash".concat(StoreId), StoreId));

        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ShowCustomerPanel', 1, 'CustomerSetting', 0);", "ShowCustomerPanel".concat(StoreId), StoreId));

        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ConsumeAmt', 1, 'CustomerPoint', 0);", "ConsumeAmt".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ByPointType', 0, 'CustomerPoint', 0);", "ByPointType".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ByPointScope', 0, 'CustomerPoint', 0);", "ByPointScope".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'OpenCustPoint', 'N', 'CustomerPoint', 0);", "OpenCustPoint".concat(StoreId), StoreId));

        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'IsNeedPrint', 'N', 'PrinterSetting', 0);", "IsNeedPrint".concat(StoreId), StoreId));
        // Some defaults are written as bare numbers such as 58 and others as quoted text such as
        // '4', so the stored type follows the column's SQLite affinity rather than being the same
        // for every row.
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PaperType', 58, 'PrinterSetting', 0);", "PaperType".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintTitle', '示例商店', 'PrinterSetting', 0);", "PrintTitle".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintFooter1', '谢谢光临1', 'PrinterSetting', 0);", "PrintFooter1".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintFooter2', '谢谢光临2', 'PrinterSetting', 0);", "PrintFooter2".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintFooter3', '谢谢光临3', 'PrinterSetting', 0);", "PrintFooter3".concat(StoreId), StoreId));

        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'FooterBlankRow', 1, 'PrinterSetting', 0);", "FooterBlankRow".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintTickerNum', 1, 'PrinterSetting', 0);", "PrintTickerNum".concat(StoreId), StoreId));
        // PrintStoreInfo is seeded with SQL NULL rather than text, so readers of this key must
        // handle a null ParamValue.
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintStoreInfo', null, 'PrinterSetting', 0);", "PrintStoreInfo".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintCustName', 'Y', 'PrinterSetting', 0);", "PrintCustName".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintItemCode', 'N', 'PrinterSetting', 0);", "PrintItemCode".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintRowSpace', '4', 'PrinterSetting', 0);", "PrintRowSpace".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintSeqPostfix', '.', 'PrinterSetting', 0);", "PrintSeqPostfix".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrinterSales', '', 'PrinterSetting', 0);", "PrinterSales".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrinterHO', '', 'PrinterSetting', 0);", "PrinterHO".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrinterLabel', '', 'PrinterSetting', 0);", "PrinterLabel".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PrintHOTickerNum', '1', 'PrinterSetting', 0);", "PrintHOTickerNum".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'IsComNameLine', 'N', 'PrinterSetting', 0);", "IsComNameLine".concat(StoreId), StoreId));

        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCashBox', 'N', 'HardwareSetting', 0);", "LinkCashBox".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCashBoxInst', '27,112,0,128,128', 'HardwareSetting', 0);", "LinkCashBoxInst".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCustScreen', 'Y', 'HardwareSetting', 0);", "LinkCustScreen".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCustScreenPort', 'COM1', 'HardwareSetting', 0);", "LinkCustScreenPort".concat(StoreId), StoreId));
        // In the DOCTYPE rows the key is a short document code and the value is its display name,
        // and the Id is built from the display name plus the store id instead of from the key.
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'N', '销售单', 'DOCTYPE', 0);", "销售单".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'R', '销售退货单', 'DOCTYPE', 0);", "销售退货单".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'V', '销售取消单', 'DOCTYPE', 0);", "销售取消单".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'I', '初始库存', 'DOCTYPE', 0);", "初始库存".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PD', '盘点单', 'DOCTYPE', 0);", "盘点单".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'AD', '数量调整单', 'DOCTYPE', 0);", "数量调整单".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'IN', '入库单', 'DOCTYPE', 0);", "入库单".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'OUT', '出库单', 'DOCTYPE', 0);", "出库单".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PR', '采购收货单', 'DOCTYPE', 0);", "采购收货单".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'RO', '采购退货单', 'DOCTYPE', 0);", "采购退货单".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'EX', '积分兑换', 'DOCTYPE', 0);", "积分兑换".concat(StoreId), StoreId));
        // Hardware settings continue here after the DOCTYPE rows; the order of these INSERTs does
        // not matter, because each one runs and fails on its own.
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCashBoxType', 1, 'HardwareSetting', 0);", "LinkCashBoxType".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkCustScreenBaudRate', 2400, 'HardwareSetting', 0);", "CustScreenBaudRate".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScalePort', 'COM1', 'HardwareSetting', 0);", "LinkElecScalePort".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScaleBaudRate', '9600', 'HardwareSetting', 0);", "kElecScaleBaudRate".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScaleTransType', 'AUTO', 'HardwareSetting', 0);", "ElecScaleTransType".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScale', 'Y', 'HardwareSetting', 0);", "LinkElecScale".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecScaleXS', '1', 'HardwareSetting', 0);", "LinkElecScaleXS".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecBrand', '', 'HardwareSetting', 0);", "LinkElecBrand".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecOpenWin', 'Y', 'HardwareSetting', 0);", "LinkElecOpenWin".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecAccum', 'N', 'HardwareSetting', 0);", "LinkElecAccum".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecAutoConfirm', 'N', 'HardwareSetting', 0);", "inkElecAutoConfirm".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecPrefixItem', '22', 'HardwareSetting', 0);", "LinkElecPrefixItem".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'LinkElecBarRule', 'FFWWWWWEEEEEC', 'HardwareSetting', 0);", "LinkElecBarRule".concat(StoreId), StoreId));

        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIItemRowCount', '6', 'UISetting', 0);", "UIItemRowCount".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIItemColumnCount', '6', 'UISetting', 0);", "UIItemColumnCount".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIItemFontSize', '10', 'UISetting', 0);", "UIItemFontSize".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIItemSpace', '2', 'UISetting', 0);", "UIItemSpace".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIShowItemCode', 'N', 'UISetting', 0);", "UIShowItemCode".concat(StoreId), StoreId));
        // Version 2 seeds UIShowItemImage as 'Y'; every other version, including 1 and 0, gets
        // 'N'.
        if (version == 2)
            sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIShowItemImage', 'Y', 'UISetting', 0);", "UIShowItemImage".concat(StoreId), StoreId));
        else
            sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UIShowItemImage', 'N', 'UISetting', 0);", "UIShowItemImage".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UICateColumnCount', '6', 'UISetting', 0);", "UICateColumnCount".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UICateFontSize', '12', 'UISetting', 0);", "UICateFontSize".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UICateSpace', '2', 'UISetting', 0);", "UICateSpace".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'UICateIncludeItem', 'N', 'UISetting', 0);", "UICateIncludeItem".concat(StoreId), StoreId));

        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'EidtPurchasePrice', 'Y', 'ItemSetting', 0);", "EidtPurchasePrice".concat(StoreId), StoreId));

        // Payment service addresses are seeded as plain text values under PaySetting and are read
        // back like any other setting.
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PayLinkURL', 'http://i.storesvc.example:10011', 'PaySetting', 0);", "PayLinkURL".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PayWXBindingURL', 'http://www.storesvc.example:88/sellerpad/wxpayapply/index', 'PaySetting', 0);", "PayWXBindingURL".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'PayZFBBindingURL', 'http://www.storesvc.example:88/sellerpad/alipayapply/index', 'PaySetting', 0);", "PayZFBBindingURL".concat(StoreId), StoreId));


        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'TagLabelHeight', '30', 'LabelSetting', 0);", "TagLabelHeight".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'TagLabelWidth', '40', 'LabelSetting', 0);", "TagLabelWidth".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'TagLabelMarginLeft', '0', 'LabelSetting', 0);", "TagLabelMarginLeft".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'TagLabelMarginTop', '0', 'LabelSetting', 0);", "TagLabelMarginTop".concat(StoreId), StoreId));

        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ItemLabelHeight', '30', 'LabelSetting', 0);", "ItemLabelHeight".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ItemLabelWidth', '40', 'LabelSetting', 0);", "ItemLabelWidth".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ItemLabelMarginLeft', '0', 'LabelSetting', 0);", "temLabelMarginLeft".concat(StoreId), StoreId));
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'ItemLabelMarginTop', '0', 'LabelSetting', 0);", "ItemLabelMarginTop".concat(StoreId), StoreId));

        // RoundType is seeded as '0', the same code RoundType(ToFixed) writes for any constant
        // outside its four cases.
        sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'RoundType', '0', 'BaseSetting', 0);", "RoundType".concat(StoreId), StoreId));
        // Version 2 seeds QtyNumber as '3' and every other version as '2'; QtyNumber(ToFixed)
        // later replaces this with an enum ordinal.
        if (version == 2)
            sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'QtyNumber', '3', 'BaseSetting', 0);", "QtyNumber".concat(StoreId), StoreId));
        else
            sb.append(String.format("INSERT INTO POS_StoreParam(Id,StoreId,ParamKey,ParamValue,ParamType,IsUpload) VALUES ('%s','%s', 'QtyNumber', '2', 'BaseSetting', 0);", "QtyNumber".concat(StoreId), StoreId));

        // Splitting on ";" works only because no seeded value holds a semicolon; String.split also
        // drops the empty piece after the last ";", so no blank statement is compiled.
        String[] strArray = sb.toString().split(";");
        for (String str : strArray) {
            try {
                // Each statement is compiled and run on its own, so one row that fails, for
                // example on a constraint, does not stop the rows after it.
                SQLiteStatement statement = compileStatement(str);
                try {
                    statement.executeInsert();
                } finally {
                    // The statement is closed in a finally block so that it is released even when
                    // executeInsert throws.
                    statement.close();
                }
            } catch (Exception e) {
                Logger.e(e, "初始化POS_StoreParam表报错");
            }
        }
    }
}
