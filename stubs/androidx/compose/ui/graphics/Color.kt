// Stand-in for the Jetpack Compose UI toolkit (ui.graphics), which the registry does not serve for Android: a colour as its ARGB bits.
package androidx.compose.ui.graphics

class Color(val value: Long) {
    fun copy(alpha: Float): Color = Color((value and 0xFFFFFFL) or ((alpha * 255).toLong() shl 24))

    companion object {
        val Unspecified = Color(0)
        val Blue = Color(0xFF0000FF)
    }
}
