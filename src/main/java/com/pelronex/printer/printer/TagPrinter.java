/*
 * Drives a label printer over USB through a UsbHelper that opens the device by pid and vid.
 * setTagParas stores the label geometry and copy count in fields that printImg reads later. It
 * must run before printImg, or every value is the int default 0. printImg sends only after a
 * successful openPrinter, wrapping the bitmap's raw pixel bytes in the label command sequence.
 * roll, cut, beep and openCashdraw do nothing.
 */
package com.pelronex.printer.printer;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;

import com.pelronex.printer.utils.ImageUtils;
import com.pelronex.printer.utils.UsbHelper;

import java.util.ArrayList;

/**
 * 标签打印机
 *
 */
public class TagPrinter extends APrinter {
	private UsbHelper usbHelper;
	private UsbManager _usbManager;
	private PendingIntent _pendingIntent;

	private int leftMargin;//离左边缘距离
	private int topMargin;//离上边缘距离
	private int width;//宽度
	private int height;//高度
	private int gap;//间隙
	private int direction;//方向
	private int num;//份数

	public TagPrinter(String pid, String vid, UsbManager usbManager, PendingIntent pendingIntent) {
		_usbManager = usbManager;
		_pendingIntent = pendingIntent;
		usbHelper = new UsbHelper();
		this.pid = pid;
		this.vid = vid;
	}

	@Override
	public void initPrinterData() {
		type = 4;
		definition = 203;
		isOpened = false;
	}

	@Override
	public void openPrinter() {
		System.out.println("tag openPrinter");
		// isOpened takes the result of openUsbDevice; the println calls around it only write to
		// standard output.
		if (usbHelper.openUsbDevice(_usbManager, pid, vid, _pendingIntent))
			isOpened = true;
		else isOpened = false;
		System.out.println(isOpened);
	}

	@Override
	public void closePrinter() {
		usbHelper.closeUsbDevice();
		isOpened = false;
	}

	@Override
	public void printImg(Bitmap bitmap) {
		if (isOpened) {
			ArrayList<byte[]> bytesList = handleLine2Bytes(leftMargin, topMargin, width, height, gap, direction, num,
					ImageUtils.draw2RawPxPointByteList(bitmap));
			if (bytesList != null)
				usbHelper.sendData2UsbDevice(bytesList);
		}
	}

	@Override
	public void roll(int n) {

	}

	@Override
	public void cut() {

	}

	@Override
	public void beep() {

	}

	@Override
	public void openCashdraw(int t, int t_on, int t_off) {

	}

	@Override
	public void setTagParas(int leftMargin, int topMargin, int width, int height, int gap, int direction, int num) {
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
		this.width = width;
		this.height = height;
		this.gap = gap;
		this.direction = direction;
		this.num = num;
	}

	/**
	 * The parameters shadow the fields of the same names, and printImg passes in the stored field
	 * values. The order is fixed: size, gap and direction first, then the setup commands, then CLS
	 * before the bitmap, and the print count last. This puts the picture into the buffer that was
	 * just cleared before number copies are printed.
	 */
	public ArrayList<byte[]> handleLine2Bytes(int leftMargin, int topMargin, int width, int height, int gap, int direction, int number, byte[] bytes) {
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		//设置标签尺寸
		list.add(Command.setTagSize(width, height));
		//设置标签间隙
		list.add(Command.setTagGAP(gap));
		//设置吐出方向
		list.add(Command.setTagDirection(direction));
		//设置参考原点
		list.add(Command.setTagRefference());
		//标签偏移
		list.add(Command.setTagOffset());
		//剥纸
		list.add(Command.setTagPeel());
		//切纸
		list.add(Command.setTagCut());
		//撕纸
		list.add(Command.setTagTear());
		//清除缓存区
		list.add(Command.setCLS());
		//绘制图片
		list.add(Command.printTagBmp(leftMargin, topMargin, width, height, 1, bytes));
		//打印份数
		list.add(Command.setTagPrint(number));
		return list;
	}
}
