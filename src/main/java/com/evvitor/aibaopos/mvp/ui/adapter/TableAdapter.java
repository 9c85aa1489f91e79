/*
 * Binds store tables to cells inflated from adapter_table. It shows capacity, occupancy and how
 * long each open sale has been running, and colours the cell by status. For status 1 or 2 it
 * totals the table's sales records: diners, elapsed minutes per record, and, for status 2, the
 * sales amount. Under MainActivity the checkbox and edit icon are hidden. Otherwise selection is
 * read from and written to the parent MainTableFragment, and the edit icon opens a TableFragment
 * dialog whose result goes to changeData.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.MainTableFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.TableGridFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.TableFragment;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;

import java.util.Date;
import java.util.List;

public class TableAdapter extends BaseAdapter<TableAdapter.MyViewHolder, pos_store_table> {
    private final TableGridFragment mFragment;
    private final MainTableFragment parentFragment;

    public TableAdapter(List<pos_store_table> data, TableGridFragment fragment) {
        super(data);
        mFragment = fragment;
        // The grid fragment's parent must be a MainTableFragment, or null, when the adapter is
        // built, or the cast throws. It is only used in the non-MainActivity branch.
        parentFragment = (MainTableFragment) fragment.getParentFragment();
    }

    class MyViewHolder extends BaseViewHolder {
        private ViewGroup root;
        private TextView tv_tableName;
        private TextView personNum; //就餐人数
        private TextView status;
        private TextView salesAmt; //消费
        private ImageView iv_edit;
        private CheckBox editorStatus; //选择框


        public MyViewHolder(View view) {
            super(view);
        }

        @Override
        protected void bindViews() {
            root = (ViewGroup) findViewById(R.id.root);
            tv_tableName = (TextView) findViewById(R.id.tv_tableName);
            personNum = (TextView) findViewById(R.id.personNum);
            status = (TextView) findViewById(R.id.status);
            salesAmt = (TextView) findViewById(R.id.salesAmt);
            iv_edit = (ImageView) findViewById(R.id.iv_edit);
            editorStatus = (CheckBox) findViewById(R.id.editorStatus);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_table, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Declared final so the checkbox and edit listeners below can capture this row's table.
        final pos_store_table item = getItem(position);
        holder.tv_tableName.setText(item.getTableName());

        //状态:0-空台 1-待下单 2-待结账

        switch (item.getStatus()) {
            case 0: //空台
                // An empty table shows "0/capacity", e.g. "0/4" for a four-seat table.
                holder.personNum.setText("0".concat("/").concat(String.valueOf(item.getPersonNum())));
                holder.status.setText("");
                holder.salesAmt.setText("");
                holder.root.setBackgroundResource(R.drawable.rv_item_selector);
                break;
            case 1: //待下单
            case 2: //待结账
                double salesAmtTotal = 0;
                List<pos_salestable> list = item.getPos_salestable();
                // Status says occupied but there are no sales records, so the cell is drawn as
                // empty.
                if (list == null || list.size() <= 0) {
                    holder.personNum.setText("0".concat("/").concat(String.valueOf(item.getPersonNum())));
                    holder.status.setText("");
                    holder.salesAmt.setText("");
                    holder.root.setBackgroundResource(R.drawable.rv_item_selector);
                    // The model itself is reset, so later binds of this table take the status-0
                    // branch.
                    item.setStatus(0);
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    int personNumTotal = 0;
                    for (pos_salestable pos_salestable : list) {
                        Date date = DateUtil.parseStrToDate(pos_salestable.getCreatedTime(), "yyyy-MM-dd HH:mm:ss");
                        // Elapsed time is taken as whole epoch minutes now minus whole epoch
                        // minutes at creation. For example, created 12:00:50 and now 12:05:10
                        // gives 5. Each record adds "，N分".
                        stringBuilder.append("，".concat(String.valueOf(System.currentTimeMillis() / 1000 / 60 - date.getTime() / 1000 / 60)).concat("分"));
                        personNumTotal += pos_salestable.getPersonNum();
                        salesAmtTotal += pos_salestable.getSalesAmt();
                    }
                    // Shows diners over capacity, then the per-record minutes. For example,
                    // records of 2 and 3 diners at a six-seat table, opened 15 and 5 minutes ago,
                    // read "5/6，15分，5分".
                    holder.personNum.setText(String.valueOf(personNumTotal)
                            .concat("/").concat(String.valueOf(item.getPersonNum()))
                            .concat(stringBuilder.toString()));
                    // Cleared first so only status 2 shows an amount.
                    holder.salesAmt.setText("");
                    if (item.getStatus() == 1) {
                        holder.status.setText("待下单");
                        holder.root.setBackgroundColor(Color.GREEN);//绿色
                    } else if (item.getStatus() == 2) {
                        holder.status.setText("待结账");
                        // The total of all records' sales amounts, formatted with the currency in
                        // C.currency.
                        holder.salesAmt.setText(Decimal.money￥(C.currency, salesAmtTotal));
                        holder.root.setBackgroundColor(Color.RED);//红色
                    } else {
                        holder.status.setText("状态".concat(String.valueOf(item.getStatus())));
                        holder.root.setBackgroundResource(R.drawable.rv_item_selector);
                    }
                }
                break;
        }

        // The hosting activity decides the mode: under MainActivity cells are read-only, otherwise
        // they can be selected and edited.
        if (mFragment.getActivity() instanceof MainActivity) {
            holder.editorStatus.setVisibility(View.GONE);
            holder.iv_edit.setVisibility(View.GONE);
        } else {
            //CheckBox
            holder.editorStatus.setVisibility(View.VISIBLE);
            // The old listener is detached before restoring the checked state, so reusing a holder
            // does not fire the previous row's listener and alter the selection.
            holder.editorStatus.setOnCheckedChangeListener(null);
            // The checked state comes from the parent fragment's selection, not from the recycled
            // view.
            holder.editorStatus.setChecked(parentFragment.containsSelect(item));
            holder.editorStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    parentFragment.setSelectItem(item, isChecked); //子项选中，父项也关联
                }
            });
            //修改
            holder.iv_edit.setVisibility(View.VISIBLE);
            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击修改
                    TableFragment fragment = TableFragment.newInstance(item, mFragment.mArea);
                    fragment.setListener(new MyOnClickListener() {
                        @Override
                        public void onClick(Object... o) {
                            // The dialog's first callback argument must be a pos_store_table; it
                            // is handed to the base adapter's changeData.
                            changeData((pos_store_table) o[0]);
                        }
                    });
                    // Shown through the grid fragment's child fragment manager, with no tag.
                    fragment.show(mFragment.getChildFragmentManager(), null);
                }
            });
        }

    }
}
