package com.carson.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the badge library (not served by a registry): an ImageView with a badge
 * (showBadge) drawn by BadgeFactory. Only the members this project calls.
 */
public class BadgeImageView extends ImageView {

    private final BadgeFactory mBadgeFactory;

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgeFactory = new BadgeFactory(this);
    }

    public void showBadge(String text) {
        mBadgeFactory.show(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBadgeFactory.draw(canvas);
    }
}
