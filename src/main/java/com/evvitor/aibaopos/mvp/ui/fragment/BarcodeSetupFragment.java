/*
 * Manages the barcode-scale list and label settings stored in the database, and pushes them to one
 * scale. initView loads the scales and three store parameters off the UI thread, then fills the
 * form and the drop-down. selectedBarcodeScales tracks the scale chosen there and is null when the
 * list is empty. Add and delete write to the scale table and rebuild the drop-down through
 * setScales. The send button saves the form first, then runs the scale commands in a background
 * task.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_BarcodeScales;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_BarcodeScalesRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_BarcodeScalesWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.utils.BarcodeUtils;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.NetUtils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 条码秤设置: the scales on the LAN (name and IP), the barcode template, the weighed-code prefix
 * and the label text. "下发" pushes time, text, label layout and parameters to the chosen scale.
 */
public class BarcodeSetupFragment extends MyFragment {
    private XCDropDownListView dropDownListView;
    private EditText mEt_name, mEt_ip, mEt_prefix, mEt_text;
    private RadioButton mRb_04, mRb_05;
    private CheckBox mCb_dollar;
    private Button mBt_addScale, mBt_deleteScale, mBt_save, mBt_send;
    /**
     * The order matches the drop-down items built by setScales, so a drop-down position indexes
     * straight into this list. The background read in initView replaces it.
     */
    private List<POS_BarcodeScales> scales = new ArrayList<>();
    private POS_BarcodeScales selectedBarcodeScales;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_barcode_setup;
    }

    @Override
    protected void bindViews() {
        dropDownListView = findViewById(R.id.sp);
        mEt_name = findViewById(R.id.et_name);
        mEt_ip = findViewById(R.id.et_ip);
        mEt_prefix = findViewById(R.id.et_prefix);
        mEt_text = findViewById(R.id.et_text);
        mRb_04 = findViewById(R.id.rb_04);
        mRb_05 = findViewById(R.id.rb_05);
        mCb_dollar = findViewById(R.id.cb_dollar);
        mBt_addScale = findViewById(R.id.bt_addScale);
        mBt_deleteScale = findViewById(R.id.bt_deleteScale);
        mBt_save = findViewById(R.id.bt_save);
        mBt_send = findViewById(R.id.bt_send);
    }

    @Override
    protected void initView() {
        setViewClick(mBt_addScale, mBt_deleteScale, mBt_save, mBt_send);
        dropDownListView.setOnItemClickListener(item -> selectedBarcodeScales = scales.get(item));
        new AsyncTask<Void, Void, String[]>() {
            @Override
            protected String[] doInBackground(Void... voids) {
                scales = new POS_BarcodeScalesRead().getAll();
                // The reads also copy template and prefix into C.bs.
                POS_StoreParamRead read = new POS_StoreParamRead();
                return new String[]{read.barcode_template(), read.linkElecPrefixItem(), read.barcode_text()};
            }

            @Override
            protected void onPostExecute(String[] params) {
                // Only "05" selects the second radio button; any other stored value, including
                // null, falls back to "04".
                if ("05".equals(params[0])) mRb_05.setChecked(true);
                else mRb_04.setChecked(true);
                mEt_prefix.setText(params[1]);
                mEt_text.setText(params[2]);
                // The drop-down is filled here on the UI thread, after doInBackground has replaced
                // scales.
                setScales();
            }
        }.execute();
    }

    private void setScales() {
        ArrayList<String> items = new ArrayList<>();
        for (POS_BarcodeScales scale : scales) {
            // Each label is the name, two spaces, then the IP.
            items.add(scale.getName() + "  " + scale.getIP());
        }
        dropDownListView.setItemsData(items);
        // Each rebuild resets the choice to the first scale, or to null when none remain, so a
        // selection made before an add or delete is dropped.
        selectedBarcodeScales = scales.size() == 0 ? null : scales.get(0);
        if (selectedBarcodeScales != null) dropDownListView.selectItem(0);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_addScale) {
            addScale();
        } else if (v == mBt_deleteScale) {
            if (selectedBarcodeScales == null) return;
            // This is a soft delete: the row is kept, with IsDelete set to 1 and a new
            // LastUpdateTime.
            selectedBarcodeScales.setIsDelete(1);
            selectedBarcodeScales.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
            // The scale leaves the list only when update returns non-zero; otherwise the drop-down
            // is left as it was.
            if (new POS_BarcodeScalesWrite().update(selectedBarcodeScales) != 0) {
                scales.remove(selectedBarcodeScales);
                setScales();
            }
        } else if (v == mBt_save) {
            save();
            T.showShort(R.string.save_success);
        } else if (v == mBt_send) {
            // save runs first, so the stored settings match what is being sent.
            save();
            send();
        } else {
            super.onMultiClick(v);
        }
    }

    private void addScale() {
        String name = mEt_name.getText().toString().trim();
        String ip = mEt_ip.getText().toString().trim();
        // An invalid IP stops here before anything is written; an empty name is allowed.
        if (!NetUtils.isIpAddressNo(ip)) {
            T.showShort("IP地址格式错误");
            return;
        }
        String time = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        POS_BarcodeScales scale = new POS_BarcodeScales();
        scale.setId(SqlUtils.getUUID());
        scale.setStoreId(C.StoreId);
        // An empty name falls back to the IP, so every drop-down label has a name part.
        scale.setName(name.isEmpty() ? ip : name);
        scale.setIP(ip);
        scale.setCreatedTime(time);
        scale.setLastUpdateTime(time);
        scale.setLastUpdateBy(C.posStaff.getId());
        // The list and form change only when insert does not return -1, so a failed insert keeps
        // the typed name and IP for another try.
        if (new POS_BarcodeScalesWrite().insert(scale) != -1) {
            scales.add(scale);
            setScales();
            // setScales has just selected item 0; these two lines move the selection to the new
            // scale at the end of the list.
            dropDownListView.selectItem(scales.size() - 1);
            selectedBarcodeScales = scale;
            mEt_name.setText("");
            mEt_ip.setText("");
        }
    }

    /**
     * Template and prefix go to the store parameters and to C.bs, which the PLU and label
     * commands read.
     */
    private void save() {
        // The "05" radio wins; anything else stores "04", the same rule initView uses when
        // reading.
        C.bs.template = mRb_05.isChecked() ? "05" : "04";
        C.bs.LinkElecPrefixItem = mEt_prefix.getText().toString().trim();
        POS_StoreParamWrite write = new POS_StoreParamWrite();
        write.barcode_template(C.bs.template);
        write.linkElecPrefixItem(C.bs.LinkElecPrefixItem);
        // The label text is stored here but is not copied into C.bs.
        write.barcode_text(mEt_text.getText().toString());
    }

    private void send() {
        if (selectedBarcodeScales == null) {
            T.showShort("请先连接条码秤");
            return;
        }
        // The IP, the text and the checkbox state are read here on the UI thread and captured,
        // because doInBackground must not touch the views.
        final String ip = selectedBarcodeScales.getIP();
        final String text = mEt_text.getText().toString();
        final boolean dollar = mCb_dollar.isChecked();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                BarcodeUtils barcode = new BarcodeUtils();
                // After open, the commands go in a fixed order: time, text 1, tag, then
                // parameters. An exception at any step skips the rest, and the task reports false.
                try {
                    barcode.open(ip);
                    barcode.sendTime();
                    barcode.sendText1(text);
                    barcode.sendTag(dollar);
                    barcode.sendParam();
                    return true;
                } catch (Exception ex) {
                    Logger.e("条码秤设置下发失败%s", ex.getMessage());
                    return false;
                } finally {
                    // close runs whether or not a step failed. An exception from close is dropped,
                    // so it cannot replace the result already returned.
                    try {
                        barcode.close();
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean isOk) {
                T.showShort(isOk ? "同步成功" : "同步失败，请检查条码秤是否连接成功");
                // The progress dialog opened in onPreExecute is closed here for both outcomes.
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }
}
