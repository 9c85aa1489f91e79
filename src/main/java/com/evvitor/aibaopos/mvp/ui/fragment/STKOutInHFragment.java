/*
 * Builds and shows a stock-in or stock-out document: in add mode the user collects SKUs into an
 * editable table, and in view mode a saved document is displayed read-only. In add mode SKUs
 * arrive through local broadcasts or setData, each normal-type SKU becomes a detail row priced at
 * its purchase price, and keypad dialogs set quantity or price, after which the row amount and the
 * footer totals are recomputed. Submit builds a header from the on-screen fields and hands it with
 * the rows to FrontProxy together with this fragment's handler; a 200 message then clears the form
 * for the next document. In view mode setOutInH fills the header and loads the rows on a
 * background task. The adapter's row list and mDetailMap hold the same row objects, so every add
 * and remove must touch both.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKOutInDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.view.dialog.DialogUtil;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.DialogBaseUtils;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;
import com.inqbarna.tablefixheaders.adapters.TextDeleteTableAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @描述 出入库添加或详情
 */
public class STKOutInHFragment extends MyFragment {
    private TableFixHeaders mTfh_detail;

    private TextView mTv_OutInCode;
    private EditText mEt_Remark;
    private TextView mTv_CreatedBy;
    private TextView mTv_CreatedTime;
    private TextView mTv_OutInType;
    private TextView mTv_qty;
    private TextView mTv_OutInTTLAmt;

    private Button mBt_submit, mBt_cancel;
    private RadioTextSampleTableAdapter<POS_STKOutInDetail> mAdapter;
    /**
     * Maps a SKU id to its row object in the adapter, so an incoming SKU can be matched to an
     * existing row and a removal by id can find the adapter entry.
     */
    private HashMap<String, POS_STKOutInDetail> mDetailMap;
    //回调
    private Listener mListener;
    //类型
    private SalesType mType = SalesType.IN;
    //是否添加
    private boolean isAdd;
    /**
     * Created only in view mode, and setOutInH needs it, so setOutInH works only on an instance
     * built with isAdd false.
     */
    private POS_STKOutInDetailRead detailRead;
    private POS_STKOutInH outInH;

    /**
     * The "data" and "data2" keys must match the ones onCreate reads back.
     */
    public static STKOutInHFragment newInstance(SalesType type, boolean isAdd) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", type);
        arguments.putBoolean("data2", isAdd);
        STKOutInHFragment fragment = new STKOutInHFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_stock_out_in_h;
    }

    @Override
    protected void bindViews() {
        mEt_Remark = (EditText) findViewById(R.id.et_Remark);
        mEt_Remark.requestFocus();
        mTfh_detail = (TableFixHeaders) findViewById(R.id.tfh_detail);
        mTv_CreatedBy = (TextView) findViewById(R.id.tv_CreatedBy);
        mTv_CreatedTime = (TextView) findViewById(R.id.tv_CreatedTime);
        mTv_OutInType = (TextView) findViewById(R.id.tv_OutInType);
        mTv_OutInCode = (TextView) findViewById(R.id.tv_OutInCode);
        mTv_qty = (TextView) findViewById(R.id.tv_qty);
        mTv_OutInTTLAmt = (TextView) findViewById(R.id.tv_OutInTTLAmt);
        findViewById(R.id.ll_OutInTTLAmt).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_OutInTTLAmt_desc)).setText(C.currency);
        mBt_submit = (Button) findViewById(R.id.bt_submit);
        mBt_cancel = (Button) findViewById(R.id.bt_cancel);
        // Relies on onCreate having already replaced the default type from the arguments; IN gets
        // the inbound labels and every other type gets the outbound ones.
        if (mType == SalesType.IN) {
            ((TextView) findViewById(R.id.tv_qty_desc)).setText("入库总数量：");
            ((TextView) findViewById(R.id.tv_OutInTTLAmt_description)).setText("入库总价：");
        } else {
            ((TextView) findViewById(R.id.tv_qty_desc)).setText("出库总数量：");
            ((TextView) findViewById(R.id.tv_OutInTTLAmt_description)).setText("出库总价：");
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        mActivity.dismissProgressDialog();
        switch (msg.what) {
            // A 200 message is treated as a finished save: the selection broadcast goes out and
            // the form is cleared. Every other code goes to the base handler, and the progress
            // dialog is closed first in both cases.
            case 200:
                T.showShort("保存成功");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ACTION_SELECT_ITEM_REMOVE_ALL"));
                reset();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Both the adapter list and mDetailMap are cleared so that a SKU added afterwards gets a fresh
     * row; init then produces a new code and time for the next document.
     */
    private void reset() {
        mAdapter.clearData();
        mDetailMap.clear();
        mEt_Remark.setText("");
        mTv_qty.setText("0");
        mTv_OutInTTLAmt.setText("0.00");
        init();
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // The extra is read before the switch, so for ACTION_ITEM_REMOVE_ALL it may be null and is
        // not used there.
        POS_Item_Sku posItem = (POS_Item_Sku) intent.getSerializableExtra("data");
        switch (intent.getAction()) {
            case "ACTION_ITEM_REMOVE":
                remove(posItem.getId());
                break;
            case "ACTION_ITEM_REMOVE_ALL":
                mAdapter.clearData();
                mDetailMap.clear();
                ttl();
                break;
            case "ACTION_ITEM_ADD":
                if (addItem(mAdapter.getData(), posItem)) {
                    mAdapter.notifyDataSetChanged();
                    ttl();
                    //滚动到最底下
                    mTfh_detail.scrollTo(0, context.getResources().getDimensionPixelSize(R.dimen.table_height) * mAdapter.getData().size());

                    // The quantity dialog opens for the new row only when the click throttle
                    // allows it, so fast repeated adds do not stack dialogs.
                    if (OnMultiClickListener.isNoFastClick()) {
                        POS_STKOutInDetail pos_purchaseD = mDetailMap.get(posItem.getId());
                        dialog(true, pos_purchaseD);
                    }
                }
                break;
        }
    }

    //统计
    private void ttl() {
        // Sums quantity and stored row amount over every row. For example, rows of qty 2 with
        // amount 10 and qty 1 with amount 5.5 give 3 and 15.5 before formatting. An empty table
        // gives 0 for both.
        double qty = 0;
        double amt = 0;
        for (POS_STKOutInDetail my : mAdapter.getData()) {
            qty += my.getQty();
            amt += my.getTTLAmt();
        }
        mTv_OutInTTLAmt.setText(Decimal.getTwoDecimals(amt));
        mTv_qty.setText(MyDecimal.getQty(qty));
    }

    private void remove(String itemId) {
        POS_STKOutInDetail pos_purchaseD = mDetailMap.remove(itemId);
        // An id with no row is ignored, which also skips the total refresh.
        if (pos_purchaseD == null) return;
        mAdapter.removeData(pos_purchaseD);
        ttl();
    }


    //添加
    private boolean addItem(List<POS_STKOutInDetail> dates, POS_Item_Sku posItem) {
        // Only SKUs whose item type equals the name of ItemType.N are accepted; any other SKU
        // shows a toast, adds nothing to the list or the map, and returns false.
        if (ItemType.N.name().compareTo(posItem.getItemType()) == 0) {
            return dates.add(add(posItem));
        }
        T.showShort("“".concat(posItem.getItemName()).concat("”").concat("非普通商品，不可库存操作"));
        return false;
    }

    /**
     * A new row starts with quantity 0 and TTLAmt 0. The amount is recomputed as quantity times
     * price whenever the quantity or price dialog runs amt.
     */
    private POS_STKOutInDetail add(POS_Item_Sku posItem) {
        POS_STKOutInDetail my = new POS_STKOutInDetail();
        my.setId(SqlUtils.getUUID());
        my.setPosItem(posItem);
        my.setQty(0);
        my.setPrice(posItem.getPurchasePrice());
        my.setOrgPurchsePrice(posItem.getPurchasePrice());
        amt(my);
        // The map entry is written here, before the caller appends the row to its list, so the map
        // and the list are kept in step only when the add succeeds.
        mDetailMap.put(posItem.getId(), my);
        return my;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDetailMap = new HashMap<>();
        Bundle arguments = getArguments();
        mType = (SalesType) arguments.getSerializable("data");
        isAdd = arguments.getBoolean("data2");
        // Receivers are registered at creation rather than at view creation, so broadcasts can
        // arrive while the fragment still exists but is not yet visible.
        if (!isAdd) detailRead = new POS_STKOutInDetailRead();
        registerReceiver();
    }


    @Override
    protected void initView() {
        setViewClick(mBt_submit, mBt_cancel);
        mTv_OutInType.setText(mType.getDesc());
        // Only add mode shows submit, fills the header from the current staff and time, and lets
        // the remark be edited; in view mode the header waits for setOutInH.
        if (isAdd) {
            mBt_submit.setVisibility(View.VISIBLE);
            init();
        } else {
            mBt_submit.setVisibility(View.GONE);

        }
        mEt_Remark.setEnabled(isAdd);
        // The adapter is created after the header, and setOutInH and setData both use mAdapter, so
        // they must be called only after initView has run.
        initAdapter();
    }

    private void init() {
        mTv_CreatedBy.setText(C.posStaff.getStaffName());
        Date date = new Date();
        // The same Date object feeds both the displayed time and the generated document code, so
        // the two refer to the same instant. The displayed time is parsed again in submit.
        mTv_CreatedTime.setText(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
        mTv_OutInCode.setText(SqlUtils.salesNo(mType, date));
        mTv_OutInType.setText(mType.getDesc());
    }

    public void setOutInH(POS_STKOutInH outInH) {
        mTv_CreatedTime.setText(outInH.getCreatedTime());
        mTv_OutInCode.setText(outInH.getOutInCode());
        mTv_OutInType.setText(outInH.getOutInType().getDesc());
        // An empty stored remark is displayed as "无" instead of leaving the field blank.
        mEt_Remark.setText("".equals(outInH.getRemark()) ? "无" : outInH.getRemark());
        mTv_OutInTTLAmt.setText(Decimal.getTwoDecimals(outInH.getOutInTTLAmt()));
        mTv_CreatedBy.setText(outInH.getCreatedByName());
        new AsyncTask<Void, Void, List<POS_STKOutInDetail>>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected List<POS_STKOutInDetail> doInBackground(Void... voids) {
                // The rows are looked up by both the header's creation time and its id, off the UI
                // thread; the table and totals are filled in onPostExecute.
                return detailRead.outInId(outInH.getCreatedTime(), outInH.getId());
            }

            @Override
            protected void onPostExecute(List<POS_STKOutInDetail> pos_purchaseDS) {
                mAdapter.setDates(pos_purchaseDS);
                ttl();
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Broadcasts are received only while the fragment is shown, so SKU events sent while it is
        // hidden are not applied.
        if (hidden) {
            unRegisterReceiver();
        } else {
            registerReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    private void registerReceiver() {
        registerReceiver("ACTION_ITEM_REMOVE", "ACTION_ITEM_REMOVE_ALL", "ACTION_ITEM_ADD");
    }

    private void initAdapter() {
        // The isAdd flag passed to the adapter matches the fragment's mode; the row list starts
        // empty and is filled later by broadcasts, setData or setOutInH.
        mAdapter = new TextDeleteTableAdapter<POS_STKOutInDetail>(getContext(), new ArrayList<POS_STKOutInDetail>(), isAdd) {
            @Override
            public String getCellString(int row, int column, POS_STKOutInDetail item) {
                // Column indexes follow the order of initColumnPanel: code, name with spec, unit,
                // original purchase price, quantity, price, amount.
                switch (column) {
                    case 0:
                        return item.getItemCode();
                    case 1:
                        return StringUtils.nameSpec(item.getPosItem().getItemName(), item.getPosItem().getSpecs1());
                    case 2:
                        return item.getPosItem().getPosSPU().getUnitName();
                    case 3:
                        return MyDecimal.getTwoDecimals(item.getOrgPurchsePrice());

                    case 4:
                        return MyDecimal.getQty(item.getQty());
                    case 5:
                        return MyDecimal.getTwoDecimals(item.getPrice());
                    case 6:
                        return MyDecimal.getTwoDecimals(item.getTTLAmt());
                    default:
                        throw new NullPointerException("item没有内容");
                }
            }

            @Override
            public boolean onClick(POS_STKOutInDetail item, int row, int column) {
                // In view mode every click is consumed and ignored. In add mode a click the base
                // adapter does not handle on column 4 opens the quantity dialog and on column 5
                // opens the price dialog.
                if (!isAdd) return true;
                if (!super.onClick(item, row, column)) {
                    if (column == 4 || column == 5) {
                        POS_STKOutInDetail my = getItem(row);
                        if (my != null) {
                            dialog(column == 4, my);
                        }
                    }
                }
                return true;
            }

            @Override
            protected boolean deleteClick(POS_STKOutInDetail item) {
                // Removes the row by the row's item id through the same path as the remove
                // broadcast, then announces the removed SKU on the item fragment's action so that
                // listener hears of it.
                remove(item.getItemId());
                //通知副页面

                Intent intent2 = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_REMOVE");
                intent2.putExtra("data", item.getPosItem());
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent2);
                return true;
            }

            @Override
            public void initColumnPanel() {
                addColumnPanel(getColumnPanel("商品条码").setWidth(120).setId(0));
                addColumnPanel(getColumnPanel("商品名称").setWidth(180).setId(1));
                addColumnPanel(getColumnPanel("单位").setId(2).setWidth(36));
                addColumnPanel(getColumnPanel("原进货价").setId(3).setWidth(60));
                addColumnPanel(getColumnPanel("数量").setId(4).setWidth(60).setEditable(true));
                addColumnPanel(getColumnPanel("进货价").setId(4).setWidth(60).setEditable(true));
                addColumnPanel(getColumnPanel("金额").setId(4));
            }

            @Override
            protected int serialWidth() {
                return 30;
            }
        };
        mTfh_detail.setAdapter(mAdapter);
    }

    private void dialog(final boolean qty, final POS_STKOutInDetail mb) {
        StringBuilder msg = new StringBuilder(qty ? "数量" : "进货价").append(" ").append(StringUtils.nameSpec(mb.getPosItem().getItemName(), mb.getPosItem().getSpecs1()));
        new EditTextKeyboardDialog(getContext(), msg.toString(), new EditTextKeyboardDialog.OnCallBack() {
            @Override
            public void onCallBack(DialogInterface dialog, String bean) {
                // Input that fails to parse leaves num at 0, so empty or non-numeric text is
                // rejected in the same way as a zero. Negative values pass this check.
                double num = 0;
                try {
                    num = Double.parseDouble(bean.toString());
                } catch (NumberFormatException e) {
                }
                if (num == 0) {
                    T.showLong("不允许为0，请重新输入");
                } else {
                    // The dialog stays open after a rejected value, because it is dismissed only
                    // here. The amount is recomputed before the table refresh so the refreshed row
                    // shows it, and the totals are recomputed last.
                    if (qty) mb.setQty(num);
                    else mb.setPrice(num);
                    amt(mb);
                    mAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                    ttl();
                }
            }

        }
        ).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).show();
    }

    private void amt(POS_STKOutInDetail mb) {
        // For example, qty 3 at price 2.5 stores 7.5. The stored value is what ttl sums and what
        // is submitted.
        mb.setTTLAmt(mb.getQty() * mb.getPrice());
    }

    @Override
    public void onMultiClick(View v) {
        if (mBt_submit == v) {
            submit();
        } else if (mBt_cancel == v) {
            // mListener is only set through setListener, so that must happen before the cancel
            // button is used.
            mListener.cancel();
        } else if (mEt_Remark == v) {
            DialogUtil.showEditText1(getContext(), "备注", -1, new DialogBaseUtils.OnClickListener() {
                @Override
                public void onPositiveClickListener(Dialog dialog, Object... objects) {
                    mEt_Remark.setText(objects[0].toString());
                    dialog.dismiss();
                }
            });
        } else {
            super.onMultiClick(v);
        }
    }

    private void submit() {
        List<POS_STKOutInDetail> stkOutInDetails = mAdapter.getData();
        // Submitting stops on an empty table or on the first row whose quantity is still 0, and
        // for that row the quantity dialog is opened instead.
        if (stkOutInDetails.size() == 0) {
            T.showLong("没有商品");
            return;
        } else {
            for (POS_STKOutInDetail my : stkOutInDetails) {
                if (my.getQty() == 0) {
                    T.showLong("请输入数量");
                    dialog(true, my);
                    return;
                }
            }
        }
        POS_STKOutInH stkOutInH = new POS_STKOutInH();
        stkOutInH.setOutInCode(mTv_OutInCode.getText().toString());
        stkOutInH.setCreatedTime(mTv_CreatedTime.getText().toString());
        // The total is read back from the footer text that ttl wrote, so that text must stay
        // parseable by Double.parseDouble.
        stkOutInH.setOutInTTLAmt(Double.parseDouble(mTv_OutInTTLAmt.getText().toString()));
        stkOutInH.setRemark(mEt_Remark.getText().toString());
        stkOutInH.setOutInType(mType);
        stkOutInH.setStatus(1);
        stkOutInH.setCreatedBy(C.posStaff.getId());
        stkOutInH.setCreatedByName(C.posStaff.getStaffName());
        String time = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The date is the part before the first space of the "yyyy-MM-dd HH:mm:ss" text written by
        // init, for example the yyyy-MM-dd part.
        stkOutInH.setOutInDate(stkOutInH.getCreatedTime().split(" ")[0]);
        // The approval and last-update fields are set to the creating staff member and the current
        // time, so the header is submitted with approval data already filled in.
        stkOutInH.setAprrovedTime(time);
        stkOutInH.setAprrovedBy(stkOutInH.getCreatedBy());
        stkOutInH.setAprrovedByName(stkOutInH.getCreatedByName());
        stkOutInH.setLastUpdateTime(time);
        stkOutInH.setLastUpdateBy(stkOutInH.getCreatedBy());
        stkOutInH.setStatus(1);

        mActivity.showProgressDialog();
        // The progress dialog shown here is closed in handleMessage when the result message
        // arrives.
        FrontProxy.instance().outIn(mHandler, stkOutInH, stkOutInDetails);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * @param items 这些是离散的商品
     */
    public void setData(List<POS_Item_Sku> items) {
        // Rebuilds the table in the order of the given SKUs and reuses any existing row from
        // mDetailMap, so quantities and prices already entered survive. New SKUs go through
        // addItem, and a SKU that is not of type N is left out of the table.
        List<POS_STKOutInDetail> myS = new ArrayList<>();
        POS_STKOutInDetail pos_purchaseD;

        for (POS_Item_Sku posItem : items) {
            pos_purchaseD = mDetailMap.get(posItem.getId());
            if (pos_purchaseD == null) {
                //没有就新增
                addItem(myS, posItem);
            } else {
                myS.add(pos_purchaseD);
            }
        }
        mAdapter.setDates(myS);
        ttl();
    }

    /**
     * Callback for the host, set through setListener; the cancel button calls cancel.
     */
    public interface Listener {
        void cancel();

        void success(POS_PurchaseH purchaseH);
    }
}
