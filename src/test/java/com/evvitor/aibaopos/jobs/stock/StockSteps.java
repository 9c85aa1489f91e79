package com.evvitor.aibaopos.jobs.stock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvitor.aibaopos.AppDriver;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/** Steps the stock and purchase jobs share: stocked items, the item picker, table views, swipe menus. */
final class StockSteps {

    private StockSteps() {
    }

    /** A one-spec item of this type (N normal, S service) with its purchase price at half the retail price and an initial stock. */
    static POS_Item_Sku item(AppDriver d, String code, String name, String type, double price, double initStock) {
        return d.item(code, name, price, (spu, sku) -> {
            spu.setItemType(type);
            spu.setUnitName("个");
            sku.setPurchasePrice(price / 2);
            sku.setInitStock(initStock);
        });
    }

    /** Taps the tile of this item in the item picker on the right. */
    static void tapTile(AppDriver d, String name) {
        d.tapText(d.find(R.id.fragment_right), name);
    }

    /**
     * Swipes open the right-hand menu of the list row showing this text and returns the row. The
     * menu slides in as frames are drawn, so the list is drawn (offscreen) once it has run.
     */
    static View swipeOpen(AppDriver d, View list, String text) {
        View row = AppDriver.findText(list, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        ((SwipeMenuRecyclerView) list).smoothOpenRightMenu(((RecyclerView) list).getChildAdapterPosition(row));
        d.idle(1000);
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        return row;
    }

    /** The adapter of a table view on the screen in front. */
    @SuppressWarnings("unchecked")
    static <E> TextSampleTableAdapter<E> table(AppDriver d, int id) {
        return (TextSampleTableAdapter<E>) ((TableFixHeaders) d.find(id)).getAdapter();
    }
}
