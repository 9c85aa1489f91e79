/*
 * Keeps the app's login session, which lives in static fields of C and RequestParams, across
 * process recreation. onSaveInstanceState copies those fields into the bundle. onCreate, before
 * calling super, rebuilds them from the bundle when the staff static is gone, reloading the staff,
 * POS id and open handover from the local database. The option menu is cleared each time it is
 * created.
 */
package com.evvitor.aibaopos.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;

import com.dorbenor.netlibrary.okhttp.request.RequestParams;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_POSClientRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.U;
import com.evvitor.baselibrary.base.BaseActivity;
import com.evvitor.baselibrary.mvp.IPresenter;

import java.util.Date;

public abstract class MyBaseActivity<P extends IPresenter> extends BaseActivity<P> {

    protected boolean isSelf(){
        return false;
    }

    protected boolean isPhone(){
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restoring before super.onCreate means the session statics are set before the base class
        // and subclasses run their setup.
        if (savedInstanceState!=null){
            restoreInstanceState(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Left empty without calling super, so the inherited restore chain does not run; restoring
     * happens only through restoreInstanceState from onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    protected void restoreInstanceState(Bundle savedInstanceState){
        // Only runs when C.posStaff is null. A recreation in the same process keeps the statics
        // and ignores the bundle.
        if (C.posStaff == null) {
            // Process was recreated: rebuild the session state from the saved bundle
            C.posStaff = new POS_StaffRead().login(savedInstanceState.getString("StaffCode"));
            C.StoreId = C.posStaff.getStoreId();

            POS_POSClientRead posClientRead = new POS_POSClientRead();
            // The stored POS id replaces C.POSId only when the database returns a non-empty value.
            String currentPosId = posClientRead.getCurrentPosId();
            if (!TextUtils.isEmpty(currentPosId)) {
                C.POSId = currentPosId;
            }

            C.StoreSysCode = savedInstanceState.getString("StoreSysCode");
            C.StoreUserCode = savedInstanceState.getString("StoreUserCode");
            C.StoreName = savedInstanceState.getString("StoreName");
            C.CommServerAccocunt1 = savedInstanceState.getString("CommServerAccocunt1");


            C.storeVersionType = savedInstanceState.getString("storeVersionType");
            C.expiretionTime = savedInstanceState.getString("expiretionTime");
            C.GetTokenData = savedInstanceState.getString("GetTokenData");
            C.StartTime = (Date) savedInstanceState.getSerializable("StartTime");
            C.isYun = savedInstanceState.getBoolean("isYun");
            // Request-layer statics are restored only when isYun was saved as true, matching the
            // save side.
            if (C.isYun){
                RequestParams.StoreSysCode = savedInstanceState.getString("StoreSysCode");
                RequestParams.sysname = savedInstanceState.getString("sysname");
                RequestParams.channel = savedInstanceState.getString("channel");
                RequestParams.operator = savedInstanceState.getString("operator");
            }

            U.init(false);

            POS_HandoverHRead handoverHRead = new POS_HandoverHRead();
            // If status0 returns no handover row, a new id and a code from the current
            // milliseconds are made, and HandoverStartTime is left as it was.
            POS_HandoverH handoverH = handoverHRead.status0();
            if (handoverH == null) {
                C.HandoverId = SqlUtils.getUUID();
                C.HandoverCode = String.valueOf(System.currentTimeMillis());

            } else {
                C.HandoverId = handoverH.getId();
                C.HandoverCode = handoverH.getHandoverCode();
                C.HandoverStartTime = handoverH.getStartTime();
            }

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The inherited state is saved first, then the session keys are added to the same bundle.
        super.onSaveInstanceState(outState);
        saveInstanceStat(outState);
    }

    /**
     * Keys must match those read in restoreInstanceState. When isYun is true, "StoreSysCode" is
     * written twice: the RequestParams value replaces the C value, so on restore both statics
     * receive the RequestParams value.
     */
    protected void saveInstanceStat(Bundle outState){
        // Needs C.posStaff to be non-null whenever state is saved. The code is stored as a
        // Serializable and read back with getString.
        outState.putSerializable("StaffCode",C.posStaff.getStaffCode());
        outState.putString("StoreSysCode", C.StoreSysCode);
        outState.putString("StoreUserCode", C.StoreUserCode);
        outState.putString("StoreName", C.StoreName);
        outState.putString("CommServerAccocunt1", C.CommServerAccocunt1);
        outState.putString("storeVersionType",C.storeVersionType);
        outState.putString("expiretionTime",C.expiretionTime);
        outState.putString("GetTokenData",C.GetTokenData);
        outState.putSerializable("StartTime",C.StartTime);
        outState.putBoolean("isYun",C.isYun);
        if (C.isYun){
            outState.putString("StoreSysCode",RequestParams.StoreSysCode);
            outState.putString("sysname",RequestParams.sysname);
            outState.putString("channel",RequestParams.channel);
            outState.putString("operator",RequestParams.operator);
        }
    }

}
