package app.config2

import app.country.picker.CountryArgsFactory
import app.country.preselect.CountryPicker
import app.region.RegionToggle
import com.google.common.base.Optional

/**
 * Supplies default client configuration.
 */
interface ClientConfig {
  /**
   * Guava Optional.or returns the default only when absent. Each call builds a new default set and
   * a new CountryArgsFactory.
   */
  companion object {
    fun remoteConfig(): CountryPicker = CountryArgsFactory()

    /**
     * Uses the app provided toggle, or one enabled for US, CA and MX when none is given.
     */
    fun regionToggle(appProvidedConfigurationToggle: Optional<RegionToggle>): RegionToggle =
        appProvidedConfigurationToggle.or(
            RegionToggle(
                setOf(
                    "US",
                    "CA",
                    "MX"
                )
            )
        )
  }
}
