package barcode2;

import scanning.BarcodeScanningImpl;

import sdk.DebugLog;

import util.BookingListData;

public class BarcodeScanning {
    /**
     * Options must be non-null. Each call creates a new scanner through the BarcodeScanningImpl
     * obtained from DebugLog.
     */
    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        BookingListData.checkNotNull(options, "You must provide a valid BarcodeScannerOptions.");
        return DebugLog.getInstance().get(BarcodeScanningImpl.class).create(options);
    }
}
