/*
 * Resolves string resources, optionally formatted, through the context of a view binding's root
 * view.
 */
package app.ext

import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding

public fun ViewBinding.getString2(@StringRes resId: Int): String = root.context.getString(resId)

public fun ViewBinding.getFormattedString(@StringRes resId: Int, vararg formatArgs: String): String =
    root.context.getString(resId, *formatArgs)
