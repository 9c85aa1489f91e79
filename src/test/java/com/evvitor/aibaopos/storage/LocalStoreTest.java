package com.evvitor.aibaopos.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.evvitor.aibaopos.storage.sql.base.BasePosHelper;
import com.evvitor.aibaopos.storage.sql.base.DatabaseContext;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.Pos_Trial;
import com.evvitor.aibaopos.storage.sql.bean.Pos_TrialRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_TrialWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Write;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.ClearAllDbUtils;
import com.evvitor.aibaopos.utils.DatabaseInitUtil;
import com.evvitor.baselibrary.util.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A new local store (J2) on the bundled database, staff sign-in (J7), the trial (J5), clearing old
 * business data (J60) and wiping the store on cloud logout.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Before
    public void setUp() {
        // the database lives on mounted external storage (Robolectric gives each test a new directory)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(C.ROOT_DRC, "databases").mkdirs();
        // as LocalCloudSelecterActivity's "local" button does
        SQLiteDatabase db = PosHelper.instance().getWrite();
        db.beginTransaction();
        C.StoreId = SqlUtils.getUUID();
        DatabaseInitUtil.init(C.StoreId, "旗舰店铺", "", "", "");
        db.setTransactionSuccessful();
        db.endTransaction();
        new POS_PaymentRead().clearcache();
    }

    @After
    public void tearDown() {
        PosHelper.instance().close();
        new File(DatabaseContext.rootFile, BasePosHelper.NAME).delete();
    }

    private static int count(String sql, String... args) {
        Cursor c = PosHelper.instance().getRead().rawQuery(sql, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    // J2: the bundled schema is upgraded to version 25 and the store is seeded
    @Test
    public void newLocalStoreIsSeeded() {
        assertEquals(BasePosHelper.VERSION, PosHelper.instance().getRead().getVersion());
        assertEquals("旗舰店铺", new POS_StoreRead().getItem().getStoreName());

        POS_Staff admin = new POS_StaffRead().staffCode("1001");
        assertEquals(MD5Utils.encode("1001"), admin.getPassword());
        assertTrue(admin.isSys());

        POS_Payment cash = new POS_PaymentRead().rb();
        assertFalse(cash.getDisabled());
        assertTrue(cash.getAllowReturn());
        // the pay panel lists enabled methods only, in sort order
        boolean sorted = true;
        int last = Integer.MIN_VALUE;
        for (POS_Payment p : new POS_PaymentRead().getAll()) {
            assertFalse(p.getPayCode(), p.getDisabled());
            sorted &= p.getSortNo() >= last;
            last = p.getSortNo();
        }
        assertTrue(sorted);

        assertEquals("1", new POS_StoreParamRead().ShowCustomerPanel().getParamValue());
        assertEquals(1, count("SELECT count(*) FROM POS_Category WHERE StoreId=?", C.StoreId));
        assertEquals(1, count("SELECT count(*) FROM POS_Vendor WHERE IsSys=1"));
        assertEquals(1, count("SELECT count(*) FROM POS_Brand WHERE IsSys=1"));

        Pos_Trial trial = new Pos_TrialRead().getValid();
        assertTrue(trial.isTrial());
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(trial.getStartTime());
        end.add(Calendar.MONTH, 1);
        assertEquals(end.getTimeInMillis(), trial.getEndTime());
    }

    // J7: the seeded admin signs in; disabled or deleted staff do not
    @Test
    public void loginFindsActiveStaffOnly() {
        POS_Staff staff = new POS_StaffRead().login("1001");
        assertNotNull(staff);
        assertEquals(MD5Utils.encode("1001"), staff.getPassword());
        assertNull(new POS_StaffRead().login("1002"));

        PosHelper.instance().getWrite().execSQL("UPDATE POS_Staff SET Disabled=1 WHERE StaffCode='1001'");
        assertNull(new POS_StaffRead().login("1001"));
        PosHelper.instance().getWrite().execSQL("UPDATE POS_Staff SET Disabled=0, IsDelete=1 WHERE StaffCode='1001'");
        assertNull(new POS_StaffRead().login("1001"));
    }

    // J5: the trial ends at its end time, and a record whose trial was switched off stays off
    @Test
    public void trialEnds() {
        Pos_Trial trial = new Pos_TrialRead().getValid();
        trial.setTrial(false);
        new Pos_TrialWrite().update(trial);
        assertFalse(new Pos_TrialRead().getValid().isTrial());

        trial.setEndTime(System.currentTimeMillis() - 1000);
        new Pos_TrialWrite().update(trial);
        assertNull(new Pos_TrialRead().getValid());
    }

    private static void sale(String id, String createdTime, int isDelete) {
        PosHelper.instance().getWrite().execSQL("INSERT INTO POS_SalesH(Id,StoreId,SalesNo,CreatedTime,IsDelete) VALUES(?,?,?,?,?)",
                new Object[]{id, C.StoreId, id, createdTime, isDelete});
    }

    private static boolean exists(String id) {
        return count("SELECT count(*) FROM POS_SalesH WHERE Id=?", id) == 1;
    }

    // J60: rows up to the day are flagged deleted; flagged rows a month older than the day go
    @Test
    public void clearFlagsAndPurgesUpToDay() {
        sale("old-deleted", "2024-01-10 09:00:00", 1);
        sale("recent-deleted", "2024-02-20 09:00:00", 1);
        sale("on-day", "2024-03-01 23:00:00", 0);
        sale("after-day", "2024-03-02 00:00:01", 0);

        new Write().clear("2024-03-01");

        assertFalse(exists("old-deleted"));
        assertTrue(exists("recent-deleted"));
        assertEquals(1, count("SELECT IsDelete FROM POS_SalesH WHERE Id='on-day'"));
        assertEquals(0, count("SELECT IsDelete FROM POS_SalesH WHERE Id='after-day'"));
        // system rows stay: the seeded units are not business data
        assertTrue(count("SELECT count(*) FROM POS_Unit") > 0);
    }

    // cloud logout: every store table is emptied
    @Test
    public void clearAllEmptiesStore() {
        assertTrue(ClearAllDbUtils.clear());
        assertNull(new POS_StoreRead().getItem());
        assertNull(new POS_StaffRead().login("1001"));
        assertEquals(0, count("SELECT count(*) FROM POS_Payment"));
    }
}
