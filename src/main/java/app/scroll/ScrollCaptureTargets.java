/*
 * Builds a platform ScrollCaptureTarget from a view, a local visible rect, a window position point
 * and a callback, all passed unchanged.
 */
package app.scroll;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;
import android.view.View;

public final class ScrollCaptureTargets {

  public static ScrollCaptureTarget createTarget(
      View view, Rect rect, Point point, ScrollCaptureCallback callback) {
    return new ScrollCaptureTarget(view, rect, point, callback);
  }
}
