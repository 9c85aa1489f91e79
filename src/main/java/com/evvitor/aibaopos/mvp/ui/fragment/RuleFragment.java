/*
 * Lists stored customer exchange rules, shows the items linked to a chosen rule, and deletes the
 * rules selected in the list. The rule list shows mData, which is loaded in initView and refilled
 * by search or after a delete. A detail click on a rule loads that rule's SKUs into pos_items for
 * the second list. Deletion goes through a confirm dialog, passes the adapter's selected rules to
 * FrontProxy, and a 200 reply reloads all rules, clears the selection and empties the item list.
 * Both lists are filled in place and followed by notifyDataSetChanged.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.adapter.RuleItemListAdapter;
import com.evvitor.aibaopos.mvp.ui.adapter.RuleListAdapter;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustExRule;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustExRuleRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.view.decoration.LinearItemDecoration;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.List;

public class RuleFragment extends MyFragment {
    private RecyclerView ruleRecycler, itemRecycler;
    private RuleListAdapter mAdapter;
    /**
     * The same list object RuleListAdapter displays; it is cleared and refilled, never reassigned
     * after initView, so the adapter keeps seeing changes.
     */
    private List<POS_CustExRule> mData;
    private POS_CustExRuleRead pos_custExRuleRead;
    /**
     * Backs itemListAdapter in the same in-place way.
     */
    private List<POS_Item_Sku> pos_items;
    private RuleItemListAdapter itemListAdapter;

    private EditText et_point;

    @Override
    protected void bindViews() {
        ruleRecycler = (RecyclerView) findViewById(R.id.rule_recycler);
        itemRecycler = (RecyclerView) findViewById(R.id.item_recycler);
        et_point = (EditText) findViewById(R.id.et_point);
        // Enter or numpad Enter on key-down clicks the search button and consumes the event;
        // key-up and other keys fall through to the default handling.
        et_point.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
                    findViewById(R.id.btn_search).performClick();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        pos_custExRuleRead = new POS_CustExRuleRead();
        mData = pos_custExRuleRead.getAll();
        pos_items = new ArrayList<>();
        // All three buttons are routed to onMultiClick.
        setViewClick(findViewById(R.id.btn_search), findViewById(R.id.btn_add), findViewById(R.id.btn_delete));
        //****************rule list
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        ruleRecycler.setLayoutManager(layoutManager);
        ruleRecycler.addItemDecoration(new LinearItemDecoration(1, Color.parseColor("#e7e7e7")));
        // A detail click reports the row index, which loads that rule's items.
        mAdapter = new RuleListAdapter(mData, new RuleListAdapter.OnItemDetailClickListener() {
            @Override
            public void onItemDetailClicked(int index) {
                setSelectPayType(index);
            }
        });
        ruleRecycler.setAdapter(mAdapter);
        // Plain row clicks take no action here; the rules picked for deletion are tracked in the
        // adapter's map.
        ItemClickSupport.addTo(ruleRecycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
            }
        });

        //******************item list
        LinearLayoutManager itemLayoutManager = new LinearLayoutManager(getContext());
        itemRecycler.setLayoutManager(itemLayoutManager);
        itemRecycler.addItemDecoration(new LinearItemDecoration(1, Color.parseColor("#e7e7e7")));
        itemListAdapter = new RuleItemListAdapter(getContext(), pos_items);
        itemRecycler.setAdapter(itemListAdapter);
    }

    private void setSelectPayType(int index) {
        // An index past the current mData, e.g. after a search shrank it, leaves the item list
        // unchanged.
        if (index < mData.size()) {
            POS_CustExRule item = mData.get(index);
            pos_items.clear();
            POS_Item_SkuRead read=new POS_Item_SkuRead();
            // Replaces the item list with the SKUs linked to the rule's id.
            List<POS_Item_Sku> skus=read.getItemByRuleId(item.getId());
            pos_items.addAll(skus);
            itemListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMultiClick(View view) {
        // The base handler runs for every view before the button-specific action.
        super.onMultiClick(view);
        switch (view.getId()) {
            case R.id.btn_search:
                search();
                break;
            case R.id.btn_add:
                //关闭
                mActivity.finish();
                break;
            case R.id.btn_delete:
                new CommonConfirmDialog(getContext(), "是否删除积分规则?", "删除", "取消").setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                    @Override
                    public void doConfirm(DialogInterface dialog) {
                        dialog.dismiss();
                        delete();
                    }
                }).show();
                break;
        }
    }

    /**
     * The query runs in doInBackground and the results are swapped into mData in onPostExecute on
     * the main thread.
     */
    private void search() {
        new AsyncTask<String, Void, List<POS_CustExRule>>() {
            @Override
            protected List<POS_CustExRule> doInBackground(String... strings) {
                return pos_custExRuleRead.search(et_point.getText().toString());
            }

            @Override
            protected void onPostExecute(List<POS_CustExRule> aVoid) {
                super.onPostExecute(aVoid);
                mData.clear();
                mData.addAll(aVoid);
                // Clears the selection map, since its entries refer to rows of the old list.
                mAdapter.getMap().clear();
                mAdapter.notifyDataSetChanged();
            }
        }.execute(et_point.getText().toString());

    }

    private void delete() {
        // An empty selection map means nothing is chosen, so a prompt is shown and the proxy is
        // not called.
        if (mAdapter.getMap().size() == 0) {
            T.showShort("请选择需要删除的规则");
        } else {
            FrontProxy.instance().deleteRule(mHandler,mAdapter.getSelectedCustExRule());
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                // Reloads every rule from storage instead of removing rows locally, so the list
                // matches what was actually deleted.
                mData.clear();
                mData.addAll(pos_custExRuleRead.getAll());
                mAdapter.getMap().clear();
                mAdapter.notifyDataSetChanged();
                // The shown items may belong to a deleted rule, so the item list is emptied.
                clearItemList();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    private void clearItemList() {
        pos_items.clear();
        itemListAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rule;
    }
}
