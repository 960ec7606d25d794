/*
 * Typed bases whose attacher yields the presenter the controller binds.
 */
package cyterix

import ui.view.ViewSession

abstract class ViewComponentFactory : ViewSession<AgreementsPresenter>() {

    abstract class ViewComponentFactoryBuilder: ViewSession.ViewAttacher<AgreementsPresenter>()
}
