/*
 * Models a response envelope whose data part bundles many lists of storage beans, one list per
 * record type, such as items, categories, customers, staff, store settings, printers, tables and
 * combo items. The outer class keeps its status values side by side: a message, two integer codes,
 * a warning type, a server time, and separate success and fail flags, none of them derived from
 * another. DataBean holds twenty-eight list fields, each named after its element type. Its getters
 * and setters only pass list references in and out, so a list that was never set reads back as
 * null rather than empty.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemImage;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_POSClient;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition_group;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_spu_ext;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo_group;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer_config;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;

import java.util.List;

public class SelectBean {

    /**
     * A free-text message, stored as given.
     */
    private String msg;
    /**
     * code and errorCode are two separate ints; nothing here relates them or sets either one from
     * the other.
     */
    private int code;
    private DataBean data;
    private int errorCode;
    private int warnMsgType;
    /**
     * A long server time, which stays zero if the sender never set it.
     */
    private long serverTime;
    /**
     * Independent of fail; no method keeps the two flags opposite.
     */
    private boolean success;
    private boolean fail;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns null if no data part was set, so callers must check it before reading any list.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getWarnMsgType() {
        return warnMsgType;
    }

    public void setWarnMsgType(int warnMsgType) {
        this.warnMsgType = warnMsgType;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isFail() {
        return fail;
    }

    public void setFail(boolean fail) {
        this.fail = fail;
    }

    /**
     * A static nested class, so it can be built on its own, without a SelectBean. Each field has
     * exactly the same name as its element type. Where that name stands in a type position, such
     * as List<POS_Store>, it still means the type; where it stands in an expression, it means the
     * field.
     */
    public static class DataBean {
        /**
         * The field names keep the mixed capitalisation of their types, with POS_, Pos_ and pos_
         * prefixes, and the accessor names follow that spelling, as getPos_item_spu_ext does for
         * Pos_item_spu_ext. Renaming one means keeping the field, getter and setter in step.
         */
        private List<POS_Item_Spu> POS_Item_Spu;
        private List<POS_Item_Sku> POS_Item_Sku;
        private List<POS_ItemImage> POS_ItemImage;
        private List<POS_Category> POS_Category;
        private List<POS_Unit> POS_Unit;
        private List<POS_Brand> POS_Brand;
        private List<POS_Stock> POS_Stock;
        /**
         * This is the same POS_CustGrade type that PosCustgradeBean.getPOS_CustGrade builds, so
         * both paths end in the same storage bean type.
         */
        private List<POS_CustGrade> POS_CustGrade;
        private List<POS_Customer> POS_Customer;
        private List<POS_StoreParam> POS_StoreParam;
        private List<POS_CustPointBalance> POS_CustPointBalance;
        private List<POS_Payment> POS_Payment;
        private List<POS_Vendor> POS_Vendor;
        private List<POS_POSClient> POS_POSClient;
        private List<Pos_item_addition_group> Pos_item_addition_group;
        private List<Pos_item_addition> Pos_item_addition;
        private List<Pos_item_spu_ext> Pos_item_spu_ext;
        private List<POS_Staff> POS_Staff;
        private List<POS_Store> POS_Store;
        private List<POS_StoreConfig> POS_StoreConfig;
        private List<pos_store_printer> pos_store_printer;
        private List<pos_store_printer_config> pos_store_printer_config;
        private List<pos_store_area> pos_store_area;
        private List<pos_store_table> pos_store_table;
        private List<POS_CustExRule> POS_CustExRule;
        private List<POS_CustExRuleDetail> POS_CustExRuleDetail;
        private List<pos_item_combo> pos_item_combo;
        private List<pos_item_combo_group> pos_item_combo_group;


        /**
         * Getters return the stored list itself, not a copy, and return null when it was never
         * set. Callers that add to or remove from it change this bean's contents.
         */
        public List<POS_Store> getPOS_Store() {
            return POS_Store;
        }

        /**
         * Setters keep the reference they are given, so later changes to the caller's list show
         * through this bean.
         */
        public void setPOS_Store(List<POS_Store> POS_Store) {
            this.POS_Store = POS_Store;
        }

        public List<POS_StoreConfig> getPOS_StoreConfig() {
            return POS_StoreConfig;
        }

        public void setPOS_StoreConfig(List<POS_StoreConfig> POS_StoreConfig) {
            this.POS_StoreConfig = POS_StoreConfig;
        }

        public List<POS_Staff> getPOS_Staff() {
            return POS_Staff;
        }

        public void setPOS_Staff(List<POS_Staff> POS_Staff) {
            this.POS_Staff = POS_Staff;
        }

        /**
         * The POS_Stock getter sits apart from its setter further down; both work on the same
         * field.
         */
        public List<POS_Stock> getPOS_Stock() {
            return POS_Stock;
        }

        public List<POS_Category> getPOS_Category() {
            return POS_Category;
        }

        public void setPOS_Category(List<POS_Category> POS_Category) {
            this.POS_Category = POS_Category;
        }

        public List<POS_Unit> getPOS_Unit() {
            return POS_Unit;
        }

        public void setPOS_Unit(List<POS_Unit> POS_Unit) {
            this.POS_Unit = POS_Unit;
        }

        public List<POS_Brand> getPOS_Brand() {
            return POS_Brand;
        }

        public void setPOS_Brand(List<POS_Brand> POS_Brand) {
            this.POS_Brand = POS_Brand;
        }

        public void setPOS_Stock(List<POS_Stock> POS_Stock) {
            this.POS_Stock = POS_Stock;
        }

        public List<POS_CustGrade> getPOS_CustGrade() {
            return POS_CustGrade;
        }

        public void setPOS_CustGrade(List<POS_CustGrade> POS_CustGrade) {
            this.POS_CustGrade = POS_CustGrade;
        }

        public List<POS_Customer> getPOS_Customer() {
            return POS_Customer;
        }

        public void setPOS_Customer(List<POS_Customer> POS_Customer) {
            this.POS_Customer = POS_Customer;
        }

        public List<POS_StoreParam> getPOS_StoreParam() {
            return POS_StoreParam;
        }

        public void setPOS_StoreParam(List<POS_StoreParam> POS_StoreParam) {
            this.POS_StoreParam = POS_StoreParam;
        }

        public List<POS_CustPointBalance> getPOS_CustPointBalance() {
            return POS_CustPointBalance;
        }

        public void setPOS_CustPointBalance(List<POS_CustPointBalance> POS_CustPointBalance) {
            this.POS_CustPointBalance = POS_CustPointBalance;
        }

        public List<POS_Payment> getPOS_Payment() {
            return POS_Payment;
        }

        public void setPOS_Payment(List<POS_Payment> POS_Payment) {
            this.POS_Payment = POS_Payment;
        }

        public List<POS_Vendor> getPOS_Vendor() {
            return POS_Vendor;
        }

        public void setPOS_Vendor(List<POS_Vendor> POS_Vendor) {
            this.POS_Vendor = POS_Vendor;
        }

        public List<POS_POSClient> getPOS_POSClient() {
            return POS_POSClient;
        }

        public void setPOS_POSClient(List<POS_POSClient> POS_POSClient) {
            this.POS_POSClient = POS_POSClient;
        }

        public List<Pos_item_spu_ext> getPos_item_spu_ext() {
            return Pos_item_spu_ext;
        }

        /**
         * The parameter name is lower case and the field name starts with a capital P. Java names
         * are case-sensitive, so this.Pos_item_spu_ext refers to the field.
         */
        public void setPos_item_spu_ext(List<Pos_item_spu_ext> pos_item_spu_ext) {
            this.Pos_item_spu_ext = pos_item_spu_ext;
        }


        public List<POS_Item_Spu> getPOS_Item_Spu() {
            return POS_Item_Spu;
        }

        public void setPOS_Item_Spu(List<POS_Item_Spu> POS_Item_Spu) {
            this.POS_Item_Spu = POS_Item_Spu;
        }

        public List<POS_Item_Sku> getPOS_Item_Sku() {
            return POS_Item_Sku;
        }

        public void setPOS_Item_Sku(List<POS_Item_Sku> POS_Item_Sku) {
            this.POS_Item_Sku = POS_Item_Sku;
        }

        public List<Pos_item_addition> getPos_item_addition() {
            return Pos_item_addition;
        }

        /**
         * Assigns without this. and still reaches the field only because the parameter
         * pos_item_addition differs in case from the field Pos_item_addition. Renaming the
         * parameter to match the field would make the line assign the parameter to itself and
         * leave the field unchanged.
         */
        public void setPos_item_addition(List<Pos_item_addition> pos_item_addition) {
            Pos_item_addition = pos_item_addition;
        }

        public List<Pos_item_addition_group> getPos_item_addition_group() {
            return Pos_item_addition_group;
        }

        /**
         * The same case-only distinction as the setter above: the name with a capital P is the
         * field, and the lower-case one is the parameter.
         */
        public void setPos_item_addition_group(List<Pos_item_addition_group> pos_item_addition_group) {
            Pos_item_addition_group = pos_item_addition_group;
        }

        public List<pos_store_printer> getPos_store_printer() {
            return pos_store_printer;
        }

        public void setPos_store_printer(List<pos_store_printer> pos_store_printer) {
            this.pos_store_printer = pos_store_printer;
        }

        public List<pos_store_printer_config> getPos_store_printer_config() {
            return pos_store_printer_config;
        }

        public void setPos_store_printer_config(List<pos_store_printer_config> pos_store_printer_config) {
            this.pos_store_printer_config = pos_store_printer_config;
        }

        public List<pos_store_area> getPos_store_area() {
            return pos_store_area;
        }

        public void setPos_store_area(List<pos_store_area> pos_store_area) {
            this.pos_store_area = pos_store_area;
        }

        public List<pos_store_table> getPos_store_table() {
            return pos_store_table;
        }

        public void setPos_store_table(List<pos_store_table> pos_store_table) {
            this.pos_store_table = pos_store_table;
        }

        /**
         * Rules and rule details arrive as two separate lists; this class does not link detail
         * rows to their rule.
         */
        public List<POS_CustExRule> getPOS_CustExRule() {
            return POS_CustExRule;
        }

        public void setPOS_CustExRule(List<POS_CustExRule> POS_CustExRule) {
            this.POS_CustExRule = POS_CustExRule;
        }

        public List<POS_CustExRuleDetail> getPOS_CustExRuleDetail() {
            return POS_CustExRuleDetail;
        }

        public void setPOS_CustExRuleDetail(List<POS_CustExRuleDetail> POS_CustExRuleDetail) {
            this.POS_CustExRuleDetail = POS_CustExRuleDetail;
        }

        /**
         * pos_item_combo and pos_item_combo_group likewise arrive as independent lists, and no
         * grouping is done here.
         */
        public List<pos_item_combo> getPos_item_combo() {
            return pos_item_combo;
        }

        public void setPos_item_combo(List<pos_item_combo> pos_item_combo) {
            this.pos_item_combo = pos_item_combo;
        }

        /**
         * The POS_ItemImage accessors sit near the end, away from where the field is declared;
         * where they sit has no effect.
         */
        public List<POS_ItemImage> getPOS_ItemImage() {
            return POS_ItemImage;
        }

        public void setPOS_ItemImage(List<POS_ItemImage> POS_ItemImage) {
            this.POS_ItemImage = POS_ItemImage;
        }

        public List<pos_item_combo_group> getPos_item_combo_group() {
            return pos_item_combo_group;
        }

        /**
         * The last accessor pair. A new list type needs a field, a getter and a setter added in
         * the same style, with matching spelling.
         */
        public void setPos_item_combo_group(List<pos_item_combo_group> pos_item_combo_group) {
            this.pos_item_combo_group = pos_item_combo_group;
        }
    }

}
