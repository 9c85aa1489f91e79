/*
 * ViewHolder base that calls bindViews from its constructor, so subclasses look up their views
 * under itemView as soon as the holder is built.
 */
package com.evvitor.baselibrary.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder 模板：构造时调用 bindViews() 查找子控件
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Runs before the subclass's field initialisers, so a subclass field declared with an
        // initialiser overwrites whatever bindViews stored in it.
        bindViews();
    }

    protected abstract void bindViews();

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) itemView.findViewById(id);
    }
}
