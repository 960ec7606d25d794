package app.validation

/**
 * Each subclass overrides activationRequired in its own constructor, so data-class equals,
 * hashCode and copy include it.
 */
sealed class ActivatableScan(open val activationRequired: Boolean) {

    data class Video(
        val url: String,
        val imageUrl: String?,
        val offset: Double?,
        override val activationRequired: Boolean
    ) : ActivatableScan(activationRequired)

    data class QR(
        val variant: String,
        override val activationRequired: Boolean
    ) : ActivatableScan(activationRequired)

    data class VixBarcode(
        val isSingleScan: Boolean,
        override val activationRequired: Boolean
    ) : ActivatableScan(activationRequired)

    data class NexumBarcode(
        val isSingleScan: Boolean,
        override val activationRequired: Boolean
    ) : ActivatableScan(activationRequired)
}
