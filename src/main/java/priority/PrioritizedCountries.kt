package priority

/**
 * Region codes (e.g. "DK") of the countries the picker lists first, starred.
 */
class PrioritizedCountries(val regionCodes: List<String>)
