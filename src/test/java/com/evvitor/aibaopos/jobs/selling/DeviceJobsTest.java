/*
 * Runs two device jobs and a settings check. One job opens the cash drawer, which needs
 * authorisation by a staff member holding that right; the other shows the cart on a second
 * display. A PrinterListener on port 9100 receives what the app sends to the receipt printer, and
 * tearDown closes the app before the listener. The second-screen test adds a display and sets the
 * Sp flag before login, then looks for the shown presentation after login.
 */
package com.evvitor.aibaopos.jobs.selling;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.AuthFragment;
import com.evvitor.aibaopos.print.PrinterListener;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.enums.StaffTypeNo;
import com.evvitor.aibaopos.view.dialog.OrderDifferentPresentation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J18 cash drawer with a supervisor's authorisation, J59 the order on the second screen. The pole
 * display (serial, its command bytes blanked in the code) can't work and is not driven.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DeviceJobsTest {

    private final AppDriver d = new AppDriver();
    private PrinterListener printer;

    @Before
    public void setUp() throws Exception {
        printer = new PrinterListener(9100);
    }

    @After
    public void tearDown() throws Exception {
        d.close();
        printer.close();
    }

    @Test
    public void j18_openDrawerWithSupervisor() throws Exception {
        // The store is made without logging in, so that the cashier can be added before the login
        // below.
        d.newLocalStore();
        AppDriver.staff("2001", "小李", StaffTypeNo.C, "1201"); // a cashier who may take money but not open the drawer
        AppDriver.receiptPrinter();
        d.login("2001", "2001");

        d.click(R.id.tv_box);
        assertTrue(d.topDialogFragment() instanceof AuthFragment);
        d.type(R.id.et_code, "2001");
        d.type(R.id.et_password, "2001");
        d.click(R.id.bt_submit);
        // The cashier's own code and password are refused for opening the drawer.
        assertEquals("该账号没有开钱箱权限", d.lastToast());

        d.click(R.id.tv_box);
        d.type(R.id.et_code, "1001");
        d.type(R.id.et_password, "1001");
        d.click(R.id.bt_submit);
        assertEquals("授权成功", d.lastToast());
        // await waits up to 10000 ms for one job; the one job received must be exactly these five
        // bytes.
        List<byte[]> jobs = printer.await(1, 10000);
        assertEquals(1, jobs.size());
        assertArrayEquals(new byte[]{0x1B, 0x70, 0, (byte) 128, (byte) 128}, jobs.get(0));
    }

    @Test
    public void j59_secondScreenShowsTheOrder() {
        // The extra display is added before the store and the login, so the presentation has a
        // display to open on.
        ShadowDisplayManager.addDisplay("w800dp-h480dp");
        d.newLocalStore();
        Sp.setDifferent(true); // Settings > rb_different, switch on
        d.login("1001", "1001");
        // One second of idling lets the presentation come up; the loop keeps the last showing
        // dialog of that type.
        d.idle(1000);
        Dialog screen = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof OrderDifferentPresentation && shown.isShowing()) screen = shown;
        }
        assertTrue(screen != null);

        d.item("601", "可乐", 10);
        d.scan("601", "601");
        assertEquals("可乐", text(screen, R.id.tv_item_last));
        // Two scans of 601 give 2.00 units and 2 × 10.00 = ￥20.00; the list adapter holds two
        // entries.
        assertEquals("2.00", text(screen, R.id.tv_salesQtys));
        assertEquals("￥20.00", text(screen, R.id.tv_salesPrices));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void secondScreenSettings() {
        d.newLocalStoreAndLogin();
        d.settings(R.id.rb_different);
        d.click(R.id.Switch_different);
        assertTrue(Sp.getDifferent());
        // A duration of 0 is refused with a toast. A duration of 5 is then stored as 5000, seconds
        // times 1000, along with the welcome text.
        d.type(R.id.et_duration, "0");
        d.click(R.id.bt_save);
        assertEquals("请输入正确的轮播间隔", d.lastToast());
        d.type(R.id.et_welcome, "欢迎");
        d.type(R.id.et_duration, "5");
        d.click(R.id.bt_save);
        assertEquals(5000, Sp.getDuration());
        assertEquals("欢迎", Sp.getWelcome());
    }
}
