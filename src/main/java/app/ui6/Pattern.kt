/*
 * Regex matching one ® or ^ character, after trimIndent strips the surrounding whitespace.
 */
package app.ui6

val PATTERN = Regex(
    """
        [®^]
        """.trimIndent()
)
