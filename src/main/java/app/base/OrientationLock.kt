/*
 * Switches an activity between sensor-driven and portrait orientation according to the isLocked
 * callback, which is read on every call. While unlocked, it remembers the activity's prior
 * requested orientation so that restoreOrientation can put it back, and it carries that value
 * through a Bundle.
 */
package app.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle

class OrientationLock(
    private val isLocked: () -> Boolean
) {

  private var originalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

  fun applyLock(activity: Activity, forceChange: Boolean = false) {
    // The != SENSOR check stops a repeated call from overwriting the remembered orientation with
    // SENSOR itself.
    if (!isLocked() && activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
      originalOrientation = activity.requestedOrientation
      activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    } else if (isLocked() && activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && (activity.isChangingConfigurations || forceChange)) {
      // When locked, portrait is forced only during a configuration change or when forceChange is
      // set.
      activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
  }

  fun restoreOrientation(activity: Activity) {
    // This is skipped during a configuration change, so a rotation keeps the sensor setting.
    if (!isLocked() && activity.requestedOrientation != originalOrientation && !activity.isChangingConfigurations) {
      activity.requestedOrientation = originalOrientation
    }
  }

  fun restoreState(savedInstanceState: Bundle) {
    if (!isLocked()) {
      originalOrientation = savedInstanceState.getInt(KEY_ORIGINAL_ORIENTATION)
    }
  }

  fun saveState(outState: Bundle) {
    if (!isLocked()) {
      outState.putInt(KEY_ORIGINAL_ORIENTATION, originalOrientation)
    }
  }

  companion object {
    private const val KEY_ORIGINAL_ORIENTATION = "key.originalOrientation"
  }
}
