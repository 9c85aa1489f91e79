/*
 * Shows one stored sales document and the actions allowed on it. refresh(salesH) is the entry
 * point. It stores the order, then on a background AsyncTask reads its pay rows, detail rows,
 * permission flags and point ledger. On the UI thread it fills the two tables, shows or hides the
 * cancel, return and reverse buttons, and calls relevance() to lay out the totals for the order
 * type. Cancel and reverse work on a clone of the order, hand it to VoidDialogFragment with mode
 * "V" or "C", and on success reload the screen and report the order through the Listener.
 * setListener and refresh must both have been called before any button is clicked, because the
 * actions read listener and mSalesH without null checks.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.SalesReturnDialogFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VoidDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.base.PrintParam;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustPointLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_salestableRead;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.UserUtils;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售单详情
 */
public class SalesHFragment extends MyFragment implements XCDropDownListView.OnItemClickListener {
    private TextView mTv_salesNo;
    private TextView mTv_remark;
    private TextView mTv_CreateTime;//创建日期
    private TextView mTv_CreateBy;//创建人
    /**
     * Pay table, bound to payAdapter in setAdapter.
     */
    private TableFixHeaders lv2;
    /**
     * Detail table, bound to mSalesDetailAdapter in setAdapter.
     */
    private TableFixHeaders lv3;


    private Button mBt_reverse;//反结账按钮
    private Button mBt_cancel;//取消按钮
    private Button mBt_return;//退单按钮
    private Button mBt_print;//单据补打
    private Button mBt_reprint_label;//标签补打

    private LinearLayout mLl_original;//对应原单
    private TextView mTv_original_salesNo;//原单号
    private TextView mTv_original_look;//查看原单
    private TextView mTv_retailPrice;
    private LinearLayout mLl_ttlTeaAmt;
    private TextView mTv_ttlTeaAmt;


    private LinearLayout mLl_boxFeeAmt;
    private TextView mTv_boxFeeAmt;

    private LinearLayout mLl_TTLDisAmt;
    private LinearLayout mLl_retailPrice;
    private TextView mTv_TTLDisAmt;//优惠金额
    private TextView mTv_RoundAmt;//抹零金额
    private TextView mTv_salesAmt_desc;//描述 例如应退金额。应收金額
    private TextView mTv_salesAmt;//实际金额
    private TextView mTv_pay;//标题如付款明细
    private TextView mTv_qty;//总商品数
    private LinearLayout mLl_cust;//会员信息
    private TextView mTv_CustCode;//会员卡号
    /**
     * Point value from the order's point ledger entry, or "0" when no entry is found.
     */
    private TextView mTv_TTLPointValue;

    /**
     * Set through setListener. It is used without a null check after a cancel, a reverse, an
     * activity result, message 200 and originalLook.
     */
    private Listener listener;
    /**
     * Non-null only while a return dialog is open. salesReturn uses it to refuse a second dialog,
     * and the dismiss callback clears it.
     */
    private SalesReturnDialogFragment salesReturnDialogFragment;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_detail_sales;
    }

    /**
     * Holds the detail rows loaded by the last finished refresh. Cancel, reverse and reprint read
     * these rows instead of querying again.
     */
    private TextSampleTableAdapter<POS_SalesDetail> mSalesDetailAdapter;
    private TextSampleTableAdapter<POS_SalesPay> payAdapter;
    /**
     * The order on screen. It is replaced at the start of refresh, before the rows load, and every
     * action reads it.
     */
    private POS_SalesH mSalesH;
    /**
     * The three readers are created once in onCreate and reused by every refresh task.
     */
    private POS_SalesPayRead pos_salesPayRead;
    private POS_SalesDetailRead pos_salesDetailRead;
    private POS_SalesHRead salesHRead;
    /**
     * Written in the background task and read in onPostExecute. It is reassigned only when the
     * order has a customer code, which is the only case where it is displayed.
     */
    private POS_CustPointLedger pos_custPointLedger;


    @Override
    protected void bindViews() {

        mTv_salesNo = (TextView) findViewById(R.id.tv_salesNo);
        mTv_remark = (TextView) findViewById(R.id.tv_remark);
        mTv_CreateTime = (TextView) findViewById(R.id.tv_CreateTime);
        mTv_CreateBy = (TextView) findViewById(R.id.tv_CreateBy);
        lv2 = (TableFixHeaders) findViewById(R.id.lv2);
        lv3 = (TableFixHeaders) findViewById(R.id.lv3);
        mBt_reverse = (Button) findViewById(R.id.bt_reverse);
        mBt_cancel = (Button) findViewById(R.id.bt_cancel);
        mBt_return = (Button) findViewById(R.id.bt_return);
        mBt_print = (Button) findViewById(R.id.bt_print);
        mBt_reprint_label = (Button) findViewById(R.id.bt_reprint_label);
        mLl_original = (LinearLayout) findViewById(R.id.ll_original);
        mTv_original_salesNo = (TextView) findViewById(R.id.tv_original_salesNo);
        mTv_original_look = (TextView) findViewById(R.id.tv_original_look);
        mTv_retailPrice = (TextView) findViewById(R.id.tv_retailPrice);
        mLl_ttlTeaAmt = (LinearLayout) findViewById(R.id.ll_ttlTeaAmt);
        mTv_ttlTeaAmt = (TextView) findViewById(R.id.tv_ttlTeaAmt);
        mLl_boxFeeAmt = (LinearLayout) findViewById(R.id.ll_boxFeeAmt);
        mTv_boxFeeAmt = (TextView) findViewById(R.id.tv_boxFeeAmt);

        mLl_TTLDisAmt = (LinearLayout) findViewById(R.id.ll_TTLDisAmt);
        mLl_retailPrice=(LinearLayout) findViewById(R.id.ll_retailPrice);
        mTv_TTLDisAmt = (TextView) findViewById(R.id.tv_TTLDisAmt);
        mTv_RoundAmt = (TextView) findViewById(R.id.tv_RoundAmt);
        mTv_salesAmt_desc = (TextView) findViewById(R.id.tv_salesAmt_desc);
        mTv_salesAmt = (TextView) findViewById(R.id.tv_salesAmt);
        mTv_pay = (TextView) findViewById(R.id.tv_pay);
        mTv_qty=(TextView) findViewById(R.id.tv_qty);
        mLl_cust=(LinearLayout) findViewById(R.id.ll_cust);
        mTv_CustCode=(TextView) findViewById(R.id.tv_CustCode);
        mTv_TTLPointValue=(TextView) findViewById(R.id.tv_TTLPointValue);

    }

    @Override
    protected void initView() {

        // Registers the six clickable views so their clicks reach onMultiClick. setAdapter must
        // run here, before any refresh finishes, because onPostExecute calls setDates on both
        // adapters.
        setViewClick(new View[]{mBt_reverse, mBt_cancel, mBt_return, mBt_print, mTv_original_look,mBt_reprint_label});

        setAdapter();
    }

    @Override
    public void onMultiClick(View v) {
        // The context is fetched once and passed to cancel and reverse. Both return early when it
        // is null.
        Context context = getContext();
        // Views are matched by identity. Anything else is passed to super.
        if (mBt_cancel == v) {
            salesCancel(context);
        } else if (mBt_return == v) {
            salesReturn();
        } else if (mBt_reverse == v) {
            salesReverse(context);
        } else if (mTv_original_look == v) {
            originalLook();
        } else if (mBt_print == v) {
            rePrint();
        } else if (mBt_reprint_label== v){
            rePrintLabel();
        }else {
            super.onMultiClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the intent must carry a POS_SalesH under the "data" extra. That order is
        // reloaded on screen and reported through listener.add. Any other result goes to super.
        if (resultCode == Activity.RESULT_OK) {
            POS_SalesH salesH = (POS_SalesH) data.getSerializableExtra("data");
            refresh(salesH);
            listener.add(salesH);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The readers are created before the views are bound, so they exist for every later
        // refresh.
        pos_salesPayRead = new POS_SalesPayRead();
        pos_salesDetailRead = new POS_SalesDetailRead();
        salesHRead = new POS_SalesHRead();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Message 200 carries the changed order in obj. Order type C gets the reverse-success
            // text and any other type gets the cancel-success text. The screen then reloads
            // exactly as it does on the dialog success paths.
            case 200:
                POS_SalesH salesH = (POS_SalesH) msg.obj;
                if (salesH.getOrderType().equals(SalesType.C)) {
                    T.showShort("反结账成功");
                } else {
                    T.showShort("取消成功");
                }
                refresh(salesH);
                listener.add(salesH);
                break;
        }
    }

    /**
     * Null until the first refresh.
     */
    private AsyncTask<Void, Void, Void> refreshTask;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the task never
        // writes to the destroyed views and its progress dialog is still dismissed.
        if (refreshTask != null)
            refreshTask.cancel(true);

    }

    private void rePrint() {
        // Receipt reprint requires the P_REPRINT_ORDER permission. The print runs off the UI
        // thread, with a progress dialog shown from onPreExecute until onPostExecute.
        if (C.posStaff.getPermissions("P_REPRINT_ORDER")) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    mActivity.showProgressDialog();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    POS_CustPointLedger pointLedger = null;
                    // The point ledger is looked up by order id only when the order has a customer
                    // id. Otherwise null is passed to the printer.
                    if (!TextUtils.isEmpty(mSalesH.getCustId())) {
                        POS_CustPointLedgerRead pointLedgerRead = new POS_CustPointLedgerRead();
                        pointLedger = pointLedgerRead.transId(mSalesH.getId());
                    }
                    PrintParam printParam = new PrintParam();
                    printParam.context = getActivity();
                    // The pay rows currently in the table are set on mSalesH itself, not on a
                    // copy, so the receipt shows the same pays as the screen.
                    mSalesH.setPOS_SalesPay(payAdapter.getData());
                    printParam.salesH = mSalesH;
                    printParam.salesDetails = SqlUtils.salesDetailChild(mSalesDetailAdapter.getData());
                    printParam.pointLedger = pointLedger;
                    printParam.isRePrint = true;//重新打印
                    printParam.isReceiptPrinter = C.isReceiptPrinter;
                    // Passed as false for a reprint, while isRePrint above is set to true.
                    printParam.isAdd = false;
                    PrintUtils.sales(printParam);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    mActivity.dismissProgressDialog();
                }
            }.execute();
        } else {
            T.showShort(getString(R.string.toast_none_permission));
        }
    }

    private void rePrintLabel() {

        // Label reprint uses the same permission key as receipt reprint and prints the labels of
        // mSalesH in the background.
        if (C.posStaff.getPermissions("P_REPRINT_ORDER")) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    mActivity.showProgressDialog();
                }

                @Override
                protected Void doInBackground(Void... voids) {


                            PrintUtils.labelPrint(mSalesH,true);


                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    mActivity.dismissProgressDialog();
                }
            }.execute();
        } else {
            T.showShort(getString(R.string.toast_none_permission));
        }
    }

    /**
     * 取消本单
     */
    private void salesCancel(Context context) {
        // Needs the P_CANCEL permission.
        if (C.posStaff.getPermissions("P_CANCEL")) {
            if (context == null) return;
            String salesNo = this.mSalesH.getSalesNo();
            // Cancellation works on a clone with the table's current detail rows attached. The
            // dialog, the later refresh and the listener all receive that clone.
            POS_SalesH salesH = this.mSalesH.clone();
            salesH.setSalesDetails(this.mSalesDetailAdapter.getData());
            new CommonConfirmDialog(context, "您确认取消销售单据[" + salesNo + "]吗？", "确定", "取消").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialog) {
                    // The amount offered to the void dialog adds the delivery fee to the sales,
                    // tea and box fee amounts. For example, 50 + 5 + 2 + 3 gives 60.
                    double amt = salesH.getSalesAmt() + salesH.getTtlTeaAmt() + salesH.getBoxFee() + salesH.getDeliverFee();
                    VoidDialogFragment fragment = VoidDialogFragment.newInstance(salesH, amt, "V");
                    fragment.setListener(new MySuccessListener() {
                        @Override
                        public void success(Object... params) {
                            // On success the screen reloads from the clone the dialog worked on,
                            // and the host is told about that clone.
                            refresh(salesH);
                            listener.add(salesH);
                        }

                        @Override
                        public void fail(Object... params) {

                        }
                    });
                    fragment.show(getChildFragmentManager(), null);
                    // The confirm dialog closes only after the void dialog has been shown.
                    dialog.dismiss();
                }
            }).show();
        } else {
            T.showShort(getString(R.string.toast_none_permission));
        }
    }

    /**
     * 退货
     */
    private void salesReturn() {
        // Needs the P_BACK_ORDER permission.
        if (C.posStaff.getPermissions("P_BACK_ORDER")) {
            // While a return dialog is open, further clicks do nothing.
            if (salesReturnDialogFragment == null) {
                POS_SalesDetailRead pos_salesDetailRead = new POS_SalesDetailRead();
                // The rows that can still be returned are queried on the UI thread, at the moment
                // of the click.
                List<POS_SalesDetail> returnDetails = pos_salesDetailRead.salesReturn(mSalesH.getId());
                salesReturnDialogFragment = SalesReturnDialogFragment.newInstance(mSalesH, returnDetails);
                salesReturnDialogFragment.show(getChildFragmentManager(), null);
                salesReturnDialogFragment.setDialogInterface(new DialogInterface() {
                    @Override
                    public void dismiss() {
                        // Clears the dialog's detail list and drops the reference, so the next
                        // click builds a new dialog from a fresh query.
                        salesReturnDialogFragment.clrPosDetails();
                        salesReturnDialogFragment = null;
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        } else {
            T.showShort(getString(R.string.toast_none_permission));
        }
    }

    /**
     * 反结账
     */
    private void salesReverse(Context context) {
        // Needs the P_REVERSE permission.
        if (C.posStaff.getPermissions("P_REVERSE")) {
            if (context == null) return;
            String salesId = this.mSalesH.getId();
            String salesNo = this.mSalesH.getSalesNo();
            pos_salestableRead posSalestableRead = new pos_salestableRead();
            // If any table record linked to this sale comes back, the first one is named in the
            // message and the reverse is refused.
            List<pos_salestable> pos_salestables = posSalestableRead.getSalesTableStatusBySalesId(salesId);
            if (pos_salestables.size() > 0) {
                pos_salestable pos_salestable = pos_salestables.get(0);
                T.showShort(String.format("桌台%s(%s)使用中，无法执行反结账操作", pos_salestable.getTableName(), pos_salestable.getTableCode()));
                return;
            } else if (pos_salestables.size() == 0) {
                // With no record in use, the table record for this sale is looked up and attached
                // to the clone along with the detail rows, so the dialog receives both.
                pos_salestable pos_salestable = posSalestableRead.salesId(salesId);
                POS_SalesH posSalesH = this.mSalesH.clone();
                posSalesH.setSalesDetails(this.mSalesDetailAdapter.getData());
                posSalesH.setSalestable(pos_salestable);
                new CommonConfirmDialog(context, "您确认对单据号为[" + salesNo + "]的单据进行反结账操作吗？", "确定", "取消").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                    @Override
                    public void doConfirm(DialogInterface dialog) {
                        // Uses the same amount formula as cancel, but with mode "C".
                        double amt = posSalesH.getSalesAmt() + posSalesH.getTtlTeaAmt() + posSalesH.getBoxFee() + posSalesH.getDeliverFee();
                        VoidDialogFragment fragment = VoidDialogFragment.newInstance(posSalesH, amt, "C");
                        fragment.setListener(new MySuccessListener() {
                            @Override
                            public void success(Object... params) {
                                refresh(posSalesH);
                                listener.add(posSalesH);
                            }

                            @Override
                            public void fail(Object... params) {

                            }
                        });
                        fragment.show(getChildFragmentManager(), null);
                        dialog.dismiss();
                    }
                }).show();
            }

        } else {
            T.showShort(getString(R.string.toast_none_permission));
        }
    }

    private void originalLook() {
        // Passes the original sales number shown on screen and this order's created time to the
        // host.
        listener.onQuery(mTv_original_salesNo.getText().toString(), mSalesH.getCreatedTime());
    }

    private void relevance() {
        // An empty remark hides its row instead of showing blank text.
        if (TextUtils.isEmpty(mSalesH.getRemark())) {
            mTv_remark.setVisibility(View.GONE);
        } else {
            mTv_remark.setText(mSalesH.getRemark());
            mTv_remark.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mSalesH.getOriginSalesNo())) {
            mTv_original_salesNo.setText(mSalesH.getOriginSalesNo());
            mLl_original.setVisibility(View.VISIBLE);
        } else {
            mLl_original.setVisibility(View.GONE);
        }

        // Types N and W show the receivable layout with retail, tea, discount and box fee rows.
        // Types R, V and C show the refund layout. Any type not listed leaves these views as they
        // were.
        switch (mSalesH.getOrderType()) {
            case N:
            case W:
                mTv_pay.setText("结算明细");//结算明细
                mTv_retailPrice.setText(Decimal.getTwoDecimals(mSalesH.getRetailAmt()));
                mLl_retailPrice.setVisibility(View.VISIBLE);
                // Each optional row is hidden when its amount is exactly 0, and its text is reset
                // to double_zero. This stops a value from the previous order lingering in a hidden
                // view.
                if (mSalesH.getTtlTeaAmt() != 0) {
                    mLl_ttlTeaAmt.setVisibility(View.VISIBLE);
                    mTv_ttlTeaAmt.setText(Decimal.getTwoDecimals(mSalesH.getTtlTeaAmt()));
                } else {
                    mLl_ttlTeaAmt.setVisibility(View.GONE);
                    mTv_ttlTeaAmt.setText(R.string.double_zero);
                }

                if (mSalesH.getTTLDiscAmt() != 0) {
                    mLl_TTLDisAmt.setVisibility(View.VISIBLE);
                    mTv_TTLDisAmt.setText(Decimal.getTwoDecimals(mSalesH.getTTLDiscAmt()));
                }else {
                    mLl_TTLDisAmt.setVisibility(View.GONE);
                    mTv_TTLDisAmt.setText(R.string.double_zero);
                }

                if (mSalesH.getBoxFee() != 0) {
                    mLl_boxFeeAmt.setVisibility(View.VISIBLE);
                    mTv_boxFeeAmt.setText(Decimal.getTwoDecimals(mSalesH.getBoxFee()));
                } else {
                    mLl_boxFeeAmt.setVisibility(View.GONE);
                    mTv_boxFeeAmt.setText(R.string.double_zero);
                }

                // The rounding amount is shown with three decimals, while the other amounts use
                // two.
                mTv_RoundAmt.setText(Decimal.getThreeDecimals(mSalesH.getRoundAmt()));
                mTv_salesAmt_desc.setText("应收金额");
                // The amount receivable is sales + tea + box fee. For example, 50 + 5 + 2 shows
                // 57.00.
                mTv_salesAmt.setText(Decimal.getTwoDecimals(mSalesH.getSalesAmt() + mSalesH.getTtlTeaAmt() + mSalesH.getBoxFee()));
                break;
            case R:
            case V:
            case C:
                // Picks the heading of the pay table for the three refund-style types.
                SalesType salesType = mSalesH.getOrderType();
                if (salesType.equals(SalesType.R)) {
                    mTv_pay.setText("退款明细");
                } else if (salesType.equals(SalesType.V)) {
                    mTv_pay.setText("取消明细");
                } else if (salesType.equals(SalesType.C)) {
                    mTv_pay.setText("反结账明细");
                }
                // Hides every optional row, since this layout shows only the refund total.
                mLl_retailPrice.setVisibility(View.GONE);
                mLl_TTLDisAmt.setVisibility(View.GONE);
                mLl_ttlTeaAmt.setVisibility(View.GONE);
                mTv_ttlTeaAmt.setText(R.string.double_zero);
                mLl_boxFeeAmt.setVisibility(View.GONE);
                mTv_boxFeeAmt.setText(R.string.double_zero);
                mTv_salesAmt_desc.setText("应退金额");
                // Math.abs makes a negative total display without its sign. For example, -57 shows
                // as 57.00.
                mTv_salesAmt.setText(Decimal.getTwoDecimals(Math.abs(mSalesH.getSalesAmt() + mSalesH.getTtlTeaAmt() + mSalesH.getBoxFee())));

                break;
        }
    }

    /**
     * Stores the order before starting the load, so the click handlers and the background work act
     * on the new order even while the old rows are still on screen. Only the latest task is kept
     * in refreshTask, so onDestroyView can cancel only that one.
     */
    public void refresh(POS_SalesH salesH) {
        //重新查询，更新小票以及界面
        this.mSalesH = salesH;
        refreshTask = new AsyncTask<Void, Void, Void>() {

            // These four flags are filled in doInBackground and read only in onPostExecute, so
            // they need no synchronisation.
            private boolean isCancelable;//是否可以取消
            // Starts as true and is cleared by either of the two checks below.
            private boolean isReturnable = true;//是否退货
            // The return button needs both isReturn and isReturnable to be true.
            private boolean isReturn;//退货单
            private boolean isReverseable;//反结账

            private List<POS_SalesDetail> details;
            private List<POS_SalesPay> pays;

            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // mSalesH was set to the passed order just before execute(), so the queries use
                // that order's id and number.
                String salesId = mSalesH.getId();
                String salesNo = mSalesH.getSalesNo();
                pays = pos_salesPayRead.salesId(salesId);
                details = pos_salesDetailRead.salesId(salesId);
                // The cancel and reverse flags are looked up by sales number, while pays and
                // details are looked up by id.
                isCancelable = salesHRead.isCancelable(salesNo);
                isReturn = salesHRead.isReturn(salesNo);
                POS_SalesDetailRead pos_salesDetailRead = new POS_SalesDetailRead();
                List<POS_SalesDetail> returnDetails = pos_salesDetailRead.salesReturn(salesId);
                //如果退货明细数量为0，则不可退货
                if (returnDetails.size() == 0) {
                    isReturnable = false;
                }
                //判断每一个销售明细项目是否都无法再进行退货
                double qtyAll = 0;
                // For example, two lines with 0 and 0 left to return sum to 0 and hide the return
                // button. Lines with 1 and 0 sum to 1 and keep it.
                for (POS_SalesDetail returnDetail : returnDetails) {
                    double availableQty = returnDetail.getAvailableTTLReturnQty();//可退货数量:实际数量-已退货数量
                    qtyAll += availableQty;
                }
                //如果所有项目的可退数量都为0，则不可退货
                if (qtyAll == 0) {
                    isReturnable = false;
                }
                isReverseable = salesHRead.isReverseable(salesNo);
                // The point ledger is loaded only for orders with a customer code, and is keyed by
                // the sales id.
                if (!TextUtils.isEmpty(mSalesH.getCustCode()))
                    pos_custPointLedger = new POS_CustPointLedgerRead().transId(salesId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Types W, R and V get their own title. Every other type, including C, keeps the
                // default sales title.
                String orderTypeString = "销售单号";
                switch (salesH.getOrderType()) {
                    case W:
                        orderTypeString = "批发单号";
                        break;
                    case R:
                        orderTypeString = "退货单号";
                        break;
                    case V:
                        orderTypeString = "取消单号";
                        break;
                    default:
                        break;
                }
                mTv_salesNo.setText(orderTypeString + "：" + salesH.getSalesNo());
                mTv_CreateTime.setText(salesH.getCreatedTime());
                mTv_CreateBy.setText(UserUtils.dataByPersonId());
                // Shown as an absolute value, so a negative item quantity such as -3 still reads
                // as 3 items.
                mTv_qty.setText("共" + String.valueOf(Math.abs(salesH.getItemQty()))+"件");
                // setDates replaces the rows of both tables with the freshly loaded lists.
                mSalesDetailAdapter.setDates(details);
                payAdapter.setDates(pays);
                // Each button is set visible or gone on every refresh, so no button state is
                // carried over from the previous order.
                if (isCancelable) mBt_cancel.setVisibility(View.VISIBLE);
                else mBt_cancel.setVisibility(View.GONE);

                if (isReturn && isReturnable) mBt_return.setVisibility(View.VISIBLE);
                else mBt_return.setVisibility(View.GONE);

                if (isReverseable) mBt_reverse.setVisibility(View.VISIBLE);
                else mBt_reverse.setVisibility(View.GONE);

                // The customer block is shown only when there is a customer code. Without a ledger
                // entry the point value shows 0.
                if (TextUtils.isEmpty(mSalesH.getCustCode())) {
                    mLl_cust.setVisibility(View.GONE);
                } else {
                    mTv_CustCode.setText(mSalesH.getCustCode());
                    if (pos_custPointLedger != null) {
                        mTv_TTLPointValue.setText(String.valueOf(pos_custPointLedger.getPointValue()));

                    } else {
                        mTv_TTLPointValue.setText("0");
                    }
                    mLl_cust.setVisibility(View.VISIBLE);
                }
                // relevance runs last, after the rows and buttons are set, and the progress dialog
                // is dismissed after it.
                relevance();
                mActivity.dismissProgressDialog();
            }

            @Override
            protected void onCancelled() {
                // Without this, cancelling the task from onDestroyView would leave the progress
                // dialog shown in onPreExecute on screen.
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * 初始化表格
     */
    private void setAdapter() {
        // Columns 0 to 3 match the four headers added below. Any other column index throws.
        payAdapter = new TextSampleTableAdapter<POS_SalesPay>(getContext(), new ArrayList<>()) {

            @Override
            public String getCellString(int row, int column, POS_SalesPay item) {
                switch (column) {
                    case 0:
                        return item.getPayCode();
                    case 1:
                        return item.getPayName();
                    case 2:
                        // A change flag of 0 shows "否" (no), and any other value shows "是" (yes).
                        return item.getChangeFlag() == 0 ? "否" : "是";
                    case 3:
                        return Decimal.getTwoDecimals(item.getPayAmt());
                    default:
                        throw new NullPointerException("item没有内容");
                }
            }

        };
        payAdapter.addColumnPanel("付款编号");
        payAdapter.addColumnPanel("付款名称");
        payAdapter.addColumnPanel("找零");
        payAdapter.addColumnPanel("付费金额");
        lv2.setAdapter(payAdapter);

        // The detail table has five columns matching the five headers added below, with the same
        // throw for any other index.
        mSalesDetailAdapter = new TextSampleTableAdapter<POS_SalesDetail>(getContext(), new ArrayList<>()) {

            @Override
            public String getCellString(int row, int column, POS_SalesDetail item) {
                // The measure flag decides the number format of both the quantity and the amount.
                MeasureFlag measureFlag=item.getMeasureFlag();
                switch (column) {
                    case 0:
                        return item.getItemCode();
                    case 1:
                        // The name column joins the prefix from GetItemPreName for the related
                        // type to the item name, then combines it with the first spec through
                        // nameSpec.
                        return StringUtils.nameSpec(StringUtils.GetItemPreName(item.getRelatedType()) +item.getItemName(),item.getSpecs1());
                    case 2:
                        return Decimal.getTwoDecimals(item.getSalesPrice());
                    case 3:
                        // Items flagged Z show the quantity with three decimals. All other items
                        // use MyDecimal.getQty.
                        return  measureFlag.equals(MeasureFlag.Z)?MyDecimal.getThreeDecimals(item.getSalesQty()):MyDecimal.getQty(item.getSalesQty());
                    case 4:
                        // Items flagged Z show the amount with three decimals. All other items use
                        // MyDecimal.getMoney.
                        return  measureFlag.equals(MeasureFlag.Z)?MyDecimal.getThreeDecimals(item.getSalesAmt()):MyDecimal.getMoney(item.getSalesAmt());
                    default:
                        throw new NullPointerException("item没有内容");
                }
            }

        };
        // The second argument is the column width. The name column is start-aligned and the
        // numeric columns are end-aligned.
        mSalesDetailAdapter.addColumnPanel("货号", 120);
        mSalesDetailAdapter.addColumnPanel("商品名称", 150, Gravity.START);
        mSalesDetailAdapter.addColumnPanel("售价", 80, Gravity.END);
        mSalesDetailAdapter.addColumnPanel("数量", 80, Gravity.END);
        mSalesDetailAdapter.addColumnPanel("小计", 80, Gravity.END);
        lv3.setAdapter(mSalesDetailAdapter);
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Implemented by the host. onQuery receives the sales number and created time of the original
     * order. add receives every order changed through this screen.
     */
    public interface Listener {
        void onQuery(String salesNo, String createDate);

        void add(POS_SalesH salesH);

        void onDismiss();
    }

    /**
     * Must be called before any button is clicked, before a result arrives and before message 200
     * is handled, because listener is used without a null check.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
