/*
 * Exports per-category sales, return, void and total figures to an .xls sheet, one row per
 * CategoryReport, then a totals row. The eight figures arrive as strings; they are parsed to
 * double for the running sums and formatted again for display. setData and setDesc must be called
 * before exportExecute.
 */
package com.evvitor.aibaopos.utils.excel;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.bean.CategoryReport;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;

import java.util.Date;
import java.util.List;

import jxl.write.Label;
import jxl.write.WritableSheet;

public class CategoryExcel extends BaseExcel {

    private List<CategoryReport> mData;

    public void setData(List<CategoryReport> mData) {
        this.mData = mData;
    }

    /**
     * An empty or null cateName appears as 全部分类 in the description.
     */
    public void setDesc(String start, String end, String cateName) {
        this.mDesc = "标题：类别销售报表" + "\n\r"
                + "\n\r"
                + "查询条件：" + "\n\r"
                + "1、日期：" + start + " 至 " + end + "\n\r"
                + "2、商品类别：" + (TextUtils.isEmpty(cateName) ? "全部分类" : cateName) + "\n\r";
    }

    @Override
    protected boolean export(WritableSheet ws) throws Exception {
        int startRow = 2;
        // 合计：销售、退货、取消、合计的金额和数量
        double[] sums = new double[8];
        for (int row = startRow; row < mData.size() + startRow; row++) {
            CategoryReport model = mData.get(row - startRow);
            // The order of this array fixes both the sums index and the output column. Index i
            // goes to column 3 + i, so SalesAmt lands in column 3 and QtyCount in column 10.
            String[] amounts = {model.SalesAmt, model.SalesQty, model.ReturnAmt, model.ReturnQty, model.VoidAmt, model.VoidQty, model.totalAmt, model.QtyCount};
            ws.addCell(new Label(0, row, (row - 1) + ""));
            ws.addCell(new Label(1, row, model.CateName));
            ws.addCell(new Label(2, row, model.CateCode));
            for (int i = 0; i < amounts.length; i++) {
                // A null or non-numeric string makes parseDouble throw, which stops the export and
                // makes the base report failure.
                sums[i] += Double.parseDouble(amounts[i]);
                // 偶数列是金额，奇数列是数量
                ws.addCell(new Label(3 + i, row, i % 2 == 0 ? Decimal.getTwoDecimals(amounts[i]) : MyDecimal.getQty(amounts[i])));
            }
        }
        // Totals go on the row after the last record, using the same rule: amounts on even
        // indexes, quantities on odd ones.
        int row = startRow + mData.size();
        ws.addCell(new Label(1, row, "总计"));
        for (int i = 0; i < sums.length; i++) {
            ws.addCell(new Label(3 + i, row, i % 2 == 0 ? Decimal.getTwoDecimals(sums[i]) : MyDecimal.getQty(sums[i])));
        }
        return true;
    }

    @Override
    protected String fileName() {
        return "类别销售报表" + DateUtil.parseDateToStr(new Date(), "yyMMddHHmmss");
    }

    @Override
    protected String[] title() {
        return new String[]{"序号", "商品类别", "类别编号", "销售金额", "销售数量", "退货金额", "退货数量", "取消金额", "取消数量", "合计金额", "合计数量"};
    }
}
