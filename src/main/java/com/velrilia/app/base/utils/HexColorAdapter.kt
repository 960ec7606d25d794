/*
 * Moshi adapter methods converting qualified colour ints to and from hex strings; the nullable
 * variants pass null through and delegate to the non-null ones.
 */
package com.velrilia.app.base.utils

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Converts hex color strings (#RRGGBB or #AARRGGBB, with or without the leading '#') to color ints and back.
 */
class HexColorAdapter {

    @HexColor
    @FromJson
    fun fromJson(inputColor: String): Int {
        val color = inputColor.takeIf {
            it.startsWith('#')
        } ?: "#$inputColor"

        val hex = color.substring(1)
        var value = hex.toLong(16)

        // Length includes the '#': 7 gets opaque alpha, so "#336699" becomes 0xFF336699, which
        // toInt() turns into -13408615; other lengths, such as "#fff", are rejected.
        value = when (color.length) {
            7 -> {
                value or 0x00000000ff000000L
            }
            9 -> {
                // ARGB
                value
            }
            else -> throw IllegalArgumentException("Unknown color")
        }

        return value.toInt()
    }

    @ToJson
    fun toJson(@HexColor color: Int): String {
        // toHexString gives unsigned lowercase digits, so -13408615 gives "ff336699"; padding
        // keeps eight digits so low-alpha colours keep their leading zeros.
        return "#${Integer.toHexString(color).padStart(8, '0')}"
    }

    @ToJson
    fun toJson(@HexColor color: Int?): String? {
        return color?.let { toJson(it) }
    }

    @FromJson
    @HexColor
    fun fromJsonNullable(inputColor: String?): Int? {
        return inputColor?.let { fromJson(it) }
    }
}
