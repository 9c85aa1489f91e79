package com.evvitor.aibaopos.jobs.selling;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.enums.StaffTypeNo;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printerWrite;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.utils.C;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Steps the selling tests share: items, staff and a receipt printer saved the way their screens save them, scanning, tender tiles, waiting, crash recording. */
final class Shop {

    /** A normal item with one spec; measureFlag "P" (piece) or "Z" (weighed). */
    static void item(AppDriver d, String code, String name, double price, String measureFlag) {
        save(d, code, name, price, measureFlag, 1, "N", 0);
    }

    /** A piece item that takes no discount or price change (参与打折 off). */
    static void itemWithoutDiscount(AppDriver d, String code, String name, double price) {
        save(d, code, name, price, "P", 0, "N", 0);
    }

    /** A piece item whose salesman commission is of type R (% of the line) or M (amount per unit). */
    static void itemWithCommission(AppDriver d, String code, String name, double price, String deductType, double deductValue) {
        save(d, code, name, price, "P", 1, deductType, deductValue);
    }

    private static void save(AppDriver d, String code, String name, double price, String measureFlag, int isDiscount, String deductType, double deductValue) {
        POS_Item_Spu spu = new POS_Item_Spu();
        spu.setId(SqlUtils.getUUID());
        spu.setStoreId(C.StoreId);
        spu.setItemName(name);
        spu.setItemCode(code);
        spu.setCateId(new POS_CategoryRead().getAll().get(0).getId());
        spu.setItemType("N");
        spu.setMeasureFlag(measureFlag);
        spu.setIsDiscount(isDiscount);
        spu.setStatus("0");
        spu.setUnitName("份");
        spu.setSpecs("");
        spu.setDeductType(deductType);
        spu.setDeductValue(deductValue);
        POS_Item_Sku sku = new POS_Item_Sku();
        sku.setId(SqlUtils.getUUID());
        sku.setSpuId(spu.getId());
        sku.setStoreId(C.StoreId);
        sku.setItemCode(code);
        sku.setItemName(name);
        sku.setItemType("N");
        sku.setMeasureFlag(com.evvitor.aibaopos.storage.sql.enums.MeasureFlag.valueOf(measureFlag));
        sku.setStatus("0");
        sku.setRetailPrice(price);
        sku.setDeductType(deductType);
        sku.setDeductValue(deductValue);
        sku.setIsStock(true);
        POS_Stock stock = new POS_Stock();
        stock.setId(sku.getId());
        stock.setSpuId(spu.getId());
        stock.setStoreId(C.StoreId);
        stock.setItemId(sku.getId());
        stock.setItemCode(code);
        List<POS_Item_Sku> skus = new ArrayList<>(Collections.singletonList(sku));
        List<POS_Stock> stocks = new ArrayList<>(Collections.singletonList(stock));
        FrontProxy.instance().item(skus, spu, stocks, null, true, new Handler(Looper.getMainLooper()));
        d.idle(500);
    }

    /**
     * Records uncaught exceptions of the app's threads instead of bugly's handler (MyApp), which
     * ends the whole test JVM with System.exit after reporting one.
     */
    static List<Throwable> recordCrashes() {
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crashes.add(e);
        });
        return crashes;
    }

    /** A staff member (收银员 unless a type is given) with the given permission codes, as the staff screen saves one. */
    static void staff(String code, String password, String permissions) {
        staff(code, password, permissions, StaffTypeNo.C);
    }

    static void staff(String code, String password, String permissions, StaffTypeNo type) {
        POS_Staff staff = new POS_Staff();
        staff.setId(C.StoreId.concat(code));
        staff.setStoreId(C.StoreId);
        staff.setStaffCode(code);
        staff.setStaffName("收银" + code);
        staff.setPassword(MD5Utils.encode(password));
        staff.setCashierCommission(permissions);
        staff.setStaffTypeNo(type);
        new POS_StaffWrite().replace(staff);
    }

    /** A receipt printer (type T) at 127.0.0.1, as Settings > rb_printer_kitchen saves it. */
    static void receiptPrinter() {
        pos_store_printer printer = new pos_store_printer();
        printer.setId("T1");
        printer.setName("前台");
        printer.setPrinterType("T");
        printer.setInterface("I");
        printer.setIp("127.0.0.1");
        printer.setPaperWidth(80);
        printer.setQuantity(1);
        new pos_store_printerWrite().replace(printer);
    }

    /** Lets the app run until the condition holds (at most 20 s of app time). */
    static void until(AppDriver d, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) d.idle(200);
    }

    /** Taps a tender tile on the pay panel. */
    static void tender(AppDriver d, MainActivity main, String payCode) {
        List<POS_Payment> tenders = new POS_PaymentRead().getAll();
        int at = 0;
        while (!tenders.get(at).getPayCode().equals(payCode)) at++;
        RecyclerView grid = main.mGatheringFragment.getView().findViewById(android.R.id.list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 900);
        d.idle(600);
        grid.findViewHolderForAdapterPosition(at).itemView.performClick();
        d.idle(1000);
    }

    /** Scans a code on the sales screen: its characters as keys, then Enter. */
    static void scan(AppDriver d, String code) {
        for (char c : code.toCharArray()) d.key(android.view.KeyEvent.KEYCODE_0 + (c - '0'));
        d.key(android.view.KeyEvent.KEYCODE_ENTER);
        d.idle(500);
    }
}
