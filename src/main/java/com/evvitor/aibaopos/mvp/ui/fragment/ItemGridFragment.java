package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evvitor.aibaopos.mvp.ui.activity.BarcodeActivity;
import com.evvitor.aibaopos.mvp.ui.adapter.BaseItemAdapter;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.BarcodeItemFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.view.widget.MySwipeMenuRecyclerView;

import java.util.List;

/**
 * 商品网格: one category page of ItemsFragment, created through newInstance.
 */
public class ItemGridFragment extends BaseItemGridFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // newInstance puts the column count under "data"; it must be set before initView.
        SPAN_COUNT = getArguments().getInt("data", SPAN_COUNT);
    }

    @Override
    public void onItemClick(View view, int position) {
        // 条码秤添加商品: a tile opens the weighing code, PLU and hot key of its first SKU
        if (mActivity instanceof BarcodeActivity && position < getData().size()) {
            POS_Item_Spu spu = getData().get(position);
            POS_Item_Sku sku = spu.getPosSKU().get(0);
            sku.setPosSPU(spu);
            BarcodeItemFragment.newInstance(sku).show(getChildFragmentManager(), null);
        } else {
            super.onItemClick(view, position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the saved barcodes (and the one whose hot key was taken over) show on the tiles
        if (resultCode == BarcodeItemFragment.RESULT_OK) {
            MySwipeMenuRecyclerView list = findViewById(android.R.id.list);
            BaseItemAdapter adapter = (BaseItemAdapter) list.getOriginAdapter();
            for (Object barcode : (List<?>) data.getSerializableExtra("data")) {
                adapter.putPOSItemBarcode((POS_ItemBarcode) barcode);
            }
            adapter.notifyDataSetChanged();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
