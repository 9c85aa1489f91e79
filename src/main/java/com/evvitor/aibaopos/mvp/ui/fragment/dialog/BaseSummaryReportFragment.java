/*
 * Runs a paged summary query and adds a totals row under the results. initView sets the range from
 * the first of this month to today, then clicks the query button 300 ms later to run the first
 * query. onMultiClick checks the range, resets paging and calls submit, which fetches one page on
 * a worker thread. Scrolling past the loaded rows loads the next page. Subclasses supply query,
 * columns, cells and totals, and may override params, pattern and firstDay for other inputs or a
 * coarser date format.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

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
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 汇总报表: a date range queried in pages of 200 into a table, with a totals row once the last
 * page has arrived. The layout holds start, end, bt_query and table.
 */
public abstract class BaseSummaryReportFragment<E> extends MyFragment {

    protected EditText mStart;
    protected EditText mEnd;
    protected Button mBt_query;
    private TableFixHeaders mTable;
    private TextSampleTableAdapter<E> mAdapter;
    /**
     * The zero-based index of the next page; it rises only after a non-empty page.
     */
    private int mPage;
    /**
     * True once a short or empty page arrives. It stops paging and makes the last row show totals.
     */
    private boolean isNoData;
    private AsyncTask<String, Void, ArrayList<E>> asyncTask;
    // The values a query began with; its later pages keep them.
    private String[] mParams;

    /**
     * Runs on a worker thread with the values of params(). pageIndex is zero-based.
     */
    protected abstract ArrayList<E> query(int pageIndex, String... params);

    /**
     * Called from the adapter's initializer: add the column panels.
     */
    protected abstract void initColumns(TextSampleTableAdapter<E> adapter);

    protected abstract String cell(E item, int column);

    /**
     * The totals row's cell, over every loaded row.
     */
    protected abstract String total(List<E> data, int column);

    /**
     * The query's values, read on the main thread: the start and end dates.
     */
    protected String[] params() {
        // Called only for page 0, on the main thread. An override can add more values; they reach
        // query unchanged as varargs.
        return new String[]{mStart.getText().toString(), mEnd.getText().toString()};
    }

    /**
     * The format for the date fields and their defaults. A shorter pattern such as "yyyy-MM" makes
     * dateDialog cut the picked date to its first 7 characters.
     */
    protected String pattern() {
        return "yyyy-MM-dd";
    }

    /**
     * The range defaults to the current month.
     */
    protected void firstDay(Calendar c) {
        c.set(Calendar.DATE, 1);
    }

    protected static double value(String s) {
        // A helper for total(): an empty or null cell counts as 0, and any other text must parse
        // as a number.
        return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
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
        Calendar c = Calendar.getInstance();
        // The end date is formatted before firstDay moves the calendar, so it stays today while
        // the start becomes day 1 of the month.
        mEnd.setText(DateUtil.parseDateToStr(c, pattern()));
        firstDay(c);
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
                // The first query is started by a simulated button tap, so it goes through the
                // same range check and reset as a user's tap.
                mBt_query.performClick();
            }
        }, 300);
    }

    private void dateDialog(final EditText et) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.parseStrToDate(et.getText().toString(), pattern()));
        new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // yyyy-MM-dd cut to the pattern's length
                et.setText(DateUtil.parseDateToStr(year, month, dayOfMonth).substring(0, pattern().length()));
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
            if (asyncTask != null) {
                asyncTask.cancel(false);
                asyncTask = null;
            }
            mPage = 0;
            isNoData = false;
            // The adapter owns the row list here, so clearing it also clears what total() later
            // sums.
            mAdapter.clearData();
            mAdapter.notifyDataSetChanged();
            submit();
        } else {
            super.onMultiClick(v);
        }
    }

    private void initAdapter() {
        mAdapter = new TextSampleTableAdapter<E>(getContext(), new ArrayList<E>()) {
            {
                initColumns(this);
            }

            @Override
            public int getRowCount() {
                // One row more for the totals
                return super.getRowCount() + 1;
            }

            @Override
            public String getCellString(int row, int column, E item) {
                if (row == getRowCount() - 1) {
                    // Totals only once every page is loaded
                    return isNoData ? total(getData(), column) : "";
                }
                return cell(item, column);
            }
        };
        mTable.setAdapter(mAdapter);
        mTable.setVisibilityListener(new TableFixHeaders.VisibilityListener() {
            @Override
            public void visibility(int first, int vis) {
                int size = mAdapter.getData().size();
                // The same rule as the first page: with at least 200 rows loaded, a visible window
                // reaching past the last row fetches another page, throttled by isNoFastClick.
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
        asyncTask = new AsyncTask<String, Void, ArrayList<E>>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected ArrayList<E> doInBackground(String... params) {
                return query(mPage, params);
            }

            @Override
            protected void onPostExecute(ArrayList<E> list) {
                if (list != null && list.size() > 0) {
                    mAdapter.getData().addAll(list);
                    mPage++;
                    // A short page is the last one
                    if (list.size() < 200)
                        isNoData = true;
                } else {
                    // An empty first page reports that nothing was found; an empty later page
                    // reports that there is no more data. Either way paging stops and the totals
                    // appear.
                    T.showShort(getString(mPage > 0 ? R.string.no_data : R.string.no_data_was_queried));
                    isNoData = true;
                }
                mAdapter.notifyDataSetChanged();
                mActivity.dismissProgressDialog();
            }
        };
        // The values are captured only for the first page, after the task is built, so later pages
        // repeat the first page's range.
        if (mPage == 0) mParams = params();
        asyncTask.execute(mParams);
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask never reaches onPostExecute, so the progress dialog is dismissed
        // here instead.
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            asyncTask.cancel(false);
            mActivity.dismissProgressDialog();
        }
        super.onDestroy();
    }
}
