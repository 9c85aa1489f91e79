package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;

/**
 * 交班: opened through BaseHandoverDialogFragment.show.
 */
public class HandoverDialogFragment extends BaseHandoverDialogFragment {

    /**
     * A handover from the main screen uploads and exits; one done at login stays on the login
     * screen.
     */
    @Override
    protected boolean isRightActivity() {
        return mActivity instanceof MainActivity;
    }
}
