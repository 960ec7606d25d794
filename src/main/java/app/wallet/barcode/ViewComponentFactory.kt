/*
 * View session and attacher types for BarcodeViewImpl. The fragment injects the attacher to create
 * its component.
 */
package app.wallet.barcode

import ui.view.ViewSession

abstract class ViewComponentFactory : ViewSession<BarcodeViewImpl>() {
    abstract class ViewComponentFactoryBuilder : ViewSession.ViewAttacher<BarcodeViewImpl>()
}
