/*
 * Carries the data for one kitchen ticket print job: the sales lines, the template mode, paper
 * width, cut setting, round number, and header texts such as table, order number and title.
 * Callers fill it through its setters. They can duplicate it either with the copy constructor or
 * with clone(). The two copies differ: the constructor does not copy isPre, while clone() copies
 * every field. In both cases the copy refers to the same salesDetails list as the source, so
 * changes to that list are seen by both.
 */
package com.evvitor.aibaopos.utils.print;

import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;

import java.io.Serializable;
import java.util.List;

public class KitchenPrintBean implements Serializable,Cloneable {
    //是否是预结
    boolean isPre ;

    public boolean isPre() {
        return isPre;
    }

    public void setPre(boolean pre) {
        this.isPre = pre;
    }
    /**
     * Copies each field except isPre, which therefore stays false in the new object. The sales
     * detail list is shared by reference, not duplicated.
     */
    public KitchenPrintBean (KitchenPrintBean clone){
        this.salesDetails=clone.getSalesDetails();
        this.mode=clone.getMode();
        this.paperWidth=clone.getPaperWidth();
        this.autoCut=clone.getAutoCut();
        this.roll=clone.getRoll();
        this.tableName=clone.getTableName();
        this.salesNo=clone.getSalesNo();
        this.serialNum=clone.getSerialNum();
        this.printTime=clone.getPrintTime();
        this.remark=clone.getRemark();
        this.title=clone.title;
        this.personNum=clone.getPersonNum();

    }
    /**
     * Sales lines to print. This list is shared with any object built from this one by the
     * constructor or by clone().
     */
    private List<POS_SalesDetail> salesDetails;//销售明细


    private int mode;//打印模板
    private int paperWidth;//纸张宽度
    /**
     * Auto-cut setting, held as a String rather than a boolean.
     */
    private String autoCut;//自动切
    private int roll;//打印轮次
    private String tableName;//餐台名
    private String salesNo;//单号
    private String serialNum;//流水号
    private String printTime;//打印时间
    private String remark;//汇总信息
    private String title;//标题
    private String personNum;///就餐人数


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<POS_SalesDetail> getSalesDetails() {
        return salesDetails;
    }

    public void setSalesDetails(List<POS_SalesDetail> salesDetails) {
        this.salesDetails = salesDetails;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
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

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getSalesNo() {
        return salesNo;
    }

    public void setSalesNo(String salesNo) {
        this.salesNo = salesNo;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getPrintTime() {
        return printTime;
    }

    public void setPrintTime(String printTime) {
        this.printTime = printTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public KitchenPrintBean() {
    }
    @Override
    public KitchenPrintBean clone(){
        try {
            return (KitchenPrintBean)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }



}
