// Short name of AndroidX vectordrawable-animated (androidx.vectordrawable.graphics.drawable): app/ui/slide/SlideAnimations.kt.
package e3

typealias c_2 = androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
