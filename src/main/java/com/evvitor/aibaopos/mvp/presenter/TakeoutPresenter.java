/*
 * Handles takeout orders for the POS: it polls for orders waiting to be received and, when the
 * store parameter allows, accepts them automatically. It also sends accept and delivery requests
 * and reports results back to the view. orm turns one platform order into a SalesParam holding a
 * sales header, detail lines and a single payment. print consumes that SalesParam to produce
 * customer, stub, label and kitchen tickets on a background pool. The countType string chosen by
 * the caller travels from orm into print, where it decides whether amounts are negated and which
 * ticket titles are used.
 */
package com.evvitor.aibaopos.mvp.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.http.TakeoutRequest;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.mvp.contract.TakeoutContract;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.base.SalesParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.print.KitchenPrinter;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no order state between calls; each callback works only on the order bean it was handed and
 * reports the outcome through the view.
 */
public class TakeoutPresenter {
    /**
     * Supplies the Context for every request and receives the per-platform counter decrements and
     * the success callbacks.
     */
    private TakeoutContract.View mRootView;
    /**
     * Holds the player for the new-order sound; each beepOrder call replaces it, and the player's
     * completion listener releases it.
     */
    private MediaPlayer mMediaPlayer;

    public TakeoutPresenter(TakeoutContract.View mRootView) {
        this.mRootView = mRootView;
    }

    /**
     * 自动接单
     */
    public void autoReceive(boolean isLoop) {
        // Nothing happens unless the store's takeout auto-resolve parameter is set; isLoop affects
        // only whether the sound plays.
        POS_StoreParamRead read = new POS_StoreParamRead();
        if (read.isTakeoutAutoResolve()) {
            final Context c = mRootView.getC();
            // Asks for orders under the count type "countWaitReceive", so only orders still
            // waiting to be accepted come back.
            TakeoutRequest.getWaimaiOrderPage(c, false, 0, 0, null, "countWaitReceive", null, null, null, 0, 10, new DisposeDataListener<WaimaiOrder>() {
                @Override
                public void onSuccess(WaimaiOrder data) {
                    // The store parameters are read again inside the callback, so the delivery
                    // setting is taken as it stands when the response arrives.
                    POS_StoreParamRead read = new POS_StoreParamRead();
                    List<WaimaiOrder.RecordsBean> records = data.getRecords();
                    // The sound plays only on looped calls that find at least one waiting order; a
                    // direct call accepts orders silently.
                    if (isLoop && records.size() > 0) {
                        beepOrder(c);
                    }

                    for (WaimaiOrder.RecordsBean bean : records) {
                        // Only orders with business type "0" and logistics type "1" use the
                        // store's configured delivery person; every other order is accepted with
                        // the delivery name and phone it already carries.
                        if ("0".equals(bean.getOrderBusinessType()) && "1".equals(bean.getLogisticsType())) {
                            if ("1".equals(bean.getLogisticsType())) {
                                String param = read.getTakeoutDelivery();
                                // When no delivery person is configured, the order is not
                                // accepted; staff only see a toast asking them to choose one.
                                if (TextUtils.isEmpty(param)) {
                                    T.showLong("自动接单成功，请选择配送员");
                                } else {
                                    // The parameter is split on underscores into name and phone,
                                    // e.g. "Driver_12345" gives the name "Driver" and the phone
                                    // "12345".
                                    String[] strs = param.split("_");
                                    doConfirmRsvOrder(bean, bean.getLogisticsType(), strs[0], strs[1], false);
                                }
                            } else {
                                doConfirmRsvOrder(bean, bean.getLogisticsType(), bean.getDeliveryName(), bean.getDeliveryPhone(), false);
                            }
                        } else {
                            doConfirmRsvOrder(bean, bean.getLogisticsType(), bean.getDeliveryName(), bean.getDeliveryPhone(), false);
                        }
                    }


                }

                @Override
                public void onFailure(OkHttpException e) {
                    // Failures are only logged, so a looped caller shows the staff nothing when
                    // polling fails.
                    Logger.e(e.getMessage());
                    Logger.e(Log.getStackTraceString(e));
                }
            });
        }
    }
    /**
     * 接单
     */
    public void doConfirmRsvOrder(final WaimaiOrder.RecordsBean item, String logisticsType, final String deliveryName, final String deliveryPhone, boolean isForce) {
        // Sends the accept request with the order id, the platform type, the chosen logistics type
        // and delivery person, and the isForce flag as given.
        TakeoutRequest.doConfirmRsvOrder(mRootView.getC(), item.getOrderId(), item.getWaimaiType(), logisticsType, deliveryName, deliveryPhone, isForce, new DisposeDataListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // Code 0 counts as success; any other code shows the server message and leaves the
                // item and the counters unchanged.
                if (data.getCode() == 0) {
                    // The pending counter for the order's platform goes down: type "e" decrements
                    // E, and any other type decrements M.
                    if ("e".equals(item.getWaimaiType())) {
                        mRootView.decrementE();
                    } else {
                        mRootView.decrementM();
                    }
                    // The chosen delivery person is written onto the bean, so the view's success
                    // handler sees who was assigned.
                    item.setDeliveryName(deliveryName);
                    item.setDeliveryPhone(deliveryPhone);

                    mRootView.doConfirmRsvOrder_success(item);
                    T.showShort("外卖接单成功");
                } else {
                    T.showLong(data.getMsg());
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                // A network failure shows the exception message, and the counters stay as they
                // were.
                T.showLong(e.getEmsg());
            }
        });
    }

    /**
     * 配送
     */
    public void doDeliveryRsvOrder(final WaimaiOrder.RecordsBean item) {
        if (item == null) {
            return;
        }
        // Requests delivery using the order's own logistics type and the fixed status value "20".
        TakeoutRequest.doDeliveryRsvOrder(mRootView.getC(), item.getOrderId(), item.getWaimaiType(), item.getLogisticsType(), "20", new DisposeDataListener<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                if (data.getCode() == 0) {
                    mRootView.doDeliveryRsvOrder_success(item);
                    T.showShort("外卖配送成功");
                } else {
                    T.showLong(data.getMsg());
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                T.showLong(e.getEmsg());
            }
        });
    }

    /**
     * Builds a sale from a platform order: one header, one detail line per platform line plus
     * optional box-fee and delivery-fee lines, and one payment. With countType
     * "countUserApplyCancel" the result is a return with negated amounts. The four print flags are
     * only copied into the result for print.
     */
    public SalesParam orm(WaimaiOrder.RecordsBean orderData, String countType, boolean isTakeoutCustomer, boolean isTakeoutPrivate, boolean isTakeoutLabel, boolean isTakeoutKitchen) {
        POS_SalesH salesH = new POS_SalesH();
        salesH.setId(SqlUtils.getUUID());
        // The header starts from the platform totals, but SalesAmt and RetailAmt are overwritten
        // later with sums over the detail lines.
        salesH.setPayAmt(orderData.getTotalPrice());
        salesH.setPayStatus(3);
        salesH.setRetailAmt(0d);
        salesH.setCostAmt(0d);
        salesH.setSalesAmt(orderData.getOriginalPrice());
        salesH.setVIPDiscAmt(0d);
        salesH.setStatus(1);
        salesH.setSalesType("T");  //  外卖
        // The platform order id serves as both the takeout id and the sales number, so the stored
        // sale can be matched back to its order.
        salesH.setWaimaiSalesId(orderData.getOrderId());
        salesH.setSalesNo(orderData.getOrderId());

        salesH.setStatus(1);
        salesH.setCreatedBy(C.posStaff.getCreatedBy());
        salesH.setSalesTime(orderData.getCtime());
        salesH.setCreatedTime(orderData.getCreatedTime());
        salesH.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));



        // Type "m" gives channel "MT"; every other value, null included, gives "EL".
        if ("m".equals(orderData.getWaimaiType())) {
            salesH.setChannel("MT");
        } else {
            salesH.setChannel("EL");
        }
        // The remark starts as the customer description; orders with business type "1" get the day
        // sequence appended as a pickup code, e.g. sequence "12" adds "(取货码：12)".
        salesH.setRemark(orderData.getDescription());
        // A null description is treated as empty before the pickup code is appended.
        if ("1".equals(orderData.getOrderBusinessType()) ) {
            salesH.setRemark((salesH.getRemark() == null ? "" : salesH.getRemark()) + " (取货码：" .concat(orderData.getDaySeq()).concat(")"));
        }
        salesH.setPayInfo(orderData.getPayInfo());

        // The serial number is a platform label followed by "#" and the day sequence, and label
        // printing reuses it.
        if ("e".equals(orderData.getWaimaiType())) {
            salesH.setSerialNum("饿了么#" + orderData.getDaySeq());
        } else {
            salesH.setSerialNum("美团#" + orderData.getDaySeq());
        }
        POS_SalesPay salesPay = new POS_SalesPay();
        // Pay type "2" maps to a fixed payment id and code per platform, and any other pay type
        // uses the payment returned by POS_PaymentRead.rb(). With pay type "2" and a type other
        // than "e" or "m", the payment gets no id, code or name.
        if ("2".equals(orderData.getPayType())) {
            if ("e".equals(orderData.getWaimaiType())) {
                salesPay.setPayId("ac2a7716508949178cd7b7f928575f03");
                salesPay.setPayCode("EL");
                salesPay.setPayName("饿了么");
            } else if ("m".equals(orderData.getWaimaiType())) {
                salesPay.setPayId("4d864920bcc54cdfaeaa2c943f5a1a71");
                salesPay.setPayCode("MT");
                salesPay.setPayName("美团");
            }
        } else {
            salesPay.setPOS_Payment(new POS_PaymentRead().rb());
        }

        POS_Item_SkuRead skuRead = new POS_Item_SkuRead();
        POS_Item_SpuRead spuRead = new POS_Item_SpuRead();
        // This system category is used for every line with no local SKU and for both fee lines.
        POS_Category cate = new POS_CategoryRead().getSys();

        List<POS_SalesDetail> details = new ArrayList<>();
        // payAmt sums the line amounts and retailAmt sums unit retail prices rather than price
        // times quantity. salesQty counts only goods lines, because the fee lines never add to it.
        double payAmt = 0d, salesQty = 0d, retailAmt = 0d;
        for (WaimaiOrder.RecordsBean.WaimaiDetailListBean bean : orderData.getWaimaiDetailList()) {
            POS_Item_Sku sku = null;
            // A local SKU is looked up by barcode; an empty barcode leaves sku null, so the line
            // is treated as unmatched.
            if (!TextUtils.isEmpty(bean.getBarCode())) {
                sku = skuRead.getItemCode0(bean.getBarCode());
            }

            POS_SalesDetail detail = new POS_SalesDetail();
            detail.setId(SqlUtils.getUUID());
            detail.setPosSalesH(salesH);
            detail.setWaimaiDetailListBean(bean);
            // The attribute array of name/value objects is flattened into one object, e.g.
            // [{"name":"Sugar","value":"Less"}] gives {"Sugar":"Less"}. An empty result or any
            // parse error leaves ItemAttr unset.
            if (!TextUtils.isEmpty(bean.getAttributes()) && !"[]".equals(bean.getAttributes())) {
                try {
                    JSONArray attrs = new JSONArray(bean.getAttributes());
                    JSONObject rs = new JSONObject();
                    for (int i = 0; i < attrs.length(); i++) {
                        JSONObject rs1 = attrs.getJSONObject(i);
                        rs.put(rs1.getString("name"), rs1.getString("value"));
                    }
                    if (rs.length() > 0) {
                        detail.setItemAttr(rs.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An unmatched line takes its retail price from the platform, the system category, its
            // barcode as item code and blank ids.
            if (sku == null) {
                detail.setRetailPrice(bean.getPrice());
                detail.setCateId(cate.getId());
                detail.setCateName(cate.getCateName());
                detail.setItemCode(bean.getBarCode());
                detail.setItemId("");
                detail.setUnitName("");
                detail.setSpuId("");
                detail.setSpuCode("");
                detail.setSpecs1("");


                // The spec is the "value" of the first newSpecs entry; an empty list, "[]" or
                // invalid JSON leaves it as "".
                if (!TextUtils.isEmpty(bean.getNewSpecs()) && !"[]".equals(bean.getNewSpecs())) {
                    try {

                        JSONArray attrs = new JSONArray(bean.getNewSpecs());

                        detail.setSpecs1(attrs.getJSONObject(0).getString("value"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(detail.getSpecs1()) && bean.getGoodsName().contains("-".concat(detail.getSpecs1()))) {
                    // Only a goods name containing "-" plus the spec is cut before it.
                    // For example, "Latte-Large" with spec "Large" gives "Latte".
                    detail.setItemName(bean.getGoodsName().substring(0, bean.getGoodsName().indexOf("-" .concat( detail.getSpecs1()))));
                }

                if (detail.getItemName() == null && !TextUtils.isEmpty(detail.getItemAttr())
                        && bean.getGoodsName().contains(StringUtils.itemAttr(detail.getItemAttr()))) {
                    // The name is cut before the text StringUtils.itemAttr makes from the
                    // attributes, where that text occurs in the goods name.
                    detail.setItemName(bean.getGoodsName().substring(0, bean.getGoodsName().indexOf(StringUtils.itemAttr(detail.getItemAttr()))));
                }

                // When neither the spec cut nor the attribute cut applied, the full goods name is
                // used.
                if (detail.getItemName() == null) {
                    detail.setItemName(bean.getGoodsName());
                }
            } else {
                // A matched SKU supplies the item fields. If its SPU cannot be found, the SPU ids
                // are blanked and the system category is used instead.
                detail.setPOS_Item(sku);
                POS_Item_Spu spu = spuRead.id(sku.getSpuId());
                if (spu == null) {
                    detail.setSpuId("");
                    detail.setSpuCode("");
                    detail.setCateId(cate.getId());
                    detail.setCateName(cate.getCateName());
                } else {
                    detail.setPosSPU(spu);
                }
                if (ItemType.G.name().equals(detail.getItemType())) { //G 当N
                    detail.setItemType(ItemType.N.name());
                    detail.setSpuType(ItemType.N.name());
                }
            }
            // Price, quantity and amount come from the platform line for every line, matched or
            // not, so local prices never change the sale totals.
            detail.setSalesPrice(bean.getPrice());
            detail.setSalesQty(bean.getQuantity());
            detail.setSalesAmt(bean.getTotal());

            payAmt = payAmt + detail.getSalesAmt();
            salesQty = salesQty + detail.getSalesQty();
            retailAmt = retailAmt + detail.getRetailPrice();

            details.add(detail);
        }
        // The box-fee line is added only for a positive fee. A box count of zero books one unit at
        // the full fee. Otherwise the unit price is the fee divided by the count and passed
        // through MyDecimal.getDMoney, e.g. 3.0 over 2 boxes gives 1.5. In both cases the line
        // amount stays the full fee.
        if (orderData.getBoxPrice() > 0) {//餐盒费
            POS_SalesDetail detail = new POS_SalesDetail();
            detail.setId(SqlUtils.getUUID());
            detail.setPosSalesH(salesH);
            detail.setCateId(cate.getId());
            detail.setCateName(cate.getCateName());
            detail.setSpuId("");
            detail.setSpuCode("");
            detail.setItemCode("777777777");
            detail.setItemId("777777777");
            detail.setUnitName("");
            detail.setItemName("餐盒费");
            if (orderData.getBoxNum() == 0) {
                detail.setRetailPrice(orderData.getBoxPrice());
                detail.setSalesQty(1);
            } else {
                detail.setRetailPrice(MyDecimal.getDMoney(orderData.getBoxPrice() / orderData.getBoxNum()));
                detail.setSalesQty(orderData.getBoxNum());
            }
            detail.setSalesPrice(detail.getRetailPrice());
            detail.setSalesAmt(orderData.getBoxPrice());
            // Fee lines raise the pay and retail totals but not salesQty, so header quantities
            // count goods only.
            payAmt = payAmt + detail.getSalesAmt();
            retailAmt = retailAmt + detail.getRetailPrice();
            details.add(detail);
        }
        // The delivery fee becomes a single-unit line, and only when the fee is positive.
        if (orderData.getDeliverFee() > 0) {//配送费
            POS_SalesDetail detail = new POS_SalesDetail();
            detail.setId(SqlUtils.getUUID());
            detail.setPosSalesH(salesH);
            detail.setCateId(cate.getId());
            detail.setCateName(cate.getCateName());
            detail.setSpuId("");
            detail.setSpuCode("");
            detail.setItemCode("888888888");
            detail.setItemId("888888888");
            detail.setUnitName("");
            detail.setItemName("配送费");
            detail.setRetailPrice(orderData.getDeliverFee());
            detail.setSalesPrice(orderData.getDeliverFee());
            detail.setSalesQty(1);
            detail.setSalesAmt(orderData.getDeliverFee());
            payAmt = payAmt + detail.getSalesAmt();
            retailAmt = retailAmt + detail.getRetailPrice();
            details.add(detail);
        }
        // SalesAmt now becomes the sum of all line amounts including fees, replacing the original
        // price set earlier, while the header PayAmt keeps the platform total.
        salesH.setSalesQty(salesQty);
        salesH.setItemQty(salesQty);
        salesPay.setPayAmt(payAmt);
        salesH.setSalesAmt(payAmt);
        salesH.setRetailAmt(MyDecimal.getDMoney(retailAmt));

        // A user-applied cancel becomes a return: the header amount and quantity, the payment, and
        // each line's quantity and amount are negated, e.g. a payAmt of 25.0 becomes -25.0.
        // RetailAmt and ItemQty stay positive, and every other countType, "countCancel" included,
        // produces a normal sale.
        if ("countUserApplyCancel".equals(countType)) {
            salesH.setOrderType(SalesType.R);
            salesH.setSalesAmt(-payAmt);
            salesH.setSalesQty(-salesQty);
            salesPay.setPayAmt(-payAmt);
            for (POS_SalesDetail posSalesDetail : details) {
                posSalesDetail.setSalesQty(-posSalesDetail.getSalesQty());
                posSalesDetail.setSalesAmt(-posSalesDetail.getSalesAmt());
            }
        } else {
            salesH.setOrderType(SalesType.N);
        }

        SalesParam param = new SalesParam();
        param.salesH = salesH;
        // The map holds exactly one payment keyed by its id, and print reads back its first entry.
        HashMap<String, POS_SalesPay> payMap = new HashMap<>();
        payMap.put(salesPay.getPayId(), salesPay);
        param.salesPayMap = payMap;
        param.salesDetails = details;

        // The receipt-printer flag is taken from the global C state at the moment the param is
        // built.
        param.isReceiptPrinter = C.isReceiptPrinter;
        param.orderData = orderData;
        param.isTakeoutCustomer = isTakeoutCustomer;
        param.isTakeoutPrivate = isTakeoutPrivate;
        param.isTakeoutLabel = isTakeoutLabel;
        param.isTakeoutKitchen = isTakeoutKitchen;
        param.countType = countType;
        return param;
    }

    /**
     * All printing runs on C.threadPool so the caller is not blocked; the handler is used only to
     * post the kitchen failure toast. The param must hold at least one payment entry, otherwise
     * the iterator's next() throws.
     */
    public void print(final Handler handler, SalesParam param, final boolean isRePrint) {
        final String countType = param.countType;
        final WaimaiOrder.RecordsBean orderData = param.orderData;
        final POS_SalesH salesH = param.salesH;
        final List<POS_SalesDetail> salesDetails = param.salesDetails;
        final POS_SalesPay salesPay = param.salesPayMap.get(param.salesPayMap.keySet().iterator().next());


        final boolean isCustomer = param.isTakeoutCustomer;
        final boolean isPrivate = param.isTakeoutPrivate;
        final boolean isLabel = param.isTakeoutLabel;
        final boolean isKitchen = param.isTakeoutKitchen;
        C.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Customer and stub copies choose their title the same way: "countDsyIsPaid" gives
                // the settlement title, both cancel types give the void title, and anything else
                // the plain title.
                if (isCustomer) {
                    if ("countDsyIsPaid".equals(countType)) {
                        PrintUtils.salesTakeout(MyApp.getContext(), orderData, salesH, salesDetails, salesPay, isRePrint, "外卖结算客户单");
                    } else if ("countCancel".equals(countType) || "countUserApplyCancel".equals(countType)) {
                        PrintUtils.salesTakeout(MyApp.getContext(), orderData, salesH, salesDetails, salesPay, isRePrint, "外卖作废客户单");
                    } else {
                        PrintUtils.salesTakeout(MyApp.getContext(), orderData, salesH, salesDetails, salesPay, isRePrint, "外卖客户单");
                    }
                }

                if (isPrivate) {
                    if ("countDsyIsPaid".equals(countType)) {
                        PrintUtils.salesTakeout(MyApp.getContext(), orderData, salesH, salesDetails, salesPay, isRePrint, "外卖结算存根单");
                    } else if ("countCancel".equals(countType) || "countUserApplyCancel".equals(countType)) {
                        PrintUtils.salesTakeout(MyApp.getContext(), orderData, salesH, salesDetails, salesPay, isRePrint, "外卖作废存根单");
                    } else {
                        PrintUtils.salesTakeout(MyApp.getContext(), orderData, salesH, salesDetails, salesPay, isRePrint, "外卖存根单");
                    }
                }

                // One label is printed per detail line, fee lines included, each carrying the
                // header serial number and remark.
                if (isLabel) {
                    for (POS_SalesDetail detail : salesDetails) {
                        PrintUtils.takeoutLabelPrint(detail, salesH.getSerialNum(), salesH.getRemark());
                    }
                }

                if (isKitchen) {
                    // A pre-order is detected when the order's isPre value reads "1"; it is passed
                    // on to the kitchen printer.
                    boolean isPre = orderData.getIsPre().toString().equals("1");
                    boolean isError;
                    // New orders print the kitchen ticket with no extra title, both cancel types
                    // print it as void, and any other countType, "countDsyIsPaid" included, prints
                    // it as a reprint.
                    if ("countWaitReceive".equals(countType)) {
                        isError = !KitchenPrinter.getPrinter().print(salesH, salesDetails, null, isPre);
                    } else if ("countCancel".equals(countType) || "countUserApplyCancel".equals(countType)) {
                        isError = !KitchenPrinter.getPrinter().print(salesH, salesDetails, "作废单", isPre);
                    } else {
                        isError = !KitchenPrinter.getPrinter().print(salesH, salesDetails, "重印单", isPre);
                    }
                    // A false result from the kitchen printer counts as a failure, and the warning
                    // toast is posted through the handler so that it runs on the handler's thread.
                    if (isError) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                T.showShort("厨打打印失败，将在一分钟之内重试，请连接好打印机");
                            }
                        });
                    }
                }

            }
        });
    }


    /**
     * Creates a player for the raw sound with MediaPlayer.create, starts it on prepare and on the
     * direct call, and releases it from its completion listener.
     */
    private void beepOrder(Context c) {
        mMediaPlayer = MediaPlayer.create(c, R.raw.apple);
        mMediaPlayer
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });

        mMediaPlayer.start();
    }
}
