/*
 * Shows and edits the store's basic POS settings: serial-number length, quantity and amount
 * precision, payment mode, upload, QR, item image, self-service WeChat ordering, handover,
 * customer panel, petty cash, change limit and currency. Values come from three sources: the
 * static fields of C, the Sp preferences, and three POS_StoreParam rows that task() reads on a
 * background thread. Each control is given its saved state before its listener is attached, and
 * writes go through paramWrite or Sp. The three database-backed controls get their listeners only
 * in setView, after their rows are loaded. The change limit is saved only when the view is
 * destroyed, and the currency is saved on every text change.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.contract.WXSalesContract;
import com.evvitor.aibaopos.mvp.presenter.WXSalesPresenter;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.base.SalesParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.bean.ToFixed;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;

import java.util.Date;

public class ParamBasicFragment extends MyFragment implements TextWatcher {
    private Switch switch_wxAuto;
    private Switch mUploadNow;
    private Switch mHandover;
    private Switch mShowQR;
    private View mLayout_switch_wx_auto;
    private Switch mShowItemImage;
    private Switch mClient_info;
    private CheckBox mPetty_cash;
    private EditText et_limit_change;
    private EditText et_currency;
    private RadioGroup mRg_ToFixed;
    private RadioButton mRb_ToFixed;
    private RadioButton mRb_ToFixed1;
    private RadioButton mRb_ToFixed2;
    private RadioButton mRb_ToFixed3;
    private RadioGroup mRg_ToFixed_money;
    private RadioButton mRb_moneyToFixed;
    private RadioButton mRb_moneyToFixed1;
    private RadioButton mRb_moneyToFixed2;
    private RadioButton mRb_moneyRoundToFixed;
    private RadioButton mRb_moneyRoundToFixed1;
    private RadioGroup mRg_gathering_mode;
    private RadioButton mRb_gathering_mode0;
    private RadioButton mRb_gathering_mode1;
    private RadioGroup mRg_SerialNum;
    private RadioButton mRb_SerialNum2;
    private RadioButton mRb_SerialNum3;
    private RadioButton mRb_SerialNum4;
    private RadioButton mRb_SerialNum5;
    /**
     * Rows filled by task() on a background thread, so they stay null until its onPostExecute
     * runs. The listeners in setView change these same objects and then write them back through
     * paramWrite.
     */
    private POS_StoreParam needHandover;
    private POS_StoreParam showCustomerPanel;
    private POS_StoreParam OpenPettyCash;
    /**
     * Created in onCreate, so it exists before initView attaches listeners that call it.
     */
    private POS_StoreParamWrite paramWrite;
    private POS_StoreParamRead paramRead;

    @Override
    protected void bindViews() {
        mUploadNow = findViewById(R.id.uploadNow);
        mHandover = findViewById(R.id.handover);
        mShowQR = findViewById(R.id.showQR);
        switch_wxAuto = findViewById(R.id.switch_wxAuto);
        mLayout_switch_wx_auto = findViewById(R.id.layout_switch_wx_auto);
        mShowItemImage = findViewById(R.id.showItemImage);
        mClient_info = findViewById(R.id.client_info);
        mPetty_cash = findViewById(R.id.petty_cash);
        et_limit_change = findViewById(R.id.et_limit_change);
        et_currency = findViewById(R.id.et_currency);

        mRg_ToFixed = findViewById(R.id.rg_ToFixed);
        mRb_ToFixed = findViewById(R.id.rb_ToFixed);
        mRb_ToFixed1 = findViewById(R.id.rb_ToFixed1);
        mRb_ToFixed2 = findViewById(R.id.rb_ToFixed2);
        mRb_ToFixed3 = findViewById(R.id.rb_ToFixed3);

        mRg_ToFixed_money = findViewById(R.id.rg_ToFixed_money);
        mRb_moneyToFixed = findViewById(R.id.rb_moneyToFixed);
        mRb_moneyToFixed1 = findViewById(R.id.rb_moneyToFixed1);
        mRb_moneyToFixed2 = findViewById(R.id.rb_moneyToFixed2);
        mRb_moneyRoundToFixed = findViewById(R.id.rb_moneyRoundToFixed);
        mRb_moneyRoundToFixed1 = findViewById(R.id.rb_moneyRoundToFixed1);

        mRg_gathering_mode = findViewById(R.id.rg_gathering_mode);
        mRb_gathering_mode0 = findViewById(R.id.rb_gathering_mode0);
        mRb_gathering_mode1 = findViewById(R.id.rb_gathering_mode1);

        mRg_SerialNum = findViewById(R.id.rg_SerialNum);
        mRb_SerialNum2 = findViewById(R.id.rb_SerialNum2);
        mRb_SerialNum3 = findViewById(R.id.rb_SerialNum3);
        mRb_SerialNum4 = findViewById(R.id.rb_SerialNum4);
        mRb_SerialNum5 = findViewById(R.id.rb_SerialNum5);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paramWrite = new POS_StoreParamWrite();
        paramRead = new POS_StoreParamRead();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_param_basic;
    }

    @Override
    protected void initView() {
        et_limit_change.setText(String.valueOf(C.limit_change));
        // The watcher is attached before setText, so loading the saved currency calls
        // afterTextChanged at once and writes the same value back to Sp.
        et_currency.addTextChangedListener(this);
        et_currency.setText(Sp.getCurrency());
        mUploadNow.setVisibility(C.isYun ? View.VISIBLE : View.GONE);
        //是否显示微信自助
        mLayout_switch_wx_auto.setVisibility(C.isYun ? View.VISIBLE : View.GONE);

        // The button is checked before the group listener is attached, so this restore writes
        // nothing back. A value outside 2 to 5 leaves no button checked.
        switch (C.serialNum) {
            case 2: {
                mRb_SerialNum2.setChecked(true);
                break;
            }
            case 3: {
                mRb_SerialNum3.setChecked(true);
                break;
            }
            case 4: {
                mRb_SerialNum4.setChecked(true);
                break;
            }
            case 5: {
                mRb_SerialNum5.setChecked(true);
                break;
            }
        }
        mRg_SerialNum.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Starts at 2, so rb_SerialNum2 and any unmatched id both save 2. Only the stored
                // parameter is written; C.serialNum keeps its old value.
                int num = 2;
                switch (checkedId) {
                    case R.id.rb_SerialNum3:
                        num = 3;
                        break;
                    case R.id.rb_SerialNum4:
                        num = 4;
                        break;
                    case R.id.rb_SerialNum5:
                        num = 5;
                        break;
                }
                paramWrite.serialNum(num);
            }
        });

        switch (C.QtyNumber) { // 0-无小数 1-1小数位 2-2小数位 3-3小数位
            case NON: {
                mRb_ToFixed.setChecked(true);
                break;
            }
            case ONE: {
                mRb_ToFixed1.setChecked(true);
                break;
            }
            case TWO: {
                mRb_ToFixed2.setChecked(true);
                break;
            }
            case THREE: {
                mRb_ToFixed3.setChecked(true);
                break;
            }
            default: {
                break;
            }
        }
        //点餐数量精度
        mRg_ToFixed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // There is no default, so only the four listed ids give a non-null precision.
                ToFixed toFixed = null;
                switch (checkedId) {
                    case R.id.rb_ToFixed:
                        toFixed = ToFixed.NON;
                        break;
                    case R.id.rb_ToFixed1:
                        toFixed = ToFixed.ONE;
                        break;
                    case R.id.rb_ToFixed2:
                        toFixed = ToFixed.TWO;
                        break;
                    case R.id.rb_ToFixed3:
                        toFixed = ToFixed.THREE;
                        break;
                    default:
                }
                // Both the shared static value and the stored parameter are updated, unlike the
                // serial-number listener.
                C.QtyNumber = toFixed;
                paramWrite.QtyNumber(toFixed);
            }
        });
        //金额精度
        switch (C.RoundType) {
            // The buttons do not follow the enum order. NON and ONE select the two rounding
            // buttons, TWO selects rb_moneyToFixed, and DOWN_NON and DOWN_ONE select
            // rb_moneyToFixed1 and rb_moneyToFixed2. The listener below uses the same mapping in
            // reverse.
            case NON: {
                mRb_moneyRoundToFixed.setChecked(true);
                break;
            }
            case ONE: {
                mRb_moneyRoundToFixed1.setChecked(true);
                break;
            }
            case TWO: {
                mRb_moneyToFixed.setChecked(true);
                break;
            }
            case DOWN_NON: {
                mRb_moneyToFixed1.setChecked(true);
                break;
            }
            case DOWN_ONE: {
                mRb_moneyToFixed2.setChecked(true);
                break;
            }
        }
        mRg_ToFixed_money.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // TWO is both the starting value and the default branch, so an unmatched id still
                // stores TWO and C.RoundType never becomes null here.
                ToFixed toFixed = ToFixed.TWO;
                switch (checkedId) {
                    case R.id.rb_moneyRoundToFixed: //四舍五入
                        toFixed = ToFixed.NON;
                        break;
                    case R.id.rb_moneyRoundToFixed1: //四舍五入
                        toFixed = ToFixed.ONE;
                        break;
                    case R.id.rb_moneyToFixed: //只存两位小数
                        toFixed = ToFixed.TWO;
                        break;
                    case R.id.rb_moneyToFixed1: //取整
                        toFixed = ToFixed.DOWN_NON;
                        break;
                    case R.id.rb_moneyToFixed2: //取一位小数
                        toFixed = ToFixed.DOWN_ONE;
                        break;
                    default:
                        toFixed = ToFixed.TWO;
                }
                C.RoundType = toFixed;
                paramWrite.RoundType(toFixed);
            }
        });
        // These three switches get their listeners only later, in setView, so setting them here
        // stores nothing.
        mUploadNow.setChecked(Sp.getUploadNow());
        mShowQR.setChecked(Sp.getShowQR());
        mShowItemImage.setChecked(Sp.getShowItemImage());

        // The listener is attached after setChecked, so restoring the saved state does not start
        // the presenter call.
        switch_wxAuto.setChecked(Sp.isWXAuto());
        switch_wxAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Sp.setWXAuto(isChecked);
                // Only turning the switch on does more than save the flag. It builds a
                // WXSalesPresenter through a view adapter that supplies this fragment's context
                // and mHandler, then calls wxdcNotConfirmMqMsg with true.
                if (isChecked) {
                    new WXSalesPresenter(new WXSalesContract.View() {
                        @Override
                        public Context getC() {
                            return getContext();
                        }

                        @Override
                        public Handler getHandler(){
                            return mHandler;
                        }
                    }).wxdcNotConfirmMqMsg(true);
                }
            }
        });

        // task() runs asynchronously, so initMode and the end of initView run before the parameter
        // rows are loaded.
        task();
        initMode();
    }

    @Override
    protected void handleMessage(Message msg) {
        // Message code 200 carries a SalesParam, and code -1 carries an optional error text. Any
        // other code goes to the base class.
        switch (msg.what) {
            case 200: {
                SalesParam param = (SalesParam) msg.obj;
                // When the sale has a table, a local broadcast with the table id under "data" asks
                // the receiver of that action to refresh the table.
                if (null != param.salesTable) {//刷新桌台状态
                    Intent intent = new Intent("MainTableFragment.ACTION_ITEM_UPDATE");
                    intent.putExtra("data", param.salesTable.getTableId());
                    LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(intent);
                }
                break;
            }
            case -1: {
                // The text is shown only when an object is attached; a bare -1 is ignored.
                if (null != msg.obj) T.showLong(msg.obj.toString());
                break;
            }
            default: {
                super.handleMessage(msg);
            }
        }
    }

    /**
     * 初始化金额收取模式
     */
    private void initMode() {
        //金额收取模式：0-先吃后付（默认） 1-先付后吃
        if (C.gathering_mode) {
            mRb_gathering_mode1.setChecked(true);
        } else {
            mRb_gathering_mode0.setChecked(true);
        }
        // Updates C first, then saves that value and asks MainActivity to apply it. An id outside
        // the two buttons leaves C unchanged but still saves and applies the current mode.
        mRg_gathering_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_gathering_mode0:
                        C.gathering_mode = false;
                        break;
                    case R.id.rb_gathering_mode1:
                        C.gathering_mode = true;
                        break;
                }
                paramWrite.gathering_mode(C.gathering_mode);
                MainActivity.getThis().gathering_mode();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Input that does not parse as an int falls back to 0, so "12a" or a number beyond int
        // range saves a limit of 0. The value is written to C and to Sp together.
        int limit = 0;
        try {
            limit = Integer.parseInt(et_limit_change.getText().toString());
        } catch (NumberFormatException ignore) {
            ;
        }
        C.limit_change = limit;
        Sp.setLimitChange(C.limit_change);
        // Closes the keyboard opened for the limit field before the base class tears the view
        // down.
        KeyBoardUtils.closeKeybord(et_limit_change);
        super.onDestroyView();
    }

    private void task() {
        // The three rows are read off the main thread. onPostExecute then runs on the main thread
        // and sets the controls before setView attaches their listeners, so these initial
        // setChecked calls save nothing.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                POS_StoreParamRead posStoreParamRead = new POS_StoreParamRead();
                needHandover = posStoreParamRead.NeedHandover();
                showCustomerPanel = posStoreParamRead.ShowCustomerPanel();
                OpenPettyCash = posStoreParamRead.OpenPettyCash();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Customer panel and handover treat "1" as on, and petty cash treats "Y" as on;
                // any other value shows as off. Petty cash is enabled only while handover is on.
                mClient_info.setChecked("1".equals(showCustomerPanel.getParamValue()));
                mPetty_cash.setChecked("Y".equals(OpenPettyCash.getParamValue()));
                boolean handoverIsChecked = "1".equals(needHandover.getParamValue());
                mHandover.setChecked(handoverIsChecked);
                mPetty_cash.setEnabled(handoverIsChecked);
                setView();
            }
        }.execute();
    }

    private void setView() {
        mHandover.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning handover off also unchecks petty cash. That fires the petty-cash
                // listener and saves "N" before the checkbox is disabled.
                if (isChecked) {
                    needHandover.setParamValue("1");
                    mPetty_cash.setEnabled(true);
                } else {
                    needHandover.setParamValue("0");
                    mPetty_cash.setChecked(false);
                    mPetty_cash.setEnabled(false);
                }
                // The value is set on the UI thread first, so the object already holds it when the
                // pool thread stamps the time and writes the row.
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        needHandover.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        paramWrite.update(needHandover);
                    }
                });
                // Handover and customer-panel changes show the restart notice; petty-cash changes
                // do not.
                T.showShort(R.string.setup_restart);
            }
        });
        mUploadNow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Sp.setUploadNow(isChecked);
            }
        });
        mShowQR.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Sp.setShowQR(isChecked);
        });
        mShowItemImage.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Sp.setShowItemImage(isChecked);
        });
        mClient_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves "1" or "0", the same encoding task() reads back.
                showCustomerPanel.setParamValue(isChecked ? "1" : "0");
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        showCustomerPanel.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        paramWrite.update(showCustomerPanel);
                    }
                });
                T.showShort(R.string.setup_restart);
            }
        });
        mPetty_cash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses Y/N rather than 1/0, matching the check in task().
                OpenPettyCash.setParamValue(isChecked ? "Y" : "N");
                mThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        OpenPettyCash.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        paramWrite.update(OpenPettyCash);
                    }
                });
            }
        });
    }

    /**
     * The interface requires this callback and onTextChanged; both are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Saves the whole field text on every edit, including the initial setText made in
        // initView.
        Sp.setCurrency(editable.toString());
    }
}
