/*
 * Shows a salesman bonus report in a fixed-header table, filtered by a date range, an optional
 * staff member and, when passed in the arguments, a single transaction. Pressing query, or the
 * initial delayed call, clears the rows and runs submit, which reads one page on an AsyncTask and
 * appends it to the adapter's list. Scrolling onto the extra totals row fetches the next page
 * until a short or empty page sets isNoData. isNoData also decides whether that last row shows
 * totals. Export writes the rows loaded so far to a spreadsheet.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.StaffsFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesMan_Bonus;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesMan_BonusRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.excel.BonusExcel;
import com.evvitor.baselibrary.callback.MyOnClickListener;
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
 * Page size is fixed at 200 rows: a page returning fewer rows ends paging, and scrolling only
 * loads more once at least 200 rows are held.
 */
public class SalesManBonusFragment extends MyFragment {

    private TableFixHeaders mTable;
    private Button mBt_query;
    private TextView mTv_Staff;
    private Button mBt_export;
    private EditText mEt_start;
    private EditText mEt_end;
    private LinearLayout mLl_condition;
    /**
     * Its data list is the only store of loaded rows; query clears it, submit appends to it, and
     * the totals row and export read it.
     */
    private TextSampleTableAdapter<POS_SalesMan_Bonus> mAdapter;
    private SalesType mType;
    /**
     * True once the last page has been read. It stops further page loads and unlocks the totals
     * row, so totals only appear when they cover every matching row.
     */
    private boolean isNoData;

    /**
     * Zero-based page index passed to the report read; it is read when the background work runs
     * and only increases after a non-empty page arrives.
     */
    private int mPage;
    private POS_SalesMan_BonusRead mRead;
    /**
     * Held so a second submit can detect a running load, and so query and onDestroy can cancel it.
     */
    private AsyncTask<String,Void,ArrayList<POS_SalesMan_Bonus>> asyncTask;
    /**
     * Null means no staff filter; it only affects the next query, not rows already shown.
     */
    private POS_Staff mStaff;
    /**
     * Taken from the "data" argument; when set, the filter bar is hidden and the value is passed
     * to every report read.
     */
    private String mTransId;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_salesman_bonus;
    }

    @Override
    protected void bindViews() {
        mTable = (TableFixHeaders) findViewById(R.id.table);
        mBt_query = (Button) findViewById(R.id.bt_query);
        mBt_export = (Button) findViewById(R.id.bt_export);
        mEt_start = (EditText) findViewById(R.id.et_start);
        mEt_end = (EditText) findViewById(R.id.et_end);
        mTv_Staff = (TextView) findViewById(R.id.tv_Staff);
        mLl_condition = (LinearLayout) findViewById(R.id.ll_condition);
    }

    @Override
    protected void initView() {

        setViewClick(mBt_query,mTv_Staff,mBt_export);


        initDrop();

        initTime();

        initAdapter();

        // The first query is posted rather than run inline; it resets paging the same way the
        // query button does.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPage = 0;
                isNoData = false;
                mAdapter.clearData();
                submit();
            }
        },300);
    }

    @Override
    public void onMultiClick(View v) {
        // Cancelling with false lets the background read finish, but AsyncTask then skips
        // onPostExecute, so a stale page is not appended to the freshly cleared list; nulling the
        // field lets submit start at once.
        if (mBt_query==v){
            if (asyncTask!=null){
                asyncTask.cancel(false);
                asyncTask = null;
            }
            mPage = 0;
            isNoData = false;
            mAdapter.clearData();
            submit();
        }else if (mTv_Staff==v){
            // Picking a staff member only updates the filter and its label; the table is not
            // reloaded until query is pressed.
            StaffsFragment fragment = StaffsFragment.newInstance(21);
            fragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... params) {
                    mStaff = (POS_Staff) params[0];
                    if (mStaff==null){
                        mTv_Staff.setText("全部导购员");
                    }else {
                        mTv_Staff.setText(mStaff.getStaffName());
                    }
                }
            });
            fragment.show(getChildFragmentManager(),null);
        }else if (mBt_export==v){
            // Only the pages loaded so far are exported, together with the visible date range and
            // staff label as its description.
            if (mAdapter.getData().size()>0){
                BonusExcel excel = new BonusExcel();
                excel.setData(mAdapter.getData());
                excel.setDesc(mEt_start.getText().toString(),mEt_end.getText().toString(),mTv_Staff.getText().toString());
                excel.exportExecute(mActivity);
            }else {
                T.showShort("没有需要导出到数据");
            }
        }else
            super.onMultiClick(v);
    }

    private void initTime() {
        String data_start = null;
        if (getArguments()!=null){
            mTransId = getArguments().getString("data");
            data_start = getArguments().getString("data2");
        }
        // With a transaction id, the date and staff filters are hidden, leaving the argument
        // values or defaults in place.
        mLl_condition.setVisibility(TextUtils.isEmpty(mTransId)?View.VISIBLE:View.GONE);
        // A "data2" argument fixes both ends of the range to that one day.
        if (!TextUtils.isEmpty(data_start)){
            mEt_start.setText(data_start);
            mEt_end.setText(data_start);
        }else {
            // Default range runs from the first day of the current month to today; for example, on
            // the 17th it covers the 1st to the 17th.
            Calendar ca = Calendar.getInstance();
            mEt_end.setText(DateUtil.parseDateToStr(ca,"yyyy-MM-dd"));
            ca.set(Calendar.DATE,1);
            mEt_start.setText(DateUtil.parseDateToStr(ca,"yyyy-MM-dd"));
        }

        // Opening the picker on touch-up keeps the date fields from being typed into through the
        // keyboard path.
        mEt_end.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mEt_end);
            }
        });
        mEt_start.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mEt_start);
            }
        });
    }

    private void dateDialog(final EditText et) {
        Calendar c = Calendar.getInstance();
        // The picker starts on the date already in the field, so the field text must stay in
        // yyyy-MM-dd form.
        c.setTime(DateUtil.parseStrToDate(et.getText().toString(),"yyyy-MM-dd"));
        DatePickerDialog dateDlg = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        et.setText(DateUtil.parseDateToStr(year,monthOfYear,dayOfMonth));
                    }
                },
                c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH)// 传入天数
        );
        dateDlg.show();
    }

    private void initDrop() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("所有订单");
        strings.add(SalesType.PO.getDesc());
        strings.add(SalesType.PR.getDesc());
        strings.add(SalesType.RO.getDesc());


    }

    private void initAdapter() {
        // Twelve columns are registered by id, and getCellString switches on those ids rather than
        // on the column position.
        mAdapter = new TextSampleTableAdapter<POS_SalesMan_Bonus>(getContext(),new ArrayList<POS_SalesMan_Bonus>()) {
            {

                addColumnPanel(getColumnPanel("员工工号").setId(0).setWidth(90));
                addColumnPanel(getColumnPanel("员工姓名").setId(1).setWidth(130));
                addColumnPanel(getColumnPanel("销售金额").setId(2).setWidth(80));
                addColumnPanel(getColumnPanel("提成金额").setId(3).setWidth(80));
                addColumnPanel(getColumnPanel("商品名称").setId(4).setWidth(170));
                addColumnPanel(getColumnPanel("原价（单商品）").setId(5).setWidth(100));
                addColumnPanel(getColumnPanel("销售日期").setId(6).setWidth(100));
                addColumnPanel(getColumnPanel("销售数量").setId(7).setWidth(80));
                addColumnPanel(getColumnPanel("利润").setId(8).setWidth(80));
                addColumnPanel(getColumnPanel("提成计算公式").setId(9).setWidth(140));
                addColumnPanel(getColumnPanel("提成方式").setId(10).setWidth(100));
                addColumnPanel(getColumnPanel("交易单号").setId(11).setWidth(200));
            }

            @Override
            public int getRowCount() {
                // One extra row beyond the data holds the totals.
                return super.getRowCount() + 1;
            }

            @Override
            public String getCellString(int row, int column, POS_SalesMan_Bonus item) {
                // 如果是总金额
                if (row == getRowCount() - 1){
                    // While more pages may follow, the totals row stays blank rather than showing
                    // a partial sum.
                    if (!isNoData)
                        return "";
                    // Totals are recomputed from the whole list on every cell draw. Only sales
                    // amount, bonus, quantity and profit are summed; other columns stay blank.
                    double total = 0;
                    switch(getColumnPanelId(column)) {
                        case 0:
                            return "总计";
                        case 2:
                            for (POS_SalesMan_Bonus bonus : mAdapter.getData()) {
                                total += bonus.getRealSalesAmt();
                            }
                            return MyDecimal.getTwoDecimals(total);
                        case 3:
                            for (POS_SalesMan_Bonus bonus : mAdapter.getData()) {
                                total += bonus.getDeductAmt();
                            }
                            return MyDecimal.getTwoDecimals(total);
                        case 7:
                            for (POS_SalesMan_Bonus bonus : mAdapter.getData()) {
                                total += bonus.getSalesQty();
                            }
                            return MyDecimal.getQty(total);
                        case 8:
                            for (POS_SalesMan_Bonus bonus : mAdapter.getData()) {
                                total += bonus.getGainAmt();
                            }
                            return MyDecimal.getTwoDecimals(total);
                    }
                    return "";
                }
                switch (getColumnPanelId(column)) {
                    case 0:
                        return item.getSalesmanCode();
                    case 1:
                        return item.getSalesmanName();
                    case 2:
                        return Decimal.getTwoDecimals(item.getRealSalesAmt());
                    case 3:
                        return Decimal.getTwoDecimals(item.getDeductAmt());
                    case 4:
                        return item.getItemName();
                    case 5:
                        return Decimal.getTwoDecimals(item.getRetailAmt());
                    case 6:
                        return item.getTransDate();
                    case 7:
                        return MyDecimal.getQty(item.getSalesQty());
                    case 8:
                        return Decimal.getTwoDecimals(item.getGainAmt());
                    case 9:
                        return item.getDeductFormula();
                    case 10:
                        return item.getDeductType();
                    case 11:
                        return item.getTransCode();
                    default:
                        // Any column id not registered above ends here with an exception.
                        throw new NullPointerException("item没有内容");
                }
            }
        };
        mTable.setAdapter(mAdapter);

        mTable.setVisibilityListener(new TableFixHeaders.VisibilityListener() {
            @Override
            public void visibility(int first, int vis) {

                // 还有更多数据 && 已加载满一页 && 滚动到末尾 && 不是快速点击
                int size = mAdapter.getData().size();
                // The listener fires on scroll. first + vis beyond size means the totals row is on
                // screen. Example: with 200 rows, first 190 and vis 12 give 202 > 200, so page two
                // is requested. The fast-click check throttles repeated triggers, and submit
                // itself refuses to start while a load is running.
                if (!isNoData && 200<=size && size < first + vis && OnMultiClickListener.isNoFastClick()) {
                    submit();
                }
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before initView posts the first query.
        mRead = new POS_SalesMan_BonusRead();
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask never reaches onPostExecute, so the progress dialog it would have
        // closed is dismissed here.
        if (asyncTask!=null&&asyncTask.getStatus()== AsyncTask.Status.RUNNING){
            asyncTask.cancel(false);
            mActivity.dismissProgressDialog();
        }
        super.onDestroy();
    }

    private void submit() {
        // 如果任务正在运行，提示并返回
        if (asyncTask!=null&&asyncTask.getStatus()== AsyncTask.Status.RUNNING){
            T.showShort(R.string.loading_data);
            return;
        }

        // 查询
        asyncTask = new AsyncTask<String, Void, ArrayList<POS_SalesMan_Bonus>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mActivity.showProgressDialog();
            }

            @Override
            protected ArrayList<POS_SalesMan_Bonus> doInBackground(String... params) {
                // The date range arrives as the execute arguments; staff, transaction id and page
                // come from fields at the time this runs.
                return (ArrayList<POS_SalesMan_Bonus>) mRead.report(mPage,params[0],params[1],mStaff,mTransId);
            }

            @Override
            protected void onPostExecute(ArrayList<POS_SalesMan_Bonus> bonus) {
                if (bonus!=null&&bonus.size()>0){
                    mAdapter.getData().addAll(bonus);
                    mPage ++;
                    // A short page means the end was reached; for example, 350 matching rows give
                    // pages of 200 and 150, and the second sets isNoData.
                    if (bonus.size()<200){
                        isNoData = true;
                    }
                    mAdapter.notifyDataSetChanged();
                }else {
                    // An empty page after the first means all rows were already shown; an empty
                    // first page means nothing matched. Both end paging, and in the second case
                    // the totals row then shows zeros.
                    if (mPage > 0){
                        T.showShort(getString(R.string.no_data));
                        isNoData = true;
                    }else {
                        T.showShort(getString(R.string.no_data_was_queried));
                        isNoData = true;
                    }
                }

                // Dismissed on every path, whether rows came back or not.
                mActivity.dismissProgressDialog();
            }
        };
        asyncTask.execute(mEt_start.getText().toString(),mEt_end.getText().toString());
    }
}
