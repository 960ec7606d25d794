package ids;

import dk.velrilia.projects.dart.R;

/** Layout of the profile screen (ProfileController, bindings.ComplexFormBinding). */
public final class LayoutIds {
    public static final int profile = R.layout.profile_form;
    /** Phone verification (MSISDNVerificationController, bindings.ToolbarFormBinding). */
    public static final int controllerMsisdnVerification = R.layout.controller_msisdn_verification;
}
