/*
 * Groups one table's rows for a batch upload with the table name, the primary-key column name and
 * the store id; the rows are an untyped list, so rows of any entity class fit.
 */
package com.evvitor.aibaopos.http.bean;

import java.util.List;

/**
 * 批量上传时一张表的数据：表名、主键列名、店铺和待上传的行
 */
public class TableBean {

    private String tableName;
    private String primaryKey;
    private String storeId;
    /**
     * getDataList returns this same list reference, so a caller's edits to it show up here; it is
     * null until setDataList is called.
     */
    private List<?> dataList;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public List<?> getDataList() {
        return dataList;
    }

    public void setDataList(List<?> dataList) {
        this.dataList = dataList;
    }
}
