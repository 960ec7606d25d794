package app.ui

import app.design.Id

/**
 * Represents the type of insets: system insets or view insets.
 */
enum class InsetsType(val id: Int) {
    /**
     * The id comes from Id rather than the ordinal, so reordering constants leaves it unchanged.
     */
    SYSTEM_INSETS(Id.systemInsets),
    VIEW_INSETS(Id.viewInsets)
}
