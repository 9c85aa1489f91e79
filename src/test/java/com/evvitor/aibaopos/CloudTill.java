package com.evvitor.aibaopos;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.mvp.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;

/**
 * Tests of a cloud store: a store on the cloud stand-in, paid by the test (the stand-in answers
 * every store as unpaid otherwise) and set up as its back office would, and a till that signs in
 * to it through the screens.
 */
public abstract class CloudTill {

    protected static final String USER = "13800000000";
    protected final AppDriver d = new AppDriver();
    protected CloudServer cloud;
    protected String storeId;

    @Before
    public void startCloud() throws Exception {
        cloud = CloudServer.start();
        System.setProperty("aibaopos.cloud.url", cloud.getUrl());
        System.setProperty("aibaopos.takeout.url", cloud.getTakeoutUrl());
        storeId = cloud.addAccount(USER, "654321", "云店");
        cloud.setPaid(USER);
        admin(storeId, USER);
    }

    @After
    public void stopCloud() {
        d.close();
        cloud.stop();
    }

    /** The store's config row, the till's admin 1001/1001 with every right and a first category, as the back office sets a store up. */
    protected void admin(String store, String user) {
        putRow(store, "POS_StoreConfig", "id", store + "POS_StoreConfig", "CommServerAccocunt1", user);
        putRow(store, "POS_Staff", "id", store + "1001", "StaffCode", "1001", "StaffName", "管理员", "Password", MD5Utils.encode("1001"),
                "StaffTypeNo", "A", "IsSys", 1, "CashierCommission", String.join(",", POS_Staff.PERMISSION.values()));
        putRow(store, "POS_Category", "id", "cate1", "CateCode", "01", "CateName", "默认分类", "PId", "0");
    }

    /** A row of the store, as the back office keeps it: column, value, column, value, ... */
    protected void put(String table, Object... columnsAndValues) {
        putRow(storeId, table, columnsAndValues);
    }

    private void putRow(String store, String table, Object... columnsAndValues) {
        JSONObject row = new JSONObject();
        row.put("storeId", store);
        row.putAll(row(columnsAndValues));
        cloud.putRow(store, table, row);
    }

    /** A JSON object of key, value, key, value, ... */
    protected static JSONObject row(Object... keysAndValues) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }

    /** An item of the first category with one spec (ids "spu" and "sku" + code). */
    protected void item(String code, String name, double price) {
        put("POS_Item_Spu", "id", "spu" + code, "itemName", name, "itemCode", code, "cateId", "cate1", "itemType", "N",
                "measureFlag", "P", "status", "Y", "retailPrice", price, "isStock", 1);
        put("POS_Item_Sku", "id", "sku" + code, "spuId", "spu" + code, "itemName", name, "itemCode", code, "cateId", "cate1",
                "itemType", "N", "retailPrice", price, "isDefault", 1);
    }

    /** Launch, cloud sign-in on the mode chooser (the store downloads), till 01: the login screen. */
    protected LoginActivity signInToTill() {
        d.launch();
        d.waitFor(LocalCloudSelecterActivity.class);
        d.type(R.id.et_userName, USER);
        d.type(R.id.et_password, "654321");
        d.click(R.id.btn_login);
        LoginActivity login = waitForLogin();
        d.type(R.id.et_id, "1");
        d.click(R.id.bt_submit);
        return login;
    }

    /** The login screen, once the sign-in's download (real time on the network) has ended. */
    protected LoginActivity waitForLogin() {
        d.until(() -> d.current() instanceof LoginActivity);
        return d.waitFor(LoginActivity.class);
    }

    /** signInToTill, then staff 1001: the sales screen. */
    protected MainActivity signIn() {
        signInToTill();
        return d.login("1001", "1001");
    }
}
