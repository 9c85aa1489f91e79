/*
 * Dialog that collects payment for a fixed amount passed in by the caller and returns one
 * POS_SalesPay record. It lists the payment types from the local POS_Payment table, leaves out AD
 * and SZ, and preselects RB or else the first listed type. Picking a type found in
 * C.SupportPayTypeMap opens ScanCodeCommonFragment, after checking that a pay config exists for
 * it, and a scan success builds the record. The commit button builds the record directly for
 * whatever type is selected. doEx fills the record from the selected type and the global C state,
 * passes it to closeListener and dismisses.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.mvp.ui.adapter.RechargePaymentAdapter;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.UserUtils;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExItemPayDialogFragment extends MyDialogFragment implements View.OnClickListener {

    /**
     * Receives the built POS_SalesPay. doEx calls it without a null check, so setListener must be
     * called before a commit or scan can finish.
     */
    MySuccessListener closeListener;

    /**
     * 支付类型
     */
    List<POS_Payment> mPaymentList;

    /**
     * 当前选中支付类型
     */
    POS_Payment selectedPayType;

    ImageButton mBtnClose;

    RecyclerView mRvPayment;

    RechargePaymentAdapter mPaymentAdapter;

    EditText mTxtNeedPayAmt;

    /**
     * Amount from the arguments. It is used both as the scan amount and as the record's payAmt;
     * the shown text field is not read back.
     */
    double mNeedPayAmt;

    Button mBtnCommit;

    POS_Customer mCustomer;

    /**
     * Keys "needPayAmt" and "customer" must match those read in initView.
     */
    public static ExItemPayDialogFragment newInstance(POS_Customer customer, double needPayAmt) {
        Bundle args = new Bundle();
        args.putDouble("needPayAmt", needPayAmt);
        args.putSerializable("customer", customer);
        ExItemPayDialogFragment dialogFragment = new ExItemPayDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_ex_item_pay_dialog;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mTxtNeedPayAmt = (EditText) findViewById(R.id.txt_ex_pay_amt);
        mBtnClose = (ImageButton) findViewById(R.id.ibtn_ex_pay_close);
        mRvPayment = (RecyclerView) findViewById(R.id.view_ex_payment);
        mBtnCommit = (Button) findViewById(R.id.btn_ex_pay_commit);

        KeyBoardUtils.hideSoftInputMethod(mTxtNeedPayAmt);

        setViewClick(new View[]{mBtnCommit, mBtnClose});
    }

    @Override
    protected void initView() {
        super.initView();

        Bundle bundle = getArguments();
        // getDouble yields 0.0 if the key is absent.
        mNeedPayAmt = bundle.getDouble("needPayAmt");
        mTxtNeedPayAmt.setText(MyDecimal.getMoney(mNeedPayAmt));
        mCustomer = (POS_Customer) bundle.getSerializable("customer");

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRvPayment.setLayoutManager(gridLayoutManager);
        mRvPayment.addItemDecoration(new GridLayoutSpacesItemDecoration(10, 4));
        ItemClickSupport.addTo(mRvPayment).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                setSelectedPayType(position);
            }
        });
        mPaymentList = new ArrayList<>();
        List<POS_Payment> payments = new POS_PaymentRead().getAll();
        // With no payment rows, no adapter is set and selectedPayType stays null, so a commit only
        // shows the choose-payment toast.
        if (payments.size() == 0) {
            return;
        }

        for (POS_Payment payment : payments) {
            String key = payment.getPayCode();
            // RB becomes the default selection when present, and it is still listed unless it is
            // also an excluded code.
            if ("RB".equals(key)) {
                selectedPayType = payment;
            }

            // AD and SZ are never shown in the grid.
            if ("AD".equals(key) || "SZ".equals(key)) {
                continue;
            }
            mPaymentList.add(payment);
        }
        if (selectedPayType == null) {
            // Without RB, the first listed type is selected, or null if every row was excluded.
            selectedPayType = mPaymentList.isEmpty() ? null : mPaymentList.get(0);
        }
        setPayTypeAdapter();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBtnCommit) {
            doEx(mNeedPayAmt);
        } else if (v == mBtnClose) {
            dismiss();
        } else {
            super.onMultiClick(v);
        }
    }

    private void setPayTypeAdapter() {
        mPaymentAdapter = new RechargePaymentAdapter(mPaymentList);
        mRvPayment.setAdapter(mPaymentAdapter);
        // indexOf gives -1 when selectedPayType is null or is not in the list.
        mPaymentAdapter.setSelectedAndNotifyItemChanged(mPaymentList.indexOf(selectedPayType));
    }

    public void setListener(MySuccessListener closeListener) {
        this.closeListener = closeListener;
    }

    private void setSelectedPayType(int pos) {
        // Ignores positions past the end of the payment list.
        if (pos < mPaymentList.size()) {
            POS_Payment payment = mPaymentList.get(pos);
            mPaymentAdapter.setSelectedAndNotifyItemChanged(pos);
            selectedPayType = payment;

            // Only codes found in the map open the scan dialog; other types wait for the commit
            // button.
            if (C.SupportPayTypeMap.containsKey(payment.getPayCode())) {

                scanCodeCommonFragment();
            }

        }
    }

    private void scanCodeCommonFragment() {
        String key = selectedPayType.getPayCode();
        boolean isLftTm = false;
        // NXH and XH skip the pay-config check and are passed on unchanged.
        if (!key.equals("NXH") && !key.equals("XH")) {
            // LFTM is looked up and passed on as LFT, with isLftTm set so the scan dialog can tell
            // the two apart.
            if(key.equals("LFTM") ){
                key="LFT";
                isLftTm = true;
            }
            wp_store_payconfig payConfig = new wp_store_payconfigRead().getPayConfig(key);
            if (payConfig == null) {
                // WX falls back to the ABWX config and ZFB to ABZFB; any other missing config
                // stops with a toast.
                if (key.equals("WX"))
                    payConfig = new wp_store_payconfigRead().getPayConfig("ABWX");
                else if (key.equals("ZFB"))
                    payConfig = new wp_store_payconfigRead().getPayConfig("ABZFB");
            }

            if (payConfig == null) {
                T.showShort("请先开通该支付通道");
                return;
            }
        }

        // The same amount is passed twice, with the possibly rewritten key.
        ScanCodeCommonFragment scanCodeCommonFragment = ScanCodeCommonFragment.newInstance(mNeedPayAmt, mNeedPayAmt, false, key,isLftTm , null);
        scanCodeCommonFragment.show(getChildFragmentManager(), null);
        // A scan success reuses the commit path with the full amount.
        scanCodeCommonFragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... strArrays) {
                doEx(mNeedPayAmt);
            }
        });

    }

    /**
     * Builds the payment record; changeAmt becomes payAmt.
     */
    private void doEx(double changeAmt) {
        if (selectedPayType == null) {
            T.showShort("请先选择支付方式");
            return;
        }
        POS_SalesPay posSalesPay = new POS_SalesPay();
        String timeStr = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        posSalesPay.setCashierCode(C.posStaff.getStaffCode());
        posSalesPay.setCashierId(C.posStaff.getId());
        posSalesPay.setCashierName(C.posStaff.getStaffName());
        posSalesPay.setChangeFlag(0);
        posSalesPay.setCreatedBy(UserUtils.dataByPersonId());
        posSalesPay.setCreatedTime(timeStr);
        posSalesPay.setCurrency("RMB");
        // Takes the text before the first space of C.HandoverStartTime, that is, the date part of
        // a "date time" string.
        posSalesPay.setHandoverDate(C.HandoverStartTime.split(" ")[0]);
        posSalesPay.setHandoverId(C.HandoverId);
        // The record id and salesId are both new UUIDs, so salesId is not tied to any existing
        // sales row.
        posSalesPay.setId(SqlUtils.getUUID());
        posSalesPay.setOrderType(SalesType.N.name());//订单类型
        posSalesPay.setPayAmt(changeAmt);//支付金额
        posSalesPay.setPayCode(selectedPayType.getPayCode());
        posSalesPay.setPayDate(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));//支付日期
        posSalesPay.setPayId(selectedPayType.getId());
        posSalesPay.setPayMonth(DateUtil.parseDateToStr(new Date(), "yyyy-MM"));//支付月度
        posSalesPay.setPayName(selectedPayType.getPayName());
        posSalesPay.setPayStatus("3");//支付状态
        posSalesPay.setPayTime(timeStr);//支付时间
        posSalesPay.setPayYear(DateUtil.parseDateToStr(new Date(), "yyyy"));//支付年度
        posSalesPay.setPOSId(C.POSId);
        posSalesPay.setRemark("积分兑换商品");
        posSalesPay.setSalesId(SqlUtils.getUUID());//销售表主键
        posSalesPay.setSalesType("E");//订单类型

        posSalesPay.setStoreId(C.StoreId);
        posSalesPay.setStoreName(C.StoreName);
        posSalesPay.setStoreSysCode(C.StoreSysCode);

        // The record is only handed to the listener; this dialog neither stores nor sends it.
        closeListener.success(posSalesPay);

        dismiss();
        // Closes the host activity's progress dialog after this dialog is dismissed.
        mActivity.dismissProgressDialog();
    }
}
