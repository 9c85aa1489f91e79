/*
 * Shows a sales-detail report table filtered by a date range, a sales number and an item code,
 * loading rows from Read in pages of 200 and exporting the whole result to a spreadsheet. The
 * filters are copied from the input views into fields only when a query starts at page 0, and
 * later pages and the export reuse that snapshot. Page loads run on one AsyncTask held in
 * asyncTask. Each result is appended to mData, which the table adapter shows with one extra totals
 * row at the end. That totals row stays blank until isNoData marks that the last page has arrived.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.ReportSalesDetail;
import com.evvitor.aibaopos.storage.sql.dao.read.Read;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.excel.SalesDetailsExcel;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.EnterOnKeyListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.ColumnPanel;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Also listens to the quick date-range dropdown, whose positions 0 to 3 are handled in
 * onItemClick.
 */
public class ReportSalesDetailFragment extends MyFragment
        implements XCDropDownListView.OnItemClickListener {
    /**
     * Optional item whose code pre-fills the item filter; null leaves that field empty.
     */
    private POS_Item_Sku mPosItem;
    /**
     * Optional sale whose number pre-fills the sales-number filter and whose date becomes both
     * ends of the initial range.
     */
    private POS_SalesH posSalesH;
    private EditText mStartView;
    private EditText mEndView;
    private Button mBt_query;
    private Button mBt_export;
    private EditText mEt_SalesNo;
    private EditText mEt_item;
    private TableFixHeaders mTable;
    /**
     * Number of pages appended so far for the current query; it is passed to reportSalesDetails as
     * the page to fetch and reset to 0 when a new query starts.
     */
    private int mPage;
    private TextSampleTableAdapter<ReportSalesDetail> mAdapter;
    private ArrayList<ReportSalesDetail> mData;
    private String mStart;
    private String mEnd;
    /**
     * Set once a page comes back shorter than 200 rows or empty; it stops the scroll listener from
     * asking for more and lets the totals row show its sums.
     */
    private boolean isNoData;
    /**
     * Page load in flight, if any; submit refuses to start another while this one is RUNNING.
     */
    private AsyncTask<String, Void, ArrayList<ReportSalesDetail>> asyncTask;
    XCDropDownListView dropDownListView;//下拉列表
    /**
     * Labels of the quick ranges; their order must match the positions handled in onItemClick.
     */
    ArrayList<String> list = new ArrayList<>();
    private Read read;

    /**
     * Both arguments are stored as Serializable under the keys onCreate reads back, and either may
     * be null.
     */
    public static ReportSalesDetailFragment newInstance(POS_SalesH posSalesH, POS_Item_Sku item_sku) {
        Bundle args = new Bundle();
        args.putSerializable("data", posSalesH);
        args.putSerializable("data2", item_sku);
        ReportSalesDetailFragment fragment = new ReportSalesDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    
    /**
     * Sales-number and item filters of the current query, captured by submit at page 0 together
     * with mStart and mEnd.
     */
    private String salesNo;
    private String item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        read=new Read();

        // getArguments is null unless the fragment was built with newInstance, so creating it
        // another way fails on the next line.
        Bundle bundle = getArguments();

        posSalesH = (POS_SalesH) bundle.getSerializable("data");
        mPosItem = (POS_Item_Sku) bundle.getSerializable("data2");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_detail_sales_report;
    }

    @Override
    protected void bindViews() {
        mStartView = (EditText) findViewById(R.id.start);
        mEndView = (EditText) findViewById(R.id.end);
        mBt_query = (Button) findViewById(R.id.bt_query);
        mBt_export = (Button) findViewById(R.id.bt_export);
        mEt_SalesNo = (EditText) findViewById(R.id.et_SalesNo);
        mEt_item = (EditText) findViewById(R.id.et_item);
        mTable = (TableFixHeaders) findViewById(R.id.table);
        dropDownListView = (XCDropDownListView) findViewById(R.id.drop_down_list_view);

        /* 设置EditText的监听，回车触发button点击事件 */
        mEt_item.setOnKeyListener(new EnterOnKeyListener(mBt_query));
        mEt_SalesNo.setOnKeyListener(new EnterOnKeyListener(mBt_query));

        list.add("当天");
        list.add("最近1天");
        list.add("最近1月");
        list.add("最近3月");
        dropDownListView.setItemsData(list);//数据源
        dropDownListView.setOnItemClickListener(this);//监听
    }

    @Override
    protected void initView() {
        // Both buttons are routed to onMultiClick.
        setViewClick(mBt_query, mBt_export);

        if (mPosItem != null) {
            mEt_item.setText(mPosItem.getItemCode());
        }

        // adapter creates mData and mAdapter, which the query button and every page load use.
        time();
        adapter();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_query) {
            KeyBoardUtils.closeKeybord(mEt_item, getContext());
            KeyBoardUtils.closeKeybord(mEt_SalesNo, getContext());
            // cancel(false) lets the background read finish, but AsyncTask then calls onCancelled
            // instead of onPostExecute, so the old page is not appended to the cleared list;
            // dropping the reference also keeps submit's RUNNING check from blocking the new
            // query.
            if (asyncTask != null) {
                asyncTask.cancel(false);
                asyncTask = null;
            }
            // Resetting the page counter makes submit re-read the filters from the views.
            mPage = 0;
            isNoData = false;
            mData.clear();
            mAdapter.notifyDataSetChanged();
            submit();
        } else if (v == mBt_export) {
            export();
        } else {
            super.onMultiClick(v);
        }
    }

    private void export() {
        // Export needs at least one loaded row, but it then reads every matching row again instead
        // of using mData.
        if (mData != null && mData.size() > 0) {
            new AsyncTask<String, Void, ArrayList<ReportSalesDetail>>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mActivity.showProgressDialog();
                }

                @Override
                protected ArrayList<ReportSalesDetail> doInBackground(String... params) {

                    // Page 0 with Integer.MAX_VALUE rows fetches the whole result in one call,
                    // using the filter snapshot of the last query rather than the current field
                    // text.
                    ArrayList<ReportSalesDetail> reportSale = read.reportSalesDetails(0, Integer.MAX_VALUE, params[0], params[1], params[2], params[3]);
                    SalesDetailsExcel salesExcel=new SalesDetailsExcel();
                    salesExcel.setData(reportSale);
                    salesExcel.setDesc(mStart,mEnd,salesNo,item);
                    // The spreadsheet is written on the background thread; the progress dialog is
                    // closed in onPostExecute or onCancelled.
                    salesExcel.exportExecute(mActivity);

                    return reportSale;
                }

                @Override
                protected void onPostExecute(ArrayList<ReportSalesDetail> list) {
                    mActivity.dismissProgressDialog();
                }

                @Override
                protected void onCancelled() {
                    mActivity.dismissProgressDialog();
                }
            }.execute(mStart, mEnd, salesNo, item);
        } else {
            com.evvitor.baselibrary.util.T.showShort("没有需要导出到数据");
        }
    }

    /**
     * Without a sale both dates start as today; with one, its sales number is filled in and both
     * dates are set to its date.
     */
    private void time() {
        Calendar calendar = Calendar.getInstance();
        if (posSalesH != null) {
            mEt_SalesNo.setText(posSalesH.getSalesNo());
            calendar.setTime(DateUtil.parseStrToDate(posSalesH.getSalesDate(), "yyyy-MM-dd"));
        }

        mEndView.setText(DateUtil.parseDateToStr(calendar, "yyyy-MM-dd"));
        // Each date field opens a picker from its touch listener.
        mEndView.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mEndView);
            }
        });

        mStartView.setText(DateUtil.parseDateToStr(calendar, "yyyy-MM-dd"));
        mStartView.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mStartView);
            }
        });

    }

    private void dateDialog(final EditText et) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the date already in the field, so that text must stay in yyyy-MM-dd
        // form.
        calendar.setTime(DateUtil.parseStrToDate(et.getText().toString(), "yyyy-MM-dd"));
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                et.setText(DateUtil.parseDateToStr(year, month, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void adapter() {
        /* table adapter */
        mData = new ArrayList<>();
        // Each panel's id, not its position, picks the value in getCellString, so columns can be
        // reordered by changing the addColumnPanel order alone.
        mAdapter = new TextSampleTableAdapter<ReportSalesDetail>(getContext(), mData) {
            {
                ColumnPanel itemPanel = new ColumnPanel(mContext, "销售单号");
                itemPanel.setWidth(200);
                itemPanel.setId(0);
                addColumnPanel(itemPanel);

                addColumnPanel(getColumnPanel("销售日期").setWidth(90).setId(1));
                addColumnPanel(getColumnPanel("销售时间").setWidth(80).setId(2));
                addColumnPanel(getColumnPanel("商品条码").setWidth(130).setId(3));
                addColumnPanel(getColumnPanel("商品名称").setWidth(200).setId(4));
                addColumnPanel(getColumnPanel("零售价").setWidth(80).setId(5));
                addColumnPanel(getColumnPanel("会员价").setWidth(80).setId(6));
                addColumnPanel(getColumnPanel("销售价").setWidth(80).setId(7));
                addColumnPanel(getColumnPanel("销售数量").setWidth(80).setId(8));
                addColumnPanel(getColumnPanel("销售金额").setWidth(100).setId(9));
                addColumnPanel(getColumnPanel("优惠").setWidth(100).setId(13));
                addColumnPanel(getColumnPanel("单位").setWidth(50).setId(14));
                addColumnPanel(getColumnPanel("商品属性").setWidth(200).setId(15).setGravity(Gravity.LEFT));

            }

            @Override
            public int getRowCount() {
                // One row more than the data holds: the last row is the totals row.
                return super.getRowCount() + 1;
            }

            @Override
            public String getCellString(int row, int column, ReportSalesDetail item) {

                // Every row but the last maps a ReportSalesDetail field by panel id; an id with no
                // case throws.
                if (row != getRowCount() - 1) {
                    switch (getColumnPanelId(column)) {
                        case 0:
                            return item.SalesNo;
                        case 1:
                            return item.SalesDate;
                        case 2:
                            return item.SalesTime;
                        case 3:
                            return item.ItemCode;
                        case 4:
                            String name = item.ItemName;
                            String specs1 = item.specs1;
                            if (!TextUtils.isEmpty(specs1)) {
                                // A non-empty spec is appended in full-width parentheses, so name
                                // A with spec 500ml shows as A（500ml）.
                                name += "（".concat(specs1).concat("）");
                            }
                            return name;
                        case 5:
                            return Decimal.getTwoDecimals(item.RetailPrice);
                        case 6:
                            return Decimal.getTwoDecimals(item.VIPPrice);
                        case 7:
                            return Decimal.getTwoDecimals(item.SalesPrice);
                        case 8:
                            return MyDecimal.getQty(item.SalesQty);
                        case 9:
                            return Decimal.getTwoDecimals(item.SalesAmt);
                        case 13:
                            // The discount is held as text and parsed to a double before being
                            // formatted to two decimals.
                            return Decimal.getTwoDecimals(Decimal.getTwoDecimals(Double.parseDouble(item.TTLDiscAmt)));
                        case 14:
                            return item.UnitName;
                        case 15:
                            return item.itemAttr;
                        default:
                            throw new NullPointerException("item没有内容");
                    }
                } else {
                    // Totals stay blank while more pages may follow, since they would cover only
                    // the rows loaded so far.
                    if (!isNoData) {
                        return "";
                    }
                    // Only the sales-number column gets a label and only the quantity, amount and
                    // discount columns get sums; every other column is blank.
                    int id = getColumnPanelId(column);
                    switch (id) {
                        case 0:
                            return "总计";

                        case 8:
                            double saleQty = 0;
                            // Sums each loaded row's quantity text, so 2 and 1.5 give 3.5 before
                            // MyDecimal formats it.
                            for (ReportSalesDetail item1 : getData()) {
                                saleQty += Double.parseDouble(item1.SalesQty);
                            }
                            return MyDecimal.getQty(saleQty);

                        case 9:
                            double saleAmt = 0;
                            for (ReportSalesDetail item1 : getData()) {
                                saleAmt += Double.parseDouble(item1.SalesAmt);
                            }
                            return Decimal.getTwoDecimals(saleAmt);

                        case 13:
                            double disAmt = 0;
                            for (ReportSalesDetail item1 : getData()) {
                                disAmt += Double.parseDouble(item1.TTLDiscAmt);
                            }
                            return Decimal.getTwoDecimals(disAmt);

                    }
                    return "";
                }


            }

        };

        mTable.setAdapter(mAdapter);

        /**
         * 监听是否已经到了底部
         */
        mTable.setVisibilityListener(new TableFixHeaders.VisibilityListener() {
            @Override
            public void visibility(int first, int count) {
                // The totals row sits at index mData.size(), so a visible range reaching past it
                // means the last data row is on screen.
                int lastRow = mData.size();
                // More is fetched only while the query is unfinished and at least one full page is
                // loaded; with 200 rows, first 190 and count 12 give 202, which is above 200, so
                // the next page is requested.
                if (!isNoData && 200 <= lastRow && lastRow < first + count) {
                    if (OnMultiClickListener.isNoFastClick()) {
                        submit();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPage = 0;
        isNoData = false;
        // The first query waits 300 ms on mHandler and starts from page 0 with a cleared
        // end-of-data flag.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                submit();
            }
        }, 300);
    }


    /**
     * 提交查询
     */
    private synchronized void submit() {
        // Later pages keep the filters their query began with, whatever has been edited since.
        if (mPage == 0) {
            mStart = mStartView.getText().toString();
            mEnd = mEndView.getText().toString();
            salesNo = mEt_SalesNo.getText().toString();
            item = mEt_item.getText().toString();
        }
        // Equal dates pass; only a start after the end is rejected, with a toast and no query.
        long startTime = DateUtil.parseStrToDate(mStart, "yyyy-MM-dd").getTime();
        long endTime = DateUtil.parseStrToDate(mEnd, "yyyy-MM-dd").getTime();
        if (startTime > endTime) {
            com.evvitor.baselibrary.util.T.showShort("开始时间不能大于结束时间");
            return;
        }
        // A page load already running is left alone; the user gets a loading toast instead of a
        // second task.
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            com.evvitor.baselibrary.util.T.showShort(R.string.loading_data);
            return;
        }

        asyncTask = new AsyncTask<String, Void, ArrayList<ReportSalesDetail>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mActivity.showProgressDialog();
            }

            @Override
            protected ArrayList<ReportSalesDetail> doInBackground(String... params) {
                // mPage is read when the task runs and is advanced only in onPostExecute, so each
                // task asks for the page after the last one appended.
                return read.reportSalesDetails(mPage, 200, params[0], params[1], params[2], params[3]);
            }

            @Override
            protected void onPostExecute(ArrayList<ReportSalesDetail> data) {
                // A full page of 200 rows leaves isNoData false so scrolling can request another,
                // while a shorter page, for example 150 rows, is the last. An empty result also
                // ends paging, with a different toast depending on whether earlier pages were
                // loaded.
                if (data != null && data.size() > 0) {
                    mData.addAll(data);
                    mPage++;

                    if (data.size() < 200) {
                        isNoData = true;
                    }
                } else {
                    if (mPage > 0) {
                        com.evvitor.baselibrary.util.T.showShort(getString(R.string.no_data));
                        isNoData = true;
                    } else {
                        com.evvitor.baselibrary.util.T.showShort(getString(R.string.no_data_was_queried));
                        isNoData = true;
                    }

                }
                // Redrawing here also lets the totals row fill in once isNoData is set.
                mAdapter.notifyDataSetChanged();
                mActivity.dismissProgressDialog();
            }

            @Override
            protected void onCancelled() {
                mActivity.dismissProgressDialog();
            }
        };
        asyncTask.execute(mStart, mEnd, salesNo, item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (asyncTask != null) {
            // cancel(true) may interrupt the background read and makes AsyncTask skip
            // onPostExecute, so no result reaches the views after the fragment is destroyed.
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }

    @Override
    public void onItemClick(int position) {
        Calendar calendar = Calendar.getInstance();
        // Each case writes the end date first, then the start; Calendar is lenient, so a day or
        // month moved below its first value rolls back into the previous month or year.
        switch (position) {
            case 0:
                mEndView.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                mStartView.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            case 1:
                // Day minus one: on the 1st this gives the last day of the previous month, used
                // for both ends.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                mEndView.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                mStartView.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            case 2:
                // End is yesterday; the day is then restored to today and the month moved back
                // one, so on the 15th the range runs from the 15th of the previous month to the
                // 14th.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                mEndView.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
                mStartView.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            case 3:
                // As in the one-month case, but the start moves three months back from today.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                mEndView.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 3);
                mStartView.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
        }
    }
}
