/*
 * Shows a dialog that edits a POS_Vendor. With no vendor in its arguments it builds a new one;
 * otherwise it edits the vendor it was given. Typing the name refills the pinyin-code field
 * through PinyingUtil. The Save menu item runs executeSubmit, which checks the name, copies the
 * fields into the vendor and writes it with POS_VendorWrite. It then calls the parent fragment's
 * onActivityResult with ADD or UPDATE and the vendor under the extra data. A new vendor in cloud
 * mode for professional or enterprise stores is sent with VersionRequest.addVendor first and is
 * inserted locally only after the server accepts it.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_VendorWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.PinyingUtil;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;

import java.util.Date;

public class VendorDescFragment extends MyDialogFragment {
    /**
     * ADD and UPDATE are passed as the result code to the parent fragment's onActivityResult, with
     * request code 0.
     */
    public static final int ADD = 913;
    public static final int UPDATE = 914;
    /**
     * 供应商名称
     */
    private EditText mEt_VendorName;
    /**
     * 拼音代码
     */
    private EditText mEt_PYCode;
    /**
     * 联系人
     */
    private EditText mEt_ContactMan;
    /**
     * 联系电话
     */
    private EditText mEt_ContactTel;
    /**
     * 联系地址
     */
    private EditText mEt_ContactAddr;
    /**
     * 备注
     */
    private EditText mEt_Remark;
    /**
     * True when the arguments carry no vendor; it picks between insert and update in
     * executeSubmit.
     */
    private boolean isAdd;
    private POS_Vendor mVendor;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_vendor_desc;
    }

    public static VendorDescFragment newInstance(POS_Vendor vendor) {
        Bundle args = new Bundle();
        args.putSerializable("data", vendor);
        VendorDescFragment fragment = new VendorDescFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mEt_VendorName = findViewById(R.id.et_VendorName);
        mEt_PYCode = findViewById(R.id.et_PYCode);
        mEt_ContactMan = findViewById(R.id.et_ContactMan);
        mEt_ContactTel = findViewById(R.id.et_ContactTel);
        mEt_ContactAddr = findViewById(R.id.et_ContactAddr);
        mEt_Remark = findViewById(R.id.et_Remark);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach, before the views are created, so isAdd is known when initView fills
        // the fields.
        mVendor = (POS_Vendor) getArguments().getSerializable("data");
        isAdd = mVendor == null;
    }

    @Override
    protected void initView() {
        super.initView();
        mEt_VendorName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty name clears the pinyin code.
                if (TextUtils.isEmpty(s.toString())) {
                    mEt_PYCode.setText("");
                    return;
                }
                // The code field is overwritten on every name edit, so a hand-typed code is
                // replaced whenever the name changes.
                String[] strArr = PinyingUtil.getHeadByString(s.toString());
                mEt_PYCode.setText(PinyingUtil.stringArrayToString(strArr));
            }
        });
        // Setting the name fires the watcher, so when editing, the pinyin code is regenerated from
        // the name rather than loaded from the vendor.
        if (!isAdd) {
            mEt_VendorName.setText(mVendor.getVendorName());
            mEt_ContactMan.setText(mVendor.getContactMan());
            mEt_ContactTel.setText(mVendor.getContactTel());
            mEt_ContactAddr.setText(mVendor.getContactAddr());
            mEt_Remark.setText(mVendor.getRemark());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group, id and order are all 3; onOptionsItemSelected matches id 3.
        MenuItem save = menu.add(3, 3, 3, "保存");
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 3:
                executeSubmit();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * 执行保存
     */
    private void executeSubmit() {
        // One timestamp serves as both created and last-update time for a new vendor.
        String create_update_time = DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        POS_Vendor vendor;
        if (isAdd) {//新增
            vendor = new POS_Vendor();
            // A new vendor gets a UUID id, the current staff as creator, the staff's store, and a
            // code from StringUtils.getFixLenthString(5).
            vendor.setId(SqlUtils.getUUID());
            vendor.setCreatedBy(C.posStaff.getId());
            vendor.setCreatedTime(create_update_time);
            vendor.setStoreId(C.posStaff.getStoreId());
            vendor.setVendorCode(StringUtils.getFixLenthString(5));

        } else {//修改
            // When editing, the fields are set on the vendor object taken from the arguments.
            vendor = mVendor;
        }
        String vendorName = mEt_VendorName.getText().toString().trim();
        // The name check runs after a new vendor object has been built; returning here leaves the
        // dialog open.
        if (TextUtils.isEmpty(vendorName)) {
            T.showShort("供应商名不允许为空");
            mEt_VendorName.requestFocus();
            return;
        }
        vendor.setVendorName(vendorName);
        vendor.setPYCode(mEt_PYCode.getText().toString().trim());
        vendor.setContactMan(mEt_ContactMan.getText().toString().trim());
        vendor.setContactTel(mEt_ContactTel.getText().toString().trim());
        vendor.setContactAddr(mEt_ContactAddr.getText().toString().trim());
        vendor.setRemark(mEt_Remark.getText().toString().trim());
        vendor.setLastUpdateBy(C.posStaff.getId());
        vendor.setLastUpdateTime(create_update_time);
        final POS_VendorWrite write = new POS_VendorWrite();
        if (isAdd) {
            // Only cloud stores of type professional or enterprise send a new vendor to the
            // server; other cases insert locally at once.
            if (C.isYun && ("professional".equals(C.storeVersionType) || "enterprise".equals(C.storeVersionType))) {
                final POS_Vendor finalVendor = vendor;
                VersionRequest.addVendor(getContext(), vendor.getId(), vendor.getStoreId(), vendor.getVendorCode(), vendor.getVendorName(), vendor.getPYCode(), new DisposeDataListener<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean beans) {
                        // isUpload is set to 1 before the local insert, because the server has
                        // already accepted this vendor.
                        finalVendor.setIsUpload(1);
                        long result = write.insert(finalVendor);
                        // A result of -1 means the insert failed; the dialog then stays open and
                        // no message is shown.
                        if (result != -1) {
                            T.showLong("新增成功");
                            Intent intent = new Intent();
                            intent.putExtra("data", finalVendor);
                            getParentFragment().onActivityResult(0, ADD, intent);
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(OkHttpException failuer) {
                        // On a server failure nothing is stored locally and the dialog stays open.
                        T.showShort("新增供应商失败：" + failuer.getEmsg());
                    }
                });
            } else {
                long result = write.insert(vendor);
                if (result != -1) {
                    T.showLong("新增成功");
                    Intent intent = new Intent();
                    intent.putExtra("data", vendor);
                    getParentFragment().onActivityResult(0, ADD, intent);
                    dismiss();
                }
            }
        } else {
            // Updates are written only locally; no server call is made for an edited vendor.
            long result = write.update(vendor);
            if (result != -1) {
                T.showLong("更新成功");
                Intent intent = new Intent();
                intent.putExtra("data", vendor);
                getParentFragment().onActivityResult(0, UPDATE, intent);
                dismiss();
            }
        }
    }
}
