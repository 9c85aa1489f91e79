/*
 * Shows the store's tables as one grid page per area, in a tab strip over a ViewPager, and keeps
 * those pages current. setAdapter loads the areas off the main thread, rebuilds fragmentMap (area
 * id to TableGridFragment), clears the selection and reattaches the adapter, whose getItem only
 * reads that map. setSelectItem and containsSelect keep table selections per area in mSelectItems;
 * move and delete merge them and pass them to FrontProxy with mHandler, and a message with what
 * 200 reloads everything. A local broadcast carrying a table id refreshes that one tile, and a
 * runnable that reposts itself refreshes the shown page every minute.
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
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.TableFragment;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_areaRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_tableRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainTableFragment extends MyFragment {

    private TabLayout mTab;
    private ViewPager mVp;

    /**
     * 过滤广播
     */
    public static final String ACTION_ITEM_UPDATE = "MainTableFragment.ACTION_ITEM_UPDATE";

    // 区域对应的数据数据
    private List<pos_store_area> areas;

    // 选中的台桌
    private HashMap<String, Set<pos_store_table>> mSelectItems = new HashMap<>();

    // 存放台桌实体
    private HashMap<String, TableGridFragment> fragmentMap;

    private FragmentStatePagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegisterReceiver in onDestroy, so table updates arrive from creation until
        // destruction, not only while the fragment is visible.
        registerReceiver(ACTION_ITEM_UPDATE);
        mSelectItems = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        // 接收广播
        String action = intent.getAction();
        // Senders put the changed table's id in the "data" extra; MainTableOverviewFragment sends
        // this action after changing or cancelling a table's sale.
        if (action.equals(ACTION_ITEM_UPDATE)) {
            Log.i("接收广播", "ACTION_ITEM_UPDATE");
            // The row is read on a background thread, and the result goes to the page of the
            // table's own area. If fragmentMap has no page for that area, nothing is updated.
            final String tableId = intent.getStringExtra("data");
            // 刷新台桌
            new AsyncTask<Void, Void, pos_store_table>() {
                @Override
                protected pos_store_table doInBackground(Void... voids) {
                    return new pos_store_tableRead().id(tableId);
                }

                @Override
                protected void onPostExecute(pos_store_table pos_store_table) {
                    TableGridFragment fragment = fragmentMap.get(pos_store_table.getAreaId());
                    if (fragment != null) {
                        fragment.changeData(pos_store_table);
                    }
                }
            }.execute();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main_table;
    }

    @Override
    protected void bindViews() {
        mVp = findViewById(R.id.vp);
        mTab = findViewById(R.id.tab);
    }

    @Override
    protected void initView() {
        // Both collections exist before initTab, so the adapter's getCount and getItem work before
        // the first load returns; with no areas, getCount is 0.
        fragmentMap = new HashMap<>();
        areas = new ArrayList<>();
        initTab();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only when the fragment becomes visible again: after 500 ms the current page is
        // redrawn, and -1 means no tab exists yet, so nothing is refreshed.
        if (!hidden) {
            mHandler.postDelayed(() -> {
                int selectedTabPosition = mTab.getSelectedTabPosition();
                if (selectedTabPosition != -1) {
                    ((TableGridFragment) mAdapter.getItem(selectedTabPosition)).forceNotifyDataSetChanged();
                }
            }, 500);
        }
    }

    private void initTab() {
        // getItem never creates a page; it returns the instance that setAdapter built for that
        // position's area id.
        mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return areas.size();
            }

            @Override
            public TableGridFragment getItem(int position) {
                // fragmentMap is filled only in setAdapter, one page per loaded area, and it is
                // also read by onReceive.
                String areaId = areas.get(position).getId();
                TableGridFragment fragment = fragmentMap.get(areaId);
                return fragment;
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
                return areas.get(position).getAreaName();
            }

            @Override
            public int getItemPosition(Object object) {
                // Every page is reported as gone, so a reload recreates all pages from the new
                // fragmentMap instead of keeping stale ones.
                return POSITION_NONE;
            }

            @Override
            public Parcelable saveState() {
                // No page state is saved, so nothing is restored from earlier page instances.
                return null;
            }
        };

        // Redraws the page that becomes current, so switching tabs shows fresh table states.
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((TableGridFragment) mAdapter.getItem(position)).forceNotifyDataSetChanged();
            }
        };

        mVp.addOnPageChangeListener(pageChangeListener);
        // The tab titles come from getPageTitle, which returns the area names.
        mTab.setupWithViewPager(mVp);
        setAdapter();
        // Starts the one-minute refresh loop; RefreshRunnable reposts itself after each run.
        mHandler.postDelayed(new RefreshRunnable(),60 * 1000);
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener;

    public void setAdapter() {
        new AsyncTask<Void, Void, List<pos_store_area>>() {
            @Override
            protected List<pos_store_area> doInBackground(Void... voids) {
                return new pos_store_areaRead().getAll0();
            }

            @Override
            protected void onPostExecute(List<pos_store_area> result) {
                // Read before the reload so the same tab index can be selected again afterwards.
                int position = mTab.getSelectedTabPosition();
                // Pages are rebuilt from scratch on reload, so earlier selections are dropped.
                mSelectItems.clear();
                areas = result;
                fragmentMap.clear();
                for (pos_store_area area : areas) {
                    fragmentMap.put(area.getId(), TableGridFragment.newInstance(area));
                }
                // Setting the adapter again, together with POSITION_NONE, discards the old pages.
                mVp.setAdapter(mAdapter);
                // Keeps every area page alive, so tiles on off-screen pages can still receive
                // changeData from onReceive.
                mVp.setOffscreenPageLimit(areas.size());
                // With no areas there is no tab to select and no page to refresh.
                if (areas.size() == 0) {
                    return;
                }
                // 修正未选中或越界的位置
                if (position == -1) {
                    position = 0;
                } else if (position >= areas.size()) {
                    position = areas.size() - 1;
                }
                // The old index is clamped to the new tab count. For example, if tab 3 was
                // selected and the reload returns two areas, position becomes 1; with nothing
                // selected it becomes 0.
                TabLayout.Tab tab = mTab.getTabAt(position);
                if (tab != null) {
                    // The manual onPageSelected call posted after 300 ms makes sure the chosen
                    // page refreshes even when the selection did not change and no page-change
                    // callback fired.
                    tab.select();
                }
                // 强制执行页面选择回调
                mHandler.postDelayed(() -> pageChangeListener.onPageSelected(mTab.getSelectedTabPosition()), 300);
            }
        }.execute();
    }

    /**
     * 新增桌台
     */
    public void add() {
        // A tab is selected only when at least one area has been loaded.
        if (mTab.getSelectedTabPosition() >= 0) {
            TableFragment fragment = TableFragment.newInstance(null, areas.get(mTab.getSelectedTabPosition()));
            // When the dialog reports a new table, it is inserted into the page that is current at
            // that moment.
            fragment.setListener(objs -> {
                ((TableGridFragment) mAdapter.getItem(mTab.getSelectedTabPosition())).insertData((pos_store_table) objs[0]);
            });
            fragment.show(getChildFragmentManager(), null);
        } else {
            T.showShort("请先添加桌台区域");
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // what 200 reloads all areas, which also clears the selection, and shows a String payload
        // as a toast; other codes go to the base class.
        if (msg.what == 200) {
            // 重新加载数据
            setAdapter();
            if (msg.obj instanceof String) {
                T.showShort(msg.obj.toString());
            }
        } else {
            super.handleMessage(msg);
        }
    }

    /**
     * 移动桌台区域
     */
    public void move() {
        // The check counts areas with an entry, not tables. Selections from every area are merged
        // into one set, and all of them move to the area of the current tab.
        if (mSelectItems.size() > 0) {
            HashSet<pos_store_table> list = new HashSet<>();
            for (String s : mSelectItems.keySet()) {
                list.addAll(mSelectItems.get(s));
            }
            FrontProxy.instance().moveTable(mHandler, list, areas.get(mTab.getSelectedTabPosition()));
        }
    }

    /**
     * 删除桌台
     */
    public void delete() {
        // The set is built only when the user confirms, so it reflects the selections at that
        // moment, including changes made while the dialog was open.
        if (mSelectItems.size() > 0) {
            CommonConfirmDialog dialog = new CommonConfirmDialog(getActivity(), "确认继续删除桌台吗？", "确定", "取消");
            dialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialog) {
                    HashSet<pos_store_table> list = new HashSet<>();
                    for (String s : mSelectItems.keySet()) {
                        list.addAll(mSelectItems.get(s));
                    }
                    FrontProxy.instance().deleteTable(mHandler, list);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 判断是否包含
     */
    public boolean containsSelect(pos_store_table table) {
        // Returns false for an area that never had a selection.
        Set<pos_store_table> areaId = mSelectItems.get(table.getAreaId());
        if (areaId != null) {
            return areaId.contains(table);
        }
        return false;
    }

    /**
     * 加入选中反之移除选中
     *
     * @param table  加入的实体
     * @param select 加入反之移除
     * @return 表现是否处理
     */
    public boolean setSelectItem(pos_store_table table, boolean select) {
        // Returns false on every path; a null table is ignored.
        if (table == null) {
            return false;
        }
        // mSelectItems is keyed by area id; an area's set stays as a key even after all its tables
        // are deselected.
        String areaId = table.getAreaId();
        Set<pos_store_table> tables = mSelectItems.get(areaId);
        // 如果不存在初始化set集合并放入当前区域
        if (tables == null) {
            tables = new HashSet<>();
            mSelectItems.put(areaId, tables);
        }
        // 传入正就存 否则删
        if (select) {
            tables.add(table);
        } else {
            tables.remove(table);
        }

        return false;
    }

    class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            // Redraws only the current page, then reposts itself so it runs again every 60
            // seconds.
            int selectedTabPosition = mTab.getSelectedTabPosition();
            if (selectedTabPosition != -1) {
                ((TableGridFragment) mAdapter.getItem(selectedTabPosition)).forceNotifyDataSetChanged();
            }
            mHandler.postDelayed(this,60 * 1000);
        }
    }
}
