// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout), which no registry here serves.
// As in the library, the first child is the secondary view and the last child the main view laid
// over it. Swiping the main view left (or open()) slides it aside and reveals the secondary view,
// which sits at the right edge; close() slides it back.
package com.chauthai.swipereveallayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRevealLayout extends ViewGroup {
    /** How far the main view is slid left, from 0 (closed) to the secondary view's width (open). */
    private int offset;
    private float downX, downY, lastX;
    private boolean dragging;
    private final int touchSlop;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        // The attributes are passed on but never read, so dragEdge and mode set in XML have no
        // effect here, unlike the library, where they choose the reveal edge and layout mode.
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void open(boolean animation) {
        slideTo(secondaryWidth(), animation);
    }

    public void close(boolean animation) {
        slideTo(0, animation);
    }

    public boolean isOpened() {
        return getChildCount() > 1 && offset == secondaryWidth();
    }

    private int secondaryWidth() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredWidth() : 0;
    }

    private void slideTo(int target, boolean animation) {
        if (!animation) {
            setOffset(target);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(offset, target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int value) {
        offset = Math.max(0, Math.min(secondaryWidth(), value));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width = Math.max(width, getChildAt(i).getMeasuredWidth());
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == getChildCount() - 1) {
                int left = getPaddingLeft() - offset;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            } else {
                child.layout(right - child.getMeasuredWidth(), top, right, top + child.getMeasuredHeight());
            }
        }
    }

    /** Takes the touch from the children once it turns into a sideways drag. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfSideways(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(ev);
                if (dragging) {
                    setOffset(offset + (int) (lastX - ev.getX()));
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles to whichever end is nearer.
                if (dragging) {
                    // Release settles by position alone, to whichever end is nearer; the library
                    // also opens or closes on a fast enough fling.
                    slideTo(offset > secondaryWidth() / 2 ? secondaryWidth() : 0, true);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startDragIfSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            lastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
