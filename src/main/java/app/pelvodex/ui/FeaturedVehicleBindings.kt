/*
 * Dagger module that answers requests for FeaturedVehicleListener with the
 * FeaturedVehicleController instance being injected.
 */
package app.pelvodex.ui

import dagger.Module
import dagger.Provides

@Module
abstract class FeaturedVehicleBindings {
    @Module
    companion object {
        @Provides
        fun bind(
            controller: FeaturedVehicleController
        ): FeaturedVehicleListener {
            return controller
        }
    }
}
