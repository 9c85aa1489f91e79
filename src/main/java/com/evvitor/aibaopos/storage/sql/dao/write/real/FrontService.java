/*
 * Saves a finished point-of-sale order into the local SQL tables and then prints it, with every
 * step reading and changing one shared SalesParam. That holder carries the header, the detail
 * lines, the payment map, the salesman, the dining table and an optional online order in wxh.
 * sales_salesH fills in the header, creating it if it is null. sales_salesDetails writes the lines
 * and recomputes the header totals, which salesH then reads when it writes the header row.
 * sales_salesPay builds the payment list that salesPrint later reads from the header on the print
 * pool. Store, handover and cashier values come from the static fields of C.
 */
package com.evvitor.aibaopos.storage.sql.dao.write.real;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.http.bean.PosCustExItemBean;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExItemDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesMan_Bonus;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.base.PrintParam;
import com.evvitor.aibaopos.storage.sql.bean.base.SalesParam;
import com.evvitor.aibaopos.storage.sql.bean.pos_salescusts;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salescusts;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesdetail;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesfee;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesh;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_salestableRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExItemDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_Item_SkuWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesMan_BonusWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesPayWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_salescustsWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_salestableWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_tableWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_wx_salescustsWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_wx_salesdetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_wx_salesfeeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_wx_saleshWrite;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.UserUtils;
import com.evvitor.aibaopos.utils.print.KitchenPrinter;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.util.AppUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.SPUtils;
import com.evvitor.baselibrary.util.SerializeUtils;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
前台业务类
 */
public class FrontService {

    /*
    积分更新
     */
    public void sales_point(SalesParam salesParam) {
        // Works out the points this sale earns from the store point settings and records them as
        // one ledger row. Nothing is written when points are off or the member data is missing.
        // When it returns normally with member data present, salesH's TTLPointValue holds the
        // member's total after the sale, for display.
        POS_SalesH pos_SalesH = salesParam.salesH;//主表
        pos_wx_salesh wxh = salesParam.wxh;//微信单据

        POS_Customer customer = null;
        // A local order needs a customer on the header and returns at once without one. For an
        // online order the customer stays null, and all member data comes from wxh's salescusts
        // snapshot instead.
        if (wxh == null) {
            customer = pos_SalesH.getPos_Customer();
            if (customer == null) return;
        }


        List<POS_SalesDetail> pos_SalesDetails = salesParam.salesDetails;// 明细表

        POS_StoreParamRead storeParamRead = new POS_StoreParamRead();
        // The point switch is read first, so a store with points off skips all later reads and
        // does no computation.
        if ("N".equals(storeParamRead.OpenCustPoint().getParamValue()))
            return;//不开放积分

        // In the loop below, a point-type value of "0" gives points by amount and "1" gives a
        // fixed count per item. The scope value then picks whole-order amount ("0") or only lines
        // whose SPU is flagged for points ("1"). Any other value earns nothing.
        POS_StoreParam pointTypeParam = storeParamRead.ByPointType();
        POS_StoreParam pointParam = storeParamRead.ByPointScope();

        // Double.parseDouble throws NumberFormatException out of this method if the stored value
        // is not numeric. A value of zero or less makes every amount-based branch add 0.
        double consumeAmt = Double.parseDouble(storeParamRead.ConsumeAmt().getParamValue());//消费满XX元

        // The points are summed as a double and cut to the int totalPoints once after the loop,
        // dropping the fraction toward zero. With consumeAmt 10 and line amounts 45 and 38, the
        // sum 8.3 gives 8. A return line of -95 alone gives -9, not -10.
        double earnedPoints = 0;
        // An empty detail list never enters the loop, so even whole-order mode then earns 0
        // points.
        for (POS_SalesDetail pos_SalesDetail : pos_SalesDetails) {
            if ("0".equals(pointTypeParam.getParamValue())) {
                if ("0".equals(pointParam.getParamValue())) {//全部商品 按整单金额赠送积分
                    // Whole-order mode divides the header SalesAmt once and breaks out of the
                    // loop. With SalesAmt 95 and consumeAmt 10 it adds 9.5, whatever the lines
                    // hold.
                    earnedPoints += consumeAmt > 0 ? (pos_SalesH.getSalesAmt() / consumeAmt) : 0;
                    break;
                } else if ("1".equals(pointParam.getParamValue())) {//只有可积分商品 才能赠送积分
                    // Per-item mode counts only lines whose item is loaded and whose SPU has
                    // isPoint set. It adds each such line's SalesAmt divided by consumeAmt.
                    if (pos_SalesDetail.getPOS_Item() != null && pos_SalesDetail.getPOS_Item().getPosSPU().isPoint())
                        earnedPoints += consumeAmt > 0 ? (pos_SalesDetail.getSalesAmt() / consumeAmt) : 0;
                }
            } else if ("1".equals(pointTypeParam.getParamValue())) {//赠送固定 积分点数
                //可积分商品
                if (pos_SalesDetail.getPOS_Item() != null && pos_SalesDetail.getPOS_Item().getPosSPU().isPoint() && pos_SalesDetail.getPOS_Item().getPointValue() > 0)
                    earnedPoints += pos_SalesDetail.getPOS_Item().getPointValue() * pos_SalesDetail.getSalesQty();
            }
        }

        int totalPoints = (int) earnedPoints;

        // Negative totals from return orders also take this branch, so the ledger row can carry a
        // negative PointValue.
        if (Math.abs(totalPoints) > 0) {
            if (wxh == null) {//本地开单
                // A missing grade, a grade with isPoint false or a missing balance returns without
                // a ledger row. In that case TTLPointValue is left unset too.
                POS_CustGrade pos_custGrade = customer.getPOS_CustGrade();
                if (pos_custGrade == null) return;
                //该会员等级不支持积分
                if (pos_custGrade.getIsPoint() == false) return;
                POS_CustPointBalance pos_custPointBalance = customer.getPos_custPointBalance();//关联会员表 余额和积分
                if (pos_custPointBalance == null) return;
                // The ledger's PrePointValue is the balance before this sale, taken before
                // TTLPoints is raised further down.
                POS_CustPointLedger pos_CustPointLedger = new POS_CustPointLedger();
                pos_CustPointLedger.setId(SqlUtils.getUUID());
                pos_CustPointLedger.setPOS_SalesH(pos_SalesH);
                pos_CustPointLedger.setPointValue(totalPoints);//积分值
                pos_CustPointLedger.setPointTypeName("销售积分");//来源
                pos_CustPointLedger.setTransDate(pos_SalesH.getSalesDate());
                pos_CustPointLedger.setPrePointValue(pos_custPointBalance.getTTLPoints());
                //增加门店信息
                pos_CustPointLedger.setCustStoreId(customer.getIssueStoreId());
                pos_CustPointLedger.setCustStoreName(customer.getStoreName());
                pos_CustPointLedger.setCustStoreSysCode(customer.getStoreSysCode());

                Log.i("赠送前积分", String.valueOf(pos_CustPointLedger.getPrePointValue()));
                pos_CustPointLedger.setIsUpload(0);
                // The write class signals failure with -1. This method turns it into a
                // RuntimeException so the caller's save stops.
                long id = new POS_CustPointLedgerWrite().insert(pos_CustPointLedger);
                if (id == -1) {
                    throw new RuntimeException("插入积分明细表失败： " + pos_CustPointLedger.toString());
                }

                // Kept on salesParam so salesPrint can pass the ledger to the receipt through
                // PrintParam.pointLedger.
                salesParam.pointLedger = pos_CustPointLedger;

                //更新 总积分
                pos_custPointBalance.setTTLPoints(pos_custPointBalance.getTTLPoints() + totalPoints);
                // The raised total lives only on the in-memory balance object; this method writes
                // no balance row. Later readers of that object, such as sales_customer, see the
                // new value.
                customer.setPos_custPointBalance(pos_custPointBalance);

                //积分总余额 冗余
                salesParam.salesH.setTTLPointValue(pos_custPointBalance.getTTLPoints());
            } else {//微信单 用单据带来的会员积分
                // The online branch writes a ledger only when the snapshot's isPoint is 1. The
                // total comes from the snapshot's BeforeTTLPoint, so before-points 120 plus 8
                // earned gives TTLPointValue 128.
                pos_wx_salescusts wx_salescusts = wxh.getWxSalescusts();

                if (wx_salescusts != null && wx_salescusts.getIsPoint() == 1) {
                    POS_CustPointLedger pos_CustPointLedger = new POS_CustPointLedger();
                    pos_CustPointLedger.setId(SqlUtils.getUUID());
                    pos_CustPointLedger.setPOS_SalesH(pos_SalesH);
                    pos_CustPointLedger.setPointValue(totalPoints);//积分值
                    pos_CustPointLedger.setPointTypeName("销售积分");//来源
                    pos_CustPointLedger.setTransDate(pos_SalesH.getSalesDate());
                    //增加门店信息
                    pos_CustPointLedger.setCustStoreId(wx_salescusts.getCustStoreId());
                    pos_CustPointLedger.setCustStoreName(wx_salescusts.getCustStoreName());
                    pos_CustPointLedger.setCustStoreSysCode(wx_salescusts.getCustStoreSysCode());
                    //增加单据前积分
                    double beforeTTLPoint = wx_salescusts.getBeforeTTLPoint();
                    pos_CustPointLedger.setPrePointValue(beforeTTLPoint);
                    Log.i("赠送前积分", String.valueOf(pos_CustPointLedger.getPrePointValue()));

                    pos_CustPointLedger.setIsUpload(0);
                    long id = new POS_CustPointLedgerWrite().insert(pos_CustPointLedger);
                    if (id == -1) {
                        throw new RuntimeException("插入积分明细表失败： " + pos_CustPointLedger.toString());
                    }

                    salesParam.pointLedger = pos_CustPointLedger;

                    //积分总余额 冗余
                    salesParam.salesH.setTTLPointValue(beforeTTLPoint + totalPoints);
                }
            }
        } else {//积分为0的时候
            //获取当前总积分数用于展示
            if (wxh == null) {
                // With zero points no ledger row is written. The header still gets the current
                // total for display, under the same grade and balance checks as above.
                POS_CustGrade pos_custGrade = customer.getPOS_CustGrade();
                if (pos_custGrade == null) return;
                if (pos_custGrade.getIsPoint() == false) return;
                POS_CustPointBalance pos_custPointBalance = customer.getPos_custPointBalance();//关联会员表 余额和积分
                if (pos_custPointBalance == null) return;
                //积分总余额 冗余
                salesParam.salesH.setTTLPointValue(pos_custPointBalance.getTTLPoints());
            } else {
                pos_wx_salescusts wx_salescusts = wxh.getWxSalescusts();
                // The online zero-point path copies BeforeTTLPoint without checking the snapshot's
                // isPoint flag.
                if (wx_salescusts != null) salesParam.salesH.setTTLPointValue(wx_salescusts.getBeforeTTLPoint());
            }
        }
    }

    /*
    表写入主表数据
     */
    public void salesH(SalesParam salesParam) {
        // Finishes the header amounts, updates the dining table if there is one, and writes the
        // header row. For online orders it then copies the member's points and balance into the
        // local balance table.
        POS_SalesH pos_SalesH = salesParam.salesH;
        POS_SalesHWrite pos_SalesHWrite = new POS_SalesHWrite();

        // The total discount sums four parts. TTLDiscAmt 5, full markdown 3, rounding 0.2 and VIP
        // 2 give 10.2. Because TTLDiscAmt is read here and overwritten on the next line, its value
        // on entry is part of the sum.
        double ttlDiscAmt = pos_SalesH.getTTLDiscAmt() + pos_SalesH.getFullMarkdownAmt() + pos_SalesH.getRoundAmt() + pos_SalesH.getVIPDiscAmt();

        //总优惠金额 与 整单优惠金额
        pos_SalesH.setTTLDiscAmt(MyDecimal.getDMoney(ttlDiscAmt));
        // Whole-order discount is the total minus the item discount that sales_salesDetails
        // stored. With a total of 10.2 and an item discount of 5, it is 5.2.
        pos_SalesH.setItemWholeDiscAmt(MyDecimal.getDMoney(ttlDiscAmt - pos_SalesH.getItemDiscAmt()));
        pos_SalesH.setIsUpload(0);

        pos_SalesH.setStoreName(C.StoreName);

        String serial = AppUtils.serial();
        // The device serial is the machine id unless it is empty or the literal "unknown". In
        // those cases the stored MAC address from SPUtils is used instead.
        if (TextUtils.isEmpty(serial) || serial.equals("unknown")) {
            pos_SalesH.setMacAddr(SPUtils.getMacAddress());
        } else {
            pos_SalesH.setMacAddr(serial);
        }

        //桌台单
        if (salesParam.salesTable != null) {
            // The table record takes the header's creator and SalesAmt before it is written. That
            // way the table list shows the current order amount.
            pos_salestable pos_salestable = salesParam.salesTable;
            pos_salestable.setCreatedBy(pos_SalesH.getCreatedBy());
            // 回写金额
            pos_salestable.setSalesAmt(pos_SalesH.getSalesAmt());
            pos_salestableWrite pos_salestableWrite = new pos_salestableWrite();
            pos_store_tableWrite pos_store_tableWrite = new pos_store_tableWrite();
            pos_store_table pos_store_table = pos_salestable.getPos_store_table();
            //桌台改状态
            if (pos_SalesH.getStatus() == 1) {
                // For a status 1 order on a table that already has sales-table rows, PayAmt is
                // rebuilt as sales plus change, tea, box and delivery fees. For example, 80 + 20 +
                // 6 + 0 + 0 gives 106.
                int ttl = new pos_salestableRead().tableId(pos_store_table.getId()).size();
                if (ttl != 0) {
                    pos_SalesH.setPayAmt(pos_SalesH.getSalesAmt() + pos_SalesH.getChangeAmt() + pos_SalesH.getTtlTeaAmt() + pos_SalesH.getBoxFee() + pos_SalesH.getDeliverFee());
                }
                pos_store_table.setStatus(0);
            } else if (pos_SalesH.getStatus() == 2) {
                pos_store_table.setStatus(0);
            } else if (salesParam.salesDetails == null || salesParam.salesDetails.size() == 0) {//商品明细为0 还原桌台
                pos_store_table.setStatus(1);
            } else
                pos_store_table.setStatus(2);//有商品 设置为已点餐
            // The table status is written before the sales-table row. A failure of that later
            // write still throws before the header is written.
            pos_store_tableWrite.status(pos_store_table.getId(), pos_store_table.getStatus());
            pos_salestable.setIsUpload(0);
            long tableId = pos_salestableWrite.replace(pos_salestable);
            if (tableId == -1) {
                Logger.e("插入销售桌台表失败" + pos_SalesH.getId() + pos_SalesH.getSalesNo());
                throw new RuntimeException("插入销售桌台表失败");
            }
        }

        //销售主表
        long id = pos_SalesHWrite.replace(pos_SalesH);
        // The header row is written after the table row. A -1 result is logged with the order id
        // and number, then thrown.
        if (id == -1) {
            Logger.e("插入销售表失败" + pos_SalesH.getId() + pos_SalesH.getSalesNo());
            throw new RuntimeException("插入销售表失败");
        }
        //微信单据 更新本地会员积分和余额
        if (salesParam.wxh != null && salesParam.wxh.getWxSalescusts() != null) {
            // Errors while copying the online member balance are only logged. They do not undo the
            // header row written just above.
            Logger.i("微信单据更新本地会员积分流水");
            pos_wx_salescusts wx_salescusts = salesParam.wxh.getWxSalescusts();
            try {
                update_customer_point_balance(wx_salescusts);
            } catch (Exception e) {
                Logger.i(e.getMessage());
                Logger.i(Log.getStackTraceString(e));
            }
        }
    }

    /*
    更新进货价 写入库存流水
     */
    public ArrayList<String> sales_stock(List<POS_SalesDetail> pos_SalesDetails, POS_SalesH pos_SalesH) {
        // Writes a stock-ledger row for each sold line whose item id matches a loaded SKU. On
        // return orders it also updates the SKU purchase price. It returns the ids of SKUs whose
        // price changed, with one entry per changed line.
        POS_StockLedgerWrite pos_StockLedgerWrite = new POS_StockLedgerWrite();
        POS_Item_SkuRead pos_item_skuRead = new POS_Item_SkuRead();
        POS_StockRead pos_StockRead = new POS_StockRead();
        POS_Item_SkuWrite pos_item_skuWrite = new POS_Item_SkuWrite();

        //变更的商品id
        ArrayList<String> changeIds = new ArrayList<>();
        ArrayList<String> skuIds = new ArrayList<>();
        // ledgerDetails starts as a copy of the top-level lines, and package lines ("G") add their
        // children to it. Only child ids and non-"A" top-level ids are looked up. A package parent
        // or an "A" line therefore gets a ledger row only if another line shares its item id.
        ArrayList<POS_SalesDetail> ledgerDetails = new ArrayList<>(pos_SalesDetails);
        for (POS_SalesDetail salesDetail : pos_SalesDetails) {
            String itemType = salesDetail.getItemType();
            String relatedType = salesDetail.getRelatedType();
            if (itemType.equals("G")) {
                ArrayList<POS_SalesDetail> pos_Child = salesDetail.getPosChild();
                if (pos_Child != null && pos_Child.size() > 0) {
                    for (POS_SalesDetail child : pos_Child) {
                        skuIds.add(child.getItemId());
                        ledgerDetails.add(child);
                    }
                }
            } else if (!relatedType.equals("A")) {
                skuIds.add(salesDetail.getItemId());
            }
        }

        List<POS_Item_Sku> pos_item_skus = pos_item_skuRead.ids(skuIds);
        int size = pos_item_skus != null ? pos_item_skus.size() : 0;
        // When no SKU is found, the method returns the empty list before opening a transaction, so
        // no ledger rows are written.
        if (size == 0) return changeIds;

        // All price updates and ledger inserts share one transaction. An exception skips
        // setTransactionSuccessful, and endTransaction in the finally block then runs without
        // success being marked.
        pos_StockLedgerWrite.beginTransaction();
        try {
        for (POS_SalesDetail salesDetail : ledgerDetails) {
            //迭代找符合的商品
            for (int j = 0; j < size; j++) {
                POS_Item_Sku pos_Item_Sku = pos_item_skus.get(j);
                if (salesDetail.getItemId().equals(pos_Item_Sku.getId())) {
                    //退货更新成本价
                    if (pos_SalesH.getOrderType().equals(SalesType.R) && !Decimal.getTwoDecimals(salesDetail.getCostPrice()).equals(Decimal.getTwoDecimals(pos_Item_Sku.getPurchasePrice()))) {
                        POS_Stock pos_stock = pos_StockRead.getItemId(salesDetail.getItemId());
                        double newPurchasePrice;
                        try {
                            // The new price is a weighted average of returned and stocked units,
                            // with abs undoing the negative return quantity. Returning 2 at cost
                            // 10 into a stock of 8 priced at 12 gives (20 + 96) / 10 = 11.6.
                            double total = Math.abs(salesDetail.getSalesQty()) + pos_stock.getQty();
                            double value = Math.abs(salesDetail.getCostPrice() * salesDetail.getSalesQty()) + pos_stock.getQty() * pos_Item_Sku.getPurchasePrice();
                            newPurchasePrice = value / total;
                        } catch (NumberFormatException e) {
                            newPurchasePrice = salesDetail.getPOS_Item().getPurchasePrice();
                        }
                        pos_Item_Sku.setLastUpdateTime(salesDetail.getLastUpdateTime());
                        pos_Item_Sku.setPurchasePrice(newPurchasePrice);
                        // If no SKU row is updated, the method throws, which ends the transaction
                        // without success.
                        if (pos_item_skuWrite.updatePurchasePrice(pos_Item_Sku) == 0)
                            throw new RuntimeException("商品更新进货价失败");
                        changeIds.add(pos_Item_Sku.getId());
                    }

                    // Each ledger row takes its type, times, date and remark from the header. Its
                    // creator is the current user.
                    POS_StockLedger pos_StockLedger = new POS_StockLedger();
                    pos_StockLedger.setId(SqlUtils.getUUID());
                    pos_StockLedger.setPOS_SalesDetail(salesDetail);
                    pos_StockLedger.setTransType(pos_SalesH.getOrderType());
                    pos_StockLedger.setTransTime(pos_SalesH.getSalesTime());
                    pos_StockLedger.setTransDate(pos_SalesH.getSalesDate());
                    pos_StockLedger.setCreatedTime(pos_SalesH.getSalesTime());
                    pos_StockLedger.setCreatedBy(UserUtils.dataByPersonId());
                    pos_StockLedger.setRemark(pos_SalesH.getRemark());

                    pos_StockLedger.setIsUpload(0);

                    pos_StockLedgerWrite.insert(pos_StockLedger);
                }
            }
        }
            pos_StockLedgerWrite.setTransactionSuccessful();
        } finally {
            pos_StockLedgerWrite.endTransaction();
        }
        return changeIds;
    }

   /*
   添加统一赋值 表写入销售明细
    */
    public void sales_salesDetails(SalesParam salesParam) {
        // Stamps every line and package child with store, user, time and header, then writes them.
        // It writes bonus rows for the salesman and recomputes the header totals. Online orders
        // also get their own header, lines, member and fee rows. A null or empty line list writes
        // nothing and leaves the header untouched.
        List<POS_SalesDetail> pos_SalesDetails = salesParam.salesDetails;// 明细表
        POS_SalesH pos_SalesH = salesParam.salesH;//主表
        POS_Staff pos_staff = salesParam.staff;
        if (pos_SalesDetails != null && pos_SalesDetails.size() != 0) {
            POS_SalesDetailWrite pos_SalesDetailWrite = new POS_SalesDetailWrite();

            //导购提成 写入表
            POS_SalesMan_BonusWrite pos_SalesMan_BonusWrite = new POS_SalesMan_BonusWrite();

            //公用
            String userId = UserUtils.dataByPersonId();

            //DD支付类型的微信单 层级不递增
            boolean isPackage = salesParam.wxh != null && salesParam.wxh.getPayType().equals("DD");

            // One timestamp is used for every line and child of this save. When wxh has pay type
            // "DD", isPackage is true and each line's OrderLevel becomes 0 instead of being
            // raised.
            String dateOrder = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
            //汇总
            double TTLDiscAmt = 0;//
            double retailAmt = 0;//零售价=原价
            double salesAmt = 0;//结算价
            double costPrice = 0;//成本金额

            double fullMarkdownAmt = 0;//全场折扣之和

            for (POS_SalesDetail pos_SalesDetail : pos_SalesDetails) {
                pos_SalesDetail.setStoreId(C.StoreId);
                pos_SalesDetail.setStoreSysCode(C.StoreSysCode);

                pos_SalesDetail.setStoreName(C.StoreName);

                pos_SalesDetail.setCreatedBy(userId);
                pos_SalesDetail.setLastUpdateBy(userId);
                pos_SalesDetail.setChannel("AR");
                pos_SalesDetail.setCreatedTime(dateOrder);
                pos_SalesDetail.setLastUpdateTime(dateOrder);
                pos_SalesDetail.setPosSalesH(pos_SalesH);

                //退货 金额折扣相关的清零
                if (SalesType.R.compareTo(pos_SalesH.getOrderType()) == 0) {
                    // Return orders clear every discount field before the sum below, so a return
                    // line's TTLDiscAmt always comes out 0.
                    pos_SalesDetail.setDiscountAmt(0);
                    pos_SalesDetail.setFullMarkdownAmt(0);
                    pos_SalesDetail.setTTLDiscAmt(0);

                    //退货清空这些
                    pos_SalesDetail.setTTLDisc(0);
                    pos_SalesDetail.setSingleDiscAmt(0);
                    pos_SalesDetail.setVIPDiscAmt(0);
                }
                // The line's total discount is the sum of five parts, rounded by
                // MyDecimal.getDMoney. VIP 1, discount 2, single 0.5, markdown 1.5 and TTLDisc 0
                // give 5.
                pos_SalesDetail.setTTLDiscAmt(MyDecimal.getDMoney(pos_SalesDetail.getVIPDiscAmt() + pos_SalesDetail.getDiscountAmt() + pos_SalesDetail.getSingleDiscAmt() + pos_SalesDetail.getFullMarkdownAmt() + pos_SalesDetail.getTTLDisc()));
                // Outside "DD" orders the level rises by one on each save: a new line goes from 0
                // to 1. salesPrint treats level 1 lines as the ones to print on non-return orders.
                pos_SalesDetail.setOrderLevel(isPackage ? 0 : pos_SalesDetail.getOrderLevel() + 1);
                pos_SalesDetail.setIsUpload(0);

                // Lines with no item type are saved as the normal type N.
                if (pos_SalesDetail.getItemType() == null) {
                    pos_SalesDetail.setItemType(ItemType.N.name());
                }
                long detailId = pos_SalesDetailWrite.replace(pos_SalesDetail);
                // Each line is written before it is added to the totals. A -1 result stops the
                // save with an exception.
                if (detailId == -1) throw new RuntimeException("插入销售明细表失败");
                //是否是子类 属于套餐
                if (!pos_SalesDetail.getRelatedType().equals("G")) {
                    salesAmt += pos_SalesDetail.getSalesAmt();
                    retailAmt += pos_SalesDetail.getRetailAmt();
                    TTLDiscAmt += pos_SalesDetail.getDiscountAmt() + pos_SalesDetail.getSingleDiscAmt();//优惠和件打折之和金额
                    if (SalesType.R.compareTo(pos_SalesH.getOrderType()) != 0) {//退货不累计全场折扣
                        fullMarkdownAmt += pos_SalesDetail.getFullMarkdownAmt();//全场折扣之和
                    }
                    costPrice += pos_SalesDetail.getCostPrice() * pos_SalesDetail.getSalesQty();
                }
                ArrayList<POS_SalesDetail> posChild = pos_SalesDetail.getPosChild();
                // Children take the parent's header and its just-raised order level, and are
                // written by the same writer. Non-"G" children add to sales, retail and discount
                // totals, but not to full markdown or cost.
                if (posChild != null) {
                    for (POS_SalesDetail child : posChild) {
                        child.setPosSalesH(pos_SalesH);
                        child.setOrderLevel(pos_SalesDetail.getOrderLevel());
                        child.setTTLDiscAmt(MyDecimal.getDMoney(child.getVIPDiscAmt() + child.getDiscountAmt() + child.getSingleDiscAmt() + child.getFullMarkdownAmt() + child.getTTLDisc()));
                        child.setCreatedTime(dateOrder);
                        child.setCreatedBy(userId);
                        child.setLastUpdateBy(userId);
                        child.setLastUpdateTime(dateOrder);
                        child.setIsUpload(0);
                        long posChildId = pos_SalesDetailWrite.replace(child);
                        if (posChildId == -1) throw new RuntimeException("插入销售明细表失败");
                        if (!child.getRelatedType().equals("G")) {
                            salesAmt += child.getSalesAmt();
                            retailAmt += child.getRetailAmt();
                            TTLDiscAmt += child.getDiscountAmt() + child.getSingleDiscAmt();
                        }
                    }
                }
                /*
                导购提成逻辑
                正单 导购不为空 且商品导购提成类型不为none
                 */
                if (pos_SalesH.getStatus() == 1 && (pos_SalesH.getOrderType().compareTo(SalesType.N) == 0 || pos_SalesH.getOrderType().compareTo(SalesType.W) == 0) && pos_staff != null && !pos_SalesDetail.getDeductType().equals("N")) {
                    POS_SalesMan_Bonus salesMan_bonus = new POS_SalesMan_Bonus();
                    salesMan_bonus.setId(SqlUtils.getUUID());//id

                    salesMan_bonus.setItemId(pos_SalesDetail.getItemId());
                    salesMan_bonus.setItemName(pos_SalesDetail.getItemName());

                    salesMan_bonus.setTransId(pos_SalesH.getId());//销售单id
                    salesMan_bonus.setTransDate(pos_SalesH.getSalesDate());//销售日期
                    salesMan_bonus.setTransType(pos_SalesH.getOrderType());//单据类型
                    salesMan_bonus.setTransCode(pos_SalesH.getSalesNo());// 单号

                    salesMan_bonus.setTransDetailId(pos_SalesDetail.getId());//交易明细id

                    salesMan_bonus.setSalesmanId(pos_staff.getId());//导购员id
                    salesMan_bonus.setSalesmanCode(pos_staff.getStaffCode());//导购编码
                    salesMan_bonus.setSalesmanName(pos_staff.getStaffName());//导购名称

                    salesMan_bonus.setDeductType(pos_SalesDetail.getDeductType());//提成类型:R按比例 M按金额
                    salesMan_bonus.setDeductValue(pos_SalesDetail.getDeductValue());//比例或金额

                    salesMan_bonus.setRetailAmt(pos_SalesDetail.getRetailPrice());//原价 折扣前价格
                    salesMan_bonus.setRealSalesAmt(pos_SalesDetail.getSalesAmt());//实际销售价 折扣后价格

                    salesMan_bonus.setSalesQty(pos_SalesDetail.getSalesQty());
                    // "M" pays a fixed amount per unit: 3 × 2 units gives 6. "R" pays a percentage
                    // of SalesAmt: 5 / 100 × 80 gives 4. Any other type sets no amount.
                    switch (pos_SalesDetail.getDeductType()) {
                        case "M":
                            salesMan_bonus.setDeductAmt(pos_SalesDetail.getDeductValue() * pos_SalesDetail.getSalesQty());
                            salesMan_bonus.setDeductFormula(Decimal.getTD(salesMan_bonus.getDeductValue()) + "x" + MyDecimal.getQty(salesMan_bonus.getSalesQty()));
                            break;
                        case "R":
                            salesMan_bonus.setDeductAmt(pos_SalesDetail.getDeductValue() / 100 * pos_SalesDetail.getSalesAmt());
                            salesMan_bonus.setDeductFormula(Decimal.getTD(salesMan_bonus.getDeductValue()) + "%x" + MyDecimal.getQty(pos_SalesDetail.getSalesAmt()));
                    }

                    // Gain is sales minus cost minus bonus. SalesAmt 80, cost 25 × 2 and bonus 4
                    // give 26.
                    salesMan_bonus.setGainAmt(pos_SalesDetail.getSalesAmt() - (pos_SalesDetail.getCostPrice() * pos_SalesDetail.getSalesQty()) - salesMan_bonus.getDeductAmt());
                    long bonusId = pos_SalesMan_BonusWrite.insert(salesMan_bonus);
                    if (bonusId == -1) throw new RuntimeException("插入导购员提成失败");
                }
            }

            // The member grade is loaded from the table when it is absent and cached on the
            // customer. VIP discount joins the item discount total unless the grade's discount
            // type is "99".
            if (pos_SalesH.getPos_Customer() != null) {
                POS_CustGrade pos_CustGrade = pos_SalesH.getPos_Customer().getPOS_CustGrade();
                //会员等级未加载时 从库中读取
                if (pos_CustGrade == null) {
                    pos_CustGrade = new POS_CustGradeRead().id(pos_SalesH.getPos_Customer().getGradeId());
                    pos_SalesH.getPos_Customer().setPOS_CustGrade(pos_CustGrade);
                }
                //非99折扣
                if (pos_CustGrade != null && !"99".equals(pos_CustGrade.getDiscountType())) {
                    TTLDiscAmt += pos_SalesH.getVIPDiscAmt();
                }
            }
            /*
            覆盖信息
             */
            pos_SalesH.setRetailAmt(MyDecimal.getDMoney(retailAmt));
            // The header amounts are replaced by the sums of this pass, so values set earlier by
            // the caller are lost. CostAmt is stored unrounded.
            pos_SalesH.setSalesAmt(MyDecimal.getDMoney(salesAmt));
            pos_SalesH.setCostAmt(costPrice);
            // TTLDiscAmt is not rebuilt from the lines here, only held at 0 or above. salesH later
            // adds the other discounts to it.
            pos_SalesH.setTTLDiscAmt(MyDecimal.getDMoney(pos_SalesH.getTTLDiscAmt() < 0 ? 0 : pos_SalesH.getTTLDiscAmt()));//总折扣不小于0
            //总优惠单独记录
            pos_SalesH.setFullMarkdownAmt(fullMarkdownAmt);
            // ItemDiscAmt set here is what salesH subtracts when it works out the whole-order
            // discount.
            pos_SalesH.setItemDiscAmt(MyDecimal.getDMoney(TTLDiscAmt));//商品优惠总额


            /*
            微信的商品列表
             */
            pos_wx_salesh pos_wx_salesh = salesParam.wxh;
            if (pos_wx_salesh != null) {//线上单据
                // The online header is set to status 2 and linked to this sale by id before
                // insert. Each of its lines copies that status and the online header id.
                pos_wx_salesh.setStatus(2);
                //小程序微信销售单
                pos_wx_salesh.setSalesId(pos_SalesH.getId());//单号相同
                pos_wx_saleshWrite pos_wx_saleshWrite = new pos_wx_saleshWrite();
                long id = pos_wx_saleshWrite.insert(pos_wx_salesh);
                if (id == -1) throw new RuntimeException("插入微信销售主表失败");
                pos_wx_salesdetailWrite pos_wx_salesdetailWrite = new pos_wx_salesdetailWrite();
                for (pos_wx_salesdetail detail : pos_wx_salesh.getSalesDetails()) {
                    detail.setStatus(pos_wx_salesh.getStatus());
                    detail.setWxSalesId(pos_wx_salesh.getId());

                    // Salesman id, code and name on each online line are turned from null or empty
                    // into "". Non-empty values are kept as they are.
                    if (TextUtils.isEmpty(detail.getSalesmanId1())) {
                        detail.setSalesmanId1("");
                    } else {
                        detail.setSalesmanId1(detail.getSalesmanId1());
                    }
                    if (TextUtils.isEmpty(detail.getSalesmanCode1())) {
                        detail.setSalesmanCode1("");
                    } else {
                        detail.setSalesmanCode1(detail.getSalesmanCode1());
                    }
                    if (TextUtils.isEmpty(detail.getSalesmanName1())) {
                        detail.setSalesmanName1("");
                    } else {
                        detail.setSalesmanName1(detail.getSalesmanName1());
                    }
                    long detailId = pos_wx_salesdetailWrite.insert(detail);
                    if (detailId == -1) throw new RuntimeException("插入微信销售明细表失败");
                }
                //插入微信单会员信息
                if (pos_wx_salesh.getWxSalescusts() != null) {
                    pos_wx_salescustsWrite pos_wx_salescustsWrite = new pos_wx_salescustsWrite();
                    pos_wx_salescustsWrite.insert(pos_wx_salesh.getWxSalescusts());
                }
                List<pos_wx_salesfee> wx_lists = pos_wx_salesh.getPosWxSalesfees();
                if (wx_lists != null && wx_lists.size() > 0) {
                    pos_wx_salesfeeWrite pos_wx_salesfeeWrite = new pos_wx_salesfeeWrite();
                    for (pos_wx_salesfee wx : wx_lists) {
                        pos_wx_salesfeeWrite.insert(wx);
                    }
                }

                // Online orders take ItemQty from the header SalesQty. That covers the parts of
                // the header this method does not otherwise fill.
                pos_SalesH.setItemQty(pos_SalesH.getSalesQty());

                //金额直接取微信单据的数据
                pos_SalesH.setRetailAmt(pos_wx_salesh.getRetailAmt());
                pos_SalesH.setSalesAmt(pos_wx_salesh.getSalesAmt());
                // For online orders the header amounts are taken from the online order. The
                // discount is fees plus retail minus total: 4 + 50 - 46 gives 8.
                pos_SalesH.setTTLDiscAmt(MyDecimal.getDMoney(pos_wx_salesh.getTtlFeeAmt() + pos_wx_salesh.getRetailAmt() - pos_wx_salesh.getTotalAmt()));
            }
        }
    }

    /*
    表写入支付方式数据
     */
    public ArrayList<POS_SalesPay> sales_salesPay(SalesParam salesParam) {
        // Writes one payment row per entry of salesPayMap, plus one coupon row when the lft result
        // holds coupon amounts. It then writes a handover row per payment, sets change and pay
        // info on the header, and returns the rows written.
        String userId = UserUtils.dataByPersonId();

        HashMap<String, POS_SalesPay> pos_SalesPays = salesParam.salesPayMap;
        POS_SalesH pos_SalesH = salesParam.salesH;

        //无销售支付方式 则 用默认支付方式结算
        if (pos_SalesPays == null) {
            // Without a payment map a single default payment is built, and the map is stored back
            // on salesParam. Later steps such as sales_customer_point_balance can then loop over
            // it.
            pos_SalesPays = new HashMap<>();
            salesParam.salesPayMap = pos_SalesPays;

            POS_Payment pos_Payment;
            POS_SalesPay pos_SalesPay = new POS_SalesPay();

            if (salesParam.wxh == null) {//无外卖
                // A local order pays the full header SalesAmt with the payment from rb(). An
                // online order picks its payment by pay type: "AD", "WX" or a lookup by code.
                pos_Payment = new POS_PaymentRead().rb();
                pos_SalesPay.setPayAmt(MyDecimal.getDMoney(pos_SalesH.getSalesAmt()));
            } else {//有外卖单 订单金额包含附加费用
                //AD 储值 微信 WX
                if (salesParam.wxh.getPayType().equals("AD")) {
                    pos_Payment = new POS_PaymentRead().ad();
                } else if (salesParam.wxh.getPayType().equals("WX")) {
                    pos_Payment = new POS_PaymentRead().wx();
                } else {//其他支付方式按编码查找
                    pos_Payment = new POS_PaymentRead().exitPayCode(salesParam.wxh.getPayType());
                }
                // The online amount adds only positive fees. SalesAmt 40, box 2, tea 0 and
                // delivery 5 give 47.
                pos_SalesPay.setPayAmt(pos_SalesH.getSalesAmt() + (pos_SalesH.getBoxFee() > 0 ? pos_SalesH.getBoxFee() : 0) + (pos_SalesH.getTtlTeaAmt() > 0 ? pos_SalesH.getTtlTeaAmt() : 0) + (pos_SalesH.getDeliverFee() > 0 ? pos_SalesH.getDeliverFee() : 0));
                pos_SalesPay.setPayTransId(salesParam.wxh.getPayTransId());
            }
            // The default row's id is the header id followed by the pay code, so the same order
            // always gives the same default id.
            pos_SalesPay.setId(pos_SalesH.getId().concat(pos_Payment.getPayCode()));
            pos_SalesPay.setPOS_Payment(pos_Payment);
            pos_SalesPay.setChangeFlag(0);
            pos_SalesPays.put(pos_Payment.getId(), pos_SalesPay);
        }


        POS_SalesPayWrite pos_SalesPayWrite = new POS_SalesPayWrite();

        ArrayList<POS_SalesPay> addPayTypes = new ArrayList<>();

        //拼接支付方式
        StringBuilder info = new StringBuilder();
        double changeAmt = 0;//找零之和
        for (Map.Entry<String, POS_SalesPay> entry : pos_SalesPays.entrySet()) {
            POS_SalesPay pos_SalesPay = entry.getValue();
            // Rows that came without an id get a fresh UUID. All other fields are copied from the
            // header and the current handover in C.
            if (TextUtils.isEmpty(pos_SalesPay.getId())) {
                pos_SalesPay.setId(SqlUtils.getUUID());
            }

            pos_SalesPay.setSalesId(pos_SalesH.getId());
            pos_SalesPay.setSalesNo(pos_SalesH.getSalesNo());

            pos_SalesPay.setSalesType(pos_SalesH.getSalesType());
            pos_SalesPay.setOrderType(pos_SalesH.getOrderType().name());

            pos_SalesPay.setStoreId(pos_SalesH.getStoreId());

            pos_SalesPay.setSalesType(pos_SalesH.getSalesType());

            pos_SalesPay.setCreatedTime(pos_SalesH.getSalesTime());
            pos_SalesPay.setCreatedBy(userId);

            pos_SalesPay.setStoreName(C.StoreName);
            pos_SalesPay.setHandoverId(C.HandoverId);
            pos_SalesPay.setStoreSysCode(C.StoreSysCode);
            pos_SalesPay.setPayTime(pos_SalesH.getCreatedTime());
            // The handover date is the part of HandoverStartTime before the first space, so
            // "yyyy-MM-dd HH:mm:ss" gives "yyyy-MM-dd".
            pos_SalesPay.setHandoverDate(C.HandoverStartTime.split(" ")[0]);

            pos_SalesPay.setPayStatus("3");

            // Change rows (flag 1) hold negative amounts. They add to changeAmt and appear in the
            // pay info as their absolute value.
            if (pos_SalesPay.getChangeFlag() != 1) {
                info.append(pos_SalesPay.getPayName().concat(":").concat(Decimal.getTwoDecimals(pos_SalesPay.getPayAmt())).concat(";"));
            } else {//找零 金额正数展示
                changeAmt += pos_SalesPay.getPayAmt();//负数
                info.append("找零:".concat(Decimal.getTwoDecimals(Math.abs(pos_SalesPay.getPayAmt()))).concat(";"));

            }

            pos_SalesPay.setIsUpload(0);
            // A -1 insert throws, and rows already written for this order stay.
            long payId = pos_SalesPayWrite.insert(pos_SalesPay);
            if (payId == -1) throw new RuntimeException("插入支付类型表");

            addPayTypes.add(pos_SalesPay);
        }

        //优惠券字段
        //lft_result 字段拆分
        JSONObject lftObj = JSONObject.parseObject(pos_SalesH.getLftResult());
        // The coupon step runs only when lftResult parses to an object with an "orderCoupons"
        // array. The discountAmount values in that array are summed.
        if (lftObj != null) {
            JSONArray coupons = lftObj.getJSONArray("orderCoupons");
            if (coupons != null) {
                int couponSize = coupons.size();
                double couponAmt = 0;
                POS_SalesPay pos_SalesPay;
                for (int j = 0; j < couponSize; j++) {
                    JSONObject coupon = (JSONObject) coupons.get(j);
                    double discountAmount = coupon.getDouble("discountAmount");
                    couponAmt += discountAmount;
                }
                // The total becomes one "YHJ" payment row with a negative amount, so coupons 5 and
                // 3 give one row of -8. It is added to the returned list but not to salesPayMap or
                // changeAmt.
                if (couponAmt > 0) {
                    double couponPayAmt = couponAmt * -1.0;//负数
                    POS_Payment pos_Payment = new POS_PaymentRead().getPaymentByCode("YHJ");
                    pos_SalesPay = new POS_SalesPay();
                    pos_SalesPay.setId(SqlUtils.getUUID());
                    pos_SalesPay.setStoreId(pos_SalesH.getStoreId());
                    pos_SalesPay.setSalesId(pos_SalesH.getId());
                    pos_SalesPay.setSalesNo(pos_SalesH.getSalesNo());
                    pos_SalesPay.setChangeFlag(0);
                    pos_SalesPay.setPayId(pos_Payment.getId());
                    pos_SalesPay.setPayCode(pos_Payment.getPayCode());
                    pos_SalesPay.setPayName(pos_Payment.getPayName());
                    pos_SalesPay.setPOSId(C.POSId);

                    pos_SalesPay.setSalesType(pos_SalesH.getSalesType());
                    pos_SalesPay.setOrderType(pos_SalesH.getOrderType().name());
                    pos_SalesPay.setPayDate(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));

                    pos_SalesPay.setPayAmt(couponPayAmt);

                    pos_SalesPay.setCreatedTime(pos_SalesH.getSalesTime());
                    pos_SalesPay.setCreatedBy(userId);

                    pos_SalesPay.setStoreName(C.StoreName);
                    pos_SalesPay.setHandoverId(C.HandoverId);
                    pos_SalesPay.setStoreSysCode(C.StoreSysCode);
                    pos_SalesPay.setPayTime(pos_SalesH.getCreatedTime());
                    pos_SalesPay.setHandoverDate(C.HandoverStartTime.split(" ")[0]);
                    pos_SalesPay.setCashierId(C.posStaff.getId());
                    pos_SalesPay.setCashierCode(C.posStaff.getStaffCode());
                    pos_SalesPay.setCashierName(C.posStaff.getStaffName());
                    pos_SalesPay.setPayStatus("3");
                    pos_SalesPay.setIsUpload(0);

                    addPayTypes.add(pos_SalesPay);

                    long payId = pos_SalesPayWrite.insert(pos_SalesPay);
                    if (payId == -1) throw new RuntimeException("插入支付类型表");

                    //添加支付类型展示字段
                    info.append(pos_SalesPay.getPayName().concat(":").concat(MyDecimal.getMoney(couponPayAmt)).concat(";"));
                }
            }
        }
        //找零金额
        pos_SalesH.setChangeAmt(Math.abs(changeAmt));
        //支付信息
        pos_SalesH.setPayInfo(info.toString());

        // Every returned row, change and coupon rows included, gets one handover detail. DocAmt is
        // the header SalesAmt, not the row amount.
        POS_HandoverDetailWrite pos_HandoverDetailWrite = new POS_HandoverDetailWrite();
        for (POS_SalesPay pos_SalesPay : addPayTypes) {
            POS_HandoverDetail handoverDetail = new POS_HandoverDetail();
            handoverDetail.setId(SqlUtils.getUUID());
            handoverDetail.setPayAmt(pos_SalesPay.getPayAmt());

            handoverDetail.setPayCode(pos_SalesPay.getPayCode());//支付类型
            handoverDetail.setPayName(pos_SalesPay.getPayName());//

            if (pos_SalesPay.getChangeFlag() == 1)
                handoverDetail.setRemark("找零");//如果是找零 则记录一下

            //外卖交易号
            handoverDetail.setPayTransId(pos_SalesPay.getPayTransId());

            handoverDetail.setPayDate(pos_SalesH.getSalesDate());
            handoverDetail.setPayTime(pos_SalesH.getSalesTime());

            handoverDetail.setDocType(pos_SalesPay.getOrderType());
            handoverDetail.setDocAmt(pos_SalesH.getSalesAmt());
            handoverDetail.setDocId(pos_SalesH.getId());
            handoverDetail.setDocNo(pos_SalesH.getSalesNo());
            handoverDetail.setLastUpdateBy(userId);
            handoverDetail.setCreatedBy(userId);
            handoverDetail.setCreatedTime(pos_SalesH.getCreatedTime());
            handoverDetail.setStoreId(C.StoreId);

            long detailId = pos_HandoverDetailWrite.insert(handoverDetail);
            if (detailId == -1) throw new RuntimeException("插入交接班明细表失败");

        }
        // The rows are stored on the header because salesPrint reads them from there to decide on
        // the cash drawer and the takeout slips.
        salesParam.salesH.setPOS_SalesPay(addPayTypes);
        return addPayTypes;
    }

    /*
    表写入销售单打印 异步
     */
    public void salesPrint(final Handler handler ,  SalesParam salesParam) {
        // All printing runs on C.printPool, away from the caller. Any exception is caught and
        // shown as a toast through the handler, so it does not reach the caller.
        C.printPool.execute(() -> {
            try {
                PrintParam printParam = new PrintParam();

                POS_SalesH salesH = salesParam.salesH;
                SalesType orderType = salesH.getOrderType();//订单类型

                //小票备注信息
                if (salesParam.wxh != null) {
                    // The online order's remark replaces the header remark before any slip is
                    // built.
                    printParam.wxh = salesParam.wxh;
                    salesH.setRemark(salesParam.wxh.getRemark());
                }
                List<POS_SalesPay> salesPays = salesH.getPOS_SalesPay();

                // A null orderData means a cashier order printed from its own lines. Otherwise the
                // takeout branch prints from orderData.
                if (salesParam.orderData == null) {//收银员自己的打印
                    if (salesParam.salesDetails != null && salesParam.salesDetails.size() != 0) {
                        //开钱箱
                        if (salesH.getPayStatus() == 3) {
                            // A paid order (PayStatus 3) of type N opens the drawer only if a
                            // payment has code "RB". Other order types always open it.
                            if (SalesType.N.equals(orderType)) {
                                for (POS_SalesPay pos_SalesPays : salesPays) {
                                    if ("RB".equals(pos_SalesPays.getPayCode())) {
                                        PrintUtils.openCashbox(MyApp.getContext()); //开钱箱
                                        break;
                                    }
                                }
                            } else PrintUtils.openCashbox(MyApp.getContext()); //开钱箱
                        }
                        //判断状态 和 是否为桌台单
                        if (salesH.getStatus() != 2 || salesParam.salesTable == null) {
                            // Every order except a status 2 table order prints a receipt and
                            // kitchen slip. orderDetails keeps level 1 lines, or every line on a
                            // return.
                            List<POS_SalesDetail> orderDetails = new ArrayList<>();
                            boolean isReturn = orderType.equals(SalesType.R);//退单
                            for (POS_SalesDetail pos_SalesDetail : salesParam.salesDetails) {
                                if (pos_SalesDetail.getOrderLevel() == 1 || isReturn) //仅第一层明细 退单全部
                                    orderDetails.add(pos_SalesDetail);
                            }


                            if (salesH.getStatus() == 0) {//订单小票
                                if (SPUtils.getIsPrintOrderReceiptCust()) {
                                    // A paid order prints every line, and an unpaid one only
                                    // orderDetails. isAdd is true when some lines were left out: 5
                                    // lines with 2 new sets it.
                                    printParam.salesDetails = (salesParam.salesH.getPayStatus() == 3) ? salesParam.salesDetails : orderDetails;
                                    if (printParam.salesDetails.size() > 0) {
                                        printParam.context = MyApp.getContext();
                                        printParam.salesH = salesH;

                                        printParam.pointLedger = salesParam.pointLedger;

                                        printParam.isRePrint = salesParam.isRePrint;//是否是补打
                                        printParam.isReceiptPrinter = salesParam.isReceiptPrinter;//是否为小票打印机

                                        printParam.isAdd = !(salesParam.salesDetails.size() == orderDetails.size());//是否是加菜

                                        PrintUtils.sales(printParam);//
                                    }
                                }

                            } else {//打印单
                                printParam.salesDetails = (salesParam.salesH.getPayStatus() == 3) ? salesParam.salesDetails : orderDetails;
                                if (printParam.salesDetails.size() > 0) {
                                    printParam.context = MyApp.getContext();
                                    printParam.salesH = salesH;
                                    printParam.pointLedger = salesParam.pointLedger;

                                    printParam.isRePrint = salesParam.isRePrint;//是否是补打
                                    printParam.isReceiptPrinter = salesParam.isReceiptPrinter;//是否为小票打印机

                                    printParam.isAdd = !(salesParam.salesDetails.size() == orderDetails.size());//是否是加菜

                                    PrintUtils.sales(printParam);//
                                }
                            }
                            // For type N the header's detail list is replaced by orderDetails
                            // before the label and kitchen print. A failed kitchen print posts a
                            // toast.
                            if (orderDetails.size() > 0) {//菜品标签 厨打
                                if (SalesType.N.equals(orderType)) {
                                    salesH.setSalesDetails(orderDetails);//仅套餐父 转集合
                                    PrintUtils.labelPrint(salesH, false);
                                    boolean print = KitchenPrinter.getPrinter().print(salesH, orderDetails, null, false);
                                    if (!print) {
                                        handler.post(() -> T.showShort("厨打打印失败，将在一分钟之内重试，请连接好打印机"));
                                    }

                                } else if (SalesType.R.equals(orderType) && SPUtils.getIsPrintReturnKitchen()) {//退单按配置厨打
                                    boolean print = KitchenPrinter.getPrinter().print(salesH, orderDetails, null, false);
                                    if (!print) {
                                        handler.post(() -> T.showShort("厨打打印失败，将在一分钟之内重试，请连接好打印机"));
                                    }
                                }
                            }
                        } else {//桌台取单 打印退菜单
                            // A status 2 table order prints a return slip instead. Each original
                            // line nets its own quantity with the lines whose ReturnSalesId points
                            // to it. An order of 3 with a return line of -1 leaves 2.
                            List<POS_SalesDetail> returnDetails = new ArrayList<>();
                            for (POS_SalesDetail pos_SalesDetail : salesParam.salesDetails) {
                                if (TextUtils.isEmpty(pos_SalesDetail.getReturnSalesItemId())) {
                                    //原数量加上对应退菜数量
                                    double remainQty = pos_SalesDetail.getSalesQty();
                                    for (POS_SalesDetail other : salesParam.salesDetails) {
                                        if (pos_SalesDetail.getId().equals(other.getReturnSalesId())) {
                                            remainQty += other.getSalesQty();
                                        }
                                    }
                                    if (remainQty > 0) {
                                        // The deep copy leaves the saved line unchanged. The copy
                                        // gets a new id, level 0, cleared discounts and quantity
                                        // minus the remaining count.
                                        POS_SalesDetail returnDetail = SerializeUtils.deepCopy(pos_SalesDetail);
                                        returnDetail.setId(SqlUtils.getUUID());
                                        returnDetail.setReturnSalesItemId(pos_SalesDetail.getItemId());
                                        returnDetail.setOrderLevel(0);
                                        returnDetail.setVIPPrice(0);
                                        returnDetail.setDiscountAmt(0);
                                        returnDetail.setFullMarkdownAmt(0);
                                        double originalQty = returnDetail.getSalesQty();
                                        double returnQty = -remainQty;
                                        returnDetail.setSalesQty(returnQty);
                                        returnDetail.setSalesAmt(returnDetail.getSalesPrice() * returnDetail.getSalesQty());
                                        if (returnDetail.getPosChild() != null) {
                                            for (POS_SalesDetail child : returnDetail.getPosChild()) {
                                                child.setId(SqlUtils.getUUID());
                                                child.setOrderLevel(0);
                                                child.setParentId(returnDetail.getId());
                                                // Children scale by returnQty / originalQty. With a
                                                // child quantity of 2, a parent of 3 and a return of
                                                // -2, the child becomes -1.333.
                                                child.setSalesQty(child.getSalesQty() * returnQty / originalQty);
                                                child.setSalesAmt(child.getSalesPrice() * child.getSalesQty());
                                            }
                                        }
                                        returnDetails.add(returnDetail);
                                    }
                                }
                            }
                            // The return slip goes to the kitchen only for type N orders, under
                            // its own title.
                            if (SalesType.N.equals(orderType)) {
                                boolean print = KitchenPrinter.getPrinter().print(salesH, returnDetails, "退菜单", false);
                                if (!print) {
                                    handler.post(() -> T.showShort("厨打打印失败，将在一分钟之内重试，请连接好打印机"));
                                }
                            }
                        }
                    }
                } else {//外卖单打印
                    if (salesParam.isTakeoutCustomer) {//是否启用客户单
                        if ("countDsyIsPaid".equals(salesParam.countType)) {//已结账
                            // Each enabled takeout slip picks a title from countType and always
                            // passes the first payment row. The stub slip uses the same rule.
                            PrintUtils.salesTakeout(MyApp.getContext(), salesParam.orderData, salesH, salesParam.salesDetails, salesPays.get(0), false, "外卖结算客户单-已结账");
                        } else if ("countCancel".equals(salesParam.countType) || "countUserApplyCancel".equals(salesParam.countType)) {//取消订单
                            PrintUtils.salesTakeout(MyApp.getContext(), salesParam.orderData, salesH, salesParam.salesDetails, salesPays.get(0), false, "外卖作废客户单");
                        } else if ("countWaitReceive".equals(salesParam.countType)) {//待接单
                            PrintUtils.salesTakeout(MyApp.getContext(), salesParam.orderData, salesH, salesParam.salesDetails, salesPays.get(0), false, "外卖客户单-未结账");
                        } else {
                            PrintUtils.salesTakeout(MyApp.getContext(), salesParam.orderData, salesH, salesParam.salesDetails, salesPays.get(0), false, "外卖客户单");
                        }
                    }
                    if (salesParam.isTakeoutPrivate) {//是否启用存根单
                        if ("countDsyIsPaid".equals(salesParam.countType)) {
                            PrintUtils.salesTakeout(MyApp.getContext(), salesParam.orderData, salesH, salesParam.salesDetails, salesPays.get(0), false, "外卖结算存根单-已结账");
                        } else if ("countCancel".equals(salesParam.countType) || "countUserApplyCancel".equals(salesParam.countType)) {
                            PrintUtils.salesTakeout(MyApp.getContext(), salesParam.orderData, salesH, salesParam.salesDetails, salesPays.get(0), false, "外卖作废存根单");
                        } else if ("countWaitReceive".equals(salesParam.countType)) {
                            PrintUtils.salesTakeout(MyApp.getContext(), salesParam.orderData, salesH, salesParam.salesDetails, salesPays.get(0), false, "外卖存根单-未结账");
                        } else {
                            PrintUtils.salesTakeout(MyApp.getContext(), salesParam.orderData, salesH, salesParam.salesDetails, salesPays.get(0), false, "外卖存根单");
                        }
                    }
                    if (salesParam.isTakeoutLabel) {//是否启用标签单
                        // With labels on, one takeout label per line is printed with the header
                        // serial number and remark.
                        for (POS_SalesDetail pos_salesDetail : salesParam.salesDetails) {
                            PrintUtils.takeoutLabelPrint(pos_salesDetail, salesH.getSerialNum(), salesH.getRemark());
                        }
                    }
                    if (salesParam.isTakeoutKitchen) {//是否开启厨打
                        boolean print = KitchenPrinter.getPrinter().print(salesH, salesParam.salesDetails, null, false);
                        if (!print) {
                            handler.post(() -> T.showShort("厨打打印失败，将在一分钟之内重试，请连接好打印机"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(() -> T.showShort(e.getMessage()));
            }
        });

    }

    /*
   表写入主单 设定基本单据数据
    */
    public POS_SalesH sales_salesH(SalesParam salesParam) {
        // Fills in the header before any row is written. It creates the header with status 0 if
        // absent, gives id, sales number and serial number when empty, and sets date, store,
        // cashier, times, salesman and table data. The same header is returned and also kept on
        // salesParam.
        Date date = new Date();
        POS_SalesH salesH = salesParam.salesH;
        if (salesH == null) {
            salesH = new POS_SalesH();
            salesH.setStatus(0);//
            salesParam.salesH = salesH;
        }

        if (TextUtils.isEmpty(salesH.getId())) {
            salesH.setId(SqlUtils.getUUID());
        }
        //无单号 需要生成订单号
        if (TextUtils.isEmpty(salesH.getSalesNo())) {
            // The sales number comes from the order type and the time of this call. It is set only
            // once, so a header saved again keeps its number.
            salesH.setSalesNo(SqlUtils.salesNo(salesH.getOrderType(), date));
        }

        //判断 是否有流水号
        if (TextUtils.isEmpty(salesH.getSerialNum())) {//不存在
            // Channel "WX" always gets a new manual serial number, even when one is already
            // present. Other channels keep an existing one.
            if (salesH.getChannel().equals("WX"))
                salesH.setSerialNum(SqlUtils.manualSerialNum(date));//外卖流水号
            else
                salesH.setSerialNum(SqlUtils.serialNum());
        } else if (salesH.getChannel().equals("WX")) {//存在 更换
            salesH.setSerialNum(SqlUtils.manualSerialNum(date));//外卖流水号
        }

        //外卖包装盒费用
        pos_wx_salesh pos_wx_salesh = salesParam.wxh;
        if (pos_wx_salesh != null) {
            List<pos_wx_salesfee> pos_wx_salesfees = pos_wx_salesh.getPosWxSalesfees();
            if (pos_wx_salesfees != null && pos_wx_salesfees.size() > 0) {
                for (pos_wx_salesfee pos_wx_salesfee : pos_wx_salesfees) {
                    String brand = pos_wx_salesfee.getSalesFeeCode();
                    //如果是包装盒
                    if (brand.equals("777777777")) salesH.setBoxFee(pos_wx_salesfee.getSalesFeeAmt());
                }
            }
        }


        // The sales date is the date part of the handover start, not today's date.
        salesH.setSalesDate(C.HandoverStartTime.split(" ")[0]);
        salesH.setStoreId(C.StoreId);

        salesH.setCashierId(C.posStaff.getId());
        salesH.setCashierCode(C.posStaff.getStaffCode());
        salesH.setCashierName(C.posStaff.getStaffName());

        String nowDate = DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss");

        // CreatedTime is kept once set, while SalesTime and LastUpdateTime are reset to now on
        // every call.
        if (TextUtils.isEmpty(salesH.getCreatedTime())) {
            salesH.setCreatedTime(nowDate);
        }
        salesH.setSalesTime(nowDate);

        salesH.setLastUpdateTime(nowDate);


        String userId = UserUtils.dataByPersonId();
        // CreatedBy is overwritten with the current user on every call, unlike CreatedTime.
        salesH.setCreatedBy(userId);
        salesH.setLastUpdateBy(userId);

        //导购 无则取收银员
        if (salesParam.staff != null) {
            // The salesman is the chosen staff member, or the cashier when none is chosen.
            salesH.setSalesmanId1(salesParam.staff.getId());
            salesH.setSalesmanCode1(salesParam.staff.getStaffCode());
            salesH.setSalesmanName1(salesParam.staff.getStaffName());
        } else {
            salesH.setSalesmanId1(C.posStaff.getId());
            salesH.setSalesmanCode1(C.posStaff.getStaffCode());
            salesH.setSalesmanName1(C.posStaff.getStaffName());
        }


        //桌台单
        if (salesParam.salesTable != null) {
            pos_salestable pos_salestable = salesParam.salesTable;
            // The table record links back to the header. Tea fee, number of people and an
            // "area(code)table(code)" label are copied over.
            pos_salestable.setPosSalesH(salesH);
            //茶位费
            salesH.setTtlTeaAmt(pos_salestable.getTtlTeaAmt());
            salesH.setSalesAmt(salesH.getSalesAmt());

            salesH.setPersonNum(pos_salestable.getPersonNum());

            salesH.setTableInfo(String.format("%s(%s)%s(%s)", pos_salestable.getAreaName(), pos_salestable.getAreaCode(), pos_salestable.getTableName(), pos_salestable.getTableCode()));
            if (TextUtils.isEmpty(salesH.getMealNo())) {//若为空
                salesH.setMealNo(pos_salestable.getTableName());
            } else {
                // A meal number "A2/3" moved to table B1 becomes "B1/3". Any other form is
                // replaced by the table name alone.
                String[] mealNo = salesH.getMealNo().split("/");//格式为 桌台名/序号
                if (mealNo.length == 2)
                    salesH.setMealNo(pos_salestable.getTableName().concat("/").concat(mealNo[1]));
                else
                    salesH.setMealNo(pos_salestable.getTableName());
            }


            //如果为空 取 桌台备注
            if (TextUtils.isEmpty(salesH.getRemark())) {
                // The table remark is used only when the header has none.
                salesH.setRemark(pos_salestable.getRemark());
            }
        }

        return salesH;
    }

    /*
    更新本地积分
     */
    public void updatePOS_CustPointBalance(POS_Customer pos_Customer, double totalPoints) {
        // Sets the customer's balance to totalPoints instead of adding to it. The row is marked
        // IsUpload 1 and updated. A -1 result throws with the customer text.
        POS_CustPointBalance pos_custPointBalance = pos_Customer.getPos_custPointBalance();
        pos_custPointBalance.setTTLPoints(totalPoints);
        pos_custPointBalance.setIsUpload(1);
        // 更新 POS_CustPointBalance 表
        POS_CustPointBalanceWrite writeBalance = new POS_CustPointBalanceWrite();
        long id = writeBalance.update(pos_custPointBalance);
        if (id == -1) {
            throw new RuntimeException("更新 POS_CustPointBalance 表失败： " + pos_Customer.toString());
        }
    }

    /*
    写入会员兑换商品明细
     */
    public void insertPOS_CustExItemDetails(List<POS_CustExItemDetail> details) {
        // Hands the whole list to the write class in one call.
        new POS_CustExItemDetailWrite().insert(details);
    }

    /*
    兑换商品 写入库存流水
     */
    public void custex_stock(List<PosCustExItemBean> cantionBeanList, POS_StockLedger pos_StockLedger) {
        // Writes a negative stock-ledger row of type E for each redeemed item. The template ledger
        // supplies ids, dates and times.
        POS_StockLedgerWrite pos_StockLedgerWrite = new POS_StockLedgerWrite();
        POS_Item_SpuRead pos_item_spuRead = new POS_Item_SpuRead();
        POS_CategoryRead posCategoryRead = new POS_CategoryRead();
        for (PosCustExItemBean cantionItem : cantionBeanList) {


            // The loop ends at the first entry that lacks an item id, rule id, SKU or SKU id.
            // Entries after it get no row.
            if (!(!TextUtils.isEmpty(cantionItem.getItemId()) &&
                    !TextUtils.isEmpty(cantionItem.getExruleId()) &&
                    cantionItem.getPosItemSku() != null && !TextUtils.isEmpty(cantionItem.getPosItemSku().getId())
            ))
                break;

            POS_Item_Sku pos_item_sku = cantionItem.getPosItemSku();

            if (pos_item_sku == null) return;

            POS_Item_Spu pos_item_spu = pos_item_spuRead.getItemCode(pos_item_sku.getItemCode());

            //判断商品类型是否为普通商品
            boolean isServerType = pos_item_sku.getItemType().equals(ItemType.N.name());
            // Only items of type N whose SPU has stock tracking get a ledger row.
            if (isServerType && pos_item_spu.isStock()) {//普通商品且管理库存
                POS_StockLedger pos_StockLedger1 = new POS_StockLedger();
                pos_StockLedger1.setPosItem(pos_item_sku);

                // The category id and name are copied only when the category is found.
                POS_Category pos_Category = posCategoryRead.id(pos_item_sku.getCateId());
                if (pos_Category != null) {
                    pos_StockLedger1.setCateId(pos_Category.getId());
                    pos_StockLedger1.setCateName(pos_Category.getCateName());
                }
                pos_StockLedger1.setUnitName(pos_item_sku.getPosSPU().getUnitName());
                pos_StockLedger1.setSpecs1(pos_item_sku.getSpecs1());


                pos_StockLedger1.setId(SqlUtils.getUUID());//库存流水表id
                pos_StockLedger1.setItemId(cantionItem.getItemId());//原始商品id

                pos_StockLedger1.setTransItemId(SqlUtils.getUUID());
                pos_StockLedger1.setCreatedTime(pos_StockLedger.getCreatedTime());
                pos_StockLedger1.setItemCode(pos_item_sku.getItemCode());//商品编码

                pos_StockLedger1.setTransId(pos_StockLedger.getTransId());//单据Id 和 单据编号
                pos_StockLedger1.setTransNo(pos_StockLedger.getTransNo());
                // The redeemed count is stored negated, so redeeming 2 gives -2.
                pos_StockLedger1.setQty(-cantionItem.getCurExItemQty());//负数

                pos_StockLedger1.setTransType(SalesType.E);
                pos_StockLedger1.setTransTime(pos_StockLedger.getCreatedTime());
                pos_StockLedger1.setTransDate(pos_StockLedger.getTransDate());

                pos_StockLedger1.setCreatedBy(UserUtils.dataByPersonId());

                // Exchange ledger rows are written with IsUpload 1, while the sale ledger rows in
                // sales_stock use 0.
                pos_StockLedger1.setIsUpload(1);
                pos_StockLedgerWrite.insert(pos_StockLedger1);

            }

        }
    }

    /*
    會員單
     */
    public void sales_customer(SalesParam salesParam) {
        // Saves one snapshot of the member for this order. A local order builds it from the
        // header's customer, with the sales id as its id. An online order builds it from the wxh
        // member, with the online order id. Without a member nothing is written.
        pos_wx_salesh wh = salesParam.wxh;
        pos_salescusts salescusts = null;
        if (wh == null) {
            POS_SalesH pos_SalesH = salesParam.salesH;
            POS_Customer pos_Customer = pos_SalesH.getPos_Customer();
            if (pos_Customer != null) {
                salescusts = new pos_salescusts();
                salescusts.setId(pos_SalesH.getId());//id 与销售单id相同
                salescusts.setCustId(pos_Customer.getId());
                salescusts.setCustCode(pos_Customer.getCustCode());
                salescusts.setCustName(pos_Customer.getCustName());
                salescusts.setCustPhone(pos_Customer.getCustMobile());
                salescusts.setBirthDay(pos_Customer.getBirthDay());

                //会员等级
                POS_CustGrade pos_CustGrade = pos_Customer.getPOS_CustGrade();
                // Grade fields are set only when the grade is loaded. isPoint is stored as 1 or 0.
                if (pos_CustGrade != null) {
                    salescusts.setGradeId(pos_CustGrade.getId());
                    salescusts.setGradeCode(pos_CustGrade.getGradeCode());
                    salescusts.setGradeName(pos_CustGrade.getGradeName());

                    salescusts.setDiscountType(pos_CustGrade.getDiscountType());
                    salescusts.setDiscountTypeName(pos_CustGrade.getDiscountTypeName());

                    salescusts.setIsPoint(pos_CustGrade.getIsPoint() ? 1 : 0);
                    salescusts.setDiscountRate(pos_CustGrade.getDiscountRate());
                }
                POS_CustPointBalance pos_custPointBalance = pos_Customer.getPos_custPointBalance();

                if (pos_custPointBalance != null) {
                    // Points and balance are read from the in-memory balance. If sales_point or
                    // sales_customer_point_balance ran first, that value already includes this
                    // sale.
                    salescusts.setBeforeTTLPoint(pos_custPointBalance.getTTLPoints());
                    salescusts.setBalance(pos_custPointBalance.getTTLRecharge());
                }

                //收货地址
                salescusts.setCustAddr(pos_Customer.getAddr());
                // StoreId is this store. The CustStore fields are the member's own issuing store.
                salescusts.setStoreId(C.StoreId);


                salescusts.setCustStoreId(pos_Customer.getStoreId());//会员门店id
                salescusts.setCustStoreSysCode(pos_Customer.getStoreSysCode());//会员门店号
                salescusts.setCustStoreName(pos_Customer.getStoreName());//会员门店名称

                // Local snapshots use channel "AR", and online ones copy the channel from the
                // online member.
                salescusts.setChannel("AR");
                salescusts.setHandoverId(C.HandoverId);
                salescusts.setHandoverDate(pos_SalesH.getSalesDate());


                // 会员赊销信息
                salescusts.setCreditBalance(pos_Customer.getTtlChargeAccount());


                salescusts.setCreatedBy(pos_SalesH.getCreatedBy());
                salescusts.setLastUpdateBy(pos_SalesH.getLastUpdateBy());
                salescusts.setCreatedTime(pos_SalesH.getCreatedTime());
                salescusts.setLastUpdateTime(pos_SalesH.getCreatedTime());
            }
        } else {
            pos_wx_salescusts wh_salescusts = wh.getWxSalescusts();
            if (wh_salescusts != null) {
                salescusts = new pos_salescusts();
                salescusts.setId(wh.getId());
                salescusts.setCustId(wh_salescusts.getCustId());
                salescusts.setCustCode(wh_salescusts.getCustCode());
                salescusts.setCustName(wh_salescusts.getCustName());
                salescusts.setCustPhone(wh_salescusts.getCustPhone());
                salescusts.setBirthDay(wh_salescusts.getBirthDay());

                salescusts.setGradeId(wh_salescusts.getGradeId());
                salescusts.setGradeCode(wh_salescusts.getGradeCode());
                salescusts.setGradeName(wh_salescusts.getGradeName());

                salescusts.setDiscountType(wh_salescusts.getDiscountType());
                salescusts.setDiscountTypeName(wh_salescusts.getDiscountTypeName());

                salescusts.setIsPoint(wh_salescusts.getIsPoint());
                salescusts.setDiscountRate(wh_salescusts.getDiscountRate());

                salescusts.setBeforeTTLPoint(wh_salescusts.getBeforeTTLPoint());
                salescusts.setBalance(wh_salescusts.getBalance());

                salescusts.setCustAddr(wh_salescusts.getCustAddr());
                salescusts.setStoreId(wh_salescusts.getStoreId());


                salescusts.setCustStoreId(wh_salescusts.getCustStoreId());
                salescusts.setCustStoreSysCode(wh_salescusts.getCustStoreSysCode());
                salescusts.setCustStoreName(wh_salescusts.getCustStoreName());

                salescusts.setChannel(wh_salescusts.getChannel());
                salescusts.setHandoverId(C.HandoverId);
                // The online snapshot's handover date is the date part of the current handover
                // start.
                salescusts.setHandoverDate(C.HandoverStartTime.split(" ")[0]);


                // 会员赊销信息
                salescusts.setCreditBalance(wh_salescusts.getCreditBalance());


                salescusts.setCreatedBy(wh_salescusts.getCreatedBy());
                salescusts.setLastUpdateBy(wh_salescusts.getCreatedBy());
                salescusts.setCreatedTime(wh_salescusts.getCreatedTime());
                salescusts.setLastUpdateTime(wh_salescusts.getCreatedTime());
            }
        }

        if (salescusts != null) {
            // The snapshot is marked IsUpload 0 before insert.
            salescusts.setIsUpload(0);
            new pos_salescustsWrite().insert(salescusts);
        }
    }

    /*
    计算单据的会员余额 关联
     */
    public void sales_customer_point_balance(SalesParam salesParam) {
        // Sets the member balance shown on the header. A local order is reduced by its first "AD"
        // payment, and an online order copies the snapshot balance.
        pos_wx_salesh wh = salesParam.wxh;
        if (wh == null) {
            POS_Customer pos_customer = salesParam.salesH.getPos_Customer();
            if (pos_customer == null) return;
            POS_CustPointBalance pos_custPointBalance = pos_customer.getPos_custPointBalance();
            if (pos_custPointBalance == null) return;

            //取第一个储值支付的金额
            double get_AD = 0;
            // salesPayMap must not be null here. sales_salesPay fills it when it starts out null.
            for (Map.Entry<String, POS_SalesPay> entry : salesParam.salesPayMap.entrySet()) {
                POS_SalesPay pos_SalesPay = entry.getValue();
                if (pos_SalesPay.getPayCode().equals("AD")) {
                    get_AD = pos_SalesPay.getPayAmt();
                    break;
                }
            }
            // Return orders keep the balance. Other orders subtract the stored-value payment: 200
            // - 35 gives 165.
            if (salesParam.salesH.getOrderType().equals(SalesType.R)) {//退
                salesParam.salesH.setCustBalance(pos_custPointBalance.getTTLRecharge());
            } else {//非退 扣减储值支付金额
                salesParam.salesH.setCustBalance(pos_custPointBalance.getTTLRecharge() - get_AD);
            }
            //回写会员余额
            salesParam.salesH.getPos_Customer().getPos_custPointBalance().setTTLRecharge(salesParam.salesH.getCustBalance());
        } else {//外卖
            pos_wx_salescusts wh_salescusts = wh.getWxSalescusts();
            if (wh_salescusts != null) {
                salesParam.salesH.setCustBalance(wh_salescusts.getBalance());
            }
        }
    }

    /*
    本地会员积分 余额更新
     */
    public void update_customer_point_balance(pos_wx_salescusts wx_salescusts) throws Exception {

        // String literals are interned, so every block that locks on the same "SQL_LOCK" literal
        // shares this monitor.
        synchronized ("SQL_LOCK") {
            POS_CustPointBalance pos_custPointBalance = new POS_CustPointBalance();
            // The balance row uses the customer id as its own id, so one row per customer is
            // replaced. Points take BeforeTTLPoint and the balance takes the snapshot balance.
            pos_custPointBalance.setId(wx_salescusts.getCustId());
            pos_custPointBalance.setCustId(wx_salescusts.getCustId());
            pos_custPointBalance.setStoreId(wx_salescusts.getStoreId());

            pos_custPointBalance.setCreatedTime(wx_salescusts.getCreatedTime());
            pos_custPointBalance.setCreatedBy(wx_salescusts.getCreatedBy());

            pos_custPointBalance.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
            pos_custPointBalance.setLastUpdateBy(wx_salescusts.getLastUpdateBy());

            pos_custPointBalance.setTTLPoints(wx_salescusts.getBeforeTTLPoint());
            pos_custPointBalance.setTTLRecharge(wx_salescusts.getBalance());

            // 更新 POS_CustPointBalance 表
            POS_CustPointBalanceWrite writeBalance = new POS_CustPointBalanceWrite();
            long id = writeBalance.replace(pos_custPointBalance);
            // A -1 result throws a checked Exception. salesH catches it and only logs it.
            if (id == -1) {
                throw new Exception("更新会员本地积分，余额失败");
            }
        }

    }
}
