/*
 * Dialog that lists member grades in a four-column grid, marks the caller's current grade, and
 * lets the user pick or add one. newInstance puts an optional grade list and the selected grade in
 * the arguments, and onCreate copies them into fields. createDataList uses the passed list when it
 * has entries and otherwise reads stored grades. A tap returns the grade and a copy of all shown
 * grades to the listener. "新增" prompts for a name that add checks, saves and appends.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.BaseRVDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_CustGrade;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CustGradeRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_CustGradeWrite;
import com.evvitor.aibaopos.storage.sql.enums.DiscountType;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.UserUtils;
import com.evvitor.aibaopos.view.dialog.DialogUtil;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 会员等级：点选一个等级返回给监听者 objs[0]，objs[1] 为全部等级。菜单“新增”添加等级。
 */
public class VipGradeFragment extends BaseRVDialogFragment<POS_CustGrade> {

    private MyOnClickListener mListener;
    /**
     * Grades supplied by the caller. Both null and an empty list mean the grades are loaded from
     * storage instead.
     */
    private ArrayList<POS_CustGrade> mGrades;
    /**
     * The grade to mark as current. It is compared by id, so it does not need to be the same
     * object as a list entry.
     */
    private POS_CustGrade mSelected;

    public static VipGradeFragment newInstance(ArrayList<POS_CustGrade> grades, POS_CustGrade selected) {
        Bundle args = new Bundle();
        args.putSerializable("data", grades);
        args.putSerializable("data2", selected);
        VipGradeFragment fragment = new VipGradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unchecked cast of whatever list newInstance received. It may be null, which
        // createDataList handles.
        mGrades = (ArrayList<POS_CustGrade>) getArguments().getSerializable("data");
        mSelected = (POS_CustGrade) getArguments().getSerializable("data2");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mToolbar.setTitle("会员等级");
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MyAdapter();
    }

    @Override
    protected List<POS_CustGrade> createDataList() {
        // 未传入等级（编辑会员时）则读本地
        if (mGrades != null && mGrades.size() > 0) return new ArrayList<>(mGrades);
        // Only grades not marked deleted are loaded, wrapped in a new list that the adapter can
        // append to.
        return new ArrayList<>(new POS_CustGradeRead().getNoDelete());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 4);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new GridLayoutSpacesItemDecoration(10, 10);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The listener is optional here, and the dialog closes on a tap either way.
        if (mListener != null)
            mListener.onClick(mAdapter.getItem(position), new ArrayList<>(mAdapter.getData()));
        dismiss();
    }

    private void add(String name) {
        if (TextUtils.isEmpty(name)) {
            T.showShort("请输入等级名称");
            return;
        }
        // Any non-null result from gradeName counts as an existing grade with this name, and
        // nothing is saved.
        if (new POS_CustGradeRead().gradeName(name) != null) {
            T.showShort("该会员等级已存在");
            return;
        }
        String now = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        POS_CustGrade grade = new POS_CustGrade();
        grade.setId(SqlUtils.getUUID());
        grade.setStoreId(C.StoreId);
        // The code is the shown count plus one, zero-padded to two digits. With 3 grades listed
        // the new one gets "04"; from 99 grades on the code has three digits, for example "100".
        grade.setGradeCode(String.format("%02d", mAdapter.getData().size() + 1));
        grade.setGradeName(name);
        // New grades start with discount type 无, a rate of 100 and points enabled. The creator and
        // last updater come from UserUtils.dataByPersonId.
        grade.setDiscountTypeE(DiscountType.无);
        grade.setDiscountRate(100);
        grade.setIsPoint(true);
        grade.setCreatedBy(UserUtils.dataByPersonId());
        grade.setLastUpdateBy(UserUtils.dataByPersonId());
        grade.setCreatedTime(now);
        grade.setLastUpdateTime(now);
        grade.setIsUpload(0);
        // If the insert returns -1, the grade is not added to the grid and no message appears.
        if (new POS_CustGradeWrite().insert(grade) != -1) {
            mAdapter.insertData(grade);
            T.showShort(R.string.save_success);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(111, 111, 111, "新增").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 111) {
            DialogUtil.showEditText1(getContext(), "新增会员等级", InputType.TYPE_CLASS_TEXT, (dialog, objects) -> {
                // The text is trimmed before add, so an all-space name is caught by the empty
                // check.
                add(objects[0].toString().trim());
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

    class MyAdapter extends BaseAdapter<MyAdapter.ViewHolder, POS_CustGrade> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.staff_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            POS_CustGrade grade = getItem(position);
            holder.name.setText(grade.getGradeName());
            // 当前选中的等级
            boolean selected = mSelected != null && grade.getId().equals(mSelected.getId());
            holder.desc.setText(selected ? "当前" : "");
            // The selected flag is set on every bind, true or false, so a recycled view cannot
            // keep another row's marking.
            holder.itemView.setSelected(selected);
        }

        class ViewHolder extends BaseViewHolder {
            TextView name, desc;

            public ViewHolder(View view) {
                super(view);
            }

            @Override
            protected void bindViews() {
                // The views are looked up here rather than in the constructor, so name and desc
                // stay null until bindViews runs.
                name = findViewById(R.id.Name);
                desc = findViewById(R.id.Disable);
            }
        }
    }
}
