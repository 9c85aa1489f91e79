/*
 * Keeps POS settings through the static get and put helpers of SPUtils, one key per setting, with
 * a default returned until that key is written. Each getter casts the stored value to its own
 * type, so a key must always be written with the type its getter expects. Some setters clean their
 * input or also update static fields elsewhere, such as the print text sizes and the currency
 * symbol. Entry orders are kept as one serialized list rather than as separate keys.
 */
package com.evvitor.aibaopos.storage.sp;

import android.text.TextUtils;

import com.pelronex.bean.TextPrint;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.enums.TagType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.bean.ToFixed;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;

@Deprecated
public class Sp extends SPUtils {

    /**
     * Key of the serialized order list; setEntryOrders writes it, and getEntryOrders reads it or
     * removes it.
     */
    public static final String entryOrders = "entryOrders";

    /**
     * Returns a new empty list when nothing is stored. If getSerializable or the cast throws, the
     * key is removed so that later reads start from an empty list instead of failing again.
     */
    public static ArrayList<POS_SalesH> getEntryOrders() {
        try {
            Object serializable = getSerializable(entryOrders);
            if (serializable == null) {
                return new ArrayList<>();
            } else {
                return (ArrayList<POS_SalesH>) serializable;
            }
        } catch (Exception e) {
            Logger.e("序列化数据不兼容");
            remove(entryOrders);
            return new ArrayList<>();
        }
    }

    public static void setEntryOrders(ArrayList<POS_SalesH> entryOrders) {
        //删除微信的自动单据
        ArrayList<POS_SalesH> sales = new ArrayList<>();
        // Orders whose channel is "WX" are never saved. Only the filtered copy is stored and the
        // caller's list is left as is, so an all-WX list or an empty list stores an empty list.
        for (POS_SalesH order : entryOrders) {
            if (!order.getChannel().equals("WX")) {
                sales.add(order);
            }
        }
        setSerializable(Sp.entryOrders, sales);
    }

    /**
     * 商铺单位
     */
    public static String getUnit() {
        // "*" is returned until a unit has been set.
        return (String) get("POS_Unit", "*");
    }

    public static void setUnit(String storUnit) {
        put("POS_Unit", storUnit);
    }

    public static String getLoginAccount() {
        return (String) get("LoginAccount", "");
    }

    public static void setLoginAccount(String LoginAccount) {
        put("LoginAccount", LoginAccount);
    }

    public static String getServiceToken() {
        return (String) get("serviceToken", "");
    }

    public static void setServiceToken(String serviceToken) {
        put("serviceToken", serviceToken);
    }

    public static String getServiceNo() {
        return (String) get("serviceNo", "");
    }

    public static void setServiceNo(String serviceNo) {
        put("serviceNo", serviceNo);
    }




    /*---------------------------------------电子秤----------------------------------------*/

    public static boolean isOpenElectronicScale() {
        // Scale defaults are: enabled, automatic weighing on, no accumulation, port ttyS6 at 9600
        // baud, and weight 1.
        return (boolean) get("OpenElectronicScale", true);
    }

    public static void setOpenElectronicScale(boolean OpenElectronicScale) {
        put("OpenElectronicScale", OpenElectronicScale);
    }

    public static boolean isElectronicScaleAccumulation() {
        return (boolean) get("ElectronicScaleAccumulation", false);
    }

    public static void setElectronicScaleAccumulation(boolean ElectronicScaleAccumulation) {
        put("ElectronicScaleAccumulation", ElectronicScaleAccumulation);
    }

    //自动称重
    public static boolean isElectronicScaleAuto() {
        return (boolean) get("ElectronicScaleAuto", true);
    }

    public static void setElectronicScaleAuto(boolean ElectronicScaleAuto) {
        put("ElectronicScaleAuto", ElectronicScaleAuto);
    }

    public static String getPortElectronicScale() {
        return (String) get("PortElectronicScale", "ttyS6");
    }

    public static void setPortElectronicScale(String PortElectronicScale) {
        put("PortElectronicScale", PortElectronicScale);
    }

    public static float getElectronicScaleWeight() {
        return (float) get("ElectronicScaleWeight", 1f);
    }

    public static void setElectronicScaleWeight(float ElectronicScaleWeight) {
        put("ElectronicScaleWeight", ElectronicScaleWeight);
    }

    public static int getBaudElectronicScale() {
        return (int) get("BaudElectronicScale", 9600);
    }

    public static void setBaudElectronicScale(int BaudElectronicScale) {
        put("BaudElectronicScale", BaudElectronicScale);
    }


    /*---------------------------------------副显示屏----------------------------------------*/


    public static String getPortGuestShow() {
        // Customer display defaults are port ttyS1 at 2400 baud; the baud key starts with a
        // lowercase b, and its setter uses the same exact string.
        return (String) get("PortGuestShow", "ttyS1");
    }

    public static void setPortGuestShow(String PortGuestShow) {
        put("PortGuestShow", PortGuestShow);
    }

    public static int getBaudGuestShow() {
        return (int) get("baudGuestShow", 2400);
    }

    public static void setBaudGuestShow(int BaudGuestShow) {
        put("baudGuestShow", BaudGuestShow);
    }

    public static boolean getYunCode() {
        return (boolean) get("useYunCode", true);
    }

    public static void setYunCode(boolean useYunCode) {
        put("useYunCode", useYunCode);
    }

    /**
     * 副屏显示方式
     */
    public static String getWayGuestShow() {
        return (String) get("WayGuestShow", "当前商品单价");
    }

    public static void setWayGuestShow(String WayGuestShow) {
        put("WayGuestShow", WayGuestShow);
    }

    //钱箱开启金额
    public static int getLimitChange() {
        return (int) get("limit_change", 100);
    }

    public static void setLimitChange(int limitChange) {
        put("limit_change", limitChange);
    }


    public static boolean isUnitWayGuestShow() {
        // Compares with the getter's own default, so this is true until another display way is
        // stored.
        return "当前商品单价".equals(Sp.getWayGuestShow());
    }

    // 单据打印

    /**
     * 是否小票打印机(false是标签打印机)
     */
    public static boolean isReceiptPrinter() {
        return (boolean) get("isReceiptPrinter", true);
    }

    public static void setReceiptPrinter(boolean receiptPrinter) {
        put("isReceiptPrinter", receiptPrinter);
    }

    /**
     * 是否充值打印小票
     */
    public static boolean isPrintRecharge() {
        return (boolean) get("isPrintRecharge", true);
    }

    public static void setPrintRecharge(boolean isPrintRecharge) {
        put("isPrintRecharge", isPrintRecharge);
    }

    public static TagType getTagType() {
        TagType tag = TagType.普通4_3;
        try {
            // The enum is saved by name(). A stored name with no matching TagType constant, or a
            // value that is not a string, makes valueOf or the cast throw, and the default 普通4_3
            // is kept.
            tag = TagType.valueOf((String) get("LabelPrint", TagType.普通4_3.name()));
        } catch (Exception e) {
        }
        return tag;
    }

    public static void setTagType(TagType tagType) {
        // Stores the constant's name so getTagType can restore it with valueOf; renaming a
        // constant resets saved choices to the default.
        put("LabelPrint", tagType.name());
    }

    public static String getTagRemark() {
        return (String) get("TagRemark", "谢谢惠顾");
    }

    public static void setTagRemark(String tagRemark) {
        put("TagRemark", tagRemark);
    }

    public static int getRollnRows() {
        return (int) get("rollnRows", 4);
    }

    public static void setRollnRows(int rolln_rows) {
        put("rollnRows", rolln_rows);
    }


    public static String getReceiptsHead() {
        return (String) get("ReceiptsHead", "");
    }

    public static void setReceiptsHead(String ReceiptsHead) {
        put("ReceiptsHead", ReceiptsHead);
    }

    public static String getReceiptsTail() {
        return (String) get("ReceiptsTail", "");
    }

    public static void setReceiptsTail(String ReceiptsTail) {
        put("ReceiptsTail", ReceiptsTail);
    }

    public static boolean isReceiptsPicHead() {
        return (boolean) get("isReceiptsPicHead", false);
    }

    public static void setReceiptsPicHead(boolean open) {
        put("isReceiptsPicHead", open);
    }

    public static boolean isReceiptsPicTail() {
        return (boolean) get("isReceiptsPicTail", false);
    }

    public static void setReceiptsPicTail(boolean open) {
        put("isReceiptsPicTail", open);
    }

    /**
     * 金额是否完整显示小数位数
     */
    public static boolean isAccurate() {
        return (boolean) get("isAccurate", false);
    }

    public static void setAccurate(boolean isAccurate) {
        put("isAccurate", isAccurate);
    }

    public static boolean isWXAuto() {
        return (boolean) get("isWXAuto", false);
    }

    public static void setWXAuto(boolean isWXAuto) {
        put("isWXAuto", isWXAuto);
    }

    public static boolean isTakeoutAuto() {
        return (boolean) get("isTakeoutAuto", false);
    }

    public static void setTakeoutAuto(boolean isTakeoutAuto) {
        put("isTakeoutAuto", isTakeoutAuto);
    }


    /*---------------------------------------显示----------------------------------------*/

    /**
     * 双副显示
     */
    public static boolean getDifferent() {
        return (boolean) get("DoubleScreen", false);
    }

    public static void setDifferent(boolean DoubleScreen) {
        put("DoubleScreen", DoubleScreen);
    }

    /**
     * 欢迎语
     */
    public static String getWelcome() {
        return (String) get("welcome", "欢迎光临，谢谢惠顾");
    }

    public static void setWelcome(String welcome) {
        put("welcome", welcome);
    }


    public static int getDuration() {
        return (int) get("duration", 5000);
    }

    public static void setDuration(int duration) {
        put("duration", duration);
    }

    public static int getPrintTextSize() {
        return (int) get("PrintTextSize", 20);
    }

    public static void setPrintTextSize(int PrintTextSize) {
        // All three sizes derive from one base, so 20 gives SMALL 20, NORMAL 26 and LARGE 32.
        // TextPrint's fields change only when this setter runs, not when getPrintTextSize reads
        // the stored value.
        TextPrint.SMALL = PrintTextSize;
        TextPrint.NORMAL = PrintTextSize + 6;
        TextPrint.LARGE = PrintTextSize + 12;
        put("PrintTextSize", PrintTextSize);
    }

    /**
     * 数量
     */
    @Deprecated
    public static ToFixed getToFixed() {
        ToFixed tofiexd;
        try {
            // With no stored value the empty default makes valueOf throw IllegalArgumentException,
            // so the quantity setting falls back to TWO; getMoneyToFixed does the same with THREE.
            tofiexd = ToFixed.valueOf((String) get("ToFixed", ""));
        } catch (IllegalArgumentException e) {
            tofiexd = ToFixed.TWO;
        }
        return tofiexd;
    }

    /**
     * 金额
     */
    @Deprecated
    public static ToFixed getMoneyToFixed() {
        ToFixed tofiexd;
        try {
            tofiexd = ToFixed.valueOf((String) get("MoneyToFixed", ""));
        } catch (IllegalArgumentException e) {
            tofiexd = ToFixed.THREE;
        }
        return tofiexd;
    }

    public static boolean getUploadNow() {
        return (boolean) get("uploadNow", false);
    }

    public static void setUploadNow(boolean isUploadNow) {
        put("uploadNow", isUploadNow);
    }

    public static boolean getShowQR() {
        return (boolean) get("showQR", false);
    }

    public static void setShowQR(boolean showQR) {
        put("showQR", showQR);
    }

    public static boolean getShowItemImage() {
        return (boolean) get("showItemImage", false);
    }

    public static void setShowItemImage(boolean showItemImage) {
        put("showItemImage", showItemImage);
    }

    /**
     * 默认日期+0000
     */
    public static long getTransCode() {
        // The default is recomputed on every call as the six yyMMdd digits times 10000, so it
        // changes each day until a value is stored.
        long code = (long) get("TransCode", Long.parseLong(DateUtil.parseDateToStr(new Date(), "yyMMdd") + "0000"));
        return code;
    }

    public static void setTransCode(long transCode) {
        put("TransCode", transCode);
    }

    public static String getBarcodeRemark() {
        return (String) get("BarcodeRemark", "");
    }

    public static void setBarcodeRemark(String BarcodeRemark) {
        put("BarcodeRemark", BarcodeRemark);
    }

    /**
     * 货币符号
     */
    public static String getCurrency() {
        return (String) get("currency", "￥");
    }

    public static void setCurrency(String currency) {
        // Null or empty input is stored as "￥", the same symbol the getter returns by default.
        if (TextUtils.isEmpty(currency)) {
            currency = "￥";
        }
        put("currency", currency);
        // Keeps C.currency equal to the stored symbol, but only when this setter runs.
        C.currency = currency;
    }

    public static long getServerTime() {
        // 0 is returned until a server time has been stored.
        return (long) get("serverTime", 0L);
    }

    public static void setServerTime(long serverTime) {
        put("serverTime", serverTime);
    }

    /**
     * 打印小票份数
     */
    public static String getCopiesSales() {
        return (String) get("copies_sales", "1");
    }

    public static void setCopiesSales(String copies) {
        // Empty input, or text that parses to 0 such as "0" or "00", is stored as "1". Text that
        // is not an integer makes parseInt throw NumberFormatException, and nothing is stored. The
        // value is kept as a string.
        if (TextUtils.isEmpty(copies) || Integer.parseInt(copies) == 0) {
            copies = "1";
        }
        put("copies_sales", copies);
    }

    public static String getCopiesHandover() {
        return (String) get("copies_handover", "1");
    }

    public static void setCopiesHandover(String copies) {
        // Follows the same rule as setCopiesSales, for handover copies.
        if (TextUtils.isEmpty(copies) || Integer.parseInt(copies) == 0) {
            copies = "1";
        }
        put("copies_handover", copies);
    }

    /**
     * 首次登录日期 格式yyyy-MM-dd
     */
    public static String getFirstLoginDate() {
        return (String) get("firstLoginDate", "");
    }

    public static void setFirstLoginDate(Date date) {
        // Only the date part is kept, as yyyy-MM-dd; the getter's empty default means it was never
        // set.
        put("firstLoginDate", DateUtil.parseDateToStr(date, "yyyy-MM-dd"));
    }

    /**
     * 小象的商户号
     */
    public static String getXHMerchno() {
        return (String) get("xh_merchno", "");
    }

    public static void setXHMerchno(String xh_merchno) {
        put("xh_merchno", xh_merchno);
    }

    /**
     * 小象的token
     */
    public static String getXHToken() {
        return (String) get("xh_token", "");
    }

    public static void setXHToken(String xh_token) {
        put("xh_token", xh_token);
    }

    /*-------------------------------------------------------------*/


    public static String getXHStoreId() {
        return (String) get("XHStoreId", "");
    }

    public static void setXHStoreId(String xhStoreId) {
        put("XHStoreId", xhStoreId);
    }

    public static String getXHUserId() {
        return (String) get("XHUserId", "");
    }

    public static void setXHUserId(String xhUserId) {
        put("XHUserId", xhUserId);
    }

    public static String getXHUserTelephone() {
        return (String) get("XHUserTelephone", "");
    }

    public static void setXHUserTelephone(String xhUserTelephone) {
        put("XHUserTelephone", xhUserTelephone);
    }

    /**
     * 是否打印美团ID小票
     */
    public static boolean getPrintMeituanIdBarcode(){
        // Stays false until set.
        return (boolean) get("PrintMeituanIdBarcode", false);
    }
    public static void setPrintMeituanIdBarcode(boolean bl) {
        put("PrintMeituanIdBarcode", bl);
    }

}
