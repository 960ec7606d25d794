/*
 * Defines the system map screen contract. Options is the render state: either a list of provider
 * items or Empty. Action carries either a chosen map spec or a load result, which is Loaded specs,
 * Nothing or Idle.
 */
package app.di.session

import app.mvi.Screen
import app.provider.ProviderItemModel
import provider2.SystemMapSpecs

interface SystemMapFeature : Screen<SystemMapFeature.Options, SystemMapFeature.Action, Any> {

    sealed class Options {

        data class Content(
            val providerItems: List<ProviderItemModel>
        ) : Options()

        object Empty : Options()
    }

    sealed class Action {
        data class MapSelected(
            val systemMapSpec: SystemMapSpecs
        ) : Action()

        sealed class LoadResult : Action() {

            data class Loaded(
                val systemMapsSpecs: List<SystemMapSpecs>
            ) : LoadResult()

            object Nothing : LoadResult()

            object Idle : LoadResult()
        }
    }
}
