/*
 * Lists the stored POS client records in a fixed-header table with a delete action on each row.
 * The table starts with an empty list. An AsyncTask loads the records off the main thread and
 * hands them to the adapter in onPostExecute. Deleting a row marks that record deleted through the
 * writer created in onCreate.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.AsyncTask;
import android.os.Bundle;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sql.bean.POS_POSClient;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_POSClientRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_POSClientWrite;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.TextDeleteTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class POSClientsFragment extends MyFragment {

    private POS_POSClientWrite write;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter's deleteClick override uses this writer for every row deletion.
        write=new POS_POSClientWrite();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_posclients;
    }

    private TableFixHeaders mTfh;

    private TextDeleteTableAdapter<POS_POSClient> mAdapter;

    @Override
    protected void bindViews() {
        mTfh = (TableFixHeaders) findViewById(R.id.tfh);
    }

    @Override
    protected void initView() {

        mAdapter=new TextDeleteTableAdapter<POS_POSClient>(getContext(), new ArrayList<>(),true) {
            @Override
            public void initColumnPanel() {
                // There are six columns, and their order must match the column indexes 0 to 5 in
                // getCellString.
                addColumnPanel(getColumnPanel("收银机编号").setWidth(60));
                addColumnPanel(getColumnPanel("IP地址").setWidth(100));
                addColumnPanel(getColumnPanel("设备型号").setWidth(120));
                addColumnPanel(getColumnPanel("设备序列号").setWidth(120));
                addColumnPanel(getColumnPanel("最近登录时间").setWidth(140));
                addColumnPanel(getColumnPanel("创建时间").setWidth(140));
            }

            @Override
            protected boolean deleteClick(POS_POSClient pos_posClient) {
                // The record is marked deleted in the database first. The return value and any
                // change to the shown list come from the base adapter.
                write.logically_delete(pos_posClient.getId());
                return super.deleteClick(pos_posClient);
            }

            @Override
            public String getCellString(int row, int column,POS_POSClient pos_posClient) {
                // Reads the row through getItem and ignores the pos_posClient argument. A null
                // item, or a column index above 5, yields an empty cell.
                POS_POSClient item = getItem(row);
                if(item!=null){
                    if (column == 0) {
                        return item.getPOSId();
                    } else if (column == 1) {
                        return item.getPOSIP();
                    } else if (column == 2) {
                        return item.getPOSName();
                    } else if (column == 3) {
                        return item.getPOSMAC();
                    } else if (column == 4) {
                        return item.getLastLoginTime();
                    } else if (column == 5) {
                        return item.getCreatedTime();
                    }
                }
                return "";
            }
        };
        mTfh.setAdapter(mAdapter);

        new AsyncTask<Void,Void,List<POS_POSClient>>(){

            @Override
            protected List<POS_POSClient> doInBackground(Void... voids) {
                // getAll0 runs on a background thread and setDates runs on the main thread, so the
                // table stays empty until the load finishes.
                return new POS_POSClientRead().getAll0();
            }

            @Override
            protected void onPostExecute(List<POS_POSClient> list) {
                mAdapter.setDates(list);
            }
        }.execute();
    }

}
