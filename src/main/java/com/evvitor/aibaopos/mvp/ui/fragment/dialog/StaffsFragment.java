/*
 * Shows staff in a four-column grid through the hooks of BaseRVDialogFragment. The mode from the
 * arguments decides four things: the title, which staff createDataList loads, which menu item
 * appears, and what a tap does. In mode 0 a tap opens StaffFragment to edit that staff member, and
 * its callback replaces the edited row through changeData. The menu's add item opens an empty
 * StaffFragment, whose callback inserts the new staff member through insertData. In every other
 * mode a tap, or the null-choice menu item, hands the result to mListener and closes the dialog.
 * The picking modes therefore depend on the caller having set mListener.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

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
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.enums.Disabled;
import com.evvitor.aibaopos.storage.sql.enums.StaffTypeNo;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Staff grid. Mode 0 manages staff: the menu adds one and a tap edits it, both in StaffFragment.
 * The other modes pick one and hand the POS_Staff to the listener: 2 and 21 a salesman (S),
 * 4 a courier (W), 31 a cashier (A or C). 2, 21 and 31 also offer a null choice (none or all).
 */
public class StaffsFragment extends BaseRVDialogFragment<POS_Staff> {

    /**
     * Read in onCreate. Any value other than 0, 4 or 31 gets the salesman title and list, and
     * shows the "全部" menu item unless it is 2.
     */
    private int mMode;
    /**
     * Null when newInstance(mode) was used; the toolbar then shows only the picker's own title.
     */
    private String mTitle;

    public static StaffsFragment newInstance(int mode) {
        return newInstance(mode, null);
    }

    /**
     * @param title an order title such as "订单[123"; the picker's own title follows it
     */
    public static StaffsFragment newInstance(int mode, String title) {
        Bundle args = new Bundle();
        args.putInt("data", mode);
        args.putString("data2", title);
        StaffsFragment fragment = new StaffsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMode = getArguments().getInt("data");
        mTitle = getArguments().getString("data2");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initView() {
        super.initView();
        String title = mMode == 0 ? "员工管理" : mMode == 4 ? "选择配送员" : mMode == 31 ? "选择收银员" : "选择导购员";
        // Example: the title "订单[123" in mode 2 gives "订单[123]选择导购员", because a closing bracket is
        // inserted before the picker's title.
        mToolbar.setTitle(mTitle == null ? title : mTitle.concat("]").concat(title));
    }

    @Override
    protected List<POS_Staff> createDataList() {
        POS_StaffRead read = new POS_StaffRead();
        // Mode 0 lists every staff member, including disabled ones, so they can be re-enabled in
        // the editor.
        if (mMode == 0)
            return read.getAll();
        // Mode 4 loads type W and mode 31 loads types A and C; every other mode loads type S.
        List<POS_Staff> staffs = mMode == 4 ? read.staffTypeNo(StaffTypeNo.W)
                : mMode == 31 ? read.staffTypeNoAC() : read.staffTypeNo(StaffTypeNo.S);
        // Only staff in service can be picked.
        List<POS_Staff> list = new ArrayList<>();
        for (POS_Staff staff : staffs) {
            if (staff.getDisabled() == Disabled.启用)
                list.add(staff);
        }
        return list;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Four staff cards per row.
        return new GridLayoutManager(getContext(), 4);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Spacing between grid cells, handled by GridLayoutSpacesItemDecoration.
        return new GridLayoutSpacesItemDecoration(10, 10);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MyAdapter();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The item is looked up by adapter position.
        POS_Staff staff = mAdapter.getItem(position);
        if (mMode == 0) {
            StaffFragment fragment = StaffFragment.newInstance(staff);
            fragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... params) {
                    // params[0] is the edited staff member, and changeData updates that row in the
                    // grid.
                    mAdapter.changeData((POS_Staff) params[0]);
                }
            });
            fragment.show(getChildFragmentManager(), null);
        } else {
            mListener.onClick(staff);
            // The dialog closes right after the choice is delivered, so the listener runs while
            // the dialog is still attached.
            dismiss();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (mMode == 0) {
            // Id 111 is what onOptionsItemSelected matches for adding a staff member.
            menu.add(111, 111, 111, "新增").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else if (mMode != 4) {
            // Mode 4 gets no null choice. Mode 2 labels it "不选" and the other picking modes label
            // it "全部"; every label uses id 222.
            menu.add(222, 222, 222, mMode == 2 ? "不选" : "全部").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 111) {
            // Passing null opens the editor empty, so it creates a new staff member instead of
            // editing one.
            StaffFragment fragment = StaffFragment.newInstance(null);
            fragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... params) {
                    // The new staff member returned by the editor is added to the grid through
                    // insertData.
                    mAdapter.insertData((POS_Staff) params[0]);
                }
            });
            fragment.show(getChildFragmentManager(), null);
            return true;
        } else if (item.getItemId() == 222) {
            // One null argument: no staff chosen
            mListener.onClick((POS_Staff) null);
            // As with a tap, the dialog closes after the listener has received the result.
            dismiss();
            return true;
        }
        // Menu items other than 111 and 222 go to the base class.
        return super.onOptionsItemSelected(item);
    }

    class MyAdapter extends BaseAdapter<MyAdapter.ViewHolder, POS_Staff> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            POS_Staff staff = getItem(position);
            // Shown as name(code), for example "name(001)".
            holder.name.setText(staff.getStaffName().concat("(").concat(staff.getStaffCode()).concat(")"));
            // The type text is empty when the staff member has no type; otherwise it is the type's
            // description followed by one space, and the status name is added after it.
            String type = staff.getStaffTypeNo() == null ? "" : staff.getStaffTypeNo().getDesc().concat(" ");
            holder.disable.setText(type.concat(staff.getDisabled().name()));
            // Green marks enabled staff and red marks any other status.
            holder.disable.setTextColor(getResources().getColor(staff.getDisabled() == Disabled.启用 ? R.color.text_green : R.color.text_red));
        }

        class ViewHolder extends BaseViewHolder {
            TextView name;
            TextView disable;

            ViewHolder(View view) {
                super(view);
            }

            @Override
            protected void bindViews() {
                // Binds the name view and the type/status view of one staff card.
                name = findViewById(R.id.Name);
                disable = findViewById(R.id.Disable);
            }
        }
    }
}
