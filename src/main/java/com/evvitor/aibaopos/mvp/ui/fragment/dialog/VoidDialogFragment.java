/*
 * Lets the user choose how a sale's payment is refunded, then carries the refund out. newInstance
 * passes the sale header, the refund amount and an order type through the arguments. initView
 * reads them, has handleSalesPays turn the sale's payment lines into a map from payCode to
 * refundable record (scaled down for a partial refund), and has handleRbGroupView label and
 * preselect the cash, stored-value (AD), credit (SZ) and third-party buttons from that map. On
 * confirm, submit takes the payCodes from the parentheses in the checked button's label and
 * follows one path: cash alone, a stored-value return through the member service, a credit
 * cancellation through the server, or a third-party refund through RefundUtil. Each path ends in
 * FrontProxy's salesReverse for type C, salesCancel for V, or the caller's listener otherwise (for
 * third-party refunds, only for R).
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.DelCustChargeBean;
import com.evvitor.aibaopos.http.bean.DelCustChargeResult;
import com.evvitor.aibaopos.http.bean.PosCustfeeBean;
import com.evvitor.aibaopos.paysdk.RefundUtil;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.UserUtils;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.SerializeUtils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 退款方式选择：RB、AD、SZ 及支持退款的第三方支付
 */
public class VoidDialogFragment extends MyDialogFragment implements View.OnClickListener {

    private EditText rechargeEditText;
    private RadioGroup rgPayment;

    private double rechargeMoney;
    /**
     * Caller's callback. handleMessage calls it with no arguments on code 200. submit and refund
     * call it with the refunded amount, an empty string, the sale's customer and the submitted
     * payments when the order type is not C or V.
     */
    private MySuccessListener listener;
    /**
     * Print choice for stored-value refunds. Sp saves its state, bindViews reads it back, and
     * submit's AD path passes it to FrontProxy.recharge.
     */
    private Switch printSwitcher;

    private POS_SalesH mSalesH;// 待退款的销售订单
    private POS_Customer mCustomer;// 会员信息
    /**
     * C leads to salesReverse and V to salesCancel. Any other value hands the result to listener,
     * except in refund, where only R does.
     */
    private String orderType; //订单类型：R,C,V

    /**
     * Built once in initView by handleSalesPays. submit reads the chosen entries from it, so on a
     * partial refund its amounts are already scaled to price.
     */
    private Map<String /*payCode*/, POS_SalesPay> mRefundPayMap; // 订单对应的付款信息的集合
    /**
     * Shown as the cash figure on rb_rb when two or more codes exist, and compared with the
     * payment total in handleSalesPays to decide whether to scale.
     */
    private double price; //退款金额

    /**
     * Created in initView and used only by refund's failure callback to show the error text.
     */
    private NotifyHandler notifyHandler;
    /**
     * submit scans these buttons to find the checked one. A refund button missing from this array
     * is never matched, so choosing it submits nothing.
     */
    private int[] rbIds = new int[]{R.id.rb_rb, R.id.rb_ad, R.id.rb_src_pay, R.id.rb_sz};
    private RadioButton rb_rb;
    private RadioButton rb_ad;
    private RadioButton rb_src_pay;
    private RadioButton rb_sz;

    public VoidDialogFragment() {
    }

    /**
     * The keys used here must match the ones initView reads back.
     */
    public static VoidDialogFragment newInstance(POS_SalesH salesH, double price, String orderType) {
        Bundle args = new Bundle();
        args.putSerializable("mSalesH", salesH);
        args.putDouble("price", price);
        args.putString("orderType", orderType);
        VoidDialogFragment fragment = new VoidDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the views and wires their listeners. initView relies on rechargeEditText and the
     * radio buttons assigned here.
     */
    @Override
    protected void bindViews() {
        super.bindViews();
        rechargeEditText = (EditText) findViewById(R.id.et_recharge);
        // Limits input to digits and a decimal point.
        rechargeEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        Button backBtn = (Button) findViewById(R.id.btn_back_confirm);
        printSwitcher = (Switch) findViewById(R.id.sw_print);
        printSwitcher.setChecked(Sp.isPrintRecharge());
        // Every toggle, including the one made in handleRbGroupView, is saved at once as the new
        // default.
        printSwitcher.setOnCheckedChangeListener((view, isChecked) -> Sp.setPrintRecharge(isChecked));
        setViewClick(new View[]{backBtn});

        rgPayment = (RadioGroup) findViewById(R.id.rg_payment);
        rb_rb = (RadioButton) findViewById(R.id.rb_rb);
        rb_ad = (RadioButton) findViewById(R.id.rb_ad);
        rb_src_pay = (RadioButton) findViewById(R.id.rb_src_pay);
        rb_sz = (RadioButton) findViewById(R.id.rb_sz);

        // Only the stored-value choice offers receipt printing. INVISIBLE, unlike GONE, keeps the
        // switch's layout space.
        rgPayment.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_rb:
                case R.id.rb_src_pay:
                case R.id.rb_sz:
                    printSwitcher.setEnabled(false);
                    printSwitcher.setVisibility(View.INVISIBLE);
                    break;
                case R.id.rb_ad:
                    printSwitcher.setEnabled(true);
                    printSwitcher.setVisibility(View.VISIBLE);
                    break;
            }
        });
    }

    /**
     * Returns early when no sale was passed, which leaves mRefundPayMap, orderType and
     * notifyHandler unset.
     */
    @Override
    protected void initView() {
        super.initView();
        Bundle arguments = getArguments();
        mSalesH = (POS_SalesH) arguments.getSerializable("mSalesH");
        if (mSalesH == null) {
            return;
        }
        price = arguments.getDouble("price");
        rechargeEditText.setText(MyDecimal.getMoney(price));
        orderType = arguments.getString("orderType");
        // The sale's own payment lines, including RB change lines, which handleSalesPays nets into
        // cash.
        List<POS_SalesPay> salesPays = mSalesH.getPOS_SalesPay();
        /**
         * 处理完成后：map   key:payCode  val:POS_SalesPay
         */
        mRefundPayMap = handleSalesPays(salesPays, price);
        // Must come after the map is built and the views are bound, because labels, visibility and
        // preselection all come from the map.
        handleRbGroupView(mRefundPayMap);
        notifyHandler = new NotifyHandler(this);
    }

    @Override
    public void onMultiClick(View v) {
        if (v.getId() == R.id.btn_back_confirm) {
            submit();
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * Code 200 closes the dialog and fires listener with no arguments, -1 is ignored, and other
     * codes go to the base class.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 200: {
                dismiss();
                if (listener != null) {
                    listener.success();
                }
                break;
            }
            case -1:
                break;
            default: {
                super.handleMessage(msg);
                break;
            }
        }
        // Runs for every message code, so the progress dialog is closed whatever the message.
        mActivity.dismissProgressDialog();
    }

    public void setListener(MySuccessListener listener) {
        this.listener = listener;
    }

    /**
     * 功能：退款commit
     */
    private void submit() {
        // Compared with rbIds. If no button is checked, -1 matches none, submitPayMap stays empty
        // and the final branch does nothing.
        int checkedRadioButtonId = rgPayment.getCheckedRadioButtonId();
        // Captures the text after each '(' up to the next ')'. The label '现金(RB):30.00 +
        // 储值卡(AD):50.00' yields RB, then AD.
        Pattern compile = Pattern.compile("(?<=\\()[^\\)]+");
        // 1、找到用户选中的退款方式对应的payCode
        Map<String, POS_SalesPay> submitPayMap = new HashMap<>();
        for (int id : rbIds) {
            if (id == checkedRadioButtonId) {
                RadioButton radioButton = (RadioButton) findViewById(id);
                Matcher matcher = compile.matcher(radioButton.getText().toString());
                while (matcher.find()) {
                    String payCode = matcher.group();
                    Log.i("payCode", payCode);
                    // Text in parentheses other than RB, AD, SZ or a configured third-party code
                    // is dropped and never becomes a key.
                    if (payCode.equals("RB") || payCode.equals("AD") || payCode.equals("SZ") || C.SupportRefundTypeMap.containsKey(payCode)) {
                        submitPayMap.put(payCode, mRefundPayMap.get(payCode));
                    }
                }
            }
        }
        // Two when a label combines cash with another code, for example RB and AD. The branch
        // below depends on both this count and the keys.
        int payCount = submitPayMap.size();
        // Built from a HashMap, so the order is not fixed. Only the single-entry case below uses
        // an index.
        List<POS_SalesPay> submitPays = new ArrayList<>(submitPayMap.values());
        List<POS_SalesDetail> salesDetails = mSalesH.getSalesDetails();
        // 判断是否包含现金，仅包含现金则直接做掉
        if (submitPayMap.containsKey("RB") && payCount == 1) {
            //如果有其他支付方式则以全部支付方式的合计作为现金退款金额
            if (mRefundPayMap.size() > 1) {
                // The sum covers RB and the entries not already folded into it by
                // handleSalesPays (AD, SZ, refundable third party). With RB 30 and AD 50, the cash
                // refund becomes 80. The amount is set on a copy of the RB entry, not on mRefundPayMap's.
                double otherAmt = 0;
                Iterator<Map.Entry<String, POS_SalesPay>> iterator = mRefundPayMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, POS_SalesPay> next = iterator.next();
                    String code = next.getKey();
                    if (code.equals("RB") || code.equals("AD") || code.equals("SZ") || C.SupportRefundTypeMap.containsKey(code))
                        otherAmt += next.getValue().getPayAmt();
                }
                POS_SalesPay rbPay = SerializeUtils.deepCopy(submitPayMap.get("RB"));
                rbPay.setPayAmt(MyDecimal.getDMoney(otherAmt));
                submitPayMap.put("RB", rbPay);
                // payCount is 1 here, so index 0 is the RB entry being replaced.
                submitPays.set(0, rbPay);
            }
            // Cash needs no external call, so the sale is reversed, cancelled or handed to
            // listener at once with the cash amount.
            if (orderType.equals("C")) {
                FrontProxy.instance().salesReverse(mSalesH, salesDetails, mSalesH.getSalestable(), submitPays, mHandler);
            } else if (orderType.equals("V")) {
                FrontProxy.instance().salesCancel(mSalesH, submitPays, salesDetails, mHandler);
            } else {
                listener.success(submitPayMap.get("RB").getPayAmt(), "", mSalesH.getPos_Customer(), submitPays);
            }
        } else if (submitPayMap.containsKey("AD")) {
            // 查询会员信息后退还储值金额
            POS_SalesPay finalPayAD = submitPayMap.get("AD");
            // Also reached when RB is submitted together with AD. Only the AD amount goes back to
            // the member, while submitPays with both entries goes on to the order step.
            mActivity.showProgressDialog();
            // Looks up the member by the sale's customer code. The returned customer replaces the
            // one on mSalesH before the recharge.
            VersionRequest.getPosCustfeelist(mActivity, mSalesH.getCustCode(), true, new DisposeDataListener<PosCustfeeBean>() {

                @Override
                public void onSuccess(PosCustfeeBean posCustfeeBean) {
                    List<POS_Customer> finalCustomer = posCustfeeBean.getPOS_Customer();
                    // An empty list counts as a failed lookup, and nothing is refunded.
                    if (finalCustomer.size() > 0) {
                        POS_Customer customer = finalCustomer.get(0);
                        mSalesH.setPOS_Customer(customer);
                        // The AD amount as scaled by handleSalesPays.
                        double amt = finalPayAD.getPayAmt();
                        POS_Payment pos_payment = new POS_PaymentRead().rb();
                        // Server-side recharge of type RCA with a new UUID and the payment from
                        // POS_PaymentRead().rb(). The local record and the order step run only
                        // after the server answers with code 0 and data.
                        VersionRequest.recharge(mActivity,
                                SqlUtils.getUUID(),
                                MyDecimal.getMoney(amt),
                                "0",
                                C.StoreId,
                                customer,
                                C.POSId,
                                "",
                                "RCA",
                                "",
                                pos_payment.getId(),
                                pos_payment.getPayName(),
                                null,
                                "会员金额退还失败",
                                mSalesH.getId(),
                                mSalesH.getSalesNo(),
                                rechargeResult -> {
                                    if (rechargeResult.getCode() == 0) {
                                        if (rechargeResult.getData() != null) {
                                            // Records the recharge locally under the server's
                                            // recharge number, using the print choice from
                                            // printSwitcher.
                                            FrontProxy.instance().recharge(
                                                    mHandler,
                                                    customer,
                                                    amt,
                                                    0.0,
                                                    rechargeResult.getData().getRechargeNo(),
                                                    "",
                                                    pos_payment,
                                                    printSwitcher.isChecked(),
                                                    null,
                                                    mSalesH.getId(),
                                                    mSalesH.getSalesNo(),
                                                    true
                                            );

                                            mActivity.dismissProgressDialog();
                                            T.showLong("返还会员金额".concat(Decimal.getTwoDecimals(amt).concat("元")));

                                            // The sale is reversed or cancelled only after the
                                            // balance has been returned, so a failed recharge
                                            // leaves the sale as this dialog found it.
                                            if (orderType.equals("C")) {
                                                FrontProxy.instance().salesReverse(mSalesH, salesDetails, mSalesH.getSalestable(), submitPays, mHandler);
                                            } else if (orderType.equals("V")) {
                                                FrontProxy.instance().salesCancel(mSalesH, submitPays, salesDetails, mHandler);
                                            } else {
                                                listener.success(submitPayMap.get("AD").getPayAmt(), "", mSalesH.getPos_Customer(), submitPays);
                                            }
                                        } else {
                                            mActivity.dismissProgressDialog();
                                            T.showShort(rechargeResult.getMsg());
                                        }
                                    } else {
                                        mActivity.dismissProgressDialog();
                                        T.showLong(rechargeResult.getMsg());
                                    }
                                });
                    } else {
                        mActivity.dismissProgressDialog();
                        T.showShort("查询会员信息失败,请重试");
                    }
                }

                @Override
                public void onFailure(OkHttpException e) {
                    mActivity.dismissProgressDialog();
                    T.showShort("查询会员信息失败,请重试");
                    Logger.i(e.getMessage());
                }

            });

        } else if (submitPayMap.containsKey("SZ")) {
            // Credit path: asks the server to delete the customer charge tied to the sale id, then
            // runs the order step.
            POS_SalesPay finalPaySZ = submitPayMap.get("SZ");
            //赋值并调用赊账撤销接口
            String currentTime = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
            // The account id is the sale id, and each submit gets a fresh UUID as ledger id.
            DelCustChargeBean delCustChargeBean = new DelCustChargeBean();
            delCustChargeBean.setAccountId(mSalesH.getId());
            delCustChargeBean.setCreatedBy(UserUtils.dataByPersonId());
            delCustChargeBean.setCreatedTime(currentTime);
            // The handover date is the part of C.HandoverStartTime before its first space. The
            // transaction date is the date part of the 'yyyy-MM-dd HH:mm:ss' time built above.
            delCustChargeBean.setHandoverDate(C.HandoverStartTime.split(" ")[0]);
            delCustChargeBean.setLedgerId(SqlUtils.getUUID());
            delCustChargeBean.setTransDate(currentTime.split(" ")[0]);
            mActivity.showProgressDialog();
            VersionRequest.delCustCharge(mActivity, delCustChargeBean, new DisposeDataListener<DelCustChargeResult>() {
                @Override
                public void onSuccess(DelCustChargeResult delCustChargeResult) {
                    Logger.i(delCustChargeResult.toString());
                    // Only code 0 with data true counts as success. Either failure shows the
                    // server message and leaves the sale unchanged.
                    if (delCustChargeResult.getCode() == 0) {
                        if (delCustChargeResult.isData()) {
                            mActivity.dismissProgressDialog();
                            T.showLong("取消会员".concat(Decimal.getTwoDecimals(finalPaySZ.getPayAmt()).concat("元")));
                            // 退款成功
                            if (orderType.equals("C")) {
                                FrontProxy.instance().salesReverse(mSalesH, salesDetails, mSalesH.getSalestable(), submitPays, mHandler);
                            } else if (orderType.equals("V")) {
                                FrontProxy.instance().salesCancel(mSalesH, submitPays, salesDetails, mHandler);
                            } else {
                                listener.success(submitPayMap.get("SZ").getPayAmt(), "", mSalesH.getPos_Customer(), submitPays);
                            }
                        } else {
                            mActivity.dismissProgressDialog();
                            T.showShort(delCustChargeResult.getMsg());
                        }
                    } else {
                        mActivity.dismissProgressDialog();
                        T.showLong(delCustChargeResult.getMsg());
                    }
                }

                @Override
                public void onFailure(OkHttpException e) {
                    Logger.e(e.toString());
                    mActivity.dismissProgressDialog();
                    T.showLong(e.getMessage());
                }
            });
        } else {
            // Reached when the choice is not cash alone, AD or SZ, that is a third-party code,
            // alone or with RB. Only the third-party entries are refunded, while submitPays,
            // including any RB entry, goes to the order step. Labels built here hold at most one
            // third-party code, so refund runs at most once.
            Iterator<Map.Entry<String, POS_SalesPay>> submitIterator = submitPayMap.entrySet().iterator();
            while (submitIterator.hasNext()) {
                Map.Entry<String, POS_SalesPay> next = submitIterator.next();
                if (C.SupportRefundTypeMap.containsKey(next.getKey())) {
                    // salesTable is passed as null, so in this path a C order is reversed without
                    // a sales table.
                    refund(mSalesH, salesDetails, submitPays, next.getValue(), null, orderType, mHandler);
                }
            }
        }
    }

    /**
     * 目标RadioGroup可选项逻辑
     */
    private void handleRbGroupView(Map<String, POS_SalesPay> realPayMap) {
        // 判断realPayMap是否包含支持退款的第三方支付
        Iterator<Map.Entry<String, POS_SalesPay>> iterator = realPayMap.entrySet().iterator();
        // Only the first supported third-party code found gets the third-party button. With
        // several, which one depends on HashMap order.
        String thirdPayCode = "";
        boolean hasThirdPay = false;
        while (iterator.hasNext()) {
            Map.Entry<String, POS_SalesPay> entry = iterator.next();
            if (C.SupportRefundTypeMap.containsKey(entry.getKey())) {
                thirdPayCode = entry.getValue().getPayCode();
                hasThirdPay = true;
                break;
            }
        }
        //返回此映射中键值映射的数目
        int count = realPayMap.size();
        boolean hasAd = realPayMap.containsKey("AD");
        //此salesH中是否有会员ID
        boolean isAvailableMemberCard = !TextUtils.isEmpty(mSalesH.getCustId());
        boolean hasSize = realPayMap.containsKey("SZ");
        // In a RadioGroup, checking one button unchecks the others, so the last true call wins: SZ
        // if present, else third party, else AD, else cash. Each check also fires the group
        // listener set in bindViews.
        rb_rb.setChecked(true);
        rb_ad.setChecked(hasAd);
        rb_ad.setVisibility(hasAd ? View.VISIBLE : View.GONE);
        rb_src_pay.setChecked(hasThirdPay);
        rb_src_pay.setVisibility(hasThirdPay ? View.VISIBLE : View.GONE);

        rb_sz.setChecked(hasSize);
        rb_sz.setVisibility(hasSize ? View.VISIBLE : View.GONE);

        // The print switch matters only for stored-value refunds, so it is shown and turned on
        // only when AD was paid. Through the listener set in bindViews, turning it on is also
        // written with Sp.setPrintRecharge.
        printSwitcher.setVisibility(hasAd ? View.VISIBLE : View.INVISIBLE);
        if (hasAd) {
            printSwitcher.setChecked(true);
        }
        // RB is always in the map, so a count of 1 means RB is the only code. The AD, SZ and
        // third-party buttons are then hidden and only get default labels.
        if (count == 1) {//记录只有现金类型
            rgPayment.setOrientation(LinearLayout.HORIZONTAL);
            POS_SalesPay rbSalesPay = realPayMap.get("RB");
            POS_SalesPay adSalesPay = realPayMap.get("AD");
            POS_SalesPay szSalesPay = realPayMap.get("SZ");
            rb_rb.setText(String.format("%s(RB)", rbSalesPay != null ? rbSalesPay.getPayName() : "现金"));
            rb_ad.setText(String.format("%s(AD)", adSalesPay != null ? adSalesPay.getPayName() : "储值卡"));
            rb_sz.setText(String.format("%s(SZ)", szSalesPay != null ? szSalesPay.getPayName() : "赊账"));
            if (hasThirdPay) {
                POS_SalesPay payNow = realPayMap.get(thirdPayCode);
                rb_src_pay.setText(String.format("%s(%s)", payNow.getPayName(), payNow.getPayCode()));//第三方退款
            } else {
                rb_src_pay.setText("第三方支付");
            }
        } else if (count == 2) {
            // Two codes means RB plus one other. If the other is an unsupported code, it gets no
            // button. The other's button reads the cash part (when above 0) plus that code, for
            // example '现金(RB):30.00 + 储值卡(AD):50.00', so submit sends both codes.
            rgPayment.setOrientation(LinearLayout.VERTICAL);

            // The cash button shows the whole refund price. Choosing it makes submit refund the
            // summed refundable entries as cash.
            rb_rb.setText(String.format("现金(RB):%.2f", price));
            // Shared by the three labels below. With RB and one other code, only one of them is
            // used.
            StringBuilder otherPayBrr = new StringBuilder();
            if (realPayMap.containsKey("RB")) {
                POS_SalesPay payNow = realPayMap.get("RB");
                if (payNow != null && payNow.getPayAmt() > 0) {
                    otherPayBrr.append(String.format("%s(RB):%.2f + ", payNow.getPayName(), payNow.getPayAmt()));
                }
            }
            if (hasAd) {
                POS_SalesPay payNow = realPayMap.get("AD");
                if (payNow != null) {
                    otherPayBrr.append(String.format("%s(AD):%.2f", payNow.getPayName(), payNow.getPayAmt()));
                    rb_ad.setText(otherPayBrr);//储值卡
                }
            }
            if (hasSize) {
                POS_SalesPay payNow = realPayMap.get("SZ");
                if (payNow != null) {
                    otherPayBrr.append(String.format("%s(SZ):%.2f", payNow.getPayName(), payNow.getPayAmt()));
                    rb_sz.setText(otherPayBrr);//赊账
                }
            }
            if (hasThirdPay) {
                POS_SalesPay payNow = realPayMap.get(thirdPayCode);
                if (payNow != null) {
                    otherPayBrr.append(String.format("%s(%s):%.2f", payNow.getPayName(), payNow.getPayCode(), payNow.getPayAmt()));
                    rb_src_pay.setText(otherPayBrr);//第三方退款
                }
            }
        } else {//三种或三种以上：预留余地
            // Three or more codes: each non-cash button offers cash plus its own code. For
            // example, with RB 10 and AD 20 the AD button reads 'name(RB):10.00 + name(AD):20.00',
            // never combining AD with SZ.
            rgPayment.setOrientation(LinearLayout.VERTICAL);
            // 必须存在现金
            rb_rb.setText(String.format("现金(RB):%.2f", price));
            // This builder holds only the cash part. Each label below starts from it and adds its
            // own code, so choosing it submits cash and that code alone.
            StringBuilder otherPayBrr = new StringBuilder();
            if (realPayMap.containsKey("RB")) {
                POS_SalesPay payNow = realPayMap.get("RB");
                if (payNow != null && payNow.getPayAmt() > 0) {
                    otherPayBrr.append(String.format("%s(RB):%.2f + ", payNow.getPayName(), payNow.getPayAmt()));
                }
            }
            if (hasAd) {
                POS_SalesPay payNow = realPayMap.get("AD");
                if (payNow != null) {
                    rb_ad.setText(new StringBuilder(otherPayBrr).append(String.format("%s(AD):%.2f", payNow.getPayName(), payNow.getPayAmt())));//储值卡
                }
            }
            if (hasSize) {
                POS_SalesPay payNow = realPayMap.get("SZ");
                if (payNow != null) {
                    rb_sz.setText(new StringBuilder(otherPayBrr).append(String.format("%s(SZ):%.2f", payNow.getPayName(), payNow.getPayAmt())));//赊账
                }
            }
            if (hasThirdPay) {
                POS_SalesPay payNow = realPayMap.get(thirdPayCode);
                if (payNow != null) {
                    rb_src_pay.setText(new StringBuilder(otherPayBrr).append(String.format("%s(%s):%.2f", payNow.getPayName(), payNow.getPayCode(), payNow.getPayAmt())));//第三方退款
                }
            }
        }
    }

    /**
     * 功能：按付款记录整理各支付方式的可退金额
     * 输入：salesPays:本次交易的付款记录 price:退款金额
     * 输出：key 为 payCode 的集合；退款金额小于实付合计时按比例分摊
     */
    private Map<String, POS_SalesPay> handleSalesPays(List<POS_SalesPay> salesPays, double price) {
        // Key is payCode and value is the refundable record. When two lines share a payCode, the
        // later line replaces the earlier one in the map.
        Map<String, POS_SalesPay> map = new HashMap<>();
        double realTotal = 0d;
        double rbAmt = 0d;
        // First pass: sums into the cash amount every line that is not refunded through its own
        // channel, so RB lines, their change lines and unsupported codes all add to it.
        for (POS_SalesPay salesPay : salesPays) {
            String payCode = salesPay.getPayCode();
            // 退款默认只支持现金+赊账+储值+达到配置条件的第三方支付
            // The change line (RB, changeFlag 1) is netted into the cash amount.
            if (C.SupportRefundTypeMap.containsKey(payCode) || payCode.equals("AD") || payCode.equals("SZ")) {
                continue;
            }
            rbAmt += salesPay.getPayAmt();
        }
        // Second pass: fills the map and totals everything actually paid.
        for (POS_SalesPay salesPay : salesPays) {
            String payCode = salesPay.getPayCode();
            // RB lines with changeFlag 1 are left out of the map but counted (negative) in
            // realTotal. A repeated payCode keeps only its last line in the map, but every line is
            // still added to realTotal.
            realTotal += salesPay.getPayAmt();
            if (payCode.equals("RB") && salesPay.getChangeFlag() == 1) {
                continue;
            }
            map.put(payCode, salesPay);
        }

        // The map always gets an RB entry, either the original record with its amount replaced or
        // a new "现金" entry, which may be 0. Example: RB 30, unsupported X 20 and AD 50 give RB =
        // 50, X = 20, AD = 50 and realTotal = 100; RB 50 with change -10 and AD 40 give RB = 40.
        if (map.containsKey("RB")) {
            map.get("RB").setPayAmt(rbAmt);
        } else {
            POS_SalesPay salesPay = new POS_SalesPay();
            salesPay.setPayCode("RB");
            salesPay.setPayName("现金");
            salesPay.setPayAmt(rbAmt);
            map.put("RB", salesPay);
        }
        // 默认按比例退款
        if (price < realTotal) {
            // Partial refund: every entry is scaled by the same ratio. RB 40 and AD 40 (realTotal
            // 80) with price 40 give 0.5, so RB 20 and AD 20. An unsupported entry is scaled too,
            // even though its amount is already inside RB.
            double percentage = price / realTotal;
            // The scaling is applied to the map returned by SerializeUtils.deepCopy, not to map
            // itself.
            Map<String, POS_SalesPay> cloneMap = SerializeUtils.deepCopy(map);
            Iterator<Map.Entry<String, POS_SalesPay>> iterator = cloneMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, POS_SalesPay> next = iterator.next();
                POS_SalesPay value = next.getValue();
                value.setPayAmt(value.getPayAmt() * percentage);
            }
            return cloneMap;
        }
        // Full refund, or price at or above the total: amounts come back unscaled. Price 0 with
        // realTotal 0 also ends here, so there is no division by zero.
        return map;
    }

    /**
     * Runs a third-party refund for one payment and, on success, the order step chosen by
     * orderType. The progress dialog opened here is closed on success, on failure, and when the
     * channel has no configuration.
     */
    private void refund(POS_SalesH salesH, List<POS_SalesDetail> salesDetails, List<POS_SalesPay> salesPays, POS_SalesPay salesPay, pos_salestable salesTable, String orderType, Handler handler) {
        String payCode = salesPay.getPayCode();
        mActivity.showProgressDialog(String.format("%s(%s)退款处理中，请稍后", salesPay.getPayName(), payCode));
        RefundUtil refundUtil = new RefundUtil(getContext(), payCode);
        if (refundUtil.hasPayConfig()) {
            refundUtil.setListener(new MySuccessListener() {
                @Override
                public void success(Object... args) {
                    String message = String.valueOf(args[0]);
                    Logger.i(payCode + " refund success:%s", message);
                    mActivity.dismissProgressDialog();
                    // Types other than V, R and C stop after closing the progress dialog.
                    switch (orderType) {
                        case "V":
                            FrontProxy.instance().salesCancel(salesH, salesPays, salesDetails, handler);
                            break;
                        case "R":
                            // listener receives this payment's amount, not the sum of salesPays.
                            listener.success(salesPay.getPayAmt(), "", mSalesH.getPos_Customer(), salesPays);
                            break;
                        case "C":
                            FrontProxy.instance().salesReverse(salesH, salesDetails, salesTable, salesPays, handler);
                            break;
                    }
                }

                @Override
                public void fail(Object... args) {
                    String message = String.valueOf(args[0]);
                    Logger.i(payCode + " refund fail:%s", message);
                    mActivity.dismissProgressDialog();
                    // The failure text goes to notifyHandler as message 1, which shows it as a
                    // long toast.
                    notifyHandler.sendMessage(notifyHandler.obtainMessage(1, message));
                }
            });
            // Refunds the original transaction id by the amount from handleSalesPays, which may be
            // scaled.
            refundUtil.refund(salesPay.getPayTransId(), salesPay.getPayAmt());
        } else {
            mActivity.dismissProgressDialog();
            T.showShort("请先开通该支付通道");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.void_fragment_dialog;
    }

    /**
     * Static nested class holding the fragment only through a WeakReference, so a queued message
     * keeps no strong reference to it.
     */
    static class NotifyHandler extends Handler {
        WeakReference<VoidDialogFragment> weakReference;

        NotifyHandler(VoidDialogFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a String. refund puts the failure text there.
            String message = (String) msg.obj;
            T.showLong(message);
        }
    }
}
