/*
 * Table management screen: an areas fragment in the left container and a table grid fragment in
 * the items container. Toolbar buttons for add, move and delete act on the grid. initView adds
 * both fragments in one transaction and then links the areas fragment to the grid. When the
 * activity is destroyed and C.isYun is set, an upload of local data is scheduled one second later
 * on the shared thread pool, with a listener that ignores every callback.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.mvp.ui.fragment.AreasFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.MainTableFragment;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UploadDataUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TableActivity extends MyActivity {

    private MainTableFragment tableFragment;
    private AreasFragment areasFragment;
    private View bt_add, bt_move, bt_delete;
    public final static int TABLE_REQUEST_CODE = 366;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        removeFragment(savedInstanceState);
        setSupportActionBar();
        // The buttons are looked up inside mToolbar, which is why setSupportActionBar runs first;
        // setViewClick routes their clicks to onMultiClick.
        bt_add = mToolbar.findViewById(R.id.bt_add);
        bt_move = mToolbar.findViewById(R.id.bt_move);
        bt_delete = mToolbar.findViewById(R.id.bt_delete);
        setViewClick(bt_add, bt_move, bt_delete);
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add:
                // Relies on tableFragment having been created in initView.
                tableFragment.add();
                break;
            case R.id.bt_move:
                tableFragment.move();
                break;
            case R.id.bt_delete:
                tableFragment.delete();
                break;
            default:
                // Clicks on any other view fall back to the base class handling.
                super.onMultiClick(v);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_table;
    }

    @Override
    protected void initView() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_left, areasFragment = new AreasFragment());
        fragmentTransaction.add(R.id.fragment_items, tableFragment = new MainTableFragment());
        fragmentTransaction.commit();
        // Linked right after commit(), before either fragment is attached, so the areas fragment
        // holds the grid instance from the moment it starts.
        areasFragment.setFragment(tableFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (C.isYun) {
            // Runs off the main thread after a one-second delay, so destroying the activity does
            // not wait for the upload. The application context is used because this activity is
            // gone by the time the task runs.
            C.threadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    new UploadDataUtils(MyApp.getContext()) {
                        @Override
                        public boolean isAutoUpload() {
                            return false;
                        }
                    }.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onProgressUpdate(int what, List<TableBean> progress, String progressName) {
                        }

                        @Override
                        public void onPostExecute(boolean success) {
                        }

                        @Override
                        public void onLoginFail(OkHttpException e) {
                        }
                    }).executeUpdate();
                }
            },1, TimeUnit.SECONDS);
        }

    }
}
