/*
 * Writes the POS terminal's local business records: sales, voids and reversals, catalog and add-on
 * edits, stock ledgers, purchases, stock moves and counts, members, recharges, printers and
 * tables. The write methods build or change the beans passed in, stamp ids, times, staff and an
 * isUpload of 0, and store them through the per-table Write classes. Most of them report back
 * through the given Handler, either by sending a Message or by returning one for the caller to
 * send. A write result of -1 (or 0 for some updates) is turned into a RuntimeException, so a
 * failure stops a method partway, with earlier rows already written. Shared context lives in
 * static fields of C (logged-in staff, store id, print pool), which login fills and many methods
 * read.
 */
package com.evvitor.aibaopos.storage.sql.dao.write.real;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.http.bean.PosCustExItemBean;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemGridFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustRechargeLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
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
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition_group;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_spu_ext;
import com.evvitor.aibaopos.storage.sql.bean.base.DynamicAttr;
import com.evvitor.aibaopos.storage.sql.bean.base.PrintParam;
import com.evvitor.aibaopos.storage.sql.bean.base.SalesParam;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer_config;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustPointLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PromItemRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Pos_item_spu_extRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_salestableRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_printer_configRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_tableRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustRechargeLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemBarcodeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemCommealWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_Item_SkuWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_Item_SpuWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PurchaseDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PurchaseHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKOutInDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKOutInHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKTakeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesPayWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_item_additionWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_item_addition_groupWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_item_spu_extWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.inter.IFront;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_salestableWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_areaWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printer_configWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_tableWrite;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.UserUtils;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.SerializeUtils;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds no fields; each method creates the Read and Write helpers it needs, so all context comes
 * from the arguments and the static fields of C.
 */
public class FrontReal implements IFront {

    /**
     * Runs a checkout through FrontService in a fixed order: the header first, then the detail
     * lines. Payment, stock, point, point-balance and customer steps run only when the returned
     * header has status 1. The Message with what 200 and the SalesParam is returned, not sent, so
     * the caller decides when to deliver it. connectLatch, when set, is counted down on both
     * return paths.
     */
    @Override
    public Message sales(final Handler h, SalesParam salesParam) {

        FrontService service = new FrontService();

        //先保存订单
        POS_SalesH salesH = service.sales_salesH(salesParam);

        //保存子表
        service.sales_salesDetails(salesParam);

        //支付类型表
        if (salesH.getStatus() == 1) {

            // These steps sit inside the status 1 branch, so an order saved with any other status
            // gets no payment, stock or point rows from this method.
            service.sales_salesPay(salesParam);

            //商品库存
            ArrayList<String> ids = service.sales_stock(salesParam.salesDetails, salesH);

            //积分交易表
            service.sales_point(salesParam);

            //更新积分表
            service.sales_customer_point_balance(salesParam);

            //更新会员表
            service.sales_customer(salesParam);

            // Each id returned by sales_stock is read back as a SKU inside h.post, so the lookups
            // and broadcasts run on the Handler's thread. The SKU goes under data and its category
            // id under data2. An empty list posts nothing.
            if (ids.size() > 0) {
                h.post(() -> {
                    POS_Item_SkuRead itemRead = new POS_Item_SkuRead();
                    for (String id : ids) {
                        Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE");
                        POS_Item_Sku data1 = itemRead.id(id);
                        intent.putExtra("data", data1);
                        intent.putExtra("data2", data1.getPosSPU().getCateId());
                        //发送广播
                        LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(intent);
                    }
                });
            }

        } else {

            // Only when status is not 1 are customer and grade fields on salesParam.salesH blanked
            // for a DD-type order. This happens before service.salesH below, so that call sees
            // empty strings.
            if (salesParam.wxh != null && salesParam.wxh.getPayType().equals("DD")) {//微信支付面对面订单

                salesParam.salesH.setCustId("");
                salesParam.salesH.setCustCode("");
                salesParam.salesH.setCustName("");

                salesParam.salesH.setCustGradeId("");
                salesParam.salesH.setCustGradeCode("");
                salesParam.salesH.setCustGradeName("");

            }

        }

        // Runs for every status after the branch above, so it sees the customer fields as the
        // branch left them.
        service.salesH(salesParam);

        // DD-type orders return here without printing. The latch is still counted down so a thread
        // awaiting it is released, exactly as on the normal path at the end.
        if (salesParam.wxh != null && salesParam.wxh.getPayType().equals("DD")) {//微信支付面对面订单
            Log.i("FrontReal.sales", "微信支付面对面订单，接单不打印");
            Message message = h.obtainMessage();
            message.obj = salesParam;
            message.what = 200;
            if (salesParam.connectLatch != null) {
                salesParam.connectLatch.countDown();
            }
            return message;
        }

        // With a latch, salesPrint receives the live salesParam. Only the latch-free path makes a
        // deep copy before printing.
        if (salesParam.connectLatch != null) {

            service.salesPrint(h, salesParam);


        } else {

            //打印副本，避免打印线程与后续修改冲突
            service.salesPrint(h, SerializeUtils.deepCopy(salesParam));

        }

        // what 200 with the SalesParam as obj is the same success shape built in the DD branch
        // above.
        Message message = h.obtainMessage();
        message.obj = salesParam;
        message.what = 200;
        if (salesParam.connectLatch != null) {
            salesParam.connectLatch.countDown();
        }
        return message;

    }

    /**
     * Looks up the staff by user name and compares the MD5 of the typed password with the stored
     * hash, ignoring case. Results go out as messages: 11 for an unknown account, 22 for a wrong
     * password, 33 with the open shift's staff id when someone else holds that shift, and -1 when
     * login may proceed. C.StoreId and C.posStaff are set before the shift check, so they are
     * already filled even when 33 is sent.
     */
    @Override
    public void login(String userName, String password, Handler h) {

        // The lookup is by user name only; a null result means no such account and leads to
        // message 11 at the end.
        POS_Staff data = new POS_StaffRead().login(userName);

        if (null != data) {
            if (MD5Utils.encode(password).equalsIgnoreCase(data.getPassword())) {

                //填充动态常量
                C.StoreId = data.getStoreId();
                C.posStaff = data;

                //查询交接班
                POS_HandoverH byStatusHandoverH = new POS_HandoverHRead().status0();

                if (null != byStatusHandoverH) {

                    // The start time is parsed from the stored string, so an open shift keeps its
                    // original start across logins.
                    C.StartTime = DateUtil.parseStrToDate(byStatusHandoverH.getStartTime(), "yyyy-MM-dd HH:mm:ss");

                    //如果登陆者和当前交接班人是同一个
                    if (userName.equals(byStatusHandoverH.getStaffCode())) {

                        h.sendEmptyMessage(-1);

                    } else {

                        // what 33 carries the id of the staff holding the open shift as obj, so
                        // the receiver can act on that person.
                        h.sendMessage(h.obtainMessage(33, byStatusHandoverH.getStaffId()));

                    }

                } else {

                    // No shift has status 0, so a new one is opened for this staff with status 0.
                    // C.StartTime and the stored StartTime are the same instant.
                    POS_HandoverH posHandoverH = new POS_HandoverH();

                    C.StartTime = new Date();

                    posHandoverH.setStartTime(DateUtil.parseDateToStr(C.StartTime, "yyyy-MM-dd HH:mm:ss"));

                    //赋值交接人
                    posHandoverH.setPOS_Staff(data);

                    //填充id
                    posHandoverH.setId(SqlUtils.getUUID());

                    posHandoverH.setPOSId(C.POSId);

                    posHandoverH.setStatus(0);

                    // The handover code is the current time in epoch milliseconds written as
                    // decimal text.
                    posHandoverH.setHandoverCode("" + System.currentTimeMillis());

                    posHandoverH.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));

                    //插入交接班
                    if (new POS_HandoverHWrite().insert(posHandoverH) != -1) {

                        h.sendEmptyMessage(-1);

                    } else {

                        // The error text is sent as message 0 first, so the UI receives it before
                        // the exception unwinds the caller.
                        h.sendMessage(h.obtainMessage(0, "登入 POS_HandoverH 插入数据失败"));

                        throw new RuntimeException("登入 POS_HandoverH 插入数据失败");
                    }

                }

            } else {

                // A known account with a non-matching hash gets message 22; nothing in C is
                // changed on this path.
                h.sendMessage(h.obtainMessage(22, "密码错误,请重新输入"));

            }

        } else {

            h.sendMessage(h.obtainMessage(11, "没有查询到该账号"));

        }

    }

    /**
     * Voids a completed sale by writing a mirror record. orderSalesH itself becomes a V-type
     * header with a fresh id, keeping the old id and number as origin fields, and its amount
     * fields are negated. Detail lines, payments, shift rows and the point entry are written with
     * negated values, then the header, then stock is adjusted from the negated lines. The caller's
     * objects are changed in place, the success message goes out before printing, and the drawer
     * and receipt run on C.printPool.
     */
    @Override
    public void salesCancel(POS_SalesH orderSalesH, List<POS_SalesPay> orderSalesPays, List<POS_SalesDetail> orderSalesDetails, final Handler h) {

        // The lines walked below come from SqlUtils.salesDetailChild; child lines are reached
        // through each entry's getPosChild and written after their parent.
        List<POS_SalesDetail> details = SqlUtils.salesDetailChild(orderSalesDetails);

        Logger.d("开始取消单据：".concat(orderSalesH.getSalesNo()));

        Date now = new Date();

        //将老的订单id 保存在originSalesId上
        orderSalesH.setOriginSalesId(orderSalesH.getId());
        //新id
        orderSalesH.setId(SqlUtils.getUUID());
        // The id swap above comes first because details, payments and the point entry all link to
        // the new header id. The point lookup further down uses the saved origin id.
        orderSalesH.setRemark("");
        orderSalesH.setPos_Staff(C.posStaff);
        orderSalesH.setOrderType(SalesType.V);
        String createBy = UserUtils.dataByPersonId();
        orderSalesH.setCreatedBy(createBy);
        orderSalesH.setLastUpdateBy(createBy);
        // Must run before setSalesNo below, which overwrites the number this copies.
        orderSalesH.setOriginSalesNo(orderSalesH.getSalesNo());
        String nowStr = DateUtil.parseDateToStr(now, "yyyy-MM-dd HH:mm:ss");
        orderSalesH.setCreatedTime(nowStr);
        orderSalesH.setLastUpdateTime(nowStr);
        orderSalesH.setSalesTime(orderSalesH.getCreatedTime());
        // The first character of the original number is replaced by the decimal ordinal of
        // SalesType.V. The void number therefore differs from the sale only in that prefix, and
        // keeps the same length while the ordinal is below 10.
        orderSalesH.setSalesNo(orderSalesH.getOrderType().ordinal() + orderSalesH.getSalesNo().substring(1));

        orderSalesH.setRetailAmt(-orderSalesH.getRetailAmt());
        // Tea amount is negated only when positive; zero or an already negative value is kept.
        // Every other amount below is negated unconditionally, e.g. a SalesAmt of 58.5 becomes
        // -58.5.
        if (orderSalesH.getTtlTeaAmt() > 0) {
            orderSalesH.setTtlTeaAmt(-orderSalesH.getTtlTeaAmt());
        }
        orderSalesH.setSalesAmt(-orderSalesH.getSalesAmt());
        orderSalesH.setRoundAmt(-orderSalesH.getRoundAmt());
        orderSalesH.setPayAmt(-orderSalesH.getPayAmt());
        orderSalesH.setChangeAmt(-orderSalesH.getChangeAmt());
        orderSalesH.setSalesQty(-orderSalesH.getSalesQty());
        orderSalesH.setVIPDiscAmt(-orderSalesH.getVIPDiscAmt());
        orderSalesH.setTTLDiscAmt(-orderSalesH.getTTLDiscAmt());
        orderSalesH.setDiscountAmt(-orderSalesH.getDiscountAmt());
        orderSalesH.setFullMarkdownAmt(-orderSalesH.getFullMarkdownAmt());
        orderSalesH.setCostAmt(-orderSalesH.getCostAmt());

        // isUpload 0 marks the header as not yet sent; each new row written in this method gets
        // the same flag.
        orderSalesH.setIsUpload(0);

        POS_SalesDetailWrite salesDetailWrite = new POS_SalesDetailWrite();
        for (POS_SalesDetail detail : details) {

            //主表ID
            insertSalseDetail(orderSalesH, salesDetailWrite, detail);

            // insertSalseDetail has just given the parent its new id. Children therefore read
            // detail.getId() afterwards and point at the void copy of the parent, not at the
            // original line.
            if (detail.getPosChild() != null) {

                for (POS_SalesDetail detail1 : detail.getPosChild()) {

                    detail1.setParentId(detail.getId());

                    insertSalseDetail(orderSalesH, salesDetailWrite, detail1);
                }

            }

        }

        POS_SalesPayWrite salesPayWrite = new POS_SalesPayWrite();

        double totalVipPayAmt = 0;

        StringBuilder builder = new StringBuilder();
        // Payment objects are reused: each gets a new id, links to the void header and has PayAmt
        // negated. Amounts with pay code AD are summed after negation, so an original AD payment
        // of 30.00 adds -30.00 to totalVipPayAmt. A failed insert throws with earlier payments
        // already written.
        for (POS_SalesPay salesPay : orderSalesPays) {
            salesPay.setId(SqlUtils.getUUID());
            salesPay.setSalesId(orderSalesH.getId());
            salesPay.setSalesNo(orderSalesH.getSalesNo());
            salesPay.setSalesType(orderSalesH.getSalesType());
            salesPay.setOrderType(orderSalesH.getOrderType().name());
            salesPay.setPayAmt(-salesPay.getPayAmt());
            salesPay.setCreatedTime(orderSalesH.getCreatedTime());
            salesPay.setIsUpload(0);

            if (salesPay.getPayCode().equals("AD")) {
                totalVipPayAmt += salesPay.getPayAmt();
            }

            if (salesPayWrite.insert(salesPay) == -1) {
                throw new RuntimeException("插入支付类型表");
            }
            // PayInfo collects name:amount; for each payment in list order, using the negated
            // amount, and is put on the header just before it is written.
            builder.append(salesPay.getPayName()).append(":").append(Decimal.getTwoDecimals(salesPay.getPayAmt())).append(";");
        }

        orderSalesH.setPOS_SalesPay(orderSalesPays);

        //交接班新增
        POS_HandoverDetailWrite handoverDetailWrite = new POS_HandoverDetailWrite();
        // Writes one shift detail row per payment, carrying that payment's negated amount, its
        // order type, and the header's negated SalesAmt as the document amount.
        for (POS_SalesPay qP : orderSalesPays) {
            POS_HandoverDetail posHandoverDetail = new POS_HandoverDetail();
            posHandoverDetail.setId(SqlUtils.getUUID());
            posHandoverDetail.setPayAmt(qP.getPayAmt());
            posHandoverDetail.setPayCode(qP.getPayCode());
            posHandoverDetail.setPayName(qP.getPayName());

            posHandoverDetail.setPayDate(orderSalesH.getSalesDate());
            posHandoverDetail.setPayTime(orderSalesH.getSalesTime());

            posHandoverDetail.setDocType(qP.getOrderType());
            posHandoverDetail.setDocAmt(orderSalesH.getSalesAmt());
            posHandoverDetail.setDocId(orderSalesH.getId());
            posHandoverDetail.setDocNo(orderSalesH.getSalesNo());
            posHandoverDetail.setCreatedBy(createBy);
            posHandoverDetail.setCreatedTime(nowStr);
            posHandoverDetail.setLastUpdateBy(createBy);
            posHandoverDetail.setStoreId(C.StoreId);
            if (handoverDetailWrite.insert(posHandoverDetail) == -1) {
                throw new RuntimeException("插入交接班明细表失败");
            }
        }

        // With the original AD payments positive, totalVipPayAmt is negative here, so subtracting
        // it raises the balance on the header: 70 - (-30) = 100. Only the header field changes;
        // this method writes no balance table.
        if (orderSalesH.getPos_Customer() != null) {
            //VIP余额付款
            orderSalesH.setCustBalance(orderSalesH.getCustBalance() - totalVipPayAmt);
            Log.i("余额",String.valueOf(orderSalesH.getCustBalance()));
        }


        //处理积分
        POS_CustPointLedger pos_custPointLedger = new POS_CustPointLedgerRead().transId(orderSalesH.getOriginSalesId());
        if (pos_custPointLedger != null) {

            pos_custPointLedger.setId(SqlUtils.getUUID());
            pos_custPointLedger.setPOS_SalesH(orderSalesH);

            // Example: an original entry of 15 points with a header total of 115 writes a row of
            // -15 with PrePointValue 115. The header total then becomes 115 - 15 = 100.
            double subPointValue = 0 + pos_custPointLedger.getPointValue();

            pos_custPointLedger.setPointValue(-1 * subPointValue);
            pos_custPointLedger.setPrePointValue(orderSalesH.getTTLPointValue());
            Log.i("返还前积分",String.valueOf(pos_custPointLedger.getPrePointValue()));
            pos_custPointLedger.setTransDate(orderSalesH.getSalesDate());
            pos_custPointLedger.setIsUpload(0);

            if (new POS_CustPointLedgerWrite().insert(pos_custPointLedger) == -1) {

                throw new RuntimeException("插入积分明细表失败:" + pos_custPointLedger.toString());
            }

            orderSalesH.setTTLPointValue(pos_custPointLedger.getPrePointValue() - subPointValue);
            Log.i("积分",String.valueOf(orderSalesH.getTTLPointValue()));
        }

        // The header is written after payments and points so its PayInfo, balance and point total
        // are final. A failure here leaves the detail, payment, shift and point rows already
        // inserted.
        orderSalesH.setPayInfo(builder.toString());

        if (new POS_SalesHWrite().insert(orderSalesH) == -1) {
            throw new RuntimeException("插入销售表失败");
        }

        // Stock is adjusted from the same detail objects, which now hold negated quantities, and
        // with the void header. This runs only after the header insert succeeds.
        new FrontService().sales_stock(details, orderSalesH);


        //发送更改销售单
        Message obtain1 = h.obtainMessage();
        // The success message is sent before the print job is queued, so the UI updates without
        // waiting for the printer.
        obtain1.obj = orderSalesH;
        obtain1.what = 200;
        h.sendMessage(obtain1);


        // The lambda captures the changed header, the negated details and the point entry, which
        // may be null. Payments are attached to the header again just before printing.
        C.printPool.execute(() -> {
            //打开钱箱
            PrintUtils.openCashbox(MyApp.getContext());

            //开始打印
            PrintParam printParam = new PrintParam();
            printParam.context = MyApp.getContext();
            orderSalesH.setPOS_SalesPay(orderSalesPays);
            printParam.salesH = orderSalesH;
            printParam.salesDetails = details;
            printParam.pointLedger = pos_custPointLedger;
            printParam.isRePrint = false;
            printParam.isReceiptPrinter = C.isReceiptPrinter;
            printParam.isAdd = false;

            PrintUtils.sales(printParam);

        });


    }

    /**
     * Reopens a settled sale. It writes a C-type return record that negates the original, as
     * salesCancel does, and a new open sale with status 0 that holds the same lines positive
     * again. It also writes a new table-session row and sets the table's status to 2. Both new
     * headers carry the original id and number as origin fields. Stock is adjusted once, from the
     * negated lines, and the receipt prints a copy of those negated lines.
     */
    @Override
    public void salesReverse(POS_SalesH orderSalesH, List<POS_SalesDetail> orderSalesDetails, pos_salestable pos_salestable, List<POS_SalesPay> orderSalesPays, Handler h) {
        List<POS_SalesDetail> details = SqlUtils.salesDetailChild(orderSalesDetails);

        String orderSalesNo = orderSalesH.getSalesNo();
        String orderSalesId = orderSalesH.getId();

        Date now = new Date();

        String nowStr = DateUtil.parseDateToStr(now, "yyyy-MM-dd HH:mm:ss");

        Logger.d("开始反结账单据：".concat(orderSalesNo));

        //--------------销售表--------------------------------
        //复制一份用于更新 支付类型，明细表当前关联ID和 No
        POS_SalesH orderSalesHCopy = orderSalesH.clone();
        // The clone is taken before orderSalesH is turned into the return, so the copy keeps the
        // original amounts and order type. It becomes the reopened sale, with a new id and a
        // number from SqlUtils.salesNo for SalesType.N.
        String salesId = SqlUtils.getUUID();
        String salesNo = SqlUtils.salesNo(SalesType.N, now);
        orderSalesHCopy.setId(salesId);
        orderSalesHCopy.setSalesNo(salesNo);
        orderSalesHCopy.setOriginSalesId(orderSalesId);
        orderSalesHCopy.setOriginSalesNo(orderSalesNo);
        orderSalesHCopy.setSalesTime(nowStr);
        orderSalesHCopy.setCreatedTime(nowStr);
        orderSalesHCopy.setLastUpdateTime(nowStr);
        // Status 0 and isUpload 0 are set on the reopened sale, which is written after the return
        // header at the end.
        orderSalesHCopy.setStatus(0);
        orderSalesHCopy.setIsUpload(0);


        //--------------餐台流水--------------------------------
        //没有传入餐台流水时按原单查询
        if (pos_salestable == null) {
            // Without a table session passed in, the session of the original sale is read by its
            // id. The clone below is tied to the new sale id and gets a new id, so the old session
            // row is not rewritten here.
            pos_salestable = new pos_salestableRead().salesId(orderSalesH.getId());
        }
        pos_salestable phd = pos_salestable.clone();
        phd.setId(SqlUtils.getUUID());
        phd.setSalesId(salesId);
        phd.setCreatedTime(nowStr);
        phd.setStatus(0);
        phd.setIsUpload(0);


        //--------------退货表--------------------------------
        //将老的订单id 保存在originSalesId上
        orderSalesH.setOriginSalesId(orderSalesId);
        //新id
        orderSalesH.setId(SqlUtils.getUUID());
        orderSalesH.setRemark("");
        orderSalesH.setPos_Staff(C.posStaff);
        // From here the header is built as in salesCancel, except the order type is C, so the
        // return number takes the ordinal of SalesType.C as its first character.
        orderSalesH.setOrderType(SalesType.C);
        String createBy = UserUtils.dataByPersonId();
        orderSalesH.setCreatedBy(createBy);
        orderSalesH.setLastUpdateBy(createBy);
        orderSalesH.setOriginSalesNo(orderSalesH.getSalesNo());
        orderSalesH.setCreatedTime(nowStr);
        orderSalesH.setLastUpdateTime(nowStr);
        orderSalesH.setSalesTime(orderSalesH.getCreatedTime());
        orderSalesH.setSalesNo(orderSalesH.getOrderType().ordinal() + orderSalesH.getSalesNo().substring(1));
        orderSalesH.setRetailAmt(-orderSalesH.getRetailAmt());
        if (orderSalesH.getTtlTeaAmt() > 0) {
            orderSalesH.setTtlTeaAmt(-orderSalesH.getTtlTeaAmt());
        }
        orderSalesH.setSalesAmt(-orderSalesH.getSalesAmt());
        orderSalesH.setRoundAmt(-orderSalesH.getRoundAmt());
        orderSalesH.setPayAmt(-orderSalesH.getPayAmt());
        orderSalesH.setChangeAmt(-orderSalesH.getChangeAmt());
        orderSalesH.setSalesQty(-orderSalesH.getSalesQty());
        orderSalesH.setVIPDiscAmt(-orderSalesH.getVIPDiscAmt());
        orderSalesH.setTTLDiscAmt(-orderSalesH.getTTLDiscAmt());
        orderSalesH.setDiscountAmt(-orderSalesH.getDiscountAmt());
        orderSalesH.setFullMarkdownAmt(-orderSalesH.getFullMarkdownAmt());
        orderSalesH.setCostAmt(-orderSalesH.getCostAmt());

        orderSalesH.setIsUpload(0);


        //退货明细表
        POS_SalesDetailWrite salesDetailWrite = new POS_SalesDetailWrite();
        // First pass: every line and child is written under the return header with negated values.
        // insertSalseDetail changes each object itself, so after this loop the details hold
        // negative quantities and new ids.
        for (POS_SalesDetail detail : details) {

            //主表ID
            insertSalseDetail(orderSalesH, salesDetailWrite, detail);

            List<POS_SalesDetail> child = detail.getPosChild();
            if (child != null) {
                String parentId = detail.getId();
                for (POS_SalesDetail d2 : child) {
                    d2.setParentId(parentId);
                    insertSalseDetail(orderSalesH, salesDetailWrite, d2);
                }
            }

        }

        // 库存按反结账（负数量）退回，在明细被重新取正之前
        new FrontService().sales_stock(details, orderSalesH);

        //打印用退货明细副本
        ArrayList<POS_SalesDetail> printDetails = SerializeUtils.deepCopy(new ArrayList<POS_SalesDetail>(details));

        //原始单据明细表
        for (POS_SalesDetail detail : details) {

            // Second pass writes the same objects under the reopened header. insertSalseDetail
            // negates again, so a quantity goes 2, -2, 2 and the lines read as sold again. Stock
            // and the print copy were taken between the two passes, while the values were
            // negative; moving either after this loop would make them use positive values.
            insertSalseDetail(orderSalesHCopy, salesDetailWrite, detail);

            List<POS_SalesDetail> child = detail.getPosChild();
            if (child != null) {
                // As in the first pass, parentId is read after the parent received its newest id,
                // so children link to the reopened sale's copy of the parent.
                String parentId = detail.getId();
                for (POS_SalesDetail d2 : child) {
                    d2.setParentId(parentId);
                    insertSalseDetail(orderSalesHCopy, salesDetailWrite, d2);
                }
            }

        }


        POS_SalesPayWrite salesPayWrite = new POS_SalesPayWrite();
        double totalVipPayAmt = 0;
        StringBuilder builder = new StringBuilder();

        // Payments are linked only to the return header, with negated amounts; the reopened sale
        // gets no payment rows here.
        for (POS_SalesPay salesPay : orderSalesPays) {
            salesPay.setId(SqlUtils.getUUID());
            salesPay.setSalesId(orderSalesH.getId());
            salesPay.setSalesNo(orderSalesH.getSalesNo());
            salesPay.setSalesType(orderSalesH.getSalesType());
            salesPay.setOrderType(orderSalesH.getOrderType().name());
            salesPay.setPayAmt(-salesPay.getPayAmt());
            salesPay.setCreatedTime(orderSalesH.getCreatedTime());
            salesPay.setSalesType(orderSalesH.getSalesType());
            salesPay.setIsUpload(0);

            if (salesPay.getPayCode().equals("AD")) {
                totalVipPayAmt += salesPay.getPayAmt();
            }

            if (salesPayWrite.insert(salesPay) == -1) {
                throw new RuntimeException("插入支付类型表");
            }
            builder.append(salesPay.getPayName()).append(":").append(Decimal.getTwoDecimals(salesPay.getPayAmt())).append(";");
        }

        orderSalesH.setPOS_SalesPay(orderSalesPays);

        //保存新餐台流水
        if (new pos_salestableWrite().insert(phd) == -1) {
            throw new RuntimeException("插入新餐台流水");
        }

        //更改餐台状态
        String tableId = phd.getTableId();
        // The table row is read by the session's table id and replaced with status 2 and isUpload
        // 0. The read must find a row, since setStatus is called on the result directly.
        pos_store_table pos_store_table = new pos_store_tableRead().idN(tableId);
        pos_store_table.setStatus(2);
        pos_store_table.setIsUpload(0);
        if (new pos_store_tableWrite().replace(pos_store_table) == -1) {
            throw new RuntimeException("更新桌台状态失败");
        }

        //交接班新增
        POS_HandoverDetailWrite handoverDetailWrite = new POS_HandoverDetailWrite();
        // Shift rows mirror salesCancel: one per payment, with the negated payment amount and the
        // return header as the document.
        for (POS_SalesPay qP : orderSalesPays) {
            POS_HandoverDetail posHandoverDetail = new POS_HandoverDetail();
            posHandoverDetail.setId(SqlUtils.getUUID());
            posHandoverDetail.setPayAmt(qP.getPayAmt());
            posHandoverDetail.setPayCode(qP.getPayCode());
            posHandoverDetail.setPayName(qP.getPayName());

            posHandoverDetail.setPayDate(orderSalesH.getSalesDate());
            posHandoverDetail.setPayTime(orderSalesH.getSalesTime());

            posHandoverDetail.setDocType(qP.getOrderType());
            posHandoverDetail.setDocAmt(orderSalesH.getSalesAmt());
            posHandoverDetail.setDocId(orderSalesH.getId());
            posHandoverDetail.setDocNo(orderSalesH.getSalesNo());
            posHandoverDetail.setCreatedBy(createBy);
            posHandoverDetail.setCreatedTime(nowStr);
            posHandoverDetail.setLastUpdateBy(createBy);
            posHandoverDetail.setStoreId(C.StoreId);
            if (handoverDetailWrite.insert(posHandoverDetail) == -1) {
                throw new RuntimeException("插入交接班明细表失败");
            }
        }

        // Same arithmetic as salesCancel: the negative AD total raises the balance held on the
        // return header only.
        if (orderSalesH.getPos_Customer() != null) {
            //VIP余额付款
            orderSalesH.setCustBalance(orderSalesH.getCustBalance() - totalVipPayAmt);
            Log.i("余额",String.valueOf(orderSalesH.getCustBalance()));
        }

        //处理积分
        POS_CustPointLedger pos_custPointLedger = new POS_CustPointLedgerRead().transId(orderSalesH.getOriginSalesId());
        // Point reversal uses the salesCancel arithmetic: a negated copy of the original entry is
        // stored, and the return header's point total is reduced by the original points.
        if (pos_custPointLedger != null) {

            pos_custPointLedger.setId(SqlUtils.getUUID());
            pos_custPointLedger.setPOS_SalesH(orderSalesH);

            double subPointValue = 0 + pos_custPointLedger.getPointValue();

            pos_custPointLedger.setPointValue(-1 * subPointValue);
            pos_custPointLedger.setPrePointValue(orderSalesH.getTTLPointValue());
            Log.i("返还前积分",String.valueOf(pos_custPointLedger.getPrePointValue()));
            pos_custPointLedger.setTransDate(orderSalesH.getSalesDate());
            pos_custPointLedger.setIsUpload(0);

            if (new POS_CustPointLedgerWrite().insert(pos_custPointLedger) == -1) {

                throw new RuntimeException("插入积分明细表失败:" + pos_custPointLedger.toString());

            }

            orderSalesH.setTTLPointValue(pos_custPointLedger.getPrePointValue() - subPointValue);
            Log.i("积分",String.valueOf(orderSalesH.getTTLPointValue()));

        }

        orderSalesH.setPayInfo(builder.toString());

        // The return header goes in first, then the reopened sale. If the second insert fails, the
        // return and all its rows are already written.
        POS_SalesHWrite salesHWrite = new POS_SalesHWrite();
        if (salesHWrite.insert(orderSalesH) == -1) {
            throw new RuntimeException("插入销售表失败");
        }

        if (salesHWrite.insert(orderSalesHCopy) == -1) {
            throw new RuntimeException("插入新销售表失败");
        }


        //餐台状态发送更改广播
        Intent intent = new Intent("MainTableFragment.ACTION_ITEM_UPDATE");
        // Broadcasts the table id after status 2 has been stored, so table views can redraw that
        // table.
        intent.putExtra("data", phd.getTableId());
        //发送广播
        LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(intent);


        //发送更改销售单
        Message m = h.obtainMessage();
        // The success message carries the return header, not the reopened sale.
        m.obj = orderSalesH;
        m.what = 200;
        h.sendMessage(m);


        // Printing uses printDetails, the negated copy, so the receipt shows the return and not
        // the reopened lines.
        C.printPool.execute(() -> {
            //打开钱箱
            PrintUtils.openCashbox(MyApp.getContext());

            //开始打印
            PrintParam printParam = new PrintParam();
            printParam.context = MyApp.getContext();
            orderSalesH.setPOS_SalesPay(orderSalesPays);
            printParam.salesH = orderSalesH;
            printParam.salesDetails = printDetails;
            printParam.pointLedger = pos_custPointLedger;
            printParam.isRePrint = false;
            printParam.isReceiptPrinter = C.isReceiptPrinter;
            printParam.isAdd = false;

            PrintUtils.sales(printParam);
        });

    }


    /**
     * 插入冲销的销售明细（数量与金额取反）
     */
    private void insertSalseDetail(POS_SalesH orderSalesH, POS_SalesDetailWrite salesDetailWrite, POS_SalesDetail detail) {

        // a cancelling row names the sold line it cancels, as a return row does
        if (orderSalesH.getOrderType() == SalesType.V || orderSalesH.getOrderType() == SalesType.C)
            detail.setReturnSalesId(detail.getId());
        // The new id is assigned after ReturnSalesId copied the old one, so for V and C headers
        // each written row points back at the line it reverses. Callers read getId() after this
        // call to link children to the new row.
        detail.setId(SqlUtils.getUUID());
        detail.setSalesNo(orderSalesH.getSalesNo());
        detail.setSalesId(orderSalesH.getId());
        detail.setCreatedTime(orderSalesH.getCreatedTime());
        detail.setSalesTime(orderSalesH.getSalesTime());
        detail.setSalesYear(orderSalesH.getSalesYear());
        detail.setSalesMonth(orderSalesH.getSalesMonth());
        detail.setSalesDate(orderSalesH.getSalesDate());
        detail.setSalesType(orderSalesH.getSalesType());
        detail.setOrderType(orderSalesH.getOrderType());
        // Quantity, amount and the four discount fields are negated, so calling this twice on one
        // object restores the original signs. RetailPrice only passes through MyDecimal.getDMoney
        // and keeps its sign.
        detail.setSalesQty(-detail.getSalesQty());
        detail.setSalesAmt(-detail.getSalesAmt());
        detail.setRetailPrice(MyDecimal.getDMoney(detail.getRetailPrice()));

        detail.setVIPDiscAmt(-detail.getVIPDiscAmt());
        detail.setTTLDiscAmt(-detail.getTTLDiscAmt());
        detail.setDiscountAmt(-detail.getDiscountAmt());
        detail.setFullMarkdownAmt(-detail.getFullMarkdownAmt());
        detail.setSingleDiscAmt(-detail.getSingleDiscAmt());

        // CreatedTime taken from the header above is replaced here with the current time;
        // SalesTime and the date parts keep the header's values.
        String nowStr = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        String createBy = UserUtils.dataByPersonId();
        detail.setCreatedBy(createBy);
        detail.setCreatedTime(nowStr);
        detail.setLastUpdateBy(createBy);
        detail.setLastUpdateTime(nowStr);
        detail.setChannel("AR");
        detail.setIsUpload(0);

        // A failed insert throws, leaving earlier lines of the same document already stored.
        if (salesDetailWrite.insert(detail) == -1) {

            throw new RuntimeException("插入销售明细表失败");

        }

    }

    /**
     * Writes a promotion header and then its items. Each item gets a new id plus the header's
     * store, item type, promotion id, code and times. items may be null, which stores the header
     * alone. After the writes, initValid is called on the header and item readers, then message
     * 200 carries promH.
     */
    @Override
    public void addProm(POS_PromH promH, List<POS_PromItem> items, Handler h) {

        if (new POS_PromHWrite().insert(promH) == -1) {
            throw new RuntimeException("插入主表失败 ");
        }

        if (items != null) {

            POS_PromItemWrite promIds = new POS_PromItemWrite();
            for (POS_PromItem item : items) {
                item.setId(SqlUtils.getUUID());
                item.setStoreId(promH.getStoreId());

                // Each item takes its type from the header's ReductItemType, replacing whatever
                // type it had.
                item.setItemType(promH.getReductItemType());
                item.setPromId(promH.getId());
                item.setPromCode(promH.getPromCode());

                item.setCreatedTime(promH.getCreatedTime());
                item.setLastUpdateTime(promH.getLastUpdateTime());

                if (promIds.insert(item) == -1) {
                    throw new RuntimeException("插入明细表失败 ");
                }
            }

        }

        // initValid runs only after every insert succeeded; a throw above skips it.
        new POS_PromHRead().initValid();
        new POS_PromItemRead().initValid();

        Message message = h.obtainMessage();

        message.what = 200;

        message.obj = promH;

        h.sendMessage(message);

    }

    /**
     * Saves one product with its SKUs, stock rows and add-on groups: a new product when isInsert
     * is true, an edit otherwise. SKUs are written first, each paired with its stock row by item
     * id. Product SKUs missing from the list are then flagged deleted, and add-on groups and
     * add-ons are reconciled against oldDatas0. Finally the display price is derived and
     * executeSpu writes the product. The list must hold at least one SKU, since the price step
     * reads its first entry.
     */
    @Override
    public void item(List<POS_Item_Sku> sku, POS_Item_Spu spu, List<POS_Stock> stockList, ArrayList<Pos_item_addition_group> oldDatas0, final boolean isInsert, final Handler h) {

        //配料组
        Pos_item_addition_groupWrite additionGroupWrite = new Pos_item_addition_groupWrite();

        //配料
        Pos_item_additionWrite additionWrite = new Pos_item_additionWrite();

        POS_Item_SkuRead skuRead = new POS_Item_SkuRead();

        String createBy = UserUtils.dataByPersonId();
        String nowStr = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        spu.setLastUpdateTime(nowStr);
        spu.setLastUpdateBy(createBy);
        POS_Stock pos_stock;

        //处理SKU
        for (int index = 0; index < sku.size(); index++) {

            final POS_Item_Sku posItemSku = sku.get(index);

            // The first SKU in list order becomes the default, and every SKU's LineNo is its list
            // index, so reordering the list reorders the stored SKUs.
            if (index == 0) {
                posItemSku.setIsDefault(1);
            } else {
                posItemSku.setIsDefault(0);
            }

            posItemSku.setLineNo(index);
            posItemSku.setPosSPU(spu);
            // Created time and author are filled only when missing, so edits keep the original
            // creator.
            if (TextUtils.isEmpty(posItemSku.getCreatedTime())) {
                posItemSku.setCreatedTime(nowStr);
                posItemSku.setCreatedBy(spu.getLastUpdateBy());
            }

            //找库存数据
            pos_stock = null;

            // Stock is matched where the item id equals the SKU id; null entries are skipped, and
            // with no match pos_stock stays null for this SKU.
            for (POS_Stock stock : stockList) {

                if (stock != null && stock.getItemId().equals(posItemSku.getId())) {
                    pos_stock = stock;
                    break;
                }
            }

            if (isInsert) {

                executeSku(posItemSku, pos_stock, true, h);

                updateSku(null, posItemSku);

            } else {

                // On edit, the stored SKU is found by item code. updateSku copies its id onto
                // posItemSku and updates; a null result makes updateSku insert instead.
                POS_Item_Sku pos_item_sku = skuRead.getItemCode0(posItemSku.getItemCode());

                executeSku(posItemSku, pos_stock, false, h);

                updateSku(pos_item_sku, posItemSku);
            }

        }

        //处理被删除的SKU
        List<POS_Item_Sku> allSkus = spu.getPosSKU();

        // Every SKU the product held but the list lacks, compared by id, gets isDelete 1 in
        // memory. These flags are stored by executeSpu, which replaces all of spu.getPosSKU() only
        // on the edit path.
        int size = allSkus.size();

        for (int i = 0; i < size; i++) {


            boolean hasTag = false;

            int size1 = sku.size();

            for (int j = 0; j < size1; j++) {

                if (sku.get(j).getId().equals(allSkus.get(i).getId())) {

                    hasTag = true;

                    break;

                }

            }

            if (!hasTag) {

                allSkus.get(i).setIsDelete(1);

            }

        }

        //处理配料
        if (spu.getPosAdditionGroups() != null) {

            //删除配料组
            if (oldDatas0 != null) {

                // Deletion pass: groups in oldDatas0 that the new list does not contain, judged by
                // the group class's equals, are logically deleted with all their add-ons. It runs
                // before the matching loop below removes entries from oldDatas0.
                for (Pos_item_addition_group oldD0 : oldDatas0) {

                    if (!spu.getPosAdditionGroups().contains(oldD0)) {
                        //标记删除
                        additionGroupWrite.logically_delete(oldD0.getId());
                        //此组下所有配料全部删除
                        additionWrite.logically_delete_GroupId(oldD0.getId());
                    }

                }

            }

            //新增，修改
            for (Pos_item_addition_group group : spu.getPosAdditionGroups()) {

                // Each incoming group is matched to an old one by equals. The match is removed
                // from oldDatas0 so it cannot pair twice, which also shrinks the caller's list.
                Pos_item_addition_group oldD = null;

                if (oldDatas0 != null) {

                    int size2 = oldDatas0.size();

                    for (int inde = 0; inde < size2; inde++) {

                        Pos_item_addition_group candidate = oldDatas0.get(inde);

                        if (candidate.equals(group)) {

                            oldD = candidate;

                            oldDatas0.remove(inde);

                            break;

                        }

                    }

                }

                // Groups take the product's id, delete flag and upload flag, so a deleted
                // product's groups are written as deleted too.
                group.setRefSpuId(spu.getId());
                group.setIsDelete(spu.isDelete());
                group.setIsUpload(spu.getIsUpload());
                group.setLastUpdateBy(createBy);
                group.setLastUpdateTime(nowStr);

                if (isInsert) {

                    group.setCreatedBy(C.posStaff.getId());
                    group.setCreatedTime(nowStr);

                    if (additionGroupWrite.insert(group) == -1) {
                        throw new RuntimeException("插入商品配料组表失败");
                    }

                } else {

                    if (TextUtils.isEmpty(group.getCreatedBy())) {
                        group.setCreatedBy(C.posStaff.getId());
                    }
                    if (TextUtils.isEmpty(group.getCreatedTime())) {
                        group.setCreatedTime(nowStr);
                    }
                    // Edits use replace, and here a result of 0 is what counts as failure.
                    if (additionGroupWrite.replace(group) == 0) {
                        throw new RuntimeException("更新商品配料组表失败");
                    }

                }

                //old表
                if (oldD != null) {

                    // Add-ons in the old group but missing from the new one are logically deleted;
                    // the current ones are written below. An unmatched new group has no old group,
                    // so nothing is deleted for it.
                    for (Pos_item_addition o1 : oldD.getPos_item_addition()) {

                        if (!group.getPos_item_addition().contains(o1)) {
                            //标记删除
                            additionWrite.logically_delete(o1.getId());
                        }

                    }

                }

                // Add-ons take the group's id, flags and product id before writing, so they follow
                // the group on every save.
                for (Pos_item_addition addition : group.getPos_item_addition()) {

                    addition.setGroupId(group.getId());
                    addition.setIsDelete(group.isDelete());
                    addition.setIsUpload(group.getIsUpload());
                    addition.setRefSpuId(group.getRefSpuId());
                    addition.setLastUpdateBy(createBy);

                    if (isInsert) {

                        addition.setCreatedBy(group.getCreatedBy());
                        addition.setCreatedTime(group.getCreatedTime());

                        if (additionWrite.insert(addition) == -1) {
                            throw new RuntimeException("插入商品配料商品表失败");
                        }

                    } else {

                        if (TextUtils.isEmpty(addition.getCreatedBy())) {
                            addition.setCreatedBy(group.getCreatedBy());
                        }
                        if (TextUtils.isEmpty(addition.getCreatedTime())) {
                            addition.setCreatedTime(nowStr);
                        }

                        if (additionWrite.replace(addition) == -1) {
                            throw new RuntimeException("更新配料商品表失败");
                        }

                    }

                }

            }

        }

        // With one SKU the price is that SKU's retail price formatted with C.currency. With
        // several, the prices are sorted and shown as lowest~highest; e.g. 12, 8 and 10 give the
        // formatted 8, a tilde, then the formatted 12.
        if (sku.size() == 1) {
            spu.setPrice(Decimal.money￥(C.currency, sku.get(0).getRetailPrice()));
        } else {

            //价钱比较
            int length = sku.size();

            double[] prices = new double[length];

            POS_Item_Sku posItem;
            for (int i = 0; i < sku.size(); i++) {
                posItem = sku.get(i);
                prices[i] = posItem.getRetailPrice();
            }

            // Sorting a copy of the prices leaves the SKU list and its default order untouched.
            Arrays.sort(prices);

            spu.setPrice(Decimal.money￥(C.currency, prices[0])
                    .concat("~")
                    .concat(Decimal.money￥(C.currency, prices[length - 1]))
            );

        }

        // executeSpu runs after the SKU and add-on writes, and on edits it is the step that stores
        // the SKU deletion flags set above.
        executeSpu(spu, isInsert);

        Message message = h.obtainMessage();
        message.what = 200;
        // reloadPosSKU is called just before the product is put on message 200 and sent.
        spu.reloadPosSKU();
        message.obj = spu;
        h.sendMessage(message);

    }

    /**
     * Sets the dynamic attribute list of each product in spuIds, writing it as JSON into the
     * extension row keyed by the product id through replace. With isAppend the stored list is kept
     * in front, e.g. stored [a, b] and new [c] give [a, b, c]. Without isAppend, or without a
     * stored row or list, the new list alone is written. The message is returned with what 200 and
     * no obj.
     */
    @Override
    public Message batchDynamicAttr(Handler h, String[] spuIds, List<DynamicAttr> dynamicAttrs, boolean isAppend) {

        Pos_item_spu_extRead pos_item_spu_extRead = new Pos_item_spu_extRead();

        Pos_item_spu_extWrite pos_item_spu_extWrite = new Pos_item_spu_extWrite();

        List<DynamicAttr> newAttrs;

        for (String spuId : spuIds) {

            // Reset for each product so one product's merged list never carries over to the next.
            newAttrs = null;

            if (isAppend) {

                Pos_item_spu_ext pos_item_spu_ext = pos_item_spu_extRead.spuId(spuId);

                if (pos_item_spu_ext != null) {

                    List<DynamicAttr> oldAttrs = pos_item_spu_ext.getPosDynamicAttr();

                    if (oldAttrs != null) {
                        // A fresh copy per product keeps dynamicAttrs unchanged; addAll at index 0
                        // then places the old entries before the new ones.
                        newAttrs = new ArrayList<>(dynamicAttrs);

                        newAttrs.addAll(0, oldAttrs);
                    }

                }

            }

            if (newAttrs == null) {
                newAttrs = new ArrayList<>(dynamicAttrs);
            }

            // Only id, dynamicAttr, store fields and isUpload 0 are put; the replace result is not
            // checked.
            ContentValues contentValues = new ContentValues();

            contentValues.put("id", spuId);
            contentValues.put("dynamicAttr", new Gson().toJson(newAttrs));
            contentValues.put("storeId", C.StoreId);
            contentValues.put("storeSysCode", C.StoreSysCode);
            contentValues.put("isUpload", 0);

            pos_item_spu_extWrite.replace(contentValues);

        }

        Message message = h.obtainMessage();

        message.what = 200;

        return message;

    }


    /**
     * Copies one set of add-on groups onto every product in spuIds. Without isAppend, the
     * product's existing add-ons and groups are logically deleted first. Then each group and
     * add-on is inserted with a fresh id and the product id, and the product is flagged as having
     * add-ons. The same objects are reused for each product, so afterwards they hold the ids of
     * the last product, and that list is the returned message's obj.
     */
    @Override
    public Message batchAddition(Handler h, String[] spuIds, ArrayList<Pos_item_addition_group> oldDatas0, boolean isAppend) {

        //时间
        String nowStr = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");

        //配料组
        Pos_item_addition_groupWrite additionGroupWrite = new Pos_item_addition_groupWrite();

        //配料
        Pos_item_additionWrite additionWrite = new Pos_item_additionWrite();

        POS_Item_SpuWrite spuWrite = new POS_Item_SpuWrite();

        //处理配料
        for (String spuId : spuIds) {

            //替换时，删除老数据
            if (!isAppend) {
                //清除之前的配料
                additionWrite.logically_delete_refSpuId(spuId);
                //清除之前的配料组
                additionGroupWrite.logically_delete_refSpuId(spuId);
            }


            //新增
            for (Pos_item_addition_group group : oldDatas0) {

                // Fresh ids on every pass let one set of objects be inserted once per product
                // without reusing keys.
                group.setId(SqlUtils.getUUID());
                //主表ID
                group.setRefSpuId(spuId);

                group.setLastUpdateBy(C.posStaff.getId());
                group.setLastUpdateTime(nowStr);

                group.setCreatedBy(C.posStaff.getId());
                group.setCreatedTime(nowStr);

                if (additionGroupWrite.insert(group) == -1) {
                    throw new RuntimeException("插入商品配料组表失败");
                }

                for (Pos_item_addition addition : group.getPos_item_addition()) {

                    addition.setId(SqlUtils.getUUID());
                    addition.setGroupId(group.getId());
                    addition.setRefSpuId(group.getRefSpuId());
                    addition.setLastUpdateBy(C.posStaff.getId());
                    addition.setCreatedBy(group.getCreatedBy());
                    addition.setCreatedTime(group.getCreatedTime());
                    if (additionWrite.insert(addition) == -1) {
                        throw new RuntimeException("插入商品配料商品表失败");
                    }

                }

            }

            // The flag is set even when oldDatas0 is empty, since nothing here checks the group
            // count.
            spuWrite.updateHasAddition(spuId, true);

        }

        Message message = h.obtainMessage();

        message.what = 200;

        message.obj = oldDatas0;

        return message;

    }

    /**
     * Saves one SKU with its stock row and, only on insert, its product. On edit updateSku gets
     * the SKU as both old and new, so it updates by the SKU's own id, and the product is not
     * written. A null Handler skips the message, which is what lets importItem pass a null product
     * for existing items.
     */
    @Override
    public void item(final POS_Item_Sku sku, final POS_Item_Spu spu, POS_Stock stock, final boolean isInsert, Handler h) {

        executeSku(sku, stock, isInsert, h);

        // isInsert chooses between insert (null old SKU) and update by the SKU's own id.
        updateSku(isInsert ? null : sku, sku);

        if (isInsert) {

            executeSpu(spu, isInsert);

        }

        // With a Handler, the product's price is set to this SKU's formatted retail price before
        // being sent with what 200.
        if (h != null) {
            Message message = h.obtainMessage();
            message.what = 200;
            spu.setPrice(Decimal.money￥(C.currency, sku.getRetailPrice()));
            message.obj = spu;
            h.sendMessage(message);
        }


    }

    /**
     * Writes the stock side of one SKU and stamps its update fields; the SKU row itself is written
     * afterwards by updateSku. The item type string selects the case and must not be null, since a
     * switch on a null String throws NullPointerException.
     */
    private void executeSku(POS_Item_Sku pos_item_sku, POS_Stock pos_stock, boolean isInsert, Handler h) {

        // Any quantity the caller put on pos_stock is reset to 0, so the stock row starts empty.
        // Initial stock is recorded only as a ledger entry below.
        if (pos_stock != null) {
            pos_stock.setQty(0);
            pos_stock.setGitQty(0);
        }

        pos_item_sku.setIsUpload(0);

        POS_StockWrite stockWrite = new POS_StockWrite();

        POS_CategoryRead categoryRead = new POS_CategoryRead();

        POS_User posUser = new POS_UserRead().getItem();

        // The ledger author is the local user's name and a colon followed by the staff code, or
        // the staff code alone when no user row exists.
        String cretae = "";

        if (posUser != null) {
            cretae = posUser.getUserName().concat(":");
        }

        Date now = new Date();
        String nowStr = DateUtil.parseDateToStr(now, "yyyy-MM-dd HH:mm:ss");
        pos_item_sku.setLastUpdateBy(C.posStaff.getId());
        pos_item_sku.setLastUpdateTime(nowStr);

        if (isInsert) {

            pos_item_sku.setCreatedTime(nowStr);
            pos_item_sku.setCreatedBy(C.posStaff.getId());

            pos_item_sku.setStoreId(C.StoreId);

            // On insert, only type N writes a stock row; S and G write none here.
            switch (pos_item_sku.getItemType()) {
                case "S":
                    break;
                case "N":

                    if (stockWrite.insert(pos_stock) == -1) {
                        throw new RuntimeException("添加商品SKU失败");
                    }

                    if (pos_item_sku.getInitStock() > 0) {

                        POS_StockLedger pos_stockLedger = new POS_StockLedger();

                        pos_stockLedger.setPosItem(pos_item_sku);

                        pos_stockLedger.setSpuId(pos_item_sku.getSpuId());

                        pos_stockLedger.setId(SqlUtils.getUUID());

                        pos_stockLedger.setUnitName(pos_item_sku.getPosSPU().getUnitName());

                        pos_stockLedger.setCateName(categoryRead.cateName(pos_item_sku.getPosSPU().getCateId()));

                        pos_stockLedger.setCateId(pos_item_sku.getPosSPU().getCateId());

                        pos_stockLedger.setQty(pos_item_sku.getInitStock());

                        pos_stockLedger.setTransType(SalesType.I);

                        pos_stockLedger.setTransTime(nowStr);

                        pos_stockLedger.setTransDate(DateUtil.parseDateToStr(now, "yyyy-MM-dd"));

                        pos_stockLedger.setCreatedTime(nowStr);

                        pos_stockLedger.setTransNo(SqlUtils.salesNo(SalesType.I, now));

                        pos_stockLedger.setCreatedBy(cretae + C.posStaff.getStaffCode());

                        if (new POS_StockLedgerWrite().insert(pos_stockLedger) == -1) {
                            throw new RuntimeException("添加库存明细表失败");
                        }

                    }

                    break;
                case "G":
                    break;
            }

        } else {

            // On edit, type S deletes a given stock row and type N inserts one, with any exception
            // printed and ignored; type G does nothing.
            switch (pos_item_sku.getItemType()) {
                case "S":

                    if (pos_stock != null) {
                        stockWrite.deleteId(pos_stock.getId());
                    }

                    break;
                case "N":
                    if (pos_stock != null) {
                        try {
                            stockWrite.insert(pos_stock);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case "G":
                    break;
            }

        }

    }

    /**
     * With an old SKU, the new one takes its id and is updated, and the update result is not
     * checked. Without one, the new SKU is inserted and -1 throws.
     */
    private void updateSku(POS_Item_Sku oldSku, POS_Item_Sku newSku) {

        POS_Item_SkuWrite skuWrite = new POS_Item_SkuWrite();

        if (oldSku != null) {
            newSku.setId(oldSku.getId());
            skuWrite.update(newSku);
        } else {
            if (skuWrite.insert(newSku) == -1) {
                throw new RuntimeException("插入商品失败");
            }
        }

    }

    /**
     * 保存或修改SPU
     */
    private void executeSpu(POS_Item_Spu posItemSpu, boolean isInsert) {

        POS_Item_SpuWrite spuWrite = new POS_Item_SpuWrite();

        // Insert uses replace with isDelete 0. Edit updates the product and then replaces every
        // SKU in getPosSKU(), which is how the deletion flags set in item() are stored.
        posItemSpu.setIsUpload(0);

        if (isInsert) {

            posItemSpu.setIsDelete(0);

            if (spuWrite.replace(posItemSpu) == -1) {
                throw new RuntimeException("插入SPU失败");
            }
        } else {

            if (spuWrite.update(posItemSpu) == -1) {
                throw new RuntimeException("更新SPU失败");
            }

            POS_Item_SkuWrite skuWrite = new POS_Item_SkuWrite();

            // The SKU replaces share one transaction. endTransaction runs in finally, and
            // setTransactionSuccessful is reached only if no replace throws; replace results are
            // not checked.
            skuWrite.beginTransaction();
            try {

            for (POS_Item_Sku sku : posItemSpu.getPosSKU()) {
                skuWrite.replace(sku);
            }

            skuWrite.setTransactionSuccessful();
            } finally {
                skuWrite.endTransaction();
            }

        }

        //更新动态属性
        Pos_item_spu_extWrite pos_item_spu_extWrite = new Pos_item_spu_extWrite();
        // The extension row is replaced on every call, created empty when the product has none,
        // keyed by the product id and sharing its delete flag.
        Pos_item_spu_ext pos_item_spu_ext = posItemSpu.getPos_item_spu_ext();
        if (pos_item_spu_ext == null) {
            pos_item_spu_ext = new Pos_item_spu_ext();
        }
        pos_item_spu_ext.setId(posItemSpu.getId());
        pos_item_spu_ext.setIsUpload(0);
        pos_item_spu_ext.setIsDelete(posItemSpu.isDelete());

        if (pos_item_spu_extWrite.replace(pos_item_spu_ext) == -1) {
            throw new RuntimeException("更新商品扩展表失败");
        }

    }

    /**
     * Imports SKUs keyed by item code. Unknown codes become new items with a product built from
     * the SKU; known codes are merged into the stored SKU and undeleted. Each goes through
     * item(...) with a null Handler, so one message, what 202, is sent after all of them. A throw
     * partway leaves earlier imports written.
     */
    @Override
    public void importItem(List<POS_Item_Sku> skus, Handler h) {

        Date now = new Date();

        POS_Item_SkuRead skuRead = new POS_Item_SkuRead();

        for (POS_Item_Sku sku : skus) {

            POS_Stock pos_stock;

            sku.setIsUpload(0);

            POS_Item_Sku oldI = skuRead.getItemCode(sku.getItemCode());

            if (oldI == null) {

                pos_stock = null;

                //初始化库存
                if (sku.getItemType().equals("N")) {

                    pos_stock = new POS_Stock();

                    pos_stock.setId(sku.getId());

                    pos_stock.setStoreId(sku.getStoreId());

                    pos_stock.setItemId(sku.getId());

                    pos_stock.setItemCode(sku.getItemCode());

                    pos_stock.setQty(sku.getInitStock());

                }

                // An imported item has no product record yet: one is built from its own fields.
                POS_Item_Spu spu = new POS_Item_Spu();
                // The SKU's own SpuId is kept when set; otherwise a new id is created and written
                // back to the SKU.
                spu.setId(TextUtils.isEmpty(sku.getSpuId()) ? SqlUtils.getUUID() : sku.getSpuId());
                spu.setStoreId(sku.getStoreId());
                spu.setItemCode(sku.getItemCode());
                spu.setItemName(sku.getItemName());
                spu.setPyCode(sku.getPyCode());
                spu.setCateId(sku.getCateId());
                spu.setItemType(sku.getItemType());
                spu.setMeasureFlag(sku.getMeasureFlag());
                spu.setStatus(sku.getStatus());
                spu.setRetailPrice(sku.getRetailPrice());
                sku.setSpuId(spu.getId());
                sku.setPosSPU(spu);

                item(sku, spu, pos_stock, true, null);

            } else {

                // The stored SKU takes the imported fields through setPos_item. It is passed with
                // a null product and stock, so executeSku writes no stock row for it.
                oldI.setIsUpload(0);
                oldI.setPos_item(sku);
                oldI.setIsDelete(false);
                oldI.setLastUpdateBy(C.posStaff.getId());
                oldI.setLastUpdateTime(DateUtil.parseDateToStr(now, "yyyy-MM-dd HH:mm:ss"));

                item(oldI, null, null, false, null);

            }

        }

        // what 202, not 200, marks the end of an import for the receiver.
        Message message = h.obtainMessage();

        message.what = 202;

        message.obj = "导入成功";

        h.sendMessage(message);

    }

    /**
     * Logically deletes SKUs in array order after two checks per SKU. It fails if the SKU is a
     * part of a combo whose parent still exists, and, for type N, if stock rounded to three
     * decimals is not zero. A type G SKU first has its child links deleted, and barcodes are
     * removed for every SKU. A throw leaves earlier SKUs already deleted; success sends what 201
     * with the array.
     */
    @Override
    public void deleteItem(Handler h, POS_Item_Sku... pos_skus) {

        POS_StockRead pos_stockRead = new POS_StockRead();

        POS_Item_SkuWrite skuWrite = new POS_Item_SkuWrite();
        POS_ItemBarcodeWrite itemBarcodeWrite = new POS_ItemBarcodeWrite();
        POS_ItemCommealWrite commealWrite = new POS_ItemCommealWrite();

        POS_ItemCommealRead commealRead = new POS_ItemCommealRead();

        for (POS_Item_Sku sku : pos_skus) {

            sku.setIsUpload(0);

            //是否被组合商品关联
            POS_ItemCommeal itemCommeal = commealRead.ItemId(sku.getId());

            if (itemCommeal != null) {

                POS_Item_Sku pos_item_sku = new POS_Item_SkuRead().getId(itemCommeal.getPItemId());

                if (pos_item_sku != null) {

                    throw new RuntimeException("删除失败！“".concat(sku.getItemName())
                            .concat("”被组合商品“").concat(pos_item_sku.getItemName()).concat("”关联"));

                }

            }

            if (ItemType.N.name().compareTo(sku.getItemType()) == 0) {

                //判断库存
                POS_Stock stock = pos_stockRead.getItemId(sku.getId());

                // Rounding to three decimals lets tiny leftovers count as zero, e.g. 0.0001 reads
                // 0.000 and does not block deletion. A missing stock row does not block it either.
                if (stock != null && Double.parseDouble(Decimal.getThreeDecimals(stock.getQty())) != 0) {

                    throw new RuntimeException("删除失败！".concat(sku.getItemName())
                            .concat("，库存不为零"));

                }


            } else if (ItemType.G.name().compareTo(sku.getItemType()) == 0) {

                //解绑子项
                commealWrite.logically_deletePItemId(sku.getId());

            }

            // Barcodes are deleted outright, while the SKU itself is only logically deleted on the
            // next line.
            itemBarcodeWrite.deleteItemId(sku.getId());

            skuWrite.logically_delete(sku.getId());

        }

        Message message = h.obtainMessage();
        message.obj = pos_skus;
        message.what = 201;
        h.sendMessage(message);

    }

    /**
     * Logically deletes each product with its SKUs, add-on groups, add-ons, extension row and the
     * printer config rows targeting it; write results are not checked. what 201 carries the array.
     */
    @Override
    public void deleteSPU(Handler h, POS_Item_Spu... pos_items) {
        POS_Item_SpuWrite spuWrite = new POS_Item_SpuWrite();
        POS_Item_SkuWrite skuWrite = new POS_Item_SkuWrite();

        Pos_item_addition_groupWrite additionGroupWrite = new Pos_item_addition_groupWrite();
        Pos_item_additionWrite additionWrite = new Pos_item_additionWrite();
        Pos_item_spu_extWrite pos_item_spu_extWrite = new Pos_item_spu_extWrite();
        pos_store_printer_configWrite pos_store_printer_configWrite = new pos_store_printer_configWrite();

        for (POS_Item_Spu item : pos_items) {

            spuWrite.logically_delete(item.getId());
            skuWrite.logically_delete_spuId(item.getId());

            additionGroupWrite.logically_delete_refSpuId(item.getId());
            additionWrite.logically_delete_refSpuId(item.getId());
            pos_item_spu_extWrite.logically_delete(item.getId());
            pos_store_printer_configWrite.logically_delete_targetId(item.getId());
        }

        Message message = h.obtainMessage();
        message.obj = pos_items;
        message.what = 201;
        h.sendMessage(message);
    }

    /**
     * Moves products to cateId, updating only those whose category differs, then mirrors the move
     * in the static ItemGridFragment.pos_itemMap cache. The cache step is best effort: any
     * exception there, such as a category with no list, is logged and the database change stands.
     * what 255 returns the full input list.
     */
    @Override
    public void moveItemCategory(List<POS_Item_Spu> items, String cateId, Handler h) {
        POS_Item_SpuWrite spuWrite = new POS_Item_SpuWrite();

        // Maps each moved product to its old category so the cache can remove it from the old list
        // and add it to the new one. Keys rely on POS_Item_Spu's own hashing.
        HashMap<POS_Item_Spu, String> stringHashMap = new HashMap<>();
        String cateId1;
        for (POS_Item_Spu item : items) {
            item.setIsUpload(0);
            cateId1 = item.getCateId();
            if (!cateId.equals(item.getCateId())) {
                item.setCateId(cateId);
                item.setIsUpload(0);
                if (spuWrite.update(item) == -1) {
                    throw new RuntimeException("更新商品失败");
                }
                stringHashMap.put(item, cateId1);
            }
        }

        // Runs only after every database update succeeded; a throw above leaves the cache
        // untouched.
        try {
            Set<POS_Item_Spu> item_spus = stringHashMap.keySet();

            for (POS_Item_Spu item_spu : item_spus) {
                ItemGridFragment.pos_itemMap.get(stringHashMap.get(item_spu)).remove(item_spu);
                ItemGridFragment.pos_itemMap.get(item_spu.getCateId()).add(item_spu);
            }

        } catch (Exception e) {
            Logger.e(e.getMessage());
        }


        Message message = h.obtainMessage();
        message.what = 255;
        message.obj = items;
        h.sendMessage(message);

    }

    /**
     * Completes each given ledger entry with its SKU, unit and category name and the current
     * staff, then inserts it. The SKU must exist, since its product is read without a null check.
     * A failed insert throws with earlier entries stored.
     */
    @Override
    public void stockLedger(Handler h, POS_StockLedger... pos_stockLedgers) {

        POS_Item_SkuRead skuRead = new POS_Item_SkuRead();
        POS_CategoryRead categoryRead = new POS_CategoryRead();

        POS_StockLedgerWrite stockLedgerWrite = new POS_StockLedgerWrite();
        for (POS_StockLedger pos_stockLedger : pos_stockLedgers) {

            POS_Item_Sku pos_item_sku = skuRead.id(pos_stockLedger.getItemId());
            pos_stockLedger.setPosItem(pos_item_sku);
            pos_stockLedger.setUnitName(pos_item_sku.getPosSPU().getUnitName());
            pos_stockLedger.setCateName(categoryRead.cateName(pos_item_sku.getPosSPU().getCateId()));
            pos_stockLedger.setCreatedBy(C.posStaff.getId());
            pos_stockLedger.setLastUpdateBy(C.posStaff.getId());

            pos_stockLedger.setIsUpload(0);

            if (stockLedgerWrite.insert(pos_stockLedger) == -1) {
                throw new RuntimeException("添加库存明细表失败");
            }

        }

        Message message = h.obtainMessage();
        message.what = 200;
        h.sendMessage(message);

    }

    /**
     * Stores the list order as each product's LineNo, from 0 upward; update results are not
     * checked and no message is sent.
     */
    @Override
    public void sortPOS_Item(List<POS_Item_Spu> index, Handler h) {

        POS_Item_SpuWrite itemSpuWrite = new POS_Item_SpuWrite();

        for (int i = 0; i < index.size(); i++) {
            POS_Item_Spu posItemSpu = index.get(i);
            posItemSpu.setIsUpload(0);
            posItemSpu.setLineNo(i);
            itemSpuWrite.update(posItemSpu);
        }

    }

    /**
     * Same pattern as sortPOS_Item, writing SortNo for units; nothing is sent to h.
     */
    @Override
    public void sortNoUnit(List<POS_Unit> index, Handler h) {

        POS_UnitWrite posUnitWrite = new POS_UnitWrite();
        for (int i = 0; i < index.size(); i++) {
            POS_Unit posUnit = index.get(i);
            posUnit.setIsUpload(0);
            posUnit.setSortNo(i);
            posUnitWrite.update(posUnit);
        }
    }

    /**
     * Writes list positions as LineNo for areas and, unlike the item and unit sorts, sends what
     * 200 afterwards.
     */
    @Override
    public void sortArea(Handler h, List<pos_store_area> index) {

        pos_store_areaWrite write = new pos_store_areaWrite();

        pos_store_area pos_store_area;

        for (int i = 0; i < index.size(); i++) {

            pos_store_area = index.get(i);

            pos_store_area.setLineNo(i);
            pos_store_area.setIsUpload(0);

            write.update(pos_store_area);

        }

        Message message = h.obtainMessage();
        message.what = 200;
        h.sendMessage(message);


    }

    /**
     * Writes list positions as LineNo for tables; no message is sent.
     */
    @Override
    public void sortTable(Handler h, List<pos_store_table> index) {

        pos_store_tableWrite tableWrite = new pos_store_tableWrite();
        pos_store_table pos_store_table;
        for (int i = 0; i < index.size(); i++) {

            pos_store_table = index.get(i);
            pos_store_table.setLineNo(i);
            pos_store_table.setIsUpload(0);
            tableWrite.update(pos_store_table);

        }

    }

    /**
     * Tables already in the target area are skipped. The rest take the area and LineNo
     * Integer.MAX_VALUE, so an ascending LineNo order puts them after the area's existing tables,
     * with all moved tables sharing that value.
     */
    @Override
    public void moveTable(final Handler h, HashSet<pos_store_table> index, pos_store_area area) {

        pos_store_tableWrite write = new pos_store_tableWrite();
        for (pos_store_table tableId : index) {
            if (!area.getId().equals(tableId.getAreaId())) {

                tableId.setLineNo(Integer.MAX_VALUE);
                tableId.setIsUpload(0);
                tableId.setPos_store_area(area);
                write.update(tableId);

            }
        }

        Message message = h.obtainMessage();
        message.what = 200;
        h.sendMessage(message);

    }

    /**
     * Any table with a status other than 0 aborts with an error naming it. Tables handled earlier
     * in the set's iteration order are already deleted by then.
     */
    @Override
    public void deleteTable(Handler h, HashSet<pos_store_table> index) {

        pos_store_tableWrite tableWrite = new pos_store_tableWrite();
        for (pos_store_table tableId : index) {
            if (tableId.getStatus() != 0) {
                throw new RuntimeException("桌台【".concat(tableId.getTableName()).concat("】非空台，不可删除"));
            }
            tableWrite.logically_delete(tableId.getId());
        }

        Message message = h.obtainMessage();
        message.what = 200;
        message.obj = "删除成功";
        h.sendMessage(message);

    }

    /**
     * Applies a point exchange. score goes to updatePOS_CustPointBalance, items and the ledger go
     * to custex_stock, and the payment row is inserted when given. Nothing is sent to a Handler,
     * and the payment insert result is not checked.
     */
    @Override
    public void vipCustex(POS_Customer pos_customer, double score, List<PosCustExItemBean> items, POS_StockLedger stockLedger, POS_SalesPay pos_salesPay) {

        FrontService frontService = new FrontService();
        //更新余额
        frontService.updatePOS_CustPointBalance(pos_customer, score);

        frontService.custex_stock(items, stockLedger);

        if (pos_salesPay != null) {
            new POS_SalesPayWrite().insert(pos_salesPay);
        }

    }

    /**
     * Each rule's detail rows are logically deleted before the rule itself; then what 200 is sent
     * once for the whole list.
     */
    @Override
    public void deleteRule(Handler h, List<POS_CustExRule> pos_rules) {
        POS_CustExRuleDetailWrite pos_custExRuleDetailWrite = new POS_CustExRuleDetailWrite();
        POS_CustExRuleWrite pos_custExRuleWrite = new POS_CustExRuleWrite();

        for (POS_CustExRule rule : pos_rules) {//逻辑删除规则

            rule.setIsUpload(0);

            //删除规则明细
            pos_custExRuleDetailWrite.logically_deleteExRuleId(rule.getId());

            //逻辑删除规则主表
            pos_custExRuleWrite.logically_delete(rule.getId());

        }

        Message message = h.obtainMessage();

        message.what = 200;

        h.sendMessage(message);

    }

    /**
     * Saves an exchange rule and its item list. A rule with no id is inserted with SP and 1 as
     * rule type and validity type. Otherwise it is updated, filling those two only when empty, and
     * an update result of 0 throws. Details are then keyed by item id, so with duplicates the last
     * one wins.
     */
    @Override
    public void pointRule(Handler h, POS_CustExRule pos_custExRule, List<POS_CustExRuleDetail> pos_custExRuleDetails, List<POS_Item_Sku> skus_list, boolean isAdd) {

        String nowStr = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");

        POS_CustExRuleWrite custExRuleWrite = new POS_CustExRuleWrite();

        String createBy = UserUtils.dataByPersonId();

        // An empty id is what decides between insert and update; the caller's rule object receives
        // the new id.
        if (TextUtils.isEmpty(pos_custExRule.getId())) {

            pos_custExRule.setId(SqlUtils.getUUID());

            pos_custExRule.setCreatedBy(createBy);
            pos_custExRule.setLastUpdateBy(createBy);

            pos_custExRule.setCreatedTime(nowStr);
            pos_custExRule.setLastUpdateTime(nowStr);

            pos_custExRule.setStoreId(C.posStaff.getStoreId());

            pos_custExRule.setRuleType("SP");
            pos_custExRule.setValidityDateType("1");

            if (custExRuleWrite.insert(pos_custExRule) == -1) {
                throw new RuntimeException("POS_CustExRule表插入报错");
            }

        } else {

            pos_custExRule.setLastUpdateBy(createBy);

            pos_custExRule.setLastUpdateTime(nowStr);

            if (TextUtils.isEmpty(pos_custExRule.getRuleType())) {
                pos_custExRule.setRuleType("SP");
            }
            if (TextUtils.isEmpty(pos_custExRule.getValidityDateType())) {
                pos_custExRule.setValidityDateType("1");
            }

            if (custExRuleWrite.update(pos_custExRule) == 0) {
                throw new RuntimeException("POS_CustExRule表更新报错");
            }
        }

        POS_CustExRuleDetailWrite detailWrite = new POS_CustExRuleDetailWrite();

        // Keying existing details by item id lets each SKU below find its row in one lookup.
        HashMap<String, POS_CustExRuleDetail> datas = new HashMap<>();

        for (POS_CustExRuleDetail detail : pos_custExRuleDetails) {
            datas.put(detail.getItemId(), detail);
        }

        POS_CustExRuleDetail pos_custExRuleDetail;

        // Each SKU gets a detail row. A new row is inserted. An existing one is refreshed in
        // memory but written only when isAdd is true or the row was deleted, and then it is
        // revived with isDelete 0. Example: isAdd false and a live row means no write. Details for
        // items not in skus_list are left alone.
        for (POS_Item_Sku item_sku : skus_list) {

            pos_custExRuleDetail = datas.get(item_sku.getId());
            if (pos_custExRuleDetail == null) {

                pos_custExRuleDetail = new POS_CustExRuleDetail();

                pos_custExRuleDetail.setId(SqlUtils.getUUID());

                pos_custExRuleDetail.setItemId(item_sku.getId());

                pos_custExRuleDetail.setCreatedBy(createBy);
                pos_custExRuleDetail.setLastUpdateBy(createBy);

                pos_custExRuleDetail.setCreatedTime(nowStr);
                pos_custExRuleDetail.setLastUpdateTime(nowStr);

                pos_custExRuleDetail.setStoreId(C.posStaff.getStoreId());

                pos_custExRuleDetail.setExRuleId(pos_custExRule.getId());
                pos_custExRuleDetail.setRemark(pos_custExRule.getRemark());

                pos_custExRuleDetail.setStoreName(C.StoreName);
                pos_custExRuleDetail.setItemName(item_sku.getItemName());
                pos_custExRuleDetail.setItemStoreSysCode(item_sku.getStoreSysCode());
                pos_custExRuleDetail.setStoreSysCode(C.StoreSysCode);
                pos_custExRuleDetail.setItemPrice(item_sku.getRetailPrice());
                pos_custExRuleDetail.setIsUpload(0);

                if (detailWrite.insert(pos_custExRuleDetail) == -1) {
                    throw new RuntimeException("POS_CustExRuleDetail 表插入报错");
                }

            } else {

                pos_custExRuleDetail.setLastUpdateBy(C.posStaff.getId());

                if (TextUtils.isEmpty(pos_custExRuleDetail.getCreatedTime())) {
                    pos_custExRuleDetail.setCreatedTime(nowStr);
                }
                pos_custExRuleDetail.setLastUpdateTime(nowStr);

                pos_custExRuleDetail.setExRuleId(pos_custExRule.getId());
                pos_custExRuleDetail.setRemark(pos_custExRule.getRemark());

                pos_custExRuleDetail.setStoreName(C.StoreName);
                pos_custExRuleDetail.setItemName(item_sku.getItemName());
                pos_custExRuleDetail.setItemStoreSysCode(item_sku.getStoreSysCode());
                pos_custExRuleDetail.setStoreSysCode(C.StoreSysCode);
                pos_custExRuleDetail.setItemPrice(item_sku.getRetailPrice());
                pos_custExRuleDetail.setIsUpload(0);

                if (isAdd || pos_custExRuleDetail.isDelete()) {

                    //已经存在了，更新
                    pos_custExRuleDetail.setIsDelete(0);

                    if (detailWrite.update(pos_custExRuleDetail) == 0) {
                        throw new RuntimeException("POS_CustExRuleDetail 表更新报错");
                    }

                }


            }

        }

        Message message = h.obtainMessage();
        message.what = 200;
        h.sendMessage(message);

    }

    /**
     * Records a purchase or purchase return. For each type N line of a PR or RO document, it may
     * recompute the SKU's weighted purchase price and always writes a signed stock ledger row;
     * every line is then written as a detail. An older header, when given, is updated before the
     * new header is inserted. SKUs whose price changed are broadcast on the Handler's thread.
     */
    @Override
    public void purchase(Handler h, POS_PurchaseH pos_purchaseH, List<POS_PurchaseDetail> details, POS_PurchaseH oldPurchaseH) {

        POS_PurchaseDetailWrite purchaseDetailWrite = new POS_PurchaseDetailWrite();
        POS_PurchaseHWrite purchaseHWrite = new POS_PurchaseHWrite();

        POS_StockLedgerWrite stockLedgerWrite = new POS_StockLedgerWrite();

        POS_StockRead pos_stockRead = new POS_StockRead();

        POS_Item_SkuWrite skuWrite = new POS_Item_SkuWrite();

        pos_purchaseH.setStoreId(C.posStaff.getStoreId());
        pos_purchaseH.setId(SqlUtils.getUUID());

        ArrayList<String> ds = new ArrayList<>();

        for (POS_PurchaseDetail detail : details) {

            detail.setId(SqlUtils.getUUID());
            detail.setPurchaseH(pos_purchaseH);
            POS_Item_Sku pos_item_sku = detail.getPOS_Item();

            if (TextUtils.isEmpty(detail.getRemark())) {
                detail.setRemark(pos_purchaseH.getRemark());
            }

            //进货或退货的库存商品
            if ((pos_purchaseH.getPurchaseType().compareTo(SalesType.PR) == 0 || pos_purchaseH.getPurchaseType().compareTo(SalesType.RO) == 0)
                    && ItemType.N.name().compareTo(pos_item_sku.getItemType()) == 0) {

                // The average is recomputed only when the line price differs from the SKU's
                // purchase price or the free quantity is non-zero; the double comparison is exact.
                if (pos_item_sku.getPurchasePrice() != detail.getPrice() || detail.getFreeQty() != 0) {

                    POS_Stock pos_stock = pos_stockRead.getItemId(detail.getItemId());

                    //加权平均计算
                    BigDecimal decimal = new BigDecimal(0);
                    try {

                        double newCostAmt;
                        double newStockQty;

                        if (pos_purchaseH.getPurchaseType().compareTo(SalesType.RO) == 0) {//退货

                            newStockQty = -detail.getQty() - detail.getFreeQty();

                            newCostAmt = -detail.getTTLAmt();

                        } else {//正常进货

                            newStockQty = detail.getQty() + detail.getFreeQty();

                            newCostAmt = detail.getTTLAmt();
                        }

                        // Example for PR: stock 10 at 5.00 and a line of 4 plus 1 free costing 24
                        // give (24 + 50) / (5 + 10) = 74 / 15 = 4.93 at two decimals, half up. For
                        // RO with 2 units costing 12: (-12 + 50) / (-2 + 10) = 4.75. Free units
                        // add quantity but no cost.
                        newCostAmt = newCostAmt + pos_stock.getQty() * pos_item_sku.getPurchasePrice();

                        newStockQty = newStockQty + pos_stock.getQty();

                        decimal = BigDecimal.valueOf(newCostAmt).divide(BigDecimal.valueOf(newStockQty), 2, RoundingMode.HALF_UP);

                    } catch (Exception e) {
                        // A combined quantity of zero makes the division throw
                        // ArithmeticException, and a missing stock row throws on getQty. Both fall
                        // back to the line price.
                        decimal = new BigDecimal(detail.getPrice());
                    }

                    pos_item_sku.setLastUpdateTime(pos_purchaseH.getCreatedTime());
                    pos_item_sku.setPurchasePrice(decimal.doubleValue());

                    if (skuWrite.updatePurchasePrice(pos_item_sku) == 0) {
                        throw new RuntimeException("商品更新进货价失败");
                    }

                    ds.add(pos_item_sku.getId());

                }

                POS_StockLedger pos_stockLedger = new POS_StockLedger();

                pos_stockLedger.setPosItem(pos_item_sku);

                // The ledger row reuses the detail's id, so both rows share one id.
                pos_stockLedger.setId(detail.getId());
                pos_stockLedger.setItemId(detail.getItemId());
                pos_stockLedger.setItemCode(detail.getItemCode());
                pos_stockLedger.setStoreId(C.posStaff.getStoreId());
                pos_stockLedger.setCreatedBy(C.posStaff.getId());
                pos_stockLedger.setLastUpdateBy(C.posStaff.getId());
                pos_stockLedger.setCreatedTime(pos_purchaseH.getCreatedTime());

                pos_stockLedger.setTransId(detail.getPurchaseId());
                pos_stockLedger.setTransNo(pos_purchaseH.getPurchaseCode());

                pos_stockLedger.setTransTime(pos_purchaseH.getCreatedTime());
                // The transaction date is the text before the first space of CreatedTime, which
                // relies on the yyyy-MM-dd HH:mm:ss form used throughout this class.
                pos_stockLedger.setTransDate(pos_purchaseH.getCreatedTime().split(" ")[0]);

                // PR adds quantity plus free quantity; the other branch, reached here only by RO,
                // subtracts both.
                if (pos_purchaseH.getPurchaseType().compareTo(SalesType.PR) == 0) {
                    pos_stockLedger.setQty(detail.getQty() + detail.getFreeQty());
                    pos_stockLedger.setTransType(SalesType.PR);
                } else {
                    pos_stockLedger.setQty(-detail.getQty() - detail.getFreeQty());
                    pos_stockLedger.setTransType(SalesType.RO);
                }

                pos_stockLedger.setRemark(detail.getRemark());

                if (stockLedgerWrite.insert(pos_stockLedger) == -1) {
                    throw new RuntimeException("插入库存明细表失败");
                }

            }

            if (purchaseDetailWrite.insert(detail) == -1) {
                throw new RuntimeException("插入采购明细表失败");
            }

        }

        // The older header is updated first, and a result of 0 throws before the new header is
        // inserted.
        if (oldPurchaseH != null) {

            if (purchaseHWrite.update(oldPurchaseH) == 0) {
                throw new RuntimeException("更新采购表失败");
            }

        }

        if (purchaseHWrite.insert(pos_purchaseH) == -1) {
            throw new RuntimeException("插入采购表失败");
        }

        if (ds.size() > 0) {
            // Posted to h so the SKU reads and broadcasts run on the Handler's thread after the
            // writes.
            h.post(() -> {
                POS_Item_SkuRead skuRead = new POS_Item_SkuRead();
                for (String id : ds) {
                    Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE");
                    POS_Item_Sku data1 = skuRead.id(id);
                    intent.putExtra("data", data1);
                    intent.putExtra("data2", data1.getPosSPU().getCateId());
                    //发送广播
                    LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(intent);
                }
            });
        }

        Message message = h.obtainMessage();
        message.what = 200;
        message.obj = pos_purchaseH;
        h.sendMessage(message);

    }

    /**
     * Records a stock-in or stock-out document. Unlike purchase, every line gets a ledger row
     * whatever its item type, and the price check compares the line price with its
     * OrgPurchsePrice. Broadcasts for SKUs whose price changed are sent directly on the calling
     * thread.
     */
    @Override
    public void outIn(Handler h, POS_STKOutInH pos_stkoutInH, List<POS_STKOutInDetail> details) {

        POS_STKOutInDetailWrite stkOutInDetailWrite = new POS_STKOutInDetailWrite();
        POS_STKOutInHWrite stkOutInHWrite = new POS_STKOutInHWrite();

        POS_StockLedgerWrite stockLedgerWrite = new POS_StockLedgerWrite();

        POS_StockRead pos_stockRead = new POS_StockRead();

        POS_Item_SkuWrite skuWrite = new POS_Item_SkuWrite();

        POS_CategoryRead categoryRead = new POS_CategoryRead();

        pos_stkoutInH.setStoreId(C.posStaff.getStoreId());
        pos_stkoutInH.setCreatedBy(C.posStaff.getStaffCode());
        pos_stkoutInH.setCreatedBy(SqlUtils.getCreatedBy());

        pos_stkoutInH.setId(SqlUtils.getUUID());

        ArrayList<String> stringHashSet = new ArrayList<>();

        for (POS_STKOutInDetail posStkOutInDetail : details) {

            posStkOutInDetail.setId(SqlUtils.getUUID());
            posStkOutInDetail.setPOS_STKOutInH(pos_stkoutInH);
            POS_Item_Sku pos_item_sku = posStkOutInDetail.getPosItem();

            if (TextUtils.isEmpty(posStkOutInDetail.getRemark())) {
                posStkOutInDetail.setRemark(pos_stkoutInH.getRemark());
            }

            // Recomputes the weighted price whenever the line price differs from OrgPurchsePrice,
            // using OrgPurchsePrice as the cost of current stock.
            if (posStkOutInDetail.getOrgPurchsePrice() != posStkOutInDetail.getPrice()) {

                POS_Stock pos_stock = pos_stockRead.getItemId(posStkOutInDetail.getItemId());

                //加权平均计算
                BigDecimal decimal = new BigDecimal(0);
                try {

                    double newCostAmt;
                    double newStockQty;

                    if (pos_stkoutInH.getOutInType().compareTo(SalesType.OUT) == 0) {//OUTBOUND

                        newStockQty = -posStkOutInDetail.getQty();

                        newCostAmt = -posStkOutInDetail.getTTLAmt();

                    } else {//IN

                        newStockQty = posStkOutInDetail.getQty();

                        newCostAmt = posStkOutInDetail.getTTLAmt();
                    }

                    // Example: OUT of 3 units costing 15 with stock 10 at 5.00 gives (-15 + 50) /
                    // (-3 + 10) = 35 / 7 = 5.00. A zero total quantity or a missing stock row
                    // falls back to the line price.
                    newCostAmt = newCostAmt + pos_stock.getQty() * posStkOutInDetail.getOrgPurchsePrice();

                    newStockQty = newStockQty + pos_stock.getQty();

                    decimal = BigDecimal.valueOf(newCostAmt).divide(BigDecimal.valueOf(newStockQty), 2, RoundingMode.HALF_UP);

                } catch (Exception e) {
                    decimal = new BigDecimal(posStkOutInDetail.getPrice());
                }

                pos_item_sku.setLastUpdateTime(pos_stkoutInH.getCreatedTime());
                pos_item_sku.setPurchasePrice(decimal.doubleValue());

                if (skuWrite.updatePurchasePrice(pos_item_sku) == 0) {
                    throw new RuntimeException("商品更新进货价失败");
                }

                stringHashSet.add(pos_item_sku.getId());

            }

            POS_StockLedger pos_stockLedger = new POS_StockLedger();

            pos_stockLedger.setPosItem(pos_item_sku);
            pos_stockLedger.setCateName(categoryRead.cateName(pos_item_sku.getCateId()));

            pos_stockLedger.setId(posStkOutInDetail.getId());

            System.out.println("pos_stockLedger.getId() = " + pos_stockLedger.getId());

            pos_stockLedger.setItemId(posStkOutInDetail.getItemId());
            pos_stockLedger.setItemCode(posStkOutInDetail.getItemCode());
            pos_stockLedger.setStoreId(pos_stkoutInH.getStoreId());
            pos_stockLedger.setCreatedBy(pos_stkoutInH.getCreatedBy());
            pos_stockLedger.setLastUpdateBy(C.posStaff.getId());
            pos_stockLedger.setLastUpdateBy(pos_stkoutInH.getLastUpdateBy());
            pos_stockLedger.setCreatedTime(pos_stkoutInH.getCreatedTime());

            pos_stockLedger.setTransId(posStkOutInDetail.getSTKOutInId());
            pos_stockLedger.setTransNo(pos_stkoutInH.getOutInCode());

            pos_stockLedger.setTransTime(pos_stkoutInH.getCreatedTime());
            pos_stockLedger.setTransDate(pos_stkoutInH.getCreatedTime().split(" ")[0]);

            // IN stores a positive quantity; any other type stores it negated with type OUT.
            if (pos_stkoutInH.getOutInType().compareTo(SalesType.IN) == 0) {
                pos_stockLedger.setQty(posStkOutInDetail.getQty());
                pos_stockLedger.setTransType(SalesType.IN);
            } else {
                pos_stockLedger.setQty(-posStkOutInDetail.getQty());
                pos_stockLedger.setTransType(SalesType.OUT);
            }

            pos_stockLedger.setRemark(posStkOutInDetail.getRemark());

            if (stockLedgerWrite.insert(pos_stockLedger) == -1) {
                throw new RuntimeException("插入库存明细表失败");
            }


            if (stkOutInDetailWrite.insert(posStkOutInDetail) == -1) {
                throw new RuntimeException("插入出入库明细表失败");
            }

        }

        if (stkOutInHWrite.insert(pos_stkoutInH) == -1) {
            throw new RuntimeException("插入采购表失败");
        }

        // Broadcasts run only after the header insert succeeded, once per recorded SKU id, in the
        // order recorded.
        if (stringHashSet.size() > 0) {
            POS_Item_SkuRead skuRead = new POS_Item_SkuRead();
            for (String id : stringHashSet) {
                Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE");
                POS_Item_Sku data1 = skuRead.id(id);
                intent.putExtra("data", data1);
                intent.putExtra("data2", data1.getPosSPU().getCateId());
                //发送广播
                LocalBroadcastManager.getInstance(MyApp.getContext()).sendBroadcast(intent);
            }
        }

        Message message = h.obtainMessage();
        message.what = 200;
        message.obj = pos_stkoutInH;
        h.sendMessage(message);

    }

    /**
     * Records a stock count. For type N items, each line's difference, STKQty minus ImageQty,
     * becomes a PD ledger row; e.g. 8 counted against 10 on record writes -2. Lines with no
     * difference, or of other types, write only the detail.
     */
    @Override
    public void stkTake(Handler h, POS_STKTake pos_stkTake, List<POS_STKDetail> details) {

        POS_STKDetailWrite detailWrite = new POS_STKDetailWrite();
        POS_STKTakeWrite takeWrite = new POS_STKTakeWrite();
        POS_StockLedgerWrite stockLedgerWrite = new POS_StockLedgerWrite();

        POS_CategoryRead categoryRead = new POS_CategoryRead();
        pos_stkTake.setStoreId(C.posStaff.getStoreId());
        pos_stkTake.setId(SqlUtils.getUUID());

        for (POS_STKDetail detail : details) {

            double mu;
            detail.setId(SqlUtils.getUUID());
            detail.setPOS_STKTake(pos_stkTake);
            POS_Item_Sku pos_item_sku = detail.getPosItem();

            if (TextUtils.isEmpty(detail.getRemark())) {
                detail.setRemark(pos_stkTake.getSTKRemark());
            }

            // The difference is signed, so a surplus writes a positive ledger quantity and a
            // shortage a negative one.
            mu = detail.getSTKQty() - detail.getImageQty();

            //库存商品且有盘点差异
            if (ItemType.N.name().compareTo(pos_item_sku.getItemType()) == 0 && mu != 0) {

                POS_StockLedger pos_stockLedger = new POS_StockLedger();

                pos_stockLedger.setPosItem(pos_item_sku);
                pos_stockLedger.setCateId(pos_item_sku.getCateId());
                pos_stockLedger.setSpecs1(pos_item_sku.getSpecs1());
                pos_stockLedger.setCateName(categoryRead.cateName(pos_item_sku.getCateId()));

                pos_stockLedger.setId(detail.getId());
                pos_stockLedger.setItemId(detail.getItemId());
                pos_stockLedger.setItemCode(detail.getItemCode());
                pos_stockLedger.setStoreId(C.posStaff.getStoreId());

                String createBy = UserUtils.dataByPersonId();

                pos_stockLedger.setCreatedBy(createBy);
                pos_stockLedger.setLastUpdateBy(createBy);
                pos_stockLedger.setCreatedTime(pos_stkTake.getCreatedTime());

                pos_stockLedger.setTransId(detail.getSTKId());
                pos_stockLedger.setTransNo(pos_stkTake.getSTKNo());

                pos_stockLedger.setTransTime(pos_stkTake.getCreatedTime());
                pos_stockLedger.setTransDate(pos_stkTake.getCreatedTime().split(" ")[0]);
                pos_stockLedger.setTransType(SalesType.PD);
                pos_stockLedger.setQty(mu);

                pos_stockLedger.setRemark(detail.getRemark());

                if (stockLedgerWrite.insert(pos_stockLedger) == -1) {
                    throw new RuntimeException("插入库存明细表失败");
                }

            }

            if (detailWrite.insert(detail) == -1) {
                throw new RuntimeException("插入采购明细表失败");
            }

        }

        if (takeWrite.insert(pos_stkTake) == -1) {
            throw new RuntimeException("插入采购表失败");
        }

        Message message = h.obtainMessage();
        message.what = 200;
        message.obj = pos_stkTake;
        h.sendMessage(message);

    }

    /**
     * Saves a member with replace, filling the created fields only when CreatedBy is empty and
     * taking store code and name from C when empty. An attached grade is inserted when no grade
     * with the member's GradeId exists. A point balance row is then replaced, created when absent,
     * with its audit fields copied from the member. The message is returned, not sent.
     */
    @Override
    public Message customer(Handler h, POS_Customer pos_customer) {

        String date = DateUtil.currentTime();
        String s = UserUtils.dataByPersonId();

        if (TextUtils.isEmpty(pos_customer.getCreatedBy())) {
            pos_customer.setCreatedBy(s);
            pos_customer.setCreatedTime(date);
        }

        pos_customer.setLastUpdateBy(s);
        pos_customer.setLastUpdateTime(date);

        // Existing store code and name are kept; only empty values fall back to the logged-in
        // store in C.
        pos_customer.setStoreSysCode(TextUtils.isEmpty(pos_customer.getStoreSysCode())? C.StoreSysCode: pos_customer.getStoreSysCode());
        pos_customer.setStoreName(TextUtils.isEmpty(pos_customer.getStoreName())? C.StoreName: pos_customer.getStoreName());

        POS_CustomerWrite pos_custPointBalanceWrite = new POS_CustomerWrite();
        if (pos_custPointBalanceWrite.replace(pos_customer) == -1) {
            throw new RuntimeException("更新会员表报错");
        }

        POS_CustGrade pos_custGrade = pos_customer.getPOS_CustGrade();

        if (pos_custGrade != null) {

            // The lookup uses the member's GradeId, while the row inserted is the attached grade
            // object, with the member's upload and delete flags.
            POS_CustGrade d = new POS_CustGradeRead().id(pos_customer.getGradeId());

            if (d == null) {

                POS_CustGradeWrite pos_custGradeWrite = new POS_CustGradeWrite();

                pos_custGrade.setIsUpload(pos_customer.getIsUpload());
                pos_custGrade.setIsDelete(pos_customer.isDelete());

                if (pos_custGradeWrite.insert(pos_custGrade) == -1) {
                    throw new RuntimeException("插入会员等级表报错");
                }

            }

        }

        POS_CustPointBalanceWrite pos_custPointBalanceWrite0 = new POS_CustPointBalanceWrite();

        POS_CustPointBalance custPointBalance = pos_customer.getPos_custPointBalance();
        if (custPointBalance == null) {
            custPointBalance = new POS_CustPointBalance();
        }

        // The id defaults to the member id, so a member without a balance id shares its id with
        // its balance row.
        if (TextUtils.isEmpty(custPointBalance.getId())){
            custPointBalance.setId(pos_customer.getId());
        }

        custPointBalance.setCustId(pos_customer.getId());
        custPointBalance.setStoreId(pos_customer.getStoreId());
        custPointBalance.setCreatedTime(pos_customer.getCreatedTime());
        custPointBalance.setCreatedBy(pos_customer.getCreatedBy());
        custPointBalance.setLastUpdateTime(pos_customer.getLastUpdateTime());
        custPointBalance.setLastUpdateBy(pos_customer.getLastUpdateBy());
        custPointBalance.setTTLPoints(custPointBalance.getTTLPoints());
        custPointBalance.setTTLRecharge(custPointBalance.getTTLRecharge());

        custPointBalance.setIsDelete(pos_customer.isDelete());
        custPointBalance.setIsUpload(pos_customer.getIsUpload());

        pos_custPointBalanceWrite0.replace(custPointBalance);

        Message message = h.obtainMessage();

        message.what = 200;

        message.obj = pos_customer;

        return message;
    }

    /**
     * Replaces the printer row and rebuilds its item list. All config rows of the printer are
     * first marked deleted; then each product in getSpus is revived if it has a row, or gets a new
     * row with target 1. Products absent from getSpus stay deleted: configs for A and B with
     * getSpus [B, C] leave A deleted, B revived and C added. The message is returned, not sent.
     */
    @Override
    public Message printer(Handler h, pos_store_printer pos_store_printer) {

        pos_store_printerWrite pos_store_printerWrite = new pos_store_printerWrite();

        if (pos_store_printerWrite.replace(pos_store_printer) == -1) {
            throw new RuntimeException("插入pos_store_printer失败");
        }

        pos_store_printer_configWrite pos_store_printer_configWrite = new pos_store_printer_configWrite();

        ContentValues values = new ContentValues();
        values.put("isDelete", 1);
        values.put("isUpload", 0);
        // Marks every config row of this printer deleted and unsent; the loop below revives or
        // adds only the current products.
        pos_store_printer_configWrite.update(values, "printerId=?", new String[]{pos_store_printer.getId()});

        String now = DateUtil.currentTime();

        if (pos_store_printer.getSpus() != null && pos_store_printer.getSpus().size() > 0) {

            pos_store_printer_configRead pos_store_printer_configRead = new pos_store_printer_configRead();

            pos_store_printer_config pos_store_printer_config;

            for (POS_Item_Spu spu : pos_store_printer.getSpus()) {

                pos_store_printer_config = pos_store_printer_configRead.exit(pos_store_printer.getId(), spu.getId());

                if (pos_store_printer_config == null) {

                    pos_store_printer_config = new pos_store_printer_config();
                    pos_store_printer_config.setId(SqlUtils.getUUID());
                    pos_store_printer_config.setPrinterId(pos_store_printer.getId());
                    pos_store_printer_config.setStoreId(C.StoreId);
                    pos_store_printer_config.setCreatedBy(C.posStaff.getId());
                    pos_store_printer_config.setPrintTarget(1);

                    pos_store_printer_config.setTargetTypeId(spu.getCateId());

                    // A product without a category is labelled with the fixed text below instead
                    // of a category name.
                    if (spu.getPOS_Category() == null) {
                        pos_store_printer_config.setTargetTypeName("无分类");
                    } else {
                        pos_store_printer_config.setTargetTypeName(spu.getPOS_Category().getCateName());
                    }

                    pos_store_printer_config.setTargetId(spu.getId());
                    pos_store_printer_config.setTargetName(spu.getItemName());
                    pos_store_printer_config.setCreatedTime(now);
                    pos_store_printer_config.setLastUpdateBy(C.posStaff.getId());
                    pos_store_printer_config.setLastUpdateTime(now);

                    pos_store_printer_configWrite.insert(pos_store_printer_config);

                } else {

                    ContentValues values3 = new ContentValues();
                    values3.put("isDelete", 0);
                    values3.put("isUpload", 0);
                    pos_store_printer_configWrite.update(values3, "id=?", new String[]{pos_store_printer_config.getId()});

                }

            }

        }

        Message message = h.obtainMessage();
        message.what = 200;
        return message;
    }

    /**
     * Adds a recharge to the member's balance and logs it. An existing balance grows by
     * rechargeAmt plus freeBalance, e.g. 100 + 200 + 20 = 320, with 100 logged as the prior
     * balance. Without a balance row, a new one starts at rechargeAmt plus freeBalance with prior
     * balance 0. The message's what is the ledger writer's return value, 200, since it throws on
     * any failure.
     */
    @Override
    public void recharge(Handler h, POS_Customer pos_customer, double rechargeAmt, double freeBalance, String rechargeNo, String rechargeName, POS_Payment type, boolean isPrint, String payTransId, String salesId, String salesNo, boolean rechargeType) {

        int res;

        POS_CustPointBalance pos_custPointBalance = pos_customer.getPos_custPointBalance();

        if (pos_custPointBalance != null) {

            //现有余额
            double curAmt = pos_custPointBalance.getTTLRecharge();

            pos_custPointBalance.setTTLRecharge(curAmt + rechargeAmt + freeBalance);

            pos_custPointBalance.setIsUpload(0);

            if (new POS_CustPointBalanceWrite().update(pos_custPointBalance) == -1) {
                throw new RuntimeException("更新 POS_CustPointBalance 表失败： " + pos_customer.toString());
            }

            // curAmt, read before the update, is logged as the balance before this recharge.
            res = insertPOS_CustRechargeLedger(pos_customer, type, rechargeNo, curAmt, rechargeAmt, freeBalance, isPrint, rechargeName, payTransId, salesId, salesNo);

        } else {

            POS_CustPointBalance custPointBalance = new POS_CustPointBalance();
            custPointBalance.setId(SqlUtils.getUUID());
            custPointBalance.setStoreId(pos_customer.getStoreId());
            custPointBalance.setCustId(pos_customer.getId());
            // A new balance row gets a fresh id rather than the member id used by customer().
            custPointBalance.setTTLRecharge(rechargeAmt + freeBalance);
            custPointBalance.setIsUpload(0);

            if (new POS_CustPointBalanceWrite().insert(custPointBalance) == -1) {
                throw new RuntimeException("新增 POS_CustPointBalance 表失败： " + pos_customer.toString());
            }

            //新增余额表后写入充值流水
            res = insertPOS_CustRechargeLedger(pos_customer, type, rechargeNo, 0, rechargeAmt, freeBalance, isPrint, rechargeName, payTransId, salesId, salesNo);

        }

        Message message = h.obtainMessage();

        message.what = res;

        h.sendMessage(message);

    }

    /**
     * Writes an RCA recharge ledger row, a matching shift detail row and a payment row, then
     * queues drawer and receipt work on C.printPool. Paid amounts use rechargeAmt only;
     * freeBalance appears only in the ledger's FreeAmt and on the receipt. Returns 200; every
     * failure throws instead.
     */
    private int insertPOS_CustRechargeLedger(POS_Customer pos_customer, POS_Payment type, String rechargeNo, double preBalance, double rechargeAmt, double freeBalance, boolean isPrint, String rechargeName, String payTransId, String salesId, String salesNo) {

        POS_CustRechargeLedgerWrite custRechargeLedger = new POS_CustRechargeLedgerWrite();

        POS_CustRechargeLedger posCustRechargeLedger = new POS_CustRechargeLedger();
        posCustRechargeLedger.setId(SqlUtils.getUUID());
        posCustRechargeLedger.setStoreId(pos_customer.getStoreId());
        posCustRechargeLedger.setPOSId(C.POSId);
        posCustRechargeLedger.setCustId(pos_customer.getId());
        posCustRechargeLedger.setRechargeDate(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));
        posCustRechargeLedger.setRechargeNo(rechargeNo);
        posCustRechargeLedger.setRechargeType("RCA");
        posCustRechargeLedger.setRechargeName(rechargeName);
        // PayAmt and RechargeAmt are both rechargeAmt; the bonus is kept apart in FreeAmt, so for
        // 200 plus 20 free the shift and payment rows show 200.
        posCustRechargeLedger.setPayAmt(rechargeAmt);
        posCustRechargeLedger.setRechargeAmt(rechargeAmt);
        posCustRechargeLedger.setFreeAmt(freeBalance);
        posCustRechargeLedger.setPreBalanceAmt(preBalance);
        posCustRechargeLedger.setPayId(type.getId());
        posCustRechargeLedger.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));


        if (!TextUtils.isEmpty(salesId)) {
            posCustRechargeLedger.setSalesId(salesId);
        }
        if (!TextUtils.isEmpty(salesNo)) {
            posCustRechargeLedger.setSalesNo(salesNo);
        }


        String createBy = UserUtils.dataByPersonId();

        posCustRechargeLedger.setCreatedBy(createBy);
        posCustRechargeLedger.setCashierId(C.posStaff.getId());
        posCustRechargeLedger.setCashierCode(C.posStaff.getStaffCode());
        posCustRechargeLedger.setCashierName(C.posStaff.getStaffName());

        if (custRechargeLedger.insert(posCustRechargeLedger) == -1) {

            throw new RuntimeException("插入交接班明细表失败");

        }

        //交接班新增
        POS_HandoverDetailWrite handoverDetailWrite = new POS_HandoverDetailWrite();

        POS_HandoverDetail posHandoverDetail = new POS_HandoverDetail();

        posHandoverDetail.setId(SqlUtils.getUUID());
        posHandoverDetail.setPayAmt(posCustRechargeLedger.getPayAmt());
        posHandoverDetail.setPayCode(type.getPayCode());
        posHandoverDetail.setPayName(type.getPayName());
        posHandoverDetail.setPayTransId(payTransId);
        posHandoverDetail.setPayDate(posCustRechargeLedger.getRechargeDate());
        posHandoverDetail.setPayTime(posCustRechargeLedger.getCreatedTime());
        posHandoverDetail.setDocType(posCustRechargeLedger.getRechargeType());

        //总金额
        posHandoverDetail.setDocAmt(posCustRechargeLedger.getPayAmt());

        posHandoverDetail.setDocId(posCustRechargeLedger.getId());
        posHandoverDetail.setDocNo(posCustRechargeLedger.getRechargeNo());
        posHandoverDetail.setLastUpdateBy(posCustRechargeLedger.getLastUpdateBy());
        posHandoverDetail.setCreatedBy(UserUtils.dataByPersonId());
        posHandoverDetail.setCreatedTime(posCustRechargeLedger.getCreatedTime());
        posHandoverDetail.setLastUpdateBy(posCustRechargeLedger.getLastUpdateBy());
        posHandoverDetail.setStoreId(C.StoreId);

        if (handoverDetailWrite.insert(posHandoverDetail) == -1) {
            Logger.e("插入交接班明细表失败");
            throw new RuntimeException("插入交接班明细表失败");
        }

        //新增支付明细
        POS_SalesPayWrite pay = new POS_SalesPayWrite();

        POS_SalesPay posPay = new POS_SalesPay();
        posPay.setId(SqlUtils.getUUID());
        posPay.setStoreId(C.StoreId);
        // The payment row links to the recharge ledger row through SalesId and SalesNo, taken from
        // the shift row's document fields.
        posPay.setSalesId(posHandoverDetail.getDocId());
        posPay.setSalesNo(posHandoverDetail.getDocNo());
        posPay.setPayId(type.getId());
        posPay.setPayCode(type.getPayCode());
        posPay.setPayName(type.getPayName());
        posPay.setPayAmt(rechargeAmt);
        posPay.setPOSId(C.POSId);
        posPay.setPayDate(posHandoverDetail.getPayDate());
        posPay.setIsUpload(0);
        posPay.setCreatedTime(posHandoverDetail.getCreatedTime());
        posPay.setCreatedBy(createBy);
        posPay.setPayYear(DateUtil.parseDateToStr(new Date(), "yyyy"));
        posPay.setSalesType("");
        posPay.setOrderType(posHandoverDetail.getDocType());
        posPay.setPayStatus("3");
        posPay.setStoreName(C.StoreName);
        posPay.setHandoverId(C.HandoverId);
        posPay.setStoreSysCode(C.StoreSysCode);
        posPay.setCashierId(C.posStaff.getId());
        posPay.setCashierCode(C.posStaff.getStaffCode());
        posPay.setCashierName(C.posStaff.getStaffName());
        posPay.setPayTime(posHandoverDetail.getCreatedTime());
        posPay.setHandoverDate(posCustRechargeLedger.getRechargeDate());

        if (pay.insert(posPay) == -1) {
            Logger.e("插入支付明细表失败");
            throw new RuntimeException("插入支付明细表失败");
        }

        // The drawer opens only for pay code RB, and the receipt prints only when isPrint is true;
        // both run on the print pool after the rows are written.
        C.printPool.execute(() -> {

            //打开钱箱
            if (type.getPayCode().equals("RB")) {
                PrintUtils.openCashbox(MyApp.getContext());
            }

            if (isPrint) {
                //打印
                PrintUtils.recharge(pos_customer, rechargeNo, preBalance, rechargeAmt, freeBalance, type.getPayName());
            }

        });

        return 200;

    }


    @Override
    public void handoverExit(Activity activity, Date date) {


    }
}
