/*
 * Exports a list of stock SKUs to a spreadsheet sheet: setData supplies the rows, setDesc fills
 * the inherited description text, and export writes one detail row per SKU followed by a totals
 * row. The column each value goes into is chosen by matching the header name in the inherited
 * mTitle array, so the column order follows title(). Quantity and amount totals are summed while
 * the detail rows are written, then used for the totals row.
 */
package com.evvitor.aibaopos.utils.excel;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;

import java.util.Date;
import java.util.List;

import jxl.write.Label;
import jxl.write.WritableSheet;

public class StockExcel extends BaseExcel {

    /**
     * SKUs to export. This must be set before export runs, because the row loop reads its size.
     */
    private List<POS_Item_Sku> mData;

    public void setData(List<POS_Item_Sku> mData) {
        this.mData = mData;
    }

    /**
     * Builds the header text from "\n\r"-separated lines. An empty or null category prints as all
     * categories.
     */
    public void setDesc(String cate, boolean isExcludeZero) {

        this.mDesc = "标题：商品库存报表" + "\n\r"
                + "\n\r"
                + "查询条件：" + "\n\r"
                + "1、商品类别：" + (TextUtils.isEmpty(cate) ? "全部分类" : cate) + "\n\r"
                + "2、排除零库存商品：" + (isExcludeZero ? "是" : "否") + "\n\r";
    }

    @Override
    protected boolean export(WritableSheet ws) throws Exception {

        //从第几行开始写
        int startRow = 2;

        double sumAmount = 0;//总金额
        double sumNum = 0;//总数量
        //写明细
        for (int row = startRow; row < mData.size() + startRow; row++) {
            POS_Item_Sku model = mData.get(row - startRow);

            for (int col = 0; col < mTitle.length; col++) {
                Label label = null;
                switch (mTitle[col]) {
                    case "序号":
                        // The serial number is row - 1, so the first data row (row 2) shows 1 and
                        // the serial numbers stay 1-based.
                        label = new Label(col, row, (row - 1) + "");
                        break;

                    case "货号":
                        label = new Label(col, row, model.getItemCode());
                        break;
                    case "商品名称":
                        label = new Label(col, row, StringUtils.nameSpec(model.getItemName(), model.getSpecs1()));
                        break;
                    case "商品类别":
                        label = new Label(col, row, model.getPosSPU().getCateId());
                        break;
                    case "单位":
                        label = new Label(col, row, model.getPosSPU().getUnitName());
                        break;
                    case "成本单价":
                        label = new Label(col, row, Decimal.getTwoDecimals(model.getPurchasePrice()));
                        break;
                    case "库存数量":
                        // Quantity is added to the total only when a quantity column is present in
                        // the title list.
                        sumNum += model.getInitStock();
                        label = new Label(col, row, MyDecimal.getQty(model.getInitStock()));
                        break;
                    case "库存金额":
                        // The line value is cost price times stock quantity. For example, 2.5 × 4
                        // = 10, which is written through the two-decimal formatter.
                        double lineAmount = model.getPurchasePrice() * model.getInitStock();
                        sumAmount += lineAmount;
                        label = new Label(col, row, Decimal.getTwoDecimals(lineAmount));
                        break;
                    case "最小库存":
                        label = new Label(col, row, String.valueOf(model.getMinStock()));
                        break;
                    case "最大库存":
                        label = new Label(col, row, String.valueOf(model.getMaxStock()));
                        break;
                    case "库存预警":
                        label = new Label(col, row, model.getSpecs5());
                        break;
                }

                ws.addCell(label);
            }
        }
        //写合计
        for (int col = 0; col < mTitle.length; col++) {
            Label label = null;
            switch (mTitle[col]) {
                case "序号":
                    label = new Label(col, startRow + mData.size(), (mData.size() + 1) + "");
                    break;
                case "货号":
                    label = new Label(col, startRow + mData.size(), "总计");
                    break;
                case "库存数量":
                    label = new Label(col, startRow + mData.size(), MyDecimal.getQty(sumNum));
                    break;
                case "库存金额":
                    label = new Label(col, startRow + mData.size(), Decimal.getTwoDecimals(sumAmount));
                    break;

                // Columns without a total get an empty label, so every cell in the row is filled.
                default:
                    label = new Label(col, startRow + mData.size(), "");
                    break;

            }

            ws.addCell(label);
        }

        return true;
    }

    @Override
    protected String fileName() {
        // A timestamp down to the second is appended, so exports made in different seconds get
        // different names.
        return "商品库存报表" + DateUtil.parseDateToStr(new Date(), "yyMMddHHmmss");
    }

    @Override
    protected String[] title() {
        return new String[]{
                "序号",
                "货号",
                "商品名称",
                "商品类别",
                "单位",
                "成本单价",
                "库存数量",
                "库存金额",
                "最小库存",
                "最大库存",
                "库存预警"
        };
    }


}
