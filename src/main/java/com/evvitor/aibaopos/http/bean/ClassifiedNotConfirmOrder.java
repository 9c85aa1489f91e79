/*
 * Cloud reply listing unconfirmed order numbers split by delivery platform, with the BaseBean
 * status fields on top and the two lists inside DataBean.
 */
package com.evvitor.aibaopos.http.bean;

import com.evvitor.aibaopos.http.bean.Base.BaseBean;

import java.util.List;

/**
 * 各外卖平台待确认的订单号，m 为美团，e 为饿了么
 */
public class ClassifiedNotConfirmOrder extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Either list may be null if the reply lacks it, since nothing here initialises them.
         */
        private List<String> m;
        private List<String> e;

        public List<String> getM() {
            return m;
        }

        public void setM(List<String> m) {
            this.m = m;
        }

        public List<String> getE() {
            return e;
        }

        public void setE(List<String> e) {
            this.e = e;
        }
    }
}
