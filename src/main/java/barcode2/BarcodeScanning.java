/*
 * Entry point that checks the options and hands them to the BarcodeScanningImpl obtained from
 * DebugLog's instance, returning the scanner it creates.
 */
package barcode2;

import scanning.BarcodeScanningImpl;

import sdk.DebugLog;

import com.google.android.gms.common.internal.Preconditions;

public class BarcodeScanning {
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        // A null options argument fails here with this message, before any scanner is created.
        Preconditions.checkNotNull(options, "You must provide a valid BarcodeScannerOptions.");
        return DebugLog.getInstance().get(BarcodeScanningImpl.class).create(options);
    }
}
