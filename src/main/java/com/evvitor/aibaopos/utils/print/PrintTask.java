/*
 * Picks a printer for a PrintBean and runs one print job through it. print(PrintBean) first reads
 * the printers bound in the store table for label (标签) or receipt (小票) jobs and copies each
 * record's settings into the shared mPrintContent. With no binding it falls back to Bluetooth when
 * a DeviceUtil check passes, then to a scanned USB device, then to the first Bluetooth printer.
 * Every job runs startPrintTask, which builds and opens an APrinter into the printer field, then
 * doPrintTask and endPrintTask, which read that field and so must follow a successful start.
 * openCashbox follows the same open-act-close order, while getPrintBmpData stands apart and turns
 * JSON tickets into bitmap bytes.
 */
package com.evvitor.aibaopos.utils.print;

import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelronex.bean.CanvasPrint;
import com.pelronex.bean.DrawPrint;
import com.pelronex.bean.PrintBean;
import com.pelronex.printer.printer.APrinter;
import com.pelronex.printer.printer.BluetoothPrinter;
import com.pelronex.printer.printer.NetPrinter;
import com.pelronex.printer.printer.NetPrinterManager;
import com.pelronex.printer.printer.TagBluetoothPrinter;
import com.pelronex.printer.printer.TagPrinter;
import com.pelronex.printer.printer.UsbPrinter;
import com.pelronex.printer.utils.DrawContentUtil;
import com.pelronex.printer.utils.ImageUtils;
import com.pelronex.printer.utils.UsbUtil;
import com.pelronex.util.BluetoothUtil;
import com.pelronex.util.DeviceUtil;
import com.pelronex.util.JsonUtil;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_printerRead;
import com.evvitor.baselibrary.util.NetUtils;
import com.evvitor.baselibrary.util.SerializeUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintTask {

    /**
     * Used to build the USB permission intent, to reach the USB service and to show error toasts.
     */
    private Context mContext;

    /**
     * The job that every method here shares. print replaces it with the caller's bean, openCashbox
     * replaces it with a fresh receipt bean, and per-printer settings are written into it before
     * each send.
     */
    private PrintBean mPrintContent;

    /**
     * Set only by startPrintTask and read by doPrintTask, endPrintTask and doOpenCashbox, so it
     * refers to the printer opened last.
     */
    private APrinter printer;

    /**
     * Optional. When it is set, print posts its error message as a toast on this handler's thread;
     * when it is null, errors are only logged.
     */
    private Handler handler;

    /**
     * Broadcast action for the PendingIntent handed to the USB printer classes.
     */
    private static final String ACTION_USB_PERMISSION = "com.pelronex.plugin.USB_PERMISSION";

    private pos_store_printerRead printerRead;

    public PrintTask(Context mContext) {
        this.mContext = mContext;
        printerRead = new pos_store_printerRead();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns 0 when every attempted printer printed. Returns -1 when a receipt or label printer
     * could not be opened, or when the first bound USB printer is not attached. Returns -2 for a
     * kitchen printer failure or for any exception, including the not-found errors thrown below.
     */
    public int print(PrintBean printContent) {
        mPrintContent = printContent;
        try {
            PrintBean.PrinterType printerType = printContent.getPrinterType();
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
            UsbManager usbManage = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);

            List<pos_store_printer> pos_store_printers = null;
            // Only label and receipt jobs have bound printers. Any other type keeps the list null
            // and goes straight to local printer detection.
            if (printerType == PrintBean.PrinterType.标签) {
                // 绑定标签打印机
                pos_store_printers = printerRead.getAllL();
            } else if (printerType == PrintBean.PrinterType.小票) {
                // 绑定小票打印机
                pos_store_printers = printerRead.getAllT();
            }

            // 有配置
            if (pos_store_printers != null && pos_store_printers.size() > 0) {
                // Starts at -1, so a first bound USB printer that is not attached makes the whole
                // job fail.
                int res = -1;
                // Each record's settings overwrite the shared bean, so every bound printer prints
                // the same content with its own options.
                for (pos_store_printer printer : pos_store_printers) {
                    mPrintContent.setPrinterName(printer.getName());
                    mPrintContent.setRoll(printer.getRoll());
                    mPrintContent.setAutoCut(printer.getAutoCut());
                    mPrintContent.setBeepEnable(printer.getBeepEnable());
                    int paperWidth = printer.getPaperWidth();
                    // Stored widths are mapped onto three canvas widths: 80 or 576 give 576, 57,
                    // 58 or 384 give 384, and 76 or 528 give 528. For example, 58 becomes 384, and
                    // any other value keeps the width the caller set.
                    switch (paperWidth) {
                        case 80:
                        case 576:
                            mPrintContent.setPrinterWidth(576);
                            break;
                        case 57:
                        case 58:
                        case 384:
                            mPrintContent.setPrinterWidth(384);
                            break;
                        case 76:
                        case 528:
                            mPrintContent.setPrinterWidth(528);
                            break;
                    }
                    //Vendorid/ProductId
                    String ip = printer.getIp();
                    // Text before a slash marks a USB printer. For example, "1234/5678" gives
                    // devId "1234" and usbId "5678". Any other value, including an empty one, is
                    // used as a network address.
                    if (!TextUtils.isEmpty(ip) && ip.indexOf('/') > 0) {
                        String[] split = ip.split("/");
                        String devId = split[0];
                        String usbId = split[1];
                        // When no attached device matches, nothing is printed for this record and
                        // res keeps its previous value, so the loop ends only if that value is
                        // nonzero.
                        UsbDevice mUsbDevice = UsbUtil.getUsbDeviceById(usbManage, usbId, devId);
                        if (mUsbDevice != null) {
                            //找到了对应的USB打印机
                            mPrintContent.setPrinterInterface(PrintBean.PrinterInterface.USB);
                            // The overload takes the product id first and the vendor id second.
                            res = print(usbId, devId, usbManage, mPermissionIntent);
                        }
                    } else {
                        // 网络打印机
                        mPrintContent.setIpaddress(ip);
                        mPrintContent.setPrinterInterface(PrintBean.PrinterInterface.TCP);
                        res = print(null, null, null, null);
                    }
                    // Stops at the first printer that fails, so later bound printers are not tried
                    // and that failure code is returned.
                    if (res != 0) {
                        break;
                    }
                }
                return res;
            }

            //区别上 说明 没有绑定 使用本机打印机打印
            if (DeviceUtil.isSunmi()) {
                mPrintContent.setPrinterInterface(PrintBean.PrinterInterface.BLUETOOTH);
                return print("", "", null, null);
            } else {
                //扫描USB口的设备连接可用的打印机
                JSONArray usbDevices = UsbUtil.getUsbDevices(usbManage);
                // Read here but used only when the scan lists no USB device.
                List<BluetoothDevice> bluetoothDevices = BluetoothUtil.getBluetoothPrinter();
                // 说明该设备有USB口
                if (usbDevices.length() > 0) {
                    mPrintContent.setPrinterInterface(PrintBean.PrinterInterface.USB);
                    JSONObject printerObject = null;
                    for (int index = 0; index < usbDevices.length(); index++) {
                        JSONObject usbObject = usbDevices.getJSONObject(index);
                        int protocol = usbObject.getInt("InterfaceProtocol");
                        int deviceId = usbObject.getInt("vid");
                        int productId = usbObject.getInt("pid");
                        // 是否为标签打印机
                        boolean isPrinter = false;
                        // Interface protocol 2 together with one of these vendor or vendor/product
                        // id pairs marks a device as a label printer.
                        if (protocol == 2) {
                            if (deviceId == 8137) {
                                isPrinter = true;
                            }
                            if (deviceId == 1155 && productId == 22339) {
                                isPrinter = true;
                            }
                            if (deviceId == 7358 && productId == 3) {
                                isPrinter = true;
                            }
                        }
                        boolean constraint ;
                        // Label jobs take the first flagged device, and receipt jobs take the
                        // first device with protocol 1 or without the flag. Other job types never
                        // match and reach the not-found error. For example, a protocol 2 device
                        // with vid 8137 is taken by a label job but skipped by a receipt job.
                        if (printerType == PrintBean.PrinterType.标签) {
                            constraint = isPrinter;
                        } else constraint = printerType == PrintBean.PrinterType.小票
                                && (protocol == 1 || !isPrinter);
                        if (constraint) {
                            printerObject = usbObject;
                            break;
                        }
                    }
                    // 说明没有打印机
                    if (printerObject == null) {
                        if (printerType == PrintBean.PrinterType.标签) {
                            throw new RuntimeException("没有找到标签打印机");
                        }
                        throw new RuntimeException("没有找到打印机");
                    }
                    return print(printerObject.getString("pid"), printerObject.getString("vid"), usbManage, mPermissionIntent);
                } else if (bluetoothDevices.size() != 0) {
                    mPrintContent.setPrinterInterface(PrintBean.PrinterInterface.BLUETOOTH);
                    BluetoothDevice device = bluetoothDevices.get(0);
                    mPrintContent.setIpaddress(device.getAddress());
                    return print("", "", null, null);
                } else {
                    if (printerType == PrintBean.PrinterType.标签) {
                        throw new RuntimeException("没有找到标签打印机");
                    }
                    throw new RuntimeException("没有找到打印机");
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Logger.e(e, "打印报错");
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return -2;
        }
    }

    /**
     * Runs one open-print-close cycle on the shared bean and returns 0 after printing. When
     * opening fails it returns -1 for receipt and label jobs, -2 for kitchen (厨打) jobs and 0 for
     * any other type. Exceptions from drawing or sending propagate, and endPrintTask is then
     * skipped.
     */
    public int print(String productId, String deviceId, UsbManager usbManage, PendingIntent mPermissionIntent) {
        if (startPrintTask(usbManage, mPermissionIntent, productId, deviceId)) {
            doPrintTask();
            endPrintTask();
        } else {
            PrintBean.PrinterType printerType = mPrintContent.getPrinterType();
            if (printerType == PrintBean.PrinterType.小票 || printerType == PrintBean.PrinterType.标签) {
                return -1;
            }
            if (printerType == PrintBean.PrinterType.厨打) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * Opens the cash drawer through each bound receipt printer, or, when none is bound, through
     * every scanned USB device that opens. t1, t2 and t3 go unchanged to openCashdraw. The method
     * replaces mPrintContent, and only JSONException is caught here.
     */
    public void openCashbox(int t1, int t2, int t3) {
        mPrintContent = new PrintBean();
        mPrintContent.setPrinterType(PrintBean.PrinterType.小票);
        try {
            List<pos_store_printer> pos_store_printers = new pos_store_printerRead().getAllT();
            if (pos_store_printers.size() > 0) {
                for (int i = 0; i < pos_store_printers.size(); i++) {
                    String ipaddress = pos_store_printers.get(i).getIp();
                    if (TextUtils.isEmpty(ipaddress)) {
                        continue;
                    }
                    // The USB check and the network check are independent, so a value passing both
                    // is used for both attempts.
                    if (ipaddress.contains("/")) {
                        PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
                        UsbManager usbManage = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
                        String[] split = ipaddress.split("/");
                        // Same vendor/product layout as in print: the part after the slash is the
                        // product id.
                        String productId = split[1];
                        String deviceId = split[0];
                        mPrintContent.setPrinterInterface(PrintBean.PrinterInterface.USB);
                        if (startPrintTask(usbManage, mPermissionIntent, productId, deviceId)) {
                            doOpenCashbox(t1, t2, t3);
                            endPrintTask();
                        }
                    }
                    if (NetUtils.isIpAddressNo(ipaddress)) {
                        mPrintContent.setPrinterInterface(PrintBean.PrinterInterface.TCP);
                        mPrintContent.setIpaddress(ipaddress);
                        if (startPrintTask(null, null, null, null)) {
                            doOpenCashbox(t1, t2, t3);
                            endPrintTask();
                        }
                    }
                }
            } else {
                PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION), 0);
                //扫描USB口的设备连接可用的打印机
                UsbManager usbManage = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
                JSONArray usbDevices = UsbUtil.getUsbDevices(usbManage);
                // 说明该设备有USB口
                if (usbDevices.length() > 0) {
                    // Unlike print, no label or receipt filtering is applied, so every listed
                    // device is opened in turn.
                    for (int i = 0; i < usbDevices.length(); i++) {
                        JSONObject jsonObject = usbDevices.getJSONObject(i);
                        String productId = jsonObject.getString("pid");
                        String deviceId = jsonObject.getString("vid");
                        if (startPrintTask(usbManage, mPermissionIntent, productId, deviceId)) {
                            doOpenCashbox(t1, t2, t3);
                            endPrintTask();
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses a JSON array of ticket objects, each with a "contents" list and an integer
     * "printerWidth". Each ticket is drawn into a bitmap and converted to a list of byte arrays,
     * keyed by its position counting from 0. Uses no instance state.
     */
    public Map<Integer, List<byte[]>> getPrintBmpData(String printContent) {
        // 反序列的最终数据
        List<Map> printMaps = JsonUtil.toBean(printContent, List.class);
        Map<Integer, List<byte[]>> printData = new HashMap<>();
        for (int index = 0; index < printMaps.size(); index++) {
            // 获取每张票据的信息
            Map resMap = printMaps.get(index);
            List contents = (List) resMap.get("contents");
            Integer printerWidth = (Integer) resMap.get("printerWidth");
            int split = 0;
            Bitmap bit = DrawContentUtil.drawContent2Bitmap(contents, printerWidth, split);
            List<byte[]> printBmp = ImageUtils.draw2PxPointByteList1(bit);
            printData.put(index, printBmp);
        }
        return printData;
    }


    /**
     * Creates the printer from job type and interface. Receipt jobs use Bluetooth, TCP on port
     * 9100 or USB; label jobs use Bluetooth or, for any other interface, USB. Kitchen jobs reuse
     * the network printer NetPrinterManager holds for the address and register a new one when it
     * is missing. Any other type leaves the previous printer in place. Returns whether opening
     * succeeded.
     */
    private boolean startPrintTask(UsbManager usbManage, PendingIntent mPermissionIntent, String productId, String deviceId) {
        Log.i("startPrintTask", "");
        PrintBean.PrinterType printerType = mPrintContent.getPrinterType();
        if (printerType == PrintBean.PrinterType.小票) {
            if (mPrintContent.getPrinterInterface() == PrintBean.PrinterInterface.BLUETOOTH) {
                printer = new BluetoothPrinter(mPrintContent.getIpaddress());
            } else if (mPrintContent.getPrinterInterface() == PrintBean.PrinterInterface.TCP) {
                printer = new NetPrinter(mPrintContent.getIpaddress(), 9100);
            } else {
                printer = new UsbPrinter(productId, deviceId, usbManage, mPermissionIntent);
            }
        } else if (printerType == PrintBean.PrinterType.厨打) {
            // 复用已缓存的网络打印机
            printer = NetPrinterManager.getNetPrinter(mPrintContent.getIpaddress());
            if (printer == null) {
                printer = new NetPrinter(mPrintContent.getIpaddress(), 9100);
                NetPrinterManager.addNetPrinter(printer);
            }
        } else if (printerType == PrintBean.PrinterType.标签) {
            if (mPrintContent.getPrinterInterface() == PrintBean.PrinterInterface.BLUETOOTH) {
                printer = new TagBluetoothPrinter(mPrintContent.getIpaddress());
            } else {
                printer = new TagPrinter(productId, deviceId, usbManage, mPermissionIntent);
            }

        }
        printer.initPrinterData();
        printer.openPrinter();
        return printer.isOpened;
    }

    /**
     * Kitchen printers are not closed one by one; the whole NetPrinterManager cache is cleared
     * instead.
     */
    private void endPrintTask() {
        Log.i("endPrintTask", "");
        PrintBean.PrinterType printerType = mPrintContent.getPrinterType();
        if (printerType == PrintBean.PrinterType.小票) {
            printer.closePrinter();
        } else if (printerType == PrintBean.PrinterType.厨打) {
            NetPrinterManager.clearNetPrinter();
        } else if (printerType == PrintBean.PrinterType.标签) {
            printer.closePrinter();
        }
    }

    /**
     * Renders the job's layout with CanvasPrint and sends the resulting bitmap. The canvas is
     * built on the result of SerializeUtils.deepCopy rather than on the layout object the bean
     * returns.
     */
    private void doPrintTask() {
        Log.i("doPrintTask", "Begin");
        Bitmap bmp;
        CanvasPrint canvas = new CanvasPrint(SerializeUtils.deepCopy(mPrintContent.getLinearLayoutPrint()));
        PrintBean.PrinterType printerType = mPrintContent.getPrinterType();
        canvas.setPrinterType(printerType);
        if (printerType == PrintBean.PrinterType.小票) {
            canvas.getRootLayout().setWidth(mPrintContent.getPrinterWidth());
            bmp = canvas.draw();
            Log.i("Build Image", "finish-----");
            // A null bitmap sends nothing, but the caller still runs endPrintTask.
            if (bmp == null) {
                return;
            }
            // The bitmap is drawn once and sent getQuantity() times, so a quantity of 0 or less
            // sends nothing. Each copy is followed by a paper feed, an optional cut and an
            // optional beep.
            for (int i = 0; i < mPrintContent.getQuantity(); i++) {
                Log.i("Print Image", "begin-----");
                printer.printImg(bmp);
                Log.i("Print Image", "finish-----");
                // A bound roll value above 0 wins; otherwise the row count stored in Sp is fed.
                int rollRows = mPrintContent.getRoll();
                if (rollRows > 0) {
                    Log.i("rollRows", String.valueOf(rollRows));
                    printer.roll(rollRows);
                } else {
                    printer.roll(Sp.getRollnRows());
                }

                String isCut = mPrintContent.getAutoCut();
                Log.i("printerConfig.isCut", String.valueOf(isCut));
                // Only the exact value "Y" enables cutting, and null or any other value does not;
                // beep follows the same rule.
                if ("Y".equals(isCut)) {
                    printer.cut();
                }

                String isBeep = mPrintContent.getBeepEnable();
                Log.i("printerConfig.isBeep", String.valueOf(isBeep));
                if ("Y".equals(isBeep)) {
                    printer.beep();
                }
            }
        } else if (printerType == PrintBean.PrinterType.厨打) {

        } else if (printerType == PrintBean.PrinterType.标签) {
            /* 打印标签 */
            int barcodex = 0;
            int barcodey = 0;
            // The tag parameters get the width minus 3, and the bitmap uses that reduced width and
            // the height each multiplied by 8. For example, width 40 and height 30 give a tag size
            // of 37 by 30 and a 296 by 240 bitmap.
            int labelWidth = mPrintContent.getPrinterWidth() - 3;
            int labelHeight = mPrintContent.getPrinterHeight();
            printer.setTagParas(barcodex, barcodey, labelWidth, labelHeight, 2, 1, 1);

            DrawPrint rootLayout = canvas.getRootLayout();
            labelWidth *= 8;
            labelHeight *= 8;
            rootLayout.setWidth(labelWidth);
            rootLayout.setHeight(labelHeight);
            bmp = canvas.draw();
            printer.printImg(bmp);
        }
        Log.i("doPrintTask", "End");
    }

    /**
     * Needs a printer opened by startPrintTask first.
     */
    private void doOpenCashbox(int t1, int t2, int t3) {
        printer.openCashdraw(t1, t2, t3);
    }

}
