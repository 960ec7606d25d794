package com.dorrono.ecsdk.ui.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Touch listener for a ListView whose rows can be pushed off sideways. A row let go past half
 * the list's width slides out and its position goes to DismissCallbacks.onDismiss; a shorter
 * drag puts it back. The row is shown again afterwards
 * (rows are reused), so the callback removes the item if it should go. Set makeScrollListener()
 * as the list's scroll listener: no drag starts while the list scrolls.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    /** What the list's owner decides and hears. */
    public interface DismissCallbacks {
        boolean canDismiss(int position);

        /** The position of the row swiped away (one per swipe). */
        void onDismiss(ListView listView, int[] positions);
    }

    private final ListView list;
    private final DismissCallbacks callbacks;
    private final int slop;
    private boolean scrolling;

    /** The touched row while it may be dragged, else null. */
    private View row;
    private int position;
    private float startX;
    private float startY;
    private boolean dragging;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        this.list = listView;
        this.callbacks = callbacks;
        slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolling = scrollState == SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            row = scrolling ? null : rowAt((int) event.getX(), (int) event.getY());
            if (row != null) {
                position = list.getPositionForView(row);
                if (position == ListView.INVALID_POSITION || !callbacks.canDismiss(position)) row = null;
            }
            if (row != null) {
                startX = event.getRawX();
                startY = event.getRawY();
                dragging = false;
            }
            return false;
        }
        if (row == null) return false;
        float dx = event.getRawX() - startX;
        if (action == MotionEvent.ACTION_MOVE) {
            if (!dragging && Math.abs(dx) > slop && Math.abs(dx) > 2 * Math.abs(event.getRawY() - startY)) {
                dragging = true;
                list.requestDisallowInterceptTouchEvent(true);
                // The list forgets this touch: no press, click or scroll comes of it.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                list.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (dragging) {
                row.setTranslationX(dx);
                row.setAlpha(Math.max(0f, 1f - Math.abs(dx) / list.getWidth()));
            }
            return dragging;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean away = action == MotionEvent.ACTION_UP && dragging && Math.abs(dx) > list.getWidth() / 2f;
            release(row, position, away, dx);
            boolean wasDragging = dragging;
            row = null;
            dragging = false;
            return wasDragging;
        }
        return false;
    }

    /** The list's child under (x, y) in the list's coordinates, or null. */
    private View rowAt(int x, int y) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) return child;
        }
        return null;
    }

    /** Slides the row out and reports it, or slides it back. */
    private void release(final View view, final int at, boolean away, float dx) {
        if (!away) {
            view.animate().translationX(0).alpha(1f);
            return;
        }
        view.animate().translationX(dx > 0 ? list.getWidth() : -list.getWidth()).alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                callbacks.onDismiss(list, new int[] {at});
                view.setTranslationX(0);
                view.setAlpha(1f);
            }
        });
    }
}
