package com.evvitor.aibaopos.jobs.selling;

import android.os.Process;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J8 exit in a cloud store: the till's unsent rows are uploaded first (MyApp.exit ends the class: one test). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CloudExitJobsTest {

    private static final String USER = "13800000002";
    private final AppDriver d = new AppDriver();
    private final List<Throwable> crashes = Shop.recordCrashes();
    private CloudServer cloud;

    @After
    public void tearDown() {
        d.close();
        cloud.stop();
        System.clearProperty("aibaopos.cloud.url");
        System.clearProperty("aibaopos.takeout.url");
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void j8_cloudStoreUploadsThenExits() throws Exception {
        cloud = CloudServer.start();
        System.setProperty("aibaopos.cloud.url", cloud.getUrl());
        System.setProperty("aibaopos.takeout.url", cloud.getTakeoutUrl());
        String storeId = cloud.addAccount(USER, "654321", "云店");
        cloud.setPaid(USER);
        JSONObject admin = new JSONObject();
        admin.put("storeId", storeId);
        admin.put("id", storeId + "1001");
        admin.put("StaffCode", "1001");
        admin.put("StaffName", "管理员");
        admin.put("Password", MD5Utils.encode("1001"));
        admin.put("StaffTypeNo_2", "A");
        admin.put("IsSys", 1);
        cloud.putRow(storeId, "POS_Staff", admin);
        JSONObject category = new JSONObject();
        category.put("storeId", storeId);
        category.put("id", "cate1");
        category.put("CateCode", "01");
        category.put("CateName", "默认分类");
        category.put("PId", "0");
        cloud.putRow(storeId, "POS_Category", category);
        JSONObject spu = new JSONObject();
        spu.put("storeId", storeId);
        spu.put("id", "spu1");
        spu.put("itemName", "蛋糕");
        spu.put("itemCode", "0001");
        spu.put("cateId", "cate1");
        spu.put("itemType", "N");
        spu.put("measureFlag", "P");
        spu.put("status", "Y");
        spu.put("retailPrice", 30);
        cloud.putRow(storeId, "POS_Item_Spu", spu);
        JSONObject sku = new JSONObject();
        sku.put("storeId", storeId);
        sku.put("id", "sku1");
        sku.put("spuId", "spu1");
        sku.put("itemName", "蛋糕");
        sku.put("itemCode", "0001");
        sku.put("cateId", "cate1");
        sku.put("itemType", "N");
        sku.put("retailPrice", 30);
        sku.put("isDefault", 1);
        cloud.putRow(storeId, "POS_Item_Sku", sku);

        d.launch();
        d.waitFor(LocalCloudSelecterActivity.class);
        d.type(R.id.et_userName, USER);
        d.type(R.id.et_password, "654321");
        d.click(R.id.btn_login);
        d.waitFor(LoginActivity.class);
        d.type(R.id.et_id, "1");
        d.click(R.id.bt_submit);
        MainActivity main = d.login("1001", "1001");
        // a cash sale, kept on the till (upload-now is off)
        Shop.scan(d, "0001");
        d.click(R.id.btn_ok);
        d.key(KeyEvent.KEYCODE_F1);
        d.key(KeyEvent.KEYCODE_ENTER);
        Shop.until(d, () -> new POS_SalesHRead().getAll().size() == 1);
        assertTrue(cloud.rows(storeId, "POS_SalesH").isEmpty());

        d.key(KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次返回键直接退出" + main.getString(R.string.app_name), d.lastToast());
        d.key(KeyEvent.KEYCODE_BACK);
        Shop.until(d, main::isFinishing);
        assertTrue(main.isFinishing());
        assertEquals(1, cloud.rows(storeId, "POS_SalesH").size());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
