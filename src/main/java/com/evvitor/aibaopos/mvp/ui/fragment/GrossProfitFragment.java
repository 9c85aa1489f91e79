/*
 * Fills the summary-report base with the gross-profit query and its table layout. params collects
 * the date range, item keyword and category name in a fixed order, and query passes them straight
 * to Read.grossProfit. initColumns, cell and total must agree on the twelve column positions.
 * Category choices come from the category table when the views are bound, with an extra first
 * entry for all categories.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.view.View;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.BaseSummaryReportFragment;
import com.evvitor.aibaopos.storage.sql.bean.GrossProfit;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Read;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.EnterOnKeyListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Gross margin per item and price for a date range, a category and an item keyword (code, name
 * or pinyin), in pages of 200, with a totals row once the last page has arrived.
 */
public class GrossProfitFragment extends BaseSummaryReportFragment<GrossProfit> {

    private EditText mEt_item;
    private XCDropDownListView dropDownCategory;
    /**
     * "全部分类" means every category.
     */
    private String cateName = "全部分类";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gross_profit;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mEt_item = findViewById(R.id.et_item);
        dropDownCategory = findViewById(R.id.drop_down_category);

        // Index 0 is the all-categories entry, so drop-down position n maps to the category at n-1
        // in the table read.
        final ArrayList<String> categories = new ArrayList<>();
        categories.add("全部分类");
        for (POS_Category category : new POS_CategoryRead().getAll()) {
            categories.add(category.getCateName());
        }
        dropDownCategory.setItemsData(categories);
        dropDownCategory.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The name, not an id, is what params later passes to the query.
                cateName = categories.get(position);
            }
        });
        // Pressing Enter in the item field is wired to the query button through
        // EnterOnKeyListener.
        mEt_item.setOnKeyListener(new EnterOnKeyListener(mBt_query));
    }

    @Override
    public void onMultiClick(View v) {
        // The keyboard is closed before the base class handles the query click.
        if (v == mBt_query)
            KeyBoardUtils.closeKeybord(mEt_item, getContext());
        super.onMultiClick(v);
    }

    @Override
    protected String[] params() {
        // The order here is the order query reads by index: 0 start date, 1 end date, 2 item
        // keyword, 3 category name.
        return new String[]{mStart.getText().toString(), mEnd.getText().toString(),
                mEt_item.getText().toString().trim(), cateName};
    }

    @Override
    protected ArrayList<GrossProfit> query(int pageIndex, String... params) {
        return new Read().grossProfit(pageIndex, params[0], params[1], params[2], params[3]);
    }

    @Override
    protected void initColumns(TextSampleTableAdapter<GrossProfit> adapter) {
        adapter.addColumnPanel("商品类别", 120);
        adapter.addColumnPanel("商品编码", 130);
        adapter.addColumnPanel("商品名称", 170);
        adapter.addColumnPanel("规格");
        adapter.addColumnPanel("单位");
        adapter.addColumnPanel("销售数量");
        adapter.addColumnPanel("销售单价");
        adapter.addColumnPanel("销售金额", 90);
        adapter.addColumnPanel("成本价");
        adapter.addColumnPanel("成本金额", 90);
        adapter.addColumnPanel("毛利润", 90);
        adapter.addColumnPanel("毛利率(%)", 90);
    }

    @Override
    protected String cell(GrossProfit item, int column) {
        // Column numbers follow the order of the addColumnPanel calls in initColumns; any column
        // outside 0 to 11 falls through to the throw.
        switch (column) {
            case 0:
                return item.CateName;
            case 1:
                return item.ItemCode;
            case 2:
                return item.ItemName;
            case 3:
                return item.specs1;
            case 4:
                return item.UnitName;
            case 5:
                return MyDecimal.getQty(value(item.SalesQty));
            case 6:
                return Decimal.getTwoDecimals(value(item.SalesPrice));
            case 7:
                return Decimal.getTwoDecimals(value(item.SalesAmt));
            case 8:
                return Decimal.getTwoDecimals(value(item.CostPrice));
            case 9:
                return Decimal.getTwoDecimals(value(item.costAmt));
            case 10:
                return Decimal.getTwoDecimals(value(item.profitAmt));
            case 11:
                return Decimal.getTwoDecimals(value(item.profitRate));
        }
        throw new NullPointerException("item没有内容");
    }

    @Override
    protected String total(List<GrossProfit> data, int column) {
        // The sums are rebuilt from the whole list on every call, whichever column is asked for.
        double qty = 0, sales = 0, cost = 0, profit = 0;
        for (GrossProfit g : data) {
            qty += value(g.SalesQty);
            sales += value(g.SalesAmt);
            cost += value(g.costAmt);
            profit += value(g.profitAmt);
        }
        switch (column) {
            case 0:
                return "总计";
            case 5:
                return MyDecimal.getQty(qty);
            case 7:
                return Decimal.getTwoDecimals(sales);
            case 9:
                return Decimal.getTwoDecimals(cost);
            case 10:
                return Decimal.getTwoDecimals(profit);
            case 11:
                // The margin is recomputed from the totals, not averaged over rows: sales of 200
                // and profit of 50 give 25.00. Zero total sales gives an empty cell instead of a
                // division by zero.
                return sales == 0 ? "" : Decimal.getTwoDecimals(profit / sales * 100);
        }
        // Text and unit-price columns, such as code, name, sales price and cost price, have no
        // total and stay empty.
        return "";
    }
}
