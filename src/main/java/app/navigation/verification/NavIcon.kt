/*
 * Icon choices for the verification route, passed by enum name.
 */
package app.navigation.verification

public enum class NavIcon {
    BACK_ARROW,
    CROSS,
}
