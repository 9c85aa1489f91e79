/*
 * Prepares per-session state and restarts the app. init refreshes the store record only when login
 * is true, then reads store parameters and Sp settings and recreates the scale settings and the
 * customer display. restartApp schedules a relaunch and exits.
 */
package com.evvitor.aibaopos.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.utils.bean.ElectronicScaleBean;
import com.evvitor.serialport.GuestShow;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 会话工具：登录后载入门店参数与设备，重启软件
 */
public class U {

    /**
     * 载入本次会话的设置：门店参数、找零上限、小票打印、货币，电子秤设置并打开客显。
     *
     * @param login true 为刚登录（重新读取门店信息）；false 为进程重建后恢复（门店信息已从保存的状态取回）
     */
    public static void init(boolean login) {
        if (login)
            new POS_StoreRead().getItem();
        POS_StoreParamRead paramRead = new POS_StoreParamRead();
        C.serialNum = paramRead.serialNum();
        // These reads are called only for their effects; any return values are not used here.
        paramRead.QtyNumber();
        paramRead.RoundType();
        paramRead.gathering_mode();
        paramRead.barcode_template();
        paramRead.linkElecPrefixItem();
        paramRead.showRetail();
        C.limit_change = Sp.getLimitChange();
        C.isReceiptPrinter = Sp.isReceiptPrinter();
        C.currency = Sp.getCurrency();
        // A new ElectronicScaleBean reads all its settings from Sp at construction, so this call
        // is what picks up changed scale settings.
        C.es = new ElectronicScaleBean();
        // The previous display is closed before the new one is built from the saved port and baud.
        if (C.guestShow != null)
            C.guestShow.close();
        C.guestShow = new GuestShow(Sp.getPortGuestShow(), Sp.getBaudGuestShow());
    }

    /**
     * 重启软件：稍后重新打开启动页，然后退出
     */
    public static void restartApp() {
        MyApp app = MyApp.getContext();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // ELAPSED_REALTIME fires 500 ms later without waking the device. With no launch
            // intent, the app still exits but does not relaunch.
            manager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 500, pendingIntent);
        }
        app.exit();
    }

    /**
     * 异常堆栈转为文字
     */
    public static String printStackTrace(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
