/*
 * Adds a new store area or edits or deletes an existing one; a null area argument means add mode.
 * In edit mode the code and name are filled in, the code field is locked and the delete button is
 * shown. Submit checks the fields, and in add mode pads a numeric code to three digits and rejects
 * codes already in use. It then fills the audit fields and replaces the row. Delete is refused
 * while tables still use the area; otherwise the area is logically deleted. Both successful paths
 * pass the area to mListener and dismiss the dialog.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_area;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_areaRead;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_tableRead;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_areaWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;

import java.util.Date;

/**
 * @Description:    添加、修改区域
 */
public class AreaFragment extends MyDialogFragment {
    private EditText mEt_code;
    private EditText mEt_name;
    private Button   mBt_submit;
    private Button   bt_delete;
    /**
     * Set once in onCreate from whether an area argument was given; it decides the branches in
     * initView and submit.
     */
    private boolean      isAdd;
    private pos_store_area storeArea;

    public AreaFragment() {
    }

    public static AreaFragment newInstance(pos_store_area storeArea) {
        Bundle args = new Bundle();
        args.putSerializable("data", storeArea);
        AreaFragment fragment = new AreaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeArea = (pos_store_area) getArguments().getSerializable("data");

        isAdd = (storeArea == null);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mEt_code = findViewById(R.id.et_code);
        mEt_name = findViewById(R.id.et_name);
        mBt_submit = findViewById(R.id.bt_submit);
        bt_delete = findViewById(R.id.bt_delete);
    }

    @Override
    protected void initView() {
        super.initView();
        if (!isAdd) {//编辑
            mEt_code.setText(storeArea.getAreaCode());
            mEt_name.setText(storeArea.getAreaName());
            bt_delete.setVisibility(View.VISIBLE);
        }

        // The code is editable only when adding, because the area id is built from it.
        mEt_code.setEnabled(isAdd);


        setViewClick(mBt_submit, bt_delete);
    }


    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit://确定
                submit();
                break;
            case R.id.bt_delete:
                delete();
                break;
        }
        // Runs after every click, including after submit and delete.
        super.onMultiClick(v);

    }


    private void delete() {
        // Counts the tables whose area id is this area's id; the area cannot be deleted while any
        // exist.
        int count = new pos_store_tableRead().countAreaId(storeArea.getId());
        pos_store_areaWrite posStoreAreaWrite = new pos_store_areaWrite();
        if (count > 0) {
            // Shows the table count; confirming only closes this message and leaves the area
            // dialog open.
            CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(getActivity(),
                    "该区域共有" + count + "桌台，请先删除桌台。",
                    "确定");
            commonConfirmDialog.setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                @Override
                public void doConfirm(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            commonConfirmDialog.show();
        } else {
            // Marks the in-memory bean as deleted so the listener sees isDelete 1, while
            // logically_delete flags the stored row by id.
            storeArea.setIsDelete(1);
            posStoreAreaWrite.logically_delete(storeArea.getId());

            if (mListener != null)
                mListener.onClick(storeArea);
            dismiss();
        }
    }

    private void submit() {
        String code = mEt_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            T.showShort("请输入编号");
            mEt_code.requestFocus();
            return;
        }

        String name = mEt_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            T.showShort("请输入名称");
            mEt_name.requestFocus();
            return;
        }

        if (isAdd) {//添加时，判断编号是否存在
            try {
                // A numeric code is zero-padded to three digits: "7" becomes "007" and "1234"
                // stays "1234". Non-numeric input is rejected.
                code = String.format("%03d", Integer.parseInt(code));
            } catch (NumberFormatException e) {
                T.showShort("请输入正确的编号");
                mEt_code.requestFocus();
                return;
            }
            // Uniqueness is checked only when adding, since an edited area keeps its code.
            if (new pos_store_areaRead().isCode(code)) {
                T.showShort("您输入的编号已存在，请重新输入");
                mEt_code.requestFocus();
                return;
            }
        }

        // When editing, this is the same object passed in, so it is updated in place and handed
        // back to the listener.
        pos_store_area storeArea = this.storeArea;
        if (isAdd) {//添加
            storeArea = new pos_store_area();
            // The id joins C.StoreId with the padded code; for example, a store id "S1" with code
            // "007" gives "S1007".
            storeArea.setId(C.StoreId + code);
            storeArea.setLineNo(999);
        }

        storeArea.setAreaCode(code);
        storeArea.setAreaName(name);
        if (isAdd)
            storeArea.setCreatedBy(C.posStaff.getStaffCode());
        storeArea.setLastUpdateBy(C.posStaff.getStaffCode());

        // Last-update time is set to now; created time is set only when adding.
        String dateString = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        storeArea.setLastUpdateTime(dateString);
        if (isAdd)
            storeArea.setCreatedTime(dateString);
        // Every save clears the deleted flag.
        storeArea.setIsDelete(0);

        pos_store_areaWrite posStoreAreaWrite = new pos_store_areaWrite();
        // replace returning -1 means the write failed; the dialog then stays open after the
        // message.
        long replace = posStoreAreaWrite.replace(storeArea);
        if (replace == -1)
            T.showShort("操作失败");
        else {
            if (mListener != null)
                mListener.onClick(storeArea);
            dismiss();
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_area;
    }
}
