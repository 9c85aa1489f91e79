/*
 * Builds signed, form-style request strings for the barcode payment and trade query calls, and
 * verifies response signatures with an RSA key pair loaded from a PKCS12 file. downloadPfx first
 * fetches the file asynchronously to the path in Const. getAuthKeys then reads it and fills the
 * static privateKey and publicKey, which every later sign and verify call depends on. Each builder
 * starts from the sorted common fields of buidCommRequest and adds the JSON business payload. It
 * signs the joined key=value text with SHA1withRSA, then URL-encodes the payload and signature and
 * joins the map again into the string that is sent.
 */
package com.evvitor.aibaopos.paysdk.ys;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.PayUtils;
import com.evvitor.baselibrary.util.SPUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Utils {

    private static final String TAG="YS_UTILS";

    /**
     * Set only by getAuthKeys and null until a certificate has loaded; while it is null, signing
     * throws and both request builders return null.
     */
    private static PrivateKey privateKey;//私钥
    /**
     * Read by checkSignString; it comes from the certificate stored under the same alias as the
     * private key.
     */
    private static PublicKey publicKey;//公钥


    /**
     * 证书解码，初始化公私钥
     *
     */
    public static void getAuthKeys(String pwd){
        // Any failure, such as a missing file, a wrong password or an unreadable store, is only
        // logged, and both keys keep their previous values.
        try {
            // 用keyStore 获取到证书文件
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            FileInputStream instream = new FileInputStream(Const.YS_PFX_PATH);
            // 证书密码
            char[] nPassword = pwd.toCharArray();
            // 导入密钥库
            try {
                // The stream is closed in finally, so a wrong password, which makes load throw,
                // does not leave the file open.
                keyStore.load(instream, nPassword);
            } finally {
                instream.close();
            }
            // keyStore 获取别名
            Enumeration<String> aliasenum = keyStore.aliases();
            String keyAlias = null;
            // Only the first alias is used, and an empty store leaves the keys untouched; the same
            // password unlocks both the store and the key entry.
            if (aliasenum.hasMoreElements()) {
                keyAlias = aliasenum.nextElement();
                // 获取别名
                Log.i(TAG, "alias: " + keyAlias);
                PrivateKey pk = (PrivateKey) keyStore.getKey(keyAlias, nPassword);
                // RSA私钥
                privateKey = pk;

                Certificate certificate = keyStore.getCertificate(keyAlias);
                // RSA公钥
                Log.i(TAG, "private key:"+Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.NO_WRAP));
                publicKey = certificate.getPublicKey();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 下载YS证书
     */
    public static void downloadPfx(String url){
        // Existence is the only check, so a file already on disk is never replaced by a new
        // download.
        File file = new File(Const.YS_PFX_PATH);
        if (file.exists()){
            return;
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once and the body is written on an OkHttp worker thread, so a
        // getAuthKeys call made right after this method can still find no file.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(e.getMessage());
                Logger.e(e.getStackTrace().toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply writes nothing, so the next call tries the download again.
                if (!response.isSuccessful()) {
                    Logger.e("Download pfx failed: " + response.code());
                    response.body().close();
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    response.body().contentLength();
                    fos = new FileOutputStream(file);
                    // Copies the body in 2048-byte chunks until read returns -1 at the end of the
                    // stream.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    Logger.i("Download pfx success!");
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                    Logger.e(e.getStackTrace().toString());
                    // A partly written file is removed so that the existence check above does not
                    // treat it as complete on the next run.
                    file.delete();
                } finally {
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        Logger.e(e.getMessage());
                        Logger.e(e.getStackTrace().toString());
                    }
                }
            }
        });
    }

    /**
     * A TreeMap keeps keys in natural string order, which getPreSignContent and hadleMap rely on
     * to produce the same field order each time; the timestamp is the current local time formatted
     * as yyyy-MM-dd HH:mm:ss.
     */
    private static TreeMap<String, String> buidCommRequest(String method,String partnerId){
        TreeMap<String, String> requestMap = new TreeMap<>();
        requestMap.put("method", method);
        requestMap.put("partner_id", partnerId);
        requestMap.put("timestamp", DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));
        requestMap.put("charset", "utf-8");
        requestMap.put("sign_type", "RSA");
        requestMap.put("notify_url", "192.168.1.1");
        requestMap.put("version", "3.0");
        return requestMap;
    }

    /**
     * Channel names not listed in the switch keep the value PayUtils returned, since there is no
     * default branch.
     */
    private static String getYSPayChannel(String payType){
        String payChannel=PayUtils.getOnlinePayChannel(payType);
        switch (payChannel){
            case "WECHAT":
                payChannel="1902000";
                break;
            case "ALIPAY":
                payChannel="1903000";
                break;
            case "UNIONPAY":
                payChannel="9001002";
                break;
            case "SUNING":
                payChannel="1905000";
                break;
        }
        return payChannel;
    }

    /**
     * totalFee is a string in the smallest currency unit: "1250" becomes 12.5 here and is then
     * formatted by Decimal.getTwoDecimals for total_amount. Returns null if signing fails,
     * including when no private key has been loaded; a non-numeric totalFee throws
     * NumberFormatException out of this method.
     */
    public static String buildQrCodeRequest(String partnerId,String outTradeNo,String totalFee,String sellerId,String sellerName,String businessCode,String authCode){

        double money= Double.parseDouble(totalFee)/100;
        String method = Const.QRCODE_METHOD;

        TreeMap<String, String> requestMap=buidCommRequest(method,partnerId);
        Map<String, String> paramMap = new HashMap<String, String>();
        String shopDate = DateUtil.parseDateToStr(new Date(),"yyyyMMdd");
        paramMap.put("out_trade_no", outTradeNo);
        paramMap.put("shopdate", shopDate);
        paramMap.put("subject", "商品");
        paramMap.put("total_amount", Decimal.getTwoDecimals(money));
        paramMap.put("seller_id", sellerId);
        paramMap.put("seller_name", sellerName);
        paramMap.put("timeout_express", "1m");
        paramMap.put("business_code", businessCode);
        // The bank type is derived from the buyer's scanned auth code, because that code is what
        // gets passed to PayUtils as the pay type.
        paramMap.put("bank_type", getYSPayChannel(authCode));
        paramMap.put("scene", "bar_code");
        // Falls back to the store code prefixed with MSY when no MAC address is stored.
        String device_info= TextUtils.isEmpty(SPUtils.getMacAddress()) ?
                "MSY".concat(C.StoreSysCode) : SPUtils.getMacAddress();
        paramMap.put("device_info", device_info);
        paramMap.put("auth_code", authCode);
        String  reqStr = JSON.toJSONString(paramMap);
        requestMap.put("biz_content", reqStr);

        //生成签名
        try {
            // The signature covers the raw JSON in biz_content. It must be computed before
            // biz_content is replaced by its URL-encoded form and before sign itself is added;
            // otherwise the signed text would no longer match the fields it is meant to cover.
            String text = getPreSignContent(requestMap);
            String sign = getSignString(text, privateKey);
            String reqContent = URLEncoder.encode(reqStr, "utf-8");
            //填充签名信息
            requestMap.put("biz_content", reqContent);
            String ssign = URLEncoder.encode(sign, "utf-8");
            // "sign" sorts just before "sign_type", so in the final string it sits between
            // partner_id and sign_type.
            requestMap.put("sign", ssign);
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            return null;
        }

        //请求串
        String reqString = hadleMap(requestMap);

        return reqString;
    }

    /**
     * Follows the same signing sequence as buildQrCodeRequest, with only out_trade_no and shopdate
     * in the payload. shopdate is today's date, so a query run on a later day than the payment
     * carries a different shopdate.
     */
    public static String buildQueryRequest(String partnerId,String outTradeNo){
        String method = Const.QUERY_METHOD;
        TreeMap<String, String> requestMap = buidCommRequest(method,partnerId);

        //业务参数
        Map<String, String> paramMap = new HashMap<String, String>();
        String shopDate = DateUtil.parseDateToStr(new Date(),"yyyyMMdd");
        paramMap.put("out_trade_no", outTradeNo);
        paramMap.put("shopdate", shopDate);
        String  reqStr = JSONObject.toJSONString(paramMap);
        requestMap.put("biz_content", reqStr);

        //生成签名
        try {
            String text = getPreSignContent(requestMap);
            String sign = getSignString(text, privateKey);
            String reqContent = URLEncoder.encode(reqStr, "utf-8");
            //填充签名信息
            requestMap.put("biz_content", reqContent);
            String ssign = URLEncoder.encode(sign, "utf-8");
            requestMap.put("sign", ssign);
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
            return null;
        }
        //请求串
        String reqString = hadleMap(requestMap);

        return reqString;
    }

    /**
     * 验签
     * @param contentForSign
     * 待签名内容
     * @param sign
     * 签名值
     * @return
     * 验签True or False
     */
    public static boolean checkSignString(String contentForSign, String sign)
            throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException, SignatureException {

        // Requires getAuthKeys to have set publicKey; sign must be Base64 without line breaks,
        // matching how getSignString encodes its output.
        Signature sig = Signature.getInstance("SHA1WithRSA");
        sig.initVerify(publicKey);
        sig.update(contentForSign.getBytes("utf-8"));
        byte[] signDate = Base64.decode(sign, Base64.NO_WRAP);
        return sig.verify(signDate);
    }

    /**
     * Joins the entries in the TreeMap's sorted order as key=value pairs separated by &, with
     * values unencoded; for example {a=1, b=2} gives a=1&b=2. The common fields are always
     * present, so there is always a trailing & to cut.
     */
    private static String getPreSignContent(TreeMap<String, String> requestMap) {
        StringBuilder buff = new StringBuilder();
        for (Map.Entry<String, String> entry : requestMap.entrySet()) {
            buff.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        //签名 ： 去除末尾的“&”
        String contentForSign = buff.substring(0, buff.length() - 1);
        Log.i(TAG,contentForSign);
        return contentForSign;
    }

    private static String getSignString(String givenContent, PrivateKey key)
            throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException, SignatureException {
        // SHA1withRSA over the UTF-8 bytes; the result is Base64-encoded with NO_WRAP so it has no
        // line breaks before it is URL-encoded.
        Signature sig = Signature.getInstance("SHA1WithRSA");
        sig.initSign(key);
        sig.update(givenContent.getBytes("utf-8"));
        byte[] signedTxt = sig.sign();
        String strSign = Base64.encodeToString(signedTxt, Base64.NO_WRAP);
        Log.i(TAG,strSign);
        return strSign;
    }

    /**
     * Produces the same key=value&... layout as getPreSignContent but accepts any Map, so field
     * order is whatever the given map iterates in; both callers pass the sorted TreeMap.
     */
    private static String hadleMap(Map<String,String> map){
        Iterator<Map.Entry<String, String>> itx = map.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (itx.hasNext()) {
            Map.Entry<String, String> en = itx.next();
            String key = en.getKey();
            String value = en.getValue();
            sb.append(key).append("=").append(value).append("&");
        }
        String reqstr = sb.substring(0, sb.length() - 1);
        Logger.i(TAG, reqstr);
        return reqstr;
    }
}
