/*
 * Each put writes into the wrapped bundle and returns this builder, so calls chain. Nothing is
 * copied, so the bundle passed in changes as puts are made.
 */
package app.bundle

import android.os.Bundle
import android.os.Parcelable

/**
 * Chains puts into a [Bundle] (controller arguments); [build] returns that same bundle.
 */
class BundleBuilder(private val bundle: Bundle) {

    /**
     * this.bundle is the wrapped bundle. The parameter's entries are copied into it, replacing any
     * entries with the same keys.
     */
    fun putAll(bundle: Bundle): BundleBuilder = apply { this.bundle.putAll(bundle) }

    fun putBoolean(key: String, value: Boolean): BundleBuilder = apply { bundle.putBoolean(key, value) }

    fun putInt(key: String, value: Int): BundleBuilder = apply { bundle.putInt(key, value) }

    fun putLong(key: String, value: Long): BundleBuilder = apply { bundle.putLong(key, value) }

    fun putLongArray(key: String, value: LongArray?): BundleBuilder = apply { bundle.putLongArray(key, value) }

    fun putParcelable(key: String, value: Parcelable?): BundleBuilder = apply { bundle.putParcelable(key, value) }

    fun putParcelableArrayList(key: String, value: ArrayList<out Parcelable>?): BundleBuilder =
        apply { bundle.putParcelableArrayList(key, value) }

    fun putString(key: String, value: String?): BundleBuilder = apply { bundle.putString(key, value) }

    /**
     * Puts made after build still land in the returned bundle.
     */
    fun build(): Bundle = bundle
}
