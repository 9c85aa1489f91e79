/*
 * Header row of a purchase document: code, type, date, vendor link, total, status fields, source
 * document and audit data. Besides plain getters and setters, it keeps a cached POS_Vendor:
 * setPOS_Vendor stores an object and copies its id and code, while getPOS_Vendor loads one from
 * VendorId through POS_VendorRead on first use.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_VendorRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

/**
 * 采购单主表
 */
public class POS_PurchaseH extends BaseBean {
	private String PurchaseCode;//单号
	private SalesType PurchaseType;//PO-采购申请，PR-采购收货，RO-采购退货
	private String PurchaseDate;//单据日期
	private String VendorId;//供应商ID
	private String VendorCode;//供应商编码
	/**
	 * A double set by callers; nothing here recomputes it, so it holds only what was last set.
	 */
	private double PurchaseTTLAmt;//总金额
	private int Status;//状态
	private int DocType;//0-未处理，1-部分处理，2-已处理
	private String TransId;//来源单ID
	private String TransCode;//来源单号
	private String Remark;//备注
	private String AprrovedBy;//审核人
	private String AprrovedTime;//审核时间
	private String CreatedTime;//创建时间
	private String CreatedBy;//创建人
	private String LastUpdateTime;//更新时间
	/**
	 * transient keeps this cached object out of Java serialization, so a deserialized copy reloads
	 * the vendor on its next getPOS_Vendor call.
	 */
	private transient POS_Vendor vendor;

	public String getPurchaseCode() {
		return PurchaseCode;
	}

	public void setPurchaseCode(String PurchaseCode) {
		this.PurchaseCode = PurchaseCode;
	}

	public SalesType getPurchaseType() {
		return PurchaseType;
	}

	public void setPurchaseType(SalesType PurchaseType) {
		this.PurchaseType = PurchaseType;
	}

	public String getPurchaseDate() {
		return PurchaseDate;
	}

	public void setPurchaseDate(String PurchaseDate) {
		this.PurchaseDate = PurchaseDate;
	}

	public String getVendorId() {
		return VendorId;
	}

	/**
	 * Changing VendorId here leaves VendorCode and any cached vendor untouched, so getPOS_Vendor
	 * keeps returning the old object.
	 */
	public void setVendorId(String VendorId) {
		this.VendorId = VendorId;
	}

	public String getVendorCode() {
		return VendorCode;
	}

	public void setVendorCode(String VendorCode) {
		this.VendorCode = VendorCode;
	}

	public double getPurchaseTTLAmt() {
		return PurchaseTTLAmt;
	}

	public void setPurchaseTTLAmt(double PurchaseTTLAmt) {
		this.PurchaseTTLAmt = PurchaseTTLAmt;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public int getDocType() {
		return DocType;
	}

	public void setDocType(int DocType) {
		this.DocType = DocType;
	}

	public String getTransId() {
		return TransId;
	}

	public void setTransId(String TransId) {
		this.TransId = TransId;
	}

	public String getTransCode() {
		return TransCode;
	}

	public void setTransCode(String TransCode) {
		this.TransCode = TransCode;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}

	public String getAprrovedBy() {
		return AprrovedBy;
	}

	public void setAprrovedBy(String AprrovedBy) {
		this.AprrovedBy = AprrovedBy;
	}

	public String getAprrovedTime() {
		return AprrovedTime;
	}

	public void setAprrovedTime(String AprrovedTime) {
		this.AprrovedTime = AprrovedTime;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String CreatedTime) {
		this.CreatedTime = CreatedTime;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String CreatedBy) {
		this.CreatedBy = CreatedBy;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String LastUpdateTime) {
		this.LastUpdateTime = LastUpdateTime;
	}

	/**
	 * The vendor must be non-null: vendor.getId() on null throws after the cache field has already
	 * been cleared. It writes VendorId and VendorCode from the object, overwriting any earlier
	 * values.
	 */
	public void setPOS_Vendor(POS_Vendor vendor) {
		this.vendor = vendor;
		VendorId = vendor.getId();
		VendorCode = vendor.getVendorCode();
	}

	/**
	 * 供应商，按 VendorId 读取一次；没有供应商时为null
	 */
	public POS_Vendor getPOS_Vendor() {
		// Loads only when nothing is cached and VendorId is non-empty; if the read returns null,
		// vendor stays null and each later call queries again.
		if (vendor == null && !TextUtils.isEmpty(VendorId))
			vendor = new POS_VendorRead().id(VendorId);
		return vendor;
	}

}
