/*
 * Registers this device as a POS client in the local database. initView fills read-only fields
 * with the app version, the device model, the serial or stored MAC, and an IP address. submit
 * turns the typed number into a two-digit POS id and rejects ids that already exist. It then
 * writes the record with replace, copies the id into C and SPUtils, starts a non-automatic data
 * upload, notifies the listener and closes the dialog.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelronex.printer.utils.NetWorkUtils;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_POSClient;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_POSClientRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_POSClientWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.baselibrary.util.T;

import java.text.DecimalFormat;
import java.util.Date;

public class POSClientFragment extends MyDialogFragment {

    private TextView mTv_CurrentVersion,mTv_name,mTv_ip,mTv_mac;

    private EditText mEt_id;

    private MyOnClickListener listener;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_posclient;
    }

    @Override
    protected void bindViews() {
        mTv_CurrentVersion= (TextView) findViewById(R.id.tv_CurrentVersion);
        mTv_name= (TextView) findViewById(R.id.tv_name);
        mTv_ip= (TextView) findViewById(R.id.tv_ip);
        mTv_mac= (TextView) findViewById(R.id.tv_mac);

        mEt_id= (EditText) findViewById(R.id.et_id);

        setViewClick(new int[]{R.id.bt_submit});
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()){
            case R.id.bt_submit:
                submit();
                break;
            default:
                super.onMultiClick(v);
        }
    }

    private void submit() {
        POS_POSClientRead read=new POS_POSClientRead();
        String posId;
        try {
            // Pads to at least two digits: "7" becomes "07", "12" stays "12" and "123" stays
            // "123". Empty or non-numeric text throws from parseInt and lands in the catch, which
            // returns before anything is read or written.
            DecimalFormat format = new DecimalFormat("00");
            posId= format.format(Integer.parseInt(mEt_id.getText().toString()));
        }catch (Exception e){
            T.showShort("请输入收银机编号");
            mEt_id.requestFocus();
            return;
        }
        // Duplicate ids are rejected before any record is built or written.
        if(read.isPOSId(posId)){
            T.showLong("收银机编号【"+posId+"】已存在，请重新输入");
            mEt_id.requestFocus();
            return;
        }

        POS_POSClient client=new POS_POSClient();
        // The written record carries the Id of the current record when one exists. Without a
        // current record, or when its Id is empty, a new UUID is used.
        String posId_old = "";
        if(read.current()!=null){
            posId_old = read.current().getId();
        }
        client.setId(TextUtils.isEmpty(posId_old)?SqlUtils.getUUID():posId_old);
        client.setPOSId(posId);
        client.setCurrentVersion(mTv_CurrentVersion.getText().toString());
        client.setPOSName(mTv_name.getText().toString());
        client.setPOSMAC(mTv_mac.getText().toString());
        client.setPOSIP(mTv_ip.getText().toString());
        // CreatedTime is copied from LastLoginTime, so both hold the same timestamp on every
        // submit, even when an existing Id is reused.
        client.setLastLoginTime(DateUtil.parseDateToStr(new Date(),"yyyy-MM-dd HH:mm:ss"));
        client.setCreatedTime(client.getLastLoginTime());
        client.setStoreId(C.StoreId);
        client.setStoreSysCode(C.StoreSysCode);
        client.setIsDelete(0);

        // replace signals failure with -1. In that case nothing is cached, no upload starts and
        // the dialog stays open.
        if (new POS_POSClientWrite().replace(client)== -1) {
            T.showLong("操作失败");
        } else {
            C.POSId = client.getPOSId();
            SPUtils.setPosId(posId);
            SPUtils.setPosIp(client.getPOSIP());
            // POSType is not set on client in this method, so this stores whatever getPOSType
            // returns for a newly constructed POS_POSClient.
            SPUtils.setPosType(client.getPOSType());

            // The anonymous subclass returns false from isAutoUpload for this run, then calls
            // executeUpdate.
            new UploadDataUtils(getContext()){
                @Override
                public boolean isAutoUpload() {
                    return false;
                }
            }.executeUpdate();

            // The listener runs only after a successful write, and before dismiss.
            if(listener!=null){
                listener.onClick();
            }
            dismiss();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        mTv_CurrentVersion.setText(AppUtils.getVersionName(getContext()));
        mTv_name.setText(AppUtils.model());
        String mac;
        // The serial fills the MAC field unless it is empty or "unknown". Otherwise the MAC saved
        // in SPUtils is shown.
        if(!TextUtils.isEmpty(AppUtils.serial())&&!AppUtils.serial().equals("unknown")){
            mac= AppUtils.serial();
        }else{
            mac= SPUtils.getMacAddress();
        }
        mTv_mac.setText(mac);

        String ipAddress= NetWorkUtils.getLocalIpAddress();
        if(TextUtils.isEmpty(ipAddress) || ipAddress.equals("0.0.0.0")) {
            ipAddress= NetWorkUtils.getWifiIpAddress(getContext());
        }
        if (TextUtils.isEmpty(ipAddress) || ipAddress.equals("0.0.0.0")) {
            ipAddress= NetWorkUtils.getMobileIpAddress();
        }
        mTv_ip.setText(ipAddress);

    }

    @Override
    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }
}
