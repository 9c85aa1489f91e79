/*
 * Seeds the local POS database for a new store and later re-adds built-in rows that are missing.
 * init writes store info, store config, staff, store parameters, categories, units and payment
 * methods through the write helpers. It then inserts a default vendor, a default brand and a trial
 * record, using the staff id returned by the staff step as creator of the vendor and brand.
 * restore repairs staff data and re-inserts any missing built-in payment methods for C.StoreId.
 * Every write goes through the database returned by PosHelper.instance().getWrite().
 */
package com.evvitor.aibaopos.utils;

import android.database.SQLException;
import android.os.Build;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.aibaopos.storage.sql.bean.Pos_Trial;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_BrandWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_VendorWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_TrialWrite;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.L;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.Date;

/**
 * Has only static methods and keeps no state of its own, so each call works straight on the shared
 * database helper.
 */
public class DatabaseInitUtil {
    /**
     * storeNo must be non-null, because the derived ids below call concat on it and would throw a
     * NullPointerException before anything is written.
     */
    public static void init(String storeNo, String storeName, String tenantNo, String linkMan, String linkPhone) {
        L.d("DatabaseInitUtil init");
        // The default unit, vendor and brand ids are storeNo plus a fixed suffix, so store "S001"
        // gets "S001NoUnitId", "S001NoVendorId" and "S001NoBrandId".
        String UnitId = storeNo.concat("NoUnitId");
        String VendorId = storeNo.concat("NoVendorId");
        String BrandId = storeNo.concat("NoBrandId");

        POS_StoreWrite write = new POS_StoreWrite();
        // The store row gets the fixed value "8888" and the device's Build.SERIAL along with the
        // caller's store and contact data.
        write.initStoreInfo(PosHelper.instance().getWrite(),
                storeNo,
                storeName,
                "8888",
                tenantNo,
                Build.SERIAL,
                linkMan,
                linkPhone);

        POS_StoreConfigWrite storeConfigWrite = new POS_StoreConfigWrite();
        storeConfigWrite.initStoreConfig(PosHelper.instance().getWrite(), storeNo);

        POS_StaffWrite staffWrite = new POS_StaffWrite();
        // The staff step must run before the vendor and brand are built, because the id it returns
        // is written as their CreatedBy and LastUpdateBy.
        String StaffId = staffWrite.InitStaff(PosHelper.instance().getWrite(), storeNo);

        POS_StoreParamWrite storeParamWrite = new POS_StoreParamWrite(PosHelper.instance().getWrite());
        storeParamWrite.InitParamData(storeNo, 0);

        POS_CategoryWrite categoryWrite = new POS_CategoryWrite(PosHelper.instance().getWrite());
        categoryWrite.InitItemCate(storeNo);

        POS_UnitWrite unitWrite = new POS_UnitWrite();
        // The unit rows are given the storeNo-derived UnitId computed above.
        unitWrite.InitUnitData(PosHelper.instance().getWrite(), storeNo, UnitId);

        POS_PaymentWrite paymentWrite = new POS_PaymentWrite();
        paymentWrite.InitPayment(PosHelper.instance().getWrite(), storeNo);

        // A single timestamp string, formatted with a 24-hour clock, is shared by the created and
        // updated times of both the vendor and the brand row.
        String date = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");

        // The default vendor is marked as a system row (IsSys 1), has code "00000" and uses the
        // storeNo-derived VendorId, so each store gets its own vendor id.
        POS_Vendor vendor = new POS_Vendor();
        vendor.setId(VendorId);
        vendor.setCreatedBy(StaffId);
        vendor.setStoreId(storeNo);
        vendor.setLastUpdateBy(StaffId);
        vendor.setVendorCode("00000");
        vendor.setVendorName("无供应商");
        vendor.setPYCode("ZDYGYS");
        vendor.setIsSys(1); // 是 系统默认
        vendor.setCreatedTime(date);
        vendor.setLastUpdateTime(date);
        new POS_VendorWrite().insert(vendor);

        // The default brand mirrors the vendor: a system row with code "00000", the
        // storeNo-derived BrandId and the same staff id and timestamp.
        POS_Brand brand = new POS_Brand();
        brand.setId(BrandId);
        brand.setStoreId(storeNo);
        brand.setBrandCode("00000");
        brand.setBrandName("无品牌");
        brand.setPYCode("WPP");
        brand.setIsSys(1); // 是 系统默认
        brand.setCreatedTime(date);
        brand.setLastUpdateTime(date);
        brand.setCreatedBy(StaffId);
        brand.setLastUpdateBy(StaffId);
        new POS_BrandWrite().insert(brand);


        Pos_TrialWrite trialWrite = new Pos_TrialWrite();
        // One Date instance fixes the trial start, so the start, last-seen and end values all come
        // from the same instant.
        Date fistDate = new Date();
        Pos_Trial trial = new Pos_Trial();
        // Unlike the vendor and brand, the trial id is a fresh UUID, not derived from storeNo.
        trial.setId(SqlUtils.getUUID());
        trial.setTrial(true);
        trial.setStartTime(fistDate.getTime());
        // The last time starts equal to the start time, in epoch milliseconds.
        trial.setLastTime(trial.getStartTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fistDate);
        // Adding one calendar month keeps the time of day and clamps the day to the target month's
        // length, so a start on the 31st of a month followed by a 30-day month ends on the 30th.
        calendar.add(Calendar.MONTH, 1);
        trial.setEndTime(calendar.getTimeInMillis());
        trialWrite.insert(trial);


    }

    /**
     * Staff are repaired before payments, and both receive C.StoreId as it stands.
     */
    public static void restore() {
        restoreStaff(C.StoreId);
        restorePayment(C.StoreId);
    }


    /**
     * Re-adds every built-in payment method whose PayCode is absent; existing rows are left as
     * they are.
     */
    private static void restorePayment(final String StoreId) {
        // An empty or null store id writes nothing.
        if (TextUtils.isEmpty(StoreId)) {
            return;
        }

        // Each statement is an INSERT ... SELECT guarded by WHERE NOT EXISTS on PayCode, so
        // running it again adds no duplicate; the check matches the code in any row of
        // POS_Payment, whatever its StoreId. Ids are the store id plus the code, so store "S001"
        // gets "S001RB" for cash. The first SQLException skips the statements after it, while rows
        // already inserted stay, since no transaction is opened here.
        try {
            //重新增加系统默认的收款方式
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'RB', '现金',  0, 1, 0, 10, 1, 0, 0, 1 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'RB');", new String[]{StoreId.concat("RB"), StoreId});
            // Cash (RB) is the only method written with AllowChange 1 and AllowReturn 1; WX and
            // the other third-party methods start disabled (Disabled 1).
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'WX', '微信',  1, 0, 0, 20, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'WX');", new String[]{StoreId.concat("WX"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'ZFB', '支付宝',  1, 0, 0, 30, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'ZFB');", new String[]{StoreId.concat("ZFB"), StoreId});
            // The offline methods WXO and ZFBO, together with CU, AD and SZ, are the ones inserted
            // enabled (Disabled 0) besides cash.
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'WXO', '微信离线',  0, 0, 0, 40, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'WXO');", new String[]{StoreId.concat("WXO"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'ZFBO', '支付宝离线',  0, 0, 0, 50, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'ZFBO');", new String[]{StoreId.concat("ZFBO"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'CU', '银行卡',  0, 0, 0, 60, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'CU');", new String[]{StoreId.concat("CU"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'AD', '储值卡',  0, 0, 0, 70, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'AD');", new String[]{StoreId.concat("AD"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'JF', '积分',  1, 0, 0, 80, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'JF');", new String[]{StoreId.concat("JF"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'SQB', '收钱吧',  1, 0, 0, 100, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'SQB');", new String[]{StoreId.concat("SQB"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'LFT', '联富通',  1, 0, 0, 110, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'LFT');", new String[]{StoreId.concat("LFT"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'FY', '富友',  1, 0, 0, 120, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'FY');", new String[]{StoreId.concat("FY"), StoreId});
            // HMQ is written with SortNo 200, so it sorts after methods written below it, such as
            // SZ at 130 and HD at 190.
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'HMQ', '好码齐',  1, 0, 0, 200, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'HMQ');", new String[]{StoreId.concat("HMQ"), StoreId});
            // SZ is inserted enabled even though it sits among mostly disabled entries.
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'SZ', '赊账',  0, 0, 0, 130, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'SZ');", new String[]{StoreId.concat("SZ"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'JL', '嘉联',  1, 0, 0, 140, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'JL');", new String[]{StoreId.concat("JL"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'SB', '扫呗',  1, 0, 0, 150, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'SB');", new String[]{StoreId.concat("SB"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'LF', '乐付',  1, 0, 0, 160, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'LF');", new String[]{StoreId.concat("LF"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'CJ', '聚贝',  1, 0, 0, 170, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'CJ');", new String[]{StoreId.concat("CJ"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'NXH', '新陕西信合',  1, 0, 0, 180, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'NXH');", new String[]{StoreId.concat("NXH"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'HD', '好哒',  1, 0, 0, 190, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'HD');", new String[]{StoreId.concat("HD"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'XH', '陕西信合',  1, 0, 0, 210, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'XH');", new String[]{StoreId.concat("XH"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'NS', '安徽农商',  1, 0, 0, 220, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'NS');", new String[]{StoreId.concat("NS"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'YS', '银盛',  1, 0, 0, 230, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'YS');", new String[]{StoreId.concat("YS"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'NSXF', '新随行付',  1, 0, 0, 240, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'NSXF');", new String[]{StoreId.concat("NSXF"), StoreId});
            // LFTM gets SortNo 111, placing it directly after LFT (110) and before FY (120) when
            // rows are ordered by SortNo.
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'LFTM', '联富通会员',  1, 0, 0, 111, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'LFTM');", new String[]{StoreId.concat("LFTM"), StoreId});
            PosHelper.instance().getWrite().execSQL("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,SortNo,IsSys,IsDelete,IsUpload, AllowReturn) " +
                    "select ?, ?, 'FB', '付呗',  1, 0, 0, 250, 1, 0, 0, 0 " +
                    "WHERE NOT EXISTS(SELECT 1 FROM POS_Payment where PayCode = 'FB');", new String[]{StoreId.concat("FB"), StoreId});
        } catch (SQLException e) {
            // Only android.database.SQLException is caught; any other runtime exception from these
            // calls reaches the caller of restore.
            e.printStackTrace();
            Logger.e("restorePayment:%s", e.getMessage());
        }
    }

    /**
     * Delegates entirely to the staff writer's repair routine for the given store id.
     */
    private static void restoreStaff( String StoreId) {
        POS_StaffWrite write = new POS_StaffWrite();
        write.FixStaff(StoreId);
    }
}
