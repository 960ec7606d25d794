package app.drawables;

import dk.velrilia.projects.dart.R;

/** Drawable ids the report-problem promo (app/inject/ReportProblemPromoTourPagerController.kt) reads. */
public final class CyteRixItemBinding {
    public static int report_problem_promo_image = R.drawable.report_problem_promo;
}
