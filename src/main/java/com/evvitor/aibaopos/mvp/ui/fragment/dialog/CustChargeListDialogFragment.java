/*
 * Shows one customer's credit (赊账) records in a paged table with a totals row, fetched from the
 * server with filters for date range, refund status and a free-status switch. bindViews reads the
 * customer from the fragment arguments, fills the header labels and the status drop-down. initView
 * then wires the buttons, builds the table adapter, presets the dates and runs the first query.
 * Each query sends the filters and the page to VersionRequest and, on success, refills mData and
 * the paging and credit-limit labels. Clicking an unpaid or partly repaid row opens a refund
 * dialog whose success reruns the query, and dismissing this dialog passes the last loaded owed
 * total to the listener.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.CustsChargeListBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the status drop-down's item listener, so a pick only updates mRefundStatus and takes
 * effect at the next query.
 */
public class CustChargeListDialogFragment extends MyDialogFragment implements XCDropDownListView.OnItemClickListener {

    private XCDropDownListView mDDLVStatus;
    private Switch mSWChargeListFree;
    private Button mBtnQuery;
    private TableFixHeaders mTable;
    private Button mBtnPgDn;
    private Button mBtnPgUp;
    private TextView mTvPage;
    private TextView mTvTotal;
    /**
     * Draws mData plus one extra totals row; the cell text comes from getCellString in
     * initAdapter.
     */
    private RadioTextSampleTableAdapter<CustsChargeListBean.ChargeSerial> mAdapter;
    /**
     * Read back from the arguments in bindViews, and sent with every query and every refund
     * dialog.
     */
    private POS_Customer mCustomer;
    /**
     * onDismiss calls this without a null check once a load has succeeded, so setListener must be
     * called before the dialog is shown.
     */
    MySuccessListener mSuccessListener;

    /**
     * The customer is stored under "pos_customer", the same key bindViews reads it back with.
     */
    public static CustChargeListDialogFragment newInstance(POS_Customer customer) {
        Bundle args = new Bundle();
        args.putSerializable("pos_customer", customer);
        CustChargeListDialogFragment fragment = new CustChargeListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(MySuccessListener listener) {
        mSuccessListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private EditText mTxtStartDate;
    private EditText mTxtEndDate;

    /**
     * Created in initAdapter and handed to the adapter there; each successful query refills this
     * list in place and then notifies the adapter.
     */
    private ArrayList<CustsChargeListBean.ChargeSerial> mData;
    /**
     * -1 means every status, matching the drop-down's first entry; onItemClick keeps it in step
     * with later picks.
     */
    private int mRefundStatus = -1;
    /**
     * While true, query sends empty start and end dates, so the first load ignores the date
     * fields.
     */
    private boolean isFirstLoadData = true;
    private TextView mTvCustNo;
    private TextView mTvCustName;
    private TextView mTvCustMobile;

    @Override
    protected void bindViews() {
        super.bindViews();
        this.mTxtStartDate = (EditText) findViewById(R.id.txt_charge_list_start);
        this.mTxtEndDate = (EditText) findViewById(R.id.txt_charge_list_end);
        this.mDDLVStatus = (XCDropDownListView) findViewById(R.id.drop_down_list_view_charge_list_refund_type);
        this.mSWChargeListFree = (Switch) findViewById(R.id.sw_charge_list_free_status);
        this.mBtnQuery = (Button) findViewById(R.id.btn_charge_list_query);
        this.mTable = (TableFixHeaders) findViewById(R.id.table_charge_list);
        this.mBtnPgDn = (Button) findViewById(R.id.btn_charge_list_pg_dn);
        this.mBtnPgUp = (Button) findViewById(R.id.btn_charge_list_pg_up);
        this.mTvPage = (TextView) findViewById(R.id.tv_charge_list_page);
        this.mTvTotal = (TextView) findViewById(R.id.tv_charge_list_total);
        this.mTvCustNo = (TextView) findViewById(R.id.tv_charge_list_cust_code);
        this.mTvCustName = (TextView) findViewById(R.id.tv_charge_list_cust_name);
        this.mTvCustMobile = (TextView) findViewById(R.id.tv_charge_list_cust_mobile);

        this.mTvMaxChargeAccount = (TextView) findViewById(R.id.tv_max_charge_account);
        this.mTvTtlChargeAccount = (TextView) findViewById(R.id.tv_ttl_charge_account);
        this.mTvResidueAccount = (TextView) findViewById(R.id.tv_residue_charge_account);


        // Needs the argument set by newInstance, because the labels below dereference the customer
        // directly.
        this.mCustomer = ((POS_Customer) getArguments().getSerializable("pos_customer"));
        mTvCustNo.setText("会员卡号:" + mCustomer.getCustCode());
        mTvCustName.setText("姓名:" + mCustomer.getCustName());
        mTvCustMobile.setText("手机:" + mCustomer.getCustMobile());

        // The order of these entries matters: onItemClick turns index i into status i - 1, so
        // "未还款" at index 1 sends 0, which getCellString shows as "未还款".
        ArrayList<String> list = new ArrayList<>();
        list.add("全部");
        list.add("未还款");
        list.add("已还款");
        list.add("已作废");
        list.add("部分还款");
        mDDLVStatus.setItemsData(list);
        mDDLVStatus.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Query, next page and previous page clicks all go through onMultiClick.
        setViewClick(new View[]{mBtnQuery, mBtnPgDn, mBtnPgUp});
        initAdapter();
        // handleDatePicker writes today into both fields, so the start date must be overwritten
        // after these calls, not before.
        handleDatePicker(mTxtStartDate);
        handleDatePicker(mTxtEndDate);
        Date date = new Date();
        // The day is the literal "01", so any date formats to the first day of its own month and
        // year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-01");
        String start = simpleDateFormat.format(date);
        mTxtStartDate.setText(start);
        // mCurrent is still 0 on this call. The page number sent is 0, and the page the response
        // reports is stored afterwards.
        query();
    }


    /**
     * Paging state is copied from each successful response. mCurrent is sent as the page number
     * with the next query.
     */
    private int mCurrent;
    private int mPages;
    private int mTotal;

    @Override
    public void onMultiClick(View v) {
        if (v == mBtnQuery) {
            // From the first explicit query on, the date fields are sent, and the search restarts
            // at page 1.
            isFirstLoadData = false;
            mCurrent = 1;
            query();
        } else if (v == mBtnPgDn) {
            // mPages comes from the last response, so the next-page button stays blocked on the
            // last page reported.
            if (mCurrent == mPages) {
                T.showShort("没有下一页啦");
            } else {
                mCurrent++;
                query();
            }
        } else if (v == mBtnPgUp) {
            if (mCurrent == 1) {
                T.showShort("没有上一页啦");
            } else {
                mCurrent--;
                query();
            }
        } else {
            super.onMultiClick(v);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // A message code of 200 shows a closing toast, and other codes go to the base class.
        switch (msg.what) {
            case -1:
                T.showShort("");
                break;
            case 200:
                T.showShort("窗体关闭");
                break;
            default:
                super.handleMessage(msg);
                break;
        }
        // The progress dialog is dismissed after any message, whichever branch ran.
        mActivity.dismissProgressDialog();
    }

    private CustsChargeListBean mCustsChargeListBean;

    public void query() {
        try {
            boolean free = mSWChargeListFree.isChecked();
            String start = "";
            String end = "";
            // On the first load the dates stay as empty strings rather than the preset field
            // values.
            if (!isFirstLoadData) {
                start = mTxtStartDate.getText().toString();
                end = mTxtEndDate.getText().toString();
            }
            // The progress dialog is dismissed in onSuccess, in onFailure, or in the catch block
            // if the call throws first.
            mActivity.showProgressDialog();
            // The page and status are copied into locals so the request uses the values current at
            // call time.
            int currentPage = mCurrent;
            int refundStatus = mRefundStatus;
            String finalStart = start;
            String finalEnd = end;
            VersionRequest.queryCustChargeList(getContext(), mCustomer, finalStart, finalEnd, free, currentPage, refundStatus,
                    new DisposeDataListener<CustsChargeListBean>() {
                        @Override
                        public void onSuccess(CustsChargeListBean custsChargeListBean) {
                            Logger.i(custsChargeListBean.toString());
                            mCustsChargeListBean = custsChargeListBean;
                            List<CustsChargeListBean.ChargeSerial> records = mCustsChargeListBean.getRecords();

                            // The list is replaced rather than appended, so each page shows only
                            // its own records. The running totals are reset too, so the totals row
                            // is rebuilt from the new data.
                            clrData(true);
                            mData.addAll(records);
                            mAdapter.notifyDataSetChanged();

                            // The server's page numbers replace the local ones, so paging buttons
                            // work from what the response reports.
                            mCurrent = mCustsChargeListBean.getCurrent();
                            mPages = mCustsChargeListBean.getPages();
                            mTotal = mCustsChargeListBean.getTotal();
                            mTvPage.setText(String.format("%s/%s", mCurrent, mPages));
                            mTvTotal.setText(String.format("总记录:%s", mTotal));

                            double maxChargeAccount = mCustsChargeListBean.getSummary().getMaxChargeAccount();
                            double ttlChargeAccount = mCustsChargeListBean.getSummary().getTtlChargeAccount();
                            // For example, a limit of 1000 with 250 owed leaves 750. This value is
                            // only shown when the limit is above 0.
                            double residueAccount = maxChargeAccount - ttlChargeAccount;

                            // Kept for onDismiss, which reports this owed total to the listener.
                            mTtlChargeAccount = ttlChargeAccount;
                            mTvMaxChargeAccount.setText("可赊账额度:".concat(maxChargeAccount > 0 ? MyDecimal.getMoney(maxChargeAccount) : "无限制"));
                            mTvTtlChargeAccount.setText("赊账金额:".concat(MyDecimal.getMoney(ttlChargeAccount)));
                            // A limit of 0 or less means no limit, so the remaining amount is
                            // shown as unlimited. For example a limit of 0 with 50 owed displays
                            // "无限制".
                            mTvResidueAccount.setText("剩余额度:".concat(maxChargeAccount > 0 ? MyDecimal.getMoney(residueAccount) : "无限制"));

                            mActivity.dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(OkHttpException e) {
                            Logger.e(e.toString());
                            // -9999 marks a failed load, and onDismiss then skips reporting a
                            // balance. The field starts at -9999 too, so dismissing before any
                            // response reports nothing.
                            mTtlChargeAccount = -9999;
                            mActivity.dismissProgressDialog();
                            T.showShort(e.getMessage());
                        }
                    });


        } catch (Exception e) {
            // A throw before the request is sent still dismisses the progress dialog; the error is
            // only logged.
            mActivity.dismissProgressDialog();
            Logger.e(e.getMessage());
            Logger.e(Arrays.toString(e.getStackTrace()));
        }
    }

    /**
     * The totals are recomputed from mData whenever the totals row is drawn. Pass false to reset
     * the sums and keep the rows.
     */
    public void clrData(boolean clearData) {
        // With false, only the four running sums are reset, as sumTotals and the row click handler
        // need.
        if (clearData)
            mData.clear();
        mTtlChargeAmt = 0;
        mTtlPayAmt = 0;
        mTtlFreeAmt = 0;
        mTtlResidueAmt = 0;
    }

    /**
     * Rebuilds the totals row sums from every row in mData. For example, a partly repaid row of
     * 100 with 30 paid and 10 free, plus a voided row of 50, gives charge 100, paid 30, free 10
     * and owed 60.
     */
    private void sumTotals() {
        clrData(false);
        for (CustsChargeListBean.ChargeSerial serial : mData) {
            // Status "2" is voided. Its amount and remainder are left out, but its paid and free
            // amounts are still added.
            boolean voided = serial.getTransStatus().equals("2");
            if (!voided)
                mTtlChargeAmt += serial.getTtLAmt();
            mTtlPayAmt += serial.getAlreadyPayAmt();
            mTtlFreeAmt += serial.getAlreadyFreeAmt();
            // An overpaid row gives a negative remainder, which the check below leaves out of the
            // owed total.
            double residue = serial.getTtLAmt() - serial.getAlreadyPayAmt() - serial.getAlreadyFreeAmt();
            if (!voided && residue > 0)
                mTtlResidueAmt += residue;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // -9999 means no successful load, so the listener is called only after at least one
        // response has arrived.
        if (mTtlChargeAccount != -9999)
            mSuccessListener.success(MyDecimal.money(mTtlChargeAccount));
    }

    private void handleDatePicker(final EditText editText) {
        // This calendar is set once here and is not updated when a date is picked, so the picker
        // always opens on today's date.
        final Calendar calendar = Calendar.getInstance();
        editText.setText(DateUtil.parseDateToStr(calendar, "yyyy-MM-dd"));
        // Parses the text just written, so the calendar holds today at day precision.
        calendar.setTime(DateUtil.parseStrToDate(editText.getText().toString(), "yyyy-MM-dd"));
        editText.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                // The date picker is only created when a touch on the field ends, so the field
                // does not open a picker on other touch events.
                new DatePickerDialog(getContext(), (view, year, month, dayOfMonth)
                        -> editText.setText(DateUtil.parseDateToStr(year, month, dayOfMonth)),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    @Override
    public void onItemClick(int i) {
        // Maps drop-down index to status code: 0 to -1 (all), 1 to 0, 2 to 1, 3 to 2 and 4 to 3.
        mRefundStatus = i - 1;
    }

    private double mTtlChargeAmt;
    private double mTtlPayAmt;
    private double mTtlFreeAmt;
    /**
     * -9999 marks that nothing has been loaded, the value onDismiss checks before reporting.
     */
    private double mTtlChargeAccount = -9999;
    private double mTtlResidueAmt;
    private TextView mTvMaxChargeAccount;
    private TextView mTvTtlChargeAccount;
    private TextView mTvResidueAccount;

    private void initAdapter() {
        // mData must exist before query runs, so initView calls this before its first query.
        mData = new ArrayList<>();
        // Each column's id, 0 to 8, is what getCellString switches on, so the column order can
        // change without changing the cell code.
        this.mAdapter = new RadioTextSampleTableAdapter<CustsChargeListBean.ChargeSerial>(getContext(), mData) {{
            addColumnPanel(getColumnPanel("店铺").setId(0).setWidth(100));
            addColumnPanel(getColumnPanel("单号").setId(1).setWidth(155));
            addColumnPanel(getColumnPanel("销售日期").setId(2).setWidth(95));
            addColumnPanel(getColumnPanel("状态").setId(3).setWidth(65));
            addColumnPanel(getColumnPanel("还款日期").setId(4).setWidth(140));
            addColumnPanel(getColumnPanel("赊账金额").setId(5).setWidth(93));
            addColumnPanel(getColumnPanel("已还金额").setId(6).setWidth(93));
            addColumnPanel(getColumnPanel("免还金额").setId(7).setWidth(93));
            addColumnPanel(getColumnPanel("欠款").setId(8).setWidth(95));
        }

            // one extra row for the totals line
            @Override
            public int getRowCount() {
                // The extra last row is the totals row that getCellString fills.
                return super.getRowCount() + 1;
            }

            @Override
            public String getCellString(int row, int column, CustsChargeListBean.ChargeSerial serial) {
                String rs = "";
                // Every row except the last shows one record's fields; the last row shows the
                // totals.
                if (row != getRowCount() - 1) {
                    int columnPanelId = getColumnPanelId(column);
                    switch (columnPanelId) {
                        case 0:
                            rs = serial.getStoreName();
                            break;
                        case 1:
                            rs = serial.getTransNo();
                            break;
                        case 2:
                            rs = serial.getTransDate();
                            break;
                        case 3:
                            // Status codes 0 to 3 map to unpaid, repaid, voided and partly repaid.
                            // Any other code leaves the cell empty.
                            switch (serial.getTransStatus()) {
                                case "0":
                                    rs = "未还款";
                                    break;
                                case "1":
                                    rs = "已还款";
                                    break;
                                case "2":
                                    rs = "已作废";
                                    break;
                                case "3":
                                    rs = "部分还款";
                                    break;
                            }
                            break;
                        case 4:
                            // A repayment date is shown only for fully repaid rows; other rows
                            // leave this cell blank.
                            if (serial.getTransStatus().equals("1"))
                                rs = serial.getLastUpdateTime();
                            break;
                        case 5:
                            // These per-cell additions do not reach the display: sumTotals resets
                            // and recomputes all four sums from mData when the totals row is
                            // drawn.
                            if (!serial.getTransStatus().equals("2"))
                                mTtlChargeAmt += serial.getTtLAmt();
                            rs = MyDecimal.getTwoDecimals(serial.getTtLAmt());
                            break;
                        case 6:
                            mTtlPayAmt += serial.getAlreadyPayAmt();
                            rs = MyDecimal.getTwoDecimals(serial.getAlreadyPayAmt());
                            break;
                        case 7:
                            mTtlFreeAmt += serial.getAlreadyFreeAmt();
                            rs = MyDecimal.getTwoDecimals(serial.getAlreadyFreeAmt());
                            break;
                        case 8:
                            if (!serial.getTransStatus().equals("2")) {
                                // The owed amount is the charge minus paid and free. For example,
                                // 100 - 30 - 10 gives 60, and a row with 0 or less shows an empty
                                // cell.
                                double ttlResidueAmt = serial.getTtLAmt() - serial.getAlreadyPayAmt() - serial.getAlreadyFreeAmt();
                                if (ttlResidueAmt > 0) {
                                    mTtlResidueAmt += ttlResidueAmt;
                                    rs = MyDecimal.getMoney(ttlResidueAmt);
                                }
                            }
                            break;
                    }
                } else {
                    // Recomputed for each totals-row cell, so the sums always match the current
                    // contents of mData.
                    sumTotals();
                    int columnPanelId = getColumnPanelId(column);
                    switch (columnPanelId) {
                        // The "合计" label sits in column id 4, just left of the four money columns.
                        case 4:
                            rs = "合计";
                            break;
                        case 5:
                            rs = MyDecimal.getMoney(mTtlChargeAmt);
                            break;
                        case 6:
                            rs = MyDecimal.getMoney(mTtlPayAmt);
                            break;
                        case 7:
                            rs = MyDecimal.getMoney(mTtlFreeAmt);
                            break;
                        case 8:
                            rs = MyDecimal.getMoney(mTtlResidueAmt);
                            break;
                    }
                }
                return rs;
            }

            @Override
            public boolean onClick(CustsChargeListBean.ChargeSerial serial, int row, int column) {
                // Resets the running sums before a possible refund and requery.
                clrData(false);
                String transStatus = serial.getTransStatus();
                // Only unpaid ("0") and partly repaid ("3") rows open the refund dialog; clicks on
                // other rows do nothing.
                if (transStatus.equals("0") || transStatus.equals("3")) {
                    CustChargeRefundDialogFragment instance = CustChargeRefundDialogFragment.newInstance(
                            serial.getTransId(), serial.getTransNo(), serial.getTransDate(),
                            serial.getTtLAmt(), serial.getAlreadyPayAmt(),
                            serial.getAlreadyFreeAmt(), mCustomer);
                    instance.setListener(new MySuccessListener() {
                        @Override
                        public void success(Object... objects) {
                            // A successful refund reloads the current page, so row status, totals
                            // and credit labels all show the new amounts.
                            query();
                        }

                        @Override
                        public void fail(Object... objects) {

                        }
                    });
                    instance.show(getChildFragmentManager(), null);
                }
                return false;
            }
        };
        // The adapter is attached only after all columns are added in the initializer block above.
        mTable.setAdapter(this.mAdapter);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_custs_charge_list;
    }
}
