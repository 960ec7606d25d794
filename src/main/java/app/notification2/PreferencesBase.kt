/*
 * An abstract ViewSession base for NotificationPreferencesView, with a nested abstract
 * ViewAttacher as its Factory.
 */
package app.notification2

import ui.view.ViewSession
import ui.view.ViewSession.ViewAttacher

abstract class PreferencesBase :
    ViewSession<NotificationPreferencesView>() {
    abstract class Factory : ViewAttacher<NotificationPreferencesView>()
}
