/*
 * Runs the screen for building and confirming purchase documents: a header form (code, created
 * time, vendor, remark), an editable detail table and running totals. Rows arrive and leave
 * through local broadcasts handled in onReceive, or through setData. Each row is kept both in the
 * adapter list and in mDetailMap under its SKU id. Edits and removals recompute each row amount
 * and then call ttl() for the totals. submit() builds a POS_PurchaseH and hands it with the rows
 * to FrontProxy, whose reply returns through handleMessage. refresh() loads a saved document into
 * the same form; while mPurchaseH is set, rows cannot be edited and the submit button moves the
 * document to its next stage.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VendorFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PurchaseDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_VendorRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.ColumnPanel;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 采购单头部
 */

public class PurchaseHFragment extends MyFragment {
    private TextView mEt_CreatedTime, mTv_PurchaseCode_desc, mTv_PurchasePrice_desc, mTv_PurchaseQty_desc, mTv_TransCode;
    private EditText mEt_PurchaseCode, mEt_Remark;
    private TextView mTv_Vendor;
    private TextView mTv_PurchaseQty;
    private TextView mTv_PurchaseFreeQty;
    private TextView mTv_PurchasePrice;
    private TextView mTv_PurchaseTTLAmt;
    private TableFixHeaders mTfh_detail;
    private Button mBt_submit, mBt_cancel;
    /**
     * Table adapter whose data list is the source of truth for the rows that ttl() sums and
     * submit() saves.
     */
    private TextSampleTableAdapter<POS_PurchaseDetail> mAdapter;
    /**
     * Vendor chosen in the picker or loaded by refresh(); submit() refuses to save while it is
     * null, and getView uses it to flag rows from other vendors.
     */
    private POS_Vendor mVendor;
    /**
     * Kept so that setDesc can rename the quantity and price columns when the document type
     * changes.
     */
    private ColumnPanel mQtyPanel, mPricePanel;
    private Listener mListener;
    /**
     * Maps a SKU id to its detail row so that removal by SKU and setData can find the existing row
     * and keep its edited quantity and price.
     */
    private HashMap<String, POS_PurchaseDetail> mDetailMap;
    private LinearLayout mLl_TransCode;
    /**
     * Non-null only while a saved document loaded by refresh() is shown; it locks row editing and
     * vendor choice and makes submit create the follow-up document.
     */
    private POS_PurchaseH mPurchaseH;
    private POS_VendorRead vendorRead;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_purchase_h;
    }

    /**
     * The SKU is read from the "data" extra before the switch, but only the remove and add actions
     * use it; REMOVE_ALL empties both the adapter and the map so they stay in step.
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        POS_Item_Sku item_sku = (POS_Item_Sku) intent.getSerializableExtra("data");
        switch (intent.getAction()) {
            case "ACTION_ITEM_REMOVE":
                remove(item_sku.getId());
                break;
            case "ACTION_ITEM_ADD":
                // The table is redrawn and the totals are recomputed only when addItem accepted
                // the SKU.
                if (addItem(mAdapter.getData(), item_sku)) {
                    mAdapter.notifyDataSetChanged();
                    ttl();
                }
                break;
            case "ACTION_ITEM_REMOVE_ALL":
                mAdapter.clearData();
                mDetailMap.clear();
                ttl();
                break;
            default:
                break;
        }
    }

    /**
     * Drops the row from the map first and only touches the adapter and totals if a row existed,
     * so an unknown SKU id is a no-op.
     */
    private void remove(String skuId) {
        POS_PurchaseDetail bean = mDetailMap.remove(skuId);
        if (bean != null) {
            mAdapter.removeData(bean);
            ttl();
        }
    }

    /**
     * @return 是否添加成功
     */
    private boolean addItem(List<POS_PurchaseDetail> pos_purchaseDetails, POS_Item_Sku item) {
        // Only SKUs whose item type equals ItemType.N are accepted; any other type shows a toast
        // naming the item and the method returns false without adding a row.
        if (ItemType.N.name().compareTo(item.getItemType()) == 0) {
            return pos_purchaseDetails.add(add(item));
        } else {
            T.showShort("“".concat(item.getItemName()).concat("”").concat("非普通商品，不可采购"));
        }
        return false;
    }

    /**
     * Builds a new row with quantity 1 priced at the SKU's purchase price, so its total equals
     * that price. It is registered in mDetailMap before the caller puts it in a list. Example:
     * purchase price 12.5 gives qty 1, price 12.5, TTLAmt 12.5.
     */
    private POS_PurchaseDetail add(POS_Item_Sku item_sku) {
        POS_PurchaseDetail detail = new POS_PurchaseDetail();
        detail.setId(SqlUtils.getUUID());
        detail.setPOS_Item(item_sku);
        detail.setPrice(item_sku.getPurchasePrice());
        detail.setQty(1.0);
        detail.setTTLAmt(detail.getPrice());
        mDetailMap.put(item_sku.getId(), detail);
        return detail;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vendorRead = new POS_VendorRead();
        mDetailMap = new HashMap<>();
        registerReceiver();
    }

    /**
     * Item broadcasts are only listened to while the fragment is visible, so a hidden form does
     * not collect rows.
     */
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
        registerReceiver("ACTION_ITEM_REMOVE", "ACTION_ITEM_ADD", "ACTION_ITEM_REMOVE_ALL");
    }

    @Override
    protected void bindViews() {
        mEt_CreatedTime = (TextView) findViewById(R.id.et_CreatedTime);
        mEt_PurchaseCode = (EditText) findViewById(R.id.et_PurchaseCode);
        mTv_Vendor = (TextView) findViewById(R.id.tv_Vendor);
        mEt_Remark = (EditText) findViewById(R.id.et_Remark);
        // Gives the remark field the initial focus.
        mEt_Remark.requestFocus();
        mTfh_detail = (TableFixHeaders) findViewById(R.id.tfh_detail);
        mBt_submit = (Button) findViewById(R.id.bt_submit);
        mBt_cancel = (Button) findViewById(R.id.bt_cancel);
        // The cancel button is made visible only when this form is not hosted inside
        // ApplyPurchaseFragment.
        if (!(getParentFragment() instanceof ApplyPurchaseFragment)) {
            mBt_cancel.setVisibility(View.VISIBLE);
        }
        mTv_PurchaseQty = (TextView) findViewById(R.id.tv_PurchaseQty);
        mTv_PurchaseFreeQty = (TextView) findViewById(R.id.tv_PurchaseFreeQty);
        mTv_PurchasePrice = (TextView) findViewById(R.id.tv_PurchasePrice);
        mTv_PurchaseTTLAmt = (TextView) findViewById(R.id.tv_PurchaseTTLAmt);
        mTv_PurchaseCode_desc = (TextView) findViewById(R.id.tv_PurchaseCode_desc);
        mTv_PurchasePrice_desc = (TextView) findViewById(R.id.tv_PurchasePrice_desc);
        mTv_PurchaseQty_desc = (TextView) findViewById(R.id.tv_PurchaseQty_desc);
        mLl_TransCode = (LinearLayout) findViewById(R.id.ll_TransCode);
        mTv_TransCode = (TextView) findViewById(R.id.tv_TransCode);
        findViewById(R.id.ll_Amt).setVisibility(View.VISIBLE);

    }

    @Override
    protected void initView() {
        setViewClick(mBt_cancel, mBt_submit, mTv_Vendor);
        mTv_Vendor.setText(R.string.vendor_none);
        initAdapter();
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Resets the form for a new order: no rows, a fresh PO code and time, an empty remark and
        // zeroed totals.
        mAdapter.clearData();
        mDetailMap.clear();
        setPurchaseCode(SalesType.PO);
        mEt_Remark.setText("");
        ttl();
    }

    /**
     * The same Date feeds both the shown created time and the generated document number, so the
     * two stay consistent; the label before the code takes the type's description.
     */
    private void setPurchaseCode(SalesType salesType) {
        Date now = new Date();
        mEt_CreatedTime.setText(DateUtil.parseDateToStr(now, "yyyy-MM-dd HH:mm:ss"));
        mEt_PurchaseCode.setText(SqlUtils.salesNo(salesType, now));
        mTv_PurchaseCode_desc.setText(salesType.getDesc().concat("："));
    }


    private void initAdapter() {
        // Radio-style table adapter with editable quantity, free quantity and price columns. The
        // delete column exists only when the parent is ApplyPurchaseFragment.
        mAdapter = new RadioTextSampleTableAdapter<POS_PurchaseDetail>(getContext(), new ArrayList<POS_PurchaseDetail>()) {
            @Override
            public String getCellString(int row, int column, POS_PurchaseDetail detail) {
                String value;
                switch (column) {
                    case 0:
                        value = detail.getPOS_Item().getItemName();
                        break;
                    case 1:
                        value = detail.getPOS_Item().getSpecs1();
                        break;
                    case 2:
                        value = detail.getPOS_Item().getPosSPU().getUnitName();
                        break;
                    case 3:
                        value = MyDecimal.getTwoDecimals(detail.getPOS_Item().getPurchasePrice());
                        break;
                    case 4:
                        value = MyDecimal.getQty(detail.getQty());
                        break;
                    case 5:
                        value = MyDecimal.getQty(detail.getFreeQty());
                        break;
                    case 6:
                        value = MyDecimal.getTwoDecimals(detail.getPrice());
                        break;
                    case 7:
                        value = Decimal.getTwoDecimals(detail.getTTLAmt());
                        break;
                    case 8:
                        value = "删除";
                        break;
                    default:
                        // Any column index outside 0–8 throws, so the number of panels added below
                        // must not exceed nine.
                        throw new NullPointerException("item没有内容");
                }
                return value;
            }

            @Override
            public View getView(int row, int column, View convertView, ViewGroup parent) {
                View view = super.getView(row, column, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                POS_PurchaseDetail detail = getItem(row);
                if (detail != null) {
                    switch (column) {
                        case 4:
                        case 5:
                        case 6:
                            tv.setTextColor(getContext().getResources().getColor(R.color.text_green));
                            break;
                        case 8:
                            tv.setTextColor(getContext().getResources().getColor(R.color.text_red));
                            break;
                        default:
                            // 非当前供应商的商品标红
                            if (mVendor != null) {
                                if (!mVendor.getId().equals(detail.getPOS_Item().getVendorId())) {
                                    tv.setTextColor(getContext().getResources().getColor(R.color.text_red));
                                }
                            }
                            break;
                    }
                } else {
                    tv.setTextColor(getContext().getResources().getColor(R.color.text_black));
                }
                return view;
            }

            @Override
            public boolean onClick(final POS_PurchaseDetail item, final int row, final int column) {
                if (mPurchaseH != null) {
                    return true;
                }
                StringBuilder title = new StringBuilder();
                switch (column) {
                    case 4:
                    case 5:
                    case 6:
                        title.append(getColumnPanel(column).getName());
                        final POS_PurchaseDetail detail = getItem(row);
                        if (detail != null) {
                            title.append("-").append(detail.getPOS_Item().getItemName());
                            new EditTextKeyboardDialog(getContext(), title.toString(), new EditTextKeyboardDialog.OnCallBack() {
                                @Override
                                public void onCallBack(DialogInterface dialog, String content) {
                                    // Input that fails to parse leaves number at 0, so bad input
                                    // sets the chosen field to zero instead of keeping the old
                                    // value.
                                    double number = 0;
                                    try {
                                        number = Double.parseDouble(content.toString());
                                    } catch (NumberFormatException e) {
                                    }
                                    switch (column) {
                                        case 4:
                                            detail.setQty(number);
                                            break;
                                        case 5:
                                            detail.setFreeQty(number);
                                            break;
                                        case 6:
                                            detail.setPrice(number);
                                            break;
                                    }
                                    // The row amount is recomputed before the redraw and before
                                    // ttl(), so both the cell and the totals show the new figures.
                                    amt(detail);
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                    ttl();
                                }
                            }).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).show();
                        }
                        break;
                    // Removes the row through remove() and sends the SKU in a local broadcast
                    // named after MainItemFragment's remove action.
                    case 8:
                        remove(item.getItemId());
                        Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_REMOVE");
                        intent.putExtra("data", item.getPOS_Item());
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                        break;
                    default:
                        break;
                }

                return true;
            }
        };
        // Column order here must match the indexes used in getCellString, getView and onClick (0
        // name … 8 delete).
        mAdapter.addColumnPanel(mAdapter.getColumnPanel("商品名称").setWidth(180));
        mAdapter.addColumnPanel(mAdapter.getColumnPanel("商品规格"));
        mAdapter.addColumnPanel(mAdapter.getColumnPanel("单位").setWidth(40));
        mAdapter.addColumnPanel(mAdapter.getColumnPanel("参考价"));
        mQtyPanel = mAdapter.getColumnPanel("采购数量");
        mAdapter.addColumnPanel(mQtyPanel);
        mAdapter.addColumnPanel(mAdapter.getColumnPanel("赠送数量"));
        mPricePanel = mAdapter.getColumnPanel("采购价");
        mAdapter.addColumnPanel(mPricePanel);
        mAdapter.addColumnPanel(mAdapter.getColumnPanel("总金额"));
        // The ninth "操作" (delete) column is added only for ApplyPurchaseFragment, so column 8 is
        // never shown or clicked elsewhere.
        if (getParentFragment() instanceof ApplyPurchaseFragment) {
            mAdapter.addColumnPanel(mAdapter.getColumnPanel("操作").setWidth(36));
        }
        mTfh_detail.setAdapter(mAdapter);
    }

    /**
     * Free quantity does not count toward the amount. Example: qty 3 at price 2.5 gives TTLAmt
     * 7.5.
     */
    private void amt(POS_PurchaseDetail item) {
        item.setTTLAmt(item.getQty() * item.getPrice());
    }

    /**
     * Sums quantity, free quantity, amount and unit price over every row. Example: rows (qty 2,
     * price 3.5, amt 7) and (qty 1, price 4, amt 4) give qty 3, price 7.5, amount 11. An empty
     * table yields all zeros.
     */
    private void ttl() {
        double qty = 0, freeQty = 0, amt = 0, price = 0;
        for (POS_PurchaseDetail bean : mAdapter.getData()) {
            qty = qty + bean.getQty();
            freeQty = freeQty + bean.getFreeQty();
            amt = amt + bean.getTTLAmt();
            price = price + bean.getPrice();
        }
        mTv_PurchaseQty.setText(MyDecimal.getQty(qty));
        mTv_PurchaseFreeQty.setText(MyDecimal.getQty(freeQty));
        // The raw doubles are stored as view tags because submit() reads the total amount back
        // from the tag, not from the formatted text.
        mTv_PurchasePrice.setText(Decimal.money￥(C.currency, price));
        mTv_PurchasePrice.setTag(price);
        mTv_PurchaseTTLAmt.setText(Decimal.money￥(C.currency, amt));
        mTv_PurchaseTTLAmt.setTag(amt);
    }

    /**
     * Rebuilds the table from a SKU list. A SKU already in mDetailMap keeps its existing row and
     * edits, a new one gets a fresh row through addItem, and a non-N type is skipped with a toast.
     */
    public void setData(List<POS_Item_Sku> dates) {
        List<POS_PurchaseDetail> pos_purchaseDetails = new ArrayList<>();
        for (POS_Item_Sku item : dates) {
            POS_PurchaseDetail bean = mDetailMap.get(item.getId());
            if (bean == null) {
                addItem(pos_purchaseDetails, item);
            } else {
                pos_purchaseDetails.add(bean);
            }
        }
        mAdapter.setDates(pos_purchaseDetails);
        ttl();
    }

    @Override
    public void onMultiClick(View v) {
        // Two-step submit for a loaded document. The first click switches the form to the
        // follow-up type (PO to PR, PR to RO) with a new code, and marks the button selected. The
        // next click submits. A new order submits at once.
        if (mBt_submit == v) {
            if (!mBt_submit.isSelected()) {
                if (mPurchaseH != null) {
                    SalesType type = null;
                    switch (mPurchaseH.getPurchaseType()) {
                        case PO:
                            mBt_submit.setText("再次确认收货");
                            type = SalesType.PR;
                            break;
                        case PR:
                            mBt_submit.setText("再次确认退货");
                            type = SalesType.RO;
                            break;
                        default:
                            break;
                    }
                    // Generates the new code and time for the follow-up document, relabels the
                    // columns and shows the source document's code as the linked code.
                    setPurchaseCode(type);
                    setDesc(type);
                    setTrans(mPurchaseH.getPurchaseCode());
                    // The selected state is what routes the next click to submit().
                    mBt_submit.setSelected(true);
                    mAdapter.notifyDataSetChanged();
                } else {
                    submit();
                }
            } else {
                submit();
            }
        } else if (mBt_cancel == v) {
            mListener.cancel();
        } else if (mTv_Vendor == v) {
            // The vendor can only be changed on a new order, not on a loaded document.
            if (mPurchaseH == null) {
                VendorFragment vendorFragment = VendorFragment.newInstance(false);
                vendorFragment.setListener(new MyOnClickListener() {
                    @Override
                    public void onClick(Object... objs) {
                        mVendor = (POS_Vendor) objs[0];
                        mTv_Vendor.setText(mVendor.getVendorName());
                        mAdapter.notifyDataSetChanged();
                    }
                });
                vendorFragment.show(getChildFragmentManager(), null);
            }
        } else {
            super.onMultiClick(v);
        }

    }

    /**
     * With no vendor, it opens the picker and returns without saving, so the user has to press
     * submit again after choosing. With no rows, it shows a toast. Otherwise it builds the header
     * and sends it off.
     */
    private void submit() {
        if (mVendor == null) {
            T.showLong("请选择供应商");
            VendorFragment vendorFragment = VendorFragment.newInstance(false);
            vendorFragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... objs) {
                    mVendor = (POS_Vendor) objs[0];
                    mTv_Vendor.setText(mVendor.getVendorName());
                    mAdapter.notifyDataSetChanged();
                }
            });
            vendorFragment.show(getChildFragmentManager(), null);
        } else if (mAdapter.getData().size() == 0) {
            T.showLong("没有商品");
        } else {
            POS_PurchaseH purchaseH = new POS_PurchaseH();
            purchaseH.setPurchaseCode(mEt_PurchaseCode.getText().toString());
            purchaseH.setCreatedTime(mEt_CreatedTime.getText().toString());
            purchaseH.setPurchaseTTLAmt((double) mTv_PurchaseTTLAmt.getTag());
            purchaseH.setRemark(mEt_Remark.getText().toString());
            purchaseH.setCreatedBy(C.posStaff.getId());
            // The purchase date is the text before the first space of the "yyyy-MM-dd HH:mm:ss"
            // created time, that is, its date part.
            purchaseH.setPurchaseDate(purchaseH.getCreatedTime().split(" ")[0]);
            String now = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
            purchaseH.setAprrovedTime(now);
            purchaseH.setAprrovedBy(purchaseH.getCreatedBy());
            purchaseH.setLastUpdateTime(now);
            purchaseH.setLastUpdateBy(purchaseH.getCreatedBy());
            if (mVendor != null) {
                purchaseH.setPOS_Vendor(mVendor);
            } else {
                purchaseH.setVendorId("");
                purchaseH.setVendorCode("");
            }
            // Every header built here gets status 1; approval and last-update fields take the
            // current time and the current staff id.
            purchaseH.setStatus(1);
            if (mPurchaseH == null) {
                purchaseH.setPurchaseType(SalesType.PO);
            } else {
                // A loaded document produces its next stage: PO becomes PR and PR becomes RO. The
                // new header records the source document's id and code as its transaction link.
                switch (mPurchaseH.getPurchaseType()) {
                    case PO:
                        purchaseH.setPurchaseType(SalesType.PR);
                        break;
                    case PR:
                        purchaseH.setPurchaseType(SalesType.RO);
                        break;
                    default:
                        break;
                }
                // The source document is marked with doc type 2 before it is passed to the proxy
                // with the new header; refresh() hides the submit button for that doc type.
                mPurchaseH.setDocType(2);
                purchaseH.setTransId(mPurchaseH.getId());
                purchaseH.setTransCode(mPurchaseH.getPurchaseCode());
            }
            mActivity.showProgressDialog();
            // The save is handed off with mHandler, and the result arrives in handleMessage, which
            // also closes the progress dialog.
            FrontProxy.instance().purchase(mHandler, purchaseH, mAdapter.getData(), mPurchaseH);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // The progress dialog is closed for every reply code, including failures passed on to the
        // base class.
        mActivity.dismissProgressDialog();
        switch (msg.what) {
            // Code 200 carries the saved header. Only a new PO resets the form for the next order;
            // receipts and returns only show a toast.
            case 200:
                mPurchaseH = (POS_PurchaseH) msg.obj;
                switch (mPurchaseH.getPurchaseType()) {
                    case PO:
                        T.showLong("已生成申请单，请到“采购主报表”确认收货");
                        init();
                        break;
                    case PR:
                        T.showShort("收货成功");
                        break;
                    case RO:
                        T.showShort("退货成功");
                        break;
                    default:
                        break;
                }
                if (mListener != null) {
                    mListener.success(mPurchaseH);
                }
                // Broadcasts that selections should be cleared once any save succeeds.
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ACTION_SELECT_ITEM_REMOVE_ALL"));
                // Cleared last, after the listener has received the saved header, so the form
                // returns to new-order mode.
                mPurchaseH = null;
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a saved document. Header fields are set at once; the vendor and rows are loaded off
     * the UI thread. The submit button is hidden for doc type 2 and for types other than PO and
     * PR. Doc type 0 gets the full receive or return label, and any other doc type gets the
     * partial one.
     */
    public void refresh(POS_PurchaseH purchaseH) {
        mPurchaseH = purchaseH;
        mEt_CreatedTime.setText(mPurchaseH.getCreatedTime());
        mEt_PurchaseCode.setText(mPurchaseH.getPurchaseCode());
        mEt_Remark.setText(mPurchaseH.getRemark());
        mTv_PurchaseCode_desc.setText(mPurchaseH.getPurchaseType().getDesc().concat("："));
        // Clears any pending second-step state left from an earlier document.
        mBt_submit.setSelected(false);
        switch (mPurchaseH.getPurchaseType()) {
            case PO:
                if (mPurchaseH.getDocType() == 2) {
                    mBt_submit.setVisibility(View.GONE);
                } else {
                    mBt_submit.setVisibility(View.VISIBLE);
                    if (mPurchaseH.getDocType() == 0) {
                        mBt_submit.setText("收货");
                    } else {
                        mBt_submit.setText("部分收货");
                    }
                }
                break;
            case PR:
                if (mPurchaseH.getDocType() == 2) {
                    mBt_submit.setVisibility(View.GONE);
                } else {
                    mBt_submit.setVisibility(View.VISIBLE);
                    if (mPurchaseH.getDocType() == 0) {
                        mBt_submit.setText("退货");
                    } else {
                        mBt_submit.setText("部分退货");
                    }
                }
                break;
            default:
                mBt_submit.setVisibility(View.GONE);
                break;
        }
        setDesc(mPurchaseH.getPurchaseType());
        setTrans(mPurchaseH.getTransCode());
        // Loads the vendor and detail rows in the background, then replaces the table data and
        // recomputes totals on the UI thread.
        new AsyncTask<Void, Void, Void>() {
            private List<POS_PurchaseDetail> pos_purchaseDetails;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mActivity.showProgressDialog();
                // mVendor is cleared first, so a document without a vendor id ends up showing "no
                // vendor" instead of the previous vendor.
                mVendor = null;
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (!TextUtils.isEmpty(mPurchaseH.getVendorId())) {
                    // The vendor lookup runs only when the document has a non-empty vendor id.
                    mVendor = vendorRead.id(mPurchaseH.getVendorId());
                }
                pos_purchaseDetails = new POS_PurchaseDetailRead().purchaseId(mPurchaseH.getId());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mEt_PurchaseCode.setText(mPurchaseH.getPurchaseCode());
                if (mVendor == null) {
                    mTv_Vendor.setText(R.string.vendor_none);
                } else {
                    mTv_Vendor.setText(mVendor.getVendorName());
                }
                // The loaded rows replace the table data, but mDetailMap is not filled from them.
                mAdapter.setDates(pos_purchaseDetails);
                ttl();
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * Renames the quantity and price columns and the total labels for PO (purchase) and PR
     * (receipt). Any other type gets the return wording.
     */
    private void setDesc(SalesType type) {
        switch (type) {
            case PO:
                mQtyPanel.setName("采购数量");
                mTv_PurchaseQty_desc.setText("总采购数量");
                mPricePanel.setName("采购价");
                mTv_PurchasePrice_desc.setText("总采购价");
                break;
            case PR:
                mQtyPanel.setName("收货数量");
                mTv_PurchaseQty_desc.setText("总收货数量");
                mPricePanel.setName("收货价");
                mTv_PurchasePrice_desc.setText("总收货价");
                break;
            default:
                mQtyPanel.setName("退货数量");
                mTv_PurchaseQty_desc.setText("总退货数量");
                mPricePanel.setName("退货价");
                mTv_PurchasePrice_desc.setText("总退货价");
                break;
        }
    }

    /**
     * The linked-document row is hidden when there is no source code and shown with the code
     * otherwise.
     */
    private void setTrans(String transCode) {
        if (TextUtils.isEmpty(transCode)) {
            mLl_TransCode.setVisibility(View.GONE);
        } else {
            mLl_TransCode.setVisibility(View.VISIBLE);
            mTv_TransCode.setText(transCode);
        }
    }

    /**
     * Callbacks to the host: success receives the saved header after each code-200 reply, and
     * cancel is called from the cancel button.
     */
    public interface Listener {
        void success(POS_PurchaseH purchaseH);

        void cancel();
    }
}
