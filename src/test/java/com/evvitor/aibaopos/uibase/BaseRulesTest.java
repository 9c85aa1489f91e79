package com.evvitor.aibaopos.uibase;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.utils.scangunpakage.ScanGun;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the app's own base parts that the selling jobs rest on: a barcode scanner's keys
 * become one code at Enter, and a confirm dialog with a listener leaves closing to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseRulesTest {

    private static boolean type(ScanGun gun, long time, int keyCode) {
        boolean down = gun.isMaybeScanning(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0));
        boolean up = gun.isMaybeScanning(new KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0));
        assertEquals(down, up);
        return down;
    }

    @Test
    public void scannerKeysBecomeOneCodeAtEnter() {
        List<String> codes = new ArrayList<>();
        ScanGun gun = new ScanGun(codes::add);
        long t = SystemClock.uptimeMillis();
        // an Enter with nothing collected is left to the focused view
        assertFalse(type(gun, t, KeyEvent.KEYCODE_ENTER));
        // a key that types no character is not the scanner's
        assertFalse(type(gun, t, KeyEvent.KEYCODE_SHIFT_LEFT));
        // a stale key long before the scan is dropped
        assertTrue(type(gun, t, KeyEvent.KEYCODE_9));
        t += 2000;
        for (int key : new int[]{KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1}) {
            assertTrue(type(gun, t += 20, key));
        }
        assertTrue(codes.isEmpty());
        assertTrue(type(gun, t + 20, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, codes.size());
        assertEquals("6901", codes.get(0));
    }

    @Test
    public void confirmDialogLeavesClosingToItsListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        List<String> calls = new ArrayList<>();
        CommonConfirmDialog dialog = new CommonConfirmDialog(activity, "检测到购物车不为空", "是", "否")
                .setClickLisener(new CommonConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm(DialogInterface d) {
                        calls.add("confirm");
                    }

                    @Override
                    public void doCancel(DialogInterface d) {
                        calls.add("cancel");
                        d.dismiss();
                    }
                });
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm, cancel]", calls.toString());

        // without a listener the button just closes it
        CommonConfirmDialog alert = new CommonConfirmDialog(activity, "储值卡消费不能等于0元", "确定");
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(alert.isShowing());
    }
}
