/*
 * Dialog for returning goods from an earlier sale. A sale header arrives through the arguments or
 * through a search by number, and its lines are read into the shared static list. MyAdapter shows
 * those lines in a fixed-header table next to an editable working copy that holds each row's
 * return quantity. The full-return toolbar item fills every row with its returnable quantity. The
 * return item opens VoidDialogFragment for the refund, then packs a negated header, the
 * negative-quantity lines and negated payments into a SalesParam for FrontProxy, and handleMessage
 * reports the outcome to the parent fragment.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Customer;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.aibaopos.storage.sql.bean.base.SalesParam;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.UserUtils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.SerializeUtils;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @description: 退货
 */
public class SalesReturnDialogFragment extends MyDialogFragment {

    /**
     * Table that shows MyAdapter; the adapter is set on it again after each full return and after
     * each query.
     */
    private TableFixHeaders tableFixHeaders;

    private SearchView mSearch_view;
    private TextView mCustCode;
    private TextView mCustName;
    private TextView mSalesNo;
    private TextView mCreateTime;
    private TextView mSalesAmt;
    private TextView mCashierName_CashierCode;
    private TextView mPOSId;
    private TextView mSerialNum;

    private TextView mSalesQty;//数量行
    private TextView mPrice;//售价（合计的）

    /**
     * Static, so every instance shares it: newInstance sets it before the fragment exists, query
     * refills it in place, clrPosDetails empties it, and each MyAdapter deep-copies it. Index i
     * here must match row i of the adapter's working copy.
     */
    private static List<POS_SalesDetail> pos_salesDetails;
    /**
     * Header of the sale on screen; query sets it only after the lines pass its checks, and the
     * return header is built from a deep copy of it.
     */
    private POS_SalesH mPos_salesH;
    /**
     * Sum of the absolute retail amounts of top-level rows, recomputed by MyAdapter.count and
     * stored negated in the return header.
     */
    private double mRetailAmt;

    private MyAdapter adapter;
    private SearchView.SearchAutoComplete mSearchAutoComplete;
    private POS_SalesHRead pos_salesHRead;


    /**
     * The header travels in the arguments under the key data and is read back in
     * onActivityCreated; the lines are not put in the bundle and go straight into the static list.
     */
    public static SalesReturnDialogFragment newInstance( POS_SalesH pos_salesH, List<POS_SalesDetail> _pos_salesDetails) {
        SalesReturnDialogFragment fragment = new SalesReturnDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", pos_salesH);
        fragment.setArguments(args);
        pos_salesDetails = SqlUtils.mergeSalesDetails(_pos_salesDetails);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos_salesHRead = new POS_SalesHRead();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A repeat tap that comes too fast is consumed by returning true, and nothing else
        // happens.
        if (OnMultiClickListener.isNoFastClick()) {
            // Ids 0 and 1 are the two items added in onCreateOptionsMenu, and both need loaded
            // lines.
            if (pos_salesDetails.size() == 0 && item.getItemId() <= 1) {
                T.showShort("请先选定内容再操作！");
                return true;
            }
            if (item.getItemId() == 0) {//全退
                // qtyAll updates the working copy and the totals; setting the adapter again makes
                // the table rebuild its cells.
                adapter.qtyAll();
                tableFixHeaders.setAdapter(adapter);
            } else if (item.getItemId() == 1) {//退货
                salesReturnDialog();
            }
        } else {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void handleMessage(Message msg) {
        // What 200 carries the SalesParam that was sent, so the parent receives the new return
        // header under the data extra with request code 0.
        switch (msg.what) {
            case 200:
                T.showShort("退货成功");
                dismiss();
                Fragment fragment = getParentFragment();
                if(null != fragment){
                    SalesParam sale = (SalesParam) msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra("data", sale.salesH);
                    fragment.onActivityResult(0, Activity.RESULT_OK,intent);
                }
                break;
            // What -1 may carry an error text, which is shown when present.
            case -1:
                if (msg.obj != null) {
                    T.showLong(msg.obj.toString());
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The item ids match the checks in onOptionsItemSelected: 0 is full return and 1 is
        // return.
        menu.add(Menu.NONE,0,0,"全退").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE,1,1,"退货").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * 有回退情况，回收售价、数量等
     */
    private void salesReturnDialog() {
        // mSalesQty holds the absolute total written by count, so zero means no row has a return
        // quantity yet.
        if (Math.abs(Double.parseDouble(mSalesQty.getText().toString())) > 0) {
            String priceStr = mPrice.getText().toString();
            // The refund is parsed from mPrice after dropping its first character, so this depends
            // on the text written by count having a one-character prefix before the number.
            VoidDialogFragment voidDialogFragment = VoidDialogFragment.newInstance(mPos_salesH,
                    Double.parseDouble(priceStr.substring(1)), "R");
            voidDialogFragment.setListener(new MySuccessListener() {
                @Override
                public void success(Object... objects) {
                    // objects[0] is the refund amount; a customer is read only when exactly three
                    // values arrive, and payments only when four arrive.
                    if (objects.length == 0) return;
                    double back_amt = (double) objects[0];
                    POS_Customer back_vip = objects.length == 3 ? (POS_Customer) objects[2] : null;
                    // The deep copy leaves the displayed sale unchanged; the copy records the
                    // original id and number as its origin before it gets its own id and number.
                    POS_SalesH pos_salesH = SerializeUtils.deepCopy(mPos_salesH);//单头
                    pos_salesH.setOriginSalesId(pos_salesH.getId());
                    pos_salesH.setOriginSalesNo(pos_salesH.getSalesNo());
                    String uuid = SqlUtils.getUUID();
                    Date date = new Date();
                    String salesNo = SqlUtils.salesNo(SalesType.R, date);//退货单号

                    pos_salesH.setId(uuid);
                    // The header number gets the R prefix, while the lines below receive the bare
                    // number returned by SqlUtils.salesNo.
                    pos_salesH.setSalesNo(SalesType.R.name() + salesNo);
                    // Amounts are stored negated so that the return offsets the sale, rounding is
                    // cleared, and all discount fields are set to zero.
                    pos_salesH.setRoundAmt(0.0);//抹零
                    pos_salesH.setRetailAmt(-mRetailAmt);//零售金额

                    pos_salesH.setSalesAmt(-back_amt);//销售金额
                    pos_salesH.setOrderType(SalesType.R);//退货
                    pos_salesH.setCostAmt(-pos_salesH.getCostAmt());//成本金额
                    pos_salesH.setVIPDiscAmt(0);
                    pos_salesH.setDiscountAmt(0);
                    pos_salesH.setFullMarkdownAmt(0);
                    pos_salesH.setTTLDiscAmt(0);

                    String personId = UserUtils.dataByPersonId();
                    pos_salesH.setCreatedBy(personId);
                    pos_salesH.setLastUpdateBy(personId);

                    // The adapter's working copy is edited in place, so every row, whether kept or
                    // not, gets a new id.
                    List<POS_SalesDetail> beans2 = adapter.get_pos_salesDetails();
                    List<POS_SalesDetail> details = new ArrayList<>(beans2.size());
                    for (POS_SalesDetail bean : beans2) {
                        // Each row remembers the sold line in ReturnSalesId and gets a fresh id,
                        // and any row whose parent was the old id is re-pointed to the new one.
                        // Parent and child stay linked in any row order: a child with parentId A
                        // follows its parent when A becomes B.
                        String oldId = bean.getId();//old id
                        bean.setReturnSalesId(oldId);// the sold line this row returns
                        bean.setId(SqlUtils.getUUID());//parentid 指向old id
                        for (POS_SalesDetail item : beans2) {//重定向parent id
                            if (item.getParentId()!= null && item.getParentId().equals(oldId)) {
                                item.setParentId(bean.getId());
                            }
                        }

                        // Only rows with a negative quantity are being returned; rows left at 0
                        // are dropped from the return.
                        if (bean.getSalesQty() < 0) {//只要退货数量的行
                            bean.setSalesId(uuid);//关联的id
                            bean.setSalesNo(salesNo);//退货单号
                            bean.setVIPDiscAmt(0);
                            bean.setDiscountAmt(0);
                            bean.setFullMarkdownAmt(0);
                            bean.setTTLDiscAmt(0);
                            details.add(bean);
                        }
                    }
                    // The remark is fixed text meaning partial return, and it is set even when
                    // every row is returned.
                    pos_salesH.setRemark("部分退货");

                    HashMap<String, POS_SalesPay> map = new HashMap<>();
                    //退货支付信息
                    if (objects.length == 4) {
                        List<POS_SalesPay> pays = (List<POS_SalesPay>) objects[3];
                        for (POS_SalesPay pay : pays) { //sale pay salesId --> salesH
                            POS_SalesPay bean = pay.clone();
                            bean.setId(SqlUtils.getUUID());
                            bean.setSalesId(pos_salesH.getId());
                            bean.setSalesNo(pos_salesH.getSalesNo());
                            bean.setSalesType(pos_salesH.getSalesType());
                            bean.setOrderType(pos_salesH.getOrderType().name());//SalesType.R.name()
                            bean.setPayAmt(-pay.getPayAmt());
                            bean.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                            bean.setIsUpload(0);
                            map.put(pay.getId(), bean);//原支付id --> 新支付
                        }
                    }

                    SalesParam salesParam = new SalesParam();
                    // The customer on the copied header is replaced only when the void dialog
                    // supplied one.
                    if(back_vip != null){
                        pos_salesH.setPOS_Customer(back_vip);
                    }
                    salesParam.salesH = pos_salesH;
                    salesParam.salesPayMap = map;
                    salesParam.salesDetails = SqlUtils.salesDetailChild(details);
                    salesParam.isReceiptPrinter = C.isReceiptPrinter;

                    // handleMessage treats what 200 as success with this SalesParam in obj, and
                    // what -1 as an error text.
                    FrontProxy.instance().sales(mHandler, salesParam);

                }
                @Override
                public void fail(Object... objects) {
                }
            });
            voidDialogFragment.show(getChildFragmentManager(),null);
        } else {
            T.showShort("请输入退货数量后再操作！");
        }
    }

    /**
     * 确认后退货
     */
    private void salesReturn() {
        // This uses the same quantity check as salesReturnDialog before the confirmation, which
        // shows the refund text in red.
        if (Math.abs(Double.parseDouble(mSalesQty.getText().toString())) > 0) {

            String priceStr = mPrice.getText().toString();
            String htmlStr = "<p>您确定需要退货吗？<font color=red>退款金额为："+priceStr+"</font></p>";
            CommonConfirmDialog commonCancelDialog = new CommonConfirmDialog(getContext(), Html.fromHtml(htmlStr),"确定","取消");

            commonCancelDialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                    List<POS_SalesDetail> beans1 = adapter.get_pos_salesDetails();
                    List<POS_SalesDetail> details = new ArrayList<>(beans1.size());
                    // Every row gets a new id; rows with a negative quantity are kept and have
                    // their discount fields cleared.
                    for (POS_SalesDetail detail : beans1) {
                        detail.setId(SqlUtils.getUUID());
                        if (detail.getSalesQty() < 0) {
                            detail.setVIPDiscAmt(0);
                            detail.setDiscountAmt(0);
                            detail.setFullMarkdownAmt(0);
                            detail.setTTLDiscAmt(0);
                            details.add(detail);
                        }
                    }
                    String back_amt = priceStr;
                    // The shown amount is parsed without its first character and then negated, so
                    // a number part of 25.00 gives -25.0.
                    double money = -Double.parseDouble(back_amt.substring(1));//整单金额

                    // This header keeps the original id and number, stores a positive retail
                    // amount, and carries no payment map.
                    POS_SalesH pos_salesH = SerializeUtils.deepCopy(mPos_salesH);//单头
                    pos_salesH.setRoundAmt(0);//抹零
                    pos_salesH.setRetailAmt(mRetailAmt);//零售金额

                    pos_salesH.setSalesAmt(money);
                    pos_salesH.setOrderType(SalesType.R);
                    pos_salesH.setCostAmt(-pos_salesH.getCostAmt());//成本金额
                    pos_salesH.setVIPDiscAmt(0);
                    pos_salesH.setDiscountAmt(0);
                    pos_salesH.setFullMarkdownAmt(0);
                    pos_salesH.setTTLDiscAmt(0);

                    SalesParam salesParam = new SalesParam();
                    salesParam.salesH = pos_salesH;
                    salesParam.salesPayMap = null;
                    salesParam.salesDetails = details;
                    salesParam.isReceiptPrinter = C.isReceiptPrinter;

                    //成功回调
                    FrontProxy.instance().sales(mHandler, salesParam);
                }
            });
            commonCancelDialog.show();
        } else {
            T.showShort("退货数量必须大于0");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sales_return_dialog;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mPrice = (TextView) findViewById(R.id.Price);
        mSalesQty = (TextView) findViewById(R.id.SalesQty);

        mSalesNo = (TextView) findViewById(R.id.SalesNo);
        mSerialNum = (TextView)findViewById(R.id.SerialNum);
        mCreateTime = (TextView)findViewById(R.id.CreateTime);
        mSalesAmt = (TextView)findViewById(R.id.SalesAmt);
        mCustCode = (TextView)findViewById(R.id.CustCode);
        mCashierName_CashierCode = (TextView)findViewById(R.id.CashierName_CashierCode);
        mPOSId = (TextView)findViewById(R.id.POSId);
        mCustName = (TextView)findViewById(R.id.CustName);
        mSearch_view = (SearchView)findViewById(R.id.search_view);
        tableFixHeaders = (TableFixHeaders)findViewById(R.id.table);
    }

    @Override
    protected void initView() {
        super.initView();
        search();
        // The static list is null when the fragment was not built through newInstance; an empty
        // list keeps the adapter and the size check in onOptionsItemSelected working.
        if(pos_salesDetails == null)pos_salesDetails = new ArrayList<>();
        adapter = new MyAdapter(getContext(),pos_salesDetails);
        tableFixHeaders.setAdapter(adapter);
    }

    /**
     * 查询单据明细并显示
     *
     * 无明细或无可退商品时提示
     * @param pos_salesH
     */
    private void query(POS_SalesH pos_salesH) {
        // A null header does nothing.
        if (pos_salesH != null) {
            // Rows passed through newInstance are kept; the database is read when none were
            // given or when a different order is selected.
            if(pos_salesDetails == null||pos_salesDetails.size() == 0
                    || (mPos_salesH != null && !mPos_salesH.getId().equals(pos_salesH.getId()))){

                POS_SalesDetailRead pos_salesDetailRead = new POS_SalesDetailRead();

                // The local list shadows the static field inside this block and holds the order's
                // lines read by header id.
                List<POS_SalesDetail> pos_salesDetails = pos_salesDetailRead.salesReturn(pos_salesH.getId());

                int size = pos_salesDetails.size();
                // Returning here leaves mPos_salesH and the table on the previous order.
                if(size == 0){
                    T.showLong("此销售单无商品可退");
                    return;
                }
                // Available quantities are summed, so rows of 3 and 0 give 3; only a total of 0 is
                // refused.
                double qty = 0;// 可退货的数量
                for (POS_SalesDetail item : pos_salesDetails) {
                    qty += item.getAvailableTTLReturnQty();
                }
                if(qty == 0){
                    T.showLong("此销售单无商品可退");
                    return;
                }else{
                    // The list is refilled in place so the reference stays the one shared by every
                    // instance.
                    SalesReturnDialogFragment.pos_salesDetails.clear();
                    SalesReturnDialogFragment.pos_salesDetails.addAll(pos_salesDetails);
                }

            }

            mPos_salesH = pos_salesH;
            //单头
            mCustCode.setText(pos_salesH.getCustCode());
            mCustName.setText(pos_salesH.getCustName());
            mSalesNo.setText(pos_salesH.getSalesNo());
            mCreateTime.setText(pos_salesH.getCreatedTime());
            mSalesAmt.setText(Decimal.moneyFormat(C.currency, pos_salesH.getSalesAmt()));
            mCashierName_CashierCode.setText(pos_salesH.getCashierName()
                    .concat("（")
                    .concat(pos_salesH.getCashierCode())
                    .concat("）"));
            mPOSId.setText(pos_salesH.getPOSId());
            mSerialNum.setText(pos_salesH.getSerialNum());
            //单身
            adapter = new MyAdapter(getContext(), pos_salesDetails);
            tableFixHeaders.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("data");
            if (serializable != null) {
                // The header from the arguments is queried 300 ms later on mHandler rather than
                // inside this callback.
                mHandler.postDelayed(() -> query((POS_SalesH) serializable), 300);
            }
        }
    }

    private void search() {
        mSearch_view.setSubmitButtonEnabled(true);//设置是否显示搜索框展开时的提交按钮
        mSearchAutoComplete = (SearchView.SearchAutoComplete) mSearch_view.findViewById(R.id.search_src_text);
        mSearchAutoComplete.setText("");

        mSearch_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The typed number is trimmed before the lookup, and a null result gets one
                // message that covers both a missing and a cancelled sale.
                POS_SalesH pos_salesH = pos_salesHRead.salesReturn(s.trim());
                if(pos_salesH == null){
                    T.showShort("未找到销售单据或者已经取消单据");
                }else{
                    SalesType orderType = pos_salesH.getOrderType();
                    // Orders of type R or V are refused; only other order types reach query.
                    if(SalesType.R.equals(orderType) || SalesType.V.equals(orderType)){
                        T.showShort("退货必须是销售单据或批发单");
                    }else{
                    query(pos_salesH);
                    KeyBoardUtils.closeSearch(mSearch_view);}
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void clrPosDetails(){
        // This clears the static list shared by every instance, so any adapter created afterwards
        // starts empty.
        pos_salesDetails.clear();
    }

    /**
     * 表格显示退货商品信息
     */
    public class MyAdapter extends TextSampleTableAdapter<POS_SalesDetail> {
        private final List<POS_SalesDetail> _pos_salesDetails;//退货

        public MyAdapter(Context context, List<POS_SalesDetail> pos_salesDetails) {
            super(context, pos_salesDetails);
            addColumnPanel("货号",164);
            addColumnPanel("品名",240);
            addColumnPanel("售价",80);
            addColumnPanel("数量",80);
            addColumnPanel("可退数量",80);
            addColumnPanel("退货数量",80);
            // The copy is taken from the static field, not from the constructor argument; every
            // caller in this class passes the static list, which keeps the two lists aligned.
            // Quantities and amounts start at 0, so nothing is returned until a row is edited.
            _pos_salesDetails = SerializeUtils.deepCopy(SalesReturnDialogFragment.pos_salesDetails);
            for (POS_SalesDetail item : _pos_salesDetails) {
                item.setSalesQty(0);
                item.setSalesAmt(0);
            }
        }

        /**
         * This returns the live list, so a caller's edits change what the table shows and what
         * count sums.
         */
        public List<POS_SalesDetail> get_pos_salesDetails() {
            return _pos_salesDetails;
        }

        public void qtyAll() {
            int size = _pos_salesDetails.size();//行数
            for (int i = 0; i < size; i++) {
                // Original quantities are read from the static list by index, so this depends on
                // that list matching the working copy row for row.
                POS_SalesDetail old = pos_salesDetails.get(i);
                POS_SalesDetail _item = _pos_salesDetails.get(i);
                // The returnable quantity is the sold quantity plus the already-returned quantity,
                // negated: sold 5 with already returned -2 gives -3, and at price 10 the amount is
                // -30.
                _item.setSalesQty((-(old.getSalesQty() + old.getAlreadyTTLReturnQty())));//可退数量
                _item.setSalesAmt(_item.getSalesPrice() * _item.getSalesQty());
            }
            count();
            notifyDataSetChanged();
        }

        private void count() {
            // Only top-level rows add to the amount and retail totals; their quantity counts
            // unless itemType is G, while a child row counts only when its relatedType is G. For
            // example, top-level rows at -2/-20 and -1/-5 show 3 and 25.
            double qty = 0;
            mRetailAmt = 0;// 可退款的总金额
            double amt = 0;// 可退款的总金额
            for (POS_SalesDetail item : _pos_salesDetails) {
                if (item.getParentId() == null) {
                    if (!item.getItemType().equals("G")) {
                        qty += item.getSalesQty();
                    }
                    amt += item.getSalesAmt();
                    mRetailAmt += Math.abs(item.getRetailAmt());
                } else {//子商品
                    if (item.getRelatedType().equals("G")) {
                        qty += item.getSalesQty();
                    }
                }
            }
            // Both labels show absolute values, so negative return totals appear positive, and
            // salesReturnDialog reads them back as such.
            mSalesQty.setText(MyDecimal.getQty(Math.abs(qty)));
            mPrice.setText(Decimal.moneyFormat(C.currency,Math.abs(amt)));
        }


        @Override
        public String getCellString(int row, int column, POS_SalesDetail item) {
            switch (column) {
                case 0:
                    return item.getItemCode();
                case 1:
                    return StringUtils.GetItemPreName(item.getRelatedType()).concat(item.getItemName());//品名
                case 2:
                    return Decimal.getTwoDecimals(item.getSalesPrice());//商品售价
                case 3:
                    // Columns 3 and 4 read the display row, while column 5 reads the working copy
                    // at the same row.
                    return MyDecimal.getQty(item.getSalesQty());//数量
                case 4:
                    // The available quantity is sold plus already returned, so 5 and -2 show 3.
                    return MyDecimal.getQty(item.getSalesQty()+item.getAlreadyTTLReturnQty());//可退数量
                case 5:
                    return MyDecimal.getQty(_pos_salesDetails.get(row).getSalesQty());//退货数量
            }
            return "";
        }


        @Override
        public View getView(int row, int column, View convertView, ViewGroup parent) {
            final View view = super.getView(row, column, convertView, parent);

            final int itemViewType = getItemViewType(row, column);
            // Type 4 is column 5 outside the header row, and its cell is an EditText from
            // item_table_editview.
            if (itemViewType == 4) {
                POS_SalesDetail _item = _pos_salesDetails.get(row);
                EditText editText = (EditText) view.findViewById(android.R.id.text1);

                // A nonzero return quantity is shown in red, and zero is shown in black.
                if (_item.getSalesQty() != 0) {
                    editText.setTextColor(getContext().getResources().getColor(R.color.red_bg));
                } else {
                    editText.setTextColor(getContext().getResources().getColor(R.color.text_black));
                }

                editText.setOnClickListener(view1 -> {
                    POS_SalesDetail item = getItem(row);
                    // Child rows follow their parent's quantity, so only top-level rows accept
                    // input.
                    if (item.getParentId() != null) {
                        T.showShort("非主商品，不能执行退货操作！");
                        return;
                    }
                    new EditTextKeyboardDialog(getContext(), "修改退货数量", (dialog, text) -> {
                        String id = item.getId();
                        // x is the available quantity on the display row; an input above it clears
                        // the field and leaves the dialog open.
                        double x = item.getSalesQty() + item.getAlreadyTTLReturnQty();//可退数量
                        double y;
                        try {
                            y = Double.parseDouble(text);
                        } catch (NumberFormatException e) {
                            T.showShort("请输入正确的数量");
                            return;
                        }
                        if (y > x) {
                            T.showShort("退货数量大于可退数量");
                            EditTextKeyboardDialog dialog2 = (EditTextKeyboardDialog) dialog;
                            if (dialog2 != null) {
                                EditText editText1 = (EditText) dialog2.findViewById(R.id.et_content);
                                editText1.setText("");
                            }
                        } else {
                            // The typed quantity is positive and stored negated, so 3 becomes -3,
                            // the same sign that qtyAll uses.
                            final double v = y * -1;
                            editText.setText(MyDecimal.getQty(v));

                            if (y != 0) {
                                editText.setTextColor(getContext().getResources().getColor(R.color.red_bg));
                            } else {
                                editText.setTextColor(getContext().getResources().getColor(R.color.text_black));
                            }

                            _item.setSalesQty(v);//退货的 数量
                            _item.setSalesAmt(_item.getSalesAmt());
                            //设置关联项

                            int size = _pos_salesDetails.size();
                            // Children of the edited row are found by matching parentId to the
                            // display row's id, and each child's sold quantity is scaled by the
                            // parent's return quantity: a child sold 2 with its parent at -3
                            // becomes -6.
                            for (int i = 0; i < size; i++) {
                                POS_SalesDetail child = _pos_salesDetails.get(i);
                                String parentId = child.getParentId();
                                if (parentId != null && parentId.equals(id)) {
                                    POS_SalesDetail old = getItem(i);
                                    double qty = old.getSalesQty();
                                    child.setSalesQty(qty * v);
                                    child.setSalesAmt(child.getSalesAmt());
                                }
                            }
                            // Totals are refreshed before the table redraws, and the dialog closes
                            // only after a valid entry.
                            count();
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    })
                            .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .show();
                });
            }
            return view;
        }

        @Override
        public int getLayoutResource(int row, int column) {
            final int itemViewType = getItemViewType(row, column);
            switch (itemViewType) {
                case 4:
                    return R.layout.item_table_editview;
                default:
                    return super.getLayoutResource(row, column);
            }
        }

        @Override
        public int getViewTypeCount() {
            // One extra view type is added for the editable column.
            return super.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int row, int column) {
            switch (column) {
                case 5:
                    // Row -1 is the header row in TableFixHeaders, so the header of column 5 keeps
                    // the superclass type.
                    if (row > -1) {
                        return 4;
                    }
            }
            return super.getItemViewType(row, column);
        }
    }
}
