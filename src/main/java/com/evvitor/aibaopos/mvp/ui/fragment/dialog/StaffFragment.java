/*
 * Dialog form that either creates a new staff record or edits an existing one, depending on
 * whether newInstance received a staff object. onCreate fixes the mode and seeds the
 * permission-code sets. bindViews wires the permission checkboxes to this fragment. initView fills
 * the form and ticks boxes from the stored permission string, and each tick feeds
 * mCashierCommission through onCheckedChanged. The menu item calls submit, which validates the
 * input, copies the form into a POS_Staff, joins the code sets into comma strings, then writes to
 * the local database directly or, for professional or enterprise cloud stores, only after the
 * server accepts the record. After a successful write the listener receives the staff and the
 * dialog closes.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.Base.BaseBean;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.enums.Disabled;
import com.evvitor.aibaopos.storage.sql.enums.StaffTypeNo;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.MD5Utils;
import com.evvitor.baselibrary.util.Regex;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Acts as its own listener for checkbox changes, for the Enter key on the text fields and for role
 * dropdown clicks, so all three kinds of input land in methods of this class.
 */
public class StaffFragment extends MyDialogFragment implements
        CompoundButton.OnCheckedChangeListener,
        View.OnKeyListener,
        XCDropDownListView.OnItemClickListener{
    /**添加或修改的员工*/
    private POS_Staff mStaff;
    /**我的收银员佣金能力集合*/
    private HashSet<String> mCashierCommission;
    /**
     * Common permission codes: filled from the stored comma list when editing, and written back by
     * submit as a comma-joined string.
     */
    private HashSet<String> mCommonCommission;
    /** 判断是添加还是修改 true-添加 */
    private boolean isAdd;

    /**
     * Text fields that the Enter key in onKey visits in this order; mCode is only read when
     * adding, and in edit mode it shows the stored code and is disabled.
     */
    private EditText mCode,mName,mTelNo,mPwd,mVerifyPwd;
    /**
     * Lists Disabled constants by name, so a position equals the enum ordinal; initView selects
     * the stored value by ordinal and submit maps the position back.
     */
    private Spinner mDisable;
    /**
     * Role dropdown; onItemClick turns its item position into a StaffTypeNo by index.
     */
    private XCDropDownListView mDrop_StaffTypeNo;
    /**角色*/
    private StaffTypeNo mTypeNo;
    /**
     * Recharge deduction rate, editable only while the role is S (see
     * setRechargeDeductRateEnabled), and parsed as an integer on submit.
     */
    private EditText mEt_RechargeDeductRate;
    /**
     * Ticking a box whose change listener is registered in bindViews adds its PERMISSION code to
     * mCashierCommission, and unticking removes it; cb_all only forwards its state to the other
     * boxes.
     */
    private CheckBox cb_all,//全部
            mCb_02单品改价,
            mCb_03单品折扣,
            mCb_04整单折扣,
            mCb_05无单退货,
            mCb_06有单退货,
            mCb_07取消单据,
            mCb_08库存查询,
            mCb_09开钱箱,
            mCb_10重印小票,
            mCb_报表查询,
            mCb_新增商品,
            mCb_修改商品,
            mCb_系统设置,
            mCb_修改会员密码,
            mCb_新增会员,
            mCb_reverse;

    /**适配器*/
    private ArrayAdapter<String> adapter;
    /**必填项*/
    private View asterisk1,asterisk2;

    /**
     * Receives the saved staff after a successful insert or update; insertPos_staff calls it
     * without a null check, so it must be set before an add is submitted.
     */
    private MyOnClickListener listener;

    /**
     * Without an item the bundle has no data key, which onCreate reads as null and treats as add
     * mode.
     */
    public static StaffFragment newInstance(POS_Staff item) {
        Bundle args = new Bundle();
        if(item != null) {
            args.putSerializable("data", item);
        }
        StaffFragment fragment = new StaffFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是添加还是修改，true-添加
        POS_Staff posStaff = (POS_Staff) getArguments().getSerializable("data");
        isAdd = posStaff == null;
        mStaff = posStaff;
        // 收银员能力的默认值
        mCashierCommission = new HashSet<>();
        // Codes 01 and 11 are in the set before any checkbox adds codes, so they reach the saved
        // string unless a box mapped to the same code is unticked.
        mCashierCommission.add("01");
        mCashierCommission.add("11");
        mCommonCommission = new HashSet<>();
        // 修改时载入原有的通用能力
        if (!isAdd && !TextUtils.isEmpty(mStaff.getCommonCommission())) {
            // The stored value is a comma list, so "a,b" gives the entries a and b; duplicate
            // entries collapse in the set.
            for (String pms : mStaff.getCommonCommission().split(",")) {
                mCommonCommission.add(pms);
            }
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_staff;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mDrop_StaffTypeNo = (XCDropDownListView) findViewById(R.id.drop_StaffTypeNo);
        mEt_RechargeDeductRate = (EditText) findViewById(R.id.et_RechargeDeductRate);
        // 员工的快捷能力
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        mCb_02单品改价 = (CheckBox) findViewById(R.id.cb_02单品改价);
        mCb_03单品折扣 = (CheckBox) findViewById(R.id.cb_03单品折扣);
        mCb_04整单折扣 = (CheckBox) findViewById(R.id.cb_04整单折扣);
        mCb_05无单退货 = (CheckBox) findViewById(R.id.cb_05无单退货);
        mCb_06有单退货 = (CheckBox) findViewById(R.id.cb_06有单退货);
        mCb_07取消单据 = (CheckBox) findViewById(R.id.cb_07取消单据);
        mCb_08库存查询 = (CheckBox) findViewById(R.id.cb_08库存查询);
        mCb_09开钱箱 = (CheckBox) findViewById(R.id.cb_09开钱箱);
        mCb_10重印小票 = (CheckBox) findViewById(R.id.cb_10重印小票);
        mCb_报表查询 = (CheckBox) findViewById(R.id.cb_报表查询);
        mCb_新增商品 = (CheckBox) findViewById(R.id.cb_新增商品);
        mCb_修改商品 = (CheckBox) findViewById(R.id.cb_修改商品);
        mCb_修改会员密码 = (CheckBox) findViewById(R.id.cb_修改会员密码);
        mCb_新增会员 = (CheckBox) findViewById(R.id.cb_新增会员);
        mCb_系统设置 = (CheckBox) findViewById(R.id.cb_设置);
        mCb_reverse = (CheckBox) findViewById(R.id.cb_reverse);

        // Because the listeners are registered here, later setChecked calls from initView and from
        // cb_all also run onCheckedChanged and update mCashierCommission.
        cb_all.setOnCheckedChangeListener(this);
        mCb_02单品改价.setOnCheckedChangeListener(this);
        mCb_03单品折扣.setOnCheckedChangeListener(this);
        mCb_04整单折扣.setOnCheckedChangeListener(this);
        mCb_05无单退货.setOnCheckedChangeListener(this);
        mCb_06有单退货.setOnCheckedChangeListener(this);
        mCb_07取消单据.setOnCheckedChangeListener(this);
        mCb_08库存查询.setOnCheckedChangeListener(this);
        mCb_09开钱箱.setOnCheckedChangeListener(this);
        mCb_10重印小票.setOnCheckedChangeListener(this);
        mCb_报表查询.setOnCheckedChangeListener(this);
        mCb_新增商品.setOnCheckedChangeListener(this);
        mCb_修改商品.setOnCheckedChangeListener(this);
        mCb_新增会员.setOnCheckedChangeListener(this);
        mCb_修改会员密码.setOnCheckedChangeListener(this);
        mCb_系统设置.setOnCheckedChangeListener(this);

        mTelNo = (EditText) findViewById(R.id.TelNo);
        mVerifyPwd = (EditText) findViewById(R.id.verifyPwd);
        mPwd = (EditText) findViewById(R.id.Pwd);
        mName = (EditText) findViewById(R.id.Name);
        mCode = (EditText) findViewById(R.id.Code);
        mDisable = (Spinner) findViewById(R.id.Disable);
        asterisk1 = findViewById(R.id.asterisk1);
        asterisk2 = findViewById(R.id.asterisk2);
    }

    private void setAdapterView() {
        // Anonymous adapter that supplies the Disabled names itself instead of using a backing
        // list, so position n shows Disabled.values()[n].
        adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_text) {
            @Override
            public int getCount() {
                return Disabled.values().length;
            }
            @Override
            public String getItem(int position) {
                return Disabled.values()[position].name();
            }
        };
        mDisable.setAdapter(adapter);

        // 角色列表
        ArrayList<String> staffTypes = new ArrayList<>();
        // New staff start as role C and may choose among C, S and W.
        if(isAdd){// 添加操作
            mTypeNo = StaffTypeNo.C;
            staffTypes.add(StaffTypeNo.C.getDesc());
            staffTypes.add(StaffTypeNo.S.getDesc());
            staffTypes.add(StaffTypeNo.W.getDesc());// 配送员
            mDrop_StaffTypeNo.setEnabled(true);
        }else{// 更新操作
            // A system user is shown only as role A, and its role cannot be changed.
            if(mStaff.isSys()){
                // 如果是系统用户
                mTypeNo = StaffTypeNo.A;
                staffTypes.add(StaffTypeNo.A.getDesc());
                mDrop_StaffTypeNo.setEnabled(false);
            }else{
                // Keeps the stored role until the user picks another item.
                mTypeNo = mStaff.getStaffTypeNo();// 原角色
                staffTypes.add(StaffTypeNo.C.getDesc());
                staffTypes.add(StaffTypeNo.S.getDesc());
                staffTypes.add(StaffTypeNo.W.getDesc());// 配送员
                mDrop_StaffTypeNo.setEnabled(true);
            }
        }
        // Runs after mTypeNo is set, so the rate field matches the starting role.
        setRechargeDeductRateEnabled();
        mDrop_StaffTypeNo.setItemsData(staffTypes);
        mDrop_StaffTypeNo.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setAdapterView();

        if (!isAdd) {
            // 编辑
            asterisk1.setVisibility(View.GONE);
            asterisk2.setVisibility(View.GONE);
            mCode.setEnabled(false);
            mCode.setText(mStaff.getStaffCode());
            mName.setText(mStaff.getStaffName());
            mTelNo.setText(mStaff.getTelNo());
            mDisable.setSelection(mStaff.getDisabled().ordinal());
            // Leaving both password fields empty on edit keeps the old password; see the edit
            // branch of submit.
            mPwd.setHint("填入表示修改密码");
            mVerifyPwd.setHint("填入表示修改密码");
            mName.requestFocus();
            if(!mStaff.isSys()){
                // Only non-system users are selected by ordinal, since a system user's dropdown
                // holds the single A item; this also relies on the C, S, W list order matching the
                // enum ordinals.
                mDrop_StaffTypeNo.selectItem(mStaff.getStaffTypeNo().ordinal());
            }
            mEt_RechargeDeductRate.setText(String.valueOf(mStaff.getRechargeDeductRate()));
            // 判断是否系统用户
            if (mStaff.isSys()) {
                // Ticking cb_all cascades through onCheckedChanged to the other registered boxes,
                // so the code set is filled before every box is locked.
                cb_all.setChecked(true);
                mDisable.setEnabled(false);
                cb_all.setEnabled(false);
                mCb_02单品改价.setEnabled(false);
                mCb_03单品折扣.setEnabled(false);
                mCb_04整单折扣.setEnabled(false);
                mCb_05无单退货.setEnabled(false);
                mCb_06有单退货.setEnabled(false);
                mCb_07取消单据.setEnabled(false);
                mCb_08库存查询.setEnabled(false);
                mCb_09开钱箱.setEnabled(false);
                mCb_10重印小票.setEnabled(false);
                mCb_报表查询.setEnabled(false);
                mCb_新增商品.setEnabled(false);
                mCb_修改商品.setEnabled(false);
                mCb_修改会员密码.setEnabled(false);
                mCb_新增会员.setEnabled(false);
                mCb_系统设置.setEnabled(false);
                mCb_reverse.setEnabled(false);
            } else {
                // Each stored code ticks its matching box, and the registered listener then adds
                // that code to mCashierCommission; a save writes back only the defaults and the
                // codes of ticked boxes.
                String rights = mStaff.getCashierCommission();
                String[] commissions = rights.split(",");
                for (String pms:commissions) {
                    // The code looked up in PERMISSION is compared with the stored entry, and
                    // continue skips the remaining checks once a box has matched.
                    if (POS_Staff.PERMISSION.get("P_EDIT_COM_PRICE").equals(pms)) {// 单品改价
                        mCb_02单品改价.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_COM_PRIVILEGE").equals(pms)) {
                        mCb_03单品折扣.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_WHOLE_DISCOUNT").equals(pms)) {
                        mCb_04整单折扣.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_BACK").equals(pms)) {
                        mCb_05无单退货.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_BACK_ORDER").equals(pms)) {
                        mCb_06有单退货.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_CANCEL").equals(pms)) {
                        mCb_07取消单据.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_STOCK_QUERY").equals(pms)) {
                        mCb_08库存查询.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_CASHBOX").equals(pms)) {
                        mCb_09开钱箱.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_REPRINT_ORDER").equals(pms)) {
                        mCb_10重印小票.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_ALL_REPORT").equals(pms)) {
                        mCb_报表查询.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_ADD_COM").equals(pms)) {
                        mCb_新增商品.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_EDIT_COM").equals(pms)) {
                        mCb_修改商品.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_EDIT_VIP_PWD").equals(pms)) {
                        mCb_修改会员密码.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_ADD_VIP").equals(pms)) {
                        mCb_新增会员.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_STORE_PARAM").equals(pms)) {
                        mCb_系统设置.setChecked(true);
                        continue;
                    }
                    if (POS_Staff.PERMISSION.get("P_REVERSE").equals(pms)) {
                        mCb_reverse.setChecked(true);
                    }
                }
            }
        }else{
            mCode.requestFocus();
        }
        // 设置回车键
        setOnKeyListener(mCode,mName,mTelNo,mPwd,mVerifyPwd);
    }
    /**
     * Makes this fragment the key listener of each given view, for the Enter-to-next-field
     * handling in onKey.
     */
    private void setOnKeyListener(View ... views){
        for(View v : views){
            v.setOnKeyListener(this);
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Group, id and order all use 645; onOptionsItemSelected matches that id to start submit,
        // and the label reads add or edit by mode.
        menu.add(645,645,645,isAdd ? "添加" : "修改").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case 645:
                submit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submit() {
        // Ignores the tap when isNoFastClick reports a too-quick repeat, so one save doesn't run
        // twice.
        if (!OnMultiClickListener.isNoFastClick()) return;

        String code = mCode.getText().toString().trim();
        if(isAdd){
            // 添加
            if(TextUtils.isEmpty(code)){
                T.showShort("请输入工号");
                mCode.requestFocus();;
                return;
            }else{
                // An existing local record with this code blocks the add, and the field is cleared
                // for a new entry.
                POS_Staff tmp = new POS_StaffRead().staffCode(code);
                if(tmp != null){
                    T.showShort("该工号已存在，请重新输入");
                    mCode.setText("");
                    mCode.requestFocus();
                    return;
                }
            }
        }
        String name = mName.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            T.showShort("请输入姓名");
            mName.requestFocus();
            return;
        }
        String telNo = mTelNo.getText().toString().trim();
        // A phone number is optional but must pass Regex.checkPhone when given; role W is the one
        // case where it is required.
        if(!TextUtils.isEmpty(telNo)){
            if(!Regex.checkPhone(telNo)){
                T.showLong("请输入正确的手机号码");
                mTelNo.requestFocus();
                return;
            }
        } else if (mTypeNo == StaffTypeNo.W) {
            T.showShort("请填写配送员联系电话");
            return;
        }
        String pwd = mPwd.getText().toString().trim();
        String verifyPwd = mVerifyPwd.getText().toString().trim();


        POS_Staff staff;
        // When editing, the original object is changed in place, so the form values are written
        // into mStaff.
        if(isAdd){
            staff = new POS_Staff();
        }else{
            staff = mStaff;
        }
        staff.setStaffName(name);
        // 手机
        staff.setTelNo(telNo);
        // 可用状态
        staff.setDisabled(Disabled.values()[mDisable.getSelectedItemPosition()]);
        // 角色
        staff.setStaffTypeNo(mTypeNo);
        try{
            // 充值扣点
            staff.setRechargeDeductRate(Integer.parseInt(mEt_RechargeDeductRate.getText().toString()));
        }catch(NumberFormatException e){
            staff.setRechargeDeductRate(0);
        }
        // 保存快捷键中能力得的捷码到字符串
        StringBuilder sb2 = new StringBuilder();
        // HashSet order is unspecified, so the defaults may be written as "01,11" or "11,01"; the
        // result must be read as an unordered comma list.
        for (String value:mCashierCommission) {
            sb2.append(value);
            sb2.append(",");
        }
        String rights = sb2.toString();
        // 去掉末尾的逗号
        rights = rights.length() > 0 ? rights.substring(0,rights.length() - 1) : rights;
        // 获取到的所有收银员能力的捷码
        staff.setCashierCommission(rights);

        // 保存通用能力的捷码到字符串
        sb2 = new StringBuilder();
        for (String value:mCommonCommission) {
            sb2.append(value);
            sb2.append(",");
        }
        rights = sb2.toString();
        // 去掉末尾的逗号
        rights = rights.length() > 0 ? rights.substring(0,rights.length() - 1) : rights;
        // 获取到的所有通用能力的捷码
        staff.setCommonCommission(rights);

        if(isAdd){
            // 工号
            staff.setStaffCode(code);
            // Password checks come after the fields are filled; returning here leaves only the
            // new, unsaved object changed.
            if(TextUtils.isEmpty(pwd)){
                T.showShort("请输入密码");
                mPwd.setText("");
                mPwd.requestFocus();;
                return;
            }else{
                if(TextUtils.isEmpty(verifyPwd)){
                    T.showShort("请输入确认密码");
                    mVerifyPwd.setText("");
                    mVerifyPwd.requestFocus();
                    return;
                }else if(!pwd.equals(verifyPwd)){
                    T.showShort("两次输入密码不一致请重新输入");
                    mVerifyPwd.requestFocus();
                    return;
                }
            }
            // Only the MD5 digest of the password is stored.
            staff.setPassword(MD5Utils.encode(pwd));
            // 生成主键
            staff.setId(C.StoreId.concat(code));

            // Professional or enterprise cloud stores need the server to accept the record first;
            // the local row is then marked uploaded (1), while the local-only path marks it 0.
            if (C.isYun &&
                    ("professional".equals(C.storeVersionType) || "enterprise".equals(C.storeVersionType))){
                // 先提交到服务器
                final POS_Staff addedStaff = staff;
                VersionRequest.addStaff(getContext(), staff, new DisposeDataListener<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean backBaseBean) {
                        // 新增成功
                        insertPos_staff(addedStaff,1);
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        // On failure nothing is written locally and the dialog stays open for
                        // another try.
                        T.showShort("新增失败："+e.getEmsg());
                    }
                });
            }else {
                insertPos_staff(staff,0);
            }

        }else{
            // 编辑
            if(!TextUtils.isEmpty(pwd) || !TextUtils.isEmpty(verifyPwd)) {
                // Filling either password field means a change; both must match, so one filled and
                // one empty fails here.
                if(!pwd.equals(verifyPwd)){
                    T.showShort("两次输入密码不一致请重新输入");
                    mPwd.setText("");
                    mVerifyPwd.setText("");
                    mPwd.requestFocus();
                    return;
                }
                staff.setPassword(MD5Utils.encode(pwd));
            }

            // Same server-first rule as the add path; the local update only happens in onSuccess.
            if (C.isYun &&
                    ("professional".equals(C.storeVersionType) || "enterprise".equals(C.storeVersionType))){
                // 先提交到服务器
                final POS_Staff updatedStaff = staff;
                VersionRequest.updateStaff(getContext(), staff, new DisposeDataListener<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean backBaseBean) {
                        // 修改成功
                        updatePos_staff(updatedStaff);
                    }

                    @Override
                    public void onFailure(OkHttpException e) {
                        T.showShort("修改失败："+e.getEmsg());
                    }
                });
            }else {
                updatePos_staff(staff);
            }

        }
    }
    /**
     * Writes with replace and treats -1 as failure, reported as a duplicate code; on success the
     * row is marked not deleted, the listener is told and the dialog closes.
     */
    private void insertPos_staff(POS_Staff staff,int isUpload){
        POS_StaffWrite write = new POS_StaffWrite();
        staff.setIsUpload(isUpload);
        staff.setIsDelete(0);
        long id = write.replace(staff);
        if(id == -1){
            T.showShort("该工号已存在，请重新输入");
            mCode.requestFocus();
        }else{
            T.showShort(getString(R.string.add_success));
            listener.onClick(staff);
            dismiss();
        }
    }
    /**
     * A non-zero result from update counts as success. If the edited staff has the same id as
     * C.posStaff, the global copy is replaced so the current session sees the new values at once.
     */
    private void updatePos_staff(POS_Staff staff){
        POS_StaffWrite write = new POS_StaffWrite();
        long id = write.update(staff);
        if(id != 0){
            if(C.posStaff.getId().equals(staff.getId())){
                C.posStaff = staff;
            }
            T.showShort(R.string.update_success);
            if(listener != null){
                listener.onClick(staff);
            }
            dismiss();
        }else{
            T.showShort(R.string.update_failure);
        }
    }
    @Override
    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean b) {
        // cb_all only relays its state; each relayed setChecked re-enters this method for that
        // box, which updates the code set. Unticking a single box does not untick cb_all.
        if(button == cb_all){
            mCb_02单品改价.setChecked(b);
            mCb_03单品折扣.setChecked(b);
            mCb_04整单折扣.setChecked(b);
            mCb_05无单退货.setChecked(b);
            mCb_06有单退货.setChecked(b);
            mCb_07取消单据.setChecked(b);
            mCb_08库存查询.setChecked(b);
            mCb_09开钱箱.setChecked(b);
            mCb_10重印小票.setChecked(b);
            mCb_报表查询.setChecked(b);
            mCb_新增商品.setChecked(b);
            mCb_修改商品.setChecked(b);
            mCb_修改会员密码.setChecked(b);
            mCb_新增会员.setChecked(b);
            mCb_系统设置.setChecked(b);
            mCb_reverse.setChecked(b);
            return;
        }
        // Maps the box to its PERMISSION key and adds or removes that code.
        if (button == mCb_02单品改价) {
            cashierCommission(POS_Staff.PERMISSION.get("P_EDIT_COM_PRICE"), b);
        } else if (button == mCb_03单品折扣) {
            cashierCommission(POS_Staff.PERMISSION.get("P_COM_PRIVILEGE"), b);
        } else if (button == mCb_04整单折扣) {
            cashierCommission(POS_Staff.PERMISSION.get("P_WHOLE_DISCOUNT"), b);
        } else if (button == mCb_05无单退货) {
            cashierCommission(POS_Staff.PERMISSION.get("P_BACK"), b);
        } else if (button == mCb_06有单退货) {
            cashierCommission(POS_Staff.PERMISSION.get("P_BACK_ORDER"), b);
        } else if (button == mCb_07取消单据) {
            cashierCommission(POS_Staff.PERMISSION.get("P_CANCEL"), b);
        } else if (button == mCb_08库存查询) {
            cashierCommission(POS_Staff.PERMISSION.get("P_STOCK_QUERY"), b);
        } else if (button == mCb_09开钱箱) {
            cashierCommission(POS_Staff.PERMISSION.get("P_CASHBOX"), b);
        } else if (button == mCb_10重印小票) {
            cashierCommission(POS_Staff.PERMISSION.get("P_REPRINT_ORDER"), b);
        } else if (button == mCb_报表查询) {
            cashierCommission(POS_Staff.PERMISSION.get("P_ALL_REPORT"), b);
        } else if (button == mCb_新增商品) {
            cashierCommission(POS_Staff.PERMISSION.get("P_ADD_COM"), b);
        } else if (button == mCb_修改商品) {
            cashierCommission(POS_Staff.PERMISSION.get("P_EDIT_COM"), b);
        } else if (button == mCb_新增会员) {
            cashierCommission(POS_Staff.PERMISSION.get("P_ADD_VIP"), b);
        } else if (button == mCb_修改会员密码) {
            cashierCommission(POS_Staff.PERMISSION.get("P_EDIT_VIP_PWD"), b);
        } else if (button == mCb_系统设置) {
            cashierCommission(POS_Staff.PERMISSION.get("P_STORE_PARAM"), b);
        } else if (button == mCb_reverse) {
            cashierCommission(POS_Staff.PERMISSION.get("P_REVERSE"), b);
        }
    }

    /**
     * 收银员佣金
     * @param id
     * @param b
     */
    private void cashierCommission(String id,boolean b){
        // A key absent from PERMISSION yields null, which is ignored, so the set never holds null.
        if(id == null)  return;
        if (b){
            mCashierCommission.add(id);
        }else{
            mCashierCommission.remove(id);
        }
    }
    /**
     * 通用佣金
     * @param id
     * @param b
     */
    private void commonCommission(String id,boolean b){
        // Same add/remove rule for the common set; null ids are ignored.
        if(id == null)  return;
        if (b){
            mCommonCommission.add(id);
        }else{
            mCommonCommission.remove(id);
        }
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-up is handled; key-down returns false and passes through.
        if(event.getAction() != KeyEvent.ACTION_UP){
            return false;
        }
        if(keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER){
            // Moves focus from Code to Name to TelNo to Pwd to VerifyPwd; Enter on VerifyPwd is
            // consumed but focus stays there.
            switch (v.getId()){
                case R.id.Code:
                    mName.requestFocus();
                    break;
                case R.id.Name:
                    mTelNo.requestFocus();
                    break;
                case R.id.TelNo:
                    mPwd.requestFocus();
                    break;
                case R.id.Pwd:
                    mVerifyPwd.requestFocus();
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(int position) {
        // The position is used as an index into StaffTypeNo.values(), so the list order built in
        // setAdapterView has to match the enum's declaration order.
        mTypeNo = StaffTypeNo.values()[position];
        setRechargeDeductRateEnabled();
    }
    public void setRechargeDeductRateEnabled(){
        // Only role S can edit the rate; every other role gets a disabled field, though its text
        // is still parsed on submit.
        switch (mTypeNo){
            default:
                mEt_RechargeDeductRate.setEnabled(false);
                break;
            case S:
                mEt_RechargeDeductRate.setEnabled(true);
                break;
        }
    }
}
