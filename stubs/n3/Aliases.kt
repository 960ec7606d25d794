// Short names of AndroidX work (androidx.work).
package n3

typealias Q_2 = androidx.work.WorkManager
typealias d_2 = androidx.work.Constraints
typealias y_2 = androidx.work.OneTimeWorkRequest
typealias a_2 = androidx.work.BackoffPolicy
typealias i_2 = androidx.work.ExistingWorkPolicy
