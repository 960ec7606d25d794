/*
 * FrameLayout that keeps at most one child view per integer mode in a map. replaceView removes the
 * mode's current child, asks a ViewFactory for a new one and records and adds it; moveView stops
 * that view's animation and, for mode 1 only, centres it on the first point through its
 * translation.
 */
package app.overlay;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

public class OverlayLayout extends FrameLayout {
    public final HashMap<Integer, View> views = new HashMap<>();

    public OverlayLayout(Context context) {
        super(context);
    }

    public void moveView(int mode, PointF[] points) {
        final View view = views.get(mode);
        if (view != null) {
            view.clearAnimation();
            if (mode == 1) {
                // Centre the view on the first point
                final PointF point = points[0];
                // Integer division halves the size before subtracting: x 100 and width 41 give 41
                // / 2 = 20, so left is 80.
                final int left = (int) (point.x - view.getWidth() / 2);
                final int top = (int) (point.y - view.getHeight() / 2);
                view.setTranslationX(left);
                view.setTranslationY(top);
            }
        }
    }

    public void replaceView(int mode, ViewFactory replacement) {
        final View view = views.get(mode);
        if (view != null) {
            removeView(view);
        }
        if (replacement == null) {
            return;
        }
        // The layout itself is passed as the parent; a null result adds nothing.
        final View newView = replacement.createView(getContext(), this);
        if (newView != null) {
            views.put(mode, newView);
            addView(newView);
        }
    }
}
