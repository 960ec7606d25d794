/*
 * UI state for one toggle row: filter id, on state, category, icon and label.
 */
package app.toggle

data class JourneyFilterToggleUI(val id: String, val enabled: Boolean, val category: String, val categoryLocalized : LocalizedText, val iconSource: ToggleIcon, val nameLocalized: LocalizedText)
