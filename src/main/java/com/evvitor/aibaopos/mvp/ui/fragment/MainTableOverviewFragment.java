/*
 * Shows the sale open on the current table and the result of the last settled sale, and acts on
 * them. result stores the pos_salestable and POS_SalesH and fills both panels. The buttons cancel
 * the order through FrontProxy, change the person count and tea fee, print a rush slip on
 * C.threadPool, go back, or arm table change or merge. consume takes a target table and, in change
 * mode, moves the sale onto it. After a cancellation, handleMessage clears the panels and
 * broadcasts ACTION_ITEM_UPDATE so MainTableFragment reloads that tile; hiding the fragment resets
 * the panels and buttons.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.base.SalesParam;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_salestableWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_tableWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.print.KitchenPrinter;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.SerializeUtils;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainTableOverviewFragment extends MyFragment {

    private LinearLayout mLl_result;
    private TextView mTv_result_salesNo;
    private TextView mTv_result_changeAmt;
    private TextView mTv_tableName;
    private TextView mTv_personNum;
    private TextView mTv_salesAmt;
    private TextView mTv_ttlTeaAmt;
    private TextView tv_time;
    private Button mBt_cancellation;
    private Button mBt_personNum;
    private Button mBt_rush;
    private Button mBt_change;
    private Button mBt_merge;

    /**
     * Set only through result; it is null after a cancellation or before any sale is shown.
     */
    private pos_salestable mSalesTable;
    private POS_SalesH mSalesH;


    private MainActivity mainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity, or this cast fails. The menu and buy-list refreshes below
        // go through it.
        mainActivity = (MainActivity) mActivity;
    }

    /**
     * Its visibility also tells whether a sale is shown: consume returns false while it is GONE.
     */
    private View ll_salesDesc;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_table_overview;
    }

    @Override
    protected void bindViews() {
        mLl_result = findViewById(R.id.ll_sales_result);
        mTv_result_salesNo = findViewById(R.id.tv_result_salesNo);
        mTv_result_changeAmt = findViewById(R.id.tv_result_changeAmt);

        mTv_tableName = findViewById(R.id.tv_tableName);
        mTv_personNum = findViewById(R.id.tv_personNum);
        mTv_salesAmt = findViewById(R.id.tv_salesAmt);
        mTv_ttlTeaAmt = findViewById(R.id.tv_ttlTeaAmt);
        tv_time = findViewById(R.id.tv_time);
        mBt_cancellation = findViewById(R.id.bt_cancellation);
        mBt_personNum = findViewById(R.id.bt_personNum);
        mBt_rush = findViewById(R.id.bt_rush);
        mBt_change = findViewById(R.id.bt_change);
        mBt_merge = findViewById(R.id.bt_merge);
        ll_salesDesc = findViewById(R.id.ll_salesDesc);
    }

    @Override
    protected void initView() {
        setViewClick(mBt_cancellation, mBt_personNum, mBt_rush, mBt_change, mBt_merge);
        //返回
        setViewClick(R.id.bt_return);
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == 200) {
            // A 200 answer to the sales call made on cancellation lands here. Passing true hides
            // both panels and clears the change and merge buttons.
            onHiddenChanged(true);
            // 获取传入经桌台实体
            SalesParam param = (SalesParam) msg.obj;
            // With both arguments null, result only clears the stored sale and returns before
            // touching any view.
            result(null, null);
            // 更新 右侧列表
            mainActivity.getMainBuyListFragment().refreshTable(null, null);
            result(null, null);
            // 发送广播更新当前桌台状态
            Intent intent = new Intent(MainTableFragment.ACTION_ITEM_UPDATE);
            // The table id is read from the param sent with the sale, because mSalesTable has just
            // been cleared.
            intent.putExtra("data", param.salesTable.getTableId());
            LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(intent);
        }
        // The progress dialog shown before cancelling is dismissed whatever the message code is.
        super.handleMessage(msg);
        mActivity.dismissProgressDialog();
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancellation:
                // 撤销退单
                CommonConfirmDialog dialog = new CommonConfirmDialog(getContext(), "确认撤销该下单记录吗？", "确定", "取消");
                dialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                    @Override
                    public void doConfirm(DialogInterface dialog) {
                        mActivity.showProgressDialog();
                        // Only lines with a non-zero order level go with the cancellation.
                        List<POS_SalesDetail> details = new ArrayList<>();
                        for (POS_SalesDetail detail : mSalesH.getSalesDetails()) {
                            if (detail.getOrderLevel() != 0) {
                                details.add(detail);
                            }
                        }
                        //退菜单 菜品需更改状态
                        mSalesH.setStatus(2);
                        // 支付状态改为 已退單
                        mSalesH.setPayStatus(3);

                        SalesParam salesParam = new SalesParam();
                        salesParam.salesH = mSalesH;
                        salesParam.salesTable = mSalesTable;
                        // The lines are passed through SerializeUtils.deepCopy, while the header
                        // and table are the fragment's own objects.
                        salesParam.salesDetails = SerializeUtils.deepCopy(details);
                        salesParam.isReceiptPrinter = C.isReceiptPrinter;
                        FrontProxy.instance().sales(mHandler, salesParam);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.bt_personNum:
                // 弹出弹出框获取台桌人数
                EditTextKeyboardDialog keyboardDialog = new EditTextKeyboardDialog(getContext(), "桌台人数", new EditTextKeyboardDialog.OnCallBack() {
                    @Override
                    public void onCallBack(DialogInterface dialog, String str) {
                        // Parsing comes first, so non-numeric or empty input shows the exception
                        // message, changes nothing and leaves the dialog open.
                        int personNum = 0;
                        try {
                            personNum = Integer.parseInt(str);
                            mSalesTable.setPersonNum(personNum);
                            // The total tea fee is the person count times the per-person fee; for
                            // example, 4 persons at 3 give 12.
                            mSalesTable.setTtlTeaAmt(personNum * mSalesTable.getTeaAmt());
                            // 刷新主界面
                            mainActivity.mainMenuFragment.selectType(mSalesH.getOrderType(), false);
                            // After the menu is selected again for the sale's order type, the buy
                            // list is redrawn with the updated sales table.
                            mainActivity.getMainBuyListFragment().refreshTable(mSalesTable, mSalesH);
                            dialog.dismiss();
                        } catch (NumberFormatException e) {
                            T.showShort(e.getMessage());
                        }
                    }
                });
                // The dialog opens with the current person count and a numeric keyboard.
                keyboardDialog.setInputType(InputType.TYPE_CLASS_NUMBER).setText(String.valueOf(mSalesTable.getPersonNum())).show();
                break;
            case R.id.bt_rush:
                // 催菜
                mActivity.showProgressDialog();
                // Filtering and printing run on C.threadPool; toasts and the progress dialog are
                // handled back through mHandler.
                C.threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Works on a copy of the sale's lines; if filtering leaves none, nothing
                        // is printed.
                        List<POS_SalesDetail> details = POS_SalesDetail.handleDetailsWithoutReturn(SerializeUtils.deepCopy(mSalesH.getSalesDetails()));
                        if (details.size() == 0) {
                            mHandler.post(() -> {
                                T.showShort("不存在可催菜菜品！");
                                mActivity.dismissProgressDialog();
                            });
                            return;
                        }
                        // 判断是否打印成功 并返回对应信息
                        String s = KitchenPrinter.getPrinter().print(mSalesH, details, "催菜单", false) ? "催菜成功" : "催菜失败，请确保厨打机是否连接成功或没有可催菜商品";
                        // The boolean from print picks the message, and the progress dialog is
                        // dismissed in both outcomes.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                T.showLong(s);
                                mActivity.dismissProgressDialog();
                            }
                        }, 0);

                    }
                });
                break;
            case R.id.bt_return:
                // Returns the main menu to SalesType.N.
                mainActivity.mainMenuFragment.selectType(SalesType.N, false);
                break;
            case R.id.bt_change:
                // 切换成功操作
                setSelectFalse(false);
                // Both buttons are cleared first and then this one is set from its now-false
                // state. Each tap therefore leaves change selected and merge not, and the two are
                // never selected together.
                mBt_change.setSelected(!mBt_change.isSelected());
                break;
            case R.id.bt_merge:
                // 切换成功操作
                setSelectFalse(false);
                mBt_merge.setSelected(!mBt_merge.isSelected());
                break;
        }
        super.onMultiClick(v);
    }

    /**
     * 置位全部false
     */
    private void setSelectFalse(boolean isSelected) {
        // Sets both buttons to the given state; every caller here passes false.
        mBt_change.setSelected(isSelected);
        mBt_merge.setSelected(isSelected);
    }

    /**
     * 是否需要换桌
     *
     * @return true 换台 否则不换
     */
    public boolean isChange() {
        // True once bt_change has been tapped, until merge is tapped or the fragment is hidden.
        return mBt_change.isSelected();
    }

    /**
     * 消费掉事件
     *
     * @param table 目标桌台
     * @return true 消费掉
     */
    public boolean consume(pos_store_table table) {
        // When no sale is shown, the tap is left to the caller.
        if (ll_salesDesc.getVisibility() == View.GONE) {
            return false;
        }
        // 设置回调参数
        boolean result = false;

        // Kept for the broadcast, because the sales table is pointed at the new table below.
        String oldTableId = mSalesTable.getTableId();

        if (mBt_change.isSelected()) {// 换台

            // Only a table with status 0 can take the sale. Otherwise the tap is still reported as
            // consumed, and nothing else happens.
            if (table.getStatus() != 0) {
                T.showLong("非空台不可换台");
                return true;
            }
            pos_store_tableWrite posStoreTableWrite = new pos_store_tableWrite();
            // 修改原始桌台状态
            pos_store_table selfTable = mSalesTable.getPos_store_table();
            // The old table is set to status 0 and written before the sale is moved; this write
            // happens whether or not the later sales-table update succeeds.
            selfTable.setStatus(0);
            posStoreTableWrite.update(selfTable);

            mSalesTable.setPos_store_table(table);

            // The new table is linked and saved only if the sales table row was written (a
            // non-zero result). Its status becomes 2 when the sale has lines and 1 when it has
            // none.
            long update = new pos_salestableWrite().update(mSalesTable);
            if (update != 0) {
                ArrayList<pos_salestable> salesTable = new ArrayList<>();
                salesTable.add(mSalesTable);
                table.setPos_salestable(salesTable);


                if (mSalesH.getSalesDetails().size() > 0) {
                    table.setStatus(2);
                } else {
                    table.setStatus(1);
                }
                posStoreTableWrite.update(table);
            }

            // Leaves the table view for SalesType.N whether or not the update succeeded.
            mainActivity.mainMenuFragment.selectType(SalesType.N, false);
            // 更新 右侧列表
            mainActivity.getMainBuyListFragment().refreshTable(mSalesTable, mSalesH);

            // MainTableFragment reloads the old table's tile from this id.
            Intent intent = new Intent(MainTableFragment.ACTION_ITEM_UPDATE);
            intent.putExtra("data", oldTableId);
            LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(intent);

            // 换台
            result = true;
        }
        // 并台
        mBt_merge.isSelected();

        return result;
    }

    /**
     * Both values are stored even when null, so later taps on consume or the buttons see the
     * cleared state.
     */
    public void result(pos_salestable salesTable, POS_SalesH salesH) {
        mSalesTable = salesTable;
        mSalesH = salesH;
        if (salesTable == null && salesH == null) {
            return;
        }
        // Status 1 shows the settled-sale panel. The change is shown as an absolute value, so a
        // negative amount appears without its sign.
        if (salesH != null && salesH.getStatus() == 1) {
            String twoDecimals = Decimal.getTwoDecimals(Math.abs(salesH.getChangeAmt()));
            String labelPrefix = "找零：";
            String result = labelPrefix + C.currency + twoDecimals;
            mTv_result_salesNo.setText("单号：".concat(salesH.getSalesNo()));
            mTv_result_changeAmt.setText(result);
            mLl_result.setVisibility(View.VISIBLE);
        } else {
            mLl_result.setVisibility(View.GONE);
        }

        if (salesTable != null) {
            // 点菜
            ll_salesDesc.setVisibility(View.VISIBLE);
            mTv_tableName.setText(salesTable.getTableName());
            // Shown as the seated persons over the store table's person number, for example 3/6.
            mTv_personNum.setText(salesTable.getPersonNum() + "/" + salesTable.getPos_store_table().getPersonNum());
            Date date = DateUtil.parseStrToDate(salesTable.getCreatedTime(), "yyyy-MM-dd HH:mm:ss");

            long createdTime = date.getTime() / 1000;

            long timeNow = System.currentTimeMillis() / 1000;

            // Both times are cut to whole minutes before subtracting. Created at 10:00:59 with now
            // at 10:01:01 shows 1 minute after 2 seconds, while 10:00:00 to 10:00:59 shows 0.
            long time1 = timeNow / 60;
            long time2 = createdTime / 60;
            long time = time1 - time2;

            tv_time.setText(String.valueOf(time).concat("分"));

            // The sales amount carries the currency symbol; the tea total is shown with two
            // decimals and no symbol.
            mTv_salesAmt.setText(Decimal.money￥(C.currency, salesTable.getSalesAmt()));
            mTv_ttlTeaAmt.setText(Decimal.getTwoDecimals(salesTable.getTtlTeaAmt()));
        } else {
            ll_salesDesc.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only hiding resets the view; when shown again, the panels stay GONE until result is
        // called with a sale.
        if (hidden) {
            // 让选中按钮全为关闭状态
            mLl_result.setVisibility(View.GONE);
            ll_salesDesc.setVisibility(View.GONE);
            setSelectFalse(false);
        }
    }
}
