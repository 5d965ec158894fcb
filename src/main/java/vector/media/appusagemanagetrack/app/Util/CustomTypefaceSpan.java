/*
 * Loads one typeface from the assets when the span is built. It sets that typeface on both the
 * measuring and the drawing paint, so text is laid out at the same width it is drawn.
 */
package vector.media.appusagemanagetrack.app.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in a font file from the app's assets.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(Context context, String fontName) {
        // The font is read once per span instance, not on each draw.
        typeface = Typeface.createFromAsset(context.getAssets(), fontName);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
