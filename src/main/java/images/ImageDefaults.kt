package images

import dk.velrilia.projects.dart.R

/** Size in dp of the ticket holder's / issuer's logo. */
object ImageSize {
    const val Default = 40
}

/** Drawables shown while a logo loads or when it fails. */
object FallbackImage {
    val Default = R.drawable.logo_placeholder
    val Placeholder = R.drawable.image_placeholder
}
