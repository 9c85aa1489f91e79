/*
 * Runs one data-upload pass per intent on the IntentService worker thread. In cloud mode it runs
 * UploadDataUtils with itself as the listener and logs per-table progress. Whether the upload
 * finishes, login fails or cloud mode is off, it ends by setting an alarm that sends a broadcast
 * to AutoUploadReceiver five minutes later. On API 26 and above, onCreate first promotes the
 * service to the foreground.
 */
package com.evvitor.aibaopos.app.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.app.receive.AutoUploadReceiver;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.baselibrary.util.L;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.List;

public class AutoUploadService extends IntentService implements UploadDataUtils.OnUploadListener {


    public AutoUploadService() {
        super(AutoUploadService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setForegroundNotification();

    }

    /**
     * 开启前台服务，保活，Android 8.0需特殊处理，加入Channel
     */
    private void setForegroundNotification() {

        // Below API 26 no notification is posted. On 26 and above, the channel must be created
        // before the notification that names "upload_channel" is built.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("upload_channel", "channel_upload",
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this)
                    .setChannelId("upload_channel")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name)).build();

            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("onHandleIntent", "upload");
        if (C.isYun) {
            // The anonymous subclass only overrides isAutoUpload to return false. The progress,
            // completion and login-failure callbacks come back to this service.
            new UploadDataUtils(this) {
                @Override
                public boolean isAutoUpload() {
                    return false;
                }
            }.setOnUploadListener(this)
                    .executeUpdate();
        } else {
            startBroadcast();
        }

    }

    @Override
    public void onPreExecute() {
        L.d("请求中，请稍等...");
    }

    @Override
    public void onProgressUpdate(int status, List<TableBean> uploadTables, String info) {
        // Each line is inserted at position 0, so the log lists tables in reverse order. For
        // tables A then B, B's line comes first. The same status and info are repeated on every
        // line.
        StringBuffer msg = new StringBuffer();
        for (TableBean table : uploadTables) {
            msg.insert(0, "状态：" + (status == 1 ? "成功" : "失败") + "; 同步数量：" + table.getDataList().size() + "; 表：" + table.getTableName() + "; " + info + "\n");

        }
        L.d(msg.toString());


    }

    @Override
    public void onPostExecute(boolean isNeedShake) {
        Logger.i("数据已全部同步完成");
        startBroadcast();

    }


    @Override
    public void onLoginFail(OkHttpException oe) {
        T.showShort("登录失败:" + oe.getEmsg());
        startBroadcast();
    }

    private void startBroadcast() {
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        /*开启广播的时间*/
        long triggerAtTime = SystemClock.elapsedRealtime() + 300000;
        Intent intent = new Intent();
        intent.setClass(this, AutoUploadReceiver.class);
        // Request code 0, the same explicit intent and FLAG_UPDATE_CURRENT yield the same
        // PendingIntent each time. AlarmManager.set then replaces any pending alarm instead of
        // adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
    }
}
