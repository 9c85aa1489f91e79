/*
 * Represents a staff account and answers permission checks for it. The comma-separated code list
 * in CashierCommission is the source of permissions: setCashierCommission stores it and rebuilds
 * the Permissions map, and getPermissions turns a permission name such as P_SHOUYIN into its code
 * through the static PERMISSION table and looks that code up in the map. The disabled state is
 * kept as the ordinal of the Disabled enum and the staff type as the name of a StaffTypeNo
 * constant, each with converting accessors.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.enums.Disabled;
import com.evvitor.aibaopos.storage.sql.enums.StaffTypeNo;

import java.util.HashMap;

/**
 * 营业员
 */

public class POS_Staff extends BaseBean {

    private String StaffCode;//员工代码
    private String StaffName;//员工名称
    private String Password;//密码
    private String TelNo;//电话
    private String CommonCommission;//通用提成比例

    /**
     * Defaults to an empty string so an account with no codes grants nothing; set it through
     * setCashierCommission so Permissions stays in step.
     */
    private String CashierCommission = ""; // 收银员提成,逗号分隔的权限列表
    /**
     * Holds Disabled.ordinal(), not the enum, so reordering the Disabled constants would change
     * the meaning of stored values.
     */
    private int Disabled_2;//是否禁用 0启用 1禁用
    private double MinDiscount;//最低折扣
    private double ItemTimesDeductRate;//单品项数提成
    private double SalesDeductRate;//总销售额提成率(%)
    private int RechargeDeductRate;//充值提成率(%)
    private int IsSys;//是否系统员工 0:否 1:是
    private int IsMangePerm;//是否系统管理权限 0:否 1:是
    private String CreatedTime;//创建时间
    private String CreatedBy;//创建人员
    private String LastUpdateTime;//最后更新时间
    /**
     * Stores the StaffTypeNo constant's name and starts as C; getStaffTypeNo converts it back.
     */
    private String StaffTypeNo_2 = StaffTypeNo.C.name();//人员类型
    /**
     * Built from CashierCommission by setPermissions; each code is both key and value, so only key
     * membership matters.
     */
    private HashMap<String, String> Permissions = new HashMap<>();

    public static final String P_EDIT_NUM = "P_EDIT_NUM"; //数量编辑
    public static final String P_DEL_COM = "P_DEL_COM"; //删除商品
    public static final String P_BACK_COM = "P_BACK_COM"; //退货
    public static final String P_SHOUYIN = "P_SHOUYIN"; //收银
    public static final String P_HANDUP = "P_HANDUP"; //挂单
    public static final String P_HANDOVER = "P_HANDOVER"; //交班
    public static final String P_CASHBOX = "P_CASHBOX"; //钱箱
    public static final String P_SEL_SALESMAN = "P_SEL_SALESMAN"; //选择销售人员
    public static final String P_EDIT_COM_PRICE = "P_EDIT_COM_PRICE"; //编辑商品价格
    public static final String P_COM_PRIVILEGE = "P_COM_PRIVILEGE"; //使用商品优惠
    public static final String P_WHOLE_DISCOUNT = "P_WHOLE_DISCOUNT"; //整单优惠
    public static final String P_WHOLE_EDIT_PRICE = "P_WHOLE_EDIT_PRICE"; //整单改价
    public static final String P_GIFT_COM = "P_GIFT_COM"; //赠送商品
    public static final String P_ALL_REPORT = "P_ALL_REPORT"; //所有报表
    public static final String P_BACK_ORDER = "P_BACK_ORDER"; // 退货
    public static final String P_BACK = "P_BACK";
    public static final String P_CANCEL = "P_CANCEL"; // 取消
    public static final String P_REVERSE = "P_REVERSE";
    public static final String P_VIP = "P_VIP";
    public static final String P_EDIT_VIP_PWD = "P_EDIT_VIP_PWD";
    public static final String P_EXCHANGE_VIP_POINT = "P_EXCHANGE_VIP_POINT";
    public static final String P_RECHARGE_VIP = "P_RECHARGE_VIP";
    public static final String P_PRINT_TAG = "P_PRINT_TAG";
    public static final String P_ADD_VIP = "P_ADD_VIP";
    public static final String P_ADD_COM = "P_ADD_COM";
    public static final String P_REPRINT_ORDER = "P_REPRINT_ORDER";
    public static final String P_TRANS_DATA = "P_TRANS_DATA";
    public static final String P_BACKUP_DATA = "P_BACKUP_DATA";
    public static final String P_CLEAR_DATA = "P_CLEAR_DATA";
    public static final String P_STOCK_QUERY = "P_STOCK_QUERY";
    public static final String P_STOCK_INVENTORY = "P_STOCK_INVENTORY";
    public static final String P_STORE_PARAM = "P_STORE_PARAM";
    public static final String P_CANCEL_TABLE = "P_CANCEL_TABLE";
    public static final String P_EDIT_COM = "P_EDIT_COM"; //编辑商品
    public static final String P_LOGOUT_USER = "P_LOGOUT_USER"; //注销用户

    // 权限名 -> 权限编码
    public static final HashMap<String, String> PERMISSION = new HashMap<String, String>() {{
        // Every name constant above has exactly one entry; a name not in this table maps to null
        // in getPermissions, which then reports false.
        put(P_EDIT_NUM, "1001");//数量编辑
        put(P_DEL_COM, "1002");//删除商品
        put(P_BACK_COM, "1003");//退货
        put(P_SHOUYIN, "1201");//收银
        put(P_HANDUP, "1202");//挂单
        put(P_HANDOVER, "1203");//交班
        put(P_CASHBOX, "1204");//钱箱
        put(P_SEL_SALESMAN, "1205");//选择销售人员
        put(P_EDIT_COM_PRICE, "1501");//编辑商品价格
        put(P_COM_PRIVILEGE, "1502");//使用商品优惠
        put(P_WHOLE_DISCOUNT, "1503");//整单优惠
        put(P_WHOLE_EDIT_PRICE, "1504");//整单改价
        put(P_GIFT_COM, "1506");//赠送商品
        put(P_ALL_REPORT, "2001");//所有报表
        put(P_BACK_ORDER, "2002");//退货单
        put(P_BACK, "2003");
        put(P_CANCEL, "2004");//作废单
        put(P_REVERSE, "2006");//冲正
        put(P_VIP, "2301");
        put(P_EDIT_VIP_PWD, "2302");
        put(P_EXCHANGE_VIP_POINT, "2303");
        put(P_RECHARGE_VIP, "2304");
        put(P_ADD_VIP, "2306");
        put(P_ADD_COM, "2501");
        put(P_EDIT_COM, "2502");
        put(P_PRINT_TAG, "2701");
        put(P_REPRINT_ORDER, "2702");
        put(P_TRANS_DATA, "2901");
        put(P_BACKUP_DATA, "2902");
        put(P_CLEAR_DATA, "2903");
        put(P_LOGOUT_USER, "2904");
        put(P_STOCK_QUERY, "4002");
        put(P_STOCK_INVENTORY, "4003");
        put(P_STORE_PARAM, "4009");
        put(P_CANCEL_TABLE, "6001");
    }};

    public String getStaffCode() {
        return StaffCode;
    }

    public void setStaffCode(String staffCode) {
        StaffCode = staffCode;
    }

    public String getStaffName() {
        return StaffName;
    }

    public void setStaffName(String staffName) {
        StaffName = staffName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getTelNo() {
        return TelNo;
    }

    public void setTelNo(String telNo) {
        TelNo = telNo;
    }

    public String getCommonCommission() {
        return CommonCommission;
    }

    public void setCommonCommission(String commonCommission) {
        CommonCommission = commonCommission;
    }

    /**
     * For example, with CashierCommission "1001,1201", getPermissions(P_SHOUYIN) looks up "1201"
     * and returns true, while getPermissions(P_HANDUP) looks up "1202" and returns false. A name
     * missing from PERMISSION yields a null code, and containsKey(null) is false because
     * setPermissions never adds a null key.
     */
    public Boolean getPermissions(String v) {
        // If the map is null every check is false.
        if (Permissions != null) {
            return Permissions.containsKey(PERMISSION.get(v));
        }
        return false;
    }

    /**
     * Replaces, never merges: the map is cleared first, so null or empty input leaves no
     * permissions. Tokens are kept exactly as split, so the spaces in "1001, 1201" make the second
     * key " 1201", which matches no code in PERMISSION; duplicate codes collapse into one key.
     * Calling this directly does not change CashierCommission, so the two can then disagree.
     */
    public void setPermissions(String v) {
        Permissions.clear();
        if (!TextUtils.isEmpty(v)) {
            String[] permissions = v.split(",");
            if (permissions.length > 0) Permissions.clear();
            for (String s : permissions) {
                Permissions.put(s, s);
            }
        }
    }

    public String getCashierCommission() {
        return CashierCommission;
    }

    /**
     * Normalizes null to an empty string before storing, so the stored text is never null after
     * this setter, and then rebuilds the permission map from the same text.
     */
    public void setCashierCommission(String cashierCommission) {
        if (cashierCommission == null) cashierCommission = "";
        CashierCommission = cashierCommission;
        setPermissions(cashierCommission);
    }

    /**
     * A null argument is treated as Disabled.启用 rather than rejected.
     */
    public void setDisabled(Disabled v) {
        if (v == null) {
            v = Disabled.启用;
        }
        this.Disabled_2 = v.ordinal();
    }

    /**
     * Indexes values() by the stored ordinal, so a stored value outside the enum's range throws
     * ArrayIndexOutOfBoundsException.
     */
    public Disabled getDisabled() {
        return Disabled.values()[Disabled_2];
    }

    public int getDisabledInt() {
        return Disabled_2;
    }

    /**
     * Prints the password as '***' when one is set and as null otherwise, so the password text
     * stays out of the result; Id, StoreId, IsUpload, IsDelete and LastUpdateBy are not declared
     * here and come from BaseBean.
     */
    @Override
    public String toString() {
        return "POS_Staff{" +
                "Id='" + Id + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", StaffCode='" + StaffCode + '\'' +
                ", StaffName='" + StaffName + '\'' +
                ", Password=" + (Password == null ? null : "'***'") +
                ", TelNo='" + TelNo + '\'' +
                ", CashierCommission='" + CashierCommission + '\'' +
                ", Disabled=" + Disabled_2 +
                ", MinDiscount=" + MinDiscount +
                ", IsUpload=" + IsUpload +
                ", IsDelete=" + IsDelete +
                ", IsSys=" + IsSys +
                ", CreatedTime=" + CreatedTime +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", LastUpdateTime=" + LastUpdateTime +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                '}';
    }

    /**
     * Compares the raw value with 1 instead of going through getDisabled, so it agrees with the
     * enum only while the disabled constant has ordinal 1, as the field comment states.
     */
    public boolean isDisabled() {
        return Disabled_2 == 1;
    }

    public double getMinDiscount() {
        return MinDiscount;
    }

    public void setMinDiscount(double minDiscount) {
        MinDiscount = minDiscount;
    }

    public double getItemTimesDeductRate() {
        return ItemTimesDeductRate;
    }

    public void setItemTimesDeductRate(double itemTimesDeductRate) {
        ItemTimesDeductRate = itemTimesDeductRate;
    }

    public double getSalesDeductRate() {
        return SalesDeductRate;
    }

    public void setSalesDeductRate(double salesDeductRate) {
        SalesDeductRate = salesDeductRate;
    }

    public int getRechargeDeductRate() {
        return RechargeDeductRate;
    }

    public void setRechargeDeductRate(int rechargeDeductRate) {
        RechargeDeductRate = rechargeDeductRate;
    }


    /**
     * A stored name that matches no constant falls back to C instead of throwing.
     */
    public StaffTypeNo getStaffTypeNo() {
        try {
            return StaffTypeNo.valueOf(StaffTypeNo_2);
        } catch (IllegalArgumentException e) {
            return StaffTypeNo.C;
        }

    }

    /**
     * Null is stored as C, so a value set through here is always a valid constant name.
     */
    public void setStaffTypeNo(StaffTypeNo v) {
        if (v == null) v = StaffTypeNo.C;
        StaffTypeNo_2 = v.name();
    }

    /**
     * Only the value 1 counts as a system staff member; every other int reads as false.
     */
    public boolean isSys() {
        return IsSys == 1;
    }

    public int isSysInt() {
        return IsSys;
    }

    public void setIsSys(int v) {
        IsSys = v;
    }

    public int getIsMangePerm() {
        return IsMangePerm;
    }

    public void setIsMangePerm(int v) {
        IsMangePerm = v;
    }

    public void setCreatedTime(String pCreatedTime) {
        CreatedTime = pCreatedTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String pCreatedBy) {
        CreatedBy = pCreatedBy;
    }

    public void setLastUpdateTime(String pLastUpdateTime) {
        LastUpdateTime = pLastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }
}
