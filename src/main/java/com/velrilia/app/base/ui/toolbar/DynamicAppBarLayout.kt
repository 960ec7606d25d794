/*
 * Hosts an app bar whose toolbar comes from an inflated layout and whose extra views come from
 * ViewFactory plugins. Each plugin is added only once. Its view is created against the view tree's
 * lifecycle owner, tagged with the plugin id and appended to the container. Top padding follows
 * the accumulated system bar inset.
 */
package com.velrilia.app.base.ui.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.updatePaddingRelative
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import app.ui.base.ViewFactory
import mu.KotlinLogging
import databinding.ViewDynamicAppBarLayoutBinding
import app.ui.applyEdgeToEdgeInsets
import resources.R

/**
 * Custom AppBar layout that supports plugins.
 */
class DynamicAppBarLayout(context: Context, attrs: AttributeSet?) :
    AppBarLayout(context, attrs) {
    private val binding: ViewDynamicAppBarLayoutBinding
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Rejects a plugin that is already added; a duplicate is judged by ViewFactory equality.
     */
    private val plugins = mutableSetOf<ViewFactory>()

    val toolbar: MaterialToolbar
        get() = binding.toolbar

    init {
        inflate(context, R.layout.view_dynamic_app_bar_layout, this)
        // Bind views
        binding = ViewDynamicAppBarLayoutBinding.bind(this)
        applyEdgeToEdgeInsets { systemBarInsets ->
            updatePaddingRelative(top = systemBarInsets.accumulatedPaddingTop)
        }
    }

    internal fun addPlugin(plugin: ViewFactory) {
        // Ensure lifecycle owner is ready.
        if (!this::lifecycleOwner.isInitialized) {
            // Resolved on the first plugin, so addPlugin must run once the view is in a tree that
            // has a lifecycle owner, or requireNotNull throws.
            lifecycleOwner = requireNotNull(findViewTreeLifecycleOwner())
        }
        val didAdd = plugins.add(plugin)
        if (didAdd) {
            val view = plugin.createView(context = context, lifecycle = lifecycleOwner)
            view.tag = plugin.id
            binding.container.addView(view)
        } else {
            KotlinLogging.logger {}.warn { "Cannot add plugin, already added: $plugin" }
        }
    }
}
