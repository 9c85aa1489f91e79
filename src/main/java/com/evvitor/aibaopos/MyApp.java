/*
 * Sets up the application process: it starts crash reporting and creates the GpPrinter singleton
 * with this app, and it shuts work down in a fixed order when exit() runs. onTerminate logs a
 * low-memory message and then goes through the same exit() path.
 */
package com.evvitor.aibaopos;

import com.pelronex.printer.printer.GpPrinter;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.ProxyHandler;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.base.BaseApplication;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        CrashReport.initCrashReport(getApplicationContext(), "0cc2f3934c", false);
        GpPrinter.getInstance(MyApp.this);
    }

    /**
     * 获取全局上下文
     */
    public static MyApp getContext() {
        // Casts the mC field of BaseApplication to MyApp, so it only succeeds when this class is
        // the application registered for the process.
        return (MyApp) mC;
    }

    @Override
    public void exit() {
        // C.threadPool is drained first and then the database pool, each by spinning until
        // isTerminated is true. Only after both have terminated is the PosHelper instance closed,
        // so no queued task from either pool is still running when close is called.
        C.threadPool.shutdown();
        while (true) {
            if (C.threadPool.isTerminated()) {
                break;
            }
        }
        ProxyHandler.databasePool.shutdown();
        while (true) {
            if (ProxyHandler.databasePool.isTerminated()) {
                break;
            }
        }

        PosHelper.instance().close();

        super.exit();
    }

    @Override
    public void onTerminate() {
        Logger.e("系统内存不足");
        exit();
        super.onTerminate();

    }

}
