package com.evvitor.aibaopos.jobs.tables;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.app.receive.PrinterReceiver;
import com.evvitor.aibaopos.app.service.PrinterService;
import com.evvitor.aibaopos.mvp.ui.activity.TableActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VoidDialogFragment;
import com.evvitor.aibaopos.print.PrinterListener;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_printtaskRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_salestableRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_areaRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_tableRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.print.KitchenPrinter;
import com.pelronex.printer.printer.GpPrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import static com.evvitor.aibaopos.AppDriver.sales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22-J25: table areas and tables, table orders, changing or cancelling them, kitchen tickets; the reversal of a table order (J15). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TableJobsTest {

    private static final Charset GBK = Charset.forName("GBK");
    private final AppDriver d = new AppDriver();
    private PrinterListener kitchen;

    @After
    public void tearDown() throws Exception {
        if (kitchen != null) kitchen.close();
        GpPrinter.getInstance(RuntimeEnvironment.getApplication()).CloseIP();
        // the shared KitchenPrinter keeps DAOs on the database that closes here
        ReflectionHelpers.setStaticField(KitchenPrinter.class, "printer", null);
        d.close();
    }

    // J22: an area, then a table in it, through the table screen; both are saved and shown
    @Test
    public void j22_manageAreasAndTables() {
        d.newLocalStoreAndLogin();
        Tables.clickIn(d, R.id.menu, R.id.tv_table);
        d.waitFor(TableActivity.class);
        Tables.addArea(d, "1", "大厅");
        List<pos_store_area> areas = new pos_store_areaRead().getAll0();
        assertEquals(1, areas.size());
        assertEquals("001", areas.get(0).getAreaCode());

        Tables.addTable(d, "1", "A1", "4", "2");
        List<pos_store_table> tables = new pos_store_tableRead().areaId(areas.get(0).getId());
        assertEquals(1, tables.size());
        assertEquals("001", tables.get(0).getTableCode());
        assertEquals(4, tables.get(0).getPersonNum());
        assertEquals(2.0, tables.get(0).getTeaAmt(), 0.001);
        assertEquals("A1", Tables.tileText(d, 0));
    }

    // J23: a free table opens for its guests, an item is rung up and the order placed: the sale
    // stays open (status 0) on the table, which now waits for checkout
    @Test
    public void j23_openTableAndOrder() {
        Tables.storeWithTables(d);
        Tables.tapTile(d, 0);
        d.type(R.id.et_personNum, "3");
        d.click(R.id.bt_submit);
        assertEquals("开台成功", d.lastToast());
        d.scan("9001");
        d.click(R.id.entryOrders);
        d.idle(1500);

        List<pos_salestable> open = new pos_salestableRead().tableId(Tables.tableId("001"));
        assertEquals(1, open.size());
        assertEquals(3, open.get(0).getPersonNum());
        POS_SalesH h = new POS_SalesHRead().id(open.get(0).getSalesId());
        assertEquals(0, h.getStatus());
        assertEquals(28.0, h.getSalesAmt(), 0.001);
        assertEquals(2, new pos_store_tableRead().id(Tables.tableId("001")).getStatus());
    }

    // J24: on the open table's overview the guests go from 3 to 5 (tea 5 x 2.00), then the order
    // moves to the free table A2, which A1 leaves free
    @Test
    public void j24_changeGuestsAndMoveTable() {
        Tables.storeWithTables(d);
        Tables.openAndOrder(d, 0, "3");
        Tables.tapTile(d, 0);
        Tables.clickIn(d, R.id.fragment_left, R.id.tv_table);
        d.click(R.id.bt_personNum);
        d.keypad("5");
        d.click(R.id.entryOrders);
        d.idle(1500);
        pos_salestable open = new pos_salestableRead().tableId(Tables.tableId("001")).get(0);
        assertEquals(5, open.getPersonNum());
        assertEquals(10.0, open.getTtlTeaAmt(), 0.001);

        Tables.tapTile(d, 0);
        Tables.clickIn(d, R.id.fragment_left, R.id.tv_table);
        d.click(R.id.bt_change);
        Tables.tapTile(d, 1);
        assertTrue(new pos_salestableRead().tableId(Tables.tableId("001")).isEmpty());
        assertEquals(open.getId(), new pos_salestableRead().tableId(Tables.tableId("002")).get(0).getId());
        assertEquals(0, new pos_store_tableRead().id(Tables.tableId("001")).getStatus());
        assertEquals(2, new pos_store_tableRead().id(Tables.tableId("002")).getStatus());
    }

    // J25: placing the order sends its kitchen ticket to the kitchen printer the item is linked
    // to; rushing the table's dishes sends a "催菜单"
    @Test
    public void j25_kitchenTicketAndRush() throws Exception {
        Tables.storeWithTables(d);
        Tables.kitchenPrinter();
        kitchen = new PrinterListener(9100);
        Tables.openAndOrder(d, 0, "2");
        String ticket = kitchen.awaitText("宫保鸡丁", GBK, 10000);
        assertNotNull(ticket);
        assertTrue(ticket.contains("热菜(合单)"));

        Tables.tapTile(d, 0);
        Tables.clickIn(d, R.id.fragment_left, R.id.tv_table);
        d.click(R.id.bt_rush);
        String rush = kitchen.awaitText("催菜单", GBK, 10000);
        assertNotNull(rush);
        assertTrue(rush.contains("宫保鸡丁"));
        d.idle(500);
        assertEquals("催菜成功", d.lastToast());
    }

    // J22: a table needs an area first; area and table codes are padded to three digits and must
    // be new ("7" and "007" are the same code)
    @Test
    public void codesArePaddedAndMustBeNew() {
        d.newLocalStoreAndLogin();
        Tables.clickIn(d, R.id.menu, R.id.tv_table);
        d.waitFor(TableActivity.class);
        d.click(R.id.bt_add);
        assertEquals("请先添加桌台区域", d.lastToast());

        Tables.addArea(d, "1", "大厅");
        Tables.addArea(d, "001", "包间");
        assertEquals("您输入的编号已存在，请重新输入", d.lastToast());
        d.dialogKey(KeyEvent.KEYCODE_BACK);
        assertEquals(1, new pos_store_areaRead().getAll0().size());

        Tables.addTable(d, "7", "A7", "4", "0");
        Tables.addTable(d, "007", "B7", "4", "0");
        assertEquals("您输入的编号已存在，请重新输入", d.lastToast());
        d.dialogKey(KeyEvent.KEYCODE_BACK);
        assertEquals(1, new pos_store_tableRead().areaId(new pos_store_areaRead().getAll0().get(0).getId()).size());
    }

    // J22: an area with a table can't be deleted; the ticked table moves to the area shown, is
    // deleted there, and then its area can go
    @Test
    public void tickedTablesMoveOrGoBeforeTheirArea() {
        d.newLocalStoreAndLogin();
        Tables.clickIn(d, R.id.menu, R.id.tv_table);
        TableActivity screen = d.waitFor(TableActivity.class);
        Tables.addArea(d, "1", "大厅");
        Tables.addTable(d, "1", "A1", "4", "2");
        Tables.addArea(d, "2", "包间");
        String hall = C.StoreId + "001", room = C.StoreId + "002";

        d.tapRow(screen.findViewById(R.id.fragment_left).findViewById(android.R.id.list), 0);
        d.click(R.id.bt_delete);
        assertEquals("该区域共有1桌台，请先删除桌台。", d.message());
        d.click(android.R.id.button1);
        d.dialogKey(KeyEvent.KEYCODE_BACK);

        Tables.tapTile(d, 0);
        Tables.showArea(d, 1);
        d.click(R.id.bt_move);
        assertEquals(room, new pos_store_tableRead().id(Tables.tableId("001")).getAreaId());

        Tables.tapTile(d, 0);
        d.click(R.id.bt_delete);
        d.click(android.R.id.button1);
        assertEquals("删除成功", d.lastToast());
        assertTrue(new pos_store_tableRead().areaId(room).isEmpty());

        d.tapRow(screen.findViewById(R.id.fragment_left).findViewById(android.R.id.list), 1);
        d.click(R.id.bt_delete);
        assertEquals(1, new pos_store_areaRead().getAll0().size());
        assertEquals(hall, new pos_store_areaRead().getAll0().get(0).getId());
    }

    // J23/J25: on a table without dishes the pre-bill and the rush are refused; an order can't be
    // placed while its checkout is open
    @Test
    public void tableWithoutDishesAndOrderDuringCheckout() {
        Tables.storeWithTables(d);
        Tables.tapTile(d, 0);
        d.type(R.id.et_personNum, "2");
        d.click(R.id.bt_submit);
        d.click(R.id.bt_npresettlement);
        assertEquals("无菜品，请先点菜", d.lastToast());
        Tables.clickIn(d, R.id.fragment_left, R.id.tv_table);
        d.click(R.id.bt_rush);
        assertEquals("不存在可催菜菜品！", d.lastToast());

        Tables.tapTile(d, 0);
        d.scan("9001");
        // Enter on an empty scan opens the checkout
        d.key(KeyEvent.KEYCODE_ENTER);
        d.click(R.id.entryOrders);
        assertEquals("结算中不可下单", d.lastToast());
        pos_salestable open = new pos_salestableRead().tableId(Tables.tableId("001")).get(0);
        assertEquals(1, new pos_store_tableRead().id(Tables.tableId("001")).getStatus());
        assertTrue(new POS_SalesDetailRead().salesId(open.getSalesId()).isEmpty());
    }

    // J24: an order can't move to a table in use; cancelling it voids the sale (status 2, pay
    // status 3) and frees its table
    @Test
    public void moveNeedsFreeTableAndCancelFreesTable() {
        Tables.storeWithTables(d);
        Tables.openAndOrder(d, 0, "2");
        Tables.openAndOrder(d, 1, "2");
        String salesId = new pos_salestableRead().tableId(Tables.tableId("001")).get(0).getSalesId();
        Tables.tapTile(d, 0);
        Tables.clickIn(d, R.id.fragment_left, R.id.tv_table);
        d.click(R.id.bt_change);
        Tables.tapTile(d, 1);
        assertEquals("非空台不可换台", d.lastToast());
        assertEquals(salesId, new pos_salestableRead().tableId(Tables.tableId("001")).get(0).getSalesId());

        d.click(R.id.bt_cancellation);
        d.click(android.R.id.button1);
        d.idle(1500);
        POS_SalesH h = new POS_SalesHRead().id(salesId);
        assertEquals(2, h.getStatus());
        assertEquals(3, h.getPayStatus());
        assertEquals(0, new pos_store_tableRead().id(Tables.tableId("001")).getStatus());
        assertEquals(2, new pos_store_tableRead().id(Tables.tableId("002")).getStatus());
    }

    // J25: a ticket the kitchen printer misses is queued; PrinterService, started a minute after
    // the sales screen opens (in a local store too), sends it once the printer answers
    @Test
    public void missedTicketIsQueuedAndSentLater() throws Exception {
        Tables.storeWithTables(d);
        Tables.kitchenPrinter();
        Tables.openAndOrder(d, 0, "2");
        d.waitForToast("厨打打印失败，将在一分钟之内重试，请连接好打印机");
        assertEquals(1, new pos_printtaskRead().getAll().size());

        kitchen = new PrinterListener(9100);
        d.idle(61000);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PrinterService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PrinterService.class, service).create().startCommand(0, 1);
        assertNotNull(kitchen.awaitText("宫保鸡丁", GBK, 10000));
        d.until(() -> new pos_printtaskRead().getAll().isEmpty());
        // and it comes again through PrinterReceiver's alarm
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(PrinterReceiver.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    // J15 反结账 of a paid table order, from the sales order report: a negated type-C copy, and the
    // order open again, unpaid, on its busy table, with its dish back in stock
    @Test
    public void reverseCheckoutReopensTheTableOrder() {
        Tables.storeWithTables(d);
        double stock = stock();
        Tables.openAndOrder(d, 0, "2");
        Tables.tapTile(d, 0);
        d.click(R.id.btn_ok);
        d.payCash();
        double paid = sales(SalesType.N).get(0).getSalesAmt();
        assertEquals(0, new pos_store_tableRead().id(Tables.tableId("001")).getStatus());
        assertEquals(stock - 1, stock(), 0.001);

        d.reports(R.id.rb_salesH);
        d.tapCell(R.id.table, 0, 0);
        d.click(R.id.bt_reverse);
        d.click(android.R.id.button1);
        assertTrue(d.topDialogFragment() instanceof VoidDialogFragment);
        d.click(R.id.btn_back_confirm);
        d.until(() -> !sales(SalesType.C).isEmpty());
        assertEquals(-paid, sales(SalesType.C).get(0).getSalesAmt(), 0.001);
        List<POS_SalesH> open = new ArrayList<>();
        for (POS_SalesH h : sales(SalesType.N)) if (h.getStatus() == 0) open.add(h);
        assertEquals(1, open.size());
        assertEquals(2, new pos_store_tableRead().id(Tables.tableId("001")).getStatus());
        assertEquals(stock, stock(), 0.001);
    }

    private static double stock() {
        return new POS_StockRead().getQty(new POS_Item_SkuRead().getItemCode0("9001").getId());
    }
}
