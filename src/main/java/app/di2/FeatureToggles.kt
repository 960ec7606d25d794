/*
 * Reads the WELRIRO_EMAIL_AUTH flag, and getValue throws if that key is missing.
 */
package app.di2

import toggle.FeatureToggle

object FeatureToggles {

    fun isWelriRoEmailAuthEnabled(defaults: FeatureFlagMap): Boolean {
        return defaults.getValue(FeatureToggle.WELRIRO_EMAIL_AUTH)
    }
}
