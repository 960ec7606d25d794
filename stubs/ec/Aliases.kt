// Short package ec = Google's android-maps-utils (pom: com.google.maps.android:android-maps-utils), geometry helpers.
package ec

typealias PolyUtil = com.google.maps.android.PolyUtil
typealias SphericalUtil = com.google.maps.android.SphericalUtil
