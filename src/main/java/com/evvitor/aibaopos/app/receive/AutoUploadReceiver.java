/*
 * Starts AutoUploadService each time this receiver gets a broadcast, using startForegroundService
 * from Android 8.0 on and startService before that.
 */
package com.evvitor.aibaopos.app.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evvitor.aibaopos.app.service.AutoUploadService;

/**
 * 定时闹钟触发后重新启动自动上传服务
 */
public class AutoUploadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An explicit intent naming the service class, so the broadcast's own intent is not passed
        // on.
        Intent service = new Intent(context, AutoUploadService.class);
        // A service started this way must call startForeground soon after starting, or the system
        // stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0后台只能启动前台服务
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }
}
