package confirmation;

import dk.velrilia.projects.dart.R;

/** Navigation id of the confirmation screen (confirmation2.ConfirmationScreenFactory's directions). */
public final class DestinationType {
    public static final int CONFIRMATION = R.id.confirmation;
}
