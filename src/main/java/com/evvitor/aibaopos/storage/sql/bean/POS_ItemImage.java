/*
 * Describes one image of an item: the owning ItemId, name, sort number, location, a server flag
 * and audit fields, each behind a getter and setter that do no checks.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;

/**
 * 商品图片
 */
public class POS_ItemImage extends BaseBean {
	private String ItemId;//商品ID
	private String ImageName;//图片名称
	/**
	 * Sort order is just an int, and nothing here keeps the numbers unique, so two images of one
	 * item may share a value and their order is then left to whoever reads them.
	 */
	private int ImageSortNo;//排序号
	private String ImageUrl;//图片地址
	/**
	 * An int flag that defaults to 0; any other int is stored unchanged.
	 */
	private int IsImageServer;//是否服务器图片
	private String CreatedTime;//创建时间
	private String CreatedBy;//创建人
	private String LastUpdateTime;//更新时间

	public String getItemId() {
		return ItemId;
	}

	public void setItemId(String ItemId) {
		this.ItemId = ItemId;
	}

	public String getImageName() {
		return ImageName;
	}

	public void setImageName(String ImageName) {
		this.ImageName = ImageName;
	}

	public int getImageSortNo() {
		return ImageSortNo;
	}

	public void setImageSortNo(int ImageSortNo) {
		this.ImageSortNo = ImageSortNo;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}

	public int getIsImageServer() {
		return IsImageServer;
	}

	public void setIsImageServer(int IsImageServer) {
		this.IsImageServer = IsImageServer;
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

}
