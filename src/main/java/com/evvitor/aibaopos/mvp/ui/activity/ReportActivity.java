/*
 * Hosts the reports screen, where a radio group acts as a tab bar and each checked button swaps
 * one report fragment into the single fragment_content container. The base class drives the
 * lifecycle through getLayoutRes, bindViews and initView. bindViews looks up the views, and
 * initView registers this activity as the group's listener and checks the first button.
 * onCheckedChanged then does the replace, so at most one report fragment sits in the container at
 * a time.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.CategoryReportFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.GrossProfitFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.SalesManBonusFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.POSClientsFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.PrintHandoverFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ReportFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ReportSalesDetailFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ReportSalesHFragment;

public class ReportActivity extends MyActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRg;
    private RadioButton mRb_salesH;
    private RadioButton mRb_salesDetail;
    private RadioButton mRb_day;
    private RadioButton mRb_month;
    private RadioButton mRb_margin;
    private RadioButton mRb_category;
    private RadioButton mRb_handover;
    private FrameLayout mFragment_content;
    private LinearLayout mRoot;
    private long startUp = 0L;
    private long endDown = 0L;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_report;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        removeFragment(savedInstanceState);
        setSupportActionBar();

        // The rb_client and rb_staff buttons are not bound to fields; they are handled only
        // through their checked id in onCheckedChanged.
        mRoot = (LinearLayout) findViewById(R.id.root);
        mRg = (RadioGroup) findViewById(R.id.rg);
        mRb_salesH = (RadioButton) findViewById(R.id.rb_salesH);
        mRb_salesDetail = (RadioButton) findViewById(R.id.rb_salesDetail);
        mRb_day = (RadioButton) findViewById(R.id.rb_day);
        mRb_month = (RadioButton) findViewById(R.id.rb_month);
        mRb_margin = (RadioButton) findViewById(R.id.rb_margin);
        mRb_category = (RadioButton) findViewById(R.id.rb_category);
        mRb_handover = (RadioButton) findViewById(R.id.rb_handover);
        mRb_handover = (RadioButton) findViewById(R.id.rb_handover);
        mFragment_content = (FrameLayout) findViewById(R.id.fragment_content);
    }

    @Override
    protected void initView() {
        // The listener must be registered before the first button is checked, because
        // setChecked(true) fires onCheckedChanged, which loads the sales report as the first
        // content; swapping these two lines would leave the container empty until the user taps a
        // button.
        mRg.setOnCheckedChangeListener(this);
        mRb_salesH.setChecked(true);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any open progress dialog is closed before the next report is loaded.
        dismissProgressDialog();
        // Each case builds a new fragment and replaces whatever the container holds; a checked id
        // that matches no case changes nothing.
        switch (checkedId) {
            case R.id.rb_salesH:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new ReportSalesHFragment()).commit();
                break;

            case R.id.rb_salesDetail:
                // The sales detail report is created with both newInstance arguments null.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,ReportSalesDetailFragment.newInstance(null, null)).commit();
                break;

            case R.id.rb_day:
                // ReportFragment serves both the day and month reports, chosen by its boolean:
                // true under rb_day, false under rb_month.
                ReportFragment reportFragmentd = ReportFragment.newInstance(true);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, reportFragmentd).commit();
                break;

            case R.id.rb_month:
                ReportFragment reportFragment = ReportFragment.newInstance(false);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, reportFragment).commit();
                break;

            case R.id.rb_margin:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new GrossProfitFragment()).commit();
                break;

            case R.id.rb_category:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new CategoryReportFragment()).commit();
                break;

            case R.id.rb_handover:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new PrintHandoverFragment()).commit();
                break;

            case R.id.rb_client:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new POSClientsFragment()).commit();
                break;

            case R.id.rb_staff:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new SalesManBonusFragment()).commit();
                break;

        }


    }


    /**
     * These three key overrides only hand the event to the Activity defaults, so key handling is
     * unchanged.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {


        return super.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return super.onKeyShortcut(keyCode, event);
    }


}
