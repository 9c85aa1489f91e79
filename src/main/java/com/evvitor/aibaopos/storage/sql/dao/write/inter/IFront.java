/*
 * Declares the write operations of the point-of-sale front end in one contract: staff login and
 * handover exit, checkout with its cancel and reverse, promotions, item and SPU upkeep with
 * sorting and category moves, restaurant area and table upkeep, member exchange and point rules,
 * purchase, stock out-in and stock-take documents, printers, customers and recharge. Every method
 * except handoverExit and vipCustex takes an android Handler. Five of them (sales,
 * batchDynamicAttr, batchAddition, printer, customer) also return a Message. FrontProxy implements
 * it by routing each call through a java.lang.reflect.Proxy built on this type, so it must stay an
 * interface.
 */
package com.evvitor.aibaopos.storage.sql.dao.write.inter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.evvitor.aibaopos.http.bean.PosCustExItemBean;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * A method added here must also be added to FrontProxy, which implements it method by method, and
 * it reaches ProxyHandler through the dynamic proxy.
 */
public interface IFront {

    /**
     * Returns nothing, so the Handler is the only way back to the caller that the signature
     * offers.
     */
    void login(String jobNo, String password, Handler handler);
    /**
     * One of only two methods with no Handler; it takes an Activity and the exit time instead.
     */
    void handoverExit(Activity activity, Date exitTime);

    Message sales(Handler handler, SalesParam param);//收银接口

    /**
     * The header, its payments and its detail lines arrive as separate arguments rather than as
     * one object.
     */
    void salesCancel(POS_SalesH posSalesH, List<POS_SalesPay> posSalesPays,
                     List<POS_SalesDetail> posSalesDetails, Handler handler);//取消收银接口

    /**
     * Besides the sale's header, details and payments, it receives a pos_salestable named
     * oldTable.
     */
    void salesReverse(POS_SalesH posSalesH, List<POS_SalesDetail> posSalesDetails,
                      pos_salestable oldTable, List<POS_SalesPay> posSalesPays,
                      Handler handler);//反结接口

    void addProm(POS_PromH promH, List<POS_PromItem> promItem, Handler handler);

    /**
     * Single-SKU form; the overload below takes lists of SKUs and stocks plus addition groups and
     * a sort flag.
     */
    @Deprecated
    void item(POS_Item_Sku item, POS_Item_Spu spu, POS_Stock stock,boolean state, Handler handler);
    void item(List<POS_Item_Sku> itemList, POS_Item_Spu spu,
                              List<POS_Stock> stockList, ArrayList<Pos_item_addition_group> addition,
                              boolean sort, Handler handler);//添加商品

    /**
     * SPU ids come as a plain array, not varargs, and the method both takes a Handler and returns
     * a Message.
     */
    Message batchDynamicAttr(Handler handler, String[] spuIds,List<DynamicAttr> dyAttrs, boolean isVar);//批量修改动态属性
    Message batchAddition(Handler handler,String[] spuIds,ArrayList<Pos_item_addition_group> pos_item_addition_groups, boolean isVar);

    void importItem(List<POS_Item_Sku> skus, Handler handler);

    /**
     * Varargs, so a caller may pass zero, one or many SKUs; passing none yields an empty array,
     * not null.
     */
    @Deprecated
    void deleteItem(Handler handler, POS_Item_Sku... skus);
    void deleteSPU(Handler handler, POS_Item_Spu... spus);
    void moveItemCategory(List<POS_Item_Spu> spus,String categoryTo, Handler handler);
    void stockLedger(Handler handler, POS_StockLedger... ledgers);
    void sortPOS_Item(List<POS_Item_Spu> spus, Handler handler);
    void sortNoUnit(List<POS_Unit> units, Handler handler);

    //{start}======================================== 餐厅

    void sortArea(Handler handler, List<pos_store_area> areas);
    void sortTable(Handler handler, List<pos_store_table> tables);
    /**
     * Tables come in a HashSet, so entries equal under pos_store_table's equals and hashCode
     * appear only once.
     */
    void moveTable(Handler handler, HashSet<pos_store_table> fromTables, pos_store_area toArea);
    void deleteTable(Handler handler, HashSet<pos_store_table> tables);

    //{end}======================================== 餐厅

    void vipCustex(POS_Customer customer, double chargeRemain, List<PosCustExItemBean> custExItem, POS_StockLedger currIn, POS_SalesPay salesPay);

    /**
     * Despite the parameter name posSalesPays, the list holds POS_CustExRule objects.
     */
    void deleteRule(Handler handler, List<POS_CustExRule> posSalesPays);

    void pointRule(Handler handler, POS_CustExRule rule, List<POS_CustExRuleDetail> details, List<POS_Item_Sku> skus, boolean edit);

    /**
     * Carries both the new header and oldH, a second POS_PurchaseH.
     */
    void purchase(Handler handler, POS_PurchaseH posPurchaseH
            , List<POS_PurchaseDetail> posPurchaseDetails, POS_PurchaseH oldH);

    void outIn(Handler handler, POS_STKOutInH posStkOutInH
            , List<POS_STKOutInDetail> posList);
    void stkTake(Handler handler, POS_STKTake posStkTake, List<POS_STKDetail> posStkDetailList);

    Message printer(Handler handler, pos_store_printer printer);

    Message customer(Handler handler, POS_Customer customer);

    /**
     * Twelve positional parameters, with adjacent ones sharing types (two doubles, several
     * Strings, two booleans), so swapped arguments still compile.
     */
    void recharge(Handler handler,
                  POS_Customer customer,
                  double chargeRemain, double rechargeAmount,
                  String jobNo, String jobName, POS_Payment pay,
                  boolean exters, String storeId, String des,
                  String payNo, boolean scan);
}
