/*
 * Holds one line of a retail sale: item, price, quantity, discounts, salesperson, return link and
 * takeaway box data, plus lazily loaded SKU, SPU and category objects. setPOS_Item copies SKU
 * fields and then calls setPosSPU, so the SPU's pinyin code and commission settings overwrite the
 * SKU's. setPosSalesH copies header fields onto the line. The amount getters compute price times
 * quantity on each call instead of returning the stored amount fields. The static helpers work on
 * whole lists of lines: they net return lines against the lines whose id they name in
 * ReturnSalesId, test for sales type "O" and total the box fees.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.storage.sql.bean.base.BaseItem;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.storage.sql.enums.WholePriceType;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 零售单的明细
 */
public class POS_SalesDetail extends BaseItem implements Cloneable {

    /**
     * 订单类型
     */
    private SalesType orderType = SalesType.N;
    /**
     * 零售单ID
     */
    private String SalesId;
    /**
     * 单号
     */
    private String SalesNo;
    /**
     * 销售类型，默认 S
     */
    private String SalesType_2 = "S";
    /**
     * 销售年份
     */
    private String SalesYear;
    /**
     * 销售月份
     */
    private String SalesMonth;
    /**
     * 销售日期
     */
    private String SalesDate;
    /**
     * 销售时间
     */
    private String salesTime;
    /**
     * 明细ID，P_Item的ID
     */
    private String ItemId;
    /**
     * 售卖价格
     */
    private double SalesPrice;
    /**
     * 销售数量
     */
    private double SalesQty = 1;
    /**
     * 退货累计数量
     */
    private double AlreadyTTLReturnQty;
    /**
     * 剩余可退货数量
     */
    private double AvailableTTLReturnQty;
    /**
     * 销售金额
     */
    private double SalesAmt;
    /**
     * VIP优惠金额
     */
    private double VIPDiscAmt;
    /**
     * VIP价格
     */
    private double VIPPrice;
    /**
     * 成本价
     */
    private double CostPrice;

    /**
     * 单品折扣金额
     */
    private double MarkdownAmt;
    /**
     * 满减金额
     */
    private double FullMarkdownAmt;
    /**
     * 整单折后金额
     */
    private double DiscountAmt;
    /**
     * 分摊后折扣
     */
    private double TTLDisc;
    /**
     * 分摊后折扣金额
     */
    private double TTLDiscAmt;

    /**
     * 销售员ID
     */
    private String SalespersonId;
    /**
     * 销售员工号
     */
    private String SalespersonCode;
    /**
     * 销售员姓名
     */
    private String SalespersonName;
    /**
     * 原销售ID
     */
    private String ReturnSalesId;
    /**
     * 原销售编号
     */
    private String ReturnSalesNo;
    /**
     * 原销售明细ID
     */
    private String ReturnSalesItemId;
    /**
     * 行号，第几条明细（序号）
     */
    private int LineNo;
    /**
     * SPU ID
     */
    private String spuId;
    /**
     * 商品类型
     */
    private String spuType;
    /**
     * 货号
     */
    private String spuCode;
    /**
     * 上级明细ID
     */
    private String parentId;
    /**
     * 分组ID
     */
    private String groupId;
    /**
     * 上级商品SPU ID
     **/
    private String parentSpuId;
    /**
     * 商品品类，数据库只存ID，逻辑关联取名字
     */
    private String cateId;
    /**
     * Filled by setPosSPU from the SPU's category when one is found; it is separate from the
     * category object that getPOS_Category caches.
     */
    private String cateName;
    /**
     * 上级商品名称
     */
    private String parentSpuName;
    /**
     * 明细属性
     **/
    private String itemAttr;
    /**
     * 单位
     */
    private String UnitName;
    /**
     * 状态
     **/
    private int status;

    private int orderLevel;
    @Deprecated
    private double SingleDiscAmt;
    /**
     * 是否特价产品
     */
    private boolean isSpecialOffer;
    private String channel;
    @Ignore
    private Pos_salesCampaign campaignSingle;
    /**
     * 销售店铺
     */
    private String storeSysCode;
    private String storeName;
    /**
     * 零售价金额
     */
    private double RetailAmt;
    /**
     * 子明细
     **/
    @Ignore
    private ArrayList<POS_SalesDetail> PosChild;
    /**
     * 当前门店扣减库存时，需要扣减的基础单品数量
     */
    private double baseQty;
    /**
     * 明细关联类型，默认 M；为 G 的明细不计入可退数量
     */
    private String relatedType = "M";

    public void setSalesNo(String salesNo) {
        SalesNo = salesNo;
    }

    public String getSalesNo() {
        return SalesNo;
    }

    public void setSalesId(String salesId) {
        SalesId = salesId;
    }

    public String getSalesId() {
        return SalesId;
    }

    public void setReturnSalesId(String ReturnSalesId) {
        this.ReturnSalesId = ReturnSalesId;
    }

    public String getReturnSalesId() {
        return ReturnSalesId;
    }

    public void setReturnSalesNo(String ReturnSalesNo) {
        this.ReturnSalesNo = ReturnSalesNo;
    }

    public String getReturnSalesNo() {
        return ReturnSalesNo;
    }

    public void setReturnSalesItemId(String ReturnSalesItemId) {
        this.ReturnSalesItemId = ReturnSalesItemId;
    }

    public String getReturnSalesItemId() {
        return ReturnSalesItemId;
    }

    public void setLineNo(int LineNo) {
        this.LineNo = LineNo;
    }

    public int getLineNo() {
        return LineNo;
    }

    public void setPos_salesCampaign(Pos_salesCampaign campaignSingle) {
        this.campaignSingle = campaignSingle;
    }

    public Pos_salesCampaign getPos_salesCampaign() {
        return campaignSingle;
    }

    public String getSalesYear() {
        return SalesYear;
    }

    public void setSalesYear(String SalesYear) {
        this.SalesYear = SalesYear;
    }

    public String getSalesMonth() {
        return SalesMonth;
    }

    public void setSalesMonth(String SalesMonth) {
        this.SalesMonth = SalesMonth;
    }

    public void setSalesDate(String SalesDate) {
        this.SalesDate = SalesDate;
    }

    public String getSalesDate() {
        return SalesDate;
    }

    public void setSalesTime(String salesTime) {
        this.salesTime = salesTime;
    }

    public String getSalesTime() {
        return salesTime;
    }

    /**
     * Cache for getPOS_Item. Changing ItemId later does not clear it, so a SKU that was already
     * loaded keeps being returned.
     */
    @Ignore
    private POS_Item_Sku pos_item;

    /**
     * Loads the SKU by ItemId on first use and caches it. It returns null when ItemId is empty. A
     * lookup that returns null is not cached, so the next call queries again.
     */
    public POS_Item_Sku getPOS_Item() {

        if (pos_item == null) {
            if (!TextUtils.isEmpty(ItemId)) {
                POS_Item_Sku posItem = new POS_Item_SkuRead().getId(ItemId);
                pos_item = posItem;
            }
        }
        return pos_item;
    }

    public void setItemId(String ItemId) {
        this.ItemId = ItemId;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setSalesPrice(double SalesPrice) {
        this.SalesPrice = SalesPrice;
    }

    public double getSalesPrice() {
        return SalesPrice;
    }

    public void setSalesQty(double SalesQty) {
        this.SalesQty = SalesQty;
    }

    public double getSalesQty() {
        return SalesQty;
    }

    public void setAlreadyTTLReturnQty(double AlreadyTTLReturnQty) {
        this.AlreadyTTLReturnQty = AlreadyTTLReturnQty;
    }

    public double getAlreadyTTLReturnQty() {
        return AlreadyTTLReturnQty;
    }

    public void setAvailableTTLReturnQty(double AvailableTTLReturnQty) {
        this.AvailableTTLReturnQty = AvailableTTLReturnQty;
    }

    public double getAvailableTTLReturnQty() {
        return AvailableTTLReturnQty;
    }

    /**
     * 销售单中的 销售数量 * 售卖价格
     *
     * @param SalesAmt
     */
    public void setSalesAmt(double SalesAmt) {
        this.SalesAmt = SalesAmt;
    }

    /**
     * @return 销售单中的 销售数量 * 售卖价格
     */
    public double getSalesAmt() {
        // The result is derived on every call, so it follows later changes to price or quantity.
        // For example, price 12.5 and quantity 2 give 25.0.
        double salesAmt = SalesPrice * SalesQty;
        return salesAmt;
    }

    public void setVIPDiscAmt(double VIPDiscAmt) {
        this.VIPDiscAmt = VIPDiscAmt;
    }

    public double getVIPDiscAmt() {
        return VIPDiscAmt;
    }

    public void setVIPPrice(double VIPPrice) {
        this.VIPPrice = VIPPrice;
    }

    /**
     * The string is a VIP level, not a price. It is resolved through getVIPPrice(level); with no
     * SKU loaded, the current VIPPrice is kept.
     */
    public void setVIPPrice(String VIPPrice) {
        this.VIPPrice = getVIPPrice(VIPPrice);
    }

    public double getVIPPrice() {
        return VIPPrice;
    }

    /**
     * Resolves the SKU's VIP price for a level string, testing for the digits 1 to 5 in that order
     * with contains. So "12" picks price 1, and a string with none of those digits also falls back
     * to price 1. When getPOS_Item returns null, the stored VIPPrice is returned instead.
     */
    public double getVIPPrice(String level) {
        double vipPrice = 0;
        // getPOS_Item also fills the pos_item cache, which is why the branches below read the
        // field directly.
        if (getPOS_Item() != null) {
            if (level.contains("1")) {
                vipPrice = pos_item.getVipPrice1();
            } else if (level.contains("2")) {
                vipPrice = pos_item.getVipPrice2();
            } else if (level.contains("3")) {
                vipPrice = pos_item.getVipPrice3();
            } else if (level.contains("4")) {
                vipPrice = pos_item.getVipPrice4();
            } else if (level.contains("5")) {
                vipPrice = pos_item.getVipPrice5();
            } else {
                vipPrice = pos_item.getVipPrice1();
            }
        } else {
            vipPrice = VIPPrice;
        }
        return vipPrice;
    }

    //批发价

    /**
     * @param wholePriceType
     * @return 根据传递进来类型返回相应的批发价
     */
    public double getRetailPrice(WholePriceType wholePriceType) {
        double RetailPrice = 0;
        if (getPOS_Item() != null) {
            if (wholePriceType == WholePriceType.批发价1) {
                RetailPrice = pos_item.getWholePrice1();
            } else if (wholePriceType == WholePriceType.批发价2) {
                RetailPrice = pos_item.getWholePrice2();
            } else if (wholePriceType == WholePriceType.批发价3) {
                RetailPrice = pos_item.getWholePrice3();
            } else if (wholePriceType == WholePriceType.批发价4) {
                RetailPrice = pos_item.getWholePrice4();
            } else if (wholePriceType == WholePriceType.批发价5) {
                RetailPrice = pos_item.getWholePrice5();
            } else {
                RetailPrice = pos_item.getWholePrice1();
            }
        } else {
            RetailPrice = this.RetailPrice;
        }
        return RetailPrice;
    }

    public void setCostPrice(double CostPrice) {
        this.CostPrice = CostPrice;
    }

    public double getCostPrice() {
        return CostPrice;
    }

    public void setMarkdownAmt(double MarkdownAmt) {
        this.MarkdownAmt = MarkdownAmt;
    }

    public double getMarkdownAmt() {
        return MarkdownAmt;
    }

    public void setFullMarkdownAmt(double FullMarkdownAmt) {
        this.FullMarkdownAmt = FullMarkdownAmt;
    }

    public double getFullMarkdownAmt() {
        return FullMarkdownAmt;
    }

    public void setDiscountAmt(double DiscountAmt) {
        this.DiscountAmt = DiscountAmt;
    }

    public double getDiscountAmt() {
        return DiscountAmt;
    }

    public void setTTLDisc(double TTLDisc) {
        this.TTLDisc = TTLDisc;
    }

    public double getTTLDisc() {
        return TTLDisc;
    }

    public void setTTLDiscAmt(double TTLDiscAmt) {
        this.TTLDiscAmt = TTLDiscAmt;
    }

    public double getTTLDiscAmt() {
        return TTLDiscAmt;
    }

    @Deprecated
    public void setSingleDiscAmt(double SingleDiscAmt) {
        this.SingleDiscAmt = SingleDiscAmt;
    }

    @Deprecated
    public double getSingleDiscAmt() {
        return SingleDiscAmt;
    }

    public void setSalespersonId(String SalespersonId) {
        this.SalespersonId = SalespersonId;
    }

    public String getSalespersonId() {
        return SalespersonId;
    }

    public void setSalespersonCode(String SalespersonCode) {
        this.SalespersonCode = SalespersonCode;
    }

    public String getSalespersonCode() {
        return SalespersonCode;
    }

    public void setSalespersonName(String SalespersonName) {
        this.SalespersonName = SalespersonName;
    }

    public String getSalespersonName() {
        return SalespersonName;
    }

    public void setSpuId(String goodsId) {
        this.spuId = goodsId;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuType(String spuType) {
        this.spuType = spuType;
    }

    public String getSpuType() {
        return spuType;
    }

    public void setSpuCode(String goodsCode) {
        this.spuCode = goodsCode;
    }

    public String getSpuCode() {
        return spuCode;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setParentSpuId(String parentSpuId) {
        this.parentSpuId = parentSpuId;
    }

    public String getParentSpuId() {
        return parentSpuId;
    }

    public void setParentSpuName(String parentSpuName) {
        this.parentSpuName = parentSpuName;
    }

    public String getParentSpuName() {
        return parentSpuName;
    }

    public void setItemAttr(String itemAttr) {
        this.itemAttr = itemAttr;
    }

    public String getItemAttr() {
        return itemAttr;
    }

    public void setUnitName(String goodsUnit) {
        this.UnitName = goodsUnit;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setSpecialOffer(boolean isSpecialOffer) {
        this.isSpecialOffer = isSpecialOffer;
    }

    public boolean isSpecialOffer() {
        return isSpecialOffer;
    }

    /**
     * Two lines are equal only when super.equals also agrees and both ids match. The id must
     * therefore be set before lines are compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof POS_SalesDetail)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }

        POS_SalesDetail one = (POS_SalesDetail) obj;
        return this.getId().equals(one.getId());
    }

    /**
     * Hashes the id alone, matching equals. Changing the id of a line held in a hash-based
     * collection would leave it stored under the wrong bucket.
     */
    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

    /**
     * posItem must not be null, because its id is read right after the cache is set. SalesPrice
     * starts at the retail price, and the cost price comes from the purchase price.
     */
    public void setPOS_Item(POS_Item_Sku posItem) {
        this.pos_item = posItem;
        this.setItemId(posItem.getId());
        this.setBrandId(posItem.getBrandId());
        this.setItemCode(posItem.getItemCode());
        this.setItemName(posItem.getItemName());
        this.setItemType(posItem.getItemType());
        this.setRetailPrice(posItem.getRetailPrice());
        this.setSalesPrice(posItem.getRetailPrice());
        this.setIsDelete(posItem.isDelete());
        this.setCostPrice(posItem.getPurchasePrice());
        this.setIsLabelPrint(posItem.isLabelPrint());
        this.setSpecs1(posItem.getSpecs1());
        this.setMeasureFlag(posItem.getMeasureFlag());
        this.setDeductType(posItem.getDeductType());
        this.setDeductValue(posItem.getDeductValue());
        this.setPyCode(posItem.getPyCode());

        // This runs last so the SPU values for pinyin code and commission replace the ones just
        // copied from the SKU; moving it earlier would reverse which source wins.
        this.setPosSPU(posItem.getPosSPU());
    }

    /**
     * A null SPU is ignored and every field keeps its current value. Otherwise SPU id, type, code,
     * category id, pinyin code, unit and commission settings are copied onto the line.
     */
    @Override
    public void setPosSPU(POS_Item_Spu posSPU) {

        if (posSPU == null) {
            return;
        }
        super.setPosSPU(posSPU);
        this.setSpuId(posSPU.getId());
        this.setSpuType(posSPU.getItemType());
        this.setSpuCode(posSPU.getItemCode());
        this.setCateId(posSPU.getCateId());
        this.setPyCode(posSPU.getPyCode());
        this.setUnitName(posSPU.getUnitName());
        // 导购提成方式存在SPU上
        this.setDeductType(posSPU.getDeductType().name());
        this.setDeductValue(posSPU.getDeductValue());
        // cateName is only overwritten when the SPU has a category, so a previously set name
        // survives otherwise.
        if (posSPU.getPOS_Category() != null) {
            this.setCateName(posSPU.getPOS_Category().getCateName());
        }
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateName() {
        return cateName;
    }

    /**
     * Cache for getPOS_Category, which also holds the placeholder it creates.
     */
    @Ignore
    private POS_Category posCategory;

    /**
     * Searches the static category list for an entry whose id equals cateId and caches the match.
     * If none matches, it builds and caches a placeholder category that carries cateId and the
     * name "无分类". Because the placeholder stays cached, categories added to the list later are not
     * picked up by this line.
     */
    public POS_Category getPOS_Category() {
        if (posCategory == null) {
            for (POS_Category itemCategory : POS_CategoryRead.CATEGORIES) {
                if (itemCategory.getId().equals(getCateId())) {
                    posCategory = itemCategory;
                    break;
                }
            }
            if (posCategory == null) {
                posCategory = new POS_Category();
                posCategory.setId(getCateId());
                posCategory.setCateName("无分类");
            }
        }
        return posCategory;
    }

    /**
     * This method deep-copies none of the fields declared here. If the clone is refused, the
     * exception is logged and null is returned, so callers must handle null.
     */
    @Override
    public POS_SalesDetail clone() {
        try {
            POS_SalesDetail posSalesD = (POS_SalesDetail) super.clone();
            return posSalesD;
        } catch (CloneNotSupportedException e) {
            Logger.e(e, "");
            return null;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderLevel() {
        return orderLevel;
    }

    public void setOrderLevel(int orderLevel) {
        this.orderLevel = orderLevel;
    }

    public String getSalesType() {
        return SalesType_2;
    }

    public void setSalesType(String SalesType) {
        this.SalesType_2 = SalesType;
    }

    public SalesType getOrderType() {
        return orderType;
    }

    public void setOrderType(SalesType orderType) {
        this.orderType = orderType;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Like getSalesAmt, this computes RetailPrice times SalesQty on each call and never reads the
     * RetailAmt field, so setRetailAmt does not change what it returns.
     */
    public double getRetailAmt() {
        return RetailPrice * SalesQty;
    }

    public void setRetailAmt(double retailAmt) {
        RetailAmt = retailAmt;
    }


    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPosChild(ArrayList<POS_SalesDetail> posChild) {
        PosChild = posChild;
    }

    public ArrayList<POS_SalesDetail> getPosChild() {
        return PosChild;
    }

    public double getBaseQty() {
        return baseQty;
    }

    public void setBaseQty(double baseQty) {
        this.baseQty = baseQty;
    }

    /**
     * Copies status, sales id, sales number, created time, year, month, date, order type and time
     * from the sales header, linking this line to it. posSalesH must not be null.
     */
    public void setPosSalesH(POS_SalesH posSalesH) {
        setStatus(posSalesH.getStatus());
        setSalesId(posSalesH.getId());
        setSalesNo(posSalesH.getSalesNo());
        setCreatedTime(posSalesH.getCreatedTime());
        setSalesYear(posSalesH.getSalesYear());
        setSalesMonth(posSalesH.getSalesMonth());
        setSalesDate(posSalesH.getSalesDate());
        setOrderType(posSalesH.getOrderType());
        setSalesTime(posSalesH.getSalesTime());
    }

    /**
     * The takeaway detail this line was built from, if any.
     */
    @Ignore
    private WaimaiOrder.RecordsBean.WaimaiDetailListBean waimaiDetailListBean;

    /**
     * The bean is stored before the null check, so passing null clears it and leaves every other
     * field unchanged. Its price sets both retail and sales price. Its barcode becomes the item
     * code and its id becomes ItemId, which does not reset an already cached SKU. Its total only
     * reaches the stored SalesAmt, which getSalesAmt does not return.
     */
    public void setWaimaiDetailListBean(WaimaiOrder.RecordsBean.WaimaiDetailListBean waimaiDetailListBean) {
        this.waimaiDetailListBean = waimaiDetailListBean;

        if (waimaiDetailListBean == null) {
            return;
        }
        setRetailPrice(waimaiDetailListBean.getPrice());
        setItemCode(waimaiDetailListBean.getBarCode());
        setItemId(waimaiDetailListBean.getId());
        setSalesPrice(waimaiDetailListBean.getPrice());
        setSalesQty(waimaiDetailListBean.getQuantity());
        setSalesAmt(waimaiDetailListBean.getTotal());
    }

    public WaimaiOrder.RecordsBean.WaimaiDetailListBean getWaimaiDetailListBean() {
        return waimaiDetailListBean;
    }

    /**
     * Loads the SPU by spuId on first use through setPosSPU, which also refreshes the SPU-derived
     * fields. If the lookup returns null, setPosSPU ignores it and spu stays null, so every later
     * call queries again.
     */
    @Override
    public POS_Item_Spu getPosSPU() {
        if (spu == null) {
            setPosSPU(new POS_Item_SpuRead().id(getSpuId()));
        }
        return spu;
    }

    /**
     * 餐盒数量
     */
    private double mealBoxQty;
    /**
     * 单个餐盒费用
     */
    private double mealsFee;

    public double getMealBoxQty() {
        return mealBoxQty;
    }

    public void setMealBoxQty(double mealBoxQty) {
        this.mealBoxQty = mealBoxQty;
    }

    public double getMealsFee() {
        return mealsFee;
    }

    public void setMealsFee(double mealsFee) {
        this.mealsFee = mealsFee;
    }

    /**
     * Nets return lines into the lines they return from. A line with an empty ReturnSalesId is
     * collected. Any other line adds its quantity to each collected line whose id equals its
     * ReturnSalesId. Only lines with a remaining quantity above zero are returned. For example, a
     * line of quantity 3 with a return line of -1 ends at 2 and is kept; with a return of -3 it
     * reaches 0 and is dropped.
     */
    public static List<POS_SalesDetail> handleDetailsWithoutReturn(List<POS_SalesDetail> oldDetails) {
        ArrayList<POS_SalesDetail> saledDetails = new ArrayList<>();
        // Order matters: a return line only merges into lines that appear before it in the list.
        // One that precedes its sale line finds no match and is lost.
        for (POS_SalesDetail saledDetail : oldDetails) {
            String returnSalesId = saledDetail.getReturnSalesId();
            if (TextUtils.isEmpty(returnSalesId)) {
                saledDetails.add(saledDetail);
            } else {
                // 退货明细的数量累加到原销售明细上
                for (POS_SalesDetail details : saledDetails) {
                    if (details.getId().equals(returnSalesId)) {
                        // This changes the caller's own line objects in place, so their quantities
                        // stay reduced after the method returns.
                        details.setSalesQty(details.getSalesQty() + saledDetail.getSalesQty());
                        // The amount written here comes from getSalesAmt, which is computed from
                        // price and quantity, and getSalesAmt is also what any later read returns.
                        details.setSalesAmt(details.getSalesAmt() + saledDetail.getSalesAmt());
                        // Once a merged line reaches zero, the search for further matches for this
                        // return line stops.
                        if (details.getSalesQty() == 0) {
                            break;
                        }
                    }
                }
            }
        }
        // Lines that ended at zero or below are filtered out in this second pass.
        ArrayList<POS_SalesDetail> replyDetails = new ArrayList<>();
        for (POS_SalesDetail saledDetail : saledDetails) {
            if (saledDetail.getSalesQty() > 0) {
                replyDetails.add(saledDetail);
            }
        }
        return replyDetails;
    }

    /**
     * Returns true only if every line's sales type equals "O". An empty list returns true.
     */
    public static boolean isAllTakeaway(List<POS_SalesDetail> details) {
        boolean allTake = true;
        for (POS_SalesDetail detail : details) {
            if (detail.getSalesType().equals("O")) {
                allTake &= true;
            } else {
                allTake &= false;
            }
        }
        return allTake;
    }

    /**
     * 销售类型为 O 的明细的餐盒费合计
     */
    public static double calcBoxFee(List<POS_SalesDetail> details) {
        double totalAmount = 0;
        for (POS_SalesDetail detail : details) {

            double mealsFee = detail.getMealsFee();
            // Lines whose fee is zero or negative are skipped even when their type is "O".
            if (detail.getSalesType().equals("O") && mealsFee > 0) {
                totalAmount += detail.getSalesQty() * mealsFee * detail.getMealBoxQty();
            }
        }
        // The raw sum goes through MyDecimal.getDMoney before it is returned.
        return (MyDecimal.getDMoney(totalAmount));
    }

    /**
     * Starts from the line's quantity and adds the quantity of each line in allDetails whose
     * ReturnSalesId equals this line's id. For example, 5 sold with one return line of -2 gives 3.
     * If the quantity is zero or below, it is returned unchanged without scanning.
     */
    public static double getAvailableQty(POS_SalesDetail detail, List<POS_SalesDetail> allDetails) {
        double availableQty = detail.getSalesQty();
        if (availableQty > 0) {

            for (POS_SalesDetail childDetail : allDetails) {
                // Lines with relatedType "G" never count toward the returnable quantity, even if
                // they name this line as their source.
                if (childDetail.getRelatedType().equals("G")) { // 跳过关联类型为 G 的明细
                    continue;
                }
                if (detail.getId().equals(childDetail.getReturnSalesId())) { // 这个商品的退货明细
                    availableQty += childDetail.getSalesQty();
                }
            }
        }
        return availableQty;
    }
}
