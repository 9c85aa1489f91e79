/*
 * Hosts the settings fragment. Callers start it through LauncherActivity with an integer action,
 * which travels as the "data" extra and is handed to ParamRootFragment. That fragment is placed in
 * the fragment_right container of a single-fragment layout.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ParamRootFragment;

public class ParamActivity extends MyActivity {

    /**
     * 打开设置界面
     */
    public static void LauncherActivity(Context context, int action) {
        Intent intent = new Intent(context, ParamActivity.class);
        intent.putExtra("data", action);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // A missing extra gives -1 as the action.
        ParamRootFragment settingsRootFragment = ParamRootFragment.newInstance(getIntent().getIntExtra("data", -1));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_right, settingsRootFragment).commit();

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_only;
    }


}
