/*
 * Turns a paged list of customer grade records into storage beans of type POS_CustGrade. The
 * page's type parameter is the inner PosCustgrade class, so getRecords(), inherited from PageBean,
 * yields PosCustgrade instances. getPOS_CustGrade walks them in list order and builds one
 * POS_CustGrade per record. It copies a subset of the fields and turns the integer isPoint flag
 * into a boolean. The inner class holds values only through getters and setters and has no logic
 * of its own.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.PageBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;

import java.util.ArrayList;
import java.util.List;

public class PosCustgradeBean extends PageBean<PosCustgradeBean.PosCustgrade> {

    /**
     * Returns a new list on every call and never null. With no records it is empty; otherwise it
     * holds one new POS_CustGrade per record in the same order, so changing the result does not
     * touch the page's records.
     */
    public List<POS_CustGrade> getPOS_CustGrade(){
        List<POS_CustGrade> re = new ArrayList<>();
        // The null test must come before size(); reversing the two would throw on a page whose
        // records were never set.
        if (getRecords() == null || getRecords().size() == 0)
            return re;

        for (PosCustgrade datum : getRecords()) {
            POS_CustGrade pos_custGrade = new POS_CustGrade();
            pos_custGrade.setGradeCode(datum.getGradeCode());
            pos_custGrade.setDiscountTypeName(datum.getDiscountTypeName());
            pos_custGrade.setDiscountRate(datum.getDiscountRate());
            pos_custGrade.setWholePriceType(datum.getWholePriceType());
            // The deletion flag is read through the capital-I getter IsDelete() and passed on as
            // an int without checking its value.
            pos_custGrade.setIsDelete(datum.IsDelete());
            pos_custGrade.setId(datum.getId());
            pos_custGrade.setStoreId(datum.getStoreId());
            // Timestamps stay strings and are copied as given, with no parsing or format check.
            pos_custGrade.setLastUpdateTime(datum.getLastUpdateTime());
            pos_custGrade.setLastUpdateBy(datum.getLastUpdateBy());
            pos_custGrade.setCreatedBy(datum.getCreatedBy());
            pos_custGrade.setCreatedTime(datum.getCreatedTime());
            // Only the exact value 1 becomes true. For example 1 gives true, while 0, 2 or -1 all
            // give false, so any other nonzero code counts as no points in the storage bean.
            pos_custGrade.setIsPoint(datum.getIsPoint() == 1);
            pos_custGrade.setDiscountType(datum.getDiscountType());
            pos_custGrade.setGradeName(datum.getGradeName());
            re.add(pos_custGrade);
        }
        return re;
    }


    /**
     * A non-static inner class, so every instance carries a reference to an enclosing
     * PosCustgradeBean, and code outside the outer class needs an outer instance to create one.
     * The conversion above only reads the records it is given and creates none itself.
     */
    public class PosCustgrade {

        /**
         * A new field added here reaches POS_CustGrade only if getPOS_CustGrade is also given a
         * line that copies it.
         */
        private String id;
        private int shardingDB;
        private String storeId;
        private String gradeName;
        private int gradePoint;
        private String isAutoUpgrade;
        private String isSys;
        private String sysUpdateTime;
        private String gradeCode;
        private String discountTypeName;
        /**
         * Held as an int and copied to the storage bean unchanged; no scaling happens in this
         * class.
         */
        private int discountRate;
        private String usableNewVIP;

        private String storeName;

        /**
         * Kept as an int and handed to the storage bean's setIsDelete as is.
         */
        private int isDelete;
        private String createdBy;
        private String createdTime;
        private String discountType;
        private String upgradeParentGradeId;
        private String lastUpdateTime;
        private String lastUpdateBy;

        private String deletedTime;
        private int isPoint;
        private String wholePriceType;

        public String getWholePriceType() {
            return wholePriceType;
        }

        public void setWholePriceType(String wholePriceType) {
            this.wholePriceType = wholePriceType;
        }

        public int getGradePoint() {
            return gradePoint;
        }

        public void setGradePoint(int gradePoint) {
            this.gradePoint = gradePoint;
        }

        public String getIsAutoUpgrade() {
            return isAutoUpgrade;
        }

        public void setIsAutoUpgrade(String isAutoUpgrade) {
            this.isAutoUpgrade = isAutoUpgrade;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getIsSys() {
            return isSys;
        }

        public void setIsSys(String isSys) {
            this.isSys = isSys;
        }

        public String getSysUpdateTime() {
            return sysUpdateTime;
        }

        public void setSysUpdateTime(String sysUpdateTime) {
            this.sysUpdateTime = sysUpdateTime;
        }

        public String getUpgradeParentGradeId() {
            return upgradeParentGradeId;
        }

        public void setUpgradeParentGradeId(String upgradeParentGradeId) {
            this.upgradeParentGradeId = upgradeParentGradeId;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public String getDiscountTypeName() {
            return discountTypeName;
        }

        public void setDiscountTypeName(String discountTypeName) {
            this.discountTypeName = discountTypeName;
        }

        public int getDiscountRate() {
            return discountRate;
        }

        public void setDiscountRate(int discountRate) {
            this.discountRate = discountRate;
        }

        public String getUsableNewVIP() {
            return usableNewVIP;
        }

        public void setUsableNewVIP(String usableNewVIP) {
            this.usableNewVIP = usableNewVIP;
        }

        /**
         * Named IsDelete rather than getIsDelete, and getPOS_CustGrade calls it by that name, so
         * renaming it means updating that call too.
         */
        public int IsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getShardingDB() {
            return shardingDB;
        }

        public void setShardingDB(int shardingDB) {
            this.shardingDB = shardingDB;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public String getLastUpdateBy() {
            return lastUpdateBy;
        }

        public void setLastUpdateBy(String lastUpdateBy) {
            this.lastUpdateBy = lastUpdateBy;
        }

        public String getDeletedTime() {
            return deletedTime;
        }

        public void setDeletedTime(String deletedTime) {
            this.deletedTime = deletedTime;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        /**
         * Returns the raw int; the mapping of 1 to true happens only inside getPOS_CustGrade.
         */
        public int getIsPoint() {
            return isPoint;
        }

        public void setIsPoint(int isPoint) {
            this.isPoint = isPoint;
        }

        public String getDiscountType() {
            return discountType;
        }

        public void setDiscountType(String discountType) {
            this.discountType = discountType;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }
    }
}
