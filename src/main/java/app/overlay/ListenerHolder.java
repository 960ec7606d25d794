/*
 * Builds an OverlayListener by reflection from a class name read from styled attributes. If the
 * attribute is absent, or loading, instantiation or the cast fails, the exception is swallowed and
 * listener stays null, so getListener callers must handle null.
 */
package app.overlay;

import res.Styleable;

import android.content.res.TypedArray;

public class ListenerHolder {
    public OverlayListener listener = null;

    public ListenerHolder(TypedArray attrs) {
        final String name = attrs.getString(Styleable.overlayLayout_listenerClass);
        if (name != null) {
            try {
                final Class<?> c = Class.forName(name);
                // Class.newInstance needs an accessible no-argument constructor.
                listener = (OverlayListener) c.newInstance();
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    public OverlayListener getListener() {
        return listener;
    }
}
