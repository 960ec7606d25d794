/*
 * Declares abstract controller and state bases bound to AgreementsPresenter through ViewSession.
 */
package agreement

import ui.view.ViewSession

abstract class AgreementControllerBase :  ViewSession<AgreementsPresenter>() {

    abstract class AgreementControllerState :  ViewSession.ViewAttacher<AgreementsPresenter>()
}
