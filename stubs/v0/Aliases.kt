// Short name of AndroidX core's content package, second mapping (base DetailedProgressBar, top-up TopUpViewImpl).
package v0

typealias a_2 = androidx.core.content.ContextCompat
