package app.common;

import dk.velrilia.projects.dart.R;

/** Layout of the e-mail sign-in screen (EmailLoginController). */
public final class LayoutIds {
    public static final int emailLogin = R.layout.controller_email_login;
}
