package app.country.model

import app.country.Country

/** What the country picker shows: the countries in list order. */
data class CountryUiModel(val countries: List<Country>)
