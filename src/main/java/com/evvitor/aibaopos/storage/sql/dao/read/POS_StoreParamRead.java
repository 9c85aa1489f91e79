/*
 * Reads store settings kept as key/value rows in POS_StoreParam, where each setting is found by
 * its ParamType and ParamKey. The three private helpers each run a parameterized query for one
 * type/key pair, returning either the whole row, its ParamValue as text, or a flag that is true
 * only when the value reads as integer 1. The public accessors build on these helpers. Some of
 * them write a default back through POS_StoreParamWrite when the row is missing. Others copy their
 * result into shared fields of C, C.bs, C.ticket or Sp, so later code reads those fields instead
 * of querying again.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.bean.ToFixed;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class POS_StoreParamRead extends BaseRead<POS_StoreParam> {

    @Override
    public String tableName() {
        // Resolves to the literal POS_StoreParam, which is the same name the private helpers write
        // directly into their SQL.
        return POS_StoreParam.class.getSimpleName();
    }

    @Override
    public List<POS_StoreParam> cursorToList(Cursor cursor, Listener<POS_StoreParam> listener) {
        List<POS_StoreParam> posStoreParamS = null;
        try {
            posStoreParamS = new ArrayList<>();
            while (cursor.moveToNext()) {
                POS_StoreParam posStoreParam = new POS_StoreParam();
                int colIndex = -1;
                colIndex = cursor.getColumnIndex("Id");
                if (colIndex != -1) {
                    posStoreParam.setId(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("StoreId");
                if (colIndex != -1) {
                    posStoreParam.setStoreId(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("ParamKey");
                if (colIndex != -1) {
                    posStoreParam.setParamKey(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("ParamValue");
                if (colIndex != -1) {
                    posStoreParam.setParamValue(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("ParamType");
                if (colIndex != -1) {
                    posStoreParam.setParamType(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("IsUpload");
                if (colIndex != -1) {
                    posStoreParam.setIsUpload(cursor.getInt(colIndex));
                }
                colIndex = cursor.getColumnIndex("LastUpdateTime");
                if (colIndex != -1) {
                    posStoreParam.setLastUpdateTime(cursor.getString(colIndex));
                }
                colIndex = cursor.getColumnIndex("LastUpdateBy");
                if (colIndex != -1) {
                    posStoreParam.setLastUpdateBy(cursor.getString(colIndex));
                }

                posStoreParamS.add(posStoreParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return posStoreParamS;
    }
    /**
     * 單號位數流水號
     * @return
     */
    public int serialNum() {
        // Reads the digit count used for the order-number serial.
        POS_StoreParam param = getItem("BaseSetting", "serialNum");
        // When the setting row is missing, 4 is written as the default and also returned, so the
        // first call and every later call agree. A stored value that is not an integer makes
        // parseInt throw NumberFormatException.
        if (param == null) {
            new POS_StoreParamWrite().serialNum(4);
           return 4;
        }
        return Integer.parseInt(param.getParamValue());
    }

    /**
     * Finds the quantity precision and caches it in C.QtyNumber.
     */
    public ToFixed QtyNumber(){
        POS_StoreParam param = getItem("BaseSetting", "QtyNumber");
        ToFixed toFixed;

        // With no stored row, the money precision from Sp becomes the default and is saved under
        // QtyNumber.
        if (param == null){
            toFixed = Sp.getMoneyToFixed();
            POS_StoreParamWrite storeParamWrite = new POS_StoreParamWrite();
            storeParamWrite.QtyNumber(toFixed);
        }else{
            // The stored text is an index into ToFixed.values(). For example, "2" selects the
            // third constant in declaration order. An index outside the enum throws
            // ArrayIndexOutOfBoundsException.
            toFixed = ToFixed.values()[Integer.parseInt(param.getParamValue())];
        }
        C.QtyNumber = toFixed;
        return C.QtyNumber;
    }

    /**
     * Finds the rounding mode and caches it in C.RoundType. A missing row is defaulted from Sp and
     * saved, just as in QtyNumber.
     */
    public ToFixed RoundType(){
        POS_StoreParam param = getItem("BaseSetting", "RoundType");
        ToFixed toFixed;
        if (param == null){
            toFixed = Sp.getMoneyToFixed();
            POS_StoreParamWrite storeParamWrite = new POS_StoreParamWrite();
            storeParamWrite.RoundType(toFixed);
        }else{
            // Unlike QtyNumber, this code maps the stored value through a fixed table rather than
            // by ordinal. For example, "3" gives NON and "1" gives DOWN_NON, and any text other
            // than 0 to 4 falls back to TWO. A null ParamValue would make the string switch throw
            // NullPointerException.
            switch (param.getParamValue()){
                case "0":
                    toFixed = ToFixed.TWO;
                    break;
                case "1":
                    toFixed = ToFixed.DOWN_NON;
                    break;
                case "2":
                    toFixed = ToFixed.DOWN_ONE;
                    break;
                case "3":
                    toFixed = ToFixed.NON;
                    break;
                case "4":
                    toFixed = ToFixed.ONE;
                    break;
                default:
                    toFixed = ToFixed.TWO;
                    break;
            }
        }
        C.RoundType = toFixed;
        return C.RoundType;
    }


    /**
     * 啟用交班
     * @return
     */
    public POS_StoreParam NeedHandover(){
        POS_StoreParam param = getItem("HandoverSetting", "NeedHandover");
        // A missing row is answered with an in-memory row whose value is "0". Its id is
        // NeedHandover followed by C.StoreId, so C.StoreId must be set first. InitParamData is
        // then called to store defaults. The object returned is the one built here, not a row read
        // back from the table.
        if (param == null){
            param = new POS_StoreParam();
            param.setId("NeedHandover" + C.StoreId);
            param.setStoreId(C.StoreId);
            param.setParamType("HandoverSetting");
            param.setParamKey("NeedHandover");
            param.setParamValue("0");
            param.setLastUpdateTime(DateUtil.currentTime());
            param.setLastUpdateBy("");

            POS_StoreParamWrite posStoreParamWrite = new POS_StoreParamWrite();
            posStoreParamWrite.InitParamData(C.StoreId,0);
        }
        return param;
    }

    /**
     * 交班報表是否打印
     * @return
     */
    public POS_StoreParam HOIsNeedPrint(){
        // Unlike NeedHandover, this method and the single-key accessors below return whatever
        // getItem gives and write no default, so callers must expect a missing setting.
        POS_StoreParam param = getItem("HandoverSetting", "HOIsNeedPrint");
        return param;
    }


    /**
     * 開班式備用金
     * @return
     */
    public POS_StoreParam OpenPettyCash(){
        POS_StoreParam param = getItem("HandoverSetting", "OpenPettyCash");
        return param;
    }


    /**
     * 消費金額累計積分
     * @return
     */
    public POS_StoreParam ConsumeAmt(){
        POS_StoreParam param = getItem("CustomerPoint", "ConsumeAmt");
        return param;
    }

    public POS_StoreParam ByPointType(){
        POS_StoreParam param = getItem("CustomerPoint", "ByPointType");
        return param;
    }
    /**
     * 抵扣比例
     * @return
     */
    public POS_StoreParam ByPointScope(){
        POS_StoreParam param = getItem("CustomerPoint", "ByPointScope");
        return param;
    }
    /**
     * 开启会员积分
     * @return
     */
    public POS_StoreParam OpenCustPoint(){
        POS_StoreParam param = getItem("CustomerPoint", "OpenCustPoint");
        return param;
    }

    /**
     * 开启会员信息面板显示
     * @return
     */
    public POS_StoreParam ShowCustomerPanel(){
        POS_StoreParam param = getItem("CustomerSetting", "ShowCustomerPanel");
        return param;
    }


    /**
     * Gives true unless the stored value is exactly "0". A missing row therefore gives true,
     * because "0".equals(null) is false. The result is cached in C.gathering_mode.
     */
    public boolean gathering_mode(){
        String mode = getString("gathering", "mode");
        C.gathering_mode = !"0".equals(mode);
        return C.gathering_mode;
    }

    /**
     * 获得电子秤二维码编码的前缀
     * @return
     */
    public String linkElecPrefixItem(){
        String prefix = getString("HardwareSetting", "LinkElecPrefixItem");
        // Treats both null and empty text as unset and falls back to 22. Whatever results is
        // copied to C.bs.LinkElecPrefixItem.
        if (TextUtils.isEmpty(prefix)){
            prefix = "22";
        }
        C.bs.LinkElecPrefixItem = prefix;
        return prefix;
    }

    /**
     * 单号条形码模板
     * @return
     */
    public String barcode_template(){
        String position = getString("barcode", "template");
        // Empty or missing text falls back to 04, and the result is copied to C.bs.template.
        if (TextUtils.isEmpty(position)){
            position = "04";
        }
        C.bs.template = position;
        return position;
    }

    public String barcode_text(){
        String position = getString("barcode", "text");
        // Turns a missing value into an empty string, so callers never get null.
        return position == null ? "" : position;
    }

    public boolean barcode_date(){
        String position = getString("barcode", "date");
        // Only the exact text 1 counts as on; a missing value, or any other text, reads as off.
        return "1".equals(position);
    }


    /**
     * 小票是否显示零售价
     * @return
     */
    public boolean showRetail(){
        // Stores the flag in C.ticket.isShowRetail as well as returning it.
        C.ticket.isShowRetail =  getBoolean("ticket", "ShowRetail");
        return C.ticket.isShowRetail;
    }

    /**
     * 美团二维码是否打印
     * @return
     */
    public boolean printMeituanIdBarcode() {
        // Saves the flag to Sp first and then returns what Sp holds, so the method's return value
        // and the saved preference match.
        boolean result=getBoolean("printSetting", "printMeituanIdBarcode");
        Sp.setPrintMeituanIdBarcode(result);
        return Sp.getPrintMeituanIdBarcode();
    }

    public boolean isTakeoutCustomer() {
        // Each of these print flags is on only when its stored value reads as integer 1; a missing
        // row leaves the flag off unless BaseRead.getInt returns 1 for an empty cursor.
        return getBoolean("printSetting", "isTakeoutCustomer");
    }

    public boolean isTakeoutPrivate() {
        return getBoolean("printSetting", "isTakeoutPrivate");
    }

    public boolean isTakeoutLabel() {
        return getBoolean("printSetting", "isTakeoutLabel");
    }

    public boolean isTakeoutKitchen() {
        return getBoolean("printSetting", "isTakeoutKitchen");
    }

    public boolean isReTakeoutCustomer() {
        return getBoolean("printSetting", "isReTakeoutCustomer");
    }

    public boolean isReTakeoutPrivate() {
        return getBoolean("printSetting", "isReTakeoutPrivate");
    }

    public boolean isReTakeoutLabel() {
        return getBoolean("printSetting", "isReTakeoutLabel");
    }

    public boolean isReTakeoutKitchen() {
        return getBoolean("printSetting", "isReTakeoutKitchen");
    }

    public boolean isTakeoutAutoResolve() {
        return getBoolean("sysSetting", "isTakeoutAutoResolve");
    }

    /**
     * This static cache is shared by every instance. After it holds non-empty text it is no longer
     * refreshed from the table until something else changes the field.
     */
    public static String takeoutDelivery;

    public String getTakeoutDelivery() {
        // An empty or null result is not treated as cached, so the next call queries again.
        if (TextUtils.isEmpty(takeoutDelivery)) {
            takeoutDelivery = getString("sysSetting", "takeoutDelivery");
            return takeoutDelivery;
        } else {
            return takeoutDelivery;
        }
    }


    private String getString(String type,String key){
        // The ? placeholders bind type and key as arguments rather than text in the SQL. Only
        // ParamValue is selected, and BaseRead.getString reads it from the cursor.
        String sql="SELECT ParamValue FROM POS_StoreParam WHERE  ParamType=? AND ParamKey=?;";
        return getString(rawQuery(sql,new String[]{type,key}));
    }
    private boolean getBoolean(String type,String key){
        String sql="SELECT ParamValue FROM POS_StoreParam WHERE  ParamType=? AND ParamKey=?;";
        // Compares the integer read by BaseRead.getInt with 1. Stored values such as 0 or 2
        // therefore both give false.
        return getInt(rawQuery(sql,new String[]{type,key}))==1;
    }

    private POS_StoreParam getItem(String type,String key){
        String sql="SELECT * FROM POS_StoreParam WHERE ParamType=? AND ParamKey=?;";
        // Selects every column so that cursorToList can fill the whole POS_StoreParam.
        return getItem(rawQuery(sql,new String[]{type,key}));
    }


    public POS_StoreParamRead() {
    }

    /**
     * Passes the given database to BaseRead so that this reader queries it.
     */
    public POS_StoreParamRead(SQLiteDatabase db) {
        super(db);
    }
}
