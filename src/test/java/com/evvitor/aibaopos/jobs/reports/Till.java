package com.evvitor.aibaopos.jobs.reports;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import jxl.Sheet;
import jxl.Workbook;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** Items saved by the app's own item save, sales rung up and paid in cash on the sales screen, report table cells and exports. */
final class Till {

    static void item(AppDriver d, String code, String name, double price) {
        POS_Item_Spu spu = new POS_Item_Spu();
        spu.setId(SqlUtils.getUUID());
        spu.setStoreId(C.StoreId);
        spu.setItemName(name);
        spu.setItemCode(code);
        spu.setCateId(new POS_CategoryRead().getAll().get(0).getId());
        spu.setItemType("N");
        spu.setMeasureFlag("P");
        spu.setIsDiscount(1);
        spu.setStatus("0");
        spu.setUnitName("份");
        spu.setSpecs("");
        spu.setDeductType("R");  // salesman commission 10 %
        spu.setDeductValue(10);
        POS_Item_Sku sku = new POS_Item_Sku();
        sku.setId(SqlUtils.getUUID());
        sku.setSpuId(spu.getId());
        sku.setStoreId(C.StoreId);
        sku.setItemCode(code);
        sku.setItemName(name);
        sku.setItemType("N");
        sku.setMeasureFlag(MeasureFlag.P);
        sku.setStatus("0");
        sku.setRetailPrice(price);
        sku.setPurchasePrice(price * 0.6);
        sku.setIsStock(true);
        POS_Stock stock = new POS_Stock();
        stock.setId(sku.getId());
        stock.setSpuId(spu.getId());
        stock.setStoreId(C.StoreId);
        stock.setItemId(sku.getId());
        stock.setItemCode(code);
        FrontProxy.instance().item(new ArrayList<>(Collections.singletonList(sku)), spu,
                new ArrayList<>(Collections.singletonList(stock)), null, true, new Handler(Looper.getMainLooper()));
        d.idle(500);
    }

    /** Scans each code on the sales screen, then 结算, cash (F1) and Enter for the exact amount. */
    static void sell(AppDriver d, String... codes) {
        ring(d, codes);
        pay(d);
    }

    /** Scans each code on the sales screen and opens the pay panel (结算). */
    static void ring(AppDriver d, String... codes) {
        for (String code : codes) {
            for (char c : code.toCharArray()) d.key(KeyEvent.KEYCODE_0 + (c - '0'));
            d.key(KeyEvent.KEYCODE_ENTER);
        }
        d.click(R.id.btn_ok);
    }

    /** Cash (F1) for the amount due, Enter. */
    static void pay(AppDriver d) {
        d.key(KeyEvent.KEYCODE_F1);
        d.key(KeyEvent.KEYCODE_ENTER);
        d.idle(2000);
    }

    /** The cell view of a table row (0 = first data row) and column, as drawn on screen. */
    static View cell(AppDriver d, int tableId, int row, int column) {
        TableFixHeaders table = d.find(tableId);
        RecyclerView rows = (RecyclerView) ((ViewGroup) table.getChildAt(0)).getChildAt(1);
        return ((ViewGroup) rows.findViewHolderForAdapterPosition(row).itemView).getChildAt(column + 1);
    }

    static String text(AppDriver d, int tableId, int row, int column) {
        return ((TextView) cell(d, tableId, row, column).findViewById(android.R.id.text1)).getText().toString();
    }

    /** Taps a table cell and lets the app run. */
    static void tap(AppDriver d, int tableId, int row, int column) {
        cell(d, tableId, row, column).performClick();
        d.idle(1000);
    }

    /** Taps the export button; the sheet of the file whose place the app toasts. */
    static Sheet export(AppDriver d) throws Exception {
        d.click(R.id.bt_export);
        d.idle(2000);
        String toast = d.lastToast();
        if (!toast.startsWith("导出成功，文件位置：")) throw new AssertionError(toast);
        return Workbook.getWorkbook(new File(toast.substring("导出成功，文件位置：".length()))).getSheet(0);
    }

    /** A salesman added on the staff screen (Main > drawer > tv_Staff). */
    static void salesman(AppDriver d, String code, String name) {
        d.click(R.id.tv_Staff);
        d.menu("新增");
        d.type(R.id.Code, code);
        d.type(R.id.Name, name);
        d.type(R.id.Pwd, "123");
        d.type(R.id.verifyPwd, "123");
        d.choose(R.id.drop_StaffTypeNo, "导购员");
        d.menu("添加");
        d.dialogKey(KeyEvent.KEYCODE_BACK);
    }

    /** Taps the first tile of the staff picker in front. */
    static void pickStaff(AppDriver d) {
        RecyclerView grid = d.find(android.R.id.list);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        d.idle(500);
    }
}
