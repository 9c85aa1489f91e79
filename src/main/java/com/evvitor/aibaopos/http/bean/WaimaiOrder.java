/*
 * Holds one page of takeaway orders returned by a paged query: the total page count plus the
 * orders on this page. Each order is a RecordsBean with its platform, delivery, price, payment,
 * invoice and recipient fields, and a list of WaimaiDetailListBean goods lines. Both nested
 * classes are Serializable, so an order and its goods lines can be written out as one object
 * graph. The only logic is isPaid, which decides payment from the payType code alone; every other
 * member simply stores or returns a field.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖订单分页查询结果
 */
public class WaimaiOrder extends BaseBean {
	private int pages;//总页数
	private List<RecordsBean> records;//订单

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	/**
	 * Returns the live list, not a copy; it is null until a list has been set.
	 */
	public List<RecordsBean> getRecords() {
		return records;
	}

	public void setRecords(List<RecordsBean> records) {
		this.records = records;
	}

	/**
	 * Serializable only works if the records list's runtime class is also serializable, since the
	 * list is a non-transient field.
	 */
	public static class RecordsBean implements Serializable {
		private String orderId;//订单号
		private String waimaiType;//平台：m-美团，e-饿了么
		private String orderBusinessType;//0-外卖，1-自提
		private String logisticsType;//配送方式，1-商家自配送
		/**
		 * Held as an int, so it reads as 0 when no value was set.
		 */
		private int logisticsStatus;//配送状态
		private String deliveryName;//配送员
		private String deliveryPhone;//配送员电话
		private String ctime;//下单时间
		private String createdTime;//创建时间
		private String daySeq;//当日流水号
		private String pickUpNumber;//取货码
		/**
		 * Integer rather than int, so a missing value stays null; unboxing it without a null check
		 * throws NullPointerException, so compare it with equals instead.
		 */
		private Integer isPre;//1-预订单
		private String deliverTime;//预计送达时间
		/**
		 * Amounts are doubles, so sums can carry binary rounding, for example 0.1 + 0.2 gives
		 * 0.30000000000000004; round before display or comparison.
		 */
		private double totalPrice;//实付金额
		private double originalPrice;//原价
		private double boxPrice;//餐盒费
		private int boxNum;//餐盒数量
		private double deliverFee;//配送费
		/**
		 * Compared as text by isPaid, so only the exact string "2" counts as paid; a value of "02"
		 * or " 2" does not.
		 */
		private String payType;//2-在线支付
		private String payInfo;//支付信息
		private String description;//备注
		private String hasInvoiced;//0-不需要发票
		private String invoiceTitle;//发票抬头
		private String recipientName;//收货人
		private String recipientPhone;//收货人电话
		private String orgrecipientPhone;//收货人原始电话
		private String recipientAddress;//收货地址
		/**
		 * Goods lines of this order; null when none were set.
		 */
		private List<WaimaiDetailListBean> waimaiDetailList;//商品明细

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getWaimaiType() {
			return waimaiType;
		}

		public void setWaimaiType(String waimaiType) {
			this.waimaiType = waimaiType;
		}

		public String getOrderBusinessType() {
			return orderBusinessType;
		}

		public void setOrderBusinessType(String orderBusinessType) {
			this.orderBusinessType = orderBusinessType;
		}

		public String getLogisticsType() {
			return logisticsType;
		}

		public void setLogisticsType(String logisticsType) {
			this.logisticsType = logisticsType;
		}

		public int getLogisticsStatus() {
			return logisticsStatus;
		}

		public void setLogisticsStatus(int logisticsStatus) {
			this.logisticsStatus = logisticsStatus;
		}

		public String getDeliveryName() {
			return deliveryName;
		}

		public void setDeliveryName(String deliveryName) {
			this.deliveryName = deliveryName;
		}

		public String getDeliveryPhone() {
			return deliveryPhone;
		}

		public void setDeliveryPhone(String deliveryPhone) {
			this.deliveryPhone = deliveryPhone;
		}

		public String getCtime() {
			return ctime;
		}

		public void setCtime(String ctime) {
			this.ctime = ctime;
		}

		public String getCreatedTime() {
			return createdTime;
		}

		public void setCreatedTime(String createdTime) {
			this.createdTime = createdTime;
		}

		public String getDaySeq() {
			return daySeq;
		}

		public void setDaySeq(String daySeq) {
			this.daySeq = daySeq;
		}

		public String getPickUpNumber() {
			return pickUpNumber;
		}

		public void setPickUpNumber(String pickUpNumber) {
			this.pickUpNumber = pickUpNumber;
		}

		public Integer getIsPre() {
			return isPre;
		}

		public void setIsPre(Integer isPre) {
			this.isPre = isPre;
		}

		public String getDeliverTime() {
			return deliverTime;
		}

		public void setDeliverTime(String deliverTime) {
			this.deliverTime = deliverTime;
		}

		public double getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(double totalPrice) {
			this.totalPrice = totalPrice;
		}

		public double getOriginalPrice() {
			return originalPrice;
		}

		public void setOriginalPrice(double originalPrice) {
			this.originalPrice = originalPrice;
		}

		public double getBoxPrice() {
			return boxPrice;
		}

		public void setBoxPrice(double boxPrice) {
			this.boxPrice = boxPrice;
		}

		public int getBoxNum() {
			return boxNum;
		}

		public void setBoxNum(int boxNum) {
			this.boxNum = boxNum;
		}

		public double getDeliverFee() {
			return deliverFee;
		}

		public void setDeliverFee(double deliverFee) {
			this.deliverFee = deliverFee;
		}

		public String getPayType() {
			return payType;
		}

		public void setPayType(String payType) {
			this.payType = payType;
		}

		public String getPayInfo() {
			return payInfo;
		}

		public void setPayInfo(String payInfo) {
			this.payInfo = payInfo;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getHasInvoiced() {
			return hasInvoiced;
		}

		public void setHasInvoiced(String hasInvoiced) {
			this.hasInvoiced = hasInvoiced;
		}

		public String getInvoiceTitle() {
			return invoiceTitle;
		}

		public void setInvoiceTitle(String invoiceTitle) {
			this.invoiceTitle = invoiceTitle;
		}

		public String getRecipientName() {
			return recipientName;
		}

		public void setRecipientName(String recipientName) {
			this.recipientName = recipientName;
		}

		public String getRecipientPhone() {
			return recipientPhone;
		}

		public void setRecipientPhone(String recipientPhone) {
			this.recipientPhone = recipientPhone;
		}

		public String getOrgrecipientPhone() {
			return orgrecipientPhone;
		}

		public void setOrgrecipientPhone(String orgrecipientPhone) {
			this.orgrecipientPhone = orgrecipientPhone;
		}

		public String getRecipientAddress() {
			return recipientAddress;
		}

		public void setRecipientAddress(String recipientAddress) {
			this.recipientAddress = recipientAddress;
		}

		public List<WaimaiDetailListBean> getWaimaiDetailList() {
			return waimaiDetailList;
		}

		public void setWaimaiDetailList(List<WaimaiDetailListBean> waimaiDetailList) {
			this.waimaiDetailList = waimaiDetailList;
		}

		/**
		 * 在线支付的订单已付款
		 */
		public boolean isPaid() {
			// Putting the constant first means a null payType returns false instead of throwing;
			// any other code, such as "1", also returns false.
			return "2".equals(payType);
		}

		/**
		 * Also Serializable, so detail lines travel with their order when it is serialized.
		 */
		public static class WaimaiDetailListBean implements Serializable {
			private String id;
			private String goodsName;//商品名称
			private String barCode;//商品条码
			private double price;//单价
			private int quantity;//数量
			/**
			 * Stored as received: nothing here checks that it equals price times quantity, for
			 * example 12.5 × 2 = 25.0.
			 */
			private double total;//金额
			/**
			 * Raw JSON text; callers must parse it themselves and handle null or malformed text.
			 */
			private String attributes;//属性 JSON：[{name,value}]
			/**
			 * Also raw JSON text, left unparsed here.
			 */
			private String newSpecs;//规格 JSON

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getGoodsName() {
				return goodsName;
			}

			public void setGoodsName(String goodsName) {
				this.goodsName = goodsName;
			}

			public String getBarCode() {
				return barCode;
			}

			public void setBarCode(String barCode) {
				this.barCode = barCode;
			}

			public double getPrice() {
				return price;
			}

			public void setPrice(double price) {
				this.price = price;
			}

			public int getQuantity() {
				return quantity;
			}

			public void setQuantity(int quantity) {
				this.quantity = quantity;
			}

			public double getTotal() {
				return total;
			}

			public void setTotal(double total) {
				this.total = total;
			}

			public String getAttributes() {
				return attributes;
			}

			public void setAttributes(String attributes) {
				this.attributes = attributes;
			}

			public String getNewSpecs() {
				return newSpecs;
			}

			public void setNewSpecs(String newSpecs) {
				this.newSpecs = newSpecs;
			}

		}
	}
}
