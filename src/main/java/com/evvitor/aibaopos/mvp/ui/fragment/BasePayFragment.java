/*
 * Hosts the payment setup screen. It shows a registration or a binding child screen depending on
 * whether a service token is stored, and offers two buttons that fetch payment channel settings
 * from the server. The first stores the SXF configuration locally and enables the matching
 * payment. The second replaces the store's pay configuration list, runs the reloadPayConfig hook,
 * enables each matching payment and sends a local broadcast. Server and network errors are
 * reported as toasts.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.PayConfigBean;
import com.evvitor.aibaopos.http.bean.SXFconfig;
import com.evvitor.aibaopos.paysdk.ys.Utils;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SXFConfig;
import com.evvitor.aibaopos.storage.sql.bean.wp_store_payconfig;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SXFConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.wp_store_payconfigWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.baselibrary.util.T;

public class BasePayFragment extends MyFragment {

    private Button btn_getsxf;
    private Button btn_PayConfig;

    /**
     * Looks up the two buttons and passes them to setViewClick; onMultiClick tells them apart by
     * reference.
     */
    @Override
    protected void bindViews() {
        btn_getsxf = (Button) findViewById(R.id.btn_getsxf);
        btn_PayConfig = (Button) findViewById(R.id.btn_PayConfig);
        setViewClick(btn_getsxf, btn_PayConfig);
    }

    @Override
    protected void initView() {
        loadFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_pay;
    }

    public void loadFragment() {
        // A null or empty service token selects PayRegisterFragment, otherwise PayBindFragment.
        // Either one replaces whatever is in fragment_pay_content, so calling this again swaps the
        // child instead of stacking another.
        if (TextUtils.isEmpty(Sp.getServiceToken())) {
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_pay_content, new PayRegisterFragment()).commit();
        } else {
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_pay_content, new PayBindFragment()).commit();
        }
    }

    @Override
    public void onMultiClick(View v) {
        if (v == btn_getsxf) {
            getSXFConfig();
        } else if (v == btn_PayConfig) {
            queryPayConfigList();
        } else {
            // Clicks from any view other than the two buttons fall through to the parent's
            // handler.
            super.onMultiClick(v);
        }
    }

    private void getSXFConfig() {
        VersionRequest.getSXFConfig(getContext(), new DisposeDataListener<SXFconfig>() {

            @Override
            public void onSuccess(SXFconfig result) {
                // Error code 0 is the only success path. A new row with a freshly generated id and
                // C.StoreId is inserted with the mno, orgid and key fields from the response, so
                // each successful call adds another row rather than updating an existing one.
                if (result.getErrorCode() == 0) {
                    POS_SXFConfig pos_sxfConfig = new POS_SXFConfig();
                    pos_sxfConfig.setId(SqlUtils.getUUID());
                    pos_sxfConfig.setStoreId(C.StoreId);
                    pos_sxfConfig.setAibaoSxfMno(result.getData().getMno());
                    pos_sxfConfig.setAibaoSxfOrgid(result.getData().getAibaoSxfOrgid());
                    pos_sxfConfig.setAibaoSxfPrikey(result.getData().getAibaoSxfPrikey());
                    pos_sxfConfig.setAibaoSxfPublicKey(result.getData().getAibaoSxfPublicKey());
                    pos_sxfConfig.setSxfPublicKey(result.getData().getSxfPublicKey());
                    POS_SXFConfigWrite pos_sxfConfigWrite = new POS_SXFConfigWrite();
                    pos_sxfConfigWrite.insert(pos_sxfConfig);
                    T.showShort("开通成功");
                    POS_PaymentRead pos_paymentRead = new POS_PaymentRead();
                    // The payment returned by sxf() is enabled only if it exists; with no such row
                    // the configuration is stored but no payment changes.
                    POS_Payment pos_payment = pos_paymentRead.sxf();
                    if (pos_payment != null) {
                        pos_payment.setDisabled(false);
                        POS_PaymentWrite pos_paymentWrite = new POS_PaymentWrite();
                        pos_paymentWrite.update(pos_payment);
                    }
                } else if (result.getErrorCode() == 28010) {
                    T.showShort("未进件，请先进件");
                } else if (result.getErrorCode() == 28011) {
                    T.showShort("没有查询到商户信息，可能是没有进件成功");
                } else if (result.getErrorCode() == 28012) {
                    T.showShort("调用随行付接口失败");
                } else if (result.getErrorCode() == 28013) {
                    T.showShort("调用aibaopay模块失败");
                } else if (result.getErrorCode() == 99999) {
                    T.showShort("系统维护中，请稍后再试");
                } else {
                    T.showLong(result.getMsg());
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                // Shows the exception's message when it has one, otherwise a fixed failure text.
                if (!TextUtils.isEmpty(failuer.getEmsg()))
                    T.showShort(failuer.getEmsg());
                else
                    T.showShort("开通随行付失败");
            }


        });
    }

    private void queryPayConfigList() {
        VersionRequest.queryPayConfigList(getContext(), C.StoreId, new DisposeDataListener<PayConfigBean>() {
            @Override
            public void onSuccess(PayConfigBean result) {
                // A null result, null data or an empty list is reported as a channel not yet
                // opened, and nothing local is changed.
                if (result != null && result.getData() != null && result.getData().size() != 0) {
                    wp_store_payconfigWrite wp_store_payconfigWrite = new wp_store_payconfigWrite();
                    // The whole list is written with replace before reloadPayConfig runs, so an
                    // overriding hook sees the new rows.
                    wp_store_payconfigWrite.replace(result.getData());
                    reloadPayConfig();
                    T.showShort("开通成功");
                    POS_PaymentRead pos_paymentRead = new POS_PaymentRead();
                    POS_PaymentWrite pos_paymentWrite = new POS_PaymentWrite();
                    // Each config's pay type is looked up as a payment code. Matching payments are
                    // enabled one by one, and types with no local payment are skipped silently.
                    // The success toast has already been shown before this loop runs.
                    for (wp_store_payconfig payconfig : result.getData()) {
                        String payCode = payconfig.getPayType();
                        POS_Payment pos_payment = pos_paymentRead.exitPayCode(payCode);
                        if (pos_payment != null) {
                            pos_payment.setDisabled(false);
                            pos_paymentWrite.update(pos_payment);
                            // Only for the YS type, a file is downloaded from the image download
                            // base joined with "/" and the config's remark3 value. For example, a
                            // base of "X" and a remark3 of "a.pfx" give "X/a.pfx".
                            if ("YS".equals(payCode)) {
                                Utils.downloadPfx(SPUtils.getApos_image_download().concat("/").concat(payconfig.getRemark3()));
                            }
                        }
                    }
                    // Sent only after every matching payment row has been updated, so the
                    // broadcast follows the database changes.
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainGatheringFragment.ACTION_PAYMENT"));
                } else {
                    T.showShort("该支付通道未开通,请到后台配置");
                }
            }

            @Override
            public void onFailure(OkHttpException failuer) {
                if (!TextUtils.isEmpty(failuer.getEmsg()))
                    T.showShort(failuer.getEmsg());
                else
                    T.showShort("获取官方支付通道失败，请重试");
            }
        });
    }

    /**
     * Empty hook, called right after the pay configuration table is replaced; subclasses can
     * override it to refresh their own state.
     */
    protected void reloadPayConfig() {

    }
}
