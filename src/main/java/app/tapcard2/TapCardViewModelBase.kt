/*
 * Declares a view session base over TapCardState with an attacher factory type.
 */
package app.tapcard2

import ui.view.ViewSession

@Suppress("WeakerAccess")
abstract class TapCardViewModelBase : ViewSession<TapCardState>() {
  abstract class Factory : ViewSession.ViewAttacher<TapCardState>()
}
