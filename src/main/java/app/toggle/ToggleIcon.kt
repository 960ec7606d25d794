package app.toggle

/** A toggle's icon: loaded from a URL or a drawable resource. */
sealed class ToggleIcon {
    data class UrlIcon(val url: String) : ToggleIcon()

    data class ResourceIcon(val resId: Int) : ToggleIcon()
}
