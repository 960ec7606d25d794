/*
 * Base view session and attacher types, both typed to CardInputPresenter.
 */
package selretor

import ui.view.ViewSession

internal abstract class ViewBindingHolder : ViewSession<CardInputPresenter>() {
  abstract class Attacher : ViewSession.ViewAttacher<CardInputPresenter>()
}
