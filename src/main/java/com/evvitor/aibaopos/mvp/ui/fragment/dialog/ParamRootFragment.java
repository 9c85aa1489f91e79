/*
 * Hosts the settings screen: a RadioGroup of tabs and a container, fragment_right. Checking a tab
 * replaces the container content with a new instance of that tab's fragment, using the child
 * fragment manager. The tab opened first comes from the int argument set by newInstance, which is
 * treated as a view id; without that argument the basic tab opens. On phones the tabs sit in a
 * DrawerLayout that a more button toggles and that closes after each selection.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ClearFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.DataHandleFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.DifferentFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.GetBackFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.HardwareFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ParamBasicFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ParamPointFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.PayFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.PrintConfigFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.PrinterFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.RuleFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.SXFConfigFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.StoreFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.VersionFragment;
import com.evvitor.aibaopos.utils.C;

public class ParamRootFragment extends MyFragment {

    /**
     * data must be -1 or the resource id of one of this layout's RadioButtons. initView looks it
     * up with findViewById and checks that button.
     */
    public static ParamRootFragment newInstance(int data) {
        Bundle b = new Bundle();
        b.putInt("data",data);
        ParamRootFragment d = new ParamRootFragment();
        d.setArguments(b);
        return d;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private RadioGroup mRg;

    /**
     * Only these six tabs are kept as fields. The other tabs in the switch are handled by id
     * alone.
     */
    private RadioButton mRb_base,mRb_point,mRb_payment,mRb_store,mRb_clear,mRb_hardware;

    private FrameLayout mFragment_container;

    private Button moreButton;
    //定义一个抽屉布局
    private DrawerLayout drawerLayout;

    @Override
    protected void bindViews() {
        setSupportActionBar();

        mRg = (RadioGroup) findViewById(R.id.rg);

        mRb_base = (RadioButton) findViewById(R.id.rb_base);
        mRb_point = (RadioButton) findViewById(R.id.rb_point);
        mRb_payment = (RadioButton) findViewById(R.id.rb_payment);
        mRb_store = (RadioButton) findViewById(R.id.rb_store);
        mRb_clear = (RadioButton) findViewById(R.id.rb_clear);
        mRb_hardware= (RadioButton) findViewById(R.id.rb_hardware);

        mFragment_container= (FrameLayout) findViewById(R.id.fragment_right);

        // moreButton and drawerLayout are bound only on phones and stay null otherwise, so every
        // use of drawerLayout has to sit behind isPhone().
        if(isPhone()){
            ////监听按钮
            moreButton= (Button) findViewById(R.id.btn_more);
            drawerLayout= (DrawerLayout) findViewById(R.id.drawer_layout);

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open state is checked on mRg, the tab group, while opening and closing
                    // use the right edge.
                    if (drawerLayout.isDrawerOpen(mRg)){
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    }else {
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_param_dialog;
    }

    @Override
    protected void initView() {
        // The listener is set before any tab is checked below, so the initial setChecked already
        // loads a fragment into the container.
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id){
                    case R.id.rb_base:
                        // Each selection builds a new fragment and replace drops the old one, so a
                        // tab's state is not kept after leaving it and coming back. An id missing
                        // from this switch leaves the container unchanged.
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new ParamBasicFragment()).commit();
                        break;
                    case R.id.rb_point:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new ParamPointFragment()).commit();
                        break;
                    case R.id.rb_payment:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new PayFragment()).commit();
                        break;
                    case R.id.rb_store:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new StoreFragment()).commit();
                        break;
                    case R.id.rb_clear:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new ClearFragment()).commit();
                        break;
                    case R.id.rb_hardware:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new HardwareFragment()).commit();
                        break;
                    case R.id.rb_version:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new VersionFragment()).commit();
                        break;
                    case R.id.rb_different:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new DifferentFragment()).commit();
                        break;
                    case R.id.rb_printer:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new PrinterFragment()).commit();
                        break;
                    case R.id.rb_data:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new DataHandleFragment()).commit();
                        break;
                    case R.id.rb_rule:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new RuleFragment()).commit();
                        break;
                    case R.id.rb_getback:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new GetBackFragment()).commit();
                        break;
                    case R.id.rb_printer_kitchen:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new PrintConfigFragment()).commit();
                        break;
                    case R.id.rb_sxf:
                        getChildFragmentManager().beginTransaction().replace(R.id.fragment_right,new SXFConfigFragment()).commit();
                        break;
                }
                // The drawer closes after every selection, including the initial one made in
                // initView.
                if(isPhone()){
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });


        // getArguments is dereferenced, so the fragment must be created through newInstance. For
        // example, newInstance(R.id.rb_printer) checks the printer tab and loads PrinterFragment,
        // while the default -1 picks the basic tab. If the id matches no view, no tab is checked
        // and the container stays empty. A matching view that is not a RadioButton fails the cast.
        int data = getArguments().getInt("data",-1);
        if(data!=-1){
            View view = findViewById(data);
            if(view!=null){
                RadioButton rb = (RadioButton) view;
                rb.setChecked(true);
            }
        }else{
            mRb_base.setChecked(true);
        }
        // When C.isYun is false, the data tab is hidden, and this happens only after the initial
        // selection has been made.
        if(!C.isYun){
            findViewById(R.id.rb_data).setVisibility(View.GONE);
        }
    }
}
