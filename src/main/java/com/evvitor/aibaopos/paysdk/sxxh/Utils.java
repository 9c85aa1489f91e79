/*
 * Builds the signed JSON request strings sent to the payment service, such as the download and
 * login requests made by XHServices. The download, login, order and order-query builders each fill
 * a fastjson JSONObject, serialize it once and append sign() of that exact text directly after it
 * with no separator. The receiver therefore has to split the signature off by its length, the same
 * layout XHServices undoes on replies by dropping the last 32 characters. No builder keeps state;
 * only the login builder reads shared data, from C.posStaff.
 */
package com.evvitor.aibaopos.paysdk.sxxh;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.MD5Utils;

public class Utils {

    /**
     * The three values go out unchanged; XHServices passes "4", "MSY" joined with C.StoreSysCode,
     * and "1.0".
     */
    public static String buildParamsDownloadReqString(String termType,String devSerial,String curSoftVer) {
        JSONObject object = new JSONObject();

        object.put("term_type", termType);
        object.put("devSerial", devSerial);
        object.put("curSoftVer", curSoftVer);

        String data = JSON.toJSONString(object);

        // The signature is computed over exactly the serialized text, so the JSON must not be
        // altered after this line.
        data = data + sign(data);

        return data;
    }
    /**
     * C.posStaff must be set before the call, or the getters throw NullPointerException. The
     * password is lower-cased, so a stored "AB12" is sent as "ab12", and term_type is fixed at
     * "4".
     */
    public static String buildUserLoginReqString(String merchNo) {
        JSONObject object = new JSONObject();
        object.put("user_no", C.posStaff.getStaffCode());
        object.put("merch_no", merchNo);
        object.put("user_pwd", C.posStaff.getPassword().toLowerCase());
        object.put("term_type", "4");

        String data = JSON.toJSONString(object);

        data = data + sign(data);

        return data;
    }
    public static String buildOrderReqString(OrderBean orderBean) {
        JSONObject object = new JSONObject();
        object.put("merch_no", orderBean.getMerch_no());
        object.put("term_no", orderBean.getTerm_no());
        // Only regioncode, leaguer_no and pay_type are skipped when null; every other field is put
        // exactly as the bean returns it.
        if (orderBean.getRegioncode() != null) {
            object.put("regioncode", orderBean.getRegioncode());
        }
        object.put("term_type", orderBean.getTerm_type());
        object.put("user_no", orderBean.getUser_no());
        object.put("goods_num", orderBean.getGoods_num());
        object.put("total_num", orderBean.getTotal_num());
        object.put("discountable_type", orderBean.getDiscountable_type());
        object.put("total_amount", orderBean.getTotal_amount());
        object.put("discountable_amount", orderBean.getDiscountable_amount());
        object.put("pay_amount", orderBean.getPay_amount());
        object.put("total_bprice", orderBean.getTotal_bprice());
        if (orderBean.getLeaguer_no() != null) {
            object.put("leaguer_no", orderBean.getLeaguer_no());
        }
        if (orderBean.getPay_type() != null) {
            object.put("pay_type", orderBean.getPay_type());
        }

        object.put("credit_info", orderBean.getCredit_info());

        object.put("authCode", orderBean.getAuthCode());

        object.put("rpay_money", orderBean.getRpay_money());
        object.put("vip_pay", orderBean.getVip_pay());
        object.put("term_order_id", orderBean.getTerm_order_id());
        object.put("order_info", null);

        String data = JSON.toJSONString(object);

        data = data + sign(data);

        return data;
    }
    public static String buildReturnReqString() {
        return null;
    }

    /**
     * Unlike the login builder, this one reads no staff data and takes the token as an argument.
     */
    public static String buildOrderQueryReqString(String termType, String token, String merchNo, String term_order_id) {
        JSONObject object = new JSONObject();
        object.put("term_type", termType);
        object.put("token", token);
        object.put("merch_no", merchNo);
        object.put("term_order_id", term_order_id);

        String data = JSON.toJSONString(object);

        data = data + sign(data);

        return data;
    }

    /**
     * Its result is the suffix of every signed request built here, so changing it changes all of
     * them.
     */
    public static String sign(String dataStr) {
        /*md5加密：全小写*/
        return MD5Utils.getLowercase(dataStr);
    }
}
