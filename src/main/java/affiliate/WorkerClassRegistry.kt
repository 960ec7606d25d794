/*
 * Exposes static accessors that return the class objects of the affiliate, email and notification
 * screens, so callers reach these screen types through one registry. Every accessor is declared to
 * return a Class of some Controller subtype.
 */
package affiliate

import app.affiliate2.AffiliateProgramDetailController
import affiliate2.AffiliateParticipationController
import affiliate.available.ProgramEnrollmentController
import app.affiliate.AffiliateProgramsFragment
import app.email.EmailFragment
import affiliate.otp.AffiliateProgramsOtpController
import app.notification2.NotificationPreferencesController
import com.bluelinelabs.conductor.Controller

interface WorkerClassRegistry {
    companion object {
        fun notificationPreferencesController(): Class<out Controller> = NotificationPreferencesController::class.java
        fun affiliateProgramDetailController(): Class<out Controller> = AffiliateProgramDetailController::class.java
        fun affiliateParticipationController(): Class<out Controller> = AffiliateParticipationController::class.java
        fun programEnrollmentController(): Class<out Controller> = ProgramEnrollmentController::class.java
        /**
         * Despite the Fragment name, the declared return type means this class must be a Conductor
         * Controller subtype for this to compile.
         */
        fun affiliateProgramsFragment(): Class<out Controller> = AffiliateProgramsFragment::class.java
        fun emailFragment(): Class<out Controller> = EmailFragment::class.java
        fun affiliateProgramsOtpController(): Class<out Controller> = AffiliateProgramsOtpController::class.java
    }
}
