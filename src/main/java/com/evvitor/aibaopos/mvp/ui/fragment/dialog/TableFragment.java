/*
 * Shows a dialog for adding a dining table to an area, or editing one, and saves it to the local
 * store database. newInstance packs the table and area into the arguments, and onAttach unpacks
 * them. A null table puts the dialog in add mode. initView fills the form from the existing table,
 * and the submit button runs submit(). submit() checks the input, builds or updates the record,
 * writes it with replace, passes the saved table to mListener and closes the dialog. handleMessage
 * dismisses the host activity's progress dialog after every message it receives.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_table;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_tableRead;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_tableWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;

import java.util.Date;

public class TableFragment extends MyDialogFragment {

    private EditText mEd_tableName, mEt_tableCode, mEt_area, mEt_personNum, mEt_teaAmt, mEt_remark;
    private Button mBt_submit;

    /**
     * Null in add mode. In edit mode it is the caller's object, which submit() changes in place.
     */
    private pos_store_table mTable;
    private pos_store_area mArea;
    private boolean isAdd;

    /**
     * The area must not be null, because initView reads its name and submit() reads its id. The
     * keys "data" and "data2" must match the ones read in onAttach.
     */
    public static TableFragment newInstance(pos_store_table table, pos_store_area area) {
        Bundle args = new Bundle();
        args.putSerializable("data", table);
        args.putSerializable("data2", area);
        TableFragment fragment = new TableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These are read in onAttach, which the fragment lifecycle runs before the views are
        // created, so mTable, mArea and isAdd are ready when initView runs.
        mTable = (pos_store_table) getArguments().getSerializable("data");
        mArea = (pos_store_area) getArguments().getSerializable("data2");
        isAdd = mTable == null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.i("TF", "onDismiss");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("TF", "onDetach");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TF", "onResume");
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mEd_tableName = (EditText) findViewById(R.id.ed_tableName);
        mEt_tableCode = (EditText) findViewById(R.id.et_tableCode);
        mEt_area = (EditText) findViewById(R.id.et_area);
        mEt_personNum = (EditText) findViewById(R.id.et_personNum);
        mEt_teaAmt = (EditText) findViewById(R.id.et_teaAmt);
        mEt_remark = (EditText) findViewById(R.id.et_remark);
        mBt_submit = (Button) findViewById(R.id.bt_submit);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_table;
    }

    @Override
    protected void initView() {
        super.initView();

        if (mTable != null) {
            mEd_tableName.setText(mTable.getTableName());
            mEt_tableCode.setText(mTable.getTableCode());
            mEt_personNum.setText(String.valueOf(mTable.getPersonNum()));
            mEt_teaAmt.setText(String.valueOf(mTable.getTeaAmt()));
            mEt_remark.setText(mTable.getRemark());
        }
        mEt_area.setText(mArea.getAreaName());

        // The code can be typed only when adding. A new table's id is built from the code, so an
        // existing table keeps the code it was created with.
        mEt_tableCode.setEnabled(isAdd);
        mEt_teaAmt.addTextChangedListener(new TwoDecimalTextWatcher());
        setViewClick(new View[]{mBt_submit});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                submit();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void submit() {
        // The code is checked first, then the name. The first empty field shows a message, takes
        // focus and stops the save.
        String code = mEt_tableCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            T.showShort("请输入编号");
            mEt_tableCode.requestFocus();
            return;
        }

        String mTableName = mEd_tableName.getText().toString().trim();
        if (TextUtils.isEmpty(mTableName)) {
            T.showShort("请输入名称");
            mEd_tableName.requestFocus();
            return;
        }

        // An empty or non-numeric person count becomes 0 without any message.
        int personNum = 0;
        try {
            personNum = Integer.parseInt(mEt_personNum.getText().toString().trim());
        } catch (NumberFormatException e) {
        }

        // An unparsable tea amount also becomes 0 without any message.
        double teaAmt = 0f;
        try {
            teaAmt = Double.parseDouble(mEt_teaAmt.getText().toString().trim());
        } catch (NumberFormatException e) {
        }

        if (isAdd) {
            try {
                // In add mode the code is padded to at least three digits, so "7" becomes "007"
                // and "1234" stays "1234". The duplicate check runs on the padded form, so "7" and
                // "007" count as the same code.
                code = String.format("%03d", Integer.parseInt(code));
            } catch (NumberFormatException e) {
                T.showShort("请输入数字编号");
                mEt_tableCode.requestFocus();
                return;
            }
            boolean isCode = new pos_store_tableRead().isCode(code);
            if (isCode) {
                T.showShort("您输入的编号已存在，请重新输入");
                mEt_tableCode.requestFocus();
                return;
            }
        }

        String now = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");

        // When editing, the existing object is updated, so its id, creator and creation time are
        // kept.
        pos_store_table table = this.mTable;
        if (mTable == null) {
            table = new pos_store_table();
            // The id joins the store id and the padded code, for example C.StoreId followed by
            // "007".
            table.setId(C.StoreId + code);
            table.setCreatedBy(C.posStaff.getStaffCode());
            table.setCreatedTime(now);
            table.setLineNo(Integer.MAX_VALUE);
        }

        table.setLastUpdateBy(C.posStaff.getStaffCode());
        table.setIsUpload(0);

        table.setAreaId(mArea.getId());
        table.setTableCode(code);
        table.setTableName(mTableName);
        table.setTeaAmt(teaAmt);
        table.setPersonNum(personNum);
        table.setRemark(mEt_remark.getText().toString().trim());

        table.setIsUpload(0);
        table.setIsDelete(0);

        // replace covers both insert and update, and a return of -1 is treated as failure. On
        // failure the dialog stays open so the user can try again.
        long insertId = new pos_store_tableWrite().replace(table);

        if (insertId == -1) {
            T.showShort("操作失败");
        } else {
            T.showShort("操作成功");
            if (mListener != null) {
                // The listener gets the saved table before the dialog is dismissed.
                mListener.onClick(table);
            }
            dismiss();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only what 200 shows its own message. Other values go to the base class.
        switch (msg.what) {
            case 200:
                T.showShort("开台成功");
                break;
            default:
                super.handleMessage(msg);
                break;
        }
        // This runs after every branch, so any message closes the activity's progress dialog.
        mActivity.dismissProgressDialog();
    }
}
