/*
 * Supplies launch and home-screen configuration. Each provider returns the app's own instance when
 * the Guava Optional holds one, and otherwise returns a built-in default.
 */
package app.di2

import app.carousel.tickets.HomeConfiguration
import app.launch.AppLaunchConfiguration
import com.google.common.base.Optional

abstract class LaunchModule {

    companion object {

        fun provideLaunchConfiguration(appProvidedAppLaunchConfiguration: Optional<AppLaunchConfiguration>): AppLaunchConfiguration {
            // The default enrolls the user after the intro tour, and it is built even when the
            // Optional is present.
            return appProvidedAppLaunchConfiguration.or(
                AppLaunchConfiguration(
                    enrollAfterIntroTour = true
                )
            )
        }

        fun provideFeatureToggle(appProvidedToggle: Optional<HomeConfiguration>): HomeConfiguration {
            // The default shows the empty carousel screen and the no-ticket calendar section,
            // lists no carousel types, and sets the remove distance to 1000.0.
            return appProvidedToggle.or(
                HomeConfiguration(
                    showCarouselEmptyScreen = true,
                    showNoTicketSectionInCalendarInbox = true,
                    carouselTypes = emptyList(),
                    maxProductRemoveDistance = 1000.0
                )
            )
        }
    }
}
