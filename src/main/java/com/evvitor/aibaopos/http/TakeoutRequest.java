/*
 * Builds signed requests to the takeout order service for two lists (paged orders and unconfirmed
 * orders) and for the order actions cancel, confirm, cash, refund handling and delivery. Each
 * method fills a HashMap with C.StoreId, the fixed systemCode "MCY" and its own fields, then
 * copies every entry into RequestParams. It then adds a sign that MD5Utils.createSign computes
 * from Sp.getWaimaiDataSign() and that same map. The list methods go through the inherited
 * getTakeout with their response class. The actions go through posTakeout with BaseBean. Every URL
 * comes from domainMaimai.
 */
package com.evvitor.aibaopos.http;

import android.content.Context;
import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.dorbenor.netlibrary.okhttp.request.BaseRequest;
import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.http.bean.ClassifiedNotConfirmOrder;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.MD5Utils;

import java.util.HashMap;

public class TakeoutRequest extends BaseRequest {

    /**
     * The system property aibaopos.takeout.url replaces the base. path is concatenated directly,
     * so an override must end with a slash like the default, or the path would run into its last
     * segment.
     */
    private static String domainMaimai(String path) {
        return System.getProperty("aibaopos.takeout.url", "https://waimai.aibaocloud.com/waimai/auth/").concat(path);
    }

    /**
     * 获取外卖订单
     *
     * @param loading 是否显示请求加载框
     */
    public static void getWaimaiOrderPage(Context mContext, boolean loading, long startDate, long endDate, String waimaiType,
                                          String countType, String fuzzySearch, String pickUpNumber,
                                          String orderId, int page, int limit, DisposeDataListener<WaimaiOrder> listener) {
        RequestParams requestParams = new RequestParams();
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", C.StoreId);
        // Optional filters are added only when set. Strings are added when TextUtils.isEmpty is
        // false (not null and not ""). Dates are added only above zero, so passing 0 leaves that
        // bound out.
        if (!TextUtils.isEmpty(waimaiType)) {
            params.put("waimaiType", waimaiType);
        }
        if (startDate > 0) {
            params.put("startDate", String.valueOf(startDate));
        }
        if (endDate > 0) {
            // Moves the end bound to one second before the next day: 24*60*60*1000 is 86,400,000
            // ms, and minus 1,000 that adds 86,399,000. An endDate at 00:00:00 of a day becomes
            // 23:59:59 of that day. The product fits in int and widens to long when added.
            params.put("endDate", String.valueOf(endDate + 24 * 60 * 60 * 1000 - 1000));
        }
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
        }
        if (!TextUtils.isEmpty(countType)) {
            params.put("countType", countType);
        }
        if (!TextUtils.isEmpty(fuzzySearch)) {
            params.put("fuzzySearch", fuzzySearch);
        }
        if (!TextUtils.isEmpty(pickUpNumber)) {
            params.put("pickUpNumber", pickUpNumber);
        }
        // page and limit are always sent, with no range check, even when zero or negative.
        params.put("page", String.valueOf(page));
        params.put("systemCode", "MCY");
        params.put("limit", String.valueOf(limit));
        // Fields are copied before sign is added, so sign never enters its own input. A field put
        // only into requestParams would be sent unsigned.
        for (String key : params.keySet()) {
            requestParams.put(key, params.get(key));
        }
        requestParams.put("sign", MD5Utils.createSign(Sp.getWaimaiDataSign(), params));
        getTakeout(mContext, domainMaimai("posWaimaiOrder/getWaimaiOrderPage"), requestParams, listener, WaimaiOrder.class, loading);
    }

    /**
     * 取消订单
     */
    public static void doCancelRsvOrder(Context mContext, String orderId, String waimaiType, String cancelType, String remark, DisposeDataListener listener) {
        // Every field is put as given, including remark and cancelType. The request always asks
        // for the loading display.
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", C.StoreId);
        params.put("orderId", orderId);
        params.put("cancelType", cancelType);
        params.put("waimaiType", waimaiType);
        params.put("remark", remark);
        params.put("systemCode", "MCY");
        RequestParams requestParams = new RequestParams();
        for (String key : params.keySet()) {
            requestParams.put(key, params.get(key));
        }
        requestParams.put("sign", MD5Utils.createSign(Sp.getWaimaiDataSign(), params));
        posTakeout(mContext, domainMaimai("common/seller/doCancelRsvOrder"), requestParams, listener, BaseBean.class, true);

    }

    /**
     * 接单
     */
    public static void doConfirmRsvOrder(Context mContext, String orderId, String waimaiType,
                                         String logisticsType,
                                         String deliveryName, String deliveryPhone,
                                         boolean loading,
                                         DisposeDataListener listener) {
        // cancelType is sent as the fixed value "others". logisticsType is optional, but
        // deliveryName and deliveryPhone are put whatever their value, so they are in the signed
        // map even when empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", C.StoreId);
        params.put("orderId", orderId);
        params.put("cancelType", "others");
        params.put("waimaiType", waimaiType);
        params.put("systemCode", "MCY");
        if (!TextUtils.isEmpty(logisticsType)) {
            params.put("logisticsType", logisticsType);
        }
        params.put("deliveryName", deliveryName);
        params.put("deliveryPhone", deliveryPhone);

        RequestParams requestParams = new RequestParams();
        for (String key : params.keySet()) {
            requestParams.put(key, params.get(key));
        }
        requestParams.put("sign", MD5Utils.createSign(Sp.getWaimaiDataSign(), params));
        // The loading flag comes from the caller here, while the other actions pass true.
        posTakeout(mContext, domainMaimai("common/seller/doConfirmRsvOrder"), requestParams, listener, BaseBean.class, loading);
    }

    /**
     * Sends C.StoreId, orderId, waimaiType, the fixed cancelType "others" and systemCode to
     * doCashRsvOrder, always with loading shown. The fields match the confirm call minus logistics
     * and delivery.
     */
    public static void doCashRsvOrder(Context mContext, String orderId, String waimaiType, DisposeDataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", C.StoreId);
        params.put("orderId", orderId);
        params.put("cancelType", "others");
        params.put("waimaiType", waimaiType);
        params.put("systemCode", "MCY");
        RequestParams requestParams = new RequestParams();
        for (String key : params.keySet()) {
            requestParams.put(key, params.get(key));
        }
        requestParams.put("sign", MD5Utils.createSign(Sp.getWaimaiDataSign(), params));
        posTakeout(mContext, domainMaimai("common/seller/doCashRsvOrder"), requestParams, listener, BaseBean.class, true);
    }


    /**
     * 处理外卖 退单
     *
     * @param isAgree 是否同意 true-同意 false-不同意
     */
    public static void doDealRefundLite(Context mContext, String orderId, String waimaiType, boolean isAgree, DisposeDataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", C.StoreId);
        params.put("orderId", orderId);
        params.put("waimaiType", waimaiType);
        // true is sent as "1" and false as "0", and that string is what enters the sign.
        params.put("isAgree", isAgree ? "1" : "0");
        params.put("systemCode", "MCY");
        RequestParams requestParams = new RequestParams();
        for (String key : params.keySet()) {
            requestParams.put(key, params.get(key));
        }
        requestParams.put("sign", MD5Utils.createSign(Sp.getWaimaiDataSign(), params));
        posTakeout(mContext, domainMaimai("common/seller/doDealRefundLite"), requestParams, listener, BaseBean.class, true);
    }

    /**
     * 发货
     */
    public static void doDeliveryRsvOrder(Context mContext, String orderId, String waimaiType, String logisticsType, String logisticsStatus, DisposeDataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", C.StoreId);
        params.put("orderId", orderId);
        params.put("waimaiType", waimaiType);
        params.put("systemCode", "MCY");
        // Both logistics fields are put as given, unlike the optional logisticsType in
        // doConfirmRsvOrder.
        params.put("logisticsType", logisticsType);
        params.put("logisticsStatus", logisticsStatus);
        RequestParams requestParams = new RequestParams();
        for (String key : params.keySet()) {
            requestParams.put(key, params.get(key));
        }
        requestParams.put("sign", MD5Utils.createSign(Sp.getWaimaiDataSign(), params));
        posTakeout(mContext, domainMaimai("common/seller/doDeliveryRsvOrder"), requestParams, listener, BaseBean.class, true);
    }

    /**
     * 获取未确认的外卖订单
     */
    public static void getClassifiedNotConfirmOrder(Context mContext, String waimaiType, boolean loading, DisposeDataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", C.StoreId);
        // With an empty waimaiType the field is omitted, so the signed map holds only storeId and
        // systemCode.
        if (!TextUtils.isEmpty(waimaiType)) {
            params.put("waimaiType", waimaiType);
        }
        params.put("systemCode", "MCY");

        RequestParams requestParams = new RequestParams();
        for (String key : params.keySet()) {
            requestParams.put(key, params.get(key));
        }
        requestParams.put("sign", MD5Utils.createSign(Sp.getWaimaiDataSign(), params));
        getTakeout(mContext, domainMaimai("posWaimaiOrder/getClassifiedNotConfirmOrder"), requestParams, listener, ClassifiedNotConfirmOrder.class, loading);
    }

}
