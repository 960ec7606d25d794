package app.affiliate

import affiliate.AffiliateProgramConfiguration

/** First action of the participated programs screen: observe, sync and load the configuration (AffiliateProgramsViewModel). */
data object AffiliateProgramsInit : AffiliateProgramsAction

/** The enrolment configuration arrived; it decides the enrol button's target. */
data class ConfigurationUpdated(val configuration: AffiliateProgramConfiguration) : AffiliateProgramsAction

/** The configuration could not be loaded: no connection. */
data object ConfigurationNotAvailableEvent : AffiliateProgramsEffect

/** The configuration could not be loaded: the server failed. */
data object ConfigurationErrorEvent : AffiliateProgramsEffect
