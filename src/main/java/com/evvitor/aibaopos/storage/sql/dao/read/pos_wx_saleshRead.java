/*
 * Turns the rows of a cursor into pos_wx_salesh beans for BaseRead. For each row it creates one
 * bean, looks up every known column by name and, when the column is present, copies its value with
 * the getter that matches the setter's type: text, int or double. The method consumes and closes
 * the cursor it is given. It returns the filled list, an empty list when there are no rows, or
 * null when anything throws.
 */
package com.evvitor.aibaopos.storage.sql.dao.read;

import android.database.Cursor;

import com.evvitor.aibaopos.storage.sql.base.BaseRead;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesh;

import java.util.ArrayList;
import java.util.List;

public class pos_wx_saleshRead extends BaseRead<pos_wx_salesh> {
    /**
     * Builds one bean per row in cursor order, so a three-row cursor gives a list of three beans
     * in the same sequence. The method takes over the cursor and closes it on both success and
     * failure, so callers must not read it again afterwards.
     */
    @Override
    protected List<pos_wx_salesh> cursorToList(Cursor cursor, Listener<pos_wx_salesh> listener) {
        // The whole loop sits inside the try, so a failure on any row abandons the partial list.
        // If the fifth of ten rows throws, none of the first four beans is returned, only null. A
        // null cursor also ends up in the catch, because the first moveToNext throws a
        // NullPointerException.
        try{
            // The list is created before the loop, so a cursor with no rows yields this empty list
            // rather than null. Callers can therefore tell no matching rows (empty) from a failed
            // read (null).
            List<pos_wx_salesh> finish=new ArrayList<>();
            // moveToNext advances from the cursor's current position, so a freshly queried cursor
            // starts at its first row. If the caller has already moved it to row k, rows 0 through
            // k are skipped.
            while(cursor.moveToNext()){
                // A fresh bean is made for every row. Fields whose columns are absent from the
                // cursor keep whatever the bean's constructor gives them, because their setters
                // are never called.
                pos_wx_salesh rr = new pos_wx_salesh();
                // There is one index variable per column, each filled just before use. The names
                // are therefore resolved again on every row, which gives the same indexes each
                // time because a cursor's columns do not change between rows.
                int id;
                int storeId;
                int storeSysCode;
                int salesId;
                int salesNo;
                int personNum;
                int wxOpenId;
                int orderModel;
                int tableId;
                int tableCode;
                int tableName;
                int areaId;
                int areaCode;
                int areaName;
                int storeName;
                int mealNo;
                int salesType;
                int salesDate;
                int salesTime;
                int costAmt;
                int retailAmt;
                int salesAmt;
                int salesQty;
                int teaAmt;
                int status;
                int payStatus;
                int payInfo;
                int originIp;
                int remark;
                int createdTime;
                int lastUpdateBy;
                int lastUpdateTime;
                int isDelete;
                int payTransId;
                int payType;
                int custId;
                int custCode;
                int custName;
                int custStoreId;
                int custStoreSysCode;
                int custStoreName;
                int recipientPhone;
                int recipientName;
                int recipientAddress;
                int orderCancelTime;
                int cancelReason;
                int deliverFee;
                int deliverTime;
                int isPre;
                int pickUpTime;
                int logisticsType;
                int totalAmt;
                int deliveryName;
                int deliveryPhone;
                int channel;
                int usedCouponNo;
                int couponDiscountAmt;
                int macAddr;
                int th3PayChannel;
                int th3PayTypeSign;
                int th3OutTradeNo;
                int th3OutRefundNo;
                int busType;
                int longitude;
                int latitude;
                int tableTypeName;
                int tableTypeId;
                int tableTypeCode;
                int deliveryOrderNum;
                int waiterCode;
                int waiterId;
                int waiterName;
                int salesDeductRate;
                // getColumnIndex returns -1 when the query did not select a column of that name,
                // for example a SELECT that lists only some columns or uses an alias that differs
                // from the name here. Guarding each read with that check lets a narrower query
                // still map without error. A renamed or misspelled column, though, leaves its
                // field unset without any warning.
                id=cursor.getColumnIndex("id");
                if(id!=-1){rr.setId(cursor.getString(id));}
                storeId=cursor.getColumnIndex("storeId");
                if(storeId!=-1){rr.setStoreId(cursor.getString(storeId));}
                storeSysCode=cursor.getColumnIndex("storeSysCode");
                if(storeSysCode!=-1){rr.setStoreSysCode(cursor.getString(storeSysCode));}
                salesId=cursor.getColumnIndex("salesId");
                if(salesId!=-1){rr.setSalesId(cursor.getString(salesId));}
                salesNo=cursor.getColumnIndex("salesNo");
                if(salesNo!=-1){rr.setSalesNo(cursor.getString(salesNo));}
                personNum=cursor.getColumnIndex("personNum");
                // personNum is read with getInt while the identifiers around it are read as text.
                // Each getter has to match its setter's parameter type, so changing a bean field's
                // type means changing the getter here as well.
                if(personNum!=-1){rr.setPersonNum(cursor.getInt(personNum));}
                wxOpenId=cursor.getColumnIndex("wxOpenId");
                if(wxOpenId!=-1){rr.setWxOpenId(cursor.getString(wxOpenId));}
                orderModel=cursor.getColumnIndex("orderModel");
                if(orderModel!=-1){rr.setOrderModel(cursor.getString(orderModel));}
                tableId=cursor.getColumnIndex("tableId");
                if(tableId!=-1){rr.setTableId(cursor.getString(tableId));}
                tableCode=cursor.getColumnIndex("tableCode");
                if(tableCode!=-1){rr.setTableCode(cursor.getString(tableCode));}
                tableName=cursor.getColumnIndex("tableName");
                if(tableName!=-1){rr.setTableName(cursor.getString(tableName));}
                areaId=cursor.getColumnIndex("areaId");
                if(areaId!=-1){rr.setAreaId(cursor.getString(areaId));}
                areaCode=cursor.getColumnIndex("areaCode");
                if(areaCode!=-1){rr.setAreaCode(cursor.getString(areaCode));}
                areaName=cursor.getColumnIndex("areaName");
                if(areaName!=-1){rr.setAreaName(cursor.getString(areaName));}
                storeName=cursor.getColumnIndex("storeName");
                if(storeName!=-1){rr.setStoreName(cursor.getString(storeName));}
                mealNo=cursor.getColumnIndex("mealNo");
                if(mealNo!=-1){rr.setMealNo(cursor.getString(mealNo));}
                salesType=cursor.getColumnIndex("salesType");
                if(salesType!=-1){rr.setSalesType(cursor.getString(salesType));}
                salesDate=cursor.getColumnIndex("salesDate");
                if(salesDate!=-1){rr.setSalesDate(cursor.getString(salesDate));}
                salesTime=cursor.getColumnIndex("salesTime");
                if(salesTime!=-1){rr.setSalesTime(cursor.getString(salesTime));}
                costAmt=cursor.getColumnIndex("costAmt");
                // From here the amount and quantity columns are read with getDouble, so a value
                // such as 12.5 keeps its fraction in the bean.
                if(costAmt!=-1){rr.setCostAmt(cursor.getDouble(costAmt));}
                retailAmt=cursor.getColumnIndex("retailAmt");
                if(retailAmt!=-1){rr.setRetailAmt(cursor.getDouble(retailAmt));}
                salesAmt=cursor.getColumnIndex("salesAmt");
                if(salesAmt!=-1){rr.setSalesAmt(cursor.getDouble(salesAmt));}
                salesQty=cursor.getColumnIndex("salesQty");
                if(salesQty!=-1){rr.setSalesQty(cursor.getDouble(salesQty));}
                teaAmt=cursor.getColumnIndex("teaAmt");
                if(teaAmt!=-1){rr.setTeaAmt(cursor.getDouble(teaAmt));}
                status=cursor.getColumnIndex("status");
                // status and payStatus are copied as plain ints. No value is checked or translated
                // here, so whatever codes the table holds reach the bean unchanged.
                if(status!=-1){rr.setStatus(cursor.getInt(status));}
                payStatus=cursor.getColumnIndex("payStatus");
                if(payStatus!=-1){rr.setPayStatus(cursor.getInt(payStatus));}
                payInfo=cursor.getColumnIndex("payInfo");
                if(payInfo!=-1){rr.setPayInfo(cursor.getString(payInfo));}
                originIp=cursor.getColumnIndex("originIp");
                if(originIp!=-1){rr.setOriginIp(cursor.getString(originIp));}
                remark=cursor.getColumnIndex("remark");
                if(remark!=-1){rr.setRemark(cursor.getString(remark));}
                createdTime=cursor.getColumnIndex("createdTime");
                if(createdTime!=-1){rr.setCreatedTime(cursor.getString(createdTime));}
                lastUpdateBy=cursor.getColumnIndex("lastUpdateBy");
                if(lastUpdateBy!=-1){rr.setLastUpdateBy(cursor.getString(lastUpdateBy));}
                lastUpdateTime=cursor.getColumnIndex("lastUpdateTime");
                if(lastUpdateTime!=-1){rr.setLastUpdateTime(cursor.getString(lastUpdateTime));}
                isDelete=cursor.getColumnIndex("isDelete");
                // isDelete is copied like the other int flags, and rows are not filtered on it
                // here. Rows with the flag set still appear in the list unless the query itself
                // excludes them.
                if(isDelete!=-1){rr.setIsDelete(cursor.getInt(isDelete));}
                payTransId=cursor.getColumnIndex("payTransId");
                if(payTransId!=-1){rr.setPayTransId(cursor.getString(payTransId));}
                payType=cursor.getColumnIndex("payType");
                if(payType!=-1){rr.setPayType(cursor.getString(payType));}
                custId=cursor.getColumnIndex("custId");
                if(custId!=-1){rr.setCustId(cursor.getString(custId));}
                custCode=cursor.getColumnIndex("custCode");
                if(custCode!=-1){rr.setCustCode(cursor.getString(custCode));}
                custName=cursor.getColumnIndex("custName");
                if(custName!=-1){rr.setCustName(cursor.getString(custName));}
                custStoreId=cursor.getColumnIndex("custStoreId");
                if(custStoreId!=-1){rr.setCustStoreId(cursor.getString(custStoreId));}
                custStoreSysCode=cursor.getColumnIndex("custStoreSysCode");
                if(custStoreSysCode!=-1){rr.setCustStoreSysCode(cursor.getString(custStoreSysCode));}
                custStoreName=cursor.getColumnIndex("custStoreName");
                if(custStoreName!=-1){rr.setCustStoreName(cursor.getString(custStoreName));}
                recipientPhone=cursor.getColumnIndex("recipientPhone");
                if(recipientPhone!=-1){rr.setRecipientPhone(cursor.getString(recipientPhone));}
                recipientName=cursor.getColumnIndex("recipientName");
                if(recipientName!=-1){rr.setRecipientName(cursor.getString(recipientName));}
                recipientAddress=cursor.getColumnIndex("recipientAddress");
                if(recipientAddress!=-1){rr.setRecipientAddress(cursor.getString(recipientAddress));}
                orderCancelTime=cursor.getColumnIndex("orderCancelTime");
                if(orderCancelTime!=-1){rr.setOrderCancelTime(cursor.getString(orderCancelTime));}
                cancelReason=cursor.getColumnIndex("cancelReason");
                if(cancelReason!=-1){rr.setCancelReason(cursor.getString(cancelReason));}
                deliverFee=cursor.getColumnIndex("deliverFee");
                // deliverFee is read as a double like the other amounts, while the time columns
                // around it stay text. Dates and times in this row are only copied as strings,
                // never parsed.
                if(deliverFee!=-1){rr.setDeliverFee(cursor.getDouble(deliverFee));}
                deliverTime=cursor.getColumnIndex("deliverTime");
                if(deliverTime!=-1){rr.setDeliverTime(cursor.getString(deliverTime));}
                isPre=cursor.getColumnIndex("isPre");
                // isPre and, further down, logisticsType are the remaining int columns; everything
                // else in this stretch is text apart from the amounts.
                if(isPre!=-1){rr.setIsPre(cursor.getInt(isPre));}
                pickUpTime=cursor.getColumnIndex("pickUpTime");
                if(pickUpTime!=-1){rr.setPickUpTime(cursor.getString(pickUpTime));}
                logisticsType=cursor.getColumnIndex("logisticsType");
                if(logisticsType!=-1){rr.setLogisticsType(cursor.getInt(logisticsType));}
                totalAmt=cursor.getColumnIndex("totalAmt");
                if(totalAmt!=-1){rr.setTotalAmt(cursor.getDouble(totalAmt));}
                deliveryName=cursor.getColumnIndex("deliveryName");
                if(deliveryName!=-1){rr.setDeliveryName(cursor.getString(deliveryName));}
                deliveryPhone=cursor.getColumnIndex("deliveryPhone");
                if(deliveryPhone!=-1){rr.setDeliveryPhone(cursor.getString(deliveryPhone));}
                channel=cursor.getColumnIndex("channel");
                if(channel!=-1){rr.setChannel(cursor.getString(channel));}
                usedCouponNo=cursor.getColumnIndex("usedCouponNo");
                if(usedCouponNo!=-1){rr.setUsedCouponNo(cursor.getString(usedCouponNo));}
                couponDiscountAmt=cursor.getColumnIndex("couponDiscountAmt");
                if(couponDiscountAmt!=-1){rr.setCouponDiscountAmt(cursor.getDouble(couponDiscountAmt));}
                macAddr=cursor.getColumnIndex("macAddr");
                if(macAddr!=-1){rr.setMacAddr(cursor.getString(macAddr));}
                th3PayChannel=cursor.getColumnIndex("th3PayChannel");
                if(th3PayChannel!=-1){rr.setTh3PayChannel(cursor.getString(th3PayChannel));}
                th3PayTypeSign=cursor.getColumnIndex("th3PayTypeSign");
                if(th3PayTypeSign!=-1){rr.setTh3PayTypeSign(cursor.getString(th3PayTypeSign));}
                th3OutTradeNo=cursor.getColumnIndex("th3OutTradeNo");
                if(th3OutTradeNo!=-1){rr.setTh3OutTradeNo(cursor.getString(th3OutTradeNo));}
                th3OutRefundNo=cursor.getColumnIndex("th3OutRefundNo");
                if(th3OutRefundNo!=-1){rr.setTh3OutRefundNo(cursor.getString(th3OutRefundNo));}
                busType=cursor.getColumnIndex("busType");
                if(busType!=-1){rr.setBusType(cursor.getString(busType));}
                longitude=cursor.getColumnIndex("longitude");
                // longitude and latitude are read as doubles, so a value such as 121.47 keeps its
                // decimals.
                if(longitude!=-1){rr.setLongitude(cursor.getDouble(longitude));}
                latitude=cursor.getColumnIndex("latitude");
                if(latitude!=-1){rr.setLatitude(cursor.getDouble(latitude));}
                tableTypeName=cursor.getColumnIndex("tableTypeName");
                if(tableTypeName!=-1){rr.setTableTypeName(cursor.getString(tableTypeName));}
                tableTypeId=cursor.getColumnIndex("tableTypeId");
                if(tableTypeId!=-1){rr.setTableTypeId(cursor.getString(tableTypeId));}
                tableTypeCode=cursor.getColumnIndex("tableTypeCode");
                if(tableTypeCode!=-1){rr.setTableTypeCode(cursor.getString(tableTypeCode));}
                deliveryOrderNum=cursor.getColumnIndex("deliveryOrderNum");
                if(deliveryOrderNum!=-1){rr.setDeliveryOrderNum(cursor.getString(deliveryOrderNum));}
                waiterCode=cursor.getColumnIndex("waiterCode");
                if(waiterCode!=-1){rr.setWaiterCode(cursor.getString(waiterCode));}
                waiterId=cursor.getColumnIndex("waiterId");
                if(waiterId!=-1){rr.setWaiterId(cursor.getString(waiterId));}
                waiterName=cursor.getColumnIndex("waiterName");
                if(waiterName!=-1){rr.setWaiterName(cursor.getString(waiterName));}
                salesDeductRate=cursor.getColumnIndex("salesDeductRate");
                // The salesDeductRate column is passed to setSalesDebuctRate, the bean's setter as
                // spelled. Renaming either the column or the setter means keeping this pairing in
                // step.
                if(salesDeductRate!=-1){rr.setSalesDebuctRate(cursor.getDouble(salesDeductRate));}
                // A bean is added only after every column has been tried, so a row that throws
                // partway never enters the list.
                finish.add(rr);
            }
            // Closing here releases the cursor once every row has been consumed. The list holds
            // plain beans, so it stays usable after the close.
            cursor.close();
            return finish;
        }catch (Exception ex){
            // The error is only printed, not rethrown, so callers see a failure only as a null
            // return.
            ex.printStackTrace();
            // Closes the cursor only if one was given and it is still open. A null cursor reaches
            // this catch through the NullPointerException from the first moveToNext.
            if(cursor!=null&&!cursor.isClosed()){
                cursor.close();
                return null;
            }
        }
        // Every failure path returns null, whether or not a close was needed in the catch.
        return null;
    }
}
