package validation

/**
 * Each type carries the discriminator string that is compared with ticket validations and sent to
 * the API.
 */
enum class ValidationType(val discriminator: String) {
    VIDEO("VIDEO"),
    GENFARE_QR("BARCODE"),
    VIX_BARCODE("VIX_BARCODE"),
    NEXUM_BARCODE("NEXUM_BARCODE"),
    UNKNOWN("unknown")
}
