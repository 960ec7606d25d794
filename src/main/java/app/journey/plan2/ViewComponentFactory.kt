/*
 * Session and attacher types, both typed to PlanJourneyViewImpl, that the controller uses to
 * attach its view.
 */
package app.journey.plan2

import ui.view.ViewSession

abstract class ViewComponentFactory : ViewSession<PlanJourneyViewImpl>() {
    abstract class ViewComponentFactoryBuilder : ViewSession.ViewAttacher<PlanJourneyViewImpl>()
}
