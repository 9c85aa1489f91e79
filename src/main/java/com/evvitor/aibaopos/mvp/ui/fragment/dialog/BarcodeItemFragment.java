/*
 * Provides a dialog form for adding or editing the scale-barcode record (weighing code, PLU, hot
 * key) tied to one item SKU. onCreate reads the item and an optional barcode record from the
 * arguments. If no record was passed, initView loads one by item id on a background task, and
 * setView then fills the form in add or edit mode. The menu action runs submit, which validates
 * the fields and resolves clashes on code, PLU and hot key with other records, then calls ok. ok
 * writes the record and reports it through onActivityResult with RESULT_OK. mBarcode being null or
 * not decides between the insert and update paths.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.BarcodeListFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemBarcodeRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_ItemBarcodeWrite;
import com.evvitor.aibaopos.utils.StringUtils;
import com.evvitor.aibaopos.view.dialog.CommonConfirmDialog;
import com.evvitor.baselibrary.callback.MaxTextWatcher;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;

public class BarcodeItemFragment extends MyDialogFragment {
    /**
     * MENU0 serves as the group, id and order of the single menu item; RESULT_OK carries the same
     * value and is the result code passed to onActivityResult.
     */
    private final int MENU0 = 182;
    public static final int RESULT_OK = 182;

    private EditText mEt_name, mEt_price, mEt_code, mEt_plu, mEt_hotKey;

    private POS_ItemBarcodeWrite mWrite;
    private POS_ItemBarcodeRead barcodeRead;
    private POS_ItemBarcode mBarcode;
    private POS_Item_Sku mItem;

    /**
     * The item goes under "data" and the barcode under "data2" only when non-null, so onCreate
     * reads null for "data2" and initView then queries the database instead.
     */
    public static BarcodeItemFragment newInstance(POS_Item_Sku posItem, POS_ItemBarcode posItemBarcode) {
		Bundle args = new Bundle();
		args.putSerializable("data", posItem);
		if (posItemBarcode != null) args.putSerializable("data2", posItemBarcode);
		BarcodeItemFragment fragment = new BarcodeItemFragment();
		fragment.setArguments(args);
		return fragment;
    }
    public static BarcodeItemFragment newInstance(POS_Item_Sku posItem) {
        return newInstance(posItem, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // These casts rely on the fragment having been built through newInstance, since
        // getArguments() is dereferenced without a null check.
        mItem = (POS_Item_Sku) arguments.getSerializable("data");
        mBarcode = (POS_ItemBarcode) arguments.getSerializable("data2");

        barcodeRead = new POS_ItemBarcodeRead();
        mWrite = new POS_ItemBarcodeWrite();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mEt_name = (EditText) findViewById(R.id.et_name);
        mEt_price = (EditText) findViewById(R.id.et_price);
        mEt_code = (EditText) findViewById(R.id.et_code);
        mEt_plu = (EditText) findViewById(R.id.et_plu);
        mEt_hotKey = (EditText) findViewById(R.id.et_hotKey);
    }

    @Override
    protected void initView() {
        super.initView();
        mEt_name.setText(mItem.getItemName());
        mEt_price.setText(Decimal.getTwoDecimals(mItem.getRetailPrice()));
        mEt_plu.addTextChangedListener(new MaxTextWatcher(4000.0));
        mEt_hotKey.addTextChangedListener(new MaxTextWatcher(142.0));
        // With no record passed in, the lookup by item id runs off the main thread, and setView
        // runs in onPostExecute so the views are touched on the UI thread once the load ends; the
        // progress dialog covers the wait.
        if (mBarcode == null){
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    mActivity.showProgressDialog();
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    mBarcode = barcodeRead.itemId(mItem.getId());
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    setView();
                    mActivity.dismissProgressDialog();
                }
            }.execute();
        } else setView();
    }

    private void setView(){
        // Add mode applies both when no record exists and when the stored record is soft-deleted,
        // so a deleted record is reused rather than shown for editing.
        if (mBarcode == null  || mBarcode.isDelete()){
            mToolbar.setTitle("条码秤商品添加");
            // The default code is the last five characters of the item code, zero-padded:
            // "1234567" gives index 2 and "34567"; "12" gives index -3, clamped to 0, and "00012".
            int index = mItem.getItemCode().length() - 5;
            try {
                String code = String.format("%05d", Integer.parseInt(mItem.getItemCode().
                        substring(index < 0 ? 0 : index, mItem.getItemCode().length())));

                mEt_code.setText(code);
            } catch (NumberFormatException e1) {
                // Fall back to a random five-digit code when the item code is not numeric
                mEt_code.setText(String.format("%05d", (int) (Math.random() * 100000)));
            }

            // Only in add mode does the hot key field copy the PLU as it is typed; edit mode sets
            // both fields without this watcher, so a stored hot key is not overwritten.
            mEt_plu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mEt_hotKey.setText(s);
                }
            });
        } else{
            mToolbar.setTitle("条码秤商品修改");
            mEt_code.setText(mBarcode.getCode());
            // The weighing code cannot be changed once a record exists.
            mEt_code.setEnabled(false);
            mEt_plu.setText(String.valueOf(mBarcode.getPLU()));
            mEt_hotKey.setText(String.valueOf(mBarcode.getHotKey()));
        }
    }

    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
        // Only the label differs with the host; both labels trigger submit through MENU0.
        if (getParentFragment() instanceof BarcodeListFragment){
            menu.add(MENU0, MENU0, MENU0, "保存并发送").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else{
            menu.add(MENU0, MENU0, MENU0, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A tap that comes too soon after the last one is consumed without saving.
		if(!OnMultiClickListener.isNoFastClick()) return true;
		switch (item.getItemId()) {
        case MENU0:
            submit();
            break;
        default:
            return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_barcode_item;
	}


	private void submit() {
        // The code is required and must parse as an integer; it is then zero-padded, so "42"
        // becomes "00042".
        String code = mEt_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            T.showShort("请输入称重货号");
            mEt_code.requestFocus();
            return;
        } else {
            try {
                code = String.format("%05d", Integer.parseInt(code));
            } catch (NumberFormatException e) {
                T.showShort("请输入正确的称重货号");
                mEt_code.requestFocus();
                return;
            }
        }

        // PLU is required, and an empty or non-numeric value stops the save; the hot key is
        // optional and stays 0 when blank or invalid.
        int plu;
        try {
            plu = Integer.parseInt(mEt_plu.getText().toString().trim());
        } catch (NumberFormatException e){
            T.showShort("请输入PLU");
            mEt_plu.requestFocus();
            return;
        }

        int hotKey = 0;
        try {
            hotKey = Integer.parseInt(mEt_hotKey.getText().toString().trim());
        } catch (NumberFormatException ignored) { }

        // When editing, the lookup is also given the record's item id. A live record holding this
        // code blocks the save; a soft-deleted one is moved to a random code by conflictCode so
        // the value becomes free.
        POS_ItemBarcode codeItem = mBarcode == null? barcodeRead.code(code) : barcodeRead.code(code, mBarcode.getItemId());
        if (codeItem != null){
            if (!codeItem.isDelete()){
                T.showShort("称重货号冲突");
                mEt_code.requestFocus();
                return;
            } else{
                conflictCode(codeItem, code);
            }
        }

        // PLU clashes follow the same rule: a live holder blocks the save, and a deleted holder is
        // reassigned through conflictPLU.
        POS_ItemBarcode pluItem = mBarcode == null? barcodeRead.getPLU(plu) : barcodeRead.getPLU(plu, mBarcode.getItemId());
        if(pluItem != null){
            if (!pluItem.isDelete()){
                T.showShort("PLU冲突");
                mEt_plu.requestFocus();
                return;
            } else{
                conflictPLU(pluItem, plu);
            }
        }

        // Edits are applied to the result of mBarcode.clone() rather than to mBarcode itself; only
        // new records get a fresh UUID.
        POS_ItemBarcode barcode = mBarcode == null ? new POS_ItemBarcode():mBarcode.clone();
        if (mBarcode == null) barcode.setId(SqlUtils.getUUID());
        barcode.setCode(code);
        barcode.setPLU(plu);
        barcode.setHotKey(hotKey);
        barcode.setItemId(mItem.getId());
        barcode.setPosItem(mItem);
        barcode.setIsDelete(0);

        // The overwrite prompt is skipped only when barcode.equals(hotKeyItem) and mBarcode is
        // null, deleted or equal to hotKeyItem; any other holder of the hot key triggers it.
        if (hotKey != 0){
            POS_ItemBarcode hotKeyItem = barcodeRead.hotKey(hotKey);
            if (hotKeyItem != null
                    && !((mBarcode == null || mBarcode.isDelete() || mBarcode.equals(hotKeyItem))
                    && barcode.equals(hotKeyItem))){
                POS_ItemBarcode finalCodeItem = codeItem;
                POS_ItemBarcode finalPluItem = pluItem;
                POS_ItemBarcode finalBarcode = barcode;
                // Confirming clears the other record's hot key to 0 and saves it before ok runs;
                // declining only closes the dialog, and the return below keeps ok from running
                // without an answer.
                new CommonConfirmDialog(mActivity, "热键“" + hotKey + "”已经被“" + hotKeyItem.getPosItem().getItemName() + "”商品使用，是否覆盖以前的商品热键？", "覆盖", "不覆盖")
                        .setClickLisener(new CommonConfirmDialog.ClickConfirmListenerInterface() {
                            @Override
                            public void doConfirm(DialogInterface dialog) {
                                hotKeyItem.setHotKey(0);
                                // The displaced record is handed to ok so it is returned alongside
                                // the saved barcode.
                                if(mWrite.update(hotKeyItem) > 0) ok(finalCodeItem, finalPluItem, finalBarcode, hotKeyItem);
                                else T.showShort(R.string.save_failure);
                                dialog.dismiss();
                            }
                        }).show();
                return;
            }
        }

        ok(codeItem, pluItem, barcode, null);
	}

    /**
     * Picks a random four-character number, retrying while it exceeds 4000 or equals the requested
     * PLU. It marks the record not uploaded, then updates it; any exception, such as a non-numeric
     * string, makes it call itself again.
     */
    private void conflictPLU(POS_ItemBarcode barcode, int plu){
        try {
            barcode.setIsUpload(0);
            int newPlu = Integer.parseInt(StringUtils.getFixLenthString(4));
            while (newPlu > 4000 || plu == newPlu){
                newPlu = Integer.parseInt(StringUtils.getFixLenthString(4));
            }
            barcode.setPLU(newPlu);
            mWrite.update(barcode);
        } catch (Exception e) {
            conflictPLU(barcode, plu);
        }
    }

    /**
     * Same approach as conflictPLU with a five-character code, retrying only while the new code
     * equals the requested one.
     */
    private void conflictCode(POS_ItemBarcode barcode, String code){
        try {
            barcode.setIsUpload(0);
            String newCode = StringUtils.getFixLenthString(5);
            while (code.equals(newCode)){
                newCode = StringUtils.getFixLenthString(5);
            }
            barcode.setCode(newCode);
            mWrite.update(barcode);
        } catch (Exception e) {
            conflictCode(barcode, code);
        }
    }

    /**
     * Inserts when mBarcode is null and updates otherwise. On success, "data" holds the saved
     * barcode plus any displaced hot-key record and "data2" holds the item linked to it. The
     * result goes to the parent fragment if there is one, else to the activity, with request code
     * 0.
     */
    private void ok(POS_ItemBarcode codeItem, POS_ItemBarcode pluItem, POS_ItemBarcode barcode, POS_ItemBarcode hotKeyItem){
        mActivity.showProgressDialog();
        barcode.setIsDelete(false);
        boolean r;
        if (mBarcode == null){
            r = mWrite.insertOrUpdate(barcode) != 0;
        } else r = mWrite.update(barcode) > 0;
        if (r){
            Intent data = new Intent();
            ArrayList list = new ArrayList();
            list.add(barcode);
            if (hotKeyItem != null) list.add(hotKeyItem);
            data.putExtra("data", list);
            mItem.setPOS_ItemBarcode(barcode);
            data.putExtra("data2", mItem);
            if (getParentFragment() == null)
                mActivity.onActivityResult(0, RESULT_OK, data);
            else getParentFragment().onActivityResult(0, RESULT_OK, data);
            T.showShort(R.string.save_success);
            dismiss();
        } else T.showShort(R.string.save_failure);
        // Runs on both outcomes, so the progress dialog opened at the top always closes.
        mActivity.dismissProgressDialog();
    }
}
