/*
 * Drives the promotion screen. bindViews looks up every widget; initView wires the listeners,
 * fills both date boxes with today and lists the saved promotions. Picking a range reloads the
 * lower list with SKUs, brands or categories and records their ids and codes in two matching
 * lists. Picking the discount type forces the whole-store range and disables the range and once
 * controls. On save, submit validates the inputs, builds one header plus one item row for each
 * checked position, and passes them with mHandler to FrontProxy. A reply with what 200 closes the
 * progress dialog, clears the name and reloads the left list.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_BrandRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.PromStatus;
import com.evvitor.aibaopos.storage.sql.enums.PromType;
import com.evvitor.aibaopos.storage.sql.enums.ReductItemType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 满减促销：左边是已有促销，右边新增。满减（F）按全场、商品、品牌或类别；全场折扣（D）只按全场，
 * 减免值为折扣百分比。保存经 FrontProxy.addProm，新增即为已审核，立即生效。
 */
public class PromActivity extends MyActivity implements RadioGroup.OnCheckedChangeListener {

    private ListView mLv_prom, mLv_items;
    private EditText mEt_PromName, mEt_FullAmount, mEt_ReduceAmount, mEt_start, mEt_end;
    private RadioGroup mRg_PromType, mRg_ItemType;
    private CheckBox mCb_once;
    private CheckBox[] mWeek;
    private Button mBtn_save;
    /**
     * Indexed by ReductItemType ordinal in refresh, so labels match only if the enum declares ALL,
     * SKU, BRAND and CATEGORY in that order; an ordinal of 4 or more would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] RANGES = {"全场", "商品", "品牌", "类别"};
    /**
     * Current range, set only by the range group's listener; it stays ALL until another range is
     * picked, and submit stores it on the header.
     */
    private ReductItemType mItemType = ReductItemType.ALL;
    /**
     * Ids and codes of the rows in mLv_items, in list order.
     */
    private final ArrayList<String> mIds = new ArrayList<>();
    /**
     * Both lists are cleared and refilled together on every range change, so a checked position in
     * mLv_items picks the same row in each.
     */
    private final ArrayList<String> mCodes = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_prom;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setSupportActionBar();
        mLv_prom = (ListView) findViewById(R.id.lv_prom);
        mLv_items = (ListView) findViewById(R.id.lv_items);
        mEt_PromName = (EditText) findViewById(R.id.et_PromName);
        mEt_FullAmount = (EditText) findViewById(R.id.et_FullAmount);
        mEt_ReduceAmount = (EditText) findViewById(R.id.et_ReduceAmount);
        mEt_start = (EditText) findViewById(R.id.et_start);
        mEt_end = (EditText) findViewById(R.id.et_end);
        mRg_PromType = (RadioGroup) findViewById(R.id.rg_PromType);
        mRg_ItemType = (RadioGroup) findViewById(R.id.rg_ItemType);
        mCb_once = (CheckBox) findViewById(R.id.cb_once);
        // Index 0 is Monday through index 6 Sunday; submit relies on this order when it sets EFMon
        // to EFSun.
        mWeek = new CheckBox[]{(CheckBox) findViewById(R.id.cb_EFMon), (CheckBox) findViewById(R.id.cb_EFTue),
                (CheckBox) findViewById(R.id.cb_EFWed), (CheckBox) findViewById(R.id.cb_EFThu),
                (CheckBox) findViewById(R.id.cb_EFFri), (CheckBox) findViewById(R.id.cb_EFSat),
                (CheckBox) findViewById(R.id.cb_EFSun)};
        mBtn_save = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void initView() {
        setViewClick(mBtn_save);
        mRg_PromType.setOnCheckedChangeListener(this);
        mRg_ItemType.setOnCheckedChangeListener(this);
        // Both dates default to today, so a promotion saved unchanged runs for one day, from
        // 00:00:00 to 23:59:59.
        String today = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd");
        mEt_start.setText(today);
        mEt_end.setText(today);
        // A touch on either date box opens a picker that starts from that box's current text.
        mEt_start.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mEt_start);
            }
        });
        mEt_end.setOnTouchListener(new OnUpTouchListener() {
            @Override
            public void onUpTouch(View v, MotionEvent event) {
                dateDialog(mEt_end);
            }
        });
        refresh();
    }

    /**
     * Months are 0-based in both directions: a box holding March starts the picker on month 2, and
     * the picker hands month 2 back to DateUtil.parseDateToStr.
     */
    private void dateDialog(final EditText et) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateUtil.parseStrToDate(et.getText().toString(), "yyyy-MM-dd"));
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                et.setText(DateUtil.parseDateToStr(year, month, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 已有促销
     */
    private void refresh() {
        // Rebuilds the whole left list from getAll0 on every call; each row has two lines, code
        // and name, then the rule, range label, date span and status name.
        List<String> rows = new ArrayList<>();
        for (POS_PromH h : new POS_PromHRead().getAll0()) {
            // Discount rows read 满<full>打<reduce>%. Reduction rows read 每满<full>减<reduce> when
            // ReduceMultiple is 0 and 满<full>减<reduce> when it is 1, matching the flag that submit
            // stores from the once box.
            String rule = h.getPromType() == PromType.D
                    ? "满" + Decimal.getTwoDecimals(h.getFullAmount()) + "打" + Decimal.getTwoDecimals(h.getReduceAmount()) + "%"
                    : (h.getReduceMultiple() == 0 ? "每满" : "满") + Decimal.getTwoDecimals(h.getFullAmount()) + "减" + Decimal.getTwoDecimals(h.getReduceAmount());
            rows.add(h.getPromCode() + " " + h.getPromName() + "\n" + rule + " " + RANGES[h.getReductItemType().ordinal()]
                    + " " + h.getPromStartDateS() + "至" + h.getPromEndDateS() + " " + h.getStatus().name());
        }
        mLv_prom.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The type group only toggles the range controls and returns; the item list and mItemType
        // are left to the range group's branch below.
        if (group == mRg_PromType) {
            // A whole-store discount applies to every item
            boolean discount = checkedId == R.id.rb_D;
            // If another range was checked, this check fires the listener again for the range
            // group, which sets mItemType to ALL and empties the item list.
            if (discount)
                mRg_ItemType.check(R.id.rb_ALL);
            for (int i = 0; i < mRg_ItemType.getChildCount(); i++) {
                mRg_ItemType.getChildAt(i).setEnabled(!discount);
            }
            // Disabled for discounts, but submit still reads its checked state for every type.
            mCb_once.setEnabled(!discount);
            return;
        }
        // Clearing first keeps ids from an earlier range from being saved; any other checked id,
        // including rb_ALL, falls to ALL with an empty list.
        List<String> names = new ArrayList<>();
        mIds.clear();
        mCodes.clear();
        if (checkedId == R.id.rb_SKU) {
            mItemType = ReductItemType.SKU;
            // Each SKU from delete0 adds its id, its item code and a label of code plus name, in
            // the same position of all three lists.
            for (POS_Item_Sku sku : new POS_Item_SkuRead().delete0()) {
                mIds.add(sku.getId());
                mCodes.add(sku.getItemCode());
                names.add(sku.getItemCode() + " " + sku.getItemName());
            }
        } else if (checkedId == R.id.rb_BRAND) {
            mItemType = ReductItemType.BRAND;
            for (POS_Brand brand : new POS_BrandRead().validate()) {
                mIds.add(brand.getId());
                mCodes.add(brand.getBrandCode());
                names.add(brand.getBrandName());
            }
        } else if (checkedId == R.id.rb_CATEGORY) {
            mItemType = ReductItemType.CATEGORY;
            for (POS_Category category : new POS_CategoryRead().getAll()) {
                mIds.add(category.getId());
                mCodes.add(category.getCateCode());
                names.add(category.getCateName());
            }
        } else {
            mItemType = ReductItemType.ALL;
        }
        // A new adapter rebuilds the rows from names; submit matches checked positions against
        // mIds by index.
        mLv_items.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBtn_save) {
            submit();
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * Checks the name, then the numbers, their ranges, the dates and the item choice, and stops
     * with a toast at the first failure; only after all checks pass does it build the header and
     * start the save.
     */
    private void submit() {
        String name = mEt_PromName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            T.showShort("请输入促销名称");
            return;
        }
        boolean discount = mRg_PromType.getCheckedRadioButtonId() == R.id.rb_D;
        double full, reduce;
        try {
            // An empty box or text such as abc throws NumberFormatException, which the catch turns
            // into a single toast.
            full = Double.parseDouble(mEt_FullAmount.getText().toString());
            reduce = Double.parseDouble(mEt_ReduceAmount.getText().toString());
        } catch (NumberFormatException e) {
            T.showShort("请输入满足金额和减免金额");
            return;
        }
        // Reductions need both amounts above 0 and reduce no greater than full: full 100 with
        // reduce 10 passes, equal values pass, and full 5 with reduce 10 fails.
        if (!discount && (full <= 0 || reduce <= 0 || reduce > full)) {
            T.showShort("减免金额须大于0且不超过满足金额");
            return;
        }
        // Discounts treat reduce as a percent strictly between 0 and 100, so 90 passes and 100
        // fails; unlike reductions, a full amount of 0 is accepted.
        if (discount && (full < 0 || reduce <= 0 || reduce >= 100)) {
            T.showShort("折扣须在0到100之间");
            return;
        }
        String start = mEt_start.getText().toString();
        String end = mEt_end.getText().toString();
        // A plain string comparison orders the dates correctly only while both boxes hold the same
        // zero-padded year-month-day form; equal dates pass.
        if (start.compareTo(end) > 0) {
            T.showShort("开始时间不能大于结束时间");
            return;
        }
        String now = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        List<POS_PromItem> items = new ArrayList<>();
        // Android returns null here when the list's choice mode is none; then no items are added.
        SparseBooleanArray checked = mLv_items.getCheckedItemPositions();
        // Looping over mIds, not over the checked array, lets index i pick the id and code of list
        // row i.
        for (int i = 0; i < mIds.size(); i++) {
            if (checked != null && checked.get(i)) {
                POS_PromItem item = new POS_PromItem();
                item.setItemId(mIds.get(i));
                item.setItemCode(mCodes.get(i));
                // C.posStaff must be set, since its id is read here for each item and again for
                // the header.
                item.setCreatedBy(C.posStaff.getId());
                item.setLastUpdateBy(C.posStaff.getId());
                items.add(item);
            }
        }
        // A whole-store promotion needs no item rows; any other range needs at least one checked
        // row.
        if (mItemType != ReductItemType.ALL && items.size() == 0) {
            T.showShort("请选择促销商品");
            return;
        }

        POS_PromH h = new POS_PromH();
        h.setId(SqlUtils.getUUID());
        h.setStoreId(C.StoreId);
        // The code is CX followed by a 12-digit yyMMddHHmmss timestamp, so it changes only once
        // per second.
        h.setPromCode("CX" + DateUtil.parseDateToStr(new Date(), "yyMMddHHmmss"));
        h.setPromName(name);
        h.setPromType(discount ? PromType.D : PromType.F);
        // Dates are widened to whole days, from midnight at the start to the last second of the
        // end day, and the daily hours are fixed to the full day.
        h.setPromStartDate(start + " 00:00:00");
        h.setPromEndDate(end + " 23:59:59");
        h.setPromStartTime("00:00:00");
        h.setPromEndTime("23:59:59");
        h.setEFMon(mWeek[0].isChecked());
        h.setEFTue(mWeek[1].isChecked());
        h.setEFWed(mWeek[2].isChecked());
        h.setEFThu(mWeek[3].isChecked());
        h.setEFFri(mWeek[4].isChecked());
        h.setEFSat(mWeek[5].isChecked());
        h.setEFSun(mWeek[6].isChecked());
        h.setFullAmount(full);
        h.setReduceAmount(reduce);
        // 0: every multiple of the threshold earns the reduction; 1: once
        h.setReduceMultiple(mCb_once.isChecked() ? 1 : 0);
        h.setReductItemType(mItemType);
        h.setStatus(PromStatus.已审核);
        h.setAprrovedBy(C.posStaff.getId());
        h.setAprrovedTime(now);
        h.setCreatedBy(C.posStaff.getId());
        h.setCreatedTime(now);
        h.setLastUpdateBy(C.posStaff.getId());
        h.setLastUpdateTime(now);
        h.setIsUpload(0);
        // Only the 200 branch of handleMessage here dismisses this dialog; other replies go to the
        // base class.
        showProgressDialog();
        // The result comes back as a Message on mHandler and is handled in handleMessage.
        FrontProxy.instance().addProm(h, items, mHandler);
    }

    @Override
    protected void handleMessage(Message msg) {
        // On success only the name is cleared; the amounts, dates, range and checks stay for the
        // next entry, and the left list reloads.
        if (msg.what == 200) {
            dismissProgressDialog();
            T.showShort(R.string.save_success);
            mEt_PromName.setText("");
            refresh();
        } else {
            super.handleMessage(msg);
        }
    }
}
