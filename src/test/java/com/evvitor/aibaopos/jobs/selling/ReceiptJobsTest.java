package com.evvitor.aibaopos.jobs.selling;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.SalesReturnDialogFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VoidDialogFragment;
import com.evvitor.aibaopos.print.PrinterListener;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import static com.evvitor.aibaopos.AppDriver.sales;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A finished cash sale looked up in Reports > rb_salesH > row (SalesHFragment): J15 cancel, J67
 * reprint, and the return against the receipt (J14).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ReceiptJobsTest {

    private final AppDriver d = new AppDriver();
    private POS_Item_Sku cola;

    @Before
    public void setUp() {
        d.newLocalStoreAndLogin();
        cola = d.item("601", "可乐", 10);
        d.sell("601", "601"); // two cans paid in cash
        d.reports(R.id.rb_salesH);
        d.tapCell(R.id.table, 0, 0);
    }

    @After
    public void tearDown() {
        d.close();
    }

    private double stock() {
        return new POS_StockRead().getQty(cola.getId());
    }

    /** What the sale's lines still have to return, as the return dialog reads it. */
    private double returnable() {
        double available = 0;
        for (POS_SalesDetail line : new POS_SalesDetailRead().salesReturn(sales(SalesType.N).get(0).getId()))
            available += line.getAvailableTTLReturnQty();
        return available;
    }

    @Test
    public void j15_cancelTheSale() {
        double before = stock();
        Sp.setPrintRecharge(true);
        d.click(R.id.bt_cancel);
        d.click(android.R.id.button1); // 您确认取消销售单据[…]吗？
        assertTrue(d.topDialogFragment() instanceof VoidDialogFragment);
        // a cash sale shows no print switch and leaves the saved recharge-print setting as it is
        assertTrue(Sp.isPrintRecharge());
        d.click(R.id.btn_back_confirm);
        d.until(() -> sales(SalesType.V).size() == 1);
        POS_SalesH voided = sales(SalesType.V).get(0);
        assertEquals(-20, voided.getSalesAmt(), 0.001);
        assertEquals(-20, new POS_SalesPayRead().salesId(voided.getId()).get(0).getPayAmt(), 0.001);
        assertEquals(before + 2, stock(), 0.001);
        assertEquals(0, returnable(), 0.001);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the receipt is drawn as an image
    public void j67_reprintTheReceipt() throws Exception {
        try (PrinterListener printer = new PrinterListener(9100)) {
            AppDriver.receiptPrinter();
            d.click(R.id.bt_print);
            byte[] job = printer.await(1, 10000).get(0);
            // an ESC/POS raster image (GS v 0) 576 dots (72 bytes) wide, for 80 mm paper, then feed, cut and beep
            assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0, 72, 0}, Arrays.copyOf(job, 6));
            assertArrayEquals(new byte[]{0x1B, 0x64, 4, 0x1D, 0x56, 0x42, 0x00, 0x1B, 0x42, 0x03, 0x02},
                    Arrays.copyOfRange(job, job.length - 11, job.length));
        }
    }

    /** A quantity is asked for and can't exceed what was sold; one of the two cans comes back for half the cash. */
    @Test
    public void returnAgainstTheReceipt() {
        double before = stock();
        d.click(R.id.bt_return);
        assertTrue(d.topDialogFragment() instanceof SalesReturnDialogFragment);
        d.menu("退货");
        assertEquals("请输入退货数量后再操作！", d.lastToast());
        d.tap(d.cell(R.id.table, 0, 5).findViewById(android.R.id.text1));
        d.keypad("3");
        assertEquals("退货数量大于可退数量", d.lastToast());
        d.keypad("1");
        d.menu("退货");
        assertTrue(d.topDialogFragment() instanceof VoidDialogFragment);
        d.click(R.id.btn_back_confirm);
        d.until(() -> sales(SalesType.R).size() == 1);
        assertEquals("退货成功", d.lastToast());
        POS_SalesH ret = sales(SalesType.R).get(0);
        assertEquals(-10, ret.getSalesAmt(), 0.001);
        assertEquals(sales(SalesType.N).get(0).getSalesNo(), ret.getOriginSalesNo());
        assertEquals(-10, new POS_SalesPayRead().salesId(ret.getId()).get(0).getPayAmt(), 0.001);
        assertEquals(before + 1, stock(), 0.001);
        assertEquals(1, returnable(), 0.001); // the other can
    }
}
