// Stand-in for AndroidSwipeLayout (com.daimajia.swipe, not served by any registry here): a FrameLayout
// whose last child (the surface) slides left, by swipe or open(), to uncover its first child.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Only one layout is supported here: the last child slides left over a first child pinned to the
 * right edge. The library's SwipeLayout also takes other drag edges and show modes, and its
 * listener reports more swipe events than onOpen.
 */
public class SwipeLayout extends FrameLayout {

    /** LayDown: the bottom view stays still under the right end of the surface. */
    public enum ShowMode {
        /**
         * The library's enum also has PullOut; only LayDown exists here.
         */
        LayDown
    }

    private static final int ANIMATION_MS = 200;

    private final List<SimpleSwipeListener> listeners = new ArrayList<SimpleSwipeListener>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.LayDown;
    private boolean open;
    private boolean placeOnLayout;
    private boolean notifyOnLayout;
    private boolean dragging;
    private float downX, downY, startTranslation;

    private final Runnable notifyOpen = new Runnable() {
        @Override
        public void run() {
            for (SimpleSwipeListener listener : new ArrayList<SimpleSwipeListener>(listeners)) {
                listener.onOpen(SwipeLayout.this);
            }
        }
    };

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        // The mode is stored but never read, so every layout behaves as LayDown whatever is
        // passed.
        showMode = mode;
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        listeners.add(listener);
    }

    public void open() {
        slideTo(true);
    }

    public void close() {
        slideTo(false);
    }

    private View surfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View bottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private float openTranslation() {
        View bottom = bottomView();
        return bottom == null ? 0 : -bottom.getWidth();
    }

    private void slideTo(boolean toOpen) {
        boolean wasOpen = open;
        open = toOpen;
        View surface = surfaceView();
        if (surface == null) {
            return;
        }
        if (getWidth() == 0) {
            // Not laid out yet: onLayout puts the surface in place.
            placeOnLayout = true;
            notifyOnLayout = notifyOnLayout || (toOpen && !wasOpen);
            return;
        }
        surface.animate().cancel();
        surface.animate().translationX(toOpen ? openTranslation() : 0).setDuration(ANIMATION_MS);
        if (toOpen && !wasOpen) {
            surface.animate().withEndAction(notifyOpen);
        }
        surface.animate().start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View under = bottomView();
        if (under != null) {
            int end = getWidth() - getPaddingRight();
            under.layout(end - under.getMeasuredWidth(), under.getTop(), end, under.getBottom());
        }
        View surface = surfaceView();
        if (surface != null && placeOnLayout) {
            placeOnLayout = false;
            surface.setTranslationX(open ? openTranslation() : 0);
            if (notifyOnLayout) {
                notifyOnLayout = false;
                post(notifyOpen);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (bottomView() != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = surfaceView();
        if (surface == null || bottomView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                    cancelLongPress();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    float x = startTranslation + ev.getX() - downX;
                    surface.animate().cancel();
                    surface.setTranslationX(Math.max(openTranslation(), Math.min(0, x)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    slideTo(surface.getTranslationX() < openTranslation() / 2);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        View surface = surfaceView();
        startTranslation = surface == null ? 0 : surface.getTranslationX();
        dragging = false;
    }
}
