package com.carson.badgeview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.carson.badgeview.util.BadgeDragable;
import com.carson.badgeview.util.DismissDelegate;

/**
 * Stand-in for the badge library (not served by a registry): draws the badge text in a red
 * rounded box at the top-right corner of its view; when dragable, dragging the badge out of the
 * view and releasing hides it and tells the DismissDelegate.
 */
public class BadgeFactory {

    private final View mView;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private String mText;
    private boolean mShow;
    private boolean mDragable;
    private boolean mDragging;
    private DismissDelegate mDelegate;

    BadgeFactory(View view) {
        mView = view;
        mBgPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, view.getResources().getDisplayMetrics()));
    }

    public BadgeFactory setDragable(boolean dragable) {
        mDragable = dragable;
        return this;
    }

    void setDelegate(DismissDelegate delegate) {
        mDelegate = delegate;
    }

    void show(String text) {
        mText = text;
        mShow = true;
        mView.invalidate();
    }

    void hide() {
        mShow = false;
        mView.invalidate();
    }

    void draw(Canvas canvas) {
        if (!mShow || mText == null)
            return;
        float pad = mTextPaint.getTextSize() / 3;
        float h = mTextPaint.getTextSize() + pad * 2;
        float w = Math.max(h, mTextPaint.measureText(mText) + pad * 2);
        mRect.set(mView.getWidth() - w, 0, mView.getWidth(), h);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mText, mRect.centerX(), mRect.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    /**
     * @return true when the touch is a badge drag
     */
    boolean onTouchEvent(MotionEvent event) {
        if (!mDragable || !mShow)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = mRect.contains(event.getX(), event.getY());
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                return mDragging;
            case MotionEvent.ACTION_UP:
                if (!mDragging)
                    return false;
                mDragging = false;
                boolean out = event.getX() < 0 || event.getY() < 0 || event.getX() > mView.getWidth() || event.getY() > mView.getHeight();
                if (out) {
                    hide();
                    if (mDelegate != null)
                        mDelegate.onDismiss((BadgeDragable) mView);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return false;
        }
        return false;
    }
}
