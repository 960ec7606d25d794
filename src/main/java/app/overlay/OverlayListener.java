/*
 * View factory that also receives relative and absolute position callbacks tagged with an
 * InputMode, the latter with a confirmed flag.
 */
package app.overlay;

import android.graphics.PointF;

public interface OverlayListener extends ViewFactory {
    void onPosition(InputMode mode, PointF relative);
    void onPositionChanged(InputMode mode, boolean confirmed, PointF absolute);
}
