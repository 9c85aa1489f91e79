/*
 * Declares the view side that AttrPresenter relies on, which supplies the Context used to inflate
 * attribute group rows and set up their lists.
 */
package com.evvitor.aibaopos.mvp.contract;

import android.content.Context;

import com.evvitor.baselibrary.mvp.IView;

public interface AttrContract {

    interface View extends IView {
        Context getC();
    }
}
