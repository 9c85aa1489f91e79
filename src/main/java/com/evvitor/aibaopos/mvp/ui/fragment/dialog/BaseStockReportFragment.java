/*
 * Runs a paged report query and keeps its results in one list that the table adapter shows.
 * initView sets both dates to today and builds the adapter, whose initializer calls initColumns.
 * onActivityCreated starts the first query 300 ms later. queryClick resets the paging state, and
 * submit runs query on a worker thread, appending each page and counting pages. When the table is
 * scrolled past the loaded rows, the visibility listener fetches the next page. Subclasses provide
 * the query, columns and cells, and may add a drawer fragment that they drive with desc, closeDesc
 * and addTop.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.baselibrary.callback.EnterOnKeyListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 库存、采购报表: a date range and a keyword, queried in pages of 200 into a table. A document
 * report shows the chosen row in the drawer on the right (desc()).
 */
public abstract class BaseStockReportFragment<E> extends MyFragment {
    /**
     * Protected so subclasses can read the query fields or prefill them.
     */
    protected EditText mStart, mEnd, mEt_keyword;
    private Button mBt_query;
    private TableFixHeaders mTable;
    private DrawerLayout drawerLayout;
    private View mFragment_container;
    /**
     * Wraps mData, the same list submit appends to, so changing mData needs only a notify call.
     */
    protected RadioTextSampleTableAdapter<E> mAdapter;
    private ArrayList<E> mData;
    /**
     * The zero-based index of the next page to fetch. It rises only after a non-empty page and
     * returns to 0 in queryClick.
     */
    private int mPage;
    /**
     * Becomes true once a page comes back short or empty. Scroll paging then stops until the next
     * queryClick.
     */
    private boolean isNoData;
    private AsyncTask<String, Void, List<E>> asyncTask;
    // The dates and keyword a query began with; its later pages keep them.
    private String[] mQuery;

    /**
     * Runs on a worker thread. pageIndex is zero-based, in pages of 200 rows.
     */
    protected abstract List<E> query(int pageIndex, String start, String end, String keyword);

    /**
     * Called from the adapter's initializer: add the column panels, each with its id.
     */
    protected abstract void initColumns(RadioTextSampleTableAdapter<E> adapter);

    protected abstract String cell(E item, int columnId);

    /**
     * The fragment shown in the drawer, or null for a report without one.
     */
    protected Fragment descFragment() {
        return null;
    }

    /**
     * A row was tapped; a document report shows it in its drawer fragment.
     */
    protected void onRowClick(E item) {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_stock_report;
    }

    @Override
    protected void bindViews() {
        mStart = findViewById(R.id.start);
        mEnd = findViewById(R.id.end);
        mEt_keyword = findViewById(R.id.et_keyword);
        mBt_query = findViewById(R.id.bt_query);
        mTable = findViewById(R.id.table);
        drawerLayout = findViewById(R.id.drawer_layout);
        mFragment_container = findViewById(R.id.fragment_desc);
        // The drawer is locked closed against swipes, so only desc() opens it and closeDesc()
        // closes it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Fragment desc = descFragment();
        if (desc != null) {
            // The drawer fragment is created once, when the views are bound; onRowClick and desc
            // feed it later.
            getChildFragmentManager().beginTransaction().replace(mFragment_container.getId(), desc).commit();
        }
    }

    @Override
    protected void initView() {
        setViewClick(mBt_query);
        mEt_keyword.setOnKeyListener(new EnterOnKeyListener(mBt_query));
        Calendar calendar = Calendar.getInstance();
        mStart.setText(DateUtil.parseDateToStr(calendar, "yyyy-MM-dd"));
        mEnd.setText(DateUtil.parseDateToStr(calendar, "yyyy-MM-dd"));
        dateTouch(mStart);
        dateTouch(mEnd);
        mData = new ArrayList<>();
        mAdapter = new RadioTextSampleTableAdapter<E>(getContext(), mData) {
            {
                initColumns(this);
            }

            @Override
            public String getCellString(int row, int column, E item) {
                return cell(item, getColumnPanelId(column));
            }

            @Override
            public boolean onClick(E item, int row, int column) {
                // The row's item is read back from the adapter by row index. Returning false
                // leaves the click to the adapter's own handling.
                item = getItem(row);
                if (item != null) onRowClick(item);
                return false;
            }
        };
        mTable.setAdapter(mAdapter);
        mTable.setVisibilityListener((topRow, count) -> {
            // 滚到底部时加载下一页
            if (!isNoData && 200 <= mData.size() && mData.size() < topRow + count) {
                if (OnMultiClickListener.isNoFastClick()) submit();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first query is posted 300 ms after the activity is ready instead of running during
        // view creation.
        mHandler.postDelayed(this::queryClick, 300);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_query) {
            queryClick();
        } else {
            super.onMultiClick(v);
        }
    }

    private void queryClick() {
        // cancel(false) lets a running worker finish, but AsyncTask skips onPostExecute for a
        // cancelled task, so its rows are never appended to the reset list.
        if (asyncTask != null) {
            asyncTask.cancel(false);
            asyncTask = null;
        }
        mPage = 0;
        isNoData = false;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        submit();
    }

    private void dateTouch(final EditText editText) {
        editText.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                Calendar calendar = Calendar.getInstance();
                // The picker opens on the date now in the field, falling back on whatever
                // parseStrToDate returns for that text.
                calendar.setTime(DateUtil.parseStrToDate(editText.getText().toString(), "yyyy-MM-dd"));
                new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) ->
                        editText.setText(DateUtil.parseDateToStr(year, month, dayOfMonth)),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    private void submit() {
        // The dates and keyword are captured only for page 0. Later pages reuse them even if the
        // fields were edited meanwhile, so every page belongs to the same query.
        if (mPage == 0) mQuery = new String[]{mStart.getText().toString(), mEnd.getText().toString(), mEt_keyword.getText().toString()};
        String start = mQuery[0];
        String end = mQuery[1];
        // The range is checked on parsed dates before any task starts. A start after the end only
        // shows a toast and leaves the current rows in place.
        if (DateUtil.parseStrToDate(start, "yyyy-MM-dd").getTime() > DateUtil.parseStrToDate(end, "yyyy-MM-dd").getTime()) {
            T.showShort("开始时间不能大于结束时间");
            return;
        }
        // While a page is loading, a second request only shows a toast. This covers a query tap
        // during scroll paging.
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            T.showShort(R.string.loading_data);
            return;
        }
        asyncTask = new AsyncTask<String, Void, List<E>>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected List<E> doInBackground(String... strings) {
                // mPage is read on the worker thread, but it changes only on the main thread, in
                // onPostExecute or queryClick.
                return query(mPage, strings[0], strings[1], strings[2]);
            }

            @Override
            protected void onPostExecute(List<E> list) {
                if (list != null && list.size() > 0) {
                    // A fresh result clears the old row selection, which would otherwise point
                    // into the previous list.
                    if (mPage == 0) mAdapter.setSelected(RadioTextSampleTableAdapter.NO_SELECTED);
                    mData.addAll(list);
                    mPage++;
                    // A page shorter than 200 rows is the last one. For example, 150 rows are
                    // appended and paging stops.
                    if (list.size() < 200) isNoData = true;
                } else if (mPage > 0) {
                    T.showShort(getString(R.string.no_data));
                    isNoData = true;
                } else {
                    T.showShort(getString(R.string.no_data_was_queried));
                    isNoData = true;
                }
                mAdapter.notifyDataSetChanged();
                mActivity.dismissProgressDialog();
            }
        };
        asyncTask.execute(start, end, mQuery[2]);
    }

    /**
     * Opens the drawer and refreshes its fragment once the drawer has started to slide in.
     */
    protected void desc(Runnable refresh) {
        drawerLayout.openDrawer(Gravity.END);
        // The refresh runs 300 ms after the drawer starts opening rather than before the drawer is
        // shown.
        mHandler.postDelayed(refresh, 300);
    }

    protected void closeDesc() {
        drawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * A document saved from the drawer goes to the top of the table.
     */
    protected void addTop(E item) {
        // The item is inserted at index 0 of the shared list, selected and scrolled into view.
        // mPage is not changed.
        mData.add(0, item);
        mAdapter.setSelected(0);
        mAdapter.notifyDataSetChanged();
        mTable.scrollTo(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (asyncTask != null) {
            // cancel(true) also interrupts the worker thread, since the fragment is going away.
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }
}
