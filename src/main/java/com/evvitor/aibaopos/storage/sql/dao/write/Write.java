/*
 * Purges and archives local POS data up to a chosen day inside one locked transaction. clear
 * builds one script of DELETE statements for rows already flagged IsDelete=1, followed by UPDATE
 * statements that flag rows created on or before the end of that day. Transactional tables are
 * deleted only up to one month before the day, while master-data tables lose every flagged row.
 * The script is split on semicolons and each statement is compiled and run in turn. The other
 * overrides return fixed values, because clear names its tables itself.
 */
package com.evvitor.aibaopos.storage.sql.dao.write;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.base.BaseWrite;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Write extends BaseWrite {
    @Override
    public String tableName() {
        return null;
    }

    @Override
    public long insert(BaseBean bean) {
        return 0;
    }

    @Override
    protected ContentValues getContentValues(BaseBean bean) {
        return null;
    }

    /**
     * 数据清理：删除指定日期一个月前已标记删除的记录，并将指定日期及之前的记录标记为删除
     * @param day 日期（yyyy-MM-dd）
     */
    public void clear(String day){
        // Synchronizes on a string literal, which Java interns, so any code in the process that
        // locks on the same "SQL_LOCK" literal is serialized with this clear.
        synchronized ("SQL_LOCK"){
            try {
                // 转义单引号，防止拼接进SQL时被注入
                String safeDay = day == null ? null : day.replace("'", "''");
                // The day is widened to its last second, so a day D gives the bound "D 23:59:59"
                // and every row created during D falls inside it.
                String dateTime=safeDay+" 23:59:59";
                // The literal is closed and given a trailing semicolon here, so each fragment that
                // appends strTime or deleteTime ends its own statement; the split below depends on
                // those semicolons.
                String strTime="'"+dateTime+"';";
                SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // 删除已标记记录的截止时间：指定日期往前一个月
                String deleteTime=null;
                // If parsing fails, the error is logged and deleteTime stays null, and the method
                // carries on building and running the script.
                try {
                    Date date =format.parse(dateTime);
                    Calendar calendar=Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.add clamps the day of month, so a 31st moved back into a 30-day
                    // month lands on the 30th, with the time kept at 23:59:59.
                    calendar.add(Calendar.MONTH,-1);
                    deleteTime="'"+format.format(calendar.getTime())+"';";
                }catch (Exception ex){
                    Logger.e(ex.getMessage());
                    Logger.e("时间转换:%s", Log.getStackTraceString(ex));
                }
                // Deletions come before the updates, so rows flagged by this call are removed only
                // by a later call, once they fall before that call's one-month bound. For
                // Category, Unit and Vendor, ifnull treats a null IsSys as 0, so system rows are
                // kept. Time bounds compare CreatedTime as text, which orders correctly only when
                // values use the same yyyy-MM-dd HH:mm:ss pattern. pos_store_table is reset before
                // pos_salestable is flagged because its subquery picks only sales tables with
                // isDelete<>1; once flagged, those rows would no longer match.
                String sql="DELETE FROM POS_Brand WHERE IsDelete=1;" +
                        "DELETE FROM POS_Category WHERE IsDelete=1 AND ifnull(IsSys,0)=0;" +
                        "DELETE FROM POS_CustGrade WHERE IsDelete=1;" +
                        "DELETE FROM POS_Customer WHERE IsDelete=1;" +
                        "DELETE FROM POS_Payment WHERE IsDelete=1;" +
                        "DELETE FROM POS_PromH WHERE IsDelete=1;" +
                        "DELETE FROM POS_PromItem WHERE IsDelete=1;" +
                        "DELETE FROM POS_PromStore WHERE IsDelete=1;" +
                        "DELETE FROM POS_SysRole WHERE IsDelete=1;" +
                        "DELETE FROM POS_SysRolePerm WHERE IsDelete=1;" +
                        "DELETE FROM POS_ItemBarcode WHERE IsDelete=1;" +
                        "DELETE FROM POS_Item_Sku WHERE IsDelete=1;" +
                        "DELETE FROM POS_Item_Spu WHERE IsDelete=1;" +
                        "DELETE FROM POS_Unit WHERE IsDelete=1 AND ifnull(IsSys,0)=0;" +
                        "DELETE FROM POS_Vendor WHERE IsDelete=1 AND ifnull(IsSys,0)=0;" +
                        "DELETE FROM POS_Staff WHERE IsDelete=1;" +
                        "DELETE FROM POS_CustRechargeLedger WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM POS_CustPointLedger WHERE IsDelete=1 AND CreatedTime<="+deleteTime+
                        "DELETE FROM POS_HandoverDetail WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM POS_HandoverH WHERE IsDelete=1 AND Status=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM POS_SalesH WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM POS_SalesDetail WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM POS_SalesPay WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM pos_salescampaign WHERE isDelete=1 AND createdTime<="+deleteTime +
                        "DELETE FROM POS_PurchaseDetail WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM POS_PurchaseH WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM POS_StockLedger WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM pos_wx_salesh WHERE isDelete=1 AND createdTime<"+deleteTime +
                        "DELETE FROM pos_wx_salesdetail WHERE isDelete=1 AND createdTime<"+deleteTime +
                        "DELETE FROM pos_salestable WHERE isDelete=1 AND createdTime<="+deleteTime +
                        "DELETE FROM POS_STKDetail WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM POS_STKOutInDetail WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM POS_STKOutInH WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM POS_STKTake WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM POS_StockAdjH WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM POS_StockAdjItem WHERE IsDelete=1 AND CreatedTime<="+deleteTime +
                        "DELETE FROM POS_StockAdjType WHERE IsDelete=1 AND CreatedTime<="+deleteTime +

                        "UPDATE POS_CustRechargeLedger SET IsDelete=1 WHERE CreatedTime<=" + strTime +
                        "UPDATE POS_CustPointLedger SET IsDelete=1 WHERE CreatedTime<=" + strTime +
                        "UPDATE POS_HandoverDetail SET IsDelete=1 WHERE HandoverId IN (SELECT Id FROM POS_HandoverH WHERE Status=1 AND CreatedTime<='" + safeDay + " 23:59:59');" +
                        "UPDATE POS_HandoverH SET IsDelete=1 WHERE Status=1 AND CreatedTime<=" + strTime +
                        "UPDATE POS_SalesH SET IsDelete=1 WHERE CreatedTime<=" + strTime +
                        "UPDATE POS_SalesDetail SET IsDelete=1 WHERE CreatedTime<=" + strTime +
                        "UPDATE POS_SalesPay SET IsDelete=1 WHERE CreatedTime<=" + strTime +
                        "UPDATE pos_salescampaign SET isDelete=1 WHERE createdTime<=" + strTime +
                        "UPDATE POS_PurchaseDetail SET IsDelete=1 WHERE CreatedTime<=" + strTime +
                        "UPDATE POS_PurchaseH SET IsDelete=1 WHERE CreatedTime<=" + strTime +
                        "UPDATE POS_StockLedger SET IsDelete=1 WHERE CreatedTime<=" + strTime +
                        "UPDATE pos_wx_salesh SET isDelete=1 WHERE createdTime<=" + strTime +
                        "UPDATE pos_wx_salesdetail SET isDelete=1 WHERE createdTime<=" + strTime +
                        "UPDATE pos_store_table SET status=0 WHERE id IN (SELECT tableId FROM pos_salestable WHERE isDelete<>1 AND createdTime<='" + safeDay + " 23:59:59');" +
                        "UPDATE pos_salestable SET isDelete=1 WHERE createdTime<=" + strTime +
                        "UPDATE POS_STKDetail SET IsDelete=1 WHERE CreatedTime<=" + strTime +
                        "UPDATE POS_STKOutInDetail SET IsDelete=1 WHERE CreatedTime<=" + strTime +
                        "UPDATE POS_STKOutInH SET IsDelete=1 WHERE CreatedTime<=" + strTime +
                        "UPDATE POS_STKTake SET IsDelete=1 WHERE CreatedTime<=" + strTime +
                        "UPDATE POS_StockAdjH SET IsDelete=1 WHERE CreatedTime<="+strTime +
                        "UPDATE POS_StockAdjItem SET IsDelete=1 WHERE CreatedTime<="+strTime +
                        "UPDATE POS_StockAdjType SET IsDelete=1 WHERE CreatedTime<="+strTime;
                // The whole script runs in one transaction; setTransactionSuccessful is reached
                // only after every statement has executed, and endTransaction runs in the finally
                // block either way.
                beginTransaction();
                // split drops trailing empty strings, and the emptiness check skips any empty
                // piece between consecutive semicolons; each piece is compiled on its own because
                // a compiled SQLiteStatement holds a single SQL statement.
                for(String str:sql.split(";")){
                    if(!TextUtils.isEmpty(str)){
                        Logger.i(str);
                        SQLiteStatement statement=compileStatement(str);
                        try {
                            statement.execute();
                        } finally {
                            // Closing in finally releases the compiled statement even when execute
                            // throws, so a failing statement does not leak it while the exception
                            // unwinds.
                            statement.close();
                        }
                    }
                }
                setTransactionSuccessful();
                Logger.i("数据库清除数据成功，时间：%s",day);
            }catch (SQLException ex){
                Logger.e(ex,"数据库清除数据失败，时间：%s",day);
                throw ex;
            }finally {
                endTransaction();
            }
        }
    }
}
