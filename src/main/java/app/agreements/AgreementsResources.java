package app.agreements;

import dk.velrilia.projects.dart.R;

/** Resources of the account agreements screen (cyterix/AgreementsController, AgreementsPresenter). */
public final class AgreementsResources {
    public static int layout = R.layout.controller_account_agreements;
    /** The rows the list draws dividers between: the agreement rows. */
    public static int dividerType = R.layout.cyterix_item;
}
