/*
 * Dialog that applies dynamic attribute groups (DynamicAttr) to several products at once,
 * identified by the spuIds given to newInstance. AttrPresenter manages the attribute rows inside
 * ll_attr, and tapping layout_attrGroup adds an empty DynamicAttr row through it. Either toolbar
 * action shows the host activity's progress dialog and hands the rows, spuIds, isAppend and
 * mHandler to FrontProxy.batchDynamicAttr. Every message reaching handleMessage hides that
 * progress dialog, and what 200 also notifies the listener and closes the dialog.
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
import com.evvitor.aibaopos.mvp.contract.AttrContract;
import com.evvitor.aibaopos.mvp.presenter.AttrPresenter;
import com.evvitor.aibaopos.storage.sql.bean.base.DynamicAttr;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.T;

import java.util.List;

public class BatchAttrFragment extends MyDialogFragment implements AttrContract.View {

    private AttrPresenter attrPresenter;
    private LinearLayout layout_attrGroup;

    private String[]spuIds;//商品id数组

    /**
     * The ids are stored under "data" for onAttach. Without these arguments, getArguments() is
     * null there.
     */
    public static BatchAttrFragment newInstance(String[] spuIds) {
        Bundle args = new Bundle();
        args.putStringArray("data",spuIds);
        BatchAttrFragment fragment = new BatchAttrFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        spuIds=getArguments().getStringArray("data");
        // Created before bindViews, which hands it the ll_attr container.
        attrPresenter=new AttrPresenter(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 0 runs the reset mode (isAppend false) and id 1 the append mode (isAppend true).
        menu.add(0,0,0,"重置").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0,1,1,"追加").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what){
            case 200:
                if(mListener!=null){
                    // Unlike the add-on dialog, no payload reaches the listener here.
                    mListener.onClick();
                }
                dismiss();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
        // Runs after the switch for every message code, so the progress shown in batchDynamicAttr
        // is hidden on success and on failure alike.
        mActivity.dismissProgressDialog();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case 0:
                batchDynamicAttr(false);
                return true;
            case 1:
                batchDynamicAttr(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * 批量动态属性
     * @param isAppend 是否是追加
     * */
    private void  batchDynamicAttr(boolean isAppend){
        if (OnMultiClickListener.isNoFastClick()){
            // A null or empty list stops the request with the 请添加 toast, and no progress dialog is
            // shown.
            List<DynamicAttr> list=attrPresenter.getAttrGroup();
            if(list==null||list.size()==0)
                T.showShort("请添加");
           else{
                // Shown before the request, so handleMessage has a dialog to hide when the reply
                // arrives on mHandler.
                mActivity.showProgressDialog();
                FrontProxy.instance().batchDynamicAttr(mHandler,spuIds,list,isAppend);
            }

        }
    }


    @Override
    protected void bindViews() {
        super.bindViews();
        attrPresenter.bindViews((LinearLayout) findViewById(R.id.ll_attr));
        // The view is kept in a field so onClick can compare the tapped view by reference.
        setViewClick(new View[]{layout_attrGroup=(LinearLayout) findViewById(R.id.layout_attrGroup)});
    }
    @Override
    public void onClick(View v) {
        // Only the add-group view is handled here; other taps fall through to the base class.
        if(layout_attrGroup ==v){
            attrPresenter.attrGroup(new DynamicAttr());
        }else super.onClick(v);
    }


    @Override
    public Context getC() {
        return getContext();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_batch_attr;
    }
}
