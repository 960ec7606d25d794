package app.di.session

import app.mvi.Screen
import app.provider.ProviderItemModel
import provider2.SystemMapSpecs

/**
 * The system map viewer's screen (written from its callers [SystemMapView], [SystemMapViewModel], [BaseImageViewer]):
 * the maps of the region's providers, one of them selected.
 */
interface CheckoutEffect : Screen<CheckoutEffect.State, CheckoutEffect.Action, Any> {

    sealed class State {
        object Idle : State()

        data class Loaded(val items: List<ProviderItemModel>) : State()
    }

    sealed class Action {
        sealed class RegionAction : Action() {
            object Load : RegionAction()

            object Cleared : RegionAction()

            data class RegionsLoaded(val regions: List<SystemMapSpecs>) : RegionAction()
        }

        data class ProviderSelected(val systemMap: SystemMapSpecs) : Action()
    }
}
