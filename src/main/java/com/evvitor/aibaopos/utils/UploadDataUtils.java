/*
 * Uploads locally stored POS records to the server as one batch request and then marks the sent
 * rows as uploaded. Rows are read table by table through the read DAOs and wrapped into TableBean
 * entries. The entries go to VersionRequest.batchUploadToDB, and on success each entry is routed
 * by its element type to the matching write DAO. Both public entry points first check the stored
 * authorization. If it is empty or starts with "Basic", they fetch a token with the stored user's
 * name and MD5-encoded password before collecting data. The listener gets onPreExecute first and
 * then either onLoginFail or onPostExecute; a request that actually goes out also gets
 * onProgressUpdate before onPostExecute. Timing fields on the instance are set during collection
 * and read in the batch callback to build a duration summary.
 */
package com.evvitor.aibaopos.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.http.bean.TokenBean;
import com.evvitor.aibaopos.http.bean.UploadBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Brand;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustPointLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_HandoverH;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_POSClient;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromH;
import com.evvitor.aibaopos.storage.sql.bean.POS_PromItem;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInH;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKTake;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesMan_Bonus;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreConfig;
import com.evvitor.aibaopos.storage.sql.bean.POS_StoreParam;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.bean.POS_User;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition_group;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_spu_ext;
import com.evvitor.aibaopos.storage.sql.bean.pos_salescusts;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer_config;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesdetail;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesh;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustPointLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustomerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_HandoverHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_POSClientRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKOutInDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKOutInHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKTakeRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesPayRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockLedgerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreConfigRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UserRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Pos_item_additionRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Pos_item_addition_groupRead;
import com.evvitor.aibaopos.storage.sql.dao.read.Pos_item_spu_extRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_salescustsRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_salestableRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_areaRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_printerRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_printer_configRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_tableRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_wx_salesdetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_wx_saleshRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_BrandWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustPointLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustomerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_HandoverHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemBarcodeWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemCommealWrite;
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
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesDetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesHWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesMan_BonusWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_SalesPayWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockLedgerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreConfigWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_VendorWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_item_additionWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_item_addition_groupWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.Pos_item_spu_extWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_salescustsWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_salestableWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_areaWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printer_configWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_tableWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_wx_salesdetailWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_wx_saleshWrite;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One instance holds a context and at most one listener. The class and its scheduling methods
 * (isAutoUpload, the two delay getters, saveServerTime) are public and non-final, so a subclass
 * can override them to change what happens after a batch finishes.
 */
public class UploadDataUtils {
    /**
     * Passed to VersionRequest for both the token request and the batch upload; the constructor is
     * its only assignment.
     */
    private Context mContext;
    /**
     * May stay null; every callback site checks for null first, so uploads still run with no
     * listener attached.
     */
    private OnUploadListener onUploadListener;

    /**
     * Only stores the context. Attach the listener with setOnUploadListener before calling an
     * execute method, or the early callbacks go nowhere.
     */
    public UploadDataUtils(Context mContext) {
        this.mContext = mContext;
    }

    /***
     * @methods    setOnUploadListener
     * @description 设置监听
     * @param onUploadListener
     * @return UploadDataUtils
     */
    public UploadDataUtils setOnUploadListener(OnUploadListener onUploadListener) {
        // Replaces any earlier listener; passing null turns off all callbacks.
        this.onUploadListener = onUploadListener;
        // Returning this allows chaining, e.g. new
        // UploadDataUtils(ctx).setOnUploadListener(l).executeUpdate().
        return this;
    }

    /**
     * @methods    executeUpdate
     * @description 前期调用判断服务器是否有权限，否重新登录，设置token
     */
    public void executeUpdate() {
        // Fires before the token check, so even the early return for a missing user produces
        // onPreExecute followed by onPostExecute(false).
        if (onUploadListener != null) {
            onUploadListener.onPreExecute();
        }

        // An empty value or one starting with "Basic" counts as no usable token, so a new one is
        // requested. Any other stored value is used as is and the upload starts at once.
        if(TextUtils.isEmpty(SPUtils.getAuthorization()) || SPUtils.getAuthorization().startsWith("Basic")){
             //获取登录参数，重新获取
            POS_User item = new POS_UserRead().getItem();
            // If there is no stored user, the name or password is empty, or getDisabled() is 1,
            // the method returns. Nothing is uploaded and onPostExecute(false) follows onPreExecute.
            if (null == item || TextUtils.isEmpty(item.getUserName()) || TextUtils.isEmpty(item.getPassword()) || item.getDisabled()==1){
                // Reports failure through onPostExecute(false), not onLoginFail, because no
                // network call was made.
                if (onUploadListener != null) {
                    onUploadListener.onPostExecute(false);
                }
                // Returns without a request and without touching the stored authorization.
                return;
            }

            //重新获取token
            VersionRequest.getToken(mContext, item.getUserName(),
                    MD5Utils.encode(item.getPassword()), false
                    , new DisposeDataListener<TokenBean>() {
                        // Runs when the token request succeeds. The order matters: URLs and
                        // globals are set from the token before update() reads the database and
                        // builds the batch request.
                        @Override
                        public void onSuccess(TokenBean tokenbean) {
                            // Called before update() so that whatever it sets up from the token is
                            // already in place when batchUploadToDB runs.
                            UrlUtil.initAibaoUrl(tokenbean);
                            // Keeps the whole token response as a JSON string in the shared C
                            // holder. The next line reads getData() without a null check, so a
                            // response without data throws here and the upload never starts.
                            C.GetTokenData = new Gson().toJson(tokenbean);
                            C.CommServerAccocunt1 = tokenbean.getData().getUsername();
                            // The logged value is read back from SPUtils after initAibaoUrl has
                            // run, so it shows whatever authorization is stored at this point.
                            Logger.i("获取token成功:"+SPUtils.getAuthorization());
                            // Qualified with the outer class so the call clearly goes to this
                            // instance's update() from inside the anonymous listener.
                            UploadDataUtils.this.update();
                        }

                        // Token request failed. The stored authorization is cleared so the next
                        // call tries the token again. This path calls only onLoginFail, so the
                        // listener gets no onPostExecute for this run.
                        @Override
                        public void onFailure(OkHttpException e) {
                            // token重置
                            SPUtils.setAuthorization("");
                            // e.getMessage() is concatenated directly, so a null message prints as
                            // "null".
                            Logger.i("获取token失败，token重置"+e.getMessage());
                            // The listener learns of the failure only through onLoginFail here; no
                            // data was collected or sent.
                            if (onUploadListener != null) {//提示token获取失败，无效登录账号
                                onUploadListener.onLoginFail(e);
                            }

                        }
                    });
        }else{
            // A usable token is already stored, so the full table collection starts without
            // contacting the token endpoint.
            update();
        }


    }

    /***
     * @methods    executeUploadSoon
     * @description 挂单 销售 退单 上传数据  上传挂单 销售单、结账单、会员卡账
     * @param isSoon
     */
    public void executeUploadSoon(final boolean isSoon) {
        // Same token flow as executeUpdate, but it finishes in updateSoon(isSoon). The parameter
        // is final so the anonymous token listener can capture it.
        if (onUploadListener != null) {
            onUploadListener.onPreExecute();
        }

        // Same condition as in executeUpdate: an empty value or one starting with "Basic" leads to
        // a token request first.
        if(TextUtils.isEmpty(SPUtils.getAuthorization()) || SPUtils.getAuthorization().startsWith("Basic")){
            //获取登录参数，重新获取
            POS_User item = new POS_UserRead().getItem();
            // No stored user, an empty name or password, or getDisabled() equal to 1 ends the call
            // here with onPostExecute(false).
            if (null == item || TextUtils.isEmpty(item.getUserName()) || TextUtils.isEmpty(item.getPassword()) || item.getDisabled()==1){
                if (onUploadListener != null) {
                    onUploadListener.onPostExecute(false);
                }
                return;
            }

            //重新获取token
            VersionRequest.getToken(mContext, item.getUserName(),
                    MD5Utils.encode(item.getPassword()), false
                    , new DisposeDataListener<TokenBean>() {
                        @Override
                        public void onSuccess(TokenBean tokenbean) {
                            UrlUtil.initAibaoUrl(tokenbean);
                            C.GetTokenData = new Gson().toJson(tokenbean);
                            C.CommServerAccocunt1 = tokenbean.getData().getUsername();
                            Logger.i("获取token成功:"+SPUtils.getAuthorization());
                            // Passes the captured isSoon flag through, so the narrower table set
                            // is still chosen after a token refresh.
                            UploadDataUtils.this.updateSoon(isSoon);
                        }

                        @Override
                        public void onFailure(OkHttpException e) {
                            // token重置
                            SPUtils.setAuthorization("");
                            // The stored authorization has already been cleared above, so the next
                            // executeUploadSoon call requests a token again.
                            Logger.i("获取token失败，token重置"+e.getMessage());
                            if (onUploadListener != null) {//提示token获取失败，无效登录账号
                                // As in executeUpdate, the failure is reported only through
                                // onLoginFail and onPostExecute is not called.
                                onUploadListener.onLoginFail(e);
                            }

                        }
                    });
        }else{
            // With a stored token, the narrower collection runs at once on the caller's thread.
            updateSoon(isSoon);
        }


    }

    /***
     * @methods   updateSoon
     * @description 挂单 销售 退单 上传数据  上传挂单 销售单、结账单、会员卡账
     * @param isSoon
     * @return void
     */

    private void updateSoon(final boolean isSoon){
        // Collects a smaller set than update(): the sales-side tables when isSoon is true, and
        // always the member point ledger. The collected entries go through the same batch and
        // marking path.
        Log.i("updateSoon","销售完成立刻上传数据");
        // Gets one TableBean per table that returned rows; tables with no rows add nothing.
        List<TableBean> tableBeans = new ArrayList<>();
        // Marks the start of the database reads; executeUpdate later subtracts it from dbDate to
        // get the query time.
        startDate = new Date();

        // When isSoon is false, only POS_CustPointLedger is read below. Stock ledger, sales
        // headers, details, payments, handover, table and order tables are skipped.
        if (isSoon) {
            //库存流水
            List<POS_StockLedger> posStockLedgers = new POS_StockLedgerRead().getUploadLimit();
            addDataList(tableBeans, POS_StockLedger.class.getSimpleName(), posStockLedgers);

            //销售单
            List<POS_SalesH> posSalesHS = new POS_SalesHRead().getUploadLimit();
            addDataList(tableBeans, POS_SalesH.class.getSimpleName(), posSalesHS);

            //销售单明细
            List<POS_SalesDetail> posSalesDetails = new POS_SalesDetailRead().getUploadLimit();
            addDataList(tableBeans, POS_SalesDetail.class.getSimpleName(), posSalesDetails);

            //收款记录
            List<POS_SalesPay> posSalesPays = new POS_SalesPayRead().getUploadLimit();
            addDataList(tableBeans, POS_SalesPay.class.getSimpleName(), posSalesPays);

            //交班主表
            List<POS_HandoverH> posHandoverHS = new POS_HandoverHRead().getUploadLimit();
            addDataList(tableBeans, POS_HandoverH.class.getSimpleName(), posHandoverHS);

            //交班明细表
            List<POS_HandoverDetail> posHandoverDetails = new POS_HandoverDetailRead().getUploadLimit();
            addDataList(tableBeans, POS_HandoverDetail.class.getSimpleName(), posHandoverDetails);

            //台号表
            List<pos_salestable> tableList = new pos_salestableRead().getUploadLimit();
            addDataList(tableBeans, pos_salestable.class.getSimpleName(), tableList);

            //未结账单
            List<pos_salescusts> custsList = new pos_salescustsRead().getUploadLimit();
            addDataList(tableBeans, pos_salescusts.class.getSimpleName(), custsList);

            //点餐 - 未结账单
            List<pos_wx_salesh> wxSalesHList = new pos_wx_saleshRead().getUploadLimit();
            addDataList(tableBeans, pos_wx_salesh.class.getSimpleName(), wxSalesHList);

            //点餐 - 未结账单明细
            List<pos_wx_salesdetail> wxSalesdetailList = new pos_wx_salesdetailRead().getUploadLimit();
            addDataList(tableBeans, pos_wx_salesdetail.class.getSimpleName(), wxSalesdetailList);
        }
        //会员卡账
        List<POS_CustPointLedger> posCustPointLedgers = new POS_CustPointLedgerRead().getUploadLimit();
        addDataList(tableBeans, POS_CustPointLedger.class.getSimpleName(), posCustPointLedgers);

        // With nothing collected, no request is made and onProgressUpdate is not called; the
        // listener only gets onPostExecute(true).
        if (tableBeans.size() != 0) {
            executeUpdate(tableBeans);
        } else {
            Logger.i("update:%s", "无需要上送数据");
            if (onUploadListener != null) {
                onUploadListener.onPostExecute(true);
            }
        }

    }

    /**
     * Bound to the main looper, so delayed re-uploads posted from the batch callback run update(),
     * with its database reads, on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /***
     * @methods   update
     * @description 上送数据
     */
    private void update() {
        // Full collection: store config, staff, catalog, stock, sales, members, payment and
        // printer settings, handover, and table/order tables. Each DAO's getUploadLimit result
        // goes into the batch in the order read here.
        Log.i("update","上传数据");
        List<TableBean> tableBeans = new ArrayList<>();
        // Resets the collection start time for this run's timing summary.
        startDate = new Date();
        //店内配置
        POS_StoreConfig posStoreConfig = new POS_StoreConfigRead().getItemUpload();
        // Store config is a single object, not a list. add wraps it into a one-element list, and a
        // null result adds no entry.
        add(tableBeans, POS_StoreConfig.class.getSimpleName(), posStoreConfig);

        //员工信息
        List<POS_Staff> posStaffs = new POS_StaffRead().getUploadLimit();
        // Each of the following reads adds a TableBean keyed by the class's simple name with
        // primary key "id", only when the list is non-empty.
        addDataList(tableBeans, POS_Staff.class.getSimpleName(), posStaffs);

        //菜品分类
        List<POS_Category> posCategorys = new POS_CategoryRead().getUploadLimit();
        addDataList(tableBeans, POS_Category.class.getSimpleName(), posCategorys);

        //菜品档案
        List<POS_Item_Sku> posItemSkus = new POS_Item_SkuRead().getUploadLimit();
        addDataList(tableBeans, POS_Item_Sku.class.getSimpleName(), posItemSkus);

        //POS_Item_Spu 菜品管理
        List<POS_Item_Spu> posItemSpus = new POS_Item_SpuRead().getUploadLimit();
        addDataList(tableBeans, POS_Item_Spu.class.getSimpleName(), posItemSpus);

        //菜品扩展管理
        List<Pos_item_spu_ext> posItemSpuExts = new Pos_item_spu_extRead().getUploadLimit();
        addDataList(tableBeans, Pos_item_spu_ext.class.getSimpleName(), posItemSpuExts);

        //加料
        List<Pos_item_addition> posItemAdditions = new Pos_item_additionRead().getUploadLimit();
        addDataList(tableBeans, Pos_item_addition.class.getSimpleName(), posItemAdditions);

        //加料分类
        List<Pos_item_addition_group> posItemAdditionsGroups = new Pos_item_addition_groupRead().getUploadLimit();
        addDataList(tableBeans, Pos_item_addition_group.class.getSimpleName(), posItemAdditionsGroups);

        //出入库单明细
        List<POS_STKOutInDetail> posSTKOutInDetails = new POS_STKOutInDetailRead().getUploadLimit();
        // Out/in-stock details are added before their header table here. The TableBean order in
        // the request follows these calls.
        addDataList(tableBeans, POS_STKOutInDetail.class.getSimpleName(), posSTKOutInDetails);

        //出入库单主表
        List<POS_STKOutInH> posSTKOutInHS = new POS_STKOutInHRead().getUploadLimit();
        addDataList(tableBeans, POS_STKOutInH.class.getSimpleName(), posSTKOutInHS);

        //进货单明细
        List<POS_STKDetail> posSTKDetails = new POS_STKDetailRead().getUploadLimit();
        addDataList(tableBeans, POS_STKDetail.class.getSimpleName(), posSTKDetails);

        //盘点单
        List<POS_STKTake> posSTKTakes = new POS_STKTakeRead().getUploadLimit();
        addDataList(tableBeans, POS_STKTake.class.getSimpleName(), posSTKTakes);

        //库存流水
        List<POS_StockLedger> posStockLedgers = new POS_StockLedgerRead().getUploadLimit();
        addDataList(tableBeans, POS_StockLedger.class.getSimpleName(), posStockLedgers);

        //客户端信息
        List<POS_POSClient> posPOSClients = new POS_POSClientRead().getUploadLimit();
        addDataList(tableBeans, POS_POSClient.class.getSimpleName(), posPOSClients);

        //销售单
        List<POS_SalesH> posSalesHS = new POS_SalesHRead().getUploadLimit();
        // Sales headers are added before sales details and payments. This is the same order
        // updateSoon uses.
        addDataList(tableBeans, POS_SalesH.class.getSimpleName(), posSalesHS);

        //销售单明细
        List<POS_SalesDetail> posSalesDetails = new POS_SalesDetailRead().getUploadLimit();
        addDataList(tableBeans, POS_SalesDetail.class.getSimpleName(), posSalesDetails);

        //收款记录
        List<POS_SalesPay> posSalesPays = new POS_SalesPayRead().getUploadLimit();
        addDataList(tableBeans, POS_SalesPay.class.getSimpleName(), posSalesPays);

        //会员等级
        List<POS_CustGrade> posCustGrades = new POS_CustGradeRead().getUploadLimit();
        addDataList(tableBeans, POS_CustGrade.class.getSimpleName(), posCustGrades);

        //会员
        List<POS_Customer> posCustomers = new POS_CustomerRead().getUploadLimit();
        addDataList(tableBeans, POS_Customer.class.getSimpleName(), posCustomers);

        //会员卡账
        List<POS_CustPointLedger> posCustPointLedgers = new POS_CustPointLedgerRead().getUploadLimit();
        // Point ledger rows are read here too, so a full upload also covers what updateSoon sends
        // in both modes.
        addDataList(tableBeans, POS_CustPointLedger.class.getSimpleName(), posCustPointLedgers);

        //门店开关参数
        List<POS_StoreParam> posStoreParams = new POS_StoreParamRead().getUploadLimit();
        addDataList(tableBeans, POS_StoreParam.class.getSimpleName(), posStoreParams);

        //支付方式
        List<POS_Payment> posPayments = new POS_PaymentRead().getUploadLimit();
        addDataList(tableBeans, POS_Payment.class.getSimpleName(), posPayments);

        //单据打印机
        List<pos_store_printer> pos_store_printers = new pos_store_printerRead().getUploadLimit();
        addDataList(tableBeans, pos_store_printer.class.getSimpleName(), pos_store_printers);

        //分类/ 出单口打印机
        List<pos_store_printer_config> pos_store_printer_configs = new pos_store_printer_configRead().getUploadLimit();
        addDataList(tableBeans, pos_store_printer_config.class.getSimpleName(), pos_store_printer_configs);

        //POS_HandoverH:交接班主表
        List<POS_HandoverH> posHandoverHS = new POS_HandoverHRead().getUploadLimit();
        addDataList(tableBeans, POS_HandoverH.class.getSimpleName(), posHandoverHS);

        //POS_HandoverDetail:交接班子表
        List<POS_HandoverDetail> posHandoverDetails = new POS_HandoverDetailRead().getUploadLimit();
        addDataList(tableBeans, POS_HandoverDetail.class.getSimpleName(), posHandoverDetails);

        //门店桌台
        List<pos_store_table> store_tables = new pos_store_tableRead().getUploadLimit();
        addDataList(tableBeans, pos_store_table.class.getSimpleName(), store_tables);

        //门店区域
        List<pos_store_area> store_areas = new pos_store_areaRead().getUploadLimit();
        addDataList(tableBeans, pos_store_area.class.getSimpleName(), store_areas);
        //台号表
        List<pos_salestable> tableList = new pos_salestableRead().getUploadLimit();
        addDataList(tableBeans, pos_salestable.class.getSimpleName(), tableList);

        //未结账单
        List<pos_salescusts> custsList = new pos_salescustsRead().getUploadLimit();
        addDataList(tableBeans, pos_salescusts.class.getSimpleName(), custsList);

        //点餐 - 未结账单
        List<pos_wx_salesh> wxSalesHList = new pos_wx_saleshRead().getUploadLimit();
        addDataList(tableBeans, pos_wx_salesh.class.getSimpleName(), wxSalesHList);

        //点餐 - 未结账单明细
        List<pos_wx_salesdetail> wxSalesdetailList = new pos_wx_salesdetailRead().getUploadLimit();
        addDataList(tableBeans, pos_wx_salesdetail.class.getSimpleName(), wxSalesdetailList);

        // Same ending as updateSoon: the batch is sent only when at least one table had rows;
        // otherwise the listener gets onPostExecute(true) at once.
        if (tableBeans.size() != 0) {
            executeUpdate(tableBeans);
        } else {
            Logger.i("update:%s", "无需要上送数据");
            if (onUploadListener != null) {
                onUploadListener.onPostExecute(true);
            }
        }
    }

    /**
     * Set when collection starts in update or updateSoon. Together with the three fields below it
     * gives three back-to-back intervals for the summary string.
     */
    private Date startDate;
    /**
     * Set just before the batch request is sent, so dbDate minus startDate is the database read
     * time.
     */
    private Date dbDate;
    /**
     * Set after the marking loop on success, or straight after endDate on failure, where the third
     * interval is close to zero.
     */
    private Date updateDbDate;
    /**
     * Set when the server response arrives; endDate minus dbDate is the request time.
     */
    private Date endDate;
    /**
     * Holds the last formatted summary passed to onProgressUpdate.
     */
    private String dateString;
    /**
     * Takes three long millisecond values in order: query, request, update. Example: start at 0,
     * dbDate at 120, endDate at 920, updateDbDate at 980 gives 120 ms, 800 ms and 60 ms.
     */
    private final String format = "查库时间：%1$d ms; 请求时间：%2$d ms; 更新时间：%3$d ms";

    /**
     * Sends all collected TableBeans in one request. On success every entry's rows are marked
     * uploaded; on failure nothing is marked. The auto-upload settings then decide between a
     * delayed retry and onPostExecute.
     */
    private void executeUpdate(final List<TableBean> tableBeans) {
        // Taken after collection, so request timing leaves out the database reads.
        dbDate = new Date();
        // Both outcomes arrive through this listener. The tableBeans list is captured so the
        // success branch marks exactly the rows that were sent.
        VersionRequest.batchUploadToDB(mContext, tableBeans, new DisposeDataListener<UploadBean>() {
            @Override
            public void onSuccess(UploadBean uploadBean) {
                // Stamped before marking, so the marking time is measured separately as the third
                // interval.
                endDate = new Date();

                // 按数据类型标记已上传
                for (TableBean tableBean : tableBeans) {
                    // Guards against entries without rows; addDataList does not add empty entries,
                    // so this only matters for lists built some other way.
                    if (tableBean.getDataList() == null || tableBean.getDataList().isEmpty()) {
                        continue;
                    }
                    // Picks the write DAO from the runtime type of the first element and assumes
                    // the whole list has that type. The first matching branch wins, and a list
                    // matching no branch is sent but never marked.
                    if (tableBean.getDataList().get(0) instanceof POS_StoreConfig) {
                        // The unchecked cast is valid only because addDataList fills each entry
                        // from a single typed DAO result.
                        new POS_StoreConfigWrite().updateIsUpload((List<POS_StoreConfig>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_Staff) {
                        new POS_StaffWrite().updateIsUpload((List<POS_Staff>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_Category) {
                        new POS_CategoryWrite().updateIsUpload((List<POS_Category>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_Brand) {
                        // Brand, vendor, barcode, combo, unit, bonus, promotion and purchase types
                        // have branches here even though neither collection method adds them; such
                        // entries are marked if they appear.
                        new POS_BrandWrite().updateIsUpload((List<POS_Brand>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_Vendor) {
                        new POS_VendorWrite().updateIsUpload((List<POS_Vendor>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_Item_Sku) {
                        new POS_Item_SkuWrite().updateIsUpload((List<POS_Item_Sku>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_ItemBarcode) {
                        new POS_ItemBarcodeWrite().updateIsUpload((List<POS_ItemBarcode>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_ItemCommeal) {
                        new POS_ItemCommealWrite().updateIsUpload((List<POS_ItemCommeal>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_Unit) {
                        new POS_UnitWrite().updateIsUpload((List<POS_Unit>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_STKDetail) {
                        new POS_STKDetailWrite().updateIsUpload((List<POS_STKDetail>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_STKTake) {
                        new POS_STKTakeWrite().updateIsUpload((List<POS_STKTake>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_STKOutInH) {
                        new POS_STKOutInHWrite().updateIsUpload((List<POS_STKOutInH>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_STKOutInDetail) {
                        new POS_STKOutInDetailWrite().updateIsUpload((List<POS_STKOutInDetail>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_StockLedger) {
                        new POS_StockLedgerWrite().updateIsUpload((List<POS_StockLedger>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_POSClient) {
                        new POS_POSClientWrite().updateIsUpload((List<POS_POSClient>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_SalesH) {
                        // Sales headers, details and payments each get their own branch, so each
                        // table's rows are marked independently.
                        new POS_SalesHWrite().updateIsUpload((List<POS_SalesH>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_SalesMan_Bonus) {
                        new POS_SalesMan_BonusWrite().updateIsUpload((List<POS_SalesMan_Bonus>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_SalesDetail) {
                        new POS_SalesDetailWrite().updateIsUpload((List<POS_SalesDetail>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_SalesPay) {
                        new POS_SalesPayWrite().updateIsUpload((List<POS_SalesPay>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_CustGrade) {
                        new POS_CustGradeWrite().updateIsUpload((List<POS_CustGrade>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_Customer) {
                        new POS_CustomerWrite().updateIsUpload((List<POS_Customer>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_HandoverH) {
                        new POS_HandoverHWrite().updateIsUpload((List<POS_HandoverH>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_StoreParam) {
                        new POS_StoreParamWrite().updateIsUpload((List<POS_StoreParam>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_PromH) {
                        new POS_PromHWrite().updateIsUpload((List<POS_PromH>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_PromItem) {
                        new POS_PromItemWrite().updateIsUpload((List<POS_PromItem>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_CustPointLedger) {
                        new POS_CustPointLedgerWrite().updateIsUpload((List<POS_CustPointLedger>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_Payment) {
                        new POS_PaymentWrite().updateIsUpload((List<POS_Payment>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_PurchaseH) {
                        new POS_PurchaseHWrite().updateIsUpload((List<POS_PurchaseH>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_PurchaseDetail) {
                        new POS_PurchaseDetailWrite().updateIsUpload((List<POS_PurchaseDetail>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof pos_store_printer) {
                        new pos_store_printerWrite().updateIsUpload((List<pos_store_printer>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof pos_store_printer_config) {
                        new pos_store_printer_configWrite().updateIsUpload((List<pos_store_printer_config>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof Pos_item_spu_ext) {
                        new Pos_item_spu_extWrite().updateIsUpload((List<Pos_item_spu_ext>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_Item_Spu) {
                        new POS_Item_SpuWrite().updateIsUpload((List<POS_Item_Spu>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof Pos_item_addition) {
                        new Pos_item_additionWrite().updateIsUpload((List<Pos_item_addition>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof Pos_item_addition_group) {
                        new Pos_item_addition_groupWrite().updateIsUpload((List<Pos_item_addition_group>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof POS_HandoverDetail) {
                        new POS_HandoverDetailWrite().updateIsUpload((List<POS_HandoverDetail>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof pos_store_table) {
                        new pos_store_tableWrite().updateIsUpload((List<pos_store_table>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof pos_store_area) {
                        new pos_store_areaWrite().updateIsUpload((List<pos_store_area>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof pos_salestable) {
                        new pos_salestableWrite().updateIsUpload((List<pos_salestable>) tableBean.getDataList());
                    } else if (tableBean.getDataList().get(0) instanceof pos_wx_salesh) {
                        new pos_wx_saleshWrite().updateIsUpload((List<pos_wx_salesh>) tableBean.getDataList());
                    }else if (tableBean.getDataList().get(0) instanceof pos_wx_salesdetail) {
                        new pos_wx_salesdetailWrite().updateIsUpload((List<pos_wx_salesdetail>) tableBean.getDataList());
                    }else if (tableBean.getDataList().get(0) instanceof pos_salescusts) {
                        new pos_salescustsWrite().updateIsUpload((List<pos_salescusts>) tableBean.getDataList());
                    }
                }
                // Taken after every entry has been marked, so the third interval covers all local
                // update calls.
                updateDbDate = new Date();
                // Formats the three intervals into the summary passed to onProgressUpdate with the
                // result.
                dateString = String.format(format,
                        dbDate.getTime() - startDate.getTime(),
                        endDate.getTime() - dbDate.getTime(),
                        updateDbDate.getTime() - endDate.getTime());
                if (onUploadListener != null) {
                    // Code 1 means the batch succeeded. The listener also gets the sent entries so
                    // it can count or show the tables.
                    onUploadListener.onProgressUpdate(1, tableBeans, dateString);
                }
                // isAutoUpload returns false in this class, so onPostExecute(true) follows. When
                // overridden to return true, update() is posted again after getAutoUploadDelayed()
                // and onPostExecute is not called. That repost always runs the full update(), even
                // if this run started from updateSoon.
                if (isAutoUpload()) {
                    handler.postDelayed(() -> update(),
                            getAutoUploadDelayed());
                } else {
                    if (onUploadListener != null) {
                        onUploadListener.onPostExecute(true);
                    }
                }
            }

            @Override
            public void onFailure(OkHttpException e) {
                // Failure timing: the request interval is still measured. No rows are marked, so
                // updateDbDate is taken right away.
                endDate = new Date();

                updateDbDate = new Date();
                dateString = String.format(format,
                        dbDate.getTime() - startDate.getTime(),
                        endDate.getTime() - dbDate.getTime(),
                        updateDbDate.getTime() - endDate.getTime());
                if (onUploadListener != null) {
                    // Code 0 means the batch failed. The same entries are passed so the listener
                    // can see what was not sent.
                    onUploadListener.onProgressUpdate(0, tableBeans, dateString);
                }
                // An error code of -1 clears the stored authorization, so the next execute call
                // fetches a token first. This branch never schedules a retry, even with
                // auto-upload on.
                if(e.getEcode()==-1){
                    SPUtils.setAuthorization("");
                    if (onUploadListener != null) {
                        onUploadListener.onPostExecute(false);
                    }
                }else{
                    // For any other error, a subclass with auto-upload on retries the full
                    // update() after getAutoUploadDelayedWhenFail(); otherwise the run ends with
                    // onPostExecute(false).
                    if (isAutoUpload()) {
                        handler.postDelayed(() -> update(),
                                getAutoUploadDelayedWhenFail());
                    } else {
                        if (onUploadListener != null) {
                            onUploadListener.onPostExecute(false);
                        }
                    }
                }


            }
        });
    }

    /**
     * Single-object form of addDataList, using "id" as the primary key.
     */
    private void add(List<TableBean> list, String tableName, Object pojo) {
        add(list, "id", tableName, pojo);
    }

    /**
     * Wraps one object in a list; a null pojo gives an empty list, so no TableBean is added.
     */
    private void add(List<TableBean> list, String primaryKey, String tableName, Object pojo) {
        List<Object> listPojo = new ArrayList<>();
        if (pojo != null) {
            listPojo.add(pojo);
        }
        addDataList(list, primaryKey, tableName, listPojo);
    }

    /**
     * List form with the default primary key "id"; this is the one every collection call above
     * uses.
     */
    private void addDataList(List<TableBean> list, String tableName, List<?> dataList) {
        addDataList(list, "id", tableName, dataList);
    }

    /**
     * Builds one TableBean with the table name, primary key and the current C.StoreId, and appends
     * it only if there are rows. Example: three sales rows give one entry holding three objects;
     * zero rows leave the list unchanged. dataList must not be null because size() is called on
     * it.
     */
    private void addDataList(List<TableBean> list, String primaryKey, String tableName, List<?> dataList) {
        TableBean mTableBean = new TableBean();
        mTableBean.setTableName(tableName);
        mTableBean.setPrimaryKey(primaryKey);
        // C.StoreId is read when each entry is built, so all entries in one run carry the store id
        // current at collection time.
        mTableBean.setStoreId(C.StoreId);

        // Copies the rows into a new List<Object> so the TableBean holds rows of any type while
        // the source list stays a separate object.
        List<Object> listPojo = new ArrayList<Object>();
        if (dataList.size() > 0) {
            listPojo.addAll(dataList);
        }
        mTableBean.setDataList(listPojo);
        if (listPojo.size() > 0) {
            list.add(mTableBean);
        }
    }

    /***
     * @methods    isAutoUpload
     * @description 设置是否成功失败后自动上传
     * @return true 自动上传
     */
    public boolean isAutoUpload() {
        // Fixed at false here, so each successful or failed batch ends with onPostExecute. A
        // subclass returning true turns on the repost branches in executeUpdate.
        return false;
    }

    /**
     * @methods    getAutoUploadDelayed
     * @description 上传成功后，再次上传间隔
     */
    public long getAutoUploadDelayed() {
        // Zero delay: with auto-upload on, the next full update() runs on the main looper's next
        // pass after a successful batch.
        return 0;
    }

    /**
     * @methods    getAutoUploadDelayedWhenFail
     * @description 上传失败后，再次上传间隔
     */
    public long getAutoUploadDelayedWhenFail() {
        // 5000 ms wait before retrying the full update() after a failure other than code -1, when
        // auto-upload is on.
        return 5000;
    }

    /***
     * @methods    saveServerTime
     * @description 保存服务器时间
     * @return true 保存
     */
    public boolean saveServerTime() {
        // Fixed at false here; being public and non-final, a subclass can return true.
        return false;
    }

    /**
     * Callback order for one run: onPreExecute, then onLoginFail alone if the token request fails.
     * Otherwise onProgressUpdate (only when a batch was sent) followed by onPostExecute, unless an
     * auto-upload repost replaces onPostExecute.
     */
    public interface OnUploadListener {
        /***
         * @methods    onPreExecute
         * @description 开始提交前获取token
         */
        void onPreExecute();

        /**
         * @methods    onProgressUpdate
         * @description 上传过程通知
         * @param code 是否成功
         * @param tableBeans 上传对象
         * @param dateString 时间
         */
        void onProgressUpdate(int code, List<TableBean> tableBeans, String dateString);

        /**
         * @methods    onPostExecute
         * @description 上传完成回调
         * @param result  是否成功
         */
        void onPostExecute(boolean result);

        /**
         * @methods    onLoginFail
         * @description  token获取失败，无法登录账号
         */
        void onLoginFail(OkHttpException e);

    }
}
