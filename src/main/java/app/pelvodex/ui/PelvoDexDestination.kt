/*
 * Declares abstract session and attacher base types bound to FeaturedVehicleViewImpl views.
 */
package app.pelvodex.ui

import ui.view.ViewSession

abstract class PelvoDexDestination : ViewSession<FeaturedVehicleViewImpl>() {
    abstract class Builder : ViewSession.ViewAttacher<FeaturedVehicleViewImpl>()
}
