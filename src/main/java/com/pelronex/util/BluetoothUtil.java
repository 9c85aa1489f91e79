/*
 * Keeps one shared RFCOMM socket to a bonded Bluetooth printer and writes byte data to it. Either
 * connectBlueTooth overload fills the static bluetoothSocket field, both sendData overloads write
 * to it, and disconnectBlueTooth closes it and resets it to null. The no-argument connect looks up
 * one fixed bonded address. The other connects to a device the caller picked, for example from
 * getBluetoothPrinter. Because the socket is static, every caller in the process shares one
 * connection.
 */
package com.pelronex.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BluetoothUtil {
    /**
     * 使用Classic蓝牙的Serial Port Profile(SPP)，即串口服务。
     * 打印机串口服务的Uuid：00001101-0000-1000-8000-00805F9B34FB
     */
    private static final UUID PRINTER_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Hardware address compared with each bonded device in getDevice.
     */
    private static final String Innerprinter_Address = "00:11:22:33:44:55";
    /**
     * The single shared connection; null means not connected, and every connect and send checks
     * it.
     */
    private static BluetoothSocket bluetoothSocket;

    /**
     * 获取蓝牙适配器 不同的设备可能会有不同的蓝牙模块
     *
     * @return
     */
    private static BluetoothAdapter getBTAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 根据mac地址获取已配对的蓝牙设备
     *
     * @return
     */
    private static BluetoothDevice getDevice(BluetoothAdapter adapter) {
        // Returns the first bonded device whose address equals Innerprinter_Address, or null when
        // none does or the bonded set is empty.
        BluetoothDevice btDevice = null;
        Set<BluetoothDevice> bluetoothDevices = adapter.getBondedDevices();
        for (BluetoothDevice btDev : bluetoothDevices) {
            if (btDev.getAddress().equals(Innerprinter_Address)) {
                btDevice = btDev;
                break;
            } else {
                btDevice = null;
            }
        }
        return btDevice;
    }

    /**
     * 获取蓝牙串口服务，打开socket连接
     *
     * @param device
     * @return
     * @throws IOException
     */
    private static BluetoothSocket getSocket(BluetoothDevice device)
            throws IOException {
        BluetoothSocket socket = null;
        socket = device.createRfcommSocketToServiceRecord(PRINTER_UUID);
        // If connect fails, the socket is closed before the exception is rethrown, so a failed
        // attempt leaves nothing open and the caller sees the original exception.
        try {
            socket.connect();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return socket;
    }

    /**
     * 尝试连接内置打印机的方法
     *
     * @return 执行结果
     */
    public static boolean connectBlueTooth() {
        // A non-null socket counts as connected without an isConnected check, so after any earlier
        // success this returns true at once.
        if (bluetoothSocket == null) {
            BluetoothAdapter bluetoothAdapter = getBTAdapter();
            // 支持蓝牙，蓝牙可用
            if (bluetoothAdapter == null) {
                return false;
            } else if (!bluetoothAdapter.isEnabled()) {
                return false;
            }
            // 蓝牙可用的情况下选择打印机
            BluetoothDevice device = getDevice(bluetoothAdapter);
            if (device == null) {
                return false;
            }
            try {
                bluetoothSocket = getSocket(device);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 正规的连接蓝牙打印机方法
     * @param context
     * @param device
     * @return
     */
    public static boolean connectBlueTooth(Context context, BluetoothDevice device) {
        // Reconnects when there is no socket or it has dropped: any old socket is closed first,
        // then a new one to the given device replaces it.
        if(bluetoothSocket == null || !bluetoothSocket.isConnected()) {
            disconnectBlueTooth(context);
            try {
                bluetoothSocket = getSocket(device);
            } catch (IOException e) {
                e.getMessage();
                e.printStackTrace();
                Log.d(BluetoothUtil.class.getSimpleName(), "蓝牙连接失败!");
                return false;
            }
        }
        return true;
    }

    /**
     * 断开蓝牙连接
     *
     * @param mContext
     */
    public static void disconnectBlueTooth(Context mContext) {
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.getOutputStream().close();
                bluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared even when close throws, so the next connect builds a fresh socket instead of
            // reusing a broken one.
            bluetoothSocket = null;
        }
    }

    /**
     * 发送数据
     *
     * @param bytes
     *        指令
     */
    public static void sendData(byte[] bytes) {
        // Writes the whole array without flushing; a write error is only printed and the socket is
        // kept.
        if (bluetoothSocket != null) {
            try {
                OutputStream os = bluetoothSocket.getOutputStream();
                os.write(bytes, 0, bytes.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("kaltin", "bluetoothSocketttt null");
            disconnectBlueTooth(null);
        }
    }

    /**
     * 批量发送数据
     *
     * @param list
     */
    public static void sendData(List<byte[]> list) {
        if (bluetoothSocket != null) {
            try {
                OutputStream os = bluetoothSocket.getOutputStream();
                int nSize = list.size();
                int i;
                byte[] data;
                for (int j = 0; j < nSize; j++) {
                    data = list.get(j);
                    int size = data.length;
                    // A 25000-byte array gives nTimes 2 and nMod 4520, so it writes bytes 0 to
                    // 4519, then 4520 to 14759, then 14760 to 24999. A 20480-byte array has nMod
                    // 0, starts at i equal to 1 and writes two 10240-byte blocks. An empty array
                    // writes nothing.
                    int nTimes = size / 10240;
                    int nMod = size % 10240;
                    byte[] buffer = null;
                    // 先发送余数部分，再按10240字节分块发送
                    i = (nMod > 0) ? 0 : 1;
                    for (; i <= nTimes; i++) {
                        if (i == 0) {
                            buffer = new byte[nMod];
                            System.arraycopy(data, 0, buffer, 0, nMod);
                            os.write(buffer, 0, nMod);
                        } else {
                            buffer = new byte[10240];
                            System.arraycopy(data, (i - 1) * 10240 + nMod, buffer, 0, 10240);
                            os.write(buffer, 0, 10240);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any write failure closes and clears the shared socket, so later sends only log
                // until a connect call succeeds.
                disconnectBlueTooth(null);
            }
        } else {
            Log.i("kaltin", "bluetoothSocketttt null");
        }
    }

    /**
     * 获取蓝牙打印机
     *
     * @return
     */
    public static List<BluetoothDevice> getBluetoothPrinter() {
        List<BluetoothDevice> list = new ArrayList<>();
        // Returns an empty list when the device has no Bluetooth adapter.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return list;
        }
        Set<BluetoothDevice> bluetoothDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        for (BluetoothDevice device : bluetoothDevices) {
            // Keeps bonded devices whose major class is IMAGING or UNCATEGORIZED; no discovery is
            // run, so unpaired printers never appear.
            int type = device.getBluetoothClass().getMajorDeviceClass();
            if (type == BluetoothClass.Device.Major.IMAGING || type == BluetoothClass.Device.Major.UNCATEGORIZED) {
                list.add(device);
            }
        }

        return list;
    }
}
