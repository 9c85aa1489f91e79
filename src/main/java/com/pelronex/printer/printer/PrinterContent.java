/*
 * Holds one print job as a plain mutable bean: printer identity and address, job options, an
 * IdBean of three string identifiers and a list of ContentsBean lines. No method validates or
 * converts anything; each getter returns the stored reference and each setter replaces it. Several
 * option fields start with defaults, so a job built without setters still has values, for example
 * printNum 1 and printerWidth 48.
 */
package com.pelronex.printer.printer;

import java.util.List;

public class PrinterContent {
	/**
	 * Holds one print line with the same five values, under the same names, that
	 * NetPrinter.handleLines reads from each line map.
	 */
	public static class ContentsBean {
		/**
		 * In handleLines, 0 marks a text line and 1 a control line; other values are skipped
		 * there.
		 */
		private int type;
		private String content;
		/**
		 * handleLines reads this only for type 1 lines: 0 feeds paper, 1 cuts and 3 beeps.
		 */
		private int remark;
		/**
		 * handleLines reads para only when this is at least 1, and reads the alignment entries
		 * only when it is exactly 3. It must therefore not exceed the real size of the list.
		 */
		private int paraLen;
		/**
		 * Entries, in order: a size selector from 0 to 3, an alignment of 2 or 3, and a length,
		 * where 0 adds one more tab.
		 */
		private List<Integer> para;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public int getRemark() {
			return remark;
		}

		public void setRemark(int remark) {
			this.remark = remark;
		}

		public int getParaLen() {
			return paraLen;
		}

		public void setParaLen(int paraLen) {
			this.paraLen = paraLen;
		}

		public List<Integer> getPara() {
			return para;
		}

		public void setPara(List<Integer> para) {
			this.para = para;
		}
	}

	public static class IdBean {
		private String id;
		private String sellId;
		private String sellNo;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getSellId() {
			return sellId;
		}

		public void setSellId(String sellId) {
			this.sellId = sellId;
		}

		public String getSellNo() {
			return sellNo;
		}

		public void setSellNo(String sellNo) {
			this.sellNo = sellNo;
		}
	}

	private IdBean id;
	private String printerName;
	private String ipaddress;
	private int printerType = 3;
	private String printerModel;
	private int printerFlag = 1;
	private int printBeep = 0;
	/**
	 * This is a String, not a boolean, and its default is the text true.
	 */
	private String printCut = "true";
	private int printRoll = 0;
	private int printNum = 1;
	/**
	 * 48 is one of the three widths, along with 32 and 76, for which handleLines adds alignment
	 * tabs.
	 */
	private int printerWidth = 48;
	private int hasPrinted;
	private int isComboMeal;
	private int isRetry;
	private int spanTime;
	private int printType;
	private List<String> sellDetailId;
	private List<ContentsBean> contents;

	public IdBean getId() {
		return id;
	}

	public void setId(IdBean id) {
		this.id = id;
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public String getIpaddress() {
		return ipaddress;
	}

	public void setIpaddress(String ipaddress) {
		this.ipaddress = ipaddress;
	}

	public int getPrinterType() {
		return printerType;
	}

	public void setPrinterType(int printerType) {
		this.printerType = printerType;
	}

	public String getPrinterModel() {
		return printerModel;
	}

	public void setPrinterModel(String printerModel) {
		this.printerModel = printerModel;
	}

	public int getPrinterFlag() {
		return printerFlag;
	}

	public void setPrinterFlag(int printerFlag) {
		this.printerFlag = printerFlag;
	}

	public int getPrintBeep() {
		return printBeep;
	}

	public void setPrintBeep(int printBeep) {
		this.printBeep = printBeep;
	}

	public String getPrintCut() {
		return printCut;
	}

	public void setPrintCut(String printCut) {
		this.printCut = printCut;
	}

	public int getPrintRoll() {
		return printRoll;
	}

	public void setPrintRoll(int printRoll) {
		this.printRoll = printRoll;
	}

	public int getPrintNum() {
		return printNum;
	}

	public void setPrintNum(int printNum) {
		this.printNum = printNum;
	}

	public int getPrinterWidth() {
		return printerWidth;
	}

	public void setPrinterWidth(int printerWidth) {
		this.printerWidth = printerWidth;
	}

	public int getHasPrinted() {
		return hasPrinted;
	}

	public void setHasPrinted(int hasPrinted) {
		this.hasPrinted = hasPrinted;
	}

	public int getIsComboMeal() {
		return isComboMeal;
	}

	public void setIsComboMeal(int isComboMeal) {
		this.isComboMeal = isComboMeal;
	}

	public int getIsRetry() {
		return isRetry;
	}

	public void setIsRetry(int isRetry) {
		this.isRetry = isRetry;
	}

	public int getSpanTime() {
		return spanTime;
	}

	public void setSpanTime(int spanTime) {
		this.spanTime = spanTime;
	}

	public int getPrintType() {
		return printType;
	}

	public void setPrintType(int printType) {
		this.printType = printType;
	}

	public List<String> getSellDetailId() {
		return sellDetailId;
	}

	public void setSellDetailId(List<String> sellDetailId) {
		this.sellDetailId = sellDetailId;
	}

	public List<ContentsBean> getContents() {
		return contents;
	}

	public void setContents(List<ContentsBean> contents) {
		this.contents = contents;
	}
}
