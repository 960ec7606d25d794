package app.di2

import toggle.FeatureToggle

// Read-only view of the enabled state of each feature toggle.
class FeatureFlagMap(val delegate: Map<FeatureToggle, Boolean>) :
    Map<FeatureToggle, Boolean> by delegate
