package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.ReportSales;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Daily (isDay) or monthly sales summary: orders, quantities and amounts of sales, returns and
 * voids per day or month, in pages of 200, with a totals row once the last page has arrived.
 */
public class ReportFragment extends MyFragment {

    private boolean isDay;
    private EditText mStart;
    private EditText mEnd;
    private Button mBt_query;
    private TableFixHeaders mTable;
    private TextSampleTableAdapter<ReportSales> mAdapter;
    private POS_SalesHRead mRead;
    private int mPage;
    private boolean isNoData;
    private AsyncTask<String, Void, ArrayList<ReportSales>> asyncTask;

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
        isDay = getArguments().getBoolean("data");
        mRead = new POS_SalesHRead();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_report;
    }

    @Override
    protected void bindViews() {
        mStart = findViewById(R.id.start);
        mEnd = findViewById(R.id.end);
        mBt_query = findViewById(R.id.bt_query);
        mTable = findViewById(R.id.table);
    }

    @Override
    protected void initView() {
        setViewClick(mBt_query);
        // Days default to the current month, months to the current year.
        Calendar c = Calendar.getInstance();
        mEnd.setText(DateUtil.parseDateToStr(c, pattern()));
        c.set(isDay ? Calendar.DATE : Calendar.MONTH, isDay ? 1 : 0);
        mStart.setText(DateUtil.parseDateToStr(c, pattern()));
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

    private String pattern() {
        return isDay ? "yyyy-MM-dd" : "yyyy-MM";
    }

    private void dateDialog(final EditText et) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.parseStrToDate(et.getText().toString(), pattern()));
        new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String date = DateUtil.parseDateToStr(year, month, dayOfMonth);
                et.setText(isDay ? date : date.substring(0, 7));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_query) {
            // Both patterns sort as text in date order.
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

    /**
     * The row's figures in column order; 0 is the date.
     */
    private static String[] cells(ReportSales r) {
        return new String[]{r.SalesDate, r.DataCount,
                r.SalesNum, r.SalesQty, r.SalesAmt,
                r.ReturnNum, r.ReturnQty, r.ReturnAmt,
                r.VoidNum, r.VoidQty, r.VoidAmt,
                r.TotalQty, r.TotalAmt};
    }

    private static double value(String s) {
        return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
    }

    /**
     * Columns 1, 2, 5 and 8 count orders, 3, 6, 9 and 11 are quantities, the others amounts.
     */
    private static String format(int column, double d) {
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

    private void initAdapter() {
        mAdapter = new TextSampleTableAdapter<ReportSales>(getContext(), new ArrayList<ReportSales>()) {
            {
                addColumnPanel(isDay ? "日期" : "月份", 110);
                addColumnPanel("总单数");
                addColumnPanel("销售单数");
                addColumnPanel("销售数量");
                addColumnPanel("销售金额", 90);
                addColumnPanel("退货单数");
                addColumnPanel("退货数量");
                addColumnPanel("退货金额", 90);
                addColumnPanel("取消单数");
                addColumnPanel("取消数量");
                addColumnPanel("取消金额", 90);
                addColumnPanel("合计数量");
                addColumnPanel("合计金额", 90);
            }

            @Override
            public int getRowCount() {
                // One row more for the totals
                return super.getRowCount() + 1;
            }

            @Override
            public String getCellString(int row, int column, ReportSales item) {
                if (row == getRowCount() - 1) {
                    // Totals only once every page is loaded
                    if (!isNoData)
                        return "";
                    if (column == 0)
                        return "总计";
                    double total = 0;
                    for (ReportSales sales : getData()) {
                        total += value(cells(sales)[column]);
                    }
                    return format(column, total);
                }
                String cell = cells(item)[column];
                return column == 0 ? cell : format(column, value(cell));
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
        asyncTask = new AsyncTask<String, Void, ArrayList<ReportSales>>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected ArrayList<ReportSales> doInBackground(String... params) {
                return mRead.reportSales(mPage, params[0], params[1], isDay);
            }

            @Override
            protected void onPostExecute(ArrayList<ReportSales> list) {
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
        asyncTask.execute(mStart.getText().toString(), mEnd.getText().toString());
    }
}
