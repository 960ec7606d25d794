/*
 * Declares a view session typed to ListScreenView and its attacher factory.
 */
package app.agreement.list

import ui.view.ViewSession

abstract class ValteNorComponent : ViewSession<ListScreenView>() {
    abstract class Factory : ViewSession.ViewAttacher<ListScreenView>()
}
