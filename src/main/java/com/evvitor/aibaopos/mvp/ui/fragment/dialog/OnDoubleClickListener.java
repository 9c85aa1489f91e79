/*
 * Tells single taps from double taps by counting ACTION_DOWN events during the 300 ms after the
 * first one, then calling the matching callback.
 */
package com.evvitor.aibaopos.mvp.ui.fragment.dialog;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class OnDoubleClickListener implements View.OnTouchListener {

    public interface DoubleClickCallback{
        void onClick();
        void onDoubleClick();
    }

    private int count =0;

    private Handler handler;

    private DoubleClickCallback mCallback;

    private final int totalTime=300;


    public OnDoubleClickListener(DoubleClickCallback mCallback){
        this.mCallback=mCallback;
        this.handler=new Handler();
    }

    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {
        if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
            count++;
            // Each tap posts a runnable, but the first one to run clears the others and resets
            // count. The tally 300 ms after the first tap decides the result: 1 calls onClick, 2
            // calls performClick and onDoubleClick, and 3 or more calls neither.
            handler.postDelayed(()->{
                if(1==count){
                    mCallback.onClick();
                }else if (2==count){
                    view.performClick();
                    mCallback.onDoubleClick();
                }
                handler.removeCallbacksAndMessages(null);
                count=0;
            },totalTime);
        }

        // Returning false leaves the touch unconsumed, so the view keeps its normal touch
        // handling.
        return false;
    }
}
