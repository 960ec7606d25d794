// Stand-in for the Jetpack Compose UI toolkit (ui.text.style), which the registry does not serve for Android.
package androidx.compose.ui.text.style

enum class TextDecoration { None, Underline, LineThrough }
