/*
 * Base session type that attaches and manages an EventDetailView.
 */
package app.event.detail

import ui.view.ViewSession

abstract class EventDetailViewBase : ViewSession<EventDetailView>() {
    abstract class EventDetailViewBaseBuilder : ViewSession.ViewAttacher<EventDetailView>()
}
