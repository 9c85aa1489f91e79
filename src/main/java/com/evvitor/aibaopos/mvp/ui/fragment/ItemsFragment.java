/*
 * Shows goods as tabbed pages, one per category, and keeps a selection of goods that can span
 * several categories. Each page is an ItemGridFragment stored in fragmentMap under its category
 * id. setAdapter loads the categories off the main thread and rebuilds every grid, while
 * notifyDataSetChanged later brings the grids in line with mCategoryList and keeps the grids that
 * still match. Local broadcasts insert, move or reprice goods in the grids and add or remove
 * selections, and setSelectItem both records a selection change and announces it with its own
 * broadcast. Bulk actions (select all on a page, delete, move to the shown category) run through
 * mHandler, and handleMessage clears the selection when a delete, import or move succeeds.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.activity.BarcodeActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ItemActivity;
import com.evvitor.aibaopos.storage.sql.base.BaseBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.excel.ItemExcel;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ItemsFragment extends MyFragment {

    /**
     * Broadcast actions registered in onCreate; onReceive reads a POS_Item_Spu from the "data"
     * extra for ADD and LOC, and REFRESH needs no extra.
     */
    public static final String ACTION_ITEM_ADD = "com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment" + ".ACTION_ITEM_ADD";
    public static final String ACTION_ITEM_REFRESH = "com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment" + ".onReceive.ACTION_ITEM_REFRESH";
    public static final String ACTION_ITEM_LOC = "com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment" + ".onReceive.ACTION_ITEM_LOC";
    public static final String ACTION_SELECT_ITEM_REMOVE_ALL = "ACTION_SELECT_ITEM_REMOVE_ALL";


    /**
     * Index of the shown page in mCategoryList; setAdapter sets it to -1 when there are no
     * categories and moves it to the last page when the list shrinks below it.
     */
    int mSelectPage = 0;
    private FragmentStatePagerAdapter mAdapter;
    private List<POS_Category> mCategoryList;
    /**
     * Selection keyed by category id. When SKUs are selected, each entry is a clone of the SPU
     * whose SKU list holds only the chosen SKUs, not every SKU of that item.
     */
    private HashMap<String, List<POS_Item_Spu>> mSelectItems = new HashMap<>(); // 选择的商品
    private TabLayout mTab;
    private ViewPager mVp;
    /**
     * Column count handed to every ItemGridFragment created here; onAttach fills it from the
     * "data" argument.
     */
    private int SPAN_COUNT;

    /**
     * The key set must match the ids in mCategoryList, because the adapter counts pages from this
     * map but looks each page up by its position in the list.
     */
    private HashMap<String, ItemGridFragment> fragmentMap;

    public POS_Item_SkuRead itemSkuRead;

    /**
     * Select-all flag per page index; setAll reads it to choose between selecting and clearing a
     * page, and isSelectAll recreates it when it is missing or too short.
     */
    private boolean[] isAlls;
    private ItemsMenuFragment mFragment;
    private ViewPager.SimpleOnPageChangeListener pageChangeListener;

    /**
     * The number passed here becomes SPAN_COUNT in onAttach, which falls back to 3 when the
     * argument is absent.
     */
    public static ItemsFragment newInstance(int data) {
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        ItemsFragment fragment = new ItemsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds a grid for each new category and drops grids whose category is gone, while grids that
     * still match are kept, so their loaded data is not reloaded. It locks on this fragment, the
     * same monitor that select_addOrRemove, selectClear and setAll's background step use.
     */
    public void notifyDataSetChanged() {
        synchronized (this) {
            // 添加新的
            for (POS_Category pos_category : mCategoryList) {
                if (!fragmentMap.containsKey(pos_category.getId())) {
                    fragmentMap.put(pos_category.getId(), ItemGridFragment.newInstance(pos_category, SPAN_COUNT));
                }
            }

            // 删除不存在的
            ArrayList<String> removeCateIds = new ArrayList<>();
            // Stale ids are gathered first and removed after the loop, since removing from the key
            // set while iterating it would throw ConcurrentModificationException.
            for (String cateId : fragmentMap.keySet()) {
                boolean isExist = false;
                for (POS_Category pos_category : mCategoryList) {
                    if (cateId.equals(pos_category.getId())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    removeCateIds.add(cateId);
                }
            }
            for (String removeCateId : removeCateIds) {
                fragmentMap.remove(removeCateId);
            }

            // getItemPosition returns POSITION_NONE, so this rebuilds every page; an offscreen
            // limit equal to the category count keeps every created page alive while the user
            // swipes.
            mAdapter.notifyDataSetChanged();
            mVp.setOffscreenPageLimit(mCategoryList.size());
        }
    }

    @Override
    protected void bindViews() {
        mVp = (ViewPager) findViewById(R.id.vp);
        mTab = (TabLayout) findViewById(R.id.tab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectItems = new HashMap<>();
        fragmentMap = new HashMap<>();

        // 界面重进, 移除旧的子页面
        if (savedInstanceState != null) {
            // saveState returns null, so grids that the FragmentManager restores on re-entry do
            // not belong to any page; they are removed here so that only the grids setAdapter
            // creates stay attached.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment instanceof ItemGridFragment) {
                    ft.remove(fragment);
                }
            }
            // commitNow applies the removal at once, before initView builds the pager and adds new
            // pages.
            ft.commitNow();
        }

        // The three MainItemFragment actions are listed by their full strings and carry the
        // selected SKU or SPU in "data"; the last four come from this class's constants.
        registerReceiver(
                "com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE"
                , "com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_REMOVE"
                , "com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_ADD"
                , ACTION_SELECT_ITEM_REMOVE_ALL
                , ACTION_ITEM_LOC
                , ACTION_ITEM_REFRESH
                , ACTION_ITEM_ADD
        );
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Links the two fragments both ways, so the menu can call back into this one and isSelectAll
     * and selectClear can update the menu's select-all label and count.
     */
    public void setFragment(ItemsMenuFragment fragment) {
        fragment.setFragment(this);
        mFragment = fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unRegisterReceiver();
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            // Inserts a newly created SPU into its category's grid, and does so only when both
            // that grid and ItemGridFragment's static list for the category exist. The switch is
            // serialised on the monitor of the constant's string.
            case ACTION_ITEM_ADD: {
                synchronized (ACTION_ITEM_ADD) {
                    POS_Item_Spu pos_item_spu = (POS_Item_Spu) intent.getSerializableExtra("data");
                    List<POS_Item_Spu> pos_item_spus = ItemGridFragment.pos_itemMap.get(pos_item_spu.getCateId());
                    ItemGridFragment itemGridFragment = fragmentMap.get(pos_item_spu.getCateId());
                    if (itemGridFragment == null || pos_item_spus == null) {
                        return;
                    }
                    // When insertData returns -1, the grid is redrawn in full instead of changing
                    // one cell.
                    int position = itemGridFragment.insertData(pos_item_spu);
                    if (position == -1) { // 这个查询条件没有
                        itemGridFragment.forceNotifyDataSetChanged();
                    }
                    break;
                }
            }
            case ACTION_ITEM_REFRESH: {
                notifyDataSetChanged();
                break;
            }
            case ACTION_SELECT_ITEM_REMOVE_ALL:
                // Only a resumed instance acts on these four actions, so an instance that is not
                // in front ignores them.
                if (isResumed()) {
                    selectClear();
                }
                break;
            case ACTION_ITEM_LOC:
                if (isResumed()) {
                    moveToPosition((POS_Item_Spu) intent.getSerializableExtra("data"));
                }
                break;
            case "com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_ADD":
                if (isResumed()) {
                    // false means the item or SKU was already selected, and setSelectItem then
                    // changed nothing.
                    boolean isSuccess = select_addOrRemove(intent.getSerializableExtra("data"), true);
                    if (!isSuccess) {
                        T.showShort("此商品已选择！");
                    }
                }
                break;
            case "com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_REMOVE":
                if (isResumed()) {
                    select_addOrRemove(intent.getSerializableExtra("data"), false);
                }
                break;
            case "com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE": { // 接收到改变spu的广播
                synchronized ("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_UPDATE") {
                    String lastCateId = intent.getStringExtra("data2");
                    Serializable data = intent.getSerializableExtra("data");

                    // An SPU is applied at once. For an SKU, the parent SPU's price is worked out
                    // again on the pool thread and then applied on the main thread.
                    if (data instanceof POS_Item_Spu) {
                        receiveUpdate((POS_Item_Spu) data, lastCateId);
                    } else {
                        final POS_Item_Spu finalSpu = ((POS_Item_Sku) data).getPosSPU();
                        C.threadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The SKU list is set to null before getPosSKU is read, so the
                                // price below comes from what getPosSKU returns after the reset.
                                // With no SKUs the price is left unchanged.
                                finalSpu.setPosSKU(null);
                                List<POS_Item_Sku> posSKU = finalSpu.getPosSKU();
                                if (posSKU.size() == 1) {
                                    finalSpu.setPrice(Decimal.money￥(C.currency, posSKU.get(0).getRetailPrice()));
                                } else if (posSKU.size() > 1) {
                                    // Retail prices are sorted to find the range. For example, 12,
                                    // 8 and 15 sort to 8, 12, 15, and the price becomes the
                                    // formatted 8, then "~", then the formatted 15.
                                    double[] doubles = new double[posSKU.size()];
                                    for (int i = 0; i < posSKU.size(); i++) {
                                        doubles[i] = posSKU.get(i).getRetailPrice();
                                    }
                                    Arrays.sort(doubles);
                                    finalSpu.setPrice(
                                            Decimal.money￥(C.currency, doubles[0]) +
                                                    "~" +
                                                    Decimal.money￥(C.currency, doubles[doubles.length - 1])
                                    );
                                }
                                // receiveUpdate changes grid views, so it is posted to the main
                                // thread through mHandler.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        receiveUpdate(finalSpu, lastCateId);
                                    }
                                });
                            }
                        });
                    }
                    break;
                }

            }
        }
    }

    /**
     * Applies an edited SPU to the grids. If the grid of its current category is missing, nothing
     * changes, not even the old grid.
     */
    private void receiveUpdate(POS_Item_Spu pos_item_spu, String lastCateId) {

        ItemGridFragment itemGridFragment = fragmentMap.get(pos_item_spu.getCateId());
        if (itemGridFragment == null) { // 查询条件内没有这个类别
            return;
        }

        // The item moved category only when a previous id was sent and differs from the new one;
        // for example "A" to "B" removes it from grid A and inserts it into grid B. An empty or
        // equal previous id updates the cell in place.
        if (!TextUtils.isEmpty(lastCateId) && !pos_item_spu.getCateId().equals(lastCateId)) { // 类别变化
            // 先删除原值
            ItemGridFragment originGridFragment = fragmentMap.get(lastCateId);
            if (originGridFragment != null) {
                int position = originGridFragment.removeData(pos_item_spu);
                if (position == -1) {
                    originGridFragment.forceNotifyDataSetChanged();
                }
            }
            // 插入新值
            int position1 = itemGridFragment.insertData(pos_item_spu);
            if (position1 == -1) { // 这个查询条件没有
                itemGridFragment.forceNotifyDataSetChanged();
            }
        } else {
            itemGridFragment.changeData(pos_item_spu);
        }

    }

    /**
     * Synchronised on the fragment so that broadcast changes and setAll's background selection do
     * not edit mSelectItems at the same time. For an SKU, the grid to redraw is found through its
     * parent SPU's category.
     */
    private synchronized boolean select_addOrRemove(Serializable serializable, boolean isAdd) {
        System.out.println("ItemsFragment.select_addOrRemove");
        boolean isSuccess;
        POS_Item_Spu pos_item_spu;
        if (serializable instanceof POS_Item_Sku) {
            POS_Item_Sku pos_item_sku = (POS_Item_Sku) serializable;
            isSuccess = setSelectItem(pos_item_sku, isAdd);
            pos_item_spu = pos_item_sku.getPosSPU();
        } else {
            pos_item_spu = (POS_Item_Spu) serializable;
            isSuccess = setSelectItem(pos_item_spu, isAdd);
        }
        if (isSuccess) {
            // Recomputes the select-all flag and the menu count before the changed cell is
            // redrawn.
            isSelectAll();
            ItemGridFragment itemGridFragment = fragmentMap.get(pos_item_spu.getCateId());
            if (itemGridFragment != null) {
                itemGridFragment.notifyItemChanged(pos_item_spu);
            }
        }
        return isSuccess;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_item;
    }

    @Override
    protected void initView() {
        initTab();
    }

    public void exportItems() {
        ItemExcel itemExcel = new ItemExcel();
        itemExcel.exportExecute(mActivity);
    }

    private void initTab() {
        // Pages come from fragmentMap, so only setAdapter and notifyDataSetChanged decide which
        // grids exist.
        mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentMap.size();
            }

            @Override
            public ItemGridFragment getItem(int position) {
                // Position indexes mCategoryList, which must be in step with the keys counted by
                // getCount.
                String s = mCategoryList.get(position).getId();
                return fragmentMap.get(s);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return super.instantiateItem(container, position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab titles are numbered from 1; page 0 for a category named Drinks reads
                // "(1)Drinks".
                return "(" + (position + 1) + ")" + mCategoryList.get(position).getCateName();
            }

            @Override
            public int getItemPosition(Object object) {
                // Treating every page as changed makes notifyDataSetChanged replace all pages,
                // which is how new grids from setAdapter reach the pager.
                return POSITION_NONE;
            }

            @Override
            public Parcelable saveState() {
                // No page state is saved, which is why onCreate removes leftover grids when the
                // fragment is recreated.
                return null;
            }
        };
        // On each page change the new page's grid is redrawn and the select-all state is read
        // again for that page's category.
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSelectPage = position;
                ((ItemGridFragment) mAdapter.getItem(position)).notifyDataSetChanged();
                isSelectAll();
            }
        };
        mVp.addOnPageChangeListener(pageChangeListener);
        mVp.setAdapter(mAdapter);
        mTab.setupWithViewPager(mVp);

        // The adapter is attached before any categories exist; setAdapter fills fragmentMap and
        // mCategoryList later on the main thread.
        setAdapter();
    }

    /**
     * Reads every category in the background and then replaces mCategoryList and all grids
     * together in onPostExecute, so the adapter never sees one updated without the other.
     */
    private void setAdapter() {
        new AsyncTask<Void, Void, List<POS_Category>>() {

            @Override
            protected List<POS_Category> doInBackground(Void... params) {
                POS_CategoryRead categoryRead = new POS_CategoryRead();
                // The new list is only returned here; onPostExecute sets mCategoryList and rebuilds
                // every grid, so all page fragments are new after each reload.
                return categoryRead.getAll();
            }

            @Override
            protected void onPostExecute(List<POS_Category> categoryList) {
                mCategoryList = categoryList;
                fragmentMap.clear();
                for (POS_Category pos_category : categoryList) {
                    fragmentMap.put(pos_category.getId(), ItemGridFragment.newInstance(pos_category, SPAN_COUNT));
                }

                mAdapter.notifyDataSetChanged();
                mVp.setOffscreenPageLimit(mCategoryList.size());
                // Keeps mSelectPage a valid index: an empty list gives -1, and a page 6 with 5
                // categories becomes page 4.
                if (mCategoryList.size() == 0) {
                    mSelectPage = -1;
                } else if (mSelectPage >= mCategoryList.size()) {
                    mSelectPage = mCategoryList.size() - 1;
                }
                if (mSelectPage >= 0) {
                    // After three seconds the page selection is replayed so the shown grid loads
                    // its data without a swipe; with mSelectPage at -1 this step is skipped.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageChangeListener.onPageSelected(mSelectPage); // 第一次进来时强制加载
                        }
                    }, 3000);
                }
            }
        }.execute();

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        itemSkuRead = new POS_Item_SkuRead();
        // Read here rather than in onCreate so that SPAN_COUNT is set before initView creates any
        // grid.
        SPAN_COUNT = getArguments().getInt("data", 3);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Toggles select-all for the shown page. The selection runs on a worker thread under the
     * fragment lock, and the grid is redrawn on the main thread with the progress dialog shown
     * until then.
     */
    public void setAll() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected String doInBackground(Void... params) {
                synchronized (ItemsFragment.this) {
                    // The stored flag is inverted: a page that is fully selected gets cleared, and
                    // any other page gets selected in full.
                    boolean isSelectAll = !isAlls[mSelectPage];
                    String cateId = mCategoryList.get(mSelectPage).getId();
                    setSelectItem(cateId, isSelectAll);
                    return cateId;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                isSelectAll();
                ItemGridFragment itemGridFragment = fragmentMap.get(s);
                // isRefresh is set before notifyDataSetChanged so that the grid redraws every cell
                // after the bulk change.
                itemGridFragment.isRefresh = true;
                itemGridFragment.notifyDataSetChanged();
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }

    /**
     * A page counts as fully selected when its category has as many selection entries as its grid
     * has SPUs; in SKU mode that means each SPU has at least one chosen SKU.
     */
    public boolean isSelectAll() {
        String cateId = mCategoryList.get(mSelectPage).getId();
        List<POS_Item_Spu> spuList = mSelectItems.get(cateId);
        boolean isSelectAll = false;
        if (spuList != null && spuList.size() == fragmentMap.get(cateId).getData().size()) {
            isSelectAll = true;
        }
        // A missing or too short isAlls throws here and is rebuilt at the current category count.
        // For example, with length 3 and page 4 selected after categories grew to 5, a new array
        // of 5 is made and the older flags are lost.
        try {
            isAlls[mSelectPage] = isSelectAll;
        } catch (Exception e) {
            isAlls = new boolean[mCategoryList.size()];
            isAlls[mSelectPage] = isSelectAll;
        }
        if (mFragment != null) {
            // The menu label shows "取消" when the page is fully selected and "全选" otherwise,
            // together with the total count over all categories.
            mFragment.setTvSelectAll(isSelectAll ? "取消" : "全选");
            mFragment.setTvSelectCount(selectCount() + "");
        }
        return isSelectAll;
    }

    /**
     * Resets the selection, the menu labels and every page's select-all flag, and marks every grid
     * to redraw; only the shown grid is redrawn now, and the others when they are next shown.
     */
    public synchronized void selectClear() {
        mSelectItems.clear();
        if (mFragment != null) {
            mFragment.setTvSelectCount("0");
            mFragment.setTvSelectAll("全选");
        }
        isAlls = new boolean[mCategoryList.size()];
        for (String s : fragmentMap.keySet()) {
            fragmentMap.get(s).isRefresh = true;
        }
        ((ItemGridFragment) mAdapter.getItem(mSelectPage)).notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The delay gives setAdapter a chance to fill mCategoryList first; if it has not,
        // setEditorStatus returns without doing anything.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setEditorStatus();
            }
        }, 500);
    }

    /**
     * Prepares the flags and redraws the shown grid. isAlls is left unset under BarcodeActivity,
     * and isSelectAll creates it on first use.
     */
    public void setEditorStatus() {
        if (mCategoryList == null) {
            return;
        }
        if (!(mActivity instanceof BarcodeActivity) && isAlls == null) {
            isAlls = new boolean[mCategoryList.size()];
        }
        for (String s : fragmentMap.keySet()) {
            fragmentMap.get(s).isRefresh = true;
        }
        // A page index of -1 means there are no categories and no page is redrawn.
        if (mSelectPage >= 0 && mAdapter.getItem(mSelectPage) != null) {
            ((ItemGridFragment) mAdapter.getItem(mSelectPage)).notifyDataSetChanged();
        }
    }

    /**
     * Wraps around the tabs: with 4 tabs, -1 becomes 3 and 4 becomes 0. Selecting a tab moves the
     * pager through setupWithViewPager.
     */
    private void selectPage(int position) {
        if (position < 0) {
            position = mTab.getTabCount() - 1;
        } else if (position >= mTab.getTabCount()) {
            position = 0;
        }
        mTab.getTabAt(position).select();
    }

    public int selectCount() {
        ArrayList<POS_Item_Spu> pos_item_spus = selectMapToList();
        return pos_item_spus.size();
    }

    /**
     * Flattens the selection into one list; in SKU mode it returns the SPU clones that hold only
     * the chosen SKUs.
     */
    public ArrayList<POS_Item_Spu> selectMapToList() {
        ArrayList<POS_Item_Spu> pos_item_spus = new ArrayList<>();
        for (String s : mSelectItems.keySet()) {
            List<POS_Item_Spu> pos_item_spus1 = mSelectItems.get(s);
            pos_item_spus.addAll(pos_item_spus1);
        }
        return pos_item_spus;
    }

    /**
     * Matching uses List.contains, so it relies on POS_Item_Spu's equals rather than identity.
     */
    public boolean containsSelect(POS_Item_Spu pos_item_spu) {
        List<POS_Item_Spu> pos_item_spus = mSelectItems.get(pos_item_spu.getCateId());
        if (pos_item_spus != null) {
            return pos_item_spus.contains(pos_item_spu);
        }
        return false;
    }

    /**
     * Returns the stored selection entry, which in SKU mode is the clone with its chosen SKUs,
     * instead of the instance passed in.
     */
    public POS_Item_Spu getSelect(POS_Item_Spu pos_item_spu) {
        List<POS_Item_Spu> pos_item_spus = mSelectItems.get(pos_item_spu.getCateId());
        if (pos_item_spus != null) {
            int index = pos_item_spus.indexOf(pos_item_spu);
            return index == -1 ? null : pos_item_spus.get(index);
        }
        return null;
    }

    /**
     * 如果数据已存在, 直接返回false 不做任何操作
     */
    public boolean setSelectItem(BaseBean baseBean, boolean isAdd) {
        // Selection entries are created on demand per category; a category's list can be left
        // empty after removals.
        boolean isSuccess = false;
        if (baseBean == null) {
            return false;
        }
        if (baseBean instanceof POS_Item_Sku) {
            POS_Item_Sku pos_item_sku = (POS_Item_Sku) baseBean;
            String cateId = pos_item_sku.getCateId();
            List<POS_Item_Spu> pos_item_spus = mSelectItems.get(cateId);
            if (pos_item_spus == null) {
                pos_item_spus = new ArrayList<>();
                mSelectItems.put(cateId, pos_item_spus);
            }
            if (isAdd) {
                // The parent SPU is looked up by equals. If it is already selected, the SKU joins
                // its list unless it is there already, so a repeated SKU yields false.
                int index1 = pos_item_spus.indexOf(pos_item_sku.getPosSPU());
                if (index1 != -1) {
                    POS_Item_Spu pos_item_spu = pos_item_spus.get(index1);
                    if (!pos_item_spu.getPosSKU().contains(pos_item_sku)) {
                        isSuccess = pos_item_spu.getPosSKU().add(pos_item_sku);
                    }
                } else {
                    // The first SKU of an SPU stores a clone that holds a new one-element SKU
                    // list, so later additions never change the grid's own SPU object.
                    POS_Item_Spu pos_item_spu = pos_item_sku.getPosSPU().clone();
                    ArrayList<POS_Item_Sku> posSKU = new ArrayList<>();
                    posSKU.add(pos_item_sku);
                    pos_item_spu.setPosSKU(posSKU);
                    isSuccess = pos_item_spus.add(pos_item_spu);
                }
                if (isSuccess) {
                    // Listeners receive the SKU in "data" under the plain action name, which
                    // differs from this class's ACTION_ITEM_ADD constant.
                    Intent intent = new Intent("ACTION_ITEM_ADD");
                    intent.putExtra("data", pos_item_sku);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            } else {
                // On removal the SKU is dropped from its SPU's entry, and the entry goes when no
                // SKU is left, so containsSelect becomes false for that SPU.
                int index = pos_item_spus.indexOf(pos_item_sku.getPosSPU());
                if (index != -1) {
                    POS_Item_Spu pos_item_spu = pos_item_spus.get(index);
                    List<POS_Item_Sku> pos_item_skus = pos_item_spu.getPosSKU();
                    if (pos_item_skus.contains(pos_item_sku)) {
                        isSuccess = pos_item_skus.remove(pos_item_sku);
                        Intent intent = new Intent("ACTION_ITEM_REMOVE");
                        intent.putExtra("data", pos_item_sku);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                    if (pos_item_skus.size() == 0) {
                        pos_item_spus.remove(index);
                    }
                }
            }
        } else {
            POS_Item_Spu pos_item_spu = (POS_Item_Spu) baseBean;
            String cateId = pos_item_spu.getCateId();
            List<POS_Item_Spu> pos_item_spus = mSelectItems.get(cateId);
            if (pos_item_spus == null) {
                pos_item_spus = new ArrayList<>();
                mSelectItems.put(cateId, pos_item_spus);
            }
            if (isAdd) {
                // A whole SPU is added only once; a duplicate returns false without broadcasting.
                if (!pos_item_spus.contains(pos_item_spu)) {
                    isSuccess = pos_item_spus.add(pos_item_spu);
                    if (isSuccess) {
                        Intent intent = new Intent("ACTION_ITEM_ADD");
                        intent.putExtra("data", pos_item_spu);
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }
            } else {
                // Removal relies on equals; an SPU that was never selected returns false and sends
                // nothing.
                isSuccess = pos_item_spus.remove(pos_item_spu);
                if (isSuccess) {
                    Intent intent = new Intent("ACTION_ITEM_REMOVE");
                    intent.putExtra("data", pos_item_spu);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }
        }
        return isSuccess;
    }

    /**
     * Applies select or deselect to every SPU in the category's grid. ItemActivity selects whole
     * SPUs, and other screens select each SKU, so the same page holds different kinds of entries
     * depending on the host activity.
     */
    public void setSelectItem(String cateId, boolean isSelectAll) {
        List<POS_Item_Spu> data = fragmentMap.get(cateId).getData();
        for (POS_Item_Spu pos_item_spu : data) {
            if (mActivity instanceof ItemActivity) { // 商品界面选择的是spu
                setSelectItem(pos_item_spu, isSelectAll);
            } else { // 其他界面选择的是sku
                List<POS_Item_Sku> pos_item_skus = pos_item_spu.getPosSKU();
                for (POS_Item_Sku pos_item_sku : pos_item_skus) {
                    // Each SKU is linked back to the SPU it was listed under, because the SKU
                    // branch finds the selected entry through getPosSPU.
                    pos_item_sku.setPosSPU(pos_item_spu);
                    setSelectItem(pos_item_sku, isSelectAll);
                }
            }
        }
    }

    public void notifyItemChanged(POS_Item_Spu pos_item_spu) {
        ItemGridFragment itemGridFragment = fragmentMap.get(pos_item_spu.getCateId());
        if (itemGridFragment != null) {
            itemGridFragment.notifyItemChanged(pos_item_spu);
        }
    }

    /**
     * Switches to the SPU's category tab and asks that grid to scroll to it. It returns -1 when no
     * grid exists for the category.
     */
    public int moveToPosition(POS_Item_Spu pos_item_spu) {
        ItemGridFragment itemGridFragment = fragmentMap.get(pos_item_spu.getCateId());
        // 查询选择在哪个类别中
        int tempPosition = 0;
        // If no category matches, tempPosition stays 0, so the first page is chosen.
        for (int jj = 0; jj < mCategoryList.size(); jj++) {
            POS_Category pos_category = mCategoryList.get(jj);
            if (pos_category.getId().equals(pos_item_spu.getCateId())) {
                tempPosition = jj;
                break;
            }
        }
        // 切换页面
        if (tempPosition != mSelectPage) {
            // mSelectPage is set before the tab changes, and onPageSelected then sets it to the
            // same index.
            mSelectPage = tempPosition;
            selectPage(mSelectPage);
        }
        // 跳转到相应类别中
        return itemGridFragment == null ? -1 : itemGridFragment.moveToPosition(pos_item_spu);
    }

    /**
     * Moves every selected SPU to the category of the shown page. mHandler goes to the proxy, and
     * handleMessage treats what 255 as a successful move.
     */
    public void moveItemCategory() {
        mActivity.showProgressDialog();
        ArrayList<POS_Item_Spu> pos_item_spus = selectMapToList();
        String cateId = mCategoryList.get(mSelectPage).getId();
        FrontProxy.instance().moveItemCategory(pos_item_spus, cateId, mHandler);
    }

    public void delete() {
        // Deleting needs the P_EDIT_COM permission; without it a toast is shown and no dialog
        // opens.
        if (!C.posStaff.getPermissions("P_EDIT_COM")) {
            T.showShort("无编辑商品权限！");
            return;
        }
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(getContext(), "是否确认要删除已选商品?", "确定", "取消");
        commonConfirmDialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
            @Override
            public void doConfirm(DialogInterface dialog) {
                new AsyncTask<Void, Void, String>() {
                    private ArrayList<POS_Item_Spu> items;

                    @Override
                    protected void onPreExecute() {
                        mActivity.showProgressDialog();
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        // The list is built once in the background and reused by both delete paths
                        // in onPostExecute, so both delete the same goods.
                        items = selectMapToList();
                        StringBuilder stringBuilder = new StringBuilder();
                        POS_StockRead pos_stockRead = new POS_StockRead();
                        for (POS_Item_Spu itemSpu : items) {
                            // Only goods of type N are checked for stock, and each of their SKUs
                            // is queried. For example, an SKU with 3 in stock adds its name and
                            // spec followed by "，" to the list.
                            if (ItemType.N.name().equals(itemSpu.getItemType())) {
                                for (POS_Item_Sku pos_item_sku : itemSpu.getPosSKU()) {
                                    double qty = pos_stockRead.getQty(pos_item_sku.getId());
                                    // Stock within ±0.001 is taken as zero, so only items that
                                    // still hold stock are listed.
                                    if (qty >= 0.001 || qty <= -0.001) {
                                        String s = StringUtils.nameSpec(pos_item_sku.getItemName(), pos_item_sku.getSpecs1());
                                        stringBuilder.append(s).append("，");
                                    }
                                }
                            }
                        }
                        // null means no SKU still holds stock, and deletion goes ahead without a
                        // second question.
                        if (stringBuilder.length() > 0) {
                            return stringBuilder.toString();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        // With stock left, a second dialog names those SKUs and deletes only after
                        // a second confirm; the progress dialog is hidden while it waits.
                        if (TextUtils.isEmpty(s)) {
                            FrontProxy.instance().deleteSPU(mHandler, items.toArray(new POS_Item_Spu[items.size()]));
                        } else {
                            mActivity.dismissProgressDialog();
                            CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(getContext()
                                    , s + "库存不为0，是否继续删除?", "确定", "取消");
                            commonConfirmDialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                                @Override
                                public void doConfirm(DialogInterface mDialog) {
                                    mActivity.showProgressDialog();
                                    FrontProxy.instance().deleteSPU(mHandler, items.toArray(new POS_Item_Spu[items.size()]));
                                    mDialog.dismiss();
                                }
                            });
                            commonConfirmDialog.show();
                        }
                        // The first dialog closes in every case once the stock check ends.
                        dialog.dismiss();
                    }
                }.execute();
            }
        });
        commonConfirmDialog.show();
    }

    /**
     * Handles results posted through mHandler by the proxy calls and other senders; 202, 201 and
     * 255 clear the selection and broadcast "ACTION_ITEM_REMOVE_ALL" to other listeners.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 202: // 商品导入成功
                T.showShort("商品导入成功");
                mSelectItems.clear();
                if (mFragment != null) {
                    mFragment.setTvSelectCount("0");
                    mFragment.setTvSelectAll("全选");
                }
                // After an import, the static per-category goods cache is cleared and setAdapter
                // rebuilds every grid, so the grids load their data again.
                ItemGridFragment.pos_itemMap.clear();
                setAdapter();
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ACTION_ITEM_REMOVE_ALL"));
                mActivity.dismissProgressDialog();
                break;
            case 201: // 删除成功
                T.showShort("删除成功");
                // Deleted goods are removed from ItemGridFragment's static cache by equals before
                // the selection is cleared, because the list of what to remove comes from the
                // selection.
                List<POS_Item_Spu> pos_item_spus = selectMapToList();
                for (POS_Item_Spu pos_item_spu : pos_item_spus) {
                    List<POS_Item_Spu> pos_item_spus1 = ItemGridFragment.pos_itemMap.get(pos_item_spu.getCateId());
                    if (pos_item_spus1 != null) {
                        pos_item_spus1.remove(pos_item_spu);
                    }
                }
                selectClear();
                mActivity.dismissProgressDialog();
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ACTION_ITEM_REMOVE_ALL"));
                break;
            case 255: // 移动类别成功
                T.showShort("移动成功");
                selectClear();
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ACTION_ITEM_REMOVE_ALL"));
                mActivity.dismissProgressDialog();
                break;
            // 200 is ignored here, so any progress dialog stays open.
            case 200:
                break;
            // Any other message goes to the base handler, and the progress dialog is hidden
            // afterwards.
            default:
                super.handleMessage(msg);
                mActivity.dismissProgressDialog();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A hidden fragment does not consume keys, so another fragment in the same activity can
        // handle them.
        if (isHidden()) {
            return false;
        }
        switch (keyCode) {
            // The left and right D-pad keys move through the tabs with wrap-around; other keys go
            // to the menu fragment and then to the base class.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                selectPage(mTab.getSelectedTabPosition() - 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                selectPage(mTab.getSelectedTabPosition() + 1);
                return true;
            default:
                break;
        }
        if (mFragment != null) {
            if (mFragment.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
