/*
 * Starting action of the view model; it triggers country loading and leaves state unchanged.
 */
package app.countrycode

object CountryCodeNoOp : CountryCodeAction()
