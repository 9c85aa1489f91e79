/*
 * Builds a stock-adjustment screen: a table with one adjustment row per SKU, filled by broadcasts
 * that add, remove or clear SKUs and by setData, which rebuilds the whole list. mDetailMap, keyed
 * by SKU id, holds the same row objects that the adapter's list holds, so a row found through the
 * map is the row the table shows and edits. Only normal-type SKUs become rows, and each new row
 * starts at quantity 1; tapping a row's quantity cell opens a numeric keypad to change it. Submit
 * and cancel go to the Listener given through setListener, and the broadcast receiver is
 * unregistered while the fragment is hidden and after it is destroyed.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.StockAdjTypesFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockAdjItem;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.dialog.DialogUtil;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.evvitor.baselibrary.view.dialog.DialogBaseUtils;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 商品库存调整
 */

public class StockAdjHFragment extends MyFragment {

    private Listener mListener;
    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_stock_adj_h;
    }
    private TextView mTv_PurchaseCode_desc,mEt_Remark;
    private EditText mEt_DocNo;
    private TextView mTv_StockAdjType;

    /**
     * 新业务明细
     */
    //the table
    private TableFixHeaders mTfh_detail;
    //adapt的ROW的key
    private HashMap<String, POS_StockAdjItem> mDetailMap;
    //明细列表调整
    private RadioTextSampleTableAdapter<POS_StockAdjItem> mAdapter;

    private TextView mTv_CreatedBy, mTv_CreatedTime;
    //提交 取消
    private Button mBt_submit, mBt_cancel;

/*****************************************************
 *********************接收广播***********************
 *****************************************************/

    private static final String ACTION_ITEM_ADD = "ACTION_ITEM_ADD";
    private static final String ACTION_ITEM_REMOVE_ALL = "ACTION_ITEM_REMOVE_ALL";
    private static final String ACTION_ITEM_REMOVE = "com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_REMOVE";

    /**
     * Every action except REMOVE_ALL reads the SKU from the "data" extra. Each handled action
     * updates both mDetailMap and the adapter list so that the two stay in step.
     */
    @Override
    protected void onReceive(final Context context, final Intent intent) {
        //选择的商品
        POS_Item_Sku pos_itemSku = (POS_Item_Sku) intent.getSerializableExtra("data");
        POS_StockAdjItem item;
        switch (intent.getAction()) {
            case ACTION_ITEM_REMOVE: {
                // The row object comes out of the map first and is then removed from the table. An
                // SKU id that is not in the map leaves both unchanged.
                item = mDetailMap.remove(pos_itemSku.getId());
                if (item != null) mAdapter.removeData(item);
                break;
            }
            case ACTION_ITEM_REMOVE_ALL: {
                mAdapter.clearData();
                mDetailMap.clear();
                break;
            }
            case ACTION_ITEM_ADD: {
                item = mDetailMap.get(pos_itemSku.getId());
                // An SKU whose row is already in the table is ignored, so sending the same SKU
                // twice neither adds a second row nor resets its quantity. If the map holds a row
                // that setData has since dropped from the table, a new quantity-1 row is created
                // and replaces it in the map.
                if (item != null && mAdapter.getData().contains(item)) break;
                // The table is redrawn only when a row was actually appended. A rejected SKU
                // leaves the table untouched.
                if (addItem(mAdapter.getData(), pos_itemSku)) mAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 增加调整明细
     *
     * @param mData
     * @param itemSku
     */
    private boolean addItem(List<POS_StockAdjItem> mData, POS_Item_Sku itemSku) {
        // Accepts only SKUs whose type string equals the name of ItemType.N; compareTo returns 0
        // only for identical strings. Any other type shows a toast with the quoted item name and
        // returns false, without touching mData or mDetailMap.
        if (ItemType.N.name().compareTo(itemSku.getItemType()) == 0) {
            return mData.add(add(itemSku));
        } else {
            T.showShort("“".concat(itemSku.getItemName()).concat("”").concat("非普通商品，不可库存操作"));
            return false;
        }
    }

    /**
     * Creates a row with a fresh UUID and quantity 1 and records it in mDetailMap under the SKU
     * id, replacing any earlier row for that SKU. Adding the row to a list is left to the caller.
     */
    private POS_StockAdjItem add(POS_Item_Sku itemSku) {
        POS_StockAdjItem item = new POS_StockAdjItem();
        item.setId(SqlUtils.getUUID());
        item.setPOS_Item(itemSku);
        item.setQty(1);
        mDetailMap.put(itemSku.getId(), item);
        return item;
    }

    @Override
    protected void bindViews() {
        mTv_PurchaseCode_desc = findViewById(R.id.tv_PurchaseCode_desc);
        mEt_DocNo = findViewById(R.id.et_DocNo);
        mTv_StockAdjType=findViewById(R.id.tv_StockAdjType);
        mEt_Remark = findViewById(R.id.et_Remark);
        mTfh_detail=findViewById(R.id.tfh_detail);
        mTv_CreatedBy = findViewById(R.id.tv_CreatedBy);
        mTv_CreatedTime = findViewById(R.id.tv_CreatedTime);
        mBt_submit = findViewById(R.id.bt_submit);
        mBt_cancel = findViewById(R.id.bt_cancel);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDetailMap = new HashMap<>();
        registerReceiver();
    }

    @Override
    protected void initView() {
        setViewClick(new View[]{mBt_submit, mBt_cancel, mEt_Remark,mTv_StockAdjType});
        // Shows the id of C.posStaff and the time at which the view was set up, formatted as
        // year-month-day hour:minute:second.
        mTv_CreatedBy.setText(C.posStaff.getId());
        mTv_CreatedTime.setText(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        initAdapter();
    }

    /**
     * 页面显示监听
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // The receiver is dropped while the fragment is hidden and registered again when it is
        // shown. Broadcasts sent in the meantime therefore do not change this table.
        if (hidden) {
            unRegisterReceiver();
        } else registerReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    /**
     * Subscribes to exactly the three actions that onReceive handles.
     */
    private void registerReceiver() {
        this.registerReceiver(ACTION_ITEM_REMOVE, ACTION_ITEM_REMOVE_ALL, ACTION_ITEM_ADD);
    }

    private void initAdapter() {
        mAdapter = new RadioTextSampleTableAdapter<POS_StockAdjItem>(getContext(), new ArrayList<POS_StockAdjItem>()) {
            @Override
            public String getCellString(int row, int column, POS_StockAdjItem item) {
                String str;
                switch (column) {
                    case 0:
                        str = item.getItemCode();
                        break;
                    case 1:
                        str = item.getPOS_Item().getItemName();
                        break;
                    case 2:
                        str = Decimal.getTwoDecimals(item.getPOS_Item().getRetailPrice());
                        break;
                    case 3:
                        str = MyDecimal.getQty(item.getQty());
                        break;
                    case 4:
                        str = Decimal.getTwoDecimals(item.getPOS_Item().getRetailPrice() * item.getQty());
                        break;
                    default:
                        throw new NullPointerException("item没有内容");
                }
                return str;
            }

            @Override
            public View getView(int row, int column, View convertView, ViewGroup parent) {
                // Only the quantity column of rows that have an item is coloured green, which
                // marks the cell that can be edited. Rows without an item get black text.
                View view = super.getView(row, column, convertView, parent);
                TextView tv_text = view.findViewById(android.R.id.text1);
                final POS_StockAdjItem item = getItem(row);
                if (item != null) {
                    switch (column) {
                        case 3:
                            tv_text.setTextColor(getContext().getResources().getColor(R.color.text_green));
                            break;
                    }
                } else {
                    tv_text.setTextColor(getContext().getResources().getColor(R.color.text_black));
                }
                return view;
            }

            @Override
            public boolean onClick(final POS_StockAdjItem clickedItem, final int row, final int column) {
                // Only the quantity column reacts to a click. The keypad title is that column's
                // panel name and the item name joined by a dash. The method returns true for every
                // column.
                StringBuilder sb = new StringBuilder();
                switch (column) {
                    case 3:
                        sb.append(getColumnPanel(column).getName());
                        final POS_StockAdjItem item = getItem(row);
                        if (item != null) {
                            sb.append("-").append(item.getPOS_Item().getItemName());
                            EditTextKeyboardDialog dialog = new EditTextKeyboardDialog(getContext(), sb.toString(), new EditTextKeyboardDialog.OnCallBack() {
                                @Override
                                public void onCallBack(DialogInterface dialog, String input) {
                                    // Text that fails to parse stays 0. A value of 0 is refused
                                    // with a prompt and the dialog stays open, so this dialog
                                    // never sets a quantity of zero. For example, the input "2.5"
                                    // sets the quantity to 2.5, refreshes the table so that the
                                    // subtotal follows, and closes the dialog.
                                    double inputDecimal = 0;
                                    try {
                                        inputDecimal = Double.parseDouble(input.toString());
                                    } catch (NumberFormatException e) {
                                    }
                                    if (inputDecimal == 0) {
                                        T.showLong("请输入");
                                        return;
                                    }
                                    switch (column) {
                                        case 3:
                                            item.setQty(inputDecimal);
                                            break;
                                    }
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });
                            dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            dialog.show();
                        }
                        break;
                }
                return true;
            }
        };
        // Panel ids 0 to 4 match the case labels in getCellString and onClick. Those methods
        // switch on the raw column index, so the panels must stay in this order.
        mAdapter.addColumnPanel(mAdapter.getColumnPanel("商品条码").setWidth(120).setId(0));
        mAdapter.addColumnPanel(mAdapter.getColumnPanel("商品名称").setWidth(180).setId(1));
        mAdapter.addColumnPanel(mAdapter.getColumnPanel("原价").setId(2));
        mAdapter.addColumnPanel(mAdapter.getColumnPanel("调整数量").setId(3));
        mAdapter.addColumnPanel(mAdapter.getColumnPanel("调整小计").setId(4));
        mTfh_detail.setAdapter(mAdapter);
    }

    @Override
    public void onMultiClick(View v) {
        if (mBt_submit == v) {
            mListener.success(null);
        } else if (mBt_cancel == v) {
            mListener.cancel();
        } else if (mEt_Remark == v) {
            //备注
            DialogUtil.showEditText1(getContext(), "备注", -1, new DialogBaseUtils.OnClickListener() {
                @Override
                public void onPositiveClickListener(Dialog dialog, Object... args) {
                    mEt_Remark.setText(args[0].toString());
                    dialog.dismiss();
                }
            });
        }else if (mTv_StockAdjType == v) {
            //选择调整类型
            StockAdjTypesFragment fragment = new StockAdjTypesFragment();
            fragment.setListener(new MyOnClickListener(){
                @Override
                public void onClick(Object... args) {

                }
            });
            fragment.show(getChildFragmentManager(),null);
        }
        else {
            super.onMultiClick(v);
        }
    }

    /**
     * Rebuilds the table from the given SKUs in the order they are given. An SKU already in
     * mDetailMap reuses its row and keeps any edited quantity. A new SKU gets a quantity-1 row, or
     * is dropped with a toast if it is not of normal type. Rows for SKUs that are missing from
     * mData leave the table but stay in mDetailMap.
     */
    public void setData(List<POS_Item_Sku> mData) {
        List<POS_StockAdjItem> adjItemList = new ArrayList<>();
        for (POS_Item_Sku itemSku : mData) {
            POS_StockAdjItem item = mDetailMap.get(itemSku.getId());
            if (item == null) addItem(adjItemList, itemSku);//添加
            else adjItemList.add(item);
        }
        mAdapter.setDates(adjItemList);
    }

    /**
     * Implemented by the host. success receives a POS_PurchaseH document object, and cancel takes
     * no arguments.
     */
    public interface Listener {
        /**
         *
         * @param hitem 单据对象
         */
        void success(POS_PurchaseH hitem);
        /**
         * 取消
         *
         */
        void cancel();
    }

}
