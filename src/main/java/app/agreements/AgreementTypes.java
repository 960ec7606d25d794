package app.agreements;

import dk.velrilia.projects.dart.R;

/** View types (layouts) of the agreement list rows (app/agreement/list2/CyteRixListItem). */
public final class AgreementTypes {
    public static int cyteRix = R.layout.cyterix_item;
}
