/*
 * Store record: user and system codes, name, contact, phone, region codes, address, remark, flags,
 * registration data, version fields, audit fields and four generic Define slots, all stored as
 * given through plain getters and setters.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 店铺
 */
public class POS_Store extends BaseBean {
	/**
	 * The store has two codes, StoreUserCode and StoreSysCode, that are set independently; nothing
	 * here keeps them in step.
	 */
	private String StoreUserCode;//店铺编码
	private String StoreSysCode;//店铺中台编码
	private String StoreName;//店铺名称
	private String Contractman;//联系人
	/**
	 * Stored as text, so leading zeros and separators are kept; no format check is made.
	 */
	private String MobileNo;//手机号
	/**
	 * Province, city and region are separate code strings; nothing checks that the region lies in
	 * the city or the city in the province.
	 */
	private String ProvinceCode;//省
	private String CityCode;//市
	private String RegionCode;//区
	/**
	 * Free-text address; both null and empty are accepted.
	 */
	private String Addres;//地址
	private String Remark;//备注
	/**
	 * Disabled, IsSys and IsReg are int flags that default to 0, and any int is stored unchanged;
	 * unlike POS_StockAdjType, no enum mapping is applied.
	 */
	private int Disabled;//是否停用
	private int IsSys;//是否系统内置
	private String CreatedTime;//创建时间
	private String CreatedBy;//创建人
	private String LastUpdateTime;//更新时间
	/**
	 * Define1 to Define4 are untyped String slots whose meaning this class does not fix; their
	 * content depends on the code that sets them.
	 */
	private String Define1;
	private String Define2;
	private String Define3;
	private String Define4;
	/**
	 * RegDate is a String with no parsing, and nothing here ties it to IsReg, so a caller
	 * registering a store must set both.
	 */
	private String RegDate;//注册日期
	private int IsReg;//是否注册
	/**
	 * Version data is split over StoreCheckFlag and StoreVersionType, two plain Strings that are
	 * set separately.
	 */
	private String StoreCheckFlag;//版本
	private String StoreVersionType;//店铺版本类型

	public String getStoreUserCode() {
		return StoreUserCode;
	}

	public void setStoreUserCode(String StoreUserCode) {
		this.StoreUserCode = StoreUserCode;
	}

	public String getStoreSysCode() {
		return StoreSysCode;
	}

	public void setStoreSysCode(String StoreSysCode) {
		this.StoreSysCode = StoreSysCode;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String StoreName) {
		this.StoreName = StoreName;
	}

	public String getContractman() {
		return Contractman;
	}

	public void setContractman(String Contractman) {
		this.Contractman = Contractman;
	}

	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String MobileNo) {
		this.MobileNo = MobileNo;
	}

	public String getProvinceCode() {
		return ProvinceCode;
	}

	public void setProvinceCode(String ProvinceCode) {
		this.ProvinceCode = ProvinceCode;
	}

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String CityCode) {
		this.CityCode = CityCode;
	}

	public String getRegionCode() {
		return RegionCode;
	}

	public void setRegionCode(String RegionCode) {
		this.RegionCode = RegionCode;
	}

	public String getAddres() {
		return Addres;
	}

	public void setAddres(String Addres) {
		this.Addres = Addres;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}

	public int getDisabled() {
		return Disabled;
	}

	public void setDisabled(int Disabled) {
		this.Disabled = Disabled;
	}

	public int getIsSys() {
		return IsSys;
	}

	public void setIsSys(int IsSys) {
		this.IsSys = IsSys;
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

	public String getDefine1() {
		return Define1;
	}

	public void setDefine1(String Define1) {
		this.Define1 = Define1;
	}

	public String getDefine2() {
		return Define2;
	}

	public void setDefine2(String Define2) {
		this.Define2 = Define2;
	}

	public String getDefine3() {
		return Define3;
	}

	public void setDefine3(String Define3) {
		this.Define3 = Define3;
	}

	public String getDefine4() {
		return Define4;
	}

	public void setDefine4(String Define4) {
		this.Define4 = Define4;
	}

	public String getRegDate() {
		return RegDate;
	}

	public void setRegDate(String RegDate) {
		this.RegDate = RegDate;
	}

	public int getIsReg() {
		return IsReg;
	}

	public void setIsReg(int IsReg) {
		this.IsReg = IsReg;
	}

	public String getStoreCheckFlag() {
		return StoreCheckFlag;
	}

	public void setStoreCheckFlag(String StoreCheckFlag) {
		this.StoreCheckFlag = StoreCheckFlag;
	}

	public String getStoreVersionType() {
		return StoreVersionType;
	}

	public void setStoreVersionType(String StoreVersionType) {
		this.StoreVersionType = StoreVersionType;
	}

}
