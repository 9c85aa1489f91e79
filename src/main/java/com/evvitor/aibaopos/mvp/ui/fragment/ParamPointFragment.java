/*
 * Reads the four point parameters off the UI thread, shows them, then ties each control to a save
 * of its own parameter object. save updates the held POS_StoreParam in place and hands the
 * database write to mThreadPool, so the four fields must be loaded before setView runs. The rule
 * area is driven by mRg_rule, whose listener swaps the child fragments in fragment_left and
 * fragment_right.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;

/**
 * 积分设置：会员积分的开关、积分方式（消费金额 / 商品固定积分）、范围和“消费满X元积1分”；
 * 下方是积分兑换规则：规则列表（RuleFragment），或规则编辑（RuleEditFragment）配右侧的选商品页。
 * 每个控件改动即保存，监听在显示存储值之后才挂上。
 */
public class ParamPointFragment extends MyFragment {
    private Switch mSw_openCustPoint;
    private RadioGroup mRg_pointType, mRg_pointScope, mRg_rule;
    private RadioButton mRb_pointType0, mRb_pointType1, mRb_pointScope0, mRb_pointScope1, mRb_ruleList;
    private EditText mEt_consumeAmt;
    private View mFragment_right;
    /**
     * Loaded in task and reused by every later save, so each control writes back to the row it was
     * shown from.
     */
    private POS_StoreParam openCustPoint, byPointType, byPointScope, consumeAmt;
    private POS_StoreParamWrite paramWrite;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_param_point;
    }

    @Override
    protected void bindViews() {
        mSw_openCustPoint = findViewById(R.id.sw_openCustPoint);
        mRg_pointType = findViewById(R.id.rg_pointType);
        mRb_pointType0 = findViewById(R.id.rb_pointType0);
        mRb_pointType1 = findViewById(R.id.rb_pointType1);
        mRg_pointScope = findViewById(R.id.rg_pointScope);
        mRb_pointScope0 = findViewById(R.id.rb_pointScope0);
        mRb_pointScope1 = findViewById(R.id.rb_pointScope1);
        mEt_consumeAmt = findViewById(R.id.et_consumeAmt);
        mRg_rule = findViewById(R.id.rg_rule);
        mRb_ruleList = findViewById(R.id.rb_ruleList);
        mFragment_right = findViewById(R.id.fragment_right);
    }

    @Override
    protected void initView() {
        paramWrite = new POS_StoreParamWrite();
        mRg_rule.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_ruleEdit) {
                // 编辑规则：右侧选商品，选中的商品通过广播进入规则
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fragment_left, new RuleEditFragment())
                        .replace(R.id.fragment_right, ItemsFragment.newInstance(4))
                        .commit();
                // The right pane is visible only in edit mode; list mode hides it again.
                mFragment_right.setVisibility(View.VISIBLE);
            } else {
                // The item picker is removed explicitly, because the list branch replaces only the
                // left pane and would otherwise leave the picker attached in fragment_right.
                Fragment items = getChildFragmentManager().findFragmentById(R.id.fragment_right);
                if (items != null) getChildFragmentManager().beginTransaction().remove(items).commit();
                getChildFragmentManager().beginTransaction().replace(R.id.fragment_left, new RuleFragment()).commit();
                mFragment_right.setVisibility(View.GONE);
            }
        });
        // This is checked after the listener is set so that the listener runs for the first
        // display and loads RuleFragment; with the order swapped it would not run for the initial
        // choice.
        mRb_ruleList.setChecked(true);
        task();
    }

    private void task() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                POS_StoreParamRead read = new POS_StoreParamRead();
                openCustPoint = read.OpenCustPoint();
                byPointType = read.ByPointType();
                byPointScope = read.ByPointScope();
                consumeAmt = read.ConsumeAmt();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // OpenCustPoint 为 Y/N，ByPointType、ByPointScope 为 0/1
                mSw_openCustPoint.setChecked(!"N".equals(openCustPoint.getParamValue()));
                // Only "1" picks the second option; any other value, including null, picks the
                // first. The scope group below follows the same rule.
                if ("1".equals(byPointType.getParamValue())) mRb_pointType1.setChecked(true);
                else mRb_pointType0.setChecked(true);
                if ("1".equals(byPointScope.getParamValue())) mRb_pointScope1.setChecked(true);
                else mRb_pointScope0.setChecked(true);
                mEt_consumeAmt.setText(consumeAmt.getParamValue());
                setView();
            }
        }.execute();
    }

    private void setView() {
        // Each listener maps the control back to its stored form: Y/N for the switch, and "1"/"0"
        // for the two radio groups.
        mSw_openCustPoint.setOnCheckedChangeListener((buttonView, isChecked) -> save(openCustPoint, isChecked ? "Y" : "N"));
        mRg_pointType.setOnCheckedChangeListener((group, checkedId) -> save(byPointType, checkedId == R.id.rb_pointType1 ? "1" : "0"));
        mRg_pointScope.setOnCheckedChangeListener((group, checkedId) -> save(byPointScope, checkedId == R.id.rb_pointScope1 ? "1" : "0"));
        mEt_consumeAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 只保存大于0的金额，销售积分按它计算
                try {
                    // This runs after every edit, so typing "12" saves "1" and then "12". Blank,
                    // non-numeric, zero or negative text saves nothing, and the last stored amount
                    // stays.
                    if (Double.parseDouble(s.toString()) > 0) save(consumeAmt, s.toString());
                } catch (NumberFormatException ignore) {
                }
            }
        });
    }

    private void save(final POS_StoreParam param, String value) {
        // The in-memory object changes at once; only the database update is queued on mThreadPool.
        param.setParamValue(value);
        mThreadPool.execute(() -> paramWrite.update(param));
    }
}
