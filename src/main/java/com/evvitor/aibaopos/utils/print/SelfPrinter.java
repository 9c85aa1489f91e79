/*
 * Sends ESC/POS command bytes to a printer, either through PrinterAPI over an ExtUSBAPI connection
 * or through BluetoothUtil to a bonded device. testPrint connects with init, builds the commands
 * from MouldPrinter, appends two line feeds and hands the bytes to the private overload.
 */
package com.evvitor.aibaopos.utils.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.pelronex.util.BluetoothUtil;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;
import com.evvitor.aibaopos.MyApp;
import com.szsicod.print.escpos.PrinterAPI;
import com.szsicod.print.io.InterfaceAPI;

import java.util.Set;
import java.util.Vector;

public class SelfPrinter {
    private PrinterAPI mPrinter = new PrinterAPI();
    /**
     * A single instance created lazily by getPrinter, so mPrinter and io are shared by all
     * callers.
     */
    private static SelfPrinter printer;
    InterfaceAPI io = null;

    public static synchronized SelfPrinter getPrinter() {
        if (printer == null)
            printer = new SelfPrinter();
        return printer;
    }

    /**
     * INPUT connects a new ExtUSBAPI and succeeds only when connect returns 0. BLUETOOTH looks up
     * the bonded device whose address equals the one in printType; it returns false when none
     * matches and true after connecting, without checking the result. Other types return true
     * without doing anything.
     */
    public boolean init(PrintType printType, PrintType.PrintEnum type) {
        if (PrintType.PrintEnum.INPUT == type) {
            io = new ExtUSBAPI(MyApp.getContext());
            int iResult = mPrinter.connect(io);
            return iResult == 0;
        } else if (PrintType.PrintEnum.BLUETOOTH == type) {
            Set<BluetoothDevice> bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
            BluetoothDevice device = null;
            for (BluetoothDevice bondedDevice : bondedDevices) {
                if (bondedDevice.getAddress().equals(printType.getAddress())) {
                    device = bondedDevice;
                    break;
                }
            }
            if (device == null)
                return false;
            BluetoothUtil.connectBlueTooth(MyApp.getContext(), device);
            return true;
        }
        return true;
    }

    /**
     * For a type other than INPUT or BLUETOOTH, init passes but sending returns false.
     */
    public boolean testPrint(PrintType printType, PrintType.PrintEnum type, MouldPrinter mouldPrinter) {
        if (init(printType, type)) {
            EscCommand command = mouldPrinter.buildPrint(printType, type, false);
            command.addText("\n\n");
            return testPrint(printType, type, command.getCommand(), 0);
        }
        return false;
    }

    private boolean testPrint(PrintType printType, PrintType.PrintEnum type, Vector<Byte> datas, int number) {
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        if (PrintType.PrintEnum.INPUT == type) {
            // INPUT succeeds only when writeIO reports every byte written within the 2000 limit.
            // Bluetooth counts as success once the data is sent.
            if (bytes.length != mPrinter.writeIO(bytes, 0, bytes.length, 2000))
                return false;
        } else if (PrintType.PrintEnum.BLUETOOTH == type) {
            BluetoothUtil.sendData(bytes);
        } else {
            return false;
        }
        return true;
    }
}
