// Stand-in for the Jetpack Compose UI toolkit (ui.unit), which the registry does not serve for Android.
package androidx.compose.ui.unit

data class Dp(val value: Float)

val Int.dp: Dp get() = Dp(toFloat())
