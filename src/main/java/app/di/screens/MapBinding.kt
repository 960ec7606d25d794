/*
 * Exposes a companion-level bind that passes the given root view straight to
 * app.binding4.MapBinding.bind.
 */
package app.di.screens

import android.view.View

public abstract class MapBinding {
  public companion object {
    public fun bind(root: View): app.binding4.MapBinding {
      return app.binding4.MapBinding.bind(root)
    }
  }
}
