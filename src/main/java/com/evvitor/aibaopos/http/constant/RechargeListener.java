/*
 * Callback that hands a PosCustfeeRechargeBean to its implementer through onSuccess.
 */
package com.evvitor.aibaopos.http.constant;

import com.evvitor.aibaopos.http.bean.PosCustfeeRechargeBean;

public interface RechargeListener {
    void onSuccess(PosCustfeeRechargeBean posCustfeeRechargeBean);
}
