/*
 * Holds one page of customer records from the server, as PosCustfee objects reached through
 * PageBean.getRecords. getPOS_Customer converts them on demand into POS_Customer objects, each
 * with an attached point balance and grade. The converted list is built on the first call and
 * cached in pos_customers, so later calls return the same list instance even if the records
 * change.
 */
package com.evvitor.aibaopos.http.bean;

import android.text.TextUtils;

import com.evvitor.aibaopos.http.bean.Base.PageBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointBalance;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.enums.Sex;
import com.evvitor.aibaopos.storage.sql.enums.Status;

import java.util.ArrayList;
import java.util.List;

public class PosCustfeeBean extends PageBean<PosCustfee> {

    /**
     * Null until the first conversion that finishes; once set, it is never rebuilt.
     */
    private List<POS_Customer> pos_customers;

    public List<POS_Customer> getPOS_Customer(){
        if(pos_customers==null){
            // The list is assigned after the loop. If a record fails to convert, later calls
            // retry the conversion rather than returning a partly filled list.
            List<POS_Customer> customers = new ArrayList<>();
            List<PosCustfee> posCustfees = super.getRecords();

            // A null or empty record list is cached as an empty list, so callers get an empty list
            // rather than null.
            if(posCustfees!=null&&posCustfees.size()!=0){
                for(PosCustfee posCustfee:posCustfees){
                    POS_Customer pos_customer = new POS_Customer();

                    pos_customer.setEmail(posCustfee.getEmail());
                    pos_customer.setId(posCustfee.getId());
                    pos_customer.setLastUpdateTime(posCustfee.getLastUpdateTime());
                    pos_customer.setStoreId(posCustfee.getStoreId());
                    pos_customer.setMemberStartDate(posCustfee.getMemberStartDate());
                    pos_customer.setMemberEndDate(posCustfee.getMemberEndDate());
                    pos_customer.setCustCode(posCustfee.getCustCode());
                    pos_customer.setCustName(posCustfee.getCustName());
                    pos_customer.setPassword(posCustfee.getPassword());
                    // The status text must name a Status constant; otherwise the call throws and
                    // the cache stays unset.
                    pos_customer.setStatus(Status.valueOf(posCustfee.getStatus()));
                    pos_customer.setLastUpdateBy(posCustfee.getLastUpdateBy());
                    pos_customer.setCreatedBy(posCustfee.getCreatedBy());
                    pos_customer.setJoinDate(posCustfee.getJoinDate());
                    pos_customer.setIssueStoreId(posCustfee.getIssueStoreId());
                    pos_customer.setCustMobile(posCustfee.getCustMobile());
                    pos_customer.setBirthDay(posCustfee.getBirthDay());
                    // Null or empty sex text becomes "0" before parsing; other non-numeric text
                    // throws NumberFormatException. Example: "1" gives Sex.getInstance(1).
                    pos_customer.setSexE(Sex.getInstance(Integer.parseInt(TextUtils.isEmpty(posCustfee.getSex())?"0":posCustfee.getSex())));
                    pos_customer.setCreatedTime(posCustfee.getCreatedTime());
                    pos_customer.setAddr(posCustfee.getAddr());
                    pos_customer.setGradeId(posCustfee.getGradeId());
                    boolean isDelete;
                    // Only 1 is read as deleted; every other value gives false.
                    if(posCustfee.IsDelete()==1){
                        isDelete=true;
                    }else{
                        isDelete=false;
                    }
                    pos_customer.setIsDelete(isDelete);

                    pos_customer.setRemark(posCustfee.getRemark());
                    pos_customer.setStoreSysCode(posCustfee.getStoreSysCode());
                    pos_customer.setStoreName(posCustfee.getStoreName());
                    // custSysCode and ttlChargeAccount are copied in this conversion but not in
                    // PosCustfee.getPosCustomer.
                    pos_customer.setCustSysCode(posCustfee.getCustSysCode());
                    // isUpload is fixed at 1 for each converted customer.
                    pos_customer.setIsUpload(1);

                    // Unlike PosCustfee.getPosCustomer, this balance gets no id of its own, only
                    // custId. It also carries the point and recharge totals, which are not set on
                    // the customer in this conversion.
                    POS_CustPointBalance custPointBalance = new POS_CustPointBalance();
                    custPointBalance.setCustId(pos_customer.getId());
                    custPointBalance.setCreatedTime(pos_customer.getCreatedTime());
                    custPointBalance.setLastUpdateTime(pos_customer.getLastUpdateTime());
                    custPointBalance.setCreatedBy(pos_customer.getCreatedBy());
                    custPointBalance.setLastUpdateBy(pos_customer.getLastUpdateBy());
                    custPointBalance.setTTLPoints(posCustfee.getTtlPoints());
                    custPointBalance.setTTLRecharge(posCustfee.getTtlRecharge());
                    pos_customer.setPos_custPointBalance(custPointBalance);

                    // Each record gets its own new grade object built from its flat grade fields,
                    // even when several records share a gradeId.
                    POS_CustGrade pos_CustGrade = new POS_CustGrade();
                    pos_CustGrade.setId(posCustfee.getGradeId());
                    pos_CustGrade.setGradeName(posCustfee.getGradeName());
                    pos_CustGrade.setIsPoint(posCustfee.getIsPoint());
                    pos_CustGrade.setDiscountRate(posCustfee.getDiscountRate());
                    pos_CustGrade.setDiscountTypeName(posCustfee.getDiscountTypeName());
                    pos_CustGrade.setDiscountType(posCustfee.getDiscountType());

                    pos_customer.setPOS_CustGrade(pos_CustGrade);

                    pos_customer.setTtlChargeAccount(posCustfee.getTtlChargeAccount());

                    customers.add(pos_customer);
                }
            }
            pos_customers = customers;
        }
        return pos_customers;
    }

}
