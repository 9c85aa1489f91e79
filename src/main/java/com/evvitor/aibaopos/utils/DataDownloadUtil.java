/*
 * Downloads rows for a fixed list of tables from the server into the local SQLite database, either
 * in full or only as changes since the last saved server time. doExecuteDownload takes a static
 * guard; executeDownload then opens one write transaction and a progress dialog and calls
 * downloadData, which requests one batch of tables page by page. Each reply goes through
 * insertOrUpdate and decides whether to fetch the next page, move to the next batch, or finish by
 * deriving stock rows, committing and saving the reply's server time. The transaction listener
 * then dismisses the dialog, downloads any collected item images and notifies the
 * OnDownloadListener. Because the requests chain through asynchronous callbacks, the open
 * transaction, page, curIndex, hasData and the image list are shared state across one run.
 */
package com.evvitor.aibaopos.utils;

import android.app.Activity;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Handler;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.SelectBean;
import com.evvitor.aibaopos.http.bean.SelectRequestBean;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemImage;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_POSClient;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_Store;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition_group;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_spu_ext;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo;
import com.evvitor.aibaopos.storage.sql.bean.pos_item_combo_group;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer_config;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_BrandWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemImageWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_Item_SkuWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_Item_SpuWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_POSClientWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_VendorWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_item_additionWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_item_addition_groupWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_item_spu_extWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_item_comboWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_item_combo_groupWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_areaWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printer_configWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_tableWrite;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.CustomProgress;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance drives one run at a time, and results reach the caller only through
 * OnDownloadListener. The database work for a whole run, across many network replies, happens
 * inside a single transaction that stays open between callbacks.
 */
public class DataDownloadUtil {
    /**
     * Decides the request timestamp in downloadData: when true an empty timestamp is sent,
     * otherwise the saved server time is sent. doExecuteDownload may switch it to true before a
     * run starts.
     */
    private boolean isAllDownload = false;  //增量:false 全量:true
    /**
     * Static, so the guard covers every instance. It returns to false after a commit, a parse error
     * in onSuccess or a terminal network error.
     */
    private static boolean isStarting = false;      //开始下载标识,一个流程只能一个线程在进行,防止启动两个流程
    private CustomProgress downloadProgressDialog;
    private Activity mContext;
    private OnDownloadListener onDownloadListener;

    /**
     * Runs after the last page has been written and before the commit, so the stock rows it adds
     * commit or roll back together with the downloaded data.
     */
    private void insertPOS_Stock() {
        POS_StockWrite stockWrite = new POS_StockWrite();
        // This reads every SKU row through the read DAO, not just the SKUs received in this run.
        List<POS_Item_Sku> pos_item_skus = new POS_Item_SkuRead().getAll();
        for (POS_Item_Sku item : pos_item_skus) {
            // Deleted SKUs and SKUs whose item type is not ItemType.N are skipped, so they get no
            // derived stock row.
            if (item.isDelete() == false) {
                if (ItemType.N.name().equals(item.getItemType())) {
                    POS_Stock stock = new POS_Stock();
                    // Both the stock id and its itemId are set to the SKU id, so each qualifying
                    // SKU maps to exactly one stock key; a SKU with id X yields a stock row with
                    // id X and itemId X.
                    stock.setId(item.getId());
                    stock.setStoreId(C.StoreId);
                    stock.setSpuId(item.getSpuId());
                    stock.setItemCode(item.getItemCode());
                    stock.setItemId(item.getId());
                    stockWrite.insertNo(stock);
                }
            }
        }
    }

    /**
     * onDownloadSuccess fires after the commit, and when item images were received, only after
     * they have downloaded as well. onDownloadFail carries a message for a rollback or a terminal
     * network error. onDownloadImageFail means the data is already committed but the image
     * download failed.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloadFail(String msg);

        void onDownloadImageFail();
    }

    /**
     * Returns this so that it can be chained after the constructor. The listener may stay null,
     * because every callback site checks for null first.
     */
    public DataDownloadUtil setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        return this;
    }

    /**
     * No work starts here; the download begins only when doExecuteDownload is called.
     */
    public DataDownloadUtil(Activity context, boolean isAllDownload) {
        this.mContext = context;
        this.isAllDownload = isAllDownload;
    }

    /**
     * 执行下载数据
     */
    public void doExecuteDownload() {
        // A second call while a run is in progress only logs and shows a toast. The flag is
        // static, so this also blocks runs started from other instances.
        if (isStarting) {
            Logger.i("\u6570\u636e\u4e0a\u4f20\u4e0b\u8f7d\u5df2\u7ecf\u5f00\u59cb");
            T.showShort("\u6b63\u5728\u5904\u7406\uff0c\u8bf7\u7a0d\u540e...");
            return;
        }
        isStarting = true;
        // An incremental run with a saved server time of zero is turned into a full run, because
        // there is no earlier timestamp to ask for changes after.
        if (!isAllDownload && Sp.getServerTime() == 0) {
            isAllDownload = true;
        }
        try {
            // Errors thrown while the run is being set up are only logged here; nothing is
            // reported to the listener from this catch.
            executeDownload();
        } catch (Exception e) {
            Logger.e("\u5168\u91cf\u6216\u589e\u91cf\u4e0b\u8f7d\u6267\u884c\u5931\u8d25:%s", e.getMessage());
        }
    }

    /**
     * Page index, starting at 1, that is shared by every table in the current batch. downloadData
     * sends the same page number for all of them.
     */
    int page = 1;
    /**
     * Page size sent for every table; 500 rows per table per request.
     */
    int count = 500;
    /**
     * Each array is one batch of table names sent together in a single request. executeDownload
     * builds exactly one batch, so curIndex stays at 0 for the whole run.
     */
    private List<String[]> tablesList;
    private int curIndex;
    private boolean hasData;//此次ServiceTime时间内服务器数据
    /**
     * Set just before a terminal network error ends the transaction, so that onRollback skips its
     * generic failure callback and the listener hears only the specific error.
     */
    private boolean isFailReported;

    /**
     * 执行下载
     */
    private void executeDownload() {
        // The batch index and the failure flag are reset for each run. The batch list is rebuilt
        // each time as well.
        curIndex = 0;
        isFailReported = false;
        tablesList = new ArrayList<>();
        tablesList.add(new String[]{
                //基本信息
                POS_Store.class.getSimpleName(),
                POS_StoreConfig.class.getSimpleName(),
                POS_Staff.class.getSimpleName(),
                //商品相关
                POS_Category.class.getSimpleName(),
                POS_Unit.class.getSimpleName(),
                POS_Brand.class.getSimpleName(),
                POS_Stock.class.getSimpleName(),
                POS_CustGrade.class.getSimpleName(),
                POS_Customer.class.getSimpleName(),
                //参数表
                POS_StoreParam.class.getSimpleName(),
                POS_Payment.class.getSimpleName(),
                POS_Vendor.class.getSimpleName(),
                POS_POSClient.class.getSimpleName(),
                //商品相关
                POS_Item_Spu.class.getSimpleName(),
                Pos_item_spu_ext.class.getSimpleName(),
                POS_Item_Sku.class.getSimpleName(),
                POS_ItemImage.class.getSimpleName(),

                Pos_item_addition.class.getSimpleName(),
                Pos_item_addition_group.class.getSimpleName(),

                //打印类
                pos_store_printer.class.getSimpleName(),
                pos_store_printer_config.class.getSimpleName(),

                //桌台类
                pos_store_area.class.getSimpleName(),
                pos_store_table.class.getSimpleName(),
                //套餐类
                pos_item_combo.class.getSimpleName(),
                pos_item_combo_group.class.getSimpleName()
        });
        //显示进度条
        downloadProgressDialog = CustomProgress.show(mContext, "\u6b63\u5728\u4e0b\u8f7d\u4e91\u7aef\u6570\u636e\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85...", false, null);
        //开始数据库事务
        PosHelper.instance().getWrite().beginTransactionWithListener(new SQLiteTransactionListener() {
            @Override
            public void onBegin() {
            }

            // Called from endTransaction after setTransactionSuccessful, which happens before
            // onSuccess saves the server time and clears isStarting. A listener that starts a new
            // download from onDownloadSuccess here would therefore be refused by the guard.
            @Override
            public void onCommit() {
                Logger.d("\u5168\u91cf\u6216\u589e\u91cf\u4e0b\u8f7d\u6210\u529f\uff0c\u63d0\u4ea4\u6570\u636e\u5e93\u6210\u529f");
                try {
                    downloadProgressDialog.dismiss();
                    // Images collected from every page are downloaded only after the data is
                    // committed. Success is reported from the image callback, so the caller is not
                    // told the download succeeded until the images finish or fail.
                    if (downloadImages.size() != 0){
                        new ImageDowloadUtil(mContext).setImageDownloadCallback(new ImageDowloadUtil.ImageDownloadCallback() {
                            @Override
                            public void onDownloadImageSuccess() {
                                if (onDownloadListener != null){
                                    onDownloadListener.onDownloadSuccess();
                                }
                            }

                            @Override
                            public void onDownloadImageFail() {
                                if (onDownloadListener != null){
                                    onDownloadListener.onDownloadImageFail();
                                }
                            }
                        }).download(downloadImages);
                    }else {
                        if (onDownloadListener != null){
                            onDownloadListener.onDownloadSuccess();
                        }
                    }

                } catch (Exception e) {
                    Logger.e("\u5168\u91cf\u6216\u589e\u91cf\u4e0b\u8f7d\u5f02\u5e38:%s", e.getMessage());
                }
            }

            // Reached when the transaction ends without setTransactionSuccessful, which happens on
            // a parse error or a terminal network error.
            @Override
            public void onRollback() {
                Logger.e("\u5168\u91cf\u6216\u589e\u91cf\u4e0b\u8f7d\u5931\u8d25");
                try {
                    T.showShort("\u5168\u91cf\u6216\u589e\u91cf\u4e0b\u8f7d\u5931\u8d25");
                    downloadProgressDialog.dismiss();
                    // For a parse error isFailReported is false, so the listener gets this fixed
                    // message. For a terminal network error it is true, and onFailure reports the
                    // real message instead.
                    if (onDownloadListener != null && !isFailReported) {
                        onDownloadListener.onDownloadFail("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u6211\u4eec");
                    }
                } catch (Exception e) {
                    Logger.e("\u5168\u91cf\u6216\u589e\u91cf\u4e0b\u8f7d\u5931\u8d25:%s", e.getMessage());
                }
            }
        });
        // Starts the request chain with the first batch. The transaction opened above stays open
        // until a success, a parse error or a terminal network error ends it.
        downloadData(tablesList.get(curIndex), C.StoreId);
    }

    /**
     * Sends one request for every table in tabName, all at the current page, and chains the next
     * request from inside the callback. Recursion here goes through asynchronous replies, so no
     * call stack builds up.
     */
    private void downloadData(String[] tabName, final String StoreId) {
        //调用结束事务
        if (!isStarting) {
            try {
                PosHelper.instance().getWrite().endTransaction();
            } catch (Exception e) {
                Logger.e("\u6570\u636e\u4e0a\u4f20\u4e0b\u8f7d\u5df2\u7ecf\u5f00\u59cb" + e.getMessage());
            }
            return;
        }
        List<SelectRequestBean> assets = new ArrayList<>();
        for (String item : tabName) {
            SelectRequestBean assetsbean = new SelectRequestBean();
            // A full run sends an empty timestamp. An incremental run sends the saved server time
            // as decimal text, so only rows changed since then are requested.
            assetsbean.setTimeStamp(isAllDownload ? "" : Sp.getServerTime() + "");
            assetsbean.setTableName(item);
            assetsbean.setPageSize(count);
            assetsbean.setPageIndex(page);
            assets.add(assetsbean);
        }

        VersionRequest.batchTblSelect(mContext, assets, new DisposeDataListener<SelectBean>() {
            @Override
            public void onSuccess(SelectBean responceObj) {
                //请求成功
                try {
                    // Reset before each reply, so that hasData reflects only this page.
                    // insertOrUpdate sets it when any table in the reply has at least one row.
                    hasData = false;
                    insertOrUpdate(responceObj.getData());
                    // Paging continues for the whole batch until one page comes back empty for
                    // every table. For example, if the largest table holds 1200 rows, pages 1 to 3
                    // carry data, page 4 is empty, and four requests are sent.
                    if (hasData) {
                        page++;
                        downloadData(tablesList.get(curIndex), StoreId);
                        return;
                    } else if (curIndex < tablesList.size() - 1) {
                        page = 1;
                        curIndex++;
                        downloadData(tablesList.get(curIndex), StoreId);
                        return;
                    }
                    // Stock rows are derived only after the final empty page, so every SKU page
                    // has already been written when they are built.
                    insertPOS_Stock();
                    //下载完成
                    // Marking the transaction successful just before ending it is what commits the
                    // rows. The commit then fires onCommit.
                    PosHelper.instance().getWrite().setTransactionSuccessful();
                    PosHelper.instance().getWrite().endTransaction();
                    // The new server time is saved only after a commit. A failed run keeps the old
                    // time, so the next incremental run asks for the same window again.
                    Sp.setServerTime(responceObj.getServerTime());
                    Logger.d("\u5168\u91cf\u6216\u589e\u91cf\u4e0b\u8f7d\u6210\u529f");
                    isStarting = false;
                } catch (Exception e) {
                    Logger.e("\u5168\u91cf\u6216\u589e\u91cf\u6570\u636e\u89e3\u6790\u51fa\u9519" + e.getMessage());
                    Logger.e(e.getStackTrace().toString());
                    T.showShort("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u6211\u4eec");
                    try {
                        // Ending without setTransactionSuccessful rolls back every row written in
                        // this run and fires onRollback, which reports the failure.
                        PosHelper.instance().getWrite().endTransaction();
                    } catch (Exception e2) {
                        Logger.e("\u5168\u91cf\u6216\u589e\u91cf\u6570\u636e\u89e3\u6790\u51fa\u9519" + e2.getMessage());
                        Logger.e(e2.getStackTrace().toString());
                    }
                    isStarting = false;
                }
            }


            @Override
            public void onFailure(OkHttpException failuer) {
                // Only these three conditions end the run: error code 99999, message
                // "Unauthorized" or message "500". Every other failure is retried.
                int errorCode = failuer.getEcode();
                String errorMessage = failuer.getEmsg();
                if (errorCode == 99999
                        || errorMessage.equals("Unauthorized")
                        || errorMessage.equals("500")) {
                    Logger.i("OkHttpException:%s", failuer);
                    isStarting = false;
                    // Must be set before endTransaction, because ending the transaction
                    // synchronously fires onRollback, which reads this flag.
                    isFailReported = true;
                    try {
                        // No success mark was set, so this rolls back all pages written so far in
                        // the run.
                        PosHelper.instance().getWrite().endTransaction();
                    } catch (Exception e) {
                        Logger.e("\u6570\u636e\u4e0a\u4f20\u4e0b\u8f7d\u5f02\u5e38:%s", e.getMessage());
                    }
                    try {
                        downloadProgressDialog.dismiss();
                        if (onDownloadListener != null) {
                            // An "Unauthorized" response gets its own fixed message; the other
                            // terminal errors pass the server message through unchanged.
                            if (errorMessage.equals("Unauthorized")) {
                                onDownloadListener.onDownloadFail("\u6388\u6743\u5f02\u5e38");
                            } else {
                                onDownloadListener.onDownloadFail(errorMessage);
                            }
                        }
                    } catch (Exception e3) {
                        Logger.e("  downloadProgressDialog.dismiss():%s", e3.getMessage());
                    }
                } else {
                    // 其他网络错误，5秒后重试当前批次
                    new Handler().postDelayed(() ->
                            downloadData(tablesList.get(curIndex), StoreId), 5000);
                }
            }
        });
    }

    /**
     * Collects image rows from every page of the run for download after the commit. The list is
     * never cleared, so a reused instance keeps images from earlier runs.
     */
    private List<POS_ItemImage> downloadImages = new ArrayList<>();

    /**
     * 更新操作
     */
    public void insertOrUpdate(SelectBean.DataBean response) {
        if (response.getPOS_Store() != null && response.getPOS_Store().size() != 0) {
            hasData = true;
            new POS_StoreWrite().replaceIsUpload(response.getPOS_Store());
        }
        if (response.getPOS_StoreConfig() != null && response.getPOS_StoreConfig().size() != 0) {
            hasData = true;
            new POS_StoreConfigWrite().replaceIsUpload(response.getPOS_StoreConfig());
            // Only the first config row of the page is cached in C. If several pages carry config
            // rows, the first row of the last such page is the one kept.
            C.CommServerAccocunt1 = response.getPOS_StoreConfig().get(0).getCommServerAccocunt1();

        }
        if (response.getPOS_Staff() != null && response.getPOS_Staff().size() != 0) {
            hasData = true;
            new POS_StaffWrite().replaceIsUpload(response.getPOS_Staff());
        }

        if (response.getPOS_Category() != null && response.getPOS_Category().size() != 0) {
            hasData = true;
            new POS_CategoryWrite().replaceIsUpload(response.getPOS_Category());
        }
        if (response.getPOS_Unit() != null && response.getPOS_Unit().size() != 0) {
            hasData = true;
            new POS_UnitWrite().replaceIsUpload(response.getPOS_Unit());
        }
        if (response.getPOS_Brand() != null && response.getPOS_Brand().size() != 0) {
            hasData = true;
            new POS_BrandWrite().replaceIsUpload(response.getPOS_Brand());
        }
        if (response.getPOS_Stock() != null && response.getPOS_Stock().size() != 0) {
            hasData = true;
            new POS_StockWrite().replaceIsUpload(response.getPOS_Stock());
        }
        if (response.getPOS_CustGrade() != null && response.getPOS_CustGrade().size() != 0) {
            hasData = true;
            new POS_CustGradeWrite().replaceIsUpload(response.getPOS_CustGrade());
        }
        if (response.getPOS_Customer() != null && response.getPOS_Customer().size() != 0) {
            hasData = true;
            new POS_CustomerWrite().replaceIsUpload(response.getPOS_Customer());
        }
        if (response.getPOS_Item_Spu() != null && response.getPOS_Item_Spu().size() != 0) {
            hasData = true;
            new POS_Item_SpuWrite().replaceIsUpload(response.getPOS_Item_Spu());
        }

        if (response.getPos_item_spu_ext() != null && response.getPos_item_spu_ext().size() != 0) {
            hasData = true;
            new Pos_item_spu_extWrite().replaceIsUpload(response.getPos_item_spu_ext());
        }

        if (response.getPOS_Item_Sku() != null && response.getPOS_Item_Sku().size() != 0) {
            hasData = true;
            new POS_Item_SkuWrite().replaceIsUpload(response.getPOS_Item_Sku());
        }
        if (response.getPOS_ItemImage() != null && response.getPOS_ItemImage().size() != 0) {
            hasData = true;
            new POS_ItemImageWrite().replaceIsUpload(response.getPOS_ItemImage());
            // Image rows are written to the database now, but the files are fetched only in
            // onCommit, so a rolled-back run does not download them.
            downloadImages.addAll(response.getPOS_ItemImage());
        }
        if (response.getPos_item_addition() != null && response.getPos_item_addition().size() != 0) {
            hasData = true;
            new Pos_item_additionWrite().replaceIsUpload(response.getPos_item_addition());
        }

        if (response.getPos_item_addition_group() != null && response.getPos_item_addition_group().size() != 0) {
            hasData = true;
            new Pos_item_addition_groupWrite().replaceIsUpload(response.getPos_item_addition_group());
        }


        if (response.getPOS_StoreParam() != null && response.getPOS_StoreParam().size() != 0) {
            hasData = true;
            new POS_StoreParamWrite().replaceIsUpload(response.getPOS_StoreParam());
        }
        if (response.getPOS_Payment() != null && response.getPOS_Payment().size() != 0) {
            hasData = true;
            new POS_PaymentWrite().replaceIsUpload(response.getPOS_Payment());
        }
        if (response.getPOS_Vendor() != null && response.getPOS_Vendor().size() != 0) {
            hasData = true;
            new POS_VendorWrite().replaceIsUpload(response.getPOS_Vendor());
        }
        if (response.getPOS_POSClient() != null && response.getPOS_POSClient().size() != 0) {
            hasData = true;
            new POS_POSClientWrite().replaceIsUpload(response.getPOS_POSClient());
        }


        if (response.getPos_store_printer() != null && response.getPos_store_printer().size() != 0) {
            hasData = true;
            new pos_store_printerWrite().replaceIsUpload(response.getPos_store_printer());
        }
        if (response.getPos_store_printer_config() != null && response.getPos_store_printer_config().size() != 0) {
            hasData = true;
            new pos_store_printer_configWrite().replaceIsUpload(response.getPos_store_printer_config());
        }


        if (response.getPos_store_area() != null && response.getPos_store_area().size() != 0) {
            hasData = true;
            new pos_store_areaWrite().replaceIsUpload(response.getPos_store_area());
        }
        if (response.getPos_store_table() != null && response.getPos_store_table().size() != 0) {
            hasData = true;
            new pos_store_tableWrite().replaceIsUpload(response.getPos_store_table());
        }
        if (response.getPos_item_combo() != null && response.getPos_item_combo().size() != 0) {
            hasData = true;
            new pos_item_comboWrite().replaceIsUpload(response.getPos_item_combo());
        }
        if (response.getPos_item_combo_group() != null && response.getPos_item_combo_group().size() != 0) {
            hasData = true;
            new pos_item_combo_groupWrite().replaceIsUpload(response.getPos_item_combo_group());
        }
    }

}
