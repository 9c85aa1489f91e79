/*
 * Declares the view side that AdditionPresenter relies on, which supplies the Context it inflates
 * rows with.
 */
package com.evvitor.aibaopos.mvp.contract;

import android.content.Context;

import com.evvitor.baselibrary.mvp.IView;

public interface AdditionContract {

    interface View extends IView {
        Context getC();
    }

}
