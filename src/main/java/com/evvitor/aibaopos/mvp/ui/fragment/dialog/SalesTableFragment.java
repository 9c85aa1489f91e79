/*
 * Shows a dialog for opening a sales table. It prefills the name, head count and tea amount from
 * the pos_store_table passed to newInstance. On submit it builds a pos_salestable with a fresh id,
 * wraps it in a SalesParam and hands it, together with mHandler, to FrontProxy.sales.
 * handleMessage treats code 200 as success: it passes the resulting sales table to the registered
 * listener and closes the dialog. The table must arrive through newInstance, because onAttach
 * reads it back from the arguments under the key "data".
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.base.SalesParam;
import com.evvitor.aibaopos.storage.sql.bean.pos_salestable;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.T;

public class SalesTableFragment extends MyDialogFragment {


    /**
     * Table chosen by the caller, restored from the arguments in onAttach and attached to every
     * submitted pos_salestable.
     */
    private pos_store_table mTable;

    public static SalesTableFragment newInstance(pos_store_table table) {
        Bundle args = new Bundle();
        args.putSerializable("data", table);
        SalesTableFragment fragment = new SalesTableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private EditText mEd_tableName;
    private EditText mEt_personNum;
    private EditText mEt_teaAmt;
    private EditText mEt_remark;
    private Button mBt_submit;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sales_table;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments() returns null when the fragment was created without newInstance, so this
        // line then throws.
        mTable = (pos_store_table) getArguments().getSerializable("data");
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mEd_tableName = (EditText) findViewById(R.id.ed_tableName);
        mEt_personNum = (EditText) findViewById(R.id.et_personNum);
        mEt_teaAmt = (EditText) findViewById(R.id.et_teaAmt);
        mEt_remark = (EditText) findViewById(R.id.et_remark);
        mBt_submit = (Button) findViewById(R.id.bt_submit);

    }

    @Override
    protected void initView() {
        super.initView();
        // Relies on onAttach having set mTable and on bindViews having found the fields; a head
        // count of 4 and a tea amount of 3.5 show as "4" and "3.5".
        mEd_tableName.setText(mTable.getTableName());
        mEt_personNum.setText(String.valueOf(mTable.getPersonNum()));
        mEt_teaAmt.setText(String.valueOf(mTable.getTeaAmt()));
        mEt_teaAmt.addTextChangedListener(new TwoDecimalTextWatcher());
        setViewClick(mBt_submit);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                submit();
                break;
            default:
                super.onClick(v);
        }
    }

    /**
     * Reads the input in the order head count, name, tea amount. A parse failure shows the
     * exception message and returns before any progress dialog or request, so an empty head count
     * or "abc" stops here, while " 6 " is trimmed and read as 6.
     */
    private void submit() {
        pos_salestable pos_salestable = new pos_salestable();
        pos_salestable.setPos_store_table(mTable);

        int personNum;
        try {
            personNum = Integer.parseInt(mEt_personNum.getText().toString().trim());
        } catch (NumberFormatException e) {
            T.showShort(e.getMessage());
            return;
        }
        String tableName = mEd_tableName.getText().toString().trim();

        double teaAmt;
        try {
            teaAmt = Double.parseDouble(mEt_teaAmt.getText().toString().trim());
        } catch (NumberFormatException e) {
            T.showShort(e.getMessage());
            return;
        }
        pos_salestable.setId(SqlUtils.getUUID());
        pos_salestable.setPos_store_table(mTable);
        pos_salestable.setTableName(tableName);
        pos_salestable.setPersonNum(personNum);
        pos_salestable.setTeaAmt(teaAmt);
        pos_salestable.setRemark(mEt_remark.getText().toString().trim());

        SalesParam salesParam = new SalesParam();
        salesParam.salesTable = pos_salestable;
        // The progress dialog stays up until handleMessage dismisses it, which it does for every
        // message code, not only for success.
        mActivity.showProgressDialog();
        FrontProxy.instance().sales(mHandler,salesParam);
    }

    @Override
    protected void handleMessage(Message msg) {
        mActivity.dismissProgressDialog();
        switch (msg.what) {
            // Code 200 expects msg.obj to be the SalesParam carrying the created salesTable; other
            // codes go to the base handler after the progress dialog is closed.
            case 200://开台回调
                T.showShort("开台成功");
                if (mListener != null) {
                    mListener.onClick(((SalesParam)msg.obj).salesTable);//启动台单
                }
                dismiss();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
