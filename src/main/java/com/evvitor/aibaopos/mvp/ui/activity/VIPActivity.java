/*
 * Switches one content container between the member list and the points settings using a radio
 * group. Each switch replaces the content with a new fragment instance and also removes the item
 * menu fragment if the field holds one.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsMenuFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ParamPointFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VipListFragment;

public class VIPActivity extends MyActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRg;
    private RadioButton mRb_vipList, mRb_point;
    private ItemsMenuFragment itemsMenuFragment;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        removeFragment(savedInstanceState);
        setSupportActionBar();
        mRg = findViewById(R.id.rg);
        mRb_vipList = findViewById(R.id.rb_vipList);
        mRb_point = findViewById(R.id.rb_point);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {
        mRg.setOnCheckedChangeListener(this);
        // Checking after the listener is set fires onCheckedChanged, so the member list loads on
        // start.
        mRb_vipList.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_vipList:
                // A new instance on every switch, so the list's state is not kept when the user
                // returns from the points screen.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new VipListFragment()).commit();
                if (itemsMenuFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(itemsMenuFragment).commit();
                    itemsMenuFragment = null;
                }
                break;
            case R.id.rb_point:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new ParamPointFragment()).commit();
                if (itemsMenuFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(itemsMenuFragment).commit();
                    itemsMenuFragment = null;
                }
                break;
        }
    }


}
