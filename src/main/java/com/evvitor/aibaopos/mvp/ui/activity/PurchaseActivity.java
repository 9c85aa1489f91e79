/*
 * Switches between two tabs with a radio group. The apply tab puts an ApplyPurchaseFragment in the
 * content area and a fresh ItemsMenuFragment in a side container, which it shows. The report tab
 * shows only ReportPurchaseHFragment and hides that container. Key-up events go first to the
 * current item menu, when there is one.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.ApplyPurchaseFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsMenuFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ReportPurchaseHFragment;

/**
 * 采购: the purchase order tab with its item picker, and the purchase report where orders are
 * received and receipts returned.
 */
public class PurchaseActivity extends MyActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRg;
    private RadioButton mRb_apply;
    private ItemsMenuFragment itemsMenuFragment;
    private View mSearch_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        removeFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_purchase;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setSupportActionBar();
        mRg = findViewById(R.id.rg);
        mRb_apply = findViewById(R.id.rb_apply);
        mSearch_view = findViewById(R.id.fragment_items_menu);
    }

    @Override
    protected void initView() {
        mRg.setOnCheckedChangeListener(this);
        // Checking the button fires onCheckedChanged, which builds the first tab, so the listener
        // must be attached before this line.
        mRb_apply.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each switch hides the side panel and drops the old menu reference first, so onKeyUp
        // stops forwarding keys while the report tab shows.
        dismissProgressDialog();
        mSearch_view.setVisibility(View.GONE);
        itemsMenuFragment = null;
        switch (checkedId) {
            case R.id.rb_apply:
                ApplyPurchaseFragment fragment = new ApplyPurchaseFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
                // The fragment gets the same ItemsMenuFragment instance that onKeyUp forwards keys
                // to.
                fragment.setFragment(itemsMenuFragment());
                mSearch_view.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_report:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new ReportPurchaseHFragment()).commit();
                break;
        }
    }

    private ItemsMenuFragment itemsMenuFragment() {
        itemsMenuFragment = new ItemsMenuFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_items_menu, itemsMenuFragment).commit();
        return itemsMenuFragment;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A true from the menu consumes the key; otherwise the default handling runs.
        if (itemsMenuFragment != null && itemsMenuFragment.onKeyUp(keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
    }
}
