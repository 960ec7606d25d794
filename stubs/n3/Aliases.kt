// Short names of AndroidX work (androidx.work).
package n3

typealias Q_2 = androidx.work.WorkManager
typealias d_2 = androidx.work.Constraints
typealias y_2 = androidx.work.OneTimeWorkRequest
typealias a_2 = androidx.work.BackoffPolicy
typealias i_2 = androidx.work.ExistingWorkPolicy
// U_2: app/di4/WorkModule.kt (left out), handed to Configuration.Builder `u(f)` = setWorkerFactory(f)
typealias U_2 = androidx.work.WorkerFactory
