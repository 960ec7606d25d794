/*
 * Declares a barcode scanner that reads an InputImage and delivers its barcodes asynchronously as
 * a Task; as a LifecycleObserver it is closed when the observed lifecycle is destroyed.
 */
package barcode2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;
import java.util.List;

import com.google.android.gms.common.api.OptionalModuleApi;
import image.InputImage;
import model.Barcode;
import androidx.lifecycle.LifecycleObserver;
import com.google.android.gms.tasks.Task;

public interface BarcodeScanner extends Closeable, LifecycleObserver, OptionalModuleApi {
    /**
     * Narrows Closeable's close so that it throws no checked exception.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();

    Task<List<Barcode>> process(InputImage image);
}
