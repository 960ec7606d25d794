// Short name of Material's bottomappbar package, base-widgets mapping (com/velrilia/app/base/ui/widget/FabBottomNavigationView.kt).
package w9

typealias b_2 = com.google.android.material.bottomappbar.BottomAppBarTopEdgeTreatment
