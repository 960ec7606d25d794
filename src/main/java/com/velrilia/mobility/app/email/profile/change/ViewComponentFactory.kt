package com.velrilia.mobility.app.email.profile.change

import app.agreement.keys.EmailEntryPresenter
import viewcomponent.ViewComponent

/**
 * Creates the view component that backs an EmailEntryPresenter for a given view.
 */
abstract class ViewComponentFactory : ViewComponent<EmailEntryPresenter>() {
    abstract class ViewComponentFactoryBuilder : ViewComponent.Factory<EmailEntryPresenter>()
}
