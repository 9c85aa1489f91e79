/*
 * When refresh is clicked, pulls unconfirmed scan-to-order orders from the server, turns each one
 * into a local sale and reports each outcome back. For every entry in "data", assemble builds a
 * SalesParam. A null result marks the order rejected with status 3; otherwise the status is 1 and
 * the local sale id is sent. Only after the server answers code 0 for an accepted order is the
 * sale saved through FrontProxy. Failures appear as toasts and as system notifications, and
 * initView and bindViews do nothing.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.base.SalesParam;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.bean.pos_wx_salesh;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_salestableRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_tableRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WXActivity extends MyActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_wx;
    }

    @Override
    protected void initView() {
           }

    @Override
    protected void bindViews(Bundle savedInstanceState) {

    }

    public void refreshClick(View view) {
        wxAuto();
    }

    private void wxAuto() {
        VersionRequest.getNotConfirmOrder(this, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {

                try {
                    // The outer try wraps the whole loop, so a bad cast, parse error or malformed
                    // entry stops processing of all remaining orders and is only printed.
                    Log.i("WX", (String) response);
                    JSONObject jsonObject = new JSONObject((String) response);
                    JSONArray orders = jsonObject.optJSONArray("data");
                    // A missing or empty "data" array does nothing.
                    if (orders != null && orders.length() > 0) {
                        for (int i = 0; i < orders.length(); i++) {
                            JSONObject wx = orders.getJSONObject(i);
                            // Parsed once as the order header for id, table, channel and fee;
                            // assemble parses the same JSON again as a POS_SalesH.
                            pos_wx_salesh wxSalesH = JSON.parseObject(wx.toString(), pos_wx_salesh.class);
                            SalesParam param = null;
                            try {
                                param = assemble(wx, wxSalesH);
                            } catch (Exception e) {
                                Logger.e("扫码点餐接单失败:%s", e.getMessage());
                                // Exceptions thrown out of assemble reach here and raise the
                                // notification. A failure caught inside assemble yields a null
                                // param and raises the notification there.
                                T.showLong("扫码点餐自动接单失败，" + e.getMessage());
                                sendSimpleNotification(e.getMessage());
                            }
                            // Example: assemble fails on a missing table, so param is null, status
                            // is 3 and no local sale id is sent; a successful assemble gives
                            // status 1.
                            final int status = param == null ? 3 : 1;
                            final SalesParam finalSalesParam = param;
                            // One status request is sent per order; only an accepted order passes
                            // its local sale id.
                            VersionRequest.updateOrderStatus(WXActivity.this, status, wxSalesH.getId(), status == 1 ? param.salesH.getId() : null, new DisposeDataListener<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean bean) {
                                    if (bean.getCode() == 0) {
                                        if (status != 3) {
                                            // The sale is written locally only after the server
                                            // confirms the status update, so a non-zero code
                                            // leaves nothing stored.
                                            FrontProxy.instance().sales(mHandler, finalSalesParam);
                                            T.showShort("您有一单扫码点餐自动接单成功");

                                        }
                                    } else {
                                        // Shown only for non-zero codes; a rejected order
                                        // confirmed with code 0 shows nothing here.
                                        T.showShort(bean.getMsg());
                                    }
                                }

                                @Override
                                public void onFailure(OkHttpException e) {
                                    T.showLong(e.getMessage());
                                }
                            });

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed fetch is ignored silently, with no toast.
            @Override
            public void onFailure(OkHttpException e) {

            }
        });
    }

    private SalesParam assemble(JSONObject wx, pos_wx_salesh wxSalesH) {
        try {

            final POS_SalesH salesH;
            pos_salestable table = null;
            // Orders whose model is "T" are table orders: they either open a new table sale or are
            // added to the sale already open on that table.
            if ("T".equals(wxSalesH.getOrderModel())) {
                pos_store_table store_table = new pos_store_tableRead().id(wxSalesH.getTableId());
                // A missing store table is thrown as an exception, which the catch below turns
                // into a null result, meaning rejection.
                if (store_table == null) throw new NullPointerException("找不到桌台，请确保收银机和云端数据是否已同步");
                List<pos_salestable> list = new pos_salestableRead().tableId(store_table.getId());
                // When several sales share the table, only the first one returned is used.
                table = list.size() > 0 ? list.get(0) : null;
                // No open sale on the table: a new table record with a fresh UUID is created, and
                // the sale is built from the whole order JSON.
                if (table == null) {
                    table = new pos_salestable();
                    table.setId(SqlUtils.getUUID());
                    table.setPos_store_table(store_table);
                    table.setTableName(wxSalesH.getTableName());
                    table.setRemark(wxSalesH.getRemark());
                    salesH = JSON.parseObject(wx.toString(), POS_SalesH.class);

                } else {
                    // Existing sale: only the incoming details are appended to it, and the
                    // incoming header fields are dropped. If no sale is found for the table's id,
                    // the resulting exception ends in rejection.
                    POS_SalesH oldSalesH = new POS_SalesHRead().id(table.getSalesId());
                    oldSalesH.getSalesDetails().addAll(JSON.parseArray(wx.getString("salesDetails"), POS_SalesDetail.class));
                    salesH = oldSalesH;
                }
            } else {
                salesH = JSON.parseObject(wx.toString(), POS_SalesH.class);
                // Only non-table orders are checked: payStatus 2 from the order becomes status 1
                // and payStatus 3 locally, and other values keep what was parsed.
                if (wxSalesH.getPayStatus() == 2) {//已确认支付
                    salesH.setStatus(1);
                    salesH.setPayStatus(3);
                }
            }
            // Channel and delivery fee come from the header even when the sale is a merged table
            // sale.
            salesH.setChannel(wxSalesH.getChannel());
            // Android's Log.i throws on a null message, so a null channel here, or a null serial
            // below, ends in the catch block and a rejection.
            Log.i("WX CHANNEL", wxSalesH.getChannel());
            salesH.setDeliverFee(wxSalesH.getDeliverFee());
            Log.i("Serial", salesH.getSerialNum());
            SalesParam param = new SalesParam();
            param.salesH = salesH;
            param.wxh = wxSalesH;
            // Stays null for non-table orders.
            param.salesTable = table;
            param.salesPayMap = null;
            // Same list as the sale's details, so for a merged table sale it holds the old items
            // as well as the new ones.
            param.salesDetails = salesH.getSalesDetails();

            return param;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("扫码点餐接单失败:%s", e.getMessage());
            T.showLong("扫码点餐自动接单失败，" + e.getMessage());
            sendSimpleNotification(e.getMessage());
            return null;
        }

    }

    public void sendSimpleNotification(String content) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle("扫码点餐自动驳回")
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launcher))
                .build();
        // The id is a random value from 0 to 9999, so rejections normally appear as separate
        // notifications; a repeated id replaces the earlier one.
        notificationManager.notify((int) (Math.random() * 10000), notification);
    }
}
