/*
 * Maps a sale header into column values for the shared write base. One row holds sale identity and
 * numbers, table and area placement, and amounts. It also holds order and pay status, customer and
 * recipient details, delivery and pickup data, coupon and third-party payment references,
 * location, table type, waiter and the deduct rate. The line and fee writers alongside it store
 * rows with their own sale id columns. Every column is a direct copy of a getter, with no totals
 * computed.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesh;

public class pos_wx_saleshWrite extends BaseWrite<pos_wx_salesh> {


    @Override
    protected ContentValues getContentValues(pos_wx_salesh pos_wx_salesh) {
        // A new map is built per call, so each write gets its own values.
        ContentValues values = new ContentValues();
        values.put("id",pos_wx_salesh.getId());
        values.put("storeId",pos_wx_salesh.getStoreId());
        values.put("storeSysCode",pos_wx_salesh.getStoreSysCode());
        // Both id and salesId are stored as the bean carries them, and no link between the two is
        // enforced here.
        values.put("salesId",pos_wx_salesh.getSalesId());
        values.put("salesNo",pos_wx_salesh.getSalesNo());
        // personNum is copied as given. Nothing here compares it with the personNum kept on the
        // store table row.
        values.put("personNum",pos_wx_salesh.getPersonNum());
        values.put("wxOpenId",pos_wx_salesh.getWxOpenId());
        values.put("orderModel",pos_wx_salesh.getOrderModel());
        values.put("tableId",pos_wx_salesh.getTableId());
        values.put("tableCode",pos_wx_salesh.getTableCode());
        values.put("tableName",pos_wx_salesh.getTableName());
        values.put("areaId",pos_wx_salesh.getAreaId());
        values.put("areaCode",pos_wx_salesh.getAreaCode());
        values.put("areaName",pos_wx_salesh.getAreaName());
        values.put("storeName",pos_wx_salesh.getStoreName());
        values.put("mealNo",pos_wx_salesh.getMealNo());
        values.put("salesType",pos_wx_salesh.getSalesType());
        // salesDate and salesTime are separate columns, each copied in whatever form the bean
        // holds.
        values.put("salesDate",pos_wx_salesh.getSalesDate());
        values.put("salesTime",pos_wx_salesh.getSalesTime());
        // costAmt, retailAmt, salesAmt, teaAmt, totalAmt, deliverFee and couponDiscountAmt are
        // written as-is. None is computed from another, so a total that is not the sum of its
        // parts is stored unchanged.
        values.put("costAmt",pos_wx_salesh.getCostAmt());
        values.put("retailAmt",pos_wx_salesh.getRetailAmt());
        values.put("salesAmt",pos_wx_salesh.getSalesAmt());
        values.put("salesQty",pos_wx_salesh.getSalesQty());
        values.put("teaAmt",pos_wx_salesh.getTeaAmt());
        values.put("status",pos_wx_salesh.getStatus());
        // status and payStatus are independent columns. Both are taken from the bean on every
        // write, so one cannot change without rewriting the other.
        values.put("payStatus",pos_wx_salesh.getPayStatus());
        values.put("payInfo",pos_wx_salesh.getPayInfo());
        values.put("originIp",pos_wx_salesh.getOriginIp());
        values.put("remark",pos_wx_salesh.getRemark());
        values.put("createdTime",pos_wx_salesh.getCreatedTime());
        values.put("lastUpdateBy",pos_wx_salesh.getLastUpdateBy());
        values.put("lastUpdateTime",pos_wx_salesh.getLastUpdateTime());
        values.put("isDelete",pos_wx_salesh.isDelete());
        values.put("payTransId",pos_wx_salesh.getPayTransId());
        values.put("payType",pos_wx_salesh.getPayType());
        values.put("custId",pos_wx_salesh.getCustId());
        values.put("custCode",pos_wx_salesh.getCustCode());
        values.put("custName",pos_wx_salesh.getCustName());
        values.put("custStoreId",pos_wx_salesh.getCustStoreId());
        values.put("custStoreSysCode",pos_wx_salesh.getCustStoreSysCode());
        values.put("custStoreName",pos_wx_salesh.getCustStoreName());
        values.put("recipientPhone",pos_wx_salesh.getRecipientPhone());
        values.put("recipientName",pos_wx_salesh.getRecipientName());
        values.put("recipientAddress",pos_wx_salesh.getRecipientAddress());
        // orderCancelTime and cancelReason are written on every call, so an order that is not
        // cancelled stores whatever the bean holds for them.
        values.put("orderCancelTime",pos_wx_salesh.getOrderCancelTime());
        values.put("cancelReason",pos_wx_salesh.getCancelReason());
        values.put("deliverFee",pos_wx_salesh.getDeliverFee());
        values.put("deliverTime",pos_wx_salesh.getDeliverTime());
        values.put("isPre",pos_wx_salesh.getIsPre());
        values.put("pickUpTime",pos_wx_salesh.getPickUpTime());
        values.put("logisticsType",pos_wx_salesh.getLogisticsType());
        values.put("totalAmt",pos_wx_salesh.getTotalAmt());
        values.put("deliveryName",pos_wx_salesh.getDeliveryName());
        values.put("deliveryPhone",pos_wx_salesh.getDeliveryPhone());
        values.put("channel",pos_wx_salesh.getChannel());
        // usedCouponNo and couponDiscountAmt are stored together, but no check here ties a
        // discount to the presence of a coupon number.
        values.put("usedCouponNo",pos_wx_salesh.getUsedCouponNo());
        values.put("couponDiscountAmt",pos_wx_salesh.getCouponDiscountAmt());
        values.put("macAddr",pos_wx_salesh.getMacAddr());
        values.put("th3payChannel",pos_wx_salesh.getTh3PayChannel());
        values.put("th3PayTypeSign",pos_wx_salesh.getTh3PayTypeSign());
        values.put("th3OutTradeNo",pos_wx_salesh.getTh3OutTradeNo());
        values.put("th3OutRefundNo",pos_wx_salesh.getTh3OutRefundNo());
        values.put("busType",pos_wx_salesh.getBusType());
        // longitude and latitude go into separate columns with no range check.
        values.put("longitude",pos_wx_salesh.getLongitude());
        values.put("latitude",pos_wx_salesh.getLatitude());
        values.put("tableTypeName",pos_wx_salesh.getTableTypeName());
        values.put("tableTypeId",pos_wx_salesh.getTableTypeId());
        values.put("tableTypeCode",pos_wx_salesh.getTableTypeCode());
        values.put("deliveryOrderNum",pos_wx_salesh.getDeliveryOrderNum());
        values.put("waiterCode",pos_wx_salesh.getWaiterCode());
        values.put("waiterId",pos_wx_salesh.getWaiterId());
        values.put("waiterName",pos_wx_salesh.getWaiterName());
        // The salesDeductRate column is filled from getSalesDebuctRate.
        values.put("salesDeductRate",pos_wx_salesh.getSalesDebuctRate());
        return values;
    }
}
