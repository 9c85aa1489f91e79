/*
 * Accepts scan-to-order orders automatically when auto-accept is switched on: it fetches the
 * orders not yet confirmed, puts them on a stack and handles them one at a time. For each popped
 * order, assemble turns the JSON into a local sale with its table record. The server is then told
 * whether the order was accepted (status 1) or rejected (status 3), and an accepted sale is handed
 * to FrontProxy on C.threadPool before the next order is popped. The static mStack is the state
 * shared between rounds: a new round waits while it is non-null, and wxDispose sets it back to
 * null once it runs empty. Failures are shown as toasts through the view's handler, and assembly
 * errors also raise a system notification.
 */
package com.evvitor.aibaopos.mvp.presenter;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.http.bean.TableBean;
import com.evvitor.aibaopos.mvp.contract.WXSalesContract;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.base.SalesParam;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesdetail;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesfee;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesh;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_salestableRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_tableRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UploadDataUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class WXSalesPresenter {
    /**
     * Supplies the Context and the Handler used to post toasts and uploads back to the handler's
     * thread.
     */
    private final WXSalesContract.View mRootView;
    /**
     * Static and volatile so every instance and thread sees the same batch: non-null means a batch
     * is still being worked through, and null means the next batch may start.
     */
    private static volatile Stack<JSONObject> mStack;
    /**
     * Replaced by each beepOrder call; the player releases itself when playback completes.
     */
    private MediaPlayer mMediaPlayer;

    public WXSalesPresenter(WXSalesContract.View rootView) {
        mRootView = rootView;
    }

    /**
     * Entry point for a new-order message. dealImmediateDisposition is carried unchanged through
     * every recursive wxDispose call and only decides whether a successfully assembled order plays
     * the beep.
     */
    public void wxdcNotConfirmMqMsg(boolean dealImmediateDisposition) {
        Context c = mRootView.getC();
        //微信自动接单开启时才接单
        if (Sp.isWXAuto()) {
            Logger.i("微信自动接单");
            // A null context is only logged here; the call below still goes ahead with it.
            if (c == null) {
                Logger.e("无效的上下文参数");
            }
            wxAuto(c, dealImmediateDisposition);
        }
    }

    private void wxAuto(Context c, boolean dealImmediateDisposition) {
        final Context context = c;
        final boolean isLoop = dealImmediateDisposition;
        //拉取待确认的订单
        VersionRequest.getNotConfirmOrder(c, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                //子线程执行接单：等待上一轮时不能占住单线程的 C.threadPool，上一轮的后续步骤在那里排队
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (WXSalesPresenter.class) {
                                Logger.i("微信自动接单-进入线程池");
                                // While one thread sleeps here it holds the class lock, so a third
                                // round queues on the lock rather than in this loop. The volatile
                                // read lets it see the null written by wxDispose on another
                                // thread, checked every 2 seconds.
                                while (mStack != null) {
                                    //等待上一轮处理
                                    Thread.sleep(2000);
                                }
                                // The success payload arrives as a raw string; an order array that
                                // is missing or empty leaves mStack null, so the next round is not
                                // blocked.
                                JSONObject responseObject = new JSONObject((String) responseObj);
                                JSONArray dataArr = responseObject.optJSONArray("data");
                                if (dataArr != null && dataArr.length() > 0) {
                                    mStack = new Stack<>();
                                    for (int i = 0; i < dataArr.length(); i++) {
                                        // The stack is last-in-first-out, so a data array [A, B,
                                        // C] is processed as C, then B, then A.
                                        mStack.push(dataArr.getJSONObject(i));
                                    }
                                    wxDispose(context, isLoop);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e("微信接单:%s", e.getMessage());
                            T.showShort(e.getMessage());
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(OkHttpException okHttpException) {
                Logger.e(okHttpException.toString());
                T.showShort("无微信订单或接单失败！");
            }
        });

    }

    private void wxDispose(Context c, boolean dealImmediateDisposition) {
        final Context context = c;
        final boolean isLoop = dealImmediateDisposition;
        try {
            // Ending condition of the recursion: clearing mStack here is what lets a waiting
            // wxAuto thread start the next batch.
            if (mStack.empty()) {
                mStack = null;
                return;
            }
            SalesParam salesParam = null;
            // A one-element array lets the posted Runnable read the exception, since an anonymous
            // class can only capture effectively final locals.
            final Exception[] exception = new Exception[1];
            //解析JSON获取单据
            JSONObject jsonObject = mStack.pop();
            String jsonText = jsonObject.toString();
            Logger.i("wx order JSON:" + jsonText);
            // fastjson maps the order JSON into the header bean whose id, table, fee and detail
            // fields are used below and in assemble.
            final pos_wx_salesh wxh = JSON.parseObject(jsonText, pos_wx_salesh.class);
            int status = 1;//1：接单成功 3：接单失败
            try {
                Logger.i("微信自动接单-wxDispose");
                salesParam = assemble(jsonObject, wxh);
                //循环模式下组装成功则播放提示音
                if (salesParam != null && isLoop) {
                    //蜂鸣声音
                    beepOrder(context);
                }
            } catch (Exception e) {
                Logger.e(e, "扫码点餐接单失败");
                exception[0] = e;
                // Assembly errors are shown on the handler's thread as both a long toast and a
                // system notification; processing then continues and the order is reported as
                // rejected.
                mRootView.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        T.showLong("扫码点餐自动接单失败，" + exception[0].getMessage());
                        sendSimpleNotification(context, exception[0].getMessage());
                    }
                });
            }
            // A null result covers both an exception and a "T" order without a table id, so either
            // case reports status 3.
            if (salesParam == null) {
                status = 3;
            }
            final SalesParam finalSalesParam = salesParam;
            final int finalStatus = status;
            String vendorSalesId = null;
            // salesParam is non-null whenever status is 1, so reading its header id here has an
            // object to read from.
            if (finalStatus == 1) {
                //成功则需要提交vendorId
                vendorSalesId = salesParam.salesH.getId();
            }
            // Reports this order's outcome by its server id. Every branch of the callback, success
            // or failure, ends by calling wxDispose again, so the remaining orders are still
            // processed.
            VersionRequest.updateOrderStatus(context, status, wxh.getId(), vendorSalesId, new DisposeDataListener<BaseBean>() {
                @Override
                public void onSuccess(BaseBean responseObj) {
                    // A code other than 0 shows the server message and moves on without handing
                    // the sale to FrontProxy.
                    if (responseObj.getCode() == 0) {
                        if (finalStatus != 3) {
                            //子线程池逐个收单
                            C.threadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The latch is handed to FrontProxy through the parameter
                                    // object. await keeps this pool thread, and therefore the next
                                    // order, waiting until the latch is counted down, so sales are
                                    // passed on one after another.
                                    CountDownLatch connectLatch = new CountDownLatch(1);
                                    finalSalesParam.connectLatch = connectLatch;
                                    //执行接单
                                    FrontProxy.instance().sales(mRootView.getHandler(), finalSalesParam);
                                    try {
                                        connectLatch.await();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // The toast and the cloud upload run on the handler's thread
                                    // only after the sale has been handed over and the latch
                                    // released.
                                    mRootView.getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            T.showShort("您有一单扫码点餐自动接单成功");
                                            //自动接单会同步收银流水数据到云端
                                            new UploadDataUtils(context) {
                                                @Override
                                                public boolean isAutoUpload() {
                                                    return false;
                                                }
                                            }.setOnUploadListener(new UploadDataUtils.OnUploadListener() {
                                                @Override
                                                public void onLoginFail(OkHttpException okHttpException) {
                                                }

                                                @Override
                                                public void onPreExecute() {
                                                }

                                                @Override
                                                public void onProgressUpdate(int posStatus, List<TableBean> tableBeans, String url) {
                                                    // Builds one log line per table with the outcome (1
                                                    // reads as success, anything else as failure), the
                                                    // row count, the table name and the URL. For
                                                    // example, status 1 with 3 rows gives a success line
                                                    // with count 3.
                                                    StringBuffer stringBuffer = new StringBuffer();
                                                    for (TableBean tableBean : tableBeans) {
                                                        stringBuffer.append(String.format("状态:%s;同步数量:%d;表:%s;%s\n",
                                                                posStatus == 1 ? "成功" : "失败", tableBean.getDataList().size(),
                                                                tableBean.getTableName(), url));
                                                    }
                                                    Logger.i(stringBuffer.toString());
                                                }

                                                @Override
                                                public void onPostExecute(boolean isUpdate) {
                                                }
                                            }).executeUploadSoon(true);
                                        }
                                    });
                                    //循环
                                    wxDispose(context, isLoop);
                                }
                            });
                        } else {
                            //循环
                            wxDispose(context, isLoop);
                        }
                    } else {
                        mRootView.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                T.showShort(responseObj.getMsg());
                            }
                        });
                        //循环
                        wxDispose(context, isLoop);
                    }
                }

                @Override
                public void onFailure(OkHttpException okHttpException) {
                    mRootView.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            T.showLong(okHttpException.getMessage());
                        }
                    });
                    //循环
                    wxDispose(context, isLoop);
                }
            });
        } catch (Exception e) {
            Logger.e(e, "扫码点餐json解析失败");
            // A JSON parsing error skips this order without any status report and goes on to the
            // next one on the stack.
            wxDispose(context, isLoop);
        }
    }

    /**
     * Returns null for a "T" order without a table id; a failure inside (e.g. an unknown table) is
     * logged and thrown on to the caller, which shows it. The caller then reports status 3.
     */
    private SalesParam assemble(JSONObject detailJson, pos_wx_salesh wxSalesH) throws Exception {
        // Stays null until every step succeeds. Any exception is logged and rethrown, so callers
        // get a complete SalesParam, a null, or an exception.
        SalesParam result = null;
        pos_store_table storeTable;
        pos_salestable salesTable;
        POS_SalesH salesH;
        String now;
        boolean existingSale = false;
        try {
            now = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
            // Order model "T" attaches the order to a table that must exist locally. If a
            // sales-table record already exists for that table, the new lines are added to its
            // open sale.
            if ("T".equals(wxSalesH.getOrderModel())) {
                if (TextUtils.isEmpty(wxSalesH.getTableId())) {
                    return result;
                }
                storeTable = new pos_store_tableRead().id(wxSalesH.getTableId());
                if (storeTable == null) {
                    // The message asks the user to sync the register with the cloud; wxDispose
                    // shows this message in a toast and a notification.
                    throw new NullPointerException("找不到桌台，请确保收银机和云端数据是否已同步");
                }
                //查询是否有桌台记录
                List<pos_salestable> salesTables = new pos_salestableRead().tableId(storeTable.getId());
                salesTable = null;
                // Only the first matching record is used when several exist for the table.
                if (salesTables.size() > 0) {
                    salesTable = salesTables.get(0);
                }
                if (salesTable == null) {
                    //没有则新构建
                    salesTable = new pos_salestable();
                    salesTable.setId(SqlUtils.getUUID());
                    salesTable.setPos_store_table(storeTable);
                    salesTable.setTableName(wxSalesH.getTableName());
                    salesTable.setCreatedTime(now);
                    salesTable.setLastUpdateBy(C.posStaff.getStaffCode());
                    salesTable.setCreatedBy(C.posStaff.getStaffCode());
                    //构建SalesH
                    salesH = JSON.parseObject(detailJson.toString(), POS_SalesH.class);
                    salesH.setId(SqlUtils.getUUID());
                    salesH.setRemark(null);
                    salesTable.setSalesAmt(salesH.getSalesAmt());
                } else {
                    //查询单据
                    salesH = new POS_SalesHRead().id(salesTable.getSalesId());
                    existingSale = true;
                    String detailsText = detailJson.getString("salesDetails");
                    List<POS_SalesDetail> details = JSON.parseArray(detailsText, POS_SalesDetail.class);
                    salesH.getSalesDetails().addAll(details);
                    // The amounts are added. For example, an open sale of 50.0 plus a new order of
                    // 30.0 sets 80.0 on both the sale and the table record.
                    double ttlSalesAmt = salesH.getSalesAmt() + wxSalesH.getSalesAmt();
                    salesH.setSalesAmt(ttlSalesAmt);
                    salesTable.setSalesAmt(ttlSalesAmt);
                }
                salesTable.setPersonNum(wxSalesH.getPersonNum());
                // The per-person fee times the guest count, for example 5.0 × 4 guests gives 20.0;
                // the guest count overwrites any earlier one.
                double ttlTeaAmt = wxSalesH.getTeaAmt() * wxSalesH.getPersonNum();
                salesTable.setTtlTeaAmt(ttlTeaAmt);
            } else {
                salesH = JSON.parseObject(detailJson.toString(), POS_SalesH.class);
                //如果已付款，则挂上台并状态调整
                if (wxSalesH.getPayStatus() == 2) {
                    salesH.setStatus(1);
                    salesH.setPayStatus(3);
                    //桌台记录
                    salesTable = null;
                    if (!TextUtils.isEmpty(wxSalesH.getTableId())) {
                        storeTable = new pos_store_tableRead().id(wxSalesH.getTableId());
                        if (storeTable == null) {
                            throw new NullPointerException("找不到桌台，请确保收银机和云端数据是否已同步");
                        }
                        salesTable = new pos_salestable();
                        salesTable.setId(SqlUtils.getUUID());
                        salesTable.setPos_store_table(storeTable);
                        salesTable.setTableName(wxSalesH.getTableName());
                        salesTable.setCreatedTime(now);
                        salesTable.setLastUpdateBy(C.posStaff.getStaffCode());
                        salesTable.setCreatedBy(C.posStaff.getStaffCode());
                        //餐位费
                        double teaFeeAmt = 0;
                        List<pos_wx_salesfee> salesFees = wxSalesH.getPosWxSalesfees();
                        if (salesFees != null && salesFees.size() > 0) {
                            // Takes the amount of the fee whose code matches the literal below. If
                            // several match, the last one wins, and if none match the fee stays 0.
                            for (pos_wx_salesfee fee : salesFees) {
                                if (fee.getSalesFeeCode().equals("555555555")) {
                                    teaFeeAmt = fee.getSalesFeeAmt();
                                }
                            }
                        }
                        salesTable.setPersonNum(wxSalesH.getPersonNum());
                        salesTable.setTtlTeaAmt(teaFeeAmt);
                        salesTable.setSalesAmt(wxSalesH.getSalesAmt());
                    }
                } else {
                    salesTable = null;
                }
                salesH.setRemark(null);
            }
            //备注处理
            if (!TextUtils.isEmpty(wxSalesH.getRemark())) {
                // For a new sale the remark was cleared above, so it becomes just the order's
                // remark. A merged sale gets "|" between the two, so "less salt" and "no ice" give
                // "less salt|no ice".
                if (TextUtils.isEmpty(salesH.getRemark())) {
                    salesH.setRemark(wxSalesH.getRemark());
                } else {
                    salesH.setRemark(salesH.getRemark() + "|" + wxSalesH.getRemark());
                }
            }
            //设置更新人和创建人
            salesH.setLastUpdateBy(C.posStaff.getStaffCode());
            if (!existingSale) {
                salesH.setCreatedBy(C.posStaff.getStaffCode());
            }
            //设置内外部菜品的标示
            List<pos_wx_salesdetail> wxSalesDetails = wxSalesH.getSalesDetails();
            for (pos_wx_salesdetail wxSalesDetail : wxSalesDetails) {
                if ("A".equals(wxSalesDetail.getRelatedType())) {
                    wxSalesDetail.setItemCode("123456");
                }
            }
            List<POS_SalesDetail> salesDetails = salesH.getSalesDetails();
            for (POS_SalesDetail salesDetail : salesDetails) {
                if ("A".equals(salesDetail.getRelatedType())) {
                    salesDetail.setItemCode("123456");
                }
            }

            salesH.setChannel(wxSalesH.getChannel());
            if (!existingSale) {
                salesH.setCreatedTime(now);
            }

            SalesParam salesParam = new SalesParam();
            salesParam.salesH = salesH;
            salesParam.wxh = wxSalesH;
            salesParam.salesTable = salesTable;
            salesParam.salesPayMap = null;
            // The detail list passed on comes from SqlUtils.salesDetailChild applied to every line
            // of the sale, merged lines included.
            salesParam.salesDetails = SqlUtils.salesDetailChild(salesH.getSalesDetails());
            result = salesParam;
        } catch (Exception e) {
            Logger.i("扫码点餐接单失败:%s", e.getMessage());
            Logger.i(Log.getStackTraceString(e));
            // Rethrown unchanged so that wxDispose can show the message and report the order as
            // rejected.
            throw e;
        }
        return result;
    }

    /**
     * Shows an assembly error as a system notification, which is visible outside the app's own
     * screens.
     */
    private void sendSimpleNotification(Context context, String content) {
        //获取NotificationManager实例
        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //实例化NotificationCompat.Builder并设置相关属性
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        //设置标题
        builder.setContentTitle("扫码点餐自动驳回");
        //设置内容
        builder.setContentText(content);
        //设置大图标
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.launcher));
        //设置小图标
        builder.setSmallIcon(R.mipmap.launcher);
        //设置通知时间
        builder.setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        // A random id below 10000 means each call usually adds a new notification instead of
        // replacing the previous one.
        notifyManager.notify((int) (Math.random() * 10000), notification);
    }

    private void beepOrder(Context context) {
        // MediaPlayer.create returns a player that is already prepared, so playback begins with
        // the start call below.
        mMediaPlayer = MediaPlayer.create(context, R.raw.apple);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releases the player after one play, so each beep uses a player of its own.
                mp.release();
            }
        });
        mMediaPlayer.start();
    }
}
