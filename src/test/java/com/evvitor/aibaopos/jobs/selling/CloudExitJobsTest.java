package com.evvitor.aibaopos.jobs.selling;

import android.os.Process;
import android.view.KeyEvent;

import com.evvitor.aibaopos.CloudTill;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J8 in a cloud store: the till's unsent rows are uploaded before it exits (MyApp.exit ends the class: one test). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CloudExitJobsTest extends CloudTill {

    @Test
    public void cloudStoreUploadsBeforeItExits() {
        item("0001", "蛋糕", 30);
        MainActivity main = signIn();
        d.sell("0001"); // kept on the till (upload-now is off)
        assertEquals(1, new POS_SalesHRead().getAll().size());
        assertTrue(cloud.rows(storeId, "POS_SalesH").isEmpty());

        d.key(KeyEvent.KEYCODE_BACK);
        d.key(KeyEvent.KEYCODE_BACK);
        d.until(main::isFinishing);
        assertEquals(1, cloud.rows(storeId, "POS_SalesH").size());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
