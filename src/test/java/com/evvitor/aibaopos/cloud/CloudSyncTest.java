package com.evvitor.aibaopos.cloud;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.app.receive.AutoUploadReceiver;
import com.evvitor.aibaopos.app.service.AutoUploadService;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.BasePosHelper;
import com.evvitor.aibaopos.storage.sql.base.DatabaseContext;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DataDownloadUtil;
import com.evvitor.aibaopos.utils.DatabaseInitUtil;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.utils.UrlUtil;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.standin.cloud.CloudServer;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Background upload (J62) and the full download of a cloud store (J3, J63), through
 * AutoUploadService / UploadDataUtils and DataDownloadUtil against the cloud stand-in.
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

    /** Runs the main looper until the condition holds; the network answers on OkHttp's threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static int count(String sql, String... args) {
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

    // J3/J63: a full download pages through every table into the local database in one go; the
    // largest table needs two pages of 500
    @Test
    public void fullDownloadFillsLocalTables() throws Exception {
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

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        // as LocalCloudSelecterActivity does: sign in, keep the token's addresses, download all
        VersionRequest.getToken(activity, USER, MD5Utils.encode(PASSWORD), false, new DisposeDataListener<TokenBean>() {
            @Override
            public void onSuccess(TokenBean tokenBean) {
                UrlUtil.initAibaoUrl(tokenBean);
                C.StoreId = tokenBean.getData().getStoreId();
                new DataDownloadUtil(activity, true).setOnDownloadListener(new DataDownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        results.add("success");
                    }

                    @Override
                    public void onDownloadFail(String msg) {
                        results.add("fail " + msg);
                    }

                    @Override
                    public void onDownloadImageFail() {
                        results.add("image");
                    }
                }).doExecuteDownload();
            }

            @Override
            public void onFailure(OkHttpException e) {
                results.add("token " + e.getEmsg());
            }
        });
        await(() -> !results.isEmpty());

        assertEquals("success", results.get(0));
        assertEquals(501, count("SELECT count(*) FROM POS_Category WHERE StoreId=?", storeId));
        assertEquals(1, count("SELECT count(*) FROM POS_Staff WHERE StaffCode='1001' AND IsUpload=1"));
        assertEquals(1, count("SELECT count(*) FROM POS_Store WHERE Id=? AND StoreName='云店'", storeId));
        assertTrue(Sp.getServerTime() > 0);
    }
}
