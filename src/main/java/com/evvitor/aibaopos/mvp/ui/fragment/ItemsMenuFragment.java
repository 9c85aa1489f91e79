/*
 * Toolbar for the item list, acting on the selection held by the ItemsFragment given through
 * setFragment, which must be set before any batch button is used. Whether anything is selected is
 * read from the count label text, and isNon blocks batch actions when that text is "0". The unit,
 * attribute and addition dialogs report back through listeners, and each confirmed change is
 * announced with one local ACTION_ITEM_UPDATE broadcast per item. Scanner keys reach ScanGun
 * through dispatchKeyEvent, and a finished scan looks up a SKU off the main thread, then either
 * broadcasts ACTION_ITEM_ADD or opens an item dialog. F8 opens search.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.activity.ItemActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.BatchAdditionFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.BatchAttrFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.SearchFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.UnitFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_Item_SpuWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.scangunpakage.ScanGun;
import com.evvitor.aibaopos.view.dialog.DialogUtil;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;

public class ItemsMenuFragment extends MyFragment implements ScanGun.ScanGunCallBack {
    private TextView mSelect_all;
    private TextView mTv_selectCount;
    private Button mBtn_move;
    private Button mBtn_ItemCommeal;
    private Button mBtn_import;
    private Button mBtn_export;
    private Button mBtn_delete;
    private ScanGun mScanGun;
    private Button btn_attr;
    private Button btn_addition;
    private Button btn_unit;
    private ItemsFragment mFragment;
    private View mSearch_view;

    @Override
    public void bindViews() {
        mSelect_all = (TextView) findViewById(R.id.select_all);
        mTv_selectCount = (TextView) findViewById(R.id.tv_selectCount);
        mBtn_move = (Button) findViewById(R.id.btn_move);
        mBtn_ItemCommeal = (Button) findViewById(R.id.btn_ItemCommeal);
        mBtn_import = (Button) findViewById(R.id.btn_import);
        mBtn_export = (Button) findViewById(R.id.btn_export);
        mBtn_delete = (Button) findViewById(R.id.btn_delete);
        btn_attr = (Button) findViewById(R.id.btn_attr);
        btn_addition = (Button) findViewById(R.id.btn_addition);
        btn_unit = (Button) findViewById(R.id.btn_unit);
        mSearch_view = findViewById(R.id.search_view);
        // The extra-actions row is made visible only when the host is an ItemActivity not in
        // choice mode; any other host leaves it as the layout sets it.
        if (mActivity instanceof ItemActivity) {
            if (!((ItemActivity) mActivity).isChoice()) {
                findViewById(R.id.ll_more).setVisibility(View.VISIBLE);
            }
        }
        // All of these clicks are handled in onMultiClick.
        setViewClick(mSelect_all, mBtn_delete, mBtn_move, mBtn_ItemCommeal, mBtn_import, mBtn_export, mSearch_view, btn_attr, btn_unit, btn_addition);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBtn_delete) {
            // Each batch action first calls isNon, which only passes when the count label text is
            // not exactly "0".
            if (isNon()) return;
            mFragment.delete();
        } else if (v == mBtn_ItemCommeal) {
            if (isNon()) return;

        } else if (v == mBtn_move) {
            if (isNon()) return;
            mFragment.moveItemCategory();
        } else if (v == mSelect_all) {
            mFragment.setAll();
        } else if (v == mBtn_import) {
        } else if (v == mBtn_export) {
            mFragment.exportItems();
        } else if (v == mSearch_view) {
            SearchFragment
                    .newInstance()
                    .show(getChildFragmentManager(), null);
        } else if (v == btn_unit) {
            if (isNon()) return;
            UnitFragment fragment = UnitFragment.newInstance();
            fragment.setListener(new MyOnClickListener() {
                // The chosen unit name comes from the POS_Unit in data[0], and the selection list
                // is taken on the main thread before the writes move to C.threadPool.
                @Override
                public void onClick(Object... data) {
                    final String selectUnit = ((POS_Unit) data[0]).getUnitName();
                    final ArrayList<POS_Item_Spu> list = mFragment.selectMapToList();
                    C.threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            POS_Item_SpuWrite write = new POS_Item_SpuWrite();
                            for (final POS_Item_Spu posItemSpus : list) {
                                posItemSpus.setUnitName(selectUnit);
                                write.update(posItemSpus);
                                //修改商品后广播通知更新
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE");
                                        intent.putExtra("data",posItemSpus);
                                        LocalBroadcastManager.getInstance(getContext())
                                                .sendBroadcast(intent);
                                    }
                                });
                            }
                        }
                    });
                    // The toast is shown as soon as the writes are queued, not when they finish.
                    T.showShort(R.string.update_success);
                }
            });
            fragment.show(getChildFragmentManager(), null);
        } else if (v == btn_attr) {
            if (isNon()) return;
            final ArrayList<POS_Item_Spu> pos_item_spus = mFragment.selectMapToList();
            // The batch dialog receives only the ids of the selected items, in selection-list
            // order.
            String[] ids = new String[pos_item_spus.size()];
            for (int i = 0; i < pos_item_spus.size(); i++) {
                ids[i] = pos_item_spus.get(i).getId();
            }
            BatchAttrFragment fragment = BatchAttrFragment.newInstance(ids);
            fragment.show(getChildFragmentManager(), null);
            fragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... data) {
                    // On confirm, each selected in-memory item has its ext object cleared and is
                    // broadcast on its own intent.
                    for (POS_Item_Spu spu : pos_item_spus) {
                        spu.setPos_item_spu_ext(null);
                        //修改商品后广播通知更新
                        Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE");
                        intent.putExtra("data",spu);
                        LocalBroadcastManager.getInstance(getContext())
                                .sendBroadcast(intent);
                    }
                    T.showShort(R.string.update_success);
                }
            });
        } else if (v == btn_addition) {
            if (isNon()) return;
            final ArrayList<POS_Item_Spu> pos_item_spus = mFragment.selectMapToList();
            String[] ids = new String[pos_item_spus.size()];
            for (int i = 0; i < pos_item_spus.size(); i++) {
                ids[i] = pos_item_spus.get(i).getId();
            }
            BatchAdditionFragment fragment = BatchAdditionFragment.newInstance(ids);
            fragment.show(getChildFragmentManager(), null);
            fragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... data) {
                    ArrayList list = (ArrayList) data[0];
                    for (POS_Item_Spu spu : pos_item_spus) {
                        // Each selected item is marked with hasAddition 1, its addition groups are
                        // cleared, and it is broadcast on its own intent.
                        spu.setHasAddition(1);
                        spu.setPosAdditionGroups(null);
                        //修改商品后广播通知更新
                        Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE");
                        intent.putExtra("data",spu);
                        LocalBroadcastManager.getInstance(getContext())
                                .sendBroadcast(intent);
                    }
                    T.showShort(R.string.update_success);
                }
            });
        } else {
            super.onMultiClick(v);
        }

    }

    public void setFragment(ItemsFragment fragment) {
        mFragment = fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_item_menu;
    }

    @Override
    protected void initView() {
        mScanGun = new ScanGun(this);
    }


    /**
     * ItemsFragment drives this label, and isNon compares its text with "0", so the count must be
     * set as a plain number string.
     */
    public void setTvSelectCount(String count) {
        mTv_selectCount.setText(count);
    }

    public String getTvSelectCount() {
        return mTv_selectCount.getText().toString();
    }

    public void setTvSelectAll(String selectAll) {
        mSelect_all.setText(selectAll);
    }

    public String getTvSelectAll() {
        return mSelect_all.getText().toString();
    }

    /**
     * Returns true, and shows a toast, when the count label reads "0".
     */
    private boolean isNon() {
        boolean equals = "0".equals(mTv_selectCount.getText().toString());
        if (equals) {
            T.showShort("请选择商品！");
        }
        return equals;
    }

    /**
     * Only works if the host forwards its key events here; the result is ScanGun's answer to
     * whether the key belongs to a scan.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mScanGun.isMaybeScanning(event);
    }


    @Override
    public void onScanFinish(final String data) {
        // Null or empty scan results are ignored.
        if (data != null && !TextUtils.isEmpty(data)) {
            new AsyncTask<String, Void, POS_Item_Sku>() {
                @Override
                protected POS_Item_Sku doInBackground(String... strings) {
                    // The code is looked up on the AsyncTask background thread; onPostExecute then
                    // runs on the main thread with the SKU, or with null when there is no match.
                    return new POS_Item_SkuRead().getItemCode0(data);
                }

                @Override
                protected void onPostExecute(POS_Item_Sku posItemSkus) {
                    if (posItemSkus == null) {
                        // An unknown code opens the item dialog with that code; a match is
                        // broadcast as ACTION_ITEM_ADD.
                        DialogUtil.item(mActivity, data);
                    } else {
                        Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_ADD");
                        intent.putExtra("data", posItemSkus);
                        //发送广播
                        LocalBroadcastManager.getInstance(ItemsMenuFragment.this.getContext())
                                .sendBroadcast(intent);
                    }

                }
            }.execute(data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // F8 opens the search dialog and consumes the key; other keys go to the superclass.
        if (KeyEvent.KEYCODE_F8 == keyCode) {
            SearchFragment
                    .newInstance()
                    .show(getChildFragmentManager(), null);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
