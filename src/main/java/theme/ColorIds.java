package theme;

import dk.velrilia.projects.dart.R;

/** Colours of the app's notifications (app/notify/NotifierImpl.kt). */
public final class ColorIds {
    public static int notificationTint = R.color.push_notification_tint;
}
