/*
 * Wraps a view that is itself an ImageView. root and imageView are set to the same object, so
 * either field reaches it. bind rejects null with a NullPointerException naming rootView.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class ImageViewBinding implements ViewBinding {
    public final ImageView imageView;

    public final ImageView root;

    public ImageViewBinding(ImageView imageView, ImageView imageView2) {
        this.root = imageView;
        this.imageView = imageView2;
    }

    @Override // ViewBinding
    public ImageView getRoot() {
        return this.root;
    }

    public static ImageViewBinding bind(View view) {
        if (view != null) {
            ImageView imageView = (ImageView) view;
            return new ImageViewBinding(imageView, imageView);
        }
        throw new NullPointerException("rootView");
    }
}
