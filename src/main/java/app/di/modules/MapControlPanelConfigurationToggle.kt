/*
 * Holds three map control panel flags and whether any of them is set.
 */
package app.di.modules

data class MapControlPanelConfigurationToggle(
    val mapTypesEnabled: Boolean,
    val onDemandZonesEnabled: Boolean,
    val transitModesEnabled: Boolean
) {
    /**
     * Computed once at construction; as a body property it is left out of equals, hashCode,
     * toString and copy.
     */
    val anyEnabled = mapTypesEnabled || onDemandZonesEnabled || transitModesEnabled
}
