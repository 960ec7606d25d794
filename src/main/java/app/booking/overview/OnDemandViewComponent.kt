/*
 * Declares this screen's view session and its attaching factory, typed on StateViewBinding.
 */
package app.booking.overview

import ui.view.ViewSession

internal abstract class OnDemandViewComponent : ViewSession<StateViewBinding>() {

    abstract class ViewComponentFactory : ViewSession.ViewAttacher<StateViewBinding>()

}
