package app.ui.text

import android.widget.TextView
import androidx.core.view.ViewCompat

/** The text for this title view, which screen readers then announce as a heading. */
fun TextView.styledText(text: CharSequence): CharSequence {
    ViewCompat.setAccessibilityHeading(this, true)
    return text
}
