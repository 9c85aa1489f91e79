/*
 * Checks the report tabs against sales rung up on a new local store whose one item, 601, is set up
 * in setUp. Each test sells through AppDriver, opens a tab with d.reports, and compares table
 * cells. Through export, some tests also compare cells of the first sheet of the written Excel
 * file, read with JXL. Reads from POS_SalesHRead over a wide date range give the sale numbers to
 * expect. Other tests cover empty exports, a start date after the end date, filters, and paging
 * that keeps a query's filter.
 */
package com.evvitor.aibaopos.jobs.reports;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_POSClientRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesHWrite;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.evvitor.aibaopos.storage.sql.enums.StaffTypeNo;
import com.evvitor.baselibrary.util.DateUtil;

import java.io.File;
import java.util.Date;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reports (Main > drawer > tv_report > ReportActivity > tab) over sales rung up on the sales screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ReportJobsTest {

    private final AppDriver d = new AppDriver();

    @Before
    public void setUp() {
        d.newLocalStoreAndLogin();
        // The callback edits the item's spu and sku before the item is stored: 601 sells at 10.00
        // and costs 6.00, and its deduct setting makes one unit sold earn the salesman the 1.00
        // seen in j51.
        d.item("601", "可乐", 10, (spu, sku) -> {
            sku.setPurchasePrice(6);
            spu.setDeductType("R"); // salesman commission 10 %
            spu.setDeductValue(10);
        });
    }

    @After
    public void tearDown() {
        d.close();
    }

    /** Taps the export button; the sheet of the file whose place the app toasts. */
    private Sheet export() throws Exception {
        d.click(R.id.bt_export);
        // The export ends with a toast naming the file; waiting for that prefix keeps the file
        // from being read before it is written.
        d.until(() -> d.lastToast() != null && d.lastToast().startsWith("导出成功，文件位置："));
        // Stripping the prefix leaves the file path; only the first sheet is returned.
        return Workbook.getWorkbook(new File(d.lastToast().substring("导出成功，文件位置：".length()))).getSheet(0);
    }

    @Test
    public void j46_salesOrderReportAndDetail() {
        d.sell("601", "601");
        // Page 0 over a date range wide enough for any test date, with the other arguments left
        // empty, gives the one sale just made.
        POS_SalesH sale = new POS_SalesHRead().report(0, "2000-01-01", "2999-12-31", "", null, null, "").get(0);
        d.reports(R.id.rb_salesH);
        assertEquals(sale.getSalesNo(), d.cellText(R.id.table, 0, 0));
        // Two units of 601 at 10.00 make one order of 20.00. Row 1 is the totals row, equal to
        // that order since there is only one.
        assertEquals("20.00", d.cellText(R.id.table, 0, 7));
        assertEquals("总计", d.cellText(R.id.table, 1, 0));
        assertEquals("20.00", d.cellText(R.id.table, 1, 7));

        d.tapCell(R.id.table, 0, 0);
        assertEquals("销售单号：" + sale.getSalesNo(), d.text(R.id.tv_salesNo));
        assertEquals("601", d.cellText(R.id.lv3, 1, 0));
        assertEquals("10.00", d.cellText(R.id.lv3, 1, 4));
        assertEquals("RB", d.cellText(R.id.lv2, 0, 0));
    }

    // J6: the till list deletes logically
    @Test
    public void tillListDeletesLogically() {
        d.reports(R.id.rb_client);
        assertEquals("01", d.cellText(R.id.tfh, 0, 0));
        // Tapping column 6 deletes the till. getAll0 then returns no row while getAll still
        // returns one, so the row is kept rather than removed.
        d.tapCell(R.id.tfh, 0, 6);
        assertEquals(0, new POS_POSClientRead().getAll0().size());
        assertEquals(1, new POS_POSClientRead().getAll().size());
    }

    @Test
    public void j47_salesDetailReportExport() throws Exception {
        d.sell("601");
        d.reports(R.id.rb_salesDetail);
        assertEquals("601", d.cellText(R.id.table, 0, 3));
        assertEquals("10.00", d.cellText(R.id.table, 0, 9));
        Sheet sheet = export();
        // The sheet is offset from the table: table column 3 is sheet column 4, and the first data
        // row is sheet row 2.
        assertEquals("601", sheet.getCell(4, 2).getContents());
        assertEquals("10.00", sheet.getCell(10, 2).getContents());
    }

    @Test
    public void j48_dailyAndMonthlySummary() {
        d.sell("601");
        d.sell("601");
        String today = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd");
        d.reports(R.id.rb_day);
        assertEquals(today, d.cellText(R.id.table, 0, 0));
        // Two sales of one 601 each: column 2 counts 2 and column 4 adds 10.00 + 10.00.
        assertEquals("2", d.cellText(R.id.table, 0, 2));
        assertEquals("20.00", d.cellText(R.id.table, 0, 4));
        d.click(R.id.rb_month);
        // The month row's key is the first seven characters of the date, yyyy-MM.
        assertEquals(today.substring(0, 7), d.cellText(R.id.table, 0, 0));
        assertEquals("20.00", d.cellText(R.id.table, 0, 4));
    }

    @Test
    public void j49_grossMargin() {
        d.sell("601");
        d.reports(R.id.rb_margin);
        assertEquals("601", d.cellText(R.id.table, 0, 1));
        // Cost 6.00 from 10.00 leaves a margin of 4.00, and 4.00 of 10.00 gives the 40.00 in
        // column 11.
        assertEquals("6.00", d.cellText(R.id.table, 0, 9));
        assertEquals("4.00", d.cellText(R.id.table, 0, 10));
        assertEquals("40.00", d.cellText(R.id.table, 0, 11));
    }

    @Test
    public void j50_categoryReportExport() throws Exception {
        d.sell("601");
        d.reports(R.id.rb_category);
        assertEquals("10.00", d.cellText(R.id.table, 0, 2));
        Sheet sheet = export();
        assertEquals(d.cellText(R.id.table, 0, 0), sheet.getCell(1, 2).getContents());
        assertEquals("10.00", sheet.getCell(3, 2).getContents());
    }

    @Test
    public void j51_salesmanCommissionExport() throws Exception {
        // Staff 3001 is added before scanning, so the salesman list offers it. The first list row
        // is then chosen both at sale time and as the report's filter.
        AppDriver.staff("3001", "小张", StaffTypeNo.S, "");
        d.scan("601");
        d.click(R.id.btn_ok);
        d.click(R.id.tv_SalesMan_Bonus);
        d.tapRow(d.find(android.R.id.list), 0);
        d.payCash();
        d.reports(R.id.rb_staff);
        d.click(R.id.tv_Staff);
        d.tapRow(d.find(android.R.id.list), 0);
        d.click(R.id.bt_query);
        assertEquals("小张", d.cellText(R.id.table, 0, 1));
        // Ten percent of the 10.00 sale gives the 1.00 commission.
        assertEquals("1.00", d.cellText(R.id.table, 0, 3));
        Sheet sheet = export();
        assertEquals("1.00", sheet.getCell(4, 2).getContents());
        // The sheet's title cell names the salesman chosen as the filter.
        assertTrue(sheet.getCell(0, 0).getContents().contains("导购员：小张"));
    }

    @Test
    public void reportsRefuseStartAfterEnd() {
        d.reports(R.id.rb_salesH);
        int[] tabs = {R.id.rb_salesH, R.id.rb_salesDetail, R.id.rb_day, R.id.rb_margin, R.id.rb_category};
        for (int tab : tabs) {
            d.click(tab);
            // The typed start lies after the end date the tab holds, so each of the five tabs must
            // refuse the query with the same toast.
            d.type(R.id.start, "2099-01-01");
            d.click(R.id.bt_query);
            assertEquals("开始时间不能大于结束时间", d.lastToast());
        }
    }

    @Test
    public void emptyReportsExportNothingAndReprintAsksForARow() {
        d.reports(R.id.rb_salesDetail);
        d.click(R.id.bt_export);
        // No sale exists in this test, so each export finds no rows. On the handover tab, printing
        // with no row chosen asks for one.
        assertEquals("没有需要导出到数据", d.lastToast());
        d.click(R.id.rb_category);
        d.click(R.id.bt_export);
        assertEquals("没有需要导出到数据", d.lastToast());
        d.click(R.id.rb_staff);
        d.click(R.id.bt_export);
        assertEquals("没有需要导出到数据", d.lastToast());
        d.click(R.id.rb_handover);
        d.click(R.id.bt_print);
        assertEquals("请选择", d.lastToast());
    }

    @Test
    public void salesReportFiltersByNumberAndTender() {
        d.sell("601");
        d.sell("601", "601");
        List<POS_SalesH> sales = new POS_SalesHRead().report(0, "2000-01-01", "2999-12-31", "", null, null, "");
        // The two sales are 10.00 and 20.00; the 20.00 one is picked whichever order the read
        // returns them in.
        POS_SalesH second = sales.get(0).getSalesAmt() == 20 ? sales.get(0) : sales.get(1);
        d.reports(R.id.rb_salesH);
        // Two orders plus the totals row at index 2; the number filter below leaves one order with
        // the totals at index 1.
        assertEquals("总计", d.cellText(R.id.table, 2, 0));
        d.type(R.id.et_SalesNo, second.getSalesNo());
        d.click(R.id.bt_query);
        assertEquals(second.getSalesNo(), d.cellText(R.id.table, 0, 0));
        assertEquals("总计", d.cellText(R.id.table, 1, 0));
        // the tender filter adds its column with the tender's part of each order
        d.choose(R.id.drop_down_pay, "现金");
        d.click(R.id.bt_query);
        // Column 12 is added by the cash filter and holds the cash part of the order, 20.00.
        assertEquals("20.00", d.cellText(R.id.table, 0, 12));
    }

    /**
     * 201 orders and 201 sold lines at 201 prices: in the order, line and margin reports the
     * second page keeps the query's filter, though the field has changed since.
     */
    @Test
    public void reportPagesKeepTheirQuery() {
        d.sell("601");
        POS_SalesH sale = new POS_SalesHRead().report(0, "2000-01-01", "2999-12-31", "", null, null, "").get(0);
        POS_SalesDetail line = new POS_SalesDetailRead().salesId(sale.getId()).get(0);
        String salesNo = sale.getSalesNo();
        // Each copy gets a new id and the original number plus i, so all 201 numbers begin with
        // salesNo. The line copies keep the first sale's id and each gets its own price, 11 + i.
        for (int i = 0; i < 200; i++) {
            sale.setId(SqlUtils.getUUID());
            sale.setSalesNo(salesNo + i);
            new POS_SalesHWrite().insert(sale);
            line.setId(SqlUtils.getUUID());
            line.setSalesPrice(11 + i);
            new POS_SalesDetailWrite().insert(line);
        }
        d.reports(R.id.rb_salesH);
        secondPageKeepsTheQuery(R.id.et_SalesNo, salesNo);
        d.click(R.id.rb_salesDetail);
        secondPageKeepsTheQuery(R.id.et_item, "601");
        d.click(R.id.rb_margin);
        secondPageKeepsTheQuery(R.id.et_item, "601");
    }

    private void secondPageKeepsTheQuery(int field, String value) {
        d.type(field, value);
        d.click(R.id.bt_query);
        TableFixHeaders table = d.find(R.id.table);
        // With 201 matching orders, the first page holds 200, plus the totals row.
        assertEquals(200 + 1, table.getAdapter().getRowCount()); // a page and the totals row
        // The field now holds X; if the next page read the field again it would add nothing, so
        // reaching 201 rows plus totals proves the stored filter was used.
        d.type(field, "X");
        d.scrollToEnd(R.id.table);
        assertEquals(201 + 1, table.getAdapter().getRowCount());
    }
}
