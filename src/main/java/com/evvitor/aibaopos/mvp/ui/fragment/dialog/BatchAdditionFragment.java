/*
 * Dialog that applies add-on group settings (Pos_item_addition_group) to several products at once,
 * identified by the spuIds given to newInstance. AdditionPresenter manages the editable group rows
 * inside ll_addition, and tapping layout_addGroup asks it for a new empty row. Both toolbar
 * actions collect the rows and pass them, with spuIds, isAppend and mHandler, to
 * FrontProxy.batchAddition. A message with what 200 on that handler forwards msg.obj to the
 * listener and closes the dialog.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.mvp.contract.AdditionContract;
import com.evvitor.aibaopos.mvp.presenter.AdditionPresenter;
import com.evvitor.aibaopos.storage.sql.bean.Pos_item_addition_group;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.T;

import java.util.ArrayList;

public class BatchAdditionFragment extends MyDialogFragment implements AdditionContract.View {

    private AdditionPresenter presenter;
    private LinearLayout layout_additionGroup;

    private String[]spuIds;//商品id数组

    /**
     * The ids travel in the arguments bundle under "data", and onAttach reads them back. Creating
     * the fragment any other way leaves getArguments() null, so onAttach throws.
     */
    public static BatchAdditionFragment newInstance(String[] spuIds) {
        Bundle args = new Bundle();
        args.putStringArray("data",spuIds);
        BatchAdditionFragment fragment = new BatchAdditionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        spuIds=getArguments().getStringArray("data");
        // bindViews hands this presenter its container, so the presenter has to exist before the
        // views are bound.
        presenter=new AdditionPresenter(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // onOptionsItemSelected switches on item id 0 (重置, isAppend false) and id 1 (追加, isAppend
        // true). The ids pick the mode, not the titles.
        menu.add(0,0,0,"重置").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0,1,1,"追加").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what){
            // 200 is the only code handled here. Every other value goes to the base class, and the
            // dialog stays open.
            case 200:
                if(mListener!=null){
                    mListener.onClick(msg.obj);
                }
                dismiss();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case 0:
                batchAddition(false);
                return true;
            case 1:
                batchAddition(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 批量加料
     * @param isAppend 是否是追加
     * */
    private void  batchAddition(boolean isAppend){
        // When isNoFastClick() returns false, the tap is dropped without any message.
        if (OnMultiClickListener.isNoFastClick()){
            ArrayList<Pos_item_addition_group>list=new ArrayList<>();
            // The empty list is handed to getAddition. Only when it returns true is that same list
            // sent on; otherwise the 请添加 toast is shown.
            if(presenter.getAddition(list)){
                FrontProxy.instance().batchAddition(mHandler,spuIds,list,isAppend);
            }else
                T.showShort("请添加");
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        presenter.bindViews((LinearLayout) findViewById(R.id.ll_addition));
        // The assignment inside the array keeps the view in a field, so onMultiClick can match the
        // tapped view by reference.
        setViewClick(new View[]{layout_additionGroup=(LinearLayout) findViewById(R.id.layout_addGroup)});
    }

    @Override
    public void onMultiClick(View v) {
        if(layout_additionGroup==v){
            presenter.additionGroup(new Pos_item_addition_group());
        }else super.onMultiClick(v);
    }


    @Override
    public Context getC() {
        return getContext();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_batch_addition;
    }
}
