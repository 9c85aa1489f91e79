/*
 * Subclass of UploadDataUtils for the buy-list screen that turns automatic upload off by returning
 * false from isAutoUpload, and keeps a reference to its fragment.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;

import com.evvitor.aibaopos.utils.UploadDataUtils;

class BaseMainBuyListUploadUtils extends UploadDataUtils {
    final BaseMainBuyListFragment fragment;

    BaseMainBuyListUploadUtils(BaseMainBuyListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public boolean isAutoUpload() {
        return false;
    }

}
