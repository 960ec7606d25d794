/*
 * Plugins are kept in a set, so adding an equal plugin again only logs a debug message. Each new
 * plugin's view is created with the view tree owner's lifecycle, tagged with the plugin id and
 * appended to the container.
 */
package com.velrilia.base.app.ui.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import app.ui.base.ViewFactory
import am.PluginRegistry
import xm.LayoutRes
import databinding.ViewDynamicAppBarLayoutBinding

/**
 * a dynamic version of [AppBarLayout]
 * it holds a toolbar and a container that plugin views are added to
 */
class DynamicAppBarLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?
) : AppBarLayout(context, attrs) {

  private val binding: ViewDynamicAppBarLayoutBinding
  /**
   * Looked up on the first addPlugin call and reused after that. The lookup throws if neither this
   * view nor an ancestor has a lifecycle owner.
   */
  private lateinit var lifecycleOwner: LifecycleOwner
  private val plugins: MutableSet<ViewFactory> = mutableSetOf()

  fun addPlugin(plugin: ViewFactory) {
    if (!::lifecycleOwner.isInitialized) {
      lifecycleOwner = requireNotNull(ViewTreeLifecycleOwner.get(this))
    }

    if (plugins.add(plugin)) {
      val view = plugin.createView(context, lifecycleOwner.lifecycle)
      // The tag is the plugin id, so the view can be found later by id.
      view.tag = plugin.id
      binding.pluginContainer.addView(view)
    } else {
      PluginRegistry.logger().debug { "Cannot add plugin, already added: $plugin" }
    }
  }

  fun getToolbar(): MaterialToolbar {
    return binding.toolbar
  }

  init {
    // Inflating with this view as the root attaches the layout's children here, which lets bind
    // find the toolbar and container.
    inflate(context, LayoutRes.dynamicAppBar, this)
    binding = ViewDynamicAppBarLayoutBinding.bind(this)
  }
}
