package com.carson.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.carson.badgeview.util.BadgeDragable;
import com.carson.badgeview.util.DismissDelegate;

/**
 * Stand-in for the badge library (not served by a registry): a TextView with a badge
 * (showBadge) drawn by BadgeFactory. Only the members this project calls.
 */
public class BadgeView extends TextView implements BadgeDragable {

    private final BadgeFactory mBadgeFactory;

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgeFactory = new BadgeFactory(this);
    }

    public void showBadge(String text) {
        mBadgeFactory.show(text);
    }

    public BadgeFactory getBadgeFactory() {
        return mBadgeFactory;
    }

    public void setDragDismissDelegage(DismissDelegate delegate) {
        mBadgeFactory.setDelegate(delegate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBadgeFactory.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mBadgeFactory.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
