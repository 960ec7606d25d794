package app.di2

import com.google.common.base.Optional
import toggle.FeatureToggle

abstract class FeatureDefaultsModule {

    companion object {
        // Toggles the app does not set fall back to enabled.
        fun provideFeatureDefaults(appDefaults: Optional<FeatureFlagMap>): FeatureFlagMap {
            val defaults = appDefaults.f(FeatureFlagMap(emptyMap()))
            // The when has a branch for each FeatureToggle, so adding an entry needs a new branch
            // here. For example, with an empty app map, WELRIRO_EMAIL_AUTH comes out as true.
            return FeatureFlagMap(FeatureToggle.entries.associateWith { toggle ->
                when (toggle) {
                    FeatureToggle.WELRIRO_EMAIL_AUTH -> defaults.getOrDefault(toggle, true)
                }
            })
        }
    }
}
