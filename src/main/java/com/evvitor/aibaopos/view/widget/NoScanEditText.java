/*
 * EditText that sends key events to a ScanGun before the input method sees them and turns finished
 * scans into item lookups. Each constructor creates a ScanGun with this view as its callback.
 * dispatchKeyEventPreIme hands every event to it, and onScanFinish, called through
 * ScanGunCallBack, looks up the scanned code off the main thread. A found SKU goes out as a local
 * broadcast, while a missing one produces a confirmation dialog.
 */
package com.evvitor.aibaopos.view.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.utils.scangunpakage.ScanGun;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;

public class NoScanEditText extends AppCompatEditText implements ScanGun.ScanGunCallBack {

    public static final String ACTION_ITEM_ADD = "com.evvitor.aibaopos.view.widget.NoScanEditText.ACTION_ITEM_ADD";

    private ScanGun mScanGun;
    private Context mContext;
    private long start = 0L;

    public NoScanEditText(Context context) {
        super(context);
        mContext = context;
        mScanGun = new ScanGun(this);
    }

    public NoScanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScanGun = new ScanGun(this);
    }

    public NoScanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mScanGun = new ScanGun(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // super is not called, so the ScanGun's answer alone decides whether the event is consumed
        // here or goes on to the input method and normal key handling.
        return mScanGun.isMaybeScanning(event);
    }

    @Override
    public void onScanFinish(final String data) {
        if (!TextUtils.isEmpty(data)) {
            new AsyncTask<String, Void, POS_Item_Sku>() {
                @Override
                protected POS_Item_Sku doInBackground(String... strings) {
                    // Runs on a background thread; it uses the captured data rather than the
                    // execute argument, which holds the same string.
                    POS_Item_Sku sku = new POS_Item_SkuRead().getItemCode0(data);
                    return sku;
                }

                @Override
                protected void onPostExecute(POS_Item_Sku sku) {
                    if (sku == null) {
                        dialog(data);
                    } else {
                        // Receivers must register for this literal action, and the SKU travels
                        // under the "data" extra.
                        Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_ADD");
                        intent.putExtra("data", sku);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }
            }.execute(data);
        }
    }

    /**
     * Shows the scanned code in the not-found message with a single button that only dismisses;
     * mContext must be able to host a dialog.
     */
    private void dialog(String data) {
        new CommonConfirmDialog(mContext, "没有找到商品编号为【".concat(data).concat("】的商品"), "确定", false).setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
            @Override
            public void doConfirm(DialogInterface dialog) {
                dialog.dismiss();
            }
        }).show();
    }
}
