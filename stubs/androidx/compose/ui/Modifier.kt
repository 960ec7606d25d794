// Stand-in for the Jetpack Compose UI toolkit (ui), which the registry does not serve for Android:
// a Modifier is an empty chain; the stand-in lays views out by their own defaults.
package androidx.compose.ui

interface Modifier {
    companion object : Modifier
}

object Alignment {
    val CenterVertically = Any()
}
