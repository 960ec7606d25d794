/*
 * Picks the PIN configuration: the app's own toggle if present, otherwise one with
 * initialPinEnabled false.
 */
package app.pin2

import com.google.common.base.Optional

interface PinConfigurationProvider {

    companion object Default {

        fun resolve(appProvidedToggle: Optional<PinConfigurationToggle>): PinConfigurationToggle =
            appProvidedToggle.or(PinConfigurationToggle(false))

    }

}
