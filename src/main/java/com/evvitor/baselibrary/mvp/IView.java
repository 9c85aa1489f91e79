package com.evvitor.baselibrary.mvp;

/**
 * MVP 中 View 的标记接口
 */
public interface IView {
}
