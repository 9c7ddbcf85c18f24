// Stand-in for daimajia's SwipeLayout (not served): a row whose last child (the surface) slides
// left on a swipe to reveal the first child (the actions beneath it), and slides back on close().
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {LayDown, PullOut}

    private boolean swipeEnabled = true;
    private boolean clickToClose;
    private boolean open;
    private float downX;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setClickToClose(boolean clickToClose) {
        this.clickToClose = clickToClose;
    }

    /**
     * The mode is ignored, so the actions always stay in place while the surface slides, as in
     * LayDown; daimajia's SwipeLayout moves them with the surface in PullOut.
     */
    public void setShowMode(ShowMode mode) {
    }

    public void open() {
        if (getChildCount() < 2) return;
        open = true;
        getChildAt(getChildCount() - 1).setTranslationX(-getChildAt(0).getWidth());
    }

    public void close() {
        open = false;
        if (getChildCount() > 0) getChildAt(getChildCount() - 1).setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        return swipeEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (swipeEnabled && dx < 0) open();
            else if (open && (dx > 0 || clickToClose)) close();
        }
        return true;
    }
}
