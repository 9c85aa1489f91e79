/*
 * Dialog for choosing a vendor from a three-column grid loaded by POS_VendorRead.validate, and a
 * tap hands the vendor to the listener and closes. The "新增" action and the swipe item "修改" both
 * open VendorDescFragment through the child fragment manager: null means a new vendor, and the
 * row's vendor means an edit. Results return through onActivityResult. ADD appends the vendor
 * carried in the intent under "data". UPDATE only redraws, because the edited object is the one
 * already in the list.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Intent;
import android.graphics.Color;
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
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_VendorRead;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.List;

/**
 * Grid of vendors. Tapping one returns it to the listener. The menu adds a vendor and swiping
 * right edits one, both in VendorDescFragment, which reports back through onActivityResult.
 */
public class VendorFragment extends BaseRVDialogFragment<POS_Vendor> {

    private MyOnClickListener mListener;

    /**
     * isAll: every caller picks one vendor (false), so there is no "全部" entry.
     */
    public static VendorFragment newInstance(boolean isAll) {
        return new VendorFragment();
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
                // The swipe menu is closed before the edit dialog opens. The position comes from
                // the bridge, so it indexes the adapter's current data.
                menuBridge.closeMenu();
                POS_Vendor vendor = mAdapter.getData().get(menuBridge.getAdapterPosition());
                // Shown with getChildFragmentManager, so the edit dialog belongs to this dialog
                // rather than to the activity.
                VendorDescFragment.newInstance(vendor).show(getChildFragmentManager(), null);
            }
        };
    }

    @Override
    public SwipeMenuCreator getSwipeMenuCreator() {
        return new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Only the right-side menu gets an item. It is a single green "修改" button whose
                // width comes from the dp_40 dimension and which fills the row height.
                rightMenu.addMenuItem(new SwipeMenuItem(getContext())
                        .setBackground(R.drawable.selector_green)
                        .setText("修改")
                        .setTextColor(Color.WHITE)
                        .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_40))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For ADD, data must be non-null and must carry a POS_Vendor under "data". The cast fails
        // on any other type.
        if (resultCode == VendorDescFragment.ADD) {
            mAdapter.insertData((POS_Vendor) data.getSerializableExtra("data"));
        } else if (resultCode == VendorDescFragment.UPDATE) {
            // The edited vendor is the same object as the row, so a redraw is enough.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // There is no null check on mListener, so setListener must come before the first tap.
        mListener.onClick(mAdapter.getData().get(position));
        dismiss();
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
    protected List<POS_Vendor> createDataList() {
        return new POS_VendorRead().validate();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group, id and order are all 111, and the id alone is matched in onOptionsItemSelected.
        menu.add(111, 111, 111, "新增").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 111) {
            // Passing null opens the form for a new vendor. The saved one comes back as an ADD
            // result and is appended to the grid.
            VendorDescFragment.newInstance(null).show(getChildFragmentManager(), null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setListener(MyOnClickListener listener) {
        mListener = listener;
    }

    class MyAdapter extends BaseAdapter<MyAdapter.ViewHolder, POS_Vendor> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            POS_Vendor vendor = getItem(position);
            holder.name.setText(vendor.getVendorName());
            holder.contact.setText(vendor.getContactMan());
        }

        class ViewHolder extends BaseViewHolder {
            public TextView name;
            public TextView contact;

            public ViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.Name);
                // The contact name goes into staff_item's second text view, whose id is Disable.
                contact = (TextView) view.findViewById(R.id.Disable);
            }

            @Override
            protected void bindViews() {

            }
        }
    }
}
