package com.pelronex.printer.printer;

/**
 * 打印参数
 * 
 */
public class PrinterConfig {
	// 打印份数
	public int copies;
	// 是否切纸
	public boolean isCut;
	// 是否响铃
	public boolean isBeep;
	// 固定行数滚纸（参数废弃）
	@Deprecated
	public int rollFixnRows;
	// 以步进为单位滚纸
	public int rollnRows;
	
	/**
	 * Only the copy count has a default. Cut and beep default to false, and the feed counts
	 * default to 0, which means no feed.
	 */
	public PrinterConfig() {
		copies = 1;
	}
}
