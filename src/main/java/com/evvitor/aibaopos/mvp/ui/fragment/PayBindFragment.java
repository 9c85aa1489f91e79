/*
 * Lets the user open the WeChat Pay or Alipay application page for the saved service number in a
 * browser, and view and save a bank terminal number. initView loads both values from preferences
 * and registers the three buttons. onMultiClick then acts on whichever button was pressed.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.baselibrary.util.T;

public class PayBindFragment extends MyFragment {

    private EditText mServiceNo;
    private Button mBt_wx;
    private Button mBt_zfb;
    private EditText mTxtAnnsTerminalNo;
    private Button mBtnSaveAnnsTerminalNo;
    private String serviceNo;
    private String annsTerminalNo;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pay_bind;
    }

    @Override
    protected void bindViews() {
        mServiceNo = findViewById(R.id.serviceNo);
        mBt_wx = findViewById(R.id.bt_wx);
        mBt_zfb = findViewById(R.id.bt_zfb);
        mTxtAnnsTerminalNo = findViewById(R.id.txt_anns_terminal_no);
        mBtnSaveAnnsTerminalNo = findViewById(R.id.btn_save_anns_terminal_no);
    }

    @Override
    protected void initView() {
        setViewClick(mBt_wx, mBt_zfb, mBtnSaveAnnsTerminalNo);

        // serviceNo is read once, here, and both application links use it. Edits made in the
        // mServiceNo field are never read back.
        serviceNo = Sp.getServiceNo();
        mServiceNo.setText(serviceNo);

        annsTerminalNo = SPUtils.getANNSTerminalNo();
        mTxtAnnsTerminalNo.setText(annsTerminalNo);
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBt_wx) {
            try {
                // An implicit VIEW intent with the store id as a query parameter. If no app can
                // handle it, startActivity throws and the toast asks the user to install a
                // browser.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String url = "http://www.pos-portal.example:88/sellerpad/wxpayapply/index?StoreId=" + serviceNo;
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                T.showShort("打开失败，请安装浏览器！");
            }
        } else if (v == mBt_zfb) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String url = "http://www.pos-portal.example:88/sellerpad/alipayapply/index?StoreId=" + serviceNo;
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                T.showShort("打开失败，请安装浏览器！");
            }
        } else if (v == mBtnSaveAnnsTerminalNo) {
            try {
                // Surrounding whitespace is trimmed before saving. Any exception from the save is
                // shown as its message instead of the success toast.
                SPUtils.setANNSTerminalNo(mTxtAnnsTerminalNo.getText().toString().trim());
                T.showShort("设置安徽农商银行终端号成功");
            } catch (Exception e) {
                T.showShort(e.getMessage());
            }
        } else {
            // Any other view is left to the base class handling.
            super.onMultiClick(v);
        }
    }

}
