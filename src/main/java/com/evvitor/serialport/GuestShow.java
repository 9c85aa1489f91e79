/*
 * Sends text to a customer display on a serial port opened in the constructor. unit, total, pay
 * and change each pass their own type code (0x31 to 0x34) and start a new thread. That thread
 * calls the synchronized sender, which builds one frame and writes it to the shared output stream.
 */
package com.evvitor.serialport;

import android_serialport_api.SerialPort;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GuestShow {

	private SerialPort serialPort = null;
	private byte[] cmdType = { };
	private byte[] cmdContent = { };
	/**
	 * Terminator byte copied into the last position of every frame.
	 */
	private byte[] cmdEnd = {(byte)0x0D};
	String portName = "";
	private int baudrate = 2400;
	protected OutputStream mOutputStream;
	private InputStream mInputStream;

	/**
	 * 初始化打开串口
	 */
	public GuestShow(String portName, int baudrate)
	{
		// If opening fails the stream stays null, so each later send fails inside the sender and
		// returns false.
		this.portName = portName;
		this.baudrate = baudrate;
		File device;
		try {
			device = new File("/dev/", portName);
			serialPort = new SerialPort(device, baudrate, 0);
			mOutputStream = serialPort.getOutputStream();
		} catch (Exception e) {
			Logger.e("客显打开失败%s", e.getMessage());
			close();
		}
	}


	/**
	 * 单价
	 */
	public void unit(final String id)
	{
		open_con(0x31,id);
	}

	/**
	 * 总价
	 */
	public void total(final String id)
	{
		open_con(0x32,id);
	}

	/**
	 * 付款信息
	 */
	public void pay(final String id)
	{
		open_con(0x33,id);
	}

	/**
	 * 找零
	 */
	public void change(final String id)
	{
		open_con(0x34,id);
	}

	/**
	 * 在线程中发送数据
	 */
	private void open_con(final int type,final String id) {
		// Callers never block on the port; because the sender is synchronized, frames from quick
		// successive calls do not interleave, though their order is not fixed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				open_con(portName, baudrate,type,id);
			}
		}).start();
	}

	/**
	 * 发送数据到客显
	 */
	private synchronized boolean open_con(String port, int baudrate ,int type ,String id) {
		// Any failure while building or writing the frame returns false instead of throwing.
		try {
			byte[] idByte = id.getBytes();
			// Frame size is text length plus 7: offsets 0-2 from cmdType, 3-5 from cmdContent,
			// text from 6, terminator last; "12.50" gives 12 bytes with the terminator at index
			// 11.
			byte[] byte_bufray = new byte[idByte.length + 7];
			cmdType[2] = (byte)type;
			System.arraycopy(cmdType, 0, byte_bufray, 0, 3);
			System.arraycopy(cmdContent, 0, byte_bufray, 3, 3);
			System.arraycopy(idByte, 0, byte_bufray, 6, idByte.length);
			System.arraycopy(cmdEnd, 0, byte_bufray, idByte.length + 6, 1);
			mOutputStream.write(byte_bufray);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * 关串口
	 */
	public void close(){
		// The port is closed in finally, so it is released even if closing the stream throws.
		if (serialPort != null) {
			try {
				mOutputStream.close();
				mOutputStream = null;
			} catch (IOException e) {
			}
			finally {
				serialPort.close();
				serialPort = null;
			}
		}
	}
}
