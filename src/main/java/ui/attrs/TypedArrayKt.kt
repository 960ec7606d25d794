/*
 * Extensions that read required colour and resource-id attributes from a TypedArray. They throw
 * IllegalArgumentException when the index holds no value, instead of returning the 0 fallback.
 */
package ui.attrs

import android.content.res.TypedArray

fun TypedArray.requireAttribute(index: Int) {
    if (!hasValue(index)) {
        throw IllegalArgumentException("Attribute not defined in set.")
    }
}

fun TypedArray.getRequiredColor(index: Int): Int {
    requireAttribute(index)
    return getColor(index, 0)
}

fun TypedArray.getRequiredResourceId(index: Int): Int {
    requireAttribute(index)
    return getResourceId(index, 0)
}
