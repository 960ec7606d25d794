package text

/**
 * Encodes [codePoint] as UTF-16: one char for the basic plane, a surrogate pair above it.
 */
fun Char.Companion.toChars(codePoint: Int): CharArray {
    return when {
        // Lone surrogate values 0xD800..0xDFFF are inside this range and pass through as one char.
        codePoint in 0..Char.MAX_VALUE.toInt() -> charArrayOf(codePoint.toChar())
        codePoint in 0x10000..0x10FFFF -> {
            // Find the normalized value of the supplementary char.
            val `val` = codePoint - 0x10000
            // Example: 0x1F600 gives 0xF600, so high 0xD83D and low 0xDE00.
            charArrayOf(
                (((`val` ushr 10) and 0x3ff) + Char.MIN_HIGH_SURROGATE.toInt()).toChar(),
                ((`val` and 0x3ff) + Char.MIN_LOW_SURROGATE.toInt()).toChar()
            )
        }
        else -> {
            // Negative values and values above 0x10FFFF land here.
            throw IllegalArgumentException("invalid codepoint $codePoint")
        }
    }
}
