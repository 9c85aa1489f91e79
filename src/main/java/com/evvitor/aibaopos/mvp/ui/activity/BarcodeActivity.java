/*
 * Hosts a barcode screen whose radio buttons swap one container between a barcode list, barcode
 * setup and an item picker. While the item picker is shown, it turns scanner-gun key input into a
 * product lookup. The radio listener sets itemsFragment, and that field is the switch that enables
 * scan capture in dispatchKeyEvent and the search key in onKeyUp. A finished scan is looked up on
 * a background thread. A hit is sent by local broadcast, and a miss opens a dialog showing the
 * scanned code.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.BarcodeListFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.BarcodeSetupFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.SearchFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.utils.scangunpakage.ScanGun;
import com.evvitor.aibaopos.view.dialog.DialogUtil;

import java.util.List;

public class BarcodeActivity extends MyActivity implements ScanGun.ScanGunCallBack {
    private RadioGroup mRg;
    private RadioButton mRb_item;
    private RadioButton mRb_setup;
    private FrameLayout mFragment_container;
    private ItemsFragment itemsFragment;
    private BarcodeListFragment barcodeListFragment;
    private BarcodeSetupFragment barcodeSetupFragment;
    private TextView mSearch_view;
    private ScanGun mScanGun;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_acsfb;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called with the saved state before super.onCreate, so it runs ahead of the base
        // activity's own setup.
        removeFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The activity is passed as the ScanGunCallBack, so completed codes arrive in
        // onScanFinish.
        mScanGun = new ScanGun(this);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setSupportActionBar();
        mFragment_container = findViewById(R.id.fragment_right);
        mRg = findViewById(R.id.rg);
        mRb_item = findViewById(R.id.rb_item);
        mRb_setup = findViewById(R.id.rb_setup);
        mSearch_view = findViewById(R.id.search_view);
        setViewClick(mSearch_view);
    }

    @Override
    public void onMultiClick(View v) {
        // The search view is only visible in item-add mode, so this dialog can only be opened from
        // there.
        if (v == mSearch_view) {
            SearchFragment.newInstance().show(getSupportFragmentManager(), null);
        } else {
            super.onMultiClick(v);
        }

    }

    /**
     * Relies on the list fragment created by the rb_item branch; the field keeps the last list
     * created even after another panel replaces it.
     */
    public List<POS_ItemBarcode> getData() {
        return barcodeListFragment.getData();
    }

    @Override
    protected void initView() {

        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_item:
                        // A new list fragment is built on every selection, and its reference is
                        // kept so getData can reach it.
                        barcodeListFragment = new BarcodeListFragment();
                        getSupportFragmentManager().beginTransaction()
                                .replace(mFragment_container.getId(), barcodeListFragment, "barcodeListFragment").commit();
                        mSearch_view.setVisibility(View.GONE);
                        // Clearing itemsFragment disables scan interception and the search key for
                        // the list and setup panels.
                        itemsFragment = null;
                        break;
                    case R.id.rb_setup:
                        getSupportFragmentManager().beginTransaction()
                                .replace(mFragment_container.getId(), new BarcodeSetupFragment(), "barcodeListFragment").commit();
                        mSearch_view.setVisibility(View.GONE);
                        itemsFragment = null;
                        break;
                    case R.id.rb_item_add:
                        // Item-add is the only mode that leaves itemsFragment non-null.
                        itemsFragment = ItemsFragment.newInstance(8);
                        getSupportFragmentManager().beginTransaction().replace(mFragment_container.getId(), itemsFragment).commit();
                        mSearch_view.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Checking the button fires the listener above, which loads the first panel; this must
        // come after the listener is set or nothing would be shown.
        mRb_item.setChecked(true);

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Without the item picker, every key event passes through unchanged.
        if(itemsFragment==null){
        return super.dispatchKeyEvent(event);
        }
        // Events the scanner treats as part of a scan are consumed by returning true, so they
        // never reach focused views; all others are dispatched normally.
        boolean b = mScanGun.isMaybeScanning(event);
        if (b) {
        } else {
            return super.dispatchKeyEvent(event);
        }
        return b;
    }

    @Override
    public void onScanFinish(String data) {
        // Empty scans are dropped before any database work starts.
        if (TextUtils.isEmpty(data)) return;
        new AsyncTask<String, Void, POS_Item_Sku>() {
            @Override
            protected POS_Item_Sku doInBackground(String... strings) {
                // The code captured from the outer parameter is looked up off the main thread.
                return new POS_Item_SkuRead().getItemCode0(data);
            }

            @Override
            protected void onPostExecute(POS_Item_Sku itemList) {
                if (itemList == null) {
                    // No matching SKU: the dialog receives the raw scanned code.
                    DialogUtil.item(BarcodeActivity.this, data);
                }else {
                    //数据在后面的Fragment中处理
                    Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment.onReceive.ACTION_ITEM_LOC");
                    // The SKU travels as the "data" extra of an in-process local broadcast,
                    // delivered only to receivers registered for this action.
                    intent.putExtra("data", itemList);
                    LocalBroadcastManager.getInstance(BarcodeActivity.this).sendBroadcast(intent);
                }
            }
        }.execute(data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In item-add mode, key code 138 opens the same search dialog as the search view and is
        // consumed; other keys and modes fall through.
        if(itemsFragment!=null){
            switch (keyCode) {
                case 138:
                    SearchFragment.newInstance().show(getSupportFragmentManager(), null);
                    return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
