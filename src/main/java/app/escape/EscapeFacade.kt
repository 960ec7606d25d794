/*
 * Public entry point that forwards to the internal Escaper's backslash escaping.
 */
package app.escape

object EscapeFacade {

    fun escape(value: String): String {
        return Escaper.escape(value)
    }

}
