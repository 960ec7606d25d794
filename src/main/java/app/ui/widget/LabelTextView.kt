package app.ui.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/** The one-line label of a journey row (route name chip, leg minutes, mode name). */
class LabelTextView(context: Context) : AppCompatTextView(context)
