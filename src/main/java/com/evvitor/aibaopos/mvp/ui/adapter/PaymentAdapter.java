/*
 * Binds payment methods into single-choice list rows, each showing a name and an icon chosen by
 * pay code. onCreateViewHolder inflates item_paytype, and the ViewHolder caches its name and icon
 * views. onBindViewHolder marks the row selected when its item is the base adapter's selected
 * item, builds the label and sets the icon. The isPhone flag, fixed at construction, decides
 * whether the first seven rows get a numbered suffix.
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

import java.util.List;

public class PaymentAdapter extends BaseRadioAdapter<PaymentAdapter.ViewHolder, POS_Payment> {

    /**
     * Set once in the constructor; when true, every label is the bare pay name with no suffix.
     */
    private boolean isPhone=false;

    public PaymentAdapter(List<POS_Payment> items,boolean flag) {
        super(items);
        this.isPhone=flag;
    }


    @Override
    public PaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_paytype, viewGroup, false);
        return new PaymentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentAdapter.ViewHolder viewHolder, int position) {
        POS_Payment item = getItem(position);

        // This compares by reference, so a row is marked only when the list holds the very same
        // object the base adapter reports as selected, not merely an equal one. Both branches set
        // the state because a recycled holder keeps the previous row's selection.
        if(getSelectItem()== item){
            viewHolder.itemView.setSelected(true);
        }else{
            viewHolder.itemView.setSelected(false);
        }

        if (isPhone){
            viewHolder.mTv_name.setText(item.getPayName());
        }else{
            // Only positions 0 to 6 get a suffix: a name at position 2 becomes that name plus "
            // F3", while position 7 and later show the bare name.
            if(position<7){
                viewHolder.mTv_name.setText(item.getPayName().concat(" F")+(position+1));
            }else{
                viewHolder.mTv_name.setText(item.getPayName());
            }
        }

        // icon for the payment code
        switch (item.getPayCode()) {
            // The pay code must not be null, since a string switch throws NullPointerException on
            // null. Each listed code sets its own icon resource.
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
            case "SZ":
                viewHolder.mIv.setImageResource(R.mipmap.pay_sz);
                break;
            case "FB":
                viewHolder.mIv.setImageResource(R.mipmap.pay_fb);
                break;
            case "YS":
                 // YS uses the same launcher icon as the default branch.
                 viewHolder.mIv.setImageResource(R.mipmap.ic_launcher);
                 break;

            case "ZFBO":
                viewHolder.mIv.setImageResource(R.mipmap.pay_zfbo);
                break;

            case "WXO":
                viewHolder.mIv.setImageResource(R.mipmap.pay_wxo);
                break;

            // LFT and LFTM fall through to one shared icon.
            case "LFT":
            case "LFTM":
                viewHolder.mIv.setImageResource(R.mipmap.pay_lft);
                break;
            // NXH and XH both use the pay_xxh icon.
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
            case "AD":
                viewHolder.mIv.setImageResource(R.mipmap.pay_ad);
                break;

            // Any code not listed gets the launcher icon, so a recycled row never keeps the
            // previous row's image.
            default:
                viewHolder.mIv.setImageResource(R.mipmap.ic_launcher);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the base adapter's data list, so adding to or removing
        // from getData() changes the row count after the next notify.
        return getData().size();
    }

    /**
     * Caches the row's name and icon views. The constructor fills them through the one-argument
     * bindViews, and the no-argument override from BaseViewHolder is left empty.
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
