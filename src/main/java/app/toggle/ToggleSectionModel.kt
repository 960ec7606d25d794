/*
 * Groups the toggle rows of one category under a localized section name.
 */
package app.toggle

data class ToggleSectionModel(val nameLocalized:LocalizedText, val category: String, val items: List<JourneyFilterToggleUI>)
