package app.util.text

/**
 * Throws a [NumberFormatException] with an error message such as `Invalid number format: '$input'`,
 * where `$input` is the [parameter input][input].
 */
fun throwNumberFormatException(input: String): Nothing {
    throw NumberFormatException("Invalid number format: '$input'")
}

/**
 * Parses the string as an [Int] number and returns the result,
 * or `null` if the string is not a valid representation of a number.
 */
fun String.toIntOrNull(): Int? = toIntOrNull(10)

/**
 * Parses the string as a [Int] number and returns the result, or `null` if the string is not a valid representation of a number.
 *
 * @param radix the base to use for conversion.
 */
fun String.toIntOrNull(radix: Int): Int? {
    checkRadix(radix)

    val length = this.length
    // An empty string parses to null, not zero.
    if (length == 0) return null

    var index = 0
    val firstChar = this[0]

    // The value is built as a negative number because Int.MIN_VALUE has no positive counterpart. A
    // positive result may go down to -Int.MAX_VALUE, a negative one down to Int.MIN_VALUE.
    var limit = -Int.MAX_VALUE
    val isNegative: Boolean
    // '+' and '-' sort below '0'. A lone sign, or any other such character, gives null.
    if (firstChar < '0') { // Possible leading "+" or "-"
        if (length == 1) return null

        index = 1
        when (firstChar) {
            '+' -> isNegative = false
            '-' -> {
                limit = Int.MIN_VALUE
                isNegative = true
            }
            else -> return null
        }
    } else {
        isNegative = false
    }
    var result = 0

    // Digits are subtracted, so the result stays negative until the end;
    // the bound for the largest radix is replaced by the real one only when reached.
    val limitForMaxRadix = -Int.MAX_VALUE / 36
    var limitBeforeMultiply = limitForMaxRadix
    while (index < length) {
        val digit = digitOf(this[index], radix)
        if (digit < 0) return null
        // The first bound, -59652323, is safe for every radix. On first crossing it is swapped for
        // limit / radix, e.g. -214748364 for radix 10. A second crossing means overflow.
        if (result < limitBeforeMultiply) {
            if (limitBeforeMultiply != limitForMaxRadix) return null
            limitBeforeMultiply = limit / radix
            if (result < limitBeforeMultiply) return null
        }
        result *= radix
        // This checks overflow before subtracting. For "2147483648": -2147483640 < -2147483647 +
        // 8, so null. For "-2147483648": -2147483640 is not below Int.MIN_VALUE + 8, so it parses.
        if (result < limit + digit) return null
        result -= digit
        index++
    }

    // Negation cannot overflow because positive results never go below -Int.MAX_VALUE.
    return if (isNegative) result else -result
}

/**
 * Parses the string as a [Long] number and returns the result,
 * or `null` if the string is not a valid representation of a number.
 */
fun String.toLongOrNull(): Long? = toLongOrNull(10)

/**
 * Parses the string as a [Long] number and returns the result,
 * or `null` if the string is not a valid representation of a number.
 *
 * @param radix the base to use for conversion.
 */
fun String.toLongOrNull(radix: Int): Long? {
    checkRadix(radix)

    val length = this.length
    if (length == 0) return null

    var index = 0
    val firstChar = this[0]

    // Same scheme as the Int version with Long bounds; here the index moves past the sign after
    // the sign is checked.
    var limit = -Long.MAX_VALUE
    val isNegative: Boolean
    when {
        firstChar < '0' -> { // Possible leading "+" or "-"
            if (length == 1) return null

            when (firstChar) {
                '+' -> isNegative = false
                '-' -> {
                    limit = Long.MIN_VALUE
                    isNegative = true
                }
                else -> return null
            }
            index = 1
        }
        else -> isNegative = false
    }
    var result = 0L

    // Digits are subtracted, so the result stays negative until the end;
    // the bound for the largest radix is replaced by the real one only when reached.
    val limitForMaxRadix = -Long.MAX_VALUE / 36
    var limitBeforeMultiply = limitForMaxRadix
    while (index < length) {
        val digit = digitOf(this[index], radix)
        if (digit < 0) return null
        if (result < limitBeforeMultiply) {
            if (limitBeforeMultiply != limitForMaxRadix) return null
            limitBeforeMultiply = limit / radix
            if (result < limitBeforeMultiply) return null
        }
        result *= radix
        // Overflow is detected before the digit is subtracted, as in the Int version.
        if (result < limit + digit) return null
        result -= digit
        index++
    }

    return when {
        isNegative -> result
        else -> -result
    }
}
