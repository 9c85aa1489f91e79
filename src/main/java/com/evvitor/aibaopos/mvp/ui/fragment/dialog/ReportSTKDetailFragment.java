/*
 * Lists stock-take detail lines through the hooks of BaseStockReportFragment, with the keyword
 * field used as an item filter that can be prefilled from an item passed to newInstance. query
 * passes only the page, the date range and the keyword. cell derives two columns from the counted
 * quantity (STKQty) and the book quantity (ImageQty): the difference, and that difference valued
 * at the retail price. Example: 8 counted against 10 on the books gives -2, and at a retail price
 * of 5 that is -10.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;

import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKDetail;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKDetailRead;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;

import java.util.List;

/**
 * 盘点明细报表, filtered by item code, name or pinyin code.
 */
public class ReportSTKDetailFragment extends BaseStockReportFragment<POS_STKDetail> {

    /**
     * item, if given, prefills the item filter.
     */
    public static ReportSTKDetailFragment newInstance(POS_Item_Sku item) {
        Bundle args = new Bundle();
        // The item may be null; initView checks for this before prefilling the field.
        args.putSerializable("data", item);
        ReportSTKDetailFragment fragment = new ReportSTKDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        mEt_keyword.setHint("商品条码、名称、拼音码");
        POS_Item_Sku item = (POS_Item_Sku) getArguments().getSerializable("data");
        // Only the item code is copied into the keyword field.
        if (item != null) mEt_keyword.setText(item.getItemCode());
    }

    @Override
    protected List<POS_STKDetail> query(int pageIndex, String start, String end, String keyword) {
        // A new reader is made per page; no type is involved, unlike the stock-in/out detail
        // report.
        return new POS_STKDetailRead().report(pageIndex, start, end, keyword);
    }

    @Override
    protected void initColumns(RadioTextSampleTableAdapter<POS_STKDetail> adapter) {
        // cell receives these ids, so they must match the cases in its switch.
        adapter.addColumnPanel(adapter.getColumnPanel("单号").setId(0).setWidth(200));
        adapter.addColumnPanel(adapter.getColumnPanel("时间").setId(1).setWidth(160));
        adapter.addColumnPanel(adapter.getColumnPanel("商品条码").setId(2).setWidth(120));
        adapter.addColumnPanel(adapter.getColumnPanel("商品名称").setId(3).setWidth(180));
        adapter.addColumnPanel(adapter.getColumnPanel("单位").setId(4).setWidth(40));
        adapter.addColumnPanel(adapter.getColumnPanel("盘点数量").setId(5).setWidth(80));
        adapter.addColumnPanel(adapter.getColumnPanel("账面库存").setId(6).setWidth(80));
        adapter.addColumnPanel(adapter.getColumnPanel("盈亏数量").setId(7).setWidth(80));
        adapter.addColumnPanel(adapter.getColumnPanel("盈亏价").setId(8).setWidth(80));
    }

    @Override
    protected String cell(POS_STKDetail item, int columnId) {
        switch (columnId) {
            case 0:
                return item.getSTKCode();
            case 1:
                return item.getCreatedTime();
            case 2:
                return item.getItemCode();
            case 3:
                // The item name is joined with its first spec by StringUtils.nameSpec.
                return StringUtils.nameSpec(item.getPosItem().getItemName(), item.getPosItem().getSpecs1());
            case 4:
                // The unit here is read directly from the detail line.
                return item.getUnitName();
            case 5:
                // Quantities in this report are shown with MyDecimal.getThree.
                return MyDecimal.getThree(item.getSTKQty());
            case 6:
                return MyDecimal.getThree(item.getImageQty());
            case 7:
                // Positive means more was counted than the books hold; negative means a shortfall.
                return MyDecimal.getThree(item.getSTKQty() - item.getImageQty());
            case 8:
                // The difference is valued at the retail price, not at a purchase price.
                return MyDecimal.getTD(item.getRetailPrice() * (item.getSTKQty() - item.getImageQty()));
            default:
                // Any id without a case throws, so a new column needs both a panel and a case.
                throw new NullPointerException("item没有内容");
        }
    }
}
