/*
 * Declares the callbacks a takeout screen implements: counter changes on two order lists,
 * follow-up work after an order is confirmed or accepted for delivery, and a Context getter.
 */
package com.evvitor.aibaopos.mvp.contract;

import android.content.Context;

import com.evvitor.aibaopos.http.bean.WaimaiOrder;
import com.evvitor.baselibrary.mvp.IView;

public interface TakeoutContract {
    /**
     * 放入view层和一些语词的转换
     *
     */
    interface View extends IView {

        /**
         * M增一
         */
        void increment();

        /**
         * 外卖等待从M列表里取消
         */
        void decrementM();

        /**
         * 制作项目从E列表里剩余
         */
        void decrementE();

        /**
         * 确认接单成功后操作
         *
         * @param order
         */
        void doConfirmRsvOrder_success(WaimaiOrder.RecordsBean order);

        /**
         * 配送接单成功后操作
         *
         * @param order
         */
        default void doDeliveryRsvOrder_success(WaimaiOrder.RecordsBean order){};

        /**
         * Only the delivery hook has a default no-op body, so implementers must provide every
         * other method, this one included.
         */
        Context getC();

    }

}
