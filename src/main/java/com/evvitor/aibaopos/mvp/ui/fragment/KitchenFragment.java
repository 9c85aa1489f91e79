/*
 * Shows a dialog for creating or editing one store printer record, and saves or logically deletes
 * it. The two arguments (printer and add flag) are read in onAttach. initView then registers the
 * radio listeners and checks buttons so that those listeners set mPrinterType and
 * mPrinterInterface and show or hide the matching sections. The save button validates the fields,
 * copies them into mPrinter and hands it to FrontProxy with mHandler, and handleMessage reacts to
 * code 200. The item field opens ItemActivity, and onActivityResult loads the returned ids into
 * spus, which is saved with the printer.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.mvp.ui.activity.ItemActivity;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_printer_configRead;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printer_configWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.tools.SingleAsyncTask;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.NetUtils;
import com.evvitor.baselibrary.util.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KitchenFragment extends MyDialogFragment {

    /**
     * Record being edited. It is null when adding from scratch, and on save it is then created
     * with a fresh UUID id.
     */
    private pos_store_printer mPrinter;
    /**
     * True when creating. If it is true and a printer was also passed, the form is prefilled from
     * that printer but treated as new in several branches below.
     */
    private boolean isAdd;
    private EditText editPrinterName, editQuantity, editRoll,editIpAddress;
    private TextView editSku,tv_ip;

    private Button btnAddPrinter,btn_delete;
    private RadioGroup printerWidthView, rg_beep, rg_autoCut;
    /**
     * Starts at 80 and is overwritten on save from the width radio group; it keeps its last value
     * if no width button is checked.
     */
    private int printerWidth = 80;

    private Switch mBeep, mAutoCut;
    private  RadioGroup mRg_printer_type;
    private RadioButton mRb_typeT, mRb_typeL, mRb_typeK;
    private CheckBox cb_mode_part,cb_mode_merge;
    /**
     * Printer type is "T", "L" or "K"; interface is "D" (USB, device ID) or "I" (TCP, IP address).
     * Only the radio listeners in initView set them, so they stay null until a button is checked.
     */
    private String mPrinterType, mPrinterInterface;
    private RadioGroup mRg_interface_type;
    private RadioButton mRb_interface_usb, mRb_interface_tcp;

    //其他 布局，不需要浏览，用于做隐藏更方便
    private View ll_other, ll_paper_width, ll_roll;

    /**
     * Items chosen for this printer. showSku and onActivityResult replace the whole list, and save
     * stores it on the printer via setSpu.
     */
    private List<POS_Item_Spu> spus = new ArrayList<>();

    pos_store_printer_configRead pos_store_printer_configRead = new pos_store_printer_configRead();
    pos_store_printer_configWrite pos_store_printer_configWrite =new pos_store_printer_configWrite();

    /**
     * The keys "data" and "data2" must match the ones read back in onAttach.
     */
    public static KitchenFragment newInstance(pos_store_printer printer, boolean isAdd) {

        Bundle args = new Bundle();

        args.putSerializable("data", printer);
        args.putBoolean("data2", isAdd);
        KitchenFragment fragment = new KitchenFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_kitchen;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is expected to be non-null, which holds when the fragment comes from
        // newInstance.
        Serializable serializable = getArguments().getSerializable("data");
        // A missing or wrongly typed argument leaves mPrinter null rather than throwing.
        if (serializable instanceof pos_store_printer) {
            this.mPrinter = (pos_store_printer) serializable;
        }
        this.isAdd = getArguments().getBoolean("data2");



    }

    @Override
    protected void bindViews() {
        super.bindViews();

        editPrinterName = findViewById(R.id.edit_printer_name);
        editIpAddress=findViewById(R.id.ip_address);
        editQuantity = findViewById(R.id.edit_quantity);
        editRoll = findViewById(R.id.edit_roll);
        editSku = findViewById(R.id.edit_sku);
        tv_ip = findViewById(R.id.tv_ip);
        btnAddPrinter = findViewById(R.id.btn_add_or_edit);
        btn_delete = findViewById(R.id.btn_delete);//删除按钮

        printerWidthView = findViewById(R.id.rg_printer_width);
        rg_beep = findViewById(R.id.rg_beep);
        rg_autoCut = findViewById(R.id.rg_autoCut);
        cb_mode_merge = findViewById(R.id.cb_mode_merge);//整单
        cb_mode_part = findViewById(R.id.cb_mode_part);//部分

        mBeep = findViewById(R.id.beep);
        mAutoCut = findViewById(R.id.autoCut);

        //打印机型号
        mRg_printer_type = findViewById(R.id.rg_printer_type);
        mRb_typeT = findViewById(R.id.rb_typeT);
        mRb_typeL = findViewById(R.id.rb_typeL);
        mRb_typeK = findViewById(R.id.rb_typeK);

        //其他
        ll_paper_width = findViewById(R.id.ll_paper_width);
        ll_other = findViewById(R.id.ll_other);
        ll_roll = findViewById(R.id.ll_roll);
        //连接方式
        mRg_interface_type = findViewById(R.id.rg_interface_type);
        mRb_interface_usb = findViewById(R.id.rb_interface_usb);
        mRb_interface_tcp = findViewById(R.id.rb_interface_tcp);

        // These three views route their clicks to onMultiClick.
        setViewClick(btnAddPrinter, editSku,btn_delete);
    }

    @Override
    protected void initView() {
        //选择不同打印机型号
        mRg_printer_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_typeT:
                        ll_other.setVisibility(View.INVISIBLE);
                        ll_roll.setVisibility(View.VISIBLE);
                        ll_paper_width.setVisibility(View.VISIBLE);
                        mPrinterType = "T";
                        mRb_interface_usb.setVisibility(View.VISIBLE);
                        // A prefilled new printer (isAdd with a record) may only use USB, so TCP
                        // is hidden and USB forced. Edits and blank adds may pick either
                        // interface.
                        if(isAdd){
                            if(mPrinter==null){
                                //新增才可以选择tcp
                                mRb_interface_tcp.setVisibility(View.VISIBLE);
                            }else{
                                mRb_interface_tcp.setVisibility(View.INVISIBLE);
                                mRb_interface_usb.setChecked(true);
                            }
                        }else{
                            mRb_interface_tcp.setVisibility(View.VISIBLE);
                        }

                        break;
                    case R.id.rb_typeL:
                        ll_other.setVisibility(View.INVISIBLE);
                        ll_roll.setVisibility(View.INVISIBLE);
                        ll_paper_width.setVisibility(View.INVISIBLE);
                        mPrinterType = "L";
                        //L型只支持USB
                        mRb_interface_usb.setVisibility(View.VISIBLE);
                        mRb_interface_tcp.setVisibility(View.INVISIBLE);
                        mRb_interface_usb.setChecked(true);
                        break;
                    case R.id.rb_typeK:
                        ll_other.setVisibility(View.VISIBLE);
                        ll_roll.setVisibility(View.VISIBLE);
                        ll_paper_width.setVisibility(View.VISIBLE);
                        mPrinterType = "K";
                        //K型只支持网络连接
                        mRb_interface_usb.setVisibility(View.INVISIBLE);
                        mRb_interface_tcp.setVisibility(View.VISIBLE);
                        mRb_interface_tcp.setChecked(true);
                        break;
                }

            }
        });

        //选择不同连接方式
        mRg_interface_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_interface_usb:
                        tv_ip.setText("设备ID");
                        // A blank new record clears the field; otherwise the stored address is put
                        // back, so switching interfaces while editing never loses it.
                        if(isAdd && mPrinter == null){
                            editIpAddress.setText("");
                        }else if(mPrinter != null){
                            editIpAddress.setText(mPrinter.getIp());
                        }
                        mPrinterInterface = "D";
                        break;
                    case R.id.rb_interface_tcp:
                        tv_ip.setText("IP地址");
                        // A blank new record gets the local subnet prefix to complete; an existing
                        // one restores its stored address.
                        if(isAdd && mPrinter == null){
                            viewPrefixIP();
                        }else if(mPrinter != null){
                            editIpAddress.setText(mPrinter.getIp());
                        }
                        mPrinterInterface = "I";
                        break;
                }
            }
        });

        // Edit path: mPrinter must be non-null here, because it is dereferenced without a check.
        if (!isAdd) {
            btn_delete.setVisibility(View.VISIBLE);
            editQuantity.setText(String.valueOf(mPrinter.getQuantity()));
            editRoll.setText(String.valueOf(mPrinter.getRoll()));
            // A stored width of 0 is shown as 80. A value other than 58, 76 or 80 leaves the width
            // group unchecked.
            int paperWidth = mPrinter.getPaperWidth() == 0 ? 80 : mPrinter.getPaperWidth();
            switch (paperWidth) {
                case 58:
                    printerWidthView.check(R.id.rb_printer58);
                    break;
                case 76:
                    printerWidthView.check(R.id.rb_printer76);
                    break;
                case 80:
                    printerWidthView.check(R.id.rb_printer80);
                    break;
            }
            // The radio group and the switch are both set from the same flag. On save the switch
            // value is written last, so it decides what is stored.
            String beep = mPrinter.getBeepEnable();
            if ("Y".equals(beep)) {
                rg_beep.check(R.id.rb_beep_y);
            } else {
                rg_beep.check(R.id.rb_beep_n);
            }
            mBeep.setChecked("Y".equals(beep));
            String autoCut = mPrinter.getAutoCut();
            if ("Y".equals(autoCut)) {
                rg_autoCut.check(R.id.rb_autoCut_y);
            } else {
                rg_autoCut.check(R.id.rb_autoCut_n);
            }

            mAutoCut.setChecked("Y".equals(autoCut));


            // Mode 3 checks both boxes, 2 only merge, 1 only part. Any other value leaves both
            // unchecked, so getKitchenType returns -1.
            int mode = mPrinter.getMode();
            if(mode  == 3){
                cb_mode_merge.setChecked(true);
                cb_mode_part.setChecked(true);
            }else if(mode == 2){
                cb_mode_merge.setChecked(true);
            }else if(mode == 1){
                cb_mode_part.setChecked(true);
            }


            // Loads the items linked to this printer id off the UI thread, then showSku replaces
            // spus and writes the summary text.
            new SingleAsyncTask(mActivity) {
                private List<POS_Item_Spu> spu;

                @Override
                protected Void doInBackground(Void... voids) {

                    spu =new POS_Item_SpuRead().getByPinterId(mPrinter.getId());
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    showSku(spu);
                }
            }.execute();
        }
        // Runs for both edits and prefilled adds, after the edit-only fields above.
        if (mPrinter != null) {

            String printerType = mPrinter.getPrinterType();
            String interfaceType = mPrinter.getInterface();

            //新增且地址中含有'/'，说明是设备ID，按T型、USB连接处理
            if (isAdd && mPrinter.getIp().indexOf('/') >= 0) {
                mRb_typeT.setChecked(true);
                if (printerType == null) {
                    printerType = "T";
                }
                if (interfaceType == null) {
                    interfaceType = "D";
                }
            }

            // Name and address are set after the listener calls, so they override what the USB or
            // TCP branch wrote.
            editPrinterName.setText(mPrinter.getName());
            editIpAddress.setText(mPrinter.getIp());

            //打印机型号
            if ("T".equals(printerType)) {
                mRb_typeT.setChecked(true);
            } else if ("K".equals(printerType)) {
                mRb_typeK.setChecked(true);
            } else if ("L".equals(printerType)) {
                mRb_typeL.setChecked(true);
            }

            //连接方式
            if ("D".equals(interfaceType)) {
                mRb_interface_usb.setChecked(true);
            } else if ("I".equals(interfaceType)) {
                mRb_interface_tcp.setChecked(true);
            }
        } else if (isAdd) {
            // Blank new record: K is checked, and its listener hides USB and checks TCP, whose
            // branch already fills the IP prefix; the explicit call repeats it.
            mRb_typeK.setChecked(true);
            viewPrefixIP();
        }
    }

    //IP地址栏赋值
    private void viewPrefixIP(){
        String ip = NetUtils.getLocalIP(getContext());
        if (!TextUtils.isEmpty(ip)) {
            String ip0 =  ip.substring(0, ip.lastIndexOf(".")+1);
            editIpAddress.setText(ip0);
        }
        editIpAddress.setSelection(editIpAddress.getText().length());
    }

    @Override
    protected void handleMessage(Message msg) {


        // On code 200 a success toast is shown. Only if a listener is set is the saved printer
        // passed on and the dialog closed. Other codes fall to the base class.
        switch (msg.what) {
            case 200:
                T.showShort(R.string.save_success);
                if (mListener != null) {
                    mListener.onClick(mPrinter);
                    dismiss();
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    public void onMultiClick(View v) {
        if (btnAddPrinter == v) {
            // Converts the checked width button into millimetres; an unchecked group keeps the
            // previous printerWidth.
            switch (printerWidthView.getCheckedRadioButtonId()) {
                case R.id.rb_printer58:
                    printerWidth = 58;
                    break;
                case R.id.rb_printer76:
                    printerWidth = 76;
                    break;
                case R.id.rb_printer80:
                    printerWidth = 80;
                    break;
            }

            String printerName = editPrinterName.getText().toString().trim();
            String ipAddress = editIpAddress.getText().toString().trim();
            String printerCount = editQuantity.getText().toString().trim();
            String printerRoll = editRoll.getText().toString().trim();

            if (TextUtils.isEmpty(printerName)) {
                T.showLong(getContext(), "请输入打印机名称");
                editPrinterName.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(ipAddress)) {
                T.showLong(getContext(), "请输入IP地址或设备ID");
                editIpAddress.requestFocus();
                return;
            }

            // TCP requires an address accepted by NetUtils.isIpAddressNo. Any other interface,
            // including null, requires two integers joined by one "/": "12/34" passes, "1234" and
            // "ab/12" fail.
            if("I".equals(mPrinterInterface)){
                if(!NetUtils.isIpAddressNo(ipAddress)){
                    T.showLong(getContext(), "IP地址格式错误");
                    editIpAddress.requestFocus();
                    return;
                }
            }else{
                boolean isDeviceID = false;
                String[]temp = ipAddress.split("/");
                if(temp.length==2){
                    try {
                        Integer.parseInt(temp[0]);
                        Integer.parseInt(temp[1]);
                        isDeviceID = true;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
                if(!isDeviceID){
                    T.showLong(getContext(), "请输入正确的设备ID");
                    return;
                }
            }




            // The type must be set by a listener before the type-specific checks can run.
            if (mPrinterType == null) {
                T.showLong(getContext(), "请选择打印机型号");
                return;
            }

            //K型先校验份数、商品和打印类型，再与T型一起校验走纸行数
            switch (mPrinterType) {
                // For K, quantity must be a positive number (e.g. "0" is rejected), at least one
                // item must be chosen and a print mode ticked. It then falls through to the roll
                // check shared with T. L skips both cases.
                case "K":
                    if (TextUtils.isEmpty(printerCount)) {
                        T.showLong(getContext(), "请输入打印份数");
                        editQuantity.requestFocus();
                        return;
                    } else {
                        if (Integer.valueOf(printerCount) <= 0) {
                            T.showLong(getContext(), "请输入打印必须大于0");
                            editQuantity.requestFocus();
                            return;
                        }
                    }
                    if (spus == null || spus.size() == 0) {
                        T.showLong(getContext(), "请添加需要打印的商品");
                        return;
                    }
                    if (getKitchenType()==-1){
                        T.showLong(getContext(), "请选择打印类型");
                        return;
                    }
                case "T":
                    if (TextUtils.isEmpty(printerRoll)) {
                        T.showLong(getContext(), "请输入打印后走纸行数");
                        editRoll.requestFocus();
                        return;
                    }
            }

            // A blank new record gets its id only after every check passes, so a rejected save
            // creates nothing.
            if (mPrinter == null) {
                mPrinter = new pos_store_printer();
                mPrinter.setId(SqlUtils.getUUID());
            }
            mPrinter.setPrinterType(mPrinterType);
            mPrinter.setStoreId(C.StoreId);
            mPrinter.setIp(ipAddress);
            mPrinter.setName(printerName);
            mPrinter.setPaperWidth(printerWidth);
            // May store -1 for T and L, since only K requires a ticked mode.
            mPrinter.setMode(getKitchenType());
            // L hides the roll field and skips its check, so an empty one counts as 0.
            mPrinter.setRoll(TextUtils.isEmpty(printerRoll) ? 0 : Integer.valueOf(printerRoll));
            // The switch value overwrites the radio group value; the same happens for autoCut on
            // the next two lines.
            mPrinter.setBeepEnable(rg_beep.getCheckedRadioButtonId() == R.id.rb_beep_y ? "Y" : "N");
            mPrinter.setBeepEnable(mBeep.isChecked() ? "Y" : "N");
            mPrinter.setAutoCut(rg_autoCut.getCheckedRadioButtonId() == R.id.rb_autoCut_y ? "Y" : "N");
            mPrinter.setAutoCut(mAutoCut.isChecked() ? "Y" : "N");
            mPrinter.setLastUpdateBy(C.posStaff.getId());
            mPrinter.setLastUpdateTime(DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));//获取当前时间
            mPrinter.setSpu(spus);
            // Only K takes quantity from the field. T keeps the chosen paper width, while L gets
            // fixed 40 by 30 dimensions that replace the width set above.
            if("K".equals(mPrinterType)){
                mPrinter.setQuantity(Integer.valueOf(printerCount));
            }else{
                mPrinter.setQuantity(1);//其他型号默认要打印一份
                if("T".equals(mPrinterType)){
                    mPrinter.setPaperWidth(printerWidth);
                }else {
                    mPrinter.setPaperWidth(40);
                    mPrinter.setPaperHeight(30);
                }
            }
            mPrinter.setInterface(mPrinterInterface);
            // mPrinter is the same object later passed to the listener when handleMessage receives
            // code 200.
            FrontProxy.instance().printer(mHandler, mPrinter);

        } else if (editSku == v) {
            // Current item ids are passed to ItemActivity; the selection comes back in
            // onActivityResult.
            String[] skuIds = new String[spus.size()];
            for (int i = 0; i < spus.size(); i++) {
                skuIds[i] = spus.get(i).getId();
            }
            ItemActivity.startActivityForResult(this, true, skuIds);
        }else if (btn_delete == v) {
            // After confirmation, config rows for this printer are logically deleted first, then
            // the printer row itself, both on the UI thread. The listener is then called without a
            // printer.
            new CommonConfirmDialog(getActivity(), "确认继续删除操作吗？", "确定", "取消").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialog) {
                    //删除对应的配置表数据
                    pos_store_printer_configWrite.logically_delete_printerId(mPrinter.getId());
                    new pos_store_printerWrite().logically_delete(mPrinter.getId());
                    dialog.dismiss();
                    T.showShort(R.string.update_success);
                    //删除后刷新
                    if (mListener != null){
                        mListener.onClick();
                        dismiss();
                    }

                }
            }).show();

        } else {
            super.onMultiClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 54 with RESULT_OK is handled here. data is used without a null check,
        // and a missing "data" extra ends without changing spus.
        if (requestCode == 54 && resultCode == Activity.RESULT_OK) {

            final String[] datas = data.getStringArrayExtra("data");

            if (datas == null) {
                return;
            }

            new AsyncTask<Void, Void, List<POS_Item_Spu>>() {

                @Override
                protected void onPreExecute() {
                }

                @Override
                protected List<POS_Item_Spu> doInBackground(Void... voids) {
                    List<POS_Item_Spu> spus = new ArrayList<>();
                    POS_Item_SpuRead posItemSpuService = new POS_Item_SpuRead();
                    for (int i = 0; i < datas.length; i++) {
                        POS_Item_Spu result = posItemSpuService.id(datas[i]);
                        if (result != null) {
                            spus.add(result);
                        }
                    }
                    return spus;
                }

                @Override
                protected void onPostExecute(List<POS_Item_Spu> spus) {
                    // Replaces the whole selection. If it comes back empty, showSku returns early
                    // and the old summary text stays visible.
                    KitchenFragment.this.spus = spus;
                    showSku(KitchenFragment.this.spus);
                }
            }.execute();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showSku(List<POS_Item_Spu> spus) {

        // Assigns first, so even a null or empty list replaces the selection that save will
        // validate and store.
        this.spus = spus;
        if (spus == null || spus.size() == 0) {
            return;
        }
        // Summary uses the first item's name and the count, e.g. three items with the first named
        // A give "A等3个商品".
        editSku.setText(spus.get(0).getItemName() + "等" + spus.size() + "个商品");
    }

    private int getKitchenType() {
        //-1：未选择 1：仅部分 2：仅整单 3：都打印
        boolean part = cb_mode_part.isChecked();
        boolean merge = cb_mode_merge.isChecked();
        // Part only gives 1, merge only gives 2, and both give 3 (the same as 1 plus 2). Neither
        // gives 0, which becomes -1 below.
        int mode = part && merge ? 3 : ((part ? 1 : 0) + (merge ? 2 : 0));
        return mode == 0 ? -1 : mode;
    }
}
