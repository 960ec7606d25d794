package app.topup.styles;

import dk.velrilia.projects.dart.R;

/** Styles of the top-up screen (checkout/TopUpViewImpl); non-final, like the other id holders. */
public final class TopUpStyles {
    /** Text appearance of the amount typed into the top-up's money input. */
    public static int moneyText = R.style.TopUp_MoneyText;
}
