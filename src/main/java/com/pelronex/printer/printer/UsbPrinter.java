/*
 * Sends receipt-printer commands through one UsbHelper to a USB device chosen by pid and vid.
 * openPrinter stores the open result in isOpened, and each output method sends only while it is
 * true. Images use the same draw2PxPointByteList conversion as NetPrinter, with log lines marking
 * the start and end of conversion and sending. printText is empty, so text jobs print nothing
 * here.
 */
package com.pelronex.printer.printer;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.pelronex.printer.utils.ImageUtils;
import com.pelronex.printer.utils.UsbHelper;

import java.util.List;
import java.util.Map;

/**
 * USB连接的打印机
 *
 */
public class UsbPrinter extends APrinter {
	private UsbHelper usbHelper;
	private UsbManager _usbManager;
	private PendingIntent _pendingIntent;

	public UsbPrinter(String pid, String vid, UsbManager usbManager, PendingIntent pendingIntent) {
		_usbManager = usbManager;
		_pendingIntent = pendingIntent;
		usbHelper = new UsbHelper();
		this.pid = pid;
		this.vid = vid;
	}

	@Override
	public void initPrinterData() {
		// Sets type 2 here, while TagPrinter sets type 4; both use definition 203.
		type = 2;
		definition = 203;
		isOpened = false;
	}

	@Override
	public void openPrinter() {
		if (usbHelper.openUsbDevice(_usbManager, pid, vid, _pendingIntent))
			isOpened = true;
		else isOpened = false;
	}

	@Override
	public void closePrinter() {
		usbHelper.closeUsbDevice();
		isOpened = false;
	}

	@Override
	public void printImg(Bitmap bitmap) {
		if (isOpened) {
			Log.i("Handle Image", "begin-----");
			List<byte[]> list = ImageUtils.draw2PxPointByteList(bitmap);
			Log.i("Handle Image", "end-------");
			// An empty conversion result skips both the send and its log lines.
			if (list.size() > 0) {
				Log.i("Send Image", "begin-----");
				usbHelper.sendData2UsbDevice(list);
				Log.i("Send Image", "end-------");
			}
		}
	}

	@Override
	public void printText(List<Map> list, PrinterConfig config, int printerWidth) {

	}

	@Override
	public void roll(int n) {
		if (isOpened)
			usbHelper.sendData2UsbDevice(Command.printAndFeedLines(n));
	}

	@Override
	public void cut() {
		if (isOpened)
			usbHelper.sendData2UsbDevice(Command.ESC_CUT_PAPER);
	}

	@Override
	public void beep() {
		if (isOpened)
			usbHelper.sendData2UsbDevice(Command.ESC_BEEP);
	}

	@Override
	public void openCashdraw(int t, int t_on, int t_off) {
		if (isOpened && usbHelper != null) {
			usbHelper.sendData2UsbDevice(Command.setOpenCashdraw(t, t_on, t_off));
		}
	}
}
