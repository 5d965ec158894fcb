/*
 * Draws a filled circle behind the text of an AppCompatTextView, sized from the longer of the
 * view's two sides, then lets the normal text drawing run on top. The inset between the two
 * circles comes from setStrokeWidth, which converts dp to pixels and stores the result in a field
 * that draw reads on every pass.
 */
package vector.media.appusagemanagetrack.app.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import vector.media.appusagemanagetrack.app.R;

/**
 * Custom Text view to show colored TextView with circular border
 */

public class CircularTextView extends AppCompatTextView {
    /**
     * Inset in pixels between the outer and inner circle; it stays 0 until setStrokeWidth is
     * called.
     */
    private float strokeWidthPx;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    private int resolveColor(int color) {
        return ContextCompat.getColor(
                getContext(), color);
    }

    @Override
    public void draw(Canvas canvas) {

        Paint strokePaint = new Paint();
        strokePaint.setColor(resolveColor(R.color.colorPrimary));
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint solidPaint = new Paint();
        solidPaint.setColor(resolveColor(R.color.colorPrimary));
        solidPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int radius;

        int height = this.getHeight();
        int width = this.getWidth();
        // The radius is half the longer side. A view 60 px high and 40 px wide gives radius 30,
        // and both sides are then set to 60.
        radius = height > width ? height / 2 : width / 2;
        height = height > width ? height : width;
        width = height;

        this.setHeight(height);
        this.setWidth(width);
        canvas.drawCircle(radius, radius, radius, solidPaint);
        canvas.drawCircle(radius, radius, radius - strokeWidthPx, strokePaint);
        // Called after the circles are drawn so the text is painted over them.
        super.draw(canvas);


    }

    /**
     * @param strokeWidthDp width of the stroke in Density pixels ie.dp
     */
    public void setStrokeWidth(int strokeWidthDp) {
        this.strokeWidthPx = strokeWidthDp * getContext().getResources().getDisplayMetrics().density;

    }
}
