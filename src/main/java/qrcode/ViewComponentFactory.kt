/*
 * Typed session and attacher the controller uses to attach AccountQrCodeViewImpl to its content
 * view.
 */
package qrcode

import ui.view.ViewSession

abstract class ViewComponentFactory : ViewSession<AccountQrCodeViewImpl>() {
    abstract class Factory : ViewSession.ViewAttacher<AccountQrCodeViewImpl>()
}
