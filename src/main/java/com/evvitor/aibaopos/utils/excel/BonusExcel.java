/*
 * Exports salesman commission records to an .xls sheet, one row of 13 columns per record in the
 * same order as title(), followed by a totals row. setData and setDesc must be called before
 * exportExecute, because export reads mData and the base writes mDesc into row 0.
 */
package com.evvitor.aibaopos.utils.excel;

import com.evvitor.aibaopos.storage.sql.bean.POS_SalesMan_Bonus;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;

import java.util.Date;
import java.util.List;

import jxl.write.Label;
import jxl.write.WritableSheet;

public class BonusExcel extends BaseExcel {

    private List<POS_SalesMan_Bonus> mData;

    public void setData(List<POS_SalesMan_Bonus> mData) {
        this.mData = mData;
    }

    /**
     * The description separates its lines with "\n\r", ends with one, and fills the merged cell in
     * row 0.
     */
    public void setDesc(String start, String end, String staff) {
        this.mDesc = "标题：导购员提成报表" + "\n\r"
                + "\n\r"
                + "查询条件：" + "\n\r"
                + "1、日期：" + start + " 至 " + end + "\n\r"
                + "2、导购员：" + staff + "\n\r";
    }

    @Override
    protected boolean export(WritableSheet ws) throws Exception {
        int startRow = 2;
        double sumSales = 0, sumDeduct = 0, sumQty = 0, sumGain = 0;
        // Rows start at 2, below the description and title rows. A null mData throws here, and the
        // base then reports the export as failed.
        for (int row = startRow; row < mData.size() + startRow; row++) {
            POS_SalesMan_Bonus model = mData.get(row - startRow);
            sumSales += model.getRealSalesAmt();
            sumDeduct += model.getDeductAmt();
            sumQty += model.getSalesQty();
            sumGain += model.getGainAmt();
            // The serial number is row - 1, so the first record, on row 2, is numbered 1.
            String[] values = {(row - 1) + "", model.getSalesmanCode(), model.getSalesmanName()
                    , Decimal.getTwoDecimals(model.getRealSalesAmt()), Decimal.getTwoDecimals(model.getDeductAmt())
                    , model.getItemName(), Decimal.getTwoDecimals(model.getRetailAmt()), model.getTransDate()
                    , MyDecimal.getQty(model.getSalesQty()), Decimal.getTwoDecimals(model.getGainAmt())
                    , model.getDeductFormula(), model.getDeductType(), model.getTransCode()};
            for (int col = 0; col < values.length; col++) {
                ws.addCell(new Label(col, row, values[col]));
            }
        }
        // The totals row follows the last record. With 3 records on rows 2 to 4 it lands on row 5,
        // and columns 3, 4, 8 and 9 line up with the sales, commission, quantity and profit
        // titles.
        int row = startRow + mData.size();
        ws.addCell(new Label(1, row, "总计"));
        ws.addCell(new Label(3, row, Decimal.getTwoDecimals(sumSales)));
        ws.addCell(new Label(4, row, Decimal.getTwoDecimals(sumDeduct)));
        ws.addCell(new Label(8, row, MyDecimal.getQty(sumQty)));
        ws.addCell(new Label(9, row, Decimal.getTwoDecimals(sumGain)));
        return true;
    }

    @Override
    protected String fileName() {
        // Called by the base constructor for the file name and again for the sheet name, each time
        // with the current yyMMddHHmmss timestamp.
        return "导购员提成报表" + DateUtil.parseDateToStr(new Date(), "yyMMddHHmmss");
    }

    @Override
    protected String[] title() {
        return new String[]{"序号", "员工工号", "员工姓名", "销售金额", "提成金额", "商品名称", "原价（单商品）", "销售日期"
                , "销售数量", "利润", "提成计算公式", "提成方式", "交易单号"};
    }
}
