/*
 * Builds identifiers and reshapes sales-detail lists for the local POS store. Ids and codes come
 * from random UUIDs or the clock. Sale and serial numbers combine the date, the POS id held in C
 * and a per-day count read through POS_SalesHRead. The creator string joins the shared account in
 * C with the logged-in staff code. The two list helpers change detail objects in place: one nests
 * child lines under their parent line, the other folds matching lines into earlier ones by summing
 * quantity and amount.
 */
package com.evvitor.aibaopos.storage.sql.base;

import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.util.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * SQL 公共工具类
 */
public class SqlUtils {

    /**
     * 生成去掉横线的UUID
     */
    public static String getUUID(){
        // A UUID string is 36 characters; removing its four dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-","");
    }

    /**
     * 生成商品编码：(时间戳+StringUtils.getFixLenthString(2)) 去掉前5位
     */
    public static String itemCode(){
        String timeStamp = System.currentTimeMillis()+ StringUtils.getFixLenthString(2);
        // Dropping the first five characters removes the slowest-changing leading digits of the
        // millisecond clock and keeps the fast-moving tail plus the two appended characters.
        return timeStamp.substring(5);
    }


    /**
     * 组装 CommServerAccocunt1:当前登录员工编码
     */
    public static String getCreatedBy() {
        StringBuilder createdBy = new StringBuilder(C.CommServerAccocunt1);
        // With no account the result is only the staff code; with account "A" and staff code "007"
        // it becomes "A:007".
        if(!TextUtils.isEmpty(createdBy)){
           createdBy.append(":");
        }
        createdBy.append(C.posStaff.getStaffCode());
        return createdBy.toString();

    }


    /**
     * 销售单号：销售类型（1位）+年月日时分秒（12位）+POS_ID+当天单数（3位）
     */
    public static String salesNo(SalesType type,Date date) {
        String s = DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss");
        POS_SalesHRead posSalesHRead = new POS_SalesHRead();
        int i = posSalesHRead.thatDayCount(s.split(" ")[0]);
        // Removing the dashes, the space and the colons leaves 14 digits; substring(2) drops the
        // century, so 12 digits of yyMMddHHmmss remain.
        String substring = s.replace("-","").replace(" ","").replace(":","").substring(2);
        DecimalFormat df = new DecimalFormat("000");
        // The "000" pattern pads the day count to at least three digits, so 5 becomes "005" while
        // 1234 stays "1234". The leading part is the enum ordinal, e.g. 0 for the first SalesType
        // constant.
        return type.ordinal()+substring+C.POSId+df.format(i);
    }

    /**
     * 将销售明细数据中含有包含字段的根据 id整理出来  附加一个pos_child
     */
    public static ArrayList<POS_SalesDetail> salesDetailChild(List<POS_SalesDetail> posSalesDetails){
        //返回数据
        ArrayList<POS_SalesDetail> parent = new ArrayList<>();
        // Children are grouped by parent id. A new list is created when a parent id is first seen,
        // and the same list is put back on later hits.
        HashMap<String,ArrayList<POS_SalesDetail>> child = new HashMap<>();
        for (POS_SalesDetail posSalesDetail : posSalesDetails) {
            String keyId = posSalesDetail.getParentId();
            // Lines with a null or empty parent id are top-level and keep their input order in the
            // result.
            if(TextUtils.isEmpty(keyId)){
                parent.add(posSalesDetail);
                continue;
            }
            ArrayList<POS_SalesDetail> childArrayList = child.get(keyId);
            if(childArrayList==null){
                childArrayList = new ArrayList<>();
            }
            childArrayList.add(posSalesDetail);
            child.put(keyId,childArrayList);
        }
        // A child group whose parent id matches no top-level line is attached nowhere and is
        // missing from the result. A child of a child is also left out, because only top-level
        // lines are searched.
        parent(parent,child);
        return parent;
    }

    // 逐个取出子明细分组，挂到 id 相同的父明细上，直到分组取完
    private static void parent(ArrayList<POS_SalesDetail> parent, HashMap<String,ArrayList<POS_SalesDetail>> childMap){
        // Each call takes one key and removes it, so recursion depth equals the number of distinct
        // parent ids and the map is empty on return.
        if(childMap.size()==0)return;
        String id = childMap.keySet().iterator().next();
        ArrayList<POS_SalesDetail> childArrayList = childMap.get(id);
        for (POS_SalesDetail detail : parent) {
            String itemId = detail.getId();
            if(id.equals(itemId)){
                detail.setPosChild(childArrayList);
                break;
            }
        }
        childMap.remove(id);
        parent(parent,childMap);
    }
    /**
     * 合并销售明细相同数据
     */
    public static ArrayList<POS_SalesDetail> mergeSalesDetails(List<POS_SalesDetail> posSalesDetails){
        if(posSalesDetails==null)return new ArrayList();
        // An empty input is returned as the same list object, not a fresh one.
        if(posSalesDetails.size()==0) return (ArrayList<POS_SalesDetail>) posSalesDetails;
        ArrayList<POS_SalesDetail> tempDetails = new ArrayList();
        for (POS_SalesDetail posSalesDetail : posSalesDetails) {
            boolean isExist = false;
            String id = posSalesDetail.getReturnSalesItemId();
            // A null or empty return-item id becomes "", so equals below never runs on null.
            id = TextUtils.isEmpty(id) == true?"":posSalesDetail.getReturnSalesItemId();
            for (POS_SalesDetail tempDetail : tempDetails) {
                String itemId = tempDetail.getItemId();
                // Compares the incoming line's return-item id with the item id of each line
                // already kept. For example, a kept line with item id "x" and a later line with
                // return-item id "x" and qty 2 adds 2 to the kept line.
                if(id.equals(itemId)){
                    //如果存在则进行相加
                    tempDetail.setSalesQty(tempDetail.getSalesQty()+posSalesDetail.getSalesQty());
                    tempDetail.setSalesAmt(tempDetail.getSalesAmt()+posSalesDetail.getSalesAmt());
                    isExist =true;
                    break;
                }
            }
            //不存在则新增
            if(!isExist) tempDetails.add(posSalesDetail);
        }
        return tempDetails;
    }

    public static String serialNum(){
        DecimalFormat df=null;
        String pos="";
        // C.serialNum picks the layout: 2 pads the day count to two digits and 3 to three. 4 puts
        // the last character of the POS id before three digits, and 5 puts the whole POS id there.
        // Any other value returns null. Example: mode 4, POS id "12" and count 7 give "2007".
        switch (C.serialNum){
            case 2: df = new DecimalFormat("00"); break;
            case 3: df = new DecimalFormat("000"); break;
            case 4: df = new DecimalFormat("000"); pos=C.POSId.substring(C.POSId.length()-1,C.POSId.length());break;
            case 5:df = new DecimalFormat("000"); pos=C.POSId;break;
        }
        POS_SalesHRead posSalesHRead = new POS_SalesHRead();
        int i = posSalesHRead.thatDayCount();
        if(df!=null)return pos+(df.format(i));
        return null;
    }

    public static String manualSerialNum(Date date){
        String s = DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss");
        POS_SalesHRead posSalesHRead = new POS_SalesHRead();
        posSalesHRead.thatDayCount(s.split(" ")[0]);
        return serialNum();
    }
}
