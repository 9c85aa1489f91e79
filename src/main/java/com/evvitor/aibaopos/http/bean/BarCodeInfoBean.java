/*
 * Wraps a cloud barcode lookup reply: the shared status fields from BaseBean plus a nested
 * DataBean holding the item name and unit name found for one barcode.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

/**
 * 云端条码库查到的商品名称和单位
 */
public class BarCodeInfoBean extends BaseBean {

    /**
     * Stays null until set, so check it before reading itemName or unitName.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String itemName;
        private String unitName;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }
}
