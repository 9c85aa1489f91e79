package com.evvitor.aibaopos.cloud;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.app.receive.AutoUploadReceiver;
import com.evvitor.aibaopos.app.service.AutoUploadService;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.mvp.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.SplashActivity;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.BasePosHelper;
import com.evvitor.aibaopos.storage.sql.base.DatabaseContext;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DataDownloadUtil;
import com.evvitor.aibaopos.utils.DatabaseInitUtil;
import com.evvitor.aibaopos.utils.UrlUtil;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.standin.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud sign-in with the full download of the store (J3, J63), the expiry path of an unpaid store
 * (J1) and the background upload (J62), through the app's screens, AutoUploadService and
 * DataDownloadUtil against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

    private static final String USER = "13800000000";
    private static final String PASSWORD = "654321";

    private CloudServer cloud;
    private String storeId;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cloud = CloudServer.start();
        System.setProperty("aibaopos.cloud.url", cloud.getUrl());
        System.setProperty("aibaopos.takeout.url", cloud.getTakeoutUrl());
        // a fresh till: no token or server address kept from before, no tap of an earlier test
        // (Robolectric keeps statics, and its clock starts again for each test)
        SPUtils.setAuthorization("");
        SPUtils.setApos_api_domain("");
        Field lastClick = OnMultiClickListener.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        storeId = cloud.addAccount(USER, PASSWORD, "云店");
        cloud.setPaid(USER);
        C.StoreId = storeId;
    }

    @After
    public void tearDown() {
        cloud.stop();
        PosHelper.instance().close();
        new File(DatabaseContext.rootFile, BasePosHelper.NAME).delete();
    }

    /**
     * Runs the main looper, letting its clock move on, until the condition holds; the network
     * answers on OkHttp's threads.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static int count(String sql, String... args) {
        Cursor c = PosHelper.instance().getRead().rawQuery(sql, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    // J62: the service signs in with the stored cloud user, sends every row with IsUpload=0, marks
    // them 1 once the server took them, and re-arms its alarm
    @Test
    public void autoUploadSendsPendingRowsAndMarksThem() throws Exception {
        SQLiteDatabase db = PosHelper.instance().getWrite();
        db.beginTransaction();
        DatabaseInitUtil.init(storeId, "云店", "", "", "");
        new POS_UserWrite().initPOS_User(db, USER, PASSWORD, storeId);
        db.setTransactionSuccessful();
        db.endTransaction();
        C.isYun = true;
        int staff = count("SELECT count(*) FROM POS_Staff WHERE IsUpload=0");
        int payments = count("SELECT count(*) FROM POS_Payment WHERE IsUpload=0");
        assertTrue(staff > 0 && payments > 0);

        AutoUploadService service = Robolectric.buildService(AutoUploadService.class).create().startCommand(0, 1).get();
        await(() -> count("SELECT count(*) FROM POS_Payment WHERE IsUpload=0") == 0);

        assertEquals(0, count("SELECT count(*) FROM POS_Staff WHERE IsUpload=0"));
        assertEquals(staff, cloud.rows(storeId, "POS_Staff").size());
        assertEquals(payments, cloud.rows(storeId, "POS_Payment").size());
        JSONObject admin = cloud.rows(storeId, "POS_Staff").get(0);
        assertEquals(MD5Utils.encode("1001"), admin.getString("Password"));
        assertTrue(SPUtils.getAuthorization().startsWith("Bearer "));

        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        assertEquals(AutoUploadReceiver.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    /** A full download as the sign-in screens run it; returns what the listener was told. */
    private static List<String> download(Activity activity) throws InterruptedException {
        List<String> results = new ArrayList<>();
        new DataDownloadUtil(activity, true).setOnDownloadListener(new DataDownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                results.add("success");
            }

            @Override
            public void onDownloadFail(String msg) {
                results.add(msg);
            }

            @Override
            public void onDownloadImageFail() {
                results.add("image failed");
            }
        }).doExecuteDownload();
        await(() -> !results.isEmpty());
        return results;
    }

    /** Types the account and taps "cloud login" on the mode chooser. */
    private static LocalCloudSelecterActivity signIn(String user, String password) throws InterruptedException {
        LocalCloudSelecterActivity chooser = Robolectric.buildActivity(LocalCloudSelecterActivity.class).setup().get();
        ((EditText) chooser.findViewById(R.id.et_userName)).setText(user);
        ((EditText) chooser.findViewById(R.id.et_password)).setText(password);
        await(() -> true);
        chooser.findViewById(R.id.btn_login).performClick();
        return chooser;
    }

    // J3/J63: signing in to a paid store downloads it: every table page by page (the largest
    // needs two pages of 500) into the local database in one go, then the item pictures; the
    // cloud user is kept and login opens
    @Test
    public void signInDownloadsTheStore() throws Exception {
        for (int i = 0; i < 501; i++) {
            JSONObject category = new JSONObject();
            category.put("id", storeId + "cate" + i);
            category.put("storeId", storeId);
            category.put("CateCode", String.format("%03d", i));
            category.put("CateName", "分类" + i);
            category.put("PId", "0");
            cloud.putRow(storeId, "POS_Category", category);
        }
        JSONObject staff = new JSONObject();
        staff.put("id", storeId + "1001");
        staff.put("storeId", storeId);
        staff.put("StaffCode", "1001");
        staff.put("StaffName", "管理员");
        staff.put("Password", MD5Utils.encode("1001"));
        staff.put("StaffTypeNo_2", "A");
        cloud.putRow(storeId, "POS_Staff", staff);
        JSONObject image = new JSONObject();
        image.put("id", storeId + "img1");
        image.put("storeId", storeId);
        image.put("ItemId", storeId + "sku1");
        image.put("ImageUrl", "/item/sku1.png");
        cloud.putRow(storeId, "POS_ItemImage", image);
        cloud.putImage("item/sku1.png", new byte[]{1, 2, 3});

        LocalCloudSelecterActivity chooser = signIn(USER, PASSWORD);
        await(() -> shadowOf(chooser).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(C.isYun);
        POS_User user = new POS_UserRead().getItem();
        assertEquals(USER, user.getUserName());
        assertEquals(PASSWORD, user.getPassword());
        assertEquals(501, count("SELECT count(*) FROM POS_Category WHERE StoreId=?", storeId));
        assertEquals(1, count("SELECT count(*) FROM POS_Staff WHERE StaffCode='1001' AND IsUpload=1"));
        assertEquals(1, count("SELECT count(*) FROM POS_Store WHERE Id=? AND StoreName='云店'", storeId));
        assertEquals(1, count("SELECT count(*) FROM POS_ItemImage WHERE ItemId=?", storeId + "sku1"));
        assertTrue(new File(chooser.getExternalCacheDir(), "image/item/sku1.png").exists());
        assertTrue(Sp.getServerTime() > 0);
    }

    // J1/J3: an unpaid store cannot sign in; a till whose cloud store has expired starts in
    // local mode with the expiry tip
    @Test
    public void unpaidStoreTakesTheExpiryPath() throws Exception {
        cloud.addAccount("13900000000", PASSWORD, "未付费店");
        String unpaid = cloud.storeId("13900000000");
        LocalCloudSelecterActivity chooser = signIn("13900000000", PASSWORD);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("登录失败:店铺已到期"));
        assertNull(shadowOf(chooser).peekNextStartedActivity());
        assertNull(new POS_UserRead().getItem());

        // a till of that store that signed in before it expired
        SQLiteDatabase db = PosHelper.instance().getWrite();
        db.beginTransaction();
        DatabaseInitUtil.init(unpaid, "未付费店", "", "", "");
        new POS_UserWrite().initPOS_User(db, "13900000000", PASSWORD, unpaid);
        db.setTransactionSuccessful();
        db.endTransaction();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(C.isYun);
        assertTrue(login.getStringExtra("data"), login.getStringExtra("data").contains("已到期，云账号保留15天"));
        assertEquals(0, new POS_UserRead().getItem().getDisabled());
    }

    // J63: a download the server refuses (stale token) rolls back and can be run again after a
    // new sign-in
    @Test
    public void refusedDownloadCanBeRetried() throws Exception {
        JSONObject category = new JSONObject();
        category.put("id", storeId + "cate");
        category.put("storeId", storeId);
        category.put("CateName", "饮品");
        cloud.putRow(storeId, "POS_Category", category);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SPUtils.setApos_api_domain(cloud.getUrl());
        SPUtils.setAuthorization("Bearer stale");

        assertTrue(download(activity).contains("授权异常"));
        assertEquals(0, count("SELECT count(*) FROM POS_Category WHERE StoreId=?", storeId));

        List<TokenBean> tokens = new ArrayList<>();
        VersionRequest.getToken(activity, USER, MD5Utils.encode(PASSWORD), false, new DisposeDataListener<TokenBean>() {
            @Override
            public void onSuccess(TokenBean tokenBean) {
                UrlUtil.initAibaoUrl(tokenBean);
                tokens.add(tokenBean);
            }

            @Override
            public void onFailure(OkHttpException e) {
            }
        });
        await(() -> !tokens.isEmpty());
        assertEquals(Arrays.asList("success"), download(activity));
        assertEquals(1, count("SELECT count(*) FROM POS_Category WHERE StoreId=?", storeId));
    }
}
