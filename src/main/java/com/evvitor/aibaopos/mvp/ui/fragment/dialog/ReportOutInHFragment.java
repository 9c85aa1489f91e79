/*
 * Lists stock-in or stock-out document headers through the hooks of BaseStockReportFragment. The
 * SalesType from the arguments drives both the query and the detail fragment made in descFragment.
 * The keyword field holds the document number and can be prefilled from the arguments. A row tap
 * goes through desc, which loads that header into the detail fragment. As its listener this class
 * closes the drawer on cancel and does nothing on success.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evvitor.aibaopos.mvp.ui.fragment.STKOutInHFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;
import com.evvitor.aibaopos.storage.sql.bean.POS_STKOutInH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_STKOutInHRead;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.baselibrary.util.Decimal;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;

import java.util.List;

/**
 * 入库、出库单报表. A tapped document opens read-only in the drawer.
 */
public class ReportOutInHFragment extends BaseStockReportFragment<POS_STKOutInH> implements STKOutInHFragment.Listener {
    private SalesType mType;
    /**
     * Set in descFragment; onRowClick dereferences it, so descFragment must have run before any
     * row is tapped.
     */
    private STKOutInHFragment mFragment;

    /**
     * outInCode, if given, is the document number the first query looks for.
     */
    public static ReportOutInHFragment newInstance(SalesType type, String outInCode) {
        Bundle args = new Bundle();
        args.putSerializable("data", type);
        args.putString("data2", outInCode);
        ReportOutInHFragment fragment = new ReportOutInHFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read without a null check, so the fragment has to be built through newInstance.
        mType = (SalesType) getArguments().getSerializable("data");
    }

    @Override
    protected void initView() {
        super.initView();
        mEt_keyword.setHint("单号");
        // With no number given, getString returns null, and the keyword field is left empty.
        mEt_keyword.setText(getArguments().getString("data2"));
    }

    @Override
    protected Fragment descFragment() {
        // The detail fragment gets the same type as the report, with false as its second argument.
        mFragment = STKOutInHFragment.newInstance(mType, false);
        mFragment.setListener(this);
        return mFragment;
    }

    @Override
    protected List<POS_STKOutInH> query(int pageIndex, String start, String end, String keyword) {
        return new POS_STKOutInHRead().report(pageIndex, start, end, mType, keyword);
    }

    @Override
    protected void initColumns(RadioTextSampleTableAdapter<POS_STKOutInH> adapter) {
        adapter.addColumnPanel(adapter.getColumnPanel("单号").setId(0).setWidth(200));
        adapter.addColumnPanel(adapter.getColumnPanel("类型").setId(1).setWidth(60));
        adapter.addColumnPanel(adapter.getColumnPanel("时间").setId(2).setWidth(160));
        adapter.addColumnPanel(adapter.getColumnPanel("总金额").setId(3).setWidth(100));
        adapter.addColumnPanel(adapter.getColumnPanel("制单人").setId(4).setWidth(100));
        adapter.addColumnPanel(adapter.getColumnPanel("备注").setId(5).setWidth(200));
    }

    @Override
    protected String cell(POS_STKOutInH item, int columnId) {
        switch (columnId) {
            case 0:
                return item.getOutInCode();
            case 1:
                // The type column shows the description of the header's out/in type enum.
                return item.getOutInType().getDesc();
            case 2:
                return item.getCreatedTime();
            case 3:
                return Decimal.getTwoDecimals(item.getOutInTTLAmt());
            case 4:
                return item.getCreatedByName();
            case 5:
                return item.getRemark();
            default:
                throw new NullPointerException("item没有内容");
        }
    }

    @Override
    protected void onRowClick(POS_STKOutInH item) {
        // desc receives a callback that loads the tapped header into the drawer fragment.
        desc(() -> mFragment.setOutInH(item));
    }

    @Override
    public void cancel() {
        // Cancel from the drawer only closes it; the table is left as it is.
        closeDesc();
    }

    @Override
    public void success(POS_PurchaseH purchaseH) {
    }
}
