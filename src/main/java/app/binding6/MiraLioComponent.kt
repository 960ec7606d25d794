/*
 * Declares the abstract view session and attacher types for MiraLioView.
 */
package app.binding6

import ui.view.ViewSession

abstract class MiraLioComponent : ViewSession<MiraLioView>() {
  abstract class Builder : ViewSession.ViewAttacher<MiraLioView>()
}
