package icons;

import dk.velrilia.projects.dart.R;

/** Icons of the app's notifications (app/notify/NotifierImpl.kt). */
public final class NotificationIcons {
    public static int smallIcon = R.drawable.notification_small_icon;
}
