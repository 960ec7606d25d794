/*
 * Builds an ACTION_SENDTO intent with a mailto: Uri that carries the recipients, subject and body
 * as extras, and returns null when no installed activity resolves it. createEmailIntent wraps a
 * single recipient in the one-element array that buildEmailIntent expects. sendEmail launches the
 * intent from an Activity.
 */
package app.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.createEmailIntent(receiver: String?, subject: String?, content: String?): Intent? {
    return buildEmailIntent(
        receiverList = arrayOf(receiver),
        subject = subject,
        content = content
    )
}

fun Context.buildEmailIntent(receiverList: Array<String?>?, subject: String?, content: String?): Intent? {
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:")

        putExtra(Intent.EXTRA_EMAIL, receiverList)
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, content)
    }

    // Null when no installed app can handle the mail intent
    return if (intent.resolveActivity(packageManager) != null) intent
    else null
}

/**
 * Returns false without starting anything when no mail app resolved the intent, so the caller can
 * fall back to something else.
 */
fun Activity.sendEmail(recipient: String, title: String?, body: String): Boolean {
    val intent = createEmailIntent(recipient, title, body)
    if (intent != null) {
        startActivity(intent)
        return true
    }

    return false
}
