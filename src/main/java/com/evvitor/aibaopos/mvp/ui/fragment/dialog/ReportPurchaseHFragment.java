/*
 * Lists purchase document headers through the hooks of BaseStockReportFragment, with the keyword
 * field used as a document-number filter. It takes no arguments, and query passes no type, so
 * every purchase type is listed. descFragment creates a PurchaseHFragment and registers this class
 * as its listener. A row tap loads that document into the drawer through desc. When the drawer
 * reports success, the new document is added at the top of the table and the drawer closes. Cancel
 * only closes the drawer.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.support.v4.app.Fragment;

import com.evvitor.aibaopos.mvp.ui.fragment.PurchaseHFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_PurchaseH;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PurchaseHRead;
import com.evvitor.baselibrary.util.Decimal;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;

import java.util.List;

/**
 * 采购主报表. A tapped document opens in the drawer, where an order can be received and a receipt
 * returned; the new document goes to the top of the table.
 */
public class ReportPurchaseHFragment extends BaseStockReportFragment<POS_PurchaseH> implements PurchaseHFragment.Listener {
    /**
     * Set in descFragment; onRowClick and the listener callbacks rely on it.
     */
    private PurchaseHFragment mFragment;

    @Override
    protected void initView() {
        super.initView();
        mEt_keyword.setHint("单号");
    }

    @Override
    protected Fragment descFragment() {
        mFragment = new PurchaseHFragment();
        mFragment.setListener(this);
        return mFragment;
    }

    @Override
    protected List<POS_PurchaseH> query(int pageIndex, String start, String end, String keyword) {
        // Unlike the stock-in/out reports, no type is passed, so the keyword and date range are
        // the only filters.
        return new POS_PurchaseHRead().report(pageIndex, start, end, keyword);
    }

    @Override
    protected void initColumns(RadioTextSampleTableAdapter<POS_PurchaseH> adapter) {
        adapter.addColumnPanel(adapter.getColumnPanel("单号").setId(0).setWidth(200));
        adapter.addColumnPanel(adapter.getColumnPanel("类型").setId(1).setWidth(100));
        adapter.addColumnPanel(adapter.getColumnPanel("时间").setId(2).setWidth(160));
        adapter.addColumnPanel(adapter.getColumnPanel("供应商").setId(3).setWidth(140));
        adapter.addColumnPanel(adapter.getColumnPanel("总金额").setId(4).setWidth(100));
        adapter.addColumnPanel(adapter.getColumnPanel("状态").setId(5).setWidth(80));
        adapter.addColumnPanel(adapter.getColumnPanel("来源单号").setId(6).setWidth(200));
        adapter.addColumnPanel(adapter.getColumnPanel("备注").setId(7).setWidth(160));
    }

    @Override
    protected String cell(POS_PurchaseH item, int columnId) {
        switch (columnId) {
            case 0:
                return item.getPurchaseCode();
            case 1:
                // The type column shows the description of the purchase type enum.
                return item.getPurchaseType().getDesc();
            case 2:
                return item.getCreatedTime();
            case 3:
                // A document may have no vendor; in that case the cell is empty.
                return item.getPOS_Vendor() == null ? "" : item.getPOS_Vendor().getVendorName();
            case 4:
                return Decimal.getTwoDecimals(item.getPurchaseTTLAmt());
            case 5:
                // docType 2: already received or returned, so it cannot be processed again
                return item.getDocType() == 2 ? "已处理" : "未处理";
            case 6:
                // The source document number comes from getTransCode.
                return item.getTransCode();
            case 7:
                return item.getRemark();
            default:
                throw new NullPointerException("item没有内容");
        }
    }

    @Override
    protected void onRowClick(POS_PurchaseH item) {
        // The drawer fragment is refreshed with the tapped document.
        desc(() -> mFragment.refresh(item));
    }

    @Override
    public void success(POS_PurchaseH purchaseH) {
        // The document handed back by the drawer is inserted first, and then the drawer closes.
        addTop(purchaseH);
        closeDesc();
    }

    @Override
    public void cancel() {
        closeDesc();
    }
}
