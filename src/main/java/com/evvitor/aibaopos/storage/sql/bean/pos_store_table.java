/*
 * Describes one dining table in a store area, with a store code and a batch-delete number set at
 * construction. Two links load lazily and are cached on first use. getPos_salestable reads the
 * table's pos_salestable rows by id and points each row back at this object, and getPos_store_area
 * reads the area by areaId. Pointing a row back copies this table's area and table fields into it,
 * which can in turn trigger the area read.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_salestableRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_areaRead;
import com.evvitor.aibaopos.utils.C;

import java.util.List;

public class pos_store_table extends BaseBean {

    private String storeSysCode= C.StoreSysCode;//商户编码
    private String areaId;//桌类ID
    private String tableCode;//桌位编号
    private String tableName;//桌位名称
    private double teaAmt;//茶位费价格
    private int personNum;//可坐人数
    private double preAmt;//桌位费预收
    private int lineNo;//显示
    private int status;//桌位状态
    private int isDisable;//是否禁用
    private String remark;//备注
    private String createdBy;//创建人
    private String createdTime;//创建时间
    /**
     * Set at construction to the current millisecond count as text, so 123456 becomes "123456".
     * Two tables built in the same millisecond get the same value unless setBatchDelNo changes it.
     */
    private String batchDelNo = System.currentTimeMillis()+"";//记录批量删除批次号

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public double getTeaAmt() {
        return teaAmt;
    }

    public void setTeaAmt(double teaAmt) {
        this.teaAmt = teaAmt;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public double getPreAmt() {
        return preAmt;
    }

    public void setPreAmt(double preAmt) {
        this.preAmt = preAmt;
    }

    public int getLineNo() {
        return lineNo;
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsDisable() {
        return isDisable;
    }

    public void setIsDisable(int isDisable) {
        this.isDisable = isDisable;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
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

    @Ignore
    private List<pos_salestable> salesTable;

    public void setPos_salestable(List<pos_salestable> salesTable) {
        this.salesTable = salesTable;
    }

    /**
     * Each row gets setPos_store_table(this), which overwrites its area and table fields with this
     * table's and may load this table's area. The list is cached even when empty, so rows added
     * later are not seen until setPos_salestable replaces it.
     */
    public List<pos_salestable> getPos_salestable() {
        if (salesTable == null) {
            List<pos_salestable> list = new pos_salestableRead().tableId(getId());
            for (pos_salestable pos_salestable : list) {
                pos_salestable.setPos_store_table(this);
            }
            setPos_salestable(list);
        }
        return salesTable;
    }
    @Ignore
    private pos_store_area area;

    /**
     * setAreaId runs before caching, so a null area throws before this.area is touched.
     */
    public void setPos_store_area(pos_store_area area) {
        setAreaId(area.getId());
        this.area = area;
    }

    /**
     * Reads the area by the areaId field. Once an area is cached, a later setAreaId does not
     * refresh it.
     */
    public pos_store_area getPos_store_area() {
        if (area == null) {
            area = new pos_store_areaRead().id(areaId);
        }
        return area;
    }
    public String getBatchDelNo() {
        return batchDelNo;
    }

    public void setBatchDelNo(String batchDelNo) {
        this.batchDelNo = batchDelNo;
    }
}
