/*
 * Hosts the stock screens: a radio group chooses which fragment fills the content container, and
 * the three entry screens (stock in, stock out and stocktake) also get an item-search menu
 * fragment in a second container. onCheckedChanged first hides that search container and drops the
 * menu reference. One case then replaces the content, and for an entry screen it creates a new
 * menu through itemsMenuFragment() and shows the container again. Key releases go to the current
 * menu before default handling, so only an entry screen's menu ever sees them. initView checks the
 * stock button, which fires the listener and opens the stock view on start.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsMenuFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.STKTakeAddFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.StockFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.StockOutInRootFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ReportOutInDetailFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ReportOutInHFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ReportSTKDetailFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ReportSTKTakeFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.StockLedgerFragment;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;

public class StockActivity extends MyActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRg;
    private RadioButton mRb_stock;
    private RadioButton mRb_in, mRb_in_report;
    private RadioButton mRb_out;
    private RadioButton mRb_pd;
    private RadioButton mRb_stockLeger;
    private long startUp = 0;
    private long endDown = 0;
    /**
     * Menu of the current entry screen, or null on any other screen; onKeyUp forwards key releases
     * to it only while it is set.
     */
    private ItemsMenuFragment itemsMenuFragment;
    private View mSearch_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        removeFragment(savedInstanceState);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        setSupportActionBar();
        mRg = findViewById(R.id.rg);
        mRb_stock = findViewById(R.id.rb_stock);
        mRb_stockLeger = findViewById(R.id.rb_stockLeger);
        mRb_in = findViewById(R.id.rb_in);
        mRb_in_report = findViewById(R.id.rb_in_report);
        mRb_out = findViewById(R.id.rb_out);
        mRb_pd = findViewById(R.id.rb_pd);
        mSearch_view = findViewById(R.id.fragment_items_menu);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.stock_activity;
    }

    @Override
    protected void initView() {
        mRg.setOnCheckedChangeListener(this);
        // Checking after the listener is registered fires onCheckedChanged with rb_stock, so
        // StockFragment is loaded on start; in the reverse order the content would stay empty.
        mRb_stock.setChecked(true);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clears any progress dialog left open by the previous screen before its fragment is
        // replaced.
        dismissProgressDialog();
        //如果隐藏了，可用search一定不在了
        mSearch_view.setVisibility(View.GONE);
        // Reset so onKeyUp stops feeding keys to the previous screen's menu; only the entry cases
        // below set it again.
        itemsMenuFragment = null;
        // Each case replaces whatever is in fragment_content. An id with no case leaves the old
        // content in place, with the search container still hidden.
        switch (checkedId) {
            case R.id.rb_stockLeger:
                StockLedgerFragment stockLedgerFragment = StockLedgerFragment.newInstance(null);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, stockLedgerFragment).commit();
                break;
            case R.id.rb_in:
                StockOutInRootFragment fragment = StockOutInRootFragment.newInstance(SalesType.IN);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
                // commit() is asynchronous, so the new fragment is not attached yet; it receives
                // the menu here and can use it once it is running.
                fragment.setFragment(itemsMenuFragment());
                // Shown again only for entry screens because the top of this method hid it.
                mSearch_view.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_in_report:
                ReportOutInHFragment reportOutInHFragment = ReportOutInHFragment.newInstance(SalesType.IN, null);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, reportOutInHFragment).commit();
                break;
            case R.id.rb_in_report_detail:
                ReportOutInDetailFragment fangment_in_report_detail = ReportOutInDetailFragment.newInstance(SalesType.IN, null);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fangment_in_report_detail).commit();
                break;
            case R.id.rb_out:
                StockOutInRootFragment outfragment = StockOutInRootFragment.newInstance(SalesType.OUT);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, outfragment).commit();
                outfragment.setFragment(itemsMenuFragment());
                mSearch_view.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_out_report:
                ReportOutInHFragment reportOutHFragment = ReportOutInHFragment.newInstance(SalesType.OUT, null);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, reportOutHFragment).commit();
                break;
            case R.id.rb_out_report_detail:
                ReportOutInDetailFragment fangment_out_report_detail = ReportOutInDetailFragment.newInstance(SalesType.OUT, null);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fangment_out_report_detail).commit();
                break;
            case R.id.rb_pd:
                // Stocktake entry uses the plain constructor and takes no sales type, unlike the
                // in and out screens.
                STKTakeAddFragment stkTakeAddFragment = new STKTakeAddFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, stkTakeAddFragment).commit();
                stkTakeAddFragment.setFragment(itemsMenuFragment());
                mSearch_view.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_pd_report:
                ReportSTKTakeFragment reportSTKTakeFragment = ReportSTKTakeFragment.newInstance(null);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, reportSTKTakeFragment).commit();
                break;
            case R.id.rb_pd_report_detail:
                ReportSTKDetailFragment fragment_pd_report_detail = ReportSTKDetailFragment.newInstance(null);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment_pd_report_detail).commit();
                break;
            case R.id.rb_stock:
                StockFragment stockFragment = new StockFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, stockFragment).commit();
                break;
        }
    }

    private ItemsMenuFragment itemsMenuFragment() {
        // Each call builds a fresh menu and replaces the one in fragment_items_menu, so switching
        // between entry screens never reuses the old menu. It is stored in the field so that
        // onKeyUp can reach it.
        itemsMenuFragment = new ItemsMenuFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_items_menu, itemsMenuFragment).commit();
        return itemsMenuFragment;
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return super.onKeyShortcut(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu gets the first chance at the key; when it returns true the activity stops
        // there, otherwise the default handling runs. When no entry screen is open the field is
        // null and keys go straight to the superclass.
        if (itemsMenuFragment != null && itemsMenuFragment.onKeyUp(keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
    }
}
