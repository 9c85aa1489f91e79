/*
 * Lists stock adjustment types in a three-column grid loaded once from
 * POS_StockAdjTypeRead.getAll0 and lets the user pick, add or delete them. Tapping a cell hands
 * the type to the listener set through setListener and closes the dialog. The "新增" menu entry
 * opens StockAdjTypeFragment and inserts whatever it reports into the adapter. Swiping reveals a
 * delete menu on the left and a modify menu on the right. The swipe click listener acts on the
 * left one: after confirmation it marks the row deleted, writes it back and refreshes the main
 * activity's item fragment.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.BaseRVDialogFragment;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockAdjType;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockAdjTypeRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockAdjTypeWrite;
import com.evvitor.aibaopos.storage.sql.enums.Disabled;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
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

import java.util.Date;
import java.util.List;

public class StockAdjTypesFragment extends BaseRVDialogFragment<POS_StockAdjType> {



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
                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
                // The row is taken from the adapter's data at the swiped position, and
                // adapterPosition is final so the confirm callback later removes that same index.
                final POS_StockAdjType posStockAdjType = mAdapter.getData().get(adapterPosition);
                // 1 是左侧菜单（删除）
                if (direction == 1) {
                    // Deletion is offered only when POS_Item_SkuRead.getCategoryIdCount returns 0
                    // for this type id; any other count shows the "has items, cannot delete" toast
                    // and no dialog.
                    if(new POS_Item_SkuRead().getCategoryIdCount(posStockAdjType.getId())==0){
                        final CommonConfirmDialog dialog = new CommonConfirmDialog(getContext(), "是否确认删除：" + posStockAdjType.getAdjTypeName(), "确定", "取消");
                        dialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                            @Override
                            public void doConfirm(DialogInterface dialogInterface) {
                                // Deletion is soft: the row keeps existing with isDelete set to 1
                                // and a lastUpdateTime in the yyyy-MM-dd HH:mm:ss pattern, saved
                                // through update.
                                String time = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
                                posStockAdjType.setLastUpdateTime(time);
                                posStockAdjType.setIsDelete(1);

                                long update = new POS_StockAdjTypeWrite().update(posStockAdjType);
                                // A zero return from update counts as failure and leaves the list
                                // untouched. On success the row is dropped from the adapter list
                                // and the main activity's item fragment is told to refresh.
                                if (update != 0) {
                                    mAdapter.getData().remove(adapterPosition);
                                    mAdapter.notifyItemRemoved(adapterPosition);
                                    mainActivity.mainItemFragment.notifyDataSetChanged();
                                    T.showShort(R.string.delete_success);
                                } else {
                                    T.showShort(R.string.delete_failure);
                                }

                                dialogInterface.dismiss();
                            }
                        }).show();
                    }else{
                        T.showShort("该类别有商品，不允许删除");
                    }
                }
            }
        };
    }

    @Override
    public SwipeMenuCreator getSwipeMenuCreator() {
        return new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Both menu items share the dp_40 width and fill the item's height.
                int width = getResources().getDimensionPixelSize(R.dimen.dp_40);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackground(R.drawable.selector_red)
                        .setImage(R.mipmap.ic_action_delete)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                leftMenu.addMenuItem(deleteItem);// 在Item左侧添加一个菜单。

                SwipeMenuItem modifyItem = new SwipeMenuItem(getContext())
                        .setBackground(R.drawable.selector_green)
                        .setText("修改")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(modifyItem);// 在Item右侧添加一个菜单。

            }
        };
    }

    @Override
    public void onItemClick(View view, int position) {
        // mListener is called without a null check, so setListener must have been called before a
        // cell can be tapped.
        mListener.onClick(mAdapter.getData().get(position));
        dismiss();
    }

    /**
     * Column count used by createLayoutManager.
     */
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
    protected List<POS_StockAdjType> createDataList() {
        // Runs when the adapter data is created, so the list reflects the database at that moment;
        // later it changes only through insertData or the delete removal here.
        return new POS_StockAdjTypeRead().getAll0();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group, item id and order are all 111, and onOptionsItemSelected matches on that id.
        MenuItem addItem = menu.add(111, 111, 111, "新增");
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 111) {
            final StockAdjTypeFragment fragment = new StockAdjTypeFragment();
            fragment.show(getChildFragmentManager(), null);
            // The listener is set after show(); the new type it reports arrives as params[0] and
            // is appended to the adapter.
            fragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... params) {
                    mAdapter.insertData((POS_StockAdjType) params[0]);
                }
            });
            return true;

        } else if (item.getItemId() == 222) {
            if(mListener!=null) {
                mListener.onClick();
            }
            dismiss();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private MainActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The main activity reference comes from MainActivity.getThis() rather than from the
        // context passed in; it is used after a delete to refresh mainItemFragment.
        mainActivity= MainActivity.getThis();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private boolean isAll;
    private MyOnClickListener mListener;

    @Override
    public void setListener(MyOnClickListener listener) {
        mListener = listener;
    }

    class MyAdapter extends BaseAdapter<MyAdapter.ViewHolder, POS_StockAdjType> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            POS_StockAdjType posStockAdjType = getItem(position);
            // The status text is the enum constant's name; 启用 turns green, 停用 red, and any other
            // value keeps the view's current color.
            holder.disable.setText(posStockAdjType.getDisabled().name());
            if (posStockAdjType.getDisabled() == Disabled.启用) {
                holder.disable.setTextColor(getResources().getColor(R.color.text_green));
            } else if (posStockAdjType.getDisabled() == Disabled.停用) {
                holder.disable.setTextColor(getResources().getColor(R.color.text_red));
            }
            holder.name.setText(posStockAdjType.getAdjTypeName());

        }

        class ViewHolder extends BaseViewHolder {
            public TextView name;
            public TextView disable;

            /**
             * Called from the constructor to look up both views, which is why the no-argument
             * bindViews override stays empty.
             */
            private void bindViews(View itemView) {
                name = (TextView) itemView.findViewById(R.id.Name);
                disable = (TextView) itemView.findViewById(R.id.Disable);
            }

            public ViewHolder(View view) {
                super(view);
                bindViews(view);
            }

            @Override
            protected void bindViews() {

            }

        }
    }
}
