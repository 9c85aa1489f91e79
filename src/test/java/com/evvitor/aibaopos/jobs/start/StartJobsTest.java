/*
 * Walks through start-up for a new machine and a new local store: the phone-state permission
 * prompt, the local seeding of store, admin and trial, the activation dialog, the till number and
 * staff sign-in. Some tests change trial or parameter rows in the database before a relaunch to
 * reach the expired-trial, clock-back and petty-cash paths. Two helpers wrap the waits the
 * asynchronous steps need. secondLaunch waits until the activation dialog shows its text. toast
 * waits for the login task's toast and then clears Robolectric's toast record, so the next call
 * sees only a new one.
 */
package com.evvitor.aibaopos.jobs.start;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.SplashActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.ActivateFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.POSClientFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_POSClient;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.Pos_Trial;
import com.evvitor.aibaopos.storage.sql.bean.Pos_TrialRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_POSClientRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_POSClientWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_TrialWrite;
import com.evvitor.aibaopos.storage.sql.enums.StaffTypeNo;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.MD5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the mode choice, a new local store, activation/trial, till number, staff sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StartJobsTest {

    private final AppDriver d = new AppDriver();

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void j1_newMachineReachesModeChoice() {
        // Denied before launch, so the splash screen's request meets a refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        d.launch();
        SplashActivity splash = (SplashActivity) d.current();
        // The last permission request must be for READ_PHONE_STATE.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // the person taps "deny"
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        d.idle(500);
        assertTrue(d.message().startsWith("权限被拒绝了,请开启，否则无法使用！"));

        // 确定 asks again; this time the person allows
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ((AlertDialog) d.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.waitFor(LocalCloudSelecterActivity.class);
        // No store exists yet at the mode choice; choosing local is what seeds one.
        assertNull(new POS_StoreRead().getItem());
    }

    @Test
    public void j2_localButtonSeedsStore() {
        d.localButton();
        // Choosing local seeds a store named 旗舰店铺, admin 1001 whose stored password matches the
        // MD5 of 1001 ignoring case, and a running trial.
        assertEquals("旗舰店铺", new POS_StoreRead().getItem().getStoreName());
        POS_Staff admin = new POS_StaffRead().login("1001");
        assertTrue(MD5Utils.encode("1001").equalsIgnoreCase(admin.getPassword()));
        assertTrue(new Pos_TrialRead().getValid().isTrial());
        // The till-number dialog comes next.
        assertTrue(d.topDialogFragment() instanceof POSClientFragment);
    }

    @Test
    public void j5_secondLaunchOffersTrial() {
        d.newLocalStore();
        secondLaunch();
        assertEquals(View.VISIBLE, d.find(R.id.bt_trial).getVisibility());
        // Twelve characters that are not a valid code get the wrong-code toast, while eleven get
        // the length toast.
        d.type(R.id.et_code, "ABCDEF123456");
        d.click(R.id.bt_submit);
        assertEquals("请输入正确的注册码", d.lastToast());
        d.type(R.id.et_code, "ABCDEF12345");
        d.click(R.id.bt_submit);
        assertEquals("请输入12位数的注册码", d.lastToast());
        d.click(R.id.bt_trial);
        d.waitFor(LoginActivity.class);
        // Taking the trial leads to login, which shows till 01.
        assertEquals("收银机编号：01", d.text(R.id.tv_id));
    }

    @Test
    public void j6_tillNumber() {
        d.localButton();
        d.type(R.id.et_id, "一");
        d.click(R.id.bt_submit);
        assertEquals("请输入收银机编号", d.lastToast());

        POS_POSClient other = new POS_POSClient();  // another till of the store, as the cloud download writes it
        other.setId("other-till");
        other.setPOSId("02");
        other.setPOSMAC("00:11:22:33:44:55");
        other.setStoreId(C.StoreId);
        // The number 02 now belongs to another till of this store.
        new POS_POSClientWrite().replace(other);
        // 2 is shown padded as 02 in the duplicate toast, and 1 is stored as 01.
        d.type(R.id.et_id, "2");
        d.click(R.id.bt_submit);
        assertEquals("收银机编号【02】已存在，请重新输入", d.lastToast());

        d.type(R.id.et_id, "1");
        d.click(R.id.bt_submit);
        // An accepted number closes the dialog.
        assertNull(d.topDialogFragment());
        assertEquals("01", new POS_POSClientRead().current().getPOSId());
        assertEquals("收银机编号：01", d.text(R.id.tv_id));
    }

    @Test
    public void j7_staffSignIn() {
        d.newLocalStore();
        d.type(R.id.email, "1001");
        d.type(R.id.password, "1234");
        d.click(R.id.email_sign_in_button);
        // The staff code exists, but the password is wrong.
        assertEquals("密码错误,请重新输入", toast());
        d.type(R.id.email, "1002");
        d.click(R.id.email_sign_in_button);
        assertEquals("没有查询到该账号", toast());

        AppDriver.staff("2001", "导购", StaffTypeNo.S, "");
        d.type(R.id.email, "2001");
        d.type(R.id.password, "2001");
        d.click(R.id.email_sign_in_button);
        // Sign-in refuses this staff type even with the right password.
        assertEquals("导购员不允许登录系统", toast());

        d.login("1001", "1001");
        // C.posStaff holds the signed-in staff.
        assertEquals("1001", C.posStaff.getStaffCode());
    }

    @Test
    public void trialOver_onlyACodeOpensTheApp() throws Exception {
        d.newLocalStore();
        Pos_Trial trial = new Pos_TrialRead().getValid();
        // An end time one second in the past means the trial has run out.
        trial.setEndTime(System.currentTimeMillis() - 1000);  // a month later
        new Pos_TrialWrite().update(trial);
        // An activation code file under C.ROOT_DRC is present as well, yet the dialog still cannot
        // be cancelled.
        try (FileWriter code = new FileWriter(new File(C.ROOT_DRC, "activate"))) {
            code.write("ABCDEF123456");
        }
        DialogFragment activate = secondLaunch();
        assertFalse(activate.isCancelable());
        assertEquals("您的试用版本已结束，请激活或联系卖家", d.text(R.id.tv_desc));
        assertEquals(View.INVISIBLE, d.find(R.id.bt_trial).getVisibility());
    }

    @Test
    public void clockSetBack_endsTheTrialForGood() {
        d.newLocalStore();
        Pos_Trial trial = new Pos_TrialRead().getValid();
        // A last-opened time one day ahead of now looks like the clock was set back.
        trial.setLastTime(System.currentTimeMillis() + 86400000L);  // last opened "tomorrow"
        new Pos_TrialWrite().update(trial);
        secondLaunch();
        assertEquals(View.INVISIBLE, d.find(R.id.bt_trial).getVisibility());
        // The trial flag is cleared in the stored row itself, not only hidden on screen.
        assertFalse(new Pos_TrialRead().getValid().isTrial());
    }

    @Test
    public void shiftOpensWithPettyCash() {
        d.newLocalStore();
        POS_StoreParamRead params = new POS_StoreParamRead();  // 设置: 交班 on, 备用金 on
        POS_StoreParam handover = params.NeedHandover();
        handover.setParamValue("1");
        new POS_StoreParamWrite().update(handover);
        POS_StoreParam pettyCash = params.OpenPettyCash();
        pettyCash.setParamValue("Y");
        new POS_StoreParamWrite().update(pettyCash);

        d.type(R.id.email, "1001");
        d.type(R.id.password, "1001");
        d.click(R.id.email_sign_in_button);
        // The petty-cash dialog follows sign-in; 100 is typed on its keypad.
        d.until(() -> d.dialog() != null);
        d.keypad("100");
        d.waitFor(MainActivity.class);
        // status0 gives the open shift, which must carry the staff, the petty cash and the id held
        // in C.HandoverId.
        POS_HandoverH shift = new POS_HandoverHRead().status0();
        assertEquals("1001", shift.getStaffCode());
        assertEquals(100, shift.getPettyCash(), 0.001);
        assertEquals(shift.getId(), C.HandoverId);
    }

    /** The app closed and started again: the activation dialog, once it has read the trial. */
    private DialogFragment secondLaunch() {
        d.relaunch();
        // tv_desc gets its text once the trial has been read, so an empty description means the
        // dialog is not ready yet.
        d.until(() -> d.topDialogFragment() instanceof ActivateFragment && d.text(R.id.tv_desc).length() > 0);
        return d.topDialogFragment();
    }

    /** The toast the login's background task shows. */
    private String toast() {
        d.until(() -> d.lastToast() != null);
        String shown = d.lastToast();
        // Clearing the record makes the next call wait for a fresh toast instead of returning this
        // one.
        ShadowToast.reset();
        return shown;
    }
}
