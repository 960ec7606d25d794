package images

import dk.velrilia.projects.dart.R

/** Header image of the new-password confirmation (EmailLoginNewPasswordController). */
object ImageIds {
    val confirmation = R.drawable.email_confirmation
}
