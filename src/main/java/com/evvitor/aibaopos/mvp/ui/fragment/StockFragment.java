/*
 * Shows a stock query table of SKUs with quantity, cost and stock value, followed by a totals row.
 * POS_Item_SkuRead reloads the list on a background task whenever the search is submitted or
 * closed, the exclude-zero box changes, or a category is picked. The first load is posted 300 ms
 * after the view is set up. Each reload reads the current search text, the checkbox and
 * categorySelected, and writes the result into pos_stocks, the list that was handed to the
 * adapter. The export button passes the rows currently shown to StockExcel.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.CategoryFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.excel.StockExcel;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存查询
 */

public class StockFragment extends MyFragment {

    private CheckBox mExclude0;
    private SearchView mSearch_view;
    private SearchView.SearchAutoComplete mSearchAutoComplete;
    private TableFixHeaders mSp_list;
    private Toolbar mToolbar;
    private TextView mTv_category;
    private View mBt_export;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_stock_dialog;
    }

    @Override
    protected void bindViews() {
        mExclude0 = findViewById(R.id.exclude0);
        mSearch_view = findViewById(R.id.search_view);
        // Fetches the SearchView's inner text field by the support library's id, so that setList
        // can read the query text directly.
        mSearchAutoComplete = (SearchView.SearchAutoComplete) mSearch_view.findViewById(R.id.search_src_text);
        mSp_list = findViewById(R.id.sp_list);
        mTv_category = findViewById(R.id.tv_category);
        mBt_export = findViewById(R.id.bt_export);
    }

    @Override
    protected void initView() {
        setViewClick(new View[]{mTv_category, mBt_export});
        init();
        search();
        // Until this delayed first query finishes, the table shows only the blank totals row.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setList();
            }
        }, 300);
    }

    /**
     * 查询
     */
    private void search() {
        // Typing alone does not reload the list. Only submitting, closing the search view or
        // toggling the checkbox calls setList, and each listener returns false so the view keeps
        // its default handling.
        mSearch_view.setSubmitButtonEnabled(true);
        mSearch_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                setList();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        //关闭searchView事件
        mSearch_view.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                setList();
                return false;
            }
        });
        mExclude0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setList();
            }
        });
    }

    /**
     * pos_stocks is the list passed to the adapter. setList changes it in place and then notifies
     * the adapter.
     */
    private TextSampleTableAdapter<POS_Item_Sku> adapter;
    private List<POS_Item_Sku> pos_stocks;

    private void init() {
        pos_stocks = new ArrayList<>();
        adapter = new TextSampleTableAdapter<POS_Item_Sku>(getContext(), pos_stocks) {
            {
                // Panel ids differ from the display order. For example, the category column is
                // second on screen but has id 2, and cost price (id 4) appears after stock
                // quantity (id 5). getCellString switches on getColumnPanelId, so each cell's
                // content follows its id, not its position.
                addColumnPanel(getColumnPanel("货号").setWidth(130).setId(0));
                addColumnPanel(getColumnPanel("商品类别").setId(2));
                addColumnPanel(getColumnPanel("商品名称").setWidth(180).setId(1));
                addColumnPanel(getColumnPanel("单位").setWidth(40).setId(3));
                addColumnPanel(getColumnPanel("库存数量").setWidth(80).setId(5));
                addColumnPanel(getColumnPanel("成本单价").setWidth(80).setId(4));
                addColumnPanel(getColumnPanel("库存金额").setWidth(80).setId(6));
                addColumnPanel(getColumnPanel("最小库存").setWidth(80).setId(7));
                addColumnPanel(getColumnPanel("最大库存").setWidth(80).setId(8));
                addColumnPanel(getColumnPanel("库存预警").setWidth(80).setId(9));
            }

            @Override
            public int getRowCount() {
                // Reports one extra row for the totals line. For example, 3 SKUs give 4 rows: rows
                // 0 to 2 hold data and row 3 holds the totals.
                return super.getRowCount() + 1;
            }

            @Override
            public String getCellString(int row, int column, POS_Item_Sku entity) {
                // rowCount here is the index of the totals row. Data rows go through the switch on
                // the panel id, and ids outside 0 to 9 leave an empty string.
                int rowCount = getRowCount() - 1;
                String cellString = "";
                if (row != rowCount) {
                    switch (getColumnPanelId(column)) {
                        case 0:
                            cellString = entity.getItemCode();
                            break;
                        case 1:
                            cellString = StringUtils.nameSpec(entity.getItemName(), entity.getSpecs1());
                            break;
                        case 2:
                            cellString = entity.getPosSPU().getCateId();
                            break;
                        case 3:
                            cellString = entity.getPosSPU().getUnitName();
                            break;
                        case 4:
                            cellString = Decimal.getTwoDecimals(entity.getPurchasePrice());
                            break;
                        case 5:
                            cellString = MyDecimal.getQty(entity.getInitStock());
                            break;
                        case 6:
                            cellString = Decimal.getTwoDecimals(entity.getPurchasePrice() * entity.getInitStock());
                            break;
                        case 7:
                            // Min and max stock are turned into text by plain concatenation,
                            // without the quantity formatting used for id 5.
                            cellString = entity.getMinStock() + "";
                            break;
                        case 8:
                            cellString = entity.getMaxStock() + "";
                            break;
                        case 9:
                            cellString = entity.getSpecs5();
                            break;
                    }
                } else {
                    // With no data, the totals row stays blank. Otherwise id 0 carries the label,
                    // ids 5 and 6 sum over all rows, and the remaining cells stay empty. For
                    // example, stocks of 3 and 2 at costs of 4 and 5 give a total quantity of 5
                    // and an amount of 3×4 + 2×5 = 22.
                    if (getData() == null || getData().size() == 0) return "";
                    int columnPanelId = getColumnPanelId(column);
                    switch (columnPanelId) {
                        case 0:
                            return "总计";

                        case 5:
                            double stock = 0;
                            for (POS_Item_Sku itemSku : getData()) {
                                stock += itemSku.getInitStock();
                            }
                            cellString = MyDecimal.getQty(stock);
                            break;
                        case 6:
                            double amount = 0;
                            for (POS_Item_Sku itemSku : getData()) {
                                amount += itemSku.getPurchasePrice() * itemSku.getInitStock();
                            }
                            cellString = Decimal.getTwoDecimals(amount);
                            break;
                    }
                }
                return cellString;
            }
        };
        mSp_list.setAdapter(adapter);
    }

    /**
     * Holds the most recently started query so that onDestroyView can cancel it. categorySelected
     * is null until a category is chosen, and it is reset to null when the category dialog returns
     * nothing.
     */
    private AsyncTask<String, Void, List<POS_Item_Sku>> execute;
    private POS_Category categorySelected;

    private void setList() {
        // Empties the table before the query starts, so old rows do not stay on screen while it
        // runs.
        pos_stocks.clear();
        adapter.notifyDataSetChanged();
        execute = new AsyncTask<String, Void, List<POS_Item_Sku>>() {
            private boolean exclude0Checked;

            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
                // Reads the checkbox on the UI thread before the background step runs; that step
                // uses only this copy.
                exclude0Checked = mExclude0.isChecked();
            }

            @Override
            protected List<POS_Item_Sku> doInBackground(String... params) {
                // params[0] is the search text passed to execute below.
                return new POS_Item_SkuRead().stock(params[0], exclude0Checked, categorySelected);
            }

            @Override
            protected void onPostExecute(List<POS_Item_Sku> pos_sku) {
                // A null or empty result shows a toast and still clears the table. Whenever this
                // step runs, it also scrolls the view back to the top and closes the progress
                // dialog.
                if (pos_sku == null || pos_sku.size() == 0) T.showShort("没有查询到数据");
                pos_stocks.clear();
                if (pos_sku != null) pos_stocks.addAll(pos_sku);
                adapter.notifyDataSetChanged();
                mSp_list.scrollTo(0, 0);
                mActivity.dismissProgressDialog();
            }
        }.execute(mSearchAutoComplete.getText().toString());
    }

    @Override
    public void onMultiClick(View v) {
        // Export uses the rows currently in the adapter, with the category label and the checkbox
        // state as its description. With no rows, only a toast is shown.
        if (v == mBt_export) {
            if (adapter.getData().size() > 0) {
                StockExcel excel = new StockExcel();
                excel.setData(adapter.getData());
                excel.setDesc(mTv_category.getText().toString(), mExclude0.isChecked());
                excel.exportExecute(mActivity);
            } else T.showShort("没有需要导出到数据");
            return;
        }
        // The only other view registered for clicks is the category label, which opens the
        // category picker.
        CategoryFragment dialog = CategoryFragment.newInstance(true);
        dialog.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... args) {
                String name;
                // No argument means the selection was cleared: the label becomes "全部" and
                // categorySelected is null. Otherwise the first argument is the chosen
                // POS_Category. Either way the list then reloads.
                if (args == null || args.length < 1) {
                    categorySelected = null;
                    name = "全部";
                } else {
                    categorySelected = (POS_Category) args[0];
                    name = categorySelected.getCateName();
                }
                mTv_category.setText(name);
                setList();
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) may interrupt the background query, and a cancelled AsyncTask skips
        // onPostExecute, so no result is written into the destroyed view.
        if (execute != null) {
            execute.cancel(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
