/*
 * One item a member can redeem with points, combining rule limits from the cloud with a lazily
 * loaded local SKU. The bean is Serializable but posItemSku is transient, so after deserialisation
 * it is null and getPosItemSku loads it again on its first call.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;

import java.io.Serializable;

/**
 * 会员可兑换的商品（云端积分规则明细）；curExItemQty 为本次兑换数量
 */
public class PosCustExItemBean implements Serializable {
	private String itemId;//商品ID
	private String itemName;//商品名称
	private String exruleId;//积分规则ID
	private double pointValue;//单件所需积分
	private double price;//单件需补金额
	/**
	 * The limits and exQty are ints while curExItemQty is a double; for example with
	 * allowTotalExQty 5 and exQty 3, at most 2 more units remain under the total limit.
	 */
	private int allowOneExQty;//每次限制兑换数量
	private int allowTotalExQty;//累计限制兑换数量
	private int exQty;//已兑换数量
	private double curExItemQty;//本次兑换数量
	/**
	 * Not serialised with the bean; filled on demand by getPosItemSku.
	 */
	private transient POS_Item_Sku posItemSku;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getExruleId() {
		return exruleId;
	}

	public void setExruleId(String exruleId) {
		this.exruleId = exruleId;
	}

	public double getPointValue() {
		return pointValue;
	}

	public void setPointValue(double pointValue) {
		this.pointValue = pointValue;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getAllowOneExQty() {
		return allowOneExQty;
	}

	public void setAllowOneExQty(int allowOneExQty) {
		this.allowOneExQty = allowOneExQty;
	}

	public int getAllowTotalExQty() {
		return allowTotalExQty;
	}

	public void setAllowTotalExQty(int allowTotalExQty) {
		this.allowTotalExQty = allowTotalExQty;
	}

	public int getExQty() {
		return exQty;
	}

	public void setExQty(int exQty) {
		this.exQty = exQty;
	}

	public double getCurExItemQty() {
		return curExItemQty;
	}

	public void setCurExItemQty(double curExItemQty) {
		this.curExItemQty = curExItemQty;
	}

	/**
	 * 本地商品，按商品ID读取一次
	 */
	public POS_Item_Sku getPosItemSku() {
		// Loads on the first call and caches the result; if the lookup returns null, the next call
		// queries again, since only a null field triggers the load.
		if (posItemSku == null)
			posItemSku = new POS_Item_SkuRead().getId(itemId);
		return posItemSku;
	}
}
