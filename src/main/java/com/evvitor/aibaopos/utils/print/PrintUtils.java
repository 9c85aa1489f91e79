/*
 * Builds point-of-sale printouts and sends them to a printer. Each printing method assembles a
 * tree of print items: an outer LinearLayoutPrint set to orientation 1 holds TextPrint,
 * DottedLine, BmpPrint, BrandCodePrint and DrawPrint items, and nested LinearLayoutPrint rows hold
 * side-by-side weighted cells. The tree goes into a PrintBean typed 小票 (receipt) or 标签 (label),
 * and a PrintTask created for that call prints it. Receipts cover shift handover, sales, takeout,
 * recharge, point exchange, repayment and barcode lists, and label methods repeat one bean per
 * copy. Shared inputs come from C and Sp static members, and no state is kept between calls.
 */
package com.evvitor.aibaopos.utils.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Layout.Alignment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.pelronex.bean.BmpPrint;
import com.pelronex.bean.BrandCodePrint;
import com.pelronex.bean.DottedLine;
import com.pelronex.bean.DrawPrint;
import com.pelronex.bean.LinearLayoutPrint;
import com.pelronex.bean.PrintBean;
import com.pelronex.bean.PrintBean.PrinterType;
import com.pelronex.bean.TextPrint;
import com.pelronex.printer.printer.PrinterConfig;
import com.pelronex.util.BasePrintUtils;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.http.bean.PosCustExItemBean;
import com.evvitor.aibaopos.http.bean.RefundCustChargeBean;
import com.evvitor.aibaopos.http.bean.RefundPayInfo;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_spu_ext;
import com.evvitor.aibaopos.storage.sql.bean.base.PrintParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemCommealRead;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every member is static and the class declares no fields, so each call builds its whole layout
 * from its arguments and from C and Sp at that moment. Nothing carries over from one print to the
 * next.
 */
public class PrintUtils extends BasePrintUtils {


    /**
     * Prints the shift handover statement. The body follows this order: header, cashier and start
     * and end times, eight amount rows from posHandoverH, the payment breakdown from
     * posHandoverDList, then an optional charge and repayment section that uses details. When
     * rePrint is true the title becomes "交接班对账单-重印单". Returns whatever PrintTask.print returns.
     */
    public static int handover(Context context, POS_HandoverH posHandoverH, ArrayList<HashMap<String, String>> posHandoverDList, ArrayList<String> details, boolean rePrint) {
        String mTTLSTime = posHandoverH.getStartTime();//开始时间
        String mTTLETime = posHandoverH.getEndTime();//结束时间
        String printTitle = "交接班对账单";
        if (rePrint) {
            printTitle += "-重印单";
        }
        // The outer layout gets orientation 1, and each row layout below is left unset and given
        // several weighted cells. So the outer layout stacks rows, and each inner layout lays its
        // cells out as columns.
        LinearLayoutPrint allLinearLayout = new LinearLayoutPrint();
        allLinearLayout.setOrientation(1);
        TextPrint title = new TextPrint();
        title.setText(printTitle);
        title.setSize(TextPrint.LARGE);
        title.setAlign(Alignment.ALIGN_CENTER);
        allLinearLayout.addItem(title);
        allLinearLayout.addItem(new DottedLine());
        // Store code and machine number share one row. The store cell wraps its text, and the
        // machine cell has weight 1 and opposite alignment, so it takes the rest of the width and
        // sits against the right edge.
        LinearLayoutPrint linearLayout1 = new LinearLayoutPrint();
        TextPrint storeId = new TextPrint();
        storeId.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        storeId.setText("店号:".concat(C.StoreUserCode));
        linearLayout1.addItem(storeId);

        TextPrint mposID = new TextPrint();
        mposID.setText("机器编号:".concat(posHandoverH.getPOSId()));
        mposID.setAlign(Alignment.ALIGN_OPPOSITE);
        mposID.setWeight(1);
        linearLayout1.addItem(mposID);

        allLinearLayout.addItem(linearLayout1);

        TextPrint cashierID = new TextPrint();
        cashierID.setText("收银员:".concat(C.posStaff.getStaffCode()));
        allLinearLayout.addItem(cashierID);

        TextPrint mSTime = new TextPrint();
        mSTime.setText("开始时间:".concat(mTTLSTime));
        allLinearLayout.addItem(mSTime);

        TextPrint mETime = new TextPrint();
        mETime.setText("结束时间:".concat(mTTLETime));
        allLinearLayout.addItem(mETime);
        allLinearLayout.addItem(new DottedLine());
        // Each of the eight amount rows pairs a label cell and a value cell, each with weight 1
        // and opposite alignment. The labels therefore end at the middle of the paper and the
        // values at the right edge. Values are formatted with Decimal.getTwoDecimals.
        LinearLayoutPrint linearLayout2 = new LinearLayoutPrint();
        TextPrint mXJ1 = new TextPrint();
        mXJ1.setAlign(Alignment.ALIGN_OPPOSITE);
        mXJ1.setText("备用金:");
        mXJ1.setWeight(1);
        linearLayout2.addItem(mXJ1);
        TextPrint mFYJ1 = new TextPrint();
        mFYJ1.setText(Decimal.getTwoDecimals(posHandoverH.getPettyCash()));
        mFYJ1.setAlign(Alignment.ALIGN_OPPOSITE);
        mFYJ1.setWeight(1);
        linearLayout2.addItem(mFYJ1);
        allLinearLayout.addItem(linearLayout2);

        LinearLayoutPrint linearLayout3 = new LinearLayoutPrint();
        TextPrint mXJ2 = new TextPrint();
        mXJ2.setAlign(Alignment.ALIGN_OPPOSITE);
        mXJ2.setText("销售金额:");
        mXJ2.setWeight(1);
        linearLayout3.addItem(mXJ2);
        TextPrint mFYJ2 = new TextPrint();
        mFYJ2.setText(Decimal.getTwoDecimals(posHandoverH.getTTLSalesAmt()));
        mFYJ2.setAlign(Alignment.ALIGN_OPPOSITE);
        mFYJ2.setWeight(1);
        linearLayout3.addItem(mFYJ2);
        allLinearLayout.addItem(linearLayout3);

        LinearLayoutPrint linearLayout4 = new LinearLayoutPrint();
        TextPrint mXJ3 = new TextPrint();
        mXJ3.setAlign(Alignment.ALIGN_OPPOSITE);
        mXJ3.setText("退货金额:");
        mXJ3.setWeight(1);
        linearLayout4.addItem(mXJ3);
        TextPrint mFYJ3 = new TextPrint();
        mFYJ3.setText(Decimal.getTwoDecimals(posHandoverH.getTTLReturntAmt()));
        mFYJ3.setAlign(Alignment.ALIGN_OPPOSITE);
        mFYJ3.setWeight(1);
        linearLayout4.addItem(mFYJ3);
        allLinearLayout.addItem(linearLayout4);

        LinearLayoutPrint linearLayout5 = new LinearLayoutPrint();
        TextPrint mXJ4 = new TextPrint();
        mXJ4.setAlign(Alignment.ALIGN_OPPOSITE);
        mXJ4.setText("取消金额:");
        mXJ4.setWeight(1);
        linearLayout5.addItem(mXJ4);
        TextPrint mFYJ4 = new TextPrint();
        mFYJ4.setText(Decimal.getTwoDecimals(posHandoverH.getTTLVoidAmt()));
        mFYJ4.setAlign(Alignment.ALIGN_OPPOSITE);
        mFYJ4.setWeight(1);
        linearLayout5.addItem(mFYJ4);
        allLinearLayout.addItem(linearLayout5);

        LinearLayoutPrint linearLayout6 = new LinearLayoutPrint();
        TextPrint mXJ5 = new TextPrint();
        mXJ5.setAlign(Alignment.ALIGN_OPPOSITE);
        mXJ5.setText("反结金额:");
        mXJ5.setWeight(1);
        linearLayout6.addItem(mXJ5);
        TextPrint mFYJ5 = new TextPrint();
        mFYJ5.setText(Decimal.getTwoDecimals(posHandoverH.getTTLReverseAmt()));
        mFYJ5.setAlign(Alignment.ALIGN_OPPOSITE);
        mFYJ5.setWeight(1);
        linearLayout6.addItem(mFYJ5);
        allLinearLayout.addItem(linearLayout6);

        LinearLayoutPrint linearLayout7 = new LinearLayoutPrint();
        TextPrint mXJ6 = new TextPrint();
        mXJ6.setAlign(Alignment.ALIGN_OPPOSITE);
        mXJ6.setText("充值金额:");
        mXJ6.setWeight(1);
        linearLayout7.addItem(mXJ6);
        TextPrint mFYJ6 = new TextPrint();
        mFYJ6.setText(Decimal.getTwoDecimals(posHandoverH.getTTLRechargeAmt()));
        mFYJ6.setAlign(Alignment.ALIGN_OPPOSITE);
        mFYJ6.setWeight(1);
        linearLayout7.addItem(mFYJ6);
        allLinearLayout.addItem(linearLayout7);

        LinearLayoutPrint linearLayout8 = new LinearLayoutPrint();
        TextPrint mXJ7 = new TextPrint();
        mXJ7.setAlign(Alignment.ALIGN_OPPOSITE);
        mXJ7.setText("赠送金额:");
        mXJ7.setWeight(1);
        linearLayout8.addItem(mXJ7);
        TextPrint mFYJ7 = new TextPrint();
        mFYJ7.setText(Decimal.getTwoDecimals(posHandoverH.getTTLFreeAmt()));
        mFYJ7.setAlign(Alignment.ALIGN_OPPOSITE);
        mFYJ7.setWeight(1);
        linearLayout8.addItem(mFYJ7);
        allLinearLayout.addItem(linearLayout8);


        LinearLayoutPrint linearLayout9 = new LinearLayoutPrint();
        TextPrint mXJ8 = new TextPrint();
        mXJ8.setAlign(Alignment.ALIGN_OPPOSITE);
        mXJ8.setText("总金额:");
        mXJ8.setWeight(1);
        linearLayout9.addItem(mXJ8);
        TextPrint mFYJ8 = new TextPrint();
        mFYJ8.setText(Decimal.getTwoDecimals(posHandoverH.getTTLAmt()));
        mFYJ8.setAlign(Alignment.ALIGN_OPPOSITE);
        mFYJ8.setWeight(1);
        linearLayout9.addItem(mFYJ8);
        allLinearLayout.addItem(linearLayout9);

        // An empty DrawPrint with height 10 puts blank space between the totals and the payment
        // breakdown heading.
        DrawPrint drawPrint = new DrawPrint();
        drawPrint.setHeight(10);
        allLinearLayout.addItem(drawPrint);
        //付款明细
        TextPrint mFKMX = new TextPrint();
        mFKMX.setText("付款明细");
        mFKMX.setAlign(Alignment.ALIGN_CENTER);
        mFKMX.setWeight(1.0f);
        allLinearLayout.addItem(mFKMX);
        allLinearLayout.addItem(new DottedLine());
        // Each map in posHandoverDList describes one payment method by its "PayName" and "PayAmt"
        // entries. A map that lacks either key is skipped without printing.
        for (HashMap<String, String> listItem : posHandoverDList) {
            // Despite its name, payCateCode holds the value stored under "PayAmt", the amount, and
            // not a category code.
            String payCateCode = listItem.get("PayAmt");
            String payName = listItem.get("PayName");
            if (payCateCode != null && payName != null) {
                double mFKValue = 0.00;
                // An empty amount string counts as zero. Any other text goes to
                // Double.parseDouble, which throws NumberFormatException on non-numeric text and
                // aborts the whole handover print.
                if (TextUtils.isEmpty(payCateCode)) {
                    mFKValue = 0;
                } else {
                    mFKValue = Double.parseDouble(payCateCode);
                }
                // Rows print only for a non-zero amount with a non-empty name. For example,
                // {PayName=现金, PayAmt=0} prints nothing, while PayAmt "12.5" prints a row whose
                // value passes through Decimal.getTwoDecimals.
                if (mFKValue != 0 && TextUtils.isEmpty(payName) == false) {
                    LinearLayoutPrint LL_01 = new LinearLayoutPrint();
                    TextPrint TV_01 = new TextPrint();
                    TV_01.setAlign(Alignment.ALIGN_OPPOSITE);
                    TV_01.setText(payName + ":");
                    TV_01.setWeight(1.0f);
                    LL_01.addItem(TV_01);
                    TextPrint TV_02 = new TextPrint();
                    TV_02.setText(Decimal.getTwoDecimals(mFKValue));
                    TV_02.setAlign(Alignment.ALIGN_OPPOSITE);
                    TV_02.setWeight(1);
                    LL_01.addItem(TV_02);
                    allLinearLayout.addItem(LL_01);
                }
            }
        }
        allLinearLayout.addItem(new DottedLine());

        // The 赊账项目 (credit) section appears only when the charge total or the repayment total is
        // positive. Zero or negative totals hide it, and each total's row is then also gated on
        // its own amount.
        if (posHandoverH.getTTLChargeAmt() > 0 || posHandoverH.getTTLRepayAmt() > 0) {
            //赊账项目
            TextPrint TV_01 = new TextPrint();
            TV_01.setAlign(Alignment.ALIGN_CENTER);
            TV_01.setText("赊账项目");
            // The section heading is made one size step larger than the TextPrint default returned
            // by getSize.
            TV_01.setSize(TV_01.getSize() + 1);
            allLinearLayout.addItem(TV_01);

            allLinearLayout.addItem(new DottedLine());

            if (posHandoverH.getTTLChargeAmt() > 0) {
                LinearLayoutPrint LL_01 = new LinearLayoutPrint();
                TextPrint TV_02 = new TextPrint();
                TV_02.setAlign(Alignment.ALIGN_OPPOSITE);
                TV_02.setWeight(1);
                TV_02.setText("赊账金额:");
                LL_01.addItem(TV_02);
                TextPrint TV_03 = new TextPrint();
                TV_03.setAlign(Alignment.ALIGN_OPPOSITE);
                TV_03.setWeight(1);
                // Credit amounts use MyDecimal.getMoney, while the rows above use
                // Decimal.getTwoDecimals.
                TV_03.setText(MyDecimal.getMoney(posHandoverH.getTTLChargeAmt()));
                LL_01.addItem(TV_03);
                allLinearLayout.addItem(LL_01);
            }
            if (posHandoverH.getTTLRepayAmt() > 0) {
                LinearLayoutPrint LL_01 = new LinearLayoutPrint();
                TextPrint TV_02 = new TextPrint();
                TV_02.setAlign(Alignment.ALIGN_OPPOSITE);
                TV_02.setWeight(1);
                TV_02.setText("还款金额:");
                LL_01.addItem(TV_02);
                TextPrint TV_03 = new TextPrint();
                TV_03.setAlign(Alignment.ALIGN_OPPOSITE);
                TV_03.setWeight(1);
                TV_03.setText(MyDecimal.getMoney(posHandoverH.getTTLRepayAmt()));
                LL_01.addItem(TV_03);
                allLinearLayout.addItem(LL_01);

                // The repayment detail list is read only inside this branch, so details must be
                // non-null whenever the repayment total is positive. It is not touched otherwise.
                TextPrint TV_05 = new TextPrint();
                TV_05.setAlign(Alignment.ALIGN_CENTER);
                TV_05.setText("******还款明细******");
                allLinearLayout.addItem(TV_05);
                for (String listItem : details) {
                    LinearLayoutPrint repayItem = new LinearLayoutPrint();
                    // String.split treats C.currency as a regular expression. The text before the
                    // first match becomes the name cell and the text after it becomes the amount
                    // cell. An entry without the separator yields a single element, and split[1]
                    // then throws ArrayIndexOutOfBoundsException.
                    String[] split = listItem.split(C.currency);
                    TextPrint repayName = new TextPrint();
                    repayName.setAlign(Alignment.ALIGN_OPPOSITE);
                    repayName.setText(split[0]);
                    repayName.setWeight(1);
                    repayItem.addItem(repayName);
                    TextPrint repayAmt = new TextPrint();
                    repayAmt.setAlign(Alignment.ALIGN_OPPOSITE);
                    repayAmt.setText(split[1]);
                    repayAmt.setWeight(1);
                    repayItem.addItem(repayAmt);
                    allLinearLayout.addItem(repayItem);
                }

                TextPrint TV_04 = new TextPrint();
                TV_04.setAlign(Alignment.ALIGN_CENTER);
                TV_04.setText("******完成******");
                allLinearLayout.addItem(TV_04);
            }
        }
        //打印步骤
        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrinterType.小票);
        printBean.setLinearLayoutPrint(allLinearLayout);
        // The copy count is the string from Sp.getCopiesHandover parsed with Integer.parseInt.
        // Non-numeric or empty text throws NumberFormatException before anything is printed.
        printBean.setQuantity(Integer.parseInt(Sp.getCopiesHandover()));

        return new PrintTask(context).print(printBean);

    }


    /**
     * Prints a sales receipt described by printParam. The body follows this order: logo and header
     * text, title, store name, serial, table or meal info, order number, staff, a column table of
     * lines with children, totals and fees, member info, time, pre-settle amount, payments,
     * remark, and tail text and image. Returns 0 without printing when the call is neither for a
     * receipt printer nor a reprint.
     */
    public static int sales(PrintParam printParam) {
        // A reprint bypasses the isReceiptPrinter flag, so an explicit reprint prints even when
        // automatic receipt printing is off.
        if (!printParam.isReceiptPrinter && !printParam.isRePrint) return 0;

        Context context = printParam.context;

        String title = printParam.type;//销售单类型
        POS_SalesH posSH = printParam.salesH;
        String lftResult = posSH.getLftResult();

        // lftResult is parsed only when non-empty. jsonObject stays null otherwise, and then the
        // fallback member block further down is skipped.
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(lftResult)) {
            jsonObject = JSONObject.parseObject(lftResult);
        }

        List<POS_SalesDetail> posSDs = null;
        // Choosing the detail rows. A whole-order return print uses the passed details unchanged.
        // Otherwise, a settled (status 1) order of type N has its returned lines removed by
        // handleDetailsWithoutReturn, and other settled types use the details unchanged. An
        // unsettled order (预结单, or a table order's 客单) uses the passed details too.
        if (!printParam.isPrintFinishTicketReturn) {//整单退货打印小票
            if (posSH.getStatus() == 1) {
                if (posSH.getOrderType().equals(SalesType.N)) {//处理退货数据
                    posSDs = POS_SalesDetail.handleDetailsWithoutReturn(printParam.salesDetails);
                } else posSDs = printParam.salesDetails;
            } else
                posSDs = printParam.salesDetails;// 预结单
        } else {
            posSDs = printParam.salesDetails;
        }

        // ledger may be null, which only suppresses the points row. posSPs may be null or empty,
        // which suppresses the payment lines.
        POS_CustPointLedger ledger = printParam.pointLedger;
        List<POS_SalesPay> posSPs = posSH.getPOS_SalesPay();
        // isAllTakeaway is computed on the rows chosen above. It adds "整单外带" to the serial line
        // and suppresses the per-line "[外带]" tag, so a takeaway marker is printed once rather than
        // on every line.
        boolean isAllTakeaway = POS_SalesDetail.isAllTakeaway(posSDs);
        LinearLayoutPrint allLinearLayout = new LinearLayoutPrint();
        allLinearLayout.setOrientation(1);
        // The header image is decoded from C.PATH_ReceiptsPicHead only when the header-picture
        // flag is on. BitmapFactory.decodeFile returns null for a missing or unreadable file, and
        // the image is then silently left out.
        if (Sp.isReceiptsPicHead()) {
            Bitmap bitmap = BitmapFactory.decodeFile(C.PATH_ReceiptsPicHead);
            if (bitmap != null) {
                BmpPrint bmpPrint = new BmpPrint(bitmap);
                allLinearLayout.addItem(bmpPrint);
            }
        }
        // Non-empty header text is followed by an empty TextPrint of height 15, which leaves a gap
        // before the title.
        String receiptsHead = Sp.getReceiptsHead();
        if (!TextUtils.isEmpty(receiptsHead)) {
            TextPrint receiptsHeadPrint = new TextPrint();
            receiptsHeadPrint.setText(receiptsHead);
            allLinearLayout.addItem(receiptsHeadPrint);

            receiptsHeadPrint = new TextPrint();
            receiptsHeadPrint.setHeight(15);
            allLinearLayout.addItem(receiptsHeadPrint);
        }

        // When no type was passed, the title comes from the order. A type N order prints "结账单"
        // when status is 1 and "客单-未结账" otherwise, and any other type prints its getDesc() text.
        if (TextUtils.isEmpty(title)) {
            if (posSH.getOrderType().compareTo(SalesType.N) == 0) {
                if (posSH.getStatus() == 1)
                    title = "结账单";
                else
                    title = "客单-未结账";
            } else {
                title = posSH.getOrderType().getDesc();
            }
        }
        // A reprint appends "重印单" with a dash separator, so "结账单" becomes "结账单-重印单". An empty
        // title becomes just "重印单".
        if (printParam.isRePrint) {
            if (!TextUtils.isEmpty(title))
                title = title + "-";
            title += "重印单";
        }

        if (!TextUtils.isEmpty(title)) {
            TextPrint titlePrint = new TextPrint();
            titlePrint.setText(title);
            titlePrint.setAlign(Alignment.ALIGN_CENTER);
            allLinearLayout.addItem(titlePrint);
        }

        TextPrint storeName = new TextPrint();
        storeName.setText(C.StoreName);
        storeName.setSize(TextPrint.LARGE);
        storeName.setAlign(Alignment.ALIGN_CENTER);
        allLinearLayout.addItem(storeName);

        // The serial line uses size SMALL + SMALL and adds "整单外带" when every printed line is
        // takeaway. The same size is used for the table and meal lines below.
        TextPrint lS = new TextPrint();
        lS.setText("流水:".concat(posSH.getSerialNum()).concat(isAllTakeaway ? "整单外带" : ""));
        lS.setWeight(1);
        lS.setSize(TextPrint.SMALL + TextPrint.SMALL);
        allLinearLayout.addItem(lS);

        // When printParam.wxh is present, its table name prints with the table code in
        // parentheses, for example "桌号:A1(03)", followed by its meal number. Each line is printed
        // only when its value is non-empty. Without wxh, the order's own meal number is used
        // instead.
        if (printParam.wxh != null) {
            String tableName = printParam.wxh.getTableName();
            if (!TextUtils.isEmpty(tableName)) {
                TextPrint lT = new TextPrint();
                lT.setText(String.format("桌号:%s(%s)", tableName, printParam.wxh.getTableCode()));
                lT.setSize(TextPrint.SMALL + TextPrint.SMALL);
                allLinearLayout.addItem(lT);
            }
            String mealNo = printParam.wxh.getMealNo();
            if (!TextUtils.isEmpty(mealNo)) {
                TextPrint tp2t = new TextPrint();
                tp2t.setText("取餐码:".concat(mealNo));
                tp2t.setSize(TextPrint.SMALL + TextPrint.SMALL);
                allLinearLayout.addItem(tp2t);
            }
        } else if (!TextUtils.isEmpty(posSH.getMealNo())) {
            // The fallback row puts "桌/牌" on the left. The person count goes on the right only
            // when getPersonNum is positive, so a count of 0 leaves the left cell alone on the
            // row.
            LinearLayoutPrint lOldTable = new LinearLayoutPrint();

            TextPrint lT2 = new TextPrint();
            lT2.setText("桌/牌:".concat(posSH.getMealNo()));
            lT2.setWeight(1);
            lT2.setSize(TextPrint.SMALL + TextPrint.SMALL);
            lOldTable.addItem(lT2);
            if (posSH.getPersonNum() > 0) {
                TextPrint tp2t = new TextPrint();
                tp2t.setText("人数:".concat(String.valueOf(posSH.getPersonNum())));
                tp2t.setAlign(Alignment.ALIGN_OPPOSITE);
                tp2t.setWeight(1);
                tp2t.setSize(TextPrint.SMALL + TextPrint.SMALL);
                lOldTable.addItem(tp2t);
            }
            allLinearLayout.addItem(lOldTable);
        }

        TextPrint serialNum = new TextPrint();
        serialNum.setText("单号:".concat(posSH.getSalesNo()));
        serialNum.setWeight(1);
        allLinearLayout.addItem(serialNum);

        // The cashier cell wraps its text, and the register number takes the remaining width
        // aligned right, keeping both on one line.
        LinearLayoutPrint linearLayout0 = new LinearLayoutPrint();
        TextPrint cashier = new TextPrint();
        cashier.setText("收银员:".concat(posSH.getCashierName()));
        cashier.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout0.addItem(cashier);

        TextPrint storeId = new TextPrint();
        storeId.setText("收银机编号:".concat(C.POSId));
        storeId.setWeight(1);
        storeId.setAlign(Alignment.ALIGN_OPPOSITE);
        linearLayout0.addItem(storeId);
        allLinearLayout.addItem(linearLayout0);

        if (!TextUtils.isEmpty(posSH.getSalesmanName1())) {
            TextPrint salesmanName = new TextPrint();
            salesmanName.setText("导购员:".concat(posSH.getSalesmanName1()));
            allLinearLayout.addItem(salesmanName);
        }

        // Header cells use weights 1.0, 1.0, 1.3 and 1.1, and the retail column appears only when
        // C.ticket.isShowRetail is set. The detail rows at the bottom of the loop use the same
        // weights and the same flag, so the columns stay aligned. Changing one set without the
        // other skews the table.
        LinearLayoutPrint linearLayout1 = new LinearLayoutPrint();
        if (C.ticket.isShowRetail) {
            TextPrint itemRetailPrice = new TextPrint();
            itemRetailPrice.setText("原价");
            itemRetailPrice.setWeight(1.0f);
            linearLayout1.addItem(itemRetailPrice);
        }

        TextPrint itemName = new TextPrint();
        itemName.setText("现价");
        itemName.setWeight(1.0f);
        itemName.setAlign(Alignment.ALIGN_OPPOSITE);
        linearLayout1.addItem(itemName);

        TextPrint itemPrice = new TextPrint();
        itemPrice.setText("数量");
        itemPrice.setWeight(1.3f);
        itemPrice.setAlign(Alignment.ALIGN_OPPOSITE);
        linearLayout1.addItem(itemPrice);

        TextPrint itemQty = new TextPrint();
        itemQty.setText("金额");
        itemQty.setWeight(1.1f);
        itemQty.setAlign(Alignment.ALIGN_OPPOSITE);
        linearLayout1.addItem(itemQty);

        allLinearLayout.addItem(linearLayout1);
        allLinearLayout.addItem(new DottedLine());

        // index counts printed lines only and is separate from the loop counter i. It provides the
        // "1.", "2." numbering.
        int size = posSDs.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            POS_SalesDetail posSD = posSDs.get(i);
            // Rows of relatedType "G" are skipped before index advances. Rows [X, G, Y] are
            // therefore numbered "1." and "2." with no gap.
            if (posSD.getRelatedType().equals("G"))//组合
                continue;
            MeasureFlag measureFlag = posSD.getMeasureFlag();
            double retailPrice, salesPrice, itemTotalPrice;
            salesPrice = posSD.getSalesPrice();
            retailPrice = posSD.getRetailPrice();
            // itemTotalPrice holds the sales quantity, not a price. It feeds only the quantity
            // cell below.
            itemTotalPrice = posSD.getSalesQty();
            index++;
            TextPrint itemNamePrint = new TextPrint();

            // The name line is built from the number, then "【退】" when the row has a
            // returnSalesItemId, then "[外带]" for sales type "O" unless the whole order is
            // takeaway, then StringUtils.nameSpec of name, spec and attributes.
            StringBuilder sb = new StringBuilder(index + ".");
            if (posSD.getReturnSalesItemId() != null) {
                sb.append("【退】");
            }
            if (posSD.getSalesType().equals("O") && !isAllTakeaway) {//外带
                sb.append("[外带]");
            }
            sb.append(StringUtils.nameSpec(posSD.getItemName(), posSD.getSpecs1(), posSD.getItemAttr()));
            itemNamePrint.setText(sb.toString());
            itemNamePrint.setWeight(1);
            allLinearLayout.addItem(itemNamePrint);
            // Child rows print directly beneath their parent's name and above its price row. Each
            // has a "|_" name cell of weight 2 and a quantity followed by "*". Only relatedType
            // "A" children get an amount cell, and type "G" children keep the default alignment
            // for their quantity.
            if (posSD.getPosChild() != null) {
                for (POS_SalesDetail posSD2 : posSD.getPosChild()) {
                    String relatedType = posSD2.getRelatedType();
                    LinearLayoutPrint childLayout = new LinearLayoutPrint();

                    TextPrint cItemName = new TextPrint();
                    cItemName.setText("|_".concat(posSD2.getItemName()));
                    cItemName.setWeight(2);
                    childLayout.addItem(cItemName);

                    TextPrint cTextPrint2 = new TextPrint();
                    cTextPrint2.setText(MyDecimal.getQty(posSD2.getSalesQty()).concat("*"));
                    cTextPrint2.setWeight(1.3f);
                    if (!relatedType.equals("G"))
                        cTextPrint2.setAlign(Alignment.ALIGN_OPPOSITE);
                    childLayout.addItem(cTextPrint2);

                    if (relatedType.equals("A")) {
                        TextPrint cTextPrint3 = new TextPrint();
                        cTextPrint3.setWeight(1.1f);
                        cTextPrint3.setText(MyDecimal.getMoney(posSD2.getSalesAmt()));
                        cTextPrint3.setAlign(Alignment.ALIGN_OPPOSITE);

                        childLayout.addItem(cTextPrint3);
                    }

                    allLinearLayout.addItem(childLayout);
                }
            }

            LinearLayoutPrint linearLayout10 = new LinearLayoutPrint();

            if (C.ticket.isShowRetail) {
                TextPrint itemRetailPrice2 = new TextPrint();
                itemRetailPrice2.setText(Decimal.getTwoDecimals(retailPrice));
                itemRetailPrice2.setAlign(Alignment.ALIGN_OPPOSITE);
                itemRetailPrice2.setWeight(1.0f);
                linearLayout10.addItem(itemRetailPrice2);
            }

            TextPrint itemPrice10 = new TextPrint();
            itemPrice10.setText(Decimal.getTwoDecimals(salesPrice));
            itemPrice10.setAlign(Alignment.ALIGN_OPPOSITE);
            itemPrice10.setWeight(1.0f);
            linearLayout10.addItem(itemPrice10);

            TextPrint itemQty10 = new TextPrint();
            // Items with MeasureFlag.Z show quantity and amount with three decimals via the
            // getThreeDecimals helpers. Every other measure flag uses MyDecimal.getQty for the
            // quantity and two decimals for the amount. The unit name is appended to the quantity
            // in both cases.
            if (measureFlag.equals(MeasureFlag.Z)) {
                itemQty10.setText(MyDecimal.getThreeDecimals(itemTotalPrice).concat(posSD.getUnitName()));
            } else {
                itemQty10.setText(MyDecimal.getQty(itemTotalPrice).concat(posSD.getUnitName()));
            }
            itemQty10.setAlign(Alignment.ALIGN_OPPOSITE);
            itemQty10.setWeight(1.3f);
            linearLayout10.addItem(itemQty10);

            TextPrint itemPrice101 = new TextPrint();
            if (measureFlag.equals(MeasureFlag.Z)) {
                itemPrice101.setText(Decimal.getThreeDecimals(posSD.getSalesAmt()));
            } else {
                itemPrice101.setText(Decimal.getTwoDecimals(posSD.getSalesAmt()));
            }
            itemPrice101.setWeight(1.1f);
            itemPrice101.setAlign(Alignment.ALIGN_OPPOSITE);
            linearLayout10.addItem(itemPrice101);

            allLinearLayout.addItem(linearLayout10);


        }

        allLinearLayout.addItem(new DottedLine());

        // Total quantity and total amount come from the header record, not from summing the
        // printed rows. Skipped "G" rows and child rows therefore do not change these figures.
        LinearLayoutPrint quntityLayout = new LinearLayoutPrint();

        TextPrint self = new TextPrint();
        self.setText("总数量:".concat(MyDecimal.getQty(posSH.getItemQty())));
        self.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        quntityLayout.addItem(self);

        TextPrint total = new TextPrint();
        total.setText("总金额:".concat(MyDecimal.getMoney(posSH.getSalesAmt())));
        total.setWeight(1);
        total.setAlign(Alignment.ALIGN_OPPOSITE);
        quntityLayout.addItem(total);

        allLinearLayout.addItem(quntityLayout);

        // Box fee and delivery fee each print only when positive.
        if (posSH.getBoxFee() > 0) {
            TextPrint boxFee = new TextPrint();
            boxFee.setAlign(Alignment.ALIGN_OPPOSITE);
            boxFee.setText("餐盒费:".concat(MyDecimal.getMoney(posSH.getBoxFee())));
            allLinearLayout.addItem(boxFee);
        }

        if (posSH.getDeliverFee() > 0) {
            LinearLayoutPrint sendLayout = new LinearLayoutPrint();

            TextPrint send = new TextPrint();
            send.setText(String.format("%s:%s", "配送费", MyDecimal.getMoney(posSH.getDeliverFee())));
            sendLayout.addItem(send);

            allLinearLayout.addItem(sendLayout);
        }

        // Tea fee prints for every order type except R whenever it is non-zero, so a negative
        // value would print too.
        if (!posSH.getOrderType().equals(SalesType.R) && posSH.getTtlTeaAmt() != 0) {
            LinearLayoutPrint servicePriceLayout = new LinearLayoutPrint();

            TextPrint servicePrice = new TextPrint();
            servicePrice.setText("茶位费:".concat(MyDecimal.getMoney(posSH.getTtlTeaAmt())));
            servicePrice.setWeight(1);
            servicePrice.setAlign(Alignment.ALIGN_OPPOSITE);
            servicePriceLayout.addItem(servicePrice);

            allLinearLayout.addItem(servicePriceLayout);
        }

        LinearLayoutPrint discountLayout = new LinearLayoutPrint();
        // Discount prints only for orders other than type R and only when positive. The
        // discountLayout row is added below even when it ends up with no cells.
        if (SalesType.R.compareTo(posSH.getOrderType()) != 0 && posSH.getTTLDiscAmt() > 0) {
            TextPrint discount = new TextPrint();
            discount.setText("优惠:".concat(Decimal.money￥(C.currency, posSH.getTTLDiscAmt())));
            discount.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

            discountLayout.addItem(discount);
        }
        // The round amount is turned into a string and parsed back. Values below 0.01, including
        // any negative amount, print nothing. A value of 0.3 prints "零头:0.3" as a plain double,
        // without two-decimal formatting.
        String roundAmt = String.valueOf(posSH.getRoundAmt());
        boolean orGreaterThan0 = Double.parseDouble(roundAmt) >= 0.01;
        if (orGreaterThan0) {
            TextPrint dealZeroPrint = new TextPrint();
            dealZeroPrint.setText("零头:" + Math.abs(Double.parseDouble(roundAmt)));
            dealZeroPrint.setWeight(1);
            dealZeroPrint.setAlign(Alignment.ALIGN_OPPOSITE);
            discountLayout.addItem(dealZeroPrint);
        }
        allLinearLayout.addItem(discountLayout);

        // A customer code on the order selects the local member block: code and balance, a points
        // row when ledger is present, and for type W orders the name plus mobile and address when
        // non-empty. For type W, getPos_Customer must return an object, since it is dereferenced
        // unconditionally.
        if (!TextUtils.isEmpty(posSH.getCustCode())) {
            LinearLayoutPrint vipLayout = new LinearLayoutPrint();

            TextPrint memberId = new TextPrint();
            memberId.setText("会员:".concat(posSH.getCustCode()));
            memberId.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            vipLayout.addItem(memberId);

            TextPrint memberBalance = new TextPrint();
            Log.i("余额", String.valueOf(posSH.getCustBalance()));
            memberBalance.setText("余额:".concat(Decimal.money￥(C.currency, posSH.getCustBalance())));
            memberBalance.setWeight(1);
            memberBalance.setAlign(Alignment.ALIGN_OPPOSITE);
            vipLayout.addItem(memberBalance);

            allLinearLayout.addItem(vipLayout);

            if (ledger != null) {
                LinearLayoutPrint pointLayout = new LinearLayoutPrint();
                TextPrint memberPoint = new TextPrint();
                memberPoint.setText("本次积分:".concat(String.valueOf(ledger.getPointValue())));
                memberPoint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pointLayout.addItem(memberPoint);

                TextPrint memberTotalPoints = new TextPrint();
                memberTotalPoints.setText("总积分:".concat(String.valueOf(posSH.getTTLPointValue())));
                memberTotalPoints.setWeight(1);
                memberTotalPoints.setAlign(Alignment.ALIGN_OPPOSITE);
                pointLayout.addItem(memberTotalPoints);
                allLinearLayout.addItem(pointLayout);
            }
            if (SalesType.W.equals(posSH.getOrderType())) {
                TextPrint memberId0 = new TextPrint();
                memberId0.setText("会员名:" + posSH.getPos_Customer().getCustName());
                memberId0.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                allLinearLayout.addItem(memberId0);

                if (!TextUtils.isEmpty(posSH.getPos_Customer().getCustMobile())) {
                    memberId0 = new TextPrint();
                    memberId0.setText("手机号:" + posSH.getPos_Customer().getCustMobile());
                    memberId0.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    allLinearLayout.addItem(memberId0);
                }

                if (!TextUtils.isEmpty(posSH.getPos_Customer().getAddr())) {
                    memberId0 = new TextPrint();
                    memberId0.setText("地址:" + posSH.getPos_Customer().getAddr());
                    memberId0.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    allLinearLayout.addItem(memberId0);
                }

            }
        } else if (jsonObject != null) {
            LinearLayoutPrint vipLayout = new LinearLayoutPrint();

            TextPrint memberId = new TextPrint();
            memberId.setText("会员:".concat(jsonObject.getString("memberName")));
            memberId.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            vipLayout.addItem(memberId);

            TextPrint memberBalance = new TextPrint();
            memberBalance.setText("等级:".concat(jsonObject.getString("memberLevel")));
            memberBalance.setWeight(1);
            memberBalance.setAlign(Alignment.ALIGN_OPPOSITE);
            vipLayout.addItem(memberBalance);

            allLinearLayout.addItem(vipLayout);
            LinearLayoutPrint pointLayout = new LinearLayoutPrint();
            TextPrint memberPoint = new TextPrint();
            memberPoint.setText("余额:".concat(jsonObject.getString("memberBalance")));
            memberPoint.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            pointLayout.addItem(memberPoint);

            TextPrint memberTotalPoints = new TextPrint();
            memberTotalPoints.setText("积分:".concat(jsonObject.getString("memberPoint")));
            memberTotalPoints.setWeight(1);
            memberTotalPoints.setAlign(Alignment.ALIGN_OPPOSITE);
            pointLayout.addItem(memberTotalPoints);
            allLinearLayout.addItem(pointLayout);
        }
        TextPrint tpt = new TextPrint();
        tpt.setText("下单时间:".concat(posSH.getCreatedTime()));
        allLinearLayout.addItem(tpt);
        allLinearLayout.addItem(new DottedLine());
        // The pre-settle amount is sales amount plus box fee plus tea fee. Delivery fee is not
        // included. For example, 50 + 2 + 3 prints "预结金额" with 55 through MyDecimal.getMoney.
        if (title.equals("预结单")) {
            TextPrint reserveAmount = new TextPrint();
            reserveAmount.setText("预结金额:".concat(MyDecimal.getMoney(posSH.getSalesAmt() + posSH.getBoxFee() + posSH.getTtlTeaAmt())));
            allLinearLayout.addItem(reserveAmount);
        }

        // Payments are walked from the last entry back to the first, so they print in reverse list
        // order. Rows with changeFlag 1 are held back and printed last as "找零".
        if (posSPs != null && posSPs.size() > 0) {
            POS_SalesPay changePay = null;
            int a = posSPs.size() - 1;
            while (a >= 0) {
                POS_SalesPay payItem = posSPs.get(a);
                String payStr = payItem.getPayName();
                // With payments [微信, 现金, change], the receipt shows 现金, then 微信, then 找零. When
                // several rows carry the flag, each later visit overwrites changePay, so only the
                // flagged row nearest the start of the list is printed.
                if (payItem.getChangeFlag() == 1) {//找零付款
                    changePay = payItem;
                }
                else {
                    TextPrint st32 = new TextPrint();
                    String words = payStr.concat(":".concat(Decimal.getTwoDecimals(payItem.getPayAmt())));
                    st32.setText(words);
                    allLinearLayout.addItem(st32);
                }
                a--;
            }
            if (changePay != null) {
                TextPrint st32 = new TextPrint();
                String words = "找零".concat(":".concat(Decimal.getTwoDecimals(changePay.getPayAmt())));
                st32.setText(words);
                allLinearLayout.addItem(st32);
            }
        }

        if (!TextUtils.isEmpty(posSH.getRemark())) {
            TextPrint remark = new TextPrint();
            remark.setText("备注:".concat(posSH.getRemark()));
            allLinearLayout.addItem(remark);
        }

        // Tail text is preceded by a blank TextPrint of height 15, mirroring the header, where the
        // spacer follows the text.
        String receiptsTail = Sp.getReceiptsTail();
        if (!TextUtils.isEmpty(receiptsTail)) {
            TextPrint receiptsTailPrint = new TextPrint();
            receiptsTailPrint.setHeight(15);
            allLinearLayout.addItem(receiptsTailPrint);

            receiptsTailPrint = new TextPrint();
            receiptsTailPrint.setText(receiptsTail);
            allLinearLayout.addItem(receiptsTailPrint);
        }
        // The tail image follows the same rule as the header image: it is used only when its flag
        // is on and the file decodes.
        if (Sp.isReceiptsPicTail()) {
            Bitmap bitmap = BitmapFactory.decodeFile(C.PATH_ReceiptsPicTail);
            if (bitmap != null) {
                BmpPrint bmpPrint = new BmpPrint(bitmap);
                allLinearLayout.addItem(bmpPrint);
            }
        }

        // The receipt copy count is Sp.getCopiesSales parsed as an int, and a non-numeric value
        // throws before printing. The takeout receipt reads the same value.
        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrinterType.小票);
        printBean.setQuantity(Integer.parseInt(Sp.getCopiesSales()));
        printBean.setLinearLayoutPrint(allLinearLayout);
        return new PrintTask(context).print(printBean);
    }

    /**
     * Prints a takeout receipt from the platform order record, the local header, its detail rows
     * and one payment. lftResult supplies the title text and is not parsed as JSON here. The body
     * ends with recipient and courier details, totals, payment, remark, invoice title and an order
     * barcode.
     */
    public static int salesTakeout(Context context, WaimaiOrder.RecordsBean waimaiOrderTemp, POS_SalesH posSHTemp, List<POS_SalesDetail> posSDListTemp, POS_SalesPay posSPayTemp, boolean rePrint, String lftResult) {
        LinearLayoutPrint allLinearLayout = new LinearLayoutPrint();
        allLinearLayout.setOrientation(1);

        if (Sp.isReceiptsPicHead()) {
            Bitmap bitmap = BitmapFactory.decodeFile(C.PATH_ReceiptsPicHead);
            if (bitmap != null) {
                BmpPrint bmpPrint = new BmpPrint(bitmap);
                allLinearLayout.addItem(bmpPrint);
            }
        }
        String receiptsHead = Sp.getReceiptsHead();
        if (!TextUtils.isEmpty(receiptsHead)) {
            TextPrint receiptsHeadPrint = new TextPrint();
            receiptsHeadPrint.setText(receiptsHead);
            allLinearLayout.addItem(receiptsHeadPrint);

            receiptsHeadPrint = new TextPrint();
            receiptsHeadPrint.setHeight(15);
            allLinearLayout.addItem(receiptsHeadPrint);
        }

        // The title is built by suffixes. The passed text gets "-预订单" for pre-orders and then
        // "-重印单" for reprints, so "外卖" with both becomes "外卖-预订单-重印单". An empty start drops the
        // leading dash.
        String mType = lftResult;
        // getIsPre() is converted with toString before comparing to "1", so it must be non-null.
        // The same test gates the expected-delivery line further down.
        if (TextUtils.equals(waimaiOrderTemp.getIsPre().toString(), "1")) {
            if (!TextUtils.isEmpty(mType))
                mType = mType + "-";
            mType += "预订单";
        }
        if (rePrint) {
            if (!TextUtils.isEmpty(mType))
                mType = mType + "-";
            mType += "重印单";
        }

        if (!TextUtils.isEmpty(mType)) {
            //标题
            TextPrint bT = new TextPrint();
            bT.setSize(TextPrint.LARGE);
            bT.setText(mType);
            bT.setAlign(Alignment.ALIGN_CENTER);
            allLinearLayout.addItem(bT);
        }
        // The meal number prints at size LARGE + SMALL, above the store name, only when present.
        if (!TextUtils.isEmpty(posSHTemp.getMealNo())) {
            TextPrint meatTV = new TextPrint();
            meatTV.setText("牌号：" + posSHTemp.getMealNo());
            meatTV.setSize(TextPrint.LARGE + TextPrint.SMALL);
            allLinearLayout.addItem(meatTV);
        }

        TextPrint storeName = new TextPrint();
        storeName.setText(C.StoreName);
        storeName.setSize(TextPrint.LARGE);
        storeName.setAlign(Alignment.ALIGN_CENTER);
        allLinearLayout.addItem(storeName);

        TextPrint lS = new TextPrint();
        lS.setText("流水:".concat(posSHTemp.getSerialNum()));
        lS.setWeight(1);
        lS.setSize(TextPrint.LARGE);
        allLinearLayout.addItem(lS);

        //收银员 收银机编号
        LinearLayoutPrint linearLayout0 = new LinearLayoutPrint();
        TextPrint cashier = new TextPrint();
        cashier.setText("收银员:".concat(posSHTemp.getCashierName()));
        cashier.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout0.addItem(cashier);

        TextPrint storeId = new TextPrint();
        storeId.setText("收银机编号:".concat(C.POSId));
        storeId.setWeight(1);
        storeId.setAlign(Alignment.ALIGN_OPPOSITE);
        linearLayout0.addItem(storeId);
        allLinearLayout.addItem(linearLayout0);

        // Column weights match the detail rows below. Unlike the sales receipt, only the amount
        // column is right-aligned here.
        LinearLayoutPrint linearLayout1 = new LinearLayoutPrint();
        if (C.ticket.isShowRetail) {
            TextPrint itemRetailPrice = new TextPrint();
            itemRetailPrice.setText("原价");
            itemRetailPrice.setWeight(1.0f);
            linearLayout1.addItem(itemRetailPrice);
        }
        TextPrint itemName = new TextPrint();
        itemName.setText("现价");
        itemName.setWeight(1.0f);
        linearLayout1.addItem(itemName);

        TextPrint itemPrice = new TextPrint();
        itemPrice.setText("数量");
        itemPrice.setWeight(1.3f);
        linearLayout1.addItem(itemPrice);

        TextPrint itemQty = new TextPrint();
        itemQty.setText("金额");
        itemQty.setWeight(1.1f);
        itemQty.setAlign(Alignment.ALIGN_OPPOSITE);
        linearLayout1.addItem(itemQty);

        allLinearLayout.addItem(linearLayout1);
        allLinearLayout.addItem(new DottedLine());

        int size = posSDListTemp.size();
        for (int i = 0; i < size; i++) {
            POS_SalesDetail posSD = posSDListTemp.get(i);
            // Detail rows for box fee and delivery fee are recognised by both item code and item
            // name together and are skipped. The fees print once from the order record below
            // instead.
            if (("777777777".equals(posSD.getItemCode()) && "餐盒费".equals(posSD.getItemName()))
                    || ("888888888".equals(posSD.getItemCode()) && "配送费".equals(posSD.getItemName()))) {
                continue;
            }
            double salesPrice = posSD.getSalesPrice();
            double retailPrice = posSD.getRetailPrice();
            double itemTotalPrice = posSD.getSalesQty();
            TextPrint itemNamePrint = new TextPrint();

            // A linked platform detail bean supplies the goods name as given. Otherwise the name
            // comes from StringUtils.nameSpec like on the sales receipt.
            WaimaiOrder.RecordsBean.WaimaiDetailListBean waimaiDetailListBean = posSD.getWaimaiDetailListBean();
            StringBuilder sb = new StringBuilder();
            // Numbering uses the loop counter, so skipped fee rows leave gaps. A fee row at index
            // 0 makes the first printed item "2.".
            sb.append(i + 1);
            sb.append(".");
            if (waimaiDetailListBean == null)
                sb.append(StringUtils.nameSpec(posSD.getItemName(), posSD.getSpecs1(), posSD.getItemAttr()));
            else
                sb.append(waimaiDetailListBean.getGoodsName());
            itemNamePrint.setText(sb.toString());
            itemNamePrint.setWeight(1);
            allLinearLayout.addItem(itemNamePrint);

            LinearLayoutPrint linearLayout10 = new LinearLayoutPrint();
            if (C.ticket.isShowRetail) {
                TextPrint itemRetailPrice2 = new TextPrint();
                itemRetailPrice2.setText(Decimal.getTwoDecimals(retailPrice));
                itemRetailPrice2.setWeight(1.0f);
                linearLayout10.addItem(itemRetailPrice2);
            }

            TextPrint itemPrice10 = new TextPrint();
            itemPrice10.setText(Decimal.getTwoDecimals(salesPrice));
            itemPrice10.setWeight(1.0f);
            linearLayout10.addItem(itemPrice10);

            TextPrint itemQty10 = new TextPrint();
            itemQty10.setText(MyDecimal.getQty(itemTotalPrice).concat(posSD.getUnitName()));
            itemQty10.setWeight(1.3f);
            linearLayout10.addItem(itemQty10);

            TextPrint itemPrice101 = new TextPrint();
            // The line amount is recomputed as price times quantity rather than read from the
            // stored amount, so 12.5 × 3 prints 37.5 through Decimal.getTwoDecimals.
            itemPrice101.setText(Decimal.getTwoDecimals(salesPrice * itemTotalPrice));
            itemPrice101.setWeight(1.1f);
            itemPrice101.setAlign(Alignment.ALIGN_OPPOSITE);
            linearLayout10.addItem(itemPrice101);

            allLinearLayout.addItem(linearLayout10);

        }
        allLinearLayout.addItem(new DottedLine());
        // Box and delivery fees come from the platform order and are printed on every takeout
        // receipt, including when zero.
        LinearLayoutPrint boxLayout = new LinearLayoutPrint();
        TextPrint boxFee = new TextPrint();
        boxFee.setText("餐盒费:".concat(MyDecimal.money￥(C.currency, waimaiOrderTemp.getBoxPrice())));
        boxFee.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        boxLayout.addItem(boxFee);

        TextPrint sendFee = new TextPrint();
        sendFee.setText("配送费:".concat(MyDecimal.money￥(C.currency, waimaiOrderTemp.getDeliverFee())));
        sendFee.setWeight(1);
        sendFee.setAlign(Alignment.ALIGN_OPPOSITE);
        boxLayout.addItem(sendFee);
        allLinearLayout.addItem(boxLayout);

        allLinearLayout.addItem(new DottedLine());
        //配送地址
        TextPrint name = new TextPrint();
        name.setText("姓名:".concat(waimaiOrderTemp.getRecipientName()));
        allLinearLayout.addItem(name);

        TextPrint address = new TextPrint();
        address.setText("地址:".concat(waimaiOrderTemp.getRecipientAddress()));
        allLinearLayout.addItem(address);

        // The recipient phone field is parsed as a JSON array, and each element is followed by a
        // full-width comma. Malformed JSON only prints a stack trace and leaves the phone list
        // empty.
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray jsonArray = new JSONArray(waimaiOrderTemp.getRecipientPhone());
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    sb.append(jsonArray.getString(i));
                    sb.append("，");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An original phone is appended after the last comma. Otherwise the trailing comma is
        // removed. ["A","B"] prints "A，B", and with original phone "C" it prints "A，B，C".
        if (!TextUtils.isEmpty(waimaiOrderTemp.getOrgrecipientPhone())) {
            sb.append(waimaiOrderTemp.getOrgrecipientPhone());
        } else if (sb.length() > 0)
            sb.delete(sb.length() - 1, sb.length());// 去掉末尾的分隔符
        TextPrint phone = new TextPrint();
        phone.setText("电话:".concat(sb.toString()));
        allLinearLayout.addItem(phone);
        // Courier name and phone print only when a courier name exists. getDeliveryPhone must then
        // be non-null, because String.concat throws on null.
        if (!TextUtils.isEmpty(waimaiOrderTemp.getDeliveryName())) {
            allLinearLayout.addItem(new DottedLine());
            TextPrint name1 = new TextPrint();
            name1.setText("配送员:".concat(waimaiOrderTemp.getDeliveryName()));
            allLinearLayout.addItem(name1);
            name1 = new TextPrint();
            name1.setText("配送电话:".concat(waimaiOrderTemp.getDeliveryPhone()));
            allLinearLayout.addItem(name1);
        }

        allLinearLayout.addItem(new DottedLine());

        LinearLayoutPrint LL_self = new LinearLayoutPrint();

        TextPrint self = new TextPrint();
        self.setText("总数量:".concat(MyDecimal.getQty(posSHTemp.getItemQty())));
        self.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        LL_self.addItem(self);

        TextPrint total = new TextPrint();
        total.setText("总金额:".concat(Decimal.money￥(C.currency, posSHTemp.getSalesAmt())));
        total.setWeight(1);
        total.setAlign(Alignment.ALIGN_OPPOSITE);
        LL_self.addItem(total);

        allLinearLayout.addItem(LL_self);
        LinearLayoutPrint discountLayout = new LinearLayoutPrint();
        // Discount follows the same rule as on the sales receipt: it prints for orders other than
        // type R and only when positive.
        if (SalesType.R.compareTo(posSHTemp.getOrderType()) != 0) {
            double totalDiscount = posSHTemp.getTTLDiscAmt();
            if (totalDiscount > 0) {
                TextPrint discount = new TextPrint();
                discount.setText("优惠:".concat(Decimal.money￥(C.currency, totalDiscount)));
                discount.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                discountLayout.addItem(discount);
            }
        }
        allLinearLayout.addItem(discountLayout);

        // Despite the variable name, this line prints the order's sales time.
        TextPrint mealNoTv = new TextPrint();
        mealNoTv.setText("订单时间:".concat(posSHTemp.getSalesTime()));
        allLinearLayout.addItem(mealNoTv);

        if (TextUtils.equals(waimaiOrderTemp.getIsPre().toString(), "1")) {
            TextPrint time = new TextPrint();
            time.setText("预计送达:".concat(waimaiOrderTemp.getDeliverTime()));
            allLinearLayout.addItem(time);
        }
        allLinearLayout.addItem(new DottedLine());
        // Only the single passed payment is printed, so posSPayTemp and its pay name must be
        // non-null.
        String payStr = posSPayTemp.getPayName();
        TextPrint st32 = new TextPrint();
        String words = payStr.concat(":".concat(Decimal.getTwoDecimals(posSPayTemp.getPayAmt())));
        st32.setText(words);
        allLinearLayout.addItem(st32);

        if (!TextUtils.isEmpty(posSHTemp.getRemark())) {
            TextPrint remark = new TextPrint();
            remark.setText("备注:".concat(posSHTemp.getRemark()));
            allLinearLayout.addItem(remark);
        }

        if (!TextUtils.isEmpty(waimaiOrderTemp.getInvoiceTitle())) {
            TextPrint lInvoice = new TextPrint();
            lInvoice.setText("开票信息:".concat(waimaiOrderTemp.getInvoiceTitle()));
            allLinearLayout.addItem(lInvoice);
        }

        // The encoded barcode applies only when the Sp flag is on and the waimai type is "m". The
        // type is read only when the flag is set, because of short-circuit evaluation. That
        // barcode carries the sales number converted by StringUtils.Encode10To62String with "M",
        // at height 60 × 1.35 = 81. All other orders print the plain sales number at height 50.
        if (Sp.getPrintMeituanIdBarcode() && waimaiOrderTemp.getWaimaiType().equals("m")) {
            String Encode = StringUtils.Encode10To62String(posSHTemp.getSalesNo(), "M");
            BrandCodePrint brandCodePrint = new BrandCodePrint("", Encode);
            brandCodePrint.setHeight(60 * 1.35f);
            allLinearLayout.addItem(brandCodePrint);
        } else {
            BrandCodePrint brandCodePrint = new BrandCodePrint(null, posSHTemp.getSalesNo());
            brandCodePrint.setHeight(50);
            allLinearLayout.addItem(brandCodePrint);
        }


        String receiptsTail = Sp.getReceiptsTail();
        if (!TextUtils.isEmpty(receiptsTail)) {
            TextPrint receiptsTailPrint = new TextPrint();
            receiptsTailPrint.setHeight(15);
            allLinearLayout.addItem(receiptsTailPrint);

            receiptsTailPrint = new TextPrint();
            receiptsTailPrint.setText(receiptsTail);
            allLinearLayout.addItem(receiptsTailPrint);
        }
        if (Sp.isReceiptsPicTail()) {
            Bitmap bitmap = BitmapFactory.decodeFile(C.PATH_ReceiptsPicTail);
            if (bitmap != null) {
                BmpPrint bmpPrint = new BmpPrint(bitmap);
                allLinearLayout.addItem(bmpPrint);
            }
        }

        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrinterType.小票);
        printBean.setQuantity(Integer.parseInt(Sp.getCopiesSales()));
        printBean.setLinearLayoutPrint(allLinearLayout);
        PrintTask printTask = new PrintTask(context);
        // The title is logged before printing, so the log shows which variant was sent even when
        // the print fails.
        Logger.i("打印单据:%s", mType);
        return printTask.print(printBean);
    }


    /**
     * 普通标签
     */
    public static int tagNormal3_2(int num, POS_Item_Sku posSPU) {
        // Label bean settings: the named printer, type 标签, flag 0, width 30, height 20.
        // tagNormal3_2 is the only label method here with a height of 20.
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(30);
        printBean.setPrinterHeight(20);

        int result = 0;
        LinearLayoutPrint allLinearLayout = new LinearLayoutPrint();
        allLinearLayout.setOrientation(1);

        TextPrint mT1 = new TextPrint();
        mT1.setText("".concat(StringUtils.nameSpec(posSPU.getItemName(), posSPU.getSpecs1())));
        mT1.setAlign(Alignment.ALIGN_CENTER);
        mT1.setMaxLines(1);
        allLinearLayout.addItem(mT1);

        TextPrint salesPrice = new TextPrint();
        // The price line joins "售价", C.currency and the retail price formatted by Decimal.getTD
        // with no spaces.
        salesPrice.setText("售价".concat(C.currency).concat(Decimal.getTD(posSPU.getRetailPrice())));
        salesPrice.setMaxLines(1);
        salesPrice.setAlign(Alignment.ALIGN_CENTER);
        allLinearLayout.addItem(salesPrice);
        BrandCodePrint brandCodePrint = new BrandCodePrint(posSPU.getItemCode());
        brandCodePrint.setWeight(1f);
        allLinearLayout.addItem(brandCodePrint);

        printBean.setLinearLayoutPrint(allLinearLayout);
        PrintTask mPrintTask = new PrintTask(MyApp.getContext());
        // The same bean is printed num times. The loop stops at the first negative result and
        // returns the last result. For num 3 with the second print returning -1, one label is
        // printed and -1 is returned. A num of 0 or less prints nothing and returns 0.
        for (int i = 0; i < num; i++) {
            result = mPrintTask.print(printBean);
            if (result < 0) {
                break;
            }
        }
        return result;
    }

    /**
     * 生鲜标签
     */
    public static int tagFresh4_3(int posId, int num, POS_Item_Sku posSPU, String date) {
        // The posId argument is used only as the printer width, and the height is fixed at 30.
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(posId);
        printBean.setPrinterHeight(30);

        int result = 0;
        LinearLayoutPrint allLinearLayout = new LinearLayoutPrint();
        allLinearLayout.setOrientation(1);

        TextPrint mT4 = new TextPrint();

        mT4.setText(StringUtils.nameSpec(posSPU.getItemName(), posSPU.getSpecs1()));
        mT4.setAlign(Alignment.ALIGN_CENTER);
        mT4.setMaxLines(1);
        allLinearLayout.addItem(mT4);

        LinearLayoutPrint myLL2 = new LinearLayoutPrint();

        TextPrint mT5 = new TextPrint();
        mT5.setText("单价" + C.currency + Decimal.getTD(posSPU.getRetailPrice()));
        // Width -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, so the unit price keeps its natural
        // width and the member price takes the remaining space on the right.
        mT5.setWidth(-2);
        myLL2.addItem(mT5);

        // The member price shows only when positive and not above retail. Retail 10 with member 8
        // shows both prices. Member 12 or member 0 hides the second price.
        if (posSPU.getVipPrice1() > 0 && posSPU.getRetailPrice() >= posSPU.getVipPrice1()) {
            TextPrint textView02 = new TextPrint();
            textView02.setText("会员" + C.currency + Decimal.getTD(posSPU.getVipPrice1()));
            textView02.setWeight(1);
            textView02.setAlign(Alignment.ALIGN_OPPOSITE);
            myLL2.addItem(textView02);
        }
        allLinearLayout.addItem(myLL2);

        TextPrint mT7 = new TextPrint();
        // The production date string is inserted exactly as passed, with no parsing or formatting.
        mT7.setText(String.format("生产日期 %s", date));
        allLinearLayout.addItem(mT7);

        // getPosSPU() must be non-null. The extension record may be null, and shelf life prints
        // only for a positive day count, for example 7 gives "保质期 7天".
        Pos_item_spu_ext spu_ext = posSPU.getPosSPU().getPos_item_spu_ext();
        if (spu_ext != null && spu_ext.getValidityDays() > 0) {
            //保质期
            TextPrint mT41 = new TextPrint();
            mT41.setText(String.format("保质期 %d天", spu_ext.getValidityDays()));
            allLinearLayout.addItem(mT41);
        }

        BrandCodePrint textView4 = new BrandCodePrint(posSPU.getItemCode());
        textView4.setWeight(1);
        allLinearLayout.addItem(textView4);

        printBean.setLinearLayoutPrint(allLinearLayout);
        PrintTask mPrintTask = new PrintTask(MyApp.getContext());
        // Copies follow the same stop-at-first-negative loop as tagNormal3_2.
        for (int i = 0; i < num; i++) {
            result = mPrintTask.print(printBean);
            if (result < 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Prints the same name, unit-price and member-price rows as tagFresh4_3, without the date or
     * shelf life. An optional single-line centred remark follows the barcode. posId again sets the
     * printer width.
     */
    public static int tagNormal4_3(int posId, int num, POS_Item_Sku posSPU, String remark) {
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(posId);
        printBean.setPrinterHeight(30);

        int result = 0;
        LinearLayoutPrint allLinearLayout = new LinearLayoutPrint();
        allLinearLayout.setOrientation(1);

        TextPrint mT4 = new TextPrint();

        mT4.setText(StringUtils.nameSpec(posSPU.getItemName(), posSPU.getSpecs1()));
        mT4.setAlign(Alignment.ALIGN_CENTER);
        mT4.setMaxLines(1);
        allLinearLayout.addItem(mT4);

        LinearLayoutPrint myLL2 = new LinearLayoutPrint();

        TextPrint mT5 = new TextPrint();
        mT5.setText("单价" + C.currency + Decimal.getTD(posSPU.getRetailPrice()));
        mT5.setWidth(-2);
        myLL2.addItem(mT5);

        if (posSPU.getVipPrice1() > 0 && posSPU.getRetailPrice() >= posSPU.getVipPrice1()) {
            TextPrint textView02 = new TextPrint();
            textView02.setText("会员" + C.currency + Decimal.getTD(posSPU.getVipPrice1()));
            textView02.setWeight(1);
            textView02.setAlign(Alignment.ALIGN_OPPOSITE);
            myLL2.addItem(textView02);
        }
        allLinearLayout.addItem(myLL2);

        BrandCodePrint textView4 = new BrandCodePrint(posSPU.getItemCode());
        textView4.setWeight(1);
        allLinearLayout.addItem(textView4);

        if (!TextUtils.isEmpty(remark)) {
            TextPrint textPrint = new TextPrint();
            textPrint.setText(remark);
            textPrint.setAlign(Alignment.ALIGN_CENTER);
            textPrint.setMaxLines(1);
            allLinearLayout.addItem(textPrint);
        }

        printBean.setLinearLayoutPrint(allLinearLayout);
        PrintTask mPrintTask = new PrintTask(MyApp.getContext());
        // Copies stop at the first negative print result, which is then returned.
        for (int i = 0; i < num; i++) {
            result = mPrintTask.print(printBean);
            if (result < 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Prints a weighed-item label. It shows name, net weight, unit price, a barcode built from the
     * prefix, code, weight and amount, and the total price. posSD supplies the weight and amount,
     * and itemBarcode supplies the code embedded in the barcode.
     */
    public static int tagWeight4_3(int posId, int num, POS_SalesDetail posSD, POS_ItemBarcode itemBarcode, String remark) {
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(posId);
        printBean.setPrinterHeight(30);

        // The quantity string is built once and reused for the "净重" text and, parsed back with
        // Double.parseDouble, for the weight digits of the barcode.
        String qty = MyDecimal.getQty(posSD.getSalesQty());
        int result = 0;
        LinearLayoutPrint allLinearLayout = new LinearLayoutPrint();
        allLinearLayout.setOrientation(1);

        TextPrint mT1 = new TextPrint();
        mT1.setText(StringUtils.nameSpec(posSD.getItemName(), posSD.getSpecs1()));
        mT1.setAlign(Alignment.ALIGN_CENTER);
        mT1.setMaxLines(1);
        allLinearLayout.addItem(mT1);

        LinearLayoutPrint myLL2 = new LinearLayoutPrint();
        TextPrint textView01 = new TextPrint();
        textView01.setText("净重".concat(qty));
        textView01.setWidth(-2);
        myLL2.addItem(textView01);

        String retailPrice = Decimal.getTD(posSD.getRetailPrice());
        TextPrint textView0 = new TextPrint();
        // Both cells carry width -2, and the unit price also gets weight 1 and opposite alignment
        // so it sits at the right of the row.
        textView0.setText("单价" + C.currency + retailPrice);
        textView0.setWidth(-2);
        textView0.setAlign(Alignment.ALIGN_OPPOSITE);
        textView0.setWeight(1);
        myLL2.addItem(textView0);
        allLinearLayout.addItem(myLL2);

        String barcodeText;
        if ("05".equals(C.bs.template)) {
            // Weighed-item barcode. Template "05" joins the prefix, the item code, the amount in
            // cents padded to five digits and a trailing "0". Every other template also puts the
            // weight in thousandths, padded to five digits, before the amount. For qty "0.512" and
            // amount 6.40 this gives "00512" then "00640". %05d only pads: an amount of 1000.00
            // becomes six digits and makes the barcode one character longer.
            barcodeText = C.bs.LinkElecPrefixItem.concat(itemBarcode.getCode()).concat(String.format("%05d", Math.round(posSD.getSalesAmt() * 100))).concat("0");
        } else
            barcodeText = C.bs.LinkElecPrefixItem.concat(itemBarcode.getCode())
                    .concat(String.format("%05d", Math.round(Double.parseDouble(qty) * 1000)))
                    .concat(String.format("%05d", Math.round(posSD.getSalesAmt() * 100))).concat("0");

        //条码
        BrandCodePrint textView7 = new BrandCodePrint(barcodeText);
        textView7.setWeight(1);
        allLinearLayout.addItem(textView7);

        // The total price under the barcode comes from the same stored amount that is encoded in
        // the barcode, formatted with Decimal.getTD.
        TextPrint textView3 = new TextPrint();
        textView3.setText("总价".concat(Decimal.getTD(posSD.getSalesAmt())));
        textView3.setAlign(Alignment.ALIGN_OPPOSITE);
        allLinearLayout.addItem(textView3);

        if (!TextUtils.isEmpty(remark)) {
            TextPrint textPrint = new TextPrint();
            textPrint.setText(remark);
            textPrint.setAlign(Alignment.ALIGN_CENTER);
            textPrint.setMaxLines(1);
            allLinearLayout.addItem(textPrint);
        }

        printBean.setLinearLayoutPrint(allLinearLayout);
        PrintTask mPrintTask = new PrintTask(MyApp.getContext());
        // Each copy is the same bean, and printing stops at the first negative result.
        for (int i = 0; i < num; i++) {
            result = mPrintTask.print(printBean);
            if (result < 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Prints a 75 by 40 shelf label. The store name sits on top, and below it a row splits into a
     * left column of weight 1.5 and a right column of weight 1. The left column holds name, spec,
     * origin, unit and barcode, and the right column holds retail and member prices.
     */
    public static int tag75_40(int num, POS_Item_Sku posSPU) {
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(75);
        printBean.setPrinterHeight(40);
        int result = 0;
        LinearLayoutPrint allLinearLayout = new LinearLayoutPrint();
        allLinearLayout.setOrientation(1);

        // The store name is drawn at size 44 in a 60-high cell, aligned to the opposite edge.
        TextPrint printTextView1 = new TextPrint();
        printTextView1.setText(C.StoreName);
        printTextView1.setSize(44);
        printTextView1.setHeight(60f);
        printTextView1.setAlign(Alignment.ALIGN_OPPOSITE);
        allLinearLayout.addItem(printTextView1);

        LinearLayoutPrint layoutPrint = new LinearLayoutPrint();
        layoutPrint.setWeight(1);
        LinearLayoutPrint layoutPrintLeft = new LinearLayoutPrint();
        layoutPrintLeft.setOrientation(1);
        layoutPrintLeft.setHeight(-1f);
        layoutPrintLeft.setWeight(1.5f);
        // The empty TextPrint of width 60 only indents the item name, which fills the rest of the
        // 70-high row centred at size 44.
        LinearLayoutPrint textView01 = new LinearLayoutPrint();
        textView01.setHeight(70f);
        TextPrint textView1 = new TextPrint();
        textView1.setWidth(60f);
        textView01.addItem(textView1);
        TextPrint textView2 = new TextPrint();
        textView2.setText(posSPU.getItemName());
        textView2.setSize(44);
        textView2.setWeight(1.0f);
        textView2.setHeight(-1f);
        textView2.setAlign(Alignment.ALIGN_CENTER);
        textView01.addItem(textView2);
        layoutPrintLeft.addItem(textView01);

        // The spec row has a right-aligned spec at size 50 and an empty cell of equal weight,
        // which keeps the spec in the left half of the column.
        LinearLayoutPrint layoutPrint01 = new LinearLayoutPrint();
        layoutPrint01.setHeight(60f);

        TextPrint textView3 = new TextPrint();
        textView3.setHeight(-1f);
        textView3.setText(posSPU.getSpecs1());
        textView3.setSize(50);
        textView3.setWeight(1);
        textView3.setAlign(Alignment.ALIGN_OPPOSITE);
        layoutPrint01.addItem(textView3);

        TextPrint textView4 = new TextPrint();
        textView4.setHeight(-1f);
        textView4.setWeight(1.0f);
        textView4.setText("");
        textView4.setAlign(Alignment.ALIGN_OPPOSITE);
        layoutPrint01.addItem(textView4);
        layoutPrintLeft.addItem(layoutPrint01);

        // Origin and unit share a 50-high row. The unit comes from getPosSPU(), which must be
        // non-null.
        LinearLayoutPrint layoutPrint02 = new LinearLayoutPrint();
        layoutPrint02.setHeight(50f);

        TextPrint textView5 = new TextPrint();

        textView5.setHeight(-1f);

        textView5.setText(posSPU.getPlaceOrigin());
        textView5.setWeight(1);
        textView5.setAlign(Alignment.ALIGN_OPPOSITE);
        layoutPrint02.addItem(textView5);

        TextPrint textView6 = new TextPrint();
        textView6.setHeight(-1f);
        textView6.setWeight(1f);
        textView6.setSize(40);
        textView6.setText(posSPU.getPosSPU().getUnitName());
        textView6.setAlign(Alignment.ALIGN_CENTER);
        layoutPrint02.addItem(textView6);
        layoutPrintLeft.addItem(layoutPrint02);

        LinearLayoutPrint layoutPrint03 = new LinearLayoutPrint();
        layoutPrint03.setWeight(1f);

        // A 70-wide blank cell indents the barcode, which carries the caption "编号" and the item
        // code.
        TextPrint textView7 = new TextPrint();

        textView7.setWidth(70f);
        layoutPrint03.addItem(textView7);

        BrandCodePrint textView8 = new BrandCodePrint("编号", posSPU.getItemCode());
        textView8.setHeight(-1f);
        textView8.setWeight(1);
        layoutPrint03.addItem(textView8);
        layoutPrintLeft.addItem(layoutPrint03);
        layoutPrint.addItem(layoutPrintLeft);

        LinearLayoutPrint layoutPrintRight = new LinearLayoutPrint();
        layoutPrintRight.setOrientation(1);
        layoutPrintRight.setWeight(1);
        layoutPrintRight.setHeight(-1f);

        // A blank DrawPrint of height 78 pushes the price block down the right column.
        DrawPrint drawPrint = new DrawPrint();
        drawPrint.setHeight(78f);
        layoutPrintRight.addItem(drawPrint);

        LinearLayoutPrint layoutPrint04 = new LinearLayoutPrint();
        layoutPrint04.setHeight(80f);

        // The retail price at size 58 is right-aligned and followed by a blank 60-wide cell that
        // keeps it off the edge.
        TextPrint textView9 = new TextPrint();

        textView9.setText(Decimal.getTD(posSPU.getRetailPrice()));
        textView9.setSize(58);
        textView9.setWeight(1);

        textView9.setAlign(Alignment.ALIGN_OPPOSITE);
        textView9.setHeight(-1f);
        layoutPrint04.addItem(textView9);
        TextPrint textView10 = new TextPrint();

        textView10.setWidth(60f);
        layoutPrint04.addItem(textView10);
        layoutPrintRight.addItem(layoutPrint04);
        TextPrint textView11 = new TextPrint();

        // The member price prints unconditionally here, even at zero, unlike tagFresh4_3 and
        // tagNormal4_3, which hide it.
        textView11.setText(Decimal.getTD(posSPU.getVipPrice1()));
        textView11.setSize(40);

        textView11.setAlign(Alignment.ALIGN_CENTER);
        layoutPrintRight.addItem(textView11);
        layoutPrint.addItem(layoutPrintRight);

        allLinearLayout.addItem(layoutPrint);
        printBean.setLinearLayoutPrint(allLinearLayout);
        PrintTask mPrintTask = new PrintTask(MyApp.getContext());
        // Copies stop at the first negative print result, which is returned.
        for (int i = 0; i < num; i++) {
            result = mPrintTask.print(printBean);
            if (result < 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Prints one kitchen or cup label per unit of each qualifying line of an order, numbered
     * across the whole order. The labels are produced through PrintService.labelPrint. Returns -1
     * when no line qualifies and otherwise the result of the last label sent.
     */
    public static int labelPrint(POS_SalesH h, boolean rePrint) {
        List<POS_SalesDetail> posSDList = h.getSalesDetails();
        ArrayList<POS_SalesDetail> mDatas = new ArrayList<>();
        for (POS_SalesDetail posSD : posSDList) {
            // Lines are left out when they are add-ons (type "A", shown under their parent
            // instead), returned lines, or items whose SPU is not flagged for label printing.
            // getPosSPU() must be non-null for each line that reaches this test.
            if (posSD.getRelatedType().equals("A") || posSD.getReturnSalesItemId() != null || !posSD.getPosSPU().isLabelPrint())
                continue;
            // A parent without a loaded child list gets its add-ons by scanning every line for
            // type "A" with a parentId equal to its id. setPosChild stores the list on the detail
            // object from h, so the change persists beyond this call.
            if (posSD.getPosChild() == null || (posSD.getPosChild() != null && posSD.getPosChild().size() == 0)) {//解析附加商品列表
                ArrayList<POS_SalesDetail> child = new ArrayList<>();
                for (POS_SalesDetail posSD2 : posSDList) {
                    if (!TextUtils.isEmpty(posSD2.getParentId()) && posSD2.getParentId().equals(posSD.getId()) && posSD2.getRelatedType().equals("A"))
                        child.add(posSD2);
                }
                if (child.size() > 0)
                    posSD.setPosChild(child);
            }
            mDatas.add(posSD);
        }

        // -1 reports that nothing qualified, and no printer bean is built.
        if (mDatas.size() == 0)
            return -1;
        PrintService ps = new PrintService();

        // result starts at -2 and keeps that value when lines qualify but no label is sent, for
        // example when every remaining line has quantity 0 or type G.
        int result = -2;
        PrintTask mPrintTask = new PrintTask(MyApp.getContext());
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(40);
        printBean.setPrinterHeight(30);
        // Meal number, serial number and creation time are read once and passed identically to
        // every label of the order.
        String mealNo = h.getMealNo();
        String serialNum = h.getSerialNum();
        String createdTime = h.getCreatedTime();

        // The total label count is the sum of the rounded-up quantities. Lines with quantities 2
        // and 1.5 give 2 + 2 = 4 labels, numbered "1-4" to "4-4". The compound += narrows each
        // ceiling back to int. Type G lines get no label and are not counted.
        int num = 0;
        for (POS_SalesDetail posSD : mDatas) {
            if (!ItemType.G.name().equals(posSD.getItemType()))
                num += Math.ceil(posSD.getSalesQty());
        }

        int count = 0;
        for (POS_SalesDetail posSD : mDatas) {
            // A line of item type G is skipped here without advancing count, so no label is
            // printed for it.
            for (int c = 0; c < Math.ceil(posSD.getSalesQty()); c++) {
                if (ItemType.G.name().equals(posSD.getItemType()))
                    continue;
                String orderLabel = String.format("%d-%d", ++count, num);
                // The label price is the line's unit price plus each child's unit price. A 12 item
                // with a 2 add-on passes 14 through Decimal.getTD.
                double salesPrice = posSD.getSalesPrice();
                if (posSD.getPosChild() != null) {
                    for (POS_SalesDetail mPosSD : posSD.getPosChild()) {
                        salesPrice += mPosSD.getSalesPrice();
                    }
                }
                // Each label overwrites result, and there is no early stop, so a failed label in
                // the middle is masked by a later success.
                result = ps.labelPrint(posSD, mPrintTask, printBean, Decimal.getTD(salesPrice), serialNum, createdTime, mealNo, orderLabel, rePrint);
                try {
                    // A 500 ms pause follows each label before the next print job is sent.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Prints takeout labels for a single detail line through PrintService.takeoutLabelPrint. It
     * returns 0 for the box-fee and delivery-fee lines, which are matched by code and name
     * together.
     */
    public static int takeoutLabelPrint(POS_SalesDetail mPosSD, String salesNo, String serialNo) {
        //餐盒费和配送不需要打印标签纸
        if (("777777777".equals(mPosSD.getItemCode()) && "餐盒费".equals(mPosSD.getItemName()))
                || ("888888888".equals(mPosSD.getItemCode()) && "配送费".equals(mPosSD.getItemName()))) {
            return 0;
        }

        PrintService ps = new PrintService();
        POS_ItemCommealRead icRead = new POS_ItemCommealRead();
        int result = -2;
        PrintTask mPrintTask = new PrintTask(MyApp.getContext());
        PrintBean printBean = new PrintBean();
        printBean.setPrinterName("1137-85");
        printBean.setPrinterType(PrinterType.标签);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(40);
        printBean.setPrinterHeight(30);
        // The label time comes from the line's sales time rather than an order creation time.
        String createdTime = mPosSD.getSalesTime();
        // The label count rounds quantity up, so 2.5 prints 3 identical labels with no numbering
        // and no pause. Quantity 0 or less prints none and returns -2.
        for (int c = 0; c < Math.ceil(mPosSD.getSalesQty()); c++) {
            double salesPrice = mPosSD.getSalesPrice();
            if (mPosSD.getPosChild() != null) {
                for (POS_SalesDetail mPosSD2 : mPosSD.getPosChild()) {
                    salesPrice += mPosSD2.getSalesPrice();
                }
            }
            result = ps.takeoutLabelPrint(mPosSD, mPrintTask, printBean, Decimal.getTD(salesPrice), salesNo, createdTime, null, serialNo);
        }

        return result;
    }

    /**
     * Prints a stored-value card recharge slip in a single copy. The new balance is computed here
     * from the previous balance and the two amounts, not read back from the customer.
     */
    public static int recharge(POS_Customer customer, String lStreamNo, double balance, double rechargeAmtCny, double giftAmtCny, String childName) {
        LinearLayoutPrint lo = new LinearLayoutPrint();
        lo.setOrientation(1);

        TextPrint lTitle = new TextPrint();
        lTitle.setText("储值卡充值-客户单");
        lTitle.setAlign(Alignment.ALIGN_CENTER);
        lo.addItem(lTitle);

        TextPrint lStoreName = new TextPrint();
        lStoreName.setText(C.StoreName);
        lStoreName.setAlign(Alignment.ALIGN_CENTER);
        lo.addItem(lStoreName);

        TextPrint TV_02 = new TextPrint();
        TV_02.setText("单号：".concat(lStreamNo));
        lo.addItem(TV_02);

        LinearLayoutPrint LL_01 = new LinearLayoutPrint();
        TextPrint TV_03 = new TextPrint();
        TV_03.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        TV_03.setText("收银机：".concat(C.POSId));
        LL_01.addItem(TV_03);
        TextPrint TV_04 = new TextPrint();
        TV_04.setText("收银员：".concat(C.posStaff.getStaffCode()));
        TV_04.setAlign(Alignment.ALIGN_OPPOSITE);
        TV_04.setWeight(1);
        LL_01.addItem(TV_04);
        lo.addItem(LL_01);

        TextPrint TV_05 = new TextPrint();
        // The print time is the current device time formatted as yyyy-MM-dd HH:mm:ss.
        TV_05.setText("打印时间：".concat(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss")));
        lo.addItem(TV_05);
        lo.addItem(new DottedLine());

        TextPrint TV_06 = new TextPrint();
        // Name and card code are joined as "name(code)", and both must be non-null for
        // String.concat.
        TV_06.setText("会员：".concat(customer.getCustName()).concat("(").concat(customer.getCustCode()).concat(")"));
        lo.addItem(TV_06);

        TextPrint TV_07 = new TextPrint();
        TV_07.setText("上次余额：".concat(Decimal.getTwoDecimals(balance)));
        lo.addItem(TV_07);

        TextPrint TV_08 = new TextPrint();
        // The recharge line shows the amount followed by childName in parentheses, so childName
        // must be non-null.
        TV_08.setText("充值金额：".concat(Decimal.getTwoDecimals(rechargeAmtCny)).concat("(").concat(childName).concat(")"));
        lo.addItem(TV_08);

        TextPrint TV_09 = new TextPrint();
        TV_09.setText("赠送金额：".concat(Decimal.getTwoDecimals(giftAmtCny)));
        lo.addItem(TV_09);

        TextPrint TV_10 = new TextPrint();
        // The current balance is balance + rechargeAmtCny + giftAmtCny, so 100 + 200 + 20 prints
        // 320 through Decimal.getTwoDecimals.
        TV_10.setText("当前余额：".concat(Decimal.getTwoDecimals(balance + rechargeAmtCny + giftAmtCny)));
        lo.addItem(TV_10);


        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrinterType.小票);
        printBean.setLinearLayoutPrint(lo);
        printBean.setQuantity(1);

        return new PrintTask(MyApp.getContext()).print(printBean);
    }

    /**
     * Prints a point-exchange slip in a single copy. It shows starting points, an optional table
     * of exchanged items, points used, remaining points, item count, payment and remark. old, foot
     * and balance are printed as given and not checked against each other.
     */
    public static int exchangePoint(POS_Customer customer, String lStreamNo, ArrayList<PosCustExItemBean> lDatas, double old, double foot, double balance, double payAmt, String currency, String remark) {
        LinearLayoutPrint lo = new LinearLayoutPrint();
        lo.setOrientation(1);

        TextPrint lTitle = new TextPrint();
        lTitle.setText("会员积分兑换-客户单");
        lTitle.setAlign(Alignment.ALIGN_CENTER);
        lo.addItem(lTitle);

        TextPrint lStoreName = new TextPrint();
        lStoreName.setText(C.StoreName);
        lStoreName.setAlign(Alignment.ALIGN_CENTER);
        lo.addItem(lStoreName);

        // The stream number is optional here, unlike on the recharge slip, where it is always
        // concatenated.
        if (!TextUtils.isEmpty(lStreamNo)) {
            TextPrint TV_02 = new TextPrint();
            TV_02.setText("单号：".concat(lStreamNo));
            lo.addItem(TV_02);
        }

        LinearLayoutPrint LL_01 = new LinearLayoutPrint();
        TextPrint TV_03 = new TextPrint();
        TV_03.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        TV_03.setText("收银机：".concat(C.POSId));
        LL_01.addItem(TV_03);
        TextPrint TV_04 = new TextPrint();
        TV_04.setText("收银员：".concat(C.posStaff.getStaffCode()));
        TV_04.setAlign(Alignment.ALIGN_OPPOSITE);
        TV_04.setWeight(1);
        LL_01.addItem(TV_04);
        lo.addItem(LL_01);

        TextPrint TV_05 = new TextPrint();
        TV_05.setText("打印时间：".concat(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss")));
        lo.addItem(TV_05);
        lo.addItem(new DottedLine());

        TextPrint TV_06 = new TextPrint();
        TV_06.setText("会员：".concat(customer.getCustName()).concat("(").concat(customer.getCustCode()).concat(")"));
        lo.addItem(TV_06);

        TextPrint TV_07 = new TextPrint();
        // Point values print through String.valueOf(double), so 120 appears as "120.0", with no
        // money formatting.
        TV_07.setText("初始积分：".concat(String.valueOf(old)));
        lo.addItem(TV_07);

        double ttlQty = 0;
        // The item table and its dotted lines appear only for a non-empty list. The exchanged
        // quantity total stays 0 otherwise.
        if (lDatas != null && lDatas.size() > 0) {
            lo.addItem(new DottedLine());

            TextPrint TV_08 = new TextPrint();
            TV_08.setText("兑换明细");
            TV_08.setAlign(Alignment.ALIGN_CENTER);
            lo.addItem(TV_08);

            lo.addItem(new DottedLine());

            LinearLayoutPrint LL_02 = new LinearLayoutPrint();
            TextPrint TV_09 = new TextPrint();
            TV_09.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            TV_09.setText("名称");
            TV_09.setWeight(2);
            LL_02.addItem(TV_09);
            TextPrint TV_10 = new TextPrint();
            TV_10.setText("积分值");
            TV_10.setAlign(Alignment.ALIGN_OPPOSITE);
            TV_10.setWeight(1);
            LL_02.addItem(TV_10);
            TextPrint TV_11 = new TextPrint();
            TV_11.setText("金额");
            TV_11.setAlign(Alignment.ALIGN_OPPOSITE);
            TV_11.setWeight(1);
            LL_02.addItem(TV_11);
            lo.addItem(LL_02);

            for (PosCustExItemBean item : lDatas) {
                LinearLayoutPrint LL_03 = new LinearLayoutPrint();
                TextPrint TV_16 = new TextPrint();
                TV_16.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                TV_16.setText(item.getItemName());
                TV_16.setWeight(2);
                LL_03.addItem(TV_16);
                TextPrint TV_17 = new TextPrint();
                // Each row multiplies the unit point value and unit price by the exchanged
                // quantity. Two items at 50 points and 3.00 show 100 and 6 through
                // MyDecimal.getMoney.
                TV_17.setText(MyDecimal.getMoney(item.getPointValue() * item.getCurExItemQty()));
                TV_17.setAlign(Alignment.ALIGN_OPPOSITE);
                TV_17.setWeight(1);
                LL_03.addItem(TV_17);
                TextPrint TV_18 = new TextPrint();
                TV_18.setText(MyDecimal.getMoney(item.getPrice() * item.getCurExItemQty()));
                TV_18.setAlign(Alignment.ALIGN_OPPOSITE);
                TV_18.setWeight(1);
                LL_03.addItem(TV_18);
                // The running total of exchanged quantities prints as "兑换数量" only when above zero.
                ttlQty += item.getCurExItemQty();
                lo.addItem(LL_03);
            }

            lo.addItem(new DottedLine());

        }
        TextPrint TV_12 = new TextPrint();
        TV_12.setText("兑换积分：".concat(String.valueOf(foot)));
        lo.addItem(TV_12);

        TextPrint TV_13 = new TextPrint();
        TV_13.setText("当前积分：".concat(String.valueOf(balance)));
        lo.addItem(TV_13);

        if (ttlQty > 0) {
            TextPrint TV_14 = new TextPrint();
            TV_14.setText("兑换数量：".concat(String.valueOf(ttlQty)));
            lo.addItem(TV_14);
        }

        // The payment line appears only for a positive amount and is prefixed with the passed
        // currency text rather than C.currency.
        if (payAmt > 0) {
            TextPrint TV_15 = new TextPrint();
            TV_15.setText("支付金额：".concat(currency).concat(MyDecimal.getMoney(payAmt)));
            lo.addItem(TV_15);
        }

        if (!TextUtils.isEmpty(remark)) {
            lo.addItem(new DottedLine());
            TextPrint TV_20 = new TextPrint();
            TV_20.setText("备注：".concat(remark));
            lo.addItem(TV_20);
        }

        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrinterType.小票);
        printBean.setLinearLayoutPrint(lo);
        printBean.setQuantity(1);

        return new PrintTask(MyApp.getContext()).print(printBean);
    }

    /**
     * Prints a credit repayment voucher in a single copy. It shows operator, transaction number,
     * time, the outstanding amount, this repayment, what remains, the pay method and the member's
     * card, name, grade and mobile.
     */
    public static int refundCharge(RefundCustChargeBean info, RefundPayInfo payInfo, POS_Customer customer, double chargeAmt) {
        LinearLayoutPrint lo = new LinearLayoutPrint();
        lo.setOrientation(1);

        TextPrint lTitle = new TextPrint();
        lTitle.setText("还款凭证");
        lTitle.setAlign(Alignment.ALIGN_CENTER);
        lo.addItem(lTitle);

        TextPrint lStoreName = new TextPrint();
        lStoreName.setText(C.StoreName);
        lStoreName.setAlign(Alignment.ALIGN_CENTER);
        lo.addItem(lStoreName);

        TextPrint TV_02 = new TextPrint();
        TV_02.setText(String.format("操作员:%s %s", info.getCashierCode(), info.getCashierName()));
        lo.addItem(TV_02);

        TextPrint TV_03 = new TextPrint();
        TV_03.setText(String.format("单号:%s", info.getTransNo()));
        lo.addItem(TV_03);

        TextPrint TV_04 = new TextPrint();
        TV_04.setText(String.format("时间:%s", info.getCreatedTime()));
        lo.addItem(TV_04);

        lo.addItem(new DottedLine());

        TextPrint TV_05 = new TextPrint();
        // chargeAmt goes through %s as a raw double, for example "300.0", while the remaining
        // balance below uses MyDecimal.getMoney.
        TV_05.setText(String.format("欠款金额:%s", chargeAmt));
        lo.addItem(TV_05);

        TextPrint TV_06 = new TextPrint();
        TV_06.setText(String.format("本次还款:%s", info.getTtlAmt()));
        lo.addItem(TV_06);

        // The remaining debt is chargeAmt minus the transaction total, so 300 − 120 gives 180. The
        // value is not clamped, and overpayment prints a negative remainder.
        double cha = chargeAmt - info.getTtlAmt();
        TextPrint TV_07 = new TextPrint();
        TV_07.setText(String.format("剩余欠款:%s", MyDecimal.getMoney(cha)));
        lo.addItem(TV_07);

        TextPrint TV_08 = new TextPrint();
        // Transaction type "3" prints "免还" without touching payInfo, so payInfo may be null only
        // for that type.
        TV_08.setText(String.format("支付方式:%s", info.getTransType().equals("3") ? "免还" : payInfo.getPayName()));
        lo.addItem(TV_08);

        lo.addItem(new DottedLine());

        TextPrint TV_10 = new TextPrint();
        TV_10.setText(String.format("会员卡号:%s", customer.getCustCode()));
        lo.addItem(TV_10);


        LinearLayoutPrint LL_05 = new LinearLayoutPrint();
        TextPrint TV_16 = new TextPrint();
        TV_16.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        TV_16.setText(String.format("姓名:%s", customer.getCustName()));
        TV_16.setWeight(1);
        LL_05.addItem(TV_16);

        // The grade cell is added only when a grade with a non-empty name exists. The name cell
        // keeps weight 1 either way.
        POS_CustGrade grade = customer.getPOS_CustGrade();
        if (grade != null && !TextUtils.isEmpty(grade.getGradeName())) {
            TextPrint TV_17 = new TextPrint();
            TV_17.setText(String.format("等级:%s", grade.getGradeName()));
            TV_17.setAlign(Alignment.ALIGN_OPPOSITE);
            TV_17.setWeight(1);
            LL_05.addItem(TV_17);
        }
        lo.addItem(LL_05);


        TextPrint TV_18 = new TextPrint();
        TV_18.setText(String.format("手机号码:%s", customer.getCustMobile()));
        lo.addItem(TV_18);

        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrinterType.小票);
        printBean.setLinearLayoutPrint(lo);
        printBean.setQuantity(1);

        return new PrintTask(MyApp.getContext()).print(printBean);
    }

    /**
     * Prints a list of barcode items with name, PLU and hot key on a receipt printer of width 384.
     * The columns have fixed widths of 80 and 60, and the name takes the rest.
     */
    public static int barcode(Context context, List<POS_ItemBarcode> barcodeItems) {
        PrintBean printBean = new PrintBean();
        printBean.setPrinterType(PrinterType.小票);
        printBean.setPrinterFlag(0);
        printBean.setPrinterWidth(384);
        printBean.setPrinterName("1137-85");

        LinearLayoutPrint allLinearLayout = new LinearLayoutPrint();
        allLinearLayout.setOrientation(1);

        //标题
        TextPrint titelTV = new TextPrint();
        titelTV.setText("条码商品列表");
        titelTV.setAlign(Alignment.ALIGN_CENTER);
        titelTV.setSize(TextPrint.LARGE);
        allLinearLayout.addItem(titelTV);
        LinearLayoutPrint linearLayout1 = new LinearLayoutPrint();
        TextPrint itemName = new TextPrint();
        itemName.setText("商品名称");
        itemName.setWeight(1.0f);
        linearLayout1.addItem(itemName);

        TextPrint itemQty = new TextPrint();
        itemQty.setText("PLU");
        itemQty.setWidth(80);
        itemQty.setAlign(Alignment.ALIGN_OPPOSITE);
        linearLayout1.addItem(itemQty);

        TextPrint payID = new TextPrint();
        payID.setText("热键");
        payID.setWidth(60);
        payID.setAlign(Alignment.ALIGN_OPPOSITE);
        linearLayout1.addItem(payID);

        allLinearLayout.addItem(linearLayout1);
        allLinearLayout.addItem(new DottedLine());

        // Each barcode item must have a non-null getPosItem(). PLU and hot key are printed with
        // String.valueOf.
        for (POS_ItemBarcode barcodeItem : barcodeItems) {
            LinearLayoutPrint linearLayout00 = new LinearLayoutPrint();
            TextPrint itemName5 = new TextPrint();
            itemName5.setText(barcodeItem.getPosItem().getItemName());
            itemName5.setWeight(1.0f);
            linearLayout00.addItem(itemName5);

            TextPrint itemQty5 = new TextPrint();
            itemQty5.setText(String.valueOf(barcodeItem.getPLU()));
            itemQty5.setWidth(80);
            itemQty5.setAlign(Alignment.ALIGN_OPPOSITE);
            linearLayout00.addItem(itemQty5);

            TextPrint payID5 = new TextPrint();
            payID5.setText(String.valueOf(barcodeItem.getHotKey()));
            payID5.setWidth(60);
            payID5.setAlign(Alignment.ALIGN_OPPOSITE);
            linearLayout00.addItem(payID5);

            allLinearLayout.addItem(linearLayout00);
        }

        PrinterConfig cfg = new PrinterConfig();
        cfg.rollnRows = Sp.getRollnRows();

        printBean.setQuantity(1);
        printBean.setLinearLayoutPrint(allLinearLayout);

        return new PrintTask(context).print(printBean);
    }

    /**
     * Opens the cash drawer through PrintTask.openCashbox with the fixed arguments 0, 128, 128.
     * Nothing is returned, so callers cannot see whether it worked.
     */
    public static void openCashbox(Context context) {
        PrintTask printTask = new PrintTask(context);
        printTask.openCashbox(0, 128, 128);
    }
}
