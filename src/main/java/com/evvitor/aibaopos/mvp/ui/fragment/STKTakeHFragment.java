/*
 * Drives one stock-take (inventory count) screen. It has two modes, chosen by the isAdd argument.
 * In add mode, SKUs arrive by local broadcast or through setData. Each becomes a detail row whose
 * counted and book quantities both start at the current stock. The user edits the counted quantity
 * in a keypad dialog, and submit hands the header and rows to FrontProxy. In view mode, refreshH
 * fills the header from a saved POS_STKTake and loads its rows in the background. Both modes share
 * mDetailMap and the table adapter, and ttl recomputes the footer totals after every change.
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
import com.evvitor.aibaopos.storage.sql.bean.POS_STKDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKTake;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.UserUtils;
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

public class STKTakeHFragment extends MyFragment {
    private Button       mBt_submit;
    private Button       mBt_cancel;
    private TextView     mTv_CreatedTime;
    private TextView     mTv_STKNo;
    private TextView     mTv_qty;
    private EditText     mEt_Remark;
    private TextView     mTv_yk_TTLAmt;
    private TextView     mTv_CreatedByName;
    private TextView     mTv_OutInType;
    private TextView     mTv_qty_yk;

    /**
     * Used only by the cancel button, so setListener must be called before the cancel button is
     * pressed.
     */
    private Listener                                    mListener;

    private POS_STKTake                               outInH;
    /**
     * Maps SKU id to its detail row, so later broadcasts and setData calls can find the row
     * already holding the user's counted quantity.
     */
    private HashMap<String, POS_STKDetail>          mDetailMap;
    /**
     * Fixed to the stock-take sales type; it supplies both the type label and the prefix source
     * for the generated stock-take number.
     */
    private SalesType                           mType = SalesType.PD;
    private TableFixHeaders  mTfh_detail;
    private RadioTextSampleTableAdapter<POS_STKDetail>  mAdapter;

    /**
     * Read once in onCreate; it decides which DAO exists, whether rows can be edited or deleted,
     * and whether the submit button shows.
     */
    private boolean                                     isAdd;
    private POS_STKDetailRead detailRead;
    private POS_StockRead stockRead;

    /**
     * The "data2" key is the one onCreate reads back to set isAdd.
     */
    public static STKTakeHFragment newInstance(boolean isAdd) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("data2", isAdd);
        STKTakeHFragment fragment = new STKTakeHFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_stk_take_h;
    }

    @Override
    protected void bindViews() {
        mEt_Remark = findViewById(R.id.et_Remark);
        // Focus goes to the remark field when the view is bound.
        mEt_Remark.requestFocus();
        mTfh_detail = findViewById(R.id.tfh_detail);
        mTv_CreatedByName = findViewById(R.id.tv_CreatedBy);
        mTv_CreatedTime = findViewById(R.id.tv_CreatedTime);
        mTv_qty_yk=findViewById(R.id.tv_qty_yk);
        mTv_OutInType = findViewById(R.id.tv_OutInType);
        mTv_STKNo = findViewById(R.id.tv_OutInCode);
        mTv_qty = findViewById(R.id.tv_qty);
        mTv_yk_TTLAmt = findViewById(R.id.tv_OutInTTLAmt);
        // The amount row is shown, with its label set to the configured currency.
        findViewById(R.id.ll_Amt).setVisibility(View.VISIBLE);
        TextView view = findViewById(R.id.tv_OutInTTLAmt_desc);
        view.setText(C.currency);
        mBt_submit = findViewById(R.id.bt_submit);
        mBt_cancel = findViewById(R.id.bt_cancel);
    }

    @Override
    protected void handleMessage(Message msg) {
        // The progress dialog opened by submit is dismissed for every message, not only for
        // success.
        mActivity.dismissProgressDialog();
        switch (msg.what) {
            // 200 is the success result of the stkTake call started in submit. The selection is
            // cleared elsewhere by broadcast, and the local state by reset.
            case 200: {
                T.showShort("保存成功");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ACTION_SELECT_ITEM_REMOVE_ALL"));
                reset();
                break;
            }
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Besides clearing rows and totals, this calls init so the next stock-take gets a new number
     * and time.
     */
    private void reset() {
        mAdapter.clearData();
        mDetailMap.clear();
        mEt_Remark.setText("");
        mTv_qty.setText("0");
        mTv_qty_yk.setText("0");
        mTv_yk_TTLAmt.setText("0.00");
        init();
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // The extra is read before the switch, although the remove-all case does not use it.
        POS_Item_Sku data = (POS_Item_Sku) intent.getSerializableExtra("data");
        switch (intent.getAction()) {
            case "ACTION_ITEM_ADD": {
                if (addItem(mAdapter.getData(), data)) {
                    mAdapter.notifyDataSetChanged();
                    ttl();
                    // The table scrolls by row height times row count, which brings the newly
                    // appended last row into view.
                    mTfh_detail.scrollTo(0, context.getResources().getDimensionPixelSize(R.dimen.table_height) * mAdapter.getData().size());
                    // The count dialog opens for the added row only when isNoFastClick() returns
                    // true.
                    if (OnMultiClickListener.isNoFastClick()) {
                        dialog(mDetailMap.get(data.getId()));
                    }
                }
                break;
            }
            case "ACTION_ITEM_REMOVE_ALL": {
                mAdapter.clearData();
                mDetailMap.clear();
                ttl();
                break;
            }
            case "ACTION_ITEM_REMOVE": {
                remove(data.getId());
                break;
            }
        }
    }

    /**
     * Sums the counted quantity, the profit/loss quantity (counted minus book) and its value at
     * the row price. For example, counted 12 with book 10 at 3.5 gives +2 and 7.00, while counted
     * 4 with book 5 gives -1.
     */
    private void ttl() {
        double ttIQty = 0;
        double ttlYKQty = 0;
        double ttlYKAmt = 0;
        for (POS_STKDetail posOutInDetail : mAdapter.getData()) {
            ttIQty += posOutInDetail.getSTKQty();
            double yk = posOutInDetail.getSTKQty() - posOutInDetail.getImageQty();
            ttlYKQty+=yk;
            ttlYKAmt += (posOutInDetail.getRetailPrice() * yk);
        }
        mTv_qty.setText(MyDecimal.getQty(ttIQty));
        mTv_qty_yk.setText(MyDecimal.getQty(ttlYKQty));
        mTv_yk_TTLAmt.setText(Decimal.getTwoDecimals(ttlYKAmt));
    }

    private void remove(String id) {
        // The map entry goes first; the adapter row is removed and totals redone only if a row
        // existed for this id.
        POS_STKDetail remove = mDetailMap.remove(id);
        if (remove != null) {
            mAdapter.removeData(remove);
            ttl();
        }
    }

    private boolean addItem(List<POS_STKDetail> detailList, POS_Item_Sku data) {
        // Only items of type N are accepted. For any other type, a toast names the item and
        // nothing is added.
        if (ItemType.N.name().compareTo(data.getItemType()) == 0) {
            return detailList.add(add(data));
        }
        T.showShort("“".concat(data.getItemName()).concat("”").concat("非普通商品，不可库存操作"));
        return false;
    }

    /**
     * Counted and book quantity both start at the current stock, so a new row shows zero
     * profit/loss until the count is edited. The purchase price is stored in the retail price
     * field, and that field drives the price column and the loss value.
     */
    private POS_STKDetail add(POS_Item_Sku data) {
        POS_STKDetail outInDetail = new POS_STKDetail();
        outInDetail.setId(SqlUtils.getUUID());
        outInDetail.setPosItem(data);
        double stkQty = stockRead.getQty(data.getId());
        outInDetail.setSTKQty(stkQty);
        outInDetail.setImageQty(stkQty);
        outInDetail.setRetailPrice(data.getPurchasePrice());
        // The row is registered in the map here, before the caller adds it to its list.
        mDetailMap.put((data.getId()), outInDetail);
        return outInDetail;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDetailMap = new HashMap<>();
        isAdd = getArguments().getBoolean("data2");
        // Only the DAO for the active mode is created. stockRead is needed by add(), and
        // detailRead by refreshH.
        if (isAdd) {
            stockRead = new POS_StockRead();
        } else {
            detailRead = new POS_STKDetailRead();
        }
        // Registered here and toggled again by onHiddenChanged, so only a visible fragment reacts
        // to item broadcasts.
        registerReceiver();
    }

    @Override
    protected void initView() {
        setViewClick(mBt_submit, mBt_cancel);
        mTv_OutInType.setText(mType.getDesc());
        if (isAdd) {
            mBt_submit.setVisibility(View.VISIBLE);
            init();
        } else {
            mBt_submit.setVisibility(View.GONE);
        }
        // In view mode the remark is read-only and no number or time is generated; refreshH
        // supplies them instead.
        mEt_Remark.setEnabled(isAdd);
        initAdapter();
    }

    private void init() {
        mTv_CreatedByName.setText(C.posStaff.getStaffName());
        Date date = new Date();
        mTv_CreatedTime.setText(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
        // The same Date object feeds both the displayed time and the number, so the two match.
        mTv_STKNo.setText(SqlUtils.salesNo(mType, date));
        mTv_OutInType.setText(mType.getDesc());
    }

    /**
     * Needs view mode, because detailRead is only created then, and initView must already have
     * built mAdapter.
     */
    public void refreshH(POS_STKTake temp) {
        mTv_CreatedTime.setText(temp.getCreatedTime());
        mTv_STKNo.setText(temp.getSTKNo());
        // An empty remark is displayed as "无" rather than left blank.
        mEt_Remark.setText("".equals(temp.getSTKRemark()) ? "无" : temp.getSTKRemark());
        mTv_CreatedByName.setText(temp.getCreatedByName());
        new AsyncTask<Void, Void, List<POS_STKDetail>>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected List<POS_STKDetail> doInBackground(Void... voids) {

                // Details are looked up by both the creation time and the header id.
                return detailRead.stkId(temp.getCreatedTime(), temp.getId());
            }

            @Override
            protected void onPostExecute(List<POS_STKDetail> detailList) {
                // Totals are computed only after the rows arrive on the UI thread.
                mAdapter.setDates(detailList);
                ttl();
                mActivity.dismissProgressDialog();

            }
        }.execute();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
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
        // The isAdd flag passed to the adapter is the same one that gates editing in onClick
        // below.
        mAdapter = new TextDeleteTableAdapter<POS_STKDetail>(getContext(), new ArrayList<POS_STKDetail>(), isAdd) {
            @Override
            public String getCellString(int row, int column, POS_STKDetail data) {
                switch (column) {
                    case 0:
                        return data.getItemCode();
                    case 1:
                        return StringUtils.nameSpec(data.getPosItem().getItemName(), data.getPosItem().getSpecs1());
                    case 2:
                        return data.getUnitName();
                    // Price column: shows the purchase price stored in add().
                    case 3:
                        //进货价
                        return MyDecimal.getTD(data.getRetailPrice());
                    case 4:
                        //盘点数量
                        return MyDecimal.getThree(data.getSTKQty());
                    // Book quantity: the stock at the time the row was created.
                    case 5:
                        //当前库存
                        return MyDecimal.getThree(data.getImageQty());
                    // Profit/loss quantity, the same difference ttl sums; column 7 is that
                    // difference times the price.
                    case 6:
                        return MyDecimal.getThree(data.getSTKQty() - data.getImageQty());
                    case 7:
                        return MyDecimal.getTD(data.getRetailPrice() *(data.getSTKQty() - data.getImageQty()));
                    // Any column outside 0 to 7 throws.
                    default:
                        throw new NullPointerException("item没有内容");
                }
            }

            @Override
            public boolean onClick(POS_STKDetail data, int row, int column) {
                // In view mode every click is consumed without action.
                if (!isAdd) {
                    return true;
                }
                // Only if the base adapter did not handle the click does a tap on the
                // counted-quantity column open the keypad dialog.
                if (!super.onClick(data, row, column)) {
                    if (column == 4) {
                        //盘点数量
                        POS_STKDetail item = getItem(row);
                        if (item != null) {
                            dialog(item);
                        }
                    }
                }
                return true;
            }

            @Override
            protected boolean deleteClick(POS_STKDetail data) {
                // Drops the row from the map and the table, then broadcasts the SKU to the item
                // list fragment's remove action.
                remove(data.getItemId());
                Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_REMOVE");
                intent.putExtra("data", data.getPosItem());
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                return super.deleteClick(data);
            }

            @Override
            public void initColumnPanel() {
                addColumnPanel(getColumnPanel("商品条码").setWidth(120).setId(0));
                addColumnPanel(getColumnPanel("商品名称").setWidth(170).setId(1));
                addColumnPanel(getColumnPanel("单位").setId(2).setWidth(36));
                addColumnPanel(getColumnPanel("进货价").setId(3).setWidth(60));
                addColumnPanel(getColumnPanel("盘点数量").setId(4).setWidth(70).setEditable(true));
                addColumnPanel(getColumnPanel("当前库存").setId(4).setWidth(70));
                addColumnPanel(getColumnPanel("盈亏数量").setId(4).setWidth(70));
                addColumnPanel(getColumnPanel("盈亏价").setId(4).setWidth(70));
            }

            @Override
            protected int serialWidth() {
                return 30;
            }

        };
        mTfh_detail.setAdapter(mAdapter);
    }

    private void dialog(POS_STKDetail data) {
        // The dialog title is the count label followed by the item name and spec.
        StringBuilder buffer = new StringBuilder("盘点数量");
        buffer.append(" ")
                .append(StringUtils.nameSpec(data.getPosItem().getItemName(), data.getPosItem().getSpecs1()));
        new EditTextKeyboardDialog(getContext(), buffer.toString(), new EditTextKeyboardDialog.OnCallBack() {
            @Override
            public void onCallBack(DialogInterface dialogInterface, String str) {
                double value = 0;
                try {
                    // Input that does not parse leaves value at 0, so invalid text sets the
                    // counted quantity to zero.
                    value = Double.parseDouble(str.toString());
                } catch (NumberFormatException e) {
                }
                data.setSTKQty(value);
                // The table is refreshed before the dialog closes, and the totals are recomputed
                // after.
                mAdapter.notifyDataSetChanged();
                dialogInterface.dismiss();
                ttl();
            }
        }).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).show();

    }

    @Override
    public void onMultiClick(View v) {
        if (mBt_submit == v) {
            /*-----------------------提交-----------------------*/
            submit();
        } else if (mBt_cancel == v) {
            /*-----------------------关闭界面-----------------------*/
            mListener.cancel();
        } else if (mEt_Remark == v) {
            // Tapping the remark opens a text dialog, and the first extra it returns becomes the
            // remark.
            DialogUtil.showEditText1(getContext(), "备注",-1, new DialogBaseUtils.OnClickListener() {
                @Override
                public void onPositiveClickListener(Dialog dialog, Object... extras) {
                    mEt_Remark.setText(extras[0].toString());
                    dialog.dismiss();
                }

            });
        }else {
            super.onMultiClick(v);
        }
    }

    private void submit() {
        // An empty table shows a toast and stops here, without building a header or calling the
        // proxy.
        if(mAdapter.getData().size()==0){
            T.showLong("没有商品");
            return;
        }
        POS_STKTake stkTake = new POS_STKTake();
        //编号
        stkTake.setSTKNo(mTv_STKNo.getText().toString());
        //创建时间
        stkTake.setCreatedTime(mTv_CreatedTime.getText().toString());
        //备注
        stkTake.setSTKRemark(mEt_Remark.getText().toString());

        // The status is set to 1.
        stkTake.setSTKStatus(1);
        //创建人ID
        String user = UserUtils.dataByPersonId();
        stkTake.setCreatedBy(user);
        stkTake.setCreatedByName(C.posStaff.getStaffName());
        String time = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The stock-take date is the text before the first space of the creation time, which is
        // the yyyy-MM-dd part.
        stkTake.setSTKDate(stkTake.getCreatedTime().split(" ")[0]);
        // Approval is recorded as the current user and the current time. Last-update uses the same
        // values.
        stkTake.setAprrovedTime(time);
        stkTake.setAprrovedBy(user);
        stkTake.setAprrovedByName(stkTake.getCreatedByName());
        stkTake.setLastUpdateTime(time);
        stkTake.setLastUpdateBy(user);
        mActivity.showProgressDialog();
        // The result comes back through mHandler to handleMessage, which closes the progress
        // dialog opened above.
        FrontProxy.instance().stkTake(mHandler,stkTake,mAdapter.getData());

    }


    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds the table in the order of the given SKUs. Rows already in mDetailMap are reused, so
     * their counted quantities survive. New SKUs go through addItem, where non-N types are skipped
     * with a toast.
     */
    public void setData(List<POS_Item_Sku> skus) {
        List<POS_STKDetail> detailList = new ArrayList<>();
        for (POS_Item_Sku data : skus) {
            POS_STKDetail outInDetail = mDetailMap.get(data.getId());
            if(outInDetail==null){
                addItem(detailList,data);
            }else {
                detailList.add(outInDetail);
            }
        }
        mAdapter.setDates(detailList);
        ttl();
    }

    /**
     * success takes a POS_PurchaseH and has no caller here; cancel is called from the cancel
     * button.
     */
    public interface Listener {
        void success(POS_PurchaseH purchaseH);

        void cancel();
    }
}
