package app.image

import android.view.View

/** The text [view] shows for [text] (written from its one caller, the POI sheet's title): plain text is shown as it is. */
fun formatText(view: View, text: CharSequence): CharSequence = text
