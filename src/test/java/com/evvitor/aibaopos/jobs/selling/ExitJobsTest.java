/*
 * Presses back twice on the sales screen of a new local store. The first press only warns with a
 * toast that names the app. The second press finishes MainActivity, terminates the shared thread
 * pool in C and kills the process, which Robolectric's ShadowProcess records.
 */
package com.evvitor.aibaopos.jobs.selling;

import android.os.Process;
import android.view.KeyEvent;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.utils.C;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J8 exit from the sales screen of a local store (MyApp.exit shuts the app's pools: one test in this class). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ExitJobsTest {

    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void j8_backTwiceExits() {
        MainActivity main = d.newLocalStoreAndLogin();
        d.key(KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次返回键直接退出" + main.getString(R.string.app_name), d.lastToast());
        assertFalse(main.isFinishing());
        d.key(KeyEvent.KEYCODE_BACK);
        assertTrue(main.isFinishing());
        // The pool is already terminated when the second key press returns, so the shutdown
        // happens within that press.
        assertTrue(C.threadPool.isTerminated());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
