package com.evvitor.aibaopos.jobs.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.CloudTill;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.app.receive.AutoUploadReceiver;
import com.evvitor.aibaopos.app.service.AutoUploadService;
import com.evvitor.aibaopos.mvp.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.LoginFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreConfigRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DatabaseInitUtil;
import com.evvitor.baselibrary.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import static com.evvitor.aibaopos.AppDriver.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud sign-in, registration, pay channels, the update check, the SQL console and sync, through
 * the screens from the app's start, against the cloud stand-in (the test has paid the store).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CloudSettingsJobsTest extends CloudTill {

    /** 更多 on the login screen, then the entry at this position. */
    private void more(int entry) {
        d.click(R.id.btn_more);
        ((android.app.AlertDialog) d.dialog()).getListView().performItemClick(null, entry, entry);
        d.idle(1000);
    }

    @Test
    public void j3_registerAndSignIn() {
        d.launch();
        d.waitFor(LocalCloudSelecterActivity.class);
        d.click(R.id.btn_login);
        assertEquals("请输入账号", d.lastToast());
        d.type(R.id.et_userName, "13900000000");
        d.click(R.id.btn_login);
        assertEquals("请输入密码", d.lastToast());

        d.click(R.id.btn_register);
        d.type(R.id.et_userName, "13900000000");
        d.type(R.id.et_password, "123456");
        d.type(R.id.et_password2, "123456");
        d.type(R.id.et_storeName, "新云店");
        d.type(R.id.et_linkMan, "张三");
        d.type(R.id.et_mobile, "13900000000");
        d.click(R.id.bt_submit);
        d.waitForToast("注册成功，请使用账号13900000000登录");
        String created = cloud.storeId("13900000000");

        // the owner pays and sets the till's admin up in the back office
        cloud.setPaid("13900000000");
        admin(created, "13900000000");
        d.type(R.id.et_password, "123456");
        d.click(R.id.btn_login);
        waitForLogin();
        d.type(R.id.et_id, "1");
        d.click(R.id.bt_submit);
        d.login("1001", "1001");
        assertTrue(C.isYun);
        POS_User user = new POS_UserRead().getItem();
        assertEquals("13900000000", user.getUserName());
        assertEquals("123456", user.getPassword());
        assertEquals(1, count("SELECT count(*) FROM POS_Store WHERE Id=? AND StoreName='新云店'", created));
    }

    @Test
    public void j4_updateCheck() {
        d.newLocalStore();
        more(0); // 更新最新版本: the only entry of a local store
        d.waitForToast("当前版本为最新版");
        d.login("1001", "1001");
        d.settings(R.id.rb_version);
        d.click(R.id.bt_update);
        d.waitForToast("当前版本为最新版");
    }

    @Test
    public void j20_payChannelsAndRecovery() {
        signIn();
        d.settings(R.id.rb_payment);
        d.type(R.id.sellerName, "");
        d.click(R.id.bt_submit);
        assertEquals("请输入支付店铺名称", d.lastToast());
        d.type(R.id.sellerName, "云店支付");
        d.type(R.id.mobile, "13800000000");
        d.type(R.id.password, "123456");
        d.click(R.id.bt_submit);
        d.waitForToast("注册成功");
        String serviceNo = Sp.getServiceNo();
        assertEquals(serviceNo, new POS_StoreConfigRead().getItem().getPayServiceNo());
        d.find(R.id.bt_wx); // the binding page replaced the sign-up

        d.click(R.id.btn_PayConfig);
        d.waitForToast("该支付通道未开通,请到后台配置");
        put("wp_store_payconfig", "id", "cfg1", "aibaoServiceNo", serviceNo, "payType", "WX", "status", "1");
        d.click(R.id.btn_PayConfig);
        d.waitForToast("开通成功");
        assertFalse(new POS_PaymentRead().wx().getDisabled());
        assertEquals(1, count("SELECT count(*) FROM wp_store_payconfig WHERE payType='WX'"));

        // the SXF merchant account, once the back office has signed the store up
        d.click(R.id.btn_getsxf);
        d.waitForToast("未进件，请先进件");
        put("POS_SXFConfig", "id", "sxf1", "AibaoSxfMno", "399000000001", "AibaoSxfOrgid", "07296653");
        d.click(R.id.btn_getsxf);
        d.waitForToast("开通成功");
        assertEquals(1, count("SELECT count(*) FROM POS_SXFConfig WHERE AibaoSxfMno='399000000001' AND AibaoSxfOrgid='07296653'"));

        // the pay account on another till: found again by service number and password
        String token = Sp.getServiceToken();
        Sp.setServiceToken("");
        d.click(R.id.rb_getback);
        d.click(R.id.btn_getback);
        assertEquals("请输入服务号", d.lastToast());
        d.type(R.id.et_serviceNo, serviceNo);
        d.type(R.id.et_password, "123456");
        d.click(R.id.btn_getback);
        assertEquals("已成功找回token", d.message());
        assertEquals(token, Sp.getServiceToken());
    }

    @Test
    public void j61_sqlConsole() {
        signInToTill();
        more(3); // 数据库操作
        d.click(R.id.btnExecSql);
        assertEquals("请输入内容再执行操作", d.lastToast());
        d.type(R.id.textSql, "UPDATE POS_Store SET StoreName='总店';\nUPDATE POS_Staff SET StaffName='店长' WHERE StaffCode='1001'");
        d.click(R.id.btnExecSql);
        assertEquals("执行成功", d.lastToast());
        assertEquals(1, count("SELECT count(*) FROM POS_Store WHERE StoreName='总店'"));
        assertEquals(1, count("SELECT count(*) FROM POS_Staff WHERE StaffName='店长'"));
    }

    @Test
    public void j62_backgroundUpload() {
        MainActivity main = signIn();
        assertTrue(count("SELECT count(*) FROM POS_Payment WHERE IsUpload=0") > 0); // the default tenders, added at login
        String token = SPUtils.getAuthorization();
        d.idle(61000);
        // the system runs the service the sales screen started a minute on
        Intent started = startedService(AutoUploadService.class);
        Robolectric.buildService(AutoUploadService.class, started).create().startCommand(0, 1);
        d.until(() -> count("SELECT count(*) FROM POS_Payment WHERE IsUpload=0") == 0);
        assertEquals(count("SELECT count(*) FROM POS_Payment"), cloud.rows(storeId, "POS_Payment").size());

        // five minutes on, the alarm starts it again
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
        Intent fired = shadowOf(alarm).getSavedIntent();
        assertEquals(AutoUploadReceiver.class.getName(), fired.getComponent().getClassName());
        new AutoUploadReceiver().onReceive(main, fired);
        startedService(AutoUploadService.class);

        // the network comes back: a new token
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        d.idle(500);
        assertEquals("打开了WIFI", d.lastToast());
        d.until(() -> !token.equals(SPUtils.getAuthorization()));
        assertNotEquals(token, SPUtils.getAuthorization());
    }

    /** The next service the app started, which must be of this class. */
    private static Intent startedService(Class<?> service) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent().getClassName().equals(service.getName())) return next;
        }
        throw new AssertionError(service.getSimpleName() + " not started");
    }

    @Test
    public void j63_uploadAndDownloadByHand() {
        signIn();
        d.settings(R.id.rb_data);
        d.click(R.id.btn_update);
        assertEquals("数据已全部同步完成", d.message());
        assertEquals(count("SELECT count(*) FROM POS_Payment"), cloud.rows(storeId, "POS_Payment").size());
        d.dialog().dismiss();

        put("POS_Category", "id", "cate2", "CateCode", "02", "CateName", "饮品", "PId", "0"); // added in the back office meanwhile
        d.click(R.id.btn_download_increment);
        assertEquals("确定后将重启软件", d.message());
        assertEquals(1, count("SELECT count(*) FROM POS_Category WHERE CateName='饮品'"));
        d.dialog().dismiss();

        d.click(R.id.btn_download_image);
        assertEquals("没有可下载的图片，请更新数据再下载图片", d.lastToast());
    }

    @Test
    public void j64_cloudBackOffice() {
        signIn();
        int before = d.external.size();
        d.click(R.id.tv_yunenter);
        d.until(() -> d.external.size() > before);
        Intent browser = d.external.get(before);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String url = browser.getData().toString();
        assertTrue(url, url.startsWith(cloud.getUrl() + "webmgr/?q="));
        String q = new String(Base64.decode(browser.getData().getQueryParameter("q"), Base64.DEFAULT));
        assertTrue(q, JSONObject.parseObject(q).getJSONObject("data").getString("access_token").length() > 0);

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no browser on this till
        d.click(R.id.tv_yunenter);
        d.waitForToast("打开失败，请安装浏览器！");
    }

    // J3: the account's password was changed in the back office; the start asks for it again
    @Test
    public void changedCloudPasswordIsAskedAgain() {
        LoginActivity login = signInToTill();
        cloud.setPassword(USER, "111111");
        login.finish();
        d.launch();
        d.waitFor(LoginActivity.class);
        d.until(() -> d.topDialogFragment() instanceof LoginFragment);
        d.click(R.id.btn_login);
        assertEquals("请输入密码", d.lastToast());
        d.type(R.id.et_password, "111111");
        d.click(R.id.btn_login);
        d.until(() -> d.topDialogFragment() == null);
        assertEquals("111111", new POS_UserRead().getItem().getPassword());
        d.login("1001", "1001");
        assertTrue(C.isYun);
    }

    // J61: the statements run in one transaction: a failing one undoes those before it
    @Test
    public void failingStatementRollsBackTheBatch() {
        signInToTill();
        more(3);
        d.type(R.id.textSql, "UPDATE POS_Store SET StoreName='总店';\nUPDATE NoSuchTable SET x=1");
        d.click(R.id.btnExecSql);
        assertTrue(d.lastToast(), d.lastToast().contains("no such table"));
        assertEquals(0, count("SELECT count(*) FROM POS_Store WHERE StoreName='总店'"));
    }

    // J65: leaving the account wipes the till in one transaction; when a table can't be cleared,
    // nothing is lost and the till says so (instead of crashing on the worker thread)
    @Test
    public void failedWipeKeepsTheAccount() {
        signInToTill();
        more(3);
        d.type(R.id.textSql, "DROP TABLE pos_wx_salesdetail");
        d.click(R.id.btnExecSql);
        d.click(R.id.btnBack);
        d.login("1001", "1001");
        d.settings(R.id.rb_store);
        d.click(R.id.exit);
        d.prompt("654321");
        d.click(android.R.id.button1); // 是: delete all local data
        d.waitForToast("数据库删除失败，请联系我们");
        assertEquals(USER, new POS_UserRead().getItem().getUserName());
        assertEquals(1, count("SELECT count(*) FROM POS_Store"));
        assertFalse(C.threadPool.isShutdown());
    }

    // J57 in a cloud store: the server takes the new store data first, then the till keeps it
    @Test
    public void cloudStoreInformationGoesToTheServer() {
        signIn();
        d.settings(R.id.rb_store);
        d.type(R.id.StoreName, "云店二号");
        d.click(R.id.button);
        d.until(() -> "云店二号".equals(C.StoreName));
        assertEquals("云店二号", cloud.rows(storeId, "POS_Store").get(0).getString("StoreName"));
        assertEquals(1, count("SELECT count(*) FROM POS_Store WHERE StoreName='云店二号'"));
    }

    // J4: a database newer than this version of the app forces the update check at start
    @Test
    public void newerDatabaseForcesTheUpdateCheck() {
        File db = new File(C.ROOT_DRC, "databases/POS.db");
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(db, null);
        newer.setVersion(26);
        newer.close();
        try {
            d.launch();
            d.waitForToast("当前版本为最新版");
            assertTrue(d.current() == null);
        } finally {
            db.delete(); // this app version can't open it
        }
    }

    // J3/J63: the sign-in downloads every table page by page (here two pages of 500 categories)
    // and then the item pictures
    @Test
    public void signInDownloadsEveryPageAndThePictures() {
        for (int i = 2; i <= 501; i++) put("POS_Category", "id", "cate" + i, "CateCode", String.format("%03d", i), "CateName", "分类" + i, "PId", "0");
        put("POS_ItemImage", "id", "img1", "ItemId", "sku1", "ImageUrl", "/item/sku1.png");
        cloud.putImage("item/sku1.png", new byte[]{1, 2, 3});
        LoginActivity login = signInToTill();
        assertEquals(501, count("SELECT count(*) FROM POS_Category"));
        assertEquals(1, count("SELECT count(*) FROM POS_ItemImage WHERE ItemId='sku1'"));
        assertTrue(new File(login.getExternalCacheDir(), "image/item/sku1.png").exists());
    }

    // J1/J3: an unpaid store can't sign in; a till whose cloud store has expired since starts in
    // local mode with the expiry tip
    @Test
    public void unpaidStoreTakesTheExpiryPath() {
        cloud.addAccount("13900000000", "654321", "未付费店");
        d.launch();
        d.waitFor(LocalCloudSelecterActivity.class);
        d.type(R.id.et_userName, "13900000000");
        d.type(R.id.et_password, "654321");
        d.click(R.id.btn_login);
        d.until(() -> String.valueOf(d.lastToast()).startsWith("登录失败:店铺已到期"));
        assertTrue(d.current() instanceof LocalCloudSelecterActivity);
        assertNull(new POS_UserRead().getItem());

        SQLiteDatabase db = PosHelper.instance().getWrite(); // the till as it was while the store was paid
        db.beginTransaction();
        DatabaseInitUtil.init(cloud.storeId("13900000000"), "未付费店", "", "", "");
        new POS_UserWrite().initPOS_User(db, "13900000000", "654321", cloud.storeId("13900000000"));
        db.setTransactionSuccessful();
        db.endTransaction();
        d.relaunch();
        LoginActivity login = d.waitFor(LoginActivity.class);
        assertFalse(C.isYun);
        assertTrue(login.getIntent().getStringExtra("data"), login.getIntent().getStringExtra("data").contains("已到期，云账号保留15天"));
    }

    // J63: a download the server refuses (a stale token) keeps nothing and runs again after a new sign-in
    @Test
    public void refusedDownloadCanBeRetried() {
        signIn();
        d.settings(R.id.rb_data);
        put("POS_Category", "id", "cate2", "CateCode", "02", "CateName", "饮品", "PId", "0");
        SPUtils.setAuthorization("Bearer stale");
        d.click(R.id.btn_download_increment);
        assertEquals("授权异常", d.message());
        assertEquals(0, count("SELECT count(*) FROM POS_Category WHERE CateName='饮品'"));
        d.dialog().dismiss();

        d.relaunch();
        d.login("1001", "1001");
        d.settings(R.id.rb_data);
        d.click(R.id.btn_download_increment);
        assertEquals("确定后将重启软件", d.message());
        assertEquals(1, count("SELECT count(*) FROM POS_Category WHERE CateName='饮品'"));
    }
}
