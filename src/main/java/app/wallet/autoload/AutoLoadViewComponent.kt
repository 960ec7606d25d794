/*
 * View component type and its attacher factory for the auto-load presenter.
 */
package app.wallet.autoload

import ui.view.ViewSession as ViewComponent

abstract class AutoLoadViewComponent : ViewComponent<AutoloadPresenter>() {

    abstract class Factory : ViewComponent.ViewAttacher<AutoloadPresenter>()
}
