package com.evvitor.aibaopos.jobs.selling;

import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.view.dialog.VipPasswordCheckDialog;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J13 stored value (AD) and credit (SZ) in a cloud store, signed in through the mode chooser
 * against the cloud stand-in (the test pays the account: the stand-in answers unpaid otherwise).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CloudTenderJobsTest {

    private static final String USER = "13800000001";
    private final AppDriver d = new AppDriver();
    private CloudServer cloud;
    private String storeId;
    private List<Throwable> crashes;

    @Before
    public void setUp() throws Exception {
        crashes = Shop.recordCrashes();
        cloud = CloudServer.start();
        System.setProperty("aibaopos.cloud.url", cloud.getUrl());
        System.setProperty("aibaopos.takeout.url", cloud.getTakeoutUrl());
        storeId = cloud.addAccount(USER, "654321", "云店");
        cloud.setPaid(USER);
        // the store as its back office set it up: admin 1001, an item, a member with a card password
        put("POS_Staff", "id", storeId + "1001", "StaffCode", "1001", "StaffName", "管理员",
                "Password", MD5Utils.encode("1001"), "StaffTypeNo_2", "A", "IsSys", 1);
        put("POS_Category", "id", "cate1", "CateCode", "01", "CateName", "默认分类", "PId", "0");
        put("POS_Item_Spu", "id", "spu1", "itemName", "蛋糕", "itemCode", "0001", "cateId", "cate1", "itemType", "N",
                "measureFlag", "P", "status", "Y", "retailPrice", 30, "isStock", 1);
        put("POS_Item_Sku", "id", "sku1", "spuId", "spu1", "itemName", "蛋糕", "itemCode", "0001", "cateId", "cate1",
                "itemType", "N", "retailPrice", 30, "isDefault", 1);
        put("POS_CustGrade", "id", "g1", "GradeName", "金卡", "DiscountRate", 100, "DiscountType", "99", "DiscountTypeName", "无");
        put("POS_Customer", "id", "c1", "CustCode", "V001", "CustName", "王五", "CustMobile", "13911112222",
                "GradeId", "g1", "Status", "Y", "sex", 1, "Password", MD5Utils.encode("1234"));
        cloud.balance(storeId, "c1").put("ttlRecharge", 100.0);
    }

    private void put(String table, Object... keyValues) {
        JSONObject row = new JSONObject();
        row.put("storeId", storeId);
        for (int i = 0; i < keyValues.length; i += 2) row.put((String) keyValues[i], keyValues[i + 1]);
        cloud.putRow(storeId, table, row);
    }

    @After
    public void tearDown() {
        d.close();
        cloud.stop();
        System.clearProperty("aibaopos.cloud.url");
        System.clearProperty("aibaopos.takeout.url");
        assertEquals(Collections.emptyList(), crashes);
    }

    /** Launch, cloud sign-in on the mode chooser, till 01, staff 1001: the sales screen. */
    private MainActivity signIn() {
        d.launch();
        d.waitFor(LocalCloudSelecterActivity.class);
        d.type(R.id.et_userName, USER);
        d.type(R.id.et_password, "654321");
        d.click(R.id.btn_login);
        d.waitFor(LoginActivity.class);
        d.type(R.id.et_id, "1");
        d.click(R.id.bt_submit);
        return d.login("1001", "1001");
    }

    /** Scans the cake, attaches member V001 (F10, search, 选择) and opens the pay panel. */
    private void ringUpForMember() {
        Shop.scan(d, "0001");
        d.key(KeyEvent.KEYCODE_F10);
        d.type(R.id.check_vip_text, "V001");
        d.click(R.id.find_btn);
        d.idle(1500);
        d.click(R.id.check_vip);
        d.click(R.id.btn_ok);
    }

    /** The member's card password in VipPasswordCheckDialog. */
    private void password(String pw) {
        assertTrue(d.dialog() instanceof VipPasswordCheckDialog);
        d.type(R.id.et_password, pw);
        d.click(R.id.bt_confirm);
    }

    @Test
    public void j13_storedValueAndCredit() {
        MainActivity main = signIn();
        // stored value: the pay panel offers 储值卡 for a member; the card password is asked
        ringUpForMember();
        d.key(KeyEvent.KEYCODE_ENTER);
        password("9999");
        assertEquals("密码错误", d.lastToast());
        password("1234");
        Shop.until(d, () -> new POS_SalesHRead().getAll().size() == 1);
        assertEquals(70.0, cloud.balance(storeId, "c1").getDoubleValue("ttlRecharge"), 0.001);
        POS_SalesH sale = new POS_SalesHRead().getAll().get(0);
        assertEquals("AD", new POS_SalesPayRead().salesId(sale.getId()).get(0).getPayCode());

        // credit: the same member takes a second cake on account
        ringUpForMember();
        Shop.tender(d, main, "SZ");
        d.key(KeyEvent.KEYCODE_ENTER);
        password("1234");
        Shop.until(d, () -> new POS_SalesHRead().getAll().size() == 2);
        assertEquals(1, cloud.charges(storeId).size());
        assertEquals(30.0, cloud.charges(storeId).get(0).getDoubleValue("ttLAmt"), 0.001);
        assertEquals(30.0, cloud.balance(storeId, "c1").getDoubleValue("ttlChargeAccount"), 0.001);
        assertEquals(70.0, cloud.balance(storeId, "c1").getDoubleValue("ttlRecharge"), 0.001);
    }
}
