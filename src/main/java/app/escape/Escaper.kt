package app.escape

internal object Escaper {

    // Puts a backslash in front of each of the characters , [ ] { } and \
    fun escape(value: String): String {

        val valueSize = value.length
        // The capacity is only a starting size and grows as backslashes are added. For example,
        // "a,b" becomes "a\,b", which is 4 chars from 3.
        val escaped = StringBuilder(valueSize)

        for (i in 0 until value.length) {
            val c = value[i]
            if (",[]{}\\".contains(c)) {
                escaped.append('\\')
            }
            escaped.append(c)
        }

        return escaped.toString()
    }
}
