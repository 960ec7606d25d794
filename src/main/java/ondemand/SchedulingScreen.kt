/*
 * Abstract view session bound to the detail presenter, with its attacher params type.
 */
package ondemand

import ondemand.OnDemandDetailPresenter as SchedulingController

import ui.view.ViewSession

internal abstract class SchedulingScreen : ViewSession<SchedulingController>() {
    abstract class Params : ViewSession.ViewAttacher<SchedulingController>()
}
