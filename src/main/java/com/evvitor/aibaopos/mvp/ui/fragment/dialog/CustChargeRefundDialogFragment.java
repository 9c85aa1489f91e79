/*
 * Runs the repayment of an unpaid credit (charge) transaction from a dialog. It shows the total,
 * the amount already settled and the remainder, and lets the cashier scale the payment by a
 * discount percentage. The cashier can pick a payment method, or waive the amount instead.
 * Arguments go in through newInstance and are read in initView, which also computes the remainder
 * and loads the payment methods. A click on confirm or waive leads to doRefund, which checks the
 * amount, and then to submit, which posts the repayment to the server. On success, submit prints
 * in the background and records the repayment in the local handover header and detail tables.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.DelCustChargeResult;
import com.evvitor.aibaopos.http.bean.RefundCustChargeBean;
import com.evvitor.aibaopos.http.bean.RefundPayInfo;
import com.evvitor.aibaopos.mvp.ui.adapter.RechargePaymentAdapter;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.UserUtils;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.aibaopos.view.widget.KeyboardLayout;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fields hold the arguments that initView copies out of the Bundle, plus mResidueAmt, which is
 * the upper bound on any payment.
 */
public class CustChargeRefundDialogFragment extends MyDialogFragment implements View.OnClickListener {
    EditText mTxtDiscountAmt;
    EditText mTxtChargePayAmt;
    TextView mTvTransNo;
    TextView mTvTtlAmt;
    TextView mTvAlreadyPayTtlAmt;
    TextView mTvResidueAmt;
    Button mBtnFree;
    ImageButton mBtnClose;
    Button mBtnDisRecover;//打折恢复按钮
    Switch mSwPrint;
    RecyclerView mRvPayment;
    RechargePaymentAdapter mPaymentAdapter;
    KeyboardLayout keyboardLayout;
    TextView mTvConfirm;
    String mTransId;
    String mTransNo;
    String mTransDate;
    double mTtlAmt = 0;
    double mAlreadyPayAmt = 0;
    double mAlreadyFreeAmt = 0;
    /**
     * Equals total minus paid minus waived, rounded by MyDecimal.getDMoney. It is the base for the
     * discount calculation and is also passed to the receipt printer.
     */
    double mResidueAmt = 0;//剩余付款金额
    List<POS_Payment> mPaymentList;
    /**
     * Stays null when no payment method is available; confirm then returns without doing anything.
     */
    POS_Payment selectedPayType;
    /**
     * Receives success(true) after a successful submit; the dialog dismisses itself and updates
     * local data only when this is set.
     */
    MySuccessListener closeListener;
    POS_Customer mCustomer;//客户信息

    /**
     * Packs every value into the Bundle so it survives fragment recreation; putSerializable
     * requires POS_Customer to be Serializable.
     */
    public static CustChargeRefundDialogFragment newInstance(String transId, String transNo, String transDate, double ttlAmt, double alreadyPayAmt,double alreadyFreeAmt, POS_Customer customer) {
        Bundle args = new Bundle();
        args.putString("transId", transId);
        args.putString("transNo", transNo);
        args.putString("transDate", transDate);
        args.putDouble("ttlAmt", ttlAmt);
        args.putDouble("alreadyPayAmt", alreadyPayAmt);
        args.putDouble("alreadyFreeAmt", alreadyFreeAmt);
        args.putSerializable("customer", customer);
        CustChargeRefundDialogFragment fragment = new CustChargeRefundDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_charge_refund_dialog;
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        mTxtDiscountAmt = (EditText) findViewById(R.id.txt_charge_refund_discount);// 折扣
        mTxtDiscountAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Rescales the payment field by the percentage typed here, e.g. a residue of 200 with
            // 80 gives 160.00. Text that fails to parse leaves the payment unchanged, and empty
            // text parses as 0, which sets the payment to 0.00.
            @Override
            public void afterTextChanged(Editable s) {
                double discount=0.00;
                String discountStr = TextUtils.isEmpty(s.toString()) ? "0" : s.toString();
                double discountVal;
                try {
                    discountVal=Double.parseDouble(discountStr);
                } catch (NumberFormatException e) {
                    return;
                }
                // Only the exact text "0" or a value above 100 is rejected. Resetting to "100"
                // fires this watcher again, so the payment returns to the full residue.
                if(s.toString().equals("0")||discountVal>100){
                    T.showShort("无效的折扣设置");
                    mTxtDiscountAmt.setText("100");
                }
                else{
                    discount= mResidueAmt*discountVal/100;
                    mTxtChargePayAmt.setText(MyDecimal.getMoney(discount));
                }
            }
        });

        mTxtChargePayAmt = (EditText) findViewById(R.id.txt_charge_refund_pay_amt);// 付款金额
        mTvTransNo = (TextView) findViewById(R.id.tv_charge_refund_trans_no);
        mTvTtlAmt = (TextView) findViewById(R.id.tv_charge_refund_ttl_amt);
        mTvAlreadyPayTtlAmt = (TextView) findViewById(R.id.tv_charge_refund_already_pay_amt);
        mTvResidueAmt = (TextView) findViewById(R.id.tv_charge_refund_residue_amt);

        mBtnFree = (Button) findViewById(R.id.btn_charge_refund_free);
        mBtnClose = (ImageButton) findViewById(R.id.ibtn_charge_refund_close);
        mBtnDisRecover = (Button) findViewById(R.id.btn_charge_refund_recover);
        mSwPrint = (Switch) findViewById(R.id.sw_charge_refund_print);
        mRvPayment = (RecyclerView) findViewById(R.id.view_charge_refund_payment);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.commonKeyBoard);
        // The on-screen keypad starts by writing into the payment field; the focus listener in
        // initView moves it to whichever field gains focus.
        keyboardLayout.setEditText(mTxtChargePayAmt);
        keyboardLayout.setOnKeyListener(new KeyboardLayout.OnKeyListener() {
            @Override
            public void onConfirm(String editTextValue) {
                // Routes the keypad's confirm key through the confirm view, so it follows the same
                // path as tapping it. mTvConfirm is assigned just below and is read only when the
                // key is pressed.
                mTvConfirm.performClick();
            }
        });
        mTvConfirm = (TextView) findViewById(R.id.img_confirm);

        // Suppresses the system soft keyboard so digits come only from the KeyboardLayout.
        KeyBoardUtils.hideSoftInputMethod(mTxtChargePayAmt);
        KeyBoardUtils.hideSoftInputMethod(mTxtDiscountAmt);
        setViewClick(new View[]{mBtnDisRecover, mBtnFree, mTvConfirm, mBtnClose});
    }

    @Override
    protected void initView() {
        super.initView();

        Bundle args = getArguments();
        mTransId = args.getString("transId");
        mTransNo = args.getString("transNo");
        mTransDate = args.getString("transDate");
        mTtlAmt = args.getDouble("ttlAmt");
        mAlreadyPayAmt = args.getDouble("alreadyPayAmt");
        mAlreadyFreeAmt = args.getDouble("alreadyFreeAmt");
        mCustomer = (POS_Customer) args.getSerializable("customer");
        //键盘
        View.OnFocusChangeListener focus = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardLayout.setEditText((EditText) v);
                }
            }
        };
        mTxtDiscountAmt.setOnFocusChangeListener(focus);//折扣事件
        mTxtChargePayAmt.setOnFocusChangeListener(focus);//付款金额输入事件

        mTvTransNo.setText(mTransNo);//交易单号
        mTvTtlAmt.setText(MyDecimal.getMoney(mTtlAmt));//交易总额
        // Example: total 500, paid 300, waived 50 gives 350 settled and a residue of 150.
        double alreadyPayTtlAmt = mAlreadyFreeAmt + mAlreadyPayAmt;
        mResidueAmt = MyDecimal.getDMoney(mTtlAmt - alreadyPayTtlAmt);//剩余金额
        // The residue text shown here is parsed again in doRefund as the maximum payment.
        String residueAmt = String.valueOf(mResidueAmt);
        mTvAlreadyPayTtlAmt.setText(MyDecimal.getMoney(alreadyPayTtlAmt));//已付
        mTvResidueAmt.setText(residueAmt);//剩余金额
        // Setting "100" fires the discount watcher, which writes getMoney(residue) into the
        // payment field.
        mTxtDiscountAmt.setText("100");//默认折扣
        // Overwrites the value the watcher just wrote with the plain residue string.
        mTxtChargePayAmt.setText(residueAmt);//默认剩余金额

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);

        mRvPayment.setLayoutManager(manager);
        mRvPayment.addItemDecoration(new GridLayoutSpacesItemDecoration(10, 4));

        ItemClickSupport.addTo(mRvPayment).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                setSelectedPayType(position);
            }
        });

        mPaymentList = new ArrayList<>();

        // RB becomes the default choice, and AD and SZ are left out of the list. If RB is absent,
        // the first listed method is selected instead. When the table is empty, no adapter is set
        // and selectedPayType stays null.
        List<POS_Payment> list = new POS_PaymentRead().getAll();
        if (list.size() != 0) {
            for (POS_Payment pay : list) {
                String payCode = pay.getPayCode();
                if ("RB".equals(payCode)) {//默认选中
                    selectedPayType = pay;
                }
                if(!"AD".equals(payCode)&&!"SZ".equals(payCode)){
                    mPaymentList.add(pay);
                }
            }
            if (selectedPayType == null || !mPaymentList.contains(selectedPayType))
                selectedPayType = mPaymentList.isEmpty() ? null : mPaymentList.get(0);
            setPayTypeAdapter();
        }
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBtnClose) {
            dismiss();
        } else if (v == mBtnFree) {
            CommonConfirmDialog confirmDialog = new CommonConfirmDialog(getContext(),
                    String.format("是否对单号:%s 进行 %s 金额:%s 的操作", mTransNo, "免还", mTxtChargePayAmt.getText().toString()), "确定", "取消");

            confirmDialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                    doRefund(mTransId, mTransNo, true);
                }
            }).show();
        } else if (v == mTvConfirm) {//确定
            if (selectedPayType == null) {
                return;
            }
            if (C.SupportPayTypeMap.containsKey(selectedPayType.getPayCode())) {
                scanCodeCommonFragment();
            } else {
                doRefund(mTransId, mTransNo, false);
            }
        } else if (v == mBtnDisRecover) {//打折恢复
            // Through the watcher, this restores the payment to the full residue.
            mTxtDiscountAmt.setText("100");
        } else {
            super.onMultiClick(v);
        }
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // Hardware Enter and numpad Enter act like tapping confirm.
        if (KeyEvent.KEYCODE_ENTER == keyCode || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            mTvConfirm.performClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void setPayTypeAdapter() {
        mPaymentAdapter = new RechargePaymentAdapter(mPaymentList);
        mRvPayment.setAdapter(mPaymentAdapter);
        // Highlights the position of selectedPayType in the list that was just bound.
        mPaymentAdapter.setSelectedAndNotifyItemChanged(mPaymentList.indexOf(selectedPayType));
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(MySuccessListener listener) {
        closeListener = listener;
    }

    /**
     * 设置选中支付方式
     *
     * @param position
     */
    private void setSelectedPayType(int position) {
        // Ignores positions beyond the list. Picking a method in SupportPayTypeMap opens the scan
        // fragment at once, without waiting for confirm.
        if (position < mPaymentList.size()) {
            POS_Payment pay = mPaymentList.get(position);
            mPaymentAdapter.setSelectedAndNotifyItemChanged(position);
            selectedPayType = pay;
            if (C.SupportPayTypeMap.containsKey(pay.getPayCode())) {
                scanCodeCommonFragment();
            }
        }
    }

    private void scanCodeCommonFragment() {
        // An empty payment field stops here, before any payment configuration lookup.
        if (TextUtils.isEmpty(mTxtChargePayAmt.getText())) {
            T.showShort("请输入还款金额");
            return;
        }
        String payCode = selectedPayType.getPayCode();
        boolean isYLT = false;
        // NXH and XH skip the store configuration check. LFTM is looked up and passed on as LFT
        // with isYLT set. When WX or ZFB has no configuration, ABWX or ABZFB is tried in its
        // place. A method still without configuration is refused.
        if (!payCode.equals("NXH") && !payCode.equals("XH")) {
            if (payCode.equals("LFTM")) {
                payCode = "LFT";
                isYLT = true;
            }
            /*查找支付编码支撑配置*/
            wp_store_payconfig payConfig =  new wp_store_payconfigRead().getPayConfig(payCode);
            if (payConfig == null) {
                if (payCode.equals("WX")) {
                    payConfig = new wp_store_payconfigRead().getPayConfig("ABWX");
                }else if (payCode.equals("ZFB")) {
                    payConfig = new wp_store_payconfigRead().getPayConfig("ABZFB");
                }
            }
            if (payConfig == null) {
                T.showShort("请先开通该支付通道");
                return;
            }
        }

        double ttlPayAmt;
        try {
            // The rounded amount is passed as both of the first two arguments to
            // ScanCodeCommonFragment.
            ttlPayAmt = MyDecimal.getDMoney(Double.parseDouble(mTxtChargePayAmt.getText().toString()));
        } catch (NumberFormatException e) {
            T.showShort("请输入正确的还款金额");
            return;
        }

        ScanCodeCommonFragment fragment = ScanCodeCommonFragment.newInstance
                (ttlPayAmt, ttlPayAmt, false,payCode, isYLT,null);
        fragment.show(getChildFragmentManager(), null);
        // The listener is attached after show. Its callback goes through doRefund, which reads the
        // payment field again rather than reusing ttlPayAmt.
        fragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... objects) {
                doRefund(mTransId, mTransNo, false);
            }
        });
    }

    /**
     * 执行提交
     */
    private void doRefund(String transId, String transNo, boolean isFree) {
        // Example with a residue of 150: 160 is rejected, 0 is rejected, 150 is accepted. The
        // upper limit comes from the displayed residue text.
        double payAmt = 0;
        try {
            payAmt = MyDecimal.getDMoney(Double.parseDouble(mTxtChargePayAmt.getText().toString()));
        } catch (Exception e) {
            T.showShort("请输入正确的还款金额");
            return;
        }

        if (payAmt > Double.parseDouble(mTvResidueAmt.getText().toString())||payAmt<=0) {
            T.showShort("请输入正确的还款金额");
            return;
        }
        submit(transId, transNo, payAmt, isFree);
    }

    /**
     * Builds the repayment request from the global store, POS, staff and handover values in C. It
     * sends the request and, on success, updates local handover data for the same amount.
     */
    private void submit(String transId, String transNo, double payAmt, boolean isFree) {

        RefundPayInfo refundPayInfo1 = null;
        // Waived repayments send null payment info, and that null later keeps the cash drawer shut
        // and leaves the detail's pay code blank.
        if (!isFree) {//免还时不要支付数据
            refundPayInfo1 = new RefundPayInfo();
            refundPayInfo1.setPayId(selectedPayType.getId());
            refundPayInfo1.setPayCode(selectedPayType.getPayCode());
            refundPayInfo1.setPayName(selectedPayType.getPayName());
        }

        final RefundPayInfo refundPayInfo = refundPayInfo1;

        // One timestamp supplies the created time, transaction date and handover detail dates, so
        // they all agree.
        String createdTime = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");

        RefundCustChargeBean refundBean = new RefundCustChargeBean();
        refundBean.setAccStoreSysCode(C.StoreSysCode);
        refundBean.setCashierName(C.posStaff.getStaffName());
        refundBean.setCashierCode(C.posStaff.getStaffCode());
        refundBean.setCashierId(C.posStaff.getId());
        refundBean.setCreatedBy(UserUtils.dataByPersonId());
        refundBean.setCreatedTime(createdTime);
        // Keeps the text before the first space of HandoverStartTime as the handover date.
        refundBean.setHandoverDate(C.HandoverStartTime.split(" ")[0]);
        refundBean.setHandoverId(C.HandoverId);
        // A new UUID is generated for the ledger id and the repay number on every submit.
        refundBean.setLedgerId(SqlUtils.getUUID());
        refundBean.setPosId(C.POSId);
        refundBean.setRepayNo(SqlUtils.getUUID());
        refundBean.setStoreId(C.StoreId);
        refundBean.setStoreName(C.StoreName);
        refundBean.setStoreSysCode(C.StoreSysCode);
        refundBean.setTransDate(createdTime.split(" ")[0]);
        refundBean.setTransId(transId);
        refundBean.setTransNo(transNo);
        // Transaction type "3" marks a waiver and "1" a normal repayment.
        refundBean.setTransType(isFree ? "3" : "1");
        refundBean.setTtlAmt(payAmt);

        // Each branch of the callback below dismisses this progress dialog.
        mActivity.showProgressDialog();
        VersionRequest.refundCustCharge(getContext(), refundBean, refundPayInfo,
                new DisposeDataListener<DelCustChargeResult>() {
            @Override
            public void onSuccess(DelCustChargeResult result) {
                // Success needs both code 0 and a true data flag; anything else shows the server
                // message and closes the progress dialog.
                if (result.getCode() == 0 && result.isData()) {
                    T.showShort(result.getMsg());
                    // Without a listener, only the progress dialog is closed: the dialog stays
                    // open and no printing or local update happens.
                    if (closeListener != null) {
                        closeListener.success(true);
                        dismiss();
                        mActivity.dismissProgressDialog();

                        // Printing runs on printPool, off the callback. The cash drawer opens only
                        // for RB payments, and the receipt prints only when the switch is on. The
                        // receipt is given mResidueAmt, the residue from before this repayment.
                        C.printPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (refundPayInfo != null && refundPayInfo.getPayCode().equals("RB")) {
                                    PrintUtils.openCashbox(MyApp.getContext());
                                }
                                if (mSwPrint.isChecked()) {
                                    PrintUtils.refundCharge(refundBean, refundPayInfo, mCustomer,mResidueAmt);
                                }
                            }
                        });
                        // 修改本地数据
                        POS_HandoverH handoverh = new POS_HandoverHRead().getById0(C.HandoverId);
                        if (handoverh != null) {
                            POS_HandoverHWrite write = new POS_HandoverHWrite();
                            handoverh.setTTLRepayAmt(handoverh.getTTLRepayAmt() + payAmt);
                            long update = write.update(handoverh);
                            // A -1 result throws a RuntimeException before the detail row is
                            // inserted.
                            if (update == -1) {
                                Logger.e("赊账还款更新加班还款失败");
                                throw new RuntimeException("赊账还款更新加班还款失败");
                            }
                            //添加交班明细
                            POS_HandoverDetailWrite hdetailWrite = new POS_HandoverDetailWrite();
                            POS_HandoverDetail handoverDetail = new POS_HandoverDetail();
                            handoverDetail.setId(SqlUtils.getUUID());
                            handoverDetail.setStoreId(C.StoreId);
                            handoverDetail.setPOSId(C.POSId);
                            handoverDetail.setHandoverId(C.HandoverId);
                            handoverDetail.setHandoverCode(C.HandoverCode);
                            handoverDetail.setDocId(transId);
                            handoverDetail.setDocNo(transNo);
                            handoverDetail.setDocType("SZB");
                            handoverDetail.setPayDate(createdTime.split(" ")[0]);
                            handoverDetail.setPayTime(createdTime);
                            handoverDetail.setDocAmt(payAmt);
                            // For waivers refundPayInfo is null, so the pay code and name stay
                            // unset.
                            if (refundPayInfo != null) {
                                handoverDetail.setPayCode(refundPayInfo.getPayCode());
                                handoverDetail.setPayName(refundPayInfo.getPayName());
                            }
                            handoverDetail.setPayAmt(payAmt);
                            handoverDetail.setIsUpload(0);
                            handoverDetail.setCreatedTime(createdTime);
                            handoverDetail.setCreatedBy(UserUtils.dataByPersonId());
                            handoverDetail.setHandoverDate(C.HandoverStartTime.split(" ")[0]);
                            handoverDetail.setStoreName(C.StoreName);
                            handoverDetail.setStoreSysCode(C.StoreSysCode);
                            handoverDetail.setTAType("B");
                            handoverDetail.setRemark(String.format("赊账还款:%s", payAmt));
                            handoverDetail.setCreatedByName(C.posStaff.getStaffName());

                            // A -1 result from the insert is logged and thrown as a
                            // RuntimeException, in the same way as the header update.
                            if (hdetailWrite.insert(handoverDetail) == -1) {
                                Logger.e("赊账还款插入交班明细失败");
                                throw new RuntimeException("赊账还款插入交班明细失败");
                            }
                        }
                    }else {
                        mActivity.dismissProgressDialog();
                    }
                } else {
                    mActivity.dismissProgressDialog();
                    T.showShort(result.getMsg());
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                Logger.e(failuer.getMessage());
                T.showShort(failuer.getMessage());
                mActivity.dismissProgressDialog();
            }
        });
    }
}
