/*
 * Supplies a display label string that is built with an Android Context.
 */
package app.ui.favorite

import android.content.Context

interface LabelProvider {
    fun getLabel(context: Context): String
}
