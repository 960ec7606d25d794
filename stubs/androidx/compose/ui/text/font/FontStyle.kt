// Stand-in for the Jetpack Compose UI toolkit (ui.text.font), which the registry does not serve for Android.
package androidx.compose.ui.text.font

enum class FontStyle { Normal, Italic }
