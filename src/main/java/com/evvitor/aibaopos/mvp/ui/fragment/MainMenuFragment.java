/*
 * Drives the main screen's drawer: four sales-mode tabs (S, R, W and the table tab T) plus entries
 * that open other activities or a staff dialog. Mode tabs go through onClick to switchMode and
 * then selectType. selectType asks buyFragment to accept the SalesType, and only then moves the
 * highlight, records mCurView and shows the table fragments or the buy and item fragments on
 * MainActivity. setBuyFragment must be called before any mode change. Menu entries check
 * permissions on C.posStaff, and each one that opens something closes the drawers after one
 * second.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.activity.BarcodeActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ItemActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ParamActivity;
import com.evvitor.aibaopos.mvp.ui.activity.PayManagerActivity;
import com.evvitor.aibaopos.mvp.ui.activity.PrintTagActivity;
import com.evvitor.aibaopos.mvp.ui.activity.PromActivity;
import com.evvitor.aibaopos.mvp.ui.activity.PurchaseActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ReportActivity;
import com.evvitor.aibaopos.mvp.ui.activity.StockActivity;
import com.evvitor.aibaopos.mvp.ui.activity.TableActivity;
import com.evvitor.aibaopos.mvp.ui.activity.VIPActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.StaffsFragment;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.util.T;

/**
 * 主界面抽屉菜单+交易类型标签
 */
public class MainMenuFragment extends MyFragment {


    /**
     * These four tabs are the mode selectors; selectFalse clears exactly these four, so only one
     * stays highlighted.
     */
    private TextView mTvS;
    private TextView mTvR;
    private TextView mTvW;
    private TextView mTvT;
    private MainActivity mainActivity;
    /**
     * Tab of the active mode. It starts as mTvS, and tapping it again only closes the drawers.
     */
    private TextView mCurView;
    private TextView mTv_purchase;
    private TextView mTv_table;
    private TextView mTv_item;
    private TextView mTv_tag;
    private TextView mTv_vip;
    private TextView mTv_promotion;
    private TextView mTv_barcode;
    private TextView mTv_stock;
    private TextView mTv_report;
    private TextView mTv_setup;
    private TextView mTv_Pay;
    private TextView mTv_Staff;

    /**
     * Injected through setBuyFragment. onClick and selectType use it without a null check, so it
     * must be set before any tab is tapped.
     */
    MainBuyListFragment buyFragment;

    public void setBuyFragment(MainBuyListFragment buyFragment) {
        this.buyFragment = buyFragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_menu;
    }

    @Override
    protected void bindViews() {
        mTvS = (TextView) findViewById(R.id.tvS);
        mTvR = (TextView) findViewById(R.id.tvR);
        mTvW = (TextView) findViewById(R.id.tvW);
        mTvT = (TextView) findViewById(R.id.tvT);
        mTv_stock = (TextView) findViewById(R.id.tv_stock);
        mTv_item = (TextView) findViewById(R.id.tv_item);
        mTv_table = (TextView) findViewById(R.id.tv_table);
        mTv_barcode = (TextView) findViewById(R.id.tv_barcode);
        mTv_promotion = (TextView) findViewById(R.id.tv_promotion);
        mTv_purchase = (TextView) findViewById(R.id.tv_purchase);
        mTv_report = (TextView) findViewById(R.id.tv_report);
        mTv_tag = (TextView) findViewById(R.id.tv_tag);
        mTv_vip = (TextView) findViewById(R.id.tv_vip);
        mTv_setup = (TextView) findViewById(R.id.tv_setup);
        mTv_Staff = (TextView) findViewById(R.id.tv_Staff);
        mTv_Pay = (TextView) findViewById(R.id.tv_pay);


        setViewClick(new View[]{mTvS, mTvR, mTvW, mTvT, mTv_table, mTv_stock, mTv_item, mTv_barcode, mTv_purchase, mTv_tag, mTv_vip,
        mTv_promotion, mTv_report, mTv_setup, mTv_Staff, mTv_Pay });
    }

    @Override
    protected void initView() {
        // The fragment opens in S mode with that tab highlighted.
        mTvS.setSelected(true);
        mCurView = mTvS;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the hosting activity is a MainActivity; any other host fails this cast.
        this.mainActivity = (MainActivity) mActivity;
    }

    private void selectFalse() {
        mTvS.setSelected(false);
        mTvR.setSelected(false);
        mTvW.setSelected(false);
        mTvT.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Comparing the ids as strings gives the same result as comparing the ints. A tap on the
        // active tab ends here.
        if (("" + v.getId()).equals("" + mCurView.getId())) {
            mainActivity.closeDrawers();//左右抽屉关闭
            return;
        }
        // indexOf > 0 requires the text to contain the table word after at least one leading
        // character. For example, text with one character before it gives 1 and switches at once.
        // Text that begins with it gives 0 and goes through the cart check.
        if (((AppCompatTextView) v).getText().toString().indexOf("桌台") > 0) {//点了桌台按钮一定跳
            switchMode(v);
        } else {
            // 其它模式需购物车为空才能切换
            if (buyFragment.hasData()) {
                // 提示是否清空，自动清空列表
                new CommonConfirmDialog(getContext(), "检测到购物车不为空，需要清空购物车才能进入所选模式，是否继续?",
                        "是", "否").setClickLisener(new CommonConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm(DialogInterface dialog) {
                        mainActivity.getMainBuyListFragment().clearAll();
                        dialog.dismiss();
                        switchMode(v);
                    }

                    @Override
                    public void doCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        mainActivity.closeDrawers();//左右抽屉关闭

                    }
                }).show();


            } else {
                switchMode(v);
            }
        }


    }

    /**
     * 切换模式
     *
     * @param v
     */
    private void switchMode(View v) {
        // Table mode skips the quantity check, so it can be entered with items in the cart.
        if (v == mTvT) {
            selectT();
            mainActivity.closeDrawers();
        } else if (v == mTvS) {
            if (!mTvS.isSelected()) {
                // Coming back from table mode skips the quantity check, while entering S from R or
                // W applies it.
                if (mTvT.isSelected()) {
                    selectType(mTvS,SalesType.N,false);
                } else {
                    selectType(mTvS,SalesType.N,true);
                }
                if (mTvS.isSelected()) {
                    mCurView = mTvS;
                }
            }
            mainActivity.closeDrawers();
        } else if (v == mTvR) {
            // Without P_BACK a toast is shown and the drawers stay open.
            if (C.posStaff.getPermissions("P_BACK")){
                if (!mTvR.isSelected()) {
                    if (selectType(mTvR,SalesType.R,true)) {
                        mCurView = mTvR;
                    }
                }
                mainActivity.closeDrawers();
            } else {
                T.showLong("没有权限");
            }

        } else if (v == mTvW) {
            // The result is ignored because selectType already updates mCurView on success.
            if (!mTvW.isSelected()) {
                selectType(mTvW,SalesType.W,true);

            }
            mainActivity.closeDrawers();
        } else {
            super.onClick(v);
        }
    }


    /**
     * 选择桌台模式
     */
    public void selectT() {
        // Table mode reuses SalesType.N without the quantity check. It does nothing if the T tab
        // is already highlighted.
        if (!mTvT.isSelected()) {
            selectType(mTvT,SalesType.N,false);
        }
    }

    @Override
    public void onMultiClick(View v) {
        // Set when a page or dialog was opened, or for views handled by the superclass, so the
        // drawers can be closed afterwards.
        boolean isOpen = false;

        if (mTv_stock ==  v) {
            if (!C.posStaff.getPermissions("P_STOCK_QUERY")){
                T.showLong("无库存操作权限");
            } else {
                startActivity(new Intent(mActivity, StockActivity.class));
                isOpen = true;
            }

        } else if (mTv_item == v) {
            // Item and table screens are started from the host activity with request codes, so
            // their results go to MainActivity's onActivityResult rather than to this fragment.
            mActivity.startActivityForResult(new Intent(mActivity, ItemActivity.class), 0x00000036);
            isOpen = true;
        } else if (mTv_table == v) {
            mActivity.startActivityForResult(new Intent(mActivity, TableActivity.class), 366);
            isOpen = true;
        } else if (mTv_barcode == v) {
            startActivity(new Intent(mActivity, BarcodeActivity.class));
            isOpen = true;
        } else if (mTv_promotion == v) {
            startActivity(new Intent(mActivity, PromActivity.class));
            isOpen = true;
        } else if (mTv_purchase == v) {
            startActivity(new Intent(mActivity, PurchaseActivity.class));
            isOpen = true;
        }else if (mTv_report == v) {
            if (!C.posStaff.getPermissions("P_ALL_REPORT")){
                T.showLong("无报表查询权限");
            } else {
                startActivity(new Intent(mActivity, ReportActivity.class));
                isOpen = true;
            }
        } else if (mTv_tag == v) {
            startActivity(new Intent(mActivity, PrintTagActivity.class));
            isOpen = true;
        } else if (mTv_vip == v) {
            startActivity(new Intent(mActivity, VIPActivity.class));
            isOpen = true;
        }else if (mTv_Staff == v) {
            // Needs both the system flag and staff type A; failing either shows the short toast.
            if (!C.posStaff.isSys() || !C.posStaff.getStaffTypeNo().name().equals("A")){
                T.showShort("需要管理员权限");
            } else {
                StaffsFragment.newInstance(0).show(getChildFragmentManager(),null);
                isOpen = true;
            }

        }else if (mTv_setup == v) {
            if (!C.posStaff.getPermissions("P_STORE_PARAM")){
                T.showLong("无设置权限");
            } else {
                ParamActivity.LauncherActivity(mainActivity, -1);
                isOpen = true;
            }
        } else if (mTv_Pay == v) {
                startActivity(new Intent(mActivity, PayManagerActivity.class));
                isOpen = true;
        } else {
            super.onMultiClick(v);
            // Views handled by the superclass also count as opened, so the drawers close for them
            // too.
            isOpen = true;
        }

        if (isOpen){//开了新页面的，延时再关闭抽屉
            // Closing is delayed 1000 ms through mHandler, letting the new page open before the
            // drawer closes.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainActivity.closeDrawers();
                }
            }, 1000);
        }

    }



    /**
     * If buyFragment rejects the type, nothing in the UI changes and false is returned. On success
     * exactly one tab is highlighted. The tvT tab shows the table and table-overview fragments,
     * and every other tab shows the buy and item fragments.
     */
    private boolean selectType(View view, SalesType type,boolean checkQty) {
        if (buyFragment.selectType(type,checkQty)){
            selectFalse();
            view.setSelected(true);
            if (view.getId() == R.id.tvT) {
                mainActivity.showTableFragment();
                mainActivity.showTableOverviewFragment();
            }else {
                mainActivity.showBuyFragment();
                mainActivity.showItemFragment();
            }
            mCurView = (TextView) view;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps N to mTvS, R to mTvR and W to mTvW with the given quantity check. Table mode cannot be
     * selected here because N always maps to mTvS. Any other type returns false and changes
     * nothing.
     */
    public boolean selectType(SalesType type, boolean checkQty){
        switch (type){
            case N:return selectType(mTvS,type,checkQty);
            case R: return selectType(mTvR,type,checkQty);
            case W:return selectType(mTvW,type,checkQty);
            default:return false;
        }

    }
}
