/*
 * Shows a dialog where the cashier scans or types a customer's payment code, edits the amount to
 * charge, and can look up a member before paying. onCreate reads the arguments set by newInstance,
 * bindViews finds the views, and setView wires them up. Pressing Enter or the confirm button
 * passes a code of at least 16 characters to pay. pay settles the final payCode and hands the
 * amount, the code and the sales details to PayUtil; onPaySuccess then reports the result to the
 * listener and closes the dialog. A member lookup goes through LftSdk and reaches the views
 * through UpdateMemberInfoHandler.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.paysdk.PayUtil;
import com.evvitor.aibaopos.paysdk.Sdk;
import com.evvitor.aibaopos.paysdk.lft.LftSdk;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.wp_store_payconfigRead;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.MaxTextWatcher;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class BaseScanCodeCommonFragment extends MyDialogFragment implements Sdk.PayCallback {

    /**
     * Set through setListener and called in onPaySuccess, so it has to be set before a payment can
     * succeed.
     */
    private MyOnClickListener listener;

    private double sellAmount;
    /**
     * Upper limit for the editable amount, enforced by the MaxTextWatcher in setView.
     */
    private double mMax;
    private boolean canModify;
    /**
     * Protected and changed by pay, so a remapped code (WX/ZFB swap, or LFT to LFTM) stays in
     * effect for any later payment in this same dialog.
     */
    protected String payCode;
    private boolean includeMember;
    private String salesDetailsString;

    protected EditText mEt_authCode;
    protected EditText mEt_sellAmount;
    private ImageView img_close;
    private Button btn_confirm;

    private View layout_query;

    //可隐藏显示的更多会员资料
    private ScrollView mSv_member_more_info_view;

    //会员资料
    private LinearLayout ll_member_info_view;
    private EditText mTxt_member_card_no;
    private Button mBtn_member_query;
    private Button mBtn_member_more;

    private TextView mTv_member_name;
    private TextView mTv_member_card_no;
    private TextView mTv_member_balance;
    private TextView mTv_member_point;
    private TextView mTv_member_grade;
    private TextView mTv_member_mobile;
    private TextView mTv_member_sex;
    private TextView mTv_member_birthday;
    private TextView mTv_member_email;
    private TextView mTv_member_created_time;
    private TextView mTv_member_fact_balance;
    private TextView mTv_member_gift_balance;
    private TextView mTv_member_coupon_count;
    private TextView mTv_member_consume_amt;
    private TextView mTv_member_consume_times;
    private TextView mTv_member_recharge_amt;
    private TextView mTv_member_recharge_gift_amt;
    private TextView mTv_member_recharge_recharge_times;

    private PayUtil payUtil;

    /**
     * Same as the other overload but always stores canModify as true under "data3".
     */
    public static ScanCodeCommonFragment newInstance(double sellAmount, double max, String payCode, boolean includeMember, String salesDetailsString) {
        ScanCodeCommonFragment fragment = new ScanCodeCommonFragment();
        Bundle args = new Bundle();
        args.putDouble("data", sellAmount);
        args.putDouble("data2", max);
        args.putBoolean("data3", true);
        args.putString("data4", payCode);
        args.putBoolean("includeMember", includeMember);
        args.putSerializable("salesDetails", salesDetailsString);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs every value into the arguments Bundle under the keys that onCreate reads back.
     * salesDetails goes in with putSerializable and comes back out with getString, which works
     * because a String is Serializable.
     */
    public static ScanCodeCommonFragment newInstance(double sellAmount, double max, boolean canModify, String payCode, boolean includeMember, String salesDetailsString) {
        ScanCodeCommonFragment fragment = new ScanCodeCommonFragment();
        Bundle args = new Bundle();
        args.putDouble("data", sellAmount);
        args.putDouble("data2", max);
        args.putBoolean("data3", canModify);
        args.putString("data4", payCode);
        args.putBoolean("includeMember", includeMember);
        args.putSerializable("salesDetails", salesDetailsString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mEt_authCode = (EditText) findViewById(R.id.et_authCode);
        mEt_sellAmount = (EditText) findViewById(R.id.tv_sellAmount);
        img_close = (ImageView) findViewById(R.id.img_close);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        layout_query = findViewById(R.id.layout_query);

        ll_member_info_view = (LinearLayout) findViewById(R.id.ll_member_info);
        mSv_member_more_info_view = (ScrollView) findViewById(R.id.sv_member_more_info);
        mTxt_member_card_no = (EditText) findViewById(R.id.txt_member_card_no);
        // Consumes both the down and the up event of an Enter key so the field does not act on it
        // itself, but runs queryMember only on ACTION_UP, so one key press gives exactly one
        // lookup.
        mTxt_member_card_no.setOnKeyListener((view, i, keyEvent) -> {
            if (KeyEvent.KEYCODE_ENTER == i || KeyEvent.KEYCODE_NUMPAD_ENTER == i) {
                if (KeyEvent.ACTION_UP == keyEvent.getAction()) {
                    queryMember();
                }
                return true;
            }
            return false;
        });
        mBtn_member_query = (Button) findViewById(R.id.btn_member_query);
        mBtn_member_more = (Button) findViewById(R.id.btn_member_more);

        mTv_member_name = (TextView) findViewById(R.id.tv_member_name);
        mTv_member_card_no = (TextView) findViewById(R.id.tv_member_card_no);
        mTv_member_balance = (TextView) findViewById(R.id.tv_member_balance);
        mTv_member_point = (TextView) findViewById(R.id.tv_member_point);
        mTv_member_grade = (TextView) findViewById(R.id.tv_member_grade);
        mTv_member_mobile = (TextView) findViewById(R.id.tv_member_mobile);
        mTv_member_sex = (TextView) findViewById(R.id.tv_member_sex);
        mTv_member_birthday = (TextView) findViewById(R.id.tv_member_birthday);
        mTv_member_email = (TextView) findViewById(R.id.tv_member_email);
        mTv_member_created_time = (TextView) findViewById(R.id.tv_member_created_time);
        mTv_member_fact_balance = (TextView) findViewById(R.id.tv_member_fact_balance);
        mTv_member_gift_balance = (TextView) findViewById(R.id.tv_member_gift_balance);
        mTv_member_coupon_count = (TextView) findViewById(R.id.tv_member_coupon_count);
        mTv_member_consume_amt = (TextView) findViewById(R.id.tv_member_consume_amt);
        mTv_member_consume_times = (TextView) findViewById(R.id.tv_member_consume_times);
        mTv_member_recharge_amt = (TextView) findViewById(R.id.tv_member_recharge_amt);
        mTv_member_recharge_gift_amt = (TextView) findViewById(R.id.tv_member_recharge_gift_amt);
        mTv_member_recharge_recharge_times = (TextView) findViewById(R.id.tv_member_recharge_times);
    }

    @Override
    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.sellAmount = bundle.getDouble("data");
        this.mMax = bundle.getDouble("data2");
        this.canModify = bundle.getBoolean("data3", true);
        this.payCode = bundle.getString("data4");
        this.includeMember = bundle.getBoolean("includeMember");
        // salesDetailsString is only read for member payments; otherwise it stays null and pay
        // passes null to PayUtil.
        if (includeMember)
            this.salesDetailsString = bundle.getString("salesDetails");

        // Created here so that a Handler built with the no-argument constructor binds to the
        // Looper of the thread running onCreate, the main thread. Member results then reach the
        // views on that thread.
        updateMemberInfoHandler = new UpdateMemberInfoHandler(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Lets the layout's own background show instead of the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void initView() {
        setView();
    }

    @Override
    public void onDestroyView() {
        Context context = getContext();
        if (context == null) return;

        KeyBoardUtils.closeKeybord(mEt_authCode, context);
        KeyBoardUtils.closeKeybord(mEt_sellAmount, context);
        super.onDestroyView();
    }

    private void setView() {
        // Both watchers are added before setText, so the initial sellAmount goes through the
        // two-decimal and maximum checks as well.
        mEt_sellAmount.addTextChangedListener(new TwoDecimalTextWatcher());
        mEt_sellAmount.addTextChangedListener(new MaxTextWatcher(mMax, "仅允许现金支付找零，其它支付金额不能大于应收金额。"));
        mEt_sellAmount.setText(Decimal.getTwoDecimals(sellAmount));

        super.setViewClick(img_close, btn_confirm, mBtn_member_query, mBtn_member_more);

        if (includeMember) {
            ll_member_info_view.setVisibility(View.VISIBLE);
        } else {
            // With no member section and the QR option turned off, layout_query is collapsed by
            // setting its width to 0 rather than hiding it.
            if (!Sp.getShowQR()) {
                ViewGroup.LayoutParams layoutParams = layout_query.getLayoutParams();
                layoutParams.width = 0;
                layout_query.setLayoutParams(layoutParams);
            }
            ll_member_info_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives the auth-code field focus each time the dialog resumes, so a scanner that types
        // into the focused field fills this one.
        mEt_authCode.requestFocus();
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        Context context = getContext();
        if (context == null) return super.onKeyUp(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                String authCode = mEt_authCode.getText().toString().trim();
                if (authCode.length() >= 16) {
                    pay(authCode);
                    KeyBoardUtils.closeKeybord(mEt_authCode, context);
                    mEt_authCode.setText("");
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Checks that a pay config exists; "NXH" and "XH" are let through even without one. pay then
     * rewrites payCode where needed and starts the payment. The result comes back through
     * onPaySuccess or onPayFail.
     */
    protected void pay(String authCode) {

        Context context = getContext();
        if (context == null) return;
        // payUtil is built with payCode as it stands before the rewriting below. The rewritten
        // value is what onPaySuccess reports to the listener.
        payUtil = new PayUtil(context, payCode);
        //微信、支付宝特殊逻辑处理
        if (!payUtil.hasPayConfig() && !"NXH".equals(payCode) && !"XH".equals(payCode)) {
            new CommonConfirmDialog(context, "请先开通该支付通道", "确定").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {

                @Override
                public void doConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            if (("WX".equals(payCode)) || "ZFB".equals(payCode)) {
                //如果是WX或者ZFB，根据付款码的前缀换一下Paycode
                String first2 = authCode.substring(0, 2);
                // A prefix that is not two digits becomes 0, which falls in neither range.
                // Example: "134…" gives 13, which is in 10–15, so WX; "28…" gives 28, which is in
                // 25–30, so ZFB.
                double first2Code = first2.matches("[0-9]{2}") ? Double.parseDouble(first2) : 0;
                String resPayCode = "";
                if (10 <= first2Code && first2Code <= 15)
                    resPayCode = "WX";
                else if (25 <= first2Code && first2Code <= 30)
                    resPayCode = "ZFB";

                //之后根据配置修改支付方式
                for (POS_Payment pay : new POS_PaymentRead().getAll()) {
                    if (resPayCode.equals(pay.getPayCode())) {
                        payCode = resPayCode;
                        break;
                    }
                }
            } else if ((payCode.equals("LFT") && includeMember)) {
                payCode = "LFTM";
            }

            payUtil.setPayCallback(this);
            // The amount is the edited text, not the original sellAmount, converted by
            // Decimal.formatAmtY2F.
            payUtil.pay(Decimal.formatAmtY2F(mEt_sellAmount.getText().toString()), authCode, salesDetailsString);//支付完成之后，走onPaySuccess
        }
    }

    @Override
    public void onPaySuccess(String msg, Object[] objects) {
        // Passes the amount text as shown, the possibly rewritten payCode, and the SDK's message
        // and extra objects, then closes the dialog.
        listener.onClick(mEt_sellAmount.getText().toString(), payCode, msg, objects);
        dismiss();
    }

    @Override
    public void onPayFail(String msg) {

    }

    @Override
    public void onMultiClick(View v) {
        if (v == img_close) {
            dismiss();
        } else if (v == btn_confirm) {
            String authCode = mEt_authCode.getText().toString().trim();
            // Same 16-character minimum as the Enter path, but here a shorter code shows a toast
            // and puts focus back on the field.
            if (authCode.length() < 16) {
                com.evvitor.baselibrary.util.T.showShort("请输入正确的付款二维码");
                mEt_authCode.requestFocus();
                return;
            }
            pay(authCode);
        } else if (v == mBtn_member_query) {
            queryMember();
        } else if (v == mBtn_member_more) {
            // Toggles the extra member details and switches the button label between the two
            // states.
            if (mSv_member_more_info_view.getVisibility() == View.VISIBLE) {
                mSv_member_more_info_view.setVisibility(View.GONE);
                mBtn_member_more.setText("更多");
            } else {
                mSv_member_more_info_view.setVisibility(View.VISIBLE);
                mBtn_member_more.setText("收起");
            }
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * Looks up a member by the text entered, sending the same text for both lookup parameters
     * (card number or mobile, as the prompt says). This only happens when an "LFT" pay config
     * exists; without one the query does nothing.
     */
    private void queryMember() {
        String condition = mTxt_member_card_no.getText().toString();
        if (TextUtils.isEmpty(condition)) {
            com.evvitor.baselibrary.util.T.showShort("请输入查询条件，卡号或手机号");
            return;
        }

        wp_store_payconfig pay = new wp_store_payconfigRead().getPayConfig("LFT");
        if (pay != null) {
            LftSdk lftSdk = new LftSdk(getContext());
            lftSdk.initPayConfig1(pay);
            lftSdk.member(condition, condition, new MySuccessListener() {
                @Override
                public void success(Object... infos) {
                    // Expects the raw JSON response as the first callback value. The "member"
                    // object goes to the handler; when that key is missing the message carries
                    // null and setMemberInfo clears the fields.
                    String res = (String) infos[0];
                    if (null != res) {
                        JSONObject object = JSON.parseObject(res);
                        updateMemberInfoHandler.sendMessage(updateMemberInfoHandler.obtainMessage(1, object.getJSONObject("member")));
                    }
                }

                @Override
                public void fail(Object... infos) {

                }
            });
        }
    }

    /**
     * Runs on the handler's thread. It always clears the query input. A null member clears every
     * member view and shows a not-found toast. Otherwise it hides the soft keyboard and fills each
     * view from the JSON keys.
     */
    private void setMemberInfo(JSONObject member) {
        mTxt_member_card_no.setText("");

        if (member == null) {
            com.evvitor.baselibrary.util.T.showShort("查询会员不存在");
            mTv_member_name.setText("");
            mTv_member_card_no.setText("");
            mTv_member_balance.setText("");
            mTv_member_point.setText("");
            mTv_member_grade.setText("");
            mTv_member_mobile.setText("");
            mTv_member_sex.setText("");
            mTv_member_birthday.setText("");
            mTv_member_email.setText("");
            mTv_member_created_time.setText("");
            mTv_member_fact_balance.setText("");
            mTv_member_gift_balance.setText("");
            mTv_member_coupon_count.setText("");
            mTv_member_consume_amt.setText("");
            mTv_member_consume_times.setText("");
            mTv_member_recharge_amt.setText("");
            mTv_member_recharge_gift_amt.setText("");
            mTv_member_recharge_recharge_times.setText("");
        } else {
            com.evvitor.baselibrary.util.T.showShort("查询会员成功");
            //收起软键盘
            Context context = getContext();
            if (context != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    // The keyboard is hidden through the dialog window's decor view token, because
                    // the focused view may be any of the dialog's fields.
                    Window window = getDialog().getWindow();
                    if (window != null)
                        inputMethodManager.hideSoftInputFromWindow(window.peekDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }


            mTv_member_name.setText(member.getString("memberName"));
            mTv_member_card_no.setText(member.getString("memberCardNo"));
            mTv_member_balance.setText(MyDecimal.getMoney(member.getDouble("totalBalance")));
            mTv_member_point.setText(MyDecimal.getMoney(member.getDouble("point")));
            mTv_member_grade.setText(member.getString("levelName"));
            mTv_member_mobile.setText(member.getString("mobile"));
            // getIntValue gives 0 for a missing key, so only a sex value of 1 shows the first
            // label and anything else, missing included, shows the second.
            mTv_member_sex.setText(member.getIntValue("sex") == 1 ? "男" : "女");
            mTv_member_birthday.setText(member.getString("birthday"));
            mTv_member_email.setText(member.getString("email"));
            mTv_member_created_time.setText(member.getString("openCardDate"));
            mTv_member_fact_balance.setText(MyDecimal.getMoney(member.getDouble("caBalance")));
            mTv_member_gift_balance.setText(MyDecimal.getMoney(member.getDouble("giftBalance")));
            mTv_member_coupon_count.setText(String.valueOf(member.getInteger("couponCount")));
            mTv_member_consume_amt.setText(MyDecimal.getMoney(member.getDouble("accumulationConsume")));
            mTv_member_consume_times.setText(MyDecimal.getMoney(member.getDouble("consumTimes")));
            mTv_member_recharge_amt.setText(MyDecimal.getMoney(member.getDouble("accumulationRecharge")));
            mTv_member_recharge_gift_amt.setText(MyDecimal.getMoney(member.getDouble("accumulationGiveRecharge")));
            mTv_member_recharge_recharge_times.setText(MyDecimal.getMoney(member.getDouble("rechargeTimes")));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_san_code_common_pay;
    }

    /**
     * Static with a WeakReference, so a queued message does not keep a closed fragment alive. If
     * the fragment has already been collected, the result is dropped.
     */
    static class UpdateMemberInfoHandler extends Handler {

        WeakReference<BaseScanCodeCommonFragment> weakReference;

        UpdateMemberInfoHandler(BaseScanCodeCommonFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.what is not checked; every message is treated as a member result, and it may be
            // null.
            JSONObject member = (JSONObject) msg.obj;
            BaseScanCodeCommonFragment fragment = weakReference.get();
            if (fragment != null)
                fragment.setMemberInfo(member);
        }
    }

    private UpdateMemberInfoHandler updateMemberInfoHandler;
}
