// Stand-in for play-services-maps' MapStyleOptions (see stubs/com/google/android/gms/maps/GoogleMap.java): keeps
// the style JSON; the stand-in map does not draw styles.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        if (json == null) throw new NullPointerException("json must not be null");
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) throws Resources.NotFoundException {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new MapStyleOptions(out.toString("UTF-8"));
        } catch (IOException e) {
            Resources.NotFoundException nf = new Resources.NotFoundException("Failed to read resource " + resourceId);
            nf.initCause(e);
            throw nf;
        }
    }

    /** The style JSON (for tests; the real class keeps it hidden). */
    public String getJson() { return json; }
}
