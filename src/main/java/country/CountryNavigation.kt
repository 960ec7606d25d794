package country

/** The profile screen's way to the country picker: the built picker action factory (app.country.picker.CountryArgsFactory). */
typealias CountryNavigation = app.country.preselect.CountryPicker
