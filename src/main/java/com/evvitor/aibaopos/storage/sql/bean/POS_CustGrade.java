/*
 * Holds a member grade: code, name, discount type and its display name, a points flag, a discount
 * rate, a wholesale price type and audit fields. Both type fields are stored as code strings. The
 * E-suffixed accessors convert between those codes and the DiscountType and WholePriceType enums
 * by scanning the enum values, and fall back to a default constant when no code matches.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.storage.sql.enums.WholePriceType;

/**
 * 会员等级
 */
public class POS_CustGrade extends BaseBean {

    private String GradeCode;//	会员等级代码
    private String GradeName;//	名称
    /**
     * Holds the DiscountType code text rather than the enum, so it persists as a plain string.
     */
    private String DiscountType_2;//	优惠类型
    private String DiscountTypeName;//	优惠类型名称
    private int IsPoint;//	是否积分
    private int DiscountRate;//	折扣率
    private String CreatedTime;//	创建时间
    private String CreatedBy;//	创建人
    private String LastUpdateTime;//	更新时间
    private String WholePriceType_2;//批发价格类型

    public void setGradeCode(String gradeCode) {
        GradeCode = gradeCode;
    }

    public String getGradeCode() {
        return GradeCode;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public String getGradeName() {
        return GradeName;
    }

    /**
     * Writing the raw code leaves DiscountTypeName unchanged; only setDiscountTypeE keeps the code
     * and name in step.
     */
    public void setDiscountType(String discountType) {
        this.DiscountType_2 = discountType;
    }

    public String getDiscountType() {
        return DiscountType_2;
    }

    public void setDiscountTypeE(DiscountType discountType) {
        // A null argument becomes 无, so the stored code and name always come from a real constant.
        if (discountType==null) discountType=DiscountType.无;
        DiscountType_2 = discountType.getCode();
        setDiscountTypeName(discountType.name());
    }

    public DiscountType getDiscountTypeE() {
        // A linear scan over all constants; a null or unknown code returns 无.
        for (DiscountType versionNo : DiscountType.values()) {
            if(versionNo.getCode().equals(DiscountType_2)){
                return versionNo;
            }
        }
        return DiscountType.无;
    }

    public void setDiscountTypeName(String discountTypeName) {
        DiscountTypeName = discountTypeName;
    }

    public String getDiscountTypeName() {
        return DiscountTypeName;
    }

    public void setIsPoint(boolean isPoint) {
        IsPoint = (isPoint == true)?1:0;
    }
    /**
     * The int overload stores any value, but getIsPoint reports true only for 1.
     */
    public void setIsPoint(int isPoint) {
        IsPoint = isPoint;
    }
    public boolean getIsPoint() {
        return IsPoint == 1;
    }

    public void setDiscountRate(int discountRate) {
        DiscountRate = discountRate;
    }

    public int getDiscountRate() {
        return DiscountRate;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public String getWholePriceType() {
        return WholePriceType_2;
    }

    public void setWholePriceType(String wholePriceType) {
        WholePriceType_2 = wholePriceType;
    }

    public WholePriceType getWholePriceTypeE() {
        for (WholePriceType versionNo : WholePriceType.values()) {
            if(versionNo.getCode().equals(WholePriceType_2)){
                return versionNo;
            }
        }
        // An unmatched or null code reads back as 批发价1.
        return WholePriceType.批发价1;
    }

    public void setWholePriceTypeE(WholePriceType wholePriceType) {
        // Unlike setDiscountTypeE there is no default here, so a null argument throws
        // NullPointerException at getCode().
        WholePriceType_2 = wholePriceType.getCode();
    }
}
