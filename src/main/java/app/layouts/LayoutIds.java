package app.layouts;

import dk.velrilia.projects.dart.R;

/** Layouts of the sign-up steps (app/otp2/OtpController), the blocked-account screen (accountcheck) and the PIN screens (app/pin3). */
public final class LayoutIds {
    public static final int otp = R.layout.otp_form;
    public static final int blockedAccount = R.layout.controller_blocked_account;
    public static final int controller_pin = R.layout.controller_pin;
    public static final int item_pin_indicator = R.layout.item_pin_indicator;
    public static final int controller_account_migration = R.layout.controller_account_migration;
    public static final int controller_migration_root = R.layout.controller_migration_root;
}
