/*
 * Abstract view session typed to PreferredProviderView. Its nested attacher type is what the
 * fragment injects to attach the view.
 */
package app.preferred.provider

import ui.view.ViewSession

abstract class ProviderSelectorViewComponent: ViewSession<PreferredProviderView>() {
  abstract class ProviderSelectorViewComponentFactory: ViewSession.ViewAttacher<PreferredProviderView>()
}
