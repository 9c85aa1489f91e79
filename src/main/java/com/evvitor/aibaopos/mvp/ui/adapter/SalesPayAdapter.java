/*
 * Shows payment records held in a string-keyed map as a list, with one row per entry giving the
 * payment name and the amount's magnitude. Rows are built in code rather than inflated: each is a
 * horizontal LinearLayout holding two TextViews. The keys list fixes the row order. notify swaps
 * in a new map, keeps the surviving keys in place, appends new ones and returns the summed
 * amounts. clearData empties both the order and the map.
 */
package com.evvitor.aibaopos.mvp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.storage.sql.bean.POS_SalesPay;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SalesPayAdapter extends RecyclerView.Adapter<SalesPayAdapter.ViewHolder> {
    /**
     * Used both to build the row views and, through the inner ViewHolder, to create its TextViews.
     */
    private Context mContext;
    private HashMap<String, POS_SalesPay> salesPayHashMap;
    private ArrayList<String> keys;

    public SalesPayAdapter(Context context, HashMap<String, POS_SalesPay> salesPayHashMap) {
        this.mContext = context;
        this.salesPayHashMap = salesPayHashMap;
        // The first order comes from HashMap key iteration, so it is unspecified; later calls to
        // notify only append to it.
        this.keys = new ArrayList<>(salesPayHashMap.keySet());
    }

    public void clearData() {
        keys.clear();
        // The map is held by reference, so this also empties the map object the caller passed in.
        salesPayHashMap.clear();
        notifyDataSetChanged();
    }

    public double notify(HashMap<String, POS_SalesPay> salesPayHashMap) {
        this.salesPayHashMap = salesPayHashMap;
        // Existing keys keep their positions. Example: keys [A, C] with a new map {A, B} become
        // [A], and the loop below then appends B to give [A, B].
        keys.retainAll(salesPayHashMap.keySet());
        double payAmtTotal = 0;
        Iterator<String> it = salesPayHashMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // The signed amounts are summed, unlike the absolute value shown per row; each value
            // in the map must be non-null.
            payAmtTotal += salesPayHashMap.get(key).getPayAmt();
            if (!keys.contains(key)) keys.add(key);
        }
        notifyDataSetChanged();
        return payAmtTotal;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 6 dp of top spacing per row, converted to pixels.
        layout.setPadding(0, DensityUtils.dp2px(6), 0, 0);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        POS_SalesPay salesPay = salesPayHashMap.get(keys.get(position));
        holder.textView1.setText(salesPay.getPayName());
        // Only the magnitude is shown, so -20 and 20 display the same.
        holder.textView2.setText(Decimal.getTwoDecimals(Math.abs(salesPay.getPayAmt())));
    }

    @Override
    public int getItemCount() {
        return salesPayHashMap.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView1;
        private TextView textView2;

        public ViewHolder(LinearLayout layout) {
            super(layout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the name take the width the amount leaves over, while the amount keeps
            // its natural width at the row's end.
            params.weight = 1;
            textView1 = new TextView(mContext);
            textView2 = new TextView(mContext);
            textView1.setTextSize(18);
            textView2.setTextSize(18);
            layout.addView(textView1, params);
            layout.addView(textView2);
        }
    }
}
