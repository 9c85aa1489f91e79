/*
 * Builds the plain key=value&key=value bodies for login, pay and status query. Each builder fills
 * a HashMap, and commBuildReqString joins the entries and logs the result with any password
 * masked. The machine code is fixed once, when the class loads, and is used both as the login
 * machineCode and as the payment snCode. Pay fields read the store id, user id and telephone that
 * NXHServices.login stored in Sp, so login has to succeed first.
 */
package com.evvitor.aibaopos.paysdk.nxh;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.utils.C;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Utils {

    //设备序列号，为空时用门店编码生成机器码
    private static String newDevSerial = "";
    /**
     * Evaluated once at class initialization, after newDevSerial because static fields initialize
     * in order; a C.StoreSysCode set after Utils is first touched does not change it.
     */
    private static String machineCode =
            TextUtils.isEmpty(newDevSerial)
                    ?               "MSY" + C.StoreSysCode
                    :               Utils.newDevSerial;

    /**
     * 获取登录请求字符串
     */
    public static String buildUserLoginReqString() {
        Map<String, String> params = new HashMap<>();
        Logger.i("NXH machineCode:%s", machineCode);
        params.put("machineCode", machineCode);
        // Telephone and password both take the staff code, so C.posStaff must be set before login
        // or this throws NullPointerException.
        params.put("telephone", C.posStaff.getStaffCode());
        params.put("password", C.posStaff.getStaffCode());
        params.put("appVersion", "137");
        return commBuildReqString(params);
    }

    public static String buildPayReqString(String authCode, String totalMoney, String machinePayNumber, String discountableAmt, String goodsTag) {
        Map<String, String> params = new HashMap<>();
        params.put("authCode", authCode);
        // Joins telephone and user id with a hyphen, e.g. "555-7" for telephone "555" and user
        // "7"; null Sp values become the text "null".
        params.put("creater", String.format("%s-%s", Sp.getXHUserTelephone(), Sp.getXHUserId()));
        params.put("paycreater", Sp.getXHUserTelephone());
        params.put("snCode", machineCode);
        params.put("storeId", Sp.getXHStoreId());
        // No discount is applied here, so the total and transaction amounts are the same string,
        // e.g. "12.34".
        params.put("totalMoney", totalMoney);
        params.put("transactionMoney", totalMoney);
        params.put("waiterId", Sp.getXHUserId());
        params.put("machinePayNumber", machinePayNumber);
        // Optional fields are sent only when non-empty; null and "" both leave the key out.
        if (!TextUtils.isEmpty(discountableAmt)) {
            params.put("discountableAmt", discountableAmt);
        }
        if (!TextUtils.isEmpty(goodsTag)) {
            params.put("goodsTag", goodsTag);
        }
        return commBuildReqString(params);
    }

    public static String buildQueryReqString(String outTradeNo) {
        Map<String, String> params = new HashMap<>();
        params.put("payNumber", outTradeNo);
        return commBuildReqString(params);
    }

    private static String commBuildReqString(Map<String, String> map) {
        // HashMap order is unspecified, so keys may appear in any order; values are not
        // URL-encoded, and a null value becomes "null".
        Iterator iterator = map.entrySet().iterator();
        StringBuffer sb = new StringBuffer();
        //循环遍历，一个个循环拼接字符串，用=和&拼接成字符串。
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            key += "=" + value + "&";
            sb.append(key);
        }
        //拼接完成之后 得到一个字符串 正常情况是类似于k=v&k=v&k=v这样的样式，后面多一个&，所以这里要去掉末尾的&。
        String result = sb.substring(0, sb.length() - 1);
        //日志中隐藏密码
        String logContent = map.containsKey("password")
                ? result.replace("password=" + map.get("password"), "password=***")
                : result;
        Logger.i("XXH请求内容:%s", logContent);
        return result;
    }
}
