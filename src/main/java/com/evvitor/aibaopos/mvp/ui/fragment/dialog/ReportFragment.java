/*
 * Fills the hooks of BaseSummaryReportFragment for a sales summary table. The isDay flag, read
 * from the arguments in onCreate, chooses three things: the date pattern, the default start of the
 * range, and whether the reader groups rows by day or by month. cells lays out one row's fields in
 * column order. cell and total both index into that array and then pass the value through format,
 * so the column layout, the formatting rules and the header order in initColumns must all stay
 * aligned.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.ReportSales;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.util.Decimal;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Daily (isDay) or monthly sales summary: orders, quantities and amounts of sales, returns and
 * voids per day or month, in pages of 200, with a totals row once the last page has arrived.
 */
public class ReportFragment extends BaseSummaryReportFragment<ReportSales> {

    /**
     * Set in onCreate from the "data" argument; pattern, firstDay, query and the first column
     * header all read it.
     */
    private boolean isDay;
    private POS_SalesHRead mRead;

    public static ReportFragment newInstance(boolean isDay) {
        Bundle args = new Bundle();
        args.putBoolean("data", isDay);
        ReportFragment fragment = new ReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment has to be built through
        // newInstance.
        isDay = getArguments().getBoolean("data");
        mRead = new POS_SalesHRead();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_report;
    }

    @Override
    protected String pattern() {
        return isDay ? "yyyy-MM-dd" : "yyyy-MM";
    }

    /**
     * Days default to the current month, months to the current year.
     */
    @Override
    protected void firstDay(Calendar c) {
        // Example: on 17 March, day mode sets DATE to 1, giving 1 March. Month mode sets MONTH to
        // 0, which is January in Calendar's zero-based months, giving January of the same year.
        c.set(isDay ? Calendar.DATE : Calendar.MONTH, isDay ? 1 : 0);
    }

    @Override
    protected ArrayList<ReportSales> query(int pageIndex, String... params) {
        // Only the first two params are read, so the caller must pass at least two; the reader is
        // also told whether to group by day.
        return mRead.reportSales(pageIndex, params[0], params[1], isDay);
    }

    /**
     * The row's figures in column order; 0 is the date.
     */
    private static String[] cells(ReportSales r) {
        // Index 0 is the raw date. Indices 1 to 12 must follow the headers added in initColumns,
        // because cell and total look values up by the same column number.
        return new String[]{r.SalesDate, r.DataCount,
                r.SalesNum, r.SalesQty, r.SalesAmt,
                r.ReturnNum, r.ReturnQty, r.ReturnAmt,
                r.VoidNum, r.VoidQty, r.VoidAmt,
                r.TotalQty, r.TotalAmt};
    }

    /**
     * Columns 1, 2, 5 and 8 count orders, 3, 6, 9 and 11 are quantities, the others amounts.
     */
    private static String format(int column, double d) {
        // Example: column 3 (销售数量) is formatted with MyDecimal.getQty, while column 4 (销售金额) falls
        // to the default and gets two decimals.
        switch (column) {
            case 1:
            case 2:
            case 5:
            case 8:
                return Decimal.getIntNumber(d);
            case 3:
            case 6:
            case 9:
            case 11:
                return MyDecimal.getQty(d);
            default:
                return Decimal.getTwoDecimals(d);
        }
    }

    @Override
    protected void initColumns(TextSampleTableAdapter<ReportSales> adapter) {
        adapter.addColumnPanel(isDay ? "日期" : "月份", 110);
        adapter.addColumnPanel("总单数");
        adapter.addColumnPanel("销售单数");
        adapter.addColumnPanel("销售数量");
        adapter.addColumnPanel("销售金额", 90);
        adapter.addColumnPanel("退货单数");
        adapter.addColumnPanel("退货数量");
        adapter.addColumnPanel("退货金额", 90);
        adapter.addColumnPanel("取消单数");
        adapter.addColumnPanel("取消数量");
        adapter.addColumnPanel("取消金额", 90);
        adapter.addColumnPanel("合计数量");
        adapter.addColumnPanel("合计金额", 90);
    }

    @Override
    protected String cell(ReportSales item, int column) {
        String cell = cells(item)[column];
        // The date column is returned as stored. Every other cell is parsed with value from the
        // base class and then reformatted, so raw strings are never shown directly.
        return column == 0 ? cell : format(column, value(cell));
    }

    @Override
    protected String total(List<ReportSales> data, int column) {
        // Column 0 of the totals row holds the label rather than a sum.
        if (column == 0)
            return "总计";
        double total = 0;
        for (ReportSales sales : data) {
            // Sums the column over the rows in data. Example: two rows with SalesQty "3" and "2"
            // give 5, which is then formatted as a quantity because column 3 is a quantity column.
            total += value(cells(sales)[column]);
        }
        return format(column, total);
    }
}
