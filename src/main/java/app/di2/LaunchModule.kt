package app.di2

import app.carousel.tickets.HomeConfiguration
import app.launch.AppLaunchConfiguration
import ha.k_2

abstract class LaunchModule {

    companion object {

        fun provideLaunchConfiguration(appProvidedAppLaunchConfiguration: k_2<AppLaunchConfiguration>): AppLaunchConfiguration {
            // The default passed here has bus tickets enabled.
            return appProvidedAppLaunchConfiguration.or(
                AppLaunchConfiguration(
                    enrollAfterIntroTour = true
                )
            )
        }

        fun provideFeatureToggle(appProvidedToggle: k_2<HomeConfiguration>): HomeConfiguration {
            // The default passed here lists no carousel types and sets maxProductRemoveDistance to
            // 1000.0.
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
