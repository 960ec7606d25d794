package cartresources;

import dk.velrilia.projects.dart.R;

/** Colours of a split payment row (written from its caller cart/presentation/splitpayment/widget/SplitPaymentMethodView.kt). */
public final class AppColors {
    /** Outline of the row card and tint of its check box. */
    public static int STROKE = R.color.split_payment_stroke;
    /** Background of the row card. */
    public static int BACKGROUND = R.color.split_payment_background;
}
