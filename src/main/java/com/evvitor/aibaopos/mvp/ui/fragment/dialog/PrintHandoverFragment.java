/*
 * Lists handover records between two dates, filtered by search text, in a fixed-header table that
 * loads more pages on scroll, and prints the selected record. initView fills default dates, hooks
 * date pickers to both fields, builds the adapter, then loads the first page after 300 ms. refresh
 * loads in the background and appends to pos_handoverHs, which both the table and the print task
 * read. mPage, isNoData and mQuery carry the paging state between calls; clearRefresh resets them
 * for a new query. onPrint totals one handover's SZB detail payments by pay name and passes them
 * to PrintUtils.handover.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Read;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @FileName: com.evvitor.aibaopos.mvp.ui.fragment.dialog.PrintHandoverFragment
 */
public class PrintHandoverFragment extends MyFragment {

    /**
     * Both fields hold dates as yyyy-MM-dd text, the format that setEditView parses and refresh
     * extends to full timestamps.
     */
    private EditText mEt_start, mEt_end;
    private TableFixHeaders mTfh;
    private RadioTextSampleTableAdapter<POS_HandoverH> mAdapter;
    /**
     * Shared by the adapter and the print task; the adapter's selected row is used as an index
     * into this list.
     */
    private List<POS_HandoverH> pos_handoverHs = new ArrayList<>();
    private String query = "";

    private EditText mSearchView; //查询条件

    /**
     * When true, scrolling loads no more pages; initView and clearRefresh reset it.
     */
    private boolean isNoData;
    /**
     * Count of pages loaded so far. At 0, refresh takes a fresh copy of the query inputs.
     */
    private int mPage;
    // The dates and search text a query began with; its later pages keep them.
    private String[] mQuery;

    @Override
    protected void bindViews() {
        mEt_start = findViewById(R.id.et_start);
        mEt_end = findViewById(R.id.et_end);
        mTfh = findViewById(R.id.tfh);
        mSearchView = findViewById(R.id.search_view);

        setViewClick(R.id.bt_print, R.id.bt_query);
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.bt_print:
                onPrint();
                break;
            case R.id.bt_query:
                // The query button drops the loaded rows and starts again from page 0 with the
                // current field values.
                clearRefresh();
                break;
            default:
                super.onMultiClick(v);
                break;
        }
    }

    public void onPrint() {
        // A value of -1 means no row is selected.
        int selected = mAdapter.getSelected();
        if (selected > -1) {
            new AsyncTask<Integer, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    mActivity.showProgressDialog();
                }

                @Override
                protected Void doInBackground(Integer... integers) {
                    // The selected index is passed in through execute(selected).
                    POS_HandoverH handover = pos_handoverHs.get(integers[0]);
                    String start = handover.getStartTime();
                    String end = handover.getEndTime();
                    List<POS_HandoverDetail> currentDetail = new POS_HandoverDetailRead()
                            .getById(handover.getId());
                    Map<String, Double> payMap = new HashMap<>();
                    ArrayList<String> payList = new ArrayList<>();
                    for (POS_HandoverDetail handoverDetail : currentDetail) {
                        // Only SZB detail rows are counted. Rows with a blank pay name are grouped
                        // under the "免还" key.
                        if (handoverDetail.getDocType().equals("SZB")) {
                            String payName = handoverDetail.getPayName();
                            if (TextUtils.isEmpty(payName)) {
                                if (payMap.containsKey("免还")) {
                                    // Amounts with the same name add up, so rows of 10.0 and 5.5
                                    // under one name give 15.5.
                                    payMap.put("免还", payMap.get("免还") + handoverDetail.getPayAmt());
                                } else payMap.put("免还", handoverDetail.getPayAmt());
                            } else {
                                if (payMap.containsKey(payName)) {
                                    payMap.put(payName, payMap.get(payName) + handoverDetail.getPayAmt());
                                } else payMap.put(payName, handoverDetail.getPayAmt());
                            }
                        }
                    }
                    if (payMap.size() > 0) {
                        // Each line is the name, then C.currency, then the formatted total.
                        // HashMap iteration order is unspecified, so the lines follow no set
                        // order.
                        for (Map.Entry<String, Double> entry : payMap.entrySet()) {
                            payList.add(entry.getKey().concat(C.currency)
                                    .concat(MyDecimal.getMoney(entry.getValue())));
                        }
                    }
                    // Printing runs on the background thread, together with Read().payInfo for the
                    // handover's own start and end times.
                    PrintUtils.handover(mActivity, handover, new Read().payInfo(start, end), payList, true);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    mActivity.dismissProgressDialog();
                }
            }.execute(selected);
        } else {
            T.showShort("请选择");
        }
    }

    private void setAdapter() {
        // Columns 0 to 10 map to handover fields. The panel headers added below must keep the same
        // order.
        mAdapter = new RadioTextSampleTableAdapter<POS_HandoverH>(getContext(), pos_handoverHs) {
            @Override
            public String getCellString(int row, int column, POS_HandoverH pos_handoverH) {
                switch (column) {
                    case 0:
                        return pos_handoverH.getHandoverCode();
                    case 1:
                        return pos_handoverH.getStaffName();
                    case 2:
                        return pos_handoverH.getPostingStaffName();
                    case 3:
                        return pos_handoverH.getEndTime();
                    case 4:
                        return Decimal.getTwoDecimals(pos_handoverH.getTTLAmt());
                    case 5:
                        return Decimal.getTwoDecimals(pos_handoverH.getTTLRechargeAmt());
                    case 6:
                        return Decimal.getTwoDecimals(pos_handoverH.getTTLSalesAmt());
                    case 7:
                        return Decimal.getTwoDecimals(pos_handoverH.getTTLFreeAmt());
                    case 8:
                        return Decimal.getTwoDecimals(pos_handoverH.getTTLReturntAmt());
                    case 9:
                        return Decimal.getTwoDecimals(pos_handoverH.getTTLVoidAmt());
                    case 10:
                        return Decimal.getTwoDecimals(pos_handoverH.getPettyCash());
                    default:
                        // Any column index beyond 10 throws.
                        throw new NullPointerException("item没有内容");
                }
            }
        };
        mAdapter.addColumnPanel("交班编号", 100);
        mAdapter.addColumnPanel("当班员工");
        mAdapter.addColumnPanel("交接班员工");
        mAdapter.addColumnPanel("交班日期", 110);
        mAdapter.addColumnPanel("总金额", 70, 5);
        mAdapter.addColumnPanel("充值总额", 70, 5);
        mAdapter.addColumnPanel("销售总额", 70, 5);
        mAdapter.addColumnPanel("赠送总额", 70, 5);
        mAdapter.addColumnPanel("退货总额", 70, 5);
        mAdapter.addColumnPanel("取消总额", 70, 5);
        mAdapter.addColumnPanel("备用金额", 70, 5);
        mTfh.setAdapter(mAdapter);
        mTfh.setVisibilityListener(new TableFixHeaders.VisibilityListener() {
            @Override
            public void visibility(int firstVisibleRow, int visibleItemCount) {
                // The next page loads only when at least 200 rows are held, more data may follow,
                // and the last row is visible. For example, 200 rows with first visible 190 and 10
                // visible gives 200 <= 200, so it loads. isNoFastClick keeps repeated scroll
                // callbacks from starting several loads.
                int tempSize = pos_handoverHs.size();
                if (!isNoData && 200 <= tempSize) {
                    if (tempSize <= firstVisibleRow + visibleItemCount) {
                        if (OnMultiClickListener.isNoFastClick()) {
                            refresh();
                        }
                    }
                }
            }
        });
    }

    public void setEditView(final EditText editView) {
        Calendar c = Calendar.getInstance();
        // Opens the picker at the date already in the field, read as yyyy-MM-dd.
        Date parseStrToDate = DateUtil.parseStrToDate(editView.getText().toString(), "yyyy-MM-dd");
        c.setTime(parseStrToDate);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    // Each dialog gets its own listener, so the counter starts at 0 for every
                    // picker opened.
                    int time = 0;

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only the first onDateSet call of this dialog writes the date back into
                        // the field.
                        time++;
                        if (time == 1) {
                            String strDate = DateUtil.parseDateToStr(year, month, dayOfMonth);
                            editView.setText(strDate);
                        }
                    }
                },
                c.get(Calendar.YEAR), // 传入年份
                c.get(Calendar.MONTH), // 传入月份
                c.get(Calendar.DAY_OF_MONTH) // 传入天数
        );
        datePickerDialog.show();
    }

    private void refresh() {
        new AsyncTask<Void, Void, List<POS_HandoverH>>() {

            private String start, end;

            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
                // Later pages reuse mQuery, so edits to the fields after the first page do not
                // change the paged query.
                if (mPage == 0) mQuery = new String[]{mEt_start.getText().toString(), mEt_end.getText().toString(), mSearchView.getText().toString().trim()};
                start = mQuery[0];
                end = mQuery[1];
            }

            @Override
            protected List<POS_HandoverH> doInBackground(Void... voids) {
                List<POS_HandoverH> list = new POS_HandoverHRead()
                        .getPOS_HandoverHs(mPage, start + " 00:00:00", end + " 23:59:59", mQuery[2]);
                return list;
            }

            @Override
            protected void onPostExecute(List<POS_HandoverH> list) {
                if (list != null && list.size() > 0) {
                    // Rows are appended, and mPage advances only when something came back.
                    pos_handoverHs.addAll(list);
                    mPage++;
                    // A total below 200 rows means no further page is requested.
                    if (pos_handoverHs.size() < 200) isNoData = true;
                    // Row 0 is selected only when more pages may follow.
                    if (!isNoData) mAdapter.setSelected(0);
                } else {
                    // An empty result shows a different message depending on whether earlier
                    // pages were loaded.
                    if (mPage > 0) T.showShort(getString(R.string.no_data));
                    else T.showShort(getString(R.string.no_data_was_queried));
                    isNoData = true;
                }
                // Runs for both results, so the table reflects appended rows or stays as it was.
                mAdapter.notifyDataSetChanged();
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }

    @Override
    protected void initView() {
        Date nowDate = new Date();
        // The default range runs from the first day of the current month to today.
        mEt_start.setText(DateUtil.parseDateToStr(DateUtil.getBeginDayofMonth(nowDate), "yyyy-MM-dd"));
        mEt_end.setText(DateUtil.parseDateToStr(nowDate, "yyyy-MM-dd"));
        mEt_start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so tapping a date field opens the picker
                // instead of its normal text handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setEditView(mEt_start);
                    return true;
                }
                return false;
            }
        });
        mEt_end.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setEditView(mEt_end);
                    return true;
                }
                return false;
            }
        });
        setAdapter();
        // The first load is posted 300 ms later on mHandler, with paging reset just before it
        // runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPage = 0;
                isNoData = false;
                refresh();
            }
        }, 300);
    }

    private void clearRefresh() {
        // The table is cleared and notified first, so old rows disappear while the new query
        // loads.
        pos_handoverHs.clear();
        mAdapter.notifyDataSetChanged();
        mPage = 0;
        isNoData = false;
        refresh();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_print_handover;
    }
}
