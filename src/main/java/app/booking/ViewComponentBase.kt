/*
 * Base types tying a view session and its attacher to OnDemandDetailsView.
 */
package app.booking

import ui.view.ViewSession

abstract class ViewComponentBase : ViewSession<OnDemandDetailsView>() {

    abstract class ViewComponentFactory : ViewSession.ViewAttacher<OnDemandDetailsView>()
}
