package com.evvitor.aibaopos.jobs.settings;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvitor.aibaopos.CloudTill;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.SplashActivity;
import com.evvitor.aibaopos.storage.sql.base.BasePosHelper;
import com.evvitor.aibaopos.storage.sql.base.DatabaseContext;
import com.evvitor.aibaopos.utils.C;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J65 leaving the cloud account (the app exits, which shuts its pools: one test in this class).
 * Reactivating a disabled account can't be reached here: a disabled account sends the till
 * through the licence check, and a cloud store has no trial.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CloudExitJobsTest extends CloudTill {

    @Test
    public void j65_leaveCloudAccount() {
        signIn();
        d.settings(R.id.rb_store);
        d.click(R.id.exit);
        d.prompt("000000");
        assertEquals("密码错误", d.lastToast());
        d.click(R.id.exit);
        d.prompt("654321");
        d.click(android.R.id.button1); // 是: delete all local data
        d.until(() -> C.threadPool.isTerminated());
        assertTrue(C.threadPool.isTerminated());

        // the till is empty and starts again from the mode choice
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DatabaseContext.rootFile, BasePosHelper.NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        for (String table : new String[]{"POS_User", "POS_Store", "POS_Staff", "POS_Payment", "POS_Category"}) {
            Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null);
            c.moveToFirst();
            assertEquals(table, 0, c.getInt(0));
            c.close();
        }
        db.close();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(SplashActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }
}
