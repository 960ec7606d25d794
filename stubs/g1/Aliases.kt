// Short name of AndroidX core's view package, second mapping (base widgets ErrorView/IconOnlyMaterialButton, top-up TopUpViewImpl).
package g1

typealias l0_2 = androidx.core.view.ViewCompat
