/*
 * Lets a cashier top up a customer's stored-value balance: they enter a recharge amount and a
 * bonus amount, pick a payment method and optionally a promotion and a sales staff member, then
 * confirm. The customer comes from the fragment arguments and the payment grid comes from local
 * payment records. Promotions are fetched from the server once the activity exists. Confirming
 * submits directly, or for pay codes in C.SupportPayTypeMap first opens a scan-code payment dialog
 * whose result feeds submit. A successful server call hands off to FrontProxy with mHandler, and
 * handleMessage reports the result and passes the new balance to the listener.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.PosCustfeeRechargeBean;
import com.evvitor.aibaopos.http.bean.PosCustreactBean;
import com.evvitor.aibaopos.http.constant.RechargeListener;
import com.evvitor.aibaopos.mvp.ui.adapter.CustreactAdapter;
import com.evvitor.aibaopos.mvp.ui.adapter.RechargePaymentAdapter;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.aibaopos.view.widget.KeyboardLayout;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class RechargeDialogFragment extends MyDialogFragment implements View.OnClickListener,TextWatcher {

    /**
     * Read from the "pos_customer" argument in onActivityCreated; supplies the grade and id for
     * the promotion query, the name and balance shown, and the customer sent on recharge.
     */
    private POS_Customer mCustomer;
    /**
     * Receives the post-recharge balance in handleMessage; when it stays null the dialog only
     * shows a message and closes.
     */
    private MySuccessListener listener;

    private EditText rechargeEditText;
    private EditText giveEditText;
    private KeyboardLayout keyboardLayout;
    private ImageButton mCloseButton;
    private TextView mConfirmButton;
    private RecyclerView mRv_Payment;
    /**
     * Local payments minus pay codes "AD" and "SZ"; indexes match the payment grid, so
     * setSelectPayType reads it by clicked position.
     */
    private List<POS_Payment> mPayTypes;
    /**
     * Default payment: the last entry with pay code "RB", else the first entry, else null when the
     * list is empty.
     */
    private POS_Payment payTypeRB;
    /**
     * Current payment; starts as payTypeRB and is replaced by grid clicks or by the pay code the
     * scan dialog returns. A null value blocks confirm.
     */
    private POS_Payment selectedPayType;
    /**
     * Name of the chosen promotion, null when none; passed to FrontProxy.recharge.
     */
    private String rechangeName;
    /**
     * Id of the chosen promotion sent to the server; it starts null and becomes an empty string
     * whenever either text watcher clears the promotion.
     */
    private String rechargeactId;
    private CustreactAdapter mCustreactAdapter;
    private RechargePaymentAdapter mPaymentAdapter;
    /**
     * Backs mCustreactAdapter; filled by the promotion request and scanned by afterTextChanged for
     * a matching recharge value.
     */
    private List<PosCustreactBean.DataBean> mDataBeans;
    private RecyclerView mCustreactListView;
    private CheckBox printCheckBox;
    /**
     * 员工
     */
    private POS_Staff mStaff;
    private TextView mTv_Staff;
    /**
     * 充值前金额
     */
    private double preTTLRecharge;
    private TextView tv_CustName;
    private TextView tv_TTLRecharge;
    /**
     * Generated once per dialog instance, so every submit from the same dialog sends the same
     * ledger id.
     */
    private String rechargeledgerId = SqlUtils.getUUID();
    /**
     * Parsed in submit and read again in handleMessage to compute the new balance.
     */
    private double rechargeMoney;
    private double giveMoney;
    /**
     * Chosen promotion; its balance JSON decides in handleMessage whether the bonus is split
     * across periods.
     */
    private PosCustreactBean.DataBean mSelectChargeReac;

    /**
     * Stores the customer under the key that onActivityCreated reads back; putSerializable
     * requires POS_Customer to be Serializable.
     */
    public static RechargeDialogFragment newInstance(POS_Customer mCustomer) {
        Bundle args = new Bundle();
        args.putSerializable("pos_customer", mCustomer);
        RechargeDialogFragment fragment = new RechargeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.recharge_fragment_dialog;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        rechargeEditText = (EditText) findViewById(R.id.et_recharge);
        giveEditText = (EditText) findViewById(R.id.et_give);
        // Signed decimal input allows a lone "-", which check() rejects as an amount.
        rechargeEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
        giveEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.commonKeyBoard);
        // The on-screen keypad types into the recharge field at first; the touch handlers below
        // retarget it.
        keyboardLayout.setEditText(rechargeEditText);
        keyboardLayout.setOnKeyListener(new KeyboardLayout.OnKeyListener() {
            @Override
            public void onConfirm(String v) {
                // The keypad's confirm key reuses the confirm button's click path; mConfirmButton
                // is assigned below, which is enough because this runs only on a key press.
                mConfirmButton.performClick();
            }
        });
        mConfirmButton = (TextView) findViewById(R.id.img_confirm);
        mTv_Staff = (TextView) findViewById(R.id.tv_Staff);
        mCloseButton = (ImageButton) findViewById(R.id.img_close);
        mRv_Payment = (RecyclerView) findViewById(R.id.paymentList);
        mCustreactListView = (RecyclerView) findViewById(R.id.custreactList);
        tv_CustName = (TextView) findViewById(R.id.tv_CustName);
        tv_TTLRecharge = (TextView) findViewById(R.id.tv_TTLRecharge);
        printCheckBox = (CheckBox) findViewById(R.id.cb_print);
        // The box starts from the stored print preference and every toggle writes back through Sp.
        printCheckBox.setChecked(Sp.isPrintRecharge());
        printCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Sp.setPrintRecharge(b);
            }
        });
        setViewClick(new View[]{mTv_Staff,mConfirmButton,mCloseButton});
        // Both fields suppress the system soft keyboard so that only KeyboardLayout enters text.
        KeyBoardUtils.hideSoftInputMethod(rechargeEditText);
        KeyBoardUtils.hideSoftInputMethod( giveEditText);
        rechargeEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN consumes the touch, so focus is requested here by
                // hand and the keypad is pointed at this field.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    keyboardLayout.setEditText(rechargeEditText);
                    rechargeEditText.requestFocus();
                    return true;
                }
                return false;
            }
        });
        giveEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    keyboardLayout.setEditText(giveEditText);
                    giveEditText.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // The recharge field gets this fragment as a watcher, which clears the promotion and
        // searches for a match, while the give field only gets giveWatcher, which clears it.
        rechargeEditText.addTextChangedListener(new TwoDecimalTextWatcher());
        rechargeEditText.addTextChangedListener(this);
        giveEditText.addTextChangedListener(new TwoDecimalTextWatcher());
        giveEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.ACTION_UP == event.getAction()) {
                        // On key release, Enter or key code 160 in the bonus field confirms the
                        // recharge.
                        if(KeyEvent.KEYCODE_ENTER == keyCode || 160 == keyCode){
                            mConfirmButton.performClick();
                            return true;
                        }
                }
                return false;
            }
        });
        giveEditText.addTextChangedListener(giveWatcher);
    }

    @Override
    protected void initView() {
        super.initView();
        //支付方式列表
        GridLayoutManager gridLayoutM = new GridLayoutManager(getContext(), 3);
        gridLayoutM.setOrientation(GridLayoutManager.VERTICAL);
        mRv_Payment.setLayoutManager(gridLayoutM);

        mRv_Payment.addItemDecoration(new GridLayoutSpacesItemDecoration(10, getResources().getInteger(R.integer.recharge_payment_topbottom)));

        GridLayoutManager gridLayoutM1 = new GridLayoutManager(getContext(), 3);
        gridLayoutM1.setOrientation(GridLayoutManager.VERTICAL);
        mCustreactListView.setLayoutManager(gridLayoutM1);

        mCustreactListView.addItemDecoration(new GridLayoutSpacesItemDecoration(getResources().getInteger(R.integer.recharge_custreact_topbottom), getResources().getInteger(R.integer.recharge_custreact_topbottom)));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //支付方式
        ItemClickSupport.addTo(mRv_Payment).setOnItemClickListener(
                (recyclerView, position, v) -> setSelectPayType(position)
        );
        // Builds mPayTypes from all local payments, skipping pay codes "AD" and "SZ"; an empty
        // result leaves the grid empty and selectedPayType null.
        mPayTypes = new ArrayList<>();
        List<POS_Payment> allPayments = new POS_PaymentRead().getAll();
        if (allPayments.size() != 0) {
            for (POS_Payment finalSupportPayType : allPayments) {
                String payCode = finalSupportPayType.getPayCode();
                if ("AD".equals(payCode) || "SZ".equals(payCode)) {
                    continue;
                }
                mPayTypes.add(finalSupportPayType);
            }
        }
        setPayTypeAdapter();
        // Must run before the promotion request so that the callback has mDataBeans and the
        // adapter to fill.
        setCustreactAdapter();

        //会员信息
        mCustomer = (POS_Customer) getArguments().getSerializable("pos_customer");
        tv_CustName.setText(mCustomer.getCustName());
        tv_TTLRecharge.setText(String.valueOf(mCustomer.getPos_custPointBalance().getTTLRecharge()));
       //充值活动
        ItemClickSupport.addTo(mCustreactListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                setSelectCustreact(position);
            }
        });

        // Queries promotions for the customer's grade and id. An empty or null result hides the
        // list; otherwise the rows are appended and shown. On failure it shows the server message,
        // or a fixed text when there is none, and closes the dialog.
        VersionRequest.posCustreactstore(getContext(), mCustomer.getPOS_CustGrade().getId(),mCustomer.getId(), new DisposeDataListener<PosCustreactBean>() {
            @Override
            public void onSuccess(PosCustreactBean posCustreactBean) {
                if (posCustreactBean == null || posCustreactBean.getData() == null || posCustreactBean.getData().size() == 0) {
                    mCustreactListView.setVisibility(View.GONE);
                } else {
                    mDataBeans.addAll(posCustreactBean.getData());
                    mCustreactAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(OkHttpException e) {
                if(TextUtils.isEmpty(e.getMessage())){
                    T.showShort("查询会员充值活动失败");
                }else{
                    T.showShort(e.getMessage());
                }
                dismiss();
            }
        });
    }


    /**
     * Scans every entry, so when several have code "RB" the last one becomes the default.
     */
    private void setPayTypeAdapter() {
        for (POS_Payment posPayment : mPayTypes) {
            if ("RB".equals(posPayment.getPayCode())) {
                payTypeRB = posPayment;
            }
        }
        if (payTypeRB == null) {
            if (mPayTypes.size() != 0) {
                payTypeRB = mPayTypes.get(0);
            }
        }

        selectedPayType = payTypeRB;
        mPaymentAdapter = new RechargePaymentAdapter(mPayTypes);
        mRv_Payment.setAdapter(mPaymentAdapter);
        // indexOf yields -1 when payTypeRB is null, so an empty list marks no row as selected.
        mPaymentAdapter.setSelectedAndNotifyItemChanged(mPayTypes.indexOf(payTypeRB));
    }

    private void setCustreactAdapter() {
        mDataBeans = new ArrayList<>();
        mCustreactAdapter = new CustreactAdapter(mDataBeans);
        mCustreactListView.setAdapter(mCustreactAdapter);
    }

    /**
     * 选择了支付方式
     *
     * @param position
     */
    private void setSelectPayType(int position) {
        // Ignores positions beyond the list; choosing a pay code found in C.SupportPayTypeMap
        // starts the scan flow at once, and that flow validates the amount first.
        if (position < mPayTypes.size()) {
            POS_Payment mSelectedPayType = mPayTypes.get(position);
            mPaymentAdapter.setSelectedAndNotifyItemChanged(position);
            selectedPayType = mSelectedPayType;
            if (C.SupportPayTypeMap.containsKey(selectedPayType.getPayCode())) {
                scanCodeCommonFragment();
            }
        }
    }

    /**
     * 选择了充值活动
     *
     * @param position
     */
    private void setSelectCustreact(int position) {
        if (position < mDataBeans.size()) {
            // The watchers are removed so that the setText calls below don't clear the promotion
            // just chosen or reopen the match dialog; they are re-added before the selection is
            // stored.
            rechargeEditText.removeTextChangedListener(this);
            giveEditText.removeTextChangedListener(giveWatcher);
            mCustreactAdapter.setSelectedAndNotifyItemChanged(position);
            rechargeEditText.setText(StringUtils.subZeroAndDot(mDataBeans.get(position).getRechageValue()+""));
            rechargeEditText.setSelection(rechargeEditText.length());
            giveEditText.setText(StringUtils.subZeroAndDot(mDataBeans.get(position).getFreeValue()+""));
            // Selecting the whole recharge text after filling it means the next keypad entry
            // replaces the promotion amount instead of appending to it.
            rechargeEditText.selectAll();
            keyboardLayout.setEditText(rechargeEditText);
            rechargeEditText.requestFocus();
            rechangeName = mDataBeans.get(position).getRechangeName();
            rechargeactId = mDataBeans.get(position).getId();
            rechargeEditText.addTextChangedListener(this);
            giveEditText.addTextChangedListener(giveWatcher);
            mSelectChargeReac =  mDataBeans.get(position);
        }
    }

    /**
     * 充值金额或赠送金额去掉充值活动
     */
    private TextWatcher giveWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit to the bonus amount drops the chosen promotion and clears its highlight
            // with setSelected(-1).
            rechargeactId = "";
            rechangeName = null;
            mSelectChargeReac = null;
            mCustreactAdapter.setSelected(-1);
            mCustreactAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View view) {
        // Only the two amount field ids retarget the keypad; every other id is passed to the base
        // class.
        switch (view.getId()) {
            case R.id.et_recharge:
                keyboardLayout.setEditText(rechargeEditText);
                break;
            case R.id.et_give:
                keyboardLayout.setEditText(giveEditText);
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    public void onMultiClick(View view) {
        switch (view.getId()) {
            case R.id.img_confirm: {
                // Scan-type pay codes go through scanCodeCommonFragment, which runs its own
                // checks; other codes are validated here and submitted with an empty transaction
                // id.
                if (selectedPayType == null) {
                    T.showLong("请选择支付方式");
                    return;
                }
                String payCode = selectedPayType.getPayCode();
                if (payCode != null &&  C.SupportPayTypeMap.containsKey(payCode)) {
                    scanCodeCommonFragment();
                } else {
                    if (check()) {
                        submit("");
                    }
                }
            }
            break;
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_Staff:
                // Opens the staff picker; the callback stores the chosen staff, and a null choice
                // resets the label and sends no staff id on submit.
                StaffsFragment staffsFragmentChooseWaiter = StaffsFragment.newInstance(2);
                staffsFragmentChooseWaiter.setListener(new MyOnClickListener() {
                    @Override
                    public void onClick(Object... objects) {
                        mStaff = (POS_Staff) objects[0];
                        if (mStaff == null) {
                            mTv_Staff.setText("选择导购员 F7");
                        } else {
                            mTv_Staff.setText(mStaff.getStaffName());
                        }
                    }
                });
                staffsFragmentChooseWaiter.show(getChildFragmentManager(), null);
                break;
            default:
                super.onMultiClick(view);
        }
    }

    //显示导购员
    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        int keycode = event.getKeyCode();
        switch (keycode) {
            // F9 opens the same staff picker as the staff label and consumes the key; other keys
            // go to the base class.
            case KeyEvent.KEYCODE_F9: {
                StaffsFragment staffsFragmentChooseWaiter = StaffsFragment.newInstance(2);
                staffsFragmentChooseWaiter.setListener(new MyOnClickListener() {
                    @Override
                    public void onClick(Object... objects) {
                        mStaff = (POS_Staff) objects[0];
                        if (mStaff == null) {
                            mTv_Staff.setText("选择导购员 F7");
                        } else {
                            mTv_Staff.setText(mStaff.getStaffName());
                        }
                    }
                });
                staffsFragmentChooseWaiter.show(getChildFragmentManager(), null);
                break;

            }
            default:
                return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    /**
     * 扫码业务
     */
    private void scanCodeCommonFragment() {
        // The empty-amount check comes before the payment config lookup, so a missing amount is
        // reported first.
        if (TextUtils.isEmpty(rechargeEditText.getText())) {
            T.showShort("请输入充值金额");
            return;
        }
        boolean isLftm = false;
        String payCode = selectedPayType.getPayCode();
        // "NXH" and "XH" skip the local channel config check; "LFTM" is looked up and passed on as
        // "LFT" with isLftm set.
        if (payCode.equals("NXH") || payCode.equals("XH")) {
            //NXH、XH 不检查本地支付通道配置
        } else {
            if(payCode.equals("LFTM")){
                isLftm = true;
                payCode = "LFT";
            }
            wp_store_payconfig mLocPayConfig = new wp_store_payconfigRead().getPayConfig(payCode);
            if (mLocPayConfig == null) {
                // When "WX" or "ZFB" has no config of its own, the "ABWX" or "ABZFB" config is
                // tried; if none is found the flow stops with a message.
                if (payCode.equals("WX")) {
                    mLocPayConfig = new wp_store_payconfigRead().getPayConfig("ABWX");
                } else if (payCode.equals("ZFB")) {
                    mLocPayConfig = new wp_store_payconfigRead().getPayConfig("ABZFB");
                }
            }
            if (mLocPayConfig == null) {
                T.showShort("请先开通该支付通道");
                return;
            }
        }

        if (check()) {
            // Parsing is reached only after check() passes. Example: recharge 100 and bonus 20
            // give payAmount 100 and tmpImpPayAmt 120, and both are passed to the scan dialog.
            double payAmount = Double.parseDouble(rechargeEditText.getText().toString().trim());
            double tmpImpPayAmt = payAmount;//接口传递的实付金额要加上赠送金额
            tmpImpPayAmt = tmpImpPayAmt + Double.parseDouble(TextUtils.isEmpty(giveEditText.getText()) ? "0" : giveEditText.getText().toString().trim());
            ScanCodeCommonFragment fragmentDialog = ScanCodeCommonFragment.newInstance(payAmount, tmpImpPayAmt, false, payCode, isLftm,null);
            fragmentDialog.show(getChildFragmentManager(), null);
            // The callback accepts exactly four objects: objects[1] is a pay code that replaces
            // selectedPayType when it matches a listed payment, and objects[2] is the transaction
            // id passed to submit.
            fragmentDialog.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... objects) {
                    if (objects == null || objects.length != 4)
                        return;
                    for (POS_Payment posPayment : mPayTypes) {
                        if (objects[1].toString().equals(posPayment.getPayCode())) {
                            selectedPayType = posPayment;
                            break;
                        }
                    }
                    submit((String) objects[2]);
                }
            });
        }
    }

    private boolean check() {
        String payAmount = rechargeEditText.getText().toString().trim();
        // Rejects an empty recharge amount, a lone "-" or any value that parses to zero, such as
        // "0.00"; for the bonus amount only a lone "-" is rejected, since an empty bonus is
        // treated as 0 later.
        if ("-".equals(payAmount) || TextUtils.isEmpty(payAmount) ||
                Double.parseDouble(payAmount) == 0) {
            T.showShort("请输入充值金额");
            return false;
        } else if ("-".equals(giveEditText.getText().toString().trim())) {
            T.showShort("请输入赠送金额");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 充值提交接口
     *
     * @param payTransId
     */
    private void submit(String payTransId) {
        String recharge = rechargeEditText.getText().toString().trim();
        // The amounts are stored in fields because handleMessage needs them after FrontProxy
        // reports back; an empty bonus becomes 0 here and "0" in the request.
        rechargeMoney = Double.parseDouble(recharge);
        giveMoney = TextUtils.isEmpty(giveEditText.getText()) ? 0 : Double.parseDouble(giveEditText.getText().toString().trim());
        VersionRequest.recharge(mActivity, rechargeledgerId, recharge, TextUtils.isEmpty(giveEditText.getText()) ? "0" : giveEditText.getText().toString().trim(),
                C.StoreId, mCustomer, C.POSId, rechargeactId, "RCA", "",
                selectedPayType.getId(),
                selectedPayType.getPayName(), mStaff == null ? null : mStaff.getId(), "充值失败", null, null, new RechargeListener() {
                    @Override
                    public void onSuccess(PosCustfeeRechargeBean posCustfeeRechargeBean) {
                        // Code 0 with data continues the recharge locally; code 0 without data and
                        // any other code only show the server message.
                        if (posCustfeeRechargeBean.getCode() == 0) {
                            if (posCustfeeRechargeBean.getData() == null) {
                                T.showShort(posCustfeeRechargeBean.getMsg());
                            } else {
                                mActivity.showProgressDialog();
                                // Records the balance before recharge, or 0 when the customer has
                                // no balance record, so handleMessage can add to it.
                                POS_CustPointBalance mPos_custPointBalance = mCustomer.getPos_custPointBalance();
                                if (mPos_custPointBalance != null) {
                                    preTTLRecharge = mPos_custPointBalance.getTTLRecharge();
                                } else {
                                    preTTLRecharge = 0;
                                }
                                // Runs with mHandler, so its outcome arrives as a -1 or 200
                                // message in handleMessage.
                                FrontProxy.instance().recharge(mHandler, mCustomer, rechargeMoney, giveMoney, posCustfeeRechargeBean.getData().getRechargeNo(), rechangeName, selectedPayType,
                                        printCheckBox.isChecked(), payTransId, null, null, false);

                            }
                        } else {
                            T.showLong(posCustfeeRechargeBean.getMsg());
                        }
                    }
                });
    }

    public void setListener(MySuccessListener listener) {
        this.listener = listener;
    }

    @Override
    protected void handleMessage(Message msg) {
        // -1 only reports failure; 200 reports success, notifies the listener and closes the
        // dialog.
        switch (msg.what) {
            case -1:
                T.showShort("充值操作失败");
                break;
            case 200:
                T.showShort("充值操作成功");
                if (listener != null) {
                    if (mSelectChargeReac != null) {
                        String balanceJson = mSelectChargeReac.getBalanceJson();
                        if (!TextUtils.isEmpty(balanceJson)) {
                            int count = 0;
                            // A periodNum that fails to parse is logged and leaves count at 0, so
                            // the bonus is not split.
                            String periodNum =  JSON.parseObject(balanceJson).getString("periodNum");
                            try {
                                count = Integer.parseInt(periodNum);
                            } catch (Exception e) {
                                Logger.e(e.getMessage());
                            }
                            // Example: bonus 120 with periodNum "3" gives 40; with a prior balance
                            // of 500 and a recharge of 1000, the listener then receives 1540.
                            if (count > 1) {
                                //多期活动赠送金额应该是赠送金额平均成多份
                                giveMoney = giveMoney / count;
                            }
                        }
                    }
                    listener.success(preTTLRecharge + rechargeMoney + giveMoney);
                }
                dismiss();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
        // The progress dialog is closed for every message, including those passed to the base
        // class.
        mActivity.dismissProgressDialog();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        // Clears the promotion on any recharge edit, like giveWatcher, then offers the first
        // promotion whose recharge value equals the new amount.
        rechargeactId = "";
        rechangeName = null;
        mSelectChargeReac = null;
        mCustreactAdapter.setSelected(-1);
        mCustreactAdapter.notifyDataSetChanged();
        String value = s.toString();
        if (TextUtils.isEmpty(value)) return;
        for (int i = 0; i < mDataBeans.size(); i++) {
            // The lone "-" is tested before parsing. Example: typing 1, 10 and then 100 runs this
            // check on each keystroke, and only at 100 does a 100 promotion open the confirm
            // dialog.
            if (!"-".equals(value) && Double.parseDouble(value)== mDataBeans.get(i).getRechageValue()) {
                int position = i;
                new CommonConfirmDialog(getContext(), "已经找到匹配的活动项目，是否设置", "确定", "取消")
                        .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                            @Override
                            public void doConfirm(DialogInterface dialog) {
                                // Confirming applies the promotion through setSelectCustreact,
                                // which fills both amounts without triggering these watchers
                                // again.
                                setSelectCustreact(position);
                                dialog.dismiss();
                            }
                        }).show();
                break;
            }
        }
    }
}
