package com.evvitor.aibaopos.jobs.reports;

import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.ReportActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_POSClientRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.Date;
import java.util.List;

import jxl.Sheet;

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
        Till.item(d, "601", "可乐", 10);
    }

    @After
    public void tearDown() {
        d.close();
    }

    private void reports(int tab) {
        d.click(R.id.tv_report);
        d.waitFor(ReportActivity.class);
        d.click(tab);
    }

    @Test
    public void j46_salesOrderReportAndDetail() {
        Till.sell(d, "601", "601");
        POS_SalesH sale = new POS_SalesHRead().report(0, "2000-01-01", "2999-12-31", "", null, null, "").get(0);
        reports(R.id.rb_salesH);
        assertEquals(sale.getSalesNo(), Till.text(d, R.id.table, 0, 0));
        assertEquals("20.00", Till.text(d, R.id.table, 0, 7));
        assertEquals("总计", Till.text(d, R.id.table, 1, 0));
        assertEquals("20.00", Till.text(d, R.id.table, 1, 7));

        Till.tap(d, R.id.table, 0, 0);
        assertEquals("销售单号：" + sale.getSalesNo(), ((TextView) d.find(R.id.tv_salesNo)).getText().toString());
        assertEquals("601", Till.text(d, R.id.lv3, 1, 0));
        assertEquals("10.00", Till.text(d, R.id.lv3, 1, 4));
        assertEquals("RB", Till.text(d, R.id.lv2, 0, 0));
    }

    @Test
    public void j6_tillList() {
        reports(R.id.rb_client);
        assertEquals("01", Till.text(d, R.id.tfh, 0, 0));
        Till.tap(d, R.id.tfh, 0, 6);
        assertEquals(0, new POS_POSClientRead().getAll0().size());
        assertEquals(1, new POS_POSClientRead().getAll().size());
    }

    @Test
    public void j47_salesDetailReportExport() throws Exception {
        Till.sell(d, "601");
        reports(R.id.rb_salesDetail);
        assertEquals("601", Till.text(d, R.id.table, 0, 3));
        assertEquals("10.00", Till.text(d, R.id.table, 0, 9));
        Sheet sheet = Till.export(d);
        assertEquals("601", sheet.getCell(4, 2).getContents());
        assertEquals("10.00", sheet.getCell(10, 2).getContents());
    }

    @Test
    public void j48_dailyAndMonthlySummary() {
        Till.sell(d, "601");
        Till.sell(d, "601");
        String today = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd");
        reports(R.id.rb_day);
        assertEquals(today, Till.text(d, R.id.table, 0, 0));
        assertEquals("2", Till.text(d, R.id.table, 0, 2));
        assertEquals("20.00", Till.text(d, R.id.table, 0, 4));
        d.click(R.id.rb_month);
        assertEquals(today.substring(0, 7), Till.text(d, R.id.table, 0, 0));
        assertEquals("20.00", Till.text(d, R.id.table, 0, 4));
    }

    @Test
    public void j49_grossMargin() {
        Till.sell(d, "601");
        reports(R.id.rb_margin);
        assertEquals("601", Till.text(d, R.id.table, 0, 1));
        assertEquals("6.00", Till.text(d, R.id.table, 0, 9));
        assertEquals("4.00", Till.text(d, R.id.table, 0, 10));
        assertEquals("40.00", Till.text(d, R.id.table, 0, 11));
    }

    @Test
    public void j50_categoryReportExport() throws Exception {
        Till.sell(d, "601");
        reports(R.id.rb_category);
        assertEquals("10.00", Till.text(d, R.id.table, 0, 2));
        Sheet sheet = Till.export(d);
        assertEquals(Till.text(d, R.id.table, 0, 0), sheet.getCell(1, 2).getContents());
        assertEquals("10.00", sheet.getCell(3, 2).getContents());
    }

    @Test
    public void j51_salesmanCommissionExport() throws Exception {
        Till.salesman(d, "3001", "小张");
        Till.ring(d, "601");
        d.click(R.id.tv_SalesMan_Bonus);
        Till.pickStaff(d);
        Till.pay(d);
        reports(R.id.rb_staff);
        d.click(R.id.tv_Staff);
        Till.pickStaff(d);
        d.click(R.id.bt_query);
        assertEquals("小张", Till.text(d, R.id.table, 0, 1));
        assertEquals("1.00", Till.text(d, R.id.table, 0, 3));
        Sheet sheet = Till.export(d);
        assertEquals("1.00", sheet.getCell(4, 2).getContents());
        assertTrue(sheet.getCell(0, 0).getContents().contains("导购员：小张"));
    }

    @Test
    public void reportsRefuseStartAfterEnd() {
        reports(R.id.rb_salesH);
        int[] tabs = {R.id.rb_salesH, R.id.rb_salesDetail, R.id.rb_day, R.id.rb_margin, R.id.rb_category};
        for (int tab : tabs) {
            d.click(tab);
            d.type(R.id.start, "2099-01-01");
            d.click(R.id.bt_query);
            assertEquals("开始时间不能大于结束时间", d.lastToast());
        }
    }

    @Test
    public void emptyReportsExportNothingAndReprintAsksForARow() {
        reports(R.id.rb_salesDetail);
        d.click(R.id.bt_export);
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
        Till.sell(d, "601");
        Till.sell(d, "601", "601");
        List<POS_SalesH> sales = new POS_SalesHRead().report(0, "2000-01-01", "2999-12-31", "", null, null, "");
        POS_SalesH second = sales.get(0).getSalesAmt() == 20 ? sales.get(0) : sales.get(1);
        reports(R.id.rb_salesH);
        assertEquals("总计", Till.text(d, R.id.table, 2, 0));
        d.type(R.id.et_SalesNo, second.getSalesNo());
        d.click(R.id.bt_query);
        assertEquals(second.getSalesNo(), Till.text(d, R.id.table, 0, 0));
        assertEquals("总计", Till.text(d, R.id.table, 1, 0));
        // the tender filter adds its column with the tender's part of each order
        d.choose(R.id.drop_down_pay, "现金");
        d.click(R.id.bt_query);
        assertEquals("20.00", Till.text(d, R.id.table, 0, 12));
    }
}
