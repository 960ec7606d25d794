package design;

import dk.velrilia.projects.dart.R;

/** Alert severity icons read by name (app.carousel.DisruptionMappers). */
public final class AppColors {
    public static int alertSeverityHigh = R.drawable.alert_severity_high;
    public static int alertSeverityDefault = R.drawable.alert_severity_default;
}
