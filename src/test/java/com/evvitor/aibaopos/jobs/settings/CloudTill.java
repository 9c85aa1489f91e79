package com.evvitor.aibaopos.jobs.settings;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ParamActivity;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;

/** A paid store on the cloud stand-in, and a till that signs in to it through the screens. */
abstract class CloudTill {

    static final String USER = "13800000000";
    final AppDriver d = new AppDriver();
    CloudServer cloud;
    String storeId;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start();
        System.setProperty("aibaopos.cloud.url", cloud.getUrl());
        System.setProperty("aibaopos.takeout.url", cloud.getTakeoutUrl());
        storeId = cloud.addAccount(USER, "654321", "云店");
        cloud.setPaid(USER);
        admin(storeId, USER);
    }

    @After
    public void tearDown() {
        d.close();
        cloud.stop();
    }

    /** The store's config row, the till's admin 1001/1001 and a first category, as the back office sets a store up. */
    void admin(String store, String user) {
        JSONObject config = new JSONObject();
        config.put("storeId", store);
        config.put("id", store + "POS_StoreConfig");
        config.put("CommServerAccocunt1", user);
        cloud.putRow(store, "POS_StoreConfig", config);
        JSONObject staff = new JSONObject();
        staff.put("storeId", store);
        staff.put("id", store + "1001");
        staff.put("StaffCode", "1001");
        staff.put("StaffName", "管理员");
        staff.put("Password", MD5Utils.encode("1001"));
        staff.put("StaffTypeNo_2", "A");
        staff.put("IsSys", 1);
        staff.put("CashierCommission", "4009"); // may change the settings
        cloud.putRow(store, "POS_Staff", staff);
        JSONObject category = new JSONObject();
        category.put("storeId", store);
        category.put("id", store + "cate1");
        category.put("CateCode", "01");
        category.put("CateName", "默认分类");
        category.put("PId", "0");
        cloud.putRow(store, "POS_Category", category);
    }

    /** Launch, cloud sign-in on the mode chooser, till 01: the login screen. */
    LoginActivity signInToTill() {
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
    LoginActivity waitForLogin() {
        for (int i = 0; i < 100 && !(d.current() instanceof LoginActivity); i++) d.idle(500);
        return d.waitFor(LoginActivity.class);
    }

    MainActivity signIn() {
        signInToTill();
        return d.login("1001", "1001");
    }

    void settings(int tab) {
        d.click(R.id.tv_setup);
        d.waitFor(ParamActivity.class);
        d.click(tab);
    }

    String toast(String expected) {
        d.until(() -> expected.equals(d.lastToast()));
        return d.lastToast();
    }

    String message() {
        d.until(() -> d.dialog() != null);
        return ((TextView) d.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Types the cloud password into the password prompt in front (ExitPasswordDialog) and confirms it. */
    void exitPassword(String password) {
        Dialog prompt = d.dialog();
        android.widget.EditText field = edit(prompt.getWindow().getDecorView());
        field.setText(password);
        d.click(android.R.id.button1);
    }

    private static android.widget.EditText edit(android.view.View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = edit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** 更多 on the login screen, then the entry at this position. */
    void more(int entry) {
        d.click(R.id.btn_more);
        ((android.app.AlertDialog) d.dialog()).getListView().performItemClick(null, entry, entry);
        d.idle(1000);
    }

}
