package com.evvitor.aibaopos.jobs.stock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/** Steps the stock and purchase jobs share: items saved as the item screen saves them, taps on tiles, list rows and table cells. */
final class StockSteps {

    private StockSteps() {
    }

    /**
     * A one-spec item in the first category, saved through FrontProxy.item as the item screen's
     * submit does (a POS_Stock row per normal SKU, the initial stock as a ledger row), then
     * announced to the item grids as the grid does after the item screen closes.
     */
    static POS_Item_Sku item(AppDriver d, String code, String name, String type, double price, double initStock) {
        POS_Item_Spu spu = new POS_Item_Spu();
        spu.setId(SqlUtils.getUUID());
        spu.setStoreId(C.StoreId);
        spu.setItemCode(code);
        spu.setItemName(name);
        spu.setCateId(new POS_CategoryRead().getAll().get(0).getId());
        spu.setItemType(type);
        spu.setUnitName("个");
        spu.setStatus("0");
        spu.setIsStock("N".equals(type));
        POS_Item_Sku sku = new POS_Item_Sku();
        sku.setId(SqlUtils.getUUID());
        sku.setSpuId(spu.getId());
        sku.setStoreId(C.StoreId);
        sku.setItemCode(code + "01");
        sku.setItemName(name);
        sku.setItemType(type);
        sku.setMeasureFlag(MeasureFlag.P);
        sku.setStatus("0");
        sku.setRetailPrice(price);
        sku.setPurchasePrice(price / 2);
        sku.setInitStock(initStock);
        ArrayList<POS_Stock> stocks = new ArrayList<>();
        if ("N".equals(type)) {
            sku.setIsStock(true);
            POS_Stock stock = new POS_Stock();
            stock.setId(sku.getId());
            stock.setSpuId(spu.getId());
            stock.setStoreId(C.StoreId);
            stock.setItemId(sku.getId());
            stock.setItemCode(sku.getItemCode());
            stock.setQty(initStock);
            stocks.add(stock);
        }
        FrontProxy.instance().item(new ArrayList<>(Collections.singletonList(sku)), spu, stocks, new ArrayList<>(), true,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 200)
                            LocalBroadcastManager.getInstance(d.current()).sendBroadcast(
                                    new Intent(ItemsFragment.ACTION_ITEM_ADD).putExtra("data", (Serializable) msg.obj));
                    }
                });
        d.idle(1000);
        return sku;
    }

    /** Taps the list row (grid tile, vendor, ...) under root that shows this text. */
    static void tapRow(AppDriver d, View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("no row showing " + text);
        // up to the row's view that takes the tap (a swipe-menu row wraps it in one more layout)
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
        d.idle(1000);
    }

    /**
     * Swipes open the right-hand menu of the list row showing this text and returns the row. The
     * menu slides in as frames are drawn, so the list is drawn (offscreen) once it has run.
     */
    static View swipeOpen(AppDriver d, View list, String text) {
        View row = findText(list, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        ((SwipeMenuRecyclerView) list).smoothOpenRightMenu(((RecyclerView) list).getChildAdapterPosition(row));
        d.idle(1000);
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        return row;
    }

    /** Taps the tile of this item in the item picker on the right. */
    static void tapTile(AppDriver d, String name) {
        tapRow(d, d.find(R.id.fragment_right), name);
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The adapter of a table view on the screen in front. */
    @SuppressWarnings("unchecked")
    static <E> TextSampleTableAdapter<E> table(AppDriver d, int id) {
        return (TextSampleTableAdapter<E>) ((TableFixHeaders) d.find(id)).getAdapter();
    }

    /** Taps a data cell (row from 0, column from 0) of a table view on the screen in front. */
    static void tapCell(AppDriver d, int id, int row, int column) {
        TableFixHeaders t = d.find(id);
        d.idle(300);
        RecyclerView rows = (RecyclerView) ((LinearLayout) t.getChildAt(0)).getChildAt(1);
        RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(row);
        if (h == null) throw new AssertionError("row " + row + " not shown");
        ((ViewGroup) h.itemView).getChildAt(column + 1).performClick();
        d.idle(1000);
    }

    /** Types into the number pad dialog (EditTextKeyboardDialog) and confirms. */
    static void keypad(AppDriver d, String value) {
        d.type(R.id.et_content, value);
        d.click(R.id.img_confirm);
    }
}
