/*
 * Base record for database rows and JSON payloads: it holds the key, store, delete flag, upload
 * flag and last editor that each row type inherits, and maps several spellings of each JSON name
 * onto one field. It also carries a scratch string map on the side. Equality and hash depend only
 * on the Id, so beans with the same Id count as one entry in sets and maps.
 */
package com.evvitor.aibaopos.storage.sql.base;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.google.gson.annotations.SerializedName;
import com.evvitor.aibaopos.utils.C;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 基础消息类
 */
@SuppressWarnings("unused")
public class BaseBean implements Serializable, Cloneable {

	/**
	 * Created on the first setTmpMap call; until then getTmpMap returns null for every key.
	 */
	@Ignore
	private HashMap<String, String> mTmpMap;

	@SerializedName(value = "id", alternate = "Id")
	protected String Id;
	@SerializedName(value = "storeId", alternate = {"StoreId", "storeid"})
	protected String StoreId = C.StoreId;     //店编号
	@SerializedName(value = "isdelete", alternate = {"IsDelete", "isDelete"})
	protected int IsDelete;
	@SerializedName(value = "isupload", alternate = {"IsUpload", "isUpload"})
	protected int IsUpload; // 0为未上传或者修改 1为已经上传了
	@SerializedName(value = "lastUpdateBy", alternate = {"LastUpdateBy", "lastupdateby"})
	protected String LastUpdateBy;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		BaseBean baseBean = (BaseBean) o;
		// Only a non-null matching Id makes two distinct objects equal, so two beans whose Ids are
		// both null are unequal; the identity check above still lets an object equal itself.
		return getId() != null && getId().equals(baseBean.getId());
	}

	@Override
	public int hashCode() {
		// Consistent with equals: a null Id hashes to 0, otherwise the Id's own hash is used.
		return getId() == null ? 0 : getId().hashCode();
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getId() {
		return Id;
	}

	public void setIsUpload(int isUpload) {
		IsUpload = isUpload;
	}

	public int getIsUpload() {
		return IsUpload;
	}

	public void setLastUpdateBy(String lastUpdateBy) {
		LastUpdateBy = lastUpdateBy;
	}

	public String getLastUpdateBy() {
		return LastUpdateBy;
	}

	/**
	 * true stores 1 and false stores 0; isDelete() treats only 1 as deleted, so a value such as 2
	 * stored through the int overload reads as not deleted.
	 */
	public void setIsDelete(boolean isDelete) {
		IsDelete = isDelete ? 1 : 0;
	}

	public void setIsDelete(int isDelete) {
		IsDelete = isDelete;
	}

	public boolean isDelete() {
		return IsDelete == 1;
	}

	public int isDeleteInt() {
		return IsDelete;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getStoreId() {
		return StoreId;
	}
	public String getTmpMap(String key) {
		if (mTmpMap == null)
			return null;
		return mTmpMap.get(key);
	}
	public  void setTmpMap(String key, String value) {
		if (mTmpMap == null)
			mTmpMap = new HashMap<>();
		mTmpMap.put(key, value);
	}
}
