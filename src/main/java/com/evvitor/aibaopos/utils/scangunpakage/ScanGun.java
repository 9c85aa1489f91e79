/*
 * Each key event goes through isMaybeScanning, which buffers printable characters, ends a scan on
 * Enter, or returns false so the key is handled normally. mBuffer, mLastKeyTime and
 * mConsumeEnterUp carry state from one event to the next, so every key event must be passed in
 * order, both presses and releases.
 */
package com.evvitor.aibaopos.utils.scangunpakage;

import android.view.KeyEvent;

/**
 * 扫码枪（键盘输入方式）：收集硬件按键的字符，回车时把整串交给 ScanGunCallBack。
 * 相隔超过 MAX_KEY_INTERVAL 的按键视为新的一次扫描。
 */
public class ScanGun {

    private static final long MAX_KEY_INTERVAL = 500;

    private final ScanGunCallBack mCallBack;
    private final StringBuilder mBuffer = new StringBuilder();
    private long mLastKeyTime;
    private boolean mConsumeEnterUp;

    public ScanGun(ScanGunCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * @return true 表示这个按键属于扫码输入，已被处理
     */
    public boolean isMaybeScanning(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean enter = keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
        if (enter) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // The Enter release is consumed only if its press finished a scan, and the flag is
                // then cleared.
                boolean consume = mConsumeEnterUp;
                mConsumeEnterUp = false;
                return consume;
            }
            // An Enter with nothing buffered is passed through, so an ordinary Enter keeps
            // working.
            if (event.getAction() != KeyEvent.ACTION_DOWN || mBuffer.length() == 0)
                return false;
            String data = mBuffer.toString();
            mBuffer.setLength(0);
            mConsumeEnterUp = true;
            mCallBack.onScanFinish(data);
            return true;
        }
        int c = event.getUnicodeChar();
        if (c == 0 || Character.isISOControl(c))
            return false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            // Presses more than 500 ms apart start a new scan. Presses at 1000 and 1200 ms build
            // one string, while a press at 1800 ms first empties the buffer.
            if (now - mLastKeyTime > MAX_KEY_INTERVAL)
                mBuffer.setLength(0);
            mLastKeyTime = now;
            mBuffer.append((char) c);
        }
        // Releases of printable keys are also consumed, so they do not reach the view.
        return true;
    }

    public interface ScanGunCallBack {
        void onScanFinish(String data);
    }
}
