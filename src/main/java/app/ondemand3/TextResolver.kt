/*
 * Contract for types that produce a display string from Android Resources.
 */
package app.ondemand3

import android.content.res.Resources

interface TextResolver {
    fun resolveText(resources: Resources): String
}
