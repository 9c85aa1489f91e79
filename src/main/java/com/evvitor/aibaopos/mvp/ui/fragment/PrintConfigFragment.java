/*
 * Manages the store's printers in a six-column grid. initRV loads the saved printers in the
 * background and only then creates the adapter, which the add, search and item-click handlers all
 * use. Searching scans the attached USB devices, turns each printer-class device into an unsaved
 * pos_store_printer with no printer type set, and adds them to the grid. Clicking any entry opens
 * a KitchenFragment dialog whose callback inserts, updates or removes the matching grid item.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;
import com.evvitor.aibaopos.storage.sql.dao.read.pos_store_printerRead;
import com.evvitor.aibaopos.utils.tools.SingleAsyncTask;
import com.evvitor.aibaopos.view.widget.GridLayoutSpacesItemDecoration;
import com.evvitor.baselibrary.base.adapter.BaseAdapter;
import com.evvitor.baselibrary.base.adapter.BaseViewHolder;
import com.evvitor.baselibrary.callback.ItemClickSupport;
import com.evvitor.baselibrary.callback.MyOnClickListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PrintConfigFragment extends MyFragment implements ItemClickSupport.OnItemClickListener {
    private Button mBt_add;
    private RecyclerView mRv;
    /**
     * Stays null until the background load in initRV finishes and assigns it.
     */
    private MyAdapter adapter;
    private Button bt_search;

    @Override
    protected void bindViews() {
        mBt_add = (Button) findViewById(R.id.bt_add);
        bt_search = (Button) findViewById(R.id.bt_search);
        mRv = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    protected void initView() {
        initRV();
        setViewClick(mBt_add, bt_search);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_print_config;
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add:
                // A null printer with true as the second argument opens the dialog for a brand-new
                // printer; the callback's first argument is the created printer, which is appended
                // to the grid.
                KitchenFragment kitchenFragment = KitchenFragment.newInstance(null,true);
                kitchenFragment.show(getChildFragmentManager(), null);
                kitchenFragment.setListener(new MyOnClickListener() {
                    @Override
                    public void onClick(Object... args) {
                        adapter.insertData((pos_store_printer) args[0]);
                    }
                });
                break;
            case R.id.bt_search:
                search();
                break;
            default:
                super.onMultiClick(v);
                break;
        }
    }

    private void search() {
        // Each search lists only the devices attached right now and hands the set to the adapter;
        // nothing is written to the database here.
        UsbManager mUsbManager = (UsbManager) mActivity.getSystemService(Context.USB_SERVICE);
        Set<pos_store_printer> usbDevices = getUsbDevices(mUsbManager);
        adapter.insertData(usbDevices);
    }

    /**
     * Builds one entry per attached device whose first interface reports the USB printer class.
     * Each entry gets a fresh UUID as its id. On API 21 and up, the name and driver name come from
     * the product and manufacturer strings; below that, both are the device name. The ip field
     * holds the vendor and product IDs, so vendor 1155 with product 22304 becomes "1155/22304".
     */
    public Set<pos_store_printer> getUsbDevices(UsbManager mUsbManager) {
        Set<pos_store_printer> usList = new HashSet<>();
        try {
            HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
            Iterator<UsbDevice> localIterator = deviceList.values().iterator();
            int j = deviceList.size();
            // An empty device map skips the loop and returns an empty set.
            if (j > 0) {
                while (localIterator.hasNext())
                    try {
                        UsbDevice usbDevice = localIterator.next();
                        if (usbDevice.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                            pos_store_printer pos_store_printer = new pos_store_printer();
                            pos_store_printer.setId(SqlUtils.getUUID());
                            if (Build.VERSION.SDK_INT >= 21) {
                                pos_store_printer.setName(usbDevice.getProductName());
                                pos_store_printer.setDriverName(usbDevice.getManufacturerName());
                            } else {
                                pos_store_printer.setName(usbDevice.getDeviceName());
                                pos_store_printer.setDriverName(usbDevice.getDeviceName());
                            }
                            pos_store_printer.setIp(usbDevice.getVendorId() + "/" + usbDevice.getProductId());
                            usList.add(pos_store_printer);
                        }
                    } catch (Exception e) {
                        Log.e("getDevices", "检索USB设备出错！");
                    } catch (Throwable localException) {
                        Log.e("getDevices", "检索USB设备出错！");
                    }
            }
        } catch (Exception e1) {
            // If getting the device list fails, the error is printed and whatever was collected,
            // possibly nothing, is returned.
            e1.printStackTrace();
        }
        return usList;
    }

    private void initRV() {
        // Six columns with 10-unit spacing. Item clicks reach onItemClicked through
        // ItemClickSupport, which is removed again in onDestroyView.
        mRv.setLayoutManager(new GridLayoutManager(mActivity, 6));
        mRv.addItemDecoration(new GridLayoutSpacesItemDecoration(10, 10));
        mRv.setHasFixedSize(true);
        ItemClickSupport.addTo(mRv).setOnItemClickListener(this);
        // The query result is held in the task's field between doInBackground and onPostExecute,
        // where the adapter is created and attached on the main thread.
        new SingleAsyncTask(mActivity) {
            private List<pos_store_printer> all;

            @Override
            protected Void doInBackground(Void... voids) {
                all = new pos_store_printerRead().getAll0();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                adapter = new MyAdapter(all);
                mRv.setAdapter(adapter);
            }
        }.execute();

    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
        pos_store_printer pos_store_printer = adapter.getItem(position);
        // An entry with an empty printer type, such as one found by search, opens with true as the
        // second argument; a saved one opens with false.
        KitchenFragment kitchenFragment = KitchenFragment.newInstance(pos_store_printer,TextUtils.isEmpty(pos_store_printer.getPrinterType()));
        kitchenFragment.show(getChildFragmentManager(), null);
        kitchenFragment.setListener(new MyOnClickListener() {
            @Override
            public void onClick(Object... args) {
                // One callback argument carries the edited printer, which replaces the entry in
                // the grid; any other count removes the entry at the position captured when the
                // click happened.
                if (args.length == 1) {
                    adapter.changeData((pos_store_printer) args[0]);
                } else {
                    adapter.removeData(position);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the click support added in initRV.
        ItemClickSupport.removeFrom(mRv);
    }

    class MyAdapter extends BaseAdapter<MyAdapter.H, pos_store_printer> {
        public MyAdapter(List<pos_store_printer> mList) {
            super(mList);
        }

        @Override
        public H onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_printer, parent, false);
            return new H(inflate);
        }

        @Override
        public void onBindViewHolder(H holder, int position) {
            pos_store_printer item = getItem(position);
            holder.tv_name.setText(item.getName());
            holder.tv_ip.setText(item.getIp());
            // An empty printer type marks an entry that is not yet set up: its type label is
            // cleared and a red prompt to add it is shown. Otherwise a blue prompt to operate it
            // is shown, and the code T, L or K is shown as receipt, label or kitchen; any other
            // code leaves the label unchanged.
            if (TextUtils.isEmpty(item.getPrinterType())) {
                holder.printerType.setText("");
                holder.tv_status.setText("点击添加");
                holder.tv_status.setTextColor(holder.tv_status.getResources().getColor(android.R.color.holo_red_dark));
            } else {
                holder.tv_status.setText("点击操作");
                holder.tv_status.setTextColor(holder.tv_status.getResources().getColor(android.R.color.holo_blue_dark));
                switch (item.getPrinterType()){
                    case "T":
                        holder.printerType.setText("小票");
                        break;
                    case "L":
                        holder.printerType.setText("标签");
                        break;
                    case "K":
                        holder.printerType.setText("后厨");
                        break;
                }
            }
        }

        class H extends BaseViewHolder {
            private TextView tv_name;
            private TextView tv_ip;
            private TextView tv_status;
            private TextView printerType;

            public H(View itemView) {
                super(itemView);
            }

            @Override
            protected void bindViews() {
                // Looks up the four text views of the adapter_printer layout.
                tv_name = (TextView) findViewById(R.id.tv_name);
                tv_ip = (TextView) findViewById(R.id.tv_ip);
                tv_status = (TextView) findViewById(R.id.tv_status);
                printerType = (TextView) findViewById(R.id.printerType);
            }
        }
    }

}
