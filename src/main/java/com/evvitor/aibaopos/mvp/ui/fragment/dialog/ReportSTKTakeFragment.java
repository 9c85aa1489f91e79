/*
 * Lists stock-take headers through the hooks of BaseStockReportFragment, with the keyword field
 * used as a take-number filter that can be prefilled from the arguments. descFragment creates an
 * STKTakeHFragment and registers this class as its listener. A row tap loads that take into the
 * drawer through refreshH. Cancel closes the drawer, and success does nothing.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evvitor.aibaopos.mvp.ui.fragment.STKTakeHFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKTake;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKTakeRead;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;

import java.util.List;

/**
 * 盘点单报表. A tapped take opens read-only in the drawer.
 */
public class ReportSTKTakeFragment extends BaseStockReportFragment<POS_STKTake> implements STKTakeHFragment.Listener {
    /**
     * Set in descFragment; onRowClick dereferences it, so descFragment must have run before any
     * row is tapped.
     */
    private STKTakeHFragment mFragment;

    /**
     * stkNo, if given, is the take number the first query looks for.
     */
    public static ReportSTKTakeFragment newInstance(String stkNo) {
        Bundle args = new Bundle();
        args.putString("data", stkNo);
        ReportSTKTakeFragment fragment = new ReportSTKTakeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        mEt_keyword.setHint("单号");
        // With no number given, getString returns null, and the keyword field is left empty.
        mEt_keyword.setText(getArguments().getString("data"));
    }

    @Override
    protected Fragment descFragment() {
        // The detail fragment is created with false as its only argument.
        mFragment = STKTakeHFragment.newInstance(false);
        mFragment.setListener(this);
        return mFragment;
    }

    @Override
    protected List<POS_STKTake> query(int pageIndex, String start, String end, String keyword) {
        // query passes only the page, the date range and the keyword.
        return new POS_STKTakeRead().report(pageIndex, start, end, keyword);
    }

    @Override
    protected void initColumns(RadioTextSampleTableAdapter<POS_STKTake> adapter) {
        adapter.addColumnPanel(adapter.getColumnPanel("单号").setId(0).setWidth(200));
        adapter.addColumnPanel(adapter.getColumnPanel("时间").setId(1).setWidth(160));
        adapter.addColumnPanel(adapter.getColumnPanel("制单人").setId(2).setWidth(100));
        adapter.addColumnPanel(adapter.getColumnPanel("备注").setId(3).setWidth(200));
    }

    @Override
    protected String cell(POS_STKTake item, int columnId) {
        switch (columnId) {
            case 0:
                return item.getSTKNo();
            case 1:
                return item.getCreatedTime();
            case 2:
                return item.getCreatedByName();
            case 3:
                return item.getSTKRemark();
            default:
                throw new NullPointerException("item没有内容");
        }
    }

    @Override
    protected void onRowClick(POS_STKTake item) {
        // desc receives a callback that loads the tapped take into the drawer fragment.
        desc(() -> mFragment.refreshH(item));
    }

    @Override
    public void cancel() {
        // Cancel from the drawer only closes it.
        closeDesc();
    }

    @Override
    public void success(POS_PurchaseH purchaseH) {
    }
}
