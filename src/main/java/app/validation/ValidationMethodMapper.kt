package app.validation

import com.velrilia.mobility.app.validation.dto.ValidationMethodDTO

/**
 * With no else branch, this when must cover every DTO subtype, so a new subtype needs a branch
 * here before it compiles.
 */
internal fun ValidationMethodDTO.toDomain(): ActivatableScan? = when (this) {
    is ValidationMethodDTO.Video -> ActivatableScan.ActivatableVideo(
        videoUrl = url,
        imageUrl = imageUrl,
        offset = offset,
        activationRequired = activationRequired,
    )

    is ValidationMethodDTO.QR -> ActivatableScan.ActivatableQr(variant = variant, activationRequired = activationRequired)
    is ValidationMethodDTO.VixBarcode -> ActivatableScan.ActivatableVixBarcode(isSingleScan = singleScan, activationRequired = activationRequired)
    is ValidationMethodDTO.NexumBarcode -> ActivatableScan.ActivatableNexumBarcode(isSingleScan = singleScan, activationRequired = activationRequired)
    is ValidationMethodDTO.Unknown -> null
}

/**
 * A Video DTO maps to ActivatableVideo and back with the same four values, but an Unknown DTO
 * cannot make this round trip.
 */
internal fun ActivatableScan.toDto(): ValidationMethodDTO = when (this) {
    is ActivatableScan.ActivatableVideo -> ValidationMethodDTO.Video(url = videoUrl, imageUrl = imageUrl, offset = offset, activationRequired = activationRequired)
    is ActivatableScan.ActivatableQr -> ValidationMethodDTO.QR(variant = variant, activationRequired = activationRequired)
    is ActivatableScan.ActivatableVixBarcode -> ValidationMethodDTO.VixBarcode(singleScan = isSingleScan, activationRequired = activationRequired)
    is ActivatableScan.ActivatableNexumBarcode -> ValidationMethodDTO.NexumBarcode(singleScan = isSingleScan, activationRequired = activationRequired)
}
