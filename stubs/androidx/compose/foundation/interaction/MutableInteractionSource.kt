// Stand-in for the Jetpack Compose UI toolkit (foundation.interaction), which the registry does not serve for Android: no interactions are kept.
package androidx.compose.foundation.interaction

class MutableInteractionSource
