/*
 * Shows a three-column grid of item categories for picking and editing. The rows are a copy of the
 * list from POS_CategoryRead.getAll(), so each add or delete updates the adapter and the static
 * CATEGORIES list and MAP separately, then broadcasts ACTION_ITEM_REFRESH to the item grids. The
 * left swipe menu soft-deletes a category that no item uses, the right one renames it, and the
 * "新增" menu item inserts a new one. newInstance stores isAll under "data", and onCreate reads it
 * back to decide whether the "全部" menu item appears.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.BaseRVDialogFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CategoryWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.aibaopos.view.dialog.DialogUtil;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Grid of item categories. Tapping one returns it to the listener; with isAll the menu also offers
 * "全部", which calls the listener with no arguments. Swiping left deletes, swiping right renames,
 * and the menu adds new categories. The shared category cache and the item grids are kept in step
 * after each change.
 */
public class CategoryFragment extends BaseRVDialogFragment<POS_Category> {

    private boolean isAll;
    /**
     * Item taps call it directly; the "全部" menu item calls its no-argument form only when it is
     * set.
     */
    private MyOnClickListener mListener;

    public static CategoryFragment newInstance(boolean isAll) {
        Bundle args = new Bundle();
        args.putBoolean("data", isAll);
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAll = getArguments().getBoolean("data");
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MyAdapter();
    }

    @Override
    protected SwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                // The position and category are captured now, because the confirm and edit dialogs
                // act on them later.
                final int adapterPosition = menuBridge.getAdapterPosition();
                final POS_Category category = mAdapter.getData().get(adapterPosition);
                // 1 是左侧菜单（删除），-1 是右侧菜单（修改）
                if (menuBridge.getDirection() == 1) {
                    // Only a category that no item record references can be deleted. A count above
                    // 0 shows a toast and nothing changes.
                    if (new POS_Item_SpuRead().getCategoryIdCount(category.getId()) == 0) {
                        CommonConfirmDialog dialog = new CommonConfirmDialog(getContext(), "是否确认删除：" + category.getCateName(), "确定", "取消");
                        dialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                            @Override
                            public void doConfirm(DialogInterface dialogInterface) {
                                // 软删除
                                category.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                                category.setIsDelete(1);
                                // update returns the number of rows changed, so 0 means the soft
                                // delete did not reach the database and the grid is left as it is.
                                if (new POS_CategoryWrite().update(category) != 0) {
                                    mAdapter.getData().remove(adapterPosition);
                                    mAdapter.notifyItemRemoved(adapterPosition);
                                    // The shared cache and map lose the category too, so other
                                    // screens stop listing it after the refresh broadcast.
                                    POS_CategoryRead.CATEGORIES.remove(category);
                                    POS_CategoryRead.MAP.remove(category.getId());
                                    refreshItems();
                                    T.showShort(R.string.delete_success);
                                } else {
                                    T.showShort(R.string.delete_failure);
                                }
                                dialogInterface.dismiss();
                            }
                        }).show();
                    } else {
                        T.showShort("该类别有商品，不允许删除");
                    }
                } else {
                    // The edit dialog opens with the current name filled in, and the typed name
                    // replaces it on confirm.
                    DialogUtil.showEditText1(getContext(), "修改类别", InputType.TYPE_CLASS_TEXT, category.getCateName(), (dialog, objects) -> {
                        String name = objects[0].toString();
                        category.setCateName(name);
                        category.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        // The edit is recorded against the signed-in staff, so C.posStaff must
                        // already be set.
                        category.setLastUpdateBy(C.posStaff.getId());
                        if (new POS_CategoryWrite().update(category) != 0) {
                            // The row is the cached category itself, so the cache has the new name too.
                            mAdapter.notifyItemChanged(adapterPosition);
                            refreshItems();
                            T.showShort(R.string.update_success);
                        }
                        dialog.dismiss();
                    }, null);
                }
            }
        };
    }

    @Override
    public SwipeMenuCreator getSwipeMenuCreator() {
        return new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Both swipe buttons use the dp_40 dimension for their width and fill the row's
                // height.
                int width = getResources().getDimensionPixelSize(R.dimen.dp_40);
                leftMenu.addMenuItem(new SwipeMenuItem(getContext())
                        .setBackground(R.drawable.selector_red)
                        .setImage(R.mipmap.ic_action_delete)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
                rightMenu.addMenuItem(new SwipeMenuItem(getContext())
                        .setBackground(R.drawable.selector_green)
                        .setText("修改")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        };
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped category goes to the listener before the dialog closes.
        mListener.onClick(mAdapter.getData().get(position));
        dismiss();
    }

    /**
     * The item grids read the shared category list, so they only need to be told to redraw.
     */
    private void refreshItems() {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ItemsFragment.ACTION_ITEM_REFRESH));
    }

    private void add(String name) {
        POS_CategoryRead categoryRead = new POS_CategoryRead();
        String time = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        // The new code is one above the largest existing code, as text. For example, a maximum of
        // 12 gives "13".
        String maxCode = "" + (categoryRead.getMaxCateCode() + 1);
        POS_Category category = new POS_Category();
        category.setId(SqlUtils.getUUID());
        category.setStoreId(C.StoreId);
        category.setCreatedBy(C.posStaff.getId());
        // The sort number is the current row count, so the new category sorts last. With 5
        // categories shown, it gets 5.
        category.setSortNo(mAdapter.getData().size());
        category.setCateCode(maxCode);
        category.setCreatedTime(time);
        category.setLastUpdateTime(time);
        category.setCateName(name);
        // insert returns -1 on failure. Only a successful insert reaches the grid, the cache, the
        // map and the item grids.
        if (new POS_CategoryWrite().insert(category) != -1) {
            mAdapter.insertData(category);
            POS_CategoryRead.CATEGORIES.add(category);
            POS_CategoryRead.MAP.put(category.getId(), category);
            refreshItems();
            T.showShort(R.string.save_success);
        }
    }

    protected int getSpanCount() {
        return 3;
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
    protected List<POS_Category> createDataList() {
        // The rows are copied into a new list, so removing a row from the adapter does not by
        // itself change the shared cache.
        return new ArrayList<>(new POS_CategoryRead().getAll());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The ids 111 and 222 are the ones onOptionsItemSelected matches.
        menu.add(111, 111, 111, "新增").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (isAll) {
            menu.add(222, 222, 222, "全部").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 111) {
            DialogUtil.showEditText1(getContext(), "新增类别", InputType.TYPE_CLASS_TEXT, (dialog, objects) -> {
                String name = objects[0].toString();
                add(name);
                dialog.dismiss();
            });
            return true;
        } else if (item.getItemId() == 222) {
            if (mListener != null) {
                // Calling the listener with no arguments means "all categories".
                mListener.onClick();
            }
            dismiss();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setListener(MyOnClickListener listener) {
        mListener = listener;
    }

    /**
     * Reuses the staff_item layout; each cell shows only the category name.
     */
    class MyAdapter extends BaseAdapter<MyAdapter.ViewHolder, POS_Category> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.name.setText(getItem(position).getCateName());
        }

        class ViewHolder extends BaseViewHolder {
            public TextView name;

            public ViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.Name);
            }

            /**
             * Nothing to bind here, because the name view is found in the constructor.
             */
            @Override
            protected void bindViews() {

            }
        }
    }
}
