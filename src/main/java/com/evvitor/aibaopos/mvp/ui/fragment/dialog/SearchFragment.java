/*
 * Offers a full-width item search dialog in which each edit of the search field starts an
 * AsyncTask. The task runs POS_Item_SpuRead.search off the main thread and fills a two-column grid
 * with the matching POS_Item_Spu rows. The keyword field is written by the background query and
 * read while binding rows to highlight matches, so it holds the latest query that ran. A tapped
 * result is sent on as a local broadcast whose action and payload depend on which activity hosts
 * the dialog, after which the dialog closes. onAttach creates mRead, which each query needs.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.BaseRVDialogFragment;
import com.evvitor.aibaopos.mvp.ui.activity.BarcodeActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ItemActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.util.KeyBoardUtils;
import com.evvitor.baselibrary.util.KeywordUtil;
import com.evvitor.baselibrary.util.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索框，搜索商品
 */
public class SearchFragment extends BaseRVDialogFragment<POS_Item_Spu> {


    /**
     * Column count for the grid built in createLayoutManager.
     */
    protected int getSpanCount() {
        return 2;
    }

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    private EditText mSearch_view;
    /**
     * Latest search. A new keystroke or onPause cancels it so an older query's results are not
     * posted, because a cancelled AsyncTask calls onCancelled instead of onPostExecute.
     */
    private AsyncTask<String, Void, List<POS_Item_Spu>> searchTask;
    /**
     * Last query string, set under the fragment lock in doInBackground and used by the adapter to
     * highlight matches.
     */
    private String keyword;
    private POS_Item_SpuRead mRead;

    @Override
    protected void bindViews() {
        super.bindViews();
        fullWidth();
        mSearch_view = (EditText) findViewById(R.id.search_view);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(mSearch_view);

            }
        },300);
    }

    @Override
    protected void initView() {
        super.initView();
        mSearch_view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field starts no query, so clearing the text leaves the previous results
                // on screen.
                if (s.length() > 0) {
                    if (searchTask != null) {
                        searchTask.cancel(true);
                    }

                    searchTask = new AsyncTask<String, Void, List<POS_Item_Spu>>() {
                        @Override
                        protected void onPreExecute() {
                        }

                        @Override
                        protected List<POS_Item_Spu> doInBackground(String... params) {
                            // A task cancelled before it starts running skips the database query
                            // entirely.
                            if (isCancelled())
                                return null;
                            // Locking on the fragment keeps keyword paired with the query it
                            // drives when tasks overlap.
                            synchronized (SearchFragment.this){
                                keyword =params[0];
                                return mRead.search(keyword);
                            }

                        }

                        @Override
                        protected void onPostExecute(List<POS_Item_Spu> spus) {

                            // Both branches hand the query result to the adapter unchanged, null
                            // included.
                            if (spus==null) {
                                mAdapter.notifyDataSetChanged(null);
                            }else{
                                mAdapter.notifyDataSetChanged(spus);
                            }
                        }
                    }.execute(s.toString());
                }
            }
        });
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new GridLayoutSpacesItemDecoration(10, 10);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), getSpanCount());
    }

    @Override
    protected List<POS_Item_Spu> createDataList() {
        return new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mRead = new POS_Item_SpuRead();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchTask != null) {
            searchTask.cancel(true);
        }

    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MyAdapter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rv_search;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(View view, int position) {
        POS_Item_Spu item = mAdapter.getItem(position);
        // In MainActivity, an item with status "1" is refused with the halt-sales message and the
        // dialog stays open. Otherwise, more than one SKU or more than one addition group opens
        // AffirmSKUFragment to pick one: 2 SKUs and 1 group opens the picker, while 1 SKU and 1
        // group broadcasts SKU 0 directly, which needs the SKU list to be non-empty.
        if (mActivity instanceof MainActivity) {
            if ("1".equals(item.getStatus())) {
                T.showShort(getString(R.string.halt_sales));
                return;
            }
            List<POS_Item_Sku> pos_item_skus = item.getPosSKU();
            if (pos_item_skus.size() > 1) {//单位大于1
                AffirmSKUFragment.newInstance(item).show(getFragmentManager(), null);
            }else if (item.getPosAdditionGroups().size() > 1) {//配方大于1
                AffirmSKUFragment.newInstance(item).show(getFragmentManager(), null);
            }else{
                sendBroadcast("ACTION_ITEM_ADD", pos_item_skus.get(0));
            }
        }else if (mActivity instanceof BarcodeActivity){
            sendBroadcast("com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment.onReceive.ACTION_ITEM_LOC", item);
        }else if (mActivity instanceof ItemActivity){
            sendBroadcast("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_ADD", item);
        }else {
            // For any other host, each SKU gets a back-reference to its SPU before being
            // broadcast, so one tap sends one broadcast per SKU.
            List<POS_Item_Sku> posSKU = item.getPosSKU();
            for (POS_Item_Sku pos_item_sku : posSKU) {
                pos_item_sku.setPosSPU(item);
                sendBroadcast("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_ADD", pos_item_sku);
            }

        }
        // Every branch except the stopped-sale one reaches this, including the path where the
        // picker dialog has just been shown.
        dismiss();
    }

    /**
     * Puts the payload under the extra "data" and delivers it through LocalBroadcastManager, so
     * only receivers registered in this app process get it.
     */
    private void sendBroadcast(String action, Serializable obj) {
        Intent itemIntent = new Intent(action);
        itemIntent.putExtra("data", obj);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(itemIntent);
    }

    class MyAdapter extends BaseAdapter<MyAdapter.SearchItemViewHolder, POS_Item_Spu> {


        @Override
        public SearchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SearchItemViewHolder(getLayoutInflater().inflate(R.layout.simple_list_item_1, null));
        }

        @Override
        public void onBindViewHolder(SearchItemViewHolder holder, int position) {
            POS_Item_Spu pos_item_spu = getItem(position);
            // Row text takes the form pyCode_itemName（itemCode）, e.g. "abc_Tea（1001）";
            // matcherSearchTitle then marks the keyword within it.
            String newText = pos_item_spu.getPyCode() + "_" + pos_item_spu.getItemName() + "（" + pos_item_spu.getItemCode() + "）";
            holder.tv.setTextColor(Color.BLACK);
            holder.tv.setText(KeywordUtil.matcherSearchTitle(newText, keyword));

        }

        class SearchItemViewHolder extends BaseViewHolder {
            TextView tv;

            public SearchItemViewHolder(View itemView) {
                super(itemView);

            }

            @Override
            protected void bindViews() {
                // Uses the platform text1 id that simple_list_item_1 provides.
                tv = (TextView) findViewById(android.R.id.text1);
            }
        }
    }
}
