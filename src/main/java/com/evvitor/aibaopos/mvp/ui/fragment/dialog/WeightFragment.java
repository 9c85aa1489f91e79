/*
 * A dialog in which the cashier enters the weight and amount of a weighed item, keeping the two
 * fields linked through the unit price and optionally filling the weight from a serial electronic
 * scale. The factory methods put the item, barcode and sales type into the arguments, onCreate
 * reads them back, and initView picks the unit price and wires the field watchers and the
 * on-screen keyboard. Scale readings arrive on a background thread in onDataReceived and are
 * posted to the main handler. Submitting builds an Intent for the parent fragment or activity and
 * dismisses the dialog. The static LAST_WEIGHT is shared by every instance so that accumulation
 * mode can weigh several items on the scale one after another.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.BaseMainBuyListFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.base.BaseItem;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.widget.KeyboardLayout;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.T;
import com.evvitor.serialport.ElectronicScale;

import java.io.Serializable;

public class WeightFragment extends MyDialogFragment implements ElectronicScale.OnDataReceivedListener {

    /**
     * Shared across dialogs: onCreate subtracts an edited line's quantity, onDestroy adds the last
     * net reading in accumulation mode, and zero or tare resets it, so each reading minus this
     * value is the weight of the newest item only.
     */
    public static float LAST_WEIGHT;//记录累计使用了多少重量


    /**
     * Passed as the result code with the Intent in submit.
     */
    public static final int RESULT_OK = 0x227;

    private TextView mTv_name;
    private TextView mTv_price;
    private TextView mTv_price_desc;
    private EditText mEt_money;
    private EditText mEt_weight;
    private Switch mSwitch_auto;
    private Button mBtn_zero;//置零
    private Button mBtn_shelling;//去皮
    private TextWatcher textWatcher1;//用来监听金额输入框 当金额输入框变化时 改变重量
    private TextWatcher weightWatcher;//用来监听重量输入框 当重量输入框变化时 改变金额
    private ElectronicScale electronicScale;
    /**
     * Read and written only inside synchronized blocks on this dialog, so the opening thread and
     * setElectronicScale(false) agree on whether a newly opened scale must be stopped.
     */
    private boolean scaleClosed;//电子称已关闭 后台线程打开后需立即关闭
    private KeyboardLayout keyboardLayout;

    /**
     * Either a POS_Item_Sku when adding a product or a POS_SalesDetail when editing an existing
     * sale line; onCreate and initView branch on which one it is.
     */
    private BaseItem posItem;
    private POS_ItemBarcode barcode;//商品当前对于的条码
    /**
     * Unit price chosen in initView; both watchers and the auto-entry path divide or multiply by
     * it.
     */
    private double mPrice;
    private SalesType salesType;//用于区分批发零售

    public static WeightFragment newInstance(BaseItem posItem) {
        return newInstance(posItem, null);
    }

    public static WeightFragment newInstance(BaseItem posItem, POS_ItemBarcode barcode) {
        // Takes the order type from the current sales header, so wholesale or retail pricing
        // follows the open order.
        return newInstance(posItem, barcode, BaseMainBuyListFragment.getSalesH().getOrderType());
    }

    public static WeightFragment newInstance(BaseItem posItem, POS_ItemBarcode barcode, SalesType type) {
        // The keys "data", "data2" and "data3" must match the ones onCreate reads.
        Bundle args = new Bundle();
        args.putSerializable("data", posItem);
        args.putSerializable("data2", barcode);
        args.putSerializable("data3", type);
        WeightFragment fragment = new WeightFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_weight;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mTv_name = (TextView) findViewById(R.id.tv_name);
        mTv_price = (TextView) findViewById(R.id.tv_price);
        mTv_price_desc = (TextView) findViewById(R.id.tv_price_desc);
        mEt_money = (EditText) findViewById(R.id.et_money);
        mEt_weight = (EditText) findViewById(R.id.et_weight);
        mBtn_zero = (Button) findViewById(R.id.btn_zero);
        mBtn_shelling = (Button) findViewById(R.id.btn_shelling);
        mEt_money.setOnClickListener(this);
        mEt_weight.setOnClickListener(this);
        mSwitch_auto = (Switch) findViewById(R.id.Switch_auto);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.commonKeyBoard);
        // The keyboard starts by typing into the weight field; the touch and click handlers
        // retarget it to whichever field was last pressed.
        keyboardLayout.setEditText(mEt_weight);
        keyboardLayout.setOnKeyListener(new KeyboardLayout.OnKeyListener() {
            @Override
            public void onConfirm(String result) {
                // Confirming on the keyboard submits both fields, the same as the Enter key in
                // onKeyUp.
                submit(mEt_money.getText().toString(), mEt_weight.getText().toString());
            }
        });

    }


    @Override
    protected void initView() {
        super.initView();
        setViewClick(mBtn_zero, mBtn_shelling);
        mTv_name.setText(posItem.getItemName());
        // An existing sale line always keeps its own sales price; a new SKU uses wholesale price 1
        // for wholesale orders and the retail price otherwise.
        if (SalesType.W.compareTo(salesType) == 0) {
            if (posItem instanceof POS_SalesDetail) {
                mPrice = ((POS_SalesDetail) posItem).getSalesPrice();
            } else {
                mPrice = ((POS_Item_Sku) posItem).getWholePrice1();
            }
            mTv_price.setText("批发价：");
        } else {
            if (posItem instanceof POS_SalesDetail) {
                mPrice = ((POS_SalesDetail) posItem).getSalesPrice();
            } else {
                mPrice = posItem.getRetailPrice();
            }
            mTv_price.setText("销售价：");
        }
        // The label ends with the price followed by the SPU unit name.
        mTv_price.append(String.valueOf(mPrice).concat(posItem.getPosSPU().getUnitName()));

        //定义好监听事件
        textWatcher1 = new TextWatcher() {//用来监听金额输入框 当金额输入框变化时 改变重量
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Without removing the weight watcher first, setting the weight would fire it,
                    // rewrite the money and fire this watcher again in a loop. With money 10 and
                    // price 4, the weight becomes 10 / 4 = 2.5 to three decimals; with price 0 it
                    // becomes "0.0".
                    mEt_weight.removeTextChangedListener(weightWatcher);//在内部修改文本前 暂时移除对文本的监听
                    double money = Double.parseDouble(s.toString());
                    mEt_weight.setText(mPrice == 0 ? mPrice + "" : MyDecimal.getThreeDecimals(money / mPrice));
                } catch (NumberFormatException e) {
                    // Unreadable money, such as an empty field, sets the weight to "0" while the
                    // weight watcher is detached, so the money field is not rewritten.
                    mEt_weight.setText("0");
                } finally {
                    mEt_weight.addTextChangedListener(weightWatcher);
                }
            }
        };
        weightWatcher = new TextWatcher() {//用来监听重量输入框 当重量输入框变化时 改变金额
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    mEt_money.removeTextChangedListener(textWatcher1);//在内部修改文本前 暂时移除对文本的监听
                    double weight = Double.parseDouble(s.toString());
                    // With weight 2.5 and price 4, the money field shows 10 rounded to three
                    // decimals.
                    mEt_money.setText(MyDecimal.getThreeDecimals(mPrice * weight) + "");
                } catch (NumberFormatException e) {
                    mEt_money.setText("0.0");
                } finally {
                    mEt_money.addTextChangedListener(textWatcher1);//监听完成 重新监听变化
                }
            }
        };

        // The system soft keyboard is suppressed; input goes through keyboardLayout instead.
        KeyBoardUtils.hideSoftInputMethod(mEt_money);
        KeyBoardUtils.hideSoftInputMethod(mEt_weight);

        mEt_money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_DOWN stops the default touch handling of the field; the custom
                // keyboard is retargeted and focus moved by hand.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    keyboardLayout.setEditText(mEt_money);
                    mEt_money.requestFocus();
                    return true;
                }
                return false;
            }
        });

        mEt_weight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    keyboardLayout.setEditText(mEt_weight);
                    mEt_weight.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // The watchers are attached before the weight is set to "1", so the money field opens
        // filled with one unit's price; selectAll makes the first key replace that 1.
        mEt_money.addTextChangedListener(textWatcher1);//设置监听
        mEt_weight.addTextChangedListener(weightWatcher);
        mEt_weight.requestFocus();
        mEt_weight.setText("1");
        mEt_weight.selectAll();
        // Opens the scale only when the scale setting in C.es reports it as open.
        setElectronicScale(C.es.isOpen());

    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBtn_shelling) {
            // Tare and zero act only after the background thread has stored an opened scale;
            // before that the buttons do nothing.
            if (electronicScale != null) {
                electronicScale.shelling();
                mEt_weight.setText("0");
                LAST_WEIGHT = 0;
                // The field is cleared again 600 ms later, overwriting any reading posted in the
                // meantime, and reselected for typing.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEt_weight.setText("0");
                        mEt_weight.requestFocus();
                        mEt_weight.selectAll();
                    }
                }, 600);
            }

        } else if (v == mBtn_zero) {
            if (electronicScale != null) {
                electronicScale.zero();
                mEt_weight.setText("0");
                LAST_WEIGHT = 0;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEt_weight.setText("0");
                        mEt_weight.requestFocus();
                        mEt_weight.selectAll();
                    }
                }, 600);

            }
        } else if (v == mEt_money) {
            keyboardLayout.setEditText(mEt_money);
        } else if (v == mEt_weight) {
            keyboardLayout.setEditText(mEt_weight);
        } else
            super.onMultiClick(v);
    }

    /**
     * 设置电子称
     *
     * @param enable 打开或者关闭
     */
    private void setElectronicScale(boolean enable) {
        if (enable) {//开启
            // Opening runs on a new thread; the flag is cleared first so a close requested during
            // the open can be detected afterwards.
            if (electronicScale == null) {
                synchronized (this) {
                    scaleClosed = false;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ElectronicScale scale = new ElectronicScale();
                        scale.open_con(Sp.getPortElectronicScale(), Sp.getBaudElectronicScale(), WeightFragment.this);
                        synchronized (WeightFragment.this) {
                            // If setElectronicScale(false) ran while open_con was working, the new
                            // connection is stopped with top() instead of being kept.
                            if (scaleClosed) {
                                scale.top();
                                return;
                            }
                            electronicScale = scale;
                        }
                    }
                }).start();
            }
        } else {//关闭
            synchronized (this) {
                // Setting the flag under the same lock covers the case where the scale is still
                // being opened and electronicScale is still null.
                scaleClosed = true;
                if (electronicScale != null) {
                    electronicScale.top();
                    electronicScale = null;
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable serializable = getArguments().getSerializable("data");
        Serializable serializable2 = getArguments().getSerializable("data2");
        salesType = (SalesType) getArguments().getSerializable("data3");
        if (serializable2 != null) barcode = (POS_ItemBarcode) serializable2;
        // Anything that is not a POS_Item_Sku is treated as a POS_SalesDetail. For an edited line,
        // its quantity is taken off LAST_WEIGHT: with LAST_WEIGHT 3 and a line of 1, it becomes 2,
        // so a scale reading of 3.5 counts as 1.5 for this line.
        if (serializable instanceof POS_Item_Sku) {
            this.posItem = (POS_Item_Sku) serializable;
        } else {
            this.posItem = (POS_SalesDetail) serializable;
            LAST_WEIGHT -= ((POS_SalesDetail) posItem).getSalesQty();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a scale, the weight text is selected and the keyboard opened 200 ms later; with
        // a scale in accumulation mode, both fields become unfocusable so only readings fill them.
        if (!C.es.isOpen()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEt_weight.selectAll();
                    KeyBoardUtils.openKeybord(mEt_weight, getContext());
                }
            }, 200);
        } else {
            if (C.es.isAccumulation()) {
                //设置不可编辑
                mEt_weight.setFocusable(false);
                mEt_weight.setFocusableInTouchMode(false);
                mEt_money.setFocusable(false);
                mEt_money.setFocusableInTouchMode(false);
            }
        }
    }

    @Override
    protected boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter submits exactly as the keyboard's confirm key does.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            submit(mEt_money.getText().toString(), mEt_weight.getText().toString());
            return true;
        }
        return false;
    }

    private void submit(String money, String weight) {
        double money2;
        try {
            money2 = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            T.showLong("请输入正确的商品金额");
            return;
        }
        double weight2;
        try {
            weight2 = Double.parseDouble(weight);
        } catch (NumberFormatException e) {
            T.showLong("请输入正确的商品重量");
            // Resetting the weight to "1.00" also recomputes the money through the weight watcher.
            mEt_weight.setText("1.00");
            return;
        }
        submit(money2, weight2);
    }

    private void submit(double money, double weight) {
        // Only the weight is range-checked; the money is passed on as entered.
        if (weight <= 0) {
            T.showLong("商品重量不允许为0");
            return;
        }
        Intent intent = new Intent();

        if (posItem instanceof POS_SalesDetail) {//如果是删除或者修改已有商品的话
            intent.setAction("ACTION_ITEM_CHANGE");
            POS_SalesDetail posSalesD = (POS_SalesDetail) this.posItem;
            // For a return, both amount and quantity are stored negative: 2.5 units for 10 become
            // quantity -2.5 and amount -10.
            if (posSalesD.getOrderType() == SalesType.R) {//如果是退货
                posSalesD.setSalesAmt(-money);
                posSalesD.setSalesQty(-weight);
            } else {
                posSalesD.setSalesAmt(money);
                posSalesD.setSalesQty(weight);
            }
            if (barcode != null)
                intent.putExtra("data4", barcode);//用来显示当前是用哪个条码搜索到的
        } else {
            // A new item carries money and weight as extras, while an edited line carries them
            // inside the updated detail object.
            intent.setAction("ACTION_ITEM_ADD");//如果是添加商品的话
            intent.putExtra("data2", money);
            intent.putExtra("data3", weight);
        }

        intent.putExtra("data", posItem);
        // The result goes to the parent fragment when there is one, otherwise to the hosting
        // activity, always with request code 0.
        if (getParentFragment() == null)
            mActivity.onActivityResult(0, RESULT_OK, intent);
        else
            getParentFragment().onActivityResult(0, RESULT_OK, intent);
        dismiss();
    }

    @Override
    protected boolean onMenuHome() {
        Double money;
        try {
            money = Double.parseDouble(String.valueOf(mEt_money.getText()));
        } catch (NumberFormatException e) {
            T.showLong("请输入正确的商品金额");
            return true;
        }
        Double weight;
        try {
            weight = Double.parseDouble(String.valueOf(mEt_weight.getText()));
        } catch (NumberFormatException e) {
            T.showLong("请输入正确的商品重量");
            // Same checks as the string submit, except a bad weight is reset to "1.0".
            weight = 1.0;
            mEt_weight.setText(String.valueOf(weight));
            return true;
        }
        submit(money, weight);
        return super.onMenuHome();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the scale, or marks an open still in progress to be stopped, once the views are
        // gone.
        setElectronicScale(false);
    }

    /**
     * Written on the scale's thread and read on the main thread in onDestroy, hence volatile.
     */
    private volatile double receiveWeight;

    @Override
    public boolean onDataReceived(String data) {
        // Returning true ends this listener, so a detached dialog stops receiving readings.
        if (isDetached()){//如果消失的话应该返回true 这样会停止这个监听
            return true;
        }
        receiveWeight = Double.parseDouble(data);//东西越多重量越大
        if (C.es.isAccumulation())//如果是累加
            receiveWeight -= LAST_WEIGHT;//拿本次重量 减去上次的累计重量
        // Readings of 0.005 or less leave the field unchanged and listening continues.
        if (receiveWeight > 0.005) {//仅当称显示重量才变动重量值
            // Copied to a final local because receiveWeight can be overwritten by the next reading
            // before the posted task runs.
            final double accepted = receiveWeight;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The reading is scaled by the configured coefficient and formatted by
                    // MyDecimal.getQty. In auto mode it is submitted at once with money rounded to
                    // two decimals: price 4 and weight 1.25 give 5.00.
                    String format = MyDecimal.getQty(accepted * C.es.coefficient);
                    double weight = Double.parseDouble(format);
                    if (C.es.isAuto()) {//如果设置了自动录入
                        submit(Double.parseDouble(Decimal.getTwoDecimals(mPrice * weight)), weight);
                    } else
                        mEt_weight.setText(format);
                }
            });
            // In auto mode the first accepted reading stops listening, since the dialog has
            // already been submitted.
            return C.es.isAuto();//true表示停止监听电子秤重量信息
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Adds the last net reading to the running total so the next item's reading is measured
        // from it: 2.0 plus 1.2 gives 3.2, matching the gross reading. This happens whether or not
        // the dialog was submitted.
        if (C.es.isAccumulation())
            LAST_WEIGHT += receiveWeight;
    }
}
