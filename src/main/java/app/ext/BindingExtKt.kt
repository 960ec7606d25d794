package app.ext

import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding

/** The string [id] in the context of the binding's root view. */
fun ViewBinding.getString3(@StringRes id: Int): String = root.context.getString(id)
