/*
 * Gives callers one shared IFront whose every call is routed through a java.lang.reflect.Proxy
 * instead of going straight to a FrontReal. instance() builds a single FrontProxy lazily with
 * double-checked locking. Its constructor creates a FrontReal, wraps it in a ProxyHandler and asks
 * Proxy for an IFront implementation that sends each invocation to that handler. Each public
 * method forwards its arguments unchanged to that proxy and, for the five Message-returning
 * methods, hands back what the proxy returns. No method here calls FrontReal directly, so nothing
 * bypasses the handler.
 */
package com.evvitor.aibaopos.storage.sql.dao.write.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evvitor.aibaopos.http.bean.PosCustExItemBean;
import com.evvitor.aibaopos.storage.sql.base.ProxyHandler;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInH;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKTake;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition_group;
import com.evvitor.aibaopos.storage.sql.bean.base.DynamicAttr;
import com.evvitor.aibaopos.storage.sql.bean.base.SalesParam;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.dao.write.inter.IFront;
import com.evvitor.aibaopos.storage.sql.dao.write.real.FrontReal;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Implements IFront by hand so callers get a concrete class with a static accessor, while the
 * dispatch itself is done by the dynamic proxy held in proxy.
 */
public class FrontProxy implements IFront {

    /**
     * volatile so that a thread seeing a non-null value also sees the fully built object, which
     * the double-checked locking in instance() depends on.
     */
    private static volatile FrontProxy frontProxy;
    /**
     * Dynamic IFront implementation; each call on it reaches ProxyHandler.invoke as a Method plus
     * an Object[] of arguments, with boolean and double values boxed.
     */
    private final IFront proxy;
    /**
     * The FrontReal handed to ProxyHandler; no method after the constructor reads it.
     */
    private final FrontReal real;

    /**
     * Public, so code can also build a FrontProxy directly; each such call creates its own
     * FrontReal and proxy, separate from the one instance() returns.
     */
    public FrontProxy(){
        real = new FrontReal();
        // IFront's class loader and a one-element interface array are used, so the generated class
        // implements only IFront and this cast cannot fail.
        proxy = (IFront) Proxy.newProxyInstance(IFront.class.getClassLoader(), new Class[]{IFront.class},
                new ProxyHandler(real));
    }

    public static FrontProxy instance(){
        // The unlocked check keeps the common path, after the first creation, free of
        // synchronization.
        if (frontProxy == null) {
            synchronized (FrontProxy.class) {
                // Re-checked under the lock because two threads can both pass the first check;
                // without it the second would replace the instance the first already built.
                if (frontProxy == null) {
                    frontProxy = new FrontProxy();
                }
            }
        }
        // Once created, the same object is returned to every caller.
        return frontProxy;
    }

    @Override
    public void login(String jobNo, String password, Handler handler) {
        // None of these methods declares a checked exception, so a checked exception thrown by
        // ProxyHandler reaches the caller wrapped in UndeclaredThrowableException.
        proxy.login(jobNo, password, handler);
    }

    @Override
    public void handoverExit(Activity activity, Date exitTime) {
        proxy.handoverExit(activity, exitTime);
    }

    @Override
    public Message sales(Handler handler, SalesParam param) {
        // The proxy casts the handler's return value to Message; null passes through, while a
        // value of another type raises ClassCastException here.
        return proxy.sales(handler, param);
    }

    @Override
    public void salesCancel(POS_SalesH posSalesH, List<POS_SalesPay> posSalesPays, List<POS_SalesDetail> posSalesDetails, Handler handler) {
        // For this and every other void method, whatever value the handler returns is discarded by
        // the proxy.
        proxy.salesCancel(posSalesH, posSalesPays, posSalesDetails, handler);

    }

    @Override
    public void salesReverse(POS_SalesH posSalesH, List<POS_SalesDetail> posSalesDetails, pos_salestable oldTable, List<POS_SalesPay> posSalesPays, Handler handler) {
        proxy.salesReverse(posSalesH, posSalesDetails, oldTable, posSalesPays, handler);
    }

    @Override
    public void addProm(POS_PromH promH, List<POS_PromItem> promItem, Handler handler) {
        proxy.addProm(promH, promItem, handler);
    }

    @Override
    @Deprecated
    public void item(POS_Item_Sku item, POS_Item_Spu spu, POS_Stock stock, boolean state, Handler handler) {
        proxy.item(item, spu, stock, state, handler);
    }

    @Override
    public void item(List<POS_Item_Sku> itemList, POS_Item_Spu spu, List<POS_Stock> stockList, ArrayList<Pos_item_addition_group> addition, boolean sort, Handler handler) {
        proxy.item(itemList, spu, stockList, addition,
                sort, handler);
    }

    @Override
    public Message batchDynamicAttr(Handler handler, String[] spuIds, List<DynamicAttr> dyAttrs, boolean isVar) {
        return proxy.batchDynamicAttr(handler, spuIds, dyAttrs, isVar);
    }

    @Override
    public Message batchAddition(Handler handler, String[] spuIds, ArrayList<Pos_item_addition_group> pos_item_addition_groups, boolean isVar) {
        return proxy.batchAddition(handler, spuIds, pos_item_addition_groups, isVar);
    }

    @Override
    public void importItem(List<POS_Item_Sku> skus, Handler handler) {
        proxy.importItem(skus, handler);
    }

    @Override
    public void deleteItem(Handler handler, POS_Item_Sku... skus) {
        // The skus array is forwarded as one argument, so the handler sees a single POS_Item_Sku[]
        // element in its args, not separate entries.
        proxy.deleteItem(handler, skus);
    }

    @Override
    public void deleteSPU(Handler handler, POS_Item_Spu... spus) {
        proxy.deleteSPU(handler, spus);
    }

    @Override
    public void moveItemCategory(List<POS_Item_Spu> spus, String categoryTo, Handler handler) {
        proxy.moveItemCategory(spus, categoryTo, handler);
    }

    @Override
    public void stockLedger(Handler handler, POS_StockLedger... ledgers) {
        // Like deleteItem, the ledgers array reaches the handler as one element of its argument
        // array.
        proxy.stockLedger(handler, ledgers);
    }

    @Override
    public void sortPOS_Item(List<POS_Item_Spu> spus, Handler handler) {
        proxy.sortPOS_Item(spus, handler);
    }

    @Override
    public void sortNoUnit(List<POS_Unit> units, Handler handler) {
        proxy.sortNoUnit(units, handler);
    }

    @Override
    public void sortArea(Handler handler, List<pos_store_area> areas) {
        proxy.sortArea(handler, areas);
    }

    @Override
    public void sortTable(Handler handler, List<pos_store_table> tables) {
        proxy.sortTable(handler, tables);
    }

    @Override
    public void moveTable(Handler handler, HashSet<pos_store_table> fromTables, pos_store_area toArea) {
        proxy.moveTable(handler, fromTables, toArea);
    }

    @Override
    public void deleteTable(Handler handler, HashSet<pos_store_table> tables) {
        proxy.deleteTable(handler, tables);
    }

    @Override
    public void vipCustex(POS_Customer customer, double chargeRemain, List<PosCustExItemBean> custExItem, POS_StockLedger currIn, POS_SalesPay salesPay) {
        proxy.vipCustex(customer, chargeRemain, custExItem, currIn, salesPay);
    }

    @Override
    public void deleteRule(Handler handler, List<POS_CustExRule> posSalesPays) {
        proxy.deleteRule(handler, posSalesPays);
    }

    @Override
    public void pointRule(Handler handler, POS_CustExRule rule, List<POS_CustExRuleDetail> details, List<POS_Item_Sku> skus, boolean edit) {
        proxy.pointRule(handler, rule, details, skus, edit);
    }

    @Override
    public void purchase(Handler handler, POS_PurchaseH posPurchaseH, List<POS_PurchaseDetail> posPurchaseDetails, POS_PurchaseH oldH) {
        proxy.purchase(handler, posPurchaseH, posPurchaseDetails, oldH);
    }

    @Override
    public void outIn(Handler handler, POS_STKOutInH posStkOutInH, List<POS_STKOutInDetail> posList) {
        proxy.outIn(handler, posStkOutInH, posList);
    }

    @Override
    public void stkTake(Handler handler, POS_STKTake posStkTake, List<POS_STKDetail> posStkDetailList) {
        proxy.stkTake(handler, posStkTake, posStkDetailList);
    }

    @Override
    public Message printer(Handler handler, pos_store_printer printer) {
        return proxy.printer(handler, printer);
    }

    @Override
    public Message customer(Handler handler, POS_Customer customer) {
        return proxy.customer(handler, customer);
    }

    @Override
    public void recharge(Handler handler, POS_Customer customer, double chargeRemain, double rechargeAmount, String jobNo, String jobName, POS_Payment pay, boolean exters, String storeId, String des, String payNo, boolean scan) {
        // All twelve arguments go through in declared order; the two doubles and two booleans are
        // boxed into the handler's argument array.
        proxy.recharge(handler, customer, chargeRemain, rechargeAmount, jobNo, jobName, pay, exters, storeId, des, payNo, scan);
    }
}
