/*
 * Maps POS_Customer beans to column values for the table named after the bean class, and adds
 * targeted updates keyed on the Id column. getContentValues feeds the inherited BaseWrite writes
 * with every column, including Password and three extension columns. updateExcludePwd rewrites the
 * profile columns but leaves Password and the extension columns as stored. resetpwd and changepwd
 * put only Password, so a password can change without the other columns being rewritten.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;

public class POS_CustomerWrite extends BaseWrite<POS_Customer> {


    @Override
    public String tableName() {
        // The table name is the bean's simple class name, so renaming POS_Customer also changes
        // the table every write here targets.
        return POS_Customer.class.getSimpleName();
    }

    @Override
    protected ContentValues getContentValues(POS_Customer customer) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("Id", customer.getId());
        contentValue.put("StoreId", customer.getStoreId());
        contentValue.put("IssueStoreId", customer.getIssueStoreId());
        contentValue.put("CustCode", customer.getCustCode());
        contentValue.put("CustName", customer.getCustName());
        contentValue.put("CustMobile", customer.getCustMobile());
        contentValue.put("GradeId", customer.getGradeId());
        contentValue.put("Password", customer.getPassword());
        // Sex is stored as the enum's ordinal and Status below as its name, so reordering Sex
        // constants or renaming Status constants changes what existing rows mean; a null value for
        // either throws NullPointerException before anything is written.
        contentValue.put("Sex", customer.getSexE().ordinal());
        contentValue.put("JoinDate", customer.getJoinDate());
        contentValue.put("BirthDay", customer.getBirthDay());
        contentValue.put("Email", customer.getEmail());
        contentValue.put("Addr", customer.getAddr());
        contentValue.put("Remark", customer.getRemark());
        contentValue.put("MemberStartDate", customer.getMemberStartDate());
        contentValue.put("MemberEndDate", customer.getMemberEndDate());
        contentValue.put("Status", customer.getStatus().name());
        contentValue.put("IsDelete", customer.isDelete());
        contentValue.put("IsUpload", customer.getIsUpload());
        contentValue.put("CreatedTime", customer.getCreatedTime());
        contentValue.put("CreatedBy", customer.getCreatedBy());
        contentValue.put("LastUpdateTime", customer.getLastUpdateTime());
        contentValue.put("LastUpdateBy", customer.getLastUpdateBy());
        //扩展字段
        contentValue.put("storeName", customer.getStoreName());
        contentValue.put("storeSysCode", customer.getStoreSysCode());
        contentValue.put("custSysCode", customer.getCustSysCode());
        return contentValue;
    }



    public long updateExcludePwd(POS_Customer customer) {
        // Builds the same columns as getContentValues minus Password and the storeName,
        // storeSysCode and custSysCode extension columns, so those keep their stored values; Id is
        // put too but equals the key the row is matched on.
        ContentValues contentValue = new ContentValues();
        contentValue.put("Id", customer.getId());
        contentValue.put("StoreId", customer.getStoreId());
        contentValue.put("IssueStoreId", customer.getIssueStoreId());
        contentValue.put("CustCode", customer.getCustCode());
        contentValue.put("CustName", customer.getCustName());
        contentValue.put("CustMobile", customer.getCustMobile());
        contentValue.put("GradeId", customer.getGradeId());
        contentValue.put("Sex", customer.getSexE().ordinal());
        contentValue.put("JoinDate", customer.getJoinDate());
        contentValue.put("BirthDay", customer.getBirthDay());
        contentValue.put("Email", customer.getEmail());
        contentValue.put("Addr", customer.getAddr());
        contentValue.put("Remark", customer.getRemark());
        contentValue.put("MemberStartDate", customer.getMemberStartDate());
        contentValue.put("MemberEndDate", customer.getMemberEndDate());
        contentValue.put("Status", customer.getStatus().name());
        contentValue.put("IsDelete", customer.isDelete());
        contentValue.put("IsUpload", customer.getIsUpload());
        contentValue.put("CreatedTime", customer.getCreatedTime());
        contentValue.put("CreatedBy", customer.getCreatedBy());
        contentValue.put("LastUpdateTime", customer.getLastUpdateTime());
        contentValue.put("LastUpdateBy", customer.getLastUpdateBy());
        // Matches on Id; the row count that update returns is widened to long for this method's
        // result.
        return update(contentValue, " Id=?", new String[]{customer.getId()});
    }

    /**
     * 重置用户密码
     */
    public int resetpwd(String custid) {
        // Only Password is put, so the row's IsUpload and LastUpdateTime keep their old values;
        // the return is whatever update reports for the Id match.
        ContentValues contentValue = new ContentValues();
        contentValue.put("Password", "");
        return update(contentValue, " Id=?", new String[]{custid});
    }
    /**
     * 修改用户密码
     */
    public int changepwd(String custid,String pwd) {
        // pwd is written as given into Password of the row whose Id equals custid; as with
        // resetpwd, no other column is put.
        ContentValues contentValue = new ContentValues();
        contentValue.put("Password", pwd);
        return update(contentValue, " Id=?", new String[]{custid});
    }
}
