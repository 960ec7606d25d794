/*
 * Wraps a normalized MSISDN string; the private constructor makes parse the only way to build one.
 */
package app.payment3

/**
 * Example: "+0044 20" collects the digits "004420", and trimming leading zeros leaves "4420".
 */
@JvmInline
value class VelriliaMsisdn private constructor(val msisdn: String) {
    companion object {
        // Keeps only the digits and drops leading zeros.
        fun parse(rawMsisdn: String): VelriliaMsisdn =
            rawMsisdn.fold(StringBuilder()) { accum, next ->
                next.takeIf(Char::isDigit)
                    ?.let(accum::append) ?: accum
            }
            .toString()
            .trimStart('0')
            .let(::VelriliaMsisdn)
    }
}
