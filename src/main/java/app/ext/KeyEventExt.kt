/*
 * True only for the release (ACTION_UP) of the Enter key.
 */
package app.ext

import android.view.KeyEvent

internal fun KeyEvent.isEnterKey(): Boolean {
  return keyCode == KeyEvent.KEYCODE_ENTER && action == KeyEvent.ACTION_UP
}
