package emailchange;

import dk.velrilia.projects.dart.R;

/**
 * Navigation ids of the change-e-mail steps (res/xml/email_profile.xml): the new-address step's outcomes
 * (EnterEmailController: each a failure dialog of the code request) and the way on to the code step.
 */
public final class ConstraintIds {
    public static final int actionEnterEmailBack = R.id.actionEnterEmailBack;
    public static final int actionEnterEmailSubmit = R.id.actionEnterEmailSubmit;
    public static final int actionEnterEmailContinue = R.id.actionEnterEmailContinue;
    public static final int actionEnterEmailRetry = R.id.actionEnterEmailRetry;
    public static final int actionEnterEmailCancel = R.id.actionEnterEmailCancel;
    public static final int actionFromEmailPasswordToOtp = R.id.actionFromEmailPasswordToOtp;
}
