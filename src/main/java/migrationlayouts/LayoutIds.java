package migrationlayouts;

import dk.velrilia.projects.dart.R;

/** Layout of the legacy-migration e-mail + password step (app.migration.email.LegacyEmailMigrationFragment). */
public final class LayoutIds {
    public static final int emailMigration = R.layout.controller_email_migration;
}
