/*
 * Declares a view contract exposing an Android Context and a Handler, with nothing added beyond
 * IView.
 */
package com.evvitor.aibaopos.mvp.contract;

import android.content.Context;
import android.os.Handler;

import com.evvitor.baselibrary.mvp.IView;

/**
 * 扫码点餐自动接单：WXSalesPresenter 用 getC 取上下文，结果发给 getHandler
 */
public interface WXSalesContract {

    interface View extends IView {
        Context getC();

        Handler getHandler();
    }
}
