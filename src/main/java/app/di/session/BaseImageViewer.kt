package app.di.session

import ui.view.ViewSession

/**
 * Session and attacher both use BookingEffect; subclasses cannot pick another effect type.
 */
abstract class BaseImageViewer : ViewSession<BookingEffect>() {

  abstract class BaseImageViewerHolder : ViewSession.ViewAttacher<BookingEffect>()
}
