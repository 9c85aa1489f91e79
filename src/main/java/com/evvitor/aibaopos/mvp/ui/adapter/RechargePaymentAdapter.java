/*
 * Lists payment methods for recharging as single-choice rows with a name and a pay-code icon, and
 * lets rows be reordered or removed through drag and swipe callbacks. onCreateViewHolder inflates
 * item_recharge_paytype. onBindViewHolder marks the row whose index equals the base adapter's
 * selected position and sets its text and icon. onMove and onSwipe from OnItemCallbackListener
 * edit the shared data list in place and send the matching fine-grained notification, so the list
 * and the RecyclerView stay in step.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.baselibrary.base.adapter.BaseRadioAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.OnItemCallbackListener;

import java.util.Collections;
import java.util.List;

public class RechargePaymentAdapter extends BaseRadioAdapter<RechargePaymentAdapter.ViewHolder, POS_Payment> implements OnItemCallbackListener {


    public RechargePaymentAdapter(List<POS_Payment> items) {
        super(items);
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recharge_paytype, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        POS_Payment item = getData().get(i);

        // Selection is matched by position index, not by item identity. Both branches run so a
        // recycled row never keeps an old selected state.
        if(getSelected() == i){
            viewHolder.itemView.setSelected(true);
        }else{
            viewHolder.itemView.setSelected(false);
        }

        // The label is always the bare pay name, with no numbered suffix.
        viewHolder.mTv_name.setText(item.getPayName());
        // icon for the payment code
        switch (item.getPayCode()) {
            // A null pay code would make this string switch throw NullPointerException. Each
            // listed code picks its own icon.
            case "CJ":
                viewHolder.mIv.setImageResource(R.mipmap.pay_cj);
                break;
            case "CU":
                viewHolder.mIv.setImageResource(R.mipmap.pay_cu);
                break;
            case "FY":
                viewHolder.mIv.setImageResource(R.mipmap.pay_fy);
                break;
            case "JL":
                viewHolder.mIv.setImageResource(R.mipmap.pay_jl);
                break;
            case "HD":
                viewHolder.mIv.setImageResource(R.mipmap.pay_hd);
                break;

            case "LF":
                viewHolder.mIv.setImageResource(R.mipmap.pay_lf);
                break;
            case "NS":
                viewHolder.mIv.setImageResource(R.mipmap.pay_ns);
                break;
            case "RB":
                viewHolder.mIv.setImageResource(R.mipmap.pay_rb);
                break;
            case "SB":
                viewHolder.mIv.setImageResource(R.mipmap.pay_sb);
                break;
            case "FB":
                viewHolder.mIv.setImageResource(R.mipmap.pay_fb);
                break;
            // YS uses the same launcher icon as unknown codes.
            case "YS":
                viewHolder.mIv.setImageResource(R.mipmap.ic_launcher);
                break;

            case "ZFBO":
                viewHolder.mIv.setImageResource(R.mipmap.pay_zfbo);
                break;

            case "WXO":
                viewHolder.mIv.setImageResource(R.mipmap.pay_wxo);
                break;

            // LFT and LFTM share one icon; so do NXH and XH below, and SXF and NSXF.
            case "LFT":
            case "LFTM":
                viewHolder.mIv.setImageResource(R.mipmap.pay_lft);
                break;
            case "NXH":
                viewHolder.mIv.setImageResource(R.mipmap.pay_xxh);
                break;
            case "SXF":
            case "NSXF":
                viewHolder.mIv.setImageResource(R.mipmap.pay_sxf);
                break;
            case "XH":
                viewHolder.mIv.setImageResource(R.mipmap.pay_xxh);
                break;

            case "HMQ":
                viewHolder.mIv.setImageResource(R.mipmap.pay_hmq);
                break;

            case "ZFB":
                viewHolder.mIv.setImageResource(R.mipmap.pay_zfb);
                break;

            case "WX":
                viewHolder.mIv.setImageResource(R.mipmap.pay_wx);
                break;

            case "SQB":
                viewHolder.mIv.setImageResource(R.mipmap.pay_sqb);
                break;

            // Any other code gets the launcher icon, so the image view is always reset for a
            // recycled row.
            default:

                viewHolder.mIv.setImageResource(R.mipmap.ic_launcher);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from the same list that onMove and onSwipe edit.
        return getData().size();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Swaps exactly the two entries: a move from 2 to 3 exchanges items 2 and 3 and leaves the
        // rest in place. The notification then animates the same move.
        Collections.swap(getData(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwipe(int position) {
        // The entry is removed from the data list before notifying, so the adapter count already
        // reflects the removal. Positions after it shift down by one.
        getData().remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Holds the row's name and icon views, filled in the constructor through the one-argument
     * bindViews; the no-argument base hook is empty.
     */
    class ViewHolder extends BaseViewHolder {

        private TextView mTv_name;
        private ImageView mIv;

        public ViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        protected void bindViews(View view) {
            mTv_name = view.findViewById(R.id.tv_name);
            mIv = view.findViewById(R.id.iv);
        }

        @Override
        protected void bindViews() {

        }
    }
}
