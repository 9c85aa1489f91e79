/*
 * Keeps the app's settings in one private SharedPreferences file, which is opened lazily from the
 * application context on first use. Every typed getter and setter goes through put and get, which
 * pick the SharedPreferences method from the runtime type of the value or of the default. Four
 * string settings, the token and three server addresses, are also cached in static fields once
 * set. clearAll empties the file except for the MAC address and resets those caches, so the next
 * getter rereads the store. Objects can also be stored as strings produced by SerializeUtils.
 */
package com.evvitor.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvitor.baselibrary.base.BaseApplication;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.Set;

/**
 * SharePerence工具类
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    /**
     * Created by the first getSharedPreferences call and reused after that, so BaseApplication's
     * context must exist before any getter or setter runs.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Copies of four stored strings: a getter returns its copy when it is non-empty and otherwise
     * reads the store, and clearAll sets all four back to null.
     */
    private static String authorization;
    private static String apos_api_domain;
    private static String apos_webmgr_home;
    private static String apos_imagepkg_download;


    private static SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = BaseApplication.getContext().getSharedPreferences(
                    FILE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    private static SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

    /**
     * Writes one value with apply. A null value returns at once, so the previous stored value
     * stays. The runtime type picks the typed put: a Set is stored as a string set without
     * checking its elements, and any other object is stored as its toString text, so a Double 1.5
     * becomes the string "1.5".
     */
    public static void put(String key, Object o) {
        if (o == null) {
            return;
        }

        SharedPreferences.Editor editor = getEditor();
        if (o instanceof String) {
            editor.putString(key, (String) o);
        } else if (o instanceof Integer) {
            editor.putInt(key, (Integer) o);
        } else if (o instanceof Boolean) {
            editor.putBoolean(key, (Boolean) o);
        } else if (o instanceof Float) {
            editor.putFloat(key, (Float) o);
        } else if (o instanceof Long) {
            editor.putLong(key, (Long) o);
        } else if (o instanceof Set) {
            editor.putStringSet(key, (Set<String>) o);
        } else {
            editor.putString(key, o.toString());
        }
        editor.apply();
    }


    /**
     * The type of the default decides the read, so an Integer default calls getInt and a String
     * default calls getString. A null or unsupported default returns null without reading. If the
     * key holds a different type than the default implies, SharedPreferences throws
     * ClassCastException.
     */
    protected static Object get(String key, Object defaultObject) {

        SharedPreferences sp = getSharedPreferences();

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Set) {
            return sp.getStringSet(key, (Set<String>) defaultObject);
        } else {
            return null;
        }
    }


    public static void remove(String key) {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(key);
        editor.apply();
    }

    public static void clearAll() {
        // the MAC address names this machine (till row, activation serial), not the store: it stays
        String mac = getMacAddress();
        SharedPreferences.Editor editor = getEditor();
        editor.clear();
        editor.putString("mac_address", mac);
        editor.apply();
        // Resetting the caches makes the cached getters fall back to the emptied store and return
        // "".
        authorization = apos_api_domain = apos_webmgr_home = apos_imagepkg_download = null;
    }


    /**
     * 序列化
     */
    protected static <T> void setSerializable(String key, T value) {
        String base64 = "";
        // Stores the object as the ISO-8859-1 string from SerializeUtils.serialize. If
        // serialization throws IOException, including a non-Serializable member, the error is only
        // logged and the key keeps its previous value.
        try {
            SharedPreferences.Editor editor = getEditor();
            base64 = SerializeUtils.serialize(value);
            editor.putString(key, base64);
            editor.apply();
        } catch (IOException e) {
            Logger.e("序列化:%s", e.getMessage());
        }
    }

    /**
     * 反序列化
     */
    protected static <T> T getSerializable(String key) throws IOException, ClassNotFoundException {
        // A missing key returns null instead of throwing. The cast to T is unchecked, so a
        // mismatched type fails with ClassCastException where the caller assigns the result.
        String base64 = getSharedPreferences().getString(key, null);
        if (base64 == null) {
            return null;
        } else {
            return (T) SerializeUtils.serializeToObject(base64);
        }
    }


    public static String getString(String key, Object defaultObject){
        // Casts whatever get returns: a null or unsupported default yields null, and an Integer
        // default makes this cast throw ClassCastException.
        return (String) get(key,defaultObject);
    }


    /**
     * 获取Token
     */
    public static String getAuthorization() {
        // An empty or null cache falls through to the store, which returns "" when nothing was
        // saved.
        if (!TextUtils.isEmpty(authorization))
            return authorization;

        return (String) get("authorization", "");
    }

    /**
     * 设置Token
     */
    public static void setAuthorization(String authorizationStr) {
        // Updates the cache and the store together, so later getAuthorization calls return the
        // cached value without reading the file.
        authorization = authorizationStr;
        put("authorization", authorizationStr);
    }

    /**
     * apos_api_domain
     */
    public static String getApos_api_domain() {
        if (!TextUtils.isEmpty(apos_api_domain))
            return apos_api_domain;
        return (String) get("apos_api_domain", "");
    }
    public static void setApos_api_domain(String apos_api_domainStr) {
        apos_api_domain = apos_api_domainStr;
        put("apos_api_domain", apos_api_domainStr);
    }

    /**
     * apos_webmgr_home
     */
    public static String getApos_webmgr_home() {
        if (!TextUtils.isEmpty(apos_webmgr_home))
            return apos_webmgr_home;
        return (String) get("apos_webmgr_home", "");
    }

    public static void setApos_webmgr_home(String apos_webmgr_homeStr) {
        apos_webmgr_home = apos_webmgr_homeStr;
        put("apos_webmgr_home", apos_webmgr_homeStr);
    }

    /**
     * apos_ws_url
     */
    public static String getApos_ws_url() {

        // This key is spelled with a capital A and is not cached, and when nothing is saved it
        // returns a built-in WebSocket URL instead of "".
        return (String) get("Apos_ws_url", "ws://pos.example:8080/aposWs");
    }

    public static void setApos_ws_url(String apos_ws_urlStr) {
        put("Apos_ws_url", apos_ws_urlStr);
    }

    /**
     * apos_imagepkg_download
     */
    public static String getApos_imagepkg_download() {
        if (!TextUtils.isEmpty(apos_imagepkg_download))
            return apos_imagepkg_download;
        return (String) get("apos_imagepkg_download", "");
    }

    public static void setApos_imagepkg_download(String apos_imagepkg_downloadStr) {
        apos_imagepkg_download = apos_imagepkg_downloadStr;
        put("apos_imagepkg_download", apos_imagepkg_downloadStr);
    }

    /**
     * 外卖 AccessToken
     */
    public static void setWaimaiAccessToken(String accessToken) {
        put("waimaiAccessToken", accessToken);
    }

    public static String getWaimaiAccessToken() {
        return (String) get("waimaiAccessToken", "");
    }

    /**
     * 外卖 DataSign
     */
    public static void setWaimaiDataSign(String dataSign) {
        put("waimaiDataSign", dataSign);
    }

    public static String getWaimaiDataSign() {
        return (String) get("waimaiDataSign", "");
    }

    /**
     * 保存 ANNS 首次下单标志
     */
    public static void setANNSIsFirstOrder(Boolean isFirstOrder) {
        put("isAnnsFirstOrder", isFirstOrder);
    }

    public static Boolean getANNSIsFirstOrder() {
        // The Boolean default false makes get use getBoolean and return a Boolean.
        return (Boolean) get("isAnnsFirstOrder", false);
    }

    /**
     * 保存 ANNS 终端号
     */
    public static void setANNSTerminalNo(String terminalNo) {
        put("annsTerminalNo", terminalNo);
    }

    public static String getANNSTerminalNo() {
        return (String) get("annsTerminalNo", "");
    }

    /**
     * 获取图片下载地址
     */
    public static String getApos_image_download() {
        return (String) get("apos_image_download", "");
    }

    public static void setApos_image_download(String apos_image_download) {
        put("apos_image_download", apos_image_download);
    }

    /**
     * 获取 Mac 地址
     */
    public static String getMacAddress() {
        // clearAll calls this before it empties the file, which is how the address survives a
        // clear.
        return (String) SPUtils.get("mac_address", "");
    }

    public static void setMacAddress(String mac_address) {
        put("mac_address", mac_address);
    }

    /**
     * 是否打印顾客联
     */

    public static boolean getIsPrintOrderReceiptCust(){
        // The autoboxed false default makes get return a Boolean, which the cast unboxes. A
        // non-boolean stored under this key would throw ClassCastException.
        return (boolean) get("isPrintOrderReceiptCust",false);
    }

    public static void setIsPrintOrderReceiptCust(boolean isPrintOrderReceiptCust){
        put("isPrintOrderReceiptCust", isPrintOrderReceiptCust);
    }

    /**
     * 获取POS 类型
     */

    public static String getPosType(){
        // Returns "M" when no type was saved.
        return (String) get("pos_type","M");
    }

    public static void setPosType(String posType){
        put("pos_type", posType);
    }

    /**
     * 获取POS IP
     */

    public static String getPosIp(){
        return (String) get("pos_ip","");
    }

    public static void setPosIp(String posIp){
        put("pos_ip", posIp);
    }

    /**
     * 获取POS ID
     */

    public static String getPosId(){
        return (String) get("pos_id","");
    }

    public static void setPosId(String posId){
        put("pos_id", posId);
    }


    /**
     * 获取是否退单时打印厨打
     */

    public static boolean getIsPrintReturnKitchen(){
        return (boolean) get("isPrintReturnKitchen", false);
    }

    public static void setIsPrintReturnKitchen(boolean isPrintReturnKitchen) {
        put("isPrintReturnKitchen", isPrintReturnKitchen);
    }


    /**
     * 是否退单时打印收款小票
     */

    public static boolean getIsPrintFinishTicketReturn(){
        // Unlike the other print flags, this one is true when never set.
        return (boolean) get("isPrintFinishTicketReturn", true);
    }

    public static void setIsPrintFinishTicketReturn(boolean isPrintFinishTicketReturn) {
        put("isPrintFinishTicketReturn", isPrintFinishTicketReturn);
    }

}
