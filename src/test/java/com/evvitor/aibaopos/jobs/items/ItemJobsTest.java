package com.evvitor.aibaopos.jobs.items;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.BarcodeActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ItemActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ItemDescActivity;
import com.evvitor.aibaopos.mvp.ui.activity.PrintTagActivity;
import com.evvitor.aibaopos.print.PrinterListener;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemBarcodeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_VendorRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Pos_item_spu_extRead;
import com.evvitor.aibaopos.utils.C;
import com.pelronex.util.BluetoothUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35-J38, J69: the item library, barcode scale and price tags, each from the sales screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ItemJobsTest {

    private final AppDriver d = new AppDriver();
    private final ItemScreens s = new ItemScreens(d);

    @After
    public void tearDown() {
        BluetoothUtil.disconnectBlueTooth(null);
        d.close();
    }

    @Test
    public void j35_addAndEditItem() {
        ItemActivity items = s.open(R.id.tv_item, ItemActivity.class);
        s.plusTile(items);
        d.type(R.id.etItemName, "可乐");
        // a new category and a unit through their pickers
        d.touch(R.id.tv_category);
        d.menu("新增");
        d.prompt("饮料");
        RecyclerView categories = d.find(android.R.id.list);
        d.tapRow(categories, categories.getAdapter().getItemCount() - 1);
        d.touch(R.id.tv_unit);
        d.tapRow(d.find(android.R.id.list), 5);
        assertEquals("瓶", d.text(R.id.tv_unit));
        d.click(R.id.tv_Vendor);
        d.menu("新增");
        d.type(R.id.et_VendorName, "东方食品");
        d.menu("保存");
        RecyclerView vendors = d.find(android.R.id.list);
        d.tapRow(vendors, vendors.getAdapter().getItemCount() - 1);
        // two specs
        d.click(R.id.layout_add_specs);
        s.spec(0, R.id.et_specs, "大");
        s.spec(0, R.id.etRetailPrice, "5");
        s.spec(0, R.id.et_initStock, "10");
        s.spec(1, R.id.et_specs, "小");
        s.spec(1, R.id.etRetailPrice, "3");
        d.click(R.id.bt_save);
        d.waitFor(ItemActivity.class);

        POS_Item_Spu spu = new POS_Item_SpuRead().getItemName("可乐").get(0);
        assertEquals("饮料", new POS_CategoryRead().cateName(spu.getCateId()));
        assertEquals("瓶", spu.getUnitName());
        List<POS_Item_Sku> skus = spu.getPosSKU();
        assertEquals(2, skus.size());
        assertEquals(spu.getItemCode() + "01", skus.get(0).getItemCode());
        assertEquals("大", skus.get(0).getSpecs1());
        assertEquals(5, skus.get(0).getVipPrice1(), 0);
        assertEquals(10, new POS_StockRead().getQty(skus.get(0).getId()), 0);
        assertEquals(0, new POS_StockRead().getQty(skus.get(1).getId()), 0);
        assertEquals("东方食品", new POS_VendorRead().idN(new Pos_item_spu_extRead().spuId(spu.getId()).getVendorId()).getVendorName());

        // edit it from its category's page: the item shows once, next to the "+" tile
        ((TabLayout) d.find(R.id.tab)).getTabAt(1).select();
        d.idle(1000);
        RecyclerView drinks = s.grid(items, "饮料");
        assertEquals(2, drinks.getAdapter().getItemCount());
        // the default page's view was rebuilt when the new category came: it still shows its "+" tile
        assertEquals(1, s.grid(items, "默认分类").getAdapter().getItemCount());
        AppDriver.row(drinks, 0).findViewById(R.id.iv_edit).performClick();
        d.waitFor(ItemDescActivity.class);
        assertEquals("东方食品", d.text(R.id.tv_Vendor));
        s.spec(1, R.id.etRetailPrice, "3.5");
        d.click(R.id.bt_save);
        d.waitFor(ItemActivity.class);
        skus = new POS_Item_SpuRead().getItemName("可乐").get(0).getPosSKU();
        assertEquals(3.5, skus.get(1).getRetailPrice(), 0);
        assertEquals(10, new POS_StockRead().getQty(skus.get(0).getId()), 0);
    }

    @Test
    public void j36_batchEditAndDelete() {
        ItemActivity items = s.open(R.id.tv_item, ItemActivity.class);
        RecyclerView grid = s.grid(items, "默认分类");
        s.plusTile(items);
        // two items in a new category (save and add the next: the category stays)
        d.type(R.id.etItemName, "雪碧");
        d.touch(R.id.tv_category);
        d.menu("新增");
        d.prompt("饮料");
        d.tapRow(d.find(android.R.id.list), 1);
        d.click(R.id.bt_saving);
        d.type(R.id.etItemName, "芬达");
        d.click(R.id.bt_save);
        d.waitFor(ItemActivity.class);
        TabLayout tabs = d.find(R.id.tab);
        tabs.getTabAt(1).select();
        d.idle(1000);
        RecyclerView drinks = s.grid(items, "饮料");
        d.tapRow(drinks, 0);
        d.tapRow(drinks, 1);
        assertEquals("2", d.text(R.id.tv_selectCount));

        d.click(R.id.btn_unit);
        d.tapRow(d.find(android.R.id.list), 5);
        d.click(R.id.btn_attr);
        d.click(R.id.layout_attrGroup);
        d.type(R.id.et_attrGroupName, "甜度");
        d.type(R.id.et_attr, "少糖");
        d.click(R.id.bt_addAttr);
        d.menu("重置");
        d.click(R.id.btn_addition);
        d.click(R.id.layout_addGroup);
        d.type(R.id.et_nameGroup, "小料");
        d.type(R.id.et_AdditionName, "珍珠");
        d.type(R.id.et_Price, "1");
        d.menu("追加");
        for (String name : new String[]{"雪碧", "芬达"}) {
            POS_Item_Spu spu = new POS_Item_SpuRead().getItemName(name).get(0);
            assertEquals("瓶", spu.getUnitName());
            assertEquals("[{\"attrGroupName\":\"甜度\",\"allAttr\":[{\"value\":\"少糖\"}]}]", new Pos_item_spu_extRead().spuId(spu.getId()).getDynamicAttr());
            assertEquals(1, spu.getHasAddition());
            assertEquals("珍珠", spu.getPosAdditionGroups().get(0).getPos_item_addition().get(0).getAdditionName());
        }

        // both go to the page in front's category
        tabs.getTabAt(0).select();
        d.idle(1000);
        d.click(R.id.btn_move);
        d.waitForToast("移动成功");
        assertEquals("00" + C.StoreId, new POS_Item_SpuRead().getItemName("雪碧").get(0).getCateId());
        assertEquals(3, grid.getAdapter().getItemCount());

        d.tapRow(grid, 0);
        d.tapRow(grid, 1);
        d.click(R.id.btn_delete);
        d.click(android.R.id.button1);
        d.waitForToast("删除成功");
        assertEquals(0, new POS_Item_SpuRead().getItemName("雪碧").size() + new POS_Item_SpuRead().getItemName("芬达").size());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void j37_exportItems() throws Exception {
        ItemActivity items = s.open(R.id.tv_item, ItemActivity.class);
        s.addItem(items, "可乐", "3.5");
        // the new item shows once, beside the "+" tile (the sales screen's grid shares its list)
        assertEquals(2, s.grid(items, "默认分类").getAdapter().getItemCount());
        d.item("801", "旧饮料", 2, (spu, sku) -> spu.setStatus("1")); // stopped
        d.click(R.id.btn_export);
        File file = new File(C.ROOT_DRC, "商品资料.xls");
        d.waitForToast("导出成功，文件位置：" + file.getAbsolutePath());
        Workbook book = Workbook.getWorkbook(file);
        Sheet sheet = book.getSheet(0);
        String code = new POS_Item_SpuRead().getItemName("可乐").get(0).getItemCode();
        assertEquals(4, sheet.getRows());
        assertEquals("商品条码", sheet.getCell(1, 1).getContents());
        int row = sheet.findCell("可乐").getRow();
        assertEquals(code + "01", sheet.getCell(1, row).getContents());
        assertEquals("默认分类", sheet.getCell(4, row).getContents());
        assertEquals("3.50", sheet.getCell(8, row).getContents());
        assertEquals("普通", sheet.getCell(12, row).getContents());
        assertEquals("启用", sheet.getCell(13, row).getContents());
        assertEquals("停售", sheet.getCell(13, sheet.findCell("旧饮料").getRow()).getContents());
        book.close();
    }

    @Test
    public void j38_barcodeScaleSetupAndPluDownload() throws Exception {
        try (PrinterListener scale = new PrinterListener(4001)) {
            d.newLocalStoreAndLogin();
            d.click(R.id.tv_barcode);
            BarcodeActivity barcodes = d.waitFor(BarcodeActivity.class);
            d.idle(500);
            assertEquals("请先连接条码秤", d.lastToast());
            // an item, then its weighing code and PLU from its tile
            d.click(R.id.rb_item_add);
            d.idle(3500);
            s.addItem(barcodes, "花生", "12.8");
            RecyclerView grid = s.grid(barcodes, "默认分类");
            d.tapRow(grid, 0);
            d.type(R.id.et_plu, "1");
            d.menu("保存");
            POS_ItemBarcode barcode = new POS_ItemBarcodeRead().getAll().get(0);
            assertEquals(1, barcode.getPLU());
            assertEquals(1, barcode.getHotKey());
            assertEquals(barcode.getCode() + "      PLU：1", ((TextView) AppDriver.row(grid, 0).findViewById(R.id.tv_price)).getText().toString());
            // the scale on this machine; its settings go down
            d.click(R.id.rb_setup);
            d.idle(500);
            d.type(R.id.et_ip, "127.0.0.1");
            d.click(R.id.bt_addScale);
            d.click(R.id.bt_send);
            d.waitForToast("同步成功");
            // the PLUs and hot keys go down
            d.click(R.id.rb_item);
            d.idle(1000);
            ShadowToast.reset();
            d.click(R.id.bt_download);
            d.waitForToast("同步成功");
            List<byte[]> sent = scale.await(2, 5000);
            String setup = new String(sent.get(0), StandardCharsets.US_ASCII);
            assertTrue(setup, setup.matches("!0P\\d{10}\r\n\u0003!0Z01A0000B\r\n\u0003!0T00A.*\r\n\u0003!0R00A.*\r\n\u0003!0O0105000104.*\r\n\u0003"));
            String plu = new String(sent.get(1), StandardCharsets.US_ASCII);
            assertTrue(plu, plu.startsWith("!0V0001A22" + barcode.getCode() + "0012801"));
            assertTrue(plu, plu.endsWith("\r\n\u0003!0L00A0001B\r\n\u0003"));
        }
    }

    @Test
    public void j69_shelfAndPriceTags() throws Exception {
        PrintTagActivity tags = s.open(R.id.tv_tag, PrintTagActivity.class);
        s.addItem(tags, "矿泉水", "2");
        d.tapRow(s.grid(tags, "默认分类"), 0);
        assertEquals(1, ((RecyclerView) d.find(android.R.id.list)).getAdapter().getItemCount());
        d.click(R.id.tv_template);
        ListView templates = ((AlertDialog) d.dialog()).getListView();
        AppDriver.layout(templates);
        templates.performItemClick(templates.getChildAt(5), 5, 5);
        d.idle(500);
        assertEquals("标价签(75*40)", d.text(R.id.tv_template));
        // no label printer on this machine
        d.click(R.id.bt_submit);
        d.waitForToast("打印失败，请检查有没有插好标签打印机");
        // a bonded Bluetooth label printer, which the print task finds by itself
        ByteArrayOutputStream printer = AppDriver.bluetoothLabelPrinter();
        d.click(R.id.bt_submit);
        d.until(() -> shadowOf(tags).getResultCode() == 522);
        String tspl = new String(printer.toByteArray(), StandardCharsets.US_ASCII);
        assertTrue(tspl.startsWith("SIZE 72 mm,40 mm\r\nGAP 2 mm,0 mm\r\nDIRECTION 1\r\nREFERENCE 0,0\r\nOFFSET 0 mm\r\n"
                + "SET PEEL OFF\r\nSET CUTTER OFF\r\nSET TEAR ON\r\nCLS\r\nBITMAP 0,0,72,320,1,"));
        assertTrue(tspl.endsWith("\r\nPRINT 1\r\n"));
        assertEquals(tspl.length(), tspl.indexOf("PRINT 1") + 9);
    }
}
