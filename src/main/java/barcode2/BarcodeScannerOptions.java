/*
 * Holds a barcode scanner's settings: a format bit mask, an auto-zoom flag and an executor. The
 * nested Builder assembles them, and equals and hashCode compare option sets by these values.
 */
package barcode2;

import java.util.concurrent.Executor;

import util.DeviceClocks;

public class BarcodeScannerOptions {
    public final int formats;
    public final Executor executor;
    public final boolean autoZoom;

    public BarcodeScannerOptions(int formats, boolean autoZoom, Executor executor, CyteRixItemBinding callback, SearchRouteAction extra2) {
        this.formats = formats;
        this.autoZoom = autoZoom;
        this.executor = executor;
    }

    public final int getFormats() {
        return this.formats;
    }

    public final CyteRixItemBinding getCallback() {
        return null;
    }

    public final Executor getExecutor() {
        return this.executor;
    }

    public final boolean isAutoZoom() {
        return this.autoZoom;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BarcodeScannerOptions)) {
            return false;
        }
        BarcodeScannerOptions barcodeScannerOptions = (BarcodeScannerOptions) obj;
        // Matches only when formats and autoZoom are identical and DeviceClocks.equal accepts the
        // two executors.
        return this.formats == barcodeScannerOptions.formats && this.autoZoom == barcodeScannerOptions.autoZoom && DeviceClocks.equal(this.executor, barcodeScannerOptions.executor) && DeviceClocks.equal((Object) null, (Object) null);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal options give equal hash codes.
        return DeviceClocks.hash(this.formats, this.autoZoom, this.executor, (Object) null);
    }

    public static class Builder {
        public boolean autoZoom;
        public Executor executor;
        /**
         * Starts at 0, so build() without a call to setFormats yields an empty mask.
         */
        public int formats = 0;

        // Combines the first format with all further ones into a single bit mask.
        public Builder setFormats(int format, int... moreFormats) {
            // The first format replaces any earlier mask, so repeated calls do not accumulate. For
            // example, format 1 with moreFormats {2, 4} gives 1|2 = 3, then 3|4 = 7, and a
            // repeated flag leaves the mask unchanged. A null varargs array keeps just the first
            // format.
            this.formats = format;
            if (moreFormats != null) {
                for (int index = 0; index < moreFormats.length; index++) {
                    this.formats = moreFormats[index] | this.formats;
                }
            }

            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(this.formats, this.autoZoom, this.executor, (CyteRixItemBinding) null, (SearchRouteAction) null);
        }
    }
}
