package app.ext

import android.content.Intent
import android.net.Uri

/**
 * An ACTION_DIAL intent for this phone number (the dialer opens with the number filled in). Written
 * from its callers (app/help/presentation/HelpSupportController.kt: `phone.createDialIntent()`,
 * app/hooks/TransitSecurityController.kt: `createDialIntent(phone)`).
 */
@JvmName("createDialIntentFor")
fun createDialIntent(phone: String): Intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))

fun String.createDialIntent(): Intent = createDialIntent(this)
