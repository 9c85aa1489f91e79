/*
 * Wraps the list of store payment configuration rows from a reply; the list is null if never
 * filled.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;

import java.util.List;

/**
 * 门店支付通道配置列表（VersionRequest.queryPayConfigList）
 */
public class PayConfigBean {
    private List<wp_store_payconfig> data;

    public List<wp_store_payconfig> getData() {
        return data;
    }
}
