package testing;

import android.graphics.Paint;
import android.graphics.Rect;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativePaint;
import org.robolectric.shadows.ShadowPaint;

/**
 * Robolectric's legacy graphics leave text bounds empty. On a device they grow with the text size, and the map's icon text
 * sizing (app.image measureTextSize: size up until the text overflows) only ends on that, else it holds a coroutine thread for
 * the rest of the run; every test takes this shadow (robolectric.properties). Native graphics (StartApp) measure text
 * themselves and keep their own shadow (Picker).
 */
@Implements(value = Paint.class, shadowPicker = MeasuredTextPaint.Picker.class)
public class MeasuredTextPaint extends ShadowPaint {
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(MeasuredTextPaint.class, ShadowNativePaint.class);
        }
    }

    @RealObject private Paint paint;

    @Implementation
    protected void getTextBounds(String text, int start, int end, Rect bounds) {
        float size = paint.getTextSize();
        bounds.set(0, Math.round(-size), Math.round(size * 0.6f * (end - start)), 0);
    }
}
