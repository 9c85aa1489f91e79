/*
 * Each test starts from a store seeded by AppDriver and writes rows through the DAO writers or raw
 * SQL. It reads them back through the readers or AppDriver.count. The checks cover
 * logically_delete, the upload queue of getUploadLimit with updateIsUpload and update, download by
 * replaceIsUpload, and Write.clear. The store is dropped after each test, so no rows carry over.
 */
package com.evvitor.aibaopos.storage;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_VendorRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_areaRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_VendorWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Write;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_areaWrite;
import com.evvitor.aibaopos.utils.C;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.evvitor.aibaopos.AppDriver.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The BaseRead/BaseWrite rules that editing, uploading and downloading rest on: soft delete,
 * IsUpload marking and replace on download; and Write.clear's dates.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoRulesTest {

    @Before
    public void setUp() {
        AppDriver.seedStore();
    }

    @After
    public void tearDown() {
        AppDriver.dropStore();
    }

    /**
     * Every call draws a fresh UUID, so two areas with the same code differ in id.
     */
    private static pos_store_area area(String code) {
        pos_store_area area = new pos_store_area();
        area.setId(SqlUtils.getUUID());
        area.setAreaCode(code);
        area.setAreaName("大厅" + code);
        area.setStoreSysCode("");
        area.setCreatedBy("1001");
        area.setCreatedTime("2024-03-01 10:00:00");
        return area;
    }

    /**
     * The id is also the vendor code; the caller picks the store, so a row of another store can be
     * made.
     */
    private static POS_Vendor vendor(String id, String storeId, String name) {
        POS_Vendor vendor = new POS_Vendor();
        vendor.setId(id);
        vendor.setStoreId(storeId);
        vendor.setVendorCode(id);
        vendor.setVendorName(name);
        return vendor;
    }

    // a deleted row leaves the lists but stays, queued for upload
    @Test
    public void softDeleteHidesRowAndQueuesUpload() {
        pos_store_area kept = area("01");
        pos_store_area gone = area("02");
        // Marked as uploaded beforehand, so its showing up in the upload list afterwards comes
        // from the delete.
        gone.setIsUpload(1);
        new pos_store_areaWrite().replace(kept);
        new pos_store_areaWrite().replace(gone);

        // Returns the number of rows changed: one.
        assertEquals(1, new pos_store_areaWrite().logically_delete(gone.getId()));

        // getAll0 and idN skip the flagged row, while id still returns it with its delete flag
        // set.
        List<pos_store_area> shown = new pos_store_areaRead().getAll0();
        assertEquals(1, shown.size());
        assertEquals(kept, shown.get(0));
        assertNull(new pos_store_areaRead().idN(gone.getId()));
        assertTrue(new pos_store_areaRead().id(gone.getId()).isDelete());
        assertTrue(new pos_store_areaRead().getUploadLimit().contains(gone));
    }

    // uploads go in batches of 30 rows of this store; marked rows leave, edited rows return
    @Test
    public void uploadMarking() {
        List<POS_Vendor> local = new ArrayList<>();
        // 35 rows of this store, so one batch cannot hold them all.
        for (int i = 0; i < 35; i++) {
            local.add(vendor("V" + i, C.StoreId, "供应商" + i));
        }
        POS_VendorWrite write = new POS_VendorWrite();
        write.insert(local);
        write.insert(vendor("X1", "S2", "别店供应商"));

        // Capped at 30, and only rows of C.StoreId: X1 of store S2 never appears.
        List<POS_Vendor> batch = new POS_VendorRead().getUploadLimit();
        assertEquals(30, batch.size());
        for (POS_Vendor v : batch) assertEquals(C.StoreId, v.getStoreId());
        write.updateIsUpload(batch);
        // 35 − 30 = 5 of the inserted rows are left, plus the seeded default vendor, gives 6.
        List<POS_Vendor> rest = new POS_VendorRead().getUploadLimit();
        // the seeded default vendor is pending too
        assertEquals(6, rest.size());
        // No row of the marked batch comes back, so updateIsUpload took them off the queue.
        assertTrue(Collections.disjoint(batch, rest));
        write.updateIsUpload(rest);
        assertTrue(new POS_VendorRead().getUploadLimit().isEmpty());

        POS_Vendor edited = new POS_VendorRead().id("V3");
        edited.setVendorName("改名");
        // With the queue empty, an update must put the row back on it; it also sets LastUpdateBy
        // to the current staff, C.posStaff.
        write.update(edited);
        POS_Vendor pending = new POS_VendorRead().getUploadLimit().get(0);
        assertEquals("V3", pending.getId());
        assertEquals(C.posStaff.getId(), pending.getLastUpdateBy());
    }

    // a downloaded row replaces the local row of the same id and counts as uploaded
    @Test
    public void replaceOnDownload() {
        POS_VendorWrite write = new POS_VendorWrite();
        POS_Vendor local = vendor("V1", C.StoreId, "本地");
        local.setRemark("本地备注");
        write.insert(local);

        // The cloud row has no remark, so the null remark after it shows the whole row was
        // replaced, not merged; IsUpload 1 keeps it off the upload queue.
        write.replaceIsUpload(Collections.singletonList(vendor("V1", C.StoreId, "云端")));

        POS_Vendor stored = new POS_VendorRead().id("V1");
        assertEquals("云端", stored.getVendorName());
        assertNull(stored.getRemark());
        assertEquals(1, stored.getIsUpload());
        assertFalse(new POS_VendorRead().getUploadLimit().contains(stored));

        // an area code is unique: a downloaded area takes the place of a local one with its code
        pos_store_area mine = area("01");
        new pos_store_areaWrite().replace(mine);
        // Same code 01 as mine but a new id, so only the unique code can make the download take
        // mine's place.
        pos_store_area cloud = area("01");
        new pos_store_areaWrite().replaceIsUpload(Collections.singletonList(cloud));
        List<pos_store_area> areas = new pos_store_areaRead().getAll0();
        assertEquals(Collections.singletonList(cloud), areas);
    }

    /**
     * Raw SQL sets CreatedTime and IsDelete exactly as given, which the date rules of clear depend
     * on.
     */
    private static void sale(String id, String createdTime, int isDelete) {
        PosHelper.instance().getWrite().execSQL("INSERT INTO POS_SalesH(Id,StoreId,SalesNo,CreatedTime,IsDelete) VALUES(?,?,?,?,?)",
                new Object[]{id, C.StoreId, id, createdTime, isDelete});
    }

    // clearing old data (J60): rows up to the day are flagged deleted; flagged rows a month older
    // than the day go; system rows stay
    @Test
    public void clearFlagsAndPurgesUpToDay() {
        // With day 2024-03-01, a month older is 2024-02-01: old-deleted (01-10) is purged,
        // recent-deleted (02-20) stays flagged, on-day (03-01 23:00) gets flagged because the
        // whole day counts, and after-day (03-02) is untouched.
        sale("old-deleted", "2024-01-10 09:00:00", 1);
        sale("recent-deleted", "2024-02-20 09:00:00", 1);
        sale("on-day", "2024-03-01 23:00:00", 0);
        sale("after-day", "2024-03-02 00:00:01", 0);

        new Write().clear("2024-03-01");

        assertEquals(0, count("SELECT count(*) FROM POS_SalesH WHERE Id='old-deleted'"));
        assertEquals(1, count("SELECT count(*) FROM POS_SalesH WHERE Id='recent-deleted'"));
        // count returns the first column of the first row, here the IsDelete value itself rather
        // than a row count.
        assertEquals(1, count("SELECT IsDelete FROM POS_SalesH WHERE Id='on-day'"));
        assertEquals(0, count("SELECT IsDelete FROM POS_SalesH WHERE Id='after-day'"));
        // The seeded units are system rows, which clear leaves in place.
        assertTrue(count("SELECT count(*) FROM POS_Unit") > 0);
    }
}
