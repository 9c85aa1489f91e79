/*
 * Holds one product row and hands out its related category, SKUs, addition groups and extension
 * record, each loaded on first request through the read DAOs and then cached on the instance. The
 * SKU, addition-group and extension queries are keyed by this row's id, and the category is looked
 * up by cateId. A cache changes only when its setter is called or, for SKUs, when reloadPosSKU
 * runs. Enum-valued fields are stored as constant names, and their getters parse them back,
 * falling back to a default when the text matches no constant. Several 0/1 flags are stored as
 * ints, with boolean accessors that count only the value 1 as true.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Pos_item_addition_groupRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Pos_item_spu_extRead;
import com.evvitor.aibaopos.storage.sql.enums.DeductType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;

import java.util.ArrayList;

/**
 * 商品信息
 */
public class POS_Item_Spu extends BaseBean {
    private String itemCode;//商品编码
    private String itemName;//商品名称
    /**
     * Starts as an empty string rather than null, so an item whose specs are never set still reads
     * as "".
     */
    private String specs = "";//规格
    private int hasAddition;//是否有加料
    /**
     * Defaults to 1, so additions count as discountable unless a 0 is set explicitly.
     */
    private int isAdditionDiscount = 1;//加料是否享受折扣
    private int isSamePrice;//是否使用默认价格
    private String pyCode;//商品名拼音码
    private String unitName;//商品单位名称
    private int minCount;//最小点餐数
    private String internalCode;//内部码
    private String pluCode;
    private String cateId;//类目ID

    //库存扣减类型  默认不扣,DeductType.N
    private String deductType = DeductType.N.name();

    private double deductValue;//预留
    private String itemType;//商品类型，预留
    private String status;//商品上下架状态(A：上架,I:下架)

    //计量方式(P:计件,S:称重) 默认P
    private String measureFlag = MeasureFlag.P.name();

    // 是否打印(0:不打印,1:打印)
    public int isLabelPrint;

    private double retailPrice;//默认结算价格，主要用于条码秤

    /**
     * Kept as text with a two-decimal default, separate from the numeric retailPrice, and not
     * loaded together with the row's own columns.
     */
    @Ignore
    private String price = "0.00";//用于存储价格规则中商品的价格

    private double soldoutNum;//沽清数量
    private String elecPLU;
    private int isDiscount;//菜品是否参与打折
    private int isPoint;//菜品是否参与抵扣积分
    private int pointValue; // 菜品积分值
    private int isOnlyCombo;//是否仅用于组合商品
    private int isShowFront;//是否在前台显示

    private int isStock;//是否有库存管理(0:无，1：有)

    private String createdTime;//创建时间
    private String createdBy;//创建人ID
    private String lastUpdateTime;//更新时间
    private String storeSysCode; // 门店编码

    /**
     * The 9999 default places items that were never given a weight after any item given a smaller
     * number.
     */
    private int lineNo = 9999; // 排序权重 数字越小 越优
    private int isSys;

    /**
     * Cache for getPOS_Category; it stays null until the first lookup finds an entry.
     */
    @Ignore
    private POS_Category posCategory;

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    /**
     * Cache for getPosSKU; it stays null until the first load or a setPosSKU call.
     */
    @Ignore
    private ArrayList<POS_Item_Sku> item_skus;

    @Ignore
    private ArrayList<Pos_item_addition_group> additionGroups;

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getSpecs() {
        return specs;
    }

    public void setHasAddition(int hasAddition) {
        this.hasAddition = hasAddition;
    }

    public int getHasAddition() {
        return hasAddition;
    }

    public void setIsAdditionDiscount(int isAdditionDiscount) {
        this.isAdditionDiscount = isAdditionDiscount;
    }

    public int getIsAdditionDiscount() {
        return isAdditionDiscount;
    }

    public void setIsSamePrice(int isSamePrice) {
        this.isSamePrice = isSamePrice;
    }

    public int getIsSamePrice() {
        return isSamePrice;
    }

    public void setPyCode(String pyCode) {
        this.pyCode = pyCode;
    }

    public String getPyCode() {
        return pyCode;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitName() {
        // An empty or null unit reads as "*", so callers always get something to display, while
        // the stored field itself is left unchanged.
        if (TextUtils.isEmpty(unitName)) {
            return "*";
        } else return unitName;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public void setInternalCode(String internalCode) {
        this.internalCode = internalCode;
    }

    public String getInternalCode() {
        return internalCode;
    }

    public void setPluCode(String pluCode) {
        this.pluCode = pluCode;
    }

    public String getPluCode() {
        return pluCode;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateId() {
        return cateId;
    }

    /**
     * Looks the category up in the shared POS_CategoryRead.MAP by cateId; if the map has no entry,
     * null is cached and the lookup runs again on the next call.
     */
    public POS_Category getPOS_Category() {
        if (posCategory == null) {
            posCategory = POS_CategoryRead.MAP.get(getCateId());
        }
        return posCategory;
    }

    /**
     * Calls name() on the argument, so a null DeductType fails here.
     */
    public void setDeductType(DeductType deductType) {
        this.deductType = deductType.name();
    }

    public void setDeductType(String deductType) {
        this.deductType = deductType;
    }

    /**
     * A stored name that matches no constant falls back to N, the same value the field starts
     * with.
     */
    public DeductType getDeductType() {
        try {
            return DeductType.valueOf(deductType);
        } catch (IllegalArgumentException e) {
            return DeductType.N;
        }
    }

    public void setDeductValue(double deductValue) {
        this.deductValue = deductValue;
    }

    public double getDeductValue() {
        return deductValue;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setMeasureFlag(MeasureFlag measureFlag) {
        this.measureFlag = measureFlag.name();
    }

    /**
     * Stores the raw text without checking it; any check is deferred to getMeasureFlag, which maps
     * unknown names to P.
     */
    public void setMeasureFlag(String measureFlag) {
        this.measureFlag = measureFlag;
    }

    public MeasureFlag getMeasureFlag() {
        // A null or unrecognised name falls back to P.
        try {
            if (measureFlag == null) return MeasureFlag.P;
            return MeasureFlag.valueOf(measureFlag);
        } catch (IllegalArgumentException e) {
            return MeasureFlag.P;
        }
    }

    public void setIsLabelPrint(int isLabelPrint) {
        this.isLabelPrint = isLabelPrint;
    }

    /**
     * Maps true to 1 and false to 0; isLabelPrint() then reads only the value 1 as true, so any
     * other int set through the int overload counts as false.
     */
    public void setIsLabelPrint(boolean isLabelPrint) {
        this.isLabelPrint = isLabelPrint ? 1 : 0;
    }

    public int getIsLabelPrint() {
        return isLabelPrint;
    }

    public boolean isLabelPrint() {
        return isLabelPrint == 1;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setSoldoutNum(double soldoutNum) {
        this.soldoutNum = soldoutNum;
    }

    public double getSoldoutNum() {
        return soldoutNum;
    }

    public void setElecPLU(String elecPLU) {
        this.elecPLU = elecPLU;
    }

    public String getElecPLU() {
        return elecPLU;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public void setIsPoint(int isScore) {
        this.isPoint = isScore;
    }

    public int getIsPoint() {
        return isPoint;
    }

    /**
     * True only for the stored value 1.
     */
    public boolean isPoint() {
        return isPoint == 1;
    }

    public void setPointValue(int pointValue) {
        this.pointValue = pointValue;
    }

    public int getPointValue() {
        return pointValue;
    }

    public void setIsOnlyCombo(int isOnlyCombo) {
        this.isOnlyCombo = isOnlyCombo;
    }

    public int getIsOnlyCombo() {
        return isOnlyCombo;
    }

    public void setIsShowFront(int isShowFront) {
        this.isShowFront = isShowFront;
    }

    public int getIsShowFront() {
        return isShowFront;
    }

    /**
     * Stores 1 or 0; isStock() is true only when the value is 1.
     */
    public void setIsStock(boolean isStock) {
        this.isStock = isStock ? 1 : 0;
    }

    public void setIsStock(int isStock) {
        this.isStock = isStock;
    }

    public int getIsStock() {
        return isStock;
    }

    public boolean isStock() {
        return isStock == 1;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setIsSys(int isSys) {
        this.isSys = isSys;
    }

    public int getIsSys() {
        return isSys;
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public int getLineNo() {
        return lineNo;
    }

    /**
     * On the first call this loads the SKUs for this row's id and points each SKU back at this
     * instance, so SKUs reach their parent without a query. Later calls return the cached list,
     * even if the table has changed since; reloadPosSKU forces a fresh read.
     */
    public ArrayList<POS_Item_Sku> getPosSKU() {
        if (item_skus == null) {
            item_skus = (ArrayList<POS_Item_Sku>) new POS_Item_SkuRead().spuId(getId());
            for (POS_Item_Sku sku : item_skus) {
                sku.setPosSPU(this);
            }
        }
        return item_skus;
    }

    /**
     * Replaces the cache as given; unlike the two loading methods, it does not set each SKU's
     * back-link to this instance.
     */
    public void setPosSKU(ArrayList<POS_Item_Sku> posSKU) {
        this.item_skus = posSKU;
    }

    /**
     * Always queries, replaces the cached list and re-links every SKU to this instance, discarding
     * any list set earlier.
     */
    public ArrayList<POS_Item_Sku> reloadPosSKU() {
        item_skus = (ArrayList<POS_Item_Sku>) new POS_Item_SkuRead().spuId(getId());
        for (POS_Item_Sku sku : item_skus) {
            sku.setPosSPU(this);
        }
        return item_skus;
    }

    /**
     * Loads once by refSpuId and caches the result; unlike the SKUs, no back-link is set on the
     * groups.
     */
    public ArrayList<Pos_item_addition_group> getPosAdditionGroups() {
        if (additionGroups == null) {
            additionGroups = (ArrayList<Pos_item_addition_group>) new Pos_item_addition_groupRead().refSpuId(getId());
        }
        return additionGroups;
    }

    public void setPosAdditionGroups(ArrayList<Pos_item_addition_group> posAdditionGroups) {
        this.additionGroups = posAdditionGroups;
    }

    @Ignore
    private Pos_item_spu_ext spuExt;

    /**
     * Loads once by this row's id; if the read returns null, the query runs again on the next
     * call.
     */
    public Pos_item_spu_ext getPos_item_spu_ext() {
        if (spuExt == null) {
            spuExt = new Pos_item_spu_extRead().spuId(getId());
        }
        return spuExt;
    }

    public void setPos_item_spu_ext(Pos_item_spu_ext extension) {
        this.spuExt = extension;
    }

    /**
     * Copies through Object.clone, so fields are copied shallowly and the clone shares the cached
     * SKU list, addition groups, category and extension with the original. Returns null if
     * super.clone throws.
     */
    @Override
    public POS_Item_Spu clone() {
        try {
            return (POS_Item_Spu) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

}
