/*
 * Shows a member's profile, balances and discount in a dialog and acts as a hub for four actions
 * on that member: binding it to the sale, unbinding it, point exchange and recharge, plus repaying
 * charged amounts. mCustomer is the shared state. It is filled from the arguments, updated by the
 * recharge and exchange sub-dialogs, and sent to the listener with the isAdd flag when the dialog
 * closes. Function keys go through performClick, so they pass the same checks as taps in
 * onMultiClick. Exchange, recharge and repayment only run when C.isYun is set. Exchange first
 * fetches its rules from the server, then opens VIPCustexUseFragment.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.PosCustExItemBean;
import com.evvitor.aibaopos.http.bean.PosCustExItemResult;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.Vu;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class VIPDialogFragment extends MyDialogFragment {

    /**
     * Without arguments there is no customer and no "selected" flag. The cancel button is hidden,
     * and every button in onMultiClick stops at the "please choose a member" toast.
     */
    public static VIPDialogFragment newInstance() {
        Bundle args = new Bundle();
        VIPDialogFragment fragment = new VIPDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static VIPDialogFragment newInstance(POS_Customer mCustomer, boolean selected, boolean isAble) {
        Bundle args = new Bundle();
        args.putSerializable("customer", mCustomer);
        // "selected" decides which of the bind and cancel buttons is shown; see bindViews.
        args.putSerializable("selected", selected);
        args.putSerializable("data3", isAble);
        VIPDialogFragment fragment = new VIPDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Button mRecharge_btn;
    private Button mCustexrule_btn;
    private Button mCheck_vip;

    private Button vip_cancel;
    private EditText mCustCode;
    private EditText mCustName;
    private EditText mCustMobile;
    private EditText mSex;
    private EditText mGradeName;
    private EditText mDiscount;
    private EditText mEmail;
    private EditText mAddress;
    private EditText mRemark;
    private TextView mTTLRecharge;
    private TextView mTTLPoints;
    private Toolbar toolbar;

    private Button mBtnChargeRefund;
    private TextView mTxtChargeAmt;

    @Override
    protected int getLayoutRes() {
        return R.layout.vip_fragment_dialog;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        this.mRecharge_btn = findViewById(R.id.recharge_btn);
        this.mCustexrule_btn = findViewById(R.id.Custexrule_btn);
        this.mCheck_vip = findViewById(R.id.check_vip);
        this.vip_cancel = findViewById(R.id.vip_cancel);
        this.mCustCode = findViewById(R.id.CustCode);
        this.mCustName = findViewById(R.id.CustName);
        this.mCustMobile = findViewById(R.id.CustMobile);
        this.mSex = findViewById(R.id.Sex);
        this.mGradeName = findViewById(R.id.GradeName);
        this.mDiscount = findViewById(R.id.Discount);
        this.mEmail = findViewById(R.id.Email);
        this.mAddress = findViewById(R.id.Address);
        this.mRemark = findViewById(R.id.remark);
        this.mTTLRecharge = findViewById(R.id.TTLRecharge);
        this.mTTLPoints = findViewById(R.id.TTLPoints);
        this.toolbar = findViewById(R.id.toolbar);

        this.mTxtChargeAmt = findViewById(R.id.txt_charge_amt);
        this.mBtnChargeRefund = findViewById(R.id.btn_charge_refund);

        //添加会员的话
        POS_Customer posCustomer = (POS_Customer) getArguments().getSerializable("customer");
        // A missing "selected" is treated as false by Boolean.TRUE.equals, so the cancel button is
        // hidden.
        Boolean selected = (Boolean) getArguments().getSerializable("selected");
        if (posCustomer != null) {
            setPOS_Customer(posCustomer);
        }

        //如果没有选择会员的情况下就显示这个绑定的按钮
        if (Boolean.TRUE.equals(selected)) {
            mCheck_vip.setVisibility(View.GONE);
        }
        //选中会员过来的就显示取消会员按钮
        else {
            vip_cancel.setVisibility(View.GONE);
        }
    }

    // 设置value
    private void setPOS_Customer(POS_Customer bean) {
        // The member must carry a point balance and a grade with a discount type name; the lines
        // below read them without null checks.
        if (bean != null) {
            this.mCustCode.setText(bean.getCustCode());
            this.mCustName.setText(bean.getCustName());
            this.mCustMobile.setText(bean.getCustMobile());
            this.mSex.setText(bean.getSex() == 1 ? "男" : "女");
            this.mAddress.setText(bean.getAddr());
            this.mRemark.setText(bean.getRemark());
            this.mEmail.setText(bean.getEmail());
            POS_CustPointBalance pointBalance = bean.getPos_custPointBalance();

            this.mTTLRecharge.setText(MyDecimal.money(pointBalance.getTTLRecharge()));
            this.mTTLPoints.setText(String.valueOf(pointBalance.getTTLPoints()));

            POS_CustGrade pos_custGrade = bean.getPOS_CustGrade();

            String discountTypeName = pos_custGrade.getDiscountTypeName();
            this.mGradeName.setText(pos_custGrade.getGradeName());

            String discount = "";

            // There are three label cases: a type of "无", a member-price type, and a retail
            // discount that shows the rate followed by a percent sign. Any other type leaves the
            // field empty.
            if (discountTypeName.equals("无")) {
                discount = "折扣|无";
            } else if (discountTypeName.contains("会员价")) {
                discount = "折扣类型|" + discountTypeName;
            } else if (discountTypeName.contains("零售折扣")) {
                discount = "零售价折扣率|" + pos_custGrade.getDiscountRate() + "" + "%";
            }

            this.mDiscount.setText(discount);

            mTxtChargeAmt.setText(MyDecimal.money(bean.getTtlChargeAccount()));
            // mCustomer is only set when a member was passed. It stays null otherwise, which is
            // what onMultiClick checks first.
            this.mCustomer = bean;
        }
    }

    private POS_Customer mCustomer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Every button goes through onMultiClick, so the member check and the C.isYun checks cover
        // all of them.
        setViewClick(this.mRecharge_btn, this.mCustexrule_btn, this.mCheck_vip, this.vip_cancel, mBtnChargeRefund);
        Vu.setBackgroundTintList(this.mCheck_vip);

        setSupportActionBar(toolbar);
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_F5:
                mCustexrule_btn.performClick();
                break;
            case KeyEvent.KEYCODE_F1:
                //绑定/取消会员
                if (mCheck_vip.getVisibility() == View.VISIBLE)
                    mCheck_vip.performClick();
                else
                    vip_cancel.performClick();
                break;
            case KeyEvent.KEYCODE_F6:
                //会员充值
                mRecharge_btn.performClick();
                break;
            case KeyEvent.KEYCODE_ESCAPE:
                dismiss();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    private MyOnClickListener listener;
    private boolean isAdd;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null)
            listener.onClick(mCustomer, isAdd);
    }

    @Override
    public void onMultiClick(View v) {
        if (mCustomer == null) {
            T.showShort("请选择会员");
            return;
        }
        if (mCheck_vip == v) {
            // Without a listener the bind button does nothing, because nobody would receive the
            // member.
            if (listener != null) {
                isAdd = true;
                dismiss();
            }
        } else if (vip_cancel == v) {
            //当前会员置空
            mCustomer = null;
            dismiss();
        } else if (mCustexrule_btn == v) {
            if (!C.isYun) {
                T.showShort("对不起，单机版不具备此功能，请升级至云版本");
                return;
            }
            //当前会员兑换
            findCustexrule();
        } else if (mRecharge_btn == v) {
            //当前会员充值
            if (!C.isYun) {
                T.showShort("对不起，单机版不具备此功能，请升级至云版本");
                return;
            }
            RechargeDialogFragment rechargeDialogFragment = RechargeDialogFragment.newInstance(mCustomer);
            rechargeDialogFragment.setListener(new MySuccessListener() {
                @Override
                public void success(Object... datas) {
                    // The recharge dialog is expected to send the new total recharge as a double
                    // first. It is stored on the member so it travels back on dismiss, and it
                    // updates the label.
                    double ttlRecharge = (double) datas[0];

                    mCustomer.getPos_custPointBalance().setTTLRecharge(ttlRecharge);
                    //充值完成，更新上面的Ui
                    mTTLRecharge.setText(MyDecimal.money(ttlRecharge));
                }

                @Override
                public void fail(Object... datas) {
                }
            });
            rechargeDialogFragment.show(getChildFragmentManager(), null);
        } else if (mBtnChargeRefund == v) {
            if (!C.isYun) {
                T.showShort("对不起，单机版不具备此功能，请升级至云版本");
                return;
            }
            // The shown amount is parsed after dropping its first character, so text written into
            // mTxtChargeAmt must keep one leading character before the number.
            double ttlChargeAccount = Double.parseDouble(mTxtChargeAmt.getText().toString().substring(1));
            if (ttlChargeAccount > 0) {
                //当前会员还款,展示明细列表
                CustChargeListDialogFragment fragment = CustChargeListDialogFragment.newInstance(mCustomer);
                fragment.setListener(new MySuccessListener() {
                    @Override
                    public void success(Object... datas) {
                        String fmtAmt = (String) datas[0];
                        // The repayment list returns an already formatted amount, which is shown
                        // as is and parsed again on the next press.
                        mTxtChargeAmt.setText(fmtAmt);
                    }

                    @Override
                    public void fail(Object... datas) {

                    }
                });
                fragment.show(getChildFragmentManager(), null);
            } else {
                T.showShort("赊账金额为零，无需还款");
            }

        } else
            super.onMultiClick(v);
    }

    @Override
    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void findCustexrule() {
        // Asks the server for exchange rules for the current store with type "SP". On failure it
        // shows the error message and logs it, and no dialog opens.
        VersionRequest.getCustExRule(getContext(), C.StoreSysCode, "SP", new DisposeDataListener<PosCustExItemResult>() {
            @Override
            public void onSuccess(PosCustExItemResult reponseObj) {
                showItemRules(reponseObj.getData());

            }

            @Override
            public void onFailure(OkHttpException reasonObj) {
                T.showShort(reasonObj.getEmsg());
                Logger.e(reasonObj.getMessage());
            }
        });
    }

    private void showItemRules(ArrayList<PosCustExItemBean> data) {
        VIPCustexUseFragment fragment = VIPCustexUseFragment.newInstance(data, mCustomer);
        // The exchange dialog may send either a String balance from onDismiss or a double from
        // updateAndClose. toString followed by parseDouble handles both; for example "120.0"
        // becomes 120.0, which is stored on the member and shown.
        fragment.setListener(objects -> {
            String pointBalance = objects[0].toString();
            double balance = Double.parseDouble(pointBalance);
            // 进行积分
            mCustomer.getPos_custPointBalance().setTTLPoints(balance);
            mTTLPoints.setText(pointBalance);
        });
        fragment.show(getChildFragmentManager(), null);
    }

}
