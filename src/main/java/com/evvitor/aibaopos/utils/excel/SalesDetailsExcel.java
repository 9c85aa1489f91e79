/*
 * Exports sales line details to an .xls sheet, one row of 14 columns per ReportSalesDetail in
 * title() order, then a totals row for quantity, amount and discount. Those three fields arrive as
 * strings and are parsed for the sums, so each must hold a number. setData and setDesc must be
 * called before exportExecute.
 */
package com.evvitor.aibaopos.utils.excel;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.bean.ReportSalesDetail;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;

import java.util.Date;
import java.util.List;

import jxl.write.Label;
import jxl.write.WritableSheet;

public class SalesDetailsExcel extends BaseExcel {

    private List<ReportSalesDetail> mData;

    public void setData(List<ReportSalesDetail> mData) {
        this.mData = mData;
    }

    /**
     * An empty sales-number or item filter appears as 全部 in the description.
     */
    public void setDesc(String start, String end, String salesNo, String item) {
        this.mDesc = "标题：销售明细报表" + "\n\r"
                + "\n\r"
                + "查询条件：" + "\n\r"
                + "1、日期：" + start + " 至 " + end + "\n\r"
                + "2、单号：" + (TextUtils.isEmpty(salesNo) ? "全部" : salesNo) + "\n\r"
                + "3、商品：" + (TextUtils.isEmpty(item) ? "全部" : item) + "\n\r";
    }

    @Override
    protected boolean export(WritableSheet ws) throws Exception {
        int startRow = 2;
        double sumQty = 0, sumAmt = 0, sumDisc = 0;
        for (int row = startRow; row < mData.size() + startRow; row++) {
            ReportSalesDetail model = mData.get(row - startRow);
            // parseDouble throws on a null or non-numeric value, which stops the export and brings
            // up the failure toast from the base.
            sumQty += Double.parseDouble(model.SalesQty);
            sumAmt += Double.parseDouble(model.SalesAmt);
            sumDisc += Double.parseDouble(model.TTLDiscAmt);
            String name = model.ItemName;
            // Appends the spec in full-width parentheses, so an ItemName of 可乐 with specs1 500ml
            // becomes 可乐（500ml）; an empty spec leaves the name unchanged.
            if (!TextUtils.isEmpty(model.specs1)) name += "（".concat(model.specs1).concat("）");
            // The serial number is row - 1, so the first record, on row 2, is numbered 1.
            String[] values = {(row - 1) + "", model.SalesNo, model.SalesDate, model.SalesTime, model.ItemCode, name
                    , Decimal.getTwoDecimals(model.RetailPrice), Decimal.getTwoDecimals(model.VIPPrice), Decimal.getTwoDecimals(model.SalesPrice)
                    , MyDecimal.getQty(model.SalesQty), Decimal.getTwoDecimals(model.SalesAmt), Decimal.getTwoDecimals(model.TTLDiscAmt)
                    , model.UnitName, model.itemAttr};
            for (int col = 0; col < values.length; col++) {
                ws.addCell(new Label(col, row, values[col]));
            }
        }
        // The totals row sits just below the data, and columns 9, 10 and 11 match the quantity,
        // amount and discount titles.
        int row = startRow + mData.size();
        ws.addCell(new Label(1, row, "总计"));
        ws.addCell(new Label(9, row, MyDecimal.getQty(sumQty)));
        ws.addCell(new Label(10, row, Decimal.getTwoDecimals(sumAmt)));
        ws.addCell(new Label(11, row, Decimal.getTwoDecimals(sumDisc)));
        return true;
    }

    @Override
    protected String fileName() {
        return "销售明细报表" + DateUtil.parseDateToStr(new Date(), "yyMMddHHmmss");
    }

    @Override
    protected String[] title() {
        return new String[]{"序号", "销售单号", "销售日期", "销售时间", "商品条码", "商品名称", "零售价", "会员价", "销售价"
                , "销售数量", "销售金额", "优惠", "单位", "商品属性"};
    }
}
