// Stand-in for the star rating bar view: it keeps its rating and draws it as that many gold dots in
// a row.
package io.techery.properratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProperRatingBar extends View {

    private int rating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProperRatingBar(Context context) {
        super(context);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(int rating) {
        this.rating = rating;
        requestLayout();
        invalidate();
    }

    public int getRating() {
        return rating;
    }

    /** One dot 16dp across, with 4dp after each. */
    private float dot() {
        return 16 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (rating * dot() * 1.25f), widthMeasureSpec),
                resolveSize((int) dot(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFFFFC107);
        for (int i = 0; i < rating; i++) {
            canvas.drawCircle(i * dot() * 1.25f + dot() / 2, dot() / 2, dot() / 2, paint);
        }
    }
}
