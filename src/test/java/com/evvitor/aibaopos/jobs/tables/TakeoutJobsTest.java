package com.evvitor.aibaopos.jobs.tables;

import android.database.Cursor;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.CloudTill;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.TakeoutActivity;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_salestableRead;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Date;
import java.util.List;

import static com.evvitor.aibaopos.AppDriver.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J26 takeout orders and J27 scan-to-order auto-accept, in a cloud store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TakeoutJobsTest extends CloudTill {

    /** The back office's courier 2001, an item, area 大厅 and its table A1. */
    @Before
    public void courierItemAndTable() {
        // the till's speaker: each order tone plays for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        put("POS_Staff", "id", storeId + "2001", "StaffCode", "2001", "StaffName", "李四", "TelNo", "13700000000",
                "Password", MD5Utils.encode("2001"), "StaffTypeNo", "W");
        item("9001", "宫保鸡丁", 28);
        String now = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        put("pos_store_area", "id", "area1", "areaCode", "001", "areaName", "大厅", "lineNo", 1,
                "createdBy", "1001", "createdTime", now);
        put("pos_store_table", "id", "table1", "areaId", "area1", "tableCode", "001", "tableName", "A1",
                "personNum", 4, "teaAmt", 2, "createdBy", "1001", "createdTime", now);
    }

    /** A merchant-delivered takeout order of one 宫保鸡丁 on platform m, as the platform sends it. */
    private JSONObject takeoutOrder(String orderId) {
        return takeoutOrder(orderId, "1");
    }

    /** logisticsType "1": the store delivers; "0": the platform does. */
    private JSONObject takeoutOrder(String orderId, String logisticsType) {
        JSONArray lines = new JSONArray();
        lines.add(row("id", orderId + "d1", "goodsName", "宫保鸡丁", "barCode", "9001", "price", 28, "quantity", 1,
                "total", 28, "attributes", "[]", "newSpecs", ""));
        return row("orderId", orderId, "waimaiType", "m", "orderBusinessType", "0", "logisticsType", logisticsType,
                "logisticsStatus", 0, "ctime", String.valueOf(System.currentTimeMillis() / 1000),
                "createdTime", DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"), "daySeq", "1", "isPre", 0,
                "totalPrice", 33, "originalPrice", 35, "boxPrice", 2, "boxNum", 1, "deliverFee", 5, "payType", "2",
                "description", "少辣", "hasInvoiced", "0", "recipientName", "张三", "recipientPhone", "[\"13900001111\"]",
                "recipientAddress", "人民路1号", "waimaiDetailList", lines);
    }

    /** Settings > basic > the scan-to-order auto-accept switch, then back to the sales screen. */
    private void switchWxAutoOn() {
        d.settings(R.id.rb_base);
        d.click(R.id.switch_wxAuto);
        d.back();
    }

    private String countType(int n) {
        return cloud.takeoutOrders(storeId).get(n).getString("countType");
    }

    private void shownOrder(String orderId) {
        d.until(() -> d.text(R.id.tv_orderId).contains(orderId));
    }

    // J26: a new takeout order waits; the takeout screen lists it, and accepting it with courier
    // 2001 confirms it on the takeout host, which now waits for delivery by 李四; a refund the
    // customer asks for is agreed to
    @Test
    public void j26_acceptTakeoutOrderWithCourier() {
        cloud.placeTakeoutOrder(storeId, takeoutOrder("T1001"));
        signIn();
        d.click(R.id.biv_takeout);
        d.waitFor(TakeoutActivity.class);
        shownOrder("T1001");
        d.click(R.id.bt_doConfirmRsvOrder);
        d.tapRow(d.find(android.R.id.list), 0);
        d.until(() -> "countWaitDelivery".equals(countType(0)));
        assertEquals("李四", cloud.takeoutOrders(storeId).get(0).getString("deliveryName"));
        d.waitForToast("外卖接单成功");

        // the customer asks to cancel; the till agrees to the refund
        cloud.applyCancelTakeoutOrder(storeId, "T1001");
        d.click(R.id.rb_countUserApplyCancel);
        shownOrder("T1001");
        d.click(R.id.bt_doDealRefundLite1);
        d.click(android.R.id.button1); // 确定同意退款吗？
        d.until(() -> "countCancel".equals(countType(0)));
    }

    // J27: with auto-accept on (basic settings), the heartbeat connects the push channel; a guest's
    // scan-to-order order for table A1 is pushed, taken on the server and kept as the table's open
    // sale
    @Test
    public void j27_autoAcceptScanToOrder() {
        signIn();
        switchWxAutoOn();
        // the service's first heartbeat, a minute on, opens the push channel
        d.idle(61000);

        cloud.placeWxOrder(storeId, wxOrder("wx1", "table1"));
        d.until(() -> cloud.wxOrders(storeId).get(0).getIntValue("status") != 0);
        assertEquals(1, cloud.wxOrders(storeId).get(0).getIntValue("status"));
        d.waitForToast("您有一单扫码点餐自动接单成功");
        List<pos_salestable> open = new pos_salestableRead().tableId("table1");
        assertEquals(1, open.size());
        assertEquals(2, open.get(0).getPersonNum());
        POS_SalesH h = new POS_SalesHRead().id(open.get(0).getSalesId());
        assertEquals(cloud.wxOrders(storeId).get(0).getString("vendorSalesId"), h.getId());
        assertEquals("WX", h.getChannel());
    }

    // J26: a platform-delivered order goes from accepted to delivered to cashed; cashing writes it
    // as a local sale. A start date after the end date sends no query.
    @Test
    public void acceptedOrderIsDeliveredAndCashed() {
        JSONObject order = takeoutOrder("T1002", "0");
        // a line the till doesn't know, whose spec is not part of its goods name
        order.getJSONArray("waimaiDetailList").add(row("id", "T1002d2", "goodsName", "拿铁", "barCode", "X1",
                "price", 5, "quantity", 1, "total", 5, "attributes", "[]", "newSpecs", "[{\"value\":\"大杯\"}]"));
        cloud.placeTakeoutOrder(storeId, order);
        signIn();
        d.click(R.id.biv_takeout);
        d.waitFor(TakeoutActivity.class);
        shownOrder("T1002");
        d.click(R.id.bt_doConfirmRsvOrder);
        d.until(() -> "countWaitDelivery".equals(countType(0)));

        d.click(R.id.rb_countWaitDelivery);
        shownOrder("T1002");
        d.click(R.id.bt_doDeliveryRsvOrder);
        d.until(() -> "countDsyIsPaid".equals(countType(0)));

        d.click(R.id.rb_countDsyIsPaid);
        shownOrder("T1002");
        d.click(R.id.bt_doCashRsvOrder);
        d.click(android.R.id.button1);
        d.waitForToast("生成本地销售明细成功");
        assertEquals("countFinish", countType(0));
        POS_SalesH sale = new POS_SalesHRead().id(salesIdOf("T1002"));
        assertEquals("T", sale.getSalesType());
        assertEquals(33.0, sale.getPayAmt(), 0.001);
        assertEquals(1, count("SELECT count(*) FROM POS_SalesDetail WHERE SalesId=? AND ItemName='拿铁'", sale.getId()));

        d.type(R.id.et_startDate, "2099-01-01");
        d.click(R.id.bt_query);
        assertEquals("开始时间不能大于结束时间", d.lastToast());
    }

    // J26: auto-accept, switched on with courier 2001: back on the sales screen, the push channel
    // (opened by the minute's heartbeat) brings a new order, which is confirmed with that courier
    @Test
    public void autoAcceptConfirmsWithTheStoredCourier() {
        signIn();
        d.click(R.id.biv_takeout);
        d.waitFor(TakeoutActivity.class);
        d.click(R.id.Switch_TakeoutAutoResolve);
        d.tapRow(d.find(android.R.id.list), 0);
        d.back();
        d.idle(61000);

        cloud.placeTakeoutOrder(storeId, takeoutOrder("T1003"));
        d.until(() -> "countWaitDelivery".equals(countType(0)));
        assertEquals("李四", cloud.takeoutOrders(storeId).get(0).getString("deliveryName"));
        assertEquals("13700000000", cloud.takeoutOrders(storeId).get(0).getString("deliveryPhone"));
    }

    private static String salesIdOf(String takeoutOrderId) {
        try (Cursor c = PosHelper.instance().getRead().rawQuery("SELECT Id FROM POS_SalesH WHERE WaimaiSalesId=?", new String[]{takeoutOrderId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    // J27: switching auto-accept on takes the orders already waiting; one for a table the till
    // doesn't know is turned down on the server (status 3) with a notice to the cashier
    @Test
    public void orderForUnknownTableIsTurnedDownWithNotice() {
        signIn();
        cloud.placeWxOrder(storeId, wxOrder("wx2", "tableX"));
        switchWxAutoOn();
        d.until(() -> cloud.wxOrders(storeId).get(0).getIntValue("status") != 0);
        assertEquals(3, cloud.wxOrders(storeId).get(0).getIntValue("status"));
        d.until(() -> String.valueOf(d.lastToast()).startsWith("扫码点餐自动接单失败，找不到桌台"));
        assertTrue(new pos_salestableRead().tableId("tableX").isEmpty());
    }

    /** A guest's unpaid scan-to-order order for a table, as the server keeps it: one 宫保鸡丁, two guests. */
    private JSONObject wxOrder(String id, String tableId) {
        String now = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        String sysCode = cloud.rows(storeId, "POS_Store").get(0).getString("StoreSysCode");
        JSONArray lines = new JSONArray();
        lines.add(row("id", id + "d1", "wxSalesId", id, "salesId", id, "storeId", storeId, "storeSysCode", sysCode,
                "relatedType", "M", "itemId", "sku9001", "spuId", "spu9001", "itemCode", "9001", "itemName", "宫保鸡丁",
                "itemType", "N", "measureFlag", "P", "unitName", "份", "cateId", "cate1", "cateName", "默认分类",
                "salesType", "S", "salesQty", 1, "salesPrice", 28, "retailPrice", 28, "salesAmt", 28, "orderLevel", 1,
                "createdTime", now));
        return row("id", id, "storeId", storeId, "storeSysCode", sysCode, "channel", "WX", "orderModel", "T",
                "tableId", tableId, "tableCode", "001", "tableName", "A1", "areaId", "area1", "personNum", 2, "teaAmt", 2,
                "salesType", "S", "salesDate", now.substring(0, 10), "salesTime", now, "createdTime", now, "retailAmt", 28,
                "salesAmt", 28, "salesQty", 1, "payStatus", 0, "payType", "WX", "remark", "少辣", "salesDetails", lines);
    }
}
