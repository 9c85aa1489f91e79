/*
 * Lets a cashier deduct a typed number of points from a member's balance, with a remark, without
 * using exchange item rules. It must run as a child of VIPCustexUseFragment: while visible it
 * mirrors the typed points to the parent, and on onConfirm it sends a negative point adjustment.
 * Only a success response updates the local balance, clears the inputs and prints a receipt.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.PosDoCustExItemResult;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

public class VIPCustexUnautoFragment extends MyFragment implements VIPCustexUseFragment.OnConfirmListener {
    private EditText et_point;
    private EditText et_remark;
    private VIPCustexUseFragment mVipCustexUseFragment;
    private POS_Customer pos_customer;

    public static VIPCustexUnautoFragment newInstance(POS_Customer pos_customer) {
        Bundle args = new Bundle();
        args.putSerializable("pos_customer", pos_customer);
        VIPCustexUnautoFragment fragment = new VIPCustexUnautoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be VIPCustexUseFragment, or this cast throws a ClassCastException.
        mVipCustexUseFragment = (VIPCustexUseFragment) getParentFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vip_custex_unauto;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindViews() {
        et_point = findViewById(R.id.et_point);
        et_remark = findViewById(R.id.et_remark);
        pos_customer = (POS_Customer) getArguments().getSerializable("pos_customer");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The typed points are parsed as an int here, while onConfirm parses them as a double;
        // when the fragment is hidden or the field is empty, 0 is sent to the parent.
        if (!hidden && !TextUtils.isEmpty(et_point.getText())) {
            mVipCustexUseFragment.updatePointValues(Integer.parseInt(et_point.getText().toString()));
        }else{
            mVipCustexUseFragment.updatePointValues(0);
        }
    }

    @Override
    public void onConfirm() {
        if (!C.isYun) {
            T.showShort("对不起，单机版不具备此功能，请升级至云版本");
            return;
        }


        String pointValue = et_point.getText().toString();

        if (TextUtils.isEmpty(pointValue)) {
            T.showShort("请输入需要兑换的积分");
            return;
        }

        POS_CustPointBalance pos_custPointBalance = pos_customer.getPos_custPointBalance();
        // A missing balance counts as 0, so any positive entry is then rejected as insufficient.
        double finalTTLPoints = pos_custPointBalance != null ? pos_custPointBalance.getTTLPoints() : 0.0;
        double exPointValue;
        try {
            exPointValue = Double.parseDouble(pointValue);
        } catch (NumberFormatException e) {
            T.showShort("请输入需要兑换的积分");
            return;
        }
        // Example: with a balance of 300, an entry of 50 passes, and 350 stops with the
        // insufficient-points toast.
        if (finalTTLPoints < exPointValue) {
            T.showShort("积分不足");
            return;
        }

        // The remark is read once before the request, and that same value is both sent and
        // printed.
        String remark = et_remark.getText().toString();
        // The deduction is sent as a negated amount: entering 50 sends MyDecimal.getMoney(-50.0).
        VersionRequest.adjustCustPoint(getContext(), pos_customer.getId(), MyDecimal.getMoney(-1.0 * exPointValue), remark, new DisposeDataListener<PosDoCustExItemResult>() {
            @Override
            public void onSuccess(PosDoCustExItemResult data) {
                // Success needs both the data string "true" and the exact success message; any
                // other reply is silently ignored, with no toast and no local change.
                if (data.getData().equals("true") && data.getMsg().equals("操作成功")) {
                    T.showShort("积分调整成功");
                    // The local balance comes from the value read before the request: 300 - 50
                    // leaves 250.
                    double totalPoints = finalTTLPoints - exPointValue;
                    mVipCustexUseFragment.updateLastestPointValue(MyDecimal.getMoney(totalPoints));
                    et_point.setText("");
                    et_remark.setText("");
                    pos_customer.getPos_custPointBalance().setTTLPoints(totalPoints);
                    // The receipt has an empty transaction code, no items and zero cash, with the
                    // remark in the last argument.
                    PrintUtils.exchangePoint(pos_customer, "", null,
                            finalTTLPoints, exPointValue, totalPoints, 0.0, null, remark);
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                Logger.e(e.getEmsg());
                T.showShort(e.getEmsg());
            }
        });


    }

}
