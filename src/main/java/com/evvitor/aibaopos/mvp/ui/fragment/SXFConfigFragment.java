/*
 * Loads the single SXF config row into the form, writes it back on save, then re-enables the SXF
 * payment method. mConfig holds the row between initView and later saves; null means no row exists
 * yet.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SXFConfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SXFConfigRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SXFConfigWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.T;

/**
 * 设置-随行付：查看并填写随行付商户号与机构号（云端开通见 BasePayFragment 的 btn_getsxf），
 * 保存后启用随行付支付方式
 */
public class SXFConfigFragment extends MyFragment {

    private EditText mEt_mno;
    private EditText mEt_orgid;
    private Button mBtn_save;
    private POS_SXFConfig mConfig;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sxf_config;
    }

    @Override
    protected void bindViews() {
        mEt_mno = findViewById(R.id.et_mno);
        mEt_orgid = findViewById(R.id.et_orgid);
        mBtn_save = findViewById(R.id.btn_save);
    }

    @Override
    protected void initView() {
        setViewClick(mBtn_save);
        // When getItem returns null, the fields stay empty and the first save inserts a new row.
        mConfig = new POS_SXFConfigRead().getItem();
        if (mConfig != null) {
            mEt_mno.setText(mConfig.getAibaoSxfMno());
            mEt_orgid.setText(mConfig.getAibaoSxfOrgid());
        }
    }

    @Override
    public void onMultiClick(View v) {
        if (v == mBtn_save) {
            String mno = mEt_mno.getText().toString().trim();
            String orgid = mEt_orgid.getText().toString().trim();
            // Both fields are required after trimming; nothing is written if either is blank.
            if (TextUtils.isEmpty(mno) || TextUtils.isEmpty(orgid)) {
                T.showShort("请输入商户号和机构号");
                return;
            }
            POS_SXFConfigWrite write = new POS_SXFConfigWrite();
            // The first save inserts a row with a new UUID and C.StoreId. mConfig then holds that
            // row, so later saves on the same screen update it instead of inserting again.
            if (mConfig == null) {
                mConfig = new POS_SXFConfig();
                mConfig.setId(SqlUtils.getUUID());
                mConfig.setStoreId(C.StoreId);
                mConfig.setAibaoSxfMno(mno);
                mConfig.setAibaoSxfOrgid(orgid);
                write.insert(mConfig);
            } else {
                mConfig.setAibaoSxfMno(mno);
                mConfig.setAibaoSxfOrgid(orgid);
                write.update(mConfig);
            }
            // If no SXF payment row exists, the config is still saved and only the payment step is
            // skipped.
            POS_Payment payment = new POS_PaymentRead().sxf();
            if (payment != null) {
                payment.setDisabled(false);
                new POS_PaymentWrite().update(payment);
            }
            T.showShort(R.string.save_success);
        } else {
            super.onMultiClick(v);
        }
    }
}
