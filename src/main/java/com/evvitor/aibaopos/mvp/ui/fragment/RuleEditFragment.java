/*
 * Lets the user attach a point value and a remark to a list of item SKUs and save them as a
 * customer exchange rule. SKUs enter and leave the list through local broadcasts handled in
 * onReceive. Each added SKU is paired with its stored rule detail, read by item id. Both save
 * buttons go through submit, which checks the point value, loads or builds the rule for that
 * value, and hands it, the SKUs and their details to FrontProxy; saving all needs a confirmation
 * first. A 200 reply on the handler clears the form and broadcasts ACTION_SELECT_ITEM_REMOVE_ALL.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRuleDetail;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleDetailRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.T;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RuleEditFragment extends MyFragment {

    private Button mBt_save_all;
    private Button mBt_save;
    private RecyclerView mListView;
    private final int MENU_SAVE = 0xD2;
    private EditText mEt_PointValue;
    private EditText mEt_remark;
    /**
     * Looks up the rule detail of each SKU that arrives through ACTION_ITEM_ADD.
     */
    private POS_CustExRuleDetailRead mRead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRead = new POS_CustExRuleDetailRead();
        registerReceiver();
    }

    @Override
    public void bindViews() {
        mEt_PointValue = (EditText) findViewById(R.id.et_PointValue);
        mEt_remark = (EditText) findViewById(R.id.et_remark);
        mBt_save_all = (Button) findViewById(R.id.bt_save_all);
        mBt_save = (Button) findViewById(R.id.bt_save);
        mListView = (RecyclerView) findViewById(android.R.id.list);
        setViewClick(mBt_save, mBt_save_all);
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // Every handled action carries the SKU as the serializable "data" extra.
        POS_Item_Sku sku = (POS_Item_Sku) intent.getSerializableExtra("data");
        switch (intent.getAction()) {
            case "ACTION_ITEM_REMOVE":
                mAdapter.removeData(sku);
                break;
            case "ACTION_ITEM_ADD":
                // The detail may be null when the item has no rule yet; the row then shows the
                // "未加入" text instead of a value.
                POS_CustExRuleDetail detail = mRead.itemId(sku.getId());
                sku.setPOS_CustExRuleDetail(detail);
                mAdapter.insertData(sku);
                break;
            case "ACTION_ITEM_REMOVE_ALL":
                break;
        }
    }

    /**
     * Created in initListView, so onReceive, proxy and clearView rely on initView having run
     * first.
     */
    private MyAdapter mAdapter;

    private void registerReceiver() {
        // These three actions are the ones dispatched in onReceive.
        registerReceiver("ACTION_ITEM_REMOVE", "ACTION_ITEM_REMOVE_ALL", "ACTION_ITEM_ADD");
    }

    @Override
    protected void initView() {
        initListView();
    }

    private void initListView() {
        mListView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(layoutManager);
        mListView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getContext(), R.color.bg_dark)));
        // Starts empty; rows appear only through ACTION_ITEM_ADD broadcasts.
        mAdapter = new MyAdapter(new ArrayList<>());
        mListView.setAdapter(mAdapter);
    }

    /**
     * Shows one barcode_item row per selected SKU, with its name and spec, a weighing marker, its
     * current rule value and a delete icon.
     */
    class MyAdapter extends BaseAdapter<MyAdapter.H, POS_Item_Sku> {
        public MyAdapter() {
        }

        public MyAdapter(List<POS_Item_Sku> data) {
            super(data);
        }

        @Override
        public H onCreateViewHolder(ViewGroup parent, int viewType) {
            return new H(RuleEditFragment.this.getLayoutInflater().inflate(R.layout.barcode_item, parent, false));
        }

        @Override
        public void onBindViewHolder(H holder, int position) {
            final POS_Item_Sku item = getItem(position);
            holder.tv_name.setText(StringUtils.nameSpec(item.getItemName(), item.getSpecs1()));
            // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not
            // an item has MeasureFlag.Z.
            if (item.getMeasureFlag() == MeasureFlag.Z) {
                holder.iv_z.setVisibility(View.VISIBLE);
            } else {
                holder.iv_z.setVisibility(View.INVISIBLE);
            }
            // Removes the row at the position captured when it was bound, then broadcasts the
            // removed SKU under the MainItemFragment action name.
            holder.iv_delete.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    MyAdapter.this.removeData(position);
                    Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_REMOVE");
                    intent.putExtra("data", item);
                    LocalBroadcastManager.getInstance(RuleEditFragment.this.getContext()).sendBroadcast(intent);
                }
            });

            POS_CustExRuleDetail custExRuleDetail = item.getPOS_CustExRuleDetail();
            // A detail flagged as deleted is shown the same as a missing one.
            if (custExRuleDetail != null && !custExRuleDetail.isDelete()) {
                holder.tv_num.setText(custExRuleDetail.getDefine2());
            } else {
                holder.tv_num.setText("未加入");
            }
        }

        /**
         * Holds the four row views looked up in bindViews.
         */
        class H extends BaseViewHolder {
            ImageView iv_z, iv_delete;
            TextView tv_name, tv_num;

            public H(View itemView) {
                super(itemView);
            }

            @Override
            protected void bindViews() {
                iv_z = (ImageView) findViewById(R.id.iv_z);
                tv_name = (TextView) findViewById(R.id.tv_name);
                tv_num = (TextView) findViewById(R.id.tv_num);
                iv_delete = (ImageView) findViewById(R.id.iv_delete);
            }
        }
    }


    /**
     * Save sends only this list (isAll false), save all sends isAll true; any other view goes to
     * the base handler.
     */
    @Override
    public void onMultiClick(View view) {
        if (mBt_save == view) {
            submit(false);
        } else if (mBt_save_all == view) {
            submit(true);
        } else {
            super.onMultiClick(view);
        }
    }

    private void submit(boolean isAll) {
        // Empty or non-numeric input is swallowed and leaves 0, so typing "abc" gives the same
        // "请输入积分值" prompt as typing 0.
        int pointValue = 0;
        try {
            pointValue = Integer.parseInt(mEt_PointValue.getText().toString());
        }catch (NumberFormatException e){}
        if (pointValue == 0) {
            T.showShort("请输入积分值");
            mEt_PointValue.requestFocus();
            return;
        }
        POS_CustExRuleRead read = new POS_CustExRuleRead();
        // The rule is fetched using the point value as text, e.g. "50" for 50; if none comes back
        // a new one is built, and in both cases store code, point value and trimmed remark are
        // overwritten.
        POS_CustExRule custExRule = read.getItem(String.valueOf(pointValue));
        if (custExRule == null) custExRule = new POS_CustExRule();
        custExRule.setStoreSysCode(C.StoreSysCode);
        custExRule.setPointValue(pointValue);
        custExRule.setRemark(mEt_remark.getText().toString().trim());
        if (isAll) {
            // The anonymous listener needs an effectively final copy because custExRule is
            // reassigned above.
            POS_CustExRule finalCustExRule = custExRule;
            new CommonConfirmDialog(getContext(), "请确认是否设置所有商品？", "确定", "取消").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialog) {
                    // Runs only on confirm; cancelling sends nothing and shows no progress dialog.
                    RuleEditFragment.this.proxy(finalCustExRule,isAll);
                    dialog.dismiss();
                }
            }).show();
        } else {
            proxy(custExRule,isAll);
        }
    }

    /**
     * The progress dialog shown here is dismissed in handleMessage whatever reply arrives.
     */
    private void proxy(POS_CustExRule custExRule,boolean isAll) {
        mActivity.showProgressDialog();
        ArrayList<POS_CustExRuleDetail> details = new ArrayList<>();
        // Only SKUs that have a detail add to details, while the full SKU list is passed as well,
        // so items without a detail still reach the proxy.
        for (POS_Item_Sku sku :
                mAdapter.getData()) {
            if(sku.getPOS_CustExRuleDetail()!=null) details.add(sku.getPOS_CustExRuleDetail());
        }
        // The outcome comes back as a Message on mHandler and is handled in handleMessage.
        FrontProxy.instance().pointRule(mHandler,custExRule,details,mAdapter.getData(),isAll);
    }

    @Override
    protected void handleMessage(Message msg) {
        // 200 marks success; any other code goes to the base handler.
        switch (msg.what) {
            case 200:
                T.showShort("更新成功");
                clearView();
                // Sent after the local list is already cleared so that other screens drop their
                // selections too.
                LocalBroadcastManager.getInstance(getContext())
                        .sendBroadcast(new Intent("ACTION_SELECT_ITEM_REMOVE_ALL"));
                break;
            default:
                super.handleMessage(msg);
                break;
        }
        // Placed after the switch so the dialog closes on failure as well as success.
        mActivity.dismissProgressDialog();
    }

    /**
     * Resets the form for the next rule, with focus back on the point value.
     */
    private void clearView() {
        mEt_remark.setText("");
        mAdapter.clearData();
        mEt_PointValue.setText("");
        mEt_PointValue.requestFocus();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rule_edit;
    }
}
