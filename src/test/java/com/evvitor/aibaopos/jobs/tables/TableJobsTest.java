package com.evvitor.aibaopos.jobs.tables;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.TableActivity;
import com.evvitor.aibaopos.print.PrinterListener;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_salestableRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_areaRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_tableRead;
import com.evvitor.aibaopos.utils.print.KitchenPrinter;
import com.pelronex.printer.printer.GpPrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.Charset;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J22-J25: table areas and tables, table orders, changing or cancelling them, kitchen tickets. */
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
        Tables.scan(d, "9001");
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
        d.type(R.id.et_content, "5");
        d.click(R.id.img_confirm);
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
}
