/*
 * Holds one link between a sale and a dining table: the sale id, the table and area identity, head
 * count, tea-charge amounts and status, with store code and handover values preset from C when the
 * object is built. setPos_store_table copies the table and area identity fields from a
 * pos_store_table, and setPosSalesH copies the id, creation time and status from a POS_SalesH.
 * getPos_store_table reads the table by tableId on first use and keeps it.
 * pos_store_table.getPos_salestable calls setPos_store_table on each row it reads, so those rows
 * carry their table's current area and table fields.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_tableRead;
import com.evvitor.aibaopos.utils.C;

public class pos_salestable extends BaseBean implements Cloneable{

    /**
     * Field initialisers run on each construction, so storeSysCode, handoverId and handoverDate
     * take C's values at that moment, and later changes in C do not reach objects already built.
     */
    private String storeSysCode= C.StoreSysCode;//商户编码
    private String salesId;//销售ID(关联销售单头ID)
    private String originSalesId;//源销售ID
    private String tableId;//桌头ID
    private String tableCode;//桌头编号
    private int virtualId;//虚拟桌位ID
    private String tableName;//桌位名称
    private String areaId;//桌类ID
    private String areaCode;//桌类编号
    private String areaName;//区域名称
    private String handoverId = C.HandoverId;//交班ID
    /**
     * Keeps the text before the first space of C.HandoverStartTime, so "A B" gives "A" and a value
     * with no space is kept whole. A null HandoverStartTime makes construction throw
     * NullPointerException.
     */
    private String handoverDate = C.HandoverStartTime.split(" ")[0];//交班日期
    private String createdBy;//创建人ID
    private String createdTime;//创建时间
    private double salesAmt;//销售金额
    private int personNum;//人数
    private double teaAmt;//茶位费单价
    private double ttlTeaAmt;//总茶位费金额
    private int status;//状态
    private String remark;//备注

    @Ignore
    private pos_store_table table;

    /**
     * Writes the Id field inherited from BaseBean directly.
     */
    @Override
    public void setId(String id) {
        Id = id;
    }

    public String getStoreSysCode() {
        return storeSysCode;
    }

    public void setStoreSysCode(String storeSysCode) {
        this.storeSysCode = storeSysCode;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }
    public String getOriginSalesId() {
        return originSalesId;
    }

    public void setOriginSalesId(String originSalesId) {
        this.originSalesId = originSalesId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String  getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }
    public int getVirtualId() {
        return virtualId;
    }

    public void setVirtualId(int virtualId) {
        this.virtualId = virtualId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String  getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String  getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getHandoverId() {
        return handoverId;
    }

    public void setHandoverId(String handoverId) {
        this.handoverId = handoverId;
    }

    public String getHandoverDate() {
        return handoverDate;
    }

    public void setHandoverDate(String handoverDate) {
        this.handoverDate = handoverDate;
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

    public double getSalesAmt() {
        return salesAmt;
    }

    public void setSalesAmt(double salesAmt) {
        this.salesAmt = salesAmt;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public double getTeaAmt() {
        return teaAmt;
    }

    public void setTeaAmt(double teaAmt) {
        this.teaAmt = teaAmt;
    }

    public double getTtlTeaAmt() {
        return ttlTeaAmt;
    }

    public void setTtlTeaAmt(double ttlTeaAmt) {
        this.ttlTeaAmt = ttlTeaAmt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * The table is cached before anything is copied from it, so a null argument leaves table null
     * and then throws on getAreaId. Area code and name come through table.getPos_store_area(),
     * which may read the area by the table's areaId. teaAmt, personNum and virtualId are not
     * copied.
     */
    public void setPos_store_table(pos_store_table table) {
        this.table = table;
        setAreaId(table.getAreaId());
        setAreaCode(table.getPos_store_area().getAreaCode());
        setAreaName(table.getPos_store_area().getAreaName());
        setTableId(table.getId());
        setTableCode(table.getTableCode());
        setTableName(table.getTableName());
    }

    /**
     * A null cache triggers a read by the current tableId, and if that read yields null the next
     * call reads again. A later setTableId does not clear a table that is already cached.
     */
    public pos_store_table getPos_store_table() {
        if (table == null) {
            table = new pos_store_tableRead().id(getTableId());
        }
        return table;
    }
    /**
     * Takes only the id, created time and status from the header; the amounts, head count and
     * handover fields here are left as they were.
     */
    public void setPosSalesH(POS_SalesH h){
        setSalesId(h.getId());
        setCreatedTime(h.getCreatedTime());
        setStatus(h.getStatus());
    }
    /**
     * Returns the object from super.clone() cast to this type. If CloneNotSupportedException is
     * thrown, it prints the stack trace and returns null, so callers must handle null.
     */
    @Override
    public pos_salestable clone() {
        try {
            return (pos_salestable) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
