/*
 * Declares an abstract view session and attacher for the pick-location view.
 */
package app.di.screens

import ui.view.ViewSession

abstract class PickLocationComponent(
) : ViewSession<PickLocationView>() {
    abstract class PickLocationComponentBuilder : ViewSession.ViewAttacher<PickLocationView>()
}
