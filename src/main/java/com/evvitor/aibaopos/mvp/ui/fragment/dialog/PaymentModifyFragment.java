/*
 * Shows a dialog for adding or editing one payment method record, in add mode when no POS_Payment
 * was passed in and in edit mode otherwise. newInstance puts the payment in the arguments,
 * bindViews looks up the views, and initView, which needs those views, reads the payment back,
 * fills the form and locks fields. Confirm runs submit: it checks the inputs, rejects duplicate
 * codes or names, copies the form into the record and writes it. After writing it dismisses the
 * dialog and notifies both listeners.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.paysdk.nxh.NXHServices;
import com.evvitor.aibaopos.paysdk.sxxh.XHServices;
import com.evvitor.aibaopos.paysdk.ys.Utils;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.Arrays;

/**
 * @FileName: com.evvitor.aibaopos.mvp.ui.fragment.dialog.PaymentModifyFragment.java
 */
public class PaymentModifyFragment extends MyDialogFragment {
    /**
     * Bundle key under which newInstance stores the payment and initView reads it back.
     */
    private static final String KEY_PAYMENT = "key_payment";
    /**
     * Null in add mode until submit creates a new record; in edit mode it is the deserialized
     * argument, changed in place and then written.
     */
    private POS_Payment mPayment;
    private boolean isAdd;
    private POS_PaymentWrite pos_paymentWrite;
    private POS_PaymentRead pos_paymentRead;
    private EditText PayCode;
    private EditText PayName;
    private EditText SortNo;
    private RadioGroup rg_Disabled;
    private RadioGroup rg_AllowReturn;
    private Button btn_confirm;
    private Button btn_cancel;
    private RadioButton rb_Disabled0;
    private RadioButton rb_AllowReturn_1;

    /**
     * Passing null opens the dialog in add mode.
     */
    public static PaymentModifyFragment newInstance(POS_Payment pos_p) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PAYMENT, pos_p);
        PaymentModifyFragment fragment = new PaymentModifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        PayCode = findViewById(R.id.PayCode);
        PayName = findViewById(R.id.PayName);
        SortNo = findViewById(R.id.SortNo);
        rg_Disabled = findViewById(R.id.rg_Disabled);
        rg_AllowReturn = findViewById(R.id.rg_AllowReturn);
        btn_confirm = findViewById(R.id.btn_confirm);
        btn_cancel = findViewById(R.id.btn_cancel);
        rb_Disabled0 = findViewById(R.id.rb_Disabled0);
        rb_AllowReturn_1 = findViewById(R.id.rb_AllowReturn_1);
    }

    @Override
    protected void initView() {
        super.initView();
        // Expects the arguments set by newInstance; getArguments() would be null if the fragment
        // were created another way.
        mPayment = (POS_Payment) getArguments().getSerializable(KEY_PAYMENT);
        isAdd = mPayment == null;
        if (!isAdd) {
            PayCode.setEnabled(false);
            // Payments with IsSys == 1 keep their name; the code is never editable once the
            // payment exists.
            PayName.setEnabled(mPayment.getIsSys() != 1);
            PayCode.setText(mPayment.getPayCode());
            PayName.setText(mPayment.getPayName());
            SortNo.setText(String.valueOf(mPayment.getSortNo()));
            rg_Disabled.check(mPayment.getDisabled() ? R.id.rb_Disabled1 : R.id.rb_Disabled0);
            rg_AllowReturn.check(mPayment.getAllowReturn() ? R.id.rb_AllowReturn_1 : R.id.rb_AllowReturn_0);
            // For payment codes that are not keys of C.SupportRefundTypeMap, the "allow return"
            // choice cannot be picked.
            if (!C.SupportRefundTypeMap.containsKey(mPayment.getPayCode())) {
                rb_AllowReturn_1.setEnabled(false);
            }
        }
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        pos_paymentWrite = new POS_PaymentWrite();
        pos_paymentRead = new POS_PaymentRead();
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_confirm) {
            submit();
        } else if (v == btn_cancel) {
            dismiss();
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * Checks run in order: code, name, sort number. The first empty one gets focus and stops the
     * save.
     */
    private void submit() {
        if (TextUtils.isEmpty(PayCode.getText().toString().trim())) {
            T.showShort("请输入编码");
            PayCode.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(PayName.getText().toString().trim())) {
            T.showShort("请输入名称");
            PayName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(SortNo.getText().toString().trim())) {
            T.showShort("请输入排序");
            SortNo.requestFocus();
            return;
        }
        if (isAdd) {
            // A new record is built before the duplicate checks, so a rejected attempt writes
            // nothing.
            mPayment = new POS_Payment();
        }
        if (isAdd) {
            // The code is stored upper-cased, so " xh " becomes "XH", and the message shows that
            // form.
            if (pos_paymentRead.exitPayCode(PayCode.getText().toString().trim()) != null) {
                T.showLong("编号[" + PayCode.getText().toString().trim().toUpperCase() + "]已经存在");
                return;
            }
            if (pos_paymentRead.exitPayNameNotId(PayName.getText().toString().trim()) != null) {
                T.showLong("名称[" + PayName.getText().toString().trim() + "]已经存在");
                return;
            }
            mPayment.setId(SqlUtils.getUUID());
            mPayment.setPayCode(PayCode.getText().toString().trim().toUpperCase());
            // IsSys 0 marks the record as user-added, which keeps its name editable later.
            mPayment.setIsSys(0);
        } else {
            // Leaves out this payment's own id, so saving with an unchanged name passes.
            if (pos_paymentRead.exitPayNameNotId(mPayment.getId(), PayName.getText().toString().trim()) != null) {
                T.showLong("名称[" + PayName.getText().toString().trim() + "]已经存在");
                return;
            }
        }
        mPayment.setPayName(PayName.getText().toString().trim());
        // Disabled is true unless the first radio button ("not disabled") is checked.
        mPayment.setDisabled(!rb_Disabled0.isChecked());
        // If parsing fails, for example on "abc" or on a value too large for an int such as
        // "99999999999", the sort number saved is 0.
        int sortNo = 0;
        try {
            sortNo = Integer.parseInt(SortNo.getText().toString().trim());
        } catch (Exception e) {
            Logger.e(e.getMessage());
            Logger.e(Arrays.toString(e.getStackTrace()));
        }
        mPayment.setSortNo(sortNo);
        mPayment.setAllowReturn(rb_AllowReturn_1.isChecked());
        if (isAdd) {
            // New records go through replace and edited ones through update.
            pos_paymentWrite.replace(mPayment);
        } else {
            // Setup for the XH, YS, NXH and NS codes only runs when the edited payment is left
            // enabled. Other codes get no extra step.
            if (rb_Disabled0.isChecked()) {
                switch (mPayment.getPayCode()) {
                    case "XH":
                        XHServices.downloadXHMerchInfo();
                        break;
                    case "YS":
                        wp_store_payconfig payConfig = new wp_store_payconfigRead()
                                .getPayConfig(mPayment.getPayCode());
                        if (payConfig != null) {
                            // The file's path is the image download base, then "/", then the
                            // config's Remark3. Nothing is fetched if there is no pay config for
                            // YS.
                            Utils.downloadPfx(SPUtils.getApos_image_download().concat("/").
                                    concat(payConfig.getRemark3()));
                        }
                        break;
                    case "NXH":
                        NXHServices.login();
                        break;
                    case "NS":
                        SPUtils.setANNSIsFirstOrder(true);
                        break;
                }
            }
            pos_paymentWrite.update(mPayment);
        }
        // The dialog is dismissed before the callbacks run. Add mode gives the new record to
        // onAddSave.
        dismiss();
        if (listener != null) {
            listener.onClick();
        }
        if (modifyListener != null) {
            if (isAdd) modifyListener.onAddSave(mPayment);
            else modifyListener.onEditSave();
        }
    }

    /**
     * Kept apart from the MyOnClickListener below; when both are set, both are called after a
     * save.
     */
    private OnModifyListener modifyListener;

    public void setListener(OnModifyListener listener) {
        this.modifyListener = listener;
    }

    /**
     * Told after a save: an edit of the given payment, or the newly added one.
     */
    public interface OnModifyListener {
        void onEditSave();

        void onAddSave(POS_Payment item);
    }

    private MyOnClickListener listener;

    public MyOnClickListener getListener() {
        return listener;
    }

    /**
     * Overrides the base class setter; the OnModifyListener overload above sets a different field.
     */
    @Override
    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_payment_modify;
    }
}
