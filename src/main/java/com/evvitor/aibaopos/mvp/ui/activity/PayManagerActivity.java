/*
 * Shows the payment-method screen: it inflates the layout, sets the action bar, then puts a new
 * PaymentFragment in the right-hand container; initView does nothing.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.os.Bundle;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.PaymentFragment;

/**
 * 支付方式管理：PaymentFragment 列出支付方式，新增与修改在 PaymentModifyFragment
 */
public class PayManagerActivity extends MyActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_pay_manager;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setSupportActionBar();
        // replace leaves exactly one fragment in the container, even when one is already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_right, new PaymentFragment()).commit();
    }

    @Override
    protected void initView() {

    }
}
