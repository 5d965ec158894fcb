// Stand-in for the circular progress ring view: it keeps the progress and maximum it is given and
// draws a grey ring with an arc of progress / max over it in the theme's accent colour.
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CircularProgressIndicator extends View {

    private double progress;
    private double maxProgress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularProgressIndicator(Context context) {
        super(context);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(double current, double max) {
        progress = current;
        maxProgress = max;
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    public double getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawOval(ring, paint);
        TypedValue accent = new TypedValue();
        getContext().getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorAccent, accent, true);
        paint.setColor(accent.data);
        if (maxProgress > 0) {
            canvas.drawArc(ring, -90, (float) (360 * progress / maxProgress), false, paint);
        }
    }
}
