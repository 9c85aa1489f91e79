/*
 * Carries one paged table download request: a table name, an optional change timestamp, a page
 * size and a page index, all set only through setters.
 */
package com.evvitor.aibaopos.http.bean;

/**
 * 分页下载一张表的请求，timeStamp 为空时下载全部，否则只下载该服务器时间之后变动的行
 */
public class SelectRequestBean {

    private String tableName;
    private String timeStamp;
    private int pageSize;
    private int pageIndex;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
