package com.evvitor.baselibrary.mvp;

/**
 * MVP 中 Presenter 的标记接口
 */
public interface IPresenter {
}
