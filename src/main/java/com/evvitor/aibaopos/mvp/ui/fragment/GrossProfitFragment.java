package com.evvitor.aibaopos.mvp.ui.fragment;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.GrossProfit;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Read;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.EnterOnKeyListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Gross margin per item and price for a date range, a category and an item keyword (code, name
 * or pinyin), in pages of 200, with a totals row once the last page has arrived.
 */
public class GrossProfitFragment extends MyFragment {

    private EditText mStart;
    private EditText mEnd;
    private EditText mEt_item;
    private Button mBt_query;
    private TableFixHeaders mTable;
    private XCDropDownListView dropDownCategory;
    private TextSampleTableAdapter<GrossProfit> mAdapter;
    /**
     * "全部分类" means every category.
     */
    private String cateName = "全部分类";
    private int mPage;
    private boolean isNoData;
    private AsyncTask<String, Void, ArrayList<GrossProfit>> asyncTask;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gross_profit;
    }

    @Override
    protected void bindViews() {
        mStart = findViewById(R.id.start);
        mEnd = findViewById(R.id.end);
        mEt_item = findViewById(R.id.et_item);
        mBt_query = findViewById(R.id.bt_query);
        mTable = findViewById(R.id.table);
        dropDownCategory = findViewById(R.id.drop_down_category);

        final ArrayList<String> categories = new ArrayList<>();
        categories.add("全部分类");
        for (POS_Category category : new POS_CategoryRead().getAll()) {
            categories.add(category.getCateName());
        }
        dropDownCategory.setItemsData(categories);
        dropDownCategory.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                cateName = categories.get(position);
            }
        });
        mEt_item.setOnKeyListener(new EnterOnKeyListener(mBt_query));
    }

    @Override
    protected void initView() {
        setViewClick(mBt_query);
        // The range defaults to the current month.
        Calendar c = Calendar.getInstance();
        mEnd.setText(DateUtil.parseDateToStr(c, "yyyy-MM-dd"));
        c.set(Calendar.DATE, 1);
        mStart.setText(DateUtil.parseDateToStr(c, "yyyy-MM-dd"));
        mStart.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mStart);
            }
        });
        mEnd.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mEnd);
            }
        });
        initAdapter();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBt_query.performClick();
            }
        }, 300);
    }

    private void dateDialog(final EditText et) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.parseStrToDate(et.getText().toString(), "yyyy-MM-dd"));
        new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                et.setText(DateUtil.parseDateToStr(year, month, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_query) {
            KeyBoardUtils.closeKeybord(mEt_item, getContext());
            if (mStart.getText().toString().compareTo(mEnd.getText().toString()) > 0) {
                T.showShort("开始时间不能大于结束时间");
                return;
            }
            mPage = 0;
            isNoData = false;
            mAdapter.clearData();
            mAdapter.notifyDataSetChanged();
            submit();
        } else {
            super.onMultiClick(v);
        }
    }

    private static double value(String s) {
        return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
    }

    private void initAdapter() {
        mAdapter = new TextSampleTableAdapter<GrossProfit>(getContext(), new ArrayList<GrossProfit>()) {
            {
                addColumnPanel("商品类别", 120);
                addColumnPanel("商品编码", 130);
                addColumnPanel("商品名称", 170);
                addColumnPanel("规格");
                addColumnPanel("单位");
                addColumnPanel("销售数量");
                addColumnPanel("销售单价");
                addColumnPanel("销售金额", 90);
                addColumnPanel("成本价");
                addColumnPanel("成本金额", 90);
                addColumnPanel("毛利润", 90);
                addColumnPanel("毛利率(%)", 90);
            }

            @Override
            public int getRowCount() {
                // One row more for the totals
                return super.getRowCount() + 1;
            }

            @Override
            public String getCellString(int row, int column, GrossProfit item) {
                if (row == getRowCount() - 1) {
                    // Totals only once every page is loaded
                    if (!isNoData)
                        return "";
                    double qty = 0, sales = 0, cost = 0, profit = 0;
                    for (GrossProfit g : getData()) {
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
                            return sales == 0 ? "" : Decimal.getTwoDecimals(profit / sales * 100);
                    }
                    return "";
                }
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
        };
        mTable.setAdapter(mAdapter);
        mTable.setVisibilityListener(new TableFixHeaders.VisibilityListener() {
            @Override
            public void visibility(int first, int vis) {
                int size = mAdapter.getData().size();
                if (!isNoData && 200 <= size && size < first + vis && OnMultiClickListener.isNoFastClick()) {
                    submit();
                }
            }
        });
    }

    private void submit() {
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            T.showShort(R.string.loading_data);
            return;
        }
        asyncTask = new AsyncTask<String, Void, ArrayList<GrossProfit>>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected ArrayList<GrossProfit> doInBackground(String... params) {
                return new Read().grossProfit(mPage, params[0], params[1], params[2], params[3]);
            }

            @Override
            protected void onPostExecute(ArrayList<GrossProfit> list) {
                if (list != null && list.size() > 0) {
                    mAdapter.getData().addAll(list);
                    mPage++;
                    // A short page is the last one
                    if (list.size() < 200)
                        isNoData = true;
                } else {
                    T.showShort(getString(isNoData ? R.string.no_data : R.string.no_data_was_queried));
                    isNoData = true;
                }
                mAdapter.notifyDataSetChanged();
                mActivity.dismissProgressDialog();
            }
        };
        asyncTask.execute(mStart.getText().toString(), mEnd.getText().toString(),
                mEt_item.getText().toString().trim(), cateName);
    }
}
