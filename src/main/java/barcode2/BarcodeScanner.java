package barcode2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;
import java.util.List;

import api.ClientApi;
import image.InputImage;
import model.Barcode;
import observer.LifecycleListener;
import tasks.ResultTask;

/**
 * Closing on ON_DESTROY means an observing lifecycle releases the scanner once it is destroyed.
 */
public interface BarcodeScanner extends Closeable, LifecycleListener, ClientApi {
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();

    ResultTask<List<Barcode>> process(InputImage image);
}
