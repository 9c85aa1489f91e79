/*
 * Shows a point-exchange dialog for one member, with two tabs that switch between a rules-based
 * child fragment and a manual child fragment inside R.id.fl_content. The caller passes the
 * exchange rules and the member through arguments, and bindViews reads them back. The shown child
 * fragment becomes onConfirmListener, so the Enter key and the confirm menu item act on whichever
 * tab is visible. Children push new figures back through the update methods. The latest point
 * balance reaches the caller through the listener when the dialog closes.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.bean.PosCustExItemBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;

import java.util.ArrayList;

public class VIPCustexUseFragment extends MyDialogFragment implements RadioGroup.OnCheckedChangeListener {

    private ArrayList<PosCustExItemBean> mData;

    public static VIPCustexUseFragment newInstance(ArrayList<PosCustExItemBean> data, POS_Customer pos_customer) {
        Bundle args = new Bundle();
        args.putSerializable("itemRules", data);
        args.putSerializable("pos_customer", pos_customer);
        VIPCustexUseFragment fragment = new VIPCustexUseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.vip_custex_use_dialog;
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        // Both arguments are read here rather than in onCreate, so the views and later tab
        // creation see the same rules list and member; pos_customer must carry a point balance or
        // the next lines fail.
        mData = (ArrayList<PosCustExItemBean>) getArguments().getSerializable("itemRules");
        pos_customer = (POS_Customer) getArguments().getSerializable("pos_customer");

        TextView mTvCustCode = findViewById(R.id.CustCode);
        TTLPoints = findViewById(R.id.TTLPoints);
        pointValues = findViewById(R.id.pointValues);
        mTvAmtValue = findViewById(R.id.exItemAmt);
        mTvCustCode.setText("当前会员：" + pos_customer.getCustCode());

        mPointValue = String.valueOf(pos_customer.getPos_custPointBalance().getTTLPoints());
        SpannableString store = new SpannableString("会员积分:" + mPointValue);
        // The prefix "会员积分:" is 5 characters, so the span starts at index 5 and only the number is
        // coloured; for "会员积分:120" it covers indexes 5 to 8.
        store.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4900")), 5, store.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TTLPoints.setText(store);

        mRg_root = findViewById(R.id.rg_root);
    }

    /**
     * Current point balance as text. It starts from the member's TTLPoints, is replaced by
     * updateLastestPointValue, and is sent to the listener on dismiss.
     */
    private String mPointValue;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The value handed over is a String; the caller turns it into a number with toString and
        // parseDouble.
        listener.onClick(mPointValue);
    }

    @Override
    protected void initView() {
        super.initView();

        // Registering the listener before checking rb_rule lets the check run onCheckedChanged,
        // which builds the rule tab and sets onConfirmListener.
        mRg_root.setOnCheckedChangeListener(this);
        ((RadioButton)findViewById(R.id.rb_rule)).setChecked(true);
    }

    private TextView TTLPoints;
    private TextView pointValues;
    private POS_Customer pos_customer;

    private MyOnClickListener listener;
    private RadioGroup mRg_root;

    @Override
    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!isPhone()) {
            // Item ids 10 and 11 are matched in onOptionsItemSelected; on phones these items are
            // not added.
            menu.add(0, 10, 0, "确认Enter").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, 11, 1, "取消Esc").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    private VIPCustexRuleFragment ruleFragment;
    private VIPCustexUnautoFragment unautoFragment;
    private OnConfirmListener onConfirmListener;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 10) {
            // The fast-click guard stops a double tap from confirming the same exchange twice.
            if(OnMultiClickListener.isNoFastClick())
            onConfirmListener.onConfirm();
            return true;
        } else if (item.getItemId() == 11) {
            dismiss();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMultiClick(View v) {
        super.onMultiClick(v);
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            onConfirmListener.onConfirm();
        }
        return super.onKeyUp(keyCode, event);
    }


    public void updatePointValues(int count) {
        //更新兑换需要的积分值
        SpannableString userCardStr = new SpannableString("兑换所需积分：" + count);
        // "兑换所需积分：" is 7 characters, so only the count after it is coloured.
        userCardStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4900")), 7, userCardStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pointValues.setText(userCardStr);
    }

    private TextView mTvAmtValue;

    public void updateExAmtValue(String price) {
        //更新兑换需要的金额
        SpannableString userCardStr = new SpannableString("兑换所需金额：" + price);
        userCardStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4900")), 7, userCardStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAmtValue.setText(userCardStr);
    }

    /**
     * Besides the label, this replaces mPointValue, so the new balance is what onDismiss reports.
     */
    public void updateLastestPointValue(String mPointValue) {
        //更新兑换后还剩下的积分
        this.mPointValue = mPointValue;
        SpannableString userCardStr = new SpannableString("会员积分：" + mPointValue);
        userCardStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4900")), 5, userCardStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TTLPoints.setText(userCardStr);
    }


    public void updateAndClose(double pointBalance) {
        //更新积分值，然后关闭对话框
        if (listener != null) {
            // dismiss() below also runs onDismiss, which passes mPointValue to the same listener
            // after this double.
            listener.onClick(pointBalance);
        }
        this.dismiss();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft;

        switch (checkedId) {
            case R.id.rb_rule:
                ft = getChildFragmentManager().beginTransaction();
                // Hiding the manual tab first keeps only one child visible in fl_content.
                if (unautoFragment != null)
                    ft.hide(unautoFragment);

                if (ruleFragment != null) {
                    ft.show(ruleFragment).commit();
                } else {
                    ruleFragment = VIPCustexRuleFragment.newInstance(mData, pos_customer);
                    // The first time, the rule tab is placed with replace in its own transaction,
                    // which clears fl_content before the child is added.
                    getChildFragmentManager().beginTransaction().replace(R.id.fl_content, ruleFragment).commit();
                }
                onConfirmListener = ruleFragment;
                break;
            case R.id.rb_unauto:
                ft = getChildFragmentManager().beginTransaction();
                ft.hide(ruleFragment);
                if (unautoFragment == null) {
                    unautoFragment = VIPCustexUnautoFragment.newInstance(pos_customer);
                    // The manual tab is added rather than replaced, so the hidden rule tab keeps
                    // its state and can be shown again.
                    ft.add(R.id.fl_content, unautoFragment).show(unautoFragment).commit();
                } else {
                    ft.show(unautoFragment).commit();
                }
                // Whichever child was just shown receives Enter and the confirm item, so both
                // child classes must implement OnConfirmListener.
                onConfirmListener = unautoFragment;
                break;
        }

    }
}
