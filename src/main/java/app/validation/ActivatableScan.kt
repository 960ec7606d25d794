/*
 * Models the kinds of scan that can be activated as a closed set of cases. Each case carries its
 * own display or scan-mode data and a flag saying whether activation is required.
 */
package app.validation

/**
 * Each subclass overrides activationRequired and also passes it to this constructor, so the base
 * value and the subclass value always match.
 */
sealed class ActivatableScan(open val activationRequired: Boolean) {

    data class ActivatableVideo(
        val videoUrl: String,
        val imageUrl: String?,
        val offset: Double?,
        override val activationRequired: Boolean
    ) : ActivatableScan(activationRequired)

    data class ActivatableQr(
        val variant: String,
        override val activationRequired: Boolean
    ) : ActivatableScan(activationRequired)

    data class ActivatableVixBarcode(
        val isSingleScan: Boolean,
        override val activationRequired: Boolean
    ) : ActivatableScan(activationRequired)

    data class ActivatableNexumBarcode(
        val isSingleScan: Boolean,
        override val activationRequired: Boolean
    ) : ActivatableScan(activationRequired)
}
