/*
 * Carries one boolean launch option, enrollAfterIntroTour, as an immutable value.
 */
package app.launch

data class AppLaunchConfiguration(val enrollAfterIntroTour: Boolean)
