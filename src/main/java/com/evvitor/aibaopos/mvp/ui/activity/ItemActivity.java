/*
 * Shows the product catalogue as an item list with a side menu, next to an edit panel. It runs
 * either for management or, when the boolean "data" extra is true, for choosing products whose ids
 * are returned to the caller. Callers launch it through the startActivityForResult helpers and may
 * pass preselected products either as full objects ("data2") or as ids ("data3"). After a 500 ms
 * delay, each preselected product is sent as an ACTION_ITEM_ADD local broadcast; ids are first
 * loaded from the database on a background thread. When C.isYun is set, destroying the activity
 * schedules a one-off data upload one second later.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsMenuFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.MainEditFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.baselibrary.util.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ItemActivity extends MyActivity {
    /**
     * Both helpers launch with this code, so callers match it in onActivityResult.
     */
    public static final int requestCode = 0x36;

    private MainEditFragment editFragment;
    /**
     * Read from the "data" extra; it selects the title, shows the Done button and is the mode in
     * which ids are returned.
     */
    private boolean isChoice;
    private Button mBt_dome;
    private ItemsMenuFragment itemsMenuFragment;

    public boolean isChoice() {
        return isChoice;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_item;
    }


    @Override
    protected void bindViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        isChoice = intent.getBooleanExtra("data", false);
        removeFragment(savedInstanceState);
        setSupportActionBar();

        mBt_dome = findViewById(R.id.bt_done);
        setViewClick(mBt_dome);
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.bt_done:

                // Done collects the ids of the edit panel's products into a String[] in list
                // order, e.g. three products give three ids, and returns them as "data" with
                // RESULT_OK; an empty list only shows a toast and the activity stays open.
                List<POS_Item_Spu> data = editFragment.getData();
                if (data.size() > 0) {
                    String[] temp=new String[data.size()];
                    for(int i=0;i<data.size();i++){
                        temp[i]=data.get(i).getId();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("data", temp);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    T.showShort("请选择商品！");
                }
                break;
            default:
                super.onMultiClick(v);
                break;
        }
    }


    public static void start(Context context, boolean choice) {
        new Intent().putExtra("data", choice);
    }

    @Override
    protected void initView() {


        if (isChoice) {
            mToolbar.setTitle("商品选择");
            mBt_dome.setVisibility(View.VISIBLE);
        } else {
            mToolbar.setTitle("商品管理");
        }

        // The edit panel goes in the left container; onMultiClick later reads the chosen products
        // from it.
        editFragment = new MainEditFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_left, editFragment).commit();
        itemsFragment();

        // If "data3" is present, "data2" is not read at all; each helper sets only one of them.
        final String[] stringArrayExtra = getIntent().getStringArrayExtra("data3");
        if (stringArrayExtra != null) {
            //延迟500毫秒执行
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AsyncTask<Void, Void, List<POS_Item_Spu>>() {
                        @Override
                        protected void onPreExecute() {
                        }

                        @Override
                        protected List<POS_Item_Spu> doInBackground(Void... voids) {
                            ArrayList<POS_Item_Spu> pos_item_spus = new ArrayList<>();
                            POS_Item_SpuRead read=new POS_Item_SpuRead();
                            // Ids with no matching row are skipped silently, so three ids with one
                            // missing yield two broadcasts.
                            for (int i = 0; i < stringArrayExtra.length; i++) {
                                POS_Item_Spu id = read.id(stringArrayExtra[i]);
                                if(id!=null){
                                    pos_item_spus.add(id);
                                }
                            }
                            return pos_item_spus;
                        }

                        @Override
                        protected void onPostExecute(List<POS_Item_Spu> pos_item_spus) {
                            // Back on the main thread, one broadcast is sent per loaded product,
                            // in the order of the id array.
                            for (POS_Item_Spu pos_item_spu :
                                    pos_item_spus) {
                                Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_ADD");
                                intent.putExtra("data", pos_item_spu);
                                LocalBroadcastManager.getInstance(ItemActivity.this).sendBroadcast(intent);
                            }
                        }
                    }.execute();
                }
            }, 500);
        } else {


            Object object = getIntent().getSerializableExtra("data2");
            if (object != null) {
                // The cast depends on the helper having stored an ArrayList under "data2".
                ArrayList<POS_Item_Spu> data2 = (ArrayList<POS_Item_Spu>) object;
                //延迟500毫秒执行
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (POS_Item_Spu pos_item_spu :
                                data2) {

                            Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_ADD");
                            intent.putExtra("data", pos_item_spu);
                            LocalBroadcastManager.getInstance(ItemActivity.this).sendBroadcast(intent);
                        }
                    }
                }, 500);
            }
        }
    }

    private void itemsFragment() {
        // The items fragment is linked to the menu fragment before both are added in a single
        // transaction.
        ItemsFragment itemsFragment = ItemsFragment.newInstance(5);
        itemsMenuFragment = new ItemsMenuFragment();
        itemsFragment.setFragment(itemsMenuFragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_items, itemsFragment);
        transaction.add(R.id.fragment_items_menu, itemsMenuFragment).commit();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The menu fragment gets the first chance at every key event; only events it declines
        // reach normal dispatch.
        if (itemsMenuFragment.dispatchKeyEvent(event)) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public static void startActivityForResult(Fragment fragment, boolean           choice, ArrayList<POS_Item_Spu> data2) {
        // Passing null for data2 omits the extra, so initView adds nothing on start.
        Intent intent = new Intent(fragment.getContext(), ItemActivity.class);
        intent.putExtra("data", choice);
        if (data2 != null) {
            intent.putExtra("data2", data2);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, boolean choice, String[] stringArrayExtra) {
        // Passing null for the ids omits "data3", and initView then falls back to checking
        // "data2".
        Intent intent = new Intent(fragment.getContext(), ItemActivity.class);
        intent.putExtra("data", choice);
        if (stringArrayExtra != null) {
            intent.putExtra("data3", stringArrayExtra);
        }
        fragment.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The upload runs one second later on the shared pool, with the application context
        // because this activity is already gone.
        if (C.isYun) {
            C.threadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    UploadDataUtils uploadDataUtils = new UploadDataUtils(MyApp.getContext()) {
                        @Override
                        public boolean isAutoUpload() {
                            // Overridden to return false for this explicit, one-off upload.
                            return false;
                        }
                    };
                    // All listener callbacks are empty, so the upload's progress, result and login
                    // failure are not reported anywhere.
                    uploadDataUtils.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onPostExecute(boolean isIdle) {

                        }

                        @Override
                        public void onProgressUpdate(int percentage, List<TableBean> tableNameList, String title) {

                        }

                        @Override
                        public void onLoginFail(OkHttpException exception) {

                        }
                    }).executeUpdate();
                }
            }, 1, TimeUnit.SECONDS);
        }

    }
}
