package app.toggle

/** A toggle's text: given literally (from the server) or as a string resource. */
sealed class LocalizedText {
    data class LiteralText(val value: String) : LocalizedText()

    data class ResourceText(val value: Int) : LocalizedText()
}
