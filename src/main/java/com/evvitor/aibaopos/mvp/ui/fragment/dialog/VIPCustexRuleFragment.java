/*
 * Lets a cashier pick exchange items for a member's points, set each quantity through a numeric
 * keypad dialog, and redeem them. It must run as a child of VIPCustexUseFragment, which shows the
 * running totals and calls onConfirm through OnConfirmListener. Each item click updates the
 * adapter's selection, and the adapter's summed points and cash amount are pushed to the parent.
 * onConfirm checks those totals against the customer's balance and takes a cash payment first when
 * the amount is positive. It then submits the exchange, records it locally, prints a receipt and
 * reloads the item list.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.PosCustExItemBean;
import com.evvitor.aibaopos.http.bean.PosCustExItemResult;
import com.evvitor.aibaopos.http.bean.PosDoCustExItemResult;
import com.evvitor.aibaopos.mvp.ui.adapter.VipCustexListAdapter;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class VIPCustexRuleFragment extends MyFragment implements VIPCustexUseFragment.OnConfirmListener {
    /**
     * Item rules passed in the arguments; the adapter is built on this list and item clicks are
     * bounds-checked against its size.
     */
    private ArrayList<PosCustExItemBean> mData;
    private RecyclerView mRecyclerView;
    private VipCustexListAdapter mAdapter;
    private VIPCustexUseFragment mVipCustexUseFragment;
    /**
     * Customer whose point balance is read in onConfirm and lowered locally after a successful
     * exchange.
     */
    private POS_Customer pos_customer;

    /**
     * Both values travel as Serializable arguments under the keys read back in bindViews, so the
     * keys must stay in step.
     */
    public static VIPCustexRuleFragment newInstance(ArrayList<PosCustExItemBean> custExItemRules, POS_Customer pos_customer) {
        Bundle args = new Bundle();
        args.putSerializable("itemRules", custExItemRules);
        args.putSerializable("pos_customer", pos_customer);
        VIPCustexRuleFragment fragment = new VIPCustexRuleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The cast requires this fragment to be added as a child of VIPCustexUseFragment; any
        // other host fails here with a ClassCastException.
        mVipCustexUseFragment = (VIPCustexUseFragment) getParentFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vip_custex_rule;
    }

    @Override
    protected void bindViews() {
        mData = (ArrayList<PosCustExItemBean>) getArguments().getSerializable("itemRules");
        pos_customer = (POS_Customer) getArguments().getSerializable("pos_customer");
        mRecyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        LinearItemDecoration lid = new LinearItemDecoration(1, Color.parseColor("#bbbbbb"));
        mRecyclerView.addItemDecoration(lid);
        mAdapter = new VipCustexListAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                setSelectPayType(position);
            }
        });
    }

    private void setSelectPayType(int position) {
        // Clicks at positions past the end of mData are ignored, and no dialog opens.
        if (position < mData.size()) {
            EditTextKeyboardDialog dialog = new EditTextKeyboardDialog(getContext(), "兑换数量", new EditTextKeyboardDialog.OnCallBack() {
                @Override
                public void onCallBack(DialogInterface dialog, String text) {
                    EditTextKeyboardDialog editTextDialog = (EditTextKeyboardDialog) dialog;
                    // An empty entry is allowed by setAllowValueEmpty and sets the item's quantity
                    // to 0; text that is not a number shows a toast and returns before dismiss, so
                    // the dialog stays open for another try.
                    if (!TextUtils.isEmpty(text)) {
                        double qty;
                        try {
                            qty = Double.parseDouble(text);
                        } catch (NumberFormatException e) {
                            T.showShort("请输入正确的数量");
                            return;
                        }
                        mAdapter.getItem(position).setCurExItemQty(qty);
                    } else {
                        mAdapter.getItem(position).setCurExItemQty(0);
                    }
                    editTextDialog.dismiss();
                    // After the quantity is stored, the row is marked with the raw text and the
                    // parent gets fresh totals: points as an int and the cash amount formatted by
                    // MyDecimal.getMoney.
                    mAdapter.setSelectedAndNotifyItemChanged(position, text);
                    mVipCustexUseFragment.updatePointValues(mAdapter.getSelectedSumPointValue());
                    mVipCustexUseFragment.updateExAmtValue(MyDecimal.getMoney(mAdapter.getSelectedSumAmtValue()));
                }
            });
            dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    .setAllowValueEmpty(true)
                    .show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown with a selection, the parent's totals are restored from the adapter; when
        // hidden or with nothing selected, the parent is set to zero.
        if (!hidden && mAdapter.getMap().size() != 0) {
            mVipCustexUseFragment.updatePointValues(mAdapter.getSelectedSumPointValue());
            mVipCustexUseFragment.updateExAmtValue(String.valueOf(mAdapter.getSelectedSumAmtValue()));
        }else{
            mVipCustexUseFragment.updatePointValues(0);
            mVipCustexUseFragment.updateExAmtValue("0");
        }
    }

    @Override
    public void onConfirm() {

        // Exchange needs the cloud version; in standalone mode it stops with a toast.
        if (!C.isYun) {
            T.showShort("对不起，单机版不具备此功能，请升级至云版本");
            return;
        }

        double finalTTLPoints;
        ArrayList<PosCustExItemBean> selectedItemRule;
        int needPointValue = mAdapter.getSelectedSumPointValue();
        double needAmtValue = mAdapter.getSelectedSumAmtValue();

        // Checks run in this order: something selected, then a positive point total, then enough
        // balance.
        if (mAdapter.getMap().size() == 0) {
            T.showShort("请选择需要兑换的商品");
            return;
        }

        if (needPointValue <= 0) {
            T.showShort("积分值不能小于等于0");
            return;
        }


        // A missing balance counts as 0, and needPointValue is above 0 by now, so the next check
        // returns; past it the balance object exists, which the later setTTLPoints calls rely on.
        finalTTLPoints = pos_customer.getPos_custPointBalance() != null ? pos_customer.getPos_custPointBalance().getTTLPoints() : 0.0;

        // Example: a balance of 500 against a selection worth 600 points stops here with the
        // insufficient-points toast, while 500 against 120 goes on.
        if (finalTTLPoints < needPointValue) {
            T.showShort("积分不足");
            return;
        }

        selectedItemRule = (ArrayList<PosCustExItemBean>) mAdapter.getSelectedItemRule();
        // A positive cash amount means part of the exchange is paid in money, so a payment dialog
        // runs first and the exchange request is sent only from its success callback.
        if (needAmtValue > 0) {
            ExItemPayDialogFragment fragment = ExItemPayDialogFragment.newInstance(pos_customer, needAmtValue);
            // Effectively final copies so the anonymous listeners can use them.
            double finalTTLPoints1 = finalTTLPoints;
            ArrayList<PosCustExItemBean> finalSelectedItemRule = selectedItemRule;
            fragment.setListener(new MySuccessListener() {
                @Override
                public void success(Object... o) {
                    // The payment dialog passes its POS_SalesPay as the first argument; it is sent
                    // with the request and later takes the server's transCode as its sales number.
                    POS_SalesPay posSalesPay = (POS_SalesPay) o[0];
                    VersionRequest.doExItems(getContext(), pos_customer, finalSelectedItemRule, posSalesPay, needPointValue, needAmtValue, new DisposeDataListener<PosDoCustExItemResult>() {
                        @Override
                        public void onSuccess(PosDoCustExItemResult o) {
                            JSONObject object = JSONObject.parseObject(o.getData());
                            String transCode = object.getString("transCode");
                            T.showShort("兑换成功");
                            // The new balance comes from the balance read at confirm time, not
                            // from the server response: 500 - 120 leaves 380, which is shown,
                            // stored on the customer and written locally.
                            double totalPoints = finalTTLPoints1 - needPointValue;
                            mVipCustexUseFragment.updateLastestPointValue(MyDecimal.getMoney(totalPoints));
                            pos_customer.getPos_custPointBalance().setTTLPoints(totalPoints);
                            // The local stock ledger row takes its times from the response JSON
                            // and uses transCode as both transaction id and transaction number.
                            POS_StockLedger pos_stockLedger = new POS_StockLedger();
                            pos_stockLedger.setCreatedTime(object.getString("createdTime"));
                            pos_stockLedger.setTransId(transCode);
                            pos_stockLedger.setTransNo(transCode);
                            pos_stockLedger.setTransDate(object.getString("transDate"));
                            posSalesPay.setSalesNo(transCode);
                            // The balance update, local write and receipt run once the exchange
                            // succeeds, whether or not the re-fetch succeeds.
                            FrontProxy.instance().vipCustex(pos_customer, totalPoints, finalSelectedItemRule, pos_stockLedger, posSalesPay);
                            PrintUtils.exchangePoint(pos_customer, transCode, finalSelectedItemRule,
                                    finalTTLPoints1, needPointValue, totalPoints, needAmtValue, posSalesPay.getPayName(), null);
                            //重新获取积分和兑换商品，给UI用
                            VersionRequest.getCustExRule(getContext(), C.StoreSysCode, "SP", new DisposeDataListener<PosCustExItemResult>() {
                                @Override
                                public void onSuccess(PosCustExItemResult o) {
                                    mAdapter.clearSelected();
                                    mAdapter.setData(o.getData());
                                    mAdapter.notifyDataSetChanged();
                                    mVipCustexUseFragment.updateExAmtValue("0");
                                    mVipCustexUseFragment.updatePointValues(0);
                                }

                                @Override
                                public void onFailure(OkHttpException e) {
                                    Logger.e(e.getEmsg());
                                }
                            });

                        }

                        @Override
                        public void onFailure(OkHttpException e) {
                            Logger.e(e.getEmsg());
                            T.showShort("兑换失败:" + e.getEmsg());
                        }
                    });
                }

                @Override
                public void fail(Object... o) {
                    // A failed payment ends the flow here, and no exchange request is sent.
                    T.showShort("支付失败");
                }
            });
            fragment.show(getChildFragmentManager(), null);
        } else {
            double finalTTLPoints1 = finalTTLPoints;
            VersionRequest.doExItems(getContext(), pos_customer, selectedItemRule, null, needPointValue, needAmtValue, new DisposeDataListener<PosDoCustExItemResult>() {
                @Override
                public void onSuccess(PosDoCustExItemResult o) {
                    JSONObject object = JSONObject.parseObject(o.getData());
                    String transCode = object.getString("transCode");
                    T.showShort("兑换成功");
                    double totalPoints = finalTTLPoints1 - needPointValue;
                    mVipCustexUseFragment.updateLastestPointValue(MyDecimal.getMoney(totalPoints));
                    pos_customer.getPos_custPointBalance().setTTLPoints(totalPoints);
                    POS_StockLedger pos_stockLedger = new POS_StockLedger();
                    pos_stockLedger.setCreatedTime(object.getString("createdTime"));
                    pos_stockLedger.setTransId(transCode);
                    pos_stockLedger.setTransNo(transCode);
                    pos_stockLedger.setTransDate(object.getString("transDate"));
                    FrontProxy.instance().vipCustex(pos_customer, totalPoints, selectedItemRule, pos_stockLedger, null);
                    PrintUtils.exchangePoint(pos_customer, transCode, selectedItemRule,
                            finalTTLPoints1, needPointValue, totalPoints, needAmtValue, "", null);
                    //重新获取积分和兑换商品，给UI用
                    VersionRequest.getCustExRule(getContext(), C.StoreSysCode, "SP", new DisposeDataListener<PosCustExItemResult>() {
                        @Override
                        public void onSuccess(PosCustExItemResult o) {
                            mAdapter.clearSelected();
                            mAdapter.setData(o.getData());
                            mAdapter.notifyDataSetChanged();
                            mVipCustexUseFragment.updateExAmtValue("0");
                            mVipCustexUseFragment.updatePointValues(0);
                        }

                        @Override
                        public void onFailure(OkHttpException e) {
                            Logger.e(e.getEmsg());
                        }
                    });

                }

                @Override
                public void onFailure(OkHttpException e) {
                    Logger.e(e.getEmsg());
                    // A failed exchange leaves everything local unchanged: balance, ledger write
                    // and receipt are all skipped.
                    T.showShort("兑换失败:" + e.getEmsg());
                }
            });
        }
    }

}
