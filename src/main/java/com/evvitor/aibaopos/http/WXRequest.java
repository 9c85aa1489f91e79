/*
 * Builds signed requests to the takeout order service for the paged order list, the unconfirmed
 * order list, and the order actions cancel, confirm, cash, refund handling and delivery. Each
 * method puts C.StoreId, the fixed systemCode "MCY" and its own fields into a HashMap and copies
 * them into RequestParams. It then adds a sign from MD5Utils.createSign over
 * Sp.getWaimaiDataSign() and the same map. List calls use the inherited getTakeout with their
 * response class, and actions use posTakeout with BaseBean. All URLs are built by domainMaimai.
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

public class WXRequest extends BaseRequest {

    /**
     * The base can be overridden through the system property aibaopos.takeout.url. path is
     * appended with no separator, so the override needs a trailing slash as the default has.
     */
    private static String domainMaimai(String path) {
        return System.getProperty("aibaopos.takeout.url", "https://waimai.aibaocloud.com/waimai/auth/").concat(path);
    }


    /**
     * 获取外卖订单
     *
     * @param fuzzySearch 模糊搜索
     * @param loading     是否显示请求加载框
     */
    public static void getWaimaiOrderPage(Context mContext, boolean loading, long startDate, long endDate, String waimaiType,
                                          String countType, String fuzzySearch, String pickUpNumber,
                                          String orderId, int page, int limit, DisposeDataListener<WaimaiOrder> listener) {
        RequestParams requestParams = new RequestParams();
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", C.StoreId);
        // Each optional filter is sent only when present. Strings must pass TextUtils.isEmpty as
        // non-empty (neither null nor ""). Dates must be above zero, so 0 means no bound.
        if (!TextUtils.isEmpty(waimaiType)) {
            params.put("waimaiType", waimaiType);
        }
        if (startDate > 0) {
            params.put("startDate", String.valueOf(startDate));
        }
        if (endDate > 0) {
            // Pushes the end bound to the last second of its day: 24*60*60*1000 = 86,400,000, less
            // 1,000, adds 86,399,000 ms. So an endDate at 00:00:00 becomes 23:59:59 of the same
            // day. The int product does not overflow and widens to long when added.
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
        // page and limit go out unchecked, even when zero or negative.
        params.put("page", String.valueOf(page));
        params.put("systemCode", "MCY");
        params.put("limit", String.valueOf(limit));
        // The map is copied in full before sign is put, so sign is left out of its own input. Any
        // field placed only in requestParams would not be covered by the sign.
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
        // All fields are put unconditionally, and the action always requests the loading display.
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
     * Confirms an order with cancelType fixed to "others". logisticsType, deliveryName and
     * deliveryPhone are each added only when non-empty, so empty ones are neither sent nor signed.
     * The loading flag comes from the caller.
     */
    public static void doConfirmRsvOrder(Context mContext, String orderId, String waimaiType,
                                         String logisticsType,
                                         String deliveryName, String deliveryPhone,
                                         boolean loading,
                                         DisposeDataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", C.StoreId);
        params.put("orderId", orderId);
        params.put("cancelType", "others");
        params.put("waimaiType", waimaiType);
        params.put("systemCode", "MCY");
        if (!TextUtils.isEmpty(logisticsType)) {
            params.put("logisticsType", logisticsType);
        }
        if (!TextUtils.isEmpty(deliveryName)) {
            params.put("deliveryName", deliveryName);
        }
        if (!TextUtils.isEmpty(deliveryPhone)) {
            params.put("deliveryPhone", deliveryPhone);
        }
        RequestParams requestParams = new RequestParams();
        for (String key : params.keySet()) {
            requestParams.put(key, params.get(key));
        }
        requestParams.put("sign", MD5Utils.createSign(Sp.getWaimaiDataSign(), params));
        posTakeout(mContext, domainMaimai("common/seller/doConfirmRsvOrder"), requestParams, listener, BaseBean.class, loading);
    }

    /**
     * Sends C.StoreId, orderId, waimaiType, the fixed cancelType "others" and systemCode to
     * doCashRsvOrder with loading always on.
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
     * 处理外卖退单
     *
     * @param isAgree 同意还是拒绝 true-同意 false-拒绝
     */
    public static void doDealRefundLite(Context mContext, String orderId, String waimaiType, boolean isAgree, DisposeDataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", C.StoreId);
        params.put("orderId", orderId);
        params.put("waimaiType", waimaiType);
        // The flag becomes "1" for agree and "0" for refuse, and that string is signed.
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
        // Both logistics values are required here and are put as given, unlike the optional
        // logisticsType in doConfirmRsvOrder.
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
        // When waimaiType is empty it is left out, and the sign covers only storeId and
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
