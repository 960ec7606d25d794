// Short names of Material's shape package (com.google.android.material.shape), base-widgets mapping
// (com/velrilia/app/base/ui/widget/FabBottomNavigationView.kt).
package U9

typealias g_2 = com.google.android.material.shape.MaterialShapeDrawable
typealias k_2 = com.google.android.material.shape.ShapeAppearanceModel
