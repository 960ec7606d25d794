/*
 * Abstract session and attacher types for the country code view. The controller gets the attacher
 * by injection and attaches it to its view.
 */
package com.velrilia.mobility.app.country.presentation

import app.countrycode.CountryCodeView
import ui.view.ViewSession

abstract class CountryCodeViewComponents : ViewSession<CountryCodeView>() {
    abstract class ViewComponentFactory : ViewSession.ViewAttacher<CountryCodeView>()
}
