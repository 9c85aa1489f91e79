/*
 * Runs a sales report screen. The user picks a date range, sales number, sale type, cashier and
 * payment, and the query button starts a paged background load whose records fill a fixed-header
 * table that has one extra totals row. The filters are captured when page 0 starts, so pages
 * loaded later as the table scrolls keep using them. Paging stops once a page returns fewer than
 * 200 records or none. Tapping a row opens a locked side drawer holding a detail fragment, which
 * calls back to insert a record, look up one sales number, or report that it was dismissed.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.SalesHFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.EnterOnKeyListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.ColumnPanel;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// 销售报表
public class ReportSalesHFragment extends MyFragment implements XCDropDownListView.OnItemClickListener,SalesHFragment.Listener {
    /**
     * Table adapter over mData; its row count is one more than the data so the last row can hold
     * totals.
     */
    private RadioTextSampleTableAdapter<POS_SalesH> mAdapter;
    /**
     * Payment that was selected before the latest payment-dropdown change. After each load it is
     * compared with the query's payment to decide whether the payment column must be rebuilt.
     */
    private POS_Payment oldPayCode;
    /**
     * Payment chosen in the dropdown, or null for all payments; it is copied into mQueryPay only
     * when a query starts at page 0.
     */
    private POS_Payment PayCode;
    /**
     * Cashier picked from the staff dialog, or null when the dialog returns no staff (all staff).
     */
    private POS_Staff mStaff;
    // The filters a query began with (dates, sales number, type, staff, payment): its later pages
    // keep them, whatever has been edited on screen since.
    private String[] mQuery;
    /**
     * Staff and payment captured together with mQuery at page 0 and passed to every page of the
     * same query.
     */
    private POS_Staff mQueryStaff;
    private POS_Payment mQueryPay;
    /**
     * Index of the next page to request; queryClick resets it to 0 and each non-empty page adds
     * one.
     */
    private int mPage;
    /**
     * Description text chosen in the type dropdown, passed through SalesType.getInstance; it stays
     * null until the user picks an entry.
     */
    private String type;
    private DrawerLayout drawerLayout;
    private Button mBt_query;
    private EditText mEnd;
    private EditText mStart;
    private EditText mCashier;
    private EditText mEt_SalesNo;
    private Spinner mSp_type;
    private ArrayList<POS_SalesH> mData;
    private POS_SalesHRead pos_salesHRead;
    /**
     * The report load in flight, if any; submit will not start another while this one is RUNNING.
     */
    private AsyncTask<String, Void, ArrayList<POS_SalesH>> asyncTask;
    /**
     * True once paging has ended, either from a short page or an empty one. The totals row also
     * waits on it, so sums only appear when every matching record is loaded.
     */
    private boolean isNoData;
    private TableFixHeaders mTable;
    private View mFragment_container;
    private SalesHFragment mFragment;
    /**
     * Quick date-range labels; their order must match the cases in onItemClick.
     */
    private final ArrayList<String> list = new ArrayList<>();
    private final ArrayList<String> types = new ArrayList<>();
    private XCDropDownListView dropTime;
    private XCDropDownListView dropDownPay;
    /**
     * Column with id 333. It is created in initAdapter but only added to the table after a query
     * that has a payment chosen.
     */
    private ColumnPanel payPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos_salesHRead = new POS_SalesHRead();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    protected void bindViews() {
        mFragment_container = findViewById(R.id.fragment_desc);
        mFragment = new SalesHFragment();
        mFragment.setListener(this);
        // The detail fragment sits in the drawer's container and reports back through this
        // fragment's SalesHFragment.Listener methods.
        getChildFragmentManager().beginTransaction().replace(mFragment_container.getId(), mFragment).commit();
        mStart = (EditText) findViewById(R.id.start);
        mEnd = (EditText) findViewById(R.id.end);
        mBt_query = (Button) findViewById(R.id.bt_query);
        mEt_SalesNo = (EditText) findViewById(R.id.et_SalesNo);
        mCashier = (EditText) findViewById(R.id.Cashier);
        mSp_type = (Spinner) findViewById(R.id.sp_type);
        mTable = (TableFixHeaders) findViewById(R.id.table);
        dropTime = (XCDropDownListView) findViewById(R.id.drop_down_list_view);
        dropDownPay = (XCDropDownListView) findViewById(R.id.drop_down_pay);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so a swipe cannot open the drawer; openDrawer and closeDrawer from the
        // row click still work.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void initDrap() {
        list.add(getString(R.string.cur_day));
        list.add(getString(R.string.near_day));
        list.add(getString(R.string.near_month));
        list.add(getString(R.string.near_thr_month));
        dropTime.setItemsData(list);
        dropTime.setOnItemClickListener(this);
        XCDropDownListView dropTypeView = (XCDropDownListView) findViewById(R.id.drop_down_type_view);
        types.add(getString(R.string.all_type));
        types.add(SalesType.N.getDesc());
        types.add(SalesType.V.getDesc());
        types.add(SalesType.R.getDesc());
        types.add(SalesType.C.getDesc());
        types.add(SalesType.W.getDesc());
        dropTypeView.setItemsData(types);
        dropTypeView.setOnItemClickListener(position -> type = types.get(position));
        // Payments load off the UI thread; the payment dropdown has no items and no click listener
        // until this task finishes.
        new AsyncTask<Void, Void, List<POS_Payment>>() {
            @Override
            protected List<POS_Payment> doInBackground(Void... params) {
                return new POS_PaymentRead().getAllPayment();
            }

            @Override
            protected void onPostExecute(List<POS_Payment> list) {
                ArrayList<String> list1 = new ArrayList<>();
                list1.add(getString(R.string.all_pay));
                for (POS_Payment payment : list) {
                    list1.add(payment.getPayName());
                }
                dropDownPay.setItemsData(list1);
                dropDownPay.setOnItemClickListener(position -> {
                    // Remember the previous choice before overwriting it, so the next load can
                    // tell whether the payment column changed.
                    oldPayCode=PayCode;
                    // Position 0 is the all-payments entry added first, so every other position is
                    // offset by one; position 2 maps to the second payment in the loaded list.
                    if (position == 0) PayCode = null;
                    else PayCode = list.get(position - 1);
                });
            }
        }.execute();
    }

    @Override
    protected void initView() {
        // The query button's click arrives in onMultiClick, which routes it to queryClick.
        setViewClick(mBt_query);
        initDrap();
        initTime();
        //确认键查询
        mEt_SalesNo.setOnKeyListener(new EnterOnKeyListener(mBt_query));
        if (getContext()!=null){
            mSp_type.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new String[]{getString(R.string.all_type), SalesType.N.getDesc(), SalesType.V.getDesc(), SalesType.R.getDesc(),SalesType.C.getDesc()}));
        }
        mCashier.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                // When the staff dialog returns null in args[0], it means all staff: the filter is
                // cleared and the field shows the all-staff text.
                StaffsFragment fragment= StaffsFragment.newInstance(31);
                fragment.setListener(args -> {
                    if (args[0]==null) {
                        mStaff=null;
                        mCashier.setText(getString(R.string.all_staff));
                    }else {
                        mStaff= (POS_Staff) args[0];
                        mCashier.setText(mStaff.getStaffName());
                    }
                });
                fragment.show(getChildFragmentManager(),null);
            }
        });
        // The adapter is built last, after the dropdowns and the date fields are set up.
        initAdapter();
    }

    @Override
    public void onMultiClick(View v) {
        if (v==mBt_query){
            queryClick();
        }else {
            super.onMultiClick(v);
        }
    }

    /**
     * Starts a fresh query from page 0, dropping any rows and any load still running.
     */
    private void queryClick() {
        KeyBoardUtils.closeKeybord(mEt_SalesNo);
        // With cancel(false), AsyncTask delivers onCancelled instead of onPostExecute, so an older
        // load cannot append its rows to the cleared list. Setting the field to null lets submit's
        // RUNNING check pass.
        if (asyncTask != null) {
            asyncTask.cancel(false);
            asyncTask = null;
        }
        mPage = 0;
        isNoData = false;
        // The list is emptied before submit so page 0 rows never mix with an earlier result.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        submit();
    }

    private void initTime() {
        // Both fields default to today, so the automatic first query covers the current day.
        Calendar calendar = Calendar.getInstance();
        mEnd.setText(DateUtil.parseDateToStr(calendar, "yyyy-MM-dd"));
        mEnd.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mEnd);
            }
        });
        mStart.setText(DateUtil.parseDateToStr(calendar, "yyyy-MM-dd"));
        mStart.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mStart);
            }
        });
    }

    /**
     * Opens a date picker seeded with the field's current date and writes the picked date back
     * into that same field.
     */
    private void dateDialog(EditText editText) {
        Context context = getContext();
        if (context != null) {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, month, dayOfMonth) -> {
                String dateStr = DateUtil.parseDateToStr(year, month, dayOfMonth);
                editText.setText(dateStr);
            };
            String timeStr = editText.getText().toString();
            // The field text must be yyyy-MM-dd. initTime, onItemClick and the picker listener all
            // write it that way.
            calendar.setTime(DateUtil.parseStrToDate(timeStr, "yyyy-MM-dd"));
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }

    }

    private void initAdapter() {
        mData = new ArrayList<>();
        mAdapter = new RadioTextSampleTableAdapter<POS_SalesH>(getContext(), mData) {
            // 初始化列
            {
                addColumnPanel(getColumnPanel("订单单号").setId(0).setWidth(200));
                addColumnPanel(getColumnPanel("机号").setId(1).setWidth(50));
                addColumnPanel(getColumnPanel("收银员姓名").setId(2));
                addColumnPanel(getColumnPanel("收银员编号").setId(3).setWidth(80));
                addColumnPanel(getColumnPanel("销售时间").setId(4).setWidth(160));
                addColumnPanel(getColumnPanel("零售总价").setId(5).setWidth(80));
                addColumnPanel(getColumnPanel("优惠金额").setId(6).setWidth(100));
                addColumnPanel(getColumnPanel("销售总价").setId(7).setWidth(80));
                addColumnPanel(getColumnPanel("茶位费").setId(8).setWidth(80));
                addColumnPanel(getColumnPanel("餐盒费").setId(9).setWidth(80));
                addColumnPanel(getColumnPanel("实付金额").setId(12).setWidth(100));
                addColumnPanel(getColumnPanel("找零金额").setId(13).setWidth(100));
            }

            @Override
            public int getRowCount() {
                // The extra row sits after the data rows and is used for totals.
                return super.getRowCount() + 1;
            }

            @Override
            public String getCellString(int row, int column, POS_SalesH item) {
                // The last row stays blank while more pages may come; once isNoData is set, each
                // summed column shows the total over every loaded record.
                if (row == getRowCount() - 1) {
                    if (isNoData) {
                        int id = getColumnPanelId(column);
                        switch (id) {
                            default:
                                return "";
                            case 0:
                                return "总计";
                            case 5: {
                                double sum = 0;
                                for (POS_SalesH posSalesH : getData()) {
                                    sum += posSalesH.getRetailAmt();
                                }
                                return Decimal.getTwoDecimals(sum);
                            }
                            case 6: {
                                double sum = 0;
                                for (POS_SalesH posSalesH : getData()) {
                                    sum += posSalesH.getTTLDiscAmt();
                                }
                                return Decimal.getTwoDecimals(sum);
                            }
                            case 7: {
                                double sum = 0;
                                for (POS_SalesH posSalesH : getData()) {
                                    sum += posSalesH.getSalesAmt();
                                }
                                return Decimal.getTwoDecimals(sum);
                            }
                            case 8: {
                                double sum = 0;
                                for (POS_SalesH posSalesH : getData()) {
                                    sum += posSalesH.getTtlTeaAmt();
                                }
                                return Decimal.getTwoDecimals(sum);
                            }
                            case 9: {
                                double sum = 0;
                                for (POS_SalesH posSalesH : getData()) {
                                    sum += posSalesH.getBoxFee();
                                }
                                return Decimal.getTwoDecimals(sum);
                            }
                            // Sums each record's stored PayAmt text, parsed as a double, for the
                            // payment column.
                            case 333: {
                                double sum=0;
                                for (POS_SalesH datum : getData()) {
                                    sum += Double.parseDouble(datum.getTmpMap("PayAmt"));
                                }
                                return Decimal.getTwoDecimals(sum);
                            }
                            case 12: {
                                double sum=0;
                                for (POS_SalesH datum : getData()) {
                                    // Paid total counts only payment lines with ChangeFlag 0.
                                    for (POS_SalesPay posSalesPay : datum.getPOS_SalesPay()) {
                                        if (posSalesPay.getChangeFlag()==0) sum += posSalesPay.getPayAmt();
                                    }
                                }
                                return Decimal.getTwoDecimals(sum);
                            }
                            case 13: {
                                double sum=0;
                                for (POS_SalesH datum : getData()) {
                                    for (POS_SalesPay posSalesPay : datum.getPOS_SalesPay()) {
                                        // Change lines have ChangeFlag 1, and the absolute value
                                        // of their sum is shown; lines of -5 and -2.5 give 7.50.
                                        if (posSalesPay.getChangeFlag()==1) sum += posSalesPay.getPayAmt();
                                    }
                                }
                                return Decimal.getTwoDecimals(Math.abs(sum));
                            }

                        }
                    } else return "";
                }
                // Data rows map the column id to one field of the record. The money fields are
                // formatted to two decimals.
                int id = getColumnPanelId(column);
                switch (id) {
                    case 0:
                        return item.getSalesNo();
                    case 1:
                        return item.getPOSId();
                    case 2:
                        return item.getCashierName();
                    case 3:
                        return item.getCashierCode();
                    case 4:
                        return item.getSalesTime();
                    case 5:
                        return Decimal.getTwoDecimals(item.getRetailAmt());
                    case 6:
                        return Decimal.getTwoDecimals(item.getTTLDiscAmt());
                    case 7:
                        return Decimal.getTwoDecimals(item.getSalesAmt());
                    case 8:
                        return Decimal.getTwoDecimals(item.getTtlTeaAmt());
                    case 9:
                        return Decimal.getTwoDecimals(item.getBoxFee());
                    case 333:
                        return Decimal.getTwoDecimals(item.getTmpMap("PayAmt"));
                    case 12: {
                        double sum=0;
                        // Per-record paid amount, from the same ChangeFlag 0 rule as the total.
                        for (POS_SalesPay posSalesPay : item.getPOS_SalesPay()) {
                            if (posSalesPay.getChangeFlag()==0) sum += posSalesPay.getPayAmt();
                        }
                        return Decimal.getTwoDecimals(sum);
                    }
                    case 13: {
                        double sum=0;
                        for (POS_SalesPay posSalesPay : item.getPOS_SalesPay()) {
                            if (posSalesPay.getChangeFlag()==1) sum += posSalesPay.getPayAmt();
                        }
                        return Decimal.getTwoDecimals(Math.abs(sum));
                    }
                    default:
                        throw new NullPointerException("item没有内容");
                }
            }

            @Override
            public boolean onClick(POS_SalesH item, int row, int column) {
                // The record is fetched again by row index before use.
                item = getItem(row);
                if (item != null) {
                    // Each tap toggles the drawer. The container is made visible before opening
                    // because onDismiss sets it to GONE.
                    if (drawerLayout.isDrawerOpen(mFragment_container)) {
                        drawerLayout.closeDrawer(Gravity.END);
                    } else {
                        mFragment_container.setVisibility(View.VISIBLE);
                        drawerLayout.openDrawer(Gravity.END);
                    }
                    POS_SalesH finalItem = item;
                    // The detail refresh is posted 300 ms later, with the tapped record captured
                    // in a final local for the lambda.
                    mHandler.postDelayed(() -> mFragment.refresh(finalItem), 300);
                }
                return false;
            }
        };
        // The payment column is configured here but not added, so the table starts without it.
        payPanel = mAdapter.getColumnPanel("支付");
        payPanel.setWidth(100).setId(333).setGravity(Gravity.END);
        mTable.setAdapter(mAdapter);
        // Loads the next page while scrolling. It only does so when paging has not ended, at least
        // 200 rows are loaded, and the two values the listener receives add up past the loaded
        // count: with 200 rows, 190 plus 15 gives 205 and triggers submit.
        mTable.setVisibilityListener((topRow, column) -> {
            int count = mData.size();
            if (!isNoData && 200 <= count && count < topRow + column) {
                // isNoFastClick throttles repeated triggers from continuous scrolling.
                if (OnMultiClickListener.isNoFastClick()) submit();
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first query runs automatically, 300 ms after the activity is created, using the
        // default dates of today.
        mHandler.postDelayed(this::queryClick, 300);
    }

    private void submit() {
        // Only page 0 reads the on-screen filters; later pages reuse what was captured then.
        if (mPage == 0) {
            mQuery = new String[]{mStart.getText().toString(), mEnd.getText().toString(), mEt_SalesNo.getText().toString(), type};
            mQueryStaff = mStaff;
            mQueryPay = PayCode;
        }
        String start = mQuery[0];
        String end = mQuery[1];
        Date startDate = DateUtil.parseStrToDate(start, "yyyy-MM-dd");
        Date endDate = DateUtil.parseStrToDate(end, "yyyy-MM-dd");
        long startTime = startDate.getTime();
        long endTime = endDate.getTime();
        // A start after the end is rejected. Equal dates pass, giving a single-day report.
        if (startTime > endTime) {
            T.showShort("开始时间不能大于结束时间");
            return;
        }
        // Only one load runs at a time; a request that arrives while one is running just shows the
        // loading message.
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            T.showShort(R.string.loading_data);
            return;
        }
        asyncTask = new AsyncTask<String, Void, ArrayList<POS_SalesH>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mActivity.showProgressDialog();
            }

            @Override
            protected ArrayList<POS_SalesH> doInBackground(String... strings) {
                // Requests page mPage with the captured filters. An empty string stands for no
                // payment filter.
                List<POS_SalesH> list = pos_salesHRead.report(mPage, strings[0], strings[1], strings[2], mQueryStaff, SalesType.getInstance(mQuery[3]),mQueryPay==null?"": mQueryPay.getPayCode());
                for (POS_SalesH salesH : list) {
                    // getPOS_SalesPay is called for each record here, on the background thread,
                    // and its result is discarded. The cell and total code reads these lists later
                    // on the UI thread.
                    salesH.getPOS_SalesPay();
                }
                return (ArrayList<POS_SalesH>) list;
            }

            @Override
            protected void onPostExecute(ArrayList<POS_SalesH> posSalesHS) {
                if (posSalesHS != null && posSalesHS.size() > 0) {
                    if (mPage == 0) {
                        // A fresh result clears the row selection; pages appended later keep it.
                        mAdapter.setSelected(RadioTextSampleTableAdapter.NO_SELECTED);
                    }
                    mData.addAll(posSalesHS);
                    mPage++;
                    // A page of exactly 200 keeps paging open. With 450 matches, pages come back
                    // as 200, 200 and 50, and the third one sets isNoData.
                    if (posSalesHS.size() < 200) isNoData = true;
                } else {
                    // An empty result on the first query reports nothing found. An empty later
                    // page shows the plain no-data message. Both end paging.
                    if (mPage > 0) {
                        T.showShort(getString(R.string.no_data));
                        isNoData = true;
                    } else {
                        T.showShort(getString(R.string.no_data_was_queried));
                        isNoData = true;
                    }
                }
                // When the query's payment differs from oldPayCode, the column set changes. The
                // payment column (id 333) is removed and re-added under the new payment's name
                // only when one is chosen. setAdapter is called again so the table re-reads its
                // columns instead of just redrawing cells.
                if (oldPayCode==mQueryPay) mAdapter.notifyDataSetChanged();
                else {
                    mAdapter.removeColumnPanel(payPanel);
                    if (mQueryPay!=null){
                        payPanel.setName(mQueryPay.getPayName());
                        mAdapter.addColumnPanel(payPanel);
                    }
                    // setAdapter runs after the column change so the table rebuilds with the new
                    // set of columns.
                    mTable.setAdapter(mAdapter);
                }

                // The progress dialog shown in onPreExecute is closed on every result path.
                mActivity.dismissProgressDialog();
            }

        };
        asyncTask.execute(start, end, mQuery[2]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (asyncTask != null) {
            // cancel(true) also interrupts the background thread, and nulling the field drops the
            // reference.
            asyncTask.cancel(true);
            asyncTask = null;
        }
    }

    @Override
    public void onItemClick(int position) {
        Calendar calendar = Calendar.getInstance();
        switch (position) {
            case 0:
                mEnd.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                mStart.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            case 1: {
                //设置日期
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                mEnd.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                mStart.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            }
            case 2: {
                // End is yesterday; start is today's day-of-month one month back. On the 15th,
                // this gives the 14th through the 15th of the previous month.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                mEnd.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
                mStart.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            }
            case 3: {
                // Same as case 2, but the start goes back three months.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                mEnd.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 3);
                mStart.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            }
        }
    }

    /**
     * Returns the first payment line whose code matches, formatted to two decimals, or an empty
     * string when no line matches.
     */
    private String getAmt(List<POS_SalesPay> posSalesPays,String payCode){
        for (POS_SalesPay posSalesPay : posSalesPays) {
            if (payCode.equals(posSalesPay.getPayCode())){
                return Decimal.getTwoDecimals(posSalesPay.getPayAmt());
            }
        }
        return "";
    }

    @Override
    public void onDismiss() {
        // Hides the drawer container when the detail view is dismissed, so the next row tap makes
        // it visible again.
        mFragment_container.setVisibility(View.GONE);
    }

    @Override
    public void add(POS_SalesH item) {
        mAdapter.setSelected(0);
        mAdapter.getData().add(0, item);
        mAdapter.notifyDataSetChanged();
        mTable.scrollTo(0, 0);
    }

    @Override
    public void onQuery(String salesNo, String salesNoCleanly) {
        // Replaces the whole table with the single record that matches the sales number, looked up
        // off the UI thread.
        new AsyncTask<String, Void, POS_SalesH>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mActivity.showProgressDialog();
            }

            @Override
            protected POS_SalesH doInBackground(String... strings) {
                return pos_salesHRead.salesNo(salesNo);
            }

            @Override
            protected void onPostExecute(POS_SalesH salesH) {
                mData.clear();
                if (salesH != null) {
                    mData.add(salesH);
                    // The detail view is refreshed only if its drawer container is currently
                    // shown.
                    if (mFragment_container.getVisibility() == View.VISIBLE)
                        mHandler.postDelayed(() -> mFragment.refresh(mData.get(0)), 300);

                } else T.showShort("没有查询到该订单");
                // Row 0 is selected even when nothing was found and the table holds only the
                // totals row.
                mAdapter.setSelected(0);
                mAdapter.notifyDataSetChanged();
                mActivity.dismissProgressDialog();
            }
        }.execute(salesNo);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sales_report;
    }
}
