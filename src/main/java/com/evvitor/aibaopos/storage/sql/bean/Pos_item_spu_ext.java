/*
 * Holds the extended attributes of a product SPU: attribute texts, date and time windows, five
 * wholesale price levels, and vendor, brand, origin, shelf-life and logo data. Most members are
 * plain accessors. getPosDynamicAttr turns the stored dynamicAttr JSON text into a list of
 * DynamicAttr objects on each call. Dates and times are kept as strings, and nothing in this class
 * parses or checks them.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.bean.base.DynamicAttr;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.bean.ParameterizedTypeImpl;

import java.util.List;

public class Pos_item_spu_ext extends BaseBean {
    private String staticAttr;//静态属性
    private String dynamicAttr;//动态属性
    private String customAttr;//自定义属性
    /**
     * The date and time window fields are stored exactly as given; this class enforces no format
     * and no order between the from and to values.
     */
    private String fromDate;//开始日期
    private String toDate;//结束日期
    private String specialDay;//特殊日期
    private String fromTime;//开始时间
    private String toTime;//结束时间
    /**
     * Five wholesale price levels, each 0 unless set.
     */
    private double wholePrice1;
    private double wholePrice2;
    private double wholePrice3;
    private double wholePrice4;
    private double wholePrice5;
    private String vendorId;//供应商编码
    private String productionDate;//生产日期
    /**
     * A whole number of days, 0 unless set.
     */
    private int validityDays;//有效期：天
    private String placeOrigin;//产地
    private String brandId;//品牌
    private String remark;//备注
    /**
     * Copied from C.StoreSysCode when the object is built.
     */
    private String storeSysCode = C.StoreSysCode;
    private String vendorName;//供应商名称
    private String brandName;//品牌
    private String logoPath;//logo图片路径
    /**
     * 商品属性
     *
     * @param dynamicAttr
     */

    public void setDynamicAttr(String dynamicAttr) {
        // Stores the raw JSON text that getPosDynamicAttr parses; the text is not checked when
        // set.
        this.dynamicAttr = dynamicAttr;
    }

    public String getDynamicAttr() {
        return dynamicAttr;
    }

    /**
     * Parses again on every call with a new Gson instance, so each call returns a new list.
     * Editing that list does not change the stored dynamicAttr text; only setDynamicAttr with new
     * JSON changes it.
     */
    public List<DynamicAttr> getPosDynamicAttr() {
        try {
            // Null and "" both mean no attributes and give null rather than an empty list.
            if (TextUtils.isEmpty(getDynamicAttr()))
                return null;
            // The ParameterizedTypeImpl argument tells Gson the List's element type, which a plain
            // class literal cannot carry because of type erasure.
            return new Gson().fromJson(getDynamicAttr(), new ParameterizedTypeImpl(DynamicAttr.class));
        } catch (JsonSyntaxException e) {
            // malformed JSON: treat as no attributes
        }
        // Reached only after a JsonSyntaxException, so malformed JSON also yields null; callers
        // must treat null as no attributes.
        return null;
    }

    public void setStaticAttr(String staticAttr) {
        this.staticAttr = staticAttr;
    }

    public String getStaticAttr() {
        return staticAttr;
    }

    public void setCustomAttr(String customAttr) {
        this.customAttr = customAttr;
    }

    public String getCustomAttr() {
        return customAttr;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setSpecialDay(String specialDay) {
        this.specialDay = specialDay;
    }

    public String getSpecialDay() {
        return specialDay;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setWholePrice1(double wholePrice1) {
        this.wholePrice1 = wholePrice1;
    }

    public double getWholePrice1() {
        return wholePrice1;
    }

    public void setWholePrice2(double wholePrice2) {
        this.wholePrice2 = wholePrice2;
    }

    public double getWholePrice2() {
        return wholePrice2;
    }

    public void setWholePrice3(double wholePrice3) {
        this.wholePrice3 = wholePrice3;
    }

    public double getWholePrice3() {
        return wholePrice3;
    }

    public void setWholePrice4(double wholePrice4) {
        this.wholePrice4 = wholePrice4;
    }

    public double getWholePrice4() {
        return wholePrice4;
    }

    public void setWholePrice5(double wholePrice5) {
        this.wholePrice5 = wholePrice5;
    }

    public double getWholePrice5() {
        return wholePrice5;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setValidityDays(int validityDays) {
        this.validityDays = validityDays;
    }

    public int getValidityDays() {
        return validityDays;
    }

    public void setPlaceOrigin(String placeOrigin) {
        this.placeOrigin = placeOrigin;
    }

    public String getPlaceOrigin() {
        return placeOrigin;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getLogoPath() {
        return logoPath;
    }


}
