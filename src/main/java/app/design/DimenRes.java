package app.design;

import dk.velrilia.projects.dart.R;

/** Dimensions read through app.design.DimenRes, written from the caller app/wallet/barcode/BarcodeViewImpl.kt: the corner radius it hands to app.barcode.encodeAsPrettyDrawable. */
public final class DimenRes {
    public static int qrCodeSize = R.dimen.barcode_corner_radius;
}
