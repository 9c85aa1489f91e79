/*
 * Drives the settings screens of a new local store through AppDriver and checks the results in the
 * database, in Sp and in the static fields of C. Each test starts from newLocalStoreAndLogin,
 * either directly or through the settings helper. It then clicks and types into views by id, reads
 * back toasts and dialog messages, and only then queries storage. Where the app saves on another
 * thread, a test waits with until on a count query before asserting. The one AppDriver field
 * belongs to the test instance and is closed after each test.
 */
package com.evvitor.aibaopos.jobs.settings;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Spinner;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.ItemActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ParamActivity;
import com.evvitor.aibaopos.mvp.ui.activity.PayManagerActivity;
import com.evvitor.aibaopos.mvp.ui.activity.PromActivity;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

import static com.evvitor.aibaopos.AppDriver.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings of a local store, each reached from the sales screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingsJobsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so the driver is closed whatever the
        // outcome.
        d.close();
    }

    /** A new local store, the sales screen, the drawer's 设置: the settings screen on this tab. */
    private void settings(int tab) {
        d.newLocalStoreAndLogin();
        d.settings(tab);
    }

    @Test
    public void j19_paymentMethods() {
        d.newLocalStoreAndLogin();
        d.click(R.id.tv_pay);
        d.waitFor(PayManagerActivity.class);
        d.click(R.id.btn_add);
        // Confirming the empty form first shows that the code is the first field checked.
        d.click(R.id.btn_confirm);
        assertEquals("请输入编码", d.lastToast());
        // The code is typed in lower case and the toast reports it as RB, so codes are compared in
        // upper case against the existing tenders.
        d.type(R.id.PayCode, "rb");
        d.type(R.id.PayName, "代金券");
        d.type(R.id.SortNo, "9");
        d.click(R.id.btn_confirm);
        assertEquals("编号[RB]已经存在", d.lastToast());
        // A new code with a name already in use tests the name check apart from the code check;
        // the sort number 9 typed earlier stays in its field.
        d.type(R.id.PayCode, "dj");
        d.type(R.id.PayName, "现金");
        d.click(R.id.btn_confirm);
        assertEquals("名称[现金]已经存在", d.lastToast());
        d.type(R.id.PayName, "代金券");
        d.click(R.id.btn_confirm);
        // Looked up by DJ, the upper-case form of the typed dj.
        POS_Payment added = new POS_PaymentRead().exitPayCode("DJ");
        assertEquals("代金券", added.getPayName());
        assertEquals(9, added.getSortNo());
        assertFalse(added.getDisabled());
        RecyclerView list = d.find(R.id.recyclerView);
        // The list must show as many rows as the read returns once the new tender is added.
        assertEquals(new POS_PaymentRead().getAllPayment().size(), list.getAdapter().getItemCount());
    }

    @Test
    public void j56_basicParameters() {
        settings(R.id.rb_base);
        d.click(R.id.rb_SerialNum3);
        d.click(R.id.rb_ToFixed1);
        d.click(R.id.rb_moneyToFixed1);
        d.click(R.id.handover);
        d.click(R.id.petty_cash);
        d.type(R.id.et_limit_change, "500");
        d.back();
        d.until(() -> count("SELECT count(*) FROM POS_StoreParam WHERE ParamKey='OpenPettyCash' AND ParamValue='Y'") == 1); // saved on a worker thread
        // Besides the stored rows, the in-memory values in C must have changed too, to the 3 and
        // 500 chosen above.
        assertEquals(3, C.serialNum);
        assertEquals(500, C.limit_change);
        // Each query expects exactly one matching row, so a missing or duplicated parameter fails.
        // rb_SerialNum3 gives serialNum 3, rb_ToFixed1 gives QtyNumber 1 and rb_moneyToFixed1
        // gives RoundType 1.
        assertEquals(1, count("SELECT count(*) FROM POS_StoreParam WHERE ParamType='BaseSetting' AND ParamKey='serialNum' AND ParamValue='3'"));
        assertEquals(1, count("SELECT count(*) FROM POS_StoreParam WHERE ParamType='BaseSetting' AND ParamKey='QtyNumber' AND ParamValue='1'"));
        assertEquals(1, count("SELECT count(*) FROM POS_StoreParam WHERE ParamType='BaseSetting' AND ParamKey='RoundType' AND ParamValue='1'"));
        assertEquals(1, count("SELECT count(*) FROM POS_StoreParam WHERE ParamKey='NeedHandover' AND ParamValue='1'"));
        assertEquals(1, count("SELECT count(*) FROM POS_StoreParam WHERE ParamKey='OpenPettyCash' AND ParamValue='Y'"));
    }

    @Test
    public void j21_promotions() {
        d.newLocalStoreAndLogin();
        // Three items at 12, 8 and 20. 703 is left out of the promotion below, so its amount can
        // be shown not to count toward the threshold.
        d.item("701", "奶茶", 12);
        d.item("702", "果汁", 8);
        d.item("703", "面包", 20);
        d.click(R.id.tv_promotion);
        d.waitFor(PromActivity.class);
        d.type(R.id.et_PromName, "满20减3");
        d.type(R.id.et_FullAmount, "20");
        d.type(R.id.et_ReduceAmount, "3");
        // Checking cb_once is what the ReduceMultiple=1 condition in the query below relies on.
        d.click(R.id.cb_once);
        // rb_SKU limits the promotion to chosen items, so saving with none picked gives the toast
        // below.
        d.click(R.id.rb_SKU);
        d.click(R.id.btn_save);
        assertEquals("请选择促销商品", d.lastToast());
        ListView items = d.find(R.id.lv_items);
        // Clicks every entry whose text does not start with 703, which picks 701 and 702; the join
        // below expects two item rows.
        for (int i = 0; i < items.getCount(); i++)
            if (!items.getItemAtPosition(i).toString().startsWith("703")) items.performItemClick(null, i, i);
        d.click(R.id.btn_save);
        // The header is written off the main thread, so the test waits for it before the joined
        // count.
        d.until(() -> count("SELECT count(*) FROM POS_PromH") > 0);
        // Two rows from the join mean one matching header with both picked items.
        assertEquals(2, count("SELECT count(*) FROM POS_PromH h JOIN POS_PromItem i ON i.PromId=h.Id WHERE h.PromName='满20减3'"
                + " AND h.PromType='F' AND h.FullAmount=20 AND h.ReduceAmount=3 AND h.ReduceMultiple=1"));
        d.idle(500);
        assertEquals(1, ((ListView) d.find(R.id.lv_prom)).getAdapter().getCount());
        d.back();
        d.waitFor(MainActivity.class);
        // exactly the threshold (12 + 8): reduced by 3, the name on the pay panel, the lines apportioned
        d.scan("701", "702");
        d.click(R.id.btn_ok);
        assertEquals("满20减3", d.text(R.id.tv_fullName));
        d.payCash();
        // The only normal sale so far.
        POS_SalesH sale = AppDriver.sales(SalesType.N).get(0);
        // 12 + 8 = 20 meets the threshold, and 20 - 3 = 17.
        assertEquals(17, sale.getSalesAmt(), 0.001);
        assertEquals(3, sale.getFullMarkdownAmt(), 0.001);
        assertEquals("满20减3", sale.getFullMarkdownName());
        // The query counts the detail rows of this sale only when their FullMarkdownAmt sums to 3
        // and their SalesAmt to 17, both rounded to 2 places. A result of 2 therefore means both
        // lines carry a share and the shares add back exactly to the header.
        assertEquals(2, count("SELECT count(*) FROM POS_SalesDetail WHERE SalesId=? GROUP BY SalesId"
                + " HAVING round(sum(FullMarkdownAmt),2)=3 AND round(sum(SalesAmt),2)=17", sale.getId()));
        // below the threshold, 20 of items outside the promotion, and 12 promoted + 20 outside
        // (the order passes 20, the promoted items don't): not reduced
        d.sell("701");
        d.sell("703");
        d.sell("701", "703");
        // None of the sales after the first has a full markdown.
        assertEquals(0, count("SELECT count(*) FROM POS_SalesH WHERE FullMarkdownAmt<>0 AND Id<>?", sale.getId()));
        // The three later sales keep their full amounts: 12, 20 and 12 + 20 = 32.
        assertEquals(3, count("SELECT count(*) FROM POS_SalesH WHERE SalesAmt IN (12, 20, 32)"));
    }

    @Test
    public void j57_storeInformation() {
        settings(R.id.rb_store);
        // The field is cleared first, since the store already has a name, to reach the empty-name
        // toast.
        d.type(R.id.StoreName, "");
        d.click(R.id.button);
        assertEquals("请输入店铺名称", d.lastToast());
        d.type(R.id.StoreName, "二号店");
        // 12345 does not pass as a mobile number.
        d.type(R.id.MobileNo, "12345");
        d.click(R.id.button);
        assertEquals("请输入正确的手机号码", d.lastToast());
        d.type(R.id.MobileNo, "13800138000");
        d.type(R.id.Addres, "人民路1号");
        d.click(R.id.button);
        // Both the stored row and C.StoreName are checked, since the change must also reach the
        // in-memory copy.
        POS_Store store = new POS_StoreRead().getItem();
        assertEquals("二号店", store.getStoreName());
        assertEquals("13800138000", store.getMobileNo());
        assertEquals("人民路1号", store.getAddres());
        assertEquals("二号店", C.StoreName);
    }

    // the serial scale and pole display can't work here (their command bytes are blanked in the
    // code): only their settings are kept
    @Test
    public void j58_serialScaleAndPoleDisplay() {
        settings(R.id.rb_hardware);
        select(R.id.sp_GuestShow_port, 6); // the scale's port
        assertEquals("ttyS6端口已被计价秤占用", d.lastToast());
        assertEquals("ttyS1", Sp.getPortGuestShow());
        // Spinner position n stands for port ttySn: 6, 3 and 2 give ttyS6, ttyS3 and ttyS2.
        select(R.id.sp_ElectronicScale_port, 3);
        select(R.id.sp_GuestShow_port, 2);
        d.type(R.id.et_ElectronicScale_weight, "0.5");
        d.type(R.id.ElectronicScale_baud, "4800");
        d.click(R.id.Switch_es_auto);
        // The stored values are read only after back has left the screen.
        d.back();
        assertEquals("ttyS3", Sp.getPortElectronicScale());
        assertEquals("ttyS2", Sp.getPortGuestShow());
        assertEquals(4800, Sp.getBaudElectronicScale());
        // C.es holds the scale's live settings: the 0.5 typed as the weight ends up in
        // coefficient, and the chosen port in port.
        assertEquals(0.5, C.es.coefficient, 0.001);
        assertEquals("ttyS3", C.es.port);
        assertFalse(C.es.isAuto());
    }

    /**
     * Sets a spinner's position directly, then idles half a second so that any toast or saved
     * value from the selection is there before the caller checks it.
     */
    private void select(int spinner, int position) {
        ((Spinner) d.find(spinner)).setSelection(position);
        d.idle(500);
    }

    @Test
    public void j60_clearOldData() {
        d.newLocalStoreAndLogin();
        // The initial stock of 1 writes one stock ledger line, checked next. Clearing must remove
        // that line while the item itself stays.
        d.item("6901", "可乐", 10, (spu, sku) -> sku.setInitStock(1));
        assertEquals(1, count("SELECT count(*) FROM POS_StockLedger WHERE IsDelete=0"));
        d.settings(R.id.rb_clear);
        // Today's date, formatted yyyy-MM-dd, as the end date covers the ledger line just written.
        d.type(R.id.et_endDate, DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));
        d.click(R.id.bt_ok);
        assertEquals("清除数据不能再恢复，您确定要清除数据吗？", d.message());
        // button1 is the alert dialog's positive button.
        d.click(android.R.id.button1);
        d.waitForToast("数据清除成功");
        assertEquals("确定后将重启软件", d.message());
        assertEquals(0, count("SELECT count(*) FROM POS_StockLedger WHERE IsDelete=0"));
        // The item's SKU row survives the clear.
        assertEquals(1, count("SELECT count(*) FROM POS_Item_Sku WHERE IsDelete=0"));
    }

    // J63: a local store has no cloud account to upload with before a full download: it says so
    @Test
    public void j63_localFullDownload() {
        d.newLocalStoreAndLogin();
        d.settings(R.id.rb_data);
        d.click(R.id.btn_download_all);
        assertEquals("数据同步失败", d.message());
    }

    @Test
    public void j66_printerSetup() {
        d.newLocalStoreAndLogin();
        // The SPU id is kept to match the printer's config row below.
        String spu = d.item("6901", "宫保鸡丁", 10).getSpuId();
        d.settings(R.id.rb_printer_kitchen);
        // Kept so the picker's result can be handed back to this activity by hand.
        ParamActivity param = (ParamActivity) d.current();
        d.click(R.id.bt_add);
        d.type(R.id.edit_printer_name, "后厨");
        // 256 is out of range for a part of an IPv4 address, so the address is refused.
        d.type(R.id.ip_address, "127.0.0.256");
        d.type(R.id.edit_quantity, "1");
        d.type(R.id.edit_roll, "2");
        d.click(R.id.btn_add_or_edit);
        assertEquals("IP地址格式错误", d.lastToast());
        d.type(R.id.ip_address, "127.0.0.1");
        d.click(R.id.btn_add_or_edit);
        assertEquals("请添加需要打印的商品", d.lastToast());
        // the item picker: the dish's tile, 完成
        d.click(R.id.edit_sku);
        ItemActivity picker = d.waitFor(ItemActivity.class);
        // Three seconds for the picker to load its item tiles.
        d.idle(3000);
        d.tapText(d.find(R.id.fragment_items), "宫保鸡丁");
        d.click(R.id.bt_done);
        // Delivers the picker's request intent, result code and result intent to the settings
        // activity, as its onActivityResult would receive them.
        shadowOf(param).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        d.until(() -> d.text(R.id.edit_sku).startsWith("宫保鸡丁"));
        // The stored mode=1 checked below follows from this box.
        d.click(R.id.cb_mode_part);
        d.click(R.id.btn_add_or_edit);
        d.until(() -> count("SELECT count(*) FROM pos_store_printer") > 0);
        assertEquals(1, count("SELECT count(*) FROM pos_store_printer p JOIN pos_store_printer_config c ON c.printerId=p.id"
                + " WHERE p.name='后厨' AND p.printerType='K' AND p.ip='127.0.0.1' AND p.interface='I' AND p.mode=1 AND c.targetId=? AND c.isDelete=0", spu));
    }

    @Test
    public void j68_receiptContent() {
        settings(R.id.rb_printer);
        d.type(R.id.et_Receipts_head, "欢迎光临");
        d.type(R.id.et_Receipts_tail, "谢谢惠顾");
        d.type(R.id.et_printTextSize, "24");
        d.type(R.id.txt_comm_roll_rows, "3");
        d.type(R.id.copies_sales, "2");
        d.click(R.id.switch_ticket_retail);
        d.back();
        assertEquals("欢迎光临", Sp.getReceiptsHead());
        assertEquals("谢谢惠顾", Sp.getReceiptsTail());
        assertEquals(24, Sp.getPrintTextSize());
        assertEquals(3, Sp.getRollnRows());
        assertEquals("2", Sp.getCopiesSales());
        assertTrue(new POS_StoreParamRead().showRetail());
    }

    // J19: the system tenders can't be deleted; a tender of the store's own can
    @Test
    public void onlyOwnPaymentMethodsCanBeDeleted() {
        d.newLocalStoreAndLogin();
        // A tender of the store's own, written straight to the database with sort number 999 so
        // that it is the last row of the list.
        POS_Payment voucher = new POS_Payment();
        voucher.setId(SqlUtils.getUUID());
        voucher.setStoreId(C.StoreId);
        voucher.setPayCode("DJ");
        voucher.setPayName("代金券");
        voucher.setSortNo(999);
        new POS_PaymentWrite().replace(voucher);
        d.click(R.id.tv_pay);
        d.waitFor(PayManagerActivity.class);
        RecyclerView list = d.find(R.id.recyclerView);
        int rows = list.getAdapter().getItemCount();
        AppDriver.row(list, 0).findViewById(R.id.btn_delete).performClick(); // 现金
        assertEquals("不允许删除系统支付方式：现金", d.message());
        d.click(android.R.id.button1);
        // The last row is the voucher, the one with the highest sort number.
        AppDriver.row(list, rows - 1).findViewById(R.id.btn_delete).performClick();
        assertEquals("是否删除支付方式：代金券", d.message());
        d.click(android.R.id.button1);
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        // The voucher is gone, while the system tender RB is still there.
        assertEquals(null, new POS_PaymentRead().getPaymentByCode("DJ"));
        assertEquals("RB", new POS_PaymentRead().rb().getPayCode());
    }

    // J66: a label printer is a USB device (vendor/product id); its hidden feed-lines field is not asked for
    @Test
    public void labelPrinterTakesAUsbDeviceId() {
        settings(R.id.rb_printer_kitchen);
        d.click(R.id.bt_add);
        d.click(R.id.rb_typeL);
        d.type(R.id.edit_printer_name, "标签机");
        // A dash is refused; the slash form 1234/5678 below is accepted.
        d.type(R.id.ip_address, "1234-5678");
        d.click(R.id.btn_add_or_edit);
        assertEquals("请输入正确的设备ID", d.lastToast());
        d.type(R.id.ip_address, "1234/5678");
        d.click(R.id.btn_add_or_edit);
        d.until(() -> count("SELECT count(*) FROM pos_store_printer") > 0);
        // The label printer row gets interface D, roll 0 and a 40 by 30 paper size, though none of
        // these was typed.
        assertEquals(1, count("SELECT count(*) FROM pos_store_printer WHERE printerType='L' AND interface='D' AND ip='1234/5678'"
                + " AND roll=0 AND paperWidth=40 AND paperHeight=30"));
    }
}
