/*
 * Collects item SKUs into a list and prints labels for them on a label printer, with a copy count
 * per item and a chosen label template. Items arrive through local broadcasts handled in
 * onReceive, and each gets the current default count in mNum, the id-keyed map the adapter shows
 * and the print tasks read. The template is picked from a context menu, kept in mType and Sp, and
 * applied by setType to the preview and inputs. Most templates print the whole list from
 * submitPrint; weighed templates print one tapped item after a barcode and weight dialog flow
 * returning through onActivityResult.
 */
package com.evvitor.aibaopos.mvp.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsMenuFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.BarcodeItemFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.WeightFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesDetail;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemBarcodeRead;
import com.evvitor.aibaopos.storage.sql.enums.MeasureFlag;
import com.evvitor.aibaopos.storage.sql.enums.TagType;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.aibaopos.view.dialog.EditTextKeyboardDialog;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.DateUtil;
import com.evvitor.baselibrary.util.T;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Screen state lives in these fields and is shared by the click handlers, the adapter and the
 * background print tasks, which all work against the same mNum map and mType value.
 */
public class PrintTagActivity extends MyActivity {

    private RecyclerView          mListView;
    private ImageView             mIv_preview;
    private TextView              mTv_template;
    private EditText              mEt_num;
    private Button                bt_submit;
    private Button                bt_clean;
    private Button                mBt_qty;
    private TextView              mTv_date;
    /**
     * Current label template; it is assigned only in setType and read by onDestroy, submitPrint
     * and the weighed-label path.
     */
    private TagType               mType;
    private LinearLayout          mLl_remark;
    private LinearLayout          mLl_date;
    private EditText              mEt_remark;
    /**
     * Remark printed on the plain and weighed templates; the default means "Thanks for your
     * patronage" and is replaced by the Sp value whenever setType picks a template that shows the
     * remark box.
     */
    private String                tagRemark  = "谢谢惠顾";
    /**
     * Default copy count given to newly added items and applied to all rows by the qty button; it
     * follows mEt_num and falls back to 1 when the field is empty.
     */
    private int                   mQt        = 1;
    /**
     * Keyed by SKU id; onReceive writes an entry as each item is added, and the adapter, the qty
     * button and both print tasks look counts up by that same id.
     */
    private HashMap<String, Integer>       mNum;  //商品数量
    private POS_ItemBarcodeRead barcodeRead;
    private MyAdapter             myAdapter;
    private ItemsFragment itemsFragment;
    private ItemsMenuFragment itemsMenuFragment;

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        removeFragment(savedInstanceState);
        mListView = (RecyclerView) findViewById(android.R.id.list);
        mIv_preview = (ImageView) findViewById(R.id.iv_preview);
        mTv_template = (TextView) findViewById(R.id.tv_template);
        mEt_num = (EditText) findViewById(R.id.et_num);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_clean = (Button) findViewById(R.id.bt_clean);
        mBt_qty = (Button) findViewById(R.id.bt_qty);
        mLl_date = (LinearLayout) findViewById(R.id.ll_date);
        mTv_date = (TextView) findViewById(R.id.tv_date);
        mLl_remark = (LinearLayout) findViewById(R.id.ll_remark);
        mEt_remark = (EditText) findViewById(R.id.et_remark);
        setSupportActionBar();
        itemsFragment();
    }

    /**
     * Adds the item grid and its menu fragment in one transaction, after linking the menu fragment
     * to the grid through setFragment; the menu fragment is also kept in a field because onKeyUp
     * forwards keys to it.
     */
    private void itemsFragment() {
        ItemsFragment fragment = ItemsFragment.newInstance(5);
        fragment.setFragment(itemsMenuFragment  = new ItemsMenuFragment());
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_items, fragment);
        transaction.add(R.id.fragment_items_menu, itemsMenuFragment)
                .commit();
    }

    /**
     * Handles the local broadcasts registered in onCreate: an added SKU is appended to the list
     * with the current default count, and a removed one is dropped from the adapter while its mNum
     * entry stays as is.
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "ACTION_ITEM_ADD":
                POS_Item_Sku item = (POS_Item_Sku) intent.getSerializableExtra("data");
                    myAdapter.insertData(item);
                    mNum.put(item.getId(), mQt);
                break;
            case "ACTION_ITEM_REMOVE":
                POS_Item_Sku data = (POS_Item_Sku) intent.getSerializableExtra("data");
                myAdapter.removeData(data);
                break;
        }
    }
     //注册广播
    private void registerReceiver() {
        //唯一标识，设置只接受某些特定的广播
        registerReceiver("ACTION_ITEM_REMOVE",
                "ACTION_ITEM_REMOVE_ALL",
                "ACTION_ITEM_ADD");
    }

    @Override
    protected void initView() {
        // These views all route their clicks to onMultiClick; the saved template is applied before
        // the list is built, which works because setType only touches the header views.
        setViewClick(mEt_num, mTv_template, bt_submit, mLl_date, bt_clean, mBt_qty);
        setType(Sp.getTagType());
        // The template label opens a context menu rather than a dialog; onCreateContextMenu fills
        // it and onContextItemSelected applies the choice.
        registerForContextMenu(mTv_template);
        mTv_template.setOnClickListener(this);
        mEt_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps tagRemark current, so prints and onDestroy use the text as it is typed
                // now.
                tagRemark = s.toString();
            }
        });
        mEt_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = s.toString();
                // An empty field means one copy, so clearing the box never leaves mQt at zero; for
                // example, typing 3 sets mQt to 3, and deleting it resets mQt to 1.
                if ("".equals(num)) {
                    mQt = 1;
                } else {
                    mQt = Integer.parseInt(num);
                }
            }
        });
        initListView();
    }

    /**
     * Sets up the selected-items list; the adapter starts empty and is filled only by onReceive.
     */
    private void initListView() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setHasFixedSize(true);
        mListView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.line)));
        myAdapter = new MyAdapter(new ArrayList<>());
        mListView.setAdapter(myAdapter);
        ItemClickSupport.addTo(mListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int position, View view) {
                // A tap rejected by the shared fast-click check does nothing.
                if (!OnMultiClickListener.isNoFastClick()) {
                    return;
                }
                POS_Item_Sku item = myAdapter.getItem(position);
                // A row tap matters only for weighed templates; tagWeight ignores every other
                // case.
                tagWeight(item);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in initView and initListView.
        this.unregisterForContextMenu(mTv_template);
        ItemClickSupport.removeFrom(mListView);
        // Only the two plain templates with a remark box save the remark back to Sp; the weighed
        // templates also show and print the remark, but edits made under them are not persisted
        // here.
        switch (mType) {
            case 普通4_3:
            case 普通5_3:
                Sp.setTagRemark(tagRemark);
                break;
        }
    }

    /**
     * Single click entry point for the views passed to setViewClick; any view not handled here
     * goes to the base class.
     */
    @Override
    public void onMultiClick(View view) {
        if (mEt_num == view) {
            // Selects the whole count, so the next keypress replaces it.
            mEt_num.setSelection(0, mEt_num.getText().length());
        } else if (mTv_template == view) {
            mTv_template.showContextMenu();
        } else if (bt_submit == view) {
            submitPrint();
        } else if (mBt_qty == view) {
            // Overwrites every row's count with mQt, then redraws all rows; for example, three
            // rows at 1, 2 and 5 all become 4 when the field holds 4.
            for (POS_Item_Sku item :myAdapter.getData()) {
                mNum.put(item.getId(), mQt);
            }
            myAdapter.notifyDataSetChanged();
        } else if (bt_clean == view) {
            // Clears the rows locally and announces the removal of the whole selection through a
            // local broadcast; mNum keeps its old entries.
            myAdapter.clearData();
            //发送广播
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent("ACTION_SELECT_ITEM_REMOVE_ALL"));
        } else if (mLl_date == view) {
            // The picker opens on today's date, and the chosen date is written to mTv_date, which
            // the fresh templates print as text; the month reaches DateUtil zero-based, as
            // DatePickerDialog delivers it.
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    mTv_date.setText(DateUtil.parseDateToStr(year, month, dayOfMonth));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).
                    show();
        } else {
            super.onMultiClick(view);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Each entry uses the template's ordinal as both item id and order, which lets
        // onContextItemSelected turn the id back into a TagType with values(); the two weighed
        // templates are not offered here, so in this code they can only come from the saved Sp
        // value.
        menu.setHeaderTitle("选择打印模板");
        menu.add(0, TagType.普通3_2.ordinal(), TagType.普通3_2.ordinal(), TagType.普通3_2.getDesc());
        menu.add(0, TagType.普通4_3.ordinal(), TagType.普通4_3.ordinal(), TagType.普通4_3.getDesc());
        menu.add(0, TagType.普通5_3.ordinal(), TagType.普通5_3.ordinal(), TagType.普通5_3.getDesc());
        menu.add(0, TagType.鲜食4_3.ordinal(), TagType.鲜食4_3.ordinal(), TagType.鲜食4_3.getDesc());
        menu.add(0, TagType.鲜食5_3.ordinal(), TagType.鲜食5_3.ordinal(), TagType.鲜食5_3.getDesc());
        menu.add(0, TagType.标价签75_40.ordinal(), TagType.标价签75_40.ordinal(), TagType.标价签75_40.getDesc());
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Relies on menu ids being TagType ordinals; an entry added with any other id would index
        // the wrong constant.
        setType(TagType.values()[item.getItemId()]);
        return super.onContextItemSelected(item);
    }

    /**
     * Applies a template: stores it in mType and Sp, shows its name, and switches the preview
     * image and which inputs are visible. Submit is shown first and hidden again only for the
     * weighed templates.
     */
    private void setType(TagType type) {
        mType = type;
        Sp.setTagType(mType);
        mTv_template.setText(mType.getDesc());
        bt_submit.setVisibility(View.VISIBLE);
        switch (mType) {
            case 普通3_2:
                mLl_remark.setVisibility(View.GONE);
                mLl_date.setVisibility(View.GONE);
                //30*20
                mIv_preview.setImageResource(R.mipmap.tag30x20);
                break;
            case 普通4_3:
            case 普通5_3:
            case 称重4_3:
            case 称重5_3:
                mLl_date.setVisibility(View.GONE);
                mLl_remark.setVisibility(View.VISIBLE);
                // Templates with a remark reload the saved remark, so the field shows what
                // onDestroy last stored for a plain template.
                tagRemark = Sp.getTagRemark();
                mEt_remark.setText(tagRemark);
                //40*30 or 50*30
                switch (mType) {
                    case 普通4_3:
                        mIv_preview.setImageResource(R.mipmap.tag40x30);
                        break;
                    case 普通5_3:
                        mIv_preview.setImageResource(R.mipmap.tag50x30);
                        break;
                    case 称重4_3:
                    case 称重5_3:
                        // Weighed labels need a weight per item, so the list-wide submit is hidden
                        // and printing starts from a row tap instead.
                        bt_submit.setVisibility(View.GONE);
                        if (mType == TagType.称重4_3) {
                            mIv_preview.setImageResource(R.mipmap.tag_weight40x30);
                        } else {
                            mIv_preview.setImageResource(R.mipmap.tag_weight50x30);
                        }
                        break;
                }
                break;
            case 鲜食4_3:
            case 鲜食5_3:
                mLl_remark.setVisibility(View.GONE);
                mLl_date.setVisibility(View.VISIBLE);
                // The fresh templates default their date to today, formatted yyyy-MM-dd; the date
                // row's picker can change it later.
                mTv_date.setText(DateUtil.parseDateToStr(new Date(), "yyyy-MM-dd"));
                if (mType == TagType.鲜食4_3) {
                    mIv_preview.setImageResource(R.mipmap.tag_fresh40x30);
                } else {
                    mIv_preview.setImageResource(R.mipmap.tag_fresh50x30);
                }
                break;
            case 标价签75_40:
                mLl_remark.setVisibility(View.GONE);
                mLl_date.setVisibility(View.GONE);
                mIv_preview.setImageResource(R.mipmap.tag75x40);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so the map already exists if base-class setup reaches
        // code that reads counts.
        mNum = new HashMap<>();
        super.onCreate(savedInstanceState);
        // Used by tagWeight to find a stored barcode for a weighed item.
        barcodeRead = new POS_ItemBarcodeRead();
        registerReceiver();
    }

    /**
     * Prints labels for every listed item off the UI thread while a progress dialog shows. Items
     * with a count of zero or below are skipped; the first PrintUtils call that returns a negative
     * value stops the loop and reports failure, so earlier items may already have printed. Success
     * sets result code 522 for the caller.
     */
    private void submitPrint() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                for (POS_Item_Sku item : myAdapter.getData()) {
                    int qt = mNum.get(item.getId());
                    if (qt > 0) {
                        // Starts at -1, so a template with no case below, such as a weighed one,
                        // counts as a failure.
                        int result = -1;
                        switch (mType) {
                            case 普通3_2:
                                result = PrintUtils.tagNormal3_2(qt, item);
                                break;
                            case 普通4_3:
                                // The 40x30 and 50x30 plain labels share one printer routine, told
                                // apart by the width passed first; the fresh labels below do the
                                // same.
                                result = PrintUtils.tagNormal4_3(
                                        40, qt, item, tagRemark);
                                break;
                            case 普通5_3:
                                result = PrintUtils.tagNormal4_3(
                                        50, qt, item, tagRemark);
                                break;
                            case 鲜食4_3:
                                result = PrintUtils.tagFresh4_3(40,
                                        qt, item, mTv_date.getText().toString());
                                break;
                            case 鲜食5_3:
                                result = PrintUtils.tagFresh4_3(50,
                                        qt, item, mTv_date.getText().toString());
                                break;
                            case 标价签75_40:
                                result = PrintUtils.tag75_40(qt,item);
                                break;
                        }
                        if (result < 0) {
                            return false;
                        }
                    }
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    setResult(522);
                } else {
                    // The toast says printing failed and asks the user to check that the label
                    // printer is plugged in.
                    T.showLong("打印失败，请检查有没有插好标签打印机");
                }
                // The dialog is dismissed on both the success and the failure branch.
                dismissProgressDialog();
            }
        }.execute();
    }


    /**
     * Prints labels for one weighed sale line, using the count stored under its item id and the
     * barcode chosen in the dialog flow; success and failure are reported the same way as in
     * submitPrint.
     */
    private void tag称重(final POS_SalesDetail item,final POS_ItemBarcode barcode) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                   int qt = mNum.get(item.getItemId());
                    // A count of zero or below prints nothing and still reports success.
                    if (qt > 0) {
                        int result = -1;
                        switch (mType) {
                            case 称重4_3:
                                // Both weighed sizes share one routine, selected by the width 40
                                // or 50; any other template leaves result at -1 and reports
                                // failure.
                                result = PrintUtils.tagWeight4_3(40,
                                        qt, item,barcode, tagRemark);
                                break;
                            case 称重5_3:
                                result = PrintUtils.tagWeight4_3(50,
                                        qt, item,barcode, tagRemark);
                                break;
                        }
                        if (result < 0) {
                            return false;
                        }
                    }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    setResult(522);
                } else {
                    T.showLong("打印失败，请检查有没有插好标签打印机");
                }
                dismissProgressDialog();
            }
        }.execute();
    }

    private void tagWeight(POS_Item_Sku item) {
        // Starts the weighed-label flow only when a weighed template is active and the item's
        // measure flag is Z; otherwise the tap does nothing. An item without a stored barcode goes
        // to BarcodeItemFragment first, and one with a barcode goes straight to the weight dialog.
        if ((mType == TagType.称重4_3 || mType == TagType.称重5_3) &&
                item.getMeasureFlag() == MeasureFlag.Z) {
            POS_ItemBarcode itemBarcode = barcodeRead.itemId(item.getId());
            if (itemBarcode == null) {
                BarcodeItemFragment.newInstance(item).show(
                        getSupportFragmentManager(), null);
            } else {
                weightFragment(item, itemBarcode);
            }
        }
    }

    private void weightFragment(POS_Item_Sku item, POS_ItemBarcode itemBarcode) {
        // WeightFragment works on a sale line, so the SKU is wrapped in a new POS_SalesDetail
        // before the dialog opens.
        POS_SalesDetail salesDetail = new POS_SalesDetail();
        salesDetail.setPOS_Item(item);
        WeightFragment.newInstance(salesDetail,itemBarcode)
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes route the two dialog steps: 182 brings a barcode list plus the SKU under
        // data2 and opens the weight dialog with the first barcode; 551 brings the weighed sale
        // line plus its barcode under data4 and prints it. Other codes are ignored.
        if (resultCode == 182) {
            ArrayList<POS_ItemBarcode> itemBarcodes = (ArrayList<POS_ItemBarcode>) data.getSerializableExtra("data");
            POS_Item_Sku item = (POS_Item_Sku) data.getSerializableExtra("data2");
            weightFragment(item, itemBarcodes.get(0));
        }else if (resultCode == 551){
            POS_SalesDetail salesDetail = (POS_SalesDetail) data.getSerializableExtra("data");
            POS_ItemBarcode itemBarcode = (POS_ItemBarcode) data.getSerializableExtra("data4");
            tag称重(salesDetail,itemBarcode);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu fragment sees key releases first; only keys it does not consume reach the
        // activity.
        if (itemsMenuFragment.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_print_tag;
    }

    /**
     * Rows for the selected SKUs; counts are not stored on the items but looked up in the
     * activity's mNum, so changing a count means updating the map and then notifying the row.
     */
    class MyAdapter extends BaseAdapter<MyAdapter.TagItemHolder, POS_Item_Sku> {

        public MyAdapter() {
        }

        public MyAdapter(List<POS_Item_Sku> list) {
            super(list);
        }

        @Override
        public TagItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TagItemHolder(getLayoutInflater().
                    inflate(R.layout.tag_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final TagItemHolder holder, int position) {
            final POS_Item_Sku item = getItem(position);
            holder.tv_name.setText(StringUtils.nameSpec(item.getItemName(), item.getSpecs1()));
            holder.tv_num.setText(String.valueOf(mNum.get(item.getId())));
            // The marker shows only on Z-flagged items, the ones a row tap can send to the weight
            // flow; INVISIBLE keeps the space so rows stay aligned.
            if (item.getMeasureFlag() == MeasureFlag.Z) {
                holder.iv_z.setVisibility(View.VISIBLE);
            } else {
                holder.iv_z.setVisibility(View.INVISIBLE);
            }
            holder.tv_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditTextKeyboardDialog editTextKeyboardDialog = new EditTextKeyboardDialog(v.getContext(),
                            holder.tv_name.getText().toString(),
                            new EditTextKeyboardDialog.OnCallBack() {
                                @Override
                                public void onCallBack(DialogInterface dialog, String text) {
                                    int num;
                                    // The keyboard allows a decimal point, but the value must
                                    // parse as an int: entering 1.5 or nothing shows the prompt
                                    // and leaves the dialog open with the count unchanged.
                                    try {
                                        num = Integer.parseInt(text.toString());
                                    } catch (NumberFormatException e) {
                                        T.showLong("请输入");
                                        return;
                                    }
                                    // A valid number replaces the count and redraws only this row;
                                    // a value of 0 or below makes submitPrint skip the item.
                                    mNum.put(item.getId(), num);
                                    notifyItemChanged(position);
                                    dialog.dismiss();
                                }
                            });
                    editTextKeyboardDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    editTextKeyboardDialog.show();
                }
            });
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for removal through a local broadcast under a qualified action name;
                    // this handler does not remove the row itself.
                    Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainItemFragment.ACTION_ITEM_REMOVE");
                    intent.putExtra("data", item);
                    LocalBroadcastManager.getInstance(PrintTagActivity.this).sendBroadcast(intent);
                }
            });
        }

        /**
         * Holds the row views that bindViews looks up once per inflated row.
         */
        class TagItemHolder extends BaseViewHolder {
            TextView  tv_name;
            TextView  tv_num;
            ImageView iv_delete;
            ImageView iv_z;

            public TagItemHolder(View itemView) {
                super(itemView);
            }

            @Override
            protected void bindViews() {
                iv_z = (ImageView) findViewById(R.id.iv_z);
                tv_name = (TextView) findViewById(R.id.tv_name);
                tv_num = (TextView) findViewById(R.id.tv_num);
                iv_delete = (ImageView) findViewById(R.id.iv_delete);
            }
        }
    }

}
