// Short names of AndroidX core's app package (androidx.core.app).
package D1

typealias a_2 = androidx.core.app.ActivityCompat
typealias d_2 = androidx.core.app.AlarmManagerCompat
typealias k_2 = androidx.core.app.NavUtils
typealias m_2 = androidx.core.app.NotificationCompat
typealias y_2 = androidx.core.app.TaskStackBuilder
