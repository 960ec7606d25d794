/*
 * Specializes ViewSession and its ViewAttacher for EventsScreen; the controller attaches its views
 * through this Factory type.
 */
package app.nearby.events

import ui.view.ViewSession

abstract class EventsViewComponent : ViewSession<EventsScreen>() {

    abstract class Factory : ViewSession.ViewAttacher<EventsScreen>()
}
