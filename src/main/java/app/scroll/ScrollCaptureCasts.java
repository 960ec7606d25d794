package app.scroll;

import android.view.ScrollCaptureCallback;

/**
 * Casts any object to ScrollCaptureCallback, and throws ClassCastException when the object is not
 * one.
 */
public final class ScrollCaptureCasts {

  public static ScrollCaptureCallback toCallback(Object view) {
    return (ScrollCaptureCallback) view;
  }
}
