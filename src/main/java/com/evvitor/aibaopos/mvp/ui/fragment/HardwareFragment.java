/*
 * Settings screen for two serial devices: a customer display and an electronic scale. Both port
 * spinners share one fixed list of tty names, and each spinner refuses the port already stored for
 * the other device by reverting its selection and showing a toast. The baud fields only buffer
 * their text into es_baud and gs_baud. The baud rates and the weight coefficient are written to Sp
 * in onDestroyView, after which the shared C.es is replaced. Choosing a scale port, or pressing
 * the scale baud button, reopens a live scale connection whose readings are posted to the UI
 * thread. The display test button reopens C.guestShow and sends four sample values.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.bean.ElectronicScaleBean;
import com.evvitor.baselibrary.util.T;
import com.evvitor.serialport.ElectronicScale;
import com.evvitor.serialport.GuestShow;
import com.orhanobut.logger.Logger;

import java.util.Arrays;
import java.util.List;

public class HardwareFragment extends MyFragment {

    private Button mBtn_GuestShow;
    private Spinner mSp_ElectronicScale_port;
    private EditText mEt_ElectronicScale_weight;
    private TextView mTv_GuestShow_test;
    private Spinner mSp_GuestShow_port;
    private Spinner mSp_GuestShow_way;
    private TextView mTv_ElectronicScale_value;
    private Switch mSwitch_electronicScale;
    private Switch mSwitch_es_accumulation;
    private Switch mSwitch_es_auto;
    private EditText mElectronicScale_baud;
    private Button bt_ElectronicScale_baud;
    private EditText mGuestShow_baud;
    /**
     * Fixed port names shared by both port spinners; spinner positions index straight into this
     * list, and a stored port is only shown if it matches one of these names.
     */
    private List<String> mTtys;
    /**
     * Raw latest text of the scale baud field; it may be empty or non-numeric, so it is only
     * parsed when connecting or saving.
     */
    private String es_baud;
    /**
     * Raw latest text of the display baud field; it is null until the watcher first fires, and
     * Integer.parseInt(null) throws NumberFormatException, so the callers that parse it skip their
     * work in that case.
     */
    private String gs_baud;
    private ArrayAdapter<String> mTtysAdapter;
    private ArrayAdapter<String> mWayAdapter;
    /**
     * Kept as a field so onDestroyView and the baud button can reach the scale connection it owns.
     */
    private ElectronicScaleItemSelectedListener electronicScaleItemSelectedListener;
    private List<String> mWays;

    @Override
    protected void bindViews() {
        mSp_GuestShow_port = (Spinner) findViewById(R.id.sp_GuestShow_port);
        mSp_GuestShow_way = (Spinner) findViewById(R.id.sp_GuestShow_way);
        mBtn_GuestShow = (Button) findViewById(R.id.btn_GuestShow);
        mTv_GuestShow_test = (TextView) findViewById(R.id.tv_GuestShow_test);
        mEt_ElectronicScale_weight = (EditText) findViewById(R.id.et_ElectronicScale_weight);
        mElectronicScale_baud = (EditText) findViewById(R.id.ElectronicScale_baud);
        bt_ElectronicScale_baud = (Button) findViewById(R.id.bt_ElectronicScale_baud);
        mGuestShow_baud = (EditText) findViewById(R.id.GuestShow_baud);
        mSp_ElectronicScale_port = (Spinner) findViewById(R.id.sp_ElectronicScale_port);
        mTv_ElectronicScale_value = (TextView) findViewById(R.id.tv_ElectronicScale_value);
        mSwitch_electronicScale = (Switch) findViewById(R.id.Switch_electronicScale);
        mSwitch_es_accumulation = (Switch) findViewById(R.id.Switch_es_accumulation);
        mSwitch_es_auto = (Switch) findViewById(R.id.Switch_es_auto);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hardware;
    }

    @Override
    protected boolean isAddScrollView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTtys = Arrays.asList("ttyS0", "ttyS1", "ttyS2", "ttyS3", "ttyS4", "ttyS5", "ttyS6");
        // The selected label string itself is what Sp stores as the display mode, and it is looked
        // up again with indexOf, so changing a label breaks the match with values already saved.
        mWays = Arrays.asList("当前商品单价", "商品金额合计");
    }

    @Override
    protected void initView() {
        setViewClick(mBtn_GuestShow, bt_ElectronicScale_baud);
        mTtysAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mTtys);
        mWayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mWays);
        setGuestShow();
        setElectronicScale();

        // Each switch starts from the current C.es values, but its toggle writes only to Sp; C.es
        // is not changed here.
        mSwitch_electronicScale.setChecked(C.es.isOpen());
        mSwitch_electronicScale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Sp.setOpenElectronicScale(isChecked);
            }
        });

        mSwitch_es_accumulation.setChecked(C.es.isAccumulation());
        mSwitch_es_accumulation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The shared static last weight is cleared before the accumulation setting is
                // switched.
                WeightFragment.LAST_WEIGHT = 0;
                Sp.setElectronicScaleAccumulation(isChecked);
            }
        });

        mSwitch_es_auto.setChecked(C.es.isAuto());
        mSwitch_es_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Sp.setElectronicScaleAuto(isChecked);
            }
        });
    }

    private void setGuestShow() {
        mSp_GuestShow_port.setAdapter(mTtysAdapter);
        mSp_GuestShow_port.setSelection(mTtys.indexOf(Sp.getPortGuestShow()));
        mSp_GuestShow_port.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String port = mTtys.get(position);
                // Example: if the scale is stored on ttyS1 and ttyS1 is picked here, the spinner
                // jumps back to the stored display port and a toast is shown; any other port is
                // saved to Sp at once.
                if (Sp.getPortElectronicScale().equals(port)) {
                    mSp_GuestShow_port.setSelection(mTtys.indexOf(Sp.getPortGuestShow()));
                    T.showShort(port + "端口已被计价秤占用");
                } else {
                    Sp.setPortGuestShow(port);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSp_GuestShow_way.setAdapter(mWayAdapter);

        mSp_GuestShow_way.setSelection(mWays.indexOf(Sp.getWayGuestShow()));
        mSp_GuestShow_way.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Sp.setWayGuestShow(mWays.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mGuestShow_baud.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                gs_baud = editable.toString();
            }
        });
        // Set after the watcher is attached, so afterTextChanged fills gs_baud with the stored
        // baud; in the other order gs_baud would stay null until the user edits the field.
        mGuestShow_baud.setText(Sp.getBaudGuestShow() + "");
    }

    private void setElectronicScale() {
        // The coefficient is shown as text and is only read back, and saved, in onDestroyView.
        mEt_ElectronicScale_weight.setText(String.valueOf(C.es.coefficient));
        mSp_ElectronicScale_port.setAdapter(mTtysAdapter);
        electronicScaleItemSelectedListener = new ElectronicScaleItemSelectedListener();
        // The listener is attached before the selection is set, so the stored port's selection
        // reaches onItemSelected and opens a connection without any user action.
        mSp_ElectronicScale_port.setOnItemSelectedListener(electronicScaleItemSelectedListener);
        mSp_ElectronicScale_port.setSelection(mTtys.indexOf(C.es.port));
        mElectronicScale_baud.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                es_baud = s.toString();
            }
        });
        // Filling the field fires the watcher, so es_baud holds the stored baud before the user
        // edits anything.
        mElectronicScale_baud.setText(C.es.baud + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the scale connection opened by the listener so it does not outlive the view.
        electronicScaleItemSelectedListener.top();

        float v = 1;
        try {
            // Example: "0.5" is saved as 0.5, while an empty or non-numeric entry such as "abc" is
            // saved as 1.
            v = Float.parseFloat(mEt_ElectronicScale_weight.getText().toString());
        } catch (NumberFormatException ex) {
            v = 1;
        }

        Sp.setElectronicScaleWeight(v);
        // an empty or invalid baud rate is not saved
        try {
            Sp.setBaudElectronicScale(Integer.parseInt(es_baud));
        } catch (NumberFormatException ex) {
        }
        // The display baud follows the same rule: an empty or non-numeric value leaves the stored
        // baud unchanged.
        try {
            Sp.setBaudGuestShow(Integer.parseInt(gs_baud));
        } catch (NumberFormatException ex) {
        }
        // Runs after the saves above; any code still holding the previous C.es bean keeps that
        // bean's values.
        C.es = new ElectronicScaleBean();
    }

    @Override
    public void onMultiClick(View v) {
        if (mBtn_GuestShow == v) {
            mTv_GuestShow_test.setVisibility(View.VISIBLE);
            // The reopen and the three 500 ms pauses run on mThreadPool to keep them off the UI
            // thread; if gs_baud does not parse, the run ends before the current display is
            // closed.
            mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        int baud = Integer.parseInt(gs_baud);
                        C.guestShow.close();
                        C.guestShow = new GuestShow(Sp.getPortGuestShow(), baud);
                        C.guestShow.unit("11111");
                        Thread.sleep(500);
                        C.guestShow.pay("22222");
                        Thread.sleep(500);
                        C.guestShow.total("33333");
                        Thread.sleep(500);
                        C.guestShow.change("44444");
                    } catch (InterruptedException e) {
                    } catch (NumberFormatException e) {
                    }
                }
            });
        }

        if (bt_ElectronicScale_baud == v) {
            // Reuses the port-selection path with the spinner's current position, reconnecting at
            // the baud now typed; the null parent is never read there.
            electronicScaleItemSelectedListener.onItemSelected(null, v, mSp_ElectronicScale_port.getSelectedItemPosition(), 0);
        } else {
            super.onMultiClick(v);
        }
    }

    /**
     * Owns at most one ElectronicScale at a time, replacing it on each port selection, and
     * forwards its readings to the value label.
     */
    class ElectronicScaleItemSelectedListener
            implements AdapterView.OnItemSelectedListener, ElectronicScale.OnDataReceivedListener {
        private ElectronicScale electronicScale;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String port = mTtys.get(position);
            // A port held by the display restores the spinner to C.es.port and returns without
            // touching the current connection.
            if (Sp.getPortGuestShow().equals(port)) {
                mSp_ElectronicScale_port.setSelection(mTtys.indexOf(C.es.port));
                T.showShort(port + "端口已被客显占用");
                return;
            } else {
                Sp.setPortElectronicScale(port);
            }
            // C.es.port is updated too, so a later conflict reverts the spinner to this port.
            C.es.port = port;
            // The previous connection is closed before a new one is created, so two connections
            // never stay open at once.
            top();
            electronicScale = new ElectronicScale();
            // This text stays until the first reading replaces it through onDataReceived; errors
            // while opening are only logged, so the text is left as it is.
            mTv_ElectronicScale_value.setText("连接失败");
            try {
                // An empty baud falls back to 9600 and is written back to es_baud; a non-numeric
                // baud makes parseInt throw, which is caught and logged below.
                if (TextUtils.isEmpty(es_baud)) {
                    es_baud = "9600";
                }
                electronicScale.open_con(port, Integer.parseInt(es_baud), this);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("electronicScale.open_con:%s", e.getMessage());
            }
        }

        /**
         * Calls top() on the current scale and drops the reference; a second call does nothing
         * because the field is then null.
         */
        public void top() {
            if (electronicScale != null) {
                electronicScale.top();
                electronicScale = null;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

        @Override
        public boolean onDataReceived(final String data) {
            // Readings are posted through mHandler so the TextView is only changed on the main
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTv_ElectronicScale_value.setText(data);
                }
            });
            return false;
        }
    }
}
