package app.ext

import android.view.View

/** Written from its one caller (the confirmed booking's title): the view takes no taps, so a double tap on it does nothing. */
fun View.preventDoubleClick() {
    isClickable = false
    isLongClickable = false
}
