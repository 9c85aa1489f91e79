/*
 * Prints kitchen slips for a sale on network ESC/POS printers and stores failed slips as print
 * tasks so they can be retried. The public print filters the sale lines, nets out returned
 * quantities for an urge slip, fills a KitchenPrintBean and hands it to the private print. The
 * private print groups the lines by the printer ids configured for each line's spuId and prints
 * every group in split mode, merged mode or both, once per configured copy. executePrint builds
 * the ESC command and sends it through GpPrinter; printPart and printMerge call it, and on failure
 * they save the bean as JSON through insertPrintFail, which rePrint later reads back and resends.
 * Column layout follows the static PrinterSize, which initPrinterSize sets from the target
 * printer's paper width before that printer's slips are built.
 */
package com.evvitor.aibaopos.utils.print;

import android.text.TextUtils;

import com.dorbenor.netlibrary.okhttp.request.IgnoreStrategy;
import com.pelronex.printer.printer.GpPrinter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gprinter.command.EscCommand;
import com.evvitor.aibaopos.MyApp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.pos_printtask;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_printerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_printer_configRead;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_printtaskWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.gson.NullStringToEmptyAdapterFactory;
import com.evvitor.baselibrary.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class KitchenPrinter {

    /**
     * 打印基准纯西文字符数
     */
    private static final double BASE_COUNT = 48;
    /**
     * Column count of the current paper; because it is static, every instance shares it and the
     * last initPrinterSize call wins.
     */
    private static int PrinterSize = 48;
    private static KitchenPrinter printer;
    pos_printtaskWrite pos_printtaskWrite = new pos_printtaskWrite();
    pos_store_printerRead pos_store_printerRead = new pos_store_printerRead();
    /**
     * 字符宽度倍数
     */
    private float mMultiple = 1;
    /**
     * The same instance writes a failed slip into the task content in insertPrintFail and parses
     * it back in rePrint, so both directions use one date format and one set of adapters.
     */
    Gson gson = new GsonBuilder()
            .addSerializationExclusionStrategy(new IgnoreStrategy())
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create();

    /**
     * Lazily creates the one shared instance; the method is synchronized so two concurrent first
     * calls cannot build two instances.
     */
    public static synchronized KitchenPrinter getPrinter() {
        if (printer == null) {
            printer = new KitchenPrinter();
        }
        return printer;
    }

    public boolean print(POS_SalesH h, List<POS_SalesDetail> details, String title, boolean pre) {
        // Only the exact title 催菜单 turns on urge handling, which nets returned quantities against
        // the lines they return.
        boolean urge = "催菜单".equals(title);
        List<POS_SalesDetail> posSalesDetails = new ArrayList<>();
        for (POS_SalesDetail detail : details) {
            // Lines that match either fixed pair of item code and item name are never sent to the
            // kitchen.
            if ("777777777".equals(detail.getItemCode()) && "餐盒费".equals(detail.getItemName())) {
                continue;
            }
            if ("888888888".equals(detail.getItemCode()) && "配送费".equals(detail.getItemName())) {
                continue;
            }
            // A list with one line skips netting and is printed unchanged, even when its quantity
            // is negative.
            if (urge && details.size() > 1) {
                // Return lines are dropped here; their quantities are added to the line whose id
                // they carry as returnSalesId.
                if (detail.getSalesQty() < 0) {
                    continue;
                }
                double qty = detail.getSalesQty();
                for (POS_SalesDetail returnDetail : details) {
                    if (detail.getId().equals(returnDetail.getReturnSalesId())) {
                        qty += returnDetail.getSalesQty();
                    }
                }
                // Example: a line ordered as 3 with one return line of -1 nets to 2 and prints as
                // 2, while a full return nets to 0 and the line is dropped.
                if (qty > 0) {
                    if (detail.getPosChild() != null) {
                        // Child quantities are scaled before the parent quantity is overwritten,
                        // because perQty divides by the parent's original quantity. Example:
                        // parent 3 and child 6 give perQty 2, and a net of 2 cuts the child by 2 ×
                        // (3 − 2) to 4.
                        ArrayList<POS_SalesDetail> children =  (ArrayList<POS_SalesDetail>)detail.getPosChild().clone();
                        for (POS_SalesDetail child : children) {
                            double perQty = child.getSalesQty() / detail.getSalesQty();
                            child.setSalesQty(child.getSalesQty() - (perQty * (detail.getSalesQty() - qty)));
                        }
                        detail.setPosChild(children);
                    }
                    // The caller's detail object is changed in place, so the caller's list also
                    // shows the net quantity afterwards.
                    detail.setSalesQty(qty);
                }else{
                    continue;
                }
            }
            posSalesDetails.add(detail);
        }
        // When every line was filtered out, the method returns false and no printer is contacted.
        if (posSalesDetails.size() == 0)
            return false;
        if(urge)
            posSalesDetails=(ArrayList<POS_SalesDetail> )(((ArrayList<POS_SalesDetail>) posSalesDetails).clone());
        KitchenPrintBean kitchenPrintBean = new KitchenPrintBean();
        //厨打内容赋值
        kitchenPrintBean.setSerialNum(h.getSerialNum());
        kitchenPrintBean.setPersonNum(String.valueOf(h.getPersonNum()));
        kitchenPrintBean.setSalesNo(h.getSalesNo());
        kitchenPrintBean.setTableName(h.getMealNo());
        // The print time is the moment of this call, not the time of the sale.
        kitchenPrintBean.setPrintTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        kitchenPrintBean.setRemark(h.getRemark());
        kitchenPrintBean.setSalesDetails(SqlUtils.salesDetailChild(posSalesDetails));
        kitchenPrintBean.setTitle(title);
        kitchenPrintBean.setPre(pre);
        return print(kitchenPrintBean);
    }


    /**
     * 按打印机把明细分组后逐台打印
     */
    private boolean print(KitchenPrintBean kitchenPrintBean) {
        List<POS_SalesDetail> salesDetails;
        pos_store_printer printer;
        pos_store_printer_configRead read = new pos_store_printer_configRead();
        // printerHashMap caches printer records by id, and hashMap collects the lines for each
        // printer id; both use the same keys.
        HashMap<String, pos_store_printer> printerHashMap = new HashMap<>();
        HashMap<String, List<POS_SalesDetail>> hashMap = new HashMap<>();
        for (POS_SalesDetail detail : kitchenPrintBean.getSalesDetails()) {
            if (detail.getSpuId() == null) {
                continue;
            }
            // Lines without an spuId or without target printers never print, and a line with
            // several ids is added to the group of each of those printers.
            String[] ids = read.targetId(detail.getSpuId());
            if (ids == null)
                continue;
            //按打印机id把明细进行分组
            for (String id : ids) {
                printer = printerHashMap.get(id);
                if (printer == null) {
                    // A missing printer is stored as null, so it is looked up again for each later
                    // line with that id, and the printing loop skips it.
                    printerHashMap.put(id, pos_store_printerRead.id(id));
                }
                salesDetails = hashMap.get(id);
                if (salesDetails == null) {
                    salesDetails = new ArrayList<>();
                    hashMap.put(id, salesDetails);
                }
                salesDetails.add(detail);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        boolean printAllSuccess = true;
        KitchenPrintBean printBean;
        boolean printSuccess;
        Iterator<String> iterator = hashMap.keySet().iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            printBean = kitchenPrintBean.clone();
            // The cloned bean receives only this printer's group of lines.
            printBean.setSalesDetails(hashMap.get(id));
            //获取打印机
            printer = printerHashMap.get(id);
            // A printer that is missing, has a copy count of zero or less, or has no lines is
            // skipped.
            if (printer == null || printer.getQuantity() <= 0 || printBean.getSalesDetails() == null || printBean.getSalesDetails().size() == 0)
                continue;
            //执行打印
            initPrinterSize(printer.getPaperWidth());
            printBean.setAutoCut(printer.getAutoCut());
            printBean.setRoll(printer.getRoll());
            // Mode 1 prints one slip per line, mode 2 prints one slip with all lines, and mode 3
            // prints both. The whole set repeats getQuantity times, and any other mode prints no
            // slips but still sends the closing command below.
            for (int i = 0; i < printer.getQuantity(); i++) {
                if (printer.getMode() == 1) {
                    printPart(printer, printBean);
                } else if (printer.getMode() == 2) {
                    printMerge(printer, printBean);
                } else if (printer.getMode() == 3) {
                    printPart(printer, printBean);
                    printMerge(printer, printBean);
                }
            }
            // After the slips, one more command feeds roll blank lines when auto cut is off and
            // sounds the beeper. Its result alone sets printSuccess; failed slips are recorded as
            // tasks by printPart and printMerge.
            EscCommand command = new EscCommand();
            if (!"Y".equals(printer.getAutoCut())) {
                StringBuilder roll = new StringBuilder();
                for (int i = 0; i < printer.getRoll(); i++) {
                    roll.append("\n");
                }
                command.addText(roll.toString());
            }
            command.addSound((byte) 3, (byte) 1);
            printSuccess = GpPrinter.getInstance(MyApp.getContext()).printStringExc(printer.getIp(), command);
            GpPrinter.getInstance(MyApp.getContext()).CloseIP();
            if (!printSuccess) {
                printAllSuccess = false;
            }
        }
        // True only when the closing command succeeded on every printer that was reached; skipped
        // printers do not count.
        return printAllSuccess;
    }

    /**
     * Retries one stored task by restoring the bean from its JSON content and applying the saved
     * paper width and header fields before printing. On success the task is deleted; on failure it
     * gets a new last update time.
     */
    public void rePrint(pos_printtask printtask) {
        KitchenPrintBean kitchenPrintBean = gson.fromJson(printtask.getContent(), KitchenPrintBean.class);
        //over one hour，delete
        Date lastUpdateTime = DateUtil.parseStrToDate(printtask.getLastUpdateTime(), "yyyy-MM-dd HH:mm:ss");
        Date createdTime = DateUtil.parseStrToDate(printtask.getCreatedTime(), "yyyy-MM-dd HH:mm:ss");
        // Age runs from creation to the last failed attempt, and each failure moves that time
        // forward. Example: a task created at minute 0 that last failed at minute 65 is more than
        // 3,600,000 ms old, so it is deleted without another attempt.
        if (lastUpdateTime.getTime() - createdTime.getTime() > 1000 * 60 * 60) {
            pos_printtaskWrite.deleteId(printtask.getId());
            return;
        }
        // insertPrintFail stored the paper width on the bean, so the retry lays out columns for
        // the original printer.
        initPrinterSize(kitchenPrintBean.getPaperWidth());
        kitchenPrintBean.setTableName(printtask.getTableName());
        kitchenPrintBean.setSalesNo(printtask.getSalesNo());
        kitchenPrintBean.setSerialNum(printtask.getSerialNum());
        kitchenPrintBean.setPrintTime(printtask.getPrintTime());
        boolean printSuccess = executePrint(printtask.getPtIp(), printtask.getPtName(), kitchenPrintBean);
        GpPrinter.getInstance(MyApp.getContext()).CloseIP();
        if (printSuccess) {
            pos_printtaskWrite.deleteId(printtask.getId());
        } else {
            printtask.setLastUpdateTime(DateUtil.currentTime());
            pos_printtaskWrite.update(printtask);
        }
    }

    /**
     * 设置大小，切纸。
     * mode == 1 标题为分单，否则为合单
     *
     * @param kitchenPrintBean kitchenPrintBean.mode kitchenPrintBean.autoCut
     */
    private boolean executePrint(String ip, String printName, KitchenPrintBean kitchenPrintBean) {
        EscCommand command = new EscCommand();
        command.addInitializePrinter();
        command.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);

        command.addSetLineSpacing((byte) 20);
        setSize(command, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON);
        String title = kitchenPrintBean.getMode() == 1 ? "(分单)" : "(合单)";
        // Example: printer 热菜 in mode 1 with title 催菜单 prints 热菜(分单)-催菜单, and an empty title
        // leaves just 热菜(分单).
        command.addText(printName + (TextUtils.isEmpty(kitchenPrintBean.getTitle()) ? title : title + "-".concat(kitchenPrintBean.getTitle())));
        command.addPrintAndLineFeed();

        command.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        setSize(command, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON);

        if (!TextUtils.isEmpty(kitchenPrintBean.getTableName())) {
            // The table text is padded to 28 of the 48 base columns so the person count starts at
            // a fixed spot; the person count appears only when a table name is present.
            appendSpaceLeft(command, "桌/牌：".concat(kitchenPrintBean.getTableName()), 28, true);
            if (!TextUtils.isEmpty(kitchenPrintBean.getPersonNum())) {
                appendSpaceLeft(command, "人数：".concat(kitchenPrintBean.getPersonNum()), 0, true);
            }
            command.addPrintAndLineFeed();
        }

        if (!TextUtils.isEmpty(kitchenPrintBean.getSerialNum())) {
            // Pre-orders get a marker after the serial number.
            command.addText("流水：".concat(kitchenPrintBean.getSerialNum()).concat(kitchenPrintBean.isPre() ? "【预订单】" : ""));
            command.addPrintAndLineFeed();
        }

        setSize(command, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        if (!TextUtils.isEmpty(kitchenPrintBean.getSalesNo())) {
            command.addText("单号：".concat(kitchenPrintBean.getSalesNo()));
            command.addPrintAndLineFeed();
        }
        command.addText("打印时间：" + kitchenPrintBean.getPrintTime());
        command.addPrintAndLineFeed();
        // The separator row is exactly one paper width of '=' characters.
        for (int i = 0; i < PrinterSize; i++) {
            command.addText("=");
        }
        command.addPrintAndLineFeed();
        //明细
        setSize(command, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON);
        String salesType;
        String itemName;
        String qty;
        String attr;
        for (POS_SalesDetail detail : kitchenPrintBean.getSalesDetails()) {
            // Takeaway lines (sales type O) get a prefix, and negative quantities get a return
            // mark.
            salesType = detail.getSalesType().equals("O") ? "[外带]" : "";
            itemName = detail.getSalesQty() < 0 ? "【退】" + StringUtils.nameSpec(detail.getItemName(), detail.getSpecs1()) : StringUtils.nameSpec(detail.getItemName(), detail.getSpecs1());
            // The name is padded to 36 base columns so that the quantity and unit line up across
            // rows.
            appendSpaceLeft(command, salesType + itemName, 36, true);
            qty = MyDecimal.getQty(detail.getSalesQty()) + detail.getUnitName();
            appendSpaceLeft(command, qty, 0, true);
            command.addPrintAndLineFeed();
            attr = StringUtils.itemAttr(detail.getItemAttr());
            if (!TextUtils.isEmpty(attr)) {
                // Attributes get a line of their own, padded to the full width.
                appendSpaceLeft(command, attr, PrinterSize, true);
                command.addPrintAndLineFeed();
            }
            if (detail.getPosChild() != null) {
                for (POS_SalesDetail child : detail.getPosChild()) {
                    // Child lines are indented with |_ and use the same 36-column slot as their
                    // parent, with the quantity shown without a unit.
                    appendSpaceLeft(command, "|_".concat(child.getItemName()), 36, true);
                    String childQty = MyDecimal.getQty(child.getSalesQty());
                    appendSpaceLeft(command, childQty, 0, true);
                    command.addPrintAndLineFeed();
                }
            }
        }

        setSize(command, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON);
        if (!TextUtils.isEmpty(kitchenPrintBean.getRemark())) {
            command.addPrintAndLineFeed();
            command.addText("备注：" + kitchenPrintBean.getRemark());
        }
        //打印完走纸
        StringBuilder roll = new StringBuilder();
        for (int i = 0; i < kitchenPrintBean.getRoll(); i++) {
            roll.append("\n");
        }
        command.addText(roll.toString());
        // Feed lines are added to every slip, but the cut is added only when auto cut is exactly
        // "Y".
        if ("Y".equals(kitchenPrintBean.getAutoCut())) {
            command.addCutAndFeedPaper((byte) 1);
        }
        // The connection stays open here; print and rePrint call CloseIP once they are done.
        return GpPrinter.getInstance(MyApp.getContext()).printStringExc(ip, command);
    }

    /**
     * 分单打印：每条明细单独打印一张，失败的记入打印任务
     *
     * @param printer    打印机
     * @param customInfo 包裹详细打印内容
     */
    private boolean printPart(pos_store_printer printer, KitchenPrintBean customInfo) {
        boolean printSuccess = true;
        // The mode is set on the bean that was passed in, so in mode 3 the later printMerge call
        // switches the same bean to 2.
        customInfo.setMode(1);
        List<POS_SalesDetail> posSalesDetails;
        for (POS_SalesDetail detail : customInfo.getSalesDetails()) {
            posSalesDetails = new ArrayList<>();
            posSalesDetails.add(detail);
            KitchenPrintBean customInfoBean = new KitchenPrintBean(customInfo);
            customInfoBean.setSalesDetails(posSalesDetails);
            // Each failed single-line slip becomes its own task, so a retry reprints only that
            // line.
            if (!executePrint(printer.getIp(), printer.getName(), customInfoBean)) {
                insertPrintFail(printer, customInfoBean);
                printSuccess = false;
            }
        }
        return printSuccess;
    }

    private boolean printMerge(pos_store_printer printer, KitchenPrintBean customInfo) {
        // Mode 2 makes executePrint title the slip (合单), and all lines go out in one send.
        customInfo.setMode(2);
        boolean printSuccess = executePrint(printer.getIp(), printer.getName(), customInfo);
        if (!printSuccess) {
            insertPrintFail(printer, customInfo);
        }
        return printSuccess;
    }

    private void insertPrintFail(pos_store_printer printer, KitchenPrintBean customInfo) {
        // The paper width is set before the bean is serialized so that rePrint can restore the
        // column count.
        customInfo.setPaperWidth(printer.getPaperWidth());
        pos_printtask pos_printtask = new pos_printtask();
        pos_printtask.setId(SqlUtils.getUUID());
        //ipaddress
        pos_printtask.setPtIp(printer.getIp());
        //print name
        pos_printtask.setPtName(printer.getName());
        pos_printtask.setTableName(customInfo.getTableName());
        //流水号
        pos_printtask.setSerialNum(customInfo.getSerialNum());
        //pos_salesh 业务号
        pos_printtask.setSalesNo(customInfo.getSalesNo());
        //内容
        pos_printtask.setContent(gson.toJson(customInfo));
        pos_printtask.setPrintTime(customInfo.getPrintTime());
        pos_printtask.setCreatedTime(DateUtil.currentTime());
        pos_printtask.setLastUpdateTime(DateUtil.currentTime());
        pos_printtask.setCreatedBy(C.posStaff.getId());
        pos_printtask.setStatus(-1);
        pos_printtaskWrite write = new pos_printtaskWrite();
        write.insert(pos_printtask);
    }

    /**
     * Maps widths 80, 76 and 58 to 48, 35 and 32 columns; any other width leaves the previous
     * PrinterSize in place.
     */
    private void initPrinterSize(int paperWidth) {
        switch (paperWidth) {
            case 80: {
                PrinterSize = 48;
                break;
            }
            case 76: {
                PrinterSize = 35;
                break;
            }
            case 58: {
                PrinterSize = 32;
                break;
            }
        }
    }

    /**
     * 设置字体放大
     *
     * @param widthZoom  宽 true放大，false正常
     * @param heightZoom 高 true放大，false正常
     */
    private void setSize(EscCommand command, EscCommand.ENABLE widthZoom, EscCommand.ENABLE heightZoom) {
        // The zoom is applied to both the kanji mode and the ASCII print mode so that Chinese and
        // Latin text scale together.
        command.addSetKanjiFontMode(widthZoom, heightZoom, EscCommand.ENABLE.OFF);
        command.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, heightZoom, widthZoom, EscCommand.ENABLE.OFF);
    }

    /**
     * Pads content with trailing spaces until it fills maxSpace columns, where maxSpace is given
     * on the 48-column base and scaled to PrinterSize. When doubleCount is set, the width and the
     * gap are measured in half-columns and then halved for double-width text. Example at 48
     * columns: 鱼香肉丝 measures 8, doubles to 16, leaves 36 − 16 = 20 and gets 10 spaces.
     */
    private void appendSpaceLeft(EscCommand command, String content, int maxSpace, boolean doubleCount) {
        StringBuilder builder = new StringBuilder();
        builder.append(content);
        int length = length(content);
        length *= mMultiple;
        if (doubleCount) {
            length *= 2;
        }
        // Scaling example: on 35-column paper a maxSpace of 36 becomes floor(1260 / 48) = 26. A
        // maxSpace of 0 always gives a negative gap, so nothing is padded.
        int space = (int) Math.floor(PrinterSize * maxSpace / BASE_COUNT) - length;
        if (space > 0) {
            if (doubleCount) {
                space /= 2;
            }
            for (int i = 0; i < space; i++) {
                builder.append(' ');
            }
        }
        command.addText(builder.toString());
    }

    /**
     * Counts ASCII characters as 1 and all others as 2, and null as 0; for example "A鱼" measures
     * 3.
     */
    private int length(String s) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        char[] chars = s.toCharArray();
        for (char aChar : chars) {
            len++;
            if (!isLetter(aChar)) {
                len++;
            }
        }
        return len;
    }

    /**
     * 根据字符的Unicode编码判断中英文
     */
    private boolean isLetter(char c) {
        // Integer division by 0x80 gives zero only for code units 0–127, so only ASCII counts as a
        // letter.
        int k = 0x80;
        return c / k == 0;
    }
}
