/*
 * Carries one printer's settings and an optional list of POS_Item_Spu items, each as a plain field
 * with a one-line getter and setter. No setter validates or converts its value, so unset numbers
 * read as 0 and unset strings as null. Gson reads and writes the interface setting under the JSON
 * key "interface" and also accepts "Interface" on input.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import com.dorbenor.netlibrary.okhttp.request.Ignore;
import com.google.gson.annotations.SerializedName;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;

import java.util.List;

public class pos_store_printer extends BaseBean {

    private String name;//打印机名称
    private String ip;//打印机IP
    private String driverName;//驱动名称
    /**
     * Gson maps this field to the key "interface" on output. On input it also fills the field from
     * "Interface", and if both keys are present, the last one read wins.
     */
    @SerializedName(value = "interface",alternate = "Interface" )
    private String interface_alias;//interface 是关键字，同时兼容属性名 Interface
    private String printerType;//打印机型号
    /**
     * quantity and the size, margin and position values are ints with no range check, and 0 is
     * both the unset default and a value that can be stored.
     */
    private int quantity;//打印份数
    private int paperWidth;//纸张宽度
    private int paperHeight;//纸张高度
    private int rowLedge;//左对齐边距
    private String model;
    private int port;
    private int baudrate;
    /**
     * beepEnable and autoCut are held as strings rather than booleans, and this bean does no
     * parsing, so they keep whatever text was supplied.
     */
    private String beepEnable;
    private String autoCut;
    private int roll;
    private int mode;
    private int printX;
    private int printY;
    private int printGap;
    private int leftMargin;
    private int topMargin;
    private String createdBy;//创建人
    private String createdTime;//创建时间
    private String lastUpdateTime;//最后更新时间
    @Ignore
    private List<POS_Item_Spu> spus;

    public void setName(String name){this.name=name;}
    public String getName(){return this.name;}
    public void setIp(String ip){this.ip=ip;}
    public String getIp(){return this.ip;}
    public void setDriverName(String driverName){this.driverName=driverName;}
    public String getDriverName(){return this.driverName;}
    /**
     * These accessors for interface_alias are named after the JSON key, not after the field.
     */
    public void setInterface(String interface_alias){this.interface_alias=interface_alias;}
    public String getInterface(){return this.interface_alias;}
    public void setPrinterType(String printerType){this.printerType=printerType;}
    public String getPrinterType(){return this.printerType;}
    public void setQuantity(int quantity){this.quantity=quantity;}
    public int getQuantity(){return this.quantity;}
    public void setPaperWidth(int paperWidth){this.paperWidth=paperWidth;}
    public int getPaperWidth(){return this.paperWidth;}
    public void setPaperHeight(int paperHeight){this.paperHeight=paperHeight;}
    public int getPaperHeight(){return this.paperHeight;}
    public void setRowLedge(int rowLedge){this.rowLedge=rowLedge;}
    public int getRowLedge(){return this.rowLedge;}
    public void setModel(String model){this.model=model;}
    public String getModel(){return this.model;}
    public void setPort(int port){this.port=port;}
    public int getPort(){return this.port;}
    public void setBaudrate(int baudrate){this.baudrate=baudrate;}
    public int getBaudrate(){return this.baudrate;}
    public void setBeepEnable(String beepEnable){this.beepEnable=beepEnable;}
    public String getBeepEnable(){return this.beepEnable;}
    public void setAutoCut(String autoCut){this.autoCut=autoCut;}
    public String getAutoCut(){return this.autoCut;}
    public void setRoll(int roll){this.roll=roll;}
    public int getRoll(){return this.roll;}
    public void setMode(int mode){this.mode=mode;}
    public int getMode(){return this.mode;}
    public void setPrintX(int printX){this.printX=printX;}
    public int getPrintX(){return this.printX;}
    public void setPrintY(int printY){this.printY=printY;}
    public int getPrintY(){return this.printY;}
    public void setPrintGap(int printGap){this.printGap=printGap;}
    public int getPrintGap(){return this.printGap;}
    public void setLeftMargin(int leftMargin){this.leftMargin=leftMargin;}
    public int getLeftMargin(){return this.leftMargin;}
    public void setTopMargin(int topMargin){this.topMargin=topMargin;}
    public int getTopMargin(){return this.topMargin;}
    public void setCreatedBy(String createdBy){this.createdBy=createdBy;}
    public String getCreatedBy(){return this.createdBy;}
    public void setCreatedTime(String createdTime){this.createdTime=createdTime;}
    public String getCreatedTime(){return this.createdTime;}
    public void setLastUpdateTime(String lastUpdateTime){this.lastUpdateTime=lastUpdateTime;}
    public String getLastUpdateTime(){return this.lastUpdateTime;}
    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getSpus. The setter is named setSpu while the getter is getSpus.
     */
    public void setSpu(List<POS_Item_Spu> spus) {
        this.spus=spus;
    }

    public List<POS_Item_Spu> getSpus() {
        return spus;
    }
}
