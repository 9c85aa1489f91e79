/*
 * Dialog that creates a stock adjustment type from one typed name. The save action builds a
 * POS_StockAdjType stamped with the current store, staff member and time, and inserts it through
 * POS_StockAdjTypeWrite. On success it passes the new record to the optional listener and closes.
 * The name field is looked up in bindViews, so save relies on that having run.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_StockAdjType;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StockAdjTypeWrite;
import com.evvitor.aibaopos.storage.sql.enums.Disabled;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;

import java.util.Date;

/**
 * 新增库存调整类别. The saved type is handed to the listener.
 */
public class StockAdjTypeFragment extends MyDialogFragment {

    private EditText mEt_AdjTypeName;
    private MyOnClickListener mListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_stock_adj_type;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mEt_AdjTypeName = findViewById(R.id.et_AdjTypeName);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group, id and order are all 3, and onOptionsItemSelected recognises the action by that
        // id 3 alone.
        menu.add(3, 3, 3, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 3) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        // Trimming means input made only of spaces counts as empty and is rejected by the check
        // below.
        String name = mEt_AdjTypeName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            T.showShort("类别名不允许为空");
            return;
        }
        // One timestamp string fills both the created and last-updated fields, so a new row has
        // them equal.
        String time = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        POS_StockAdjType type = new POS_StockAdjType();
        type.setId(SqlUtils.getUUID());
        type.setStoreId(C.StoreId);
        type.setAdjTypeName(name);
        type.setDisabled(Disabled.启用);
        type.setCreatedBy(C.posStaff.getId());
        type.setCreatedTime(time);
        type.setLastUpdateBy(C.posStaff.getId());
        type.setLastUpdateTime(time);
        // A result of -1 means the insert failed: the dialog then stays open with the text kept,
        // and the listener is not called. The listener itself is optional.
        if (new POS_StockAdjTypeWrite().insert(type) != -1) {
            if (mListener != null) mListener.onClick(type);
            dismiss();
        }
    }

    @Override
    public void setListener(MyOnClickListener listener) {
        mListener = listener;
    }
}
