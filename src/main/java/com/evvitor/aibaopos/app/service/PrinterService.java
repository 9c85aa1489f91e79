/*
 * Reprints stored print tasks in a repeating loop. Each start command, unless a pass is already
 * running, submits a job to C.threadPool that sends every pos_printtask row to
 * KitchenPrinter.rePrint. It then sets an alarm that sends a broadcast to PrinterReceiver one
 * minute later. The static isStart flag keeps two passes from overlapping. It is reset in finally,
 * so an exception during reprinting still lets the next start run. On API 26 and above the service
 * runs in the foreground.
 */
package com.evvitor.aibaopos.app.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.app.receive.PrinterReceiver;
import com.evvitor.aibaopos.storage.sql.bean.pos_printtask;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_printtaskRead;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.print.KitchenPrinter;

import java.util.List;

public class PrinterService extends Service  {

    /**
     * Static, so the guard holds across service instances in the same process.
     */
    private static boolean isStart;
    pos_printtaskRead pos_printtaskRead = new pos_printtaskRead();


    @Override
    public void onCreate() {
        super.onCreate();

        setForegroundNotification();
    }

    /**
     * 开启前台服务，保活，Android 8.0需特殊处理，加入Channel
     */
    private void setForegroundNotification() {

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("printer_channel", "channel_printer",
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this)
                    .setChannelId("printer_channel")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name)).build();

            // Below API 26 the service is not moved to the foreground. On 26 and above the channel
            // is created before the notification that refers to it.
            startForeground(1, notification);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start that arrives while a pass is still running does nothing, including not setting a
        // new alarm.
        if (!isStart){
            isStart=true;
            C.threadPool.execute(()->{
                try {
                List<pos_printtask> list = pos_printtaskRead.getAll();
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        KitchenPrinter.getPrinter().rePrint(list.get(i));
                    }
                }
                } finally {
                    // Cleared on the pool thread once the pass ends, normally or by exception.
                    isStart=false;
                }
            });
            startBroadcast();

        }

        // Returns the default Service result, so the system may restart the service after killing
        // it.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startBroadcast() {
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        /*开启广播的时间*/
        long triggerAtTime = SystemClock.elapsedRealtime() + 60000;
        Intent intent = new Intent();
        intent.setClass(this, PrinterReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
    }
}
