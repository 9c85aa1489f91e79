/*
 * Dialog for picking a unit from a four-column grid and for adding new units. createDataList fills
 * the adapter from POS_UnitRead.validate. A tap sends the chosen unit and a copy of the whole list
 * to the listener, then closes. The "新增" action opens a text prompt whose value goes to add, which
 * refuses an existing name, inserts the unit, appends it to the grid and re-runs
 * POS_UnitRead.initMap.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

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
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_UnitWrite;
import com.evvitor.aibaopos.view.dialog.DialogUtil;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of units. Tapping one returns it to the listener as objs[0], with the whole unit list as
 * objs[1]. The menu adds a unit.
 */
public class UnitFragment extends BaseRVDialogFragment<POS_Unit> {

    private MyOnClickListener mListener;

    public static UnitFragment newInstance() {
        return new UnitFragment();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MyAdapter();
    }

    @Override
    public void onItemClick(View view, int position) {
        // mListener is not null-checked here, so setListener must be called before the first tap.
        // The second argument is a new list, so the caller can change it without touching the
        // adapter's data.
        mListener.onClick(mAdapter.getData().get(position), new ArrayList<>(mAdapter.getData()));
        dismiss();
    }

    private void add(String name) {
        // A true result, which the toast reports as an existing unit, stops here before any
        // insert.
        if (new POS_UnitRead().isName(name, "")) {
            T.showShort("该单位已存在");
            return;
        }
        // insert returns the saved unit or null. A null leaves the grid unchanged and shows no
        // message.
        POS_Unit unit = new POS_UnitWrite().insert(name);
        if (unit != null) {
            // The sort number is the count before appending. For example, with 5 units shown the
            // new one gets sortNo 5, placing it after the last index 4.
            unit.setSortNo(mAdapter.getData().size());
            mAdapter.insertData(unit);
            // initMap runs only after a successful insert, so whatever it builds includes the new
            // unit.
            new POS_UnitRead().initMap();
            T.showShort(R.string.save_success);
        }
    }

    protected int getSpanCount() {
        return 4;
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
    protected List<POS_Unit> createDataList() {
        return new ArrayList<>(new POS_UnitRead().validate());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group, id and order are all 111, and onOptionsItemSelected matches on id 111.
        menu.add(111, 111, 111, "新增").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 111) {
            // objects[0] is the prompt's text. It reaches add as typed, without trimming, and the
            // prompt is dismissed whatever add decides.
            DialogUtil.showEditText1(getContext(), "新增单位", InputType.TYPE_CLASS_TEXT, (dialog, objects) -> {
                String name = objects[0].toString();
                add(name);
                dialog.dismiss();
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setListener(MyOnClickListener listener) {
        mListener = listener;
    }

    class MyAdapter extends BaseAdapter<MyAdapter.ViewHolder, POS_Unit> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reuses the staff_item layout. For units, only its Name text view is filled.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.name.setText(getItem(position).getUnitName());
        }

        class ViewHolder extends BaseViewHolder {
            public TextView name;

            public ViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.Name);
            }

            @Override
            protected void bindViews() {

            }
        }
    }
}
