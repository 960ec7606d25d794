package app.di8;

import dk.velrilia.projects.dart.R;

/** Layout of the legacy-migration e-mail code step (app.migration.email2.EmailMigrationController). */
public final class LayoutIds {
    public static final int email2_layout = R.layout.controller_email_migration_otp;
}
