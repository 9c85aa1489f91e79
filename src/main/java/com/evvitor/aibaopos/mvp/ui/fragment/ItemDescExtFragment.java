/*
 * Lets staff add a new sale item or edit an existing one: the item record (POS_Item_Spu), its spec
 * rows (POS_Item_Sku), stock rows, deduct settings, vendor, attribute groups and addition groups.
 * onCreate reads the mode, category and item from the arguments. bindViews and initView then build
 * the form, setView fills it, and initTask loads the remaining edit data in the background. The
 * spec rows in SpecsAdapter write straight into the SKU objects through text watchers. A save runs
 * execute, then check, then submit, which hands everything to FrontProxy.item with mHandler; a 200
 * message then either clears the form for another item or finishes the activity.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorbenor.netlibrary.okhttp.exception.OkHttpException;
import com.dorbenor.netlibrary.okhttp.listener.DisposeDataListener;
import com.google.gson.Gson;
import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.http.VersionRequest;
import com.evvitor.aibaopos.http.bean.BarCodeInfoBean;
import com.evvitor.aibaopos.http.bean.dao.ItemDto;
import com.evvitor.aibaopos.mvp.contract.AdditionContract;
import com.evvitor.aibaopos.mvp.contract.AttrContract;
import com.evvitor.aibaopos.mvp.presenter.AdditionPresenter;
import com.evvitor.aibaopos.mvp.presenter.AttrPresenter;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.CategoryFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.UnitFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.VendorFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Category;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemCommeal;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.POS_Unit;
import com.evvitor.aibaopos.storage.sql.bean.POS_Vendor;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition_group;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_spu_ext;
import com.evvitor.aibaopos.storage.sql.bean.base.DynamicAttr;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SpuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StockRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_VendorRead;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.enums.ItemType;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.MyDecimal;
import com.evvitor.aibaopos.utils.PinyingUtil;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.MyOnClickListener;
import com.evvitor.baselibrary.callback.MySuccessListener;
import com.evvitor.baselibrary.callback.OnUpTouchListener;
import com.evvitor.baselibrary.callback.TwoDecimalTextWatcher;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.SerializeUtils;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品基本信息
 */

public class ItemDescExtFragment extends MyFragment implements DisposeDataListener<BarCodeInfoBean>,
        View.OnKeyListener, TextWatcher, AttrContract.View, AdditionContract.View {
    /**
     * Read from the "data3" argument in onCreate. When true, the screen shows save-and-continue,
     * check() tests codes against the database, submit() inserts stock rows, and the type
     * drop-down stays enabled.
     */
    protected boolean isAdd;//新增商品
    /**
     * Its text is the SPU code. addSpese and check() build spec codes by appending a number to it,
     * and its change listener (this fragment) rebinds every spec row.
     */
    protected EditText mEtItemCode;//商品条码
    private List<POS_ItemCommeal> itemCommeals;
    private LinearLayout layout_1;
    private View mll_yun;
    private TextView mTv_category, mTv_Vendor;
    private EditText mEtItemName, mPYCode, et_validityDays;
    private Toolbar mToolbar;
    private TextView tv_unit, mTv_DeductValue;
    private Button mBt_saving, mBt_save;
    private ItemDto itemDto;
    private boolean isAddDefault;
    private MainActivity mainActivity;
    /**
     * pos_item_spuRead looks SPUs up by code in check(); posItemRead does the same for SKU codes.
     */
    private POS_Item_SpuRead pos_item_spuRead;
    private POS_Item_SkuRead posItemRead;
    private RecyclerView mRecyclerView;
    private ArrayList<POS_Unit> posUnits;
    private LinearLayout layoutSpecs,  layout_attrGroup, layout_additionGroup, layout_add_specs;//规格
    /**
     * Type chosen in the type drop-down. N shows the stock fields and makes submit create stock
     * records. S is refused together with the weighed flag in check(). G hides save-and-continue
     * when adding.
     */
    private ItemType selectItemType = ItemType.N;
    private RadioButton mStatus0, mStatus1, mRb_DeductType_R, mRb_DeductType_M, mRb_DeductType_N;
    private RadioGroup mStatus, mRg_DeductType;
    /**
     * Sale status written to the SPU and to every SKU: "0" for drop-down index 0 and "1" for index
     * 1.
     */
    private String status = "0";
    /**
     * Measure flag written to the SPU and the SKUs: P for drop-down index 0, Z for index 1.
     */
    private MeasureFlag flag = MeasureFlag.P;
    private XCDropDownListView dropDownStatus;
    private XCDropDownListView dropDownType, dropDownMeasureFlag;
    private CheckBox mIsPoint, mIsDiscount, mIsAddtionDiscount, IsLabelPrint;
    private SpecsAdapter mSpecsAdapter;
    /**
     * Same list object the adapter is built on, so rows added here appear in the list, and submit
     * reads the edited SKUs back through getData().
     */
    private List<POS_Item_Sku> mSpecsSku;
    private AdditionPresenter additionPresenter;
    private AttrPresenter attrPresenter;
    /**
     * Used by execute() for the item-name uniqueness query.
     */
    private POS_Item_SpuRead spuRead;
    private EditText mEt_DeductValue;
    /**
     * mDeductType is "N", "R" or "M" and is set only by the deduct radio group listener.
     * selectUnit is the unit name saved on the SPU; it is filled from the unit dialog, the barcode
     * lookup, preferences in add mode or the stored SPU in edit mode.
     */
    private String mDeductType, selectUnit;
    /**
     * Category from the "data" argument or from the category dialog. setView and generateSpu read
     * its name and id directly, so it must be non-null by the time the form is filled.
     */
    private POS_Category categorySelected;
    private boolean isRefreshAll;
    /**
     * Set before every execute(). When it is true, a 200 reply clears the form for another item;
     * when it is false, the activity finishes.
     */
    private boolean isContinue;
    /**
     * Optional callback told of each successful save, with the message object, the category and
     * isContinue.
     */
    MySuccessListener mListener = null;
    /**
     * Vendor picked in the vendor dialog, or loaded by initTask from the ext record's vendor id.
     * When it is null, no vendor id is written to the SKUs or the ext record.
     */
    private POS_Vendor mVendor;
    /**
     * SPU under edit, or null when adding. check() may set it to a soft-deleted SPU with the same
     * code; submit then reuses that record and its id instead of creating a new one.
     */
    private POS_Item_Spu mPosSpu;
    /**
     * Its selected state decides whether Enter in the code field starts the barcode lookup.
     * setView sets it to unselected.
     */
    private ImageView img_useYun;

    /**
     * Packs the category, the SPU and the mode into the arguments under "data", "data2" and
     * "data3". onCreate reads "data2" only when the mode is edit, so callers may pass null for an
     * add.
     */
    public static ItemDescExtFragment newInstance(POS_Category categorySelected, POS_Item_Spu sku, boolean isAdd) {

        Bundle args = new Bundle();
        args.putSerializable("data", categorySelected);
        args.putSerializable("data2", sku);
        args.putSerializable("data3", isAdd);
        ItemDescExtFragment fragment = new ItemDescExtFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews() {
        // The title reads mPosSpu and initMore calls both presenters, so onCreate must have run
        // before this.
        mll_yun = findViewById(R.id.ll_yun);
        mTv_Vendor = findViewById(R.id.tv_Vendor);
        mEtItemCode = (EditText) findViewById(R.id.etItemCode);
        mEtItemCode.addTextChangedListener(this);
        mEtItemName = (EditText) findViewById(R.id.etItemName);
        mPYCode = (EditText) findViewById(R.id.PYCode);
        mTv_category = (TextView) findViewById(R.id.tv_category);
        mBt_saving = (Button) findViewById(R.id.bt_saving);
        mBt_save = findViewById(R.id.bt_save);
        setViewClick(mBt_save, mBt_saving);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        mIsPoint = (CheckBox) findViewById(R.id.IsPoint);
        mStatus = (RadioGroup) findViewById(R.id.Status);
        mStatus0 = (RadioButton) findViewById(R.id.Status0);
        mStatus1 = (RadioButton) findViewById(R.id.Status1);
        mRg_DeductType = findViewById(R.id.rg_DeductType);
        mRb_DeductType_N = findViewById(R.id.rb_DeductType_N);
        mRb_DeductType_R = findViewById(R.id.rb_DeductType_R);
        mRb_DeductType_M = findViewById(R.id.rb_DeductType_M);
        mTv_DeductValue = findViewById(R.id.tv_DeductValue);
        mEt_DeductValue = findViewById(R.id.et_DeductValue);
        et_validityDays = findViewById(R.id.et_validityDays);
        img_useYun = findViewById(R.id.img_useYun);
        IsLabelPrint = findViewById(R.id.IsLabelPrint);
        mIsDiscount = findViewById(R.id.IsDiscount);
        mIsAddtionDiscount = findViewById(R.id.IsAddictionDiscount);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle(mPosSpu == null ? "新增商品" : "编辑商品");
        dropDownStatus = findViewById(R.id.drop_down_status);
        dropDownType = findViewById(R.id.drop_down_type);
        dropDownMeasureFlag = findViewById(R.id.drop_down_MeasureFlag);
        // Save-and-continue is shown only in add mode. selectType hides it again when a combo type
        // is chosen.
        if (isAdd) {
            mBt_saving.setVisibility(View.VISIBLE);
        } else {
            mBt_saving.setVisibility(View.GONE);
        }
        ArrayList<String> dropData = new ArrayList<>();
        dropData.add("启用");
        dropData.add("停售");
        dropDownStatus.setItemsData(dropData);
        dropDownStatus.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        status = "0";
                        break;
                    case 1:
                        status = "1";
                        break;
                }
            }
        });
        // The position is turned into a type through the item's text in selectType, because the
        // list built by buildTypeList differs between modes.
        dropDownType.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                selectType(position);
            }
        });
        ArrayList<String> dropWeight = new ArrayList<>();
        dropWeight.add("普通");
        dropWeight.add("计重");
        dropDownMeasureFlag.setItemsData(dropWeight);
        // Index 0 maps to P and index 1 maps to Z, matching the order of dropWeight above.
        dropDownMeasureFlag.setOnItemClickListener(position -> {
            switch (position) {
                case 0:
                    flag = MeasureFlag.P;
                    break;
                case 1:
                    flag = MeasureFlag.Z;
                    break;
            }
        });
        layoutSpecs = (LinearLayout) findViewById(R.id.layout_specs);
        layout_1 = (LinearLayout) findViewById(R.id.layout_1);
        layout_add_specs = (LinearLayout) findViewById(R.id.layout_add_specs);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager llm = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                //解决崩溃
                //java.lang.IndexOutOfBoundsException: Inconsistency detected. Invalid view holder adapter positionViewHolder
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        };
        // setHasFixedSize tells RecyclerView that its own size does not depend on the adapter
        // contents. The adapter is built on mSpecsSku, so both refer to the same list.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setLayoutManager(llm);
        mSpecsSku = new ArrayList<>();
        mSpecsAdapter = new SpecsAdapter(mSpecsSku);
        mRecyclerView.setAdapter(mSpecsAdapter);
        //拖动
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            // Drag is allowed up and down. Swipe directions are declared, but
            // isItemViewSwipeEnabled returns false, so rows are never swiped away and onSwiped
            // stays empty.
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //上下拖动，左右滑动
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Returning true tells the helper the move was accepted, so it keeps dragging the
                // row over the next targets.
                mSpecsAdapter.onMove(source.getAdapterPosition(), target.getAdapterPosition());//数据交换
                return true;
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            // A long press anywhere on a row starts a drag. The sort handle in onBindViewHolder
            // also starts one on touch down.
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            }
        });
        helper.attachToRecyclerView(mRecyclerView);
        // The adapter keeps the helper so that the sort handle's touch listener can call
        // startDrag.
        mSpecsAdapter.setItemTouchHelper(helper);
        // iniStockView reads selectItemType. initMore looks up layout_additionGroup and
        // layout_attrGroup, which the setViewClick call after it registers for clicks, so that
        // call must come after initMore.
        iniStockView();
        initMore();
        setViewClick(mTv_Vendor, layout_add_specs, layout_additionGroup, layout_attrGroup);
    }

    /**
     * Three tabs share one screen. Each check change first hides all three scroll views, then
     * shows the one for the checked button, so at most one is visible after any change.
     */
    private void initMore() {
        final ScrollView sv_basic = findViewById(R.id.sv_basic);
        final ScrollView sv_more = findViewById(R.id.sv_more);
        final ScrollView sv_attr = findViewById(R.id.sv_attr);
        RadioGroup rg= findViewById(R.id.rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sv_basic.setVisibility(View.GONE);
                sv_more.setVisibility(View.GONE);
                sv_attr.setVisibility(View.GONE);
                switch (checkedId) {
                    case R.id.rb_basic:
                        sv_basic.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_addition:
                        sv_more.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_attr:
                        sv_attr.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        layout_additionGroup = findViewById(R.id.layout_addGroup);
        layout_attrGroup=findViewById(R.id.layout_attrGroup);
        LinearLayout ll_attr = findViewById(R.id.ll_attr);
        // The presenters receive these containers to render attribute and addition groups into.
        // Both presenter objects are created in onCreate, which must already have run.
        attrPresenter.bindViews(ll_attr);
        LinearLayout ll_addition = findViewById(R.id.ll_addition);
        additionPresenter.bindViews(ll_addition);
    }


    /**
     * Keeps the stock header labels in line with the rows drawn by onBindViewHolder. Initial stock
     * appears only when adding an N item; min and max stock appear whenever the type is N; all are
     * hidden for S and G. Example: editing an N item shows min and max but not initial stock.
     */
    private void iniStockView() {
        View tv_initStock = findViewById(R.id.tv_initStock);
        if (isAdd) {//新增商品
            if (selectItemType == ItemType.N) {//商品
                tv_initStock.setVisibility(View.VISIBLE);
                findViewById(R.id.line_initStock).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_minStock).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_maxStock).setVisibility(View.VISIBLE);
            } else {//服务
                tv_initStock.setVisibility(View.GONE);
                findViewById(R.id.line_initStock).setVisibility(View.GONE);
                findViewById(R.id.tv_minStock).setVisibility(View.GONE);
                findViewById(R.id.tv_maxStock).setVisibility(View.GONE);
            }
        } else {
            tv_initStock.setVisibility(View.GONE);
            findViewById(R.id.line_initStock).setVisibility(View.GONE);
            if (selectItemType == ItemType.N) {//商品
                findViewById(R.id.tv_minStock).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_maxStock).setVisibility(View.VISIBLE);
            } else {//服务
                findViewById(R.id.tv_minStock).setVisibility(View.GONE);
                findViewById(R.id.tv_maxStock).setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onMultiClick(View v) {
        // The chosen vendor updates mVendor and its label at once. It is saved, through initCommon
        // and the ext record, only when the item is saved.
        if (v == mTv_Vendor) {
            VendorFragment vendorFragment = VendorFragment.newInstance(false);
            vendorFragment.setListener(new MyOnClickListener() {
                @Override
                public void onClick(Object... objects) {
                    mVendor = (POS_Vendor) objects[0];
                    mTv_Vendor.setText(mVendor.getVendorName());
                }
            });
            vendorFragment.show(getChildFragmentManager(), null);
        } else if (mBt_saving == v) {
            if (isAdd) {
                isContinue = true;
                execute();
            }
        } else if (mBt_save == v) {
            if (isAdd) {
                isContinue = false;
                execute();
            } else {
                if (C.posStaff.getPermissions("P_EDIT_COM")) {
                    isContinue = false;
                    execute();
                } else {
                    T.showShort("该员工无编辑商品权限");
                }
            }
        } else {
            super.onMultiClick(v);
        }
    }

    @Override
    public void onClick(View v) {
        // A new spec row is numbered from the current row count plus one. With two rows and code
        // 6901, the new code is first tried as 690103.
        if (layout_add_specs == v) {//添加规格
            addSpese(mSpecsAdapter.getItemCount() + 1);
        } else if (layout_attrGroup == v) {//添加属性组
            // Each click adds one empty attribute or addition group through its presenter.
            attrPresenter.attrGroup(new DynamicAttr());
        } else if (layout_additionGroup == v) {
            additionPresenter.additionGroup(new Pos_item_addition_group());
        } else {
            super.onClick(v);
        }
    }

    /**
     * Builds the candidate code from the item code plus a count padded to two digits. If any row
     * already has that code, it retries with count+1. Example: item 6901 with rows 690101 and
     * 690103 and count 3 tries 690103, finds it taken, and adds 690104. A count above 99 gives
     * three digits, since %02d only pads.
     */
    private void addSpese(int count) {//新增商品时添加默认规格
        String subCode = mEtItemCode.getText().toString() + String.format("%02d", count);
        for (POS_Item_Sku posItemSku : mSpecsAdapter.getData()) {
            if (subCode.equals(posItemSku.getItemCode())) {
                addSpese(count + 1);
                return;
            }
        }
        POS_Item_Sku posItemSku = new POS_Item_Sku();
        posItemSku.setItemCode(subCode);//自动生成规格商品条码+01、+02
        mSpecsSku.add(posItemSku);
        // Redraws every row. emptyView and initView rely on this to show the default spec.
        mSpecsAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the fragment's context, which is null while the fragment is not attached.
     */
    @Override
    public Context getC() {
        return getContext();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // F1 and F2 click the save-and-continue and save buttons, so the mode and permission
        // checks in onMultiClick apply to the keys as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_F1:
                mBt_saving.performClick();
                return true;
            case KeyEvent.KEYCODE_F2:
                mBt_save.performClick();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu ids 9 and 22 set isContinue the same way as the two buttons and then call
        // execute().
        switch (item.getItemId()) {
            case 9://保存并新增
                isContinue = true;
                execute();
                return true;
            case 22://保存
                isContinue = false;
                execute();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates the presenters and the three database readers before any view work, because
        // bindViews, initMore and check() use them. isAddDefault keeps the starting mode next to
        // isAdd.
        super.onCreate(savedInstanceState);
        mainActivity = MainActivity.getThis();
        attrPresenter = new AttrPresenter(this);
        additionPresenter = new AdditionPresenter(this);
        isContinue = false;
        pos_item_spuRead = new POS_Item_SpuRead();
        posItemRead = new POS_Item_SkuRead();
        spuRead = new POS_Item_SpuRead();
        categorySelected = (POS_Category) getArguments().getSerializable("data");
        isAddDefault=isAdd = getArguments().getBoolean("data3");
        // In add mode mPosSpu stays null here. bindViews uses that for the title, and submit uses
        // it to create a new SPU.
        if (!isAdd)
            mPosSpu = (POS_Item_Spu) getArguments().getSerializable("data2");
    }

    @Override
    protected void initView() {
        // Order matters here. initDeductType must check a radio button after its listener is set.
        // setView fills the form and starts initTask. The default spec is added only after
        // setView, so it is built from the newly generated item code.
        setViewClick(mTv_category, tv_unit);
        initDeductType();
        // The dialog opens when the touch is released. The chosen category replaces
        // categorySelected, which generateSpu saves as the item's category id.
        mTv_category.setOnTouchListener(new OnUpTouchListener() {

            @Override
            public void onUpTouch(View v, MotionEvent event) {
                CategoryFragment categoryFragment = CategoryFragment.newInstance(false);
                categoryFragment.setListener(new MyOnClickListener() {
                    @Override
                    public void onClick(Object... objects) {
                        categorySelected = (POS_Category) objects[0];
                        mTv_category.setText(categorySelected.getCateName());
                    }
                });
                categoryFragment.show(getChildFragmentManager(), null);
            }
        });
        tv_unit.setOnTouchListener(new OnUpTouchListener() {

            @Override
            public void onUpTouch(View v, MotionEvent event) {
                // The chosen unit's name goes to selectUnit and the label, and the unit list
                // passed as the second object is kept in posUnits.
                UnitFragment unitFragment = UnitFragment.newInstance();
                unitFragment.setListener(new MyOnClickListener() {
                    @Override
                    public void onClick(Object... objects) {
                        selectUnit = ((POS_Unit) objects[0]).getUnitName();
                        posUnits = (ArrayList<POS_Unit>) objects[1];
                        tv_unit.setText(selectUnit);
                    }
                });
                unitFragment.show(getChildFragmentManager(), null);
            }
        });
        setView();
        if (isAdd) {
            addSpese(mSpecsAdapter.getItemCount() + 1); //新增商品,默认显示添加第一个规格
        }
        dropDownType.setEnabled(isAdd);//编辑时不可修改
    }


    /**
     * The listener is attached before any button is checked so that the programmatic check below
     * runs it, setting mDeductType and the value field's visibility. Without that, mDeductType
     * would stay null and initCommon would fail when it calls equals on it.
     */
    private void initDeductType() {
        mRg_DeductType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_DeductType_R:
                        mDeductType = "R";
                        mTv_DeductValue.setVisibility(View.VISIBLE);
                        mEt_DeductValue.setVisibility(View.VISIBLE);
                        // R shows a percentage field and M an amount field. Both use the same
                        // mEt_DeductValue, which initCommon parses as a double.
                        mTv_DeductValue.setText("提成比率(%)：");
                        break;
                    case R.id.rb_DeductType_M:
                        mDeductType = "M";
                        mTv_DeductValue.setVisibility(View.VISIBLE);
                        mEt_DeductValue.setVisibility(View.VISIBLE);
                        mTv_DeductValue.setText("提成金额：");
                        break;
                    default:
                        mDeductType = "N";
                        mTv_DeductValue.setVisibility(View.GONE);
                        mEt_DeductValue.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // In edit mode the stored deduct type picks the radio button. The stored value fills the
        // field even for type N, where the field stays hidden.
        if (!isAdd) {
            switch (mPosSpu.getDeductType()) {
                case M:
                    mRb_DeductType_M.setChecked(true);
                    break;
                case R:
                    mRb_DeductType_R.setChecked(true);
                    break;
                case N:
                    mRb_DeductType_N.setChecked(true);
                    break;
            }
            mEt_DeductValue.setText(String.valueOf(mPosSpu.getDeductValue()));
        } else {
            mRb_DeductType_N.setChecked(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Code 200 ends a save; submit passes mHandler to FrontProxy.item for it. Other codes, such as
     * the -2 messages posted by check(), go to the base handler. The success toast appears only
     * when a listener is set, and the listener runs before the form is reset or the activity
     * finishes.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                if (mListener != null) {
                    mListener.success(msg.obj, categorySelected, isContinue);
                    T.showShort(getString(R.string.save_success));
                }
                if (isContinue) {
                    emptyView();
                } else {
                    getActivity().finish();
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Prepares the form for the next item after save-and-continue. Dropping mPosSpu makes submit
     * create a new SPU. The new code is set before addSpese(1), so the default spec becomes that
     * code plus 01. Category, unit, type, flag, vendor and check boxes keep their values, while
     * the addition groups are reset through the presenter.
     */
    private void emptyView() {
        mPosSpu = null;
        String itemCode = SqlUtils.itemCode();
        mEtItemCode.setText(itemCode);
        mEtItemCode.requestFocus();
        mEtItemName.setText("");
        mSpecsSku.clear();
        addSpese(1);//默认添加一个规格01
        mSpecsAdapter.notifyDataSetChanged();
        additionPresenter.reset();
    }

    /**
     * Validates in a fixed order and stops at the first failure, posting a -2 message with the
     * text to mHandler. Besides validating, it fills empty spec codes and may switch mPosSpu to a
     * soft-deleted record.
     */
    private boolean check() {
        String itemCode = mEtItemCode.getText().toString().trim();
        if (TextUtils.isEmpty(itemCode)) {
            mHandler.sendMessage(mHandler.obtainMessage(-2, "请输入商品条码"));
            mEtItemCode.requestFocus();
            return false;
        }
        String itemName = mEtItemName.getText().toString().trim();
        if (TextUtils.isEmpty(itemName)) {
            mHandler.sendMessage(mHandler.obtainMessage(-2, "请输入商品名称"));
            mEtItemName.requestFocus();
            return false;
        }
        // The 50 limit is measured with String.length, so it counts UTF-16 units of the trimmed
        // name.
        if (itemName.length() > 50) {
            mHandler.sendMessage(mHandler.obtainMessage(-2, "商品名称不得超过50个字符"));
            mEtItemName.requestFocus();
            return false;
        }

        //服务商品不可计重
        if (selectItemType==ItemType.S&&flag==MeasureFlag.Z) {
            mHandler.sendMessage(mHandler.obtainMessage(-2, "服务商品不可计重"));
            return false;
        }

        //检查商品条码
        if (isAdd) {//只有新增的时候才去检查
            POS_Item_Spu posSpu = pos_item_spuRead.getItemCode(itemCode);
            if (posSpu != null) {
                if (!posSpu.isDelete()) {
                    mHandler.sendMessage(mHandler.obtainMessage(-2, "该商品已存在，请重新输入商品条码：" + posSpu.getItemCode()));
                    return false;
                } else {
                    posSpu.setIsDelete(false);
                    mPosSpu = posSpu;
                }
            }
        }
        //检查规格条码
        List<POS_Item_Sku> posSkus = mSpecsAdapter.getData();
        if (posSkus.size() == 0) {
            mHandler.sendMessage(mHandler.obtainMessage(-2, "请添加规格"));
            return false;
        }
        //检查规格条码,规格名称
        Map<String, Integer> codeMap = new HashMap<>();
        // Rows are checked in list order. An empty code becomes the item code plus the row index
        // padded to three digits, so row 0 of item 6901 gets 6901000, and the new code is written
        // into the SKU.
        for (int i = 0; i < posSkus.size(); i++) {
            POS_Item_Sku posSku = posSkus.get(i);
            String itemCodeSku = posSku.getItemCode();
            if (TextUtils.isEmpty(itemCodeSku)) {
                itemCodeSku = mEtItemCode.getText() + String.format("%03d", i);
                posSku.setItemCode(itemCodeSku);
            }
            // In add mode, a live SKU with the same code refuses the save. A deleted one has its
            // delete flag cleared on the object read here.
            if (isAdd) {//只有新增的时候才去检查
                POS_Item_Sku posItem = posItemRead.getItemCode(itemCodeSku);
                if (posItem != null) {
                    if (!posItem.isDelete()) {
                        mHandler.sendMessage(mHandler.obtainMessage(-2, "该商品已存在，请重新输入规格条码：" + posSku.getItemCode()));
                        return false;
                    } else {
                        posItem.setIsDelete(false);
                    }
                }
            }
            // A single spec may have an empty name. With two or more specs, every name must be
            // filled, and a name over 150 characters is refused in every case.
            if (posSkus.size() > 1) {//多规格，规格名称不能为空
                if (TextUtils.isEmpty(posSku.getSpecs1())) {
                    mHandler.sendMessage(mHandler.obtainMessage(-2, "请输入规格名称"));
                    return false;
                }
            }
            if (posSku.getSpecs1() != null && posSku.getSpecs1().length() > 150) {
                mHandler.sendMessage(mHandler.obtainMessage(-2, "规格名称字符长度不能大于150"));
                return false;
            }
            // Counts how many rows use each code; a count above 1 after the loop means two rows
            // share a code. Example: rows 690101, 690102 and 690101 give 690101 a count of 2, and
            // the message names 690101.
            Integer value = codeMap.get(posSku.getItemCode());
            if (value == null) {
                codeMap.put(posSku.getItemCode(), 1);
            } else {
                codeMap.put(posSku.getItemCode(), value + 1);
            }
        }
        for (String code : codeMap.keySet()) {
            Integer value = codeMap.get(code);
            if (value > 1) {
                mHandler.sendMessage(mHandler.obtainMessage(-2, "规格条码[" + code + "]重复"));
                return false;
            }
        }
        return true;
    }

    private double getValue(EditText editText) {
        try {
            return Double.parseDouble(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * check() runs first, then the name must not match another item. Add mode searches by name
     * alone; edit mode passes the item code as well. Only after both pass does submit() build and
     * save the records.
     */
    private void execute() {
        if (!check()) {
            return;
        }
        List<POS_Item_Spu> result = isAdd ? spuRead.getItemName(mEtItemName.getText().toString().trim()) : spuRead.getItemName(mEtItemName.getText().toString().trim(), mEtItemCode.getText().toString().trim());
        if (result.size() > 0) {
            T.showLong("此商品名称已存在，请重新命名");
            return;
        }
        submit();
    }

    /**
     * Works on a local reference: the SPU under edit, the record revived by check(), or a new SPU
     * with a fresh UUID, the staff id and the store id. getAddition is given an empty list for the
     * groups, and the save goes ahead when it returns true.
     */
    private void submit() {
        List<POS_Item_Sku> skus = new ArrayList<>();
        List<POS_Stock> stocks = new ArrayList<>();
        POS_Item_Spu mPosSpu = this.mPosSpu;
        if (mPosSpu == null) {
            String posSpuId = SqlUtils.getUUID();
            mPosSpu = new POS_Item_Spu();
            mPosSpu.setId(posSpuId);
            mPosSpu.setCreatedBy(C.posStaff.getId());
            mPosSpu.setStoreId(C.StoreId);
        }
        ArrayList<Pos_item_addition_group> posAdditionGroups = new ArrayList<>();//加料组
        boolean invalidAddition = additionPresenter.getAddition(posAdditionGroups);
        if (invalidAddition) {
            // null after the attribute check has toasted (e.g. a repeated group name): nothing is saved
            List<DynamicAttr> attrGroup = this.attrPresenter.getAttrGroup();
            if (attrGroup == null) return;
            // The groups the SPU held before this save are kept in posAdditionGroups1 and handed
            // to FrontProxy.item, while the SPU itself gets the list from the presenter.
            mPosSpu.setHasAddition(1);
            ArrayList<Pos_item_addition_group> posAdditionGroups1 = mPosSpu.getPosAdditionGroups();
            mPosSpu.setPosAdditionGroups(posAdditionGroups);
            // The ext record shares the SPU id. It holds the validity days, the vendor id and the
            // attribute groups as JSON made by Gson. A blank or non-numeric validity field saves
            // 0.
            Pos_item_spu_ext pos_item_spu_ext = mPosSpu.getPos_item_spu_ext();
            if (pos_item_spu_ext == null) {
                pos_item_spu_ext = new Pos_item_spu_ext();
                pos_item_spu_ext.setId(mPosSpu.getId());
            }
            int validityDays;
            try {
                validityDays = Integer.parseInt(et_validityDays.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                validityDays = 0;
            }
            pos_item_spu_ext.setValidityDays(validityDays);
            if (mVendor != null) pos_item_spu_ext.setVendorId(mVendor.getId());//供应商
            pos_item_spu_ext.setDynamicAttr(new Gson().toJson(attrGroup));
            mPosSpu.setPos_item_spu_ext(pos_item_spu_ext);//动态属性
            // generateSpu copies the form fields onto this same object. N items are marked as
            // stocked on the SPU here and on each SKU below.
            POS_Item_Spu posSpu = generateSpu(mPosSpu);
            if (ItemType.N.compareTo(selectItemType) == 0) {//商品
                posSpu.setIsStock(true);
            }
            List<POS_Item_Sku> data = mSpecsAdapter.getData();
            for ( int i = 0; i < data.size(); i++) {
                POS_Item_Sku sku = data.get(i);
                String specs = sku.getSpecs1();
                if (!TextUtils.isEmpty(specs)) {
                    specs = specs + ",";
                }
                // initCommon writes the form values shared by all specs into each SKU, then the
                // SKU's deduct values are copied up to the SPU. Every SKU gets the same values, so
                // the SPU ends up with them too.
                initCommon(sku);
                // 导购提成存在SPU上，POS_SalesDetail.setPosSPU 从SPU读取
                posSpu.setDeductType(sku.getDeductType());
                posSpu.setDeductValue(sku.getDeductValue());
                // Only SKUs without an id get a new UUID and the SPU id; existing rows keep both.
                if (TextUtils.isEmpty(sku.getId())) {
                    sku.setId(SqlUtils.getUUID());
                    sku.setSpuId(posSpu.getId());
                }
                // A new N item gets one stock row per SKU, and the unit is stored in preferences
                // so initTask offers it for the next new item. On edit, the existing stock row is
                // read by SKU id, and a missing one is created for N items.
                if (isAdd) {//只有新增的时候才插入库存记录
                    if (ItemType.N.compareTo(selectItemType) == 0) {//商品
                        sku.setIsStock(true);
                        stocks.add(getStock(sku));
                    }
                    Sp.setUnit(selectUnit);
                } else {
                    POS_Stock posStock = new POS_StockRead().getItemId(sku.getId());
                    if (ItemType.N.compareTo(selectItemType) == 0) {//商品
                        if (posStock == null) {//库存
                            posStock = getStock(sku);
                        }
                        sku.setIsStock(true);
                    }
                    stocks.add(posStock);
                }
                // The type is stored by enum name, such as "N".
                sku.setItemType(selectItemType.name());
            }
            // The SPU's own specs text is cleared because the spec names are kept on the SKUs.
            // FrontProxy.item receives the SKUs, SPU, stock rows, the earlier groups, the mode and
            // mHandler.
            posSpu.setSpecs("");
            FrontProxy.instance().item(data, posSpu, stocks, posAdditionGroups1, isAdd, mHandler);

            return;
        }
        mPosSpu.setHasAddition(0);
    }

    /**
     * Copies values shared by all specs: creator, store, name, status, measure flag, deduct type,
     * PY code and vendor. The deduct value is parsed only for R and M, and text that does not
     * parse saves 0; for N the SKU keeps whatever value it had. mDeductType must already be set,
     * since equals is called on it.
     */
    private void initCommon(POS_Item_Sku sku) {
        sku.setCreatedBy(C.posStaff.getId());
        sku.setStoreId(C.StoreId);
        sku.setItemName(mEtItemName.getText().toString().trim());
        sku.setStatus(status);
        sku.setMeasureFlag(flag);
        sku.setDeductType(mDeductType);
        sku.setPyCode(mPYCode.getText().toString().trim());
        if (!mDeductType.equals("N")) {
            try {
                sku.setDeductValue(Double.parseDouble(mEt_DeductValue.getText().toString()));
            } catch (NumberFormatException e) {
                sku.setDeductValue(0);
            }
        }
        if (mVendor != null) {
            sku.setVendorId(mVendor.getId());//供应商
        }
    }


    /**
     * The stock row uses the SKU's id both as its own id and as the item id, which is how submit
     * finds it again on edit. Its quantity is the initial stock typed in the row. It must be
     * called after the SKU has its id, SPU id and store id, as submit does.
     */
    private POS_Stock getStock(POS_Item_Sku sku) {//新增时需要添加库存记录
        POS_Stock posStock = new POS_Stock();
        posStock.setId(sku.getId());
        posStock.setSpuId(sku.getSpuId());
        posStock.setStoreId(sku.getStoreId());
        posStock.setItemId(sku.getId());
        posStock.setItemCode(sku.getItemCode());
        posStock.setQty(sku.getInitStock());
        return posStock;
    }

    /**
     * Fills the SPU from the form and the global store and staff values. Check boxes are saved as
     * 1 or 0, except label print, which is passed as a boolean. Times use the pattern yyyy-MM-dd
     * HH:mm:ss. In add mode createdBy becomes the staff name, replacing the staff id that submit
     * set on a new SPU.
     */
    private POS_Item_Spu generateSpu(POS_Item_Spu posSpu) {
        posSpu.setStoreId(C.StoreId);
        posSpu.setStoreSysCode(C.StoreSysCode);
        posSpu.setItemName(mEtItemName.getText().toString().trim());
        posSpu.setItemCode(mEtItemCode.getText().toString().trim());
        posSpu.setPyCode(mPYCode.getText().toString().trim());
        posSpu.setCateId(categorySelected.getId());
        posSpu.setItemType(selectItemType.name());
        posSpu.setMeasureFlag(flag);
        posSpu.setIsPoint(mIsPoint.isChecked() ? 1 : 0);
        posSpu.setIsDiscount(mIsDiscount.isChecked() ? 1 : 0);
        posSpu.setIsAdditionDiscount(mIsAddtionDiscount.isChecked() ? 1 : 0);
        posSpu.setStatus(status);
        posSpu.setUnitName(selectUnit);
        if (isAdd) {
            posSpu.setCreatedTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
            posSpu.setCreatedBy(C.posStaff.getStaffName());
        }
        posSpu.setLastUpdateTime(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        posSpu.setLastUpdateBy(C.posStaff.getStaffName());
        posSpu.setPyCode(mPYCode.getText().toString().trim());
        posSpu.setIsLabelPrint(IsLabelPrint.isChecked());
        return posSpu;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_commodity_ext;
    }

    /**
     * Refreshes the main item list through the activity captured in onCreate when isRefreshAll is
     * true.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (isRefreshAll) {
            mainActivity.mainItemFragment.notifyDataSetChanged();
        }
    }

    /**
     * Must be set before a save completes for handleMessage to report it.
     */
    public void setListener(MySuccessListener listener) {
        this.mListener = listener;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Reads data in doInBackground and applies it to views in onPostExecute, which AsyncTask runs
     * on the main thread. Add mode only restores the last unit from preferences. Edit mode also
     * reads the vendor, the addition groups, the attribute groups and the validity days.
     */
    private void initTask() {
        new AsyncTask<Void, Void, Void>() {
            private ArrayList<Pos_item_addition_group> posAdditionGroups;
            private List<DynamicAttr> posDynamicAttr;

            @Override
            protected Void doInBackground(Void... params) {
                if (isAdd) {
                    String unit = Sp.getUnit();
                    selectUnit = unit;
                } else {
                    selectUnit = mPosSpu.getUnitName();
                    // The vendor is kept on the item's ext record; SKU rows have no vendor column.
                    Pos_item_spu_ext spuExt = mPosSpu.getPos_item_spu_ext();
                    if (spuExt != null && !TextUtils.isEmpty(spuExt.getVendorId())) {
                        POS_VendorRead vendorRead = new POS_VendorRead();
                        mVendor = vendorRead.idN(spuExt.getVendorId());
                    }
                    if (mPosSpu.getPosAdditionGroups() != null) {//加料组
                        posAdditionGroups = null;
                        try {
                            // The addition groups go through a serialize and deserialize round
                            // trip before reaching the presenter. If either step throws, the list
                            // stays null and no groups are shown.
                            posAdditionGroups = (ArrayList<Pos_item_addition_group>) SerializeUtils.serializeToObject(SerializeUtils.serialize(mPosSpu.getPosAdditionGroups()));
                        } catch (IOException e) {
                        } catch (ClassNotFoundException e) {
                        }
                    }
                    Pos_item_spu_ext pos_item_spu_ext = mPosSpu.getPos_item_spu_ext();
                    if (pos_item_spu_ext != null) {
                        posDynamicAttr = pos_item_spu_ext.getPosDynamicAttr();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Views are touched only here. The fields set in doInBackground are read after it
                // has finished.
                if (isAdd) {
                    tv_unit.setText(selectUnit);
                } else {
                    tv_unit.setText(mPosSpu.getUnitName());
                    if (mVendor != null) {
                        mTv_Vendor.setText(mVendor.getVendorName());
                    } else {
                        // With no vendor id, or no vendor found for it, the label shows 无供应商.
                        mTv_Vendor.setText("无供应商");
                    }
                    // Each stored group and attribute is added through the same presenter calls
                    // the add buttons use, so they appear as editable groups.
                    if (posAdditionGroups != null) {//新增加料组
                        for (Pos_item_addition_group posAdditionGroup : posAdditionGroups) {
                            additionPresenter.additionGroup(posAdditionGroup);
                        }
                    }
                    if (posDynamicAttr != null) {//新增属性
                        for (DynamicAttr dynamicAttr : posDynamicAttr) {
                            attrPresenter.attrGroup(dynamicAttr);
                        }
                    }
                    Pos_item_spu_ext posItemSpuExt = mPosSpu.getPos_item_spu_ext();
                    if (posItemSpuExt != null) {
                        et_validityDays.setText(String.valueOf(posItemSpuExt.getValidityDays()));
                    }
                }
            }
        }.execute();
    }

    /**
     * Fills the form for one of two modes. In edit mode the PY code is set before the item name,
     * and the name's watcher is attached only at the end, so the stored PY code is not replaced by
     * a generated one. In add mode it shows the default type and flag and a new code from
     * SqlUtils.itemCode(), selected so that typing or a scan replaces it.
     */
    private void setView() {
        setOnKeyListener(mEtItemCode, mEtItemName, mPYCode);
        // Toggling points rebinds the spec rows, whose point fields are enabled only while this
        // box is checked.
        mIsPoint.setOnCheckedChangeListener((compoundButton, b) -> {
            mSpecsAdapter.notifyDataSetChanged();
        });
        mTv_category.setText(categorySelected.getCateName());
        if (!isAdd&&mPosSpu!=null) {//编辑商品
            mPYCode.setText(mPosSpu.getPyCode());
            IsLabelPrint.setChecked(mPosSpu.getIsLabelPrint() == 1);
            mIsPoint.setChecked(mPosSpu.getIsPoint() == 1);
            mIsDiscount.setChecked(mPosSpu.getIsDiscount() == 1);
            mIsAddtionDiscount.setChecked(mPosSpu.getIsAdditionDiscount() == 1);
            mEtItemCode.setEnabled(false);
            mEtItemName.setText(mPosSpu.getItemName());
            mEtItemCode.setText(mPosSpu.getItemCode());
            mEtItemCode.setText(mPosSpu.getItemCode());
            selectUnit = mPosSpu.getUnitName();
            // The rows show the SPU's own SKU objects, so edits in the list change those objects
            // directly.
            mSpecsSku.clear();
            mSpecsSku.addAll(mPosSpu.getPosSKU());
            mSpecsAdapter.notifyDataSetChanged();
            String itemType = mPosSpu.getItemType();
            // N and S items get the list 普通, 服务, with N at index 0 and S at index 1. Any other
            // type gets a list holding only 组合 at index 0.
            if (ItemType.N.name().compareTo(itemType) == 0) {
                buildTypeList(true, true, false);
                dropDownType.selectItem(0);
            } else if (ItemType.S.name().compareTo(itemType) == 0) {
                buildTypeList(true, true, false);
                dropDownType.selectItem(1);
            } else {
                buildTypeList(false, false, true);
                dropDownType.selectItem(0);
            }
            flag = mPosSpu.getMeasureFlag();
            if (mPosSpu.getMeasureFlag().compareTo(MeasureFlag.P) == 0) {
                dropDownMeasureFlag.selectItem(0);
            } else {
                dropDownMeasureFlag.selectItem(1);
            }
            // Status "0" selects index 0; any other value selects index 1. The radio buttons
            // mStatus0 and mStatus1 follow the same choice.
            status = mPosSpu.getStatus();
            if ("0".equals(mPosSpu.getStatus())) {
                dropDownStatus.selectItem(0);
                mStatus0.setChecked(true);
            } else {
                dropDownStatus.selectItem(1);
                mStatus1.setChecked(true);
            }
        } else {
            mTv_Vendor.setText("无供应商");
            //新增商品
            ItemType itemType = selectItemType;
            buildTypeList(true, true, false);
            if (ItemType.N.compareTo(itemType) == 0) {
                dropDownType.selectItem(0);
            } else if (ItemType.S.compareTo(itemType) == 0) {
                dropDownType.selectItem(1);
            }
            if (flag.compareTo(MeasureFlag.P) == 0) {
                dropDownMeasureFlag.selectItem(0);
            } else {
                dropDownMeasureFlag.selectItem(1);
            }
            String itemCode = SqlUtils.itemCode();
            mEtItemCode.setText(itemCode);
            mEtItemCode.selectAll();
        }
        mEtItemName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The PY code field follows the name: an empty name clears it; otherwise it is
                // rebuilt with PinyingUtil.getHeadByString and stringArrayToString.
                if (TextUtils.isEmpty(s.toString()))
                    mPYCode.setText("");
                else
                    mPYCode.setText(PinyingUtil.stringArrayToString(PinyingUtil.getHeadByString(s.toString())));
            }
        });
        // initTask starts after the form is filled. In edit mode, when it finishes it sets the
        // unit and vendor labels again.
        initTask();
        img_useYun.setSelected(false);
    }


    /**
     * Called by the barcode lookup started in onKey. When data comes back it sets the unit and the
     * item name, and the name change regenerates the PY code. A response without data leaves the
     * form unchanged.
     */
    @Override
    public void onSuccess(BarCodeInfoBean response) {
        if (response.getData() != null) {
            BarCodeInfoBean.DataBean data = response.getData();
//            商品单位
            selectUnit = data.getUnitName();
            tv_unit.setText(selectUnit);
//            商品名称
            mEtItemName.setText(data.getItemName());
        }
    }

    /**
     * A failed lookup leaves every field as it was.
     */
    @Override
    public void onFailure(OkHttpException e) {
    }

    /**
     * This fragment becomes the key listener of each view given, and onKey tells them apart by
     * view id.
     */
    private void setOnKeyListener(View... views) {
        for (View view : views) {
            view.setOnKeyListener(this);
        }
    }

    /**
     * Only the release of an Enter key is handled and consumed. That includes the PY code field,
     * where no focus moves. Other keys return false so the view handles them itself.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter (main or numeric keypad) moves focus from code to name and from name
        // to PY code. A barcode lookup runs only when img_useYun is selected.
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
            switch (v.getId()) {
                case R.id.etItemCode:
                    mEtItemName.requestFocus();
                    if (img_useYun.isSelected()) {
                        // The lookup sends the code text as typed and reports back through this
                        // fragment's onSuccess or onFailure.
                        VersionRequest.getBarCodeInfo(getContext(), mEtItemCode.getText().toString(), this);
                    }
                    break;
                case R.id.etItemName:
                    mPYCode.requestFocus();
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Maps the chosen text, not the position, to a type, because buildTypeList gives different
     * lists per mode. After the change, the stock labels in the header and the rows are redrawn.
     * Choosing 组合 while adding hides save-and-continue, and choosing another type here does not
     * show it again.
     */
    private void selectType(int position) {
        String item = dropDownType.getItem(position);
        switch (item) {
            case "普通":
                selectItemType = ItemType.N;
                break;
            case "组合":
                selectItemType = ItemType.G;
                if (isAdd)//组合商品不可保存并新增
                    mBt_saving.setVisibility(View.GONE);
                break;
            case "服务":
                selectItemType = ItemType.S;
                break;
        }
        iniStockView();
        mSpecsAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the drop-down in the fixed order 普通, 服务, 组合, keeping only the entries whose flag is
     * true, so positions shift with the flags.
     */
    private void buildTypeList(boolean n, boolean s, boolean g) {
        ArrayList<String> dropType = new ArrayList<>();
        if (n) {
            dropType.add("普通");
        }
        if (s) {
            dropType.add("服务");
        }
        if (g) {
            dropType.add("组合");
        }
        dropDownType.setItemsData(dropType);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every edit of the item code rebinds all spec rows.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mSpecsAdapter.notifyDataSetChanged();
    }

    /**
     * Shows one editable row per SKU. Each bind removes the watchers kept in the views' tags, sets
     * the texts, then attaches new watchers that write into that row's SKU. This way a recycled
     * view never writes into the SKU it showed before.
     */
    class SpecsAdapter extends BaseAdapter<SpecsAdapter.ViewHolder, POS_Item_Sku> {

        public SpecsAdapter(List<POS_Item_Sku> data) {
            super(data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_commodity_specs, parent, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        /**
         * 弹出会员价价格等级调节popwindow
         *
         * @param textView
         * @param posSku
         */
        private void showPopupWindow(TextView textView, POS_Item_Sku posSku) {
            // Edits five member price levels of one SKU in a focusable popup shown at the bottom
            // of the fragment's view. The fields start from the SKU's current prices with two
            // decimals.
            View convertView = LayoutInflater.from(ItemDescExtFragment.this.getContext()).inflate(R.layout.popup_vipprice, null);
            EditText et_vip1 = (EditText) convertView.findViewById(R.id.et_vip1);
            EditText et_vip2 = (EditText) convertView.findViewById(R.id.et_vip2);
            EditText et_vip3 = (EditText) convertView.findViewById(R.id.et_vip3);
            EditText et_vip4 = (EditText) convertView.findViewById(R.id.et_vip4);
            EditText et_vip5 = (EditText) convertView.findViewById(R.id.et_vip5);
            Button bt_submit = (Button) convertView.findViewById(R.id.bt_submit);
            Button bt_cancel = (Button) convertView.findViewById(R.id.bt_cancel);
            TextView tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            if (!TextUtils.isEmpty(posSku.getSpecs1()))
                tv_spec.setText("规格：".concat(posSku.getSpecs1()));
            // The retail price is the ceiling for every level and the fallback for an empty or
            // invalid field.
            Double retailPrice = posSku.getRetailPrice();
            Log.i("销售价格", String.valueOf(retailPrice));
            et_vip1.setText(MyDecimal.getTwoDecimals(posSku.getVipPrice1()));
            et_vip2.setText(MyDecimal.getTwoDecimals(posSku.getVipPrice2()));
            et_vip3.setText(MyDecimal.getTwoDecimals(posSku.getVipPrice3()));
            et_vip4.setText(MyDecimal.getTwoDecimals(posSku.getVipPrice4()));
            et_vip5.setText(MyDecimal.getTwoDecimals(posSku.getVipPrice5()));
            et_vip1.addTextChangedListener(new TwoDecimalTextWatcher());
            et_vip2.addTextChangedListener(new TwoDecimalTextWatcher());
            et_vip3.addTextChangedListener(new TwoDecimalTextWatcher());
            et_vip4.addTextChangedListener(new TwoDecimalTextWatcher());
            et_vip5.addTextChangedListener(new TwoDecimalTextWatcher());
            PopupWindow mPopWindow = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopWindow.setContentView(convertView);
            mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopWindow.setFocusable(true);//获取焦点
            //确定按钮的响应事件
            bt_submit.setOnClickListener(view -> {
                //保存会员等级价格
                Double m;
                // Levels are applied one by one from 1 to 5. A level above the retail price shows
                // a message and stops, leaving the earlier levels already changed and the popup
                // open. Example: retail 10 with fields 9, blank, 12 gives level 1 = 9 and level 2
                // = 10, then the message at level 3.
                try {
                    m = Double.parseDouble(et_vip1.getText().toString());
                    if (m <= retailPrice) {
                        posSku.setVipPrice1(m);
                    } else {
                        T.showShort("会员价不得大于销售价");
                        return;
                    }
                } catch (NumberFormatException e) {
                    m = retailPrice;
                    posSku.setVipPrice1(m);
                }
                try {
                    m = Double.parseDouble(et_vip2.getText().toString());
                    if (m <= retailPrice) {
                        posSku.setVipPrice2(m);
                    } else {
                        T.showShort("会员价不得大于销售价");
                        return;
                    }
                } catch (NumberFormatException e) {
                    m = retailPrice;
                    posSku.setVipPrice2(m);
                }
                try {
                    m = Double.parseDouble(et_vip3.getText().toString());
                    if (m <= retailPrice) {
                        posSku.setVipPrice3(m);
                    } else {
                        T.showShort("会员价不得大于销售价");
                        return;
                    }
                } catch (NumberFormatException e) {
                    m = retailPrice;
                    posSku.setVipPrice3(m);
                }
                try {
                    m = Double.parseDouble(et_vip4.getText().toString());
                    if (m <= retailPrice) {
                        posSku.setVipPrice4(m);
                    } else {
                        T.showShort("会员价不得大于销售价");
                        return;
                    }
                } catch (NumberFormatException e) {
                    m = retailPrice;
                    posSku.setVipPrice4(m);
                }
                try {
                    m = Double.parseDouble(et_vip5.getText().toString());
                    if (m <= retailPrice) {
                        posSku.setVipPrice5(m);
                    } else {
                        T.showShort("会员价不得大于销售价");
                        return;
                    }
                } catch (NumberFormatException e) {
                    m = retailPrice;
                    posSku.setVipPrice5(m);
                }
                // The row's member price label shows level 1 as typed in the popup.
                textView.setText(et_vip1.getText());
                mPopWindow.dismiss();
            });
            bt_cancel.setOnClickListener(new View.OnClickListener() {//弹出会员等级价格popupwindow的取消按钮
                @Override
                public void onClick(View view) {
                    mPopWindow.dismiss();
                }
            });
            mPopWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
            // Focus and the soft keyboard are requested 100 ms later, after the popup has been
            // shown.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_vip1.requestFocus();
                    InputMethodManager imm = (InputMethodManager) ItemDescExtFragment.this.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(5000, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 100);
        }

        /**
         * Row stock fields follow the same rules as iniStockView: initial stock only for N items
         * being added, min and max stock for N items in both modes.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (isAdd) {//新增
                if (selectItemType == ItemType.N) {
                    holder.et_initStock.setVisibility(View.VISIBLE);
                    holder.line_initStock.setVisibility(View.VISIBLE);
                    holder.et_minStock.setVisibility(View.VISIBLE);
                    holder.et_maxStock.setVisibility(View.VISIBLE);
                } else {
                    holder.et_initStock.setVisibility(View.GONE);
                    holder.line_initStock.setVisibility(View.GONE);
                    holder.et_minStock.setVisibility(View.GONE);
                    holder.et_maxStock.setVisibility(View.GONE);
                }
            } else {//编辑
                holder.et_initStock.setVisibility(View.GONE);
                holder.line_initStock.setVisibility(View.GONE);
                if (selectItemType == ItemType.N) {
                    holder.et_minStock.setVisibility(View.VISIBLE);
                    holder.et_maxStock.setVisibility(View.VISIBLE);
                } else {
                    holder.et_minStock.setVisibility(View.GONE);
                    holder.et_maxStock.setVisibility(View.GONE);
                }
            }
            POS_Item_Sku item = getData().get(position);
            // The code field is editable only for SKUs without an SPU id, which are the rows added
            // on this screen; submit gives those rows the SPU id.
            holder.etItemCode.setEnabled(TextUtils.isEmpty(item.getSpuId()));

            // Old watchers are removed before the text is set; otherwise the watcher bound to the
            // previous SKU would copy this row's text into that SKU.
            if (holder.etItemCode.getTag() instanceof TextWatcher) {
                holder.etItemCode.removeTextChangedListener((TextWatcher) holder.etItemCode.getTag());
            }
            holder.etItemCode.setText(item.getItemCode());
            if (holder.et_specs.getTag() instanceof TextWatcher) {
                holder.et_specs.removeTextChangedListener((TextWatcher) holder.et_specs.getTag());
            }
            if (holder.etRetailPrice.getTag() instanceof TextWatcher) {
                holder.etRetailPrice.removeTextChangedListener((TextWatcher) holder.etRetailPrice.getTag());
            }
            if (holder.vipPrice1.getTag() instanceof TextWatcher) {
                holder.vipPrice1.removeTextChangedListener((TextWatcher) holder.vipPrice1.getTag());
            }
            if (holder.mPointValue.getTag() instanceof TextWatcher) {
                holder.mPointValue.removeTextChangedListener((TextWatcher) holder.mPointValue.getTag());
            }
            if (holder.et_initStock.getTag() instanceof TextWatcher) {
                holder.et_initStock.removeTextChangedListener((TextWatcher) holder.et_initStock.getTag());
            }
            if (holder.et_minStock.getTag() instanceof TextWatcher) {
                holder.et_minStock.removeTextChangedListener((TextWatcher) holder.et_minStock.getTag());
            }
            if (holder.et_maxStock.getTag() instanceof TextWatcher) {
                holder.et_maxStock.removeTextChangedListener((TextWatcher) holder.et_maxStock.getTag());
            }
            if (holder.et_PurchasePrice.getTag() instanceof TextWatcher) {
                holder.et_PurchasePrice.removeTextChangedListener((TextWatcher) holder.et_PurchasePrice.getTag());
            }

            // Stock numbers are shown cut to whole numbers and prices with two decimals. A retail
            // or member price of 0 shows as an empty field.
            holder.et_initStock.setText(String.valueOf((int) item.getInitStock()));
            holder.et_minStock.setText(String.valueOf((int) item.getMinStock()));
            holder.et_maxStock.setText(String.valueOf((int) item.getMaxStock()));
            holder.et_PurchasePrice.setText(Decimal.getTwoDecimals(item.getPurchasePrice()));
            holder.et_specs.setText(item.getSpecs1());
            if (item.getRetailPrice() != 0)
                holder.etRetailPrice.setText(Decimal.getTwoDecimals(item.getRetailPrice()));
            else
                holder.etRetailPrice.setText("");
            if (item.getVipPrice1() != 0)
                holder.vipPrice1.setText(Decimal.getTwoDecimals(item.getVipPrice1()));
            else {
                holder.vipPrice1.setText("");
            }
            //积分
            holder.mPointValue.setText(item.getPointValue() + "");
            holder.mPointValue.setEnabled(mIsPoint.isChecked());
            //删除规格
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting is refused for the last remaining spec and for a spec whose stock
                    // quantity, read by its id, is above 0. Any exception is only logged.
                    try {
                        if (getData().size() == 1) {
                            T.showShort("保留规格，不允许删除");
                            return;
                        }
                        if (new POS_StockRead().getQty(item.getId()) > 0) {
                            T.showShort("该规格存在库存，不允许删除");
                            return;
                        }
                        // Removes by object, so the row removed is the one bound here even if
                        // positions have shifted since.
                        getData().remove(item);
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    }
                }
            });
//设置拖动
            holder.sort.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touching the sort handle starts a drag at once instead of waiting for a long
                    // press. Returning false lets the touch carry on to the view.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mHelper.startDrag(holder);
                    }
                    return false;
                }
            });
            // One TwoDecimalTextWatcher is created per holder and attached once to both price
            // fields. It is kept in a holder field, not a tag, so the removals above leave it in
            // place.
            if (holder.retailPriceWatcher == null) {
                holder.retailPriceWatcher = new TwoDecimalTextWatcher();
                holder.etRetailPrice.addTextChangedListener(holder.retailPriceWatcher);
                holder.vipPrice1.addTextChangedListener(holder.retailPriceWatcher);
            }
            TextWatcher etItemCodeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.setItemCode(s.toString().trim());
                }
            };
            holder.etItemCode.addTextChangedListener(etItemCodeWatcher);
            holder.etItemCode.setTag(etItemCodeWatcher);
            TextWatcher et_specsWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.setSpecs1(s.toString().trim());
                }
            };
            holder.et_specs.addTextChangedListener(et_specsWatcher);
            holder.et_specs.setTag(et_specsWatcher);
            TextWatcher etRetailPriceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        double value = Double.parseDouble(s.toString().trim());
                        item.setRetailPrice(value);
                        // In add mode, typing a retail price also sets member price 1 to the same
                        // value. Setting vipPrice1's text fires its own watcher, which writes the
                        // same value again. Text that does not parse leaves the SKU's price
                        // unchanged.
                        if (isAdd) {//新增状态，以销售价默认为会员价1
                            holder.vipPrice1.setText(s.toString().trim());
                            item.setVipPrice1(value);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
            holder.etRetailPrice.addTextChangedListener(etRetailPriceWatcher);
            holder.etRetailPrice.setTag(etRetailPriceWatcher);
            TextWatcher vipPriceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Empty or invalid text keeps the previous member price on the SKU, so
                        // clearing the field does not reset it to 0.
                        item.setVipPrice1(Double.parseDouble(s.toString().trim()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
            holder.vipPrice1.addTextChangedListener(vipPriceWatcher);
            holder.vipPrice1.setTag(vipPriceWatcher);
            TextWatcher mPointValueWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Points, stock figures and purchase price follow the same rule: text that
                        // does not parse leaves the SKU field as it was.
                        item.setPointValue(Integer.valueOf(s.toString().trim()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
            holder.mPointValue.addTextChangedListener(mPointValueWatcher);
            holder.mPointValue.setTag(mPointValueWatcher);
            TextWatcher et_initStockWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        item.setInitStock(Integer.valueOf(s.toString().trim()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
            holder.et_initStock.addTextChangedListener(et_initStockWatcher);
            holder.et_initStock.setTag(et_initStockWatcher);
            TextWatcher et_minStockWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        item.setMinStock(Integer.parseInt(s.toString().trim()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
            holder.et_minStock.addTextChangedListener(et_minStockWatcher);
            holder.et_minStock.setTag(et_minStockWatcher);
            TextWatcher et_maxStockWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        item.setMaxStock(Integer.valueOf(s.toString().trim()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
            holder.et_maxStock.addTextChangedListener(et_maxStockWatcher);
            holder.et_maxStock.setTag(et_maxStockWatcher);
            TextWatcher et_PurchasePriceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        item.setPurchasePrice(Double.parseDouble(s.toString().trim()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
            holder.et_PurchasePrice.addTextChangedListener(et_PurchasePriceWatcher);
            holder.et_PurchasePrice.setTag(et_PurchasePriceWatcher);
            // A click on the member price opens the popup for all five levels of this row's SKU.
            holder.vipPrice1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupWindow(holder.vipPrice1, item);
                }
            });
        }

        /**
         * Holds the row views found in bindViews and the shared decimal watcher; the per-field
         * watchers live in each view's tag instead.
         */
        class ViewHolder extends BaseViewHolder {

            private EditText etItemCode, etRetailPrice, mPointValue, et_specs, et_PurchasePrice, et_initStock, et_minStock, et_maxStock;
            private View line_initStock;
            private ImageView img_delete;
            private TextView vipPrice1;
            private View sort;
            private TextWatcher retailPriceWatcher;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void bindViews() {
                etItemCode = (EditText) findViewById(R.id.etItemCode);
                et_specs = (EditText) findViewById(R.id.et_specs);
                etRetailPrice = (EditText) findViewById(R.id.etRetailPrice);
                vipPrice1 = (TextView) findViewById(R.id.VipPrice1);
                mPointValue = (EditText) findViewById(R.id.PointValue);
                line_initStock = findViewById(R.id.line_initStock);
                img_delete = findViewById(R.id.img_delete);
                sort = findViewById(R.id.sort);
                et_PurchasePrice = findViewById(R.id.et_PurchasePrice);
                et_initStock = findViewById(R.id.et_initStock);
                et_minStock = findViewById(R.id.et_minStock);
                et_maxStock = findViewById(R.id.et_maxStock);
            }
        }
    }

    /**
     * Table adapter with four columns (name, retail price, unit, quantity) that pairs each SKU row
     * with the POS_ItemCommeal at the same index. Only the quantity column is editable. Rows and
     * records must stay in step, which remove keeps by deleting both at the same index.
     */
    public class MyAdapter extends TextSampleTableAdapter<POS_Item_Sku> {

        private List<POS_ItemCommeal> itemCommeals;

        /**
         * Builds one new record per SKU with a fresh UUID, quantity 1, the current staff and
         * store, and one shared timestamp for the created and updated times.
         */
        public MyAdapter(Context context, List<POS_Item_Sku> data) {
            super(context, data);

            addColumnPanel("商品名称", 240);
            addColumnPanel("原价");
            addColumnPanel("单位", 50);
            addColumnPanel("数量");
            itemCommeals = new ArrayList<>();
            Date date = new Date();
            for (POS_Item_Sku sku : data) {
                POS_ItemCommeal itemCommeal = new POS_ItemCommeal();
                itemCommeal.setId(SqlUtils.getUUID());
                itemCommeal.setItemId(sku.getId());
                itemCommeal.setItemCode(sku.getItemCode());
                itemCommeal.setCreatedBy(C.posStaff.getId());
                itemCommeal.setCreatedTime(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
                itemCommeal.setLastUpdateBy(C.posStaff.getId());
                itemCommeal.setStoreId(C.StoreId);
                itemCommeal.setLastUpdateTime(DateUtil.parseDateToStr(date, "yyyy-MM-dd HH:mm:ss"));
                itemCommeal.setItemQty(1d);
                itemCommeals.add(itemCommeal);
            }
        }

        /**
         * Uses records supplied by the caller, which must hold one per SKU in the same order,
         * since cells and edits index them by row.
         */
        public MyAdapter(Context context, List<POS_Item_Sku> data, List<POS_ItemCommeal> itemCommeals) {
            super(context, data);

            addColumnPanel("商品名称", 240);
            addColumnPanel("原价");
            addColumnPanel("单位", 50);
            addColumnPanel("数量");
            this.itemCommeals = itemCommeals;
        }

        public List<POS_ItemCommeal> getItemCommeals() {
            return itemCommeals;
        }

        public void remove(int index) {
            getData().remove(index);
            itemCommeals.remove(index);
            notifyDataSetChanged();
        }

        /**
         * The unit comes from each SKU's SPU, so every SKU must have one. The quantity comes from
         * the row's record, not from the SKU.
         */
        @Override
        public String getCellString(int row, int column, POS_Item_Sku posItemSku) {
            switch (column) {
                case 0:
                    return posItemSku.getItemName();
                case 1:
                    return Decimal.getTwoDecimals(posItemSku.getRetailPrice());
                case 2:
                    return posItemSku.getPosSPU().getUnitName();
                case 3:
                    return Decimal.getTwoDecimals(itemCommeals.get(row).getItemQty());
            }
            return "";
        }

        /**
         * Each cell carries its row in the tag and is registered for the fragment's context menu.
         * Quantity cells use the editable layout, and a quantity other than 1 is drawn in red.
         */
        @Override
        public View getView(final int row, final int column, View convertView, ViewGroup parent) {
            final View view = super.getView(row, column, convertView, parent);
            view.setTag(row);
            registerForContextMenu(view);

            if (getItemViewType(row, column) == 4) {
                final EditText et = view.findViewById(android.R.id.text1);
                if (itemCommeals.get(row).getItemQty() != 1) {
                    et.setTextColor(getContext().getResources().getColor(R.color.red_bg));
                } else {
                    et.setTextColor(getContext().getResources().getColor(R.color.text_black));
                }
                et.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog input is parsed as a decimal; invalid text shows a message
                        // and keeps the dialog open. A valid value updates the cell, its color and
                        // the row's record, then closes the dialog. Example: entering 2.5 stores
                        // 2.5 and turns the cell red.
                        new EditTextKeyboardDialog(getContext(), "修改数量", new EditTextKeyboardDialog.OnCallBack() {
                            @Override
                            public void onCallBack(DialogInterface dialog, String value) {
                                double qty;
                                try {
                                    qty = Double.parseDouble(value);
                                } catch (NumberFormatException e) {
                                    T.showShort("请输入正确的数量");
                                    return;
                                }
                                et.setText(Decimal.getTwoDecimals(value));
                                if (qty != 1)
                                    et.setTextColor(getContext().getResources().getColor(R.color.red_bg));
                                else
                                    et.setTextColor(getContext().getResources().getColor(R.color.text_black));
                                POS_ItemCommeal posItemCommeal = itemCommeals.get(row);
                                posItemCommeal.setItemQty(qty);
                                dialog.dismiss();
                            }
                        }).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).show();
                    }
                });
            }
            return view;
        }

        /**
         * Type 4 cells get the edit layout; all others use the base layout.
         */
        @Override
        public int getLayoutResource(int row, int column) {
            switch (getItemViewType(row, column)) {
                case 4:
                    return R.layout.item_table_editview;
            }
            return super.getLayoutResource(row, column);
        }

        /**
         * Adds one view type to the base count, for the quantity cells of type 4.
         */
        @Override
        public int getViewTypeCount() {
            return super.getViewTypeCount() + 1;
        }

        /**
         * Column 3 in rows 0 and up is type 4; rows below 0 and other columns keep the base type.
         */
        @Override
        public int getItemViewType(int row, int column) {
            if (row > -1 && column == 3) {
                return 4;
            }
            return super.getItemViewType(row, column);
        }
    }
}
