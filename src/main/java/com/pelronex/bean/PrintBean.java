/*
 * Serializable settings for one print job: connection and model values, page size, copy count and
 * content. Content is either a CanvasPrint or ContentsBean records built by the instanceContent
 * helpers. The printer type is copied into the CanvasPrint when it is attached, and that decides
 * how CanvasPrint draws.
 */
package com.pelronex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrintBean implements Serializable{
    private String ipaddress;
    private String printerModel;
    private int printerFlag;
    private String beepEnable;
    private String autoCut;
    private int roll;
    private int quantity;
    private int mode;
    private int printGap;
    /**
     * Defaults to 384; the instanceContent overloads that take no align pass this value in the
     * align slot.
     */
    private int printerWidth = 384;
    private int printerHeight;
    private String printerName;
    /**
     * Defaults to USB, while printerType has no default and stays null until set.
     */
    private PrinterInterface printerInterface = PrinterInterface.USB;
    private PrinterType printerType ;

    private LinearLayoutPrint linearLayoutPrint;
    private CanvasPrint contents;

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
    public PrinterInterface getPrinterInterface() {
        return printerInterface;
    }

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    public PrinterType getPrinterType() {
        return printerType;
    }

    public void setPrinterType(PrinterType printerType) {
        this.printerType = printerType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }



    public int getPrinterWidth() {
        return printerWidth;
    }

    public void setPrinterWidth(int printerWidth) {
        this.printerWidth = printerWidth;
    }

    public int getPrinterHeight() {
        return printerHeight;
    }

    public void setPrinterHeight(int printerHeight) {
        this.printerHeight = printerHeight;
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

    public String getBeepEnable() {
        return beepEnable;
    }

    public void setBeepEnable(String beepEnable) {
        this.beepEnable = beepEnable;
    }

    public String getAutoCut() {
        return autoCut;
    }

    public void setAutoCut(String autoCut) {
        this.autoCut = autoCut;
    }

    public int getRoll() {
        return roll;
    }

    public void setRoll(int roll) {
        this.roll = roll;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPrintGap() {
        return printGap;
    }

    public void setPrintGap(int printGap) {
        this.printGap = printGap;
    }

    public LinearLayoutPrint getLinearLayoutPrint() {
        return linearLayoutPrint;
    }

    public void setLinearLayoutPrint(LinearLayoutPrint linearLayoutPrint) {
        this.linearLayoutPrint = linearLayoutPrint;
    }
    public CanvasPrint getContents() {
        return contents;
    }

    public void setContents(CanvasPrint contents) {
        // The canvas takes the type only here, so setPrinterType must come first; later changes do
        // not reach it. A null type makes CanvasPrint draw black on white without the 小票 extra
        // rows, and a null contents throws NullPointerException.
        contents.setPrinterType(printerType);
        this.contents = contents;
    }

    public enum PrinterInterface{
        USB, BLUETOOTH, TCP
    }

    /**
     * In CanvasPrint, 标签 draws white on black, the others black on white, and 小票 adds 3 rows to
     * the bitmap height.
     */
    public enum PrinterType{
        小票, 标签, 厨打
    }

    public ContentsBean instanceContent(String text, int size, int orientation, int align){
        // Builds a type-0 record with remark 12 whose para list holds size, orientation and align
        // in that order, so paraLen becomes 3.
        ContentsBean contents = new ContentsBean();
        contents.setType(0);
        contents.setRemark(12);
        contents.setContent(text);
        ArrayList<Integer> list = new ArrayList<>();
        list.add(size);
        list.add(orientation);
        list.add(align);
        contents.setPara(list);
        return contents;
    }

    public ContentsBean instanceContent(String text,  int orientation, int align){
       return  instanceContent(text, 9,orientation, align);
    }
    public ContentsBean instanceContent(String text, int size){
        // Orientation 0 and the printer width as align, e.g. with the default width
        // instanceContent("x", 12) gives para [12, 0, 384].
        return  instanceContent(text, size,0, getPrinterWidth());
    }
    public ContentsBean instanceContent(String text){
        return  instanceContent(text, 9,0, getPrinterWidth());
    }
    public ContentsBean newline(){
        // A blank line: empty text, size 0, orientation 0 and the printer width.
        return instanceContent("",0, 0, getPrinterWidth());
    }

    /**
     * Record of one content line: a type, the text, a remark value and an integer parameter list
     * whose length is kept in paraLen.
     */
    public static class ContentsBean {

        private int type;
        private String content = "";
        private int remark = 12;
        private int paraLen;//有效参数的个数
        private List<Integer> para;//参数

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
            // paraLen is only set here, so later changes to the same list are not reflected in it;
            // a null list throws NullPointerException.
            setParaLen(para.size());
        }
    }
}
