/*
 * Two border thicknesses for zone outlines, picked from the map zoom level.
 */
package ondemand3

internal enum class BorderSize {
    SMALL, DEFAULT
}
