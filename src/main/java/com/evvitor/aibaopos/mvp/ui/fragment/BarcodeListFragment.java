/*
 * Shows item barcodes in a fixed-header table, lists the configured barcode scales in a dropdown,
 * and pushes the table's items and hot keys to the selected scale through BarcodeUtils connections
 * opened on that scale's IP. The table rows and the scale list are loaded from the database on
 * AsyncTask background threads after short mHandler delays. The download, hot-key, print and
 * per-item sync tasks all read the shared mAdapter data and selectedBarcodeScales from those
 * background threads. Edited items come back through onActivityResult with result code 182; each
 * one updates its table row and is pushed to the scale on its own.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.dialog.BarcodeItemFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_BarcodeScales;
import com.evvitor.aibaopos.storage.sql.bean.POS_ItemBarcode;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_BarcodeScalesRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_ItemBarcodeRead;
import com.evvitor.aibaopos.utils.BarcodeUtils;
import com.evvitor.aibaopos.utils.print.PrintUtils;
import com.evvitor.aibaopos.view.widget.XCDropDownListView;
import com.evvitor.baselibrary.util.Decimal;
import com.evvitor.baselibrary.util.T;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.RadioTextSampleTableAdapter;
import com.inqbarna.tablefixheaders.adapters.TextSampleTableAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class BarcodeListFragment extends MyFragment {
    /**
     * Created in onCreate and used only by the delayed table load in adapter().
     */
    private POS_ItemBarcodeRead mRead;
    private Button mBt_download;
    private Button mBt_print;
    private Button mBt_add;
    private Button mBt_keyHot;
    private TableFixHeaders mTable;
    private TextSampleTableAdapter<POS_ItemBarcode> mAdapter;
    private XCDropDownListView dropDownListView;
    /**
     * Set to the first scale on each reload, replaced by a dropdown pick, and cleared when no
     * scales exist. The scale tasks read it on background threads, and downloadItm skips syncing
     * while it is null.
     */
    private POS_BarcodeScales selectedBarcodeScales;
    /**
     * Reassigned on a background thread by setDropDownListView. Dropdown indices map straight into
     * this list.
     */
    private List<POS_BarcodeScales> scales;

    /**
     * mAdapter is only assigned in adapter(), which initView calls, so this needs initView to have
     * run.
     */
    public List<POS_ItemBarcode> getData() {
        return mAdapter.getData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRead=new POS_ItemBarcodeRead();
    }

    @Override
    protected void bindViews() {
        dropDownListView = findViewById(R.id.sp);
        mBt_download = findViewById(R.id.bt_download);
        mBt_print = findViewById(R.id.bt_print);
        mBt_add = findViewById(R.id.bt_add);
        mBt_keyHot=findViewById(R.id.bt_keyHot);
        mTable = findViewById(R.id.table);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_barcode_list;
    }

    @Override
    protected void initView() {
        setViewClick(mBt_download, mBt_print, mBt_add,mBt_keyHot);
        dropDownListView.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(int item) {
                // The dropdown labels are built from scales in the same order, so the clicked
                // index selects the matching scale.
                selectedBarcodeScales = scales.get(item);
            }
        });
        // The scale list and the table both start empty and are filled by delayed background
        // loads.
        setDropDownListView();
        adapter();
    }

    @Override
    public void onMultiClick(View v) {

        // Buttons are matched by view reference rather than by id.
        if (v == mBt_download) {
            download();
        } else if (v == mBt_add) {
            mActivity.finish();
        }else if (v == mBt_keyHot) {
            downloadKeyHot();
        } else if (v == mBt_print) {
            // Printing only starts when the table has rows. The Integer from PrintUtils.barcode is
            // not used; onPostExecute just closes the progress dialog.
            if(mAdapter.getData().size()>0){
                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected void onPreExecute() {
                        mActivity.showProgressDialog();
                    }

                    @Override
                    protected Integer doInBackground(Void... voids) {
                        return PrintUtils.barcode(getContext(), mAdapter.getData());
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        mActivity.dismissProgressDialog();
                    }
                }.execute();
            }
        } else {
            super.onMultiClick(v);
        }
    }
    /**
     * Sends only the hot-key table for all rows, with no PLU records. The button is disabled while
     * no scale is loaded.
     */
    private void downloadKeyHot(){
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Starts as null so the finally block can always attempt close.
                BarcodeUtils barcode = null;
                try {
                    barcode = new BarcodeUtils();
                    barcode.open(selectedBarcodeScales.getIP());
                    barcode.sendHotKey(mAdapter.getData());
                    // true only when opening and sending both finish without an exception. A null
                    // selection or a network error ends in the catch block.
                    return true;
                } catch (Exception ex) {
                    Logger.e("条码秤商品下载失败%s", ex.getMessage());
                    return false;
                } finally {
                    try {
                        // Any close failure, including when barcode is still null, is swallowed
                        // here, so it cannot replace the value already returned.
                        barcode.close();
                    } catch (Exception ex) {
                    }
                }

            }

            @Override
            protected void onPostExecute(Boolean isOk) {
                if (isOk) {
                    T.showShort("同步成功");
                } else {
                    T.showShort("同步失败，请检查条码秤是否连接成功");
                }
                // The progress dialog is dismissed on both outcomes.
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }


    /**
     * Full sync over one connection: one sendPLU per row in table order, then one sendHotKey over
     * all rows. For example, 3 rows give 3 PLU sends followed by a single hot-key send. The first
     * exception aborts the rest and reports failure.
     */
    private void download() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                mActivity.showProgressDialog();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                BarcodeUtils barcode = null;
                try {
                    barcode = new BarcodeUtils();
                    barcode.open(selectedBarcodeScales.getIP());
                    // The list size is read again on every pass, from the background thread.
                    for(int i=0;i< mAdapter.getData().size();i++){
                        barcode.sendPLU(mAdapter.getData().get(i));
                    }
                    barcode.sendHotKey(mAdapter.getData());
                    return true;
                } catch (Exception ex) {
                    Logger.e("条码秤商品下载失败%s", ex.getMessage());
                    return false;
                } finally {
                    try {
                        barcode.close();
                    } catch (Exception ex) {
                    }
                }

            }

            @Override
            protected void onPostExecute(Boolean isOk) {
                if (isOk) {
                    T.showShort("同步成功");
                } else {
                    T.showShort("同步失败，请检查条码秤是否连接成功");
                }
                mActivity.dismissProgressDialog();
            }
        }.execute();
    }


    /**
     * Builds a seven-column table. getCellString answers by column index, in the same order the
     * columns are declared.
     */
    private void adapter(){

        mAdapter = new RadioTextSampleTableAdapter<POS_ItemBarcode>(getContext(),new ArrayList<>()){
            {
                // Runs as an instance initializer of the anonymous subclass, so the columns exist
                // before setAdapter. Width and gravity are optional arguments.
                addColumnPanel("商品名称", 180, Gravity.START);
                addColumnPanel("称重货号", 90);
                addColumnPanel("PLU");
                addColumnPanel("热键", 40);
                addColumnPanel("单价");
                addColumnPanel("最后更新时间", 90);
                addColumnPanel("最后更新人", 100,Gravity.END);
            }

            @Override
            public String getCellString(int row, int column, POS_ItemBarcode posItemBarcode) {
                // Columns 0 and 4 go through getPosItem(), so an item barcode with no linked item
                // throws. The catch then logs the row and returns an empty cell. An index outside
                // 0 to 6 is thrown on purpose to reach the same path.
                try {
                    switch (column) {
                        case 0:
                            return posItemBarcode.getPosItem().getItemName();
                        case 1:
                            return posItemBarcode.getCode();
                        case 2:
                            return String.valueOf(posItemBarcode.getPLU());
                        case 3:
                            return String.valueOf(posItemBarcode.getHotKey());
                        case 4:
                            // The retail price is shown with two decimals through
                            // Decimal.getTwoDecimals.
                            return Decimal.getTwoDecimals(posItemBarcode.getPosItem().getRetailPrice());
                        case 5:
                            return posItemBarcode.getLastUpdateTime();
                        case 6:
                            return posItemBarcode.getLastUpdateName();
                    }
                    throw new NullPointerException("item没有内容");
                } catch (Exception ex) {
                    Logger.e(ex, "条码商品没有关联 %s", posItemBarcode.toString());
                }
                return "";
            }


            @Override
            public boolean onClick(POS_ItemBarcode posItemBarcode, int row, int column) {
                // The row is looked up again through getItem(row). Only a null result falls back
                // to the base click handling.
                POS_ItemBarcode item= getItem(row);
                if (item!=null){
                    // The dialog opens for the linked POS item, not for the barcode record.
                    BarcodeItemFragment fragment = BarcodeItemFragment.newInstance(item.getPosItem());
                    fragment.show(getChildFragmentManager(), null);
                    return true;
                }
                return super.onClick(posItemBarcode, row, column);
            }
        };
        mTable.setAdapter(mAdapter);

        // Waits 300 ms, then reads all barcode rows off the UI thread. setDates swaps them into
        // the table on the UI thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, Void, List<POS_ItemBarcode>>() {
                    @Override
                    protected List<POS_ItemBarcode> doInBackground(Void... voids) {
                        return mRead.getAll();
                    }

                    @Override
                    protected void onPostExecute(List<POS_ItemBarcode> list) {
                        mAdapter.setDates(list);
                    }
                }.execute();
            }
        }, 300);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 182: edited barcode items returned, update the table and push them to the scale
        if(resultCode==182){
            // The "data" extra must hold a serializable list of POS_ItemBarcode. Each entry
            // updates its row through changeDate and starts its own sync, so N items open N
            // separate connections, and each one resends the whole hot-key table.
            List<POS_ItemBarcode> list = (List<POS_ItemBarcode>) data.getSerializableExtra("data");
            for (POS_ItemBarcode barcode:list){
                mAdapter.changeDate(barcode);
                downloadItm(barcode);
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing while no scale is selected, so edits then only change the table.
     */
    private void downloadItm(POS_ItemBarcode pos_item_barcode) {
        if (selectedBarcodeScales != null) {
            new AsyncTask<POS_ItemBarcode, Void, Boolean>() {
                // Keeps the item after doInBackground so onPostExecute can name it in the toast.
                private POS_ItemBarcode pos_Item_barcode;

                @Override
                protected void onPreExecute() {
                    mActivity.showProgressDialog();
                }

                @Override
                protected Boolean doInBackground(POS_ItemBarcode... voids) {
                    pos_Item_barcode = voids[0];
                    BarcodeUtils barcode = null;
                    try {
                        barcode = new BarcodeUtils();
                        barcode.open(selectedBarcodeScales.getIP());
                        barcode.sendPLU(pos_Item_barcode);
                        // The hot-key table for all current rows is sent together with the single
                        // PLU.
                        barcode.sendHotKey(mAdapter.getData());
                        return true;
                    } catch (Exception ex) {
                        Logger.e("条码秤商品下载失败:%s", ex.getMessage());
                        return false;
                    } finally {
                        try {
                            barcode.close();
                        } catch (Exception ex) {
                            // Unlike the other tasks, this one logs close failures.
                            Logger.e(ex.getMessage());
                        }
                    }
                }

                @Override
                protected void onPostExecute(Boolean isOk) {
                    if (isOk) {
                        // Goes through getPosItem() again, so the toast needs the linked item.
                        T.showShort("同步 " + pos_Item_barcode.getPosItem().getItemName() + " 成功");
                    } else {
                        T.showShort("同步失败，请检查条码秤是否连接成功");
                    }
                    mActivity.dismissProgressDialog();
                }
            }.execute(pos_item_barcode);
        }
    }


    /**
     * Each time the fragment becomes visible again, the scales are reloaded and the selection
     * resets to the first scale.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
           setDropDownListView();
        }
    }

    /**
     * Waits 200 ms, reads every scale on a background thread into the shared field, then rebuilds
     * the dropdown and the button states on the UI thread.
     */
    private void setDropDownListView() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        scales = new POS_BarcodeScalesRead().getAll();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Filled only when at least one scale exists.
                        ArrayList<String> items = new ArrayList<>();
                        // With no scales, the dropdown is hidden, the selection is cleared and the
                        // download and hot key buttons are disabled.
                        if (scales.size()==0) {
                            dropDownListView.setVisibility(View.GONE);
                            mBt_download.setEnabled(false);
                            mBt_keyHot.setEnabled(false);
                            selectedBarcodeScales = null;
                            T.showShort("请先连接条码秤");
                        } else {
                            dropDownListView.setVisibility(View.VISIBLE);
                            mBt_download.setEnabled(true);
                            mBt_keyHot.setEnabled(true);
                            for (POS_BarcodeScales scale : scales) {
                                items.add(scale.getName());
                            }
                            // Any earlier choice is dropped, and the first scale becomes the
                            // selection on every reload.
                            selectedBarcodeScales = scales.get(0);
                            dropDownListView.setItemsData(items);
                        }
                    }
                }.execute();
            }
        }, 200);
    }
}
