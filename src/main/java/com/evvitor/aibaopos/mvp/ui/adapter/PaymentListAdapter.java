/*
 * Shows payment methods as a numbered, striped table of code, name, enabled state, sort number,
 * system or custom type and return permission, with delete and edit buttons on each row. Deleting
 * goes through a confirmation dialog that removes the payment from the database and from the list;
 * a system payment gets only a notice. Editing opens PaymentModifyFragment as a child of the host
 * fragment. Its listener either redraws the list after an edit or appends a newly added payment.
 * The fragment passed in supplies both the dialog context and the child fragment manager.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.PaymentModifyFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_PaymentWrite;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;

import java.util.List;

public class PaymentListAdapter extends BaseRadioAdapter<PaymentListAdapter.ViewHolder, POS_Payment> {
    /**
     * Host fragment: its context builds the dialogs and its child fragment manager shows the edit
     * dialog.
     */
    Fragment mFragment;

    public PaymentListAdapter(Fragment fragment,List<POS_Payment> list) {
        super(list);
        this.mFragment=fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_payment, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        POS_Payment item = getData().get(i);
        // Odd rows get the shaded background and even rows white: row 0 is white, row 1 shaded,
        // row 2 white.
        if (i % 2 == 1) {
            viewHolder.itemView.setBackgroundResource(R.color.text_selected_bg);
        } else {
            viewHolder.itemView.setBackgroundColor(Color.WHITE);
        }
        // One-based row number: position 0 shows 1.
        viewHolder.tv_position.setText((i + 1)+"");
        viewHolder.PayCode.setText(item.getPayCode());
        viewHolder.PayName.setText(item.getPayName());
        viewHolder.Disabled.setText(item.getDisabled()?"禁用":"启用");
        viewHolder.SortNo.setText(String.valueOf(item.getSortNo()));
        // Only an IsSys value of exactly 1 counts as system; any other number shows as custom.
        viewHolder.IsSys.setText(item.getIsSys()==1?"系统类型":  "自定义");
        viewHolder.AllowReturn.setText(item.getAllowReturn()?"是":"否");

        viewHolder.btn_delete.setOnClickListener(v -> {

            // A system payment (IsSys 1) can't be removed here: a one-button notice is shown and
            // nothing changes.
            if(item.getIsSys() == 1){
                CommonConfirmDialog confirmDialog = new CommonConfirmDialog(mFragment.getContext(), "不允许删除系统支付方式："+item.getPayName(),"确定");
                confirmDialog.show();
            }else{
                CommonConfirmDialog confirmDialog = new CommonConfirmDialog(mFragment.getContext(), "是否删除支付方式："+item.getPayName(),"确定","取消");
                confirmDialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                    @Override
                    public void doConfirm(DialogInterface dialog) {
                        dialog.dismiss();
                        // The database row is deleted by id before the list entry at the bound
                        // position is removed. The full refresh then rebinds visible rows, so
                        // their numbers, stripes and captured positions match the shorter list.
                        POS_PaymentWrite.getInstance().delete(item.getId());
                        getData().remove(i);
                        notifyDataSetChanged();
                    }
                });
                confirmDialog.show();
            }

        });

        viewHolder.btn_edit.setOnClickListener(v -> {
            // The row's own POS_Payment object is handed to the modify dialog.
            PaymentModifyFragment editPayFragment = PaymentModifyFragment.newInstance(item);
            editPayFragment.setListener(new PaymentModifyFragment.OnModifyListener() {
                @Override
                public void onEditSave() {
                    // Redraws every row so any change to the shown payment appears.
                    notifyDataSetChanged();
                }

                @Override
                public void onAddSave(POS_Payment item) {
                    getData().add(item);
                    notifyItemInserted(getData().size() - 1);
                }
            });
            editPayFragment.show(mFragment.getChildFragmentManager(),null);
        });
    }

    class ViewHolder extends BaseViewHolder {

        private TextView tv_position,PayCode, PayName,Disabled,SortNo,IsSys,AllowReturn;
        private ImageView btn_delete,btn_edit;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        protected void bindViews() {
            tv_position = findViewById(R.id.tv_position);
            PayCode = findViewById(R.id.PayCode);
            PayName = findViewById(R.id.PayName);
            Disabled = findViewById(R.id.Disabled);
            SortNo = findViewById(R.id.SortNo);
            IsSys = findViewById(R.id.IsSys);
            AllowReturn = findViewById(R.id.AllowReturn);

            btn_delete = findViewById(R.id.btn_delete);
            btn_edit = findViewById(R.id.btn_edit);

        }
    }

}
