/*
 * Writes payment-method rows to the POS_Payment table. getContentValues maps a bean to columns,
 * and the overridden update writes a row by Id with IsUpload reset to 0. sortNo renumbers a list
 * on a background thread inside one transaction through that update. InitPayment seeds a store's
 * default payment methods with raw INSERT statements on a database handle the caller supplies,
 * outside the BaseWrite helpers. delete goes through the inherited logical delete instead of
 * removing rows.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.utils.C;

import java.util.List;

public class POS_PaymentWrite extends BaseWrite<POS_Payment> {
    /**
     * Builds one column per bean field, Id included, so an update built from these values rewrites
     * every listed column of the matched row.
     */
    @Override
    protected ContentValues getContentValues(POS_Payment payment) {
        ContentValues values=new ContentValues();
        values.put("Id",payment.getId());
        values.put("StoreId",payment.getStoreId());
        values.put("PayCode",payment.getPayCode());
        values.put("PayName",payment.getPayName());
        values.put("PayIcon",payment.getPayIcon());
        values.put("Disabled",payment.getDisabled());
        values.put("AllowChange",payment.getAllowChange());
        values.put("AllowOverPay",payment.getAllowOverPay());
        values.put("SortNo",payment.getSortNo());
        values.put("IsDelete",payment.isDelete());
        values.put("IsSys",payment.getIsSys());
        values.put("IsUpload",payment.getIsUpload());
        values.put("CreatedTime",payment.getCreatedTime());
        values.put("CreatedBy",payment.getCreatedBy());
        values.put("LastUpdateTime",payment.getLastUpdateTime());
        values.put("LastUpdateBy",payment.getLastUpdateBy());
        values.put("AllowReturn",payment.getAllowReturn());
        return values;
    }

    /**
     * 异步修改序号
     */
    public void sortNo(List<POS_Payment> payments){
        // Returns at once while the work runs on C.threadPool, so the new order is not yet stored
        // when this call returns. The list is read on that thread, so the caller should not change
        // it until the task has run. Each bean's SortNo becomes its list index: a list of three
        // gets 0, 1 and 2, replacing seeded values such as 10 or 20.
        C.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The transaction groups every row's update so the whole renumbering commits at
                // endTransaction. Each update also resets IsUpload to 0 through the override
                // below.
                beginTransaction();
                for (int i = 0; i < payments.size(); i++) {
                    POS_Payment payment=payments.get(i);
                    payment.setSortNo(i);
                    update(payment);
                }
                setTransactionSuccessful();
                endTransaction();
            }
        });
    }


    /**
     * 初始化将支付方式表
     */
    public void InitPayment(SQLiteDatabase db,String storeId){
        // Each method's Id is storeId followed by its PayCode, so store "S1" gets "S1RB", "S1CU"
        // and so on. The third format argument fills the Disabled column. Display order comes from
        // SortNo, not from the order of these lines; for example HMQ at 200 sorts after HD at 190.
        String initSql = "";
        // Only this first row has AllowChange 1 and AllowReturn '1'; every other row stores 0 and
        // '0' for both.
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'RB', '现金',  %s, 1, 0, '1', 10, 1, 0, 0);", storeId + "RB",storeId, 0);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'CU', '银行卡',  %s, 0, 0, '0', 20, 1, 0, 0);", storeId + "CU",storeId, 0);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'ZFB','支付宝',  %s, 0, 0, '0', 30, 1, 0, 0);", storeId + "ZFB",storeId, 0);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'WX', '微信',  %s, 0, 0, '0', 40, 1, 0, 0);", storeId + "WX",storeId, 0);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'AD', '储值卡',  %s, 0, 0, '0', 50, 1, 0, 0);", storeId + "AD",storeId, 0);
        // This row is the only one inserted with Disabled 1 and IsDelete 1 together; the other
        // rows all have IsDelete 0.
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'JF', '积分',  %s, 0, 0, '0', 60, 1, 1, 0);", storeId + "JF",storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'SXF', '随行付',  %s, 0   , 0, '0', 90, 1, 0, 0);", storeId + "SXF",storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'SQB', '收钱吧',  %s, 0, 0, '0', 100, 1, 0, 0);", storeId + "SQB",storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'LFT', '联富通',  %s, 0, 0, '0', 110, 1, 0, 0);", storeId + "LFT",storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'LFTM', '联富通会员',  %s, 0, 0, '0', 111, 1, 0, 0);", storeId + "LFTM",storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'FY', '富友',  %s, 0, 0, '0', 120, 1, 0, 0);", storeId + "FY",storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'HMQ', '好码齐',  %s, 0, 0, '0', 200, 1, 0, 0);", storeId + "HMQ",storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'SZ', '赊账',  %s, 0, 0, '0', 130, 1, 0, 0);", storeId + "SZ",storeId, 0);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'JL', '嘉联',  %s, 0, 0, '0', 140, 1, 0, 0);", storeId + "JL",storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'SB', '扫贝',  %s, 0, 0, '0', 150, 1, 0, 0);", storeId + "SB",storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'LF', '乐付',  %s, 0, 0, '0', 160, 1, 0, 0);", storeId + "LF",storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'CJ', '创匠',  %s, 0, 0, '0', 170, 1, 0, 0);", storeId + "CJ",storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'HD', '好哒',  %s, 0, 0, '0', 190, 1, 0, 0);", storeId + "HD"  ,storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'NXH', '新陕西信合',  %s, 0, 0, '0', 180, 1, 0, 0);", storeId + "NXH",storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'XH', '陕西信合',  %s, 0, 0, '0', 210, 1, 0, 0);", storeId + "XH" ,storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'NS', '安徽农商',  %s, 0, 0, '0', 220, 1, 0, 0);", storeId + "NS" ,storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'YS', '银盛',  %s, 0, 0, '0', 230, 1, 0, 0);", storeId + "YS" ,storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'NSXF', '新随行付',  %s, 0, 0, '0', 240, 1, 0, 0);", storeId + "NSXF" ,storeId, 1);
        initSql += String.format("INSERT INTO POS_Payment(Id,StoreId,PayCode,PayName,Disabled,AllowChange,AllowOverPay,AllowReturn,SortNo,IsSys,IsDelete,IsUpload) VALUES ('%s', '%s', 'FB', '付呗',  %s, 0, 0, '0', 250, 1, 0, 0);", storeId + "FB"  ,storeId, 1);
        // Each statement ends in ";", and String.split drops the trailing empty piece, so this
        // yields exactly one entry per INSERT. The split also depends on no value holding a
        // semicolon, so storeId must not contain one.
        String[] initSqls = initSql.split(";");
        for (String item : initSqls) {
            // Each statement is compiled and run on its own. The finally closes the compiled
            // statement even when the insert throws, and the exception then stops the loop so
            // later rows are not inserted.
            SQLiteStatement stmt = db.compileStatement(item);
            try {
                stmt.executeInsert();
            } finally {
                stmt.close();
            }
        }
    }
    /**
     * Marks the row as not yet uploaded on the caller's bean, then writes all mapped columns to
     * the row whose Id matches. If no row has that Id, nothing is written.
     */
    @Override
    public long update(POS_Payment payment) {
        payment.setIsUpload(0);
        return update(getContentValues(payment),"Id=?",new String[]{payment.getId()});
    }

    /**
     * Builds a new writer on every call rather than returning a shared one.
     */
    public static POS_PaymentWrite getInstance() {
        return new POS_PaymentWrite();
    }

    /**
     * 删除支付方式：逻辑删除，待上传
     */
    public int delete(String id) {
        // Returns whatever count logically_delete reports for the given Id.
        return logically_delete(id);
    }
}
