/*
 * Builds label layouts for a single sale line as a vertical LinearLayoutPrint of TextPrint items,
 * stores the layout in the given PrintBean and returns whatever printTask.print returns.
 * labelPrint and takeoutLabelPrint differ in how they group rows, where the item name comes from,
 * how add-on names are joined and when the remark is shown. The class has no fields, so calls do
 * not depend on each other or on their order.
 */
package com.evvitor.aibaopos.utils.print;

import android.text.Layout;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.pelronex.bean.LinearLayoutPrint;
import com.pelronex.bean.PrintBean;
import com.pelronex.bean.TextPrint;
import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;

public class PrintService {

    /**
     * 打印标签
     */
    public int labelPrint(POS_SalesDetail detail, PrintTask printTask, PrintBean bean, String price, String serialNum, String salesTime, String tableName, String printRemark, boolean isReprint) {
        LinearLayoutPrint linearLayoutPrint1 = new LinearLayoutPrint();
        linearLayoutPrint1.setOrientation(LinearLayout.VERTICAL);
        //标签第一个头
        TextPrint textPrint_labelheadfirst = new TextPrint();
        // Reprinted labels get -重 appended to the store name.
        textPrint_labelheadfirst.setText(C.StoreName + (isReprint ? "-重" : ""));
        //标签打印时，设置内容居中
        textPrint_labelheadfirst.setAlign(Layout.Alignment.ALIGN_CENTER);
        linearLayoutPrint1.addItem(textPrint_labelheadfirst);

        // The table row appears only when the table name is non-empty.
        if (!TextUtils.isEmpty(tableName)) {
            TextPrint textPrint_labelstaff = new TextPrint();
            textPrint_labelstaff.setText("桌/牌:" + tableName);
            textPrint_labelstaff.setWidth(-2);
            linearLayoutPrint1.addItem(textPrint_labelstaff);
        }

        // Serial number and price share one row; the price has weight 1 and opposite alignment, so
        // it fills the rest of the width and sits at the right edge.
        LinearLayoutPrint linearLayoutPrint3 = new LinearLayoutPrint();
        TextPrint textPrint_labelstaff = new TextPrint();
        // serialNum and price must not be null, because String.concat rejects a null argument.
        textPrint_labelstaff.setText("流水:".concat(serialNum));
        textPrint_labelstaff.setWidth(-2);
        linearLayoutPrint3.addItem(textPrint_labelstaff);

        TextPrint textPrint_labelpricedetail = new TextPrint();
        textPrint_labelpricedetail.setText("价格:".concat(C.currency).concat(price));
        //右对齐
        textPrint_labelpricedetail.setAlign(Layout.Alignment.ALIGN_OPPOSITE);
        textPrint_labelpricedetail.setWeight(1);
        linearLayoutPrint3.addItem(textPrint_labelpricedetail);
        linearLayoutPrint1.addItem(linearLayoutPrint3);

        TextPrint textPrint_labelitemnameqty = new TextPrint();
        textPrint_labelitemnameqty.setText(StringUtils.nameSpec(detail.getItemName(), detail.getSpecs1()));
        // The item name with its spec is capped at two lines.
        textPrint_labelitemnameqty.setMaxLines(2);
        linearLayoutPrint1.addItem(textPrint_labelitemnameqty);

        String attr = StringUtils.itemAttr(detail.getItemAttr());
        if (!TextUtils.isEmpty(attr)) {
            TextPrint textPrint_labelitemattr = new TextPrint();
            textPrint_labelitemattr.setText(attr);
            textPrint_labelitemattr.setWidth(-1);
            textPrint_labelitemattr.setMaxLines(2);
            linearLayoutPrint1.addItem(textPrint_labelitemattr);
        }
        // Child names are joined with |; for example 珍珠 and 椰果 become 珍珠|椰果. The length check
        // keeps an empty child list from adding a blank row.
        if (detail.getPosChild() != null) {
            StringBuilder child = new StringBuilder();
            for (POS_SalesDetail s_d : detail.getPosChild()) {
                child.append(s_d.getItemName());
                child.append("|");
            }
            if (child.length() > 0) {
                String childName = child.substring(0, child.length() - 1);
                TextPrint textPrint_labelchild = new TextPrint();
                textPrint_labelchild.setText(childName);
                textPrint_labelchild.setWidth(-1);
                textPrint_labelchild.setMaxLines(3);
                linearLayoutPrint1.addItem(textPrint_labelchild);
            }
        }
        TextPrint textPrint_labelsalestime = new TextPrint();
        textPrint_labelsalestime.setText("销售时间:".concat(salesTime));
        // The sales time is printed in the small size.
        textPrint_labelsalestime.setSize(TextPrint.SMALL);
        linearLayoutPrint1.addItem(textPrint_labelsalestime);
        // The remark prints whenever it is not null, even when it is empty, and carries no label
        // prefix.
        if (printRemark != null) {
            TextPrint textPrint_labelremark = new TextPrint();
            textPrint_labelremark.setText(printRemark);
            textPrint_labelremark.setSize(TextPrint.SMALL);
            linearLayoutPrint1.addItem(textPrint_labelremark);
        }
        bean.setLinearLayoutPrint(linearLayoutPrint1);

        return printTask.print(bean);
    }

    /**
     * Unlike labelPrint, this method puts serial number and price on separate rows and shows no
     * reprint marker.
     */
    public int takeoutLabelPrint(POS_SalesDetail detail, PrintTask printTask, PrintBean bean, String price, String serialNum, String salesTime, String tableName, String printRemark){
        LinearLayoutPrint linearLayoutPrint1 = new LinearLayoutPrint();
        linearLayoutPrint1.setOrientation(LinearLayout.VERTICAL);
        //标签第一个头
        TextPrint textPrint_labelheadfirst = new TextPrint();
        textPrint_labelheadfirst.setText(C.StoreName);
        //标签打印时，设置内容居中
        textPrint_labelheadfirst.setAlign(Layout.Alignment.ALIGN_CENTER);
        linearLayoutPrint1.addItem(textPrint_labelheadfirst);

        if (!TextUtils.isEmpty(tableName)) {
            TextPrint textPrint_labelstaff = new TextPrint();
            textPrint_labelstaff.setText("桌/牌:" + tableName);
            textPrint_labelstaff.setWidth(-2);
            linearLayoutPrint1.addItem(textPrint_labelstaff);
        }

        //流水号
        TextPrint textPrint_labelstaff = new TextPrint();
        textPrint_labelstaff.setText("流水:".concat(serialNum));
        textPrint_labelstaff.setWidth(-2);
        linearLayoutPrint1.addItem(textPrint_labelstaff);

        //价格
        TextPrint textPrint_labelpricedetail = new TextPrint();
        textPrint_labelpricedetail.setText("价格:".concat(C.currency).concat(price));
        linearLayoutPrint1.addItem(textPrint_labelpricedetail);

        //品名
        TextPrint textPrint_labelitemnameqty = new TextPrint();
        WaimaiOrder.RecordsBean.WaimaiDetailListBean waiMaiDetailBean = detail.getWaimaiDetailListBean();
        StringBuilder itemName = new StringBuilder();
        itemName.append("品名:");
        //没有外卖明细时打印收银机的菜品，否则打印外卖商品名
        if (waiMaiDetailBean == null) {
            // Without a takeout detail, the three-argument nameSpec puts attributes into the name
            // line, so no separate attribute row is added.
            itemName.append(StringUtils.nameSpec(detail.getItemName(), detail.getSpecs1(), detail.getItemAttr()));
        }else {
            // With a takeout detail, the platform's goods name replaces the local name, spec and
            // attributes.
            itemName.append(waiMaiDetailBean.getGoodsName());
        }
        textPrint_labelitemnameqty.setText(itemName.toString());
        textPrint_labelitemnameqty.setMaxLines(2);
        linearLayoutPrint1.addItem(textPrint_labelitemnameqty);

        //加料
        StringBuilder addItem = new StringBuilder();
        if (detail.getPosChild() != null) {
            for (POS_SalesDetail s_d : detail.getPosChild()) {
                addItem.append(s_d.getItemName());
                addItem.append(" / ");
            }
        }
        if (addItem.length() > 0) {
            String addItemStr = addItem.toString();
            // The trailing separator is cut off; for example 珍珠 and 椰果 print as 珍珠 / 椰果.
            if (addItemStr.endsWith(" / ")) {
                addItemStr = addItemStr.substring(0, addItemStr.length() - 3);
            }
            TextPrint textPrint_labelchild = new TextPrint();
            textPrint_labelchild.setText(addItemStr);
            textPrint_labelchild.setMaxLines(3);
            linearLayoutPrint1.addItem(textPrint_labelchild);
        }

        //备注
        if (!TextUtils.isEmpty(printRemark)) {
            TextPrint textPrint_labelremark = new TextPrint();
            textPrint_labelremark.setText("备注:" + printRemark);
            textPrint_labelremark.setSize(TextPrint.SMALL);
            linearLayoutPrint1.addItem(textPrint_labelremark);
        }

        //销售时间
        TextPrint textPrint_labelsalestime = new TextPrint();
        textPrint_labelsalestime.setText("销售时间:".concat(salesTime));
        textPrint_labelsalestime.setSize(TextPrint.SMALL);
        linearLayoutPrint1.addItem(textPrint_labelsalestime);

        bean.setLinearLayoutPrint(linearLayoutPrint1);
        // Both methods return the print task's result unchanged.
        return printTask.print(bean);
    }

}
