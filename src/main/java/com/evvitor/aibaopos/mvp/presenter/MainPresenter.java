package com.evvitor.aibaopos.mvp.presenter;

import com.evvitor.baselibrary.mvp.IPresenter;

/**
 * 主界面（收银）的 Presenter
 */
public class MainPresenter implements IPresenter {
}
