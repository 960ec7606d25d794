/*
 * Maps each activatable scan kind to a validation type and returns that type's discriminator; the
 * when is exhaustive over all four subclasses.
 */
package app.validation

import validation.ValidationType

val ActivatableScan.discriminator: String
    get() = when (this) {
        is ActivatableScan.ActivatableVixBarcode -> ValidationType.VIX_BARCODE
        is ActivatableScan.ActivatableNexumBarcode -> ValidationType.NEXUM_BARCODE
        is ActivatableScan.ActivatableQr -> ValidationType.GENFARE_QR
        is ActivatableScan.ActivatableVideo -> ValidationType.VIDEO
    }.discriminator
