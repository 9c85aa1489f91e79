/*
 * Declares the main cashier screen's view type, adding nothing to IView.
 */
package com.evvitor.aibaopos.mvp.contract;

import com.evvitor.baselibrary.mvp.IView;

/**
 * 主界面（收银）的 MVP 约定
 */
public interface MainContract {

    interface View extends IView {
    }
}
