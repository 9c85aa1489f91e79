package com.evvitor.aibaopos.print;

import android.os.Environment;

import com.evvitor.aibaopos.storage.sql.base.BasePosHelper;
import com.evvitor.aibaopos.storage.sql.base.DatabaseContext;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DatabaseInitUtil;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** A new local store (the app's own DatabaseInitUtil.init) with staff 1001 logged in. */
final class Store {

    static void open() {
        // the database lives on external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        C.StoreId = "S1";
        DatabaseInitUtil.init(C.StoreId, "测试店", "", "", "");
        C.posStaff = new POS_StaffRead().login("1001");
    }

    static void close() {
        C.posStaff = null;
        PosHelper.instance().close();
        new File(DatabaseContext.rootFile, BasePosHelper.NAME).delete();
    }
}
