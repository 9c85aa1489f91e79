/*
 * Holds one sales transaction header for the sql storage layer: totals, discounts, customer,
 * cashier, salespeople, channel and payment state, with defaults set by field initializers at
 * construction. Payment rows, detail rows and the customer record are loaded lazily through read
 * objects on the first getter call, keyed by this header's id or CustId. They are then cached in
 * @Ignore fields until a setter replaces them. setPOS_Customer and setPos_Staff copy values from
 * the given object into the flat fields, and setSalesTime derives SalesYear and SalesMonth from
 * the time string. clone and toString use field values as they stand and never trigger loading.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.http.bean.PosCustfee;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * 类名描述：交易主表
 */
public class POS_SalesH extends BaseBean implements Cloneable {
    /**
     * Cached customer. setPOS_Customer fills it directly, and getPos_Customer fills it by looking
     * up CustId when it is still null.
     */
    @Ignore
    private POS_Customer pos_customer;
    @Ignore
    private PosCustfee posCustfee;//折扣信息
    private String originSalesId;//原交易流水ID
    private String originSalesNo;//原交易流水号
    private String SalesNo; //交易单号
    private String SerialNum; //交易流水号
    /**
     * SalesYear and SalesMonth are normally written by setSalesTime, which derives both from the
     * time string. Calling their own setters afterwards overrides those derived values.
     */
    private String SalesYear;//交易年
    private String SalesMonth;//交易月
    private String SalesDate;//交易日期
    private String SalesTime;//交易时间

    private double RetailAmt;  //应送金额
    private double SalesQty;   //客户买的数量
    private double itemQty; //商品数量 一个商品可能有多份
    private double SalesAmt;  //销售金额
    private double VIPDiscAmt; //VIP折扣金额

    private double ttlTeaAmt;//茶位费金额
    @Deprecated
    private double itemDiscSalesAmt;//菜单组合折扣后的销售金额
    private double itemDiscAmt;//菜单组合折扣优惠金额（不与点单优惠金额重复计算）
    private double itemWholeDiscAmt;//点单折扣优惠金额（不与上面优惠金额重复计算）

    @Deprecated
    private double DiscountAmt;  //折扣金额
    private double TTLDiscAmt;   //总折扣金额 手动折扣 = 折扣金额
    private double TTLPointValue;//积分
    private double FullMarkdownAmt;//满减金额
    private double RoundAmt;//去零
    private String FullMarkdownName;//满减名称
    private String FullMarkdownNo;//满减单号
    private String TTLDiscById;//手动折扣 Id
    private double CustBalance;//卡余额
    private String TTLDiscByCode;
    private String TTLDiscByName;
    private double PayAmt; //付款金额
    private double ChangeAmt;  //找零金额
    private String CustId;    //客户Id
    private String CustCode;  //客户编号
    private String CustName; //客户名称
    private String CustPhone;//客户手机号码
    private String BirthDay; //生日
    private String CustGradeId; //会员等级Id
    private String CustGradeCode;//会员等级代码
    private String CustGradeName; //会员等级名称
    private String Remark; //备注
    /**
     * These three cashier values are read from C.posStaff once, when each instance is constructed,
     * so C.posStaff must be non-null whenever a header is created. Later changes there do not
     * reach existing headers. setPos_Staff overwrites all three.
     */
    private String CashierId = C.posStaff.getId(); //收银员Id
    private String CashierCode = C.posStaff.getStaffCode(); //收银员工号
    private String CashierName = C.posStaff.getStaffName(); //收银员名称
    private String SalesmanId1; //1 号营业员Id
    private String SalesmanCode1; //营业员工号
    private String SalesmanName1; //营业员名称
    private String SalesmanId2; //2 号营业员Id
    private String SalesmanCode2; //营业员工号
    private String SalesmanName2; //营业员名称

    private String CreatedTime;
    private String CreatedBy;//创建人
    private String lastUpdateTime;
    private double CostAmt; //成本金额
    /**
     * New headers start with status 1 and change only through setStatus.
     */
    private int Status = 1;//1:正常交易，2交易已修改，3交易已作废
    private String POSType = "M";//POS机型类型 S超市MSR磁条卡读卡器 M餐饮POS机
    private String PayInfo;//付款弹框详细信息
    private String tableInfo;//台位信息
    private int personNum;//就餐人数
    /**
     * Holds the string transaction type that getSalesType and setSalesType read and write. It is
     * separate from the enum-typed orderType below, so the two can disagree.
     */
    private String SalesType_2 = "S";//交易方式 S：销售、H：挂单、D：点单订单、T：销售订单
    /**
     * Defaults to SalesType.N for the no-argument constructor. The one-argument constructor
     * replaces it.
     */
    private SalesType orderType = SalesType.N;//订单类型 0堂食点单、1外卖点单、2自助点单、3出卖、4出退
    /**
     * Read by getChannelHandleOrderSource, which switches on it, so it must not be set to null. A
     * switch on a null String throws NullPointerException.
     */
    private String channel = "AR";
    private String waimaiSalesId;//外卖订单id

    /**
     * New headers start at 3, not 0, so a freshly built sale already counts as partly paid until
     * setPayStatus changes it.
     */
    private int payStatus = 3;//付款状态 （0 是未付款，3是未付款完，9是已付款）
    private double deliverFee;//配送费
    private double boxFee;//餐盒费


    /**
     * Leaves every field at its initializer value, including orderType N and the cashier and POSId
     * values copied at construction.
     */
    public POS_SalesH() {
    }

    /**
     * Field initializers run before this body, so every other default is already applied. Only
     * orderType is replaced.
     */
    public POS_SalesH(SalesType orderType) {
        this.orderType = orderType;
    }

    @Override
    public POS_SalesH clone() {
        // super.clone copies the field values. Nothing here copies the payment list, detail list
        // or cached customer, so the clone and the original share those objects unless BaseBean's
        // clone copies them. Changing a shared list through one header is visible through the
        // other.
        try {
            return ((POS_SalesH) super.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only if super.clone threw CloneNotSupportedException. Callers then get null
        // instead of a copy.
        return null;
    }

    /**
     * Copied from C.POSId once per instance at construction, like the cashier fields. setPOSId can
     * replace it.
     */
    private String POSId = C.POSId;  //餐次ID  暂时为POS机设备编号
    private String mealNo; //套餐子母单供应链共用单号

    /**
     * Lazy cache of payment rows. It stays null until getPOS_SalesPay loads it or setPOS_SalesPay
     * assigns it.
     */
    @Ignore
    List<POS_SalesPay> mPOS_SalesPays;//付款信息

    /**
     * Lazy cache of detail rows. It is filled the same way by getSalesDetails or setSalesDetails.
     */
    @Ignore
    List<POS_SalesDetail> salesDetails;//销售信息

    private String macAddr;//供应链扫描单的mac地址通过它区分同一台设备针对不同收银机器的扫描
    private String storeName;//门店名称

    public String getOriginSalesId() {
        return originSalesId;
    }

    public void setOriginSalesId(String originSalesId) {
        this.originSalesId = originSalesId;
    }

    public String getOriginSalesNo() {
        return originSalesNo;
    }

    public void setOriginSalesNo(String originSalesNo) {
        this.originSalesNo = originSalesNo;
    }

    public double getTTLPointValue() {
        return TTLPointValue;
    }

    public void setTTLPointValue(double TTLPointValue) {
        this.TTLPointValue = TTLPointValue;
    }

    public double getRoundAmt() {
        return RoundAmt;
    }

    public void setRoundAmt(double roundAmt) {
        RoundAmt = roundAmt;
    }

    public double getCustBalance() {
        return CustBalance;
    }

    public void setCustBalance(double custBalance) {
        CustBalance = custBalance;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getSalesNo() {
        return SalesNo;
    }

    public void setSalesNo(String salesNo) {
        SalesNo = salesNo;
    }

    public String getSerialNum() {
        return SerialNum;
    }

    public void setSerialNum(String serialNum) {
        SerialNum = serialNum;
    }

    public String getMealNo() {
        return mealNo;
    }

    public void setMealNo(String mealNo) {
        this.mealNo = mealNo;
    }

    public String getSalesYear() {
        return SalesYear;
    }

    public void setSalesYear(String salesYear) {
        SalesYear = salesYear;
    }

    public String getSalesMonth() {
        return SalesMonth;
    }

    public void setSalesMonth(String salesMonth) {
        SalesMonth = salesMonth;
    }

    public String getSalesDate() {
        return SalesDate;
    }

    public void setSalesDate(String salesDate) {
        SalesDate = salesDate;
    }

    public String getSalesTime() {
        return SalesTime;
    }

    /**
     * Stores the raw string, then takes the text before the first space as the date part and
     * splits it on hyphens. For a date part A-B-C, SalesYear becomes A and SalesMonth becomes A-B.
     * SalesDate is not touched here.
     */
    public void setSalesTime(String salesTime) {
        try {
            // Assigned before parsing, so the raw value is kept even when the parsing below fails,
            // including when it is null.
            SalesTime = salesTime;
            String[] ss = salesTime.split(" ");
            String[] split = ss[0].split("-");
            // Year is set before the month is read. If the date part has no hyphen, split[1]
            // throws after SalesYear was already updated, so SalesMonth keeps its old value.
            setSalesYear(split[0]);
            setSalesMonth(split[0].concat("-").concat(split[1]));
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

    }

    public double getRetailAmt() {
        return RetailAmt;
    }

    public void setRetailAmt(double retailAmt) {
        RetailAmt = retailAmt;
    }

    public double getSalesQty() {
        return SalesQty;
    }

    public void setSalesQty(double salesQty) {
        SalesQty = salesQty;
    }

    public double getItemQty() {
        return itemQty;
    }

    public void setItemQty(double itemQty) {
        this.itemQty = itemQty;
    }

    public double getSalesAmt() {
        return SalesAmt;
    }

    public void setSalesAmt(double salesAmt) {
        SalesAmt = salesAmt;
    }

    public double getVIPDiscAmt() {
        return VIPDiscAmt;
    }

    public void setVIPDiscAmt(double VIPDiscAmt) {
        this.VIPDiscAmt = VIPDiscAmt;
    }

    public double getTtlTeaAmt() {
        return ttlTeaAmt;
    }

    public void setTtlTeaAmt(double ttlTeaAmt) {
        this.ttlTeaAmt = ttlTeaAmt;
    }

    /**
     * @return 菜单组合折扣后的销售金额
     */
    @Deprecated
    public double getItemDiscSalesAmt() {
        return itemDiscSalesAmt;
    }

    @Deprecated
    public void setItemDiscSalesAmt(double itemDiscSalesAmt) {
        this.itemDiscSalesAmt = itemDiscSalesAmt;
    }

    /**
     * 菜单组合折扣优惠金额（不与点单优惠金额重复计算）
     */
    public double getItemDiscAmt() {
        return itemDiscAmt;
    }

    public void setItemDiscAmt(double itemDiscAmt) {
        this.itemDiscAmt = itemDiscAmt;
    }

    /**
     * @return 点单折扣优惠金额（不与上面优惠金额重复计算）
     */
    public double getItemWholeDiscAmt() {
        return itemWholeDiscAmt;
    }

    public void setItemWholeDiscAmt(double itemWholeDiscAmt) {
        this.itemWholeDiscAmt = itemWholeDiscAmt;
    }

    @Deprecated
    public double getDiscountAmt() {
        return DiscountAmt;
    }

    @Deprecated
    public void setDiscountAmt(double discountAmt) {
        DiscountAmt = discountAmt;
    }

    public double getTTLDiscAmt() {
        return TTLDiscAmt;
    }

    public void setTTLDiscAmt(double TTLDiscAmt) {
        this.TTLDiscAmt = TTLDiscAmt;
    }

    public double getFullMarkdownAmt() {
        return FullMarkdownAmt;
    }

    public void setFullMarkdownAmt(double fullMarkdownAmt) {
        FullMarkdownAmt = fullMarkdownAmt;
    }

    public String getFullMarkdownName() {
        return FullMarkdownName;
    }

    public void setFullMarkdownName(String fullMarkdownName) {
        FullMarkdownName = fullMarkdownName;
    }

    public String getFullMarkdownNo() {
        return FullMarkdownNo;
    }

    public void setFullMarkdownNo(String fullMarkdownNo) {
        FullMarkdownNo = fullMarkdownNo;
    }

    public String getTTLDiscById() {
        return TTLDiscById;
    }

    public void setTTLDiscById(String TTLDiscById) {
        this.TTLDiscById = TTLDiscById;
    }

    public String getTTLDiscByCode() {
        return TTLDiscByCode;
    }

    public void setTTLDiscByCode(String TTLDiscByCode) {
        this.TTLDiscByCode = TTLDiscByCode;
    }

    public String getTTLDiscByName() {
        return TTLDiscByName;
    }

    public void setTTLDiscByName(String TTLDiscByName) {
        this.TTLDiscByName = TTLDiscByName;
    }

    public double getPayAmt() {
        return PayAmt;
    }

    public void setPayAmt(double payAmt) {
        PayAmt = payAmt;
    }

    public double getChangeAmt() {
        return ChangeAmt;
    }

    public void setChangeAmt(double changeAmt) {
        ChangeAmt = changeAmt;
    }

    public String getCustId() {
        return CustId;
    }

    public void setCustId(String custId) {
        CustId = custId;
    }

    /**
     * Loads the customer by CustId on first use and caches it. If the lookup yields null, the
     * field stays null and every later call repeats the lookup.
     */
    public POS_Customer getPos_Customer() {
        if (pos_customer == null) {
            POS_CustomerRead read = new POS_CustomerRead();
            pos_customer = read.getId(getCustId());
        }
        return pos_customer;
    }

    /**
     * Loads payment rows for this header's id on first use and caches them. setPOS_SalesPay(null)
     * clears the cache so the next call reloads from storage.
     */
    public List<POS_SalesPay> getPOS_SalesPay() {
        if (mPOS_SalesPays == null) {
            POS_SalesPayRead read = new POS_SalesPayRead();
            mPOS_SalesPays = read.salesId(getId());
        }
        return mPOS_SalesPays;
    }

    /**
     * Replaces the cached payments without writing anything to storage. The given list object is
     * the one that getPOS_SalesPay returns from then on.
     */
    public void setPOS_SalesPay(List<POS_SalesPay> POS_SalesPay) {
        this.mPOS_SalesPays = POS_SalesPay;
    }

    /**
     * Same lazy pattern as getPOS_SalesPay, using the detail reader keyed by getId(). The id must
     * be set before the first call, or the lookup runs with whatever id is present then.
     */
    public List<POS_SalesDetail> getSalesDetails() {

        if (salesDetails == null) {
            POS_SalesDetailRead read = new POS_SalesDetailRead();
            salesDetails = read.salesId(getId());
        }
        return salesDetails;
    }

    /**
     * Replaces the cached details without touching storage. Passing null makes the next
     * getSalesDetails call reload them.
     */
    public void setSalesDetails(List<POS_SalesDetail> salesDetails) {
        this.salesDetails = salesDetails;
    }

    /**
     * Caches the customer and copies id, name, code and grade id into the flat fields. It also
     * takes balance and points from the customer's point balance. CustPhone, BirthDay,
     * CustGradeCode and CustGradeName are left as they were in both branches.
     */
    public void setPOS_Customer(POS_Customer pos_customer) {
        this.pos_customer = pos_customer;
        if (pos_customer != null) {
            setCustId(pos_customer.getId());
            setCustName(pos_customer.getCustName());
            setCustCode(pos_customer.getCustCode());
            setCustGradeId(pos_customer.getGradeId());
            // A non-null customer must also return a non-null point balance, because both of the
            // next calls dereference it directly.
            POS_CustPointBalance balance = pos_customer.getPos_custPointBalance();
            setCustBalance(balance.getTTLRecharge());
            setTTLPointValue(balance.getTTLPoints());
        } else {
            setCustId("");
            setCustName("");
            setCustCode("");
            setCustGradeId("");
            setCustBalance(0);
            setTTLPointValue(0);
        }
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getCustPhone() {
        return CustPhone;
    }

    public void setCustPhone(String custPhone) {
        CustPhone = custPhone;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String birthDay) {
        BirthDay = birthDay;
    }

    public String getCustGradeId() {
        return CustGradeId;
    }

    public void setCustGradeId(String custGradeId) {
        CustGradeId = custGradeId;
    }

    public String getCustGradeCode() {
        return CustGradeCode;
    }

    public void setCustGradeCode(String custGradeCode) {
        CustGradeCode = custGradeCode;
    }

    public String getCustGradeName() {
        return CustGradeName;
    }

    public void setCustGradeName(String custGradeName) {
        CustGradeName = custGradeName;
    }

    public String getPOSId() {
        return POSId;
    }

    public void setPOSId(String POSId) {
        this.POSId = POSId;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCashierId() {
        return CashierId;
    }

    public void setCashierId(String cashierId) {
        CashierId = cashierId;
    }

    public String getCashierCode() {
        return CashierCode;
    }

    public void setCashierCode(String cashierCode) {
        CashierCode = cashierCode;
    }

    /**
     * Copies id, code, name and store, and records the staff member as creator.
     */
    public void setPos_Staff(POS_Staff pos_staff) {
        // pos_staff must be non-null. These calls replace the cashier values that were taken from
        // C.posStaff when this header was constructed.
        setCashierId(pos_staff.getId());
        setCashierCode(pos_staff.getStaffCode());
        setCashierName(pos_staff.getStaffName());
        setStoreId(pos_staff.getStoreId());
        setCreatedBy(pos_staff.getId());
    }

    public String getCashierName() {
        return CashierName;
    }

    public void setCashierName(String cashierName) {
        CashierName = cashierName;
    }

    public String getSalesmanId1() {
        return SalesmanId1;
    }

    public void setSalesmanId1(String salesmanId1) {
        SalesmanId1 = salesmanId1;
    }

    public String getSalesmanCode1() {
        return SalesmanCode1;
    }

    public void setSalesmanCode1(String salesmanCode1) {
        SalesmanCode1 = salesmanCode1;
    }

    public String getSalesmanName1() {
        return SalesmanName1;
    }

    public void setSalesmanName1(String salesmanName1) {
        SalesmanName1 = salesmanName1;
    }

    public String getSalesmanId2() {
        return SalesmanId2;
    }

    public void setSalesmanId2(String salesmanId2) {
        SalesmanId2 = salesmanId2;
    }

    public String getSalesmanCode2() {
        return SalesmanCode2;
    }

    public void setSalesmanCode2(String salesmanCode2) {
        SalesmanCode2 = salesmanCode2;
    }

    public String getSalesmanName2() {
        return SalesmanName2;
    }

    public void setSalesmanName2(String salesmanName2) {
        SalesmanName2 = salesmanName2;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public double getCostAmt() {
        return CostAmt;
    }

    public void setCostAmt(double costAmt) {
        CostAmt = costAmt;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getPOSType() {
        return POSType;
    }

    public void setPOSType(String POSType) {
        this.POSType = POSType;
    }

    /**
     * @return 付款弹框详细信息
     */
    public String getPayInfo() {
        return PayInfo;
    }

    public void setPayInfo(String payInfo) {
        PayInfo = payInfo;
    }

    public String getTableInfo() {
        return tableInfo;
    }

    public void setTableInfo(String tableInfo) {
        this.tableInfo = tableInfo;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    /**
     * Returns the string field SalesType_2, not the orderType enum. Code that needs the order kind
     * should call getOrderType.
     */
    public String getSalesType() {
        return SalesType_2;
    }

    public void setSalesType(String salesType) {
        SalesType_2 = salesType;
    }

    public SalesType getOrderType() {
        return orderType;
    }

    public void setOrderType(SalesType orderType) {
        this.orderType = orderType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Turns the channel code into a display label for the order source. Any code not listed in the
     * cases keeps the default label set on the next line, and with the default channel AR the AR
     * case applies.
     */
    public String getChannelHandleOrderSource() {
        String from = "收银员";
        switch (channel) {
            case "AB":
                from = "示例收银";
                break;
            case "AM":
                from = "安卓手机";
                break;
            case "AR":
                from = "安卓PC版";
                break;
            case "CS":
                from = "收银台";
                break;
            case "EL":
                from = "(#饿了么)";
                break;
            case "MB":
                from = "点菜宝";
                break;
            case "MT":
                from = "(#美团)";
                break;
            case "SL":
                from = "自助";
                break;
            case "WX":
                from = "微信";
                break;
        }
        return from;
    }

    public String getWaimaiSalesId() {
        return waimaiSalesId;
    }

    public void setWaimaiSalesId(String waimaiSalesId) {
        this.waimaiSalesId = waimaiSalesId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public double getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(double deliverFee) {
        this.deliverFee = deliverFee;
    }

    public double getBoxFee() {
        return boxFee;
    }

    public void setBoxFee(double boxFee) {
        this.boxFee = boxFee;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }


    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    private pos_salestable salestable;//座位码

    public pos_salestable getSalestable() {
        return salestable;
    }

    public void setSalestable(pos_salestable salestable) {
        this.salestable = salestable;
    }

    private String lftResult;//乐分钱支付成功的支付流水号

    public String getLftResult() {
        return lftResult;
    }

    public void setLftResult(String lftResult) {
        this.lftResult = lftResult;
    }

    @Override
    public String toString() {
        // Builds the text straight from fields, so the payment and detail lists print as null
        // until a getter has loaded them. It also includes the inherited Id, IsUpload,
        // LastUpdateBy, IsDelete and StoreId, while salestable and lftResult are not part of the
        // text.
        return "POS_SalesH{" +
                "pos_customer=" + pos_customer +
                ", posCustfee=" + posCustfee +
                ", originSalesId='" + originSalesId + '\'' +
                ", originSalesNo='" + originSalesNo + '\'' +
                ", SalesNo='" + SalesNo + '\'' +
                ", SerialNum='" + SerialNum + '\'' +
                ", SalesYear='" + SalesYear + '\'' +
                ", SalesMonth='" + SalesMonth + '\'' +
                ", SalesDate='" + SalesDate + '\'' +
                ", SalesTime='" + SalesTime + '\'' +
                ", RetailAmt=" + RetailAmt +
                ", SalesQty=" + SalesQty +
                ", itemQty=" + itemQty +
                ", SalesAmt=" + SalesAmt +
                ", VIPDiscAmt=" + VIPDiscAmt +
                ", DiscountAmt=" + DiscountAmt +
                ", TTLDiscAmt=" + TTLDiscAmt +
                ", TTLPointValue=" + TTLPointValue +
                ", FullMarkdownAmt=" + FullMarkdownAmt +
                ", RoundAmt=" + RoundAmt +
                ", FullMarkdownName='" + FullMarkdownName + '\'' +
                ", FullMarkdownNo='" + FullMarkdownNo + '\'' +
                ", TTLDiscById='" + TTLDiscById + '\'' +
                ", CustBalance=" + CustBalance +
                ", TTLDiscByCode='" + TTLDiscByCode + '\'' +
                ", TTLDiscByName='" + TTLDiscByName + '\'' +
                ", PayAmt=" + PayAmt +
                ", ChangeAmt=" + ChangeAmt +
                ", CustId='" + CustId + '\'' +
                ", CustCode='" + CustCode + '\'' +
                ", CustName='" + CustName + '\'' +
                ", CustPhone='" + CustPhone + '\'' +
                ", BirthDay='" + BirthDay + '\'' +
                ", CustGradeId='" + CustGradeId + '\'' +
                ", CustGradeCode='" + CustGradeCode + '\'' +
                ", CustGradeName='" + CustGradeName + '\'' +
                ", POSId='" + POSId + '\'' +
                ", Remark='" + Remark + '\'' +
                ", CashierId='" + CashierId + '\'' +
                ", CashierCode='" + CashierCode + '\'' +
                ", CashierName='" + CashierName + '\'' +
                ", SalesmanId1='" + SalesmanId1 + '\'' +
                ", SalesmanCode1='" + SalesmanCode1 + '\'' +
                ", SalesmanName1='" + SalesmanName1 + '\'' +
                ", SalesmanId2='" + SalesmanId2 + '\'' +
                ", SalesmanCode2='" + SalesmanCode2 + '\'' +
                ", SalesmanName2='" + SalesmanName2 + '\'' +
                ", CreatedTime='" + CreatedTime + '\'' +
                ", CreatedBy='" + CreatedBy + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", CostAmt=" + CostAmt +
                ", POSType='" + POSType + '\'' +
                ", mealNo='" + mealNo + '\'' +
                ", ttlTeaAmt=" + ttlTeaAmt +
                ", itemDiscSalesAmt=" + itemDiscSalesAmt +
                ", itemDiscAmt=" + itemDiscAmt +
                ", itemWholeDiscAmt=" + itemWholeDiscAmt +
                ", mPOS_SalesPays=" + mPOS_SalesPays +
                ", salesDetails=" + salesDetails +
                ", Status=" + Status +
                ", PayInfo='" + PayInfo + '\'' +
                ", tableInfo='" + tableInfo + '\'' +
                ", personNum=" + personNum +
                ", SalesType='" + SalesType_2 + '\'' +
                ", orderType=" + orderType +
                ", channel='" + channel + '\'' +
                ", waimaiSalesId='" + waimaiSalesId + '\'' +
                ", payStatus=" + payStatus +
                ", deliverFee=" + deliverFee +
                ", boxFee=" + boxFee +
                ", macAddr='" + macAddr + '\'' +
                ", storeName='" + storeName + '\'' +
                ", Id='" + Id + '\'' +
                ", IsUpload=" + IsUpload +
                ", LastUpdateBy='" + LastUpdateBy + '\'' +
                ", IsDelete=" + IsDelete +
                ", StoreId='" + StoreId + '\'' +
                '}';
    }
}
