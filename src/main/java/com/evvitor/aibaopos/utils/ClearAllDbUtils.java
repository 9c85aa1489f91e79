/*
 * Empties the app's local POS tables in one pass. A single static method opens a write transaction
 * on the shared PosHelper database and asks the write DAO for each table to delete, passing the
 * same empty selection and empty argument array every time. The transaction is marked successful
 * only after the last delete returns. Any exception skips that mark, is reported to the stack
 * trace, Bugly and Logger, and triggers a short failure toast posted to the main looper, while the
 * finally block always ends the transaction. Callers learn the outcome only from the boolean
 * result.
 */
package com.evvitor.aibaopos.utils;

import android.os.Handler;
import android.os.Looper;

import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustExRuleWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointBalanceWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemBarcodeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemImageWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_Item_SkuWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_Item_SpuWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_POSClientWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PromItemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PurchaseDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PurchaseHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKOutInDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKOutInHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_STKTakeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SXFConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesMan_BonusWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesPayWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UserWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_VendorWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_item_additionWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_item_addition_groupWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_printtaskWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_salestableWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_areaWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printer_configWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_tableWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_table_itemWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_wx_salesdetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_wx_saleshWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.wp_store_payconfigWrite;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.BuglyLog;

/**
 * 清除所有数据库
 */

public class ClearAllDbUtils {

    /**
     * Returns true only when every delete call ran without throwing, and false as soon as one
     * throws. Each DAO is created fresh for its single call and then discarded, so the method
     * keeps no state between runs. It posts its own failure toast, so callers need not show a
     * separate message.
     */
    public static boolean clear() {
        try {
            // The transaction is opened on PosHelper's write handle before any delete, so the
            // success mark after the last delete and the end call in finally both refer to this
            // one transaction. A delete moved above this line would fall outside that bracket.
            PosHelper.instance().getWrite().beginTransaction();
            // Every call below passes the same empty selection and empty argument array. A table
            // added to the schema is not cleared unless it gets its own call in this list.
            new POS_StoreWrite().delete("", new String[]{});
            new POS_StoreConfigWrite().delete("", new String[]{});
            new POS_StaffWrite().delete("", new String[]{});
            new POS_CategoryWrite().delete("", new String[]{});
            new POS_UnitWrite().delete("", new String[]{});
            new POS_StockWrite().delete("", new String[]{});
            new POS_StockLedgerWrite().delete("", new String[]{});
            new POS_SalesHWrite().delete("", new String[]{});
            new POS_SalesMan_BonusWrite().delete("", new String[]{});
            new POS_SalesDetailWrite().delete("", new String[]{});
            new POS_SalesPayWrite().delete("", new String[]{});
            new POS_CustGradeWrite().delete("", new String[]{});
            new POS_CustomerWrite().delete("", new String[]{});
            new POS_CustPointBalanceWrite().delete("", new String[]{});
            new POS_HandoverHWrite().delete("", new String[]{});
            new POS_StoreParamWrite().delete("", new String[]{});
            new POS_PromHWrite().delete("", new String[]{});
            new POS_PromItemWrite().delete("", new String[]{});
            new POS_PaymentWrite().delete("", new String[]{});
            new POS_UserWrite().delete("", new String[]{});
            new POS_CustExRuleWrite().delete("", new String[]{});
            new POS_CustExRuleDetailWrite().delete("", new String[]{});
            new POS_ItemBarcodeWrite().delete("", new String[]{});
            new POS_VendorWrite().delete("", new String[]{});
            new POS_PurchaseHWrite().delete("", new String[]{});
            new POS_PurchaseDetailWrite().delete("", new String[]{});
            new POS_SXFConfigWrite().delete("", new String[]{});
            new POS_ItemImageWrite().delete("", new String[]{});
            new wp_store_payconfigWrite().delete("",new String[]{});
            new POS_Item_SpuWrite().delete("", new String[]{});
            new POS_Item_SkuWrite().delete("", new String[]{});
            new Pos_item_additionWrite().delete("", new String[]{});
            new Pos_item_addition_groupWrite().delete("", new String[]{});

            // This second block continues the list with the stock detail, stocktake, stock in/out,
            // client, store table, area, printer config, print task and pos_wx sales tables, all
            // still inside the same transaction.
            new POS_SXFConfigWrite().delete("", new String[]{});
            new POS_STKDetailWrite().delete("", new String[]{});
            new POS_STKTakeWrite().delete("", new String[]{});
            new POS_STKOutInDetailWrite().delete("", new String[]{});
            new POS_STKOutInHWrite().delete("", new String[]{});
            new POS_POSClientWrite().delete("", new String[]{});
            new wp_store_payconfigWrite().delete("",new String[]{});
            new pos_store_tableWrite().delete("",new String[]{});
            new pos_salestableWrite().delete("",new String[]{});
            new pos_store_table_itemWrite().delete("",new String[]{});
            new pos_store_areaWrite().delete("",new String[]{});
            new pos_store_printer_configWrite().delete("",new String[]{});
            new pos_printtaskWrite().delete("",new String[]{});
            new pos_wx_salesdetailWrite().delete("",new String[]{});
            new pos_wx_saleshWrite().delete("",new String[]{});
            // Reached only when no delete above threw. The first exception jumps straight to the
            // catch, leaving this mark unset, so the finally block ends the transaction without
            // it.
            PosHelper.instance().getWrite().setTransactionSuccessful();
        } catch (Exception e) {
            // The failure is logged three ways: the stack trace to standard error, the message to
            // Bugly's log so it travels with crash reports, and the throwable to Logger. The
            // getMessage() value can be null for some exceptions.
            e.printStackTrace();
            BuglyLog.e(ClearAllDbUtils.class.getSimpleName(), e.getMessage());
            Logger.e(e, e.getMessage());
            // The toast is shown on the main thread: this runs on a worker thread.
            new Handler(Looper.getMainLooper()).post(() -> T.showShort("数据库删除失败，请联系我们"));
            // The finally block still runs after this return, so the transaction is ended on the
            // failure path as well.
            return false;
        } finally {
            // Runs on every exit from the try or catch, so this transaction is closed whether the
            // method returns true or false.
            PosHelper.instance().getWrite().endTransaction();
        }
        // Reached only after the try block completed and the finally block ended the transaction
        // with the success mark already set.
        return true;
    }

}
