package app.validation

import validation.ValidationType

/**
 * Exhaustive when: a new ActivatableScan subclass won't compile until mapped here.
 */
val ActivatableScan.discriminator: String
    get() = when (this) {
        is ActivatableScan.VixBarcode -> ValidationType.VIX_BARCODE
        is ActivatableScan.NexumBarcode -> ValidationType.NEXUM_BARCODE
        is ActivatableScan.QR -> ValidationType.GENFARE_QR
        is ActivatableScan.Video -> ValidationType.VIDEO
    }.discriminator
