/*
 * Collects payment for one sales order. It shows the receivable, paid and due-or-change amounts,
 * lets the cashier enter an amount on an on-screen keypad or hardware keys, and lets them pick a
 * payment type. The collect key runs check and then either the scan dialog or submit, which routes
 * "AD", "SZ" and all other codes to different requests that each end in executePay. executePay
 * adds the amount into salesPayHashMap and recomputes mPaid; once nothing remains due it hands the
 * order to the Listener and resets through revers. setOnListener must run before any payment or
 * hide, because myListener is used without a null check.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.eventbus.ChangeAmtEvent;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.PosCustChargeAccountResult;
import com.evvitor.aibaopos.mvp.ui.adapter.PaymentAdapter;
import com.evvitor.aibaopos.mvp.ui.adapter.SalesPayAdapter;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ScanCodeCommonFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.StaffsFragment;
import com.evvitor.aibaopos.paysdk.lft.LftGoodsDetail;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.pos_custchargeledger;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.UserUtils;
import com.evvitor.aibaopos.view.Vu;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.DialogUtil;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.aibaopos.view.dialog.VipPasswordCheckDialog;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.aibaopos.view.widget.KeyboardLayout;
import com.evvitor.baselibrary.callback.DialogOnKeyListener;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.callback.TextWatcher0_100;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.DensityUtils;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainGatheringFragment extends MyFragment {
    private ImageView mArrow;
    /**
     * 抹零金额
     */
    private LinearLayout mLlRoundAmt;/**
     * 菜品全单优惠
     */
    private LinearLayout mLl_full;
    /**
     * mBtnKey_sk is the collect key. The KeyboardLayout key callback, clickSK (Enter keys) and the
     * tap itself all reach it through performClick, so every submission passes through
     * mKeyBoardClickListener.
     */
    private TextView mBtnKey_sk, mBtnKey_point;
    private EditText mEt_gathering;
    private Button mBt_dismiss, mBt_alter_price, mBt_vip;
    private RecyclerView mRv_pay,  mRv_Payment;
    private TextView tv_gathering,  /**
     * 应收
     */
    mTv_receivable,  mTv_dueIn, mTv_account_paid, mTv_account_paid_desc, mTv_receivable_des, mTv_dueIn_desc, mTv_RoundAmt, mTv_TTLDisAmt, mTv_fullName, mTvRetailAmt,/**
     * 提成人员
     */
    mTv_SalesMan_Bonus;
    private TextView tv_mealNo;
    private TextView mBtn_price_1, mBtn_price_2, mBtn_price_3, mBtn_price_4, mBtn_price_5,
            mBtn_price_6, mBtn_price_7, mBtn_price_8, mBtn_price_9, mBtn_price_0;
    private TextView mBtn_price_del;

    /**
     * Running total recorded for the current order, taken from the return value of
     * salesPayAdapter.notify after each executePay. revers and back reset it to zero, and setView
     * resets it once it covers the order. Every due calculation subtracts it from sales amount
     * plus tea and box fees.
     */
    private double mPaid;
    /** 本次收款金额 **/
    private double mGathering;
    /** 待收金额（负数为找零） **/
    private double mDueIn;
    /**
     * Both actions are registered in initView and unregistered in onDestroyView. onReceive uses
     * ACTION_PRINT to set the print checkbox from the boolean extra "data", and ACTION_PAYMENT to
     * reload the payment types.
     */
    public static final String ACTION_PRINT = "com.evvitor.aibaopos.mvp.ui.fragment.MainGatheringFragment.ACTION_PRINT";
    public static final String ACTION_PAYMENT = "com.evvitor.aibaopos.mvp.ui.fragment.MainGatheringFragment.ACTION_PAYMENT";

    private CheckBox mCb_print;
    private LinearLayout mLlTTlTeaAmt,mLlTTlBoxAmt;

    private TextView mTvTTlTeaAmt,mTvTTlBoxAmt;

    /**
     * Receives the finished order and the hidden-state changes; assigned by setOnListener and
     * dereferenced directly in executePay and onHiddenChanged.
     */
    private Listener myListener;
    private PaymentAdapter paymentAdapter;
    private SalesPayAdapter salesPayAdapter;
    /**
     * Payments of the current order keyed by POS_Payment id, so two payments with the same type
     * add into one entry. A change entry goes in under a different key built in executePay.
     * salesPayAdapter was built on this same map object.
     */
    private HashMap<String, POS_SalesPay> salesPayHashMap;
    private POS_SalesH mSalesH;
    private POS_Payment selectedPayType;
    private List<POS_Payment> mPayTypes;
    private POS_PaymentRead pos_paymentRead;
    /**
     * mTTLDisAmt is the sum of line, VIP, whole-order and full-markdown discounts shown on screen.
     * mTTLNoDiscountAmt is the part of the order that refresh finds excluded from discounting,
     * which alterPrice keeps out of any whole-order reduction.
     */
    private double mTTLDisAmt,mTTLNoDiscountAmt;

    /**
     * 实际应收总金额
     */
    private double mAmt;
    /**
     * Id sent with each stored-value deduction in executeVip. It is replaced only after a
     * successful deduction or in revers, so a retry after a failed request reuses the same id.
     */
    private String rechargeledgerId;
    private POS_Staff mStaff;
    private String mMealNo;
    /**
     * Number of columns in the payment-type grid; on phones, more types than this fixes the grid
     * height to 130dp in onActivityCreated.
     */
    private final int spanCount = 3;
    /**
     * Whether the paid list is expanded on phones; the arrow handler in onMultiClick flips it
     * after switching visibility.
     */
    private boolean showPay;

    /**
     * Stores the order under "salesH"; onActivityCreated reads it back and passes it to refresh,
     * so the first display comes from this argument.
     */
    public static MainGatheringFragment newInstance(POS_SalesH salesH) {
        Bundle args = new Bundle();
        args.putSerializable("salesH", salesH);
        MainGatheringFragment fragment = new MainGatheringFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos_paymentRead = new POS_PaymentRead();
        // Gives mSalesH an N-type order from creation, so initView and setPayTypeAdapter can read
        // its order type before refresh or salesType replace it.
        mSalesH =new POS_SalesH(SalesType.N);
        rechargeledgerId = SqlUtils.getUUID();
    }

    @Override
    protected void bindViews() {
        tv_mealNo = (TextView) findViewById(R.id.tv_mealNo);
        mTv_RoundAmt = (TextView) findViewById(R.id.tv_RoundAmt);
        mTv_receivable = (TextView) findViewById(R.id.tv_receivable);
        mTv_receivable_des = (TextView) findViewById(R.id.tv_receivable_des);
        mTv_account_paid_desc = (TextView) findViewById(R.id.tv_account_paid_desc);
        mTv_TTLDisAmt = (TextView) findViewById(R.id.tv_TTLDisAmt);
        mTv_account_paid = (TextView) findViewById(R.id.tv_account_paid);
        mRv_pay = (RecyclerView) findViewById(R.id.rv_pay);
        mTv_dueIn = (TextView) findViewById(R.id.tv_dueIn);
        tv_gathering = (TextView) findViewById(R.id.tv_gathering);
        mTv_SalesMan_Bonus = (TextView) findViewById(R.id.tv_SalesMan_Bonus);
        mBt_dismiss = (Button) findViewById(R.id.finish);
        mBt_vip = (Button) findViewById(R.id.bt_vip);
        mBt_alter_price = (Button) findViewById(R.id.bt_alter_price);
        Vu.setBackgroundTintList(mBt_dismiss, mBt_vip);
        mEt_gathering = (EditText) findViewById(R.id.et_gathering);
        // The amount field takes input from the keypad views wired in initKeyBoard and from
        // onKeyUp.
        KeyBoardUtils.hideSoftInputMethod(mEt_gathering);
        mRv_Payment = (RecyclerView) findViewById(android.R.id.list);
        mTv_dueIn_desc = (TextView) findViewById(R.id.tv_payment_no_desc);
        mCb_print = (CheckBox) findViewById(R.id.cb_print);
        mLl_full = (LinearLayout) findViewById(R.id.ll_full_discount);
        mTv_fullName = (TextView) findViewById(R.id.tv_fullName);
        mTvRetailAmt = (TextView) findViewById(R.id.tv_RetailAmt);
        mBtn_price_1 = (TextView) findViewById(R.id.btn_price_1);
        mBtn_price_2 = (TextView) findViewById(R.id.btn_price_2);
        mBtn_price_3 = (TextView) findViewById(R.id.btn_price_3);
        mBtn_price_4 = (TextView) findViewById(R.id.btn_price_4);
        mBtn_price_5 = (TextView) findViewById(R.id.btn_price_5);
        mBtn_price_6 = (TextView) findViewById(R.id.btn_price_6);
        mBtn_price_7 = (TextView) findViewById(R.id.btn_price_7);
        mBtn_price_8 = (TextView) findViewById(R.id.btn_price_8);
        mBtn_price_9 = (TextView) findViewById(R.id.btn_price_9);
        mBtn_price_0 = (TextView) findViewById(R.id.btn_price_0);
        mBtn_price_del = (TextView) findViewById(R.id.btn_price_del);
        mBtnKey_point =   (TextView) findViewById(R.id.btn_price_point);
        mLlTTlTeaAmt = findViewById(R.id.ll_tea_amt);
        mLlTTlBoxAmt = findViewById(R.id.ll_box_amt);
        mTvTTlTeaAmt = findViewById(R.id.tv_ttl_tea_amt);
        mTvTTlBoxAmt = findViewById(R.id.tv_ttl_box_amt);
        mLlRoundAmt = findViewById(R.id.ll_RoundAmt);

        KeyboardLayout keyboardLayout = findViewById(R.id.commonKeyBoard);
        keyboardLayout.setEditText(mEt_gathering);
        // The KeyboardLayout writes into mEt_gathering itself; its key callback is routed to the
        // collect key, so a submit from it passes the same checks as a tap.
        keyboardLayout.setOnKeyListener(integer -> mBtnKey_sk.performClick());

        // The arrow view is only looked up and wired on phones; onMultiClick uses it to show or
        // hide the paid list.
        if(isPhone()){
            mArrow  = findViewById(R.id.arrow);
            mArrow.setOnClickListener(this);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    protected void initView() {

        if (C.gathering_mode) {
            mBt_dismiss.setVisibility(View.VISIBLE);
        } else {
            mBt_dismiss.setVisibility(View.INVISIBLE);
        }

        // The whole-order discount button needs the P_WHOLE_DISCOUNT permission and stays disabled
        // for return (R) orders; setView and the Ctrl key handler apply the same rule again when
        // the order changes.
        mBt_alter_price.setEnabled(
                C.posStaff.getPermissions("P_WHOLE_DISCOUNT")
                        && !SalesType.R.equals(mSalesH.getOrderType()));

        setViewClick(mBt_alter_price, mBt_dismiss, mBt_vip, mTv_SalesMan_Bonus, tv_mealNo);
        setViewClick(R.id.bt_remark);

        Context context = getContext();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv_Payment.setLayoutManager(gridLayoutManager);
        mRv_Payment.addItemDecoration(new GridLayoutSpacesItemDecoration(40, 10));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
          /**
         * true:设置最后一个item，是对齐上边还是对齐下面
         * 当一屏显示不下时，上下滑动则是最下面的还是最上面的在recyclerView的上下位置
         * */
        mRv_pay.setLayoutManager(layoutManager);
        /**
         * 该属性让RecyclerView保持固定的大小，这有利于提高RecyclerView的性能
         * 可以设置为true,
         * */
        mRv_pay.setHasFixedSize(true);

        mCb_print.setChecked(C.isReceiptPrinter);
        mEt_gathering.setOnLongClickListener(v -> {
            ((EditText) v).selectAll();
            ((EditText) v).requestFocus();
            return true;
        });
        // Two watchers run on every edit: TwoDecimalTextWatcher first, then the one below, which
        // turns the text into mGathering and refreshes the due display.
        mEt_gathering.addTextChangedListener(new TwoDecimalTextWatcher());
        mEt_gathering.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Outstanding amount before this entry: sales amount plus tea and box fees minus
                // mPaid, e.g. 100 + 5 + 2 − 30 = 77. Typing 80 then calls setTvDueIn(-3), shown as
                // 3 under the change label.
                double due = MyDecimal.getDMoney(mSalesH.getSalesAmt() + mSalesH.getTtlTeaAmt() + mSalesH.getBoxFee() - mPaid);
                try {
                    mGathering = Double.parseDouble(
                            MyDecimal.getMoney(s.toString()));
                    //退货实收金额为负数
                    if (mSalesH.getOrderType().compareTo(SalesType.R) == 0) {
                        mGathering = -mGathering;
                    }
                } catch (NumberFormatException e) {
                    // Text that does not parse, such as an empty field, counts as zero, so the
                    // full due is shown.
                    mGathering = 0d;
                    setTvDueIn(due);
                    return;
                }
                setTvDueIn(due - mGathering);

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

        });
        initKeyBoard();
        initYuan();
        registerReceiver(ACTION_PRINT, ACTION_PAYMENT);

    }

    /**
     * Stores the value in mDueIn and picks the label by order type. For N and W a non-negative
     * value is still to collect and a negative one is change; for R the sign reading is reversed,
     * so zero or below is still to refund. The figure is shown unsigned, e.g. an R order with 4
     * shows change 4.
     */
    private void setTvDueIn(double dueIn) {
        this.mDueIn =dueIn;
        switch (mSalesH.getOrderType()) {

            case N:
            case W:
                if (dueIn >= 0) {
                    mTv_dueIn_desc.setText("待收");
                } else {
                    mTv_dueIn_desc.setText("找零");
                }
                break;
            case R:
                if (dueIn <= 0) {
                    mTv_dueIn_desc.setText("待退");
                } else {
                    mTv_dueIn_desc.setText("找零");
                }
                break;
            default:
                break;
        }
        mTv_dueIn.setText(MyDecimal.getMoney(Math.abs(dueIn)));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map and adapter are created here, before the argument order is loaded, because
        // refresh reaches setView, which calls salesPayAdapter.clearData.
        salesPayHashMap = new HashMap<>();
        salesPayAdapter = new SalesPayAdapter(getContext(), salesPayHashMap);
        mRv_pay.setAdapter(salesPayAdapter);
        // Grid taps go through setSelectPayType, which checks the type against the order before
        // selecting it.
        ItemClickSupport.addTo(mRv_Payment)
                .setOnItemClickListener((recyclerView, position, v) -> setSelectPayType(position));

        //增加recycleView拖动效果
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //拖拽的标志有上下左右
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                //注册滑动的标志
                int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //拖拽的监听
                paymentAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView,
                                       RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                //拖拽时是否可以放置
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // When a drag ends, the adapter refresh is posted through mHandler and the current
                // order of mPayTypes is persisted by POS_PaymentWrite.sortNo. The F1–F7 keys in
                // onKeyUp index this same list, so they follow the new order.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    //拖动完成
                    mHandler.post(() -> paymentAdapter.notifyDataSetChanged());
                    //修改排序号
                    POS_PaymentWrite write = new POS_PaymentWrite();
                    write.sortNo(mPayTypes);
                }
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                //左右滑动是否可用
                return false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                //长按拖动是否可用
                return true;
            }


            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                //左右滑动监听
                paymentAdapter.onSwipe(viewHolder.getAdapterPosition());
            }

        });
        itemTouchHelper.attachToRecyclerView(mRv_Payment);

        // Pay types must be loaded before refresh, since setPayTypeAdapter and later selections
        // read mPayTypes.
        mPayTypes = pos_paymentRead.getAll();
        setPayTypeAdapter();

        // Only an order passed through newInstance is shown here, and refresh skips it while the
        // fragment is hidden.
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("salesH");
            if (serializable != null) {
                refresh((POS_SalesH) serializable);
            }
        }

        if (isPhone()
                && mPayTypes.size() > spanCount){
            ViewGroup.LayoutParams params = mRv_Payment.getLayoutParams();
            params.height= DensityUtils.dp2px(130);
            mRv_Payment.setLayoutParams(params);
        }

    }

    /**
     * Does nothing while hidden. Otherwise it adopts the order, derives mAmt and mTTLDisAmt,
     * redraws through setView, then recomputes mTTLNoDiscountAmt. That last value is reset only
     * when the order has at least one detail line, so an order without details keeps the previous
     * figure.
     */
    public void refresh(POS_SalesH salesH) {
        if(isHidden()){
            return;
        }
        this.mSalesH = salesH;
        mAmt =mSalesH.getRoundAmt()+ mSalesH.getSalesAmt();
        mTTLDisAmt = mSalesH.getDiscountAmt()+mSalesH.getVIPDiscAmt()+mSalesH.getTTLDiscAmt()+mSalesH.getFullMarkdownAmt();

        setView();
        List<POS_SalesDetail> detailList=   mSalesH.getSalesDetails();
        if(detailList!=null&&detailList.size()>0){
            mTTLNoDiscountAmt=0;
            for(POS_SalesDetail salesDetail: detailList){

                // Lines of item type "G" add their amount when not discountable and then move to
                // the next line, so their children are not examined. Other lines related to a "G"
                // line are skipped entirely. The remaining lines add their own amount when not
                // discountable, plus each child whose addition is not discountable. For example, a
                // non-discountable "G" line of 20 and a discountable line of 30 with a
                // non-discountable child of 5 give 25.
                if(salesDetail.getItemType().equals("G")){
                    if(salesDetail.getPosSPU().getIsDiscount()!=1){
                        //判断是否允许商品打折
                        mTTLNoDiscountAmt=mTTLNoDiscountAmt+salesDetail.getSalesAmt();
                    }
                    continue;
                }else{
                    if(salesDetail.getRelatedType().equals("G")){
                        continue;
                    }else{
                        if(salesDetail.getPosSPU().getIsDiscount()!=1){
                            //判断是否允许商品打折
                            mTTLNoDiscountAmt=mTTLNoDiscountAmt+salesDetail.getSalesAmt();
                        }
                    }
                }
                List<POS_SalesDetail> posChild = salesDetail.getPosChild();
                if(posChild!=null&&posChild.size()>0){
                    for(POS_SalesDetail posSalesDetail: posChild){
                        if(posSalesDetail.getPosSPU().getIsAdditionDiscount()!=1){
                            //判断附加项是否允许参加打折
                            mTTLNoDiscountAmt=mTTLNoDiscountAmt+posSalesDetail.getSalesAmt();
                        }
                    }
                }
            }
            Log.i("不可打折金额",String.valueOf(mTTLNoDiscountAmt));

        }

    }

    /**
     * Recomputes the box fee only for sales type "O" and sets it to zero otherwise, then shows or
     * hides the box row. It resets both the amount field and the receivable to |sales| + tea +
     * box, replacing any typed amount; mPaid is left untouched.
     */
    public void refreshBoxFee() {
        if(isHidden()){
            return;
        }

        if (mSalesH.getSalesType().equals("O")) {
            mSalesH.setBoxFee(POS_SalesDetail.calcBoxFee(mSalesH.getSalesDetails()));
            mLlTTlBoxAmt.setVisibility(View.VISIBLE);
            mTvTTlBoxAmt.setText(Decimal.getTwoDecimals(mSalesH.getBoxFee()));
        } else {
            mSalesH.setBoxFee(0);
            mTvTTlBoxAmt.setText(getString(R.string.double_zero));
            mLlTTlBoxAmt .setVisibility(View.GONE);
        }
        String amt = MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt())+mSalesH.getTtlTeaAmt() + mSalesH.getBoxFee());
        mEt_gathering.setText(amt);
        mTv_receivable.setText(amt);
    }

    /**
     * Switches to the given order, selects the default pay type (first return-capable type for R,
     * first type otherwise) and sets the three labels; R also hides the full-discount row. Amounts
     * are not recomputed here, and paymentAdapter must already exist, which holds only after
     * onActivityCreated.
     */
    public void salesType(POS_SalesH salesH) {
        mSalesH = salesH;
        switch (mSalesH.getOrderType()) {
            case N:
                selectedPayTypeDefault(null);
                mTv_receivable_des.setText("应收");
                mTv_account_paid_desc.setText("已收");
                mTv_dueIn_desc.setText("待收");
                break;
            case W:
                selectedPayTypeDefault(null);
                mTv_receivable_des.setText("应收");
                mTv_account_paid_desc.setText("已收");
                mTv_dueIn_desc.setText("待收");
                break;
            case R:
                selectedPayTypeDefault(null);
                mTv_receivable_des.setText("应退");
                mTv_account_paid_desc.setText("已退" );
                mTv_dueIn_desc.setText("待退");
                mLl_full.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 更新是否显示返回按钮
     *
     */
    public void dismissVisibility() {
        if (C.gathering_mode) {
            mBt_dismiss.setVisibility(View.VISIBLE);
        } else {
            mBt_dismiss.setVisibility(View.INVISIBLE);
        }
    }

    public void setView() {
        SalesType salesType = mSalesH.getOrderType();
        //只有开单的打包费需要实时刷新
        if (salesType.equals(SalesType.N)) {
            if (mSalesH.getSalesType().equals("O")) {
                mSalesH.setBoxFee(POS_SalesDetail.calcBoxFee(mSalesH.getSalesDetails()));
            } else {
                mSalesH.setBoxFee(0);
            }
        }

        String amt = MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt())+mSalesH.getTtlTeaAmt() + mSalesH.getBoxFee());

        String Round = null;
        // For returns, due is sales amount minus mPaid. A negative due means refund is still owed,
        // so the field gets its absolute value; otherwise recorded payments are dropped and the
        // field gets the full amount.
        if (salesType.equals(SalesType.R)) {
            mTv_receivable.setText(amt);
            mTv_TTLDisAmt.setText(MyDecimal.getMoney(mTTLDisAmt));
            Round = Decimal.getThreeDecimals(Math.abs(mSalesH.getRoundAmt()));
           double due = mSalesH.getSalesAmt() - mPaid;
            if (due < 0) {
                mEt_gathering.setText(Decimal.getTwoDecimals(Math.abs(due)));
            } else {
                mPaid = 0;
                mTv_account_paid.setText(getString(R.string.double_zero));
                salesPayAdapter.clearData();
                mEt_gathering.setText(amt);
            }

        } else {
            // The full-markdown row is visible only when the order carries a positive markdown,
            // and then shows its name.
            if(mSalesH.getFullMarkdownAmt()>0){
                mLl_full.setVisibility(View.VISIBLE);
                mTv_fullName.setText(mSalesH.getFullMarkdownName());
            }else{
                mLl_full.setVisibility(View.GONE);
            }
            Round = Decimal.getThreeDecimals(mSalesH.getRoundAmt());
            mTv_receivable.setText(amt);
            mTv_TTLDisAmt.setText(MyDecimal.getMoney(mTTLDisAmt));
            // For sales, when mPaid already covers sales, tea and box (due zero or below), the
            // paid list and mPaid are reset and the full amount is put back. Otherwise only the
            // remainder is proposed, e.g. 107 − 30 = 77.
            double due = mSalesH.getSalesAmt()+mSalesH.getTtlTeaAmt()+mSalesH.getBoxFee() - mPaid;
            if (due <= 0) {
                mPaid = 0;
                mTv_account_paid.setText(R.string.double_zero);
                salesPayAdapter.clearData();
                mEt_gathering.setText(amt);
            } else {
                mEt_gathering.setText(MyDecimal.getMoney(due));
            }
            mEt_gathering.selectAll();
            mEt_gathering.requestFocus();
        }

        // The rounding row appears only when its magnitude reaches one cent; e.g. 0.004 hides it
        // and shows zero.
        if (Math.abs(mSalesH.getRoundAmt()) >= 0.01) {
            mTv_RoundAmt.setText(Round);
            mLlRoundAmt.setVisibility(View.VISIBLE);
        } else {
            mTv_RoundAmt.setText(getString(R.string.double_zero));
            mLlRoundAmt.setVisibility(View.GONE);
        }
        mEt_gathering.selectAll();
        mEt_gathering.requestFocus();
        mTvRetailAmt.setText(Decimal.getThreeDecimals(mSalesH.getRetailAmt()));
        if(mSalesH.getTtlTeaAmt()>0){
            mLlTTlTeaAmt.setVisibility(View.VISIBLE);
            mTvTTlTeaAmt.setText(Decimal.getTwoDecimals(mSalesH.getTtlTeaAmt()));
        }else {
            mLlTTlTeaAmt.setVisibility(View.GONE);
        }
        if(mSalesH.getBoxFee()>0){
            mLlTTlBoxAmt.setVisibility(View.VISIBLE);
            mTvTTlBoxAmt.setText(Decimal.getTwoDecimals(mSalesH.getBoxFee()));
        }else {
            mLlTTlBoxAmt.setVisibility(View.GONE);
        }

        mBt_alter_price.setEnabled(
                C.posStaff.getPermissions("P_WHOLE_DISCOUNT")
                        && !SalesType.R.equals(mSalesH.getOrderType()));
    }

    /**
     * Clears the selection, then picks the first allowReturn type for returns or the first type
     * for other orders, and builds a new PaymentAdapter on mPayTypes. With no match, the adapter
     * selection is -1 and the pay-type label is emptied. Runs on first load and whenever the list
     * is replaced or reloaded.
     */
    private void setPayTypeAdapter() {
        selectedPayType = null;
        if (mSalesH.getOrderType().equals(SalesType.R)) {
            for (POS_Payment pay : mPayTypes) {
                if (pay.getAllowReturn()) {
                    selectedPayType = pay;
                    break;
                }
            }
        } else if (selectedPayType == null && mPayTypes.size() != 0) {
            selectedPayType = mPayTypes.get(0);
        }
        paymentAdapter = new PaymentAdapter(mPayTypes, isPhone());
        mRv_Payment.setAdapter(paymentAdapter);
        if (selectedPayType==null){
            paymentAdapter.setSelected(-1);
            paymentAdapter.notifyDataSetChanged();
            tv_gathering.setText("");
            return;
        }
        tv_gathering.setText(selectedPayType.getPayName());

        paymentAdapter.setSelected(mPayTypes.indexOf(selectedPayType));
        paymentAdapter.notifyDataSetChanged();

    }

    /**
     * 选中支付类型
     *
     * @param pos
     */
    private void setSelectPayType(int pos) {
        // Positions come from grid taps and from F1–F7 in onKeyUp, so an F key past the end is
        // ignored, e.g. F5 with three types gives 4 and returns.
        if (pos >= mPayTypes.size() || pos < 0) {
            return;
        }
        POS_Payment pay = mPayTypes.get(pos);
        if (mSalesH.getOrderType().compareTo(SalesType.R) == 0) {
            if (!pay.getAllowReturn()) {
                T.showShort(pay.getPayName() + "不支持退货");
                return;
            }
        }
        // The "AD" type cannot be selected while the order has no customer id.
        if(TextUtils.isEmpty(mSalesH.getCustId())&& "AD".equals(pay.getPayCode())){
            T.showShort("非会员不支持储值卡支付");
            return;
        }
        paymentAdapter.setSelected(pos);
        paymentAdapter.notifyDataSetChanged();
        selectedPayType = pay;
        tv_gathering.setText(selectedPayType.getPayName());
        // Proposes the absolute remainder, e.g. |107 − 30| = 77; for return orders abs turns the
        // negative remainder into a positive amount to type.
        mEt_gathering.setText(
                MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt()+mSalesH.getTtlTeaAmt()+mSalesH.getBoxFee() - mPaid)));
        mEt_gathering.selectAll();
        mEt_gathering.requestFocus();
        // Types listed in C.SupportPayTypeMap open the scan dialog right on selection, using the
        // amount just proposed.
        if (C.SupportPayTypeMap.containsKey(selectedPayType.getPayCode())) {
            scanCodeCommonFragment();

        }
    }

    /**
     * Every child of ll_yuan becomes a quick-amount button: its own text becomes the amount after
     * the "RB" type is selected. Without an "RB" type the first type is chosen, and return orders
     * take the first return-capable type instead.
     */
    private void initYuan() {
        View.OnClickListener mListener = v -> {
            selectedPayTypeDefault("RB");
            mEt_gathering.setText(
                    ((TextView) v).getText().toString());
            mEt_gathering.selectAll();
            mEt_gathering.requestFocus();
        };
        LinearLayout mLl_yuan = (LinearLayout) findViewById(R.id.ll_yuan);
        for (int i = 0; i < mLl_yuan.getChildCount(); i++) {
            mLl_yuan.getChildAt(i).setOnClickListener(mListener);
            Vu.setBackgroundTintList(mLl_yuan.getChildAt(i));
        }
    }
    /**
     * Only "RB" and "AD" are searched by code; any other value, including null, selects the first
     * type. For return orders the argument is ignored and the first allowReturn type wins.
     */
    public void selectedPayTypeDefault(String payCode) {
        selectedPayType = null;
        paymentAdapter.setSelected(-1);
        if (mSalesH.getOrderType().equals(SalesType.R)) {
            for (POS_Payment pay : mPayTypes) {
                if (pay.getAllowReturn()) {
                    selectedPayType = pay;
                    break;
                }
            }
        } else {
         if("RB".equals(payCode)){

             for (POS_Payment pay : mPayTypes) {
                 if ("RB".equals(pay.getPayCode())) {
                     selectedPayType = pay;
                     break;
                 }
             }

         }else if("AD".equals(payCode)){
             for (POS_Payment pay : mPayTypes) {
                 if ("AD".equals(pay.getPayCode())) {
                     selectedPayType = pay;
                     break;
                 }
             }
         }
            if (selectedPayType == null && mPayTypes.size() != 0) {
                selectedPayType = mPayTypes.get(0);
            }
        }
        if (selectedPayType == null) {
            paymentAdapter.setSelected(-1);
            paymentAdapter.notifyDataSetChanged();
            tv_gathering.setText("");
            return;
        }
        paymentAdapter.setSelected(mPayTypes.indexOf(selectedPayType));
        paymentAdapter.notifyDataSetChanged();
        tv_gathering.setText(selectedPayType.getPayName());
    }

    /**
     * Digit buttons are found by the resource names btn_price_0 to btn_price_9 through
     * getIdentifier, so layout ids must keep that pattern. Without an attached activity these
     * lookups are skipped and the digits stay unwired.
     */
    private void initKeyBoard() {
        TextView[] mNumberButtons = new TextView[10];
        for (int i = 0; i < 10; i++) {
            String numberButtonName = String.format("btn_price_%d", i);
            if(getActivity()!=null){
                String pkgName = getActivity().getPackageName();
                mNumberButtons[i] = (TextView) findViewById(getResources().getIdentifier(numberButtonName, "id", pkgName));
                mNumberButtons[i].setOnClickListener(mKeyBoardClickListener);
                Vu.setBackgroundTintList(mNumberButtons[i]);
            }
        }

      mBtnKey_sk =  (TextView) findViewById(R.id.btn_price_shoukuan);
        Vu.setBackgroundTintList( mBtnKey_sk);
      TextView   mBtnKey_00 =   (TextView) findViewById(R.id.btn_count_00);
        mBtnKey_00.setOnClickListener(mKeyBoardClickListener);
        mBtnKey_point.setOnClickListener(mKeyBoardClickListener);
        mBtnKey_sk.setOnClickListener(mKeyBoardClickListener);
        mBtn_price_del.setOnClickListener(mKeyBoardClickListener);
        Vu.setBackgroundTintList(mBtnKey_00, mBtnKey_point, mBtnKey_sk, mBtn_price_del);
        // The delete key, tapped or long-pressed, empties the whole field rather than one
        // character; the long-press handler returns false, leaving the event unconsumed.
        mBtn_price_del.setOnLongClickListener(v -> {
            mEt_gathering.setText("");
            return false;
        });
    }

    /**
     * Digit and point keys dispatch a KeyEvent with ACTION_MULTIPLE to the amount field, so each
     * change arrives through the field and its watchers, including the two-decimal limit and the
     * due update. "00" dispatches two zero events.
     */
    private final View.OnClickListener mKeyBoardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btn_price_del) {
                mEt_gathering.setText("");

            } else if (i == R.id.btn_price_shoukuan) {
                // The collect key acts only while the fragment is visible. Scan-type codes go to
                // scanCodeCommonFragment, which runs check itself. Other codes are checked here
                // and then submitted with no transaction id.
                if (isVisible()) {
                    if (selectedPayType!=null){

                        if (C.SupportPayTypeMap.containsKey(selectedPayType.getPayCode())) {
                            scanCodeCommonFragment();
                        } else {
                            if (check()) {
                                submit(null);
                            }
                        }
                    }else {
                        T.showLong("请选择支付方式");
                    }
                }

            } else if (i == R.id.btn_price_point) {
                mEt_gathering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_NUMPAD_DOT));

            } else if (i == R.id.btn_price_1) {
                mEt_gathering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_1));

            } else if (i == R.id.btn_price_2) {
                mEt_gathering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_2));

            } else if (i == R.id.btn_price_3) {
                mEt_gathering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_3));

            } else if (i == R.id.btn_price_4) {
                mEt_gathering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_4));

            } else if (i == R.id.btn_price_5) {
                mEt_gathering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_5));

            } else if (i == R.id.btn_price_6) {
                mEt_gathering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_6));

            } else if (i == R.id.btn_price_7) {
                mEt_gathering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_7));

            } else if (i == R.id.btn_price_8) {
                mEt_gathering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_8));

            } else if (i == R.id.btn_price_9) {
                mEt_gathering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_9));

            } else if (i == R.id.btn_price_0) {
                mEt_gathering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_0));

            } else if (i == R.id.btn_count_00) {
                mEt_gathering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_0));
                mEt_gathering.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_0));

            }
        }
    };


    /**
     * The finish button only leaves while C.gathering_mode is set; all other ids fall through to
     * the base handler.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish) {
            if (C.gathering_mode) {
                back();
            } else {
                T.showShort("不可返回");
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onMultiClick(View v) {
        Context context = getContext();
        int id = v.getId();
        // The arrow toggles the paid list and swaps its icon between bottom_arrow and top_arrow,
        // then flips showPay.
        if (id == R.id.arrow) {
            if (showPay){
                mRv_pay.setVisibility(View.GONE);
                mArrow.setBackgroundResource(R.mipmap.bottom_arrow);
            }else {
                mRv_pay.setVisibility(View.VISIBLE);
                mArrow.setBackgroundResource(R.mipmap.top_arrow);
            }

            showPay=!showPay;
        }else if (id == R.id.bt_alter_price) {
            alterPrice();
        } else if (id == R.id.bt_remark) {
            if (context == null) {
                return;
            }
            // The first value returned by the dialog becomes the order remark; it is kept on
            // mSalesH and goes out with the order in onSubmit.
            DialogUtil.showEditText1(context, "整单备注", -1, mSalesH.getRemark(), (dialog, os) -> {
                mSalesH.setRemark(os[0].toString());
                dialog.dismiss();

            }, null);
        } else if (id == R.id.tv_SalesMan_Bonus) {
            // The chosen staff is kept in mStaff, passed to onSubmit and sent as the staff id in
            // executeVip; a null choice restores the default label.
            StaffsFragment staffsFragment = StaffsFragment.newInstance(2);
            staffsFragment.setListener(ds -> {
                mStaff = (POS_Staff) ds[0];
                if (mStaff == null) {
                    mTv_SalesMan_Bonus.setText(R.string.salesman_bonus);
                } else {
                    mTv_SalesMan_Bonus.setText(mStaff.getStaffName()
                            .concat("(")
                            .concat(mStaff.getStaffCode())
                            .concat(")")
                    );
                }
            });
            staffsFragment.show(getChildFragmentManager(), null);
        }  else if (id == R.id.tv_mealNo) {
            if (context == null) {
                return;
            }
            // The meal number accepts digits only; empty input leaves the dialog open and keeps
            // the previous value.
            new EditTextKeyboardDialog(context, "请输入桌牌号",
                    (dialog, s) -> {
                        if (s.length() == 0 ) {
                            return;
                        }
                        mMealNo=s;
                        tv_mealNo.setText("餐牌号："+s);
                        dialog.dismiss();
                    })
                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                    .setDecimalPlace(-1)
                    .show();

        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * Refused once any payment is recorded or when mAmt is zero or less. The dialog offers either
     * a target price or a percentage of the discountable amount.
     */
    private void alterPrice() {
        if (mPaid > 0) {
            T.showShort("已开始支付不允许整单折扣");
            return;
        }
        if (mAmt <= 0) {
            T.showShort("单品优惠后的金额小于等于0，不允许整单优惠");
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("整单折扣");

        View partView = LayoutInflater.from(context).inflate(R.layout.gathering_alter_price, null);
        RadioGroup rg = partView.findViewById(R.id.rg);
        RadioButton rb_price = partView.findViewById(R.id.rb_price);
        EditText et = partView.findViewById(R.id.et);
        TextInputLayout til = partView.findViewById(R.id.til);

        et.addTextChangedListener(new TwoDecimalTextWatcher());
        TextWatcher0_100 textWatcher0_100 = new TextWatcher0_100();
        // Price mode prefills the current sales amount and allows decimals. Rate mode adds the
        // 0–100 watcher, allows whole numbers only and clears the field. Checking rb_price below
        // fires this listener, so the dialog opens in price mode.
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_price:
                    til.setHint("请输入折后金额");
                    et.removeTextChangedListener(textWatcher0_100);
                    et.setText(MyDecimal.getMoney(mSalesH.getSalesAmt()));
                    et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et.selectAll();
                    break;
                case R.id.rb_rate:
                    til.setHint("请输入折扣比率[0-100]");
                    et.addTextChangedListener(textWatcher0_100);
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    et.setText("");
                    break;
                default:
            }
        });
        rb_price.setChecked(true);
        builder.setView(partView);
        builder.setPositiveButton(R.string.dialog_positive, null);
        builder.setNegativeButton(R.string.dialog_negative, null);
        et.requestFocus();
        // The positive button's listener is replaced after show, so invalid input keeps the dialog
        // open; it closes only at the end of a valid entry.
        AlertDialog dialog = builder.show();
        Button btn_positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn_positive.setOnClickListener(v -> {
            String discount = et.getText().toString().trim();
            if (TextUtils.isEmpty(discount) || ".".equals(discount)) {
                T.showShort("请输入正确的数值");
                return;
            }
            // Only the discountable part may be reduced. With mAmt 100 and 20 not discountable,
            // orderAmt is 80. Rate 90 gives 0.9 × 80 + 20 = 92. A price of 15 would cut 85, more
            // than 80, and is rejected.
            double orderAmt=mAmt-mTTLNoDiscountAmt;//可打折金额
            double promoValue = Double.parseDouble(discount);
            if (!rb_price.isChecked()) {
                promoValue = (promoValue / 100) * orderAmt + mTTLNoDiscountAmt;
            }
            if ((mAmt - promoValue) > orderAmt) {
                T.showLong("打折金额不允许高于可打折金额["+Decimal.getTwoDecimals(orderAmt)+"]");
                et.setText("");
                et.requestFocus();
                return;
            }
            // The target is split into a money amount, which becomes the sales amount, and a
            // remainder kept to three decimals as the rounding amount, so sales plus rounding
            // equals the target.
            String finalStr = MyDecimal.getMoney(promoValue);
            mSalesH.setRoundAmt(Double.parseDouble(Decimal.getThreeDecimals(promoValue - Double.parseDouble(finalStr))));
            mTv_RoundAmt.setText(String.valueOf(mSalesH.getRoundAmt()));
            mSalesH.setSalesAmt(Double.parseDouble(finalStr));
            mTv_receivable.setText(MyDecimal.getMoney(mSalesH.getSalesAmt() + mSalesH.getTtlTeaAmt() + mSalesH.getBoxFee()));
            // The whole-order discount is derived from the retail amount shown on screen minus the
            // new sales, rounding and VIP discount. The total discount is then recomputed and
            // posted in a ChangeAmtEvent with the new sales amount.
            mSalesH.setTTLDiscAmt(MyDecimal.getDMoney(Double.parseDouble(mTvRetailAmt.getText().toString()) - mSalesH.getSalesAmt() - mSalesH.getRoundAmt() - mSalesH.getVIPDiscAmt()));
            mTTLDisAmt=mSalesH.getDiscountAmt()+mSalesH.getVIPDiscAmt()+mSalesH.getFullMarkdownAmt()+mSalesH.getTTLDiscAmt();
            mTv_TTLDisAmt.setText(MyDecimal.getMoney(mTTLDisAmt));
            // Due here uses the paid figure read back from its TextView; the amount field then
            // takes the new receivable.
            double payment = mSalesH.getSalesAmt() + mSalesH.getTtlTeaAmt() + mSalesH.getBoxFee() - Double.parseDouble(mTv_account_paid.getText().toString());
            mTv_dueIn.setText(Decimal.getTwoDecimals(payment));
            mEt_gathering.setText(mTv_receivable.getText());
            mEt_gathering.selectAll();
            C.guestShow.total(mEt_gathering.getText().toString());
            EventBus.getDefault().post(new ChangeAmtEvent(mTTLDisAmt, mSalesH.getSalesAmt()));
            dialog.dismiss();
        });
        dialog.setOnKeyListener(new DialogOnKeyListener());
    }

    private void scanCodeCommonFragment() {
        String payCode = selectedPayType.getPayCode();
        String payment = null;
        boolean isMiniProgram = false;
        // "NXH" and "XH" skip the channel lookup. "LFTM" builds a JSON list of LftGoodsDetail from
        // every sales line, with quantity cut to an int, and switches the code to "LFT" with the
        // mini-program flag. Every other code needs a wp_store_payconfig row; "WX" and "ZFB" fall
        // back to "ABWX" and "ABZFB".
        if (!payCode.equals("NXH") && !payCode.equals("XH")) {
            if (payCode.equals("LFTM")) {
                List<POS_SalesDetail> salesDetails = mSalesH.getSalesDetails();
                List<LftGoodsDetail> transList = new ArrayList<>();
                for (POS_SalesDetail posSalesDetail : salesDetails) {
                    LftGoodsDetail lftGoodsDetail = new LftGoodsDetail();
                    lftGoodsDetail.setGoodsId(posSalesDetail.getItemCode());
                    lftGoodsDetail.setGoodsName(StringUtils.filtration(posSalesDetail.getItemName()));
                    lftGoodsDetail.setPrice(String.valueOf(posSalesDetail.getSalesPrice()));
                    lftGoodsDetail.setQuantity((int) posSalesDetail.getSalesQty());
                    lftGoodsDetail.setGoodsType(0);
                    transList.add(lftGoodsDetail);
                }
                payment = JSONObject.toJSONString(transList);
                payCode = "LFT";
                isMiniProgram = true;
            }
            wp_store_payconfigRead payconfigRead = new wp_store_payconfigRead();
            wp_store_payconfig payConfig = payconfigRead.getPayConfig(payCode);
            if (payConfig == null) {
                if (payCode.equals("WX")) {
                    payConfig = payconfigRead.getPayConfig("ABWX");
                } else if (payCode.equals("ZFB")) {
                    payConfig = payconfigRead.getPayConfig("ABZFB");
                }
            }
            if (payConfig == null) {
                T.showShort("请先开通该支付通道");
                return;
            }
        }
        // Scanned channels may not exceed the remaining due, e.g. 80 entered against 77 due is
        // refused before the dialog opens.
        double mDueInAmt =   MyDecimal.getDMoney(mSalesH.getSalesAmt() +mSalesH.getTtlTeaAmt()+mSalesH.getBoxFee()- mPaid);
        if (mGathering > mDueInAmt) {
            T.showShort("仅允许现金支付找零，其它支付金额不能大于应收金额。");
            return;
        }

        if (check()) {
            ScanCodeCommonFragment scanCodeCommonFragment = ScanCodeCommonFragment.newInstance(mGathering, mDueInAmt, payCode, isMiniProgram, payment);
            scanCodeCommonFragment.show(getChildFragmentManager(), null);
            // The result must hold exactly four values. [0] is the amount text, put back into the
            // field so its watcher updates mGathering before submit. [1] is a pay code that
            // selects the matching type. [2] is the pay transaction id. [3] is null, an Object[]
            // whose first element is the transaction id for LFTM, or a String[] holding the
            // transaction number and the outside transaction number.
            scanCodeCommonFragment.setListener(objects -> {
                if (objects == null || objects.length != 4) {
                    return;
                }
                mEt_gathering.setText(objects[0].toString());
                for (POS_Payment pay : mPayTypes) {
                    if (objects[1].toString().equals(pay.getPayCode())) {
                        selectedPayType = pay;
                        tv_gathering.setText(pay.getPayName());
                        break;
                    }
                }
                if (objects[3] != null) {
                    if (selectedPayType.getPayCode().equals("LFTM")) {
                        String transactionId = (String) ((Object[]) objects[3])[0];
                        submit((String) objects[2], null, null, transactionId);
                    } else {
                        String transactionNo = ((String[])  objects[3])[0];
                        String outTransactionNo = ((String[])   objects[3])[1];
                        submit((String) objects[2], transactionNo, outTransactionNo, null);
                    }
                } else {
                    submit((String) objects[2]);
                }
            });
        }
    }

    /**
     * Returns false with no selected type. Otherwise it enforces the amount cap, then the refund
     * or overpayment rules.
     */
    private boolean check() {
        if (selectedPayType == null) {
            return false;
        }
        // Both the absolute sales amount and the retail amount must stay at or below 10,000,000.
        if (Math.abs(mSalesH.getSalesAmt()) > 10000000 || mSalesH.getRetailAmt() > 10000000) {
            T.showShort("原价或应收不能大于一千万");
            return false;
        }
        String mDueInAmt = MyDecimal.getMoney(mSalesH.getSalesAmt() +mSalesH.getTtlTeaAmt()+mSalesH.getBoxFee()- mPaid);
        // Both sides are negative for returns. With due −50, entering 40 gives −40 and passes as a
        // partial refund; entering 60 gives −60, and −50 > −60 refuses it.
        if (mSalesH.getOrderType().compareTo(SalesType.R) == 0) {
            if (Double.parseDouble(mDueInAmt) > mGathering ) {
                T.showShort("退款不能找零");
                return false;
            }
        } else {
            // For sales, an amount above due passes only with the "RB" type. Otherwise a confirm
            // dialog appears whose confirm replaces the amount with the due, and check still
            // returns false.
            if (Double.parseDouble(mDueInAmt) < mGathering&&!"RB".equals(selectedPayType.getPayCode())) {
                CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(getActivity(),
                        "仅允许现金支付找零,其它支付金额不能大于应收金额。", "确定", "取消");
                commonConfirmDialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                    @Override
                    public void doConfirm(DialogInterface dialog) {
                        mEt_gathering.setText(mDueInAmt);
                        mEt_gathering.selectAll();
                        dialog.dismiss();
                    }
                });
                commonConfirmDialog.show();
                return false;
            } else {
                // A positive C.limit_change caps the change: with limit 50 and 77 due, typing 200
                // leaves −123 < −50, which is refused.
                if ( C.limit_change>0) {
                    if (Double.parseDouble(MyDecimal.getMoney(mDueIn)) < -C.limit_change) {
                        T.showLong("找零金额不允许超过" + C.limit_change);
                        mEt_gathering.selectAll();
                        return false;
                    }
                }
            }
        }

        return true;
    }


    private void submit(String payTransId) {
        // Passes empty transaction numbers and no transaction id.
        submit(payTransId, "", "", null);
    }

    /**
     * 支付提交
     *
     * @param payTransId
     * @param transactionNo
     * @param outTransactionNo
     * @param transactionId
     */
    private void submit(String payTransId, String transactionNo, String outTransactionNo, String transactionId) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The id and sales number are assigned on the first submit only, so later partial payments
        // of the same order share them; the number comes from the order type and the current date.
        if (TextUtils.isEmpty(mSalesH.getId())) {
            mSalesH.setId(SqlUtils.getUUID());
        }

        if (TextUtils.isEmpty(mSalesH.getSalesNo())) {
            mSalesH.setSalesNo(SqlUtils.salesNo(mSalesH.getOrderType(), new Date()));
        }
        // The transaction id from the LFTM scan result is stored as LftResult only when present.
        if (!TextUtils.isEmpty(transactionId)) {
            mSalesH.setLftResult(transactionId);
        }
        String salesNo = mSalesH.getSalesNo();
        String salesId = mSalesH.getId();
        String payCode = selectedPayType.getPayCode();
        // "AD" requires C.isYun, a customer, a positive amount, and a TTLRecharge balance at least
        // that amount; e.g. a balance of 60 against 77 is refused. When the customer has a
        // password, the MD5 of the entered text is compared ignoring case, and executeVip runs
        // only on a match.
        if ("AD".equals(payCode)) {
            if (!C.isYun) {
                T.showShort("对不起，单机版不具备此功能，请升级至云版本！");
                return;
            }
            POS_Customer pos_customer = mSalesH.getPos_Customer();
            if (pos_customer == null) {
                T.showShort("请选择会员");
                return;
            }
            if (mGathering <= 0) {
                CommonConfirmDialog dialog = new CommonConfirmDialog(context,
                        "储值卡消费不能等于0元", "确定");
                dialog.show();
                return;
            }
            double ttlRecharge = pos_customer.getPos_custPointBalance().getTTLRecharge();
            if (ttlRecharge < mGathering) {
                CommonConfirmDialog dialog = new CommonConfirmDialog(context,
                        "会员余额：[" + ttlRecharge + "]，支付金额：[" + mGathering + "] 余额不足", "确定");
                dialog.show();
                return;
            }
            if (!TextUtils.isEmpty(pos_customer.getPassword())){
                VipPasswordCheckDialog crmPasswordCheckDialog = new VipPasswordCheckDialog(context, pos_customer.getCustCode(), (di, o) -> {
                    if (pos_customer.getPassword().equalsIgnoreCase(MD5Utils.encode(o))) {
                        executeVip(mGathering, salesId,salesNo);
                        di.dismiss();
                    }else {
                        T.showShort("密码错误");
                    }
                });
                crmPasswordCheckDialog.show();
            }else {
                executeVip(mGathering, salesId,salesNo);
            }

        } else if ("SZ".equals(payCode)) {
            // "SZ" has the same C.isYun, customer and password gates but no amount or balance
            // check before executeCharge.
            if (!C.isYun) {
                T.showShort("对不起，单机版不具备此功能，请升级至云版本！");
                return;
            }
            POS_Customer pos_customer = mSalesH.getPos_Customer();
            if (pos_customer == null) {
                T.showShort("请选择会员");
                return;
            }
            if (!TextUtils.isEmpty(pos_customer.getPassword())){
                VipPasswordCheckDialog crmPasswordCheckDialog = new VipPasswordCheckDialog(getContext(), pos_customer.getCustCode(), (di, o) -> {
                    if (pos_customer.getPassword().equalsIgnoreCase(MD5Utils.encode(o))) {
                        executeCharge(mGathering,salesId,salesNo,pos_customer);
                        di.dismiss();
                    }else {
                        T.showShort("密码错误");
                    }
                });
                crmPasswordCheckDialog.show();
            }else {
                executeCharge(mGathering,salesId,salesNo,pos_customer);
            }

        } else {
            // All other codes record the payment directly with the given transaction id.
            executePay(mGathering, payTransId);
        }
    }

    /**
     * 会员赊账
     * @param mGathering
     * @param payTransId
     * @param transNo
     * @param vip
     */
    private void executeCharge(double mGathering,  String payTransId, String transNo,POS_Customer vip) {
        // Builds a charge ledger entry with trans type "0" and status "S". It is called with the
        // sales id and sales number as payTransId and transNo. The handover date is the part of
        // C.HandoverStartTime before the first space, and the trans date comes from the same
        // formatted timestamp.
        String datetime = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        pos_custchargeledger pos_custchargeledger = new pos_custchargeledger();
        pos_custchargeledger.setCashierCode(C.posStaff.getStaffCode());
        pos_custchargeledger.setCashierId(C.posStaff.getId());
        pos_custchargeledger.setCashierName(C.posStaff.getStaffName());
        pos_custchargeledger.setCreatedBy(UserUtils.dataByPersonId());
        pos_custchargeledger.setCreatedTime(datetime);
        pos_custchargeledger.setCustCode(vip.getCustCode());
        pos_custchargeledger.setCustId(vip.getId());
        pos_custchargeledger.setCustName(vip.getCustName());
        pos_custchargeledger.setCustMobile(vip.getCustMobile());
        pos_custchargeledger.setCustStoreId(vip.getStoreId());
        pos_custchargeledger.setCustStoreName(vip.getStoreName());
        pos_custchargeledger.setCustStoreSysCode(vip.getStoreSysCode());
        pos_custchargeledger.setHandoverDate(C.HandoverStartTime.split(" ")[0]);
        pos_custchargeledger.setHandoverId(C.HandoverId);
        pos_custchargeledger.setId(SqlUtils.getUUID());
        pos_custchargeledger.setPosId(C.POSId);
        pos_custchargeledger.setStoreId(C.StoreId);
        pos_custchargeledger.setStoreName(C.StoreName);
        pos_custchargeledger.setStoreSysCode(C.StoreSysCode);
        pos_custchargeledger.setTransDate(datetime.split(" ")[0]);
        pos_custchargeledger.setTransId(payTransId);
        pos_custchargeledger.setTransNo(transNo);
        pos_custchargeledger.setTransAmt(mGathering);
        pos_custchargeledger.setTransType("0");
        pos_custchargeledger.setTransName("赊账");
        pos_custchargeledger.setOptStoreId(C.StoreId);
        pos_custchargeledger.setOptStoreSysCode(C.StoreSysCode);
        pos_custchargeledger.setOptStoreName(C.StoreName);
        pos_custchargeledger.setStatus("S");
        try {
            VersionRequest.doCustChargeAccount( mActivity,pos_custchargeledger,  new DisposeDataListener<PosCustChargeAccountResult>() {
                @Override
                public void onSuccess(PosCustChargeAccountResult o) {
                    Logger.i(o.toString());
                    // Only code 0 with data records the charge. The handover's ticket count then
                    // rises by 1 and its charge amount by the payment, an update failure is only
                    // logged, and executePay follows with the sales id as transaction id. Any
                    // other result records nothing.
                    if (o.getCode() == 0) {
                        if (o.getData() == null) {
                            T.showShort(o.getMsg());
                        } else {
                            POS_HandoverHRead handoverHRead = new POS_HandoverHRead();
                            POS_HandoverH pos_handoverH = handoverHRead.getById0(C.HandoverId);
                            if(pos_handoverH!=null){
                                POS_HandoverHWrite handoverHWrite = new POS_HandoverHWrite();
                                int ttlChargeTicket=pos_handoverH.getTTLChargeTicket()+1;
                                double ttlChargeAmt=pos_handoverH.getTTLChargeAmt()+ mGathering;
                                pos_handoverH.setTTLChargeTicket(ttlChargeTicket);
                                pos_handoverH.setTTLChargeAmt(ttlChargeAmt);
                                if ( handoverHWrite.update(pos_handoverH)==-1){
                                    Logger.e("更新交班赊账单数，金额失败");
                                    T.showLong("更新交班赊账单数，金额失败");
                                }
                            }

                            executePay(mGathering, payTransId);
                        }
                    } else {
                        T.showLong(o.getMsg());
                    }
                }

                @Override
                public void onFailure(OkHttpException e) {
                    Logger.e(e.toString());
                    T.showLong(e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("会员赊账:%s", e.getMessage());
            T.showShort(e.getMessage());
        }
    }

    /**
     * 执行会员消费请求
     */
    private void executeVip(double mGathering,String payTransId,String transNo) {
        try {
            // The amount is sent negated as a string, e.g. 77.0 becomes "-77.0", together with the
            // current ledger id, type "RCU" and the selected pay type.
            VersionRequest.recharge(mActivity, rechargeledgerId, "" + -mGathering, "0",
                    C.StoreId,
                    mSalesH.getPos_Customer(),
                    C.POSId,
                    "",
                    "RCU",
                    "", selectedPayType.getId(), selectedPayType.getPayName(),
                    mStaff == null ? null : mStaff.getId(),"储值卡扣费失败", payTransId,
                    transNo,
                    rechargePayBean -> {
                        // Only code 0 with data records the payment, and only then does the ledger
                        // id change, so a failed deduction can be retried under the same id.
                        if (rechargePayBean.getCode() == 0) {
                            if (rechargePayBean.getData() == null) {
                                T.showShort(rechargePayBean.getMsg());
                            } else {
                                executePay(mGathering, payTransId);
                                rechargeledgerId = SqlUtils.getUUID();
                            }
                        } else {
                            T.showLong(rechargePayBean.getMsg());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("会员消费:%s", e.getMessage());
            T.showShort(e.getMessage());
        }
    }

    /**
     * 执行支付
     *
     * @param gathering
     * @param payTransId
     */
    private void executePay(double gathering, String payTransId) {
        // An entry for the selected type absorbs further payments, e.g. cash 50 then 40 gives one
        // entry of 90; the change flag is reset to 0 on every add.
        POS_SalesPay pos_salesPay = salesPayHashMap.get(selectedPayType.getId());
        if (pos_salesPay == null) {
            pos_salesPay = new POS_SalesPay();
            pos_salesPay.setPOS_Payment(selectedPayType);
        }
        pos_salesPay.setPayAmt(pos_salesPay.getPayAmt() + gathering);
        pos_salesPay.setChangeFlag(0);
        pos_salesPay.setCashierId(C.posStaff.getId());
        pos_salesPay.setCashierCode(C.posStaff.getStaffCode());
        pos_salesPay.setCashierName(C.posStaff.getStaffName());
        // Transaction ids are stored for every type except "RB".
        if (!TextUtils.isEmpty(payTransId) && !pos_salesPay.getPayCode().equals("RB")) {
            pos_salesPay.setPayTransId(payTransId);
        }
        salesPayHashMap.put(selectedPayType.getId(), pos_salesPay);

        mPaid = salesPayAdapter.notify(salesPayHashMap);
        mTv_account_paid.setText(
                MyDecimal.getMoney(Math.abs(mPaid)));
        double dueIn =MyDecimal.getDMoney(mSalesH.getSalesAmt() +mSalesH.getTtlTeaAmt()+mSalesH.getBoxFee()- mPaid);
        // For returns, dueIn of zero or above means the refund is covered, e.g. sales −50 with −50
        // paid gives 0 and submits. A negative remainder is shown and proposed again unsigned.
        if (mSalesH.getOrderType().compareTo(SalesType.R) == 0) {
            if (dueIn >= 0) {
                myListener.onSubmit(mSalesH, new HashMap<>(salesPayHashMap),
                        mCb_print.isChecked(),mStaff, mMealNo);
                if ( dueIn == 0) {
                    C.guestShow.pay(Decimal.getTwoDecimals(pos_salesPay.getPayAmt()));
                } else {
                    C.guestShow.change(Decimal.getTwoDecimals(dueIn));
                }
                revers();
            } else {
                mTv_dueIn.setText(Decimal.getTwoDecimals(Math.abs(dueIn)));
                mEt_gathering.setText(Decimal.getTwoDecimals(Math.abs(dueIn)));
                mEt_gathering.selectAll();
                C.guestShow.pay(Decimal.getTwoDecimals(pos_salesPay.getPayAmt()));
            }
        } else {
            // For sales, a positive remainder is proposed again. Zero or below completes the
            // order. With 107 due and 120 paid, dueIn is −13 and a separate change entry with flag
            // 1 and amount −13 is added under its id followed by the flag.
            if (dueIn > 0) {
                mTv_dueIn.setText(Decimal.getTwoDecimals(dueIn));
                mEt_gathering.setText(Decimal.getTwoDecimals(dueIn));
                mEt_gathering.selectAll();
                C.guestShow.pay(Decimal.getTwoDecimals(pos_salesPay.getPayAmt()));
            } else {
                if (dueIn < 0) {
                    pos_salesPay = new POS_SalesPay();
                    pos_salesPay.setPOS_Payment(selectedPayType);
                    pos_salesPay.setChangeFlag(1);
                    pos_salesPay.setPayAmt(dueIn);
                    pos_salesPay.setCashierId(C.posStaff.getId());
                    pos_salesPay.setCashierCode(C.posStaff.getStaffCode());
                    pos_salesPay.setCashierName(C.posStaff.getStaffName());
                    if (!TextUtils.isEmpty(payTransId) && !pos_salesPay.getPayCode().equals("RB")) {
                        pos_salesPay.setPayTransId(payTransId);
                    }
                    salesPayHashMap.put(pos_salesPay.getId()
                            + pos_salesPay.getChangeFlag(), pos_salesPay);
                }
                // onSubmit receives a shallow copy of the map, taken before revers clears the paid
                // list.
                myListener.onSubmit(mSalesH, new HashMap<>(salesPayHashMap),
                        mCb_print.isChecked(), mStaff, mMealNo);
                if ( dueIn == 0) {
                    C.guestShow.pay(Decimal.getTwoDecimals(pos_salesPay.getPayAmt()));
                } else {
                    C.guestShow.change(Decimal.getTwoDecimals(dueIn));
                }
                revers();

            }
        }
    }

    /**
     * Resets per-order payment state: paid list and total, rounding and due labels, staff, meal
     * number, print checkbox and ledger id. In gathering mode it also calls back. mSalesH and
     * mGathering stay as they are until the next refresh or edit.
     */
    private void revers() {
        salesPayAdapter.clearData();
        mPaid = 0;
        mTv_account_paid.setText(getString(R.string.double_zero));
        mTv_RoundAmt.setText(getString(R.string.double_zero));
        setTvDueIn(0);
        if (C.gathering_mode) {
            back();
        }
        mCb_print.setChecked(C.isReceiptPrinter);
        mStaff=null;
        mTv_SalesMan_Bonus.setText(R.string.salesman_bonus);
        mMealNo=null;
        tv_mealNo.setText(getString(R.string.meal_no));
        rechargeledgerId = SqlUtils.getUUID();
    }

    /**
     * The host activity implements this to let back leave the payment screen.
     */
    public interface BackInterface {
        void back();
    }

    public interface Listener {
        void onSubmit(POS_SalesH order, HashMap<String, POS_SalesPay> salesPays,
                      boolean isReceiptPrinter, POS_Staff staff, String mealNo);

        /**
         * Called first in onHiddenChanged with the new hidden flag, before the pay types are
         * reloaded.
         */
        void nHiddenChanged(boolean hidden);
    }

    public void setOnListener(Listener listener) {
        myListener = listener;
    }

    protected void back() {
        // Only when the host implements BackInterface are mPaid and mGathering cleared before
        // delegating; otherwise nothing happens.
        if (mActivity instanceof BackInterface) {
            mPaid = 0;
            mGathering = 0;
            ((BackInterface) mActivity).back();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void clickSK() {
        // Repeated Enter presses are filtered by OnMultiClickListener.isNoFastClick before the
        // collect key fires.
        if (OnMultiClickListener.isNoFastClick()) {
            mBtnKey_sk.performClick();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(isHidden()){
            return false;
        }
        // F1 to F7 select positions 0 to 6, e.g. F3 picks the third type. Numpad keys reuse the
        // keypad views, so they reach the same listener as taps.
        if (KeyEvent.KEYCODE_F1 <= keyCode && keyCode <= KeyEvent.KEYCODE_F7) {
            setSelectPayType(keyCode - KeyEvent.KEYCODE_F1);
            return true;
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_NUMPAD_0:
                    mBtn_price_0.performClick();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_1:
                    mBtn_price_1.performClick();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_2:
                    mBtn_price_2.performClick();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_3:
                    mBtn_price_3.performClick();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_4:
                    mBtn_price_4.performClick();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_5:
                    mBtn_price_5.performClick();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_6:
                    mBtn_price_6.performClick();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_7:
                    mBtn_price_7.performClick();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_8:
                    mBtn_price_8.performClick();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_9:
                    mBtn_price_9.performClick();
                    return true;

                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                case KeyEvent.KEYCODE_ENTER:
                    clickSK();
                    return true;
                case KeyEvent.KEYCODE_DEL:
                    mBtn_price_del.performClick();
                    return true;
                case KeyEvent.KEYCODE_ESCAPE:
                    mBt_dismiss.performClick();
                    return true;
                case KeyEvent.KEYCODE_NUMPAD_DOT:
                    mBtnKey_point.performClick();
                    return true;
                case KeyEvent.KEYCODE_CTRL_LEFT:
                case KeyEvent.KEYCODE_CTRL_RIGHT:
                    // Ctrl checks the permission and order type on each press, enabling and
                    // clicking the discount button or disabling it.
                    if (C.posStaff.getPermissions("P_WHOLE_DISCOUNT")
                            && SalesType.R.compareTo(mSalesH.getOrderType()) != 0) {
                        mBt_alter_price.setEnabled(true);
                        mBt_alter_price.performClick();
                    } else {
                        mBt_alter_price.setEnabled(false);
                    }
                    return true;
                default:
                    return super.onKeyUp(keyCode, event);

            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Pay types are reloaded on every hide or show, but the adapter is rebuilt only when
        // getAll returns a different list object. When shown, the absolute sales amount is
        // submitted to C.threadPool for C.guestShow.total. The default type becomes "AD" when the
        // order has a customer.
        myListener.nHiddenChanged(hidden);
        List<POS_Payment> payTypes = pos_paymentRead.getAll();
        if(payTypes!=mPayTypes){
            mPayTypes=payTypes;
            setPayTypeAdapter();
        }

        if (!hidden) {
            C.threadPool.submit(() -> C.guestShow.total(MyDecimal.getMoney(Math.abs(mSalesH.getSalesAmt()))));
        }

        if (mSalesH.getPos_Customer() != null) {
            selectedPayTypeDefault("AD");
        } else {
            selectedPayTypeDefault(null);
        }
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // An intent without an action is ignored.
        if(intent.getAction()==null){
            return;
        }
        switch (intent.getAction()) {
            case ACTION_PRINT:
                mCb_print.setChecked(intent.getBooleanExtra("data", false));
                break;
            case ACTION_PAYMENT:
                // The cache is cleared so getAll rereads the types. The existing list is refilled
                // in place, then setPayTypeAdapter rebuilds the adapter and redoes the default
                // selection.
                pos_paymentRead.clearcache();//清除缓存
                mPayTypes.clear();
                mPayTypes.addAll(pos_paymentRead.getAll());
                paymentAdapter.notifyDataSetChanged();
                setPayTypeAdapter();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.gathering_fragment;
    }
}
