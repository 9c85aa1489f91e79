/*
 * Shows per-category sales for a chosen date range and category, with a totals row and spreadsheet
 * export. The date fields start at today and can be edited with a date picker or filled from a
 * range preset. A category drop-down sets a name filter in which empty means all categories. A
 * query clears the table, checks that start is not after end, and loads rows from Read on a
 * background AsyncTask into mData, which the table adapter renders. A query runs automatically
 * shortly after the activity is created, and export writes the rows currently in mData.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.CategoryReport;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Read;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.excel.CategoryExcel;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class CategoryReportFragment extends MyFragment implements XCDropDownListView.OnItemClickListener {

    /**
     * 开始时间
     */
    private EditText mStart;
    /**
     * 结束时间
     */
    private EditText mEnd;
    /**
     * 查询
     */
    private Button mBt_query;
    /**
     * 导出
     */
    private Button mBt_export;
    /**
     * Table adapter over mData; it reports one extra row at the end for the column totals.
     */
    private TextSampleTableAdapter<CategoryReport> mAdapter;

    /**
     * 表格
     */
    private TableFixHeaders mTable;
    private XCDropDownListView dropDownListView;
    private XCDropDownListView dropDownCategory;
    /**
     * Labels for the date-range presets; positions 0 to 3 are the cases handled in onItemClick.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Report reader created in onCreate and used from the background query task.
     */
    private Read read;
    /**
     * Rows shown in the table. The list is created in adapter() and shared by the adapter, the
     * query and the export, so it must exist before any query click clears it.
     */
    private ArrayList<CategoryReport> mData;
    /**
     * Category filter passed to the query. Empty stands for all categories, which is the state set
     * by position 0 of the category list.
     */
    private String categoryName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        read = new Read();
    }

    @Override
    protected void bindViews() {
        mStart = (EditText) findViewById(R.id.start);
        mEnd = (EditText) findViewById(R.id.end);
        mBt_query = (Button) findViewById(R.id.bt_query);
        mBt_export = (Button) findViewById(R.id.bt_export);
        mTable = (TableFixHeaders) findViewById(R.id.table);
        dropDownListView = (XCDropDownListView) findViewById(R.id.drop_down_list_view);
        dropDownCategory = (XCDropDownListView) findViewById(R.id.drop_down_category);
        list.add("当天");
        list.add("最近1天");
        list.add("最近1月");
        list.add("最近3月");
        dropDownListView.setItemsData(list);
        dropDownListView.setOnItemClickListener(this);

        // Position 0 is the "all" entry, so a picked position indexes this list directly and sits
        // one place after the same category in getAll().
        final ArrayList<String> categories = new ArrayList<>();
        categories.add("全部分类");
        POS_CategoryRead read = new POS_CategoryRead();
        for (POS_Category category : read.getAll()) {
            categories.add(category.getCateName());
        }
        dropDownCategory.setItemsData(categories);
        dropDownCategory.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    categoryName = "";
                } else {
                    categoryName = categories.get(position);
                }
            }
        });

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_report_category;
    }

    @Override
    protected void initView() {
        // Both date fields are set to today before the table adapter and its backing list are
        // created.
        setViewClick(mBt_query, mBt_export);
        time();
        adapter();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_query) {
            // The table is emptied before validation, so a rejected range or an empty result
            // leaves it blank instead of showing old rows.
            mData.clear();
            mAdapter.notifyDataSetChanged();
            submit();
        } else if (v == mBt_export) {
            // Export needs at least one row. Its description uses the date texts and category as
            // they are now, which can differ from the last query's values if they were edited
            // since.
            if (mData != null && mData.size() > 0) {
                CategoryExcel excel = new CategoryExcel();
                excel.setData(mData);
                excel.setDesc(mStart.getText().toString(), mEnd.getText().toString(), categoryName);
                excel.exportExecute(mActivity);
            } else {
                T.showShort("没有需要导出到数据");
            }
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * Both fields show today as yyyy-MM-dd. Releasing a touch on either field opens a date picker
     * seeded with that field's current date.
     */
    private void time() {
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
     * The field's text is parsed back with the same yyyy-MM-dd pattern, so the picker opens on the
     * date shown. Calendar months are zero-based like the picker's, so the month passes through
     * unchanged.
     */
    private void dateDialog(final EditText et) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(DateUtil.parseStrToDate(et.getText().toString(), "yyyy-MM-dd"));
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                et.setText(DateUtil.parseDateToStr(year, month, dayOfMonth));
            }
        }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void adapter() {
        mData = new ArrayList<>();
        // The instance initializer defines ten columns in the order of the indexes 0 to 9 used by
        // getCellString; the first and ninth columns get explicit widths of 200 and 90.
        mAdapter = new TextSampleTableAdapter<CategoryReport>(getContext(), mData) {
            {
                addColumnPanel("商品类别", 200);
                addColumnPanel("类别编号");
                addColumnPanel("销售金额");
                addColumnPanel("销售数量");
                addColumnPanel("退货金额");
                addColumnPanel("退货数量");
                addColumnPanel("取消金额");
                addColumnPanel("取消数量");
                addColumnPanel("合计金额", 90);
                addColumnPanel("合计数量");
            }

            @Override
            public int getRowCount() {
                // Reports one row more than the parent does, and that last index is the totals
                // row. For example, if the parent reports 3, the count is 4 and row 3 holds the
                // totals.
                return super.getRowCount() + 1;
            }

            @Override
            public String getCellString(int row, int column, CategoryReport item) {
                // Totals are recomputed from every report each time a cell is drawn, by parsing
                // the stored strings as doubles, so each amount and quantity string must be
                // numeric. Amount columns 2, 4, 6 and 8 go through Decimal.getTwoDecimals and
                // quantity columns 3, 5, 7 and 9 through MyDecimal.getQty; column 0 is blank and
                // column 1 holds the label. For example, SalesAmt values "1.5" and "2" sum to 3.5
                // before formatting.
                if (row == getRowCount() - 1) {
                    double total = 0;
                    switch (column) {
                        case 0:
                            break;
                        case 1:
                            return "总计：";
                        case 2:
                            for (CategoryReport categoryReport : getData()) {
                                total += Double.parseDouble(categoryReport.SalesAmt);
                            }
                            return Decimal.getTwoDecimals(total);
                        case 3:
                            for (CategoryReport categoryReport : getData()) {
                                total += Double.parseDouble(categoryReport.SalesQty);
                            }
                            return MyDecimal.getQty(total);
                        case 4:
                            for (CategoryReport categoryReport : getData()) {
                                total += Double.parseDouble(categoryReport.ReturnAmt);
                            }
                            return Decimal.getTwoDecimals(total);
                        case 5:
                            for (CategoryReport categoryReport : getData()) {
                                total += Double.parseDouble(categoryReport.ReturnQty);
                            }
                            return MyDecimal.getQty(total);
                        case 6:
                            for (CategoryReport categoryReport : getData()) {
                                total += Double.parseDouble(categoryReport.VoidAmt);
                            }
                            return Decimal.getTwoDecimals(total);
                        case 7:
                            for (CategoryReport categoryReport : getData()) {
                                total += Double.parseDouble(categoryReport.VoidQty);
                            }
                            return MyDecimal.getQty(total);
                        case 8:
                            for (CategoryReport categoryReport : getData()) {
                                total += Double.parseDouble(categoryReport.totalAmt);
                            }
                            return Decimal.getTwoDecimals(total);
                        case 9:
                            for (CategoryReport categoryReport : getData()) {
                                total += Double.parseDouble(categoryReport.QtyCount);
                            }
                            return MyDecimal.getQty(total);
                    }
                    return "";

                }
                // Data rows show the category name and code as stored, and format the other eight
                // fields with the same helpers as the totals row.
                switch (column) {
                    case 0:
                        return item.CateName;
                    case 1:
                        return item.CateCode;
                    case 2:
                        return Decimal.getTwoDecimals(item.SalesAmt);
                    case 3:
                        return MyDecimal.getQty(item.SalesQty);
                    case 4:
                        return Decimal.getTwoDecimals(item.ReturnAmt);
                    case 5:
                        return MyDecimal.getQty(item.ReturnQty);
                    case 6:
                        return Decimal.getTwoDecimals(item.VoidAmt);
                    case 7:
                        return MyDecimal.getQty(item.VoidQty);
                    case 8:
                        return Decimal.getTwoDecimals(item.totalAmt);
                    case 9:
                        return MyDecimal.getQty(item.QtyCount);
                }
                // Reached only for a column index outside 0 to 9.
                throw new NullPointerException("item没有内容");
            }
        };
        mTable.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clicks the query button 300 ms after the activity is created, so the default range loads
        // without user action.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBt_query.performClick();
            }
        }, 300);
    }

    /**
     * 查询
     */
    private void submit() {
        // Both texts are captured once, so the background task queries exactly the range that
        // passed the check.
        final String start = mStart.getText().toString();
        final String end = mEnd.getText().toString();

        // Equal dates pass, so a single day is a valid range. Only a start after the end is
        // rejected, with a toast.
        if (DateUtil.parseStrToDate(start, "yyyy-MM-dd").getTime() > DateUtil.parseStrToDate(end, "yyyy-MM-dd").getTime()) {
            T.showShort("开始时间不能大于结束时间");
            return;
        }
        // The report is read off the main thread. The progress dialog spans the task and is
        // dismissed whether or not any rows came back.
        new AsyncTask<String, Void, ArrayList<CategoryReport>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mActivity.showProgressDialog();
            }

            @Override
            protected ArrayList<CategoryReport> doInBackground(String... strings) {
                // Parameters arrive in execute order: start, end, then the category name, which is
                // empty for the "all" choice.
                return read.categoryReport(strings[0], strings[1], strings[2]);
            }

            @Override
            protected void onPostExecute(ArrayList<CategoryReport> data) {
                // Null or empty results leave the already cleared table empty.
                if (data != null && data.size() > 0) {
                    mData.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
                mActivity.dismissProgressDialog();
            }
        }.execute(start, end, categoryName);
    }

    @Override
    public void onItemClick(int position) {
        // Presets fill both fields relative to today; a position outside 0 to 3 changes nothing.
        Calendar calendar = Calendar.getInstance();
        switch (position) {
            case 0:
                /*当天*/
                mEnd.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                mStart.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            case 1:
                /*最近1天*/
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
                mEnd.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                mStart.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            case 2:
                /*最近1月*/
                // ①calendar的天数减了一
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
                // ②结束
                mEnd.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                // ①calendar的天数加上一、月分减一
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
                // Preset 2 ends yesterday and starts on today's day one month back. For example,
                // on day 15 the range runs from day 15 of the previous month to day 14 of this
                // one. If today is day 31 and the previous month has 30 days, the start rolls
                // forward into the current month.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
                // ②开始
                mStart.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            case 3:
                /*最近3月*/
                // ①calendar的天数减了一
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
                // ②结束
                mEnd.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                // ①calendar的天数加上一、月分减三
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
                // Preset 3 works the same way with three months back. On day 15 the start is day
                // 15 three months earlier and the end is day 14 of the current month.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 3);
                // ②开始
                mStart.setText(DateUtil.parseDateToStr(calendar.getTime(), "yyyy-MM-dd"));
                break;
            default:
                break;
        }
    }
}
