package com.velrilia.mobility.app.email.signup.profile.presentation

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

/** Opens the terms / privacy page of the sign-up form's description; does nothing until the url is loaded. */
open class UrlClickSpan(private val url: String?) : ClickableSpan() {
    override fun onClick(widget: View) {
        url?.let { widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
    }
}

class TermsClickSpan(url: String?) : UrlClickSpan(url)

class PrivacyClickSpan(url: String?) : UrlClickSpan(url)
