// Stand-in for the star rating bar view: it keeps its rating and draws no stars.
package io.techery.properratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProperRatingBar extends View {

    private int rating;

    public ProperRatingBar(Context context) {
        super(context);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(int rating) {
        this.rating = rating;
        invalidate();
    }

    public int getRating() {
        return rating;
    }
}
