package app.di.session

import ui.view.ViewSession

/**
 * Session and attacher both use CheckoutEffect; subclasses cannot pick another effect type.
 */
abstract class BaseImageViewer : ViewSession<CheckoutEffect>() {

  abstract class BaseImageViewerHolder : ViewSession.ViewAttacher<CheckoutEffect>()
}
