/*
 * Exercises the staff dialogs reached from the drawer: adding and then editing a staff member, the
 * form's refusals, and a cashier without rights being turned away from staff and reports. Each
 * test acts through the menus of StaffsFragment and StaffFragment. Where a row is saved or
 * refused, the stored row is then read back through POS_StaffRead.
 */
package com.evvitor.aibaopos.jobs.reports;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.StaffFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.StaffsFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.enums.StaffTypeNo;
import com.evvitor.baselibrary.util.MD5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J53 staff and permissions: Main > drawer > tv_Staff > StaffsFragment(0) > StaffFragment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StaffJobsTest {

    private final AppDriver d = new AppDriver();

    @Before
    public void setUp() {
        d.newLocalStoreAndLogin();
    }

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void j53_manageStaff() {
        d.click(R.id.tv_Staff);
        assertTrue(d.topDialogFragment() instanceof StaffsFragment);
        d.menu("新增");
        d.type(R.id.Code, "2001");
        d.type(R.id.Name, "小王");
        d.type(R.id.Pwd, "123");
        d.type(R.id.verifyPwd, "123");
        // Choosing 导购员 stores the role as StaffTypeNo.S, and ticking the 报表查询 box grants
        // P_ALL_REPORT, as the asserts below check.
        d.choose(R.id.drop_StaffTypeNo, "导购员");
        d.click(R.id.cb_报表查询);
        d.menu("添加");
        assertEquals("添加成功", d.lastToast());
        POS_Staff staff = new POS_StaffRead().staffCode("2001");
        // The password is stored as an MD5 digest of 123, compared without regard to case.
        assertTrue(MD5Utils.encode("123").equalsIgnoreCase(staff.getPassword()));
        assertEquals(StaffTypeNo.S, staff.getStaffTypeNo());
        assertTrue(staff.getPermissions("P_ALL_REPORT"));

        // edit the new salesman's name: the role stays
        d.tapRow(d.find(android.R.id.list), 1);
        assertTrue(d.topDialogFragment() instanceof StaffFragment);
        d.type(R.id.Name, "王五");
        d.menu("修改");
        assertEquals("修改成功", d.lastToast());
        // The row is read again, so the saved values are checked rather than the form's.
        staff = new POS_StaffRead().staffCode("2001");
        assertEquals("王五", staff.getStaffName());
        assertEquals(StaffTypeNo.S, staff.getStaffTypeNo());
    }

    @Test
    public void staffFormRefusesTakenCodeAndUnequalPasswords() {
        d.click(R.id.tv_Staff);
        d.menu("新增");
        // 1001 is the code the new store already logs in with, so it is refused first.
        d.type(R.id.Code, "1001");
        d.type(R.id.Name, "小王");
        d.type(R.id.Pwd, "123");
        d.type(R.id.verifyPwd, "123");
        d.menu("添加");
        assertEquals("该工号已存在，请重新输入", d.lastToast());
        d.type(R.id.Code, "2002");
        // The code is now free, leaving only the unequal second password to cause the refusal.
        d.type(R.id.verifyPwd, "124");
        d.menu("添加");
        assertEquals("两次输入密码不一致请重新输入", d.lastToast());
        // Neither attempt saved a row for 2002.
        assertEquals(null, new POS_StaffRead().staffCode("2002"));
    }

    @Test
    public void cashierWithoutRightsIsRefusedStaffAndReports() {
        // The test logs in as this cashier with the code as the password; both drawer entries then
        // refuse with a toast.
        AppDriver.staff("2003", "小李", StaffTypeNo.C, "");
        d.relaunchOnTrial();
        d.login("2003", "2003");
        d.click(R.id.tv_Staff);
        assertEquals("需要管理员权限", d.lastToast());
        d.click(R.id.tv_report);
        assertEquals("无报表查询权限", d.lastToast());
    }
}
