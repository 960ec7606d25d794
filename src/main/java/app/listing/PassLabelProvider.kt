/*
 * Supplies a display label for a page, resolved with the given Context.
 */
package app.listing

import android.content.Context

internal interface PassLabelProvider {

    fun getLabel(context: Context): String
}
