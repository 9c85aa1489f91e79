/*
 * Lists stock-in or stock-out detail lines through the hooks of BaseStockReportFragment. The
 * SalesType passed to newInstance is read in onCreate and then goes into every query, so one class
 * serves both directions. initView sets the keyword hint and, when an item was supplied, puts its
 * code into the keyword field. query is called per page with the date range and keyword.
 * initColumns gives each column an id, and cell switches on that id to build the text shown in
 * each cell.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;

import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInDetail;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKOutInDetailRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.StringUtils;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;

import java.util.List;

/**
 * 入库、出库明细报表, filtered by item code, name or pinyin code.
 */
public class ReportOutInDetailFragment extends BaseStockReportFragment<POS_STKOutInDetail> {
    /**
     * Read in onCreate before any query runs; it chooses which kind of document lines the reader
     * returns.
     */
    private SalesType mType;

    /**
     * item, if given, prefills the item filter.
     */
    public static ReportOutInDetailFragment newInstance(SalesType type, POS_Item_Sku item) {
        Bundle args = new Bundle();
        args.putSerializable("data", type);
        // The item may be null; initView checks for this before prefilling the field.
        args.putSerializable("data2", item);
        ReportOutInDetailFragment fragment = new ReportOutInDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A cast with no null check: the fragment has to be built through newInstance so the
        // argument exists.
        mType = (SalesType) getArguments().getSerializable("data");
    }

    @Override
    protected void initView() {
        super.initView();
        mEt_keyword.setHint("商品条码、名称、拼音码");
        POS_Item_Sku item = (POS_Item_Sku) getArguments().getSerializable("data2");
        // Only the item code is used, so it filters like a code typed into the keyword field.
        if (item != null) mEt_keyword.setText(item.getItemCode());
    }

    @Override
    protected List<POS_STKOutInDetail> query(int pageIndex, String start, String end, String keyword) {
        // A new reader is made for every page request; nothing is kept between pages.
        return new POS_STKOutInDetailRead().report(pageIndex, start, end, mType, keyword);
    }

    @Override
    protected void initColumns(RadioTextSampleTableAdapter<POS_STKOutInDetail> adapter) {
        // cell receives the id set here, not the column's position, so ids must match the cases in
        // cell.
        adapter.addColumnPanel(adapter.getColumnPanel("单号").setId(0).setWidth(200));
        adapter.addColumnPanel(adapter.getColumnPanel("时间").setId(1).setWidth(160));
        adapter.addColumnPanel(adapter.getColumnPanel("商品条码").setId(2).setWidth(120));
        adapter.addColumnPanel(adapter.getColumnPanel("商品名称").setId(3).setWidth(180));
        adapter.addColumnPanel(adapter.getColumnPanel("单位").setId(4).setWidth(40));
        adapter.addColumnPanel(adapter.getColumnPanel("数量").setId(5).setWidth(80));
        adapter.addColumnPanel(adapter.getColumnPanel("进货价").setId(6).setWidth(80));
        adapter.addColumnPanel(adapter.getColumnPanel("金额").setId(7).setWidth(80));
        adapter.addColumnPanel(adapter.getColumnPanel("备注").setId(8).setWidth(160));
    }

    @Override
    protected String cell(POS_STKOutInDetail item, int columnId) {
        switch (columnId) {
            case 0:
                // The document number comes from the header the line belongs to.
                return item.getPOS_STKOutInH().getOutInCode();
            case 1:
                return item.getCreatedTime();
            case 2:
                return item.getItemCode();
            case 3:
                // The item name is joined with its first spec by StringUtils.nameSpec.
                return StringUtils.nameSpec(item.getPosItem().getItemName(), item.getPosItem().getSpecs1());
            case 4:
                // The unit is taken from the item's SPU, reached through the item.
                return item.getPosItem().getPosSPU().getUnitName();
            case 5:
                return MyDecimal.getQty(item.getQty());
            case 6:
                return MyDecimal.getTwoDecimals(item.getPrice());
            case 7:
                return MyDecimal.getTwoDecimals(item.getTTLAmt());
            case 8:
                return item.getRemark();
            default:
                // Any id without a case throws, so a new column needs both a panel in initColumns
                // and a case here.
                throw new NullPointerException("item没有内容");
        }
    }
}
