/*
 * Stock ledger report built on BaseStockReportFragment. It supplies the paged query for
 * POS_StockLedger rows and the column layout, and maps each row to cell text by column id. An item
 * given to newInstance travels in the arguments bundle and prefills the keyword box with its item
 * code.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockLedger;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockLedgerRead;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;

import java.util.List;

/**
 * 库存流水: every stock movement in the date range, filtered by item or document number.
 */
public class StockLedgerFragment extends BaseStockReportFragment<POS_StockLedger> {

    /**
     * item, if given, prefills the filter.
     */
    public static StockLedgerFragment newInstance(POS_Item_Sku item) {
        Bundle args = new Bundle();
        // Stored under the key "data", which initView reads back. A null item is allowed and
        // simply leaves the keyword box empty.
        args.putSerializable("data", item);
        StockLedgerFragment fragment = new StockLedgerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        mEt_keyword.setHint("商品条码、名称、拼音码、单号");
        // getArguments is only guaranteed here when the fragment was created through newInstance,
        // which always sets a bundle.
        POS_Item_Sku item = (POS_Item_Sku) getArguments().getSerializable("data");
        if (item != null) mEt_keyword.setText(item.getItemCode());
    }

    @Override
    protected List<POS_StockLedger> query(int pageIndex, String start, String end, String keyword) {
        POS_StockLedgerRead read = new POS_StockLedgerRead();
        // TextUtils.isEmpty treats both null and "" as empty, so the list is filtered by
        // transaction date only. Any other keyword goes to the fuzzy search within the same start
        // and end range.
        if (TextUtils.isEmpty(keyword)) return read.transDate(pageIndex, start, end);
        return read.fuzzy(pageIndex, keyword, start, end);
    }

    @Override
    protected void initColumns(RadioTextSampleTableAdapter<POS_StockLedger> adapter) {
        // Each column id is the key that cell() switches on, so ids 0 to 6 here and the cases
        // there must stay in step.
        adapter.addColumnPanel(adapter.getColumnPanel("时间").setId(0).setWidth(160));
        adapter.addColumnPanel(adapter.getColumnPanel("单号").setId(1).setWidth(200));
        adapter.addColumnPanel(adapter.getColumnPanel("类型").setId(2).setWidth(100));
        adapter.addColumnPanel(adapter.getColumnPanel("商品条码").setId(3).setWidth(120));
        adapter.addColumnPanel(adapter.getColumnPanel("商品名称").setId(4).setWidth(180));
        adapter.addColumnPanel(adapter.getColumnPanel("数量").setId(5).setWidth(80));
        adapter.addColumnPanel(adapter.getColumnPanel("备注").setId(6).setWidth(160));
    }

    @Override
    protected String cell(POS_StockLedger item, int columnId) {
        switch (columnId) {
            case 0:
                return item.getTransTime();
            case 1:
                return item.getTransNo();
            case 2:
                return item.getTransType().getDesc();
            case 3:
                return item.getItemCode();
            case 4:
                // Item name and first spec are joined into one cell by StringUtils.nameSpec.
                return StringUtils.nameSpec(item.getItemName(), item.getSpecs1());
            case 5:
                // Quantity text is formatted by MyDecimal.getQty rather than printed raw.
                return MyDecimal.getQty(item.getQty());
            case 6:
                return item.getRemark();
            default:
                // Any id outside 0 to 6 throws. A column added above without a matching case fails
                // as soon as its cell is requested.
                throw new NullPointerException("item没有内容");
        }
    }
}
